/*
 * Holds one entry with nickname, avatar, id, mobile, weixin, name and price, all strings with no
 * validation.
 */
package com.mivatia.model.home.base;

public class DataManagementEvents {
	private String nickname;
	private String avatar;
	/**
	 * id has only a setter, so outside code can store it but cannot read it back through this
	 * class.
	 */
	private String id;
	private String mobile;
	private String weixin;
	private String name;
	/**
	 * price is text; parse it before any arithmetic and allow for null or non-numeric values.
	 */
	private String price;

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

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
