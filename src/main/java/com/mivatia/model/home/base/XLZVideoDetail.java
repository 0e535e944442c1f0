/*
 * Holds one record that combines user fields, comment fields (c_id, c_avatar, c_nickname, to_uid,
 * to_comment_id) and video fields (channel, cover, addresses, timing, payment). Every value is a
 * String, including flags, counts, times and URLs, and none of them is parsed or validated. Flags
 * such as is_collect or is_allow, and numbers such as count or play_num, come back exactly as they
 * were set. Callers must compare or convert that text themselves and must handle null and
 * unexpected spellings.
 */
package com.mivatia.model.home.base;

public class XLZVideoDetail {
	/**
	 * Every field defaults to null until its setter runs, and no setter supplies a fallback value.
	 */
	private String uid;
	private String avatar;
	private String nickname;
	private String mobile;
	private String c_id;
	private String video_id;
	private String content;
	/**
	 * to_comment_id and to_uid hold the ids of another comment and another user as text. Nothing
	 * here checks that they refer to anything.
	 */
	private String to_comment_id;
	private String to_uid;
	private String c_avatar;
	private String to_nickname;
	/**
	 * add_time is raw text, so any date parsing or formatting belongs to the code that reads it.
	 */
	private String add_time;
	private String c_nickname;
	private String learn_uid;
	private String learn_avatar;
	private String name;
	private String rank;
	/**
	 * is_reward, like the other is_ fields below, is a flag stored as a string rather than a
	 * boolean. Its true and false spellings are whatever the setter received.
	 */
	private String is_reward;
	private String buy_type;
	private String sign;
	private String v_id;
	private String user_id;
	private String channel_id;
	private String channel_name;
	private String channel_second_id;
	private String channel_second_name;
	private String cover;
	private String file_url;
	/**
	 * The video has three separate address fields (file_url, hls_url and v_url). This class does
	 * not choose between them, and each may be null on its own.
	 */
	private String hls_url;
	private String v_url;
	private String create_time;
	/**
	 * free_time is text, like duration. Converting it to a number must cope with null and
	 * non-numeric strings.
	 */
	private String free_time;
	/**
	 * next_id is stored as given, so an empty or null value is handed back unchanged.
	 */
	private String next_id;
	/**
	 * count and play_num are numbers held as text. Integer.parseInt on them throws
	 * NumberFormatException for null or non-digit values.
	 */
	private String count;
	/**
	 * Audio has its own plain and HLS addresses, kept separate from the video ones.
	 */
	private String audio_hls_url;
	private String audio_url;
	/**
	 * before is returned exactly as set, with no interpretation in this class.
	 */
	private String before;
	private String duration;
	private String status;
	private String is_delete;
	/**
	 * payment is kept as text, and this class does no arithmetic on it.
	 */
	private String payment;
	private String is_charge;
	private String is_collect;
	private String is_allow;
	private String have_content;
	private String play_num;
	private String type;

	/**
	 * The getters and setters below are plain field access with no side effects, so the order in
	 * which they are called does not matter.
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTo_comment_id() {
		return to_comment_id;
	}

	public void setTo_comment_id(String to_comment_id) {
		this.to_comment_id = to_comment_id;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	public String getC_avatar() {
		return c_avatar;
	}

	public void setC_avatar(String c_avatar) {
		this.c_avatar = c_avatar;
	}

	public void setTo_nickname(String to_nickname) {
		this.to_nickname = to_nickname;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getC_nickname() {
		return c_nickname;
	}

	public void setC_nickname(String c_nickname) {
		this.c_nickname = c_nickname;
	}

	public String getLearn_uid() {
		return learn_uid;
	}

	public void setLearn_uid(String learn_uid) {
		this.learn_uid = learn_uid;
	}

	public String getLearn_avatar() {
		return learn_avatar;
	}

	public void setLearn_avatar(String learn_avatar) {
		this.learn_avatar = learn_avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setIs_reward(String is_reward) {
		this.is_reward = is_reward;
	}

	public String getBuy_type() {
		return buy_type;
	}

	public void setBuy_type(String buy_type) {
		this.buy_type = buy_type;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setV_id(String v_id) {
		this.v_id = v_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getHls_url() {
		return hls_url;
	}

	public void setHls_url(String hls_url) {
		this.hls_url = hls_url;
	}

	public String getV_url() {
		return v_url;
	}

	public void setV_url(String v_url) {
		this.v_url = v_url;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getFree_time() {
		return free_time;
	}

	public void setFree_time(String free_time) {
		this.free_time = free_time;
	}

	public String getNext_id() {
		return next_id;
	}

	public void setNext_id(String next_id) {
		this.next_id = next_id;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setAudio_hls_url(String audio_hls_url) {
		this.audio_hls_url = audio_hls_url;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public String getBefore() {
		return before;
	}

	public void setBefore(String before) {
		this.before = before;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public void setIs_charge(String is_charge) {
		this.is_charge = is_charge;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getIs_allow() {
		return is_allow;
	}

	public void setIs_allow(String is_allow) {
		this.is_allow = is_allow;
	}

	public String getHave_content() {
		return have_content;
	}

	public void setHave_content(String have_content) {
		this.have_content = have_content;
	}

	public String getPlay_num() {
		return play_num;
	}

	public void setPlay_num(String play_num) {
		this.play_num = play_num;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
