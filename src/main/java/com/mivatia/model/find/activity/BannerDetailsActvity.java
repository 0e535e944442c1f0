/*
 * Shows a web page, given by URL, inside a WebView. onCreate reads the "bannerUrl" and
 * "type_title" extras. initGetView then binds the views, configures the WebView and starts loading
 * the URL, and only after that is the title applied. The progress bar follows the load, JavaScript
 * alerts become native dialogs, and tapped links open in the same WebView.
 */
package com.mivatia.model.find.activity;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.utils.LogUtils;

public class BannerDetailsActvity extends BaseActivity implements View.OnClickListener {

    private WebView wb_banner;
    private TextView banner_details_title;
    private ProgressBar id_pb_webview;
    private String bannerUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_details);

        Intent intent = getIntent();
        // Must be read before initGetView runs, because initGetView loads bannerUrl at its end.
        bannerUrl = intent.getStringExtra("bannerUrl");
        String type_title = intent.getStringExtra("type_title");
        initGetView();
        // Runs after initGetView because banner_details_title is bound there. An empty or missing
        // title leaves the layout's text unchanged.
        if (!TextUtils.isEmpty(type_title)) {
            banner_details_title.setText(type_title);
        }
        LogUtils.e("log", "bannerUrl---" + bannerUrl);
    }

    private void initGetView() {
        ImageButton ib_back_banner = (ImageButton) findViewById(R.id.ib_back_banner);
        banner_details_title = (TextView) findViewById(R.id.banner_details_title);
        wb_banner = (WebView) findViewById(R.id.wb_banner);
        id_pb_webview = (ProgressBar) findViewById(R.id.id_pb_webview);
        ib_back_banner.setOnClickListener(this);
        //启用Javascript调用
        WebSettings webSettings = wb_banner.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // DOM storage lets the page use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        wb_banner.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                id_pb_webview.setProgress(newProgress);
                // The bar is hidden only at 100 and shown again for any lower value, such as when
                // a tapped link starts loading.
                if (newProgress == 100) {//加载完成隐藏加载条
                    id_pb_webview.setVisibility(View.GONE);
                } else {
                    id_pb_webview.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog is non-cancelable, so OK is the only way out. OK calls confirm() so
                // the page script can continue, and returning true replaces the WebView's own
                // alert.
                new AlertDialog.Builder(BannerDetailsActvity.this)
                        .setTitle("提示!").setMessage(message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }
        });
        wb_banner.setWebViewClient(new HelloWebViewClient());

        // With no URL nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(bannerUrl)) {
            wb_banner.loadUrl(bannerUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("DEVLOG", "onDestroy----");
        if (wb_banner != null) {
            // Children are removed first, then the WebView's resources are freed; it must not be
            // touched afterwards.
            wb_banner.removeAllViews();
            wb_banner.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_banner://返回按钮
                onBackPressed();
                break;
        }
    }

    /**
     * Returning true after loadUrl keeps all navigation inside this WebView.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
