/*
 * Describes one event or competition order under an organization: the order's id, an activity id,
 * the title, two thumbnails, city, type, stage, sign-up count, start and end times, and an expiry
 * flag. All fields are strings with plain accessors, so any date comparison or count arithmetic
 * has to parse them first.
 */
package com.mivatia.model.personinfo.base;

/**
 * 机构下的赛事活动订单
 *
 */
public class MechanismEventsOrder {
    /**
     * id and activity_id are independent fields, and nothing here ties one to the other.
     */
    private String id;
    private String title;
    private String thumb;
    /**
     * Times are kept as raw strings in whatever format they were received. Nothing here parses or
     * orders them.
     */
    private String end_time;
    private String apply_num;
    private String activity_type;
    private String city;
    /**
     * ver_thumb is a second image field next to thumb, and the class does not choose between them.
     */
    private String ver_thumb;
    private String stage;
    private String activity_id;
    private String start_time;
    /**
     * is_expire is a String, not a boolean. Callers compare it with equals, and null means it was
     * never set.
     */
    private String is_expire;

    public String getIs_expire() {
        return is_expire;
    }

    public void setIs_expire(String is_expire) {
        this.is_expire = is_expire;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getApply_num() {
        return apply_num;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVer_thumb() {
        return ver_thumb;
    }

    public void setVer_thumb(String ver_thumb) {
        this.ver_thumb = ver_thumb;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }
}
