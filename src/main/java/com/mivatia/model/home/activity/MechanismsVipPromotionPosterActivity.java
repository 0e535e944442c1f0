/*
 * Loads a poster page in a WebView and lets the user share an inline image from it. onCreate runs
 * three steps in order. initView reads the URL extra and finds the views. initData sets up the
 * WebView and its client. initListener adds the progress and long-press handlers and only then
 * loads the page. A long press on a data-URI image starts UpdateAsyncTask, which turns the payload
 * into share bytes in imagelocal and opens the share dialog; activity results and destruction are
 * passed to UMShareAPI.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.login.ShareImgDialog;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.LogUtils;

import java.io.ByteArrayOutputStream;

/**
 * 机构VIP推广海报
 * Shows the mechanism's VIP upgrade poster page from the "vipPosterUrl" extra in a WebView. A long
 * press on an inline data-URI image decodes it and opens the image share dialog.
 */
public class MechanismsVipPromotionPosterActivity extends BaseActivity implements View.OnClickListener {

    private Intent intent;
    private ImageButton id_tv_back_mvpp;
    private WebView webView;
    private ProgressBar progress;
    /**
     * Nothing is loaded when the "vipPosterUrl" extra is absent or empty.
     */
    private String mURL = "";

    private String imageWebResult;
    private UMImage imagelocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanisms_vip_promotion_poster);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        intent = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the empty default; the
        // later TextUtils.isEmpty check treats null and empty alike.
        mURL = intent.getStringExtra("vipPosterUrl");
        id_tv_back_mvpp = (ImageButton) findViewById(R.id.id_tv_back_mvpp);
        progress = (ProgressBar) findViewById(R.id.id_pb_poster_mvpp);
        webView = (WebView) findViewById(R.id.id_wb_poster_mvpp);
        id_tv_back_mvpp.setOnClickListener(this);
    }

    private void initData() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        settings.setJavaScriptEnabled(true);//告诉WebView启用JavaScript执行。

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Keeps the default, so links open inside this WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }

            //加载结束调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progress != null) {
                    // Hides the bar once the page is done; onProgressChanged shows it again if
                    // another load starts.
                    progress.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initListener() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progress.setVisibility(View.VISIBLE);
                progress.setProgress(newProgress);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // For an image under the finger, getExtra holds the image source, which for an
                // inline image is the whole data URI.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                LogUtils.e("LIJIE", "图片类型－－－" + result.getExtra());
                // Kept in a field because UpdateAsyncTask reads it from there.
                imageWebResult = result.getExtra();

                // 只处理 data URI 形式的图片
                if (TextUtils.isEmpty(imageWebResult) || !imageWebResult.startsWith("data:"))
                    return false;

                new UpdateAsyncTask().execute();
                // Returning true marks the long press as handled, so the WebView's own long-press
                // handling does not also run.
                return true;
            }
        });

        // Loaded last, after both clients are attached, so the first page already reports its
        // progress and completion.
        if (!TextUtils.isEmpty(mURL)) {
            webView.loadUrl(mURL);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the page's history first and leaves the activity only when there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_back_mvpp:
                // Calls the activity's back handling directly, so this button leaves the screen
                // without walking the page history that the back key uses.
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share API so that share flows started from the dialog can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Decodes the "data:<type>;base64,<payload>" image off the main thread and re-encodes it as
     * PNG bytes for the share image; onPostExecute opens the share dialog.
     */
    public class UpdateAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            byte[] bitmapArray;
            try {
                // For data:image/png;base64,AAAA this takes AAAA. A value with no comma throws
                // ArrayIndexOutOfBoundsException and bad Base64 throws IllegalArgumentException;
                // both are caught as RuntimeException and reported as 0.
                String src = imageWebResult.split(",")[1];
                bitmapArray = Base64.decode(src, Base64.DEFAULT);
            } catch (RuntimeException e) {
                return 0;
            }
            // decodeByteArray returns null when the bytes are not an image format it can read,
            // which also ends with 0.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            if (bitmap == null) {
                return 0;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 is ignored; the image is re-encoded as PNG
            // whatever its original type.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            imagelocal = new UMImage(MechanismsVipPromotionPosterActivity.this, baos.toByteArray());
            return 1;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the loading dialog is up while the
            // image decodes.
            ProgressDialog.getInstance().show(MechanismsVipPromotionPosterActivity.this, "正在加载");
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread after doInBackground, so the imagelocal value set there is
            // visible here; 0 covers every decode failure.
            if (result != 1) {
                ProgressDialog.getInstance().dismissError("加载失败");
                return;
            }
            ProgressDialog.getInstance().initDismissSuccess("加载成功");
            // Type 0: the dialog offers the share platforms without the save entry.
            new ShareImgDialog(MechanismsVipPromotionPosterActivity.this, MechanismsVipPromotionPosterActivity.this, imagelocal, 0).builder()
                    .setCancelable(true).setCanceledOnTouchOutside(true)
                    .show();
        }
    }
}
