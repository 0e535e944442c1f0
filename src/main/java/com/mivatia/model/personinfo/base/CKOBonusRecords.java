/*
 * Holds a price, a remark and a create_time as text, each set and read unchanged; price is a
 * String, so any sum or comparison needs the caller to parse it first.
 */
package com.mivatia.model.personinfo.base;

public class CKOBonusRecords {
	private String price;
	private String remark;
	private String create_time;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
