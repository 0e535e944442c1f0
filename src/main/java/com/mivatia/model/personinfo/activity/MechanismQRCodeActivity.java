/*
 * Shows a card with an avatar, a nickname, a rank line and a QR code that encodes the "url" extra,
 * and lets the user save or share a picture of that card. onCreate binds the views, then initData
 * fills in the texts and renders the QR code to a file on a worker thread before showing it.
 * Saving and sharing both start by copying the card layout into a bitmap on the UI thread. Saving
 * then writes that bitmap as a PNG on a TaskThread and reports back through handler. Sharing turns
 * it into PNG bytes in UpdateAsyncTask and passes them to ShareImgDialog.
 */
package com.mivatia.model.personinfo.activity;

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
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.QRCodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MechanismQRCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * QR payload taken from the "url" extra; it is read once in initData and used only by the
     * worker thread that draws the code.
     */
    private String mUrlDI;
    private Intent intent;
    private ImageButton id_ib_back_mqc;
    private Button id_btn_save_theme_qr_mqc;//保存
    private Button id_btn_share_qr_mqc;
    private ImageView iv_qrcode_mqc;
    /**
     * Share image that UpdateAsyncTask.doInBackground builds from the snapshot bytes and
     * onPostExecute reads.
     */
    private UMImage imagelocal;
    private TextView id_tv_nickname_qr_mqc;
    private TextView id_tv_rank_qr_mqc;
    private SimpleDraweeView id_sdv_avatar_qr_mqc;
    /**
     * Root of the card; its drawing cache is what gets saved or shared, so any view outside it is
     * left out of the image.
     */
    private LinearLayout id_ll_qr_code_mqc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_qr_code);
        initView();
        // initView must run first, because initData writes into the views that initView looks up.
        initData();
    }

    private void initData() {
        intent = getIntent();
        mUrlDI = intent.getStringExtra("url");
        String nickName = intent.getStringExtra("nickName");
        String rank = intent.getStringExtra("rank");
        String avatarUrl = intent.getStringExtra("avatar");

        if(!TextUtils.isEmpty(avatarUrl)){
            id_sdv_avatar_qr_mqc.setImageURI(Uri.parse(avatarUrl));
        }
        if(!TextUtils.isEmpty(nickName)){
            id_tv_nickname_qr_mqc.setText(nickName);
        }
        if(!TextUtils.isEmpty(rank)){
            id_tv_rank_qr_mqc.setText(rank);
        }else {
            // Fallback text takes the place of a missing or empty rank.
            id_tv_rank_qr_mqc.setText("人在江湖漂,每天学两招");
        }
        // The timestamp gives each opening of the screen its own file name, such as
        // qr_<millis>.jpg under the app's file root.
        final String filePath = AppUtils.getFileRoot(this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                        // Encoding and writing the 530 by 530 pixel image happens off the main
                        // thread; if it fails, the ImageView is left empty.
                        boolean success = QRCodeUtil.createQRImage(mUrlDI, 530, 530, null, filePath);
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // View updates must run on the UI thread, so decoding the file
                                    // and setting the bitmap are posted back with runOnUiThread.
                                    iv_qrcode_mqc.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                }
                            });
                        }
            }
        }).start();
    }

    private void initView() {
        id_ib_back_mqc = (ImageButton) findViewById(R.id.id_ib_back_mqc);//返回
        id_btn_save_theme_qr_mqc = (Button) findViewById(R.id.id_btn_save_theme_qr_mqc);
        id_btn_share_qr_mqc = (Button) findViewById(R.id.id_btn_share_qr_mqc);//分享
        iv_qrcode_mqc = (ImageView) findViewById(R.id.iv_qrcode_mqc);//二维码
        id_tv_nickname_qr_mqc = (TextView) findViewById(R.id.id_tv_nickname_qr_mqc);//昵称
        id_tv_rank_qr_mqc = (TextView) findViewById(R.id.id_tv_rank_qr_mqc);//创建者简介
        id_sdv_avatar_qr_mqc = (SimpleDraweeView) findViewById(R.id.id_sdv_avatar_qr_mqc);//头像
        id_ll_qr_code_mqc = (LinearLayout) findViewById(R.id.id_ll_qr_code_mqc);//整体截图
        id_btn_save_theme_qr_mqc.setOnClickListener(this);
        id_btn_share_qr_mqc.setOnClickListener(this);
        id_ib_back_mqc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.id_btn_share_qr_mqc:

                // The 1000 ms pulse plays on the tapped button while the task starts straight
                // away, without waiting for the animation.
                YoYo.with(Techniques.Pulse).duration(1000).playOn(v);
                new UpdateAsyncTask().execute();
                break;
            case R.id.id_btn_save_theme_qr_mqc:
                // The dialog is shown before the thread starts, so the dismiss that later arrives
                // through handler finds it open.
                ProgressDialog
                        .getInstance()
                        .show(MechanismQRCodeActivity.this, "保存中");
                // Saving runs on TaskThread. The progress dialog is closed through handler message
                // 0, or 1 when writing threw.
                TaskThread thread = new TaskThread();
                thread.start();
                break;
            case R.id.id_ib_back_mqc:
                MechanismQRCodeActivity.super.onBackPressed();
                break;
        }
    }

    /**
     * Built as a field while the activity is created on the main thread, so handleMessage runs on
     * the UI thread and may touch the dialog. what == 0 is a save, what == 1 a failed one.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ProgressDialog
                            .getInstance()
                            .initDismissSuccess("保存成功");
                    break;
                case 1:
                    ProgressDialog.getInstance().dismissError("保存失败");
                    break;
            }
        }

    };
    /**
     * Constructing the thread takes the card snapshot, because the field initializer runs on the
     * constructing thread, here the UI thread inside onClick; run only writes the bitmap. Any
     * exception from saveFile, including the wrapped FileNotFoundException, becomes message 1.
     */
    class TaskThread extends Thread{
        private final Bitmap map = saveViewBitmap(id_ll_qr_code_mqc);

        @Override
        public void run() {
            super.run();
            int what = 0;
            try {
                saveFile(map);
            } catch (Exception e) {
                e.printStackTrace();
                what = 1;
            }
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Writes the bitmap to a new timestamped PNG such as xlz_invitation_card<millis>.png under
     * DCIM/Camera, creating the folder if needed. If the file can't be opened, the error is
     * rethrown unchecked so TaskThread reports a failure. An error while flushing or closing is
     * only printed, and the save still counts as done.
     */
    private void saveFile(Bitmap map) {
        File file =
                new File(Environment.getExternalStorageDirectory()
                        +"/DCIM/Camera",
                        "xlz_invitation_card" + (System.currentTimeMillis()) + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the encoder ignores the quality of 90.
            map.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //保存好之后，及时发一个媒体插入的广播，及时更新媒体库
        Uri uri = Uri.fromFile(file);
        sendBroadcast(new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                uri));
    }
    /**
     * Renders the view through its drawing cache and copies the result into a separate bitmap. It
     * then recycles the cache bitmap and turns caching off, so callers keep only the copy. It must
     * be called on the UI thread, and it returns null when the cache gives no bitmap.
     */
    private Bitmap saveViewBitmap(View view){
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache(true);
        Bitmap mapNew = duplicateBitmap(bitmap);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        view.setDrawingCacheEnabled(false); // 禁用DrawingCahce否则会影响性能
        return mapNew;
    }
    /**
     * Draws the source one to one onto a new ARGB_8888 bitmap of the same size, giving a copy that
     * survives recycling of the source; null in gives null out.
     */
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
        if (null == bmpSrc) {
            return null;
        }
        int bmpWidth = bmpSrc.getWidth();
        int bmpHeight = bmpSrc.getHeight();
        Bitmap bmpDest = Bitmap
                .createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        if (null != bmpDest) {
            final Canvas canvas = new Canvas(bmpDest);
            final Rect rect = new Rect(0, 0, bmpWidth, bmpHeight);
            canvas.drawBitmap(bmpSrc, rect, rect, null);
        }
        return bmpDest;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK can complete a share that went through another
        // app's activity.
        UMShareAPI.get(this).onActivityResult (requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
    /**
     * onPreExecute shows the dialog and takes the snapshot on the UI thread, doInBackground
     * encodes it off that thread, and onPostExecute opens the share dialog with the result. The
     * returned 1 and the progress callback carry no information.
     */
    public class UpdateAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        private Bitmap map;

        @Override
        protected Integer doInBackground(Integer... params) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The snapshot is wrapped in the UMImage as PNG bytes rather than as a Bitmap.
            map.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imgByte = baos.toByteArray();
            imagelocal = new UMImage(MechanismQRCodeActivity.this, imgByte);
            return 1;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialog
                    .getInstance()
                    .show(MechanismQRCodeActivity.this, "正在加载");
            map = saveViewBitmap(id_ll_qr_code_mqc);

            LogUtils.e("LIJIE", "开始执行");
        }

        @Override
        protected void onPostExecute(Integer result) {
            ProgressDialog.getInstance().initDismissSuccess("加载成功");
            new ShareImgDialog(MechanismQRCodeActivity.this, MechanismQRCodeActivity.this, imagelocal, 0)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true).show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

    }
}
