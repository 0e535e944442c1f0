/*
 * Holds one member entry: id, nickname, mobile, avatar, junior_uid and agent_name. Each is a
 * string with a getter and setter, and there is no validation, so unset fields read as null.
 */
package com.mivatia.model.home.base;

public class AgentSuperiorSubordinate {
	private String id;
	private String nickname;
	private String mobile;
	private String avatar;
	/**
	 * junior_uid is a separate field from id; nothing here links or checks the two against each
	 * other.
	 */
	private String junior_uid;
	private String agent_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getJunior_uid() {
		return junior_uid;
	}

	public void setJunior_uid(String junior_uid) {
		this.junior_uid = junior_uid;
	}

	public String getAgent_name() {
		return agent_name;
	}

	public void setAgent_name(String agent_name) {
		this.agent_name = agent_name;
	}
}
