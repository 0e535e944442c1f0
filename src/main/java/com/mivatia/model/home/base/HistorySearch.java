package com.mivatia.model.home.base;

import com.mivatia.base.EntityBase;
import com.mivatia.xutils.db.annotation.Table;

/**
 * One search word, kept in the local database with DbUtils; EntityBase gives it the row id.
 */
@Table(name = "HistorySearch")
public class HistorySearch extends EntityBase {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
