/*
 * Shows one headline page in a WebView and prepares what the share dialog sends. onCreate
 * registers the screen with ActivityCollectorUtils, binds the views, then reads the extras and
 * loads bannerUrl. The share payload (web, shareText) is built either straight from the extras or
 * after a GET to the news-detail endpoint answers. Tapping share opens ShareDialog with whatever
 * payload exists at that moment. onActivityResult forwards results to UMShareAPI, and onDestroy
 * releases it, unregisters the screen and destroys the WebView.
 */
package com.mivatia.model.home.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.personinfo.activity.ShopHomeActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.ActivityCollectorUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条详情
 */
public class HeadLinesDetailsActvity extends BaseActivity implements View.OnClickListener {

    private WebView wb_banner;
    private ImageButton ib_back_banner;
    private TextView banner_details_title;
    private String bannerUrl;
    /**
     * Starts as the "type_title" extra and is overwritten by the server's "title" when a detail
     * request succeeds.
     */
    private String type_title;
    private String logo;
    private String shareText;
    /**
     * Share payload for ShareDialog; stays null until setShareContent runs.
     */
    private UMWeb web;
    private String unifie_id;
    /**
     * Stays empty; it is passed both to the Novate builder and to the get call, so the request has
     * no query parameters.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private ProgressBar id_pb_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry entry is removed again in onDestroy.
        ActivityCollectorUtils.addActivity(this, getClass());
        setContentView(R.layout.activity_banner_details);
        // initGetView must run first because initData writes to banner_details_title and
        // wb_banner, which are null until found.
        initGetView();
        initData();
    }

    /**
     * The share data is filled one of two ways. Without unifie_id it is built at once from the
     * extras. Otherwise it is built only after the detail request succeeds, and until then web and
     * shareText stay null.
     */
    private void initData() {

        Intent intent = getIntent();
        bannerUrl = intent.getStringExtra("bannerUrl");
        type_title = intent.getStringExtra("type_title");
        logo = intent.getStringExtra("logo");
        banner_details_title.setText("头条详情");
        unifie_id = intent.getStringExtra("unifie_id");

        //没有unifie_id时直接用传入的标题分享，否则先请求头条详情
        if (TextUtils.isEmpty(unifie_id)) {
            shareText = "#知识汇#" + type_title + bannerUrl;
            setShareContent();
        } else {
            initNewsDetail();
        }

        // Set before loadUrl so that links clicked on the first page are kept inside this WebView.
        wb_banner.setWebViewClient(new HelloWebViewClient());
        // With no bannerUrl nothing is loaded, so the progress bar never reaches 100 and stays
        // visible.
        if (!TextUtils.isEmpty(bannerUrl))
            wb_banner.loadUrl(bannerUrl);
    }

    private void initGetView() {
        ib_back_banner = (ImageButton) findViewById(R.id.ib_back_banner);
        wb_banner = (WebView) findViewById(R.id.wb_banner);
        banner_details_title = (TextView) findViewById(R.id.banner_details_title);
        id_pb_webview = (ProgressBar) findViewById(R.id.id_pb_webview);
        ImageView id_iv_share_hld = (ImageView) findViewById(R.id.id_iv_share_hld);
        id_iv_share_hld.setVisibility(View.VISIBLE);

        ib_back_banner.setOnClickListener(this);
        id_iv_share_hld.setOnClickListener(this);

        // 打开webview的JavaScript和DomStorage
        WebSettings webSettings = wb_banner.getSettings();
        // Pages may call alert(), which the onJsAlert override below turns into a native dialog.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 创建WebChromeClient对象相当于Activity的UI管理器类
        wb_banner.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                id_pb_webview.setProgress(newProgress);
                // Nothing makes the bar visible again, so later in-page navigations show no
                // progress.
                if (newProgress == 100) {
                    id_pb_webview.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                new AlertDialog.Builder(HeadLinesDetailsActvity.this)
                        .setTitle("提示!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                (dialog, which) -> result.confirm())
                        .setCancelable(false)
                        .create()
                        .show();
                // Returning true marks the alert as handled here; the dialog can't be cancelled,
                // so the only way out is OK, which calls result.confirm() and lets the page's
                // script continue.
                return true;
            }
        });
    }

    //头条详情
    private void initNewsDetail() {
        // The token is sent as the Authorization header of the detail request.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        Novate novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("http://api.service.example")
                .addCache(false)//是否缓存本地
                .addHeader(headers)
                .addLog(false)
                .build();
        // unifie_id is appended to the path, e.g. "42" requests "v1/news/detail/42".
        novate.get("v1/news/detail/" + unifie_id, parameters, new BaseSubscriber<ResponseBody>(this) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  头条详情---onError" + e);
                ToastUtil.showCustomToast(HeadLinesDetailsActvity.this, e.getMessage(), HeadLinesDetailsActvity.this.getResources().getColor(R.color.toast_color_error));
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = new String(responseBody.bytes());
                    LogUtils.e("--  头条详情---onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "data", "title" or "logo" throws JSONException, which is only
                    // printed, so web and shareText stay null.
                    JSONObject data = jsonObject.getJSONObject("data");
                    type_title = data.getString("title");
                    logo = data.getString("logo");
                    // The mechanism introduction goes into shareText only while a
                    // MechanismHomeActivity or ShopHomeActivity is registered in
                    // ActivityCollectorUtils.
                    if (!ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class) && !ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)) {
                        shareText = "#知识汇#" + type_title + bannerUrl;
                    } else {
                        shareText = "#知识汇#" + type_title + SharedPreferencesUtil.getMechanismsIntroduction(HeadLinesDetailsActvity.this) + bannerUrl;
                    }
                    setShareContent();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //分享内容
    private void setShareContent() {
        String title;
        String content;
        // The same registry check picks the description: a fixed line by default, otherwise the
        // stored mechanism introduction.
        if (!ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class) && !ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)) {
            title = type_title;
            content = "来自知识汇的头条";
        } else {
            title = type_title;
            content = SharedPreferencesUtil.getMechanismsIntroduction(HeadLinesDetailsActvity.this);
        }
        // The thumbnail is built from logo; title and logo come from the extras or the detail
        // response.
        web = new UMWeb(bannerUrl);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(this, logo));  //缩略图
        web.setDescription(content);//描述
    }

    /**
     * Loads every URL the page navigates to in the same WebView and returns true, so no external
     * browser is opened.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // UMShareAPI is released here, and the WebView is emptied and destroyed after
        // super.onDestroy().
        UMShareAPI.get(this).release();
        ActivityCollectorUtils.removeActivity(this);
        LogUtils.e("DEVLOG", "onDestroy----");
        if (wb_banner != null) {
            wb_banner.removeAllViews();
            wb_banner.destroy();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from share apps back to UMShareAPI so that its share callbacks can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_banner: {
                onBackPressed();
            }
            break;
            case R.id.id_iv_share_hld: {

                // The 1000 ms pulse plays on the tapped icon while the dialog opens.
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);

                // The dialog gets web and shareText as they are at tap time, which can still be null
                // while the detail request is pending.
                new ShareDialog(HeadLinesDetailsActvity.this, HeadLinesDetailsActvity.this, "default",
                        web, shareText, logo).builder().show();
            }
            break;
        }
    }
}
