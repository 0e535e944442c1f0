/*
 * Holds one gold coin detail entry: a creation time, a detail type, a mission type and an amount,
 * all kept as strings with no parsing or checks.
 */
package com.mivatia.model.personinfo.base;

public class GoldCoinDetail {
    private String create_time;
    private String detail_type;
    private String mission_type;
    /**
     * Amount as text. Convert it before summing entries, since joining "5" and "10" as strings
     * gives "510".
     */
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDetail_type() {
        return detail_type;
    }

    public void setDetail_type(String detail_type) {
        this.detail_type = detail_type;
    }

    public String getMission_type() {
        return mission_type;
    }

    public void setMission_type(String mission_type) {
        this.mission_type = mission_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
