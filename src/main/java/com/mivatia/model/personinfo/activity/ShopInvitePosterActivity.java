/*
 * Shows a three-column grid of invite posters, fetched page by page from a server list chosen by
 * the "type" extra, and lets the user preview one inside a frame that also carries a QR code built
 * from the "inviting_url" extra. Refresh and load-more actions set page and isRefresh, then call
 * initHttpData, which sends the request through initAllEvents. onSuccess parses the JSON reply and
 * either replaces or appends adapter rows. itemClick records the chosen poster's share text and
 * fades in the preview. Tapping the preview renders the frame to a bitmap and opens a share
 * dialog, while initSavePoster writes the same rendering to the gallery.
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
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ShopInvitePosterShareImgDialog;
import com.mivatia.model.personinfo.adapter.ShopInvitePosterAdapter;
import com.mivatia.model.personinfo.base.ShopInvitePoster;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.QRCodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请海报
 */
public class ShopInvitePosterActivity extends BaseActivity implements View.OnClickListener,AppRequestInterface{
    private ImageButton ib_back_sip;

    private RefreshRecyclerView id_rrv_poster_sip;
    private View id_utils_blank_page;

    private ShopInvitePosterAdapter mAdapter;

    /**
     * Set before each request and read in onSuccess: true replaces the adapter rows, false appends
     * to them.
     */
    private boolean isRefresh;
    /**
     * 1-based page number appended to the request query; reset to 1 on refresh and recomputed from
     * the adapter count on load-more.
     */
    private int page = 1;
    /**
     * Total page count from the latest reply's "pageCount"; load-more sends a request only while
     * it is greater than page.
     */
    private int countPage;

    /**
     * Rebuilt as a new list for each non-empty reply, so it holds only the rows of that one page.
     */
    private List<ShopInvitePoster> mDatas;

    private LinearLayout id_ll_result_poster_sip;
    private SimpleDraweeView id_sdv_poster_sip;
    private TextView id_tv_save_poster_sip;
    private ImageView id_iv_close_sip;
    private ImageView id_iv_qrcode_sip;
    private FrameLayout id_fl_poster_sip;

    /**
     * Set by itemClick and handed to the share dialog in UpdateAsyncTask.onPostExecute.
     */
    private String mCopyWriting;// 复制文本
    /**
     * Written by UpdateAsyncTask on its background thread and read back in onPostExecute on the UI
     * thread.
     */
    private UMImage imagelocal;

    private Intent intent;

    /**
     * Must be non-null, because initAllEvents calls equals on it; any value other than the three
     * listed sends no request.
     */
    private String mType;// 正式店 formal_shop  体验店 experience_shop 活动店 activity_shop
    /**
     * Text encoded into the QR image shown in the poster frame.
     */
    private String mUrlDI;//获取的URL

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_invite_poster);
        initView();
        initConfigure();
    }

    private void initView() {

        intent = getIntent();
        mType = intent.getStringExtra("type");
        mUrlDI = intent.getStringExtra("inviting_url");

        ib_back_sip = (ImageButton) findViewById(R.id.ib_back_sip);

        id_rrv_poster_sip = (RefreshRecyclerView) findViewById(R.id.id_rrv_poster_sip);
        id_utils_blank_page = (View) findViewById(R.id.id_utils_blank_page);

        id_ll_result_poster_sip = (LinearLayout) findViewById(R.id.id_ll_result_poster_sip);
        id_sdv_poster_sip = (SimpleDraweeView) findViewById(R.id.id_sdv_poster_sip);
        id_tv_save_poster_sip = (TextView) findViewById(R.id.id_tv_save_poster_sip);
        id_iv_close_sip = (ImageView) findViewById(R.id.id_iv_close_sip);
        id_iv_qrcode_sip = (ImageView) findViewById(R.id.id_iv_qrcode_sip);
        id_fl_poster_sip = (FrameLayout) findViewById(R.id.id_fl_poster_sip);

        id_iv_close_sip.setOnClickListener(this);
        id_sdv_poster_sip.setOnClickListener(this);

        ib_back_sip.setOnClickListener(this);

        // The timestamp in the name gives each creation of the activity its own QR file under the
        // app's file root.
        final String filePath = AppUtils.getFileRoot(ShopInvitePosterActivity.this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";

        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE","二维码－－－－"+ mUrlDI);
                // Encodes on a worker thread at 230 by 230; the image is decoded onto the view on
                // the UI thread only when createQRImage reports success, so a failure leaves the
                // QR view unchanged.
                if (QRCodeUtil.createQRImage(mUrlDI, 230, 230, null, filePath)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            id_iv_qrcode_sip.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    private void initAllEvents() {

        // When offline, only the refresh spinner is stopped; no request is sent and page is left
        // as it was.
        if (!NetStatusUtil.getStatus(ShopInvitePosterActivity.this)) {
            if (id_rrv_poster_sip != null) {
                id_rrv_poster_sip.dismissSwipeRefresh();
            }
            return;
        }

        // The formal and experience branches share the GET_UCENTOR_POSTERS_LIST action, so
        // onSuccess parses both replies in the same case; experience adds type=4 to the query.
        if(mType.equals("formal_shop")){
            new ServiceRequest(ShopInvitePosterActivity.this,
                    RequestPath.Action.GET_UCENTOR_POSTERS_LIST,
                    "http://api.shop.example/v1/ucentor/posters/list" + "?page=" + page,
                    ShopInvitePosterActivity.this).sendGet(true, false, null);
        }

        if(mType.equals("experience_shop")){
            new ServiceRequest(ShopInvitePosterActivity.this,
                    RequestPath.Action.GET_UCENTOR_POSTERS_LIST,
                    "http://api.shop.example/v1/ucentor/posters/list" + "?type=4" + "&page=" + page,
                    ShopInvitePosterActivity.this).sendGet(true, false, null);

        }
        if(mType.equals("activity_shop")){
            // Read from the launching intent at each request and appended to the path before the
            // page query.
            String activity_id = intent.getStringExtra("activity_id");
            LogUtils.e("LIJIE","activity_id----"+activity_id);
            new ServiceRequest(ShopInvitePosterActivity.this,
                    RequestPath.Action.GET_ACTIVES_GET_POSTER,
                    "http://api.shop.example/v1/actives/get-poster/"+activity_id + "?page=" + page,
                    ShopInvitePosterActivity.this).sendGet(true, false, null);
        }

    }

    private void initConfigure() {

        mAdapter = new ShopInvitePosterAdapter(this);
        // The same orange is given for all three spinner colours.
        id_rrv_poster_sip.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        id_rrv_poster_sip.setLayoutManager(new GridLayoutManager(this, 3));
        id_rrv_poster_sip.setAdapter(mAdapter);
        // Pull-to-refresh always restarts from page 1 and marks the reply as a replacement.
        id_rrv_poster_sip.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE","setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_poster_sip.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE","setLoadMoreAction");
                // The next page is derived from the rows already loaded, with pages of 20 implied.
                // For example, with countPage 3 and 20 rows loaded, page becomes 20 / 20 + 1 = 2;
                // with 25 rows it is still 2.
                if (countPage > page) {
                    if (mAdapter != null) {
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    // Once page reaches countPage, the footer switches to its no-more state and no
                    // request is sent.
                    id_rrv_poster_sip.showNoMore();
                }
            }
        });

        // Posted so the first load runs after the list view is attached; the spinner is shown
        // first because this path does not come from a swipe.
        id_rrv_poster_sip.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE","post");
                id_rrv_poster_sip.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

    }

    /**
     * Marks the chosen row on the adapter and redraws every row. A null or empty image keeps
     * whatever the preview showed before, while the overlay and frame still fade in over 700 ms.
     */
    public void itemClick(int mSelectedPosition, String copy_writing, String image){

        this.mCopyWriting =  copy_writing;

        mAdapter.mSelectedPosition = mSelectedPosition;
        mAdapter.notifyDataSetChanged();

        LogUtils.e("LIJIE","image---"+image);
        if (!TextUtils.isEmpty(image)) {
            id_sdv_poster_sip.setImageURI(Uri.parse(image));
        }

        id_ll_result_poster_sip.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.FadeIn)
                .duration(700)
                .playOn(id_ll_result_poster_sip);

        YoYo.with(Techniques.FadeInDown)
                .duration(700)
                .playOn(id_fl_poster_sip);
    }

    /**
     * Sends the request, then hides the spinner after 7000 ms whatever the outcome, so it also
     * stops when the offline branch returns early or no reply arrives.
     */
    private void initHttpData() {

        initAllEvents();

        id_rrv_poster_sip.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_poster_sip.dismissSwipeRefresh();
            }
        }, 7000);

    }

    /**
     * Both cases expect data.pageCount and a data.item array whose objects have id, images and
     * share_data. A missing key throws JSONException, which is only printed, so the adapter stays
     * unchanged and the spinner waits for the 7-second timer.
     */
    @Override
    public void onSuccess(RequestPath.Action action, String data) {

        switch (action) {

            case GET_UCENTOR_POSTERS_LIST:

                LogUtils.e("LIJIE", "邀请海报 列表－－－" + data);

                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject dataObject = json.getJSONObject("data");
                    // Updated before the empty check, so even an empty reply resets the load-more
                    // limit.
                    countPage = dataObject.getInt("pageCount");
                    JSONArray item = dataObject.getJSONArray("item");

                    // On a refresh, an empty item array clears the list and shows the blank page.
                    // On a load-more, the rows already loaded stay.
                    if (item == null || item.length() <= 0) {

                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_poster_sip.noMore();
                        id_rrv_poster_sip.dismissSwipeRefresh();

                        return;
                    }

                    // The blank page is hidden and the list shown only when the reply has at least
                    // one row.
                    mDatas = new ArrayList<>();
                    id_utils_blank_page.setVisibility(View.GONE);
                    id_rrv_poster_sip.setVisibility(View.VISIBLE);
                    for (int i = 0; i < item.length(); i++) {
                        JSONObject jsonItem = item.getJSONObject(i);
                        ShopInvitePoster invitePoster = new ShopInvitePoster();
                        invitePoster.setId(jsonItem.getString("id"));
                        invitePoster.setImages(jsonItem.getString("images"));
                        invitePoster.setLess_images(jsonItem.getString("less_images"));
                        invitePoster.setShare_data(jsonItem.getString("share_data"));
                        mDatas.add(invitePoster);
                    }

                    // A refresh clears and refills the rows and stops the spinner. A load-more
                    // appends and leaves the spinner state to the list view.
                    if (isRefresh) {
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        id_rrv_poster_sip.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mDatas);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            // Same parsing as the list case, except that activity replies are read without a
            // less_images key, so that field takes the images value.
            case GET_ACTIVES_GET_POSTER:

                LogUtils.e("LIJIE", "活动海报 列表－－－" + data);

                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject dataObject = json.getJSONObject("data");
                    countPage = dataObject.getInt("pageCount");
                    JSONArray item = dataObject.getJSONArray("item");

                    if (item == null || item.length() <= 0) {

                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_poster_sip.noMore();
                        id_rrv_poster_sip.dismissSwipeRefresh();

                        return;
                    }

                    mDatas = new ArrayList<>();
                    id_utils_blank_page.setVisibility(View.GONE);
                    id_rrv_poster_sip.setVisibility(View.VISIBLE);
                    for (int i = 0; i < item.length(); i++) {
                        JSONObject jsonItem = item.getJSONObject(i);
                        ShopInvitePoster invitePoster = new ShopInvitePoster();
                        invitePoster.setId(jsonItem.getString("id"));
                        invitePoster.setImages(jsonItem.getString("images"));
                        invitePoster.setLess_images(jsonItem.getString("images"));
                        invitePoster.setShare_data(jsonItem.getString("share_data"));
                        mDatas.add(invitePoster);
                    }

                    if (isRefresh) {
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        id_rrv_poster_sip.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mDatas);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only hides the spinner; rows, page and countPage keep their values from before the request.
     */
    @Override
    public void onError(RequestPath.Action action, String data) {
        LogUtils.e("LIJIE", "onError---" + data);
        id_rrv_poster_sip.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()) {

            case R.id.id_iv_close_sip: //关闭

                // The overlay is set GONE at once, and then the fade-out animations are played on
                // it and on the frame.
                id_ll_result_poster_sip.setVisibility(View.GONE);

                YoYo.with(Techniques.FadeOutUp)
                        .duration(700)
                        .playOn(id_fl_poster_sip);

                YoYo.with(Techniques.FadeOut)
                        .duration(700)
                        .playOn(id_ll_result_poster_sip);

                break;

            // The framed poster, with its QR overlay, is rendered on the UI thread and encoded off
            // it before the share dialog opens.
            case R.id.id_sdv_poster_sip: //点击海报分享
                new UpdateAsyncTask().execute();
                break;

            case R.id.ib_back_sip:
                onBackPressed();
                break;
        }

    }

    /**
     * Shows a progress dialog and renders the poster, then stores it on a worker thread. The
     * handler closes the dialog.
     */
    public void initSavePoster() {

        ProgressDialog.getInstance().show(ShopInvitePosterActivity.this, "正在保存");

        // Building TaskThread runs its bitmap initializer here on the calling thread, so the frame
        // is drawn before the worker starts.
        new TaskThread().start();
    }

    /**
     * Only the file write runs in run(); the bitmap is captured when the thread object is
     * constructed.
     */
    class TaskThread extends Thread {
        private final Bitmap bitmap = saveViewBitmap(id_fl_poster_sip);

        @Override
        public void run() {
            super.run();
            // Any exception from saveFile, including the RuntimeException it throws when the file
            // cannot be opened, turns the result into 1.
            int what = 0;
            try {
                saveFile(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                what = 1;
            }

            // Sends 0 on success and 1 when saving threw, so the dialog is dismissed with the
            // matching text.
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Built with no looper argument inside the activity's construction, so it handles messages on
     * that thread's looper; values other than 0 and 1 are ignored.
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

    /**
     * Writes into DCIM/Camera on external storage, with a timestamped PNG name. mkdirs is called
     * even if the folder exists, and its result is not checked. The quality value 90 has no effect
     * for PNG, which is lossless. An open failure is rethrown unchecked so that TaskThread reports
     * it, while flush or close failures are only printed and the scan broadcast is still sent.
     */
    private void saveFile(Bitmap bm) {
        String filePath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/Camera";
        File dirFile = new File(filePath);
        dirFile.mkdirs();

        File file = new File(dirFile, "xlz_invitation_card" + System.currentTimeMillis() + ".png");
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }

        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri uri = Uri.fromFile(file);
        // Asks the media scanner to index the new file so that it appears in gallery apps.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * Takes the view's drawing cache, copies it, then recycles the cache bitmap and disables the
     * cache. The copy is what stays usable after the recycle. A null cache gives null.
     */
    private Bitmap saveViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);

        Bitmap bitmap = view.getDrawingCache(true);
        Bitmap b = duplicateBitmap(bitmap);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        view.setDrawingCacheEnabled(false);

        return b;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with the source drawn onto it 1:1; a null
     * source gives null.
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

    /**
     * Renders the poster view when the task is created, on the UI thread, then encodes it as PNG
     * bytes in the background and stores them in imagelocal.
     * onPostExecute reads that field on the UI thread and opens the share dialog with the stored
     * copy text.
     */
    public class UpdateAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Initialized when the task is constructed in onClick, so the view is drawn on the UI
         * thread before doInBackground runs.
         */
        private final Bitmap bitmap = saveViewBitmap(id_fl_poster_sip);

        @Override
        protected Integer doInBackground(Integer... integers) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Quality 100 with PNG; the whole encoded image is kept in memory as one byte array.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            byte[] bytes = baos.toByteArray();

            imagelocal = new UMImage(ShopInvitePosterActivity.this, bytes);

            return 1;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialog.getInstance().show(ShopInvitePosterActivity.this, "正在加载");
            LogUtils.e("LIJIE", "开始执行");
        }

        @Override
        protected void onPostExecute(Integer integer) {
            ProgressDialog.getInstance().initDismissSuccess("加载成功");

            // Reads the field once, so the dialog gets the image produced by this task's
            // doInBackground.
            final UMImage localImage = imagelocal;

            new ShopInvitePosterShareImgDialog(ShopInvitePosterActivity.this, ShopInvitePosterActivity.this, localImage, 0, 1,mCopyWriting).builder().setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share library so that share flows started from the
        // dialog get their callbacks.
        UMShareAPI.get(ShopInvitePosterActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's resources held for this activity.
        UMShareAPI.get(ShopInvitePosterActivity.this).release();
    }
}
