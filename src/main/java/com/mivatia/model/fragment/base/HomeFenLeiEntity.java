/*
 * Bean for one item in a home category list: ids, names, cover, counters, payment and file fields
 * as strings, with the uploader as a nested UserInfoEntity. The channel ids and names,
 * forword_num, money_num, is_charge and user_id have setters but no getters here.
 */
package com.mivatia.model.fragment.base;

import com.mivatia.model.personinfo.base.UserInfoEntity;

public class HomeFenLeiEntity {
	private String id;
	private String name;
	private String cover;
	private String channel_id;
	private String channel_name;
	private String channel_second_id;
	private String channel_second_name;
	/**
	 * Counts are strings, so they must be parsed before any arithmetic or comparison; a value
	 * never set stays null.
	 */
	private String play_num;
	private String good_num;
	private String bad_num;
	private String comment_num;
	private String forword_num;
	private String money_num;
	private String payment;
	/**
	 * file_url and cover are plain strings with no check on their form.
	 */
	private String file_url;
	/**
	 * A nested object rather than flat fields; it is null unless set, so callers reading user
	 * details need a null check.
	 */
	private UserInfoEntity user;
	/**
	 * Flags such as is_buy, is_charge and playing are also held as text, not as booleans.
	 */
	private String is_buy;
	private String duration;
	private String is_charge;
	private String user_id;
	private String playing;
	/**
	 * video_id is a separate field from id; neither setter touches the other.
	 */
	private String video_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public void setChannel_second_id(String channel_second_id) {
		this.channel_second_id = channel_second_id;
	}

	public void setChannel_second_name(String channel_second_name) {
		this.channel_second_name = channel_second_name;
	}

	public String getPlay_num() {
		return play_num;
	}

	public void setPlay_num(String play_num) {
		this.play_num = play_num;
	}

	public String getGood_num() {
		return good_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public String getBad_num() {
		return bad_num;
	}

	public void setBad_num(String bad_num) {
		this.bad_num = bad_num;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public void setForword_num(String forword_num) {
		this.forword_num = forword_num;
	}

	public void setMoney_num(String money_num) {
		this.money_num = money_num;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public UserInfoEntity getUser() {
		return user;
	}

	public void setUser(UserInfoEntity user) {
		this.user = user;
	}

	public String getIs_buy() {
		return is_buy;
	}

	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setIs_charge(String is_charge) {
		this.is_charge = is_charge;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPlaying() {
		return playing;
	}

	public void setPlaying(String playing) {
		this.playing = playing;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
}
