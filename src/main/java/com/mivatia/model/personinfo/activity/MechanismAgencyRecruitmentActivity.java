/*
 * Shows an agent-recruitment web page in an embedded WebView and offers two ways to share it: a
 * link share dialog and a QR-code card. The page URL, name and avatar come from the launching
 * Intent. onCreate binds the views first because initData loads the URL into the WebView.
 * setShareContent runs last because it builds the shared web object from those fields. The QR card
 * is drawn on a background thread into a timestamped jpg file and decoded back on the UI thread.
 * Sharing the card snapshots its layout into a bitmap, encodes it to PNG bytes in an AsyncTask and
 * passes the image to a share dialog.
 */
package com.mivatia.model.personinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.login.ShareImgDialog;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.QRCodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 机构模块 社会代理招募
 */

public class MechanismAgencyRecruitmentActivity extends BaseActivity implements View.OnClickListener{

    private WebView wb_banner;
    private ProgressBar id_pb_webview_mar;
    private TextView id_tv_qr_share_mar;
    private TextView id_tv_link_share_mar;
    private ImageButton ib_back_mar;

    private Intent intent;
    private String mMechanismsId;//机构ID
    private String mMechanismsName;//机构名称
    private String mMechanismsAvatar;//机构头像
    /**
     * Set from the "help_url" extra and used everywhere: as the loaded page, the QR content, the
     * link target and the tail of the share text.
     */
    private String shareUrl;
    /**
     * Built once in setShareContent during onCreate, so later changes to shareUrl or the name do
     * not reach it.
     */
    private UMWeb web;
    private View id_view_qrcode_marq;
    private FrameLayout id_fl_qr_code_marq;
    private RoundImageView id_riv_avatar_marq;
    private TextView id_tv_nickname_marq;
    private ImageView iv_qrcode_marq;
    private ImageView id_iv_qrcode_close_marq;
    private TextView id_tv_share_marq;
    /**
     * Written by UpdateAsyncTask on its background thread and read back in onPostExecute on the UI
     * thread.
     */
    private UMImage imagelocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_agency_recruitment);
        initGetView();
        initData();
        setShareContent();
    }


    /**
     * 获取Intent传过来的数据
     */
    private void initData() {
        // 获取传递过来的Intent
        intent = getIntent();
        //机构ID
        mMechanismsId = intent.getStringExtra("mechanisms_id");
        //名称
        mMechanismsName = intent.getStringExtra("mechanisms_name");
        //头像
        mMechanismsAvatar = intent.getStringExtra("mechanisms_avatar");
        //招募网址
        shareUrl = intent.getStringExtra("help_url");
        LogUtils.e("DEVTAG", "help_url---" + shareUrl);
        // A missing or empty URL only skips loading; the share content below is still built from
        // the same value.
        if (!TextUtils.isEmpty(shareUrl)) {
            wb_banner.loadUrl(shareUrl);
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

    /**
     * 获取界面控件
     */
    private void initGetView() {
        ib_back_mar = (ImageButton) findViewById(R.id.ib_back_mar);//返回
        wb_banner = (WebView) findViewById(R.id.id_wb_agency_recruitment_mar);//广告内容
        id_pb_webview_mar = (ProgressBar) findViewById(R.id.id_pb_webview_mar);//webview的加载进度条
        id_tv_qr_share_mar = (TextView) findViewById(R.id.id_tv_qr_share_mar);//二维码分享
        id_tv_link_share_mar = (TextView) findViewById(R.id.id_tv_link_share_mar);//链接分享

        id_view_qrcode_marq = findViewById(R.id.id_view_qrcode_marq);
        id_fl_qr_code_marq=(FrameLayout) findViewById(R.id.id_fl_qr_code_marq);
        id_riv_avatar_marq=(RoundImageView) findViewById(R.id.id_riv_avatar_marq);
        id_tv_nickname_marq=(TextView) findViewById(R.id.id_tv_nickname_marq);
        iv_qrcode_marq =(ImageView) findViewById(R.id.iv_qrcode_marq);
        id_iv_qrcode_close_marq=(ImageView) findViewById(R.id.id_iv_qrcode_close_marq);
        id_tv_share_marq=(TextView) findViewById(R.id.id_tv_share_marq);//分享

        ib_back_mar.setOnClickListener(this);
        id_tv_qr_share_mar.setOnClickListener(this);
        id_tv_link_share_mar.setOnClickListener(this);
        id_tv_share_marq.setOnClickListener(this);
        id_iv_qrcode_close_marq.setOnClickListener(this);

        WebSettings webSettings = wb_banner.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);

        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        // Drives the progress bar from page load progress. At 100 the bar is hidden, and nothing
        // in this class makes it visible again for later pages.
        wb_banner.setWebChromeClient(new WebChromeClient() {
            //当WebView进度改变时更新窗口进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                id_pb_webview_mar.setProgress(newProgress);
                if (newProgress == 100) {//网页加载完毕,隐藏进度条
                    id_pb_webview_mar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            /**
             * 用原生对话框显示网页的alert
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(MechanismAgencyRecruitmentActivity.this)
                        .setTitle("提示!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }
        });
        // Keeps every clicked link inside this WebView rather than handing it to another app.
        wb_banner.setWebViewClient(new HelloWebViewClient());
    }

    /**
     * 释放分享和WebView的资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("DEVTAG", "onDestroy----");
        // Frees share-SDK state held for this activity. The WebView is emptied of child views
        // before destroy().
        UMShareAPI.get(this).release();
        if (wb_banner != null) {
            wb_banner.removeAllViews();
            wb_banner.destroy();
        }
    }

    /**
     * 控件的点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_mar:
                this.onBackPressed();//返回
                break;
            case R.id.id_tv_qr_share_mar://二维码分享
                qrcodeboard();
                break;
            case R.id.id_iv_qrcode_close_marq://关闭二维码界面
                // Only plays fade-out animations; the visibility of the overlay and the card is
                // not changed here.
                YoYo.with(Techniques.FadeOutUp).duration(700).playOn(id_fl_qr_code_marq);
                YoYo.with(Techniques.FadeOut).duration(700).playOn(id_view_qrcode_marq);
                break;
            case R.id.id_tv_link_share_mar:
                YoYo.with(Techniques.Pulse).duration(1000).playOn(v);
                shareOrdinary();//普通分享
                break;
            case R.id.id_tv_share_marq:
                YoYo.with(Techniques.Pulse).duration(1000).playOn(v);
                // A fresh task is created on each click because an AsyncTask instance can be
                // executed only once.
                UpdateAsyncTask atask = new UpdateAsyncTask();
                atask.execute();
                break;
        }
    }

    /**
     * 显示二维码界面
     */
    public void qrcodeboard() {
        // The overlay must be VISIBLE before FadeIn plays, or the animation would run on a hidden
        // view.
        id_view_qrcode_marq.setVisibility(View.VISIBLE);
        //中间板块浮现
        YoYo.with(Techniques.FadeIn).duration(700).playOn(id_view_qrcode_marq);
        //头部分浮现
        YoYo.with(Techniques.FadeInDown).duration(700).playOn(id_fl_qr_code_marq);

        //显示头像
        Glide.with(this).load(mMechanismsAvatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(100, 100).into(id_riv_avatar_marq);
        //名字
        id_tv_nickname_marq.setText(mMechanismsName);
        // The millisecond timestamp makes each opening write a new file, for example
        // qr_1700000000000.jpg under the app's file root.
        String filePath = AppUtils.getFileRoot(MechanismAgencyRecruitmentActivity.this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                //生成二维码
                boolean success = QRCodeUtil.createQRImage(shareUrl, 480, 480, null, filePath);
                // On failure the ImageView keeps whatever it showed before.
                if (success) {
                    // Decoding and setImageBitmap run on the UI thread because views may only be
                    // touched there.
                    MechanismAgencyRecruitmentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_qrcode_marq.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 内容分享
     */
    private void shareOrdinary() {
        String name = mMechanismsName;//机构名称
        //显示添加的分享内容
        String shareText = name + "邀请您成为代理，坐享收益" + shareUrl;
        new ShareDialog(this, this, "default", web, shareText, mMechanismsAvatar)
                .builder()
                .show();
    }

    /**
     * 设置分享的网页内容
     */
    private void setShareContent() {
        //分享的标题
        String title = mMechanismsName;
        // Title, thumbnail and description all describe the same shareUrl that ShareDialog later
        // receives as web.
        web = new UMWeb(shareUrl);
        web.setTitle(title);
        //缩略图
        web.setThumb(new UMImage(this, mMechanismsAvatar));
        //邀约好友代理机构
        web.setDescription("邀请您成为代理，坐享收益");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from external share targets to the share SDK so it can finish its
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history. The activity's default back handling
        // runs only when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wb_banner.canGoBack()) {
            wb_banner.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 把view抓取为bitmap
     *
     * @param view
     * @return
     */
    private Bitmap saveViewBitmap(View view) {
        // true asks for an auto-scaled drawing cache; the same flag is passed to getDrawingCache
        // so the same cache is returned.
        boolean real = true;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(real);

        // This bitmap belongs to the view's cache. It is copied before the cache is recycled and
        // disabled, so the returned bitmap outlives the cache.
        Bitmap localBitmap = view.getDrawingCache(real);
        //复制一份，再回收缓存中的原图
        Bitmap bitmap = duplicateBitmap(localBitmap);
        if (localBitmap != null && !localBitmap.isRecycled()) {
            localBitmap.recycle();
        }
        // 禁用DrawingCahce否则会影响性能
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 复制bitmap副本，目的是释放资源
     *
     * @param bmpSrc
     * @return
     */
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
        // Returns null when the view produced no drawing cache. Callers receive that null
        // unchanged.
        if (null == bmpSrc) {
            return null;
        }
        int bmpWidth = bmpSrc.getWidth();
        int bmpHeight = bmpSrc.getHeight();
        // The destination has the same size as the source and source and destination rects are
        // identical, so the copy is 1:1; for example, a 600x800 source gives a 600x800 ARGB_8888
        // result.
        Bitmap bmpDest = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        if (null != bmpDest) {
            Canvas canvas = new Canvas(bmpDest);
            final Rect rect = new Rect(0, 0, bmpWidth, bmpHeight);
            canvas.drawBitmap(bmpSrc, rect, rect, null);
        }
        return bmpDest;
    }
    /**
     * 生成二维码分享图片的异步任务
     */
    public class UpdateAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Captured in onPreExecute on the UI thread; doInBackground only compresses it.
         */
        private Bitmap save;

        /**
         * 后台调用方法
         */
        @Override
        protected Integer doInBackground(Integer... params) {
            //保存ByteArrayOutputStream
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            save.compress(Bitmap.CompressFormat.PNG, 100, output);
            byte[] result = output.toByteArray();
            // The encoded bytes become the share image stored on the activity for onPostExecute.
            imagelocal = new UMImage(MechanismAgencyRecruitmentActivity.this, result);
            return 1;
        }

        /**
         * 在执行实际的后台操作前，被UI 线程调用
         */
        @Override
        protected void onPreExecute() {
            // Snapshots the whole card (avatar, name and QR image) as currently drawn, before the
            // background step starts.
            save = saveViewBitmap(id_fl_qr_code_marq);
            ProgressDialog.getInstance().show(MechanismAgencyRecruitmentActivity.this, "正在加载");
            LogUtils.e("DEVTAG", "开始执行");
        }

        /**
         * 当在doInBackground(Params...)调用了publishProgress(Progress...)时，
         * 该方法被UI 线程调用。publishProgress用于更新进度信息
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * 当后台操作结束时，被调用
         */
        @Override
        protected void onPostExecute(Integer result) {
            ProgressDialog.getInstance().initDismissSuccess("加载成功");
                UMImage image = imagelocal;//资源文件
                // Opens the image share dialog with the encoded snapshot; it can be dismissed by
                // back or by touching outside.
                ShareImgDialog shareDialog = new ShareImgDialog(MechanismAgencyRecruitmentActivity.this, MechanismAgencyRecruitmentActivity.this, image, 0).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true);
                shareDialog.show();
        }

    }

    /**
     * 在当前WebView中打开链接
     */
    private class HelloWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loads the clicked URL in the same view and returns true so the system does not open
            // it elsewhere.
            view.loadUrl(url);
            return true;
        }
    }

}
