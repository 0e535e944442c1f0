/*
 * Holds four text values: nickName, mobile, true_name and type. nickName is camelCase while the
 * others use underscores, so name-based mapping must match each spelling exactly.
 */
package com.mivatia.model.personinfo.base;

public class StudentExcel {
	private String nickName;
	private String mobile;
	private String true_name;
	private String type;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
