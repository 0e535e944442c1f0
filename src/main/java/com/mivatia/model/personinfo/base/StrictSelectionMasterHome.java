/*
 * Holds one entry as fifteen plain String fields. Each field has a getter and setter that store or
 * return the value unchanged, with no validation or conversion. Being Serializable, whole
 * instances can be passed where Java serialization is used, and any field never set reads as null.
 */
package com.mivatia.model.personinfo.base;

import java.io.Serializable;

/**
 * 精选里面大师主页实体类
 */

public class StrictSelectionMasterHome implements Serializable {
    /**
     * Every value here is a String, including the two counts and the love flag. An unset field
     * stays null, so code that adds or sorts the counts must parse them first, and
     * Integer.parseInt throws on a null or non-numeric value.
     */
    private String shop_id,mechanism_id,master_name,master_avatar,master_id,comment_id,title,content,author_id,add_time,cover
            ,digg_count,teacher_name,comment_count,is_love;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getMechanism_id() {
        return mechanism_id;
    }

    public void setMechanism_id(String mechanism_id) {
        this.mechanism_id = mechanism_id;
    }

    /**
     * The accessors are not in the same order as the field list. Each pair still reads and writes
     * only its own same-named field, so reordering or adding pairs cannot change another field's
     * value.
     */
    public String getMaster_id() {
        return master_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    public String getMaster_avatar() {
        return master_avatar;
    }

    public void setMaster_avatar(String master_avatar) {
        this.master_avatar = master_avatar;
    }

    public String getMaster_name() {
        return master_name;
    }

    public void setMaster_name(String master_name) {
        this.master_name = master_name;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(String digg_count) {
        this.digg_count = digg_count;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * is_love is kept as text exactly as set, and nothing here maps it to a boolean. Callers must
     * compare it as a string, and null means it was never set.
     */
    public String getIs_love() {
        return is_love;
    }

    public void setIs_love(String is_love) {
        this.is_love = is_love;
    }
}
