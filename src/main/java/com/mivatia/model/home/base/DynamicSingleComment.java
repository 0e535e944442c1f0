/*
 * Holds one comment as strings: its id and content, uid, user_id with nickname and avatar, to_uid
 * and to_user id, nickname and avatar, the to_comment_id it refers to, and an is_son value.
 */
package com.mivatia.model.home.base;

public class DynamicSingleComment {
	private String content;
	/**
	 * to_comment_id, to_uid and to_user_avatar have setters only, so they cannot be read back
	 * through this class.
	 */
	private String to_comment_id;
	private String id;
	/**
	 * uid and user_id are separate fields with their own accessors; nothing here ties one to the
	 * other.
	 */
	private String uid;
	private String to_uid;
	private String user_id;
	private String user_nickname;
	private String user_avatar;
	/**
	 * to_user_id and to_uid are also independent; setting one leaves the other unchanged.
	 */
	private String to_user_id;
	private String to_user_nickname;
	private String to_user_avatar;
	/**
	 * is_son is text, not a boolean; compare its value and expect null when unset.
	 */
	private String is_son;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTo_comment_id(String to_comment_id) {
		this.to_comment_id = to_comment_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getTo_user_id() {
		return to_user_id;
	}

	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}

	public String getTo_user_nickname() {
		return to_user_nickname;
	}

	public void setTo_user_nickname(String to_user_nickname) {
		this.to_user_nickname = to_user_nickname;
	}

	public void setTo_user_avatar(String to_user_avatar) {
		this.to_user_avatar = to_user_avatar;
	}

	public String getIs_son() {
		return is_son;
	}

	public void setIs_son(String is_son) {
		this.is_son = is_son;
	}
}
