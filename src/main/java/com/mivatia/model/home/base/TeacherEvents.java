/*
 * Holds one event entry in full: ids, title, thumb, content, normal and vip prices, phone, charge
 * and vip flags, share_url, start and end times, class, stage and order details, plus a boolean
 * checked. Every field but checked is a String. The class adds no logic beyond getters and
 * setters, and because it is Serializable, every field is written when an instance is serialized.
 */
package com.mivatia.model.home.base;

import java.io.Serializable;

/**
 * Serializable: MechanismsEventsHolder puts a whole TeacherEvents into a Bundle.
 */
public class TeacherEvents implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class layout. Adding, removing
	 * or retyping a field changes it, and an instance serialized under the old layout then fails
	 * to read back with InvalidClassException. All fields are String or boolean, so no field type
	 * blocks serialization.
	 */
	private String mechanism_id;
	private String title;
	private String thumb;
	private String id;
	private String teacher_id;
	private String content;
	/**
	 * normal_price, vip_price and price are three separate strings. Nothing here picks between
	 * them or checks that they agree, so the caller decides which applies and parses it.
	 */
	private String normal_price;
	private String vip_price;
	private String phone;
	/**
	 * is_charge, is_vip, is_expire, is_check and is_overdue are text flags, not booleans; compare
	 * their values and expect null when unset.
	 */
	private String is_charge;
	private String share_url;
	/**
	 * start_time, end_time and time_limit are stored as given. Nothing here parses them or checks
	 * that start_time comes before end_time.
	 */
	private String start_time;
	private String end_time;
	private String time_limit;
	/**
	 * student_name and student_phone have setters only, so they cannot be read back through this
	 * class. The same holds for expire_time, activity_id, stage_id, nickname and avatar.
	 */
	private String student_name;
	private String student_phone;
	private String class_id;
	private String activity_type;
	private String is_vip;
	private String is_expire;
	private String expire_time;
	private String class_name;
	private String price;
	private String is_check;
	private String is_overdue;
	/**
	 * order_sn is kept as text and passed through unchanged.
	 */
	private String order_sn;
	private String activity_class_name;
	private String activity_id;
	/**
	 * stage, stage_start_time and stage_end_time sit beside stage_id as independent fields.
	 * Nothing keeps them in step with start_time and end_time.
	 */
	private String stage_id;
	private String stage;
	private String stage_start_time;
	private String stage_end_time;
	/**
	 * checked is a primitive boolean, so it starts false and is serialized along with the strings.
	 */
	private boolean checked;
	private String nickname;
	private String avatar;
	/**
	 * save_money has a getter and no setter in this class, so a new instance returns null from
	 * getSave_money.
	 */
	private String save_money;

	public String getMechanism_id() {
		return mechanism_id;
	}

	public void setMechanism_id(String mechanism_id) {
		this.mechanism_id = mechanism_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNormal_price() {
		return normal_price;
	}

	public void setNormal_price(String normal_price) {
		this.normal_price = normal_price;
	}

	public String getVip_price() {
		return vip_price;
	}

	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIs_charge() {
		return is_charge;
	}

	public void setIs_charge(String is_charge) {
		this.is_charge = is_charge;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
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

	public String getTime_limit() {
		return time_limit;
	}

	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public void setStudent_phone(String student_phone) {
		this.student_phone = student_phone;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public String getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}

	public String getIs_expire() {
		return is_expire;
	}

	public void setIs_expire(String is_expire) {
		this.is_expire = is_expire;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getIs_overdue() {
		return is_overdue;
	}

	public void setIs_overdue(String is_overdue) {
		this.is_overdue = is_overdue;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getActivity_class_name() {
		return activity_class_name;
	}

	public void setActivity_class_name(String activity_class_name) {
		this.activity_class_name = activity_class_name;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public void setStage_id(String stage_id) {
		this.stage_id = stage_id;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getStage_start_time() {
		return stage_start_time;
	}

	public void setStage_start_time(String stage_start_time) {
		this.stage_start_time = stage_start_time;
	}

	public String getStage_end_time() {
		return stage_end_time;
	}

	public void setStage_end_time(String stage_end_time) {
		this.stage_end_time = stage_end_time;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSave_money() {
		return save_money;
	}
}
