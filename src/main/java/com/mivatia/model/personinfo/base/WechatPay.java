/*
 * Carries eight text values that are set and read as a group, with no computation inside the
 * class. sign is stored as given and is never recomputed when other fields change.
 */
package com.mivatia.model.personinfo.base;

public class WechatPay {
	private String order_sn;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String packaged;
	private String noncestr;
	/**
	 * timestamp is a string, so numeric comparison or arithmetic needs Long.parseLong, which
	 * throws NumberFormatException on null or non-digit text.
	 */
	private String timestamp;
	private String sign;

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getPackaged() {
		return packaged;
	}

	public void setPackaged(String packaged) {
		this.packaged = packaged;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
