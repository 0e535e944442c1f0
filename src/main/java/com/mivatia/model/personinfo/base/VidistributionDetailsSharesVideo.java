/*
 * Carries one share record pairing an author with a member in sixteen String fields, with plain
 * getters and setters and no validation or conversion. Serializable lets whole instances travel
 * through Java serialization. Unlike the member-and-teacher record beside it, only the member side
 * has a rank field here. title and cover describe the record itself rather than either person.
 */
package com.mivatia.model.personinfo.base;

import java.io.Serializable;

/**
 * 作者分成。分享著作
 */

public class VidistributionDetailsSharesVideo implements Serializable {
    /**
     * Everything is text, price and share_fee included. An unset field reads null, and any sum or
     * comparison of amounts needs parsing first, which throws on null or non-numeric input.
     */
    private String author_avatar,author_easemob_name,author_id,author_mobile,author_nickname,cover,member_avatar
            ,member_easemob_name,member_id,member_mobile,member_nickname,price,share_fee,share_time,title,member_rank;

    public String getMember_rank() {
        return member_rank;
    }

    public void setMember_rank(String member_rank) {
        this.member_rank = member_rank;
    }

    /**
     * The author fields mirror the member fields name for name (avatar, easemob name, id, mobile,
     * nickname). The prefix alone keeps the two people apart, so a setter called on the wrong side
     * goes unnoticed.
     */
    public String getAuthor_avatar() {
        return author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public String getAuthor_easemob_name() {
        return author_easemob_name;
    }

    public void setAuthor_easemob_name(String author_easemob_name) {
        this.author_easemob_name = author_easemob_name;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getAuthor_mobile() {
        return author_mobile;
    }

    public void setAuthor_mobile(String author_mobile) {
        this.author_mobile = author_mobile;
    }

    public String getAuthor_nickname() {
        return author_nickname;
    }

    public void setAuthor_nickname(String author_nickname) {
        this.author_nickname = author_nickname;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getMember_easemob_name() {
        return member_easemob_name;
    }

    public void setMember_easemob_name(String member_easemob_name) {
        this.member_easemob_name = member_easemob_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShare_fee() {
        return share_fee;
    }

    public void setShare_fee(String share_fee) {
        this.share_fee = share_fee;
    }

    public String getShare_time() {
        return share_time;
    }

    public void setShare_time(String share_time) {
        this.share_time = share_time;
    }

    /**
     * title is returned exactly as last set, or null if never set. Nothing trims or limits its
     * length.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
