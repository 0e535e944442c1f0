/*
 * Shows a user's shareable marketing material in four tabbed panels: a list of text snippets, a
 * poster cover with a QR code, an HTML introduction and, when enabled, an article. It passes these
 * to the share SDK. onCreate reads the uid from the intent and builds a Novate client, then
 * fetches the user profile. The profile callback builds the homepage share link and the QR code,
 * and only then requests the column data, whose callback builds the introduction share link. The
 * text list and poster come from a separate share-data request that the refresh list fires. Saving
 * and sharing the poster both capture id_fl_material as a copied bitmap; the save writes it to a
 * file on a plain thread, and the share compresses it in an AsyncTask.
 */
package com.mivatia.model.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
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
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.login.ShareImgDialog;
import com.mivatia.model.personinfo.activity.ShopHomeActivity;
import com.mivatia.model.personinfo.base.OthersHome;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.ActivityCollectorUtils;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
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
 * Receives clicks for every tab header and share button. It also acts as the AppRequestInterface
 * callback for the column request that initUsersLanmus sends.
 */
public class ShareMaterialActicity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    /**
     * Pull-to-refresh list of the text material; it is filled from the words array of the
     * share-data response.
     */
    private RefreshRecyclerView id_rrv_shate_material;
    /**
     * Shown in place of the list when the words array comes back empty.
     */
    private View id_utils_blank_page;

    /**
     * Four buttons in the introduction panel. Three of them share webIntroduction as a link, and
     * id_ll_weibo_si shares text plus the avatar image.
     */
    private LinearLayout id_ll_pengyouquan_si;  // 文字分享
    private LinearLayout id_ll_qq_si;
    private LinearLayout id_ll_weixin_si;
    private LinearLayout id_ll_weibo_si;

    /**
     * Tab headers. Each has a matching underline view below it, and the visible underline marks
     * the current tab.
     */
    private TextView id_tv_material_text;
    private TextView id_tv_material_introduction;
    private TextView id_tv_material_picture;
    private TextView id_tv_article_text;
    private View id_view_material_text;
    private View id_view_material_introduction;
    private View id_view_material_picture;
    private View id_view_article_text;
    /**
     * Receives the QR code that initData generates from teacherUrl.
     */
    private ImageView iv_qrcode_cover_sm;
    private Button id_btn_save_cover_sm;
    private Button id_btn_share_cover_sm;
    private Button id_btn_share_article_sm;

    private SimpleDraweeView id_sdv_material_cover;// 封面背景图

    /**
     * Poster panel content; it is hidden and replaced by id_ll_blank_page_poster when the poster
     * array is empty.
     */
    private ScrollView id_sv_material_cover;
    private LinearLayout id_ll_blank_page_poster;
    private LinearLayout id_ll_article_text;

    private FrameLayout id_fl_material_title;
    private FrameLayout id_fl_material_introduction;
    private FrameLayout id_fl_material_cover;
    private FrameLayout id_fl_material_article;

    /**
     * The region that TaskThread and UpdateAsyncTask capture as a bitmap for saving and sharing.
     */
    private FrameLayout id_fl_material;
    private ImageButton id_ib_back_sm;
    private ProgressBar id_pb_article_sm;
    /**
     * Renders the article HTML from initTeachersShareArticle, while wb_banner_si renders the
     * column info HTML from onSuccess.
     */
    private WebView wb_article_sm;
    private WebView wb_banner_si;
    private ProgressBar id_pb_webview_si;

    /**
     * Taken from the intent extra and appended to every request path in this activity.
     */
    private String uid;
    /**
     * True means the next share-data response replaces the adapter contents; false means it
     * appends to them.
     */
    private boolean isRefresh;
    private List<ShareMaterial> mWordsList;
    private List<ShareMaterial> mPosterList;
    private ShareMaterialAdapter mAdapter;
    /**
     * Page to load next; load-more recomputes it from the adapter's item count.
     */
    private int page = 1;
    /**
     * Load-more only sends a request while this value is greater than page.
     */
    private int countPage;

    private Intent intent;
    private String nickName;

    /**
     * Built once in initIntent. The parameters map and the headers map are shared by the builder
     * and every get call.
     */
    private Novate novate;
    private Map<String, Object> parameters = new HashMap<String, Object>();
    private Map<String, String> headers = new HashMap<String, String>();

    /**
     * Intent extra. Only the value "1" shows the fourth (article) tab and triggers the article
     * request.
     */
    private String mHaveShareArticle;
    /**
     * Article avatar, share text and link media, all filled by initTeachersShareArticle and read
     * by the article share button.
     */
    private String article_avatar;
    private String articleShareText;
    private UMWeb articleWeb;

    /**
     * Homepage link media built in initData and used by postShareOrdinary. It stays null until the
     * profile request succeeds.
     */
    private UMWeb web;
    /**
     * Column link media built by setShareContent after the column response arrives. The three
     * link-share buttons use it.
     */
    private UMWeb webIntroduction;

    /**
     * Avatar URL from the profile, used as the thumbnail or image in every share here except the
     * article share.
     */
    private String portrait_oh;
    private String teacherUrl; // 个人主页的URL，微营销时使用
    /**
     * 栏目分享链接
     */
    private String lanmus_share_url;

    /**
     * Created during construction on the main thread, so its messages are handled there.
     * TaskThread sends 0 after a successful save and 1 after any failure, and either message
     * dismisses the dialog that the save button opened.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ProgressDialog.getInstance().initDismissSuccess("保存成功");
            }
            if (msg.what == 1) {
                ProgressDialog.getInstance().dismissError("保存失败");
            }
        }
    };

    /**
     * Only logs results and errors; cancel and start are ignored, so the user gets no feedback
     * from here.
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
            /* 调用分享的开始 */
        }
    };
    /**
     * Written by UpdateAsyncTask in the background step and read in its onPostExecute.
     */
    private UMImage imagelocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. initView must run first because initIntent sets view visibility and
        // initArticle configures wb_article_sm. initIntent must then run before initHomePage
        // because it reads uid and builds the client the request uses.
        super.onCreate(savedInstanceState);
        // Registers this activity in the collector, which onDestroy later removes it from.
        ActivityCollectorUtils.addActivity(this, getClass());
        setContentView(R.layout.activity_share_material);
        initView();
        initIntent();
        initHomePage(uid);
        initConfigure();
    }

    private void initView() {
        id_ib_back_sm = (ImageButton) findViewById(R.id.id_ib_back_sm);
        id_tv_material_text = (TextView) findViewById(R.id.id_tv_material_text); // 三种素材
        id_tv_material_picture = (TextView) findViewById(R.id.id_tv_material_picture);
        id_tv_material_introduction = (TextView) findViewById(R.id.id_tv_material_introduction);

        id_view_material_text = findViewById(R.id.id_view_material_text);
        id_view_material_picture = findViewById(R.id.id_view_material_picture);
        id_view_material_introduction = findViewById(R.id.id_view_material_introduction);

        id_rrv_shate_material = (RefreshRecyclerView) findViewById(R.id.id_rrv_shate_material);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        id_sdv_material_cover = (SimpleDraweeView) findViewById(R.id.id_sdv_material_cover);
        id_btn_save_cover_sm = (Button) findViewById(R.id.id_btn_save_cover_sm);
        id_btn_share_cover_sm = (Button) findViewById(R.id.id_btn_share_cover_sm);
        id_fl_material_title = (FrameLayout) findViewById(R.id.id_fl_material_title);

        id_sv_material_cover = (ScrollView) findViewById(R.id.id_sv_material_cover);
        id_ll_blank_page_poster = (LinearLayout) findViewById(R.id.id_ll_blank_page_poster);
        id_fl_material_cover = (FrameLayout) findViewById(R.id.id_fl_material_cover);
        id_fl_material_introduction = (FrameLayout) findViewById(R.id.id_fl_material_introduction);

        id_fl_material = (FrameLayout) findViewById(R.id.id_fl_material);
        iv_qrcode_cover_sm = (ImageView) findViewById(R.id.iv_qrcode_cover_sm);

        id_tv_article_text = (TextView) findViewById(R.id.id_tv_article_text); // 第四种素材
        id_view_article_text = findViewById(R.id.id_view_article_text);

        id_fl_material_article = (FrameLayout) findViewById(R.id.id_fl_material_article);
        id_pb_article_sm = (ProgressBar) findViewById(R.id.id_pb_article_sm);
        wb_article_sm = (WebView) findViewById(R.id.wb_article_sm);

        id_btn_share_article_sm = (Button) findViewById(R.id.id_btn_share_article_sm);
        id_ll_article_text = (LinearLayout) findViewById(R.id.id_ll_article_text);

        wb_banner_si = (WebView) findViewById(R.id.wb_banner_si);
        id_pb_webview_si = (ProgressBar) findViewById(R.id.id_pb_webview_si);

        id_ll_pengyouquan_si = (LinearLayout) findViewById(R.id.id_ll_pengyouquan_si);
        id_ll_weixin_si = (LinearLayout) findViewById(R.id.id_ll_weixin_si);
        id_ll_qq_si = (LinearLayout) findViewById(R.id.id_ll_qq_si);
        id_ll_weibo_si = (LinearLayout) findViewById(R.id.id_ll_weibo_si);

        // All of these clicks are dispatched through onClick by view id.
        id_ll_pengyouquan_si.setOnClickListener(this);
        id_ll_weixin_si.setOnClickListener(this);
        id_ll_qq_si.setOnClickListener(this);
        id_ll_weibo_si.setOnClickListener(this);

        id_btn_save_cover_sm.setOnClickListener(this);
        id_btn_share_cover_sm.setOnClickListener(this);
        id_tv_material_text.setOnClickListener(this); // 三种素材
        id_tv_material_picture.setOnClickListener(this);
        id_tv_material_introduction.setOnClickListener(this);

        id_ib_back_sm.setOnClickListener(this);
        id_tv_article_text.setOnClickListener(this); // 第四种素材
        id_btn_share_article_sm.setOnClickListener(this);

        // The banner WebView runs JavaScript with DOM storage so the column info HTML can use
        // scripts and local storage.
        WebSettings webSettings = wb_banner_si.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        wb_banner_si.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                id_pb_webview_si.setProgress(newProgress);
                // Once progress reaches 100 the bar is gone for good, because nothing in this
                // class makes it visible again.
                if (newProgress == 100) {
                    id_pb_webview_si.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // JavaScript alert() is shown as a native dialog that can't be cancelled. OK
                // confirms the JsResult, which unblocks the page, and returning true tells the
                // WebView the alert was handled.
                new AlertDialog.Builder(ShareMaterialActicity.this).setTitle("提示!").setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).create().show();
                return true;
            }
        });
        // Keeps link navigation inside this WebView.
        wb_banner_si.setWebViewClient(new HelloWebViewClient());
    }

    /**
     * 在界面直接加载的字段是，uid，have_share_article确定第四者是否显示
     */
    private void initIntent() {
        intent = getIntent();
        uid = intent.getStringExtra("uid");
        mHaveShareArticle = intent.getStringExtra("have_share_article");

        // The token is put into headers before build(), so every novate request carries the
        // Authorization header.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        novate = new Novate.Builder(this).addParameters(parameters).baseUrl("https://api.sharesite.example").addHeader(headers)
                .addCache(false).addLog(true).build();
        // When the article is enabled, the WebView is configured before the request whose callback
        // loads content into it.
        if (mHaveShareArticle.equals("1")) {
            id_tv_article_text.setVisibility(View.VISIBLE);
            id_ll_article_text.setVisibility(View.VISIBLE);
            initArticle();
            // 同时请求API/v1/teachers/share-article/{uid}接口
            initTeachersShareArticle(uid);
        } else {
            id_tv_article_text.setVisibility(View.GONE);
            id_ll_article_text.setVisibility(View.GONE);
        }
//         第一次默认显示第二节
        id_view_material_picture.setVisibility(View.VISIBLE);
        id_fl_material_cover.setVisibility(View.VISIBLE);
    }

    /**
     * 获取个人主页的呈现URL，用于微营销。
     */
    private void initHomePage(String uid) {

        // When offline this returns after a toast, and initData never runs. web, the QR code and
        // the column data then stay unset for this visit.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        // Profile of the uid passed in; the response body is read as a string and parsed by hand.
        novate.get("/v1/users/user-info/" + uid, parameters, new BaseSubscriber<ResponseBody>(this) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  个人主页详情---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // getString fields throw JSONException when the key is missing, and the catch
                    // only logs it, so initData is skipped. optString fields fall back to an empty
                    // string instead.
                    String json = new String(responseBody.bytes());
                    LogUtils.e("--  个人主页详情---onNext" + json);
                    JSONObject response = new JSONObject(json);
                    OthersHome home = new OthersHome();
                    JSONObject userInfo = response.getJSONObject("data").getJSONObject("user_info");
                    home.setUid(userInfo.getString("uid"));
                    home.setNickname(userInfo.getString("nickname"));
                    home.setAvatar(userInfo.getString("avatar"));
                    home.setSex(userInfo.getString("sex"));
                    home.setSign(userInfo.getString("sign"));
                    home.setIs_follow(userInfo.getString("is_follow"));
                    home.setEasemob_name(userInfo.getString("easemob_name"));
                    home.setLevel(userInfo.getString("level"));
                    home.setHomepage(userInfo.getString("homepage"));
                    home.setShop_id(userInfo.optString("shop_id"));
                    home.setTemplate(userInfo.optString("template"));
                    home.setHave_activity(userInfo.optString("have_activity"));
                    home.setHave_dynamic(userInfo.getString("have_dynamic"));
                    home.setHave_share_data(userInfo.optString("have_share_data"));
                    home.setBackground(userInfo.optString("background"));
                    home.setHave_share_article(userInfo.getString("have_share_article"));
                    // Only nickname, homepage and avatar are kept in fields; the OthersHome object
                    // goes no further than this method.
                    nickName = home.getNickname();
                    teacherUrl = home.getHomepage();
                    portrait_oh = home.getAvatar();
                    // 由于需要先获取URL，所以这里调用
                    initData();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the homepage share media and the QR code, then starts the column request. It depends
     * on nickName, teacherUrl and portrait_oh, which the profile response set just before.
     */
    private void initData() {
        // 如果在机构首页或者学校首页进来的情况下，
        String shareTitle;
        String shareContent;
        // A shop or mechanism context exists when either home activity is in the collector. For
        // example, shop name "A" and nickname "B" give the title "A：B" with the stored
        // introduction as the description.
        if (ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class)
                || ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)) {
            shareTitle = SharedPreferencesUtil.getShopMechanismsName(this) + "：" + nickName;
            shareContent = SharedPreferencesUtil.getMechanismsIntroduction(this);
        } else {
            shareTitle = "干货短视频: " + nickName + ", 跟TA学两招!";
            shareContent = "人在江湖飘 每天学两招";
        }
        web = new UMWeb(teacherUrl);
        web.setTitle(shareTitle);
        web.setThumb(new UMImage(this, portrait_oh));
        web.setDescription(shareContent);

        // The millisecond timestamp gives each call a new QR file name instead of overwriting an
        // earlier one.
        final String filePath = AppUtils.getFileRoot(this) + File.separator + "qr_" + System.currentTimeMillis()
                + ".jpg";
        // QR encoding and file writing run off the main thread. The decoded bitmap is posted back
        // with runOnUiThread because views may only be touched on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                // Encodes teacherUrl as a 120 by 120 image at filePath. When it returns false the
                // ImageView keeps whatever it showed before.
                boolean success = QRCodeUtil.createQRImage(teacherUrl, 120, 120, null, filePath);
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // code image
                            iv_qrcode_cover_sm.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
        // Chained here so that setShareContent, run from the column callback, already has nickName
        // and portrait_oh.
        initUsersLanmus(uid);
    }

    /**
     * 第四种素材
     */
    private void initArticle() {
        WebSettings webSettings = wb_article_sm.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        wb_article_sm.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                id_pb_article_sm.setProgress(newProgress);
                if (newProgress == 100) {
                    id_pb_article_sm.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(ShareMaterialActicity.this).setTitle("提示!").setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).create().show();
                return true;
            }
        });
        // Tapped links load in the same WebView; returning true stops the system from opening them
        // elsewhere.
        wb_article_sm.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 初始化下拉刷新，上拉加载更多
     */
    private void initConfigure() {

        mAdapter = new ShareMaterialAdapter(this, 0);
        id_rrv_shate_material.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        id_rrv_shate_material.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_shate_material.setAdapter(mAdapter);
        // The list starts in the no-more state, and showNoMore is called again after each
        // non-empty response.
        id_rrv_shate_material.noMore();
        // 下拉刷新
        id_rrv_shate_material.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        // 上拉加载
        id_rrv_shate_material.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Assumes 20 items per page. For example, 45 loaded items give 45 / 20 + 1
                        // = 3 under integer division.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_shate_material.showNoMore();
                }
            }
        });
        // 首次进入页面时自动下拉刷新
        id_rrv_shate_material.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_shate_material.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 请求老师分享素材API，获取数据，设置自定义刷新控件显示数据
     */
    private void initHttpData() {
//         对老师分享素材进行网络请求
        initShareData(uid);
        id_rrv_shate_material.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 收起刷新控件
                id_rrv_shate_material.dismissSwipeRefresh();
            }
        }, 7000);
    }

    /**
     * 获取第四种素材老师软文
     */
    private void initTeachersShareArticle(String uid) {
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        novate.get("/v1/teachers/share-article/" + uid, parameters, new BaseSubscriber<ResponseBody>(this) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  获取老师软文---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("--  获取老师软文---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    JSONObject article = dataObject.getJSONObject("article");

                    // The id and type values are discarded. getString still throws when either key
                    // is missing, which skips the rest of this callback.
                    article.getString("id");
                    String article_uid = article.getString("uid");
                    article.getString("type");
                    article_avatar = article.getString("avatar");
                    String content = article.getString("content");
                    String title = article.getString("title");

                    // Wraps the article body in a page whose CSS caps image width at the container
                    // and adds 10px side margins.
                    String data = "<html><header><style type=\"text/css\"> img{max-width: 100% !important;}body {margin-right:10px;margin-left:10px;}</style></header>"
                            + content + "</body></html>";
                    wb_article_sm.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

                    // The share link carries the article owner's uid and the current user's id and
                    // shop id from preferences.
                    String share_url = "http://m.sharesite.example/user/share-data?teacher_id=" + article_uid + "&share="
                            + SharedPreferencesUtil.getUserId(ShareMaterialActicity.this) + "&shopId="
                            + SharedPreferencesUtil.getShopId(ShareMaterialActicity.this);
                    setShareArticleContent(title, article_avatar, share_url);

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the article share text and link media. In the shop context the text is title + stored
     * introduction + link; otherwise it is the hashtag + title + link. For example, title "T" and
     * link "L" give "#学两招#TL".
     */
    private void setShareArticleContent(String title, String article_avatar, String share_url) {
        String member_shop_name;
        if (ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class)
                || ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)) {
            member_shop_name = SharedPreferencesUtil.getMechanismsIntroduction(this);
            articleShareText = title + member_shop_name + share_url;
        } else {
            member_shop_name = "人在江湖飘 每天学两招";
            articleShareText = "#学两招#" + title + share_url;
        }
        articleWeb = new UMWeb(share_url);
        articleWeb.setTitle(title);
        articleWeb.setThumb(new UMImage(this, article_avatar));
        articleWeb.setDescription(member_shop_name);
    }

    /**
     * 获取老师分享素材接口
     */
    private void initShareData(String uid) {
        novate.get("/v1/teachers/share-data/" + uid, parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  获取老师分享素材 ---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("--  获取老师分享素材---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // getJSONArray throws when a key is missing, so words and poster must both be
                    // present. Otherwise neither the list nor the poster is updated.
                    JSONArray words = dataObject.getJSONArray("words");
                    JSONArray poster = dataObject.getJSONArray("poster");
                    // Both lists are rebuilt for each response, so they only ever hold the latest
                    // page.
                    mWordsList = new ArrayList<ShareMaterial>();
                    mPosterList = new ArrayList<ShareMaterial>();
                    // An empty words array clears the adapter and swaps the list for the blank
                    // page.
                    if (words == null || words.length() <= 0) {
                        mAdapter.clear();
                        id_rrv_shate_material.dismissSwipeRefresh();
                        id_rrv_shate_material.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_shate_material.noMore();
                    } else {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_shate_material.setVisibility(View.VISIBLE);
                        for (int i = 0; i < words.length(); i++) {
                            JSONObject json_words = words.getJSONObject(i);
                            ShareMaterial share = new ShareMaterial();
                            share.setId(json_words.getString("id"));
                            share.setUid(json_words.getString("uid"));
                            share.setType(json_words.getString("type"));
                            share.setContent(json_words.getString("content"));
                            mWordsList.add(share);
                        }
                        // A refresh replaces the adapter contents and closes the spinner at once;
                        // load-more appends.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mWordsList);
                            id_rrv_shate_material.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mWordsList);
                        }
                        id_rrv_shate_material.showNoMore();
                    }
                    // 第二种素材：海报封面
                    if (poster == null || poster.length() <= 0) {
                        id_sv_material_cover.setVisibility(View.GONE);
                        id_ll_blank_page_poster.setVisibility(View.VISIBLE);
                    } else {
                        id_ll_blank_page_poster.setVisibility(View.GONE);
                        id_sv_material_cover.setVisibility(View.VISIBLE);
                        for (int i = 0; i < poster.length(); i++) {
                            JSONObject json_poster = poster.getJSONObject(i);
                            ShareMaterial share = new ShareMaterial();
                            share.setId(json_poster.getString("id"));
                            share.setUid(json_poster.getString("uid"));
                            share.setType(json_poster.getString("type"));
                            share.setContent(json_poster.getString("content"));
                            mPosterList.add(share);
                        }
                        // Only the first poster is shown, and its content field is used as the
                        // image URL.
                        String cover_pic = mPosterList.get(0).getContent();
                        id_sdv_material_cover.setImageURI(Uri.parse(cover_pic));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.id_ib_back_sm:
            onBackPressed();
            break;
        case R.id.id_tv_material_text:
            id_fl_material_title.setVisibility(View.VISIBLE);
            id_fl_material_cover.setVisibility(View.GONE);
            id_fl_material_introduction.setVisibility(View.GONE);
            id_fl_material_article.setVisibility(View.GONE);
            id_view_material_text.setVisibility(View.VISIBLE);
            id_view_material_picture.setVisibility(View.INVISIBLE);
            id_view_material_introduction.setVisibility(View.INVISIBLE);
            if (mHaveShareArticle.equals("1")) {
                id_view_article_text.setVisibility(View.INVISIBLE);
            }
            break;
        case R.id.id_tv_material_picture:
            id_fl_material_title.setVisibility(View.GONE);
            id_fl_material_cover.setVisibility(View.VISIBLE);
            id_fl_material_introduction.setVisibility(View.GONE);
            id_fl_material_article.setVisibility(View.GONE);
            id_view_material_picture.setVisibility(View.VISIBLE);
            id_view_material_text.setVisibility(View.INVISIBLE);
            id_view_material_introduction.setVisibility(View.INVISIBLE);
            if (mHaveShareArticle.equals("1")) {
                id_view_article_text.setVisibility(View.INVISIBLE);
            }
            break;
        case R.id.id_tv_material_introduction:
            id_fl_material_title.setVisibility(View.GONE);
            id_fl_material_cover.setVisibility(View.GONE);
            id_fl_material_introduction.setVisibility(View.VISIBLE);
            id_fl_material_article.setVisibility(View.GONE);
            id_view_material_picture.setVisibility(View.INVISIBLE);
            id_view_material_text.setVisibility(View.INVISIBLE);
            id_view_material_introduction.setVisibility(View.VISIBLE);
            if (mHaveShareArticle.equals("1")) {
                id_view_article_text.setVisibility(View.INVISIBLE);
            }
            break;
        case R.id.id_tv_article_text:
            id_fl_material_title.setVisibility(View.GONE);
            id_fl_material_cover.setVisibility(View.GONE);
            id_fl_material_introduction.setVisibility(View.GONE);
            id_fl_material_article.setVisibility(View.VISIBLE);
            id_view_material_text.setVisibility(View.INVISIBLE);
            id_view_material_picture.setVisibility(View.INVISIBLE);
            id_view_material_introduction.setVisibility(View.INVISIBLE);
            id_view_article_text.setVisibility(View.VISIBLE);
            break;
        // The dialog is shown before the thread starts so that the handler message sent by
        // TaskThread can dismiss it.
        case R.id.id_btn_save_cover_sm:
            ProgressDialog.getInstance().show(ShareMaterialActicity.this, "保存中");
            // Constructing TaskThread captures id_fl_material on this main thread; only the file
            // writing runs on the new thread.
            new TaskThread().start();
            break;
        case R.id.id_btn_share_cover_sm:
            new UpdateAsyncTask().execute();
            break;
        case R.id.id_ll_pengyouquan_si:
            // Shares the column link built by setShareContent, so it depends on the column
            // response having arrived.
            new ShareAction(this).withMedia(webIntroduction).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).share();
            break;
        case R.id.id_ll_weixin_si:
            new ShareAction(this).withMedia(webIntroduction).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                    .share();
            break;
        case R.id.id_ll_weibo_si:
            // Text share made of a fixed slogan, the nickname and the column share link, sent with
            // the avatar as an image.
            String textContent = "#学两招#干货短视频，" + nickName + "，跟TA学两招，人在江湖飘，每天学两招 @学两招"
                    + lanmus_share_url;
            new ShareAction(this).withText(textContent).withMedia(new UMImage(this, portrait_oh))
                    .setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
            break;
        case R.id.id_ll_qq_si:
            new ShareAction(this).withMedia(webIntroduction).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
                    .share();
            break;
        case R.id.id_btn_share_article_sm:
            // A 1000 ms pulse on the tapped button, played alongside opening the share dialog.
            YoYo.with(Techniques.Pulse).duration(1000).playOn(v);
            new ShareDialog(this, this, "default", articleWeb, articleShareText, article_avatar).builder().show();
            break;
        }
    }

    /**
     * Shares the captured poster region. onPreExecute captures the view on the main thread, the
     * background step turns it into PNG bytes, and onPostExecute opens the image share dialog. The
     * result is 1 on success and 0 when the capture returned null.
     */
    public class UpdateAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        private Bitmap materialBitmap;

        @Override
        protected void onPreExecute() {
            // 执行前显示提示
            ProgressDialog.getInstance().show(ShareMaterialActicity.this, "正在加载");
            // 在主线程截取素材区域
            materialBitmap = saveViewBitmap(id_fl_material);
            LogUtils.e("LIJIE", "开始执行");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // 将截取的素材区域转换为分享图片
            if (materialBitmap == null) {
                return 0;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            materialBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] pngBytes = baos.toByteArray();
            // The image is stored in the activity field so that onPostExecute can pass it to the
            // dialog.
            imagelocal = new UMImage(ShareMaterialActicity.this, pngBytes);
            return 1;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Integer result) {
            // Any result other than 1 ends with an error dialog and no share dialog.
            if (result != 1) {
                ProgressDialog.getInstance().dismissError("加载失败");
                return;
            }
            ProgressDialog.getInstance().initDismissSuccess("加载成功");
            // 更新完成后
            new ShareImgDialog(ShareMaterialActicity.this, ShareMaterialActicity.this, imagelocal, 0).builder()
                    .setCancelable(true).setCanceledOnTouchOutside(true).show();
        }
    }

    /**
     * 分享个人主页链接
     */
    public void postShareOrdinary() {
        if (web == null) {
            return;
        }
        String shareText;
        if (ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class)
                || ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)) {
            shareText = SharedPreferencesUtil.getShopMechanismsName(this) + "：" + nickName
                    + SharedPreferencesUtil.getMechanismsIntroduction(this) + teacherUrl;

        } else {
            shareText = "#学两招#干货短视频: " + nickName + ", 跟TA学两招!" + teacherUrl;
        }

        new ShareDialog(this, this, "default", web, shareText, portrait_oh).builder().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to the share SDK so it can finish its flows and deliver
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollectorUtils.removeActivity(this);
        // Releases the share SDK resources held for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * The bitmap field is initialized in the constructor, on whichever thread creates the thread
     * object, which is the UI thread here. Any exception from saveFile, including a null bitmap,
     * sends 1; a normal return sends 0.
     */
    class TaskThread extends Thread {

        // 在主线程创建时截取素材区域
        private final Bitmap materialBitmap = saveViewBitmap(id_fl_material);

        @Override
        public void run() {
            super.run();
            try {
                saveFile(materialBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
                return;
            }
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * Writes the bitmap as a PNG at quality 90 under DCIM/Camera on external storage, with a
     * millisecond timestamp in the name. It then broadcasts a media scan so gallery apps see the
     * new file.
     */
    private void saveFile(Bitmap bm) {
        File f = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "xlz_invitation_card"
                + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Rethrowing unchecked lets TaskThread's catch report the failure through the handler.
            throw new RuntimeException(e);
        }
        try {
            // flush and close failures are only logged, so the save is still reported as
            // successful.
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(f);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(intent);
    }

    /**
     * Renders the view through its drawing cache. Because the cache bitmap is recycled before
     * returning, a copy is made first. The result is null when the view yields no cache.
     */
    private Bitmap saveViewBitmap(View view) {
        // View开启缓存
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        // 获取缓存图片
        Bitmap drawingCache = view.getDrawingCache(true);
        // 复制该缓存图片
        Bitmap copyDrawingCache = duplicateBitmap(drawingCache);
        // 回收缓存资源
        if (drawingCache != null && !drawingCache.isRecycled()) {
            drawingCache.recycle();
        }
        // 关闭view缓存，节省内存
        view.setDrawingCacheEnabled(false);
        return copyDrawingCache;
    }

    /**
     * 复制Bitmap
     */
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
        if (null == bmpSrc) {
            return null;
        }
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
    public void onSuccess(RequestPath.Action action, String resultJson) {

        switch (action) {
        case GET_LANMUS:
            LogUtils.e("LIJIE", "我的栏目-个人主页---" + resultJson.toString());
            try {
                JSONObject j_result = new JSONObject(resultJson);
                String code = j_result.getString("code");
                if (code.equals("200")) {
                    JSONObject dataObject = j_result.getJSONObject("data");
                    String info = dataObject.getString("info");
                    // For example, share_url "U", user id 5 and shop id 7 give
                    // "U?share=5&shopId=7".
                    lanmus_share_url = dataObject.getString("share_url") + "?share="
                            + SharedPreferencesUtil.getUserId(this) + "&shopId=" + SharedPreferencesUtil.getShopId(this);
                    // An empty info string leaves the banner WebView unloaded, but the share
                    // content is still built.
                    if (!TextUtils.isEmpty(info)) {
                        String data = "<html><header><style type=\"text/css\"> img{max-width: 100% !important;}body {margin-right:10px;margin-left:10px;}</style></header>"
                                + info + "</body></html>";
                        wb_banner_si.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                    }
                    // 回调之后调用，保证share_url的不为空以及分享链接的正确性
                    setShareContent();
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            break;
        }
    }

    /**
     * Uses the same title and description rule as initData, but builds the link media from the
     * column share URL instead of the homepage URL.
     */
    private void setShareContent() {
        String shareTitle;
        String shareContent;
        if (ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class)
                || ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)) {
            shareTitle = SharedPreferencesUtil.getShopMechanismsName(this) + "：" + nickName;
            shareContent = SharedPreferencesUtil.getMechanismsIntroduction(this);
        } else {
            shareTitle = "干货短视频: " + nickName + ", 跟TA学两招!";
            shareContent = "人在江湖飘 每天学两招";
        }
        webIntroduction = new UMWeb(lanmus_share_url);
        webIntroduction.setTitle(shareTitle);
        webIntroduction.setThumb(new UMImage(this, portrait_oh));
        webIntroduction.setDescription(shareContent);
    }

    @Override
    public void onError(RequestPath.Action action, String errString) {

    }

    // 链接在WebView内部打开
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 获取栏目数据
     */
    private void initUsersLanmus(String uid) {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            new ServiceRequest(this, RequestPath.Action.GET_LANMUS, "https://api.sharesite.example/v1/lanmus/" + uid, this).sendGet(false,
                    false, null);
        } else {
            new ServiceRequest(this, RequestPath.Action.GET_LANMUS, "https://api.sharesite.example/v1/lanmus/" + uid, this).sendGet(true,
                    false, null);
        }
    }
}
