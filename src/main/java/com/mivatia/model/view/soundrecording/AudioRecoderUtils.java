/*
 * Records the microphone to AAC in an MPEG-4 file inside a "record" folder on external storage.
 * startRecord sets up and starts a MediaRecorder, then begins a Handler loop that samples
 * amplitude every SPACE ms and reports decibels and elapsed time. stopRecord cancels the loop,
 * finishes the file and reports its path through onStop, or deletes the file if stopping throws.
 * Callbacks run on the looper of the thread that built the object.
 */
package com.mivatia.model.view.soundrecording;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 录音：startRecord开始，stopRecord结束；录音中每100毫秒回调一次分贝和时长
 */
public class AudioRecoderUtils {
    private static final String TAG = "AudioRecoderUtils";
    // 间隔取样时间
    private static final int SPACE = 100;
    /**
     * Divisor for the amplitude; with 1 the ratio is the raw amplitude.
     */
    private static final int BASE = 1;

    private String folderPath;
    private String filePath;
    private MediaRecorder mMediaRecorder;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    /**
     * Created with no looper argument, so the object must be built on a thread that has a Looper.
     */
    private final Handler mHandler = new Handler();

    /**
     * Each run samples once, and updateMicStatus posts this runnable again, which forms the loop.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    public AudioRecoderUtils() {
        folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/record/";
        File path = new File(folderPath);
        if (!path.exists()) {
            // The folder is created once, when the object is built.
            path.mkdirs();
        }
    }

    /**
     * 开始录音，文件名取当前时间
     */
    public void startRecord() {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, start.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The file name is the current time in milliseconds, so each recording gets its own
            // file.
            filePath = folderPath + System.currentTimeMillis() + ".m4a";
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Taken after start() so the reported time counts from the real start of recording.
            startTime = System.currentTimeMillis();
            // The first sample is taken at once; later ones follow every SPACE ms.
            updateMicStatus();
            Log.e(TAG, "startTime" + startTime);
        } catch (IllegalStateException | IOException e) {
            Log.e(TAG, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            // A recorder that failed is released and cleared so the next call builds a fresh one.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 停止录音；没有在录音时什么也不做。录好后回调onStop(文件路径)，录音失败（太短）时删除文件
     */
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        // Sampling stops before the recorder is released.
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        try {
            // stop() throws a RuntimeException when no valid audio was captured, for example right
            // after start.
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onStop(filePath);
            }
        } catch (RuntimeException e) {
            // On that failure the recorder is released, the partial file is deleted and onStop is
            // not called.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        // Cleared after either outcome.
        filePath = "";
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /**
     * 更新麦克状态
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            // getMaxAmplitude returns the peak since the previous call, from 0 to 32767.
            double ratio = (double) mMediaRecorder.getMaxAmplitude() / BASE;
            double db = 0;// 分贝
            if (ratio > 1) {
                // Example: an amplitude of 1000 gives 20 * log10(1000) = 60 dB, and 32767 gives
                // about 90.3 dB; ratios of 1 or less report 0.
                db = 20 * Math.log10(ratio);
            }
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
            }
            // The loop keeps going while a recorder exists and ends once stopRecord cancels it.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    public interface OnAudioStatusUpdateListener {
        /**
         * 录音中...
         *
         * @param db   当前声音分贝
         * @param time 录音时长，毫秒
         */
        void onUpdate(double db, long time);

        /**
         * 停止录音
         *
         * @param filePath 保存路径
         */
        void onStop(String filePath);
    }
}
