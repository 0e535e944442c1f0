/*
 * Holds one record with uid, id, title, share_id, type, member nickname and avatar, and two time
 * strings, requested_at and created_at.
 */
package com.mivatia.model.home.base;

public class AgentVisitorRecord {
	private String uid;
	/**
	 * id, share_id and created_at have setters but no getters, so once set they cannot be read
	 * back through this class.
	 */
	private String id;
	private String title;
	private String share_id;
	/**
	 * requested_at and created_at are plain text; nothing here parses or orders them, so any
	 * sorting or formatting by time happens in the caller.
	 */
	private String requested_at;
	/**
	 * type is a String; callers compare its text and must expect null when it was never set.
	 */
	private String type;
	private String member_nickname;
	private String member_avatar;
	private String created_at;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public String getRequested_at() {
		return requested_at;
	}

	public void setRequested_at(String requested_at) {
		this.requested_at = requested_at;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMember_nickname() {
		return member_nickname;
	}

	public void setMember_nickname(String member_nickname) {
		this.member_nickname = member_nickname;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
