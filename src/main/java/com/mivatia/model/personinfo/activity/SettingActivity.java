/*
 * Settings screen that sends each menu row to its own screen or action, and shows the logout
 * controls only when the launching intent carries no login type. Logout is a two-step path: a
 * network check in onClick, then a confirmation sheet, then a POST through ServiceRequest. The
 * result comes back through the AppRequestInterface callbacks on this activity. On success it
 * clears the in-memory associates list and the stored user info, broadcasts refresh events and
 * closes. The rating row probes a fixed priority list of installed store packages and opens this
 * app's page in the first one found.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.CustomizedHomePagerManager;
import com.mivatia.utils.FindCustomizedEvent;
import com.mivatia.utils.LoginPersonInfoEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.ScoreUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private ImageButton settingActivity_ib_back;
    /**
     * Holds the activity itself, assigned in onCreate before initView so click handlers and
     * requests can use it as a Context.
     */
    private Context mContext;
    /**
     * Playback and Upload
     */
    private TextView settingActivity_tv_PlayUpload;
    private TextView id_tv_account_security;
    /**
     * Message and Remind
     */
    private TextView settingActivity_tv_Message;
    /**
     * Clear space
     */
    private TextView settingActivity_tv_ClearSpace;

    /**
     * 帮助中心
     */
    private TextView id_tv_help_center;

    /**
     * 权限管理
     */
    private TextView id_tv_privilege_management;

    /**
     * About the app
     */
    private TextView settingActivity_tv_AboutAPP;
    /**
     * Help and Feedback
     */
    private TextView settingActivity_tv_Feedback;
    /**
     * Rate the app
     */
    private TextView settingActivity_tv_Assess;
    /**
     * Logout
     */
    private TextView settingActivity_tv_Logout;
    /**
     * Kept only to read the launch extras in initData.
     */
    private Intent intent;
    /**
     * Container hidden together with the logout row when a login type is passed in.
     */
    private LinearLayout id_ll_not_logged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, or every findViewById there returns null
        // and the listener calls fail.
        setContentView(R.layout.activity_setting);
        mContext = this;
        initView();
        initData();
    }

    /**
     * 利用Intent得到启动该Activity的数据,根据返回的loginType值判断是否显示退出登陆
     */
    private void initData() {
        intent = getIntent();
        String loginType = intent.getStringExtra("loginType");
        if (!TextUtils.isEmpty(loginType)) {
            settingActivity_tv_Logout.setVisibility(View.GONE);
            id_ll_not_logged.setVisibility(View.GONE);
        } else {
            settingActivity_tv_Logout.setVisibility(View.VISIBLE);
            id_ll_not_logged.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        settingActivity_ib_back = findViewById(R.id.SettingActivity_ib_back);
        settingActivity_tv_PlayUpload = findViewById(R.id.SettingActivity_tv_PlayUpload);
        settingActivity_tv_Message = findViewById(R.id.SettingActivity_tv_Message);
        settingActivity_tv_ClearSpace = findViewById(R.id.SettingActivity_tv_ClearSpace);
        settingActivity_tv_AboutAPP = findViewById(R.id.SettingActivity_tv_AboutAPP);
        settingActivity_tv_Feedback = findViewById(R.id.SettingActivity_tv_Feedback);
        settingActivity_tv_Assess = findViewById(R.id.SettingActivity_tv_Assess);
        settingActivity_tv_Logout = findViewById(R.id.SettingActivity_tv_Logout);
        id_ll_not_logged = findViewById(R.id.id_ll_not_logged);
        id_tv_account_security = findViewById(R.id.id_tv_account_security);
        id_tv_help_center = findViewById(R.id.id_tv_help_center);
        id_tv_privilege_management = findViewById(R.id.id_tv_privilege_management);

        // Every row shares this activity as listener, so onClick tells them apart by view id.
        id_tv_help_center.setOnClickListener(this);
        id_tv_account_security.setOnClickListener(this);
        settingActivity_ib_back.setOnClickListener(this);
        settingActivity_tv_PlayUpload.setOnClickListener(this);
        settingActivity_tv_Message.setOnClickListener(this);
        settingActivity_tv_ClearSpace.setOnClickListener(this);
        settingActivity_tv_AboutAPP.setOnClickListener(this);
        settingActivity_tv_Feedback.setOnClickListener(this);
        settingActivity_tv_Assess.setOnClickListener(this);
        settingActivity_tv_Logout.setOnClickListener(this);
        id_tv_privilege_management.setOnClickListener(this);
    }

    /**
     * 退出登陆弹出框
     */
    public void cancelLoginDialog() {
        // Builds a two-item action sheet that can be dismissed by back or by an outside touch.
        new ActionSheetDialog(SettingActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true).
                addSheetItem("退出后不会删除任何历史数据", ActionSheetDialog.SheetItemColor.Grey,
                        13, new ActionSheetDialog.OnSheetItemClickListener() {
                            // The first item is informational text only, so its click does
                            // nothing.
                            @Override
                            public void onClick(int which) {

                            }
                        }).addSheetItem("退出登录", ActionSheetDialog.SheetItemColor.Red,
                20, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Only the red item starts the logout request; the sheet itself makes no
                        // network call.
                        cancelLogin();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Each navigation case opens a new screen and leaves this one on the back stack; only
        // logout and back end it.
        switch (v.getId()) {
            case R.id.SettingActivity_ib_back://返回
                super.onBackPressed();
                break;
            case R.id.SettingActivity_tv_PlayUpload://播放和上传
                startActivity(new Intent(mContext, PlayAndUploadActivity.class));
                break;
            case R.id.id_tv_account_security://账号安全
                startActivity(new Intent(this, AccountSecurityedActivity.class));
                break;
            case R.id.id_tv_help_center://跳转帮助中心
                startActivity(new Intent(mContext, HelpCenterActvity.class));
                break;
            case R.id.SettingActivity_tv_Message://消息和提醒
                startActivity(new Intent(mContext, MessageRemindActivity.class));
                break;
            case R.id.SettingActivity_tv_ClearSpace://清理空间
                startActivity(new Intent(mContext, ClearSpaceActivity.class));
                break;
            case R.id.SettingActivity_tv_AboutAPP://关于
                startActivity(new Intent(mContext, AboutXLZActivity.class));
                break;
            case R.id.SettingActivity_tv_Feedback://帮助与反馈
                startActivity(new Intent(mContext, HelpAndFeedbackActivity.class));
                break;
            case R.id.SettingActivity_tv_Assess://评价
                initAssess();//评测
                break;

            case R.id.id_tv_privilege_management://权限管理
                initNotificationEnabled();//权限管理
                break;
            case R.id.SettingActivity_tv_Logout://退出登录
                // Checks connectivity before showing the confirmation sheet, so with no network
                // the user gets an error toast and the sheet never opens.
                if (!NetStatusUtil.getStatus(this)) {
                    ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
                    return;
                }
                cancelLoginDialog();
                break;
        }
    }

    /**
     * 通知权限管理
     */
    private void initNotificationEnabled() {

        // The toast is only a hint: the system settings page opens whether or not notifications
        // are enabled.
        if (!AppUtils.isNotificationEnabled(this)) {
            ToastUtil.showCustomToast(this, "您未打开通知权限", getResources().getColor(R.color.toast_color_error));
        }
        AppUtils.goToSet(this);

    }


    /**
     * 前往评测
     */
    private void initAssess() {
        // Stores are tried in a fixed order and only the first installed one is opened; each check
        // rescans the installed package list, so up to eight scans happen when none is present.
        if (isAvilible(this, "com.tencent.android.qqdownloader")) {
            ScoreUtils.launchAppDetail("com.mivatia", "com.tencent.android.qqdownloader", this);//应用宝应用商店
        } else if (isAvilible(this, "com.qihoo.appstore")) {
            ScoreUtils.launchAppDetail("com.mivatia", "com.qihoo.appstore", this);//360应用商店
        } else if (isAvilible(this, "com.baidu.appsearch")) {
            ScoreUtils.launchAppDetail("com.mivatia", "com.baidu.appsearch", this);//百度应用商店
        } else if (isAvilible(this, "com.xiaomi.market")) {
            ScoreUtils.launchAppDetail("com.mivatia", "com.xiaomi.market", this);//小米应用商店
        } else if (isAvilible(this, "com.wandoujia.phoenix2")) {
            ScoreUtils.launchAppDetail("com.mivatia", "com.wandoujia.phoenix2", this);//豌豆荚应用商店
        } else if (isAvilible(this, "com.huawei.appmarket")) {
            ScoreUtils.launchAppDetail("com.mivatia", "com.huawei.appmarket", this);//华为应用商店
        } else if (isAvilible(this, "com.hiapk.marketpho")) {
            ScoreUtils.launchAppDetail("com.mivatia", "com.hiapk.marketpho", this);//安卓市场应用商店
        } else if (isAvilible(this, "cn.goapk.market")) {
            ScoreUtils.launchAppDetail("com.mivatia", "cn.goapk.market", this);//应用商店
        } else {
            // Reached only when none of the eight listed store packages is installed.
            ToastUtil.showCustomToast(this, "您还未安装相关应用平台", getResources().getColor(R.color.toast_color_error));
        }
    }

    /**
     * 检测该包名所对应的应用是否存在
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Flags 0 requests basic package info, which is enough for package names.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();//用于存储所有已安装程序的包名
        //将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // Exact string match on the full package name; a prefix or a case difference counts as
        // absent.
        return packageNames.contains(packageName);//判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * 注销退出登陆
     */
    private void cancelLogin() {
        // This activity is passed as the callback, so the reply arrives in onSuccess or onError
        // with the POST_LOGOUT action.
        final ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_LOGOUT, "http://api.app.example/v1/ucentor/users/logout", mContext);
        request.sendPost(true, null);
    }

    @Override
    public void onSuccess(RequestPath.Action which, String data) {
        // Only POST_LOGOUT is handled; any other action falls through and is ignored.
        switch (which) {
            case POST_LOGOUT:

                ToastUtil.showCustomToast(this, R.string.logout_success, getResources().getColor(R.color.toast_color_correct));
                // Clears the shared static list so that no data from the previous account stays in
                // memory.
                if (AppUtils.mAssociatesList.size() != 0) {
                    AppUtils.mAssociatesList.clear();
                }
                // Removes the stored "UserInfo" preferences before the refresh events are posted
                // and the screen closes.
                SharedPreferencesUtil.clearSharedPreferencesInfo(mContext, "UserInfo");
                EventBus.getDefault().post(new FindCustomizedEvent("首页定制刷新"));
                EventBus.getDefault().post(new LoginPersonInfoEvent("设置刷新我的", 1));
                CustomizedHomePagerManager.getInstance().ReportCallback("RefreshNotification", 0, "");
                // Closes settings after the events are sent, returning to the previous screen.
                finish();
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action which, String error) {

    }
}
