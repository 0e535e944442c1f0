/*
 * Holds one comment with its text, add_time, a set of user_ fields and a set of teacher_ fields,
 * each a String stored as given.
 */
package com.mivatia.model.personinfo.base;

public class MechanismTeacherComment {
	private String content;
	private String add_time;
	/**
	 * author_id, uid, user_id and teacher_id are four separate id Strings; none is copied into
	 * another, so each must be set through its own setter.
	 */
	private String author_id;
	private String uid;
	private String user_id;
	/**
	 * The user_ and teacher_ name and avatar values start null, so anything built from them must
	 * cope with either being absent.
	 */
	private String user_nickname;
	private String user_avatar;
	private String teacher_id;
	private String teacher_nickname;
	private String teacher_avatar;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getTeacher_nickname() {
		return teacher_nickname;
	}

	public void setTeacher_nickname(String teacher_nickname) {
		this.teacher_nickname = teacher_nickname;
	}

	public String getTeacher_avatar() {
		return teacher_avatar;
	}

	public void setTeacher_avatar(String teacher_avatar) {
		this.teacher_avatar = teacher_avatar;
	}
}
