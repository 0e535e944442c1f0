/*
 * Shows a web page whose address and title arrive as Intent extras ("help_url", "title") in a
 * WebView, with a progress bar that follows page loading and JavaScript alerts shown as native
 * dialogs. onCreate must bind the views before initData reads the extras, and setShareContent runs
 * last because it builds the share payload from the bannerUrl that initData stored. The back
 * button, the hardware Back key and HelloWebViewClient all work on the WebView's own history, so
 * every followed link stays inside this screen. The share button hands the prebuilt UMWeb to
 * ShareDialog, and onActivityResult and onDestroy pass lifecycle events on to UMShareAPI.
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
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.utils.LogUtils;

public class ShopGuideActivity extends BaseActivity implements View.OnClickListener {
    private WebView wb_banner;
    private Intent intent;
    /**
     * The starting address: the back button compares the current page against it, and it goes into
     * both the UMWeb link and the shared text.
     */
    private String bannerUrl;
    private ProgressBar id_pb_webview_sg;
    private TextView id_tv_title_sg;
    private ImageButton ib_shop_guide_back, id_ib_share_sg;
    /**
     * Built once in onCreate from the starting address, so sharing always points at the first
     * page, not at whatever page is open later.
     */
    private UMWeb web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_guide);
        initGetView();
        initData();
        setShareContent();
    }


    private void initData() {
        intent = getIntent();
        bannerUrl = intent.getStringExtra("help_url");
        LogUtils.e("LIJIE", "bannerUrl---" + bannerUrl);
        // A null or empty extra skips loading and leaves the page blank, but the title is still
        // set and the share payload is still built from that value.
        if (!TextUtils.isEmpty(bannerUrl)) {
            wb_banner.loadUrl(bannerUrl);
        }
        String title = intent.getStringExtra("title");
        id_tv_title_sg.setText(title);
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
        ib_shop_guide_back = (ImageButton) findViewById(R.id.ib_shop_guide_back);
        id_ib_share_sg = (ImageButton) findViewById(R.id.id_ib_share_sg);
        wb_banner = (WebView) findViewById(R.id.id_wb_shop_guide_sg);
        id_pb_webview_sg = (ProgressBar) findViewById(R.id.id_pb_webview_sg);
        id_tv_title_sg = (TextView) findViewById(R.id.id_tv_title_sg);
        ib_shop_guide_back.setOnClickListener(this);
        id_ib_share_sg.setOnClickListener(this);
        final WebSettings webSettings = wb_banner.getSettings();
        // JavaScript and DOM storage are turned on so that page scripts and their local storage
        // work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        wb_banner.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                id_pb_webview_sg.setProgress(newProgress);
                // Only a value of exactly 100 hides the bar, and any later lower value shows it
                // again, so a new page or a redirect brings the bar back.
                if (newProgress == 100) {
                    id_pb_webview_sg.setVisibility(View.GONE);
                } else {
                    id_pb_webview_sg.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(ShopGuideActivity.this)
                        .setTitle("提示!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false).create().show();
                return true;
            }
        });
        wb_banner.setWebViewClient(new HelloWebViewClient());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("LIJIE", "onDestroy----");
        UMShareAPI.get(this).release();
        if (wb_banner != null) {
            // Child views are removed before destroy() so the WebView is torn down empty.
            wb_banner.removeAllViews();
            wb_banner.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_shop_guide_back:
                // If there is history but the current address equals the starting one, the screen
                // closes instead of stepping back; otherwise it goes back one page. Example: start
                // at A, tap through to B, and back returns to A; pressing back again at A, even
                // with leftover history, closes the screen.
                if (wb_banner.canGoBack()) {
                    LogUtils.e("LIJIE", "back----1");
                    String URL = wb_banner.getUrl();
                    if (URL.equals(bannerUrl)) {
                        super.onBackPressed();
                    } else {
                        wb_banner.goBack();
                    }

                } else {
                    LogUtils.e("LIJIE", "back----2");
                    onBackPressed();
                }
                break;
            case R.id.id_ib_share_sg:
                // A 1000 ms pulse plays on the tapped button while the share dialog opens.
                YoYo.with(Techniques.Pulse).duration(1000).playOn(v);
                shareOrdinary();
                break;
        }
    }

    private void shareOrdinary() {
        // The starting address is appended to the fixed promo text, so plain-text channels still
        // carry the link.
        String shareText = "学两招店主培训手册,刚加入知识小店，你想弄懂的全在这里！"+bannerUrl;
        String shareUrl="http://image.shop-app.example/o_1asj8nac91s73561rcqd2o5cs7.png";
        ShareDialog shareDialog = new ShareDialog(this, ShopGuideActivity.this, "default", web, shareText, shareUrl);
        shareDialog.builder().show();
    }

    private void setShareContent() {
        web = new UMWeb(bannerUrl);
        web.setTitle("学两招店主培训手册");
        web.setThumb(new UMImage(this, R.drawable.ic_launcher_xlz));
        web.setDescription("刚加入知识小店，你想弄懂的全在这里！");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets the share SDK finish callbacks from the apps it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loading every link into the same view and returning true keeps navigation inside this
     * WebView and adds to its history.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wb_banner.canGoBack()) {
            // Unlike the on-screen button, the hardware Back key steps back whenever any history
            // exists, even on the starting page.
            wb_banner.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
}
