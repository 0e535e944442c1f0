/*
 * Carries one share record pairing a member with a teacher in sixteen String fields, with plain
 * getters and setters and no logic. Instances are built field by field and can travel through Java
 * serialization. The member and teacher sides have matching fields (avatar, easemob name, id,
 * mobile, nickname, rank) told apart only by prefix. A swapped setter call therefore mixes the two
 * people without any error.
 */
package com.mivatia.model.personinfo.base;

import java.io.Serializable;

/**
 * 会员分成。他的分享
 */
public class VidistributionDetailsSharesVIP implements Serializable {
    /**
     * Money values and the period are text, not numbers. Any arithmetic on price or share_fee
     * needs parsing first, and that parsing throws on a null from an unset field or on a
     * non-numeric string.
     */
    private String member_avatar,member_easemob_name,member_mobile,member_nickname,member_id,period,price,share_fee,share_time,
        teacher_avatar,teacher_mobile,teacher_nickname, teacher_easemob_name,teacher_id,member_rank,teacher_rank;

    /**
     * The two rank accessors are ordinary getter and setter pairs, declared first. member_rank and
     * teacher_rank are independent, and neither is derived from or checked against the other.
     */
    public String getMember_rank() {
        return member_rank;
    }

    public void setMember_rank(String member_rank) {
        this.member_rank = member_rank;
    }

    public String getTeacher_rank() {
        return teacher_rank;
    }

    public void setTeacher_rank(String teacher_rank) {
        this.teacher_rank = teacher_rank;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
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

    /**
     * share_time is stored exactly as given, with no format check. Comparing two records by time
     * only works if both strings use the same textual format.
     */
    public String getShare_time() {
        return share_time;
    }

    public void setShare_time(String share_time) {
        this.share_time = share_time;
    }

    public String getTeacher_avatar() {
        return teacher_avatar;
    }

    public void setTeacher_avatar(String teacher_avatar) {
        this.teacher_avatar = teacher_avatar;
    }

    public String getTeacher_easemob_name() {
        return teacher_easemob_name;
    }

    public void setTeacher_easemob_name(String teacher_easemob_name) {
        this.teacher_easemob_name = teacher_easemob_name;
    }

    public String getTeacher_mobile() {
        return teacher_mobile;
    }

    public void setTeacher_mobile(String teacher_mobile) {
        this.teacher_mobile = teacher_mobile;
    }

    public String getTeacher_nickname() {
        return teacher_nickname;
    }

    public void setTeacher_nickname(String teacher_nickname) {
        this.teacher_nickname = teacher_nickname;
    }
}
