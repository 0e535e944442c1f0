/*
 * Holds one video entry as eight strings plus two boolean flags, checked and show. Both flags
 * start false and change only through their setters. Every string is stored exactly as given, with
 * no validation or conversion, so null or empty values pass through unchanged to whatever reads
 * them.
 */
package com.mivatia.model.home.base;

public class VideoLabel {
	private String id;
	private String name;
	private String cover;
	private String channel_name;
	private String channel_second_name;
	private String video_id;
	private String payment;
	/**
	 * Duration is kept as the raw string it was given. No unit or format is enforced here.
	 */
	private String duration;
	private boolean checked;
	/**
	 * Defaults to false, like checked.
	 */
	private boolean show;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public void setChannel_second_name(String channel_second_name) {
		this.channel_second_name = channel_second_name;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
