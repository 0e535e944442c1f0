/*
 * Holds one learning record of string fields: uid, update_time, video id and name, and teacher id
 * and nickname. Outside code can read back only update_time, video_name and teacher_nickname,
 * because the other three fields have setters alone.
 */
package com.mivatia.model.home.base;

public class AgentLearningRecord {
	private String uid;
	/**
	 * update_time is stored as given; nothing here parses it or orders records by it.
	 */
	private String update_time;
	private String video_id;
	private String video_name;
	private String teacher_id;
	private String teacher_nickname;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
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
}
