/*
 * Holds four text values, title, description, img and id, each with a plain getter and setter and
 * no checks, so any of them stays null until it is set.
 */
package com.mivatia.model.personinfo.base;

public class ShopCustomShare {
	private String title;
	private String description;
	private String img;
	private String id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
