/*
 * Holds one channel group's display name and type, both set by the constructor.
 */
package com.dorremex.model;

/**
 * 频道分组模型
 *
 */
public class ChannelGroup {
	/**分组名称*/
	public String groupName = "";
	/**分组频道类型*/
	public String groupType = "";
	
	public ChannelGroup(String name,String type){
		this.groupName = name;
		this.groupType = type;
	}
}
