/*
 * Carries ten text values for one record: three counts, an income amount, shop identity fields, a
 * creation time and a mobile number, none of them checked.
 */
package com.mivatia.model.personinfo.base;

public class ShopSubordinate {
	/**
	 * The three *_num counts are strings, so numeric sorting needs parsing first:
	 * "1200".compareTo("900") is negative, which places 1200 before 900 as text.
	 */
	private String vip_num;
	private String video_num;
	private String invite_shop_num;
	/**
	 * shop_superior_income is also text, and Double.parseDouble throws on null or non-numeric
	 * content, so an absent value needs handling before any arithmetic.
	 */
	private String shop_superior_income;
	private String shop_id;
	private String shop_name;
	private String shop_logo;
	private String shop_uid;
	/**
	 * created_at is raw text, and no date parsing happens here.
	 */
	private String created_at;
	private String mobile;

	public String getVip_num() {
		return vip_num;
	}

	public void setVip_num(String vip_num) {
		this.vip_num = vip_num;
	}

	public String getVideo_num() {
		return video_num;
	}

	public void setVideo_num(String video_num) {
		this.video_num = video_num;
	}

	public String getInvite_shop_num() {
		return invite_shop_num;
	}

	public void setInvite_shop_num(String invite_shop_num) {
		this.invite_shop_num = invite_shop_num;
	}

	public String getShop_superior_income() {
		return shop_superior_income;
	}

	public void setShop_superior_income(String shop_superior_income) {
		this.shop_superior_income = shop_superior_income;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}

	public void setShop_uid(String shop_uid) {
		this.shop_uid = shop_uid;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
