/*
 * Shows one repository document in an AdvancedWebView, using the url and title passed in the
 * intent. initView configures the web settings, a default zoom chosen by screen density, the
 * listener, the progress bar and the clients. initIntent then sets the title and loads the page,
 * so initView must run first. When the page title matches one of two error strings, a toast is
 * shown and the original url is handed to an external browser through openBrowser. Download
 * requests are instead reloaded through an online document viewer. Lifecycle and activity-result
 * callbacks are forwarded to the web view.
 */
package com.mivatia.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.AdvancedWebView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;

/**
 * 机构资料库之点击查看浏览器
 */
public class MechanismDataBaseBrowseActivity extends BaseActivity implements AdvancedWebView.Listener, View.OnClickListener {
    private Intent intent;
    private ProgressBar mProgressBar;
    private ImageButton ib_back_mdbb;
    private TextView id_tv_title_mdbb;
    private AdvancedWebView mWebView;
    /**
     * Kept as a field because the error handling in onReceivedTitle reopens this intent URL in a
     * browser.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_data_base_browser);
        initView();
        initIntent();
    }

    private void initIntent() {
        intent = getIntent();
        url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        id_tv_title_mdbb.setText(title);

        // Loading happens only after initView has installed the settings and clients, so the first
        // page already uses them.
        mWebView.loadUrl(url);
    }

    private void initView() {
        ib_back_mdbb = findViewById(R.id.ib_back_mdbb);
        id_tv_title_mdbb = findViewById(R.id.id_tv_title_mdbb);
        mWebView = findViewById(R.id.id_awv_browser);
        mProgressBar = findViewById(R.id.id_pb_browser_mdbb);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新的窗口
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);// 不显示webview缩放按钮
        settings.setJavaScriptEnabled(true);//启用支持javascript
        settings.setAllowFileAccess(true);//允许访问文件
        settings.setBuiltInZoomControls(true);//设置支持缩放
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int density = dm.densityDpi;
        LogUtils.e("LIJIE", "densityDpi = " + density);
        // High, extra-high and TV densities get FAR, low gets CLOSE, and medium gets MEDIUM. Any
        // other value, for example 480 dpi, falls to the last branch and also gets MEDIUM.
        if (density == DisplayMetrics.DENSITY_HIGH) {   //设置WebView的定焦大小
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        ib_back_mdbb.setOnClickListener(this);

        // Registers this activity for the onPageStarted, onPageFinished, onPageError,
        // onDownloadRequested and onExternalPageRequest callbacks below.
        mWebView.setListener(this, this);
        mWebView.setGeolocationEnabled(false);
        mWebView.setMixedContentAllowed(true);
        mWebView.setCookiesEnabled(true);
        mWebView.setThirdPartyCookiesEnabled(true);
        // Set up progress bar
        mProgressBar.setMax(100);
        Drawable drawable = getResources().getDrawable(R.drawable.color_progressbar);
        mProgressBar.setProgressDrawable(drawable);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.e("LIJIE", "Finished loading");
                // The bar is updated only when a page finishes. It is hidden only if the progress
                // is exactly 100, and otherwise it stays visible at the reported value.
                mProgressBar.setProgress(view.getProgress());
                if (view.getProgress() == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtils.e("LIJIE", "onReceivedError" + error.toString());
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.e("LIJIE", "onReceivedTitle" + title);
                // Titles are matched exactly, and both cases show the same toast and open the same
                // fallback.
                switch (title) {
                    case "An error occurred":
                        ToastUtil.showCustomToast(MechanismDataBaseBrowseActivity.this, "预览失败请下载后查看", MechanismDataBaseBrowseActivity.this.getResources().getColor(R.color.toast_color_error));
                        // This passes the url field taken from the intent, not the address of the
                        // page that produced the error title.
                        openBrowser(MechanismDataBaseBrowseActivity.this, url);
                        break;
                    case "File not found":
                        ToastUtil.showCustomToast(MechanismDataBaseBrowseActivity.this, "预览失败请下载后查看", MechanismDataBaseBrowseActivity.this.getResources().getColor(R.color.toast_color_error));
                        openBrowser(MechanismDataBaseBrowseActivity.this, url);
                        break;
                }
            }
        });

        mWebView.addHttpHeader("X-Requested-With", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_mdbb:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own onPause and destroyed before
        // super.onDestroy, which is the reverse of the order used in onResume.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result is passed on to the web view after the activity has handled it.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The web view stays invisible from the start of each page load until onPageFinished makes
        // it visible again.
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        LogUtils.e("LIJIE", "onPageError(errorCode = " + errorCode + ",  description = " + description + ",  failingUrl = " + failingUrl + ")");
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        LogUtils.e("LIJIE", "onDownloadRequested(url = " + url + ",  "
                + "suggestedFilename = " + suggestedFilename + ",  "
                + "mimeType = " + mimeType + ",  "
                + "contentLength = " + contentLength + ",  "
                + "contentDisposition = " + contentDisposition + ",  "
                + "userAgent = " + userAgent + ")");

        //通过office在线预览打开文档
        mWebView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + url);
    }

    @Override
    public void onExternalPageRequest(String url) {
        LogUtils.e("LIJIE", "onExternalPageRequest(url = " + url + ")");
    }

    /**
     * 打开系统浏览器
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // resolveActivity returns null when no installed app handles a VIEW of this URI. In that
        // case a toast is shown instead of calling startActivity, which would throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtil.showCustomToast(context.getApplicationContext(), "请下载浏览器", context.getResources().getColor(R.color.toast_color_error));
        }
    }
}
