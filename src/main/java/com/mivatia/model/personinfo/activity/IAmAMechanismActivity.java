/*
 * Builds the organization account's management screen and sends each tap on it to the matching
 * sub-screen. onCreate binds the views, makes the system bars translucent, then sends two GET
 * requests using the token stored in SharedPreferencesUtil. One request fills the organization's
 * id, name, logo and introduction and writes them to both the views and preferences. The other
 * shows or hides the latest notice line. onClick reads those fields when it opens sub-screens, so
 * taps made before the info request succeeds pass null values in their extras.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import com.mivatia.model.home.activity.MechanismEventsOrderActivity;
import com.mivatia.model.home.activity.MechanismHomeActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.view.dynamicsmore.PublishingDynamicsMoreWindow;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.PayAttentionMoreOptionsDialog;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.VerificationUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IAmAMechanismActivity extends BaseActivity implements View.OnClickListener {
    private ImageView id_iv_back_mechanism_iama;
    private ImageView id_iv_mechanism_avatar_blur;
    private SimpleDraweeView id_sdv_mechanism_avatar_iam;
    private LinearLayout id_ll_mechanism_publishing_dynamics_iam;
    private TextView id_tv_mechanism_name_iam;
    private FrameLayout id_fl_teacher_management_iam;
    private FrameLayout id_fl_official_teacher_management_iam;
    private FrameLayout id_fl_vip_price_iam;
    private FrameLayout id_fl_data_management_iam;
    private FrameLayout id_fl_message_received_iam;
    private FrameLayout id_fl_agency_management_iam;
    private FrameLayout id_fl_marketing_tools_iam;
    private FrameLayout id_fl_more_mechanism_iam;
    private FrameLayout id_fl_mechanism_events_order_iam;
    private TextView id_tv_viewing_organization_iam;
    private TextView id_tv_notice_iam;
    /**
     * Set only by the info request's success callback and read by onClick and showMoreWindow, so
     * it stays null until that response arrives.
     */
    private String mechanisms_id;
    private PublishingDynamicsMoreWindow mMoreWindow;
    private String mechanisms_name;
    private String mechanisms_logo;
    /**
     * Built only when a token is stored; initMechanismsInfo uses it as its signal that no request
     * can be made.
     */
    private Novate novate;
    /**
     * These maps are used only by initMechanismsInfo; parameters is never filled, so the info
     * request carries no query values.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private String introduction;

    /**
     * Views are bound before the requests start because the response callbacks write straight into
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_am_mechanism);
        initView();
        initStatus();
        initMechanismsInfo();
        initNotice();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        id_iv_back_mechanism_iama = (ImageView) findViewById(R.id.id_iv_back_mechanism_iama);
        id_iv_mechanism_avatar_blur = (ImageView) findViewById(R.id.id_iv_mechanism_avatar_blur);
        id_tv_mechanism_name_iam = (TextView) findViewById(R.id.id_tv_mechanism_name_iam);
        id_ll_mechanism_publishing_dynamics_iam = (LinearLayout) findViewById(R.id.id_ll_mechanism_publishing_dynamics_iam);
        id_sdv_mechanism_avatar_iam = (SimpleDraweeView) findViewById(R.id.id_sdv_mechanism_avatar_iam);
        id_fl_teacher_management_iam = (FrameLayout) findViewById(R.id.id_fl_teacher_management_iam);
        id_fl_official_teacher_management_iam = (FrameLayout) findViewById(R.id.id_fl_official_teacher_management_iam);
        id_fl_vip_price_iam = (FrameLayout) findViewById(R.id.id_fl_vip_price_iam);
        id_tv_viewing_organization_iam = (TextView) findViewById(R.id.id_tv_viewing_organization_iam);
        id_fl_data_management_iam = (FrameLayout) findViewById(R.id.id_fl_data_management_iam);
        id_fl_message_received_iam = (FrameLayout) findViewById(R.id.id_fl_message_received_iam);
        id_fl_agency_management_iam = (FrameLayout) findViewById(R.id.id_fl_agency_management_iam);
        id_fl_marketing_tools_iam = (FrameLayout) findViewById(R.id.id_fl_marketing_tools_iam);
        id_tv_notice_iam = (TextView) findViewById(R.id.id_tv_notice_iam);
        id_fl_more_mechanism_iam = (FrameLayout) findViewById(R.id.id_fl_more_mechanism_iam);
        id_fl_mechanism_events_order_iam = (FrameLayout) findViewById(R.id.id_fl_mechanism_events_order_iam);
        // The underline flag is added to the paint's existing flags.
        id_tv_viewing_organization_iam.getPaint().setFlags(id_tv_viewing_organization_iam.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        //添加监听
        id_fl_more_mechanism_iam.setOnClickListener(this);
        id_fl_mechanism_events_order_iam.setOnClickListener(this);
        id_fl_official_teacher_management_iam.setOnClickListener(this);
        id_fl_vip_price_iam.setOnClickListener(this);
        id_tv_viewing_organization_iam.setOnClickListener(this);
        id_fl_data_management_iam.setOnClickListener(this);
        id_fl_message_received_iam.setOnClickListener(this);
        id_iv_back_mechanism_iama.setOnClickListener(this);
        id_ll_mechanism_publishing_dynamics_iam.setOnClickListener(this);
        id_fl_teacher_management_iam.setOnClickListener(this);
        id_tv_notice_iam.setOnClickListener(this);
        id_fl_agency_management_iam.setOnClickListener(this);
        id_fl_marketing_tools_iam.setOnClickListener(this);
    }

    /**
     * 获取用户机构信息
     */
    private void initMechanismsInfo() {
        // The header is put even when the token is empty, but no client is built in that case, so
        // it is never sent.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.demo-app.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        }
        // 未登录时没有可用的请求客户端
        if (novate == null) {
            return;
        }
        // The subscriber is given this activity as its context; the work after the response runs
        // only in onNext or onError.
        novate.get("/v1/ucentor/mechanisms/info", parameters, new BaseSubscriber<ResponseBody>(IAmAMechanismActivity.this) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // A failed request only logs, so the name, avatar and stored preferences keep
                // their previous values.
                LogUtils.e("--  我是机构信息---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is decoded with the platform default charset and read in full
                    // before parsing.
                    String string = new String(responseBody.bytes());
                    LogUtils.e("--  我是机构信息---onNext" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    // "data" is read before the code is checked, so a reply without a "data"
                    // object throws JSONException and lands in the catch block, even when it is
                    // not an error reply.
                    JSONObject object = jsonObject.getJSONObject("data");
                    if (jsonObject.getString("code").equals("200")) {
                        // getString throws if any of the four keys is missing. In that case none
                        // of the later steps run and the fields keep any values already set. For
                        // example, a reply whose "data" lacks "introduction" leaves id, name and
                        // logo assigned but saves nothing to preferences.
                        mechanisms_id = object.getString("shop_id");
                        mechanisms_name = object.getString("shop_name");
                        mechanisms_logo = object.getString("logo");
                        introduction = object.getString("introduction");
                        // The name is stored under two preference entries, and the introduction
                        // under a third, for other screens to read.
                        SharedPreferencesUtil.setMechanismsName(IAmAMechanismActivity.this, mechanisms_name);
                        SharedPreferencesUtil.setShopMechanismsName(IAmAMechanismActivity.this, mechanisms_name);
                        SharedPreferencesUtil.setMechanismsIntroduction(IAmAMechanismActivity.this, introduction);
                        id_sdv_mechanism_avatar_iam.setImageURI(Uri.parse(mechanisms_logo));
                        id_tv_mechanism_name_iam.setText(mechanisms_name);
                        // The same logo URL is loaded twice: sharp into the avatar view, and with
                        // a blur of radius 14 and sampling 3 as the header background.
                        Glide.with(IAmAMechanismActivity.this).load(mechanisms_logo)
                                .dontAnimate()      //不显示gif动画
                                .bitmapTransform(new BlurTransformation(IAmAMechanismActivity.this, 14, 3))
                                .into(id_iv_mechanism_avatar_blur);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取机构系统最新通知
     */
    private void initNotice() {
        // Local maps and a local client shadow the fields, so this request does not share state
        // with the info request.
        Map<String, Object> parameters = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // Without a stored token the method does nothing, and the notice view keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            Novate novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.demo-app.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
            novate.get("/v1/ucentor/messages/msg/3", parameters, new BaseSubscriber<ResponseBody>(IAmAMechanismActivity.this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  最新通知标题---onError" + e);
                    // A failure is only logged; the notice keeps its layout visibility.
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String string = new String(responseBody.bytes());
                        LogUtils.e("--  最新通知标题---onNext" + string);
                        JSONObject jsonObject = new JSONObject(string);
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (jsonObject.getString("code").equals("200")) {
                            String title = object.getString("title");
                            // Three outcomes follow. An empty title hides the notice. The literal
                            // text "null", which getString returns for a JSON null, also hides it.
                            // Any other title is shown with a "通知：" prefix, so a title of "维护"
                            // displays as "通知：维护".
                            if (TextUtils.isEmpty(title)) {
                                id_tv_notice_iam.setVisibility(View.GONE);
                            } else if (!title.equals("null")) {
                                id_tv_notice_iam.setVisibility(View.VISIBLE);
                                id_tv_notice_iam.setText("通知：" + title);
                            } else {
                                id_tv_notice_iam.setVisibility(View.GONE);
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Opens another user's personal home page, passing the given uid as the "uid" extra.
     */
    public void othersHomeJump(String uid) {
        Intent intent = new Intent(this, PersonalHomeActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Every tap goes through this check first. When VerificationUtils.isLogin returns true,
        // the quick login screen opens instead and the tapped action does not run.
        if (VerificationUtils.isLogin(this)) {
            startActivity(new Intent(this, QuickLoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.id_iv_back_mechanism_iama:
                onBackPressed();
                break;
            case R.id.id_ll_mechanism_publishing_dynamics_iam:
                initReleaseDynamic();
                break;
            // This and the other screens below that receive "mechanisms_id" get null if the info
            // request has not yet succeeded.
            case R.id.id_tv_viewing_organization_iam:
                Intent intent = new Intent(this, MechanismHomeActivity.class);
                intent.putExtra("mechanisms_id", mechanisms_id);
                startActivity(intent);
                break;
            case R.id.id_fl_teacher_management_iam:
                Intent intent1 = new Intent(IAmAMechanismActivity.this, MechanismTeacherActivity.class);
                intent1.putExtra("mechanisms_id", mechanisms_id);
                startActivity(intent1);
                break;
            case R.id.id_fl_official_teacher_management_iam:
                Intent intent2 = new Intent(IAmAMechanismActivity.this, MechanismCommodityManagmentsAlreadyShelvesActivity.class);
                intent2.putExtra("mechanisms_id", mechanisms_id);
                startActivity(intent2);
                break;
            case R.id.id_fl_vip_price_iam:
                Intent intent3 = new Intent(IAmAMechanismActivity.this, MechanismVipPriceActivity.class);
                intent3.putExtra("mechanisms_id", mechanisms_id);
                startActivity(intent3);
                break;
            // These two screens are opened with no extras.
            case R.id.id_fl_data_management_iam:
                startActivity(new Intent(IAmAMechanismActivity.this, ManagementDataManagementActivity.class));
                break;
            case R.id.id_fl_message_received_iam:
                startActivity(new Intent(IAmAMechanismActivity.this, MechanismReceivedNewsActivity.class));
                break;
            case R.id.id_tv_notice_iam:
                // The system message screen is given notice_type "3", the same number that ends
                // the path initNotice requests.
                Intent intent6 = new Intent(IAmAMechanismActivity.this, SystemMessageActivity.class);
                intent6.putExtra("notice_type", "3");
                startActivity(intent6);
                break;
            case R.id.id_fl_agency_management_iam:
                // The avatar URL goes under the key "mechanisms_avatar" here, while the marketing
                // tools screen below gets it under "mechanism_logo". Each receiver must read its
                // own key.
                Intent intent7 = new Intent(IAmAMechanismActivity.this, ManagemenAgencyManagementActivity.class);
                intent7.putExtra("mechanisms_id", mechanisms_id);
                intent7.putExtra("mechanisms_name", mechanisms_name);
                intent7.putExtra("mechanisms_avatar", mechanisms_logo);
                startActivity(intent7);
                break;
            case R.id.id_fl_marketing_tools_iam:
                Intent intent8 = new Intent(IAmAMechanismActivity.this, MechanismMarketingToolsActivity.class);
                intent8.putExtra("mechanisms_id", mechanisms_id);
                intent8.putExtra("mechanisms_name", mechanisms_name);
                intent8.putExtra("mechanism_logo", mechanisms_logo);
                // The introduction text is passed under the key "rank".
                intent8.putExtra("rank", introduction);
                startActivity(intent8);
                break;
            case R.id.id_fl_more_mechanism_iam:
                startActivity(new Intent(this, MechanismMoreFeaturesActivity.class));
                break;
            case R.id.id_fl_mechanism_events_order_iam:
                startActivity(new Intent(this, MechanismEventsOrderActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 选择动态发布方式
     */
    private void initReleaseDynamic() {
        // Opens a cancellable bottom sheet that closes on an outside touch and offers two ways to
        // publish. The first shows the publishing window on this screen. The second opens the
        // teacher-column publishing screen with the organization id.
        PayAttentionMoreOptionsDialog dialog = new PayAttentionMoreOptionsDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("只在主页展示", PayAttentionMoreOptionsDialog.SheetItemColor.Black, 14, new PayAttentionMoreOptionsDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        IAmAMechanismActivity.this.showMoreWindow();
                    }
                }).addSheetItem("同时显示在老师栏目下", PayAttentionMoreOptionsDialog.SheetItemColor.Black, 14, new PayAttentionMoreOptionsDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(IAmAMechanismActivity.this, MechanismDynamicTeacherActivity.class);
                        intent.putExtra("mechanisms_id", mechanisms_id);
                        startActivity(intent);
                    }
                });
        dialog.show();
    }

    /**
     * Shows the publishing window anchored to the publish-dynamics row. It is built lazily on the
     * first show, after which init must be called before the first showMoreWindow.
     */
    private void showMoreWindow() {
        if (mMoreWindow == null) {
            // The window is built with the mechanisms_id known at this show; it is kept for later
            // shows only once that id is loaded.
            mMoreWindow = new PublishingDynamicsMoreWindow(this, "", "Mechanism", mechanisms_id);
            mMoreWindow.init();
            mMoreWindow.showMoreWindow(id_ll_mechanism_publishing_dynamics_iam);
            // Dropping the window when the id was still null makes the next tap build a fresh one,
            // which picks up the id once the info request has loaded it.
            if (mechanisms_id == null) {
                mMoreWindow = null;
            }
        } else {
            // A reused window keeps the id it was built with, which is never null because of the
            // reset above.
            mMoreWindow.showMoreWindow(id_ll_mechanism_publishing_dynamics_iam);
        }
    }

    private void initStatus() {
        // The flags exist from API 19 (KITKAT). On older versions the bars stay opaque and the
        // layout starts below them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // These flags let the layout draw behind the status and navigation bars, so the
            // blurred header can reach the top edge of the screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
