/*
 * Shows the detail of one message as HTML inside a WebView. onCreate binds and configures the
 * views, then reads the message id and title from the Intent, then requests the message. onSuccess
 * wraps the returned "content" HTML in a small styled page and loads it. The progress bar follows
 * the load, JavaScript alerts become native dialogs, and tapped links stay in this WebView.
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
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:    MechanismMessagesDetailsActvity
 * Description:  MechanismMessagesDetailsActvity 消息详情页
 */
public class MechanismMessagesDetailsActvity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private WebView wb_banner;
    private TextView banner_details_title;
    private ProgressBar id_pb_webview;

    private String information_id;//information_id 消息详情id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_details);

        // initIntent sets the title on a view bound by initGetView, and initMessagesDetails builds
        // its URL from information_id, which initIntent reads. That is why the three calls run in
        // this order.
        initGetView();
        initIntent();
        initMessagesDetails();
    }

    private void initIntent() {
        Intent intent = getIntent();
        information_id = intent.getStringExtra("information_id");
        String type_title = intent.getStringExtra("type_title");
        // A null or empty title leaves the layout's text unchanged.
        if (!TextUtils.isEmpty(type_title)) {
            banner_details_title.setText(type_title);
        }
        LogUtils.e("DEVLOG", "information_id---" + information_id);
    }

    private void initGetView() {
        ImageButton ib_back_banner = (ImageButton) findViewById(R.id.ib_back_banner);
        banner_details_title = (TextView) findViewById(R.id.banner_details_title);
        wb_banner = (WebView) findViewById(R.id.wb_banner);
        id_pb_webview = (ProgressBar) findViewById(R.id.id_pb_webview);
        ib_back_banner.setOnClickListener(this);
        //启用Javascript调用
        WebSettings settings = wb_banner.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage gives the page localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        wb_banner.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                id_pb_webview.setProgress(newProgress);
                // The bar is hidden at exactly 100 and shown again for any lower value, for
                // example when a link starts loading.
                if (newProgress == 100) {//加载完成隐藏加载条
                    id_pb_webview.setVisibility(View.GONE);

                } else {
                    id_pb_webview.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The native dialog cannot be cancelled, so only OK closes it. OK calls confirm()
                // to let the page script continue, and returning true suppresses the default
                // alert.
                new AlertDialog.Builder(MechanismMessagesDetailsActvity.this)
                        .setTitle("提示!").setMessage(message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }
        });
        wb_banner.setWebViewClient(new HelloWebViewClient());

    }

    private void initMessagesDetails() {
        String token = SharedPreferencesUtil.getToken(this, true);
        if (!TextUtils.isEmpty(token)) {
            // The message is requested only when a token is stored; otherwise the page stays
            // empty. The id is appended to the path as text, so a null id becomes "null".
            new ServiceRequest(this, RequestPath.Action.GET_MESSAGES_DETAILS, "http://api.app.example/v1/messages/" + information_id, this).sendGet(true, false, null);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String message) {
        switch (action) {
            case GET_MESSAGES_DETAILS://消息详情
                try {
                    LogUtils.e("--  消息详情---" + message);
                    JSONObject jsonObject = new JSONObject(message);
                    // A missing "data" object or "content" key throws JSONException. The catch
                    // only prints it, leaving the page blank.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String content = data.getString("content");
                    if (!TextUtils.isEmpty(content)) {
                        // Wraps the fragment in a page whose CSS limits images to the screen width
                        // and adds 10px left and right margins.
                        String html = "<html><header><style type=\"text/css\"> img{max-width: 100% !important;}" + "body {margin-right:10px;margin-left:10px;}</style></header>" + content + "</body></html>";
                        // Renders the HTML string directly as UTF-8 text/html rather than fetching
                        // it.
                        wb_banner.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy(); afterwards the WebView must not be used again.
        if (wb_banner != null) {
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
     * Returning true after loadUrl keeps tapped links inside this WebView instead of opening
     * another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
