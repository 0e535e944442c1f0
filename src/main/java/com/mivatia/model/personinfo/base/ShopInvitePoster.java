/*
 * Holds four text values: id, images, less_images and share_data. images and less_images are each
 * a single String, so nothing here splits or counts their entries.
 */
package com.mivatia.model.personinfo.base;

public class ShopInvitePoster {
	private String id;
	private String images;
	private String less_images;
	private String share_data;

	public void setId(String id) {
		this.id = id;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getLess_images() {
		return less_images;
	}

	public void setLess_images(String less_images) {
		this.less_images = less_images;
	}

	public String getShare_data() {
		return share_data;
	}

	public void setShare_data(String share_data) {
		this.share_data = share_data;
	}
}
