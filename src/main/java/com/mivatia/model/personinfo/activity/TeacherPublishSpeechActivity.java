/*
 * Lets a teacher hold the record image to capture a voice clip, play it back, re-record it and
 * publish it by uploading the file to Qiniu storage. The hint label's text is the state that the
 * touch listener, the recorder's stop callback and cancelRecord share, and it decides whether a
 * press records, plays, pauses or resumes. The touch listener is attached only once storage and
 * audio permissions are both granted. Publishing first asks the server for an upload token through
 * ServiceRequest, whose reply arrives in onSuccess, which then starts the Qiniu upload with the
 * clip's metadata as x: parameters; the completion handler reports the outcome.
 */
package com.mivatia.model.personinfo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.soundrecording.AudioPlayerUtil;
import com.mivatia.model.view.soundrecording.AudioRecoderUtils;
import com.mivatia.model.view.soundrecording.TimeUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 老师发布语音
 */
public class TeacherPublishSpeechActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    /**
     * Ties requestPermissions to onRequestPermissionsResult, which ignores results carrying any
     * other request code.
     */
    static final int VOICE_REQUEST_CODE = 66;


    private TextView id_tv_cancel_tps,//取消
            id_tv_recording_hint,//录音提示
            id_tv_publish_tps,//发布
            id_tv_rerecord_tps,//重录
            id_tv_recording_time,//录音时间
            id_tv_speech_time_tps;//语音时间
    private FrameLayout id_fl_progress_speech;
    private View id_view_background_tps;
    private ImageView id_iv_recording_voice;

    private Context context;
    private AudioRecoderUtils mAudioRecoderUtils;
    /**
     * Set by the recorder's onStop callback; cancelRecord clears it to an empty string, and while
     * it is null or empty the publish click and the play branch both do nothing.
     */
    private String mFilePath;

    private AudioPlayerUtil player;
    private FrameLayout id_fl_speech;

    /**
     * Exists only while a clip is playing and is replaced by each playback; every path that stops
     * using it cancels it and sets it to null, so later checks can tell no timer is running.
     */
    private Timer timer;
    private static final int COMPLETED = 0;
    /**
     * The progress bar's own layout params, changed in place and then reapplied with
     * setLayoutParams so the new width takes effect.
     */
    private FrameLayout.LayoutParams params;

    private Intent intent;
    private String mMechanismType;//用哪个 默认修改是哪个
    private String mMechanismId;//机构id
    private String mTeacherIds;//老师ID
    /**
     * Whole seconds of the latest recording, updated on every recorder tick and later sent as
     * x:duration.
     */
    private int duration;//秒




    private UploadManager uploadManager = new UploadManager(com.mivatia.xutils.HttpUtils.uploadConfiguration());

    /**
     * Both filled from the token response in onSuccess just before the upload starts.
     */
    private String token;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_publish_speech);

        // initView must run first because it sets context, which dp2px and requestPermissions rely
        // on.
        initView();
        initData();

    }

    private void initData() {
        intent = getIntent();
        mMechanismType = intent.getStringExtra("mechanism_type");
        mMechanismId = intent.getStringExtra("mechanism_id");
        mTeacherIds = intent.getStringExtra("teacher_ids");
    }

    private void initView() {
        context = TeacherPublishSpeechActivity.this;

        id_tv_recording_time = findViewById(R.id.id_tv_recording_time);
        id_tv_recording_hint = findViewById(R.id.id_tv_recording_hint);
        id_iv_recording_voice = findViewById(R.id.id_iv_recording_voice);
        id_view_background_tps = findViewById(R.id.id_view_background_tps);
        id_tv_rerecord_tps = findViewById(R.id.id_tv_rerecord_tps);
        id_fl_speech = findViewById(R.id.id_fl_speech);
        id_fl_progress_speech = findViewById(R.id.id_fl_progress_speech);
        id_tv_speech_time_tps = findViewById(R.id.id_tv_speech_time_tps);
        id_tv_cancel_tps = findViewById(R.id.id_tv_cancel_tps);
        id_tv_publish_tps = findViewById(R.id.id_tv_publish_tps);

        id_tv_cancel_tps.setOnClickListener(this);
        id_tv_publish_tps.setOnClickListener(this);
        id_tv_rerecord_tps.setOnClickListener(this);

        mAudioRecoderUtils = new AudioRecoderUtils();

        //设置进度条初始宽度
        params = (FrameLayout.LayoutParams) id_fl_progress_speech.getLayoutParams(); //取控件当前的布局参数
        // Baseline bar width of 100 dp, restored by cancelRecord.
        params.width = dp2px(100);
        LogUtils.e("SPEECH", "dp2px------" + dp2px(100));
        id_fl_progress_speech.setLayoutParams(params); //使设置好的布局参数应用到控件


        //录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            //录音中....db为声音分贝，time为录音时长
            @Override
            public void onUpdate(double db, long time) {
                id_tv_recording_time.setText(TimeUtils.long2String(time));
                id_tv_speech_time_tps.setText(TimeUtils.long2StringYinhao(time));
                // The millisecond count is cast to int before the integer division, so 2750 ms
                // gives 2 seconds.
                duration = (int) time / 1000;
                LogUtils.e("SPEECH", "duration------" + duration);
                // The bar grows one pixel per recorded second past the baseline: at density 2.0
                // the baseline is 200 px, and after 30 seconds the width is 230 px.
                params.width = dp2px(100) + duration;
                id_fl_progress_speech.setLayoutParams(params); //使设置好的布局参数应用到控件
            }

            //录音结束，filePath为保存路径
            @Override
            public void onStop(String filePath) {
                LogUtils.e("SPEECH", "录音保存在：" + filePath);
                mFilePath = filePath;
                id_tv_rerecord_tps.setVisibility(View.VISIBLE);
                // This hint text is what routes the next press into the playback branch of the
                // touch listener instead of a new recording.
                id_tv_recording_hint.setText("点击播放");
                id_iv_recording_voice.setImageResource(R.drawable.teacher_play_voice_icon);
                id_view_background_tps.setVisibility(View.GONE);
                // Blue marks publish as usable; cancelRecord turns it grey again.
                id_tv_publish_tps.setTextColor(getResources().getColor(R.color.blue1));

            }
        });

        //动态申请权限
        requestPermissions();


    }

    private int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 100 dp at density 2.625 is
        // 262.5, plus 0.5 gives 263.
        return (int) (dpValue * scale + 0.5f);
    }

    //权限请求
    private void requestPermissions() {
        // Both permissions are required. Until both are granted, startListener never runs and the
        // record button ignores touches.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startListener();
        } else {
            // The cast holds because context is this activity, set in initView.
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            }, VOICE_REQUEST_CODE);
        }
    }

    //监听权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == VOICE_REQUEST_CODE) {
            // Indices follow the order of the requested array, 0 for storage and 1 for audio; the
            // length check covers an interrupted request, which delivers empty arrays.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startListener();
            } else {
                // Permission Denied
                Toast.makeText(context, "已拒绝权限！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void startListener() {
        id_iv_recording_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only press and release are handled; other actions fall through, but returning
                // true still claims the whole gesture.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Text "tap to play" means a finished clip exists, "playing" means a press
                        // pauses, "continue playing" means a press resumes, and any other text
                        // starts a recording.
                        if (id_tv_recording_hint.getText().equals("点击播放")) {
                            if (!TextUtils.isEmpty(mFilePath)) {
                                // One player is reused; stopping it first makes a second tap
                                // restart playback from the beginning.
                                if (player == null) {
                                    player = new AudioPlayerUtil();
                                } else {
                                    player.stop();
                                }
                                id_tv_recording_hint.setText("正在播放");
                                id_iv_recording_voice.setImageResource(R.drawable.teacher_stop_voice_icon);
                                // The polling timer starts before playback so the position label
                                // updates from the first 100 ms.
                                timer();
                                player.start(mFilePath, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        if (timer != null) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                        id_tv_recording_hint.setText("点击播放");
                                        id_iv_recording_voice.setImageResource(R.drawable.teacher_play_voice_icon);
                                    }
                                });
                            }
                        } else if (id_tv_recording_hint.getText().equals("正在播放")) {
                            id_tv_recording_hint.setText("继续播放");
                            id_iv_recording_voice.setImageResource(R.drawable.teacher_play_voice_icon);
                            // Pauses only when playback is actually running, so a press after
                            // playback has just ended leaves the player alone.
                            if (player.isPlaying()) {
                                player.pause();
                            }
                        } else if (id_tv_recording_hint.getText().equals("继续播放")) {
                            id_tv_recording_hint.setText("正在播放");
                            id_iv_recording_voice.setImageResource(R.drawable.teacher_stop_voice_icon);
                            // The no-argument start resumes the paused clip instead of reloading
                            // the file.
                            player.start();
                        } else {
                            // Covers the initial long-press text and the hint left by a release;
                            // any timer left from a previous playback is cancelled before
                            // recording begins.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            id_tv_recording_hint.setText("松手结束录音");
                            id_iv_recording_voice.setImageResource(R.drawable.teacher_recording_voice_icon);
                            id_view_background_tps.setVisibility(View.VISIBLE);
                            id_fl_speech.setVisibility(View.VISIBLE);
                            mAudioRecoderUtils.startRecord();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Every release calls stopRecord, including taps that only played or
                        // paused; a real recording then ends in onStop, which stores the path.
                        mAudioRecoderUtils.stopRecord();
                        break;
                }
                // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
                return true;
            }
        });
    }

    /**
     * 定时器
     */
    private void timer() {
        timer = new Timer();
        // No initial delay and a 100 ms period.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's own thread, where views must not be touched, so it
                // only posts a message for the handler.
                Message message = new Message();
                message.what = COMPLETED;
                handler.sendMessage(message);
            }
        }, 0, 100);//毫秒
    }

    /**
     * Created during field initialisation on the main thread, so it is bound to that looper and
     * may update the label with the player's current position.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COMPLETED) {
                id_tv_speech_time_tps.setText(TimeUtils.long2StringYinhao(player.getMusicCurrentPosition()));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player and timer here stops the handler from receiving more ticks once the
        // activity is gone.
        if (player != null) {
            player.stop();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_tv_cancel_tps://取消
                onBackPressed();
                break;
            case R.id.id_tv_publish_tps://发布
                // Publishing does nothing until a recording has finished and set the path.
                if (!TextUtils.isEmpty(mFilePath)) {
                    uploadSpeech();
                }
                break;
            case R.id.id_tv_rerecord_tps://重录
                // Playback pauses while the confirm dialog is open; the hint text is left
                // unchanged.
                if (player != null && player.isPlaying()) {
                    player.pause();
                }
                rerecordDialog();
                break;
        }
    }

    public void uploadSpeech() {
        // With no network it shows an error toast and returns before the progress dialog appears.
        if (!NetStatusUtil.getStatus(TeacherPublishSpeechActivity.this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        } else {
            // The dialog stays up until upCompletionHandler dismisses it.
            ProgressDialog.getInstance().show(this, "上传中");

            //请求token
            Map<String, String> map = new HashMap<>();
            map.put("device", "android");
            // The action tag lets onSuccess tell this reply apart, and the activity is passed as
            // the callback receiver.
            ServiceRequest request = new ServiceRequest(TeacherPublishSpeechActivity.this, RequestPath.Action.POST_QI_NIU_TOKEN, "http://api.app.example/v2/ucentor/uploads/token/4", getApplicationContext());
            request.sendPost(true, map);

        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String data) {
        switch (action) {
            case POST_QI_NIU_TOKEN:
                try {
                    LogUtils.e("json -----"+data);
                    // Expects a body of the form {"data":{"token":...,"filename":...}}; the
                    // filename becomes both the storage key and x:res.
                    JSONObject jsondata = new JSONObject(data).getJSONObject("data");
                    token = jsondata.getString("token");
                    key = jsondata.getString("filename");

                    File file = new File(mFilePath);
                    // The user's session token from preferences travels with the file as x:tid.
                    String serviceToken = SharedPreferencesUtil.getToken(getApplicationContext(), false);
                    String mDuration = String.valueOf(duration);

                    // This local map shadows the layout-params field of the same name; its x: keys
                    // are Qiniu custom variables stored with the upload.
                    Map<String, String> params = new HashMap<>();
                    params.put("x:uid", mTeacherIds);
                    params.put("x:type", "2");
                    params.put("x:res", key);
                    params.put("x:tid", serviceToken);
                    params.put("x:duration", mDuration);
                    // Mechanism type "0" sends shop id "0"; any other type sends the mechanism id
                    // passed in the intent.
                    if (mMechanismType.equals("0")) {
                        params.put("x:shop_id", "0");
                    } else {
                        params.put("x:shop_id", mMechanismId);
                    }

                    upload(file, key, token, params);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    @Override
    public void onError(RequestPath.Action action, String data) {

    }


    /**
     * Only logs progress; the UI shows nothing beyond the progress dialog.
     */
    private UpProgressHandler upProgressHandlernew = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            LogUtils.e("qiniu    upProgressHandlernew", key + ": " + percent);
        }
    };

    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
            LogUtils.e("UpCompletionHandler   qiniu", key + ",\r\n " + respInfo + ",\r\n " + jsonData);
            // A null response or a non-OK status counts as failure and replaces the dialog with an
            // error message.
            if (respInfo == null || !respInfo.isOK()) {
                ToastUtil.showCustomToast(TeacherPublishSpeechActivity.this, "发布失败", getResources().getColor(R.color.toast_color_error));
                ProgressDialog.getInstance().dismissError("发布失败");
                return;
            }
            ToastUtil.showCustomToast(TeacherPublishSpeechActivity.this, "发布成功", getResources().getColor(R.color.toast_color_correct));
            ProgressDialog.getInstance().dismissSuccess(TeacherPublishSpeechActivity.this, "上传成功", 1);
        }
    };


    //重录框
    public void rerecordDialog() {
        // The grey first item serves only as a warning that the clip will be deleted; its click
        // listener does nothing.
        final ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("重录将会删除刚才的语音，确定重录么", ActionSheetDialog.SheetItemColor.Grey, 13,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                    }
                });
        // Only the red item confirms and runs cancelRecord.
        dialog.addSheetItem("重录", ActionSheetDialog.SheetItemColor.Red, 20, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                cancelRecord();
            }
        }).show();
    }

    public void cancelRecord() {
        // Uses mFilePath before it is cleared further down, so the saved file can be deleted.
        File file = new File(mFilePath);
        if (file.exists()) {
            file.delete();
        }
        ToastUtil.showCustomToast(this, "删除成功", getResources().getColor(R.color.toast_color_correct));
        id_tv_rerecord_tps.setVisibility(View.GONE);
        // This text matches none of the playback states, so the next press starts a new recording.
        id_tv_recording_hint.setText("长按开始录音");
        id_iv_recording_voice.setImageResource(R.drawable.teacher_recording_voice_icon);
        id_view_background_tps.setVisibility(View.GONE);
        id_fl_speech.setVisibility(View.GONE);

        // Resets the bar to the same baseline width that initView sets.
        params.width = dp2px(100);
        id_fl_progress_speech.setLayoutParams(params); //使设置好的布局参数应用到控件

        id_tv_recording_time.setText("00:00");//录音时间
        id_tv_publish_tps.setTextColor(getResources().getColor(R.color.gray07));
        // Clearing the path makes publish and the play branch ignore presses until a new recording
        // finishes.
        mFilePath = "";
        if (player != null) {
            player.stop();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    public void upload(File file, String key, String upToken, Map<String, String> mapMarkPic) {
        LogUtils.e("log", "图片上传");
        // The options carry the x: metadata map, the MIME type, CRC checking turned off, the
        // progress handler and no cancellation signal; the result goes to upCompletionHandler.
        uploadManager.put(file, key, upToken, upCompletionHandler, new UploadOptions(mapMarkPic, "Audio/MP3", false, upProgressHandlernew, null));
    }

}
