/*
 * Holds one participant entry's identity, join and count data beside a separate student_ group.
 * Every field is a String set by reference without checks, so unset values read as null.
 */
package com.mivatia.model.personinfo.base;

public class OneIndianaDetails {
	private String uid;
	private String nickname;
	private String mobile;
	private String avatar;
	private String easemob_name;
	/**
	 * join_time and created_at are distinct raw time texts, neither derived from the other.
	 */
	private String join_time;
	/**
	 * count is text; adding counts across entries needs parsing, and an empty or null value makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private String count;
	private String teacher_id;
	/**
	 * The student_ fields are independent of nickname, mobile and avatar; filling one set leaves
	 * the other as it was, so a reused instance can mix values from two entries.
	 */
	private String student_nickname;
	private String student_mobile;
	private String student_cover;
	private String type;
	private String created_at;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public void setEasemob_name(String easemob_name) {
		this.easemob_name = easemob_name;
	}

	public String getJoin_time() {
		return join_time;
	}

	public void setJoin_time(String join_time) {
		this.join_time = join_time;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getStudent_nickname() {
		return student_nickname;
	}

	public void setStudent_nickname(String student_nickname) {
		this.student_nickname = student_nickname;
	}

	public String getStudent_mobile() {
		return student_mobile;
	}

	public void setStudent_mobile(String student_mobile) {
		this.student_mobile = student_mobile;
	}

	public String getStudent_cover() {
		return student_cover;
	}

	public void setStudent_cover(String student_cover) {
		this.student_cover = student_cover;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
