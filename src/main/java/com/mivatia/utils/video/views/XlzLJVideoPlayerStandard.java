package com.mivatia.utils.video.views;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The app's full-screen player for dynamics and teacher videos: callers open it with
 * JZVideoPlayer.startFullscreen(context, XlzLJVideoPlayerStandard.class, url, title), which builds
 * it through the one-argument constructor. It plays with jiaozi's standard controls.
 */
public class XlzLJVideoPlayerStandard extends JZVideoPlayerStandard {

    public XlzLJVideoPlayerStandard(Context context) {
        super(context);
    }

    public XlzLJVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
