/*
 * Holds three text values with a getter and setter for each. Unlike most neighbouring classes,
 * videoId is camelCase, so any name-based mapping sees that exact spelling.
 */
package com.mivatia.model.personinfo.base;

public class SetCommentVideo {
	private String name;
	private String cover;
	private String videoId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
}
