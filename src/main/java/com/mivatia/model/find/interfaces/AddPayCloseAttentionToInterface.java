/*
 * Declares the callback used to follow a given user.
 */
package com.mivatia.model.find.interfaces;

import com.mivatia.model.personinfo.base.UserInfoEntity;

public interface AddPayCloseAttentionToInterface {
    //关注某用户
    void AddPayCloseAttentionTo(UserInfoEntity user);
}
