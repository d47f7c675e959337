/*
 * Starts MainActivity on a 1920x1080 pixel screen (density 1) with stubs/update served, and
 * expects a new-version toast and a video view filling the screen. The served folder must
 * therefore advertise a version newer than the installed one.
 */
package com.dorremex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.dorremex.R;
import com.dorremex.stubs.UpdateHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class MainActivityTest {

	@Test
	public void startShowsFullScreenVideoAndStoreToastForNewerVersion() throws Exception {
		// The initialized flag is static and could survive from another test. Clearing it makes
		// initScreen measure this screen.
		ReflectionHelpers.setStaticField(ScreenAdapter.class, "initialized", false);
		UpdateHost host = new UpdateHost(new File("stubs/update"));
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("检测到新版本"));
			View video = activity.findViewById(R.id.video_view);
			assertEquals(1920, video.getMeasuredWidth());
			assertEquals(1080, video.getMeasuredHeight());
		} finally {
			host.stop();
		}
	}
}
