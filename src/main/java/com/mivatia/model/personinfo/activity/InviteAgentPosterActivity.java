/*
 * Loads a paged grid of poster images for the mechanism id passed in the intent, lets the user
 * pick one, and shows it in an overlay frame beside a QR code drawn from the inviting URL extra.
 * onCreate runs initView, which reads the extras, binds the views and renders the QR code on a
 * worker thread, and then initConfigure, which wires the list and posts the first refresh. Each
 * fetch goes through initHttpData and initPosters to the server, and onSuccess fills the adapter.
 * The fields page, countPage and isRefresh are set before each request and read in the callbacks,
 * so a response is applied in whichever mode was last requested. Tapping the poster captures the
 * frame as a bitmap and hands PNG bytes to a share dialog, while initSavePoster writes the same
 * capture to the gallery.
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
import com.mivatia.model.personinfo.adapter.InviteAgentPosterAdapter;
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
 * 邀请代理人 海报
 */
public class InviteAgentPosterActivity extends BaseActivity implements View.OnClickListener,AppRequestInterface {

    private ImageButton ib_back_iap;
    private RefreshRecyclerView id_rrv_poster_iap;
    private View id_utils_blank_page;
    private InviteAgentPosterAdapter mAdapter;
    /**
     * 1-based page number put in the request query; refresh resets it to 1 and load-more
     * recomputes it from the adapter's item count.
     */
    private int page = 1;
    /**
     * Total page count from the last successful response, compared with page to decide whether
     * load-more sends another request.
     */
    private int countPage;
    /**
     * True for a pull or initial refresh and false for load-more; onSuccess reads it to choose
     * between replacing and appending items.
     */
    private boolean isRefresh;
    /**
     * Rebuilt for each non-empty response, so it holds only that response's posters and not the
     * whole list.
     */
    private List<ShopInvitePoster> mDatas;
    private String mechanisms_id;
    private LinearLayout id_ll_result_poster_iap;
    private SimpleDraweeView id_sdv_poster_iap;
    private TextView id_tv_save_poster_iap;
    private ImageView id_iv_close_iap;
    private FrameLayout id_fl_poster_iap;
    private Intent intent;
    /**
     * Inviting URL taken from the intent; it is only encoded into the QR image.
     */
    private String mUrlDI;
    private ImageView id_iv_qrcode_iap;
    /**
     * Share image written by UpdateAsyncTask in the background and read back in its onPostExecute.
     */
    private UMImage imagelocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_agent_poster);
        initView();
        // Must follow initView, because it configures id_rrv_poster_iap, which initView looks up.
        initConfigure();
    }

    private void initView() {
        intent = getIntent();
        mechanisms_id = intent.getStringExtra("mechanisms_id");
        mUrlDI = intent.getStringExtra("inviting_url");
        ib_back_iap = (ImageButton) findViewById(R.id.ib_back_iap);
        id_rrv_poster_iap = (RefreshRecyclerView) findViewById(R.id.id_rrv_poster_iap);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ll_result_poster_iap = (LinearLayout) findViewById(R.id.id_ll_result_poster_iap);
        id_sdv_poster_iap = (SimpleDraweeView) findViewById(R.id.id_sdv_poster_iap);
        id_tv_save_poster_iap = (TextView) findViewById(R.id.id_tv_save_poster_iap);
        id_iv_close_iap = (ImageView) findViewById(R.id.id_iv_close_iap);
        id_iv_qrcode_iap = (ImageView) findViewById(R.id.id_iv_qrcode_iap);
        id_fl_poster_iap = (FrameLayout) findViewById(R.id.id_fl_poster_iap);

        id_iv_close_iap.setOnClickListener(this);
        id_sdv_poster_iap.setOnClickListener(this);
        ib_back_iap.setOnClickListener(this);

        // The timestamp gives each activity instance its own QR file, so a new one does not
        // overwrite an earlier file.
        final String filePath = AppUtils.getFileRoot(this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        // QR encoding and the file write run off the UI thread; only the final setImageBitmap is
        // posted back through runOnUiThread, because views may only be touched there.
        new Thread(new Runnable(){
            public void run() {
                LogUtils.e("LIJIE","二维码－－－－"+mUrlDI);
                // The image is decoded and shown only when createQRImage reports success; on
                // failure the QR view is left unchanged.
                if (QRCodeUtil.createQRImage(mUrlDI, 230, 230, null,
                        filePath)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            id_iv_qrcode_iap.setImageBitmap(BitmapFactory
                                    .decodeFile(filePath));
                        }
                    });

                }
            }
        }).start();
    }

    private void initPosters() {
        // When offline no request is sent and the spinner is hidden, and page and isRefresh keep
        // the values the caller just set.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_poster_iap != null) {
                id_rrv_poster_iap.dismissSwipeRefresh();
            }
            return;
        }
        // The action tag sends the response to the GET_POSTERS_PARTNER case in onSuccess, and the
        // current page goes in the query string.
        ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.GET_POSTERS_PARTNER,
                "http://service.example/v1/posters/partner/"+mechanisms_id+"/9?page="+page, this);
        serviceRequest.sendGet(true, false, null);
    }
    private void initConfigure() {
        mAdapter = new InviteAgentPosterAdapter(this);
        id_rrv_poster_iap.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        // Posters are laid out three per row.
        id_rrv_poster_iap.setLayoutManager(new GridLayoutManager(this, 3));
        id_rrv_poster_iap.setAdapter(mAdapter);
        // Pull-to-refresh restarts at page 1 in replace mode.
        id_rrv_poster_iap.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_poster_iap.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Another page is requested only while the server's page count exceeds the current
                // page; otherwise the no-more footer is shown and nothing is sent.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from the items already shown at 20 per page,
                        // e.g. 40 items give 40/20+1 = 3, and 45 items also give 3 because of
                        // integer division.
                        page = (mAdapter.getItemCount()) / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_poster_iap.showNoMore();
                }
            }
        });
        // post defers the first load until the list's message queue runs it, and then shows the
        // spinner and fetches page 1 in replace mode.
        id_rrv_poster_iap.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_poster_iap.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }
    /**
     * Marks the tapped position as selected and redraws every item so the highlight moves. An
     * empty image string keeps the previous preview, and the overlay and frame then fade in over
     * 700 ms.
     */
    public void itemClick(int position,String image){
        mAdapter.mSelectedPosition = position;
        mAdapter.notifyDataSetChanged();
        LogUtils.e("LIJIE","image---"+image);
        if(!TextUtils.isEmpty(image)){
            id_sdv_poster_iap.setImageURI(Uri.parse(image));
        }
        id_ll_result_poster_iap.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(700)
                .playOn(id_ll_result_poster_iap);
        YoYo.with(Techniques.FadeInDown)
                .duration(700)
                .playOn(id_fl_poster_iap);
    }
    private void initHttpData() {
        initPosters();
        // Whatever the request does, the spinner is hidden after 7000 ms, so it cannot stay up if
        // neither onSuccess nor onError ends it.
        id_rrv_poster_iap.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_poster_iap.dismissSwipeRefresh();
            }
        }, 7000);
    }
    @Override
    public void onSuccess(RequestPath.Action action, String data) {
        switch (action){
            case GET_POSTERS_PARTNER://合伙人海报
                LogUtils.e("LIJIE","合伙人海报 列表－－－"+data);
                try {
                    // Expected shape: a data object holding pageCount and an item array whose
                    // entries carry pid and images. A missing key throws JSONException, which is
                    // caught below.
                    JSONObject json = new JSONObject(data);
                    JSONObject obj = json.getJSONObject("data");
                    countPage = obj.getInt("pageCount");
                    JSONArray array = obj.getJSONArray("item");
                    if (array != null && array.length() > 0) {
                        mDatas = new ArrayList<>();
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_poster_iap.setVisibility(View.VISIBLE);
                        for(int i = 0 ; i < array.length(); i++){
                            JSONObject posterObject = array.getJSONObject(i);
                            ShopInvitePoster partner = new ShopInvitePoster();
                            partner.setId(posterObject.getString("pid"));
                            partner.setImages(posterObject.getString("images"));
                            mDatas.add(partner);
                        }
                        // A refresh replaces the adapter's contents and stops the spinner, while
                        // load-more appends the new page after the existing items.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_poster_iap.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty item list on a refresh clears the adapter and shows the blank
                        // page; on a load-more it only ends loading.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_poster_iap.noMore();
                        id_rrv_poster_iap.dismissSwipeRefresh();
                    }

                } catch (JSONException e) {
                    // On malformed JSON the adapter and countPage are left as they were, and only
                    // the delayed dismiss from initHttpData ends the spinner.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
        LogUtils.e("LIJIE","onError---"+error);
        // page and isRefresh are not rolled back, and the next load-more recomputes page from the
        // adapter count anyway.
        id_rrv_poster_iap.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_iv_close_iap:
                // The overlay is hidden at once, and the fade-out animations then play on the
                // frame and the overlay.
                id_ll_result_poster_iap.setVisibility(View.GONE);
                YoYo.with(Techniques.FadeOutUp)
                        .duration(700)
                        .playOn(id_fl_poster_iap);
                YoYo.with(Techniques.FadeOut)
                        .duration(700)
                        .playOn(id_ll_result_poster_iap);
                break;
            case R.id.ib_back_iap:
                onBackPressed();
                break;
            case R.id.id_sdv_poster_iap://分享
                // The task captures the poster frame when it is constructed here on the UI thread,
                // before any background work starts.
                new UpdateAsyncTask().execute();

                break;
        }
    }

    /**
     * Created with the activity on the UI thread, so handleMessage runs there and can update the
     * dialog: what 0 means the file was saved and 1 means saving failed.
     */
    Handler handler = new Handler() {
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

    public void initSavePoster() {
        ProgressDialog.getInstance().show(this, "保存中");
        // The progress dialog is shown first, and the thread's message to handler closes it with a
        // success or error text.
        new TaskThread().start();
    }
    class TaskThread extends Thread {
        /**
         * The field initializer runs while the thread object is built on the calling UI thread, so
         * only the file write happens in the background.
         */
        private final Bitmap bitmap = saveViewBitmap(id_fl_poster_iap);

        @Override
        public void run() {
            super.run();
            int what = 0;
            try {
                // Any exception here, including the RuntimeException saveFile throws when the file
                // cannot be opened or a failure on a null bitmap, turns into message 1.
                saveFile(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                what = 1;
            }
            // Sent after the try block, 1 when writing threw, so the progress dialog closes
            // either way.
            handler.sendEmptyMessage(what);
        }
    }

    // 异步：生成分享图片
    public class UpdateAsyncTask extends AsyncTask<Integer, Integer, Integer> {
        private final Bitmap bitmap = saveViewBitmap(id_fl_poster_iap);

        /**
         * Encodes the poster frame, including the QR overlay, captured on the UI thread when the
         * task is created, as lossless PNG bytes for sharing.
         */
        @Override
        protected Integer doInBackground(Integer... params) {
            // A null capture makes the task return 0, and onPostExecute then shows the error text
            // without opening the share dialog.
            if (bitmap == null) {
                return 0;
            }
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, image);
            byte[] imageByte = image.toByteArray();
            imagelocal = new UMImage(InviteAgentPosterActivity.this, imageByte);

            return 1;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialog.getInstance().show(InviteAgentPosterActivity.this, "正在加载");
            LogUtils.e("LIJIE", "开始执行");
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only result 1 opens the share dialog, and it takes the image that doInBackground
            // stored in imagelocal.
            if (result != 1) {
                ProgressDialog.getInstance().dismissError("加载失败");
                return;
            }
            ProgressDialog.getInstance().initDismissSuccess("加载成功");
            UMImage thumb = InviteAgentPosterActivity.this.imagelocal;
            ShopInvitePosterShareImgDialog shopInvitePosterShareImgDialog = new ShopInvitePosterShareImgDialog
                    (InviteAgentPosterActivity.this, InviteAgentPosterActivity.this, thumb, 1, 1, "");
            shopInvitePosterShareImgDialog.builder().setCancelable(true).setCanceledOnTouchOutside
                    (true).show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

    }
    /**
     * Writes a timestamped PNG into the Camera folder under DCIM on external storage, then
     * broadcasts a media-scan intent so the gallery picks the file up. The 90 quality has no
     * effect for PNG, which is lossless.
     */
    private void saveFile(Bitmap bm) {
        File f = new File(Environment.getExternalStorageDirectory()
                + "/DCIM/Camera", "xlz_invitation_card" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (FileNotFoundException e) {
            // Rethrown unchecked so that TaskThread's catch reports the failure through the
            // handler.
            throw new RuntimeException(e);
        }
        // Errors on flush or close are only logged, and the file is still sent for scanning.
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(f);
        Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(intent1);
    }
    /**
     * Snapshots a view through its drawing cache. A copy is made before the cache bitmap is
     * recycled, so the returned bitmap stays usable, and caching is switched off afterwards.
     */
    private Bitmap saveViewBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap drawingCache = v.getDrawingCache(true);
        Bitmap resultBitmap = duplicateBitmap(drawingCache);
        if (drawingCache != null && !drawingCache.isRecycled()) {
            drawingCache.recycle();
        }
        v.setDrawingCacheEnabled(false);
        return resultBitmap;
    }
    /**
     * Returns a new ARGB_8888 bitmap of the same size with the source drawn full-rect to
     * full-rect, or null for a null source.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the sharing SDK so share flows started from the dialog can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sharing SDK's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }
}
