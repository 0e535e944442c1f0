/*
 * Holds eleven text values for one video and offers two constructors: one with no arguments, and
 * one that fills only id and cover.
 */
package com.mivatia.model.personinfo.base;

public class VideoInfo {
	private String name;
	private String cover;
	private String id;
	/**
	 * The counters are strings, so "100".compareTo("99") is negative and text order is not numeric
	 * order.
	 */
	private String play_num;
	private String good_num;
	private String bad_num;
	private String comment_num;
	private String collect_num;
	private String forword_num;
	private String money_num;
	private String user_id;

	/**
	 * Declaring another constructor removes Java's implicit default one, so this empty constructor
	 * keeps new VideoInfo() and reflective no-argument instantiation available.
	 */
	public VideoInfo() {
	}

	/**
	 * Sets only id and cover; the other nine fields stay null until their setters run.
	 */
	public VideoInfo(String id, String cover) {
		this.id = id;
		this.cover = cover;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPlay_num(String play_num) {
		this.play_num = play_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public void setBad_num(String bad_num) {
		this.bad_num = bad_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public void setCollect_num(String collect_num) {
		this.collect_num = collect_num;
	}

	public void setForword_num(String forword_num) {
		this.forword_num = forword_num;
	}

	public void setMoney_num(String money_num) {
		this.money_num = money_num;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
