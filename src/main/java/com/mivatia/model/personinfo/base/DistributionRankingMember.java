/*
 * Carries one row of the member distribution ranking: who shared (id, avatar, nickname, mobile and
 * one more name field), how many distributions they made and what they earned.
 * DistributionRankingMemberHolder reads the avatar, nickname, count, sum_price and share_user_type
 * to draw a row, and share_uid to open the member's home page.
 */
package com.mivatia.model.personinfo.base;

/**
 * 会员排行
 *
 */
public class DistributionRankingMember {
    /**
     * Distribution count as text. The holder shows it unchanged.
     */
    private String count;
    private String share_uid;
    private String share_user_avatar;
    /**
     * share_user_easemob_name and share_user_mobile are held here but not read by the ranking
     * holder.
     */
    private String share_user_easemob_name;
    private String share_user_mobile;
    private String share_user_nickname;
    private String sum_price;
    /**
     * Whatever its name says, the holder reads this int as a zero-based rank: 0 to 2 show a medal
     * and anything larger hides it. An unset field defaults to 0 and so shows the first medal.
     */
    private int share_user_type; //排名

    public int getShare_user_type() {
        return share_user_type;
    }

    public void setShare_user_type(int share_user_type) {
        this.share_user_type = share_user_type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getShare_uid() {
        return share_uid;
    }

    public void setShare_uid(String share_uid) {
        this.share_uid = share_uid;
    }

    public String getShare_user_avatar() {
        return share_user_avatar;
    }

    public void setShare_user_avatar(String share_user_avatar) {
        this.share_user_avatar = share_user_avatar;
    }

    public String getShare_user_easemob_name() {
        return share_user_easemob_name;
    }

    public void setShare_user_easemob_name(String share_user_easemob_name) {
        this.share_user_easemob_name = share_user_easemob_name;
    }

    public String getShare_user_mobile() {
        return share_user_mobile;
    }

    public void setShare_user_mobile(String share_user_mobile) {
        this.share_user_mobile = share_user_mobile;
    }

    public String getShare_user_nickname() {
        return share_user_nickname;
    }

    public void setShare_user_nickname(String share_user_nickname) {
        this.share_user_nickname = share_user_nickname;
    }

    public String getSum_price() {
        return sum_price;
    }

    public void setSum_price(String sum_price) {
        this.sum_price = sum_price;
    }
}
