/*
 * Carries one record of fifteen values, fourteen of them text and one a boolean, each kept exactly
 * as set, with no checks, conversion or logic between them.
 */
package com.mivatia.model.personinfo.base;

public class OwnCoupon {
	private String id;
	private String name;
	/**
	 * price, price_limit and full_price are all text, so an amount must be parsed before any
	 * arithmetic: Double.parseDouble("20") gives 20.0, while a null or non-numeric value makes the
	 * parse throw.
	 */
	private String price;
	private String time_limit;
	/**
	 * start_time and end_time are separate strings, and nothing here ties them together, so an end
	 * earlier than the start is stored as given.
	 */
	private String start_time;
	private String end_time;
	private String price_limit;
	private String full_price;
	private String mechanism_id;
	private String mechanism_name;
	private String mechanism_logo;
	private String issue;
	private String type;
	private String goods_id;
	/**
	 * checked is a primitive, so it starts false on every new instance and can never be null,
	 * unlike the String fields, which start null.
	 */
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setPrice_limit(String price_limit) {
		this.price_limit = price_limit;
	}

	public String getFull_price() {
		return full_price;
	}

	public void setFull_price(String full_price) {
		this.full_price = full_price;
	}

	public String getMechanism_id() {
		return mechanism_id;
	}

	public void setMechanism_id(String mechanism_id) {
		this.mechanism_id = mechanism_id;
	}

	public String getMechanism_name() {
		return mechanism_name;
	}

	public void setMechanism_name(String mechanism_name) {
		this.mechanism_name = mechanism_name;
	}

	public String getMechanism_logo() {
		return mechanism_logo;
	}

	public void setMechanism_logo(String mechanism_logo) {
		this.mechanism_logo = mechanism_logo;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	/**
	 * The boolean getter uses the is- prefix, so bean-style property lookup reports this property
	 * as checked.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
