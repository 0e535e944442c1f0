/*
 * Holds one entry's id, shop_name, logo, introduction, price and avatar as strings, plus a list of
 * MechanismTeacher objects.
 */
package com.mivatia.model.home.base;

import java.util.List;

public class Mechanisms {
	private String id;
	private String shop_name;
	private String logo;
	private String introduction;
	/**
	 * price has only a setter, so outside code cannot read it back through this class.
	 */
	private String price;
	/**
	 * The list is stored and returned by reference, so changes made through getmDatas are seen by
	 * every holder of this object. It is null until setmDatas is called.
	 */
	private List<MechanismTeacher> mDatas;
	private String avatar;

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

	public void setPrice(String price) {
		this.price = price;
	}

	public List<MechanismTeacher> getmDatas() {
		return mDatas;
	}

	public void setmDatas(List<MechanismTeacher> mDatas) {
		this.mDatas = mDatas;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
