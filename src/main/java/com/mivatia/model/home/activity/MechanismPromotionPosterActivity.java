/*
 * Loads a poster web page, whose address comes from the "url" extra, into a JavaScript-enabled
 * WebView and shows a progress bar until loading finishes. Long-pressing an image whose source is
 * a data: URI stores that URI and starts UpdateAsyncTask. The task decodes the image off the UI
 * thread, re-encodes it as PNG bytes in a UMImage and opens MechanismShareImgDialog with it.
 * initSavePoster decodes the same stored URI on TaskThread, writes a PNG under DCIM/Camera,
 * triggers a media scan and reports through handler. Both paths read imageWebResult as left by the
 * latest long press.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.mivatia.model.login.MechanismShareImgDialog;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MechanismPromotionPosterActivity extends BaseActivity implements  View.OnClickListener{

    private Intent  intent;
    private ImageButton id_tv_back_mpp;
    private WebView     webView;
    private ProgressBar progress;
    private String  mURL = "";

    /**
     * Hit-test extra from the latest long press; it stays set only when it is a data: URI.
     */
    private String imageWebResult;
    /**
     * Written by doInBackground on a worker thread and read in onPostExecute after it completes.
     */
    private UMImage imagelocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_promotion_poster);
        initView();
        initData();
        initListener();
    }
    private void initView() {
        intent = getIntent();
        mURL = intent.getStringExtra("url");
        id_tv_back_mpp = (ImageButton) findViewById(R.id.id_tv_back_mpp);
        progress = (ProgressBar) findViewById(R.id.id_pb_poster_mpp);
        webView = (WebView) findViewById(R.id.id_wb_poster_mpp);
        id_tv_back_mpp.setOnClickListener(this);
    }

    private void initData() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        settings.setJavaScriptEnabled(true);//告诉WebView启用JavaScript执行。默认的是false。

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Keeps the default behaviour, so the WebView itself handles link loads.
                return super.shouldOverrideUrlLoading(view, request);
            }
            //加载结束调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);

                if (progress != null){

                    progress.setVisibility(View.GONE);
                }
            }

        });

    }

    private void initListener() {

        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Made visible on every progress step, so a page navigated to later shows it again
                // until onPageFinished hides it.
                progress.setVisibility(View.VISIBLE);
                progress.setProgress(newProgress);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // For an image, the hit-test extra holds its source, which is what the check below
                // tests.
                WebView.HitTestResult result = ((WebView)v).getHitTestResult();
                LogUtils.e("LIJIE", "图片类型－－－"+result.getExtra());
                imageWebResult = result.getExtra();

                // 只处理 data URI 形式的图片
                if (TextUtils.isEmpty(imageWebResult) || !imageWebResult.startsWith("data:"))
                    return false;

                // Returning true marks the long press as consumed.
                new UpdateAsyncTask().execute();

                return true;
            }
        });

        if (!TextUtils.isEmpty(mURL)){

            webView.loadUrl(mURL);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and leaves the activity only when there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            if (webView != null){
                webView.goBack();// 返回前一个页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.id_tv_back_mpp:

                super.onBackPressed();
                break;

            default:
                break;

        }
    }



    /**
     * 保存图片
     */
    public void initSavePoster() {

        // The dialog stays up until handler receives the result sent by TaskThread.
        ProgressDialog.getInstance().show(this, "保存中");
        new TaskThread().start();

    }

    /**
     * what == 0 marks a successful save and what == 1 a failed one. TaskThread sends exactly one
     * of them.
     */
    Handler handler = new Handler() {
        // The Handler is created while the activity is built on the main thread, so these dialog
        // calls run on that thread rather than on TaskThread.
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    ProgressDialog.getInstance().initDismissSuccess("保存成功");
                    break;
                case 1:
                    ProgressDialog.getInstance().dismissError("保存失败");
                    break;
            }
        }

    };

    /**
     * 保存bitmap到本地
     *
     * @param bitmap
     */
    private void saveFile(Bitmap bitmap) {
        File filePic;
        String fileName;
        // The millisecond timestamp keeps the names of repeated saves apart.
        fileName = "xlz_invitation_card"+System.currentTimeMillis() + ".png";
        filePic = new File(Environment.getExternalStorageDirectory()
                + "/DCIM/Camera", fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePic);
            // PNG is lossless, so compress ignores the quality value 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scan broadcast makes the new file show up in media listings without a rescan of the
        // whole storage.
        Uri uri = Uri.fromFile(filePic);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(intent);
    }


    class TaskThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                // Takes the part after the first comma, the base64 payload after the data: header;
                // a URI without a comma throws here and is reported as a failure.
                String src = imageWebResult.split(",")[1];
                byte[]      bitmapArray = Base64.decode(src, Base64.DEFAULT);
                Bitmap      bitmap      = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                // decodeByteArray returns null for bytes it cannot decode; throwing sends that
                // case to the failure message too.
                if (bitmap == null) throw new IllegalArgumentException("image could not be decoded");
                saveFile(bitmap);
                handler.sendEmptyMessage(0);

            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Copies src into a new ARGB_8888 bitmap of the same size by drawing it over the full
     * rectangle; a null src gives null.
     */
    public static Bitmap duplicateBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        //创建一个新的和SRC长度宽度一样的位图
        Bitmap copy = Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);
        if (copy != null) {
            Canvas canvas = new Canvas(copy);
            Rect rect = new Rect(0, 0, w, h);
            canvas.drawBitmap(src, rect, rect, null);
        }
        return copy;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the share SDK instance.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK instance bound to this activity.
        UMShareAPI.get(this).release();
    }

    public class UpdateAsyncTask extends AsyncTask<Integer,Integer,Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // Same data-URI decoding as TaskThread; a failure returns 0.
            try {
                // Here there is no null check: an undecodable image makes compress throw, which
                // the catch turns into 0.
                String src = imageWebResult.split(",")[1];
                byte[]      bitmapArray = Base64.decode(src, Base64.DEFAULT);
                Bitmap      bitmap      = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encoded as full-quality PNG bytes, the form handed to UMImage.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] result = baos.toByteArray();
                imagelocal = new UMImage(MechanismPromotionPosterActivity.this, result);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        protected void onPreExecute() {
            ProgressDialog.getInstance().show(MechanismPromotionPosterActivity.this,"正在加载");
            LogUtils.e("LIJIE", "开始执行");
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Any result other than 1 shows the error text and opens no dialog.
            if (result != 1) {
                ProgressDialog.getInstance().dismissError("加载失败");
                return;
            }
            ProgressDialog.getInstance().initDismissSuccess("加载成功");
            // The dialog gets the image built in doInBackground; it shows only after the progress
            // dialog has been dismissed.
            new MechanismShareImgDialog(MechanismPromotionPosterActivity.this,MechanismPromotionPosterActivity.this, imagelocal,0).builder()
                    .setCancelable(true).setCanceledOnTouchOutside(true)
                    .show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {


        }
    }

}
