/*
 * Carries fifteen text values for one user and is held by reference from other records such as
 * PraisMeEntity and Purchase; it has no logic beyond storage.
 */
package com.mivatia.model.personinfo.base;

public class UserInfoEntity {
	private String nickname;
	private String avatar;
	private String rank;
	private String uid;
	private String sign;
	private String sell;
	private String mobile;
	/**
	 * is_follow is a string, not a boolean, so a flag test needs an explicit text comparison.
	 * Calling equals on a null is_follow throws NullPointerException, while a literal's equals
	 * with is_follow as the argument returns false.
	 */
	private String is_follow;
	private String level;
	/**
	 * fans_num and fans are two separate strings; neither is derived from the other, so they can
	 * disagree.
	 */
	private String fans_num;
	private String is_recommend;
	private String easemob_name;
	private String category;
	/**
	 * price is text: Double.parseDouble("0.5") gives 0.5, and null or non-numeric input makes the
	 * parse throw.
	 */
	private String price;
	private String fans;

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

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSell() {
		return sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getFans_num() {
		return fans_num;
	}

	public void setFans_num(String fans_num) {
		this.fans_num = fans_num;
	}

	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

	public void setEasemob_name(String easemob_name) {
		this.easemob_name = easemob_name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}
}
