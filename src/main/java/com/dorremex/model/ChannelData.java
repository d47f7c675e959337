package com.dorremex.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 频道分组列表及加密URL模型
 *
 */
public class ChannelData {
	/**加密URL*/
	public String encryptedUrl;
	/**频道分组列表*/
	public ArrayList<ChannelGroup> groups = new ArrayList<ChannelGroup>();
	/**按类型划分的频道列表*/
	public HashMap<String,ArrayList<ChannelItem>> channelsByType = new HashMap<String,ArrayList<ChannelItem>>();
}
