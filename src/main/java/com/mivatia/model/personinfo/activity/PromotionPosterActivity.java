/*
 * Shows a web page given by the "Url" extra, under the title given by the "title" extra, in a
 * WebView with JavaScript on and a progress bar. Long-pressing the page opens a sheet offering to
 * save the pressed image. The image is expected as a base64 data URI; it is decoded to a Bitmap,
 * written as a PNG under DCIM/Camera on external storage, and announced to the media scanner. The
 * back key first steps back through the WebView's history and only leaves the screen when there is
 * none.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.TextView;
import android.widget.Toast;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.PayAttentionMoreOptionsDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 推广海报
 */
public class PromotionPosterActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton id_tv_back_pp;
    private WebView webView;
    private Intent intent;
    private ProgressBar progress;
    /**
     * The empty default is replaced by the extra, which may be null; the load in initListener is
     * guarded by TextUtils.isEmpty, which rejects both null and "".
     */
    private String mURL = "";
    private String mTitle;
    private TextView id_tv_title_pp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_poster);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        intent = getIntent();

        mURL = intent.getStringExtra("Url");

        mTitle = intent.getStringExtra("title");

        id_tv_back_pp = (ImageButton) findViewById(R.id.id_tv_back_pp);

        progress = (ProgressBar) findViewById(R.id.id_pb_poster);
        webView = (WebView) findViewById(R.id.id_wb_poster);
        id_tv_title_pp = (TextView) findViewById(R.id.id_tv_title_pp);

        id_tv_title_pp.setText(mTitle);

        id_tv_back_pp.setOnClickListener(this);
    }

    private void initData() {
        WebSettings webSettings = webView.getSettings();
        // Together with overview mode, the page is laid out at the width it declares and then
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        // 设置可以被显示的屏幕控制
        webSettings.setLoadWithOverviewMode(true);
        //启用Javascript
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default result is false, so links open inside this WebView instead of being
                // passed to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Progress updates make the bar visible again, so it reappears for each later page
                // load and hides again when that page finishes.
                if (progress != null) {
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
            public boolean onLongClick(View view) {
                // The save path expects getExtra to be a data URI, "data:<type>;base64,<payload>".
                // Any other form makes the split at index 1 throw. That exception is caught in
                // stringToBitmap, so nothing is saved and a failure toast is shown.
                final WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
                LogUtils.e("POSTER", "图片类型－－－" + hitTestResult.getExtra());
                new PayAttentionMoreOptionsDialog(PromotionPosterActivity.this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("保存图片", PayAttentionMoreOptionsDialog.SheetItemColor.Black, 14,
                                new PayAttentionMoreOptionsDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // hitTestResult is taken when the long press happens, so
                                        // saving uses the element under the finger even if the
                                        // sheet is answered later.
                                        stringToBitmap(hitTestResult.getExtra());
                                    }
                                }).show();
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run as well.
                return true;
            }
        });

        if (!TextUtils.isEmpty(mURL)) {
            webView.loadUrl(mURL);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves through pages opened inside the WebView; the activity's normal back
        // behaviour runs only when there is no page to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断webview是否可以返回上一页
            if (webView.canGoBack() && webView != null) {
                //返回上一页
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void stringToBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Only the text between the first and second comma is kept; for
            // "data:image/png;base64,abc" that is "abc".
            String base64Data = string.split(",")[1];//依据","分割字符串，base64Data为第二部分那串纯粹字符串
            bitmapArray = Base64.decode(base64Data, Base64.DEFAULT);//Base64解码
            // decodeByteArray returns null for bytes that are not an image; saveFile then fails on
            // compress, and the catch below shows the failure toast.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            saveFile(bitmap);
            // Reached only if saveFile returns without throwing, so a failed write shows the
            // failure toast instead.
            Toast.makeText(PromotionPosterActivity.this, "图片保存成功", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PromotionPosterActivity.this, "图片保存失败", Toast.LENGTH_LONG).show();
        }

    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_back_pp:
                super.onBackPressed();
                break;
        }
    }

    private void saveFile(Bitmap bm) {
        // The current time in milliseconds is part of the name, so each save creates a new file
        // instead of overwriting an earlier one.
        File myCaptureFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "xlz_invitation_card" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        // Creates the directory tree if it is missing; the boolean result is ignored, and a real
        // failure shows up as the FileNotFoundException below.
        myCaptureFile.getParentFile().mkdirs();
        try {
            fos = new FileOutputStream(myCaptureFile);
            // For PNG the quality value is ignored, because the format is lossless.
            bm.compress(Bitmap.CompressFormat.PNG, 90, fos);// 保存为png格式

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Rethrowing as an unchecked exception sends control to the catch in stringToBitmap,
            // which shows the failure toast; the code below, which uses fos, is then never
            // reached.
            throw new IllegalStateException(e);
        }
        // Errors while flushing or closing are only logged, so the save still counts as a success
        // and the media scan is still requested.
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
//将保存到sd卡的图片文件路径名改为以 路径"file://"开头
        Uri uri = Uri.fromFile(myCaptureFile);
//立即将更新的照片展示到系统上
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        // Asks the media scanner to index the new file, so gallery apps list it without waiting
        // for a full rescan.
        sendBroadcast(intent);
    }
}
