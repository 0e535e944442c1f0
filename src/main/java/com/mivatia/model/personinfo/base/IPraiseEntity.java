/*
 * Pairs a liked video with its author: the ids of both, the entry's time, and the full
 * UserInfoEntity and VideoInfo objects. The full constructor sets every field. The empty one
 * leaves all five null for the setters to fill.
 */
package com.mivatia.model.personinfo.base;

public class IPraiseEntity {

	private String create_time;
	private String video_id;
	private String author_id;
	private UserInfoEntity author;
	private VideoInfo video;

	public IPraiseEntity() {
		super();
	}

	/**
	 * Parameter order (video id, author id, time) differs from the field order, where time comes
	 * first. All three are Strings, so a misordered call still compiles.
	 */
	public IPraiseEntity(String video_id, String author_id, String create_time, UserInfoEntity author, VideoInfo video) {
		super();
		this.video_id = video_id;
		this.author_id = author_id;
		this.create_time = create_time;
		this.author = author;
		this.video = video;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getAuthor_id() {
		return author_id;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public UserInfoEntity getAuthor() {
		return author;
	}

	public void setAuthor(UserInfoEntity author) {
		this.author = author;
	}

	public VideoInfo getVideo() {
		return video;
	}

	public void setVideo(VideoInfo video) {
		this.video = video;
	}

}
