/*
 * Carries the video half of a comment entry; videoId, cover and name are Strings stored and
 * returned exactly as given.
 */
package com.mivatia.model.personinfo.base;

public class GetCommentVideo {
	private String videoId;
	private String cover;
	private String name;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
