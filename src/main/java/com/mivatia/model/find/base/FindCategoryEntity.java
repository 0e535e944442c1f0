/*
 * Category holding id, name and thumbnail strings, exposed through getters only.
 */
package com.mivatia.model.find.base;

public class FindCategoryEntity {
	private String id;
	private String name;
	private String thumb;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getThumb() {
		return thumb;
	}
}
