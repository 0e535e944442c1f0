/*
 * Builds a teacher-side hub screen. It binds the header and menu views, makes the system bars
 * translucent, shows the stored avatar and nickname over a blurred copy, and fetches the latest
 * notice title for a banner. Every tap first goes through VerificationUtils.isLogin, and a true
 * result opens QuickLoginActivity instead of handling the tap. The publish-dynamics entry shows a
 * popup that is created on first use and kept in mMoreWindow, while the other entries start
 * separate screens.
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
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.personinfo.iamateacher.VIPPriceActivity;
import com.mivatia.model.view.dynamicsmore.PublishingDynamicsMoreWindow;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.VerificationUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IAmATeacherActivity extends BaseActivity implements View.OnClickListener {

    private ImageView id_iv_back_iamateacher;//返回
    private LinearLayout id_ll_publishing_dynamics_iat;//发布动态
    private TextView id_tv_teacher_home_iat;//老师主页

    private FrameLayout id_fl_video_management_iat;//视频管理
    private FrameLayout id_fl_price_setting_iat;//价格设置
    private FrameLayout id_fl_data_management_iat;//数据管理
    private FrameLayout id_fl_marketing_tools_iat;//营销工具
    private FrameLayout id_fl_comments_received_iat;//评论收到
    /**
     * Latest-notice banner. initNotice shows or hides it, and a tap opens the notice list with
     * type "1".
     */
    private TextView id_tv_notice_iat;
    private ImageView id_iv_teacher_avatar_blur;//老师顶部背景
    private SimpleDraweeView id_sdv_teacher_avatar_iat;//老师头像
    private TextView id_tv_teacher_name_iat;//老师名字

    private String avatar;
    private String nickname;
    /**
     * Null until the first publish tap, then reused, so init runs once per activity instance.
     */
    private PublishingDynamicsMoreWindow mMoreWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_am_teacher);
        // Views are bound first, since initData and initNotice write into them.
        initView();//初始化视图
        initStatus();//透明状态栏
        initData();//初始化数据
        initNotice();//获取最新通知
    }

    //初始化视图
    private void initView() {
        // Binds each view from activity_i_am_teacher and registers this activity as listener for
        // all of them except the blur, avatar and name views.
        id_iv_back_iamateacher = (ImageView) findViewById(R.id.id_iv_back_iamateacher);
        id_iv_teacher_avatar_blur = (ImageView) findViewById(R.id.id_iv_teacher_avatar_blur);
        id_tv_teacher_name_iat = (TextView) findViewById(R.id.id_tv_teacher_name_iat);
        id_ll_publishing_dynamics_iat = (LinearLayout) findViewById(R.id.id_ll_publishing_dynamics_iat);
        id_sdv_teacher_avatar_iat = (SimpleDraweeView) findViewById(R.id.id_sdv_teacher_avatar_iat);
        id_tv_teacher_home_iat = (TextView) findViewById(R.id.id_tv_teacher_home_iat);
        id_fl_video_management_iat = (FrameLayout) findViewById(R.id.id_fl_video_management_iat);
        id_fl_price_setting_iat = (FrameLayout) findViewById(R.id.id_fl_price_setting_iat);
        id_fl_data_management_iat = (FrameLayout) findViewById(R.id.id_fl_data_management_iat);
        id_fl_marketing_tools_iat = (FrameLayout) findViewById(R.id.id_fl_marketing_tools_iat);
        id_fl_comments_received_iat = (FrameLayout) findViewById(R.id.id_fl_comments_received_iat);
        id_tv_notice_iat = (TextView) findViewById(R.id.id_tv_notice_iat);
        id_iv_back_iamateacher.setOnClickListener(this);
        id_ll_publishing_dynamics_iat.setOnClickListener(this);
        id_tv_teacher_home_iat.setOnClickListener(this);
        id_fl_video_management_iat.setOnClickListener(this);
        id_fl_price_setting_iat.setOnClickListener(this);
        id_fl_data_management_iat.setOnClickListener(this);
        id_tv_notice_iat.setOnClickListener(this);
        id_fl_marketing_tools_iat.setOnClickListener(this);
        id_fl_comments_received_iat.setOnClickListener(this);
    }

    private void initData() {
        avatar = SharedPreferencesUtil.getAvatar(IAmATeacherActivity.this);
        nickname = SharedPreferencesUtil.getNickname(IAmATeacherActivity.this);
        // The avatar string goes to Fresco as a Uri and to Glide for the blurred background
        // (radius 14, sampling 3).
        id_sdv_teacher_avatar_iat.setImageURI(Uri.parse(avatar));
        id_tv_teacher_name_iat.setText(nickname);
        Glide.with(IAmATeacherActivity.this).load(avatar)
                .dontAnimate()
                .bitmapTransform(new BlurTransformation(IAmATeacherActivity.this, 14, 3))
                .into(id_iv_teacher_avatar_blur);
    }


    //获取最新通知标题
    private void initNotice(){
        // The empty paramMap is both the common parameters and the GET parameters, so no query
        // parameters are sent.
        HashMap<String, Object> paramMap = new HashMap<>();
        Map< String,String> headers=new HashMap<>();
        headers.put("Authorization", SharedPreferencesUtil.getToken(IAmATeacherActivity.this,true));
        // Without a stored token the request is skipped and the banner stays as the layout defines
        // it.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(IAmATeacherActivity.this,true))){
            // Each call builds its own client with caching off and logging on.
            Novate novate = new Novate.Builder(this)
                    .addParameters(paramMap) //公共参数，可以在创建novate的时候配置添加
                    .baseUrl("https://api.study-platform.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
            // Suffix 1 pairs with the notice_type "1" sent when the banner is tapped; the student
            // screen uses 4 for both.
            novate.get("/v1/ucentor/messages/msg/1", paramMap, new BaseSubscriber<ResponseBody>(IAmATeacherActivity.this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    // Errors are only logged, and the banner keeps its state.
                    LogUtils.e("--  最新通知标题---onError"+e);
                }


                @Override
                public void onNext(ResponseBody baseModel) {
                    try {
                        String s = new String(baseModel.bytes());
                        LogUtils.e("--  最新通知标题---onNext"+s);
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing data, code or title key throws JSONException, and the catch
                        // only prints it, so a malformed reply leaves the banner unchanged.
                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        String code = jsonObject.getString("code");
                        // Only code "200" updates the banner; getString also turns a numeric 200
                        // into "200".
                        if (code.equals("200")){
                            String content = dataObject.getString("title");
                            if (TextUtils.isEmpty(content)){
                                id_tv_notice_iat.setVisibility(View.GONE);
                            }else {
                                // JSON null arrives from getString as the text "null" and hides
                                // the banner like an empty title; a title of "Exam week" shows as
                                // 通知：Exam week.
                                if (content.equals("null")){
                                    id_tv_notice_iat.setVisibility(View.GONE);
                                }
                                else {
                                    id_tv_notice_iat.setVisibility(View.VISIBLE);
                                    id_tv_notice_iat.setText("通知："+content);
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

    //他人主页跳转
    public void othersHomeJump(String uid){
        // Passes the uid as the only extra. Within this screen it is called from the teacher-home
        // entry with the user's own stored id.
        Intent intent = new Intent(IAmATeacherActivity.this, PersonalHomeActivity.class);//他人主页
        intent.putExtra("uid",uid);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        //验证是否登录
        if (VerificationUtils.isLogin(IAmATeacherActivity.this)){
            startActivity(new Intent(IAmATeacherActivity.this, QuickLoginActivity.class));
            return ;
        }
        switch (view.getId()){
            case R.id.id_iv_back_iamateacher:
                this.onBackPressed();//系统返回
                break;
                //老师首页
            case R.id.id_tv_teacher_home_iat:
                String uid = SharedPreferencesUtil.getUserId(IAmATeacherActivity.this);
                // With an empty stored user id the tap does nothing.
                if (!TextUtils.isEmpty(uid)){
                    othersHomeJump(uid);
                }
                break;
                //发布动态
            case R.id.id_ll_publishing_dynamics_iat:
                showMoreWindow();
                break;

            //视频管理
            case R.id.id_fl_video_management_iat:

                intent = new Intent(IAmATeacherActivity.this, MyWorksActivity.class);//老师视频作品
                startActivity(intent);
                break;
                //价格设置
            case  R.id.id_fl_price_setting_iat:
                intent=new Intent(IAmATeacherActivity.this, VIPPriceActivity.class);
                startActivity(intent);
                break;
                //数据管理
            case R.id.id_fl_data_management_iat:
                intent=new Intent(IAmATeacherActivity.this, TeacherDataManagementActivity.class);//老师数据管理
                startActivity(intent);
                break;
                //营销工具
            case R.id.id_fl_marketing_tools_iat:
                intent=new Intent(IAmATeacherActivity.this, TeacherMarketingToolsActivity.class);//老师营销工具
                startActivity(intent);
                break;
                //评论收到
            case R.id.id_fl_comments_received_iat:
                intent=new Intent(IAmATeacherActivity.this, TeacherReceivedNewsActivity.class);//老师收到的消息
                startActivity(intent);
                break;
            case R.id.id_tv_notice_iat://最新通知
                intent=new Intent(IAmATeacherActivity.this, SystemMessageActivity.class);
                intent.putExtra("notice_type","1");
                startActivity(intent);
                break;

        }
    }

    /**
     * On first use the window is constructed and init is called once, then shown; later taps show
     * the stored instance again. Both paths pass the publish view.
     */
    private void showMoreWindow(){
        if (mMoreWindow==null) {
            mMoreWindow = new PublishingDynamicsMoreWindow(IAmATeacherActivity.this, "", "0", "");
            mMoreWindow.init();
            mMoreWindow.showMoreWindow(id_ll_publishing_dynamics_iat);
        }else {
            mMoreWindow.showMoreWindow(id_ll_publishing_dynamics_iat);
        }
    }

    /**
     * On API 19 and above both the status and navigation bars become translucent so content can
     * extend behind them; below that the window is left unchanged.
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
