/*
 * Builds a student-side hub screen. It makes the system bars translucent, binds the header and
 * menu views, shows the stored avatar and nickname, and fetches the latest notice title for a
 * banner. The activity is the one click listener for every tappable view, and a switch on the view
 * id opens the matching screen. The notice request runs only when a stored token exists, and its
 * callback writes to the banner view, so the views must be bound before initNotice runs.
 */
package com.mivatia.model.personinfo.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.classification.IWantToPunchActivity;
import com.mivatia.model.home.activity.ParticipateEventsActivity;
import com.mivatia.model.home.activity.VideoLabelActivity;
import com.mivatia.model.personinfo.iamastudent.PurchaseVIPActivity;
import com.mivatia.model.personinfo.iamastudent.PurchaseVideoActivity;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IAmAStudentActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout id_ll_strict_selections_ias;
    private FrameLayout id_fl_purchase_of_vip_iat;
    private FrameLayout id_fl_buy_video_iat;
    private FrameLayout id_fl_exchange_video_iat;
    private FrameLayout id_fl_participate_events_iat;
    private FrameLayout id_fl_my_collection_iat;
    private FrameLayout id_fl_viewing_history_iat;
    private FrameLayout id_fl_message_received_iat;
    private FrameLayout id_fl_want_to_punch_iat;
    private ImageView id_iv_back_iama_student;
    private TextView id_tv_notice_ias;
    private ImageView id_iv_student_avatar_blur;
    private SimpleDraweeView id_sdv_student_avatar_ias;
    private TextView id_tv_student_name_ias;

    /**
     * Filled once in initData from SharedPreferencesUtil. The same avatar string drives both the
     * sharp avatar and the blurred background.
     */
    private String avatar;
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iam_a_student);
        initStatus();
        // initGetView must run before initData and initNotice, because both write to view fields
        // it assigns; called earlier, those fields would still be null.
        initGetView();
        initData();
        initNotice();
    }

    /**
     * Looks up each view in activity_iam_a_student and makes this activity the click listener of
     * every menu entry, the back arrow and the notice banner; the avatar, blur and name views get
     * no listener.
     */
    private void initGetView() {
        id_iv_back_iama_student = (ImageView) findViewById(R.id.id_iv_back_iama_student);
        id_iv_student_avatar_blur = (ImageView) findViewById(R.id.id_iv_student_avatar_blur);
        id_tv_student_name_ias = (TextView) findViewById(R.id.id_tv_student_name_ias);
        id_ll_strict_selections_ias = (LinearLayout) findViewById(R.id.id_ll_strict_selections_ias);
        id_sdv_student_avatar_ias = (SimpleDraweeView) findViewById(R.id.id_sdv_student_avatar_ias);
        id_fl_purchase_of_vip_iat = (FrameLayout) findViewById(R.id.id_fl_purchase_of_vip_iat);
        id_fl_buy_video_iat = (FrameLayout) findViewById(R.id.id_fl_buy_video_iat);
        id_fl_exchange_video_iat = (FrameLayout) findViewById(R.id.id_fl_exchange_video_iat);
        id_fl_participate_events_iat = (FrameLayout) findViewById(R.id.id_fl_participate_events_iat);
        id_fl_my_collection_iat = (FrameLayout) findViewById(R.id.id_fl_my_collection_iat);
        id_fl_viewing_history_iat = (FrameLayout) findViewById(R.id.id_fl_viewing_history_iat);
        id_fl_message_received_iat = (FrameLayout) findViewById(R.id.id_fl_message_received_iat);
        id_fl_want_to_punch_iat = (FrameLayout) findViewById(R.id.id_fl_want_to_punch_iat);
        id_tv_notice_ias = (TextView) findViewById(R.id.id_tv_notice_ias);
        id_ll_strict_selections_ias.setOnClickListener(this);
        id_fl_purchase_of_vip_iat.setOnClickListener(this);
        id_fl_buy_video_iat.setOnClickListener(this);
        id_fl_exchange_video_iat.setOnClickListener(this);
        id_fl_participate_events_iat.setOnClickListener(this);
        id_fl_my_collection_iat.setOnClickListener(this);
        id_fl_viewing_history_iat.setOnClickListener(this);
        id_fl_message_received_iat.setOnClickListener(this);
        id_fl_want_to_punch_iat.setOnClickListener(this);
        id_iv_back_iama_student.setOnClickListener(this);
        id_tv_notice_ias.setOnClickListener(this);
    }

    private void initData() {
        avatar = SharedPreferencesUtil.getAvatar(IAmAStudentActivity.this);
        nickname = SharedPreferencesUtil.getNickname(IAmAStudentActivity.this);
        // Fresco gets the avatar as a parsed Uri, while Glide loads the same string into the
        // background with a BlurTransformation (radius 14, sampling 3); dontAnimate skips Glide's
        // crossfade.
        id_sdv_student_avatar_ias.setImageURI(Uri.parse(avatar));
        id_tv_student_name_ias.setText(nickname);
        Glide.with(IAmAStudentActivity.this).load(avatar)
                .dontAnimate()
                .bitmapTransform(new BlurTransformation(IAmAStudentActivity.this, 14, 3))
                .into(id_iv_student_avatar_blur);
    }


    //获取最新通知标题
    private void initNotice(){
        // paramMap stays empty, and it serves as both the builder's common parameters and the GET
        // parameters, so no query parameters are sent.
        HashMap<String, Object> paramMap = new HashMap<>();
        Map< String,String> headers=new HashMap<>();
        headers.put("Authorization", SharedPreferencesUtil.getToken(IAmAStudentActivity.this,true));
        // The token is read once for the header and again for this guard; with an empty token no
        // request is made, and the banner keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(IAmAStudentActivity.this,true))){
            // A new Novate client is built for this one call, with caching off and request logging
            // on.
            Novate novate = new Novate.Builder(this)
                    .addParameters(paramMap) //公共参数，可以在创建novate的时候配置添加
                    .baseUrl("https://api.study-platform.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
            novate.get("/v1/ucentor/messages/msg/4", paramMap, new BaseSubscriber<ResponseBody>(IAmAStudentActivity.this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    // A failed request is only logged, and the banner is left as it was.
                    LogUtils.e("--  最新通知标题---onError"+e);
                }


                @Override
                public void onNext(ResponseBody baseModel) {
                    try {
                        String s = new String(baseModel.bytes());
                        LogUtils.e("--  最新通知标题---onNext"+s);
                        JSONObject jsonObject = new JSONObject(s);
                        // The throwing getters are used for data, code and title, so a reply
                        // missing any of them lands in the JSONException catch, which only prints
                        // the trace and leaves the banner unchanged.
                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        String code = jsonObject.getString("code");
                        // getString turns a numeric 200 into "200", so either form passes; any
                        // other code leaves the banner untouched.
                        if (code.equals("200")){
                            String content = dataObject.getString("title");
                            if (TextUtils.isEmpty(content)){
                                id_tv_notice_ias.setVisibility(View.GONE);
                            }else {
                                // getString returns a JSON null title as the text "null", so it is
                                // hidden like an empty one; a title of "Exam week" shows as
                                // 通知：Exam week.
                                if (content.equals("null")){
                                    id_tv_notice_ias.setVisibility(View.GONE);
                                }
                                else {
                                    id_tv_notice_ias.setVisibility(View.VISIBLE);
                                    id_tv_notice_ias.setText("通知："+content);
                                }
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.id_ll_strict_selections_ias:

                // Two stored flags choose the target. With isBuy "0" the introduction opens with
                // no extra; otherwise, with firstTimeMaster "0", it opens with type
                // FirstTimeMaster; otherwise StrictSelectionMasterActivity opens. For example,
                // isBuy "1" and firstTimeMaster "1" reach the master screen. Both results are
                // dereferenced by equals.
                if(SharedPreferencesUtil.getIsBuy(IAmAStudentActivity.this).equals("0")){//点击去购买
                    intent=new Intent(IAmAStudentActivity.this, StrictSelectionMasterIntroduceActivity.class);
                    startActivity(intent);
                }else if(SharedPreferencesUtil.getFirstTimeMaster(IAmAStudentActivity.this).equals("0")){//点击查看，去看简介
                    intent=new Intent(IAmAStudentActivity.this, StrictSelectionMasterIntroduceActivity.class);
                    intent.putExtra("type","FirstTimeMaster");
                    startActivity(intent);
                }else{//主页面
                    intent=new Intent(IAmAStudentActivity.this, StrictSelectionMasterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.id_iv_back_iama_student:
                this.onBackPressed();//返回上一页
                break;
            case R.id.id_fl_purchase_of_vip_iat://会员服务
                intent=new Intent(IAmAStudentActivity.this, PurchaseVIPActivity.class);
                startActivity(intent);
                break;
            case R.id.id_fl_buy_video_iat://购买视频
                intent=new Intent(IAmAStudentActivity.this, PurchaseVideoActivity.class);
                startActivity(intent);
                break;
            case R.id.id_fl_exchange_video_iat://兑换视频
                intent=new Intent(IAmAStudentActivity.this, ExchangeVideoActivity.class);
                startActivity(intent);
                break;
            case R.id.id_fl_participate_events_iat://参与活动
                intent=new Intent(IAmAStudentActivity.this, ParticipateEventsActivity.class);
                startActivity(intent);
                break;
            case R.id.id_fl_my_collection_iat://我的收藏
                // Collection and history both open VideoLabelActivity and differ only in the
                // label_context title and the type value; tag_id is an empty string in both.
                intent=new Intent(IAmAStudentActivity.this, VideoLabelActivity.class);
                intent.putExtra("label_context","收藏");
                intent.putExtra("type","collection");
                intent.putExtra("tag_id","");
                startActivity(intent);
                break;
            case R.id.id_fl_viewing_history_iat://观看历史
                intent=new Intent(IAmAStudentActivity.this, VideoLabelActivity.class);
                intent.putExtra("label_context","观看历史");
                intent.putExtra("type","history");
                intent.putExtra("tag_id","");
                startActivity(intent);
                break;
            case R.id.id_fl_message_received_iat://消息接收
                intent=new Intent(IAmAStudentActivity.this, StudentMessageReceivedActivity.class);
                startActivity(intent);
                break;
                //我要打卡
            case R.id.id_fl_want_to_punch_iat:
                startActivity(new Intent(IAmAStudentActivity.this, IWantToPunchActivity.class));
                break;
            case R.id.id_tv_notice_ias://最新通知
                intent=new Intent(IAmAStudentActivity.this, SystemMessageActivity.class);
                // "4" is the same suffix initNotice used to fetch the banner title, so the opened
                // list and the banner use the same value.
                intent.putExtra("notice_type","4");
                startActivity(intent);
                break;
        }
    }

    /**
     * On API 19 and above both the status bar and the navigation bar become translucent, so the
     * layout can draw beneath them; older versions keep the default bars.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initStatus() {
        // 透明状态栏，会覆盖掉状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
