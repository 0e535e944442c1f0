/*
 * Shows a full-screen popup share card. The themeType extra picks the background and text colors,
 * the nickname and text come from extras, and a QR code is built from the urlTS extra on a
 * background thread and shown when ready. Each share row copies the card layout into a bitmap,
 * encodes it as PNG bytes and passes it to the share SDK for one platform. The save row copies the
 * card, writes the PNG under the camera folder on a worker thread and reports back through a
 * Handler. The cancel button, back and a tap on the card all close the screen with the popup exit
 * animation.
 */
package com.mivatia.model.find.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.mivatia.R;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.QRCodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 师说分享卡片
 */
public class TeachersaidCardActivity extends Activity implements View.OnClickListener {

    //获取控件
    private Button btn_cancel;
    private RelativeLayout id_rl_teachersaid_card;        //名片布局
    private ImageView iv_qrcode;
    private TextView id_tv_nickname_ts, id_tv_context_ts;
    private LinearLayout id_ll_wechat,
            id_ll_wechat_circle,
            id_ll_qq,
            id_ll_weibo,
            id_ll_report;                      //选择分享到哪里去的按
    //获取数据
    private Intent intent;
    private String mUrlDI;
    private String mNicknameTS;
    private String mContextTS;
    private boolean mThemeType;
    public static String share_type;
    private UMImage imagelocal;
    private Bitmap btInvitaionCard;
    private String showText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before setContentView, because
        // requestWindowFeature has to come before content is added.
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.retain);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_said_card);
        //获取视图
        initGetView();
        //获取数据
        initData();
    }

    /**
     * 获取ID
     */
    private void initGetView() {
        id_rl_teachersaid_card = (RelativeLayout) findViewById(R.id.id_rl_teachersaid_card);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        id_ll_wechat = (LinearLayout) findViewById(R.id.id_ll_wechat);
        id_ll_wechat_circle = (LinearLayout) findViewById(R.id.id_ll_wechat_circle);
        id_ll_qq = (LinearLayout) findViewById(R.id.id_ll_qq);
        id_ll_weibo = (LinearLayout) findViewById(R.id.id_ll_weibo);
        id_ll_report = (LinearLayout) findViewById(R.id.id_ll_report);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        id_tv_context_ts = (TextView) findViewById(R.id.id_tv_context_ts);
        id_tv_nickname_ts = (TextView) findViewById(R.id.id_tv_nickname_ts);

        id_ll_wechat.setOnClickListener(this);
        id_ll_wechat_circle.setOnClickListener(this);
        id_ll_qq.setOnClickListener(this);
        id_ll_weibo.setOnClickListener(this);
        id_ll_report.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        id_rl_teachersaid_card.setOnClickListener(this);
    }

    /**
     * 初始化地址数据
     */
    private void initData() {
        intent = getIntent();
        mUrlDI = intent.getStringExtra("urlTS");//二维码地址
        mNicknameTS = intent.getStringExtra("nicknameTS");
        mContextTS = intent.getStringExtra("contextTS");
        // When the extra is missing, the default of true selects the first branch.
        mThemeType = intent.getBooleanExtra("themeType", true);
        LogUtils.e("LIJIE", "mThemeType---" + mThemeType);
        if (mThemeType) {
            id_rl_teachersaid_card.setBackgroundResource(R.drawable.share_img2);
            id_tv_context_ts.setTextColor(getResources().getColor(R.color.white));
            id_tv_nickname_ts.setTextColor(getResources().getColor(R.color.white));
        } else {
            id_rl_teachersaid_card.setBackgroundResource(R.drawable.share_img1);
            id_tv_context_ts.setTextColor(getResources().getColor(R.color.gray_normal));
            id_tv_nickname_ts.setTextColor(getResources().getColor(R.color.gray_text));
        }
        id_tv_context_ts.setText(mContextTS);
        // The nickname is wrapped in 《》 title marks.
        id_tv_nickname_ts.setText("《" + mNicknameTS + "》");
        LogUtils.e("LIJIE", "mUrlDI---" + mUrlDI);
        LogUtils.e("LIJIE", "mNicknameDI---" + mNicknameTS);
        LogUtils.e("LIJIE", "mContextTS---" + mContextTS);
        // The timestamp in the file name makes each visit write a new file under the app file
        // root.
        final String filePath = AppUtils.getFileRoot(this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";
        //二维码图片较大时，生成图片、保存文件的时间可能较长，因此放在新线程中
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This builds a 180 by 180 pixel QR image. If it fails, the QR view keeps whatever
                // it showed. Setting the bitmap has to happen on the UI thread, so it is posted
                // back with runOnUiThread.
                boolean success = QRCodeUtil.createQRImage(mUrlDI, 180, 180, null, filePath);
                if (success) {
                    TeachersaidCardActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_qrcode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                onBackPressed();
                break;
            // A tap on the card image closes the screen, just like cancel.
            case R.id.id_rl_teachersaid_card://图片
                onBackPressed();
                break;
            case R.id.id_ll_wechat:
                // setShareContent must run first so imagelocal holds a fresh copy of the card as
                // it looks now.
                setShareContent();
                new ShareAction(TeachersaidCardActivity.this).withMedia(imagelocal)
                        .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                        .share();
                break;
            case R.id.id_ll_wechat_circle:
                setShareContent();
                new ShareAction(TeachersaidCardActivity.this).withMedia(imagelocal)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                        .share();
                break;
            case R.id.id_ll_qq:
                setShareContent();
                new ShareAction(TeachersaidCardActivity.this).withMedia(imagelocal)
                        .setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
                        .share();
                break;
            case R.id.id_ll_weibo:
                setShareContent();
                new ShareAction(TeachersaidCardActivity.this).withMedia(imagelocal)
                        .setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                        .share();
                break;
            case R.id.id_ll_report://保存到相册
                // The dialog opens before the thread starts, and the handler closes it with the
                // save result.
                ProgressDialog.getInstance().show(TeachersaidCardActivity.this, "保存中");
                // TaskThread's field initializer takes the card snapshot while the thread is being
                // built, so the drawing-cache work runs here on the UI thread and only the file
                // write runs on the new thread.
                new TaskThread().start();
                break;
        }
    }

    private void saveFile(Bitmap bm) {
        // A missing folder or file makes FileOutputStream fail. That error is rethrown as a
        // RuntimeException, which TaskThread catches and reports as message 1.
        File pictureFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera",
                "xlz_invitation_card" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality value of 90 is ignored.
            bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        // Errors on flush or close are only printed, and the scan broadcast below is still sent.
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(pictureFile);
        // 通知图库更新
        Intent scannerIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        // This broadcast asks the media scanner to index the new file so it appears in the
        // gallery.
        sendBroadcast(scannerIntent);
    }

    /**
     * 把视图绘制成图片副本
     */
    private Bitmap saveViewBitmap(View v) {
        v.setDrawingCacheEnabled(true);

        // 读取屏幕图像
        v.buildDrawingCache(true);
        Bitmap bp = v.getDrawingCache(true);
        // The cache bitmap is copied before it is recycled below, so the returned copy stays
        // usable after the cache is freed.
        Bitmap bitmap = duplicateBitmap(bp);
        // 关闭缓存
        if (null != bp && !bp.isRecycled()) {
            bp.recycle();
        }
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 创建图片副本，不占用太多的内存
     */
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {

        // If the drawing cache is null, the result is null, and the caller receives it unchanged.
        if (null == bmpSrc) {
            return null;
        }

        int bmpSrcWidth = bmpSrc.getWidth();

        int bmpSrcHeight = bmpSrc.getHeight();
        LogUtils.e("LIJIE", "bmpSrcWidth----" + bmpSrcWidth);
        LogUtils.e("LIJIE", "bmpSrcHeight----" + bmpSrcHeight);

        //新建图像，并建立画布以便绘图
        Bitmap bmpDest = Bitmap.createBitmap(bmpSrcWidth, bmpSrcHeight, Bitmap.Config.ARGB_8888);
        if (null != bmpDest) {
            Canvas canvasTemp = new Canvas(bmpDest);

            //在画布中绘制图像
            Rect rectSrc = new Rect(0, 0, bmpSrcWidth, bmpSrcHeight);
            Rect rectDest = rectSrc;
            canvasTemp.drawBitmap(bmpSrc, rectSrc, rectDest, null);
        }

        return bmpDest;
    }

    @Override
    public void onBackPressed() {
        finish();
        // The exit animation is set right after finish so the popup slides out instead of using
        // the default transition.
        overridePendingTransition(R.anim.retain, R.anim.popupwindow_exit);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtils.e("LIJIE", "onPause---" + showText);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.e("LIJIE", "onRestart---" + showText);


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    class TaskThread extends Thread {
        /**
         * This initializer runs inside the constructor, on whichever thread creates the
         * TaskThread.
         */
        private final Bitmap screen = saveViewBitmap(id_rl_teachersaid_card);

        @Override
        public void run() {
            super.run();
            int what = 0;
            try {
                saveFile(screen);
            } catch (Exception e) {
                e.printStackTrace();
                what = 1;
            }
            // Sends 0 on success and 1 when the save threw, so the dialog is dismissed with the
            // matching text and the screen closes only on success.
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * A Handler built without a Looper is bound to the thread that creates the activity, so
     * handleMessage runs on the UI thread, where the dialog and onBackPressed may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProgressDialog.getInstance().initDismissSuccess("保存成功");
                // Only a successful save closes the screen.
                onBackPressed();
            } else if (msg.what == 1) {
                ProgressDialog.getInstance().dismissError("保存失败");
            }
        }
    };

    private void setShareContent() {
        btInvitaionCard = saveViewBitmap(id_rl_teachersaid_card);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The quality value of 100 has no effect for PNG. The encoded bytes become the image
        // passed to each ShareAction.
        btInvitaionCard.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] mByte = output.toByteArray();
        imagelocal = new UMImage(this, mByte);//本地图片
    }

    /**
     * Results and errors are only logged, while cancel and start do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.e("CustomShareBoard", "成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.e("CustomShareBoard", "失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share SDK so it can finish the flows it started
        // and report them to shareListener.
        UMShareAPI.get(TeachersaidCardActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the share SDK's hold on this activity once the activity is gone.
        UMShareAPI.get(TeachersaidCardActivity.this).release();
    }
}
