/*
 * Shows the web page named by the launching intent's url extra in a WebView, with a progress bar
 * and a share button. onCreate registers the activity with ActivityCollectorUtils, finds the views
 * and configures the WebView, then reads the extras and builds the share payload before loading
 * the page. The payload is built once from the title, url and logo extras; its description
 * switches to a stored introduction when MechanismHomeActivity or ShopHomeActivity is open.
 * onDestroy removes the registration, releases the share API and destroys the WebView.
 */
package com.mivatia.model.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.personinfo.activity.ShopHomeActivity;
import com.mivatia.utils.ActivityCollectorUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

public class ShopArticleInvitaionDetailsActvity extends BaseActivity implements View.OnClickListener {
    private WebView wb_banner;
    private TextView banner_details_title;
    private String title;
    private String logo;
    private ProgressBar id_pb_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy, so isActivityExist checks on this class reflect whether the
        // screen is open.
        ActivityCollectorUtils.addActivity(this, getClass());

        setContentView(R.layout.activity_banner_details);
        // initGetView must run first, since initData uses wb_banner and banner_details_title.
        initGetView();
        initData();
    }

    private Intent intent;
    private String bannerUrl;
    private String shareTitle;
    private String shareText;

    private void initData() {
        intent = getIntent();
        bannerUrl = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        logo = intent.getStringExtra("logo");
        // The title bar is left empty; the title extra feeds only the share payload.
        banner_details_title.setText("");
        // Fixed tag, then title, then url, joined with no separator.
        shareText = "#知趣课堂#" + title + bannerUrl;
        setShareContent();
        // Link clicks in the page are loaded in this same WebView rather than handed to another
        // app.
        wb_banner.setWebViewClient(new HelloWebViewClient());
        // With no url extra, or an empty one, nothing loads and the page stays blank.
        if (!TextUtils.isEmpty(bannerUrl)) {
            wb_banner.loadUrl(bannerUrl);
        }
    }

    private void initGetView() {
        ImageButton back = (ImageButton) this.findViewById(R.id.ib_back_banner);
        wb_banner = (WebView) this.findViewById(R.id.wb_banner);
        banner_details_title = (TextView) this.findViewById(R.id.banner_details_title);
        id_pb_webview = (ProgressBar) findViewById(R.id.id_pb_webview);
        ImageView id_iv_share_hld = (ImageView) this.findViewById(R.id.id_iv_share_hld);
        id_iv_share_hld.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        id_iv_share_hld.setOnClickListener(this);


        WebSettings ws = wb_banner.getSettings();
        // JavaScript and DOM storage are on so script-driven pages run; their alert() calls are
        // routed to onJsAlert below.
        ws.setJavaScriptEnabled(true);
        wb_banner.getSettings().setDomStorageEnabled(true);

        wb_banner.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                id_pb_webview.setProgress(newProgress);
                // The bar hides once progress reaches 100; nothing here makes it visible again for
                // later loads.
                if (newProgress == 100) {
                    id_pb_webview.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override//alert 弹框
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(ShopArticleInvitaionDetailsActvity.this)
                        .setTitle("提示!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create().show();
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL and returning true keeps every navigation inside this WebView.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Built once by setShareContent during initData and read on each share click.
     */
    private UMWeb web;

    /**
     * Fills the share payload with the url, title, a thumbnail built from the logo extra and a
     * description.
     */
    private void setShareContent() {
        String description = "来自知趣课堂的头条";
        // When either home screen is in the collector, the description is read from
        // SharedPreferencesUtil instead of the default text.
        if (ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class) || ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)) {
            /**
             * 1、机构分享进来
             * 2,、 商铺分享进来
             */
            description = SharedPreferencesUtil.getMechanismsIntroduction(ShopArticleInvitaionDetailsActvity.this);
        }
        shareTitle = title;
        web = new UMWeb(bannerUrl);
        web.setTitle(shareTitle);//标题
        web.setThumb(new UMImage(ShopArticleInvitaionDetailsActvity.this, logo));  //缩略图
        web.setDescription(description);//描述
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API's reference to this activity.
        UMShareAPI.get(ShopArticleInvitaionDetailsActvity.this).release();
        ActivityCollectorUtils.removeActivity(this);
        LogUtils.e("DEVTAG", "onDestroy----");
        if (wb_banner != null) {
            wb_banner.removeAllViews();
            wb_banner.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the share library can finish a share that went through
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_banner:
                this.onBackPressed();
                break;
            case R.id.id_iv_share_hld:
                //分享
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);
                // Opens the share dialog with the payload from setShareContent, the share text and
                // the logo, after a one-second pulse on the button.
                new ShareDialog(ShopArticleInvitaionDetailsActvity.this, ShopArticleInvitaionDetailsActvity.this, "default", web, shareText, logo).builder().show();
                break;
        }
    }
}
