/*
 * Holds one item with uid, id, link, title, price, size, num, is_vip and mechanism_power, all
 * strings.
 */
package com.mivatia.model.home.base;

public class MechanismDataBase {
	/**
	 * uid, size and num have setters only, so outside code cannot read them back through this
	 * class.
	 */
	private String uid;
	private String id;
	private String link;
	private String title;
	/**
	 * price is text; parse it before arithmetic and allow for null.
	 */
	private String price;
	private String size;
	private String num;
	/**
	 * is_vip and mechanism_power are strings, not booleans or numbers, so checks compare text and
	 * must allow for null.
	 */
	private String is_vip;
	private String mechanism_power;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}

	public String getMechanism_power() {
		return mechanism_power;
	}

	public void setMechanism_power(String mechanism_power) {
		this.mechanism_power = mechanism_power;
	}
}
