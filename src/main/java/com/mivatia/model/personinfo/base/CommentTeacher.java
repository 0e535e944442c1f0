package com.mivatia.model.personinfo.base;

/**
 * Carries one teacher entry's text values; every field is a String that starts null and is stored
 * and returned by reference without checks.
 */
public class CommentTeacher {
	private String id;
	/**
	 * amount and gold are both Strings, so totals or comparisons need explicit parsing, and
	 * Integer.parseInt throws NumberFormatException on empty or non-numeric text.
	 */
	private String amount;
	private String teacher_id;
	private String nickname;
	private String sign;
	private String avatar;
	private String status;
	private String gold;

	public void setId(String id) {
		this.id = id;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}
}
