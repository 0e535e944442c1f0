/*
 * Shows a help page whose URL comes from the "help_url" extra in a WebView with JavaScript and DOM
 * storage on, a progress bar, and native dialogs for script alerts. Links open inside the same
 * view. onCreate must find the views before loading the page, and must build the invitation link
 * from the stored user id before setShareContent wraps it for sharing. The share button opens
 * ShareDialog with that content, and share results are forwarded through onActivityResult. The
 * on-screen back button leaves once the page is back at the start URL, while the hardware back key
 * steps back through web history first.
 */
package com.mivatia.model.personinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

/**
 * 他人代理
 */
public class OtherPeopleDistributionActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton id_ib_share_opd, ib_back_opd;
    private Intent intent;
    /**
     * webUrl is the starting page, used to detect when back navigation has returned to it;
     * shareUrl is the invitation link built from the user id.
     */
    private String webUrl, shareUrl;
    private ProgressBar id_pb_webview_opd;
    private WebView wb_banner;
    /**
     * Share payload, built once in setShareContent and reused by every share click.
     */
    private UMWeb web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_people_distribution);
        // The views must exist before initData loads the page, and shareUrl must be set before
        // setShareContent uses it.
        initGetView();
        initData();
        setShareContent();
    }

    private void initData() {
        intent = getIntent();
        webUrl = intent.getStringExtra("help_url");
        shareUrl = "http://m.app.example/order/invite-share?teacher_id=" + SharedPreferencesUtil.getUserId(this)
                + "&from=singlemessage";
        LogUtils.e("LIJIE", "bannerUrl---" + webUrl);
        // A missing or empty extra leaves the WebView blank, but the share link is still built.
        if (!TextUtils.isEmpty(webUrl)) {
            wb_banner.loadUrl(webUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void initGetView() {
        ib_back_opd = (ImageButton) findViewById(R.id.ib_back_opd);
        id_ib_share_opd = (ImageButton) findViewById(R.id.id_ib_share_opd);
        wb_banner = (WebView) findViewById(R.id.id_wb_people_distribution_opd);
        id_pb_webview_opd = (ProgressBar) findViewById(R.id.id_pb_webview_opd);
        ib_back_opd.setOnClickListener(this);
        id_ib_share_opd.setOnClickListener(this);

        WebSettings settings = wb_banner.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        wb_banner.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                id_pb_webview_opd.setProgress(i);
                // The bar is hidden once loading reaches 100 percent.
                if (i == 100) {
                    id_pb_webview_opd.setVisibility(View.GONE);
                }
                super.onProgressChanged(webView, i);

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                // Shows the script's alert as a native dialog. It cannot be cancelled, so OK,
                // which calls result.confirm(), is the only way out and the page script can go on.
                new AlertDialog.Builder(OtherPeopleDistributionActivity.this)
                        .setTitle("提示!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                // Returning true tells the WebView the alert was handled here, so it shows no
                // default dialog.
                return true;
            }
        });
        // Keeps link clicks inside this WebView instead of handing them to a browser.
        wb_banner.setWebViewClient(new HelloWebViewClient());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("LIJIE", "onDestroy----");
        // Frees the share library's hold on this activity; the WebView then drops its child views
        // before being destroyed.
        UMShareAPI.get(this).release();
        if (wb_banner != null) {
            wb_banner.removeAllViews();
            wb_banner.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back_opd:
                // With history present, back leaves the screen if the current page is the start
                // URL, and otherwise steps back one page.
                if (wb_banner.canGoBack()) {
                    LogUtils.e("LIJIE", "back----1");
                    if (wb_banner.getUrl().equals(webUrl)) {
                        super.onBackPressed();
                    } else {
                        wb_banner.goBack();
                    }
                } else {
                    LogUtils.e("LIJIE", "back----2");
                    onBackPressed();
                }
                break;
            case R.id.id_ib_share_opd:
                YoYo.with(Techniques.Pulse).
                        duration(1000).
                        playOn(view);
                // The pulse animation only decorates the button; the share dialog opens at once.
                shareOrdinary();
                break;
        }
    }

    private void shareOrdinary() {
        // The share text is the nickname, the invitation sentence and the invitation link joined
        // together.
        String descriptionS = SharedPreferencesUtil.getNickname(OtherPeopleDistributionActivity.this)
                + "邀请您成为高级代理，坐享收益"
                + shareUrl;
        String bannerId = "default";
        new ShareDialog(OtherPeopleDistributionActivity.this,
                OtherPeopleDistributionActivity.this,
                bannerId, web,
                descriptionS, SharedPreferencesUtil.getAvatar(OtherPeopleDistributionActivity.this)).builder().show();
    }

    /**
     * 分享设置 内容
     */
    private void setShareContent() {
        String nickname = SharedPreferencesUtil.getNickname(OtherPeopleDistributionActivity.this);
        // Uses the nickname as title and the stored avatar as thumbnail, with a fixed invitation
        // line as description.
        web = new UMWeb(shareUrl);
        web.setTitle(nickname);//标题
        web.setThumb(new UMImage(OtherPeopleDistributionActivity.this, SharedPreferencesUtil.getAvatar(OtherPeopleDistributionActivity.this)));
        web.setDescription("邀请您成为高级代理，坐享收益");//描述
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from external share apps to the share library so its callbacks fire.
        UMShareAPI.get(OtherPeopleDistributionActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key always steps back through web history when there is any, even from
        // the start page, and closes the screen only when none is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && wb_banner.canGoBack()) {
            wb_banner.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every requested URL in the same view; returning true stops the system from
            // opening it elsewhere.
            view.loadUrl(url);
            return true;
        }
    }

}
