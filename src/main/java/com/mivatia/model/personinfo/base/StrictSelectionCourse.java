/*
 * Holds eight text values for one record, including status, is_audit and reason, with no logic
 * linking them.
 */
package com.mivatia.model.personinfo.base;

public class StrictSelectionCourse {
	private String avatar;
	private String nickname;
	private String teacher_id;
	private String learn;
	/**
	 * comment_id and teacher_id are separate identifiers stored without checks, and either may be
	 * null or empty.
	 */
	private String comment_id;
	/**
	 * status and is_audit are independent strings: setting one never updates the other, and reason
	 * is kept whatever their values are.
	 */
	private String status;
	private String is_audit;
	private String reason;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getLearn() {
		return learn;
	}

	public void setLearn(String learn) {
		this.learn = learn;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIs_audit() {
		return is_audit;
	}

	public void setIs_audit(String is_audit) {
		this.is_audit = is_audit;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
