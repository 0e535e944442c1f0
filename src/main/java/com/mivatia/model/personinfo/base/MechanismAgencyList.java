/*
 * Carries one agency row as twelve Strings; each setter replaces the stored reference without
 * checks, and each getter returns it, so unset fields read as null.
 */
package com.mivatia.model.personinfo.base;

public class MechanismAgencyList {
	private String id;
	private String mobile;
	private String create_time;
	private String title;
	/**
	 * share_fee and total are text, so totals or percentage math need parsing; "5" and "5.00" are
	 * unequal Strings yet parse to the same value.
	 */
	private String share_fee;
	/**
	 * A String rather than an enum, so whatever value the caller passes is accepted and stored.
	 */
	private String status;
	private String agent_config_id;
	private String avatar;
	private String nickname;
	private String agent_name;
	private String total;
	/**
	 * Held apart from mobile; setting one never fills the other.
	 */
	private String invite_mobile;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShare_fee() {
		return share_fee;
	}

	public void setShare_fee(String share_fee) {
		this.share_fee = share_fee;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAgent_config_id(String agent_config_id) {
		this.agent_config_id = agent_config_id;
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

	public String getAgent_name() {
		return agent_name;
	}

	public void setAgent_name(String agent_name) {
		this.agent_name = agent_name;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getInvite_mobile() {
		return invite_mobile;
	}

	public void setInvite_mobile(String invite_mobile) {
		this.invite_mobile = invite_mobile;
	}
}
