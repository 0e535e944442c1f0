/*
 * Holds six text values for one record; content and create_time are stored as raw text with no
 * trimming, length check or date parsing.
 */
package com.mivatia.model.personinfo.base;

public class StudentInfmation {
	private String id;
	private String teacher_id;
	private String student_id;
	private String content;
	private String create_time;
	/**
	 * status is free text, and this class does not restrict it to a fixed set of values.
	 */
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
