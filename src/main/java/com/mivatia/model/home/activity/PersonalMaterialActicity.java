/*
 * Shows a user's share material in one of two modes chosen by the "type" intent extra: "0" shows a
 * pull-to-refresh list of text items, and "1" shows a poster image with a QR code that encodes the
 * homepage link. The poster can be shared to a social platform or saved to the camera folder.
 * onCreate runs initView, then initData, then initConfigure. That order matters: initData reads
 * the intent extras and builds the Novate client, and the load that initConfigure posts uses both.
 * Each load goes through initHttpData to initShareData, which fills the list adapter from the
 * "words" array and the poster background from the "poster" array. Sharing and saving both take a
 * bitmap snapshot of the poster frame through saveViewBitmap.
 */
package com.mivatia.model.home.activity;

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
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.ShareMaterialAdapter;
import com.mivatia.model.home.base.ShareMaterial;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.personinfo.activity.ShopHomeActivity;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.ActivityCollectorUtils;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.QRCodeUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles all six clickable views registered in initView, switching on the view id.
 */
public class PersonalMaterialActicity extends BaseActivity implements View.OnClickListener {

    private ImageButton id_ib_back_psm;
    private TextView id_tv_title_psm;
    private FrameLayout id_fl_material_title_psm;
    private RefreshRecyclerView id_rrv_shate_material_psm;
    private View id_utils_blank_page;
    private ShareMaterialAdapter mAdapter;
    private ScrollView id_sv_material_cover_psm;
    private FrameLayout id_fl_material_psm;
    private SimpleDraweeView id_sdv_material_cover_psm;
    private ImageView iv_qrcode_cover_psm;
    private TextView id_tv_save_cover_psm;
    private LinearLayout id_ll_share_bottom;
    private LinearLayout id_ll_pengyouquan_psm;
    private LinearLayout id_ll_weixin_psm;
    private LinearLayout id_ll_qq_psm;
    private LinearLayout id_ll_weibo_psm;
    private Intent intent;
    /**
     * Holds the "type" extra, "0" for list mode or "1" for poster mode, and is read only in
     * initData.
     */
    private String mType;
    private List<ShareMaterial> mPosterList;

    private List<ShareMaterial> mWordsList;
    /**
     * Compared against page in the load-more action; the next page is fetched only while countPage
     * is greater than page.
     */
    private int countPage;
    /**
     * True on the first load and on pull-to-refresh, where the adapter is cleared before filling.
     * False on load-more, where new items are appended.
     */
    private boolean isRefresh;
    private int page = 1;
    /**
     * Set to 0 when the words list has items and to 1 when the blank page is shown instead.
     */
    private int visibleType = 0;
    private String homepage;
    private String nickName;
    /**
     * The same map is passed to the Novate builder and to every get call.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private Novate novate;
    private String uid;
    private String portrait_oh;
    private String shareText;

    /**
     * Link card built in initData and passed to ShareDialog by postShareOrdinary.
     */
    private UMWeb web;
    private UMImage imagelocal;
    /**
     * The most recent poster snapshot, taken each time a platform share starts.
     */
    private Bitmap btPromotionCard;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the UI thread even though TaskThread sends from a background thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // TaskThread sends message 0 when a save succeeds and message 1 when it fails.
            if(msg.what==0){
                ProgressDialog.getInstance().initDismissSuccess("保存成功");
            }
            if(msg.what==1){
                ProgressDialog.getInstance().dismissError("保存失败");
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the collector so isActivityExist checks can see it;
        // onDestroy removes it again.
        ActivityCollectorUtils.addActivity(this, getClass());
        setContentView(R.layout.activity_personal_share_material);
        initView();
        initData();
        initConfigure();
    }

    private void initView() {

        id_ib_back_psm = (ImageButton) findViewById(R.id.id_ib_back_psm);
        id_tv_title_psm = (TextView) findViewById(R.id.id_tv_title_psm);
        id_fl_material_title_psm = (FrameLayout) findViewById(R.id.id_fl_material_title_psm);
        id_rrv_shate_material_psm = (RefreshRecyclerView) findViewById(R.id.id_rrv_shate_material_psm);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_sv_material_cover_psm = (ScrollView) findViewById(R.id.id_sv_material_cover_psm);
        id_fl_material_psm = (FrameLayout) findViewById(R.id.id_fl_material_psm);
        id_sdv_material_cover_psm = (SimpleDraweeView) findViewById(R.id.id_sdv_material_cover_psm);
        iv_qrcode_cover_psm = (ImageView) findViewById(R.id.iv_qrcode_cover_psm);
        id_tv_save_cover_psm = (TextView) findViewById(R.id.id_tv_save_cover_psm);
        id_ll_share_bottom = (LinearLayout) findViewById(R.id.id_ll_share_bottom);
        id_ll_pengyouquan_psm = (LinearLayout) findViewById(R.id.id_ll_pengyouquan_psm);
        id_ll_weixin_psm = (LinearLayout) findViewById(R.id.id_ll_weixin_psm);
        id_ll_qq_psm = (LinearLayout) findViewById(R.id.id_ll_qq_psm);
        id_ll_weibo_psm = (LinearLayout) findViewById(R.id.id_ll_weibo_psm);

        id_ll_pengyouquan_psm.setOnClickListener(this);
        id_ll_weixin_psm.setOnClickListener(this);
        id_ll_qq_psm.setOnClickListener(this);
        id_ll_weibo_psm.setOnClickListener(this);
        id_ib_back_psm.setOnClickListener(this);
        id_tv_save_cover_psm.setOnClickListener(this);
    }
    private void initData() {

        intent = getIntent();
        nickName = intent.getStringExtra("nickName");
        homepage = intent.getStringExtra("homepage");
        uid = intent.getStringExtra("uid");
        portrait_oh = intent.getStringExtra("portrait_oh");
        mType = intent.getStringExtra("type");
        // In list mode the material title frame is shown, and the poster scroll view and share bar
        // are hidden. A value other than "0" or "1" leaves the layout defaults.
        if (mType.equals("0")) {
            id_tv_title_psm.setText("分享素材");
            id_fl_material_title_psm.setVisibility(View.VISIBLE);
            id_sv_material_cover_psm.setVisibility(View.GONE);
            id_ll_share_bottom.setVisibility(View.GONE);
        }

        if (mType.equals("1")) {
            id_tv_title_psm.setText("分享海报");
            id_fl_material_title_psm.setVisibility(View.GONE);
            id_sv_material_cover_psm.setVisibility(View.VISIBLE);
            id_ll_share_bottom.setVisibility(View.VISIBLE);
        }
        // When a MechanismHomeActivity or ShopHomeActivity is still open, the share text and link
        // card use the stored shop or mechanism name and introduction. Otherwise they use fixed
        // promotional text built around nickName.
        if (ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class) || ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)) {
            shareText = SharedPreferencesUtil.getShopMechanismsName(this) + "：" + nickName + SharedPreferencesUtil.getMechanismsIntroduction(this) + homepage;
            web = new UMWeb(homepage);
            web.setTitle(SharedPreferencesUtil.getShopMechanismsName(this) + "：" + nickName);
            web.setThumb(new UMImage(this, portrait_oh));
            web.setDescription(SharedPreferencesUtil.getMechanismsIntroduction(this));
        } else {
            shareText = "#学两招#干货短视频: " + nickName + ", 跟TA学两招!" + homepage;
            web = new UMWeb(homepage);
            web.setTitle("干货短视频: " + nickName + ", 跟TA学两招!");
            web.setThumb(new UMImage(this, portrait_oh));
            web.setDescription("人在江湖飘 每天学两招");
        }

        // The token is read once here and attached as the Authorization header on every request
        // this client makes.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.example")
                .addHeader(headers)
                .addCache(false)
                .addLog(true)
                .build();

        //生成保存在本地的图片名称
        final String filePath = AppUtils.getFileRoot(this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        // QR generation runs off the UI thread. The 120x120 image of homepage is decoded and shown
        // on the UI thread only if createQRImage returns true; otherwise the QR view stays empty.
        new Thread(new Runnable() {
            //生成二维码图片操作
            @Override
            public void run() {
                if (QRCodeUtil.createQRImage(homepage, 120, 120, null, filePath)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_qrcode_cover_psm.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }

            }
        }).start();
    }

    private void initConfigure() {

        mAdapter = new ShareMaterialAdapter(this, 1);
        // ARGB colours for the refresh spinner; the high byte 0xff makes each one fully opaque.
        id_rrv_shate_material_psm.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        id_rrv_shate_material_psm.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_shate_material_psm.setAdapter(mAdapter);
        // Starts with the no-more state set before any data has loaded.
        id_rrv_shate_material_psm.noMore();
        /**
         * 下来刷新接口,当列表顶部完成可见时，将触发此接口。
         */
        id_rrv_shate_material_psm.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        /**
         * 上滑加载的接口，当列表末端完成可见时，将触发此接口。
         */
        id_rrv_shate_material_psm.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // For example, with countPage at 3 and 40 items already loaded, the next page
                // becomes 40 / 20 + 1 = 3, which assumes 20 items per page. When countPage is not
                // greater than page, only the no-more footer is shown.
                if (countPage > page) {
                    if (mAdapter != null) {
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_shate_material_psm.showNoMore();
                }
            }
        });
        //request data onCreate
        id_rrv_shate_material_psm.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_shate_material_psm.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();

            }
        });
    }

    /**
     * Starts the request and, separately, a 7-second timer that hides the spinner. The spinner
     * therefore closes even when onError runs, because onError only logs.
     */
    private void initHttpData() {
        initShareData(uid);
        id_rrv_shate_material_psm.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_shate_material_psm.dismissSwipeRefresh();
            }
        }, 7000);
    }

    /**
     * 老师分享素材列表
     */
    private void initShareData(String uid) {
        // The path holds only uid, so page and isRefresh change how the result is applied but not
        // which data is requested.
        novate.get("/v1/teachers/share-data/" + uid, parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  获取老师分享素材 ---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    // bytes() reads the whole body into memory, and new String decodes it with the
                    // platform default charset.
                    String serverData = new String(responseBody.bytes());
                    LogUtils.e("--  获取老师分享素材---onNext" + serverData);
                    JSONObject object = new JSONObject(serverData);
                    // getJSONObject and getJSONArray throw JSONException when a key is missing.
                    // The catch below then only prints it, so the list, lists and poster keep
                    // their previous state.
                    JSONObject jsonData = object.getJSONObject("data");
                    JSONArray wordsArray = jsonData.getJSONArray("words");
                    JSONArray posterArray = jsonData.getJSONArray("poster");
                    mWordsList = new ArrayList<>();
                    mPosterList = new ArrayList<>();

                    // Each item needs id, uid, type and content strings; one missing key throws
                    // and stops the whole response before the adapter changes.
                    if (wordsArray != null && wordsArray.length() > 0) {
                        visibleType = 0;

                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_shate_material_psm.setVisibility(View.VISIBLE);

                        for (int i = 0; i < wordsArray.length(); i++) {

                            JSONObject item = wordsArray.getJSONObject(i);
                            ShareMaterial material = new ShareMaterial();
                            material.setId(item.getString("id"));
                            material.setUid(item.getString("uid"));
                            material.setType(item.getString("type"));
                            material.setContent(item.getString("content"));
                            mWordsList.add(material);
                        }
                        // On refresh the old items are replaced; on load-more the new ones are
                        // appended. Both paths then mark the list as having no more items.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mWordsList);
                            id_rrv_shate_material_psm.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mWordsList);
                        }
                        id_rrv_shate_material_psm.showNoMore();
                    } else {
                        mAdapter.clear();
                        id_rrv_shate_material_psm.dismissSwipeRefresh();
                        id_rrv_shate_material_psm.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_shate_material_psm.noMore();
                        visibleType = 1;
                    }

                    // All poster items are parsed, but only the first item's content is loaded as
                    // the cover image URI.
                    if (posterArray != null && posterArray.length() > 0) {

                        for (int j = 0; j < posterArray.length(); j++) {
                            JSONObject item = posterArray.getJSONObject(j);
                            ShareMaterial material = new ShareMaterial();
                            material.setId(item.getString("id"));
                            material.setUid(item.getString("uid"));
                            material.setType(item.getString("type"));
                            material.setContent(item.getString("content"));
                            mPosterList.add(material);
                        }
                        //设置背景
                        id_sdv_material_cover_psm.setImageURI(Uri.parse(mPosterList.get(0).getContent()));
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_psm:
                onBackPressed();
                break;
            case R.id.id_ll_pengyouquan_psm:
                initShareAction(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.id_ll_weixin_psm:
                initShareAction(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.id_ll_qq_psm:
                initShareAction(SHARE_MEDIA.QQ);
                break;
            case R.id.id_ll_weibo_psm:
                initShareAction(SHARE_MEDIA.SINA);
                break;
            // The progress dialog stays up until TaskThread sends message 0 or 1 to the handler.
            case R.id.id_tv_save_cover_psm:
                ProgressDialog.getInstance().show(this, "保存中");
                // Creating TaskThread here takes the poster snapshot on the UI thread; only the
                // file write runs on the new thread.
                new TaskThread().start();
                break;
        }
    }
    /**
     * 分享
     */
    private void initShareAction(SHARE_MEDIA media) {
        // Snapshots the frame holding the cover and QR code. A null result, for example when the
        // view has no drawing cache, ends the share without any message.
        btPromotionCard = saveViewBitmap(id_fl_material_psm);
        if (btPromotionCard == null) {
            return;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        btPromotionCard.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        imagelocal = new UMImage(this, result);
        new ShareAction(PersonalMaterialActicity.this)
                .withMedia(imagelocal)
                .setPlatform(media)
                .setCallback(shareListener).share();
    }
    /**
     * 普通方式分享
     */
    public void postShareOrdinary() {
        if (web == null) {
            return;
        }
        new ShareDialog(this, this, "default", web, shareText, portrait_oh).builder().show();
    }

    /**
     * Writes the poster snapshot to storage off the UI thread and reports the result through
     * handler.
     */
    class TaskThread extends Thread {
        // Captured when the thread is created, on the UI thread that starts it.
        private final Bitmap bitmap = saveViewBitmap(id_fl_material_psm);

        @Override
        public void run() {
            super.run();
            try {
                saveFile(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
                return;
            }
            // Either message dismisses the progress dialog opened in onClick; this one is sent
            // only when the save did not throw.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Only logs success and failure; start and cancel are ignored.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results back to the share SDK, which needs them to finish platform logins and
        // shares that open another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollectorUtils.removeActivity(this);
        // Frees the share SDK resources held for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * Writes bm as PNG at quality 90 to DCIM/Camera on external storage, with a timestamped name.
     * A FileNotFoundException is rethrown as a RuntimeException, which TaskThread reports as
     * failure. An IOException on flush or close is only printed, so that case still reports
     * success. The media scanner broadcast then adds the file to the gallery.
     */
    private void saveFile(Bitmap bm) {
        File sdcardDir = Environment.getExternalStorageDirectory();
        File file = new File(sdcardDir + "/DCIM/Camera", "xlz_invitation_card" + System.currentTimeMillis() + ".png");

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 90, outStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        try {
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //相册更新只要调用系统的图片扫描即可
        Uri uri = Uri.fromFile(file);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * Returns a copy of the view's drawing cache. It copies because the cached bitmap belongs to
     * the view: the code recycles it and turns the cache off before returning. The result is null
     * when the view produced no cache.
     */
    private Bitmap saveViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);

        //该方法返回指向系统为此视图缓存位图的引用
        Bitmap cachedBitmap = view.getDrawingCache(true);

        // 对cachedbBitmap进行复制
        Bitmap bitmap = duplicateBitmap(cachedBitmap);

        //由于上面得到的是指向cachedbBitmap的引用，所以在销毁缓存前，让cachedbBitmap彻底销毁遍历
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }

        //销毁缓存
        view.setDrawingCacheEnabled(false);

        return bitmap;  // 将对象返回出去，就能实现屏幕截取功能。
    }

    /**
     * Copies bmpSrc pixel for pixel into a new ARGB_8888 bitmap of the same size, and returns null
     * for null input. The source and destination rects are equal, so for a 720x1280 source the
     * whole source maps 1:1 onto a 720x1280 copy with no scaling.
     */
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
        if (null == bmpSrc) {
            return null;
        }

        int bmpSrcWidth = bmpSrc.getWidth();
        int bmpSrcHeight = bmpSrc.getHeight();

        //创建一个bitmap
        Bitmap bmpDest = Bitmap.createBitmap(bmpSrcWidth, bmpSrcHeight, Bitmap.Config.ARGB_8888);
        if (null != bmpDest) {
            //创建一个canvas，好开始画画（创作）
            Canvas canvas = new Canvas(bmpDest);
            // The same rect is used as source and destination, so drawBitmap copies without
            // scaling or cropping.
            final Rect rect = new Rect(0, 0, bmpSrcWidth, bmpSrcHeight);//截取之后得到得图片大小

            canvas.drawBitmap(bmpSrc, rect, rect, null);//可以指定画画用的截图笔刷
        }

        return bmpDest;
    }
}
