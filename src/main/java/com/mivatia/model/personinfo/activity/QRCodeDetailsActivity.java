/*
 * Shows a card holding a QR code for the URL passed in the intent, next to the avatar, nickname,
 * rank and title from the same intent. The QR image is written to a file on a worker thread and
 * then decoded onto the screen on the UI thread. Save and share each capture the card layout as a
 * bitmap on the UI thread, inside their constructors. TaskThread writes that bitmap as a PNG to
 * the camera folder and reports to handler with message 0 or 1. UpdateAsyncTask encodes it into a
 * UMImage and opens ShareImgDialog, while UMShareAPI gets activity results and is released in
 * onDestroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.ClipboardManager;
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.login.ShareImgDialog;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.QRCodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRCodeDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton id_ib_back_qr;
    private Button id_btn_save_theme_qr;
    private Button id_btn_qr_code_url;
    private ImageView iv_qrcode;
    private TextView id_tv_title_qr;
    private TextView id_tv_nickname_qr;
    private TextView id_tv_rank_qr;
    private SimpleDraweeView id_sdv_avatar_qr;
    private LinearLayout id_ll_qr_code;
    private ImageView id_iv_share_qcd;
    /**
     * Written by UpdateAsyncTask.doInBackground and read in its onPostExecute; holds the most
     * recently built share image.
     */
    private UMImage imagelocal;
    /**
     * URL from the "url" extra; it is both the QR content and the text the copy button puts on the
     * clipboard.
     */
    private String mUrlDI;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_details);
        // initView must come first, because initData writes into the views that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        intent = getIntent();
        mUrlDI = intent.getStringExtra("url");
        String nickName = intent.getStringExtra("nickName");
        String rank = intent.getStringExtra("rank");
        String avatar = intent.getStringExtra("avatar");

        String mTitleDI = intent.getStringExtra("title");

        id_tv_title_qr.setText(mTitleDI);

        // Avatar and nickname are set only when non-empty, so the layout's own defaults stay
        // otherwise; rank instead falls back to a fixed line of text.
        if (!TextUtils.isEmpty(avatar)) id_sdv_avatar_qr.setImageURI(Uri.parse(avatar));
        if (!TextUtils.isEmpty(nickName)) id_tv_nickname_qr.setText(nickName);
        if (!TextUtils.isEmpty(rank)) id_tv_rank_qr.setText(rank);
        else id_tv_rank_qr.setText("人在江湖漂,每天学两招");

        // The timestamp gives each opening of the screen a new file under the app's file root, so
        // an earlier QR image is never overwritten.
        final String filePath = AppUtils.getFileRoot(this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";

        // Encoding runs off the UI thread into a 480 by 480 image at filePath, with the fourth
        // argument null; when createQRImage returns false nothing is shown and the image view
        // stays empty.
        new Thread(new Runnable() {
            public void run() {
                boolean success = QRCodeUtil.createQRImage(mUrlDI, 480, 480, null, filePath);
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Views may only be changed on the UI thread, so the decoded file is
                            // posted back through runOnUiThread.
                            iv_qrcode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    private void initView() {
        id_ib_back_qr = (ImageButton) findViewById(R.id.id_ib_back_qr);
        id_btn_save_theme_qr = (Button) findViewById(R.id.id_btn_save_theme_qr);
        id_btn_qr_code_url = (Button) findViewById(R.id.id_btn_qr_code_url);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        id_tv_title_qr = (TextView) findViewById(R.id.id_tv_title_qr);
        id_tv_nickname_qr = (TextView) findViewById(R.id.id_tv_nickname_qr);
        id_tv_rank_qr = (TextView) findViewById(R.id.id_tv_rank_qr);
        id_sdv_avatar_qr = (SimpleDraweeView) findViewById(R.id.id_sdv_avatar_qr);
        id_ll_qr_code = (LinearLayout) findViewById(R.id.id_ll_qr_code);

        id_iv_share_qcd = (ImageView) findViewById(R.id.id_iv_share_qcd);
        id_iv_share_qcd.setOnClickListener(this);
        id_btn_save_theme_qr.setOnClickListener(this);
        id_btn_qr_code_url.setOnClickListener(this);
        id_ib_back_qr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_qr:
                super.onBackPressed();
                break;
            // The card is captured when the TaskThread is made and saved on it. The progress
            // dialog is closed by the handler when that thread sends message 0 or 1.
            case R.id.id_btn_save_theme_qr: {
                ProgressDialog.getInstance().show(this, "保存中");
                TaskThread thread = new TaskThread();
                thread.start();
            }
            break;
            case R.id.id_btn_qr_code_url: {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); //获得系统剪贴板
                cmb.setText(mUrlDI);
                ToastUtil.showCustomToast(QRCodeDetailsActivity.this, "已复制到剪贴板", getResources().getColor(R.color.toast_color_correct));
            }
            break;
            case R.id.id_iv_share_qcd: {
                // The 1000 ms pulse plays on the tapped icon while the share image is being built.
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);
                // Creating the task captures the card here on the UI thread, through its field
                // initializer.
                UpdateAsyncTask task = new UpdateAsyncTask();
                task.execute();
            }
            break;
        }
    }

    /**
     * Writes bm as a PNG under DCIM/Camera on external storage with a time-stamped name, creating
     * the folder first. A FileNotFoundException is rethrown as a RuntimeException, so TaskThread's
     * catch sends message 1; flush or close errors are only printed. PNG is lossless, so the 90
     * quality is ignored by Bitmap.compress.
     */
    private void saveFile(Bitmap bm) {
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "xlz_invitation_card" + System.currentTimeMillis() + ".png");   //存放照片的文件
        file.getParentFile().mkdirs();
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 90, stream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        try {
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scan broadcast asks the media scanner to index the new file so the gallery lists it.
        final Uri uri = Uri.fromFile(file);
        final Intent scanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(scanIntent);//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！，记得要传你更新的file哦
    }

    /**
     * Renders the view through its drawing cache, copies the result, then recycles the cached
     * bitmap and turns the cache off. The copy must be made before recycle, or the returned bitmap
     * would already be recycled. It touches the view, so it has to run on the UI thread; both
     * callers run it from constructors called in onClick.
     */
    private Bitmap saveViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache(true);
        Bitmap viewBitmap = duplicateBitmap(bitmap);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        view.setDrawingCacheEnabled(false);
        return viewBitmap;
    }

    /**
     * Copies bmpSrc into a new ARGB_8888 bitmap of the same size, drawn 1:1; for example a 600 by
     * 800 source gives a 600 by 800 copy. A null source gives null.
     */
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
        if (null == bmpSrc) {
            return null;
        }
        int bmpSrcWidth = bmpSrc.getWidth();
        int bmpSrcHeight = bmpSrc.getHeight();
        Bitmap bmpDest = Bitmap.createBitmap(bmpSrcWidth, bmpSrcHeight, Bitmap.Config.ARGB_8888);
        if (null != bmpDest) {
            Canvas canvasDest = new Canvas(bmpDest);
            Rect rectSrc = new Rect(0, 0, bmpSrcWidth, bmpSrcHeight);
            Rect rectDest = new Rect(0, 0, bmpSrcWidth, bmpSrcHeight);
            canvasDest.drawBitmap(bmpSrc, rectSrc, rectDest, null);
        }
        return bmpDest;
    }

    /**
     * This is created while the activity is built on the main thread, so handleMessage runs there
     * and can close the dialog. Message 0 means saved, 1 means the save failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProgressDialog.getInstance().initDismissSuccess("保存成功");
            } else if (msg.what == 1) {
                ProgressDialog.getInstance().dismissError("保存失败");
            }
        }
    };

    class TaskThread extends Thread {
        /**
         * Captured in the constructor on the UI thread, so run only does file work. If the capture
         * is null, bm.compress in saveFile throws and the catch sends message 1.
         */
        private final Bitmap bm = saveViewBitmap(id_ll_qr_code);

        @Override
        public void run() {
            super.run();
            // Any exception is caught here, so message 1 is sent instead of 0 and the dialog
            // always closes.
            int what = 0;
            try {
                saveFile(bm);
            } catch (Exception e) {
                e.printStackTrace();
                what = 1;
            }
            handler.sendEmptyMessage(what);
        }
    }


    /**
     * The card is rendered when the task is made, on the UI thread. doInBackground stores the
     * encoded card in imagelocal before returning. onPostExecute runs afterwards on the UI thread,
     * so it always sees the finished image.
     */
    public class UpdateAsyncTask extends AsyncTask<Integer, Integer, Integer> {  //  主要用来进行分享
        /**
         * Captured in the constructor on the UI thread, because doInBackground runs on a worker
         * thread and must not touch the view.
         */
        private final Bitmap bitmap = saveViewBitmap(id_ll_qr_code);

        @Override
        protected Integer doInBackground(Integer... arg0) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Quality 100 has no effect for PNG; the bytes stay in memory and are handed to
            // UMImage.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            byte[] optionsimg = output.toByteArray();
            imagelocal = new UMImage(QRCodeDetailsActivity.this, optionsimg);
            return 1;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPreExecute() {
            ProgressDialog.getInstance().show(QRCodeDetailsActivity.this, "正在加载");
            LogUtils.e("LIJIE", "开始执行");
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The loading dialog is closed before the share dialog opens; 0 is passed as
            // ShareImgDialog's last argument.
            ProgressDialog.getInstance().initDismissSuccess("加载成功");
            final UMImage image = imagelocal;
            new ShareImgDialog(QRCodeDetailsActivity.this, QRCodeDetailsActivity.this, image, 0).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from share target screens are forwarded to UMShareAPI so it can finish its share
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance tied to this activity after the activity itself is torn
        // down.
        UMShareAPI.get(this).release();
    }
}
