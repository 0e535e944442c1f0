/*
 * Bean for one entry of a channel's image pager: picture, type, link, title, subtitle, id and
 * chosen flag as strings, plus a checked flag.
 */
package com.mivatia.model.find.base;

public class ChannelImageViewPagerEntity {
	private String pic;
	private String type;
	private String url;
	private String title;
	private String subtitle;
	private String id;
	private String is_chosen;
	/**
	 * Starts false, unlike the string fields, which stay null until set; subtitle and is_chosen
	 * can be set but have no getter here.
	 */
	private boolean checked;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_chosen(String is_chosen) {
		this.is_chosen = is_chosen;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
