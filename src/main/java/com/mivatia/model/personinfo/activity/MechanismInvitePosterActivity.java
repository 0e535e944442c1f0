/*
 * Shows a paged grid of invite poster templates fetched over HTTP. The user picks one to preview
 * it over a QR code of the invite link from the launching intent, then shares or saves a snapshot
 * of that preview. initView binds the views and renders the QR code on a worker thread.
 * initConfigure sets up the grid, whose first load, refresh and load-more all go through
 * initHttpData and initPosters, with replies arriving in onSuccess; the shared page, countPage and
 * isRefresh fields tell onSuccess whether to replace or append rows. Tapping the preview captures
 * the poster frame with saveViewBitmap for a share dialog, while initSavePoster writes the same
 * capture to external storage and reports back through the handler.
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
import com.mivatia.model.personinfo.adapter.MechanismInvitePosterAdapter;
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

public class MechanismInvitePosterActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private RefreshRecyclerView id_rrv_poster_mip;
    private MechanismInvitePosterAdapter mAdapter;
    private List<ShopInvitePoster> mDatas;
    /**
     * True for the first load and for pull-to-refresh, false for load-more; onSuccess reads it to
     * decide whether to clear the adapter before adding rows.
     */
    private boolean isRefresh;
    private View id_utils_blank_page;
    /**
     * 1-based page number sent with the list request; each refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Total page count from the last list response, compared against page before loading more.
     */
    private int countPage;
    private LinearLayout id_ll_result_poster_mip;
    private SimpleDraweeView id_sdv_poster_mip;
    private TextView id_tv_save_poster_mip;
    private ImageView id_iv_close_mip;
    private ImageView id_iv_qrcode_mip;
    private Intent intent;
    /**
     * Share image built by UpdateAsyncTask on its worker thread and read in its onPostExecute.
     */
    private UMImage imagelocal;
    /**
     * Copy text of the last picked poster, passed on to the share dialog.
     */
    private String mCopyWriting;
    private FrameLayout id_fl_poster_mip;
    private ImageButton ib_back_mip;
    /**
     * Invite link from the launching intent, encoded into the QR code.
     */
    private String mUrlDI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_invite_poster);
        initView();
        initConfigure();
    }

    private void initView() {
        intent = getIntent();
        mUrlDI = intent.getStringExtra("inviting_url");
        ib_back_mip = (ImageButton) findViewById(R.id.ib_back_mip);
        id_rrv_poster_mip = (RefreshRecyclerView) findViewById(R.id.id_rrv_poster_mip);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ll_result_poster_mip = (LinearLayout) findViewById(R.id.id_ll_result_poster_mip);
        id_sdv_poster_mip = (SimpleDraweeView) findViewById(R.id.id_sdv_poster_mip);
        id_tv_save_poster_mip = (TextView) findViewById(R.id.id_tv_save_poster_mip);
        id_iv_close_mip = (ImageView) findViewById(R.id.id_iv_close_mip);
        id_iv_qrcode_mip = (ImageView) findViewById(R.id.id_iv_qrcode_mip);
        id_fl_poster_mip = (FrameLayout) findViewById(R.id.id_fl_poster_mip);
        id_iv_close_mip.setOnClickListener(this);
        id_sdv_poster_mip.setOnClickListener(this);
        ib_back_mip.setOnClickListener(this);
        // The millisecond timestamp gives each visit a new QR file name.
        final String filePath = AppUtils.getFileRoot(this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEVTAG", "二维码－－－－" + mUrlDI);
                // 在子线程中生成二维码图片并保存到文件
                boolean success = QRCodeUtil.createQRImage(mUrlDI, 230, 230, null, filePath);
                if (success) {
                    // Decoding into the view is posted to the UI thread because views may only be
                    // touched there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            id_iv_qrcode_mip.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 邀请海报
     */
    private void initPosters() {

        // Offline: stop the spinner and send no request; page and isRefresh keep whatever the
        // caller just set.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_poster_mip != null) {
                id_rrv_poster_mip.dismissSwipeRefresh();
            }
            return;
        }
        // The reply comes back through this activity's AppRequestInterface callbacks, onSuccess or
        // onError, tagged with GET_UCENTOR_POSTERS_LIST.
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_POSTERS_LIST,
                "http://api.learning.example/v1/ucentor/posters/list?type=3&page=" + page, MechanismInvitePosterActivity.this).sendGet(true, false, null);
    }

    private void initConfigure() {
        mAdapter = new MechanismInvitePosterAdapter(this);
        // Three-column grid, with the same color for all three refresh spinner colors.
        id_rrv_poster_mip.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrv_poster_mip.setLayoutManager(new GridLayoutManager(this, 3));
        id_rrv_poster_mip.setAdapter(mAdapter);
        id_rrv_poster_mip.setRefreshAction(new
                                                   Action() {
                                                       @Override
                                                       public void onAction() {
                                                           LogUtils.e("DEVTAG", "setRefreshAction");
                                                           isRefresh = true;
                                                           page = 1;
                                                           initHttpData();
                                                       }
                                                   });

        id_rrv_poster_mip.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVTAG", "setLoadMoreAction");
                // Compares the total with the last requested page: with countPage 3 and page 1
                // another page loads, while at page 3 of 3 the no-more footer is shown.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Next page is derived from the rows held, assuming 20 rows per page: 20
                        // rows give page 2, 40 rows give page 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_poster_mip.showNoMore();
                }
            }
        });

        // Posting defers the first load until the list is attached, so the spinner can show before
        // the first request goes out.
        id_rrv_poster_mip.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEVTAG", "post");
                id_rrv_poster_mip.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initPosters();
        // Hides the spinner after 7 seconds whether or not a reply came, so it cannot keep
        // spinning if no answer arrives.
        id_rrv_poster_mip.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_poster_mip.dismissSwipeRefresh();
            }
        }, 7000);
    }

    /**
     * Marks the chosen cell in the adapter, remembers its copy text for sharing and fades in the
     * preview overlay; an empty image string leaves the preview showing its previous image.
     */
    public void itemClick(int mSelectedPosition, String mCopyWriting, String image) {
        this.mCopyWriting = mCopyWriting;
        mAdapter.mSelectedPosition = mSelectedPosition;
        mAdapter.notifyDataSetChanged();
        LogUtils.e("DEVTAG", "image---" + image);

        if (!TextUtils.isEmpty(image)) {
            id_sdv_poster_mip.setImageURI(Uri.parse(image));
        }

        id_ll_result_poster_mip.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(700)
                .playOn(id_ll_result_poster_mip);
        YoYo.with(Techniques.FadeInDown)
                .duration(700)
                .playOn(id_fl_poster_mip);
    }


    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_POSTERS_LIST:
                LogUtils.e("DEVTAG", "邀请海报 列表－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                    // pageCount feeds the load-more check; a missing key throws JSONException, and
                    // the catch leaves the grid unchanged.
                    countPage = jsonObject_data.getInt("pageCount");
                    JSONArray jsonArray = jsonObject_data.getJSONArray("item");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // A new list per response so addAll receives only this page's rows.
                        mDatas = new ArrayList<>();
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_poster_mip.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);

                            ShopInvitePoster shopInvitePoster = new ShopInvitePoster();
                            // getString throws when a key is absent, so one malformed item drops
                            // the whole page through the catch below.
                            shopInvitePoster.setId(item.getString("id"));
                            shopInvitePoster.setImages(item.getString("images"));
                            shopInvitePoster.setLess_images(item.getString("less_images"));
                            shopInvitePoster.setShare_data(item.getString("share_data"));

                            mDatas.add(shopInvitePoster);
                        }
                        // A refresh replaces the grid with this page; load-more appends it.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_poster_mip.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // Empty page: on refresh the grid is cleared and the blank placeholder
                        // shown; in both cases further load-more is stopped.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_poster_mip.noMore();
                        id_rrv_poster_mip.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    id_rrv_poster_mip.dismissSwipeRefresh();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String result) {
        // An error only stops the spinner; the grid keeps its rows.
        LogUtils.e("log", "onError---" + result);
        id_rrv_poster_mip.dismissSwipeRefresh();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_close_mip:
                // Closing hides the overlay and plays fade-out animations on the frame and the
                // overlay.
                id_ll_result_poster_mip.setVisibility(View.GONE);
                YoYo.with(Techniques.FadeOutUp)
                        .duration(700)
                        .playOn(id_fl_poster_mip);
                YoYo.with(Techniques.FadeOut)
                        .duration(700)
                        .playOn(id_ll_result_poster_mip);
                break;
            case R.id.id_sdv_poster_mip:
                // A new task per tap, since an AsyncTask instance can be executed only once.
                new UpdateAsyncTask().execute();
                break;
            case R.id.ib_back_mip:
                onBackPressed();
                break;
        }
    }

    /**
     * The bitmap field initializer runs in the constructor, so the preview frame is captured on
     * the thread creating the task, the UI thread in onClick, before doInBackground starts.
     */
    public class UpdateAsyncTask extends AsyncTask<Integer, Integer, Integer> {
        private final Bitmap bitmap = saveViewBitmap(id_fl_poster_mip);

        @Override
        protected Integer doInBackground(Integer... integers) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imgData = baos.toByteArray();
            imagelocal = new UMImage(MechanismInvitePosterActivity.this, imgData);
            return 1;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, keeping the progress dialog up while
            // the image is encoded.
            ProgressDialog.getInstance().show(MechanismInvitePosterActivity.this, "正在加载");
            LogUtils.e("DEVTAG", "开始执行");
        }

        @Override
        protected void onPostExecute(Integer integer) {
            ProgressDialog.getInstance().initDismissSuccess("加载成功");
            // Opens the share dialog with the encoded image and the copy text stored by itemClick.
            new ShopInvitePosterShareImgDialog(MechanismInvitePosterActivity.this, MechanismInvitePosterActivity.this, imagelocal, 2, 1, mCopyWriting)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * 保存海报
     */

    public void initSavePoster() {
        // The handler later replaces this dialog with a success or failure message once TaskThread
        // finishes.
        ProgressDialog.getInstance().show(this, "保存中");
        new TaskThread().start();
    }

    /**
     * Receives TaskThread's result, where what 0 means saved and 1 means failed; created with the
     * activity, it runs its messages on the main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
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
     * 保存
     */
    class TaskThread extends Thread {
        /**
         * Capture happens in the constructor, on the thread calling initSavePoster, not inside
         * run.
         */
        private final Bitmap bitmap = saveViewBitmap(id_fl_poster_mip);

        @Override
        public void run() {
            super.run();
            int what = 0;
            try {
                // Any exception from saveFile, including the wrapped FileNotFoundException,
                // becomes message 1.
                saveFile(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                what = 1;
            }
            handler.sendEmptyMessage(what);
        }

    }

    /**
     * 保存到sd
     *
     * @param bitmap
     */
    private void saveFile(Bitmap bitmap) {
        // Saves under DCIM/Camera on external storage with a timestamped name, so repeated saves
        // get separate files.
        File myCaptureFile = new File(Environment.getExternalStorageDirectory()
                + "/DCIM/Camera", "xlz_invitation_card" + System.currentTimeMillis() + ".png");
        myCaptureFile.getParentFile().mkdirs();
        FileOutputStream bos = null;
        try {
            bos = new FileOutputStream(myCaptureFile);
            // PNG ignores the quality value 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
        } catch (FileNotFoundException e) {
            // Rethrown unchecked so TaskThread's catch reports the failure.
            throw new RuntimeException(e);
        }
        // Errors on flush or close are only printed, so the save still reports success.
        try {
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(myCaptureFile);
        // Asks the media scanner to index the new file so gallery apps can list it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * 截图 保存Bitmap
     *
     * @param view :目标View
     * @return Bitmap
     */
    private Bitmap saveViewBitmap(View view) {
        // Reads the view's drawing cache, copies it, recycles the cache bitmap and turns the cache
        // off; the copy is needed because the recycled bitmap can no longer be used. Returns null
        // when the view yields no cache.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap sBitmap = view.getDrawingCache(true);
        // 截图
        Bitmap sourceBitmap = duplicateBitmap(sBitmap);
        if (sBitmap != null) {
            if (!sBitmap.isRecycled()) {
                // 释放资源
                sBitmap.recycle();
            }
        }
        view.setDrawingCacheEnabled(false);
        return sourceBitmap;
    }

    /**
     * 截图
     *
     * @param sourceBitmap
     */
    public static Bitmap duplicateBitmap(Bitmap sourceBitmap) {

        if (sourceBitmap == null) {
            return null;
        }
        // 获取源图像长宽
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();

        // 创建一个相同尺寸的图像
        Bitmap targetBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        if (targetBitmap != null) {
            // 设置画布
            Canvas canvas = new Canvas(targetBitmap);

            // 绘制
            Rect rect = new Rect(0, 0, w, h);
            canvas.drawBitmap(sourceBitmap, rect, rect, null);
        }
        return targetBitmap;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share library so it can complete a share that went through
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the share library's hold on this activity.
        UMShareAPI.get(this).release();
    }


}
