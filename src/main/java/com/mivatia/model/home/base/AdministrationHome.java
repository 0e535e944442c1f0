/*
 * Plain holder for one shop entry: id, shop_name, logo, introduction, price, expire_time and
 * is_buy. All are strings, each with a getter and setter.
 */
package com.mivatia.model.home.base;

public class AdministrationHome {
	private String id;
	private String shop_name;
	private String logo;
	private String introduction;
	/**
	 * price is text, so any arithmetic or formatting needs parsing by the caller, with a guard for
	 * null.
	 */
	private String price;
	private String expire_time;
	/**
	 * is_buy is a String, not a boolean, so callers compare its text and must allow for null when
	 * it was never set.
	 */
	private String is_buy;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getIs_buy() {
		return is_buy;
	}

	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}
}
