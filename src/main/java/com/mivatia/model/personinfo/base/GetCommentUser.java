/*
 * Carries the user half of a comment entry as four Strings; setters store arguments unchanged, and
 * a value never set stays null.
 */
package com.mivatia.model.personinfo.base;

public class GetCommentUser {
	private String uid;
	private String nickname;
	private String avatar;
	private String mobile;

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

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
