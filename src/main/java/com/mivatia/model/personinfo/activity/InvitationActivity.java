/*
 * Shows the user's invitation totals and lets them share two invite links, one for teachers and
 * one for opening a shop. onCreate starts two independent requests. initUcentorInvite goes through
 * ServiceRequest, and its reply fills the totals label in onSuccess. initUcentorShops uses a
 * Novate client and stores invite_code from its reply. onClick builds a share URL and calls
 * setShareContent to fill web, sinaUrl and sinaCover, then hands those fields to ShareDialog, so
 * setShareContent must run before each dialog is built.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请有奖
 */
public class InvitationActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton iv_back_invitation;
    private TextView id_tv_incentive_cumulative_number;
    private TextView id_tv_invited_teacher_settled;
    private TextView id_tv_invited_user_registration;
    /**
     * Empty map used both as the Novate client's default parameters and as the query of the shops
     * GET; nothing in this class adds to it.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Holds the Authorization header, which each initUcentorShops call overwrites with the current
     * token before building the client.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * Stays null until initUcentorShops finds a token, and is rebuilt on each later call that
     * finds one.
     */
    private Novate novate;
    private String invite_total;
    private String earn_total;
    /**
     * Set only by a 200 shops reply; the open-shop invite cannot be shared until it is present.
     */
    private String invite_code;

    /*-------------------------------------分享内容------------------------------------------*/
    private UMWeb web;
    private String invite_teacher_url;
    private String invite_student_url;
    private String sinaUrl;
    private String sinaCover;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        initGetView();
        initUcentorInvite();
        initUcentorShops();
    }

    private void initGetView() {
        iv_back_invitation = (ImageButton) findViewById(R.id.iv_back_invitation);
        id_tv_incentive_cumulative_number = (TextView) findViewById(R.id.id_tv_incentive_cumulative_number);
        id_tv_invited_teacher_settled = (TextView) findViewById(R.id.id_tv_invited_teacher_settled);
        id_tv_invited_user_registration = (TextView) findViewById(R.id.id_tv_invited_user_registration);
        iv_back_invitation.setOnClickListener(this);
        id_tv_invited_teacher_settled.setOnClickListener(this);
        id_tv_invited_user_registration.setOnClickListener(this);

    }

    /**
     * 我的小店
     */
    private void initUcentorShops() {
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // If there is no token on the first call, novate stays null and the method returns below
        // without sending anything.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.learnapp.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();

        }
        // 未登录时没有可用的请求客户端
        if (novate == null) {
            return;
        }
        novate.get("/v2/ucentor/shops", parameters, new BaseSubscriber<ResponseBody>(this) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  小店信息---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is read whole and decoded with the platform default charset before
                    // parsing.
                    String response = new String(responseBody.bytes());
                    LogUtils.e("--  小店信息---onNext" + response);
                    JSONObject allData = new JSONObject(response);
                    // data is fetched before code is checked, so a reply without data throws here
                    // and is only logged, leaving invite_code unset.
                    JSONObject data = allData.getJSONObject("data");
                    String code = allData.getString("code");
                    if (code.equals("200")) {
                        invite_code = data.getString("invite_code"); //邀请码
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 请求【邀请有奖&累计收益】
     */
    private void initUcentorInvite() {
        // Skipped when there is no token, in which case the totals label keeps its layout text.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, false))) {
            ServiceRequest serviceRequest = new ServiceRequest(InvitationActivity.this,
                    RequestPath.Action.GET_UCENTOR_USERS_INVITE,
                    "https://api.learnapp.example/v1/ucentor/users/invite", this);
            serviceRequest.sendGet(true, false, null);

        }
    }


    @Override
    public void onSuccess(RequestPath.Action action, String content) {
        switch (action) {
            case GET_UCENTOR_USERS_INVITE:
                LogUtils.e("chenmo", "邀请有奖----" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject data = jsonObject.getJSONObject("data");
                    invite_total = data.getString("invite_total");
                    earn_total = data.getString("earn_total");

                    // Values are shown exactly as the server sent them. For example, invite_total
                    // 3 and earn_total 1.5 give 已成功邀请3人, 累计获得收益1.5元.
                    id_tv_incentive_cumulative_number.setText("已成功邀请" + invite_total + "人, " + "累计获得收益" + earn_total + "元");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Failures are ignored and the totals label stays unchanged.
     */
    @Override
    public void onError(RequestPath.Action action, String error) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_invitation:
                super.onBackPressed();
                break;
            //邀请老师入驻
            case R.id.id_tv_invited_teacher_settled:
                String invite_uid = SharedPreferencesUtil.getUserId(this);
                // The teacher invite link carries only the stored user id, so it works before
                // either request returns.
                invite_teacher_url = "http://m.learnapp.example/recruit?invite_uid=" + invite_uid;
                setShareContent(invite_teacher_url, "有料？你就来！", "学两招喊你来将知识变成现金！");
                ShareDialog shareDialog = new ShareDialog(InvitationActivity.this, InvitationActivity.this, "default", web, sinaUrl, sinaCover);
                shareDialog.builder().show();
                break;
            //邀请用户开店
            case R.id.id_tv_invited_user_registration:
                String shopId = SharedPreferencesUtil.getShopId(this);
                // Only users with a stored shop id may invite others to open a shop.
                if (!TextUtils.isEmpty(shopId)) {
                    if (TextUtils.isEmpty(invite_code)) {
                        // 邀请码尚未获取到，重新请求后再分享
                        initUcentorShops();
                        ToastUtil.showCustomToast(InvitationActivity.this, "邀请码获取中，请稍后再试", getResources().getColor(R.color.toast_color_error));
                        break;
                    }
                    invite_student_url = "http://m.learnapp.example/shop/open-shop?invite=" + invite_code;
                    setShareContent(invite_student_url, "喊你来开个知识小店！", "先定个小目标，开个知识小店！卖别人的知识，赚自己的钱！");
                    ShareDialog shareDialog1 = new ShareDialog(InvitationActivity.this, InvitationActivity.this, "default", web, sinaUrl, sinaCover);
                    shareDialog1.builder().show();
                } else {
                    ToastUtil.showCustomToast(InvitationActivity.this, "知识小店主才可以邀请开店，先去开个店吧", getResources().getColor(R.color.toast_color_error));
                }
                break;
        }
    }

    /**
     * 设置分享内容
     *
     * @param title       标题
     * @param description 描述
     */
    public void setShareContent(String shareUrl, String title, String description) {
        // sinaUrl is one text string with the hashtag, title, description and link run together
        // without separators. For example, title A, description B and link L give #学两招#ABL.
        sinaUrl = "#学两招#" + title + description + shareUrl;
        sinaCover = "http://image.learnapp.example/o_1asj8nac91s73561rcqd2o5cs7.png";

        // The same link becomes a UMWeb card with the app icon as thumbnail, and each call
        // replaces the previous card.
        web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(InvitationActivity.this, R.drawable.ic_launcher_xlz));  //缩略图
        web.setDescription(description);//描述
    }

    /**
     * 将结果转交给友盟分享处理
     */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Forwards results from screens launched during sharing to UMShareAPI, so the share
            // SDK receives their outcome.
            super.onActivityResult(requestCode, resultCode, data);
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what UMShareAPI holds for this activity once the activity is destroyed.
        UMShareAPI.get(this).release();
    }


}
