/*
 * Carries three String values for one bank entry; each setter stores its argument unchanged, so
 * null or empty text is kept and returned as given by the matching getter.
 */
package com.mivatia.model.personinfo.base;

public class Bank {
	private String name;
	private String id;
	private String thumb;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
