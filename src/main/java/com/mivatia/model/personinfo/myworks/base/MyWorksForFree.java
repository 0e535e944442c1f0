/*
 * Carries twenty-five text values for one item: identifiers, two levels of channel ids and names
 * plus a separate diy channel pair, counters, pricing values and content. All are stored as set,
 * with no checks and no derived fields.
 */
package com.mivatia.model.personinfo.myworks.base;

public class MyWorksForFree {
	private String id;
	private String name;
	/**
	 * channel_id and channel_name are stored separately, as are the second-level and diy pairs.
	 * Changing an id never updates its name, so callers must keep each pair consistent themselves.
	 */
	private String channel_id;
	private String channel_second_id;
	private String cover;
	/**
	 * file_url and url are two independent strings; setting one leaves the other unchanged.
	 */
	private String file_url;
	/**
	 * The *_num counters are text: "1200".compareTo("900") is negative, so sorting by play_num as
	 * a string puts 1200 before 900. Parse the values before comparing them.
	 */
	private String play_num;
	private String good_num;
	private String collect_num;
	private String bad_num;
	private String comment_num;
	private String money_num;
	private String sales_num;
	private String status;
	/**
	 * is_charge is a string, not a boolean. Calling equals on a null is_charge throws
	 * NullPointerException, whereas a literal's equals with is_charge as the argument returns
	 * false.
	 */
	private String is_charge;
	/**
	 * payment, sales_price and reward_price are three separate text values, and none is derived
	 * from another. Each needs parsing before arithmetic, and the parse throws on null or
	 * non-numeric text.
	 */
	private String payment;
	/**
	 * content is stored as given, with no trimming or length limit.
	 */
	private String content;
	private String create_time;
	private String url;
	private String channel_name;
	private String channel_second_name;
	private String sales_price;
	private String reward_price;
	private String diy_channel_id;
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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getPlay_num() {
		return play_num;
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

	public String getSales_num() {
		return sales_num;
	}

	public void setSales_num(String sales_num) {
		this.sales_num = sales_num;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIs_charge() {
		return is_charge;
	}

	public void setIs_charge(String is_charge) {
		this.is_charge = is_charge;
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

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getChannel_second_name() {
		return channel_second_name;
	}

	public void setChannel_second_name(String channel_second_name) {
		this.channel_second_name = channel_second_name;
	}

	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}

	public String getReward_price() {
		return reward_price;
	}

	public void setReward_price(String reward_price) {
		this.reward_price = reward_price;
	}

	public String getDiy_channel_id() {
		return diy_channel_id;
	}

	public void setDiy_channel_id(String diy_channel_id) {
		this.diy_channel_id = diy_channel_id;
	}

	public String getDiy_channel_name() {
		return diy_channel_name;
	}

	public void setDiy_channel_name(String diy_channel_name) {
		this.diy_channel_name = diy_channel_name;
	}
}
