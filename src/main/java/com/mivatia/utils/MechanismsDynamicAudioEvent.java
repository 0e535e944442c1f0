/*
 * Bundles an audio URL, the ImageView tied to it and an int action code into one event object; all
 * three are assigned only by the constructor and read back through getters.
 */
package com.mivatia.utils;

import android.widget.ImageView;

/**
 * 机构动态语音播放：type 0 播放，1 停止
 */
public class MechanismsDynamicAudioEvent {

    private String audio_url;
    private ImageView imageview;
    private int type;

    public MechanismsDynamicAudioEvent(String audio_url, ImageView imageview, int type) {
        this.audio_url = audio_url;
        this.imageview = imageview;
        this.type = type;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public ImageView getImageview() {
        return imageview;
    }

    public int getType() {
        return type;
    }
}
