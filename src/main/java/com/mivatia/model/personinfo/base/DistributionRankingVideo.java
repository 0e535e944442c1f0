/*
 * Holds one ranked entry: an int share_user_type beside String counts, ids, title and cover, each
 * stored as passed in.
 */
package com.mivatia.model.personinfo.base;

public class DistributionRankingVideo {
	/**
	 * An unset value reads as 0, which cannot be told apart from an explicit
	 * setShare_user_type(0).
	 */
	private int share_user_type;
	/**
	 * share_count and sum are text, so ranking by them needs parsing; compared as raw Strings,
	 * "10" orders before "9".
	 */
	private String share_count;
	private String share_uid;
	private String title;
	private String cover;
	private String author_id;
	private String sum;

	public int getShare_user_type() {
		return share_user_type;
	}

	public void setShare_user_type(int share_user_type) {
		this.share_user_type = share_user_type;
	}

	public String getShare_count() {
		return share_count;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	public void setShare_uid(String share_uid) {
		this.share_uid = share_uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}
}
