/*
 * Holds ten text values for one record, including amount, period, expire_time and remain_days,
 * none of which is computed from another here.
 */
package com.mivatia.model.personinfo.iamateacher.base;

public class VIPStudent {
	private String id;
	private String author_id;
	/**
	 * amount is text and needs parsing before any arithmetic.
	 */
	private String amount;
	private String expire_time;
	private String create_time;
	private String period;
	/**
	 * remain_days is a String here, so an unset value is null, whereas StudentManagenmentList
	 * keeps a field of the same name as an int that defaults to 0.
	 */
	private String remain_days;
	private String uid;
	private String nickname;
	private String avatar;

	public void setId(String id) {
		this.id = id;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getRemain_days() {
		return remain_days;
	}

	public void setRemain_days(String remain_days) {
		this.remain_days = remain_days;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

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
}
