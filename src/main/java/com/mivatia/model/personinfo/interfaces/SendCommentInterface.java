package com.mivatia.model.personinfo.interfaces;

import android.widget.ImageView;
import android.widget.TextView;

import com.mivatia.model.personinfo.base.SetCommentItem;

/**
 * Callbacks from rows of sent comments. addFollow also gets the follow views so the implementer
 * can update them.
 */
public interface SendCommentInterface {
    /**
     * @param setCommentItem 评论对象
     * @param followButton 关注按钮
     * @param followText 关注
     */
    void addFollow(SetCommentItem setCommentItem,ImageView followButton,TextView followText );
    /**
     * @param uid 用户uid
     */
    void goChat(String uid);

    void goDetail(String uid);
}
