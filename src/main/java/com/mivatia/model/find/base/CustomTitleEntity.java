/*
 * Bean naming a channel title, with its channel id and click flag as strings.
 */
package com.mivatia.model.find.base;

public class CustomTitleEntity {
	private String channelId;
	private String name;
	private String isClick;

	public CustomTitleEntity() {
	}

	/**
	 * Takes the name first and the channel id second; isClick stays null.
	 */
	public CustomTitleEntity(String name, String channelId) {
		this.name = name;
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIsClick(String isClick) {
		this.isClick = isClick;
	}
}
