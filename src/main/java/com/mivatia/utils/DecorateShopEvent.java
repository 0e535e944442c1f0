/*
 * Carries three strings, a logo, a unifie_id and a name, all set in the constructor and read
 * through matching getters with no checks on their values.
 */
package com.mivatia.utils;

/**
 * 小店装修：选中的自定义内容（图片、id、名称）
 */
public class DecorateShopEvent {

    private String logo;
    private String unifie_id;
    private String name;

    public DecorateShopEvent(String logo, String unifie_id, String name) {
        this.logo = logo;
        this.unifie_id = unifie_id;
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUnifie_id() {
        return unifie_id;
    }

    public String getName() {
        return name;
    }
}
