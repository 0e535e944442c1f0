// Stand-in for the UMeng share SDK (not served here). Sign-in requests answer as a device without the
// platform's app does: not signed in, reported to the listener's onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /**
     * Asks the platform's app to sign the user in and return the profile. No such app can be
     * reached from here, so the user stays signed out.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, new Throwable("no " + platform + " app on this device, not signed in"));
    }

    /**
     * Results of the platform apps' screens come back here. None is ever started from this
     * stand-in, so no result belongs to it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Drops what an activity set up for its requests. Requests end as soon as they are made here,
     * so none is left to drop.
     */
    public void release() {
    }
}
