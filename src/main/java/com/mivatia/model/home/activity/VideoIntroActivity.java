/*
 * Shows a video's introduction, fetched as HTML from the server, in an in-app WebView. onCreate
 * sets up the WebView first, then initData reads the video_id extra and requests the intro with
 * Novate, sending the stored token as the Authorization header. The reply's data.content is
 * wrapped in a small HTML page and loaded into the WebView. A progress bar tracks loading,
 * JavaScript alerts become dialogs and followed links stay in the same WebView. Back steps through
 * WebView history before leaving, and onDestroy destroys the WebView.
 */
package com.mivatia.model.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.UMShareAPI;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoIntroActivity extends BaseActivity implements View.OnClickListener{

    private WebView wb_banner;
    private Intent intent;
    /**
     * An empty map, passed both to the client builder and to the GET, so the request carries no
     * extra query parameters.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private String video_id;
    private Novate novate;
    private ImageButton ib_back_vi;
    private ProgressBar id_pb_webview_vi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_intro);
        initView();
        // initView must run first: the reply handler loads HTML into wb_banner, which is only
        // looked up there.
        initData();
    }
    private void initData() {
     intent = getIntent();
        video_id = intent.getStringExtra("video_id");

        initVideosIntro(video_id);
    }

    private void initView() {
     ib_back_vi = (ImageButton)findViewById(R.id.ib_back_vi);
     wb_banner = (WebView)findViewById(R.id.id_wb_video_intro_sg);
     id_pb_webview_vi = (ProgressBar)findViewById(R.id.id_pb_webview_vi);
        ib_back_vi.setOnClickListener(this);
        WebSettings settings = wb_banner.getSettings();
        // Scripts in the loaded HTML can run and use DOM storage; their alert calls reach
        // onJsAlert below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        wb_banner.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                id_pb_webview_vi.setProgress(newProgress);
                // The bar is hidden at 100 and shown again while a later page in this WebView
                // loads.
                if (newProgress == 100) {
                    id_pb_webview_vi.setVisibility(View.GONE);
                } else {
                    id_pb_webview_vi.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(VideoIntroActivity.this)
                        .setTitle("提示!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // confirm() must be called, or the page's script stays
                                        // blocked on the alert; the dialog cannot be cancelled, so
                                        // OK is the only way to close it.
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                // Returning true tells the WebView the alert was handled here, so it shows no
                // dialog of its own.
                return true;
            };
        });
        wb_banner.setWebViewClient(new HelloWebViewClient());

    }

    private void initVideosIntro(String videoId) {
        // When offline only the error toast is shown; nothing is sent and the WebView stays empty.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(VideoIntroActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }

        // The token is read fresh for each request and put into the headers map before the client
        // is built.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.app.example")
                .addHeader(headers)
                .addCache(false)
                .addLog(true)
                .build();
        novate.get("/v1/videos/intro/" + videoId,parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  视频简介---onError" + e);
                ToastUtil.showCustomToast(VideoIntroActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            }
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String jsonData = new String(responseBody.bytes());
                    LogUtils.e("--  视频简介---onNext" + jsonData);
                    JSONObject jsonObject = new JSONObject(jsonData);
                    JSONObject intro = jsonObject.getJSONObject("data");
                    String content = intro.getString("content");
                    // A name field is required: when it is absent getString throws and the catch
                    // shows the error toast, even if content was present.
                    intro.getString("name");

                    // Wraps the server HTML so that images scale down to the page width and the
                    // text keeps a 10px margin on each side.
                    String data = "<html><header><style type=\"text/css\"> img{max-width: 100% !important;}" +
                            "body {margin-right:10px;margin-left:10px;}</style></header>"+content+"</body></html>";
                    // With a null base URL the WebView uses about:blank as the base, so relative
                    // links in the content are not resolved against the server.
                    wb_banner.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showCustomToast(VideoIntroActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("LIJIE", "onDestroy----");
        // Releases the share SDK state obtained for this activity before the WebView is torn down.
        UMShareAPI.get(VideoIntroActivity.this).release();
        if(wb_banner !=null){
            // Child views are removed before destroy; the WebView must not be used after destroy.
            wb_banner.removeAllViews();
            wb_banner.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_back_vi:
              onBackPressed();
                break;
        }
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each followed link in this same WebView and returns true, so no external
            // browser is opened.
            view.loadUrl(url);
            return true;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only when there is nothing to go back to does
        // the default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wb_banner.canGoBack()) {
            wb_banner.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
