/*
 * Carries statistics for one item: its id, name, two channel ids, tags, payment and access values,
 * cover and file URLs, and play, good, bad, comment, forword, collect and money counts. Every
 * field is a String with a plain getter and setter, and nothing here parses, validates or derives
 * a value.
 */
package com.mivatia.model.personinfo.base;

public class JlzStatistics  {
    /**
     * Counts are strings. Parse them before doing arithmetic, since "3" + "4" joins to "34" rather
     * than giving 7.
     */
    private String collect_num;
    private String id;
    private String name;
    private String channel_id;
    /**
     * channel_second_id is a separate id stored alongside channel_id, and nothing here checks that
     * the two agree.
     */
    private String channel_second_id;
    private String tags;
    /**
     * payment and is_access are text values whose allowed contents are not checked here. Compare
     * them with equals, and treat null as never set.
     */
    private String payment;
    private String cover;
    private String file_url;
    private String play_num;
    private String good_num;
    private String bad_num;
    private String comment_num;
    /**
     * The spelling forword_num is used as it stands by its getter and setter pair.
     */
    private String forword_num;
    private String money_num;
    private String is_access;

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_second_id() {
        return channel_second_id;
    }

    public void setChannel_second_id(String channel_second_id) {
        this.channel_second_id = channel_second_id;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getGood_num() {
        return good_num;
    }

    public void setGood_num(String good_num) {
        this.good_num = good_num;
    }

    public String getBad_num() {
        return bad_num;
    }

    public void setBad_num(String bad_num) {
        this.bad_num = bad_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getForword_num() {
        return forword_num;
    }

    public void setForword_num(String forword_num) {
        this.forword_num = forword_num;
    }

    public String getMoney_num() {
        return money_num;
    }

    public void setMoney_num(String money_num) {
        this.money_num = money_num;
    }

    public String getIs_access() {
        return is_access;
    }

    public void setIs_access(String is_access) {
        this.is_access = is_access;
    }
}
