/*
 * Holds one evaluation entry as strings: tag, type, count, nickname, avatar, content, created_at
 * and id. A boolean checked flag sits alongside them.
 */
package com.mivatia.model.home.base;

public class ColumnEvaluate {
	private String tag;
	private String type;
	/**
	 * count is stored as text, so summing or comparing counts requires parsing and handling null.
	 */
	private String count;
	private String nickname;
	private String avatar;
	private String content;
	private String created_at;
	private String id;
	/**
	 * checked is a primitive boolean, so it starts false for every new instance and never reads as
	 * null, unlike the string fields.
	 */
	private boolean checked;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
