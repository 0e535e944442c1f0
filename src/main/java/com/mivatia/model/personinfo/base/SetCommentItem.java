/*
 * Pairs a SetCommentVideo, stored by reference, with two text values, content and add_time.
 */
package com.mivatia.model.personinfo.base;

public class SetCommentItem {
	private SetCommentVideo video;
	private String content;
	private String add_time;

	public SetCommentVideo getVideo() {
		return video;
	}

	/**
	 * A null video is accepted, so callers of getVideo must handle null.
	 */
	public void setVideo(SetCommentVideo video) {
		this.video = video;
	}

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
}
