package com.mivatia.utils.video.system;

import android.media.PlaybackParams;
import android.os.Build;

import cn.jzvd.JZMediaSystem;

/**
 * The media engine JzvdStd plays through (XLZVideoDetailActivity passes this class to setUp). It
 * is jiaozi's android.media.MediaPlayer engine plus a playback speed, which jiaozi's own engine
 * does not offer.
 */
public class JZMediaExo extends JZMediaSystem {

    /**
     * Sets the speed of the current media, e.g. 1.5f. MediaPlayer has speeds only from Android 6.0
     * (API 23) on; below that the speed stays at 1. On a prepared player a speed change also
     * starts playback, and each new media starts at speed 1 (JzvdStd sets its speed again whenever
     * playback starts).
     */
    public void setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            params.setSpeed(speed);
            mediaPlayer.setPlaybackParams(params);
        }
    }
}
