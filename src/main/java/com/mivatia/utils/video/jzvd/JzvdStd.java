package com.mivatia.utils.video.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivatia.utils.NextVideoEvent;
import com.mivatia.utils.video.system.JZMediaExo;

import org.greenrobot.eventbus.EventBus;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * The video/audio player of XLZVideoDetailActivity, on jiaozi's standard player. Beyond it:
 * setUp with a media engine class, a playback speed (setSpeeding, with resolveTypeUI giving the
 * next speed of the speed button), an outside SeekBar with time labels for the audio mode
 * (initSeekBar), seeking to a position (setSeekToing), and a NextVideoEvent when a video has
 * played to its end, so the screen can load the next one. The statics the screen uses
 * (releaseAllVideos, goOnPlayOnPause/Resume, backPress, SAVE_PROGRESS, the orientations) are
 * jiaozi's.
 */
public class JzvdStd extends JZVideoPlayerStandard {

    // 当前倍速，每个播放器自己记住，每次开始/继续播放时设置到播放引擎
    private float mSpeed = 1.0f;
    // 音频模式下界面上的进度条和时间
    private SeekBar mAudioSeekBar;
    private TextView mAudioTime, mAudioTotal;
    private boolean mAudioTracking;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets up url with the given title, screen (0 = normal) and media engine class. Each call
     * starts over: if this player holds the playing media it is released first, so the new url
     * never opens jiaozi's tiny window and the player is back in the normal state, ready for
     * startVideo. The engine is replaced only when it is not already of that class, because
     * jiaozi releases the old one asynchronously through the engine then in place.
     */
    public void setUp(String url, String title, int screen, Class mediaInterfaceClass) {
        if (isCurrentJZVD()) {
            releaseAllVideos();
        }
        if (!mediaInterfaceClass.isInstance(JZMediaManager.instance().jzMediaInterface)) {
            try {
                setMediaInterface((JZMediaInterface) mediaInterfaceClass.newInstance());
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        setUp(url, screen, title);
    }

    /**
     * 倍速切换顺序：1.0 → 1.25 → 1.5 → 2.0 → 1.0，返回当前倍速的下一个
     */
    public static float resolveTypeUI(float speed) {
        if (speed == 1.0f) {
            return 1.25f;
        }
        if (speed == 1.25f) {
            return 1.5f;
        }
        if (speed == 1.5f) {
            return 2.0f;
        }
        return 1.0f;
    }

    /**
     * Remembers the speed and sets it on the engine right away while playing. Otherwise it is set
     * when playback starts or resumes (onStatePlaying): on a prepared MediaPlayer a speed change
     * also starts playback, so a paused video is not touched.
     */
    public void setSpeeding(float speed) {
        mSpeed = speed;
        if (currentState == CURRENT_STATE_PLAYING) {
            applySpeed();
        }
    }

    private void applySpeed() {
        JZMediaInterface mediaInterface = JZMediaManager.instance().jzMediaInterface;
        // jiaozi's own engine, used when setUp was never given JZMediaExo, has no speed.
        if (mediaInterface instanceof JZMediaExo) {
            ((JZMediaExo) mediaInterface).setSpeed(mSpeed);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        applySpeed();
    }

    /**
     * jiaozi's full screen is a new player of this class that takes over the playing media. It
     * starts with speed 1 and sets it while taking over, so it is given this player's speed.
     */
    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        ((JzvdStd) JZVideoPlayerManager.getSecondFloor()).setSpeeding(mSpeed);
    }

    /**
     * Binds the audio mode's SeekBar (0..100) and its played/total time labels to this player:
     * they follow the playback progress, and letting go of the bar seeks there while the media is
     * playing or paused.
     */
    public void initSeekBar(SeekBar seekBar, TextView musicTime, TextView musicTotal) {
        mAudioSeekBar = seekBar;
        mAudioTime = musicTime;
        mAudioTotal = musicTotal;
        mAudioSeekBar.setMax(100);
        mAudioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mAudioTime.setText(JZUtils.stringForTime(progress * getDuration() / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mAudioTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mAudioTracking = false;
                if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                    JZMediaManager.seekTo(seekBar.getProgress() * getDuration() / 100);
                }
            }
        });
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        // Same rules as jiaozi's own bar: no update while the user drags it, and a 0 progress or
        // position is not shown.
        if (mAudioSeekBar != null) {
            if (!mAudioTracking && progress != 0) {
                mAudioSeekBar.setProgress(progress);
            }
            if (position != 0) {
                mAudioTime.setText(JZUtils.stringForTime(position));
            }
            mAudioTotal.setText(JZUtils.stringForTime(duration));
        }
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        if (mAudioSeekBar != null) {
            mAudioSeekBar.setProgress(0);
            mAudioTime.setText(JZUtils.stringForTime(0));
            mAudioTotal.setText(JZUtils.stringForTime(0));
        }
    }

    /**
     * Seeks to position (ms) when the media is playing or paused; before that, the position is
     * kept and applied once the media is prepared.
     */
    public void setSeekToing(long position) {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            JZMediaManager.seekTo(position);
        } else {
            seekToInAdvance = position;
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // 播放完成，通知详情页自动播放下一个
        EventBus.getDefault().post(new NextVideoEvent("onAutoCompletion"));
    }
}
