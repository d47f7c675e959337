package com.dorremex.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorremex.model.ChannelData;
import com.dorremex.model.ChannelGroup;
import com.dorremex.model.ChannelItem;

/**
 * 频道列表及加密URL解析类
 *
 */
public class ChannelListParser {
	
	/**
	 * 解析频道列表
	 * @param jsText
	 * @return channelData
	 */
	public static ChannelData parseChannels(String jsText){
		// Null or empty input gives null; a JSONException instead returns the object as far as it
		// was filled.
		if(jsText == null || jsText.equals("")){
			return null;
		}else{
			ChannelData channelData = new ChannelData();
			ArrayList<ChannelGroup> channelGroups = new ArrayList<ChannelGroup>();
			HashMap<String,ArrayList<ChannelItem>> channelsByType = new HashMap<String,ArrayList<ChannelItem>>();
			try {
				JSONObject jsObj = new JSONObject(jsText);
				if(jsObj.getString("encrypted_url") != null){
					channelData.encryptedUrl = jsObj.getString("encrypted_url");
				}
				if(jsObj.getString("tv_type") != null){
					// "tv_type" holds ";"-separated "name-type" pairs, e.g. "a-1;b-2" gives groups
					// ("a","1") and ("b","2"); the name part keys channelsByType.
					String[] groups = jsObj.getString("tv_type").split(";");
					for(int i = 0 ; i < groups.length ; i++){
						channelGroups.add(new ChannelGroup(groups[i].split("-")[0],groups[i].split("-")[1]));
						channelsByType.put(groups[i].split("-")[0], new ArrayList<ChannelItem>());
					}
				}
				if(jsObj.getJSONObject("data") != null){
					JSONArray jsArr = jsObj.getJSONObject("data").getJSONArray("list");
					if(jsArr != null){
						for(int i = 0 ; i < jsArr.length() ; i++){
							ChannelItem item = new ChannelItem();
							item.channelId = ((JSONObject) jsArr.get(i)).getInt("id");
							item.channelName = ((JSONObject) jsArr.get(i)).getString("name");
							item.channelUrl = ((JSONObject) jsArr.get(i)).getString("url");
							// The item's numeric "type", as a string, is looked up among the name parts
							// of the pairs; an item of no group goes into no type list.
							ArrayList<ChannelItem> typeList = channelsByType.get(String.valueOf(((JSONObject) jsArr.get(i)).getInt("type")));
							if(typeList != null){
								typeList.add(item);
							}
							// Every item also goes into the first group's list, once, so that list
							// collects all channels.
							ArrayList<ChannelItem> allList = channelsByType.get(channelGroups.get(0).groupName);
							if(allList != typeList){
								allList.add(item);
							}
						}
						// Set only after the whole list parsed; otherwise ChannelData keeps its
						// empty defaults.
						channelData.groups = channelGroups;
						channelData.channelsByType = channelsByType;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return channelData;
		}
	}

}
