/*
 * Wraps a WebView so a host activity gets page events through one Listener while callers may still
 * set their own clients. init installs private WebViewClient and WebChromeClient instances through
 * super, and the overridden setters only store the caller's clients for those private ones to
 * forward to. File picking goes through the host activity. onShowFileChooser keeps the page's
 * callback and starts a chooser, and the activity must pass its onActivityResult on to this view.
 * Headers added with addHttpHeader ride on every later loadUrl(String).
 */
package com.mivatia.model.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView that reports page start, finish, errors, downloads and non-web links to a Listener,
 * adds fixed HTTP headers to every loadUrl, and lets the page pick a file through the host
 * activity. Clients set with setWebViewClient / setWebChromeClient still get their callbacks:
 * this view keeps its own clients installed and forwards to them.
 */
public class AdvancedWebView extends WebView {
    /**
     * Request code of the chooser started in onShowFileChooser; onActivityResult ignores every
     * other code.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 51426;

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    /**
     * Set in init when the view is created with an activity context, or later by setListener;
     * while null, the page's file chooser is refused.
     */
    private Activity mActivity;
    private Listener mListener;
    private WebViewClient mCustomWebViewClient;
    private WebChromeClient mCustomWebChromeClient;
    private boolean mGeolocationEnabled;
    private final Map<String, String> mHttpHeaders = new HashMap<>();
    /**
     * Callback of the pending file selection; at most one is held, and it is cleared once
     * answered.
     */
    private ValueCallback<Uri[]> mFileUploadCallback;

    public AdvancedWebView(Context context) {
        super(context);
        init(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        // super is needed because the setWebViewClient override below only stores its argument;
        // these forwarding clients must be the ones WebView calls.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mListener != null) {
                    mListener.onPageStarted(url, favicon);
                }
                if (mCustomWebViewClient != null) {
                    mCustomWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null) {
                    mListener.onPageFinished(url);
                }
                if (mCustomWebViewClient != null) {
                    mCustomWebViewClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // 只把主页面的错误报给 Listener
                if (mListener != null && request.isForMainFrame()) {
                    mListener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
                }
                if (mCustomWebViewClient != null) {
                    mCustomWebViewClient.onReceivedError(view, request, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // http/https 以外的链接（tel:、mailto: 等）不在本页打开，交给 Listener
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    if (mListener != null) {
                        mListener.onExternalPageRequest(url);
                    }
                    return true;
                }
                // For http and https links the caller's client decides; without one, false lets
                // the WebView load the link itself.
                return mCustomWebViewClient != null && mCustomWebViewClient.shouldOverrideUrlLoading(view, request);
            }
        });
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mCustomWebChromeClient != null) {
                    mCustomWebChromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mCustomWebChromeClient != null) {
                    mCustomWebChromeClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Answers every origin with the flag from setGeolocationEnabled and passes false
                // for retain, so the WebView does not remember the answer.
                callback.invoke(origin, mGeolocationEnabled, false);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false tells the WebView the request was not handled here.
                if (mActivity == null) {
                    return false;
                }
                // 上一次未完成的选择先以取消结束
                if (mFileUploadCallback != null) {
                    mFileUploadCallback.onReceiveValue(null);
                }
                mFileUploadCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // The result arrives at the activity, not at this view; it reaches the page's
                // callback only through onActivityResult below.
                mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_FILE_PICKER);
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (mListener != null) {
                    // The name is the URL's last path segment: ".../files/app.apk?from=list" gives
                    // "app.apk", since the query is not part of the path.
                    String suggestedFilename = Uri.parse(url).getLastPathSegment();
                    mListener.onDownloadRequested(url, suggestedFilename, mimetype, contentLength, contentDisposition, userAgent);
                }
            }
        });
    }

    /**
     * @param activity 用于选择文件时启动系统选择器，其 onActivityResult 须转给本 view
     */
    public void setListener(Activity activity, Listener listener) {
        // Replaces any activity taken from the context in init.
        this.mActivity = activity;
        this.mListener = listener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mCustomWebViewClient = client;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Only onProgressChanged and onReceivedTitle are passed on to this client; its other
        // callbacks are not forwarded.
        mCustomWebChromeClient = client;
    }

    public void setGeolocationEnabled(boolean enabled) {
        // Both are needed: the settings flag enables the feature, and the field answers the
        // permission prompt in the chrome client.
        getSettings().setGeolocationEnabled(enabled);
        mGeolocationEnabled = enabled;
    }

    public void setMixedContentAllowed(boolean allowed) {
        // NEVER_ALLOW blocks http resources on https pages; ALWAYS_ALLOW loads them.
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is one instance for the whole app, so this switch affects every WebView,
        // not only this one.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    /**
     * 之后每次 loadUrl 都带上此请求头
     */
    public void addHttpHeader(String name, String value) {
        mHttpHeaders.put(name, value);
    }

    @Override
    public void loadUrl(String url) {
        // An empty map keeps the plain loadUrl. Direct calls to loadUrl(url, headers) do not pass
        // through this override.
        if (mHttpHeaders.isEmpty()) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, mHttpHeaders);
        }
    }

    /**
     * 把文件选择器的结果交给页面
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_PICKER || mFileUploadCallback == null) {
            return;
        }
        // Stays null for a cancel or an answer without data, which the page receives as no file
        // chosen.
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            result = new Uri[]{intent.getData()};
        }
        mFileUploadCallback.onReceiveValue(result);
        // Cleared so a second result with the same code is not delivered, and the next chooser
        // starts without a pending callback.
        mFileUploadCallback = null;
    }

    /**
     * 在宿主 activity 的 onDestroy 中调用：从父布局移除并释放
     */
    public void onDestroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Child views are removed, then the WebView is destroyed; it must not be used after this
        // call.
        removeAllViews();
        destroy();
    }
}
