/*
 * Shows an institution's home screen: it reads the institution id from the launching intent,
 * builds a two-tab bar that swaps between a recommendation fragment and a news fragment, and
 * fetches the institution's details over the network. onCreate must run initIntent before
 * initView, because initContent hands mechanisms_id to both fragments and initView reads the token
 * that the detail request later checks. A successful detail response fills administrationHome, and
 * initData then builds the title, the share link, the share text and the UMWeb that the share
 * button passes to ShareDialog. mFragment tracks which fragment is shown so that switchContent can
 * hide it before showing the next one.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jpeng.jptabbar.BadgeDismissListener;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.model.home.base.AdministrationHome;
import com.mivatia.model.home.mechanism.MechanismRecommendFragment;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.ActivityCollectorUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MechanismHomeActivity extends AppCompatActivity implements View.OnClickListener, BadgeDismissListener, OnTabSelectListener {
    private Intent intent;
    private Novate novate;
    private ImageView id_ib_back_ah;
    private ImageView id_iv_share_ah;
    private TextView id_tv_nickname_ah;
    private JPTabBar mMainTabbar;
    /**
     * Fragment currently visible in the container; it starts as the recommendation fragment, and
     * switchContent hides it and then replaces it with the fragment just shown.
     */
    private Fragment mFragment;
    private int mIndex;
    private MechanismRecommendFragment mechanismRecommendFragment;
    private MechanismNewsFragment mechanismNewsFragment;
    private FragmentTransaction transaction;
    private String mechanisms_id;
    private String nickName;
    private String portrait_oh;
    private String introduction;
    private String homepage;
    private String shareText;
    private UMWeb web;
    private AdministrationHome administrationHome;
    /**
     * Empty map used both as the builder's default parameters and as the query of the detail
     * request, so the request carries only the path.
     */
    private Map<String, Object> parameters = new HashMap<String, Object>();
    private Map<String, String> headers = new HashMap<String, String>();
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered with the collector here and removed again in onDestroy, so it
        // is tracked while alive.
        ActivityCollectorUtils.addActivity(this, getClass());
        setContentView(R.layout.activity_mechanism_home);
        initIntent();
        initView();
        initMechanismsDetailGet();
    }

    private void initIntent() {
        intent = getIntent();
        mechanisms_id = intent.getStringExtra("mechanisms_id");

        // getStringExtra returns null when the extra is absent, and that null is what gets stored
        // and later used in the request path and fragment arguments.
        SharedPreferencesUtil.setMechanismPayId(this, mechanisms_id);
    }


    private void initView() {
        // The token is read here, before initMechanismsDetailGet runs, because that method uses it
        // to decide whether to attach the Authorization header.
        token = SharedPreferencesUtil.getToken(this, true);
        id_ib_back_ah = (ImageView) findViewById(R.id.id_ib_back_ah);
        id_iv_share_ah = (ImageView) findViewById(R.id.id_iv_share_ah);
        id_tv_nickname_ah = (TextView) findViewById(R.id.id_tv_nickname_ah);

        mMainTabbar = (JPTabBar) findViewById(R.id.id_main_tabbar_ah);

        id_ib_back_ah.setOnClickListener(this);
        id_iv_share_ah.setOnClickListener(this);
        // The order of titles and icons fixes the indexes used by onTabSelect: 0 is the home page
        // tab and 1 is the news tab.
        mMainTabbar.setTitles(R.string.home_page, R.string.mechanism_news)
                .setNormalIcons(R.drawable.find_icon,R.drawable.mechanism_news_icon)
                .setSelectedIcons(R.drawable.find_check_icon, R.drawable.mechanism_news_check_icon)
                .generate();
        mMainTabbar.setDismissListener(this);
        mMainTabbar.setTabListener(this);
        initContent();
    }

    private void initMechanismsDetailGet() {


        // Without a network connection no request is made, so nickName, web and shareText stay null
        // and the title stays blank.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err,
                    getResources().getColor(R.color.toast_color_error));
            return;
        }

        // The header value is stored even when the token is empty; it only reaches the request in
        // the branch below that passes headers to the builder.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));


        if (!(TextUtils.isEmpty(token))) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.sample.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();

        } else {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.sample.example")
                    .addCache(false)
                    .addLog(true)
                    .build();


        }

        // mechanisms_id is concatenated as it is, so a missing extra produces a path ending in the
        // text null.
        String url = "/v1/mechanisms/detail/" + mechanisms_id;
        novate.get(url, parameters, new BaseSubscriber<ResponseBody>(this) {


            // Failures are only logged, so the title stays blank and no share content is built.
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  " + "机构详情" + "---onError" + e);

            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    // The whole body is read into memory and decoded with the platform default
                    // charset before being parsed as JSON.
                    String strResult = new String(body.bytes());
                    LogUtils.e("--  " + "机构详情" + "---onNext" + strResult);
                    JSONObject jsonObject = new JSONObject(strResult);

                    administrationHome = new AdministrationHome();
                    // Any missing key makes getJSONObject or getString throw JSONException, which
                    // skips initData and shows the error toast in the catch below.
                    JSONObject data = jsonObject.getJSONObject("data");
                    administrationHome.setId(data.getString("id"));
                    administrationHome.setShop_name(data.getString("shop_name"));
                    administrationHome.setLogo(data.getString("logo"));
                    administrationHome.setIntroduction(data.getString("introduction"));
                    administrationHome.setPrice(data.getString("price"));


                    initData();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showCustomToast(MechanismHomeActivity.this, R.string.net_focus_err,
                            getResources().getColor(R.color.toast_color_error));
                }
            }
        });
    }

    /**
     * Runs only after a successful parse. It sets the title and derives the share link from
     * mechanisms_id and the stored user id; for example, id 12 and user 7 give a link ending in
     * 12?share_uid=7.
     */
    private void initData() {
        nickName = administrationHome.getShop_name();
        portrait_oh = administrationHome.getLogo();
        introduction = administrationHome.getIntroduction();


        id_tv_nickname_ah.setText(nickName);
        homepage = "http://m.sample.example/group/detail/" + mechanisms_id + "?share_uid=" + SharedPreferencesUtil.getUserId(this);

        shareText = "#学两招#邀你订阅（" + nickName + "），成为VIP即可学习机构所有老师线上课程。" + homepage;

        // This call must come after homepage and nickName are set, because the UMWeb target and
        // title are built from them.
        setShareContent();

    }

    private void setShareContent() {
        String title = "邀你订阅（" + nickName + "）";
        web = new UMWeb(homepage);
        web.setTitle(title);
        web.setThumb(new UMImage(this, R.drawable.mechanisms_share_icon));
        web.setDescription("成为VIP即可学习机构所有老师线上课程。");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_ah:
                onBackPressed();
                break;
            case R.id.id_iv_share_ah:
                // The pulse animation runs on the button while the dialog opens at once, without
                // waiting for it to finish.
                YoYo.with(Techniques.Pulse).duration(1000).playOn(v);
                // If the detail request has not yet succeeded, web, shareText and portrait_oh are
                // still null and are handed to the dialog as null.
                new ShareDialog(this, this,"default", web, shareText, portrait_oh).builder().show();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the share SDK so that it receives the results of
        // screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK for this activity, then removes the activity from the collector
        // it joined in onCreate.
        UMShareAPI.get(this).release();
        ActivityCollectorUtils.removeActivity(this);
    }

    @Override
    public void onDismiss(int position) {

    }

    @Override
    public void onTabSelect(int index) {
        // Tab 0 restores the institution name as the title, which is still null until the details
        // arrive; tab 1 shows a fixed title. Any other index is ignored.
        if (index == 0) {
            mIndex = index;
            switchContent(mechanismRecommendFragment);
            id_tv_nickname_ah.setText(nickName);
        }
        if (index == 1) {
            mIndex = index;
            switchContent(mechanismNewsFragment);
            id_tv_nickname_ah.setText("消息");
        }
    }

    @Override
    public void onClickMiddle(View middleItem) {

    }


    /**
     * Each fragment gets its own Bundle carrying the same mechanisms_id. The news fragment is
     * added first, then the recommendation fragment, and mFragment starts out as the
     * recommendation fragment.
     */
    private void initContent() {
        mechanismRecommendFragment = new MechanismRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mechanisms_id", mechanisms_id);
        mechanismRecommendFragment.setArguments(bundle);
        mechanismNewsFragment = new MechanismNewsFragment();
        Bundle bundle_news = new Bundle();
        bundle_news.putString("mechanisms_id", mechanisms_id);
        mechanismNewsFragment.setArguments(bundle_news);
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.index_frame_layout_ah, mechanismNewsFragment);
        transaction.add(R.id.index_frame_layout_ah, mechanismRecommendFragment);
        mFragment = mechanismRecommendFragment;
        // commit() only schedules the transaction, so the fragments are attached after this method
        // returns.
        transaction.commit();
    }

    public void switchContent(Fragment to) {
        // Selecting the fragment that is already shown does nothing, so the same fragment is never
        // hidden and shown again.
        if (mFragment != to) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(mFragment).add(R.id.index_frame_layout_ah, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mFragment).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
            // mFragment is updated as soon as the commit is scheduled, so the next switch hides
            // the fragment that was just shown.
            mFragment = to;
        }
    }

    /**
     * Returns the tab bar built in initView; it is null until onCreate has run initView.
     */
    public JPTabBar getTabbar() {
        return mMainTabbar;
    }


}
