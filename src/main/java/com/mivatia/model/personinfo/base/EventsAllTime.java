/*
 * Holds one event entry's time range, stage, counts and city as text; nothing here checks that
 * start_time comes before end_time or that apply_num stays within num.
 */
package com.mivatia.model.personinfo.base;

public class EventsAllTime {
	/**
	 * Both times are plain Strings, so a range check needs parsing; raw text comparison only
	 * orders correctly when both share one fixed-width format.
	 */
	private String start_time;
	private String end_time;
	private String stage;
	private String id;
	private String apply_num;
	private String num;
	private String city;

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApply_num() {
		return apply_num;
	}

	public void setApply_num(String apply_num) {
		this.apply_num = apply_num;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
