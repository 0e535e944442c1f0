/*
 * Carries the values a payment step needs about one video: price, cover, title, video id, reward
 * type, nickname and type. All of them are plain strings that are stored without any checks.
 */
package com.mivatia.model.home.base;

import java.io.Serializable;

/**
 * Serializable: XLZVideoDetailActivity hands it to VideoOrderPayActivity in a Bundle.
 */
public class VideoPays implements Serializable {
	/**
	 * Price is kept as text, so any parsing or formatting happens wherever it is read.
	 */
	private String price;
	private String cover;
	private String title;
	private String video_id;
	/**
	 * Reward type is a free-form string, not an enum. Any set of valid values is defined by the
	 * code that reads it.
	 */
	private String reward_type;
	private String nickname;
	private String type;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getReward_type() {
		return reward_type;
	}

	public void setReward_type(String reward_type) {
		this.reward_type = reward_type;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setType(String type) {
		this.type = type;
	}
}
