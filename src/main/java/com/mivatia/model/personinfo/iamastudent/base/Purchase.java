/*
 * Holds ten text values plus a reference to a UserInfoEntity from the base package, with no logic
 * beyond storing them.
 */
package com.mivatia.model.personinfo.iamastudent.base;

import com.mivatia.model.personinfo.base.UserInfoEntity;

public class Purchase {
	private String uid;
	private String video_id;
	private String author_id;
	private String title;
	private String cover;
	private String create_time;
	/**
	 * user is a shared reference: setUser stores the object passed in, so later changes to it show
	 * through getUser, and an unset user reads as null.
	 */
	private UserInfoEntity user;
	private String order_sn;
	private String price;
	/**
	 * status and reward_type are free text, and no fixed set of values is enforced here.
	 */
	private String status;
	private String reward_type;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getVideo_id() {
		return video_id;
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

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public UserInfoEntity getUser() {
		return user;
	}

	public void setUser(UserInfoEntity user) {
		this.user = user;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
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
}
