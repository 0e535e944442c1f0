/*
 * Holds one comment as eleven String fields with plain getters and setters. It implements
 * Serializable, so a whole comment can be put into an Intent or a Bundle. Flags and counts such as
 * comment_is_del and comment_son_count are Strings too, so a caller that tests or counts them has
 * to compare or parse the text itself.
 */
package com.mivatia.model.home.base;

import java.io.Serializable;

public class DynamicComment implements Serializable {
	/**
	 * The id is a String, so two ids are compared with equals and not with ==.
	 */
	private String comment_id;
	private String comment_content;
	private String comment_is_del;
	private String comment_last_user;
	private String comment_nickname;
	private String comment_avatar;
	/**
	 * Kept as text, so a null or non-numeric count only fails at the place where a caller parses
	 * it.
	 */
	private String comment_son_count;
	private String comment_user_id;
	private String comment_is_current_comment;
	private String comment_current_name;
	private String comment_current_content;

	public String getComment_current_content() {
		return comment_current_content;
	}

	public void setComment_current_content(String comment_current_content) {
		this.comment_current_content = comment_current_content;
	}

	public String getComment_current_name() {
		return comment_current_name;
	}

	public void setComment_current_name(String comment_current_name) {
		this.comment_current_name = comment_current_name;
	}

	public String getComment_is_current_comment() {
		return comment_is_current_comment;
	}

	public void setComment_is_current_comment(String comment_is_current_comment) {
		this.comment_is_current_comment = comment_is_current_comment;
	}

	public String getComment_nickname() {
		return comment_nickname;
	}

	public void setComment_nickname(String comment_nickname) {
		this.comment_nickname = comment_nickname;
	}

	public String getComment_avatar() {
		return comment_avatar;
	}

	public void setComment_avatar(String comment_avatar) {
		this.comment_avatar = comment_avatar;
	}

	public String getComment_son_count() {
		return comment_son_count;
	}

	public void setComment_son_count(String comment_son_count) {
		this.comment_son_count = comment_son_count;
	}

	public String getComment_user_id() {
		return comment_user_id;
	}

	public void setComment_user_id(String comment_user_id) {
		this.comment_user_id = comment_user_id;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	/**
	 * Returns the deletion flag as the text it was given; nothing in this class turns it into a
	 * boolean.
	 */
	public String getComment_is_del() {
		return comment_is_del;
	}

	public void setComment_is_del(String comment_is_del) {
		this.comment_is_del = comment_is_del;
	}

	public String getComment_last_user() {
		return comment_last_user;
	}

	public void setComment_last_user(String comment_last_user) {
		this.comment_last_user = comment_last_user;
	}
}
