/*
 * Shows one of four invitation poster cards chosen by the "type" extra. Each card gets a
 * background image from the "image" extra, the stored avatar for types 1 and 2, and a QR code
 * built in the background from the stored home-page URL. The "share_type" extra decides whether
 * the share row (value "0") or the save button (value "1") appears. Sharing and saving both
 * snapshot the visible card FrameLayout through saveViewBitmap: sharing wraps the snapshot as a
 * UMImage for a Umeng ShareAction, while saving writes it to a PNG on a TaskThread that reports
 * back through handler. Tapping any card or the cancel button closes the screen with the popup
 * exit animation.
 */
package com.mivatia.model.personinfo.activity;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 方卡片邀请好友
 *
 */
public class PromotionPosterCardActivity extends Activity implements View.OnClickListener {

    private SimpleDraweeView iv_background_logo_ppc1, iv_background_logo_ppc2, iv_background_logo_ppc3, iv_background_logo_ppc4;//背景图片
    private ImageView iv_qrcode_cover_ppc1, iv_qrcode_cover_ppc2, iv_qrcode_cover_ppc3, iv_qrcode_cover_ppc4;//二维码
    private Button id_btn_save_store_promotion;//保存图片
    private LinearLayout id_ll_wechat_sc;
    private LinearLayout id_ll_wechat_circle_sc;
    private LinearLayout id_ll_qq_sc;
    private LinearLayout id_ll_weibo_sc;
    private LinearLayout id_ll_share;
    private Button btn_cancel_sc;
    /**
     * The four card containers; only the one matching mThemeType is made visible, and that
     * container is the view snapshotted for sharing and saving.
     */
    private FrameLayout id_fl_cover_card_ppc1, id_fl_cover_card_ppc2, id_fl_cover_card_ppc3, id_fl_cover_card_ppc4;
    private SimpleDraweeView id_siv_poster_avatar_ppc1, id_siv_poster_avatar_ppc2;//头像
    private Intent intent;
    /**
     * Last snapshot built by setShareContent; it is replaced on each share tap.
     */
    private Bitmap btPromotionCard;
    /**
     * Share payload rebuilt from btPromotionCard before every ShareAction, so each share sends the
     * card as it is drawn at tap time.
     */
    private UMImage imagelocal;//本地
    public static String share_type;
    private String mUrl;//二维码网址
    private String mNickname;//昵称
    private String mBackGround;//背景
    private String mThemeType;//模板类型
    private String mShareType;//分享类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the enter animation before the window is set up; requestWindowFeature must also run
        // before setContentView, or the framework throws.
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.retain);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_poster_card);

        // Views must be bound before initData, which sets their visibility and images.
        initGetView();
        initData();
    }

    private void initGetView() {
        id_fl_cover_card_ppc1 = (FrameLayout) findViewById(R.id.id_fl_cover_card_ppc1);
        id_fl_cover_card_ppc2 = (FrameLayout) findViewById(R.id.id_fl_cover_card_ppc2);
        id_fl_cover_card_ppc3 = (FrameLayout) findViewById(R.id.id_fl_cover_card_ppc3);
        id_fl_cover_card_ppc4 = (FrameLayout) findViewById(R.id.id_fl_cover_card_ppc4);

        iv_background_logo_ppc1 = (SimpleDraweeView) findViewById(R.id.iv_background_logo_ppc1);
        iv_background_logo_ppc2 = (SimpleDraweeView) findViewById(R.id.iv_background_logo_ppc2);
        iv_background_logo_ppc3 = (SimpleDraweeView) findViewById(R.id.iv_background_logo_ppc3);
        iv_background_logo_ppc4 = (SimpleDraweeView) findViewById(R.id.iv_background_logo_ppc4);

        id_siv_poster_avatar_ppc1 = (SimpleDraweeView) findViewById(R.id.id_siv_poster_avatar_ppc1);
        id_siv_poster_avatar_ppc2 = (SimpleDraweeView) findViewById(R.id.id_siv_poster_avatar_ppc2);

        iv_qrcode_cover_ppc1 = (ImageView) findViewById(R.id.iv_qrcode_cover_ppc1);
        iv_qrcode_cover_ppc2 = (ImageView) findViewById(R.id.iv_qrcode_cover_ppc2);
        iv_qrcode_cover_ppc3 = (ImageView) findViewById(R.id.iv_qrcode_cover_ppc3);
        iv_qrcode_cover_ppc4 = (ImageView) findViewById(R.id.iv_qrcode_cover_ppc4);

        id_btn_save_store_promotion = (Button) findViewById(R.id.id_btn_save_store_promotion);//保存图片

        id_ll_share = (LinearLayout) findViewById(R.id.id_ll_share);//分享所有
        id_ll_wechat_sc = (LinearLayout) findViewById(R.id.id_ll_wechat_sc);//微信好友
        id_ll_wechat_circle_sc = (LinearLayout) findViewById(R.id.id_ll_wechat_circle_sc);//微信朋友圈
        id_ll_qq_sc = (LinearLayout) findViewById(R.id.id_ll_qq_sc);//QQ
        id_ll_weibo_sc = (LinearLayout) findViewById(R.id.id_ll_weibo_sc);//微博
        btn_cancel_sc = (Button) findViewById(R.id.btn_cancel_sc);//取消

        id_btn_save_store_promotion.setOnClickListener(this);
        id_ll_wechat_sc.setOnClickListener(this);
        id_ll_wechat_circle_sc.setOnClickListener(this);
        id_ll_qq_sc.setOnClickListener(this);
        id_ll_weibo_sc.setOnClickListener(this);
        btn_cancel_sc.setOnClickListener(this);
        id_fl_cover_card_ppc1.setOnClickListener(this);
        id_fl_cover_card_ppc2.setOnClickListener(this);
        id_fl_cover_card_ppc3.setOnClickListener(this);
        id_fl_cover_card_ppc4.setOnClickListener(this);
    }

    private void initData() {
        intent = getIntent();
        mUrl = SharedPreferencesUtil.getHomePage(this);
        mNickname = SharedPreferencesUtil.getNickname(this);
        mBackGround = intent.getStringExtra("image");
        mThemeType = intent.getStringExtra("type");
        mShareType = intent.getStringExtra("share_type");
        LogUtils.e("LIJIE", "mBackGround---" + mBackGround);

        // The two share-type checks are independent, so a value other than "0" or "1" leaves both
        // the share row and the save button untouched.
        if (mShareType.equals("0")) {//只分享到好友
            id_ll_share.setVisibility(View.VISIBLE);
        }
        if (mShareType.equals("1")) {//只为保存
            id_btn_save_store_promotion.setVisibility(View.VISIBLE);

        }

        // For a type of 1 to 4 exactly one card becomes visible; types 3 and 4 have no avatar
        // view, so only their background is set.
        if (mThemeType.equals("1")) {
            id_fl_cover_card_ppc1.setVisibility(View.VISIBLE);
            iv_background_logo_ppc1.setImageURI(Uri.parse(mBackGround));
            id_siv_poster_avatar_ppc1.setImageURI(Uri.parse(SharedPreferencesUtil.getAvatar(this)));
        }
        if (mThemeType.equals("2")) {
            id_fl_cover_card_ppc2.setVisibility(View.VISIBLE);
            iv_background_logo_ppc2.setImageURI(Uri.parse(mBackGround));
            id_siv_poster_avatar_ppc2.setImageURI(Uri.parse(SharedPreferencesUtil.getAvatar(this)));
        }
        if (mThemeType.equals("3")) {
            iv_background_logo_ppc3.setImageURI(Uri.parse(mBackGround));
            id_fl_cover_card_ppc3.setVisibility(View.VISIBLE);
        }
        if (mThemeType.equals("4")) {
            iv_background_logo_ppc4.setImageURI(Uri.parse(mBackGround));
            id_fl_cover_card_ppc4.setVisibility(View.VISIBLE);
        }

        LogUtils.e("LIJIE", "mThemeType---" + mThemeType);
        LogUtils.e("LIJIE", "mUrlDI---" + mUrl);
        LogUtils.e("LIJIE", "mNicknameDI---" + mNickname);
        // The millis-stamped name gives each launch its own QR file instead of overwriting an
        // earlier one.
        final String filePath = AppUtils.getFileRoot(this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        // QR generation runs off the UI thread, and the image views are only touched back on it
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 根据URL生成二维码
                boolean success = QRCodeUtil.createQRImage(mUrl, 320, 320, null, filePath);
                // On failure nothing is posted, so the QR views are left as they were.
                if (success) {
                    // 二维码生成成功
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The file is decoded once per view, so each ImageView holds its own
                            // Bitmap instance.
                            iv_qrcode_cover_ppc1.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            iv_qrcode_cover_ppc2.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            iv_qrcode_cover_ppc3.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            iv_qrcode_cover_ppc4.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping any visible card closes the screen, the same as the cancel button.
            case R.id.id_fl_cover_card_ppc1:
                onBackPressed();
                break;
            case R.id.id_fl_cover_card_ppc2:
                onBackPressed();
                break;
            case R.id.id_fl_cover_card_ppc3:
                onBackPressed();
                break;
            case R.id.id_fl_cover_card_ppc4:
                onBackPressed();
                break;

            case R.id.btn_cancel_sc:
                onBackPressed();
                break;
            case R.id.id_ll_wechat_sc:
                // The snapshot is rebuilt before each share, so the UMImage includes the QR code
                // only if it has loaded by the time of the tap.
                setShareContent();
                new ShareAction(PromotionPosterCardActivity.this)
                        .withMedia(imagelocal)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.id_ll_wechat_circle_sc:
                setShareContent();
                new ShareAction(PromotionPosterCardActivity.this)
                        .withMedia(imagelocal)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.id_ll_qq_sc:
                setShareContent();
                new ShareAction(PromotionPosterCardActivity.this)
                        .withMedia(imagelocal)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.id_ll_weibo_sc:
                setShareContent();
                new ShareAction(PromotionPosterCardActivity.this)
                        .withMedia(imagelocal)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.id_btn_save_store_promotion:

                // The dialog is closed by the handler once TaskThread sends message 0 or 1.
                ProgressDialog.getInstance().show(PromotionPosterCardActivity.this, "正在保存");
                // Constructing TaskThread here, on the UI thread, captures the card bitmap; only
                // the file write happens on the new thread.
                TaskThread tt = new TaskThread();
                tt.start();
                break;
        }
    }

    /**
     * Only logs the outcome; onStart and onCancel do nothing, and the screen stays open after a
     * share.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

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
    };

    /**
     * TaskThread sends 0 when saving succeeded, so "保存成功" is shown and the screen closes, and 1
     * when it failed, so "保存失败" is shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with the activity on the main thread, so these dialog calls
            // and onBackPressed run on the UI thread.
            if (msg.what == 0) {
                ProgressDialog.getInstance().initDismissSuccess("保存成功");
                onBackPressed();
            } else if (msg.what == 1) {
                ProgressDialog.getInstance().dismissError("保存失败");
            }
        }
    };

    /**
     * 保存图片
     *
     * @param bmp
     */
    private void saveFile(Bitmap bmp) {
        // Files go under DCIM/Camera on external storage with a millis-stamped name, so repeated
        // saves do not replace one another.
        File appDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera",
                "xlz_invitation_card" + System.currentTimeMillis() + ".png");
        // Creates DCIM/Camera if it is missing; the result is not checked, so a failure only
        // surfaces when the stream is opened.
        appDir.getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(appDir);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (FileNotFoundException e) {
            // Rethrowing unchecked lets the catch in TaskThread turn a file that cannot be opened
            // into message 1.
            throw new RuntimeException(e);
        }

        // A failure while flushing or closing is only printed and not rethrown, so the save is
        // still reported as a success.
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(appDir);

        // Asks the media scanner to index the new file so gallery apps can list it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * Picks the card that matches mThemeType, on the UI thread when the task is made; for any
     * other type cardBitmap stays null. Exceptions are logged and send message 1 instead of 0, so
     * the progress dialog always closes.
     */
    class TaskThread extends Thread {
        /**
         * Null when mThemeType is none of 1 to 4 or when no drawing cache was built; saveFile then
         * throws on compress, which run turns into message 1.
         */
        private Bitmap cardBitmap = null;

        {
            if (mThemeType.equals("1")) {
                cardBitmap = saveViewBitmap(id_fl_cover_card_ppc1);
            }
            if (mThemeType.equals("2")) {
                cardBitmap = saveViewBitmap(id_fl_cover_card_ppc2);
            }
            if (mThemeType.equals("3")) {
                cardBitmap = saveViewBitmap(id_fl_cover_card_ppc3);
            }
            if (mThemeType.equals("4")) {
                cardBitmap = saveViewBitmap(id_fl_cover_card_ppc4);
            }
        }

        public void run() {
            super.run();
            int what = 0;
            try {
                saveFile(cardBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                what = 1;
            }
            // what stays 0 only if saveFile returned normally.
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Renders the view through its drawing cache and returns an independent copy. The cache bitmap
     * is recycled straight away, so only the copy may be kept by callers. Returns null if no cache
     * was built, because duplicateBitmap passes null through.
     */
    private Bitmap saveViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap cropBitmap = view.getDrawingCache(true);
        Bitmap copyBitmap = duplicateBitmap(cropBitmap);
        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            cropBitmap.recycle();
        }
        // Turning the cache off drops it, so the next call builds a fresh one from the current
        // drawing instead of reusing the recycled bitmap.
        view.setDrawingCacheEnabled(false);
        return copyBitmap;
    }

    /**
     * Copies pixel for pixel into a new ARGB_8888 bitmap of the same size. Source and destination
     * rects are both (0,0,w,h), so a 600x800 source yields a 600x800 copy with no scaling.
     */
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
        if (null == bmpSrc) {
            return null;
        }
        int bmpWidth = bmpSrc.getWidth();
        int bmpHeight = bmpSrc.getHeight();
        Bitmap bmpDest = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        if (null != bmpDest) {
            Canvas canvas = new Canvas(bmpDest);
            final Rect rect = new Rect(0, 0, bmpWidth, bmpHeight);
            canvas.drawBitmap(bmpSrc, rect, rect, null);
        }
        return bmpDest;
    }

    @Override
    public void onBackPressed() {
        // finish comes first so that the following overridePendingTransition applies the popup
        // exit animation to this close; super.onBackPressed then finishes the already finishing
        // activity.
        finish();
        overridePendingTransition(R.anim.retain, R.anim.popupwindow_exit);
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Snapshots the visible card, keeps it in btPromotionCard and encodes it as a full-quality PNG
     * byte array, which becomes the UMImage sent by the next ShareAction.
     */
    private void setShareContent() {
        if (mThemeType.equals("1")) {
            btPromotionCard = saveViewBitmap(id_fl_cover_card_ppc1);
        }
        if (mThemeType.equals("2")) {
            btPromotionCard = saveViewBitmap(id_fl_cover_card_ppc2);
        }
        if (mThemeType.equals("3")) {
            btPromotionCard = saveViewBitmap(id_fl_cover_card_ppc3);
        }
        if (mThemeType.equals("4")) {
            btPromotionCard = saveViewBitmap(id_fl_cover_card_ppc4);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        btPromotionCard.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] results = baos.toByteArray();
        imagelocal = new UMImage(this, results);



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK, which needs them to finish share flows
        // that return from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

}
