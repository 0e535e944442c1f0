/*
 * Groups a UserInfoEntity, a VideoInfo and five text values into one record, holding both objects
 * by reference and running no checks.
 */
package com.mivatia.model.personinfo.base;

public class PraisMeEntity {
	private UserInfoEntity user;
	private String create_time;
	private VideoInfo video;
	private String id;
	private String video_id;
	private String uid;
	private String author_id;

	public UserInfoEntity getUser() {
		return user;
	}

	/**
	 * The passed reference is stored as is, so later changes to that UserInfoEntity show through
	 * getUser; setVideo treats its VideoInfo the same way.
	 */
	public void setUser(UserInfoEntity user) {
		this.user = user;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public VideoInfo getVideo() {
		return video;
	}

	public void setVideo(VideoInfo video) {
		this.video = video;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}
}
