/*
 * Holds one entry's values as strings: avatar, nickname, rank, sign, price, counts, category,
 * mobile, creation time, mechanism and several flags. Two boolean fields, checked and show, sit
 * alongside them. No field is validated or converted, so unset strings read back as null.
 */
package com.mivatia.model.home.base;

public class Subscribes {
	private String avatar;
	private String nickname;
	/**
	 * rank is text, so ordering by it needs parsing; comparing the strings directly puts "10"
	 * before "9".
	 */
	private String rank;
	private String sign;
	/**
	 * price is text as well; parse it before arithmetic and allow for null or non-numeric values.
	 */
	private String price;
	/**
	 * video_num and total_num are independent strings; nothing here keeps them consistent.
	 */
	private String video_num;
	private String uid;
	private String category_id;
	/**
	 * level, is_new and recommend have setters only, so they cannot be read back through this
	 * class.
	 */
	private String level;
	private String total_num;
	private String category_name;
	private String mobile;
	private String create_time;
	private String is_new;
	private String recommend;
	private String belong_mechanism;
	/**
	 * is_choice and is_shops are strings, not booleans; checks compare their text, and a value
	 * that was never set is null.
	 */
	private String is_choice;
	/**
	 * checked and show are primitive booleans, so both start false on every new instance and never
	 * read as null.
	 */
	private boolean checked;
	private boolean show;
	private String is_shops;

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

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getVideo_num() {
		return video_num;
	}

	public void setVideo_num(String video_num) {
		this.video_num = video_num;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getBelong_mechanism() {
		return belong_mechanism;
	}

	public void setBelong_mechanism(String belong_mechanism) {
		this.belong_mechanism = belong_mechanism;
	}

	public String getIs_choice() {
		return is_choice;
	}

	public void setIs_choice(String is_choice) {
		this.is_choice = is_choice;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public String getIs_shops() {
		return is_shops;
	}

	public void setIs_shops(String is_shops) {
		this.is_shops = is_shops;
	}
}
