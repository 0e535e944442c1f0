/*
 * Holds one unpaid order row in three parallel groups of Strings: shop_ fields, video_ fields and
 * an unprefixed set, together with agent_name, period, process, uid and teacher_id. Every setter
 * stores its argument as given and every getter returns it, so the object never picks between
 * groups; the reader decides which group is filled.
 */
package com.mivatia.model.personinfo.base;

public class OrderNonPayment {
	/**
	 * The shop_ group has its own name, time, avatar, mobile, price and type; setting it leaves
	 * the unprefixed and video_ groups untouched.
	 */
	private String shop_user_name;
	private String shop_created_at;
	private String shop_user_avatar;
	private String shop_mobile;
	/**
	 * price, shop_price and video_price are three separate Strings; none is summed or copied into
	 * another, and arithmetic needs parsing, where "12.50" and "12.5" differ as text yet parse to
	 * the same value.
	 */
	private String price;
	private String agent_name;
	private String user_name;
	private String user_avatar;
	private String mobile;
	private String period;
	/**
	 * created_at, shop_created_at and video_created_at are raw time texts with no parsing here;
	 * ordering rows by them only works on text when all share one fixed-width format.
	 */
	private String created_at;
	private String product_name;
	/**
	 * A String rather than an enum, so any value passed in is stored and callers comparing it must
	 * match the exact text.
	 */
	private String process;
	private String uid;
	private String teacher_id;
	/**
	 * The video_ group mirrors the unprefixed user, mobile, price, time and product fields; a
	 * group that was never set returns null from its getters.
	 */
	private String video_user_name;
	private String video_user_avatar;
	private String video_mobile;
	private String video_price;
	private String video_created_at;
	private String video_product_name;
	private String shop_price;
	private String shop_type;

	public String getShop_user_name() {
		return shop_user_name;
	}

	public void setShop_user_name(String shop_user_name) {
		this.shop_user_name = shop_user_name;
	}

	public String getShop_created_at() {
		return shop_created_at;
	}

	public void setShop_created_at(String shop_created_at) {
		this.shop_created_at = shop_created_at;
	}

	public String getShop_user_avatar() {
		return shop_user_avatar;
	}

	public void setShop_user_avatar(String shop_user_avatar) {
		this.shop_user_avatar = shop_user_avatar;
	}

	public String getShop_mobile() {
		return shop_mobile;
	}

	public void setShop_mobile(String shop_mobile) {
		this.shop_mobile = shop_mobile;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAgent_name() {
		return agent_name;
	}

	public void setAgent_name(String agent_name) {
		this.agent_name = agent_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getVideo_user_name() {
		return video_user_name;
	}

	public void setVideo_user_name(String video_user_name) {
		this.video_user_name = video_user_name;
	}

	public String getVideo_user_avatar() {
		return video_user_avatar;
	}

	public void setVideo_user_avatar(String video_user_avatar) {
		this.video_user_avatar = video_user_avatar;
	}

	public String getVideo_mobile() {
		return video_mobile;
	}

	public void setVideo_mobile(String video_mobile) {
		this.video_mobile = video_mobile;
	}

	public String getVideo_price() {
		return video_price;
	}

	public void setVideo_price(String video_price) {
		this.video_price = video_price;
	}

	public String getVideo_created_at() {
		return video_created_at;
	}

	public void setVideo_created_at(String video_created_at) {
		this.video_created_at = video_created_at;
	}

	public String getVideo_product_name() {
		return video_product_name;
	}

	public void setVideo_product_name(String video_product_name) {
		this.video_product_name = video_product_name;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getShop_type() {
		return shop_type;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}
}
