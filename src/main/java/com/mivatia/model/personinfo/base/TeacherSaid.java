/*
 * Holds ten text values for one entry and supports Java serialization because every field is a
 * String.
 */
package com.mivatia.model.personinfo.base;

import java.io.Serializable;

/**
 * Serializable: TeachersSaidDetailsActvity reads its list from the "TeacherSaid" Intent extra.
 */
public class TeacherSaid implements Serializable {
	/**
	 * No setter exists for nickname or teacher_url, so through this class's own methods both keep
	 * their default null and their getters return null.
	 */
	private String nickname;
	/**
	 * good_num and views are strings, so an increment takes a parse, an add and a format step: "9"
	 * parses to 9, becomes 10, and is written back as "10".
	 */
	private String good_num;
	private String content;
	private String id;
	private String teacher_id;
	private String status;
	private String views;
	private String create_time;
	private String update_time;
	private String teacher_url;

	public String getNickname() {
		return nickname;
	}

	public String getGood_num() {
		return good_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getTeacher_url() {
		return teacher_url;
	}
}
