/*
 * Holds a first-level channel's id, name and pid together with one second-level channel's id, name
 * and pid, as plain String getters and setters on an EntityBase subclass. Every field is null
 * until set, and nothing here parses or checks a value.
 */
package com.mivatia.model.home.base;

import com.mivatia.base.EntityBase;

public class ChannelDetails extends EntityBase{
	private String channel_id;
	private String channel_name;
	private String channel_pid;
	/**
	 * The three channel_second_* fields carry the same names as the fields of
	 * ChannelSecondDetails, so a second-level channel's values can be moved between the two
	 * classes field by field.
	 */
	private String channel_second_id;
	private String channel_second_name;
	private String channel_second_pid;

	public String getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getChannel_name() {
		return channel_name;
	}
	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getChannel_pid() {
		return channel_pid;
	}
	public void setChannel_pid(String channel_pid) {
		this.channel_pid = channel_pid;
	}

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
