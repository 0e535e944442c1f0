/*
 * Holds one feed item as strings (ids, title, type, content, media links, author fields, counters,
 * flags and times) plus a nested list of DynamicComment objects under data. Because the class is
 * Serializable, every field is written when an instance is serialized, including the data list and
 * its elements. No logic sits beyond getters and setters, so unset strings read back as null.
 */
package com.mivatia.model.home.base;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable: the holders put a whole Dynamic into a Bundle under "Dynamic".
 */
public class Dynamic implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding,
	 * removing or retyping a field changes it, and bytes written under the earlier shape then fail
	 * to read back with InvalidClassException.
	 */
	private String id;
	private String title;
	private String type;
	private String res;
	private String audio;
	/**
	 * love_num is kept as text. Any increment or decrement means parsing it to a number and
	 * writing back a string, and the parse fails on null or non-numeric text.
	 */
	private String love_num;
	private String create_time;
	/**
	 * duration is text too; no unit or format is enforced here.
	 */
	private String duration;
	private String teacher_id;
	private String nickname;
	private String avatar;
	private String news_ids;
	private String news_title;
	private String news_logo;
	private String activity_id;
	private String activity_title;
	private String activity_thumb;
	private String video_cover;
	private String video_url;
	/**
	 * is_more_comment and uid have setters only, so they cannot be read back through this class.
	 */
	private String is_more_comment;
	private String is_mechanism;
	/**
	 * Java serialization writes this list and each of its elements. The list class and
	 * DynamicComment must both be Serializable, or writing a Dynamic throws
	 * NotSerializableException. A null list is written as null and reads back as null.
	 */
	private List<DynamicComment> data;
	/**
	 * is_del, is_love and is_top are strings rather than booleans, so checks compare text and a
	 * flag that was never set is null.
	 */
	private String is_del;
	private String is_love;
	private String is_top;
	private String content;
	/**
	 * add_time and create_time are separate fields; nothing here keeps them in step.
	 */
	private String add_time;
	private String uid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getLove_num() {
		return love_num;
	}

	public void setLove_num(String love_num) {
		this.love_num = love_num;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNews_ids() {
		return news_ids;
	}

	public void setNews_ids(String news_ids) {
		this.news_ids = news_ids;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public String getNews_logo() {
		return news_logo;
	}

	public void setNews_logo(String news_logo) {
		this.news_logo = news_logo;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getActivity_title() {
		return activity_title;
	}

	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}

	public String getActivity_thumb() {
		return activity_thumb;
	}

	public void setActivity_thumb(String activity_thumb) {
		this.activity_thumb = activity_thumb;
	}

	public String getVideo_cover() {
		return video_cover;
	}

	public void setVideo_cover(String video_cover) {
		this.video_cover = video_cover;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public void setIs_more_comment(String is_more_comment) {
		this.is_more_comment = is_more_comment;
	}

	public String getIs_mechanism() {
		return is_mechanism;
	}

	public void setIs_mechanism(String is_mechanism) {
		this.is_mechanism = is_mechanism;
	}

	public List<DynamicComment> getData() {
		return data;
	}

	public void setData(List<DynamicComment> data) {
		this.data = data;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getIs_love() {
		return is_love;
	}

	public void setIs_love(String is_love) {
		this.is_love = is_love;
	}

	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
