/*
 * Opens a bank-card page whose address and title come from the starting intent's "url" and "title"
 * extras, and closes itself when the page navigates to a completion URL. The int extra "type"
 * (default 0) chooses the toast and event posted on completion: types 1 to 3 post WeAddBankEvent
 * carrying the type as text, type 5 posts BankCardEvent("5"), and type 4 posts BankCardEvent on
 * the draw-way URL. initIntent sets the WebViewClient and calls loadUrl before initView applies
 * the settings and chrome client in the same onCreate pass. The WebView starts hidden and becomes
 * visible when progress reaches 100, and JavaScript alerts become a modal dialog.
 */
package com.mivatia.model.personinfo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.BankCardEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.WeAddBankEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加银行卡 H5 页面
 */
public class WeAddBankActvity extends BaseActivity {

    /**
     * Back arrow; its click runs initClose.
     */
    ImageButton ib_back_banner;
    /**
     * Close button, hidden in initIntent; its click runs initBack.
     */
    ImageButton ib_back_close_bd;
    TextView id_tv_banner_title;
    WebView id_wb_banner;
    View view_load_progress;
    ProgressBar id_pb_progress;

    /**
     * Set from the intent's "type" extra, 0 when absent; read only in shouldOverrideUrlLoading to
     * choose the toast text and event. A value matching no case closes the screen on cash-way with
     * no toast or event.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_add_bank);
        // Must come before initIntent, which touches the bound views.
        ButterKnife.bind(this);

        initIntent();

        initView();
    }


    /**
     * Steps back in the WebView history first and leaves the screen only when no history remains.
     */
    public void initClose() {
            if (id_wb_banner.canGoBack()) {
                id_wb_banner.goBack();
            } else {
                onBackPressed();
            }
    }

    /**
     * Leaves the screen directly, without walking the WebView history.
     */
    public void initBack() {
        onBackPressed();
    }

    private void initIntent() {
        Intent mIntent = getIntent();
        String url = mIntent.getStringExtra("url");
        String title = mIntent.getStringExtra("title");
        type = mIntent.getIntExtra("type", 0);

        LogUtils.e("LIJIE", "url---" + url);

        ib_back_close_bd.setVisibility(View.GONE);

        // A missing or empty title keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            id_tv_banner_title.setText(title);
        }

        id_wb_banner.setWebViewClient(new HelloWebViewClient());

        // With no url extra nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            id_wb_banner.loadUrl(url);
        }

    }

    public void initView() {

        view_load_progress.setVisibility(View.GONE);
        // Kept hidden until onProgressChanged reports 100.
        id_wb_banner.setVisibility(View.GONE);
        id_pb_progress.setVisibility(View.GONE);

        id_wb_banner.setHorizontalScrollBarEnabled(false);//水平不显示
        id_wb_banner.setVerticalScrollBarEnabled(false); //垂直不显示

        WebSettings settings = id_wb_banner.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//排版适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        settings.supportMultipleWindows();
        settings.setAppCacheMaxSize(1024 * 1024 * 25);//设置缓存容量上限
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//优先级
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        settings.setSaveFormData(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        //设置缓存模式
        if (!NetStatusUtil.isNetworkAvailable(WeAddBankActvity.this)) {
            //无网络时优先使用缓存,有网络时默认使用网络
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        //设置硬件加速
        id_wb_banner.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // 设置WebChrome
        id_wb_banner.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {//newProgress范围是0-100

                // 加载完成后显示网页
                if (newProgress == 100 && id_wb_banner != null) {
                    id_wb_banner.setVisibility(View.VISIBLE);
                }

                super.onProgressChanged(view, newProgress);
            }

            //重写 WebChromeClient的onJsAlert,在其中实现网页弹框功能
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                //对话框
                new AlertDialog.Builder(WeAddBankActvity.this)
                        .setTitle("提示!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                        .setCancelable(false)
                        .create()
                        .show();

                // The dialog cannot be cancelled, so its OK button is the only path that confirms
                // the JsResult; returning true tells the WebView the alert is handled here.
                return true;
            }
        });
    }

    /**
     * Detects completion URLs by substring and otherwise keeps navigation inside this WebView.
     */
    private class HelloWebViewClient extends WebViewClient {

        @Override //重写该方法在每个链接跳转的时候都会被调用到，而控制的方法就是返回true（禁止）或者false（允许）
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.e("LIJIE", "shouldOverrideUrlLoading===" + url);

            // 银行卡添加或补全完成后返回, 并按 type 提示和通知刷新
            if (url.contains("mine/cash-way")) {
                // The screen is closed first, then the toast and event follow. Example: type 3
                // closes, shows "补全成功" and posts WeAddBankEvent("3"); type 0 only closes.
                onBackPressed();
                if (type == 1) {
                    ToastUtil.showCustomToast(WeAddBankActvity.this, "添加成功", getResources().getColor(R.color.toast_color_correct));
                    EventBus.getDefault().post(new WeAddBankEvent("" + type));
                }
                if(type == 2){
                    ToastUtil.showCustomToast(WeAddBankActvity.this, "添加成功", getResources().getColor(R.color.toast_color_correct));
                    EventBus.getDefault().post(new WeAddBankEvent("" + type));
                }
                if (type == 3) {
                    ToastUtil.showCustomToast(WeAddBankActvity.this, "补全成功", getResources().getColor(R.color.toast_color_correct));
                    EventBus.getDefault().post(new WeAddBankEvent("" + type));
                }
                if (type == 5) {
                    ToastUtil.showCustomToast(WeAddBankActvity.this, "补全成功", getResources().getColor(R.color.toast_color_correct));
                    EventBus.getDefault().post(new BankCardEvent("5"));
                }

            }else if (url.contains("mine/draw-way")){

                // On draw-way only type 4 reacts, with a toast, a BankCardEvent and a close; for
                // any other type the URL is not loaded and the page stays where it is.
                if(type == 4) {
                    ToastUtil.showCustomToast(WeAddBankActvity.this,"添加成功", getResources().getColor(R.color.toast_color_correct));
                    EventBus.getDefault().post(new BankCardEvent("刷新银行卡列表"));
                    onBackPressed();
                }

            }
            else {
                // All other URLs load in this view; true is returned on every branch, so the
                // system never handles the navigation itself.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {  //加载网页开始时回调一次
            super.onPageStarted(view, url, favicon);
        }

        @Override  //网页加载完成时回调
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override  //加载错误时的处理
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * The back key walks the WebView history first; otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //KEYCODE_BACK 返回
        if ((keyCode == KeyEvent.KEYCODE_BACK) && id_wb_banner.canGoBack()) {
            id_wb_banner.goBack(); //  返回上一个页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (id_wb_banner != null) {
            // Replaces the page with an empty document, then clears history, detaches and destroys
            // the view; nulling the field stops the teardown from running twice.
            id_wb_banner.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            id_wb_banner.clearHistory();
            ((ViewGroup) id_wb_banner.getParent()).removeView(id_wb_banner);
            id_wb_banner.destroy();
            id_wb_banner = null;
        }
    }
}
