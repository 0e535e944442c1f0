/*
 * Holds one selectable mechanism entry: id, mechanism_name and member_num as text, plus two flags
 * that start false.
 */
package com.mivatia.model.personinfo.base;

import java.io.Serializable;

/**
 * Serializable: the selected list goes to MechanismInformationGroupActivity as an Intent extra.
 */
public class MechanismAgentNmae implements Serializable {
	/**
	 * Each of the five fields is a String or a boolean, both of which serialize directly, so no
	 * field needs special handling.
	 */
	private String id;
	private String mechanism_name;
	private String member_num;
	/**
	 * setChecked overwrites the flag, so toggling means reading isChecked first and passing the
	 * negation.
	 */
	private boolean checked;
	private boolean show;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMechanism_name() {
		return mechanism_name;
	}

	public void setMechanism_name(String mechanism_name) {
		this.mechanism_name = mechanism_name;
	}

	public String getMember_num() {
		return member_num;
	}

	public void setMember_num(String member_num) {
		this.member_num = member_num;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isShow() {
		return show;
	}
}
