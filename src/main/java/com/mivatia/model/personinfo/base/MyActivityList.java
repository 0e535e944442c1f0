/*
 * Holds one activity entry's id, price, count, time range, created_at and share_url as text;
 * setters store values unchanged and never check that end_time follows start_time.
 */
package com.mivatia.model.personinfo.base;

public class MyActivityList {
	private String id;
	private String price;
	/**
	 * num is a String, so a count must be parsed before comparing; as text, "10" sorts before "9".
	 */
	private String num;
	private String start_time;
	private String end_time;
	private String created_at;
	private String share_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
}
