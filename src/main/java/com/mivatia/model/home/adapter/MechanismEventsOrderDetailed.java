/*
 * Holds one order row's values as plain strings: weixin and mobile, buy_num, is_check, amount,
 * remark, a class id and name, and a name with avatar. Each field has a matching getter and
 * setter. Nothing is validated or converted, so a field that was never set reads back as null.
 */
package com.mivatia.model.home.adapter;

public class MechanismEventsOrderDetailed {
	private String weixin;
	private String mobile;
	/**
	 * buy_num is held as text rather than a number, so any code that counts with it must parse it
	 * first and handle null or non-numeric input.
	 */
	private String buy_num;
	/**
	 * is_check is a String, not a boolean, so checks compare its text and must allow for null.
	 */
	private String is_check;
	/**
	 * amount is text as well; no rounding or currency handling happens here.
	 */
	private String amount;
	private String remark;
	private String class_id;
	private String name;
	private String avatar;
	private String class_name;

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
}
