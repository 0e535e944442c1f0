package com.mivatia.model.personinfo.interfaces;

import com.mivatia.model.personinfo.base.GetCommentItem;

/**
 * Callbacks from rows of received comments. Each uid argument is the other user's ID.
 */
public interface ReceiveCommentInterface {
    /**
     * @param getCommentItem 评论对象
     */
    void addFollow(GetCommentItem getCommentItem );
    /**
     * 去聊天 页面
     * @param  uid 用户ID
     */
    void goChat(String uid);
    /**
     * 个人主页
     * @param uid 用户ID
     */
    void goDetail(String uid);
}
