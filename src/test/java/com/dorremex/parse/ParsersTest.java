/*
 * Tests the three parsers with literal JSON strings and asserts on what each returns. The channel
 * tests pin how tv_type, a string of semicolon-separated number-name pairs, becomes groups and
 * per-number channel lists. The other tests pin which keys are read and what comes back when a key
 * is missing. Each parser is also expected to give null for null or empty text.
 */
package com.dorremex.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dorremex.model.ChannelData;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void channelListFillsGroupsAndTypeListsWithFirstGroupCollectingAll() {
		// Three tv_type pairs give three groups. Each pair splits at the dash into groupName (the
		// number) and groupType (the text), and the number also keys channelsByType.
		ChannelData data = ChannelListParser.parseChannels("{\"encrypted_url\":\"enc\",\"tv_type\":\"0-全部;1-央视;2-卫视\","
				+ "\"data\":{\"list\":[{\"id\":7,\"name\":\"CCTV-1\",\"url\":\"u1\",\"type\":1},"
				+ "{\"id\":8,\"name\":\"湖南卫视\",\"url\":\"u2\",\"type\":2}]}}");
		assertEquals("enc", data.encryptedUrl);
		assertEquals(3, data.groups.size());
		assertEquals("1", data.groups.get(1).groupName);
		assertEquals("央视", data.groups.get(1).groupType);
		assertEquals(7, data.channelsByType.get("1").get(0).channelId);
		assertEquals("u2", data.channelsByType.get("2").get(0).channelUrl);
		assertEquals(1, data.channelsByType.get("2").size());
		// The first group's list holds both channels in data-list order, so the second item sits
		// at index 1 there while being alone in list "2".
		assertEquals("湖南卫视", data.channelsByType.get("0").get(1).channelName);
		assertEquals(2, data.channelsByType.get("0").size());
		// An item whose type names no group still goes into the first group's list.
		data = ChannelListParser.parseChannels("{\"encrypted_url\":\"enc\",\"tv_type\":\"0-全部;1-央视\","
				+ "\"data\":{\"list\":[{\"id\":9,\"name\":\"X\",\"url\":\"u9\",\"type\":5}]}}");
		assertEquals(9, data.channelsByType.get("0").get(0).channelId);
		// A group gets its own list even when no channel lands in it.
		assertTrue(data.channelsByType.get("1").isEmpty());
	}

	@Test
	public void channelListWithoutDataKeepsUrlAndLeavesGroupsEmpty() {
		// tv_type is present but data is absent, and no groups at all are expected, so groups are
		// only built together with a channel list.
		ChannelData data = ChannelListParser.parseChannels("{\"encrypted_url\":\"enc\",\"tv_type\":\"0-全部\"}");
		assertEquals("enc", data.encryptedUrl);
		assertTrue(data.groups.isEmpty());
		assertTrue(data.channelsByType.isEmpty());
		assertNull(ChannelListParser.parseChannels(null));
		assertNull(ChannelListParser.parseChannels(""));
	}

	@Test
	public void liveKeyReadsKeyAndGivesEmptyWhenMissingOrNullWhenNoText() {
		assertEquals("k1", LiveKeyParser.getLiveKey("{\"livekey\":\"k1\",\"other\":\"x\"}"));
		// A missing livekey gives an empty string, whereas absent text gives null.
		assertEquals("", LiveKeyParser.getLiveKey("{\"other\":\"x\"}"));
		assertNull(LiveKeyParser.getLiveKey(null));
		assertNull(LiveKeyParser.getLiveKey(""));
	}

	@Test
	public void updateInfoReadsAllKeysOrKeepsThoseBeforeAMissingOne() {
		HashMap<String,String> info = UpdateInfoParser.parseUpdateInfo("{\"version_code\":\"3\",\"version_name\":\"1.2\","
				+ "\"apk_url\":\"http://h/a.apk\",\"details\":\"A;B\"}");
		assertEquals("3", info.get("version_code"));
		assertEquals("1.2", info.get("version_name"));
		assertEquals("http://h/a.apk", info.get("apk_url"));
		assertEquals("A;B", info.get("details"));
		// apk_url is missing here, so details is dropped although present. Keys are expected in
		// the order version_code, version_name, apk_url, details, and only those before the first
		// absent one are kept.
		info = UpdateInfoParser.parseUpdateInfo("{\"version_code\":\"3\",\"version_name\":\"1.2\",\"details\":\"A\"}");
		assertEquals("1.2", info.get("version_name"));
		assertFalse(info.containsKey("apk_url"));
		assertFalse(info.containsKey("details"));
		assertNull(UpdateInfoParser.parseUpdateInfo(null));
		assertNull(UpdateInfoParser.parseUpdateInfo(""));
	}
}
