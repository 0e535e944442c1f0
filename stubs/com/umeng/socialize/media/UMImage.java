// Stand-in for the UMeng share SDK (not served here): an image to share, given as a url, a resource or bytes.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private String url;
    private int resId;
    private byte[] bytes;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public String toString() {
        if (url != null) {
            return url;
        }
        if (bytes != null) {
            return "image[" + bytes.length + " bytes]";
        }
        return "image[res " + resId + "]";
    }
}
