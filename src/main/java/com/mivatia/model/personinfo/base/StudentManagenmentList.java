/*
 * Holds nine values for one row: eight are text, and remain_days is an int.
 */
package com.mivatia.model.personinfo.base;

public class StudentManagenmentList {
	private String id;
	private String nickname;
	private String avatar;
	private String easemob_name;
	private String mobile;
	/**
	 * remain_days is a primitive int, so it starts at 0 and can't be null. A record that never
	 * sets it reads the same as one set to 0, unlike the String-typed remain_days in VIPStudent,
	 * which stays null.
	 */
	private int remain_days;
	private String create_time;
	/**
	 * create_time and expire_time are raw text, and remain_days is not computed from them here.
	 */
	private String expire_time;
	private String uid;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getEasemob_name() {
		return easemob_name;
	}

	public void setEasemob_name(String easemob_name) {
		this.easemob_name = easemob_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getRemain_days() {
		return remain_days;
	}

	public void setRemain_days(int remain_days) {
		this.remain_days = remain_days;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
