/*
 * Holds one draft item's descriptive text, counters and channel fields as Strings; setters store
 * each argument unchanged, and nothing here derives one field from another.
 */
package com.mivatia.model.personinfo.base;

public class DraftBox {
	private String id;
	private String name;
	/**
	 * The six counters ending in _num are Strings and may hold any text; arithmetic on them needs
	 * parsing, and an empty value makes Integer.parseInt throw NumberFormatException.
	 */
	private String play_num;
	private String good_num;
	private String collect_num;
	private String bad_num;
	private String comment_num;
	private String money_num;
	private String cover;
	private String file_url;
	/**
	 * channel_id with channel_name, and channel_second_id with channel_second_name, are set
	 * independently; changing one side means also setting its partner, since the class never
	 * checks that they agree.
	 */
	private String channel_name;
	/**
	 * Raw text with no date parsing or time zone applied, so ordering drafts by time depends on
	 * how callers read its format.
	 */
	private String create_time;
	private String channel_id;
	private String channel_second_id;
	private String channel_second_name;
	private String payment;
	private String content;
	/**
	 * Kept apart from channel_name; setting one leaves the other unchanged, and neither is chosen
	 * over the other here.
	 */
	private String diy_channel_name;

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

	public void setPlay_num(String play_num) {
		this.play_num = play_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public void setCollect_num(String collect_num) {
		this.collect_num = collect_num;
	}

	public void setBad_num(String bad_num) {
		this.bad_num = bad_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public void setMoney_num(String money_num) {
		this.money_num = money_num;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getChannel_second_id() {
		return channel_second_id;
	}

	public void setChannel_second_id(String channel_second_id) {
		this.channel_second_id = channel_second_id;
	}

	public String getChannel_second_name() {
		return channel_second_name;
	}

	public void setChannel_second_name(String channel_second_name) {
		this.channel_second_name = channel_second_name;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDiy_channel_name() {
		return diy_channel_name;
	}

	public void setDiy_channel_name(String diy_channel_name) {
		this.diy_channel_name = diy_channel_name;
	}
}
