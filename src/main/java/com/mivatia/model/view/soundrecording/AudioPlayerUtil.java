/*
 * Plays audio through one MediaPlayer that start(url) creates when it is null and stop() releases.
 * start(url) resets the player, sets the source and prepares asynchronously, and playback begins
 * in the prepared callback. start() and pause() only act while a player exists. A failure while
 * setting up is reported to the caller through the completion listener.
 */
package com.mivatia.model.view.soundrecording;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放：一个MediaPlayer，stop后再start(url)会重新创建
 */
public class AudioPlayerUtil {
    private MediaPlayer mediaPlayer;

    /**
     * 从头播放url（网络地址或本地路径），准备好后自动开始；播放完回调listener
     */
    public void start(String url, MediaPlayer.OnCompletionListener listener) {
        // The player is reused between plays; it is null only before the first play and after
        // stop().
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            // reset returns the player to the idle state so a new data source can be set after any
            // earlier playback.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Returns at once; playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // Setup failures are reported as completion so the caller can restore its UI; the
                // player passed in may be in an error state.
                listener.onCompletion(mediaPlayer);
            }
        }
    }

    /**
     * 暂停后继续播放
     */
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        // Pausing is only done while playing, so a call in any other state is skipped.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 停止并释放，下次需要start(url)
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so the next start(url) builds a new player; start() and pause() do nothing
            // until then.
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 当前播放位置，毫秒
     */
    public long getMusicCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        // The position in milliseconds, as an int widened to long.
        return mediaPlayer.getCurrentPosition();
    }
}
