/*
 * Holds eight text values for one result row, stored as given through setters, with no totals
 * computed here.
 */
package com.mivatia.model.personinfo.base;

public class ShopInvitationResult {
	private String id;
	private String avatar;
	private String mobile;
	private String nickname;
	/**
	 * total, earn_amount and invite_amount are separate strings. This class never adds them up or
	 * checks them against each other, so a total that differs from its parts is kept as is.
	 */
	private String total;
	private String earn_amount;
	private String shop_name;
	private String invite_amount;

	public void setId(String id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getEarn_amount() {
		return earn_amount;
	}

	public void setEarn_amount(String earn_amount) {
		this.earn_amount = earn_amount;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getInvite_amount() {
		return invite_amount;
	}

	public void setInvite_amount(String invite_amount) {
		this.invite_amount = invite_amount;
	}
}
