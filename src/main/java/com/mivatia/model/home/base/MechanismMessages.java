/*
 * Holds one message record with plain getters and setters: the id, type, content, creation time
 * and price as Strings, and the unread count as an int. Unlike the channel classes it does not
 * extend EntityBase or implement Serializable.
 */
package com.mivatia.model.home.base;

public class MechanismMessages {
    private String information_id,information_type, content,created_at,price;
    /**
     * Because this is a primitive int it reads as 0 until it is set, while the String fields read
     * as null.
     */
    private int unread_count;

    public String getInformation_id() {
        return information_id;
    }

    public void setInformation_id(String information_id) {
        this.information_id = information_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInformation_type() {
        return information_type;
    }

    public void setInformation_type(String information_type) {
        this.information_type = information_type;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
