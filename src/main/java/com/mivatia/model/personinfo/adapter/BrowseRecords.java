/*
 * Holds six string values (uid, title, image, creation time, type and unifie_id), each stored
 * exactly as given. Null or empty values pass through unchanged to whatever reads them.
 */
package com.mivatia.model.personinfo.adapter;

public class BrowseRecords {
	private String uid;
	private String title;
	private String image;
	private String create_time;
	/**
	 * type and unifie_id are raw text, and interpreting them is left to the code that reads them.
	 */
	private String type;
	private String unifie_id;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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
}
