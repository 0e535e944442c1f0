// Stand-in for the UMeng share SDK (not served here): the sign-in settings the app hands to UMShareAPI.
package com.umeng.socialize;

public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    /**
     * true asks for a fresh authorization on every user-info request.
     */
    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
        this.needAuthOnGetUserInfo = needAuth;
    }
}
