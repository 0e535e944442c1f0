/*
 * Carries the text fields of one bank card record; setters store each argument without checks and
 * getters return the same reference. Every field is a String, so ids and digits keep leading zeros
 * and any formatting exactly as supplied, and nothing is parsed here.
 */
package com.mivatia.model.personinfo.base;

public class BankCardList {
	private String id;
	private String real_name;
	/**
	 * Kept as a String rather than a number, so leading zeros survive and a long run of digits
	 * cannot overflow a numeric type.
	 */
	private String bank_card;
	private String bank_address;
	private String bank_id;
	private String bank_name;
	private String bank_thumb;
	private String uid;
	private String create_time;
	private String bank;
	private String bank_type;
	private String bank_code;
	private String is_person;
	/**
	 * name and thumb sit beside bank_name and bank_thumb as separate fields; setting one pair does
	 * not fill the other, so a reader must use the pair that was actually set.
	 */
	private String name;
	private String thumb;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getBank_card() {
		return bank_card;
	}

	public void setBank_card(String bank_card) {
		this.bank_card = bank_card;
	}

	public String getBank_address() {
		return bank_address;
	}

	public void setBank_address(String bank_address) {
		this.bank_address = bank_address;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_thumb() {
		return bank_thumb;
	}

	public void setBank_thumb(String bank_thumb) {
		this.bank_thumb = bank_thumb;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setBank_type(String bank_type) {
		this.bank_type = bank_type;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public void setIs_person(String is_person) {
		this.is_person = is_person;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
