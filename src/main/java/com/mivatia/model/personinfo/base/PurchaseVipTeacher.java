package com.mivatia.model.personinfo.base;

public class PurchaseVipTeacher {
	private String teacher_id;
	private String nickname;
	private String avatar;
	private String video_sum;
	private String category_name;

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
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

	public String getVideo_sum() {
		return video_sum;
	}

	public void setVideo_sum(String video_sum) {
		this.video_sum = video_sum;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
}
