/*
 * Holds a second-level channel's id, name and pid as Strings, the same three fields that
 * ChannelDetails carries beside its first-level ones, with plain getters and setters and no
 * validation.
 */
package com.mivatia.model.home.base;

import com.mivatia.base.EntityBase;

public class ChannelSecondDetails extends EntityBase{
	private String channel_second_id;
	private String channel_second_name;
	private String channel_second_pid;

	public String getChannel_second_id() {
		return channel_second_id;
	}
	public void setChannel_second_id(String channel_second_id) {
		this.channel_second_id = channel_second_id;
	}
	public String getChannel_second_name() {
		return channel_second_name;
	}
	public void setChannel_second_name(String channel_second_name) {
		this.channel_second_name = channel_second_name;
	}
	public String getChannel_second_pid() {
		return channel_second_pid;
	}
	public void setChannel_second_pid(String channel_second_pid) {
		this.channel_second_pid = channel_second_pid;
	}
}
