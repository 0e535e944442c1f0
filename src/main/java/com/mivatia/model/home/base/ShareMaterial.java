/*
 * Holds id, uid, type and content strings. Only content has a getter, so the other three can be
 * set but not read back here.
 */
package com.mivatia.model.home.base;

public class ShareMaterial {
	private String id;
	private String uid;
	private String type;
	private String content;

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
