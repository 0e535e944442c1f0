/*
 * Shows the help page in a WebView, with a share button and a link to the contact screen.
 * JavaScript and DOM storage are on, and all link navigation stays inside the WebView. The
 * progress bar follows page loading, and script alerts appear as native dialogs. The share content
 * is built once in onCreate and handed to ShareDialog when the share button is tapped. Share
 * results from other activities are forwarded to UMShareAPI, which is released together with the
 * WebView in onDestroy.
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
import android.widget.Button;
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

/**
 * 类描述：帮助中心
 */

public class HelpCenterActvity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back_hc;//返回按钮
    private ImageButton id_ib_share_hc;//分享按钮
    /**
     * Built by setShareContent in onCreate, so it exists before the share button can be tapped.
     */
    private UMWeb web; //分享内容
    private ProgressBar id_pb_webview;//进度条
    private WebView wb_banner;//web组件
    private Button id_btn_customer_service;//联系客服
    /**
     * Start page for the WebView, the share link and the back button's check for the home page.
     */
    private String bannerUrl = "http://m.app.example/help";//地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        initGetView();
        // Runs after initGetView, which has already started loading the page.
        setShareContent();
        LogUtils.e("log", "bannerUrl---" + bannerUrl);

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
        ib_back_hc = (ImageButton) findViewById(R.id.ib_back_hc);
        id_ib_share_hc = (ImageButton) findViewById(R.id.id_ib_share_hc);
        wb_banner = (WebView) findViewById(R.id.id_wb_help_center);
        id_btn_customer_service = (Button) findViewById(R.id.id_btn_customer_service);
        id_pb_webview = (ProgressBar) findViewById(R.id.id_pb_webview_hc);
        ib_back_hc.setOnClickListener(this);
        id_ib_share_hc.setOnClickListener(this);
        id_btn_customer_service.setOnClickListener(this);
        WebSettings webSettings = wb_banner.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        wb_banner.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                id_pb_webview.setProgress(newProgress);
                // The bar is hidden at 100 and shown again while a later page loads.
                if (newProgress == 100) {
                    id_pb_webview.setVisibility(View.GONE);
                } else {
                    id_pb_webview.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                //执行JS窗口
                new AlertDialog.Builder(HelpCenterActvity.this)
                        .setTitle("提示!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming the result lets the page's script continue;
                                        // the dialog cannot be cancelled, so OK is the only way
                                        // out.
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }

        });
        wb_banner.setWebViewClient(new HelloWebViewClient());
        if (!TextUtils.isEmpty(bannerUrl))
            wb_banner.loadUrl(bannerUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("DEV", "onDestroy----");
        // Released together with the WebView so the share API and the page do not outlive the
        // activity.
        UMShareAPI.get(this).release();
        if (wb_banner != null) {
            // Child views are removed before destroy, and the null check covers an activity that
            // ends before initGetView set the field.
            wb_banner.removeAllViews();
            wb_banner.destroy();
        }
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_hc://返回
                if (wb_banner.canGoBack()) {
                    LogUtils.e("DEV", "back----1");
                    // Back on the start page leaves the screen even if web history still exists;
                    // from any other page it steps back one page.
                    if (wb_banner.getUrl().equals(bannerUrl)) {
                        HelpCenterActvity.super.onBackPressed();
                    } else {
                        wb_banner.goBack();
                    }
                } else {
                    LogUtils.e("DEV", "back----2");
                    onBackPressed();
                }
                break;
            case R.id.id_ib_share_hc://分享
                // Pulses the share button for one second while the share dialog opens.
                YoYo.with(Techniques.Pulse).duration(1000).playOn(v);
                shareOrdinary();
                break;
            case R.id.id_btn_customer_service://联系客服
                Intent intent_hac = new Intent(this, ContactUsActivity.class);
                startActivity(intent_hac);

                break;
        }

    }

    /**
     * 分享
     */
    private void shareOrdinary() {
        String custom = "知识屋-帮助中心,常见问题都在这里喽~" + bannerUrl;
        // The custom text adds the help link to the promo line for share targets that take plain
        // text.
        ShareDialog shareDialog = new ShareDialog(this, this, "default", web, custom, "http://image.app.example/o_1asj8nac91s73561rcqd2o5cs7.png");
        shareDialog.builder().show();
    }

    /**
     * 设置分享数据
     */
    private void setShareContent() {
        web = new UMWeb(bannerUrl);
        web.setTitle("常见问题都在这里喽~");
        web.setThumb(new UMImage(this, R.drawable.ic_launcher_xlz));
        web.setDescription("知识屋-帮助中心");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from external share apps so the share SDK can finish its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps back through web history whenever it can, without the
        // start-page check the toolbar button makes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wb_banner.canGoBack()) {
            wb_banner.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
