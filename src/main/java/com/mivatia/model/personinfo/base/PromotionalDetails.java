/*
 * Holds eight text values for one record, set through setters, with no validation and no derived
 * state.
 */
package com.mivatia.model.personinfo.base;

public class PromotionalDetails {
	private String uid;
	private String shop_id;
	private String activity_id;
	/**
	 * price and shop_price are separate strings, and neither is computed from the other. Comparing
	 * them as text misorders amounts, since "100".compareTo("20") is negative.
	 */
	private String price;
	private String shop_price;
	/**
	 * created_at is kept as raw text, so any date parsing or formatting happens outside this
	 * class.
	 */
	private String created_at;
	private String nickname;
	private String mobile;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
