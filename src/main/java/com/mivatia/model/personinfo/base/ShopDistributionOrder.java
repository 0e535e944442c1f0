/*
 * Carries one record of fifteen text values covering shop, teacher and video fields, with no logic
 * beyond storing and returning them.
 */
package com.mivatia.model.personinfo.base;

public class ShopDistributionOrder {
	/**
	 * price and invite_fee are independent strings, and nothing derives one from the other. Both
	 * need parsing before arithmetic: "9.90" + "1.00" as strings yields "9.901.00", while new
	 * BigDecimal("9.90").add(new BigDecimal("1.00")) yields 10.90.
	 */
	private String price;
	private String create_time;
	private String invite_fee;
	private String shop_id;
	/**
	 * type is free text, and nothing here limits it to a fixed set of values.
	 */
	private String type;
	/**
	 * shop_logo, teacher_avatar and video_cover are stored as given, with no format or emptiness
	 * check.
	 */
	private String shop_logo;
	private String shop_name;
	private String mobile;
	private String teacher_id;
	private String teacher_nickname;
	private String teacher_avatar;
	private String video_id;
	private String video_name;
	private String video_cover;
	/**
	 * version is a plain string, so ordering by it is lexicographic: "10".compareTo("9") is
	 * negative.
	 */
	private String version;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getInvite_fee() {
		return invite_fee;
	}

	public void setInvite_fee(String invite_fee) {
		this.invite_fee = invite_fee;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getTeacher_avatar() {
		return teacher_avatar;
	}

	public void setTeacher_avatar(String teacher_avatar) {
		this.teacher_avatar = teacher_avatar;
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

	public String getVideo_cover() {
		return video_cover;
	}

	public void setVideo_cover(String video_cover) {
		this.video_cover = video_cover;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
