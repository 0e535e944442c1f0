/*
 * Shows a web page whose address comes from the launching intent's "inviting_url" extra, in a
 * WebView with JavaScript and DOM storage turned on. initGetView runs once from onCreate and wires
 * the views and both web clients before anything is loaded, so the first page already has progress
 * tracking and alert handling. If the extra is missing or empty, nothing is loaded and the WebView
 * stays blank. Activity results are passed on to the share API, and onDestroy releases that API
 * and tears down the WebView.
 */
package com.mivatia.model.personinfo.activity;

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
import android.widget.ProgressBar;

import com.umeng.socialize.UMShareAPI;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;

public class ShopCaseActvity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back_sc;
    private WebView wb_shop_sc;
    /**
     * Holds the "inviting_url" extra as received; it is null when the launching intent has no such
     * extra.
     */
    private String shareUrl;
    private ProgressBar id_pb_webview_sc;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_case);

        initGetView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    private void initGetView() {
        intent = getIntent();
        shareUrl = intent.getStringExtra("inviting_url");
        ib_back_sc = (ImageButton) findViewById(R.id.ib_back_sc);
        wb_shop_sc = (WebView) findViewById(R.id.wb_shop_sc);
        id_pb_webview_sc = (ProgressBar) findViewById(R.id.id_pb_webview_sc);
        ib_back_sc.setOnClickListener(this);

        WebSettings webSettings = wb_shop_sc.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        wb_shop_sc.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                id_pb_webview_sc.setProgress(newProgress);
                // The bar hides only at exactly 100; any lower value, such as 30 when a new link
                // starts loading, shows it again, so each navigation brings the bar back.
                if(newProgress == 100){
                    id_pb_webview_sc.setVisibility(View.GONE);
                } else {
                    id_pb_webview_sc.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(ShopCaseActvity.this)
                        .setTitle("提示!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false).create().show();
                return true;
            }
        });
        wb_shop_sc.setWebViewClient(new HelloWebViewClient());
        // TextUtils.isEmpty treats both null and "" as empty, so neither one reaches loadUrl.
        if(!TextUtils.isEmpty(shareUrl)){
            wb_shop_sc.loadUrl(shareUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.ib_back_sc:
                onBackPressed();
                break;
        }
    }

    /**
     * Loads every requested URL into this same WebView and returns true, so links keep navigating
     * inside this screen rather than being handed to another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result so that share flows started from this screen get their callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        // Release the WebView's child views and resources
        if (wb_shop_sc != null) {
            this.wb_shop_sc.removeAllViews();
            this.wb_shop_sc.destroy();
        }
    }
}
