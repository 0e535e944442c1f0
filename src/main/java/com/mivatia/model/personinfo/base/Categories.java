/*
 * Holds one category entry as text; pid is a separate String from id, and nothing here links
 * entries or checks that a pid matches any id.
 */
package com.mivatia.model.personinfo.base;

public class Categories {
	private String id;
	private String image;
	private String pid;
	private String sort;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
