/*
 * Shows one student's profile from values passed in the launching Intent, with a two-tab pager
 * below it, and lets the user open the student's home page, dial or text the stored phone number,
 * or go back. onCreate finds the views first and only then fills them, because initGetData writes
 * into widgets that initGetView looks up. Loading also posts a check to the server asking whether
 * the student is followed. ServiceRequest reports each result back through onSuccess, keyed by
 * RequestPath.Action, which stores the follow state in mIsFollow. The follow popup sends a follow
 * request only when a login token is saved; otherwise it opens the quick login screen.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.mivatia.R;
import com.mivatia.base.BaseAppCompatActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.smarttablayout.SmartTabLayout;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：学员  学生信息管理界面
 */
public class StudentInfomationActivity extends BaseAppCompatActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back_si;
    private TextView id_tv_send_message_si;
    private TextView id_tv_phone_si;
    /**
     * The two tab entries; the adapter below builds their fragments from this list, and both are
     * set up once in initGetView.
     */
    private FragmentPagerItems pages;
    private FragmentPagerItemAdapter adapter;
    /**
     * Included profile block: the nickname, phone, avatar, time and VIP views are looked up inside
     * this view, not in the whole layout.
     */
    private View view_student_information;
    private TextView tv_nickname_smt;
    private TextView id_tv_is_vip_smt;
    private TextView id_tv_phone_smt;
    private TextView id_tv_time_smt;
    private SimpleDraweeView sdv_avatar_smt;
    private String mNickname;
    /**
     * Comes from the Intent extra "phone" and may be null or empty; in that case both the dial and
     * the SMS buttons do nothing.
     */
    private String mPhone;
    private Intent intent;
    /**
     * Tab strip layout inflated at runtime and added to the frame; the SmartTabLayout is found
     * inside this view.
     */
    private View customView;
    private String mAvatar;
    private String mEasemob_name;
    /**
     * Static, so every instance of this screen shares one id: opening another student overwrites
     * it. The avatar tap and the follow request use mStudentId, which each instance keeps.
     */
    public static String mId;
    /**
     * Per-instance copy of the id, used as the uid for the home page and as the fid for the follow
     * request.
     */
    private String mStudentId;
    /**
     * Created by initFollowPop; the popup's button handlers check it for null and isShowing before
     * acting.
     */
    private PopupWindow followPop;
    /**
     * Follow state kept as a string: first the "data" field of the is-follow reply, then "1" or
     * "0" after a follow attempt returns code 200 or 422.
     */
    private String mIsFollow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_information);
        // Must run before initGetData, which sets text and images on the views found here.
        initGetView();
        initGetData();
    }

    /**
     * 获取其他界面跳转传递过来的数据
     */
    private void initGetData() {
        intent = getIntent();
        mId = intent.getStringExtra("id");
        mStudentId = mId;
        mAvatar = intent.getStringExtra("avatar");
        mNickname = intent.getStringExtra("nickname");
        // Defaults to 0 when the extra is missing, so the VIP label is shown in that case.
        int mIs_vip = intent.getIntExtra("is_vip", 0);
        mPhone = intent.getStringExtra("phone");
        String mCreate_time = intent.getStringExtra("create_time");
        mEasemob_name = intent.getStringExtra("easemob_name");
        String mExpire_time = intent.getStringExtra("expire_time");

        // 判断是否关注的接口
        studentsIsFollow(mId);

        /**
         * 设置显示数据和控件的显示
         */
        if (mIs_vip == 0) {
            // Only 0 and 1 are handled; any other value leaves the label as the layout set it.
            id_tv_is_vip_smt.setVisibility(View.VISIBLE);
        }
        if (mIs_vip == 1) {
            id_tv_is_vip_smt.setVisibility(View.GONE);
        }
        // An empty or missing avatar URL falls back to a bundled resource URI; otherwise the given
        // string is parsed and loaded as is.
        if (TextUtils.isEmpty(mAvatar)) {
            sdv_avatar_smt.setImageURI(Uri.parse("res://com.mivatia/2131231058"));
        } else {
            sdv_avatar_smt.setImageURI(Uri.parse(mAvatar));
        }
        // With an expiry the text becomes a range: create_time A and expire_time B show as "A 至
        // B". Without an expiry only the create time is shown, and it may itself be null.
        if (TextUtils.isEmpty(mExpire_time)) {
            id_tv_time_smt.setText(mCreate_time);
        } else {
            id_tv_time_smt.setText(mCreate_time + " 至 " + mExpire_time);
        }
        tv_nickname_smt.setText(mNickname);
        id_tv_phone_smt.setText(mPhone);
    }


    /**
     * 获取界面控件和监听
     */
    private void initGetView() {
        ib_back_si = (ImageButton) findViewById(R.id.ib_back_si);
        view_student_information = findViewById(R.id.view_student_information);

        tv_nickname_smt = (TextView) view_student_information.findViewById(R.id.tv_nickname_smt);
        id_tv_phone_smt = (TextView) view_student_information.findViewById(R.id.id_tv_phone_smt);
        sdv_avatar_smt = (SimpleDraweeView) view_student_information.findViewById(R.id.sdv_avatar_smt);
        id_tv_time_smt = (TextView) view_student_information.findViewById(R.id.id_tv_time_smt);
        id_tv_is_vip_smt = (TextView) view_student_information.findViewById(R.id.id_tv_is_vip_smt);

        id_tv_phone_si = (TextView) findViewById(R.id.id_tv_phone_si);
        id_tv_send_message_si = (TextView) findViewById(R.id.id_tv_send_message_si);

        // 动态把tab加载到activity中
        FrameLayout frameLayout_si = (FrameLayout) findViewById(R.id.id_tab_frame_si);
        // Inflated without a parent and then attached by hand, so the tab strip lives inside the
        // frame rather than in the activity layout.
        customView = LayoutInflater.from(this).inflate(R.layout.student_management_custom_tab, null);
        frameLayout_si.addView(customView);

        ViewPager id_vp_pager_stm = (ViewPager) findViewById(R.id.id_vp_si_page);
        SmartTabLayout id_smt_tab_layout = (SmartTabLayout) customView.findViewById(R.id.pager_tab_sm);
        pages = new FragmentPagerItems(this);
        // Both tabs use the same fragment class and are given no arguments here; only their titles
        // differ.
        pages.add(FragmentPagerItem.of("学生维护纪录", StudentInfomationFragment.class));
        pages.add(FragmentPagerItem.of("TA的学习纪录", StudentInfomationFragment.class));
        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        id_vp_pager_stm.setAdapter(adapter);
        // Bound after setAdapter, because the tab strip builds its tabs from the pager's adapter.
        id_smt_tab_layout.setViewPager(id_vp_pager_stm);
        sdv_avatar_smt.setOnClickListener(this);
        id_tv_phone_si.setOnClickListener(this);
        id_tv_send_message_si.setOnClickListener(this);
        ib_back_si.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back_si:
                onBackPressed();
                break;
            case R.id.sdv_avatar_smt:
                Intent homeIntent = new Intent(StudentInfomationActivity.this, PersonalHomeActivity.class);
                // Passes the id this instance was started with, so the static mId being
                // overwritten by another screen does not change the target.
                homeIntent.putExtra("uid", mStudentId);
                startActivity(homeIntent);
                break;
            case R.id.id_tv_phone_si:
                // ACTION_DIAL only fills in the dialer and places no call. An empty phone makes
                // the tap do nothing.
                if (!TextUtils.isEmpty(mPhone)) {
                    Uri mport = Uri.parse("tel:" + mPhone);
                    Intent mintent = new Intent(Intent.ACTION_DIAL, mport);
                    startActivity(mintent);
                }
                break;
            case R.id.id_tv_send_message_si:
                if (!TextUtils.isEmpty(mPhone)) {
                    // smsto: opens a messaging app addressed to the number, without sending
                    // anything.
                    Uri smsToUri = Uri.parse("smsto:" + mPhone);
                    Intent mintent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    startActivity(mintent);
                }
                break;
        }
    }

    /**
     * 判断是否为关注的接口
     */
    private void studentsIsFollow(String mId) {
        // With no network the user sees an error toast and no request goes out, so mIsFollow keeps
        // its earlier value.
        if (!NetStatusUtil.getStatus(StudentInfomationActivity.this)) {
            ToastUtil.showCustomToast(StudentInfomationActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        LogUtils.e("LIJIE", "判断是否关注的接口 结果－－－");
        Map<String, String> params = new HashMap<>();
        // The id is sent under the key student_id. A null id from a missing extra is still put
        // into the HashMap, which allows null values.
        params.put("student_id", mId);

        ServiceRequest serviceRequest = new ServiceRequest(StudentInfomationActivity.this,
                RequestPath.Action.POST_UCENTOR_IS_FOLLOW, "https://api.learnhub.example/v1/ucentor/follows/is-follow", StudentInfomationActivity.this);
        // The reply comes back through this activity's onSuccess under POST_UCENTOR_IS_FOLLOW.
        serviceRequest.sendPost(true, params);
    }

    /**
     * 关注弹出框的初始化
     */
    private void initFollowPop() {
        // Reuses a generic two-button popup layout and overrides its message and confirm text
        // below.
        View followView = getLayoutInflater().inflate(R.layout.popupwindow_ucentor_banks_isnot, null);
        TextView tv_pop_submit = (TextView) followView.findViewById(R.id.tv_pop_submit);
        TextView tv_pop_cancel = (TextView) followView.findViewById(R.id.tv_pop_cancel);
        TextView et_arbitrarily_price = (TextView) followView.findViewById(R.id.et_arbitrarily_price);
        et_arbitrarily_price.setText("您还不是TA的好友,关注后才可进行聊天");
        tv_pop_submit.setText("关注");
        // 关注
        tv_pop_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps once the window is gone. The follow request is sent before the
                // popup is dismissed.
                if (followPop != null && followPop.isShowing()) {
                    ucentorFollow(mStudentId);
                    followPop.dismiss();
                }
            }
        });
        //　取消
        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (followPop != null && followPop.isShowing()) {
                    followPop.dismiss();
                }
            }
        });
        // Full screen and focusable, so the popup takes key events such as back while it is shown.
        followPop = new PopupWindow(followView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置弹出窗体动画效果
        followPop.setAnimationStyle(R.style.ActionSheetDialogStyle);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x32000000);
        // 设置弹出窗体的背景
        followPop.setBackgroundDrawable(dw);
    }

    /**
     * 关注的接口
     */
    private void ucentorFollow(String mId) {
        if (!NetStatusUtil.getStatus(StudentInfomationActivity.this)) {
            ToastUtil.showCustomToast(StudentInfomationActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Carries the same student id as the is-follow check, but under the key fid instead of
        // student_id.
        params.put("fid", mId);

        // A stored token is required. Without one the user is sent to quick login and no follow
        // request is made.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            ServiceRequest serviceRequest = new ServiceRequest(StudentInfomationActivity.this,
                    RequestPath.Action.POST_UCENTOR_FOLLOW, "https://api.learnhub.example/v1/ucentor/follows", StudentInfomationActivity.this);
            serviceRequest.sendPost(true, params);
        } else {
            Intent intent = new Intent(StudentInfomationActivity.this, QuickLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String success) {
        // Each request reports back with its own action, so this one handler serves both the
        // is-follow check and the follow call.
        switch (action) {

            /**
             * 判断是否为关注
             */
            case POST_UCENTOR_IS_FOLLOW:
                LogUtils.e("LIJIE", "判断是否关注的接口 结果－－－" + success);
                try {
                    JSONObject jFollow = new JSONObject(success);
                    // getString throws when "data" is missing, which leaves mIsFollow unchanged; a
                    // numeric data value is returned in its string form.
                    mIsFollow = jFollow.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            /**
             * 关注接口
             */
            case POST_UCENTOR_FOLLOW:
                LogUtils.e("LIJIE", "加关注结果－－－" + success);
                try {
                    JSONObject jFollow = new JSONObject(success);
                    // The code is compared as a string. A numeric 200 in the JSON still matches,
                    // because getString converts it to "200".
                    String mCode = jFollow.getString("code");
                    String mMessage = jFollow.getString("message");
                    // Only 200 and 422 change state. 200 marks the student as followed, and 422
                    // shows the server's message. Any other code leaves mIsFollow and the screen
                    // as they were.
                    if (mCode.equals("200")) {
                        mIsFollow = "1";
                        ToastUtil.showCustomToast(StudentInfomationActivity.this, "关注成功!", getResources().getColor(R.color.toast_color_correct));
                    } else if (mCode.equals("422")) {
                        mIsFollow = "0";
                        ToastUtil.showCustomToast(StudentInfomationActivity.this, mMessage, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A failed request of either action ends here with nothing done, so mIsFollow and the screen
     * stay as they were.
     */
    @Override
    public void onError(RequestPath.Action action, String error) {

    }
}
