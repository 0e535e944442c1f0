/*
 * Holds one headline item's id, title, logo, create_time, type and unifie_id as strings, plus an
 * int icon.
 */
package com.mivatia.model.home.base;

public class HeadLinesList {
	private String id;
	private String title;
	private String logo;
	private String create_time;
	private String type;
	private String unifie_id;
	/**
	 * icon is a primitive int, so it reads 0 until set, while the string fields read null; a
	 * stored 0 cannot be told apart from an unset icon.
	 */
	private int icon;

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnifie_id() {
		return unifie_id;
	}

	public void setUnifie_id(String unifie_id) {
		this.unifie_id = unifie_id;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
