/*
 * Holds a teacher_id, teacher_cover and nickname as strings with plain accessors.
 */
package com.mivatia.model.home.base;

public class MechanismTeacher {
	private String teacher_id;
	/**
	 * teacher_cover is stored exactly as given; nothing here checks its format.
	 */
	private String teacher_cover;
	private String nickname;

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getTeacher_cover() {
		return teacher_cover;
	}

	public void setTeacher_cover(String teacher_cover) {
		this.teacher_cover = teacher_cover;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
