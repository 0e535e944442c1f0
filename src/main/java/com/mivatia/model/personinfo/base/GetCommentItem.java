/*
 * Joins a comment's text and add_time with one nested video object and one nested user object.
 */
package com.mivatia.model.personinfo.base;

public class GetCommentItem {
	private String content;
	private String add_time;
	private GetCommentVideo video;
	private GetCommentUser user;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	/**
	 * Returns the stored object itself, so edits through it change this item; it is null until
	 * setVideo runs, and getUser behaves the same way.
	 */
	public GetCommentVideo getVideo() {
		return video;
	}

	public void setVideo(GetCommentVideo video) {
		this.video = video;
	}

	public GetCommentUser getUser() {
		return user;
	}

	public void setUser(GetCommentUser user) {
		this.user = user;
	}
}
