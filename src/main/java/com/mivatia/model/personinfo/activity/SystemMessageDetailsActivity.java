/*
 * Shows one in-app message, fetched using the "message_id" intent extra, as HTML in a WebView.
 * onCreate first configures the WebView in initView: zoom by screen density, a progress bar driven
 * by load progress, an app dialog for JavaScript alerts, and links kept in the same view. It then
 * sends the detail request. onSuccess wraps the returned content in a small HTML page and loads
 * it, and onDestroy releases the WebView.
 */
package com.mivatia.model.personinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站内信详情
 */

public class SystemMessageDetailsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private ImageButton ib_back_smd;
    private WebView id_wb_banner_smd;
    private ProgressBar id_pb_webview_smd;

    private Intent intent;
    private String messageId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_details);

        // initView must run first so that the WebView is configured before any response loads
        // content into it.
        initView();

        initMessageDetail();

    }

    /**
     * 获取站内信详情
     */
    private void initMessageDetail() {

        intent = getIntent();
        messageId = intent.getStringExtra("message_id");

        // A missing extra becomes the text "null" in the path.
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_MESSAGES_DETAIL,
                "https://api.sample-app.example/v1/ucentor/messages/detail/" + messageId, this);
        request.sendGet(true, false, null);
    }

    private void initView() {

        ib_back_smd = (ImageButton) findViewById(R.id.ib_back_smd);
        id_wb_banner_smd = (WebView) findViewById(R.id.id_wb_banner_smd);
        id_pb_webview_smd = (ProgressBar) findViewById(R.id.id_pb_webview_smd);

        ib_back_smd.setOnClickListener(this);

        // 按屏幕密度设置默认缩放
        int screenDensity = this.getResources().getDisplayMetrics().densityDpi;

        // Low density maps to CLOSE, medium and any unlisted density map to MEDIUM, and high,
        // xhigh and tv map to FAR.
        if (screenDensity == DisplayMetrics.DENSITY_LOW) {


            id_wb_banner_smd.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        } else if (screenDensity == DisplayMetrics.DENSITY_MEDIUM) {


            id_wb_banner_smd.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        } else if (screenDensity == DisplayMetrics.DENSITY_HIGH) {


            id_wb_banner_smd.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (screenDensity == DisplayMetrics.DENSITY_XHIGH) {


            id_wb_banner_smd.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (screenDensity == DisplayMetrics.DENSITY_TV) {

            id_wb_banner_smd.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

        } else {

            id_wb_banner_smd.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        id_wb_banner_smd.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                id_pb_webview_smd.setProgress(newProgress);
                // The progress bar is hidden once loading reaches 100 and shown again while a
                // later page loads.
                if (newProgress == 100) {
                    id_pb_webview_smd.setVisibility(View.GONE);
                } else {
                    id_pb_webview_smd.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Replaces the default alert with an app dialog whose only button confirms the
                // JsResult, and the page's script waits until it is confirmed. The dialog cannot
                // be cancelled, so OK is the only way out and confirm always runs.
                new AlertDialog.Builder(SystemMessageDetailsActivity.this)
                        .setTitle("提示!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                // Returning true tells the WebView that the alert is handled here, so it shows no
                // dialog of its own.
                return true;
            }
        });

        id_wb_banner_smd.setWebViewClient(new HelloWebViewClient());

    }

    //在当前WebView中打开链接
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps link navigation inside
            // this screen instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action a, String response) {
        switch (a) {

            case GET_UCENTOR_MESSAGES_DETAIL://获取站内信息
                LogUtils.e("LIJIE", "站内信详情－－－－－－" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The title is not used, but it must be present: a missing key throws and
                    // nothing is shown.
                    data.getString("title");
                    String content = data.getString("content");

                    // The CSS caps images at the view width and adds 10px margins on both sides.
                    String htmlData = "<html><header><style type=\"text/css\"> img{max-width: 100% !important;}" +
                            "body {margin-right:10px;margin-left:10px;}</style></header>" + content + "</body></html>";


                    // With a null base URL, the WebView uses about:blank, so relative links in the
                    // content have no base to resolve against.
                    id_wb_banner_smd.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);

                } catch (JSONException e) {
                    // On bad JSON only a stack trace is printed, and the page stays empty.
                    e.printStackTrace();
                }
                break;

        }
    }


    @Override
    public void onError(RequestPath.Action a, String response) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing child views and destroying the WebView releases its resources when the screen
        // closes. The WebView must not be used after this.
        if (id_wb_banner_smd != null) {
            id_wb_banner_smd.removeAllViews();
            id_wb_banner_smd.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_smd:
                onBackPressed();
                break;
        }
    }


}
