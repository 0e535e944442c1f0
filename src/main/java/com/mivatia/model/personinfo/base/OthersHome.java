/*
 * Holds the profile and content summary for another user's home page: identity and contact fields,
 * avatar and background, fans, follow and love values, video fields with their play, good, bad,
 * comment, forword and money counts, shop and template settings, and several have_* flags. Every
 * field is a String exposed through a plain getter and setter pair, with no parsing, defaults or
 * checks. Some fields are declared below their accessors, which Java allows, and the order of
 * declarations has no effect.
 */
package com.mivatia.model.personinfo.base;

public class OthersHome{

	/**
	 * avatar and background are image references kept as given. Nothing here supplies a fallback
	 * for an empty value.
	 */
	private String avatar;
	private String background;
	private String bad_num;
	private String comment;
	private String comment_num;
	/**
	 * count and pageCount are numbers stored as text. Parse both before arithmetic, since "2" +
	 * "3" as strings gives "23".
	 */
	private String count;
	private String cover;
	private String create_time;
	private String easemob_name;
	/**
	 * fans and follow hold separate values. is_follow further down is a distinct field, not
	 * derived from either.
	 */
	private String fans;
	private String file;
	private String follow;
	private String forword_num;
	private String good_num;
	private String id;
	private String in_topic;
	/**
	 * is_follow and is_up are text flags. Callers compare them with equals, and null means the
	 * value was never set.
	 */
	private String is_follow;
	private String is_up;
	private String love;
	private String mobile;
	private String money_num;
	private String name;
	private String nickname;
	/**
	 * pageCount is camel case while the other fields use underscores. Each accessor follows its
	 * own field's spelling.
	 */
	private String pageCount;
	private String play_num;
	private String sex;
	private String sign;
	private String uid;
	/**
	 * video, video_id, file and cover are separate strings. Nothing links video to video_id or
	 * checks that they match.
	 */
	private String video;
	private String video_id;
	private String diy_id;
	private String diy_name;
	private String level;
	/**
	 * The have_* strings (have_share_article, have_dynamic and have_share_data here, and
	 * have_activity further down) are flags kept as text. No boolean conversion happens in this
	 * class.
	 */
	private String have_share_article;
	private String have_dynamic;
	private String have_share_data;

	public String getHave_share_article() {
		return have_share_article;
	}

	public void setHave_share_article(String have_share_article) {
		this.have_share_article = have_share_article;
	}

	public String getHave_dynamic() {
		return have_dynamic;
	}

	public void setHave_dynamic(String have_dynamic) {
		this.have_dynamic = have_dynamic;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getHave_share_data() {
		return have_share_data;
	}

	public void setHave_share_data(String have_share_data) {
		this.have_share_data = have_share_data;
	}

	public String getHave_activity() {
		return have_activity;
	}

	public void setHave_activity(String have_activity) {
		this.have_activity = have_activity;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	/**
	 * These three fields are declared after their getters and setters. Java resolves fields by
	 * name, so the placement changes nothing.
	 */
	private String have_activity;
	private String template;
	private String shop_id;


	public String getHomepage() {
		return homepage;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	/**
	 * homepage is likewise declared below its accessors.
	 */
	private String homepage;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDiy_id() {
		return diy_id;
	}

	public void setDiy_id(String diy_id) {
		this.diy_id = diy_id;
	}

	public String getDiy_name() {
		return diy_name;
	}

	public void setDiy_name(String diy_name) {
		this.diy_name = diy_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBad_num() {
		return bad_num;
	}

	public void setBad_num(String bad_num) {
		this.bad_num = bad_num;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getEasemob_name() {
		return easemob_name;
	}

	public void setEasemob_name(String easemob_name) {
		this.easemob_name = easemob_name;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public String getForword_num() {
		return forword_num;
	}

	public void setForword_num(String forword_num) {
		this.forword_num = forword_num;
	}

	public String getGood_num() {
		return good_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIn_topic() {
		return in_topic;
	}

	public void setIn_topic(String in_topic) {
		this.in_topic = in_topic;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public String getIs_up() {
		return is_up;
	}

	public void setIs_up(String is_up) {
		this.is_up = is_up;
	}

	public String getLove() {
		return love;
	}

	public void setLove(String love) {
		this.love = love;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMoney_num() {
		return money_num;
	}

	public void setMoney_num(String money_num) {
		this.money_num = money_num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Returns the raw text. A null result means no value was set, not zero pages.
	 */
	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getPlay_num() {
		return play_num;
	}

	public void setPlay_num(String play_num) {
		this.play_num = play_num;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
}
