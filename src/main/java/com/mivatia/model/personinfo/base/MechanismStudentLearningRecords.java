/*
 * Carries one learning record as eight Strings covering the student, the video and two time
 * values, each stored and returned unchanged.
 */
package com.mivatia.model.personinfo.base;

public class MechanismStudentLearningRecords {
	private String nickname;
	private String avatar;
	private String mobile;
	/**
	 * pay_time and update_time are separate raw texts; nothing here requires update_time to follow
	 * pay_time, and ordering needs the caller to parse them.
	 */
	private String pay_time;
	/**
	 * video_id and video_name are set independently, so they can disagree if only one is updated.
	 */
	private String video_id;
	private String update_time;
	private String uid;
	private String video_name;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}
}
