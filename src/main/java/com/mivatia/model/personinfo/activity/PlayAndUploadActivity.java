/*
 * Shows and stores two playback settings: which of three mutually exclusive autoplay modes is
 * chosen, and whether uploading is switched on. onCreate loads both stored values before initView,
 * so the widgets start in their saved state. Tapping a mode icon sets playSet, then initPlaySte
 * redraws all three icons and writes the value back to storage. The upload switch saves each
 * change as soon as it happens, so the screen has no separate save step.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.UISwitchButton;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

//播放视频设置和上传视频设置
public class PlayAndUploadActivity extends BaseActivity implements View.OnClickListener {

    //播放视频
    private ImageView iv_No_play;
    private ImageView iv_Always_play;
    private ImageView iv_WIFI_play;

    private Context mContext;
    /**
     * Holds one of "iv_WIFI_play", "iv_No_play" or "iv_Always_play", matching the case labels in
     * initPlaySte and the strings onClick assigns; it is also the value kept in storage.
     */
    private String playSet;

    private boolean checkBox_isChecked;

    //上传开关
    private UISwitchButton usb_mp_on;
    private ImageButton ib_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_and_upload);
        //获取有没上传的设置真\假
        mContext = getApplicationContext();
        // Both values must be read before initView runs, because initView applies them to the
        // widgets straight away.
        checkBox_isChecked = SharedPreferencesUtil.getUploadSet(mContext);
        playSet = SharedPreferencesUtil.getPlaySet(mContext);
        initView();
    }

    public void initView() {

        usb_mp_on = (UISwitchButton) findViewById(R.id.usb_mp_on);
        // The saved state is applied before the change listener is attached further down, so
        // restoring it does not trigger a write back to storage.
        usb_mp_on.setChecked(checkBox_isChecked);
        iv_WIFI_play = (ImageView) findViewById(R.id.iv_WIFI_play);
        iv_No_play = (ImageView) findViewById(R.id.iv_No_play);
        iv_Always_play = (ImageView) findViewById(R.id.iv_Always_play);
        ib_back = (ImageButton) findViewById(R.id.ib_back);

        iv_Always_play.setOnClickListener(this);
        iv_No_play.setOnClickListener(this);
        iv_WIFI_play.setOnClickListener(this);
        ib_back.setOnClickListener(this);

            //把SharedPreferences 存入进来的数据 反显出来
        initPlaySte();

        usb_mp_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.e("isChecked  = " + isChecked);
                // Every toggle is saved at once, so leaving the screen by any route keeps the last
                // state.
                SharedPreferencesUtil.setUploadSet(mContext, isChecked);
            }
        });
    }

    /**
     * 播放视频设置反显    从 SharedPreferences拿到设置的数据，反显出来
     */
    public void initPlaySte() {
        // playSet must not be null, because a switch on a null String throws NullPointerException.
        // A value matching none of the cases leaves the icons as the layout set them, but it is
        // still written back.
        switch (playSet) {
            case "iv_WIFI_play":
                iv_WIFI_play.setImageResource(R.drawable.selected_cc);
                iv_No_play.setImageResource(R.drawable.unchecked_cc);
                iv_Always_play.setImageResource(R.drawable.unchecked_cc);
                break;
            case "iv_No_play":
                iv_WIFI_play.setImageResource(R.drawable.unchecked_cc);
                iv_No_play.setImageResource(R.drawable.selected_cc);
                iv_Always_play.setImageResource(R.drawable.unchecked_cc);
                break;
            case "iv_Always_play":
                iv_WIFI_play.setImageResource(R.drawable.unchecked_cc);
                iv_No_play.setImageResource(R.drawable.unchecked_cc);
                iv_Always_play.setImageResource(R.drawable.selected_cc);
                break;
        }
        // Saving here, on every call, means onClick needs no save of its own; at startup it only
        // rewrites the value just loaded.
        SharedPreferencesUtil.setPlaySet(mContext, this.playSet);
    }

    //设置监听器
    @Override
    public void onClick(View v) {
        // Each mode tap stores the string for that mode and redraws, so exactly one icon shows as
        // selected.
        switch (v.getId()) {
            case R.id.iv_WIFI_play:
                playSet = "iv_WIFI_play";
                initPlaySte();
                break;
            case R.id.iv_No_play:
                playSet = "iv_No_play";
                initPlaySte();
                break;
            case R.id.iv_Always_play:
                playSet = "iv_Always_play";
                initPlaySte();
                break;
            case R.id.ib_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
