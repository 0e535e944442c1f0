/*
 * Shows the page given by the recruit_url extra in a WebView and lets the user share that address.
 * onCreate binds and configures the WebView, then loads the page, then builds the share content
 * from the same URL, and each step relies on the one before it. Load progress is shown in a bar,
 * JavaScript alerts become native dialogs, and links open inside the same WebView. Back presses
 * walk the WebView history before leaving the screen. The share SDK receives activity results and
 * is released on destroy.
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

/**
 * 老师招募页面
 */
public class TeacherRecruitActivity extends BaseActivity implements View.OnClickListener {

    private WebView id_wb_teacher_recruit_tr;
    private Intent intent;
    /**
     * Start page from the recruit_url extra; it is also the shared link and the page where the
     * toolbar back button leaves the screen.
     */
    private String bannerUrl;
    private ImageButton ib_back_tr;

    /**
     * Share payload built once in setShareContent and reused on every share tap.
     */
    private UMWeb web;
    private ImageButton id_ib_share_tr;
    private ProgressBar id_pb_webview_tr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_recruit);
        initGetView();
        // initGetView must come first, because initData loads into the WebView it binds.
        // setShareContent comes after initData because it reads bannerUrl, which is still null
        // before then.
        initData();
        setShareContent();
    }

    private void initData() {
        intent = getIntent();
        bannerUrl = intent.getStringExtra("recruit_url");
        LogUtils.e("LIJIE", "bannerUrl---" + bannerUrl);
        // With no URL nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(bannerUrl)) {
            id_wb_teacher_recruit_tr.loadUrl(bannerUrl);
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
        ib_back_tr = (ImageButton) findViewById(R.id.ib_back_tr);
        id_ib_share_tr = (ImageButton) findViewById(R.id.id_ib_share_tr);
        id_wb_teacher_recruit_tr = (WebView) findViewById(R.id.id_wb_teacher_recruit_tr);
        id_pb_webview_tr = (ProgressBar) findViewById(R.id.id_pb_webview_tr);
        ib_back_tr.setOnClickListener(this);
        id_ib_share_tr.setOnClickListener(this);
        WebSettings settings = id_wb_teacher_recruit_tr.getSettings();
        // Scripts must be enabled for the page's alerts to reach onJsAlert below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        id_wb_teacher_recruit_tr.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                id_pb_webview_tr.setProgress(newProgress);
                // The bar is hidden at 100 and shown again while a later page in this WebView
                // loads.
                if (newProgress == 100) {
                    id_pb_webview_tr.setVisibility(View.GONE);
                } else {
                    id_pb_webview_tr.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Shows the page's alert as a native dialog that cannot be cancelled, so OK, which
                // calls result.confirm, is the only way to close it.
                new AlertDialog.Builder(TeacherRecruitActivity.this)
                        .setTitle("提示!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        /* 点击确定后确认网页弹窗 */
                                        result.confirm();
                                    }
                                }).setCancelable(false).create().show();
                // Returning true tells the WebView the alert is handled here, so it shows no
                // dialog of its own.
                return true;
            }
        });

        id_wb_teacher_recruit_tr.setWebViewClient(new HelloWebViewClient());
    }

    /*************
     * WebView 的代理类
     *****************/
    private class HelloWebViewClient extends WebViewClient {
        /**
         * Loads every link in this same WebView and returns true, so the navigation is not handed
         * to another app; each page opened this way joins the history that back walks.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            /* 网页加载的新的URL */
            view.loadUrl(url);
            /* 网页跳转处理完毕,不需要再跳转其他的webview,所以返回true */
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("LIJIE", "onDestroy----");
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
        if (id_wb_teacher_recruit_tr != null) {
            // Child views are removed before destroy() frees the WebView.
            id_wb_teacher_recruit_tr.removeAllViews();
            id_wb_teacher_recruit_tr.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back_tr:
                // Toolbar back closes the screen when there is history and the start page is
                // showing, goes one step back when there is history and another page is showing,
                // and takes the normal back path when there is no history.
                if (id_wb_teacher_recruit_tr.canGoBack()) {
                    LogUtils.e("LIJIE", "back----1");
                    String url = id_wb_teacher_recruit_tr.getUrl();
                    // Example: after loading start page A and then following a link to B, the
                    // button on B goes back to A, and on A it closes the screen.
                    if (url.equals(bannerUrl)) {
                        super.onBackPressed();
                    } else {
                        id_wb_teacher_recruit_tr.goBack();
                    }
                } else {
                    LogUtils.e("LIJIE", "back----2");
                    onBackPressed();
                }
                break;

            case R.id.id_ib_share_tr:
                YoYo.with(Techniques.Pulse).duration(1000).playOn(view);
                shareOrdinary();
                break;
        }
    }

    /**
     * 自定义的分享面板
     */
    private void shareOrdinary() {
        String content = "知识坊喊你开个知识专栏,帮您快速将知识变成现金" + bannerUrl;
        // Passes the prebuilt web payload, a text that ends with the page URL, and a thumbnail
        // image URL to the app's share dialog.
        new ShareDialog(TeacherRecruitActivity.this, this, "default", web, content, "http://image.lessonsite.example/o_1asj8nac91s73561rcqd2o5cs7.png").builder().show();
    }

    private void setShareContent() {
        web = new UMWeb(bannerUrl);
        web.setTitle("知识坊喊你开个知识专栏");
        web.setThumb(new UMImage(this, R.drawable.ic_launcher_xlz));
        web.setDescription("帮您快速将知识变成现金");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so that shares done in another app can report
        // back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /****************
     * 如果想要输入返回键(物理返回键)而不是退出该activity,输入如下代码
     ***********************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks the history whenever there is any, without the start-page
        // check that the toolbar button makes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && id_wb_teacher_recruit_tr.canGoBack()) {
            id_wb_teacher_recruit_tr.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
