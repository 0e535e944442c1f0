/*
 * Shows the wallet web page in a WebView inside a pull-to-refresh layout and, separately, fetches
 * the wallet totals from an API and stores them in shared preferences. The first load is queued
 * with post so it runs after onCreate returns. HelloWebViewClient keeps navigation inside the
 * view, sends two URL patterns to native recharge and withdrawal screens, serves the page's script
 * and stylesheet from assets, and flags main-frame errors in isLoadError. That flag, cleared when
 * a page starts and set by the error callbacks, decides whether reaching 100% progress swaps the
 * blank error view back for the page. A pull refresh and a MyWalletEvent both reload the page and
 * repeat the API call; EventBus registration in onCreate is paired with unregistration in
 * onDestroy, where the WebView is emptied, detached and destroyed.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MyWalletEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包 H5 页面
 */
public class WallatEdition2Actvity extends BaseActivity {

    /**
     * Pull-to-refresh container; its spinner is the only loading indicator on this screen, and it
     * is hidden together with the page whenever the blank error view is shown.
     */
    SwipeRefreshLayout id_srl_certification;
    WebView id_wb_wallat_we;
    /**
     * Blank error view shown in place of the refresh layout on a 404/500 response or a main-frame
     * load error.
     */
    View id_utils_blank_page;
    TextView id_tv_blank_page_hint;

    /**
     * True once the current main-frame load has failed; read when progress reaches 100 so a failed
     * page is not made visible again.
     */
    private boolean isLoadError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallat_edition2);
        // Binding must follow setContentView because the fields are looked up in the inflated
        // layout, and every later method assumes they are non-null.
        ButterKnife.bind(this);

        // Without registration onMyWalletState never receives events; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);

        initView();
    }

    /**
     * Click handler for the back button: steps back through the WebView history first and leaves
     * the screen only when no history remains, the same rule onKeyDown applies to the hardware
     * back key.
     */
    public void initClose() {

        if (id_wb_wallat_we.canGoBack()) {
            id_wb_wallat_we.goBack();
        } else {
            onBackPressed();
        }
    }

    /**
     * Sets up the WebView, installs the chrome client, queues the first page load, wires
     * pull-to-refresh and starts the first wallet fetch; the page load and the API call run
     * independently of each other.
     */
    public void initView() {

        id_wb_wallat_we.setHorizontalScrollBarEnabled(false);//水平不显示
        id_wb_wallat_we.setVerticalScrollBarEnabled(false); //垂直不显示

        WebSettings settings = id_wb_wallat_we.getSettings();
        // Needed for the page's script, which shouldInterceptRequest serves from the app's assets.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//排版适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        settings.supportMultipleWindows();
        // 1024 * 1024 * 25 = 26,214,400 bytes, that is 25 MB.
        settings.setAppCacheMaxSize(1024 * 1024 * 25);//设置缓存容量上限
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//优先级
        settings.setSavePassword(true);
        settings.setAppCacheEnabled(true);
        settings.setSaveFormData(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        //设置缓存模式
        if (!NetStatusUtil.isNetworkAvailable(this)) {
            //无网络时优先使用缓存,有网络时默认使用网络
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            // The cache mode is chosen once at creation; a later change in connectivity does not
            // switch it.
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // 设置WebChrome
        id_wb_wallat_we.setWebChromeClient(new WebChromeClient() {

            @Override //WebView加载页面的过程中回调
            public void onProgressChanged(WebView view, int newProgress) {//newProgress范围是0-100

                // Only a full load without a main-page error resets the screen to "page visible".
                // It also stops the spinner turned on in the post below, by a pull refresh, or by
                // onMyWalletState.
                if (newProgress == 100) {
                    // The spinner is stopped even after an error, so a failed load does not leave
                    // it spinning.
                    id_srl_certification.setRefreshing(false); //停止刷新
                    if (!isLoadError) {
                        id_wb_wallat_we.setVisibility(View.VISIBLE); // 网页 可视
                        id_utils_blank_page.setVisibility(View.GONE);//隐藏 空白页面
                        id_srl_certification.setVisibility(View.VISIBLE); //网页 可视
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Every alert is confirmed at once and true is returned, so no dialog appears and
                // the page's script continues as if OK were pressed.
                result.confirm();
                return true;
            }
        });

        //加载url
        id_wb_wallat_we.post(() -> {
            // Started before the load; onProgressChanged stops it when progress reaches 100.
            id_srl_certification.setRefreshing(true);
            // Set in the same queued block, before loadUrl, so the very first load already goes
            // through the error flagging and asset interception.
            id_wb_wallat_we.setWebViewClient(new HelloWebViewClient());

            String url = "https://m.host.example/center/user/cashpostal?group_id=0";//钱包

            if (!TextUtils.isEmpty(url)) {
                id_wb_wallat_we.loadUrl(url);
            }
        });

        initOnRefreshListener();

        initWallet();
    }

    private void initOnRefreshListener() {
        //设置刷新的颜色
        id_srl_certification.setColorSchemeResources(R.color.yellowFF7A2E,
                R.color.yellowFF7A2E, R.color.yellowFF7A2E);

        // An offline pull shows an error toast and returns at once; otherwise the page is reloaded
        // and the wallet totals are fetched again.
        id_srl_certification.setOnRefreshListener(() -> {

            //判断网络是否可用
            if (!NetStatusUtil.isNetworkAvailable(WallatEdition2Actvity.this)) {
                ToastUtil.showCustomToast(WallatEdition2Actvity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));// 以吐丝形式弹出错误提示信息
                // No load will run to reach 100%, so the spinner has to be stopped here or it
                // would keep spinning.
                id_srl_certification.setRefreshing(false);
                return;
            }

            id_wb_wallat_we.reload();

            initWallet();
        });
    }

    /**
     * Posts to the wallet endpoint with the stored token as the Authorization header; nothing is
     * sent when that token is empty. Errors are only logged, so the stored values keep their
     * previous contents.
     */
    private void initWallet() {
        final HashMap<String, Object> jsonParams = new HashMap<>();
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Authorization", SharedPreferencesUtil.getToken(WallatEdition2Actvity.this, true));
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(WallatEdition2Actvity.this, true))) {
            final Novate novate = new Novate.Builder(WallatEdition2Actvity.this)
                    .addParameters(jsonParams)
                    .baseUrl("https://api.host.example")
                    .addHeader(headerParams)
                    .addCache(false)
                    .addLog(false)
                    .build();
            novate.post("/v1/ucentor/users/wallet", jsonParams, new BaseSubscriber<ResponseBody>(WallatEdition2Actvity.this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  钱包明细---onError" + e);
                }

                @Override
                public void onNext(ResponseBody response) {
                    try {
                        // The String constructor without a charset decodes the body with the
                        // platform default charset.
                        String result = new String(response.bytes());
                        LogUtils.e("--  钱包明细---onNext" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing "data", "amount" or "unsettled_amount" throws JSONException,
                        // which the catch below prints, so nothing is saved.
                        JSONObject data = jsonObject.getJSONObject("data");

                        String unsettled_amount = data.getString("unsettled_amount");

                        // Example: amount "12.5" and unsettled_amount "3.25" sum to 15.75, which
                        // the "0.00" pattern formats as "15.75"; amount "10" with "0.5" gives
                        // "10.50".
                        float become_account = Float.parseFloat(data.getString("amount"));
                        float not_cashed = Float.parseFloat(unsettled_amount);
                        float money = become_account + not_cashed;
                        DecimalFormat df = new DecimalFormat("0.00");
                        String str = df.format(money);

                        // The same formatted total is saved under two keys, while the unsettled
                        // amount is saved below as the server's text, not reformatted.
                        SharedPreferencesUtil.setWallet(WallatEdition2Actvity.this, str);

                        SharedPreferencesUtil.setMyWalletBalance(WallatEdition2Actvity.this, str);

                        SharedPreferencesUtil.setUnsettledAmount(WallatEdition2Actvity.this, unsettled_amount);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The back key walks the WebView history first; other keys, and back with no history left,
     * fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //KEYCODE_BACK 返回
        if ((keyCode == KeyEvent.KEYCODE_BACK) && id_wb_wallat_we.canGoBack()) {
            id_wb_wallat_we.goBack(); //  返回上一个页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (id_wb_wallat_we != null) {
            // Loading an empty document replaces the current page before its history is cleared
            // and the view is destroyed.
            id_wb_wallat_we.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            id_wb_wallat_we.clearHistory();
            ((ViewGroup) id_wb_wallat_we.getParent()).removeView(id_wb_wallat_we);
            // destroy() comes after the view is removed from its parent, so it is no longer
            // attached when destroyed.
            id_wb_wallat_we.destroy();
            // Nulling the field makes the guard above skip the teardown if it is reached again.
            id_wb_wallat_we = null;
        }
    }

    /**
     * Controls navigation, error display and asset substitution for this screen's WebView.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override //重写该方法在每个链接跳转的时候都会被调用到，而控制的方法就是返回true（禁止）或者false（允许）
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtils.e("LIJIE", "shouldOverrideUrlLoading===" + url);

            // Matching is by substring anywhere in the URL: "order/recharge" opens
            // NewRechargeActivity with type "recharge", "mine/cash-way" opens
            // WithdrawalEdition2HomeActivity, and in both cases the WebView stays on the current
            // page.
            if (url.contains("order/recharge")) {
                Intent intent = new Intent(WallatEdition2Actvity.this, NewRechargeActivity.class);
                intent.putExtra("type", "recharge");
                startActivity(intent);
            } else if (url.contains("mine/cash-way")) {
                Intent intent = new Intent(WallatEdition2Actvity.this, WithdrawalEdition2HomeActivity.class);
                startActivity(intent);
            } else {
                // Every other URL loads in this same view; returning true on all three branches
                // means the system never handles the navigation itself.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            // Cleared at each page start, so an error only blocks the visible switch for the load
            // in which it happened.
            isLoadError = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override //网页加载完成时回调
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {  // 请求时,服务器返回错误响应码时回调(api=23)
            super.onReceivedHttpError(view, request, errorResponse);
            // Only 404 and 500 show the blank view; any other error code leaves the page
            // displayed.
            int statusCode = errorResponse.getStatusCode();
            //(404,500)错误都展示空白页面
            if (404 == statusCode || 500 == statusCode) {
                // Only a main-frame failure sets the flag; a 404 on an image or script still shows
                // the blank view, but since the flag stays false, reaching 100% makes the page
                // visible again.
                if (request.isForMainFrame()) {
                    isLoadError = true;
                }
                id_utils_blank_page.setVisibility(View.VISIBLE);// 空白页 可视
                id_srl_certification.setVisibility(View.GONE);// 网页 隐藏
            }

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {//(api=23)
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {//是否为 main frame 的请求
                // Subframe and resource errors are ignored here; only a failed main-frame load
                // flags the error and shows the blank view.
                isLoadError = true;
                id_utils_blank_page.setVisibility(View.VISIBLE);// 空白页 可视
                id_srl_certification.setVisibility(View.GONE);// 网页 隐藏
            }

        }

        /**
         * Any request whose URL contains cashpostal.js or cashpostal.css is answered from the
         * app's assets instead of the network; if opening the asset fails, the exception is
         * printed and the request falls through to normal loading.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            // 页面脚本和样式从本地 assets 读取
            if (url.contains("cashpostal.js")) {

                try {
                    return new WebResourceResponse("application/x-javascript", "utf-8", getBaseContext().getAssets().open("js/cashpostal.js"));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (url.contains("cashpostal.css")) {
                try {
                    return new WebResourceResponse("text/css", "utf-8", getBaseContext().getAssets().open("css/cashpostal.css"));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return super.shouldInterceptRequest(view, url);
        }
    }


    //Subscribe将函数声明为订阅者，参数threadMode指定回调所在的线程,MAIN主线程中进行回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyWalletState(MyWalletEvent event){
        // ThreadMode.MAIN delivers this on the main thread, which the view calls below need; the
        // event text is only logged, and the pull-refresh work is repeated without its network
        // check.
        LogUtils.e("LIJIE", "message----" + event.getMessage());

        id_srl_certification.setRefreshing(true);
        id_wb_wallat_we.reload();

        initWallet();

    }


}
