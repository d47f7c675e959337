package com.dorremex.model;

/**
 * 频道列表模型
 *
 */
public class ChannelItem {
	/**频道ID*/
	public int channelId = 0;
	/**频道名称*/
	public String channelName = "";
	/**频道URL*/
	public String channelUrl = "";
}
