/*
 * Holds one entry's text fields with a checked flag; a new instance starts with checked false and
 * every String null until its setter runs.
 */
package com.mivatia.model.personinfo.base;

public class AddPurchasePresent {
	/**
	 * A primitive flag cannot be null; setChecked overwrites it, so repeated calls keep only the
	 * last value passed.
	 */
	private boolean checked;
	private String num;
	private String activity_id;
	private String title;
	private String type;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
