/*
 * Holds three text values, images, id and pattern, and does no parsing of pattern or images.
 */
package com.mivatia.model.personinfo.base;

public class ShopMultiCommodityPoster {
	private String images;
	private String id;
	private String pattern;

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
