/*
 * Carries the data for a comment update: a type string, a list of DynamicComment, two int
 * positions, a sonCount and the current_content text. All of them are set in one constructor and
 * read through getters.
 */
package com.mivatia.utils;

import com.mivatia.model.home.base.DynamicComment;

import java.util.List;

/**
 * 动态评论：type 0 新增评论，1 回复评论
 */
public class DynamicCommentEvent {

    private String type;
    /**
     * The list is stored as given, not copied, so changes the sender makes later show through
     * getDynamicCommentList.
     */
    private List<DynamicComment> dynamicCommentList;
    private int pos;
    private int pos2;
    private int sonCount;
    private String current_content;

    public DynamicCommentEvent(String type, List<DynamicComment> dynamicCommentList, int pos, int pos2, int sonCount, String current_content) {
        this.type = type;
        this.dynamicCommentList = dynamicCommentList;
        this.pos = pos;
        this.pos2 = pos2;
        this.sonCount = sonCount;
        this.current_content = current_content;
    }

    public String getType() {
        return type;
    }

    public List<DynamicComment> getDynamicCommentList() {
        return dynamicCommentList;
    }

    public int getPos() {
        return pos;
    }

    public int getPos2() {
        return pos2;
    }

    public int getSonCount() {
        return sonCount;
    }

    public String getCurrent_content() {
        return current_content;
    }
}
