/*
 * Holds twelve text values in one flat object. Unlike Purchase, which nests a UserInfoEntity, this
 * class keeps uid, nickname and avatar directly as fields.
 */
package com.mivatia.model.personinfo.iamateacher.base;

public class OrdinaryStudents {
	private String order_sn;
	private String video_id;
	private String author_id;
	private String title;
	private String cover;
	/**
	 * price is text: Double.parseDouble("19.9") gives 19.9, and a null or non-numeric price makes
	 * that call throw.
	 */
	private String price;
	private String status;
	private String reward_type;
	/**
	 * create_time is raw text, so sorting by it is lexicographic and matches time order only when
	 * every value shares one fixed-width format.
	 */
	private String create_time;
	private String uid;
	private String nickname;
	private String avatar;

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setReward_type(String reward_type) {
		this.reward_type = reward_type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
