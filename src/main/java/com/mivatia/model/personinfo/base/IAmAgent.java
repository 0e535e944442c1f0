/*
 * Gathers one agent-related entry into a single flat object with agent, shop and mechanism data,
 * member and teacher details, video and activity data, and price and order values. Every field is
 * a String written by reference through its own setter, so one instance can carry any mix of these
 * groups and an unset group reads as null. The object computes nothing and never checks one field
 * against another.
 */
package com.mivatia.model.personinfo.base;

import java.io.Serializable;

/**
 * Serializable: one agent, or the whole list, travels in a Bundle.
 */
public class IAmAgent implements Serializable {
	/**
	 * Every field is a String, which is Serializable, so the whole object serializes with no
	 * transient marks; with no serialVersionUID declared, the runtime derives one from the class
	 * shape, so adding or removing a field makes copies serialized earlier unreadable.
	 */
	private String shop_id;
	private String type;
	private String agent_name;
	private String agent_type;
	private String shop_name;
	private String mechanism_logo;
	/**
	 * agent_config_id and agent_id are two separate keys held side by side; neither is derived
	 * from the other.
	 */
	private String agent_config_id;
	private String agent_id;
	/**
	 * price and share_fee are text, so any sum or product over them needs parsing first, and an
	 * empty String makes Double.parseDouble throw NumberFormatException.
	 */
	private String price;
	/**
	 * Raw time text with no parsing here; sorting records by it depends on callers using one fixed
	 * format.
	 */
	private String create_time;
	private String share_fee;
	private String uid;
	private String order_type;
	/**
	 * The member_, teacher_ and video_ fields form independent groups; setting one group does not
	 * clear another, so an instance reused across records can mix values unless every setter is
	 * called again.
	 */
	private String member_nickname;
	private String member_avatar;
	private String member_mobile;
	private String member_id;
	private String teacher_nickname;
	private String teacher_avatar;
	private String teacher_id;
	private String video_id;
	private String video_name;
	private String video_cover;
	/**
	 * mechanism_id, mechanism_name, mechanism_uid and mechanism_logo are each set on their own;
	 * the class never checks that they describe the same mechanism.
	 */
	private String mechanism_id;
	private String mechanism_name;
	private String mechanism_uid;
	private String stage;
	private String remark;
	/**
	 * A count held as text: "02" and "2" are different Strings though both parse to 2, so compare
	 * parsed values rather than raw text.
	 */
	private String buy_num;
	/**
	 * The activity_ fields are four independent Strings with no default, so an entry without
	 * activity data returns null from getActivity_title and getActivity_type.
	 */
	private String activity_title;
	private String activity_thumb;
	private String activity_id;
	private String activity_type;
	private String class_name;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAgent_name() {
		return agent_name;
	}

	public void setAgent_name(String agent_name) {
		this.agent_name = agent_name;
	}

	public void setAgent_type(String agent_type) {
		this.agent_type = agent_type;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getMechanism_logo() {
		return mechanism_logo;
	}

	public void setMechanism_logo(String mechanism_logo) {
		this.mechanism_logo = mechanism_logo;
	}

	public String getAgent_config_id() {
		return agent_config_id;
	}

	public void setAgent_config_id(String agent_config_id) {
		this.agent_config_id = agent_config_id;
	}

	public String getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getShare_fee() {
		return share_fee;
	}

	public void setShare_fee(String share_fee) {
		this.share_fee = share_fee;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getMember_nickname() {
		return member_nickname;
	}

	public void setMember_nickname(String member_nickname) {
		this.member_nickname = member_nickname;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public String getMember_mobile() {
		return member_mobile;
	}

	public void setMember_mobile(String member_mobile) {
		this.member_mobile = member_mobile;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getTeacher_nickname() {
		return teacher_nickname;
	}

	public void setTeacher_nickname(String teacher_nickname) {
		this.teacher_nickname = teacher_nickname;
	}

	public String getTeacher_avatar() {
		return teacher_avatar;
	}

	public void setTeacher_avatar(String teacher_avatar) {
		this.teacher_avatar = teacher_avatar;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	public String getVideo_cover() {
		return video_cover;
	}

	public void setVideo_cover(String video_cover) {
		this.video_cover = video_cover;
	}

	public void setMechanism_id(String mechanism_id) {
		this.mechanism_id = mechanism_id;
	}

	public void setMechanism_name(String mechanism_name) {
		this.mechanism_name = mechanism_name;
	}

	public String getMechanism_uid() {
		return mechanism_uid;
	}

	public void setMechanism_uid(String mechanism_uid) {
		this.mechanism_uid = mechanism_uid;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

	public String getActivity_title() {
		return activity_title;
	}

	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}

	public void setActivity_thumb(String activity_thumb) {
		this.activity_thumb = activity_thumb;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
}
