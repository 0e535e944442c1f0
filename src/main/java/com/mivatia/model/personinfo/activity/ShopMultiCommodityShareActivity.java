/*
 * Loads the poster page into a WebView, then fetches the list of poster styles over HTTP and lays
 * them out as a single row that scrolls sideways. mPosterUrl is shared state: the style click
 * overwrites it, and each rebuild keeps only the part before the first '?'. A long press on an
 * image given as a data URI starts a background task that turns it into PNG bytes and then opens
 * the share dialog. Share results are forwarded to UMShareAPI in onActivityResult, and release()
 * is called on it in onDestroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.ShopMultiCommoditySharePosterAdapter;
import com.mivatia.model.login.ShareImgDialog;
import com.mivatia.model.personinfo.base.ShopMultiCommodityPoster;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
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
 * 多商品海报分享
 * Shows the multi-commodity poster page from the "posterUrl" extra in a WebView, with a strip of
 * poster styles below it. Picking a style reloads the page with that style's pattern for the same
 * picked items ("activity_ids"). A long press on the poster image opens the image share dialog.
 */
public class ShopMultiCommodityShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The intent that launched the screen; initView reads the two extras from it once.
     */
    private Intent intent;
    private ImageButton id_ib_back_mcs;
    private WebView webView;
    private ProgressBar progress;
    private GridView id_gv_poster_mcs;

    private String mPosterUrl;   // 海报地址
    private String mActivityIds; // 选中商品的uid，逗号分隔

    /**
     * parameters is handed to the Novate builder and is also passed to the list request. Nothing
     * in this screen adds entries to it.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * initData fills headers with the Authorization token before the client is built.
     */
    private Map<String, String> headers = new HashMap<>();
    private Novate novate;

    private List<ShopMultiCommodityPoster> mDatas;
    private ShopMultiCommoditySharePosterAdapter mAdapter;

    /**
     * imageWebResult and imagelocal are shared between the long-press handler and UpdateAsyncTask.
     * The handler stores the hit-test extra in imageWebResult, the task reads it, and the task
     * stores the share image in imagelocal for onPostExecute.
     */
    private String imageWebResult;
    private UMImage imagelocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_multi_commodity_share);
        // This order is required. initWebView loads the mPosterUrl that initView reads from the
        // intent, and initPosterList uses the Novate client that initData builds.
        initView();
        initWebView();
        initData();
        initPosterList();
    }

    private void initView() {
        intent = getIntent();
        mPosterUrl = intent.getStringExtra("posterUrl");
        mActivityIds = intent.getStringExtra("activity_ids");

        id_ib_back_mcs = (ImageButton) findViewById(R.id.id_ib_back_mcs);
        progress = (ProgressBar) findViewById(R.id.id_pb_poster_mcs);
        webView = (WebView) findViewById(R.id.id_wb_poster_mcs);
        id_gv_poster_mcs = (GridView) findViewById(R.id.id_gv_poster_mcs);

        id_ib_back_mcs.setOnClickListener(this);

        id_gv_poster_mcs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same query as the list screens build: poster, videolist and shopid, on the
                // host and path of the poster URL this screen was opened with.
                String pattern = mAdapter.getDatas().get(position).getPattern();
                // mPosterUrl must be non-null here. For example, a URL of the form
                // host/path?poster=a&videolist=1,2 with pattern b picked becomes
                // host/path?poster=b&videolist=<activity_ids>&shopid=<shop id>. A URL without '?'
                // is used whole as the base.
                String base = mPosterUrl.contains("?") ? mPosterUrl.substring(0, mPosterUrl.indexOf("?")) : mPosterUrl;
                // The pattern and ids are appended without URL encoding, so a comma-separated id
                // list is sent exactly as it appears.
                mPosterUrl = base + "?poster=" + pattern + "&videolist=" + mActivityIds
                        + "&shopid=" + SharedPreferencesUtil.getShopId(ShopMultiCommodityShareActivity.this);
                LogUtils.e("DEVLOG", "posterUrl-------" + mPosterUrl);
                // Reloading fires onProgressChanged again, which shows the progress bar until
                // onPageFinished hides it.
                webView.loadUrl(mPosterUrl);
            }
        });
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        settings.setJavaScriptEnabled(true);//告诉WebView启用JavaScript执行。

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default WebViewClient behaviour returns false, so links open inside this
                // WebView rather than in another app.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Set visible on every progress step because onPageFinished hides the bar after
                // each load, and it has to reappear for the next one.
                progress.setVisibility(View.VISIBLE);
                progress.setProgress(newProgress);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // For image hits, getExtra holds the image source. For other hit types it may be
                // null, and the check below handles that.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                LogUtils.e("DEVLOG", "图片类型－－－" + result.getExtra());
                imageWebResult = result.getExtra();

                // 只处理 data URI 形式的图片
                if (TextUtils.isEmpty(imageWebResult) || !imageWebResult.startsWith("data:"))
                    return false;

                // Each long press starts a new task, and each task overwrites imagelocal when it
                // finishes.
                new UpdateAsyncTask().execute();
                return true;
            }
        });

        // An empty or missing URL leaves the page blank, but the style list still loads.
        if (!TextUtils.isEmpty(mPosterUrl)) {
            webView.loadUrl(mPosterUrl);
        }
    }

    private void initData() {
        // The token is read once, when the client is built, and is then sent as a header on every
        // request made through this client.
        headers.put("Authorization", SharedPreferencesUtil.getToken(ShopMultiCommodityShareActivity.this, true));

        novate = new Novate.Builder(ShopMultiCommodityShareActivity.this)
                .addParameters(parameters)
                .baseUrl("https://api.shop-poster.example")
                .addHeader(headers)
                .addCache(false)
                .addLog(true)
                .build();
    }

    //获取海报样式列表
    private void initPosterList() {
        // The request runs asynchronously, and onNext or onError arrives later. On error the grid
        // stays without an adapter.
        novate.get("/v1/posters/list", parameters, new BaseSubscriber<ResponseBody>(ShopMultiCommodityShareActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  多商品海报样式 ---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String posterList = new String(responseBody.bytes());
                    LogUtils.e("--  多商品海报样式---onNext" + posterList);

                    JSONObject jsonObject = new JSONObject(posterList);
                    mDatas = new ArrayList<ShopMultiCommodityPoster>();
                    // getJSONArray throws JSONException if "data" is missing, and each getString
                    // throws if an item lacks id, images or pattern. The catch below then leaves
                    // the grid without an adapter, even though mDatas may already hold part of the
                    // list.
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject objData = dataArray.getJSONObject(i);
                        ShopMultiCommodityPoster bean = new ShopMultiCommodityPoster();
                        bean.setId(objData.getString("id"));
                        bean.setImages(objData.getString("images"));
                        bean.setPattern(objData.getString("pattern"));
                        mDatas.add(bean);
                    }

                    // One row of columns, as wide as all of them, so the strip scrolls sideways.
                    int columnWidth = PixelUtil.dp2px(80.0F, ShopMultiCommodityShareActivity.this);
                    ViewGroup.LayoutParams params = id_gv_poster_mcs.getLayoutParams();
                    // Width example: if dp2px turns 80 dp into 160 px, five styles make an 800 px
                    // wide grid with five columns in a single row. An empty list gives a width of
                    // 0 and zero columns.
                    params.width = columnWidth * mDatas.size();
                    id_gv_poster_mcs.setLayoutParams(params);
                    id_gv_poster_mcs.setColumnWidth(columnWidth);
                    id_gv_poster_mcs.setNumColumns(mDatas.size());

                    mAdapter = new ShopMultiCommoditySharePosterAdapter(mDatas, ShopMultiCommodityShareActivity.this);
                    id_gv_poster_mcs.setAdapter(mAdapter);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the pages the WebView can return to, and only
        // leaves the screen once there are none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_mcs:
                // The toolbar button calls onBackPressed rather than going through onKeyDown, so
                // the WebView history check above does not apply to it.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results coming back through this activity are passed to the UMeng share API.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release() is called on UMShareAPI for this activity once the screen is destroyed, after
        // the share results have been forwarded in onActivityResult.
        UMShareAPI.get(this).release();
    }

    /**
     * Decodes the "data:<type>;base64,<payload>" poster image off the main thread into PNG bytes
     * for the share image; onPostExecute opens the share dialog. A failure returns 0.
     */
    public class UpdateAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // Index 1 is the text between the first and second comma:
                // "data:image/png;base64,<payload>" gives "<payload>". A URI with no comma makes
                // this throw, and the catch turns that into 0.
                String src = imageWebResult.split(",")[1];
                byte[] bitmapArray = Base64.decode(src, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image. compress then
                // throws on the null bitmap, and the catch returns 0.
                Bitmap mBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The image is re-encoded as PNG whatever its source format. PNG is lossless and
                // ignores the quality value of 100.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                imagelocal = new UMImage(ShopMultiCommodityShareActivity.this, baos.toByteArray());
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the loading dialog is already up
            // while decoding happens.
            ProgressDialog.getInstance().show(ShopMultiCommodityShareActivity.this, "正在加载");
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only a result of 1 means this run set imagelocal. Any other value shows the failure
            // text and skips the share dialog.
            if (result != 1) {
                ProgressDialog.getInstance().dismissError("加载失败");
                return;
            }
            ProgressDialog.getInstance().initDismissSuccess("加载成功");
            // The activity is passed as both of the first two arguments. Because of the two
            // setters, the dialog can be closed with the back key or by tapping outside it.
            new ShareImgDialog(ShopMultiCommodityShareActivity.this, ShopMultiCommodityShareActivity.this, imagelocal, 0).builder()
                    .setCancelable(true).setCanceledOnTouchOutside(true)
                    .show();
        }
    }
}
