/*
 * Holds one entry with title, num, rest_num, sell_num, create_time, card_id, id, teacher_id and
 * teacher_name, all strings.
 */
package com.mivatia.model.home.base;

public class PurchasePresent {
	private String title;
	/**
	 * num, rest_num and sell_num are all text, and nothing here keeps them consistent with each
	 * other. Any arithmetic between them needs parsing and null checks by the caller.
	 */
	private String num;
	private String rest_num;
	private String create_time;
	private String card_id;
	private String sell_num;
	private String id;
	/**
	 * teacher_id and teacher_name have setters only, so they cannot be read back through this
	 * class.
	 */
	private String teacher_id;
	private String teacher_name;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getRest_num() {
		return rest_num;
	}

	public void setRest_num(String rest_num) {
		this.rest_num = rest_num;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getSell_num() {
		return sell_num;
	}

	public void setSell_num(String sell_num) {
		this.sell_num = sell_num;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}
}
