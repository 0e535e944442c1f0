/*
 * Holds four string values (content, type, name and choice) with a plain getter and setter for
 * each. Nothing is checked or converted, so any of them may be null until it is set.
 */
package com.mivatia.model.home.base;

public class Template {
	private String content;
	private String type;
	private String name;
	private String choice;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChoice() {
		return choice;
	}

	public void setChoice(String choice) {
		this.choice = choice;
	}
}
