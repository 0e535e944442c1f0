/*
 * Holds uid, content, nickname and is_article as strings through plain getters and setters.
 */
package com.mivatia.model.home.base;

public class ColumnPoster {
	private String uid;
	private String content;
	private String nickname;
	/**
	 * is_article is text rather than a boolean; callers compare its value and must expect null
	 * when it was never set.
	 */
	private String is_article;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIs_article() {
		return is_article;
	}

	public void setIs_article(String is_article) {
		this.is_article = is_article;
	}
}
