/*
 * Holds eight text values for one entry, stored exactly as set with no conversions.
 */
package com.mivatia.model.personinfo.base;

public class WalletDetailsEnitiy {
	/**
	 * price is text, and its sign and format are not checked; type does not alter it either.
	 * Arithmetic on it needs a parse, which throws on null or non-numeric input.
	 */
	private String price;
	private String detail_title;
	private String type;
	private String remark;
	private String create_time;
	private String id;
	private String uid;
	private String order_sn;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDetail_title() {
		return detail_title;
	}

	public void setDetail_title(String detail_title) {
		this.detail_title = detail_title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
}
