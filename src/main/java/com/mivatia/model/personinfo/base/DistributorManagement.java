/*
 * Carries one distributor row as ten String values; each setter replaces the stored reference and
 * each getter hands it back, with no defaulting, trimming or validation, so a value never set
 * reads as null.
 */
package com.mivatia.model.personinfo.base;

public class DistributorManagement {
	private String id;
	private String avatar;
	private String mobile;
	private String nickname;
	/**
	 * total and earn_amount are kept as text exactly as supplied, so rows are only ordered or
	 * summed correctly after parsing; as Strings, "12" compares before "9.5".
	 */
	private String total;
	private String earn_amount;
	private String uid;
	private String share_uid;
	private String title;
	private String create_time;

	public String getId() {
		return id;
	}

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

	public String getTotal() {
		return total;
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

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setShare_uid(String share_uid) {
		this.share_uid = share_uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
