/*
 * Holds six text values for one entry and can pass through Java serialization because every field
 * is a String.
 */
package com.mivatia.model.personinfo.base;

import java.io.Serializable;

/**
 * Serializable: StorePromotionActivity passes its list to PromotionChangeBackgroundActivity as an Intent extra.
 */
public class ShopHome implements Serializable {
	/**
	 * No serialVersionUID is declared, so the runtime derives one from the shape of the class.
	 * Adding, removing or retyping a member changes that id, and previously serialized instances
	 * then fail to deserialize.
	 */
	private String id;
	private String nickname;
	private String rank;
	private String cover;
	private String share_url;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
