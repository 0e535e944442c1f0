/*
 * Draws a promotion card from the extras sent by StorePromotionActivity and then shares it or
 * saves it as a PNG. Theme type "1" shows the card with cover, avatar, name and rank, and "2"
 * shows the card with only a background; share_type "0" reveals the share row and "1" reveals the
 * save button. A worker thread writes a 180x180 QR code of homepage to a file, which the UI thread
 * then decodes into the QR views of both card variants. Saving and sharing both snapshot the
 * visible card through the view drawing cache. Saving writes the file on TaskThread and reports
 * back through handler, while sharing compresses the snapshot to PNG bytes for a UMImage sent with
 * ShareAction.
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
import android.widget.TextView;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorePromotionCardActivity extends Activity implements View.OnClickListener {

    /**
     * Promotion URL, encoded into the QR code.
     */
    private String mUrl;
    private String mNickname;
    private String mBackGround;
    private FrameLayout id_fl_no_cover_card;
    private SimpleDraweeView iv_background_sp;
    private ImageView iv_qrcode_no_cover;
    private String mThemeType;
    private FrameLayout id_fl_cover_card;
    private SimpleDraweeView iv_background_logo_sp;
    private ImageView iv_qrcode_cover;
    private com.facebook.drawee.view.SimpleDraweeView id_siv_shop_avatar;
    private TextView id_tv_shop_name;
    private TextView id_tv_shop_rank;
    private Intent intent;
    private Button id_btn_save_store_promotion;
    private LinearLayout id_ll_share;
    private LinearLayout id_ll_wechat_sc;
    private LinearLayout id_ll_wechat_circle_sc;
    private LinearLayout id_ll_qq_sc;
    private LinearLayout id_ll_weibo_sc;
    private Button btn_cancel_sc;
    public static String share_type;
    /**
     * "0" means share and "1" means save; it only decides which control becomes visible.
     */
    private String mShareType;
    private String showText;
    private Bitmap btPromotionCard;
    /**
     * Share payload, rebuilt by setShareContent right before each share.
     */
    private UMImage imagelocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enter animation for this screen; the matching exit animation is applied in
        // onBackPressed.
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.retain);
        //去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // No-title and fullscreen are set before setContentView, since window features must be
        // requested before any content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storepromotion_card);
        // Views are looked up first because initData fills them.
        initGetView();
        initData();
    }

    private void initGetView() {
        id_fl_no_cover_card = (FrameLayout) findViewById(R.id.id_fl_no_cover_card);
        iv_background_sp = (SimpleDraweeView) findViewById(R.id.iv_background_sp);
        iv_qrcode_no_cover = (ImageView) findViewById(R.id.iv_qrcode_no_cover);
        id_fl_cover_card = (FrameLayout) findViewById(R.id.id_fl_cover_card);
        iv_background_logo_sp = (SimpleDraweeView) findViewById(R.id.iv_background_logo_sp);
        iv_qrcode_cover = (ImageView) findViewById(R.id.iv_qrcode_cover);
        id_tv_shop_name = (TextView) findViewById(R.id.id_tv_shop_name);
        id_tv_shop_rank = (TextView) findViewById(R.id.id_tv_shop_rank);
        id_siv_shop_avatar = (com.facebook.drawee.view.SimpleDraweeView) findViewById(R.id.id_siv_shop_avatar);
        id_btn_save_store_promotion = (Button) findViewById(R.id.id_btn_save_store_promotion);
        id_ll_share = (LinearLayout) findViewById(R.id.id_ll_share);
        id_ll_wechat_sc = (LinearLayout) findViewById(R.id.id_ll_wechat_sc);
        id_ll_wechat_circle_sc = (LinearLayout) findViewById(R.id.id_ll_wechat_circle_sc);
        id_ll_qq_sc = (LinearLayout) findViewById(R.id.id_ll_qq_sc);
        id_ll_weibo_sc = (LinearLayout) findViewById(R.id.id_ll_weibo_sc);
        btn_cancel_sc = (Button) findViewById(R.id.btn_cancel_sc);

        id_btn_save_store_promotion.setOnClickListener(this);
        id_ll_wechat_sc.setOnClickListener(this);
        id_ll_wechat_circle_sc.setOnClickListener(this);
        id_ll_qq_sc.setOnClickListener(this);
        id_ll_weibo_sc.setOnClickListener(this);
        btn_cancel_sc.setOnClickListener(this);
        id_fl_no_cover_card.setOnClickListener(this);
        id_fl_cover_card.setOnClickListener(this);
    }

    private void initData() {
        intent = getIntent();
        mUrl = intent.getStringExtra("homepage");
        mNickname = intent.getStringExtra("nickName");
        mBackGround = intent.getStringExtra("image");
        mThemeType = intent.getStringExtra("type");
        mShareType = intent.getStringExtra("share_type");
        if (mShareType.equals("0")) {
            id_ll_share.setVisibility(View.VISIBLE);
        }
        if (mShareType.equals("1")) {
            id_btn_save_store_promotion.setVisibility(View.VISIBLE);
        }
        // Only the card variant that matches the theme is made visible and filled; the avatar and
        // rank extras are read only for theme "1".
        if (mThemeType.equals("1")) {
            id_fl_cover_card.setVisibility(View.VISIBLE);
            iv_background_logo_sp.setImageURI(Uri.parse(mBackGround));
            id_tv_shop_name.setText(mNickname);
            id_siv_shop_avatar.setImageURI(Uri.parse(intent.getStringExtra("portrait_oh")));
            id_tv_shop_rank.setText(intent.getStringExtra("rank"));
        }
        if (mThemeType.equals("2")) {
            id_fl_no_cover_card.setVisibility(View.VISIBLE);
            iv_background_sp.setImageURI(Uri.parse(mBackGround));
        }

        LogUtils.e("DEVTAG", "mThemeType---" + mThemeType);
        LogUtils.e("DEVTAG", "mUrlDI---" + mUrl);
        LogUtils.e("DEVTAG", "mNicknameDI---" + mNickname);

        // The timestamp gives each opening of the screen its own QR file under the app's file
        // root.
        final String filePath = AppUtils.getFileRoot(StorePromotionCardActivity.this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; if creation fails, both QR views stay empty.
                boolean success = QRCodeUtil.createQRImage(mUrl, 180, 180, null, filePath);
                if (success) {
                    StorePromotionCardActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both variants get the QR code, so whichever card is visible carries
                            // it; the file is decoded once for each view.
                            iv_qrcode_no_cover.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            iv_qrcode_cover.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_sc:
                // Cancel, or a tap on either card, closes the screen.
                onBackPressed();
                break;
            case R.id.id_fl_no_cover_card:
                onBackPressed();
                break;
            case R.id.id_fl_cover_card:
                onBackPressed();
                break;
            case R.id.id_btn_save_store_promotion:
                // The dialog stays up until handler receives TaskThread's result.
                ProgressDialog.getInstance().show(this, "保存中");
                // The card is captured when TaskThread is constructed here on the UI thread,
                // before start hands the file write to the worker.
                new TaskThread().start();
                break;
            case R.id.id_ll_wechat_sc:
                setShareContent();
                // setShareContent must run first, because it rebuilds imagelocal from the card as
                // it looks now.
                new ShareAction(this).withMedia(imagelocal).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                break;
            case R.id.id_ll_wechat_circle_sc:
                setShareContent();
                new ShareAction(this).withMedia(imagelocal).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();

                break;
            case R.id.id_ll_qq_sc:
                setShareContent();
                new ShareAction(this).withMedia(imagelocal).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();
                break;
            case R.id.id_ll_weibo_sc:
                setShareContent();
                new ShareAction(this).withMedia(imagelocal).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
                break;
        }
    }

    /**
     * Built on the main thread as a field, so handleMessage runs on the UI thread. TaskThread
     * sends 0 on success and 1 when writing threw, so the dialog reports which one and
     * the screen closes only on success.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProgressDialog.getInstance().initDismissSuccess("保存成功");
                StorePromotionCardActivity.this.onBackPressed();
            } else if (msg.what == 1) {
                ProgressDialog.getInstance().dismissError("保存失败");
            }
        }

    };


    class TaskThread extends Thread {
        /**
         * A field initialiser runs in the constructor, so the snapshot is taken on the UI thread
         * that calls new TaskThread(); theme "1" makes the cover card the visible one.
         */
        private final Bitmap bitmap = saveViewBitmap(id_fl_cover_card.getVisibility() == View.VISIBLE
                ? id_fl_cover_card : id_fl_no_cover_card);

        @Override
        public void run() {
            super.run();
            int what = 0;
            try {
                saveFile(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                what = 1;
            }
            // Only the message crosses back to the UI thread; 0 reports success and 1 reports a
            // thrown exception.
            handler.sendEmptyMessage(what);

        }
    }


    private void saveFile(Bitmap bm) {
        // Saved under DCIM/Camera with a timestamped name; mkdirs creates the folder when it is
        // missing.
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "xlz_invitation_card" + System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 does not change the output.
            bm.compress(Bitmap.CompressFormat.PNG, 90, outStream);
        } catch (FileNotFoundException e) {
            // Rethrown unchecked so that TaskThread's catch turns it into message 1.
            throw new RuntimeException(e);
        }
        try {
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            // A failure on flush or close is only printed, so the save is still reported as a
            // success.
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(file);
        // Asks the media scanner to index the new file so it shows up in the gallery.
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
    }

    private Bitmap saveViewBitmap(View view) {

        // The drawing cache holds the view's current rendering; the view must already be laid out,
        // or the cache comes back null and so does the result.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);

        Bitmap cacheBitmap = view.getDrawingCache(true);

        // The cache bitmap belongs to the view and is recycled just below, so callers get an
        // independent copy instead.
        Bitmap bitmap = duplicateBitmap(cacheBitmap);
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
        }

        // Turning the cache off again keeps later redraws of the view from being served from a
        // stale cache.
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }


    /**
     * Copies pixel for pixel, because source and destination rectangles are both the full bitmap,
     * e.g. a 720x1280 source gives a 720x1280 ARGB_8888 copy; a null source gives null.
     */
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
        if (null == bmpSrc)
            return null;

        int bmpSrcWidth = bmpSrc.getWidth();
        int bmpSrcHeight = bmpSrc.getHeight();

        Bitmap bmpDest = Bitmap.createBitmap(bmpSrcWidth, bmpSrcHeight, Bitmap.Config.ARGB_8888);
        if (null != bmpDest) {
            Canvas canvas = new Canvas(bmpDest);
            final Rect rect = new Rect(0, 0, bmpSrcWidth, bmpSrcHeight);

            canvas.drawBitmap(bmpSrc, rect, rect, null);
        }

        return bmpDest;
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition right after finish swaps in the exit animation for this close.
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
     * Only logs the result or the error; starting and cancelling a share do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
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

    private void setShareContent() {
        // The card is chosen by theme type, which matches the one initData made visible; a type
        // other than "1" or "2" leaves the previous snapshot in btPromotionCard.
        if (mThemeType.equals("1")) {
            btPromotionCard = saveViewBitmap(id_fl_cover_card);
        }
        if (mThemeType.equals("2")) {
            btPromotionCard = saveViewBitmap(id_fl_no_cover_card);

        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The full-quality PNG bytes become the share image, so the shared card matches what is on
        // screen.
        btPromotionCard.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();

        imagelocal = new UMImage(this, b);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK relies on these results to finish a share and to call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when the screen is destroyed.
        UMShareAPI.get(this).release();
    }
}
