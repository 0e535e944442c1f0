/*
 * Shows a user's introduction page in a WebView and lets the viewer share that page. onCreate
 * calls initView to wire the back and share buttons, then initData, which reads the intent extras,
 * configures the WebView and requests the user's column data through initUsersLanmus. When the
 * request succeeds, onSuccess swaps homepage for the returned share_url, loads the returned HTML
 * and calls setShareContent to build the UMWeb card used by three of the share buttons. Those
 * three buttons do nothing until that card exists, while the fourth builds its content from the
 * fields directly. onDestroy releases the share SDK and the WebView, and onActivityResult forwards
 * results to the share SDK.
 */
package com.mivatia.model.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.activity.ShopHomeActivity;
import com.mivatia.utils.ActivityCollectorUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalShareIntroductionActivity extends BaseActivity implements View.OnClickListener,AppRequestInterface {

    private ImageButton id_ib_back_si;
    private WebView wb_banner_si;
    private ProgressBar id_pb_webview_si;

    private LinearLayout id_ll_pengyouquan_si;
    private LinearLayout id_ll_weixin_si;
    private LinearLayout id_ll_qq_si;
    private LinearLayout id_ll_weibo_si;

    /**
     * The four fields below come from intent extras in initData; homepage is later overwritten
     * with the server's share_url.
     */
    private String uid;
    private String nickName;
    private String homepage;
    private String portrait_oh;

    /**
     * Stays null until setShareContent runs after a successful GET_LANMUS response, so the guarded
     * share buttons ignore taps until then.
     */
    private UMWeb web;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with the collector pairs with removeActivity in onDestroy and keeps the
        // isActivityExist checks used elsewhere accurate.
        ActivityCollectorUtils.addActivity(this, getClass());
        setContentView(R.layout.activity_share_introduction);
        // initView must run first because initData configures wb_banner_si and the progress bar
        // that initView looks up.
        initView();
        initData();
    }
    private void initView() {
        id_ib_back_si = (ImageButton) findViewById(R.id.id_ib_back_si);
        wb_banner_si = (WebView) findViewById(R.id.wb_banner_si);
        id_pb_webview_si = (ProgressBar) findViewById(R.id.id_pb_webview_si);

        id_ll_pengyouquan_si = (LinearLayout) findViewById(R.id.id_ll_pengyouquan_si);
        id_ll_weixin_si = (LinearLayout) findViewById(R.id.id_ll_weixin_si);
        id_ll_qq_si = (LinearLayout) findViewById(R.id.id_ll_qq_si);
        id_ll_weibo_si = (LinearLayout) findViewById(R.id.id_ll_weibo_si);

        id_ib_back_si.setOnClickListener(this);
        id_ll_pengyouquan_si.setOnClickListener(this);
        id_ll_weixin_si.setOnClickListener(this);
        id_ll_qq_si.setOnClickListener(this);
        id_ll_weibo_si.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_si:
                onBackPressed();
                break;

            case R.id.id_ll_pengyouquan_si: // 分享到朋友圈
                // Without the guard a share before the response arrives would pass a null media
                // object to ShareAction.
                if (web == null) break;
                new ShareAction(PersonalShareIntroductionActivity.this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .share();
                break;

            case R.id.id_ll_weixin_si://分享到微信好友
                if (web == null) break;
                new ShareAction(PersonalShareIntroductionActivity.this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .share();
                break;

            case R.id.id_ll_qq_si:// 分享到QQ好友
                if (web == null) break;
                new ShareAction(PersonalShareIntroductionActivity.this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .share();
                break;

            case R.id.id_ll_weibo_si://分享到新浪微博
                // This case builds plain text plus an image from nickName, homepage and
                // portrait_oh, so it runs without the web card; homepage is the intent extra until
                // a response replaces it with share_url.
                String content = "#学两招#干货短视频，" + nickName + "，跟TA学两招，人在江湖飘，每天学两招 @学两招" + homepage;
                new ShareAction(PersonalShareIntroductionActivity.this)
                        .withText(content)
                        .withMedia(new UMImage(PersonalShareIntroductionActivity.this, portrait_oh))
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .share();
                break;
        }
    }

    private void setShareContent() {
        String shareTitle ;
        String shareContent ;
        // Chooses the branch from the activity collector: if a MechanismHomeActivity or
        // ShopHomeActivity is still registered, the title is the stored shop or mechanism name, a
        // separator and nickName, and the description is the stored introduction; otherwise both
        // are fixed promotional text around nickName.
        if (ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class) || ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)){
            shareTitle   = SharedPreferencesUtil.getShopMechanismsName(PersonalShareIntroductionActivity.this) + "：" + nickName;
            shareContent   = SharedPreferencesUtil.getMechanismsIntroduction(PersonalShareIntroductionActivity.this);

        }else{
            shareTitle   = "干货短视频: " + nickName + ", 跟TA学两招!";
            shareContent   ="人在江湖飘 每天学两招";

        }
        // Only called from onSuccess after homepage was set from share_url, so the card links to
        // the server's share URL and uses portrait_oh as its thumbnail.
        web= new UMWeb(homepage);
        web.setTitle(shareTitle);
        web.setThumb(new UMImage(PersonalShareIntroductionActivity.this, portrait_oh));
        web.setDescription(shareContent);
    }

    /**
     * Shared by all four share buttons; success and error are only logged, and cancel and start
     * are ignored.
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


    private void initData() {
        intent = getIntent();
         uid = intent.getStringExtra("uid");
         nickName = intent.getStringExtra("nickName");
         homepage= intent.getStringExtra("homepage");
         portrait_oh = intent.getStringExtra("portrait_oh");

        WebSettings webSettings = wb_banner_si.getSettings();

        // Pages loaded from the returned HTML may use scripts and DOM storage, so both are turned
        // on.
        webSettings.setJavaScriptEnabled(true);//表示支持js
        wb_banner_si.getSettings().setDomStorageEnabled(true);

        // 设置Webview的调试渲染进度条
        wb_banner_si.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {// 设置Webview的调试渲染进度条
                id_pb_webview_si.setProgress(newProgress);
                // Only a value of exactly 100 hides the bar; any lower value shows it again, so
                // each new navigation brings the bar back.
                if (newProgress == 100) {
                    id_pb_webview_si.setVisibility(View.GONE);
                } else {
                    id_pb_webview_si.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }


            // Replaces the page's alert with a native dialog that cannot be cancelled; returning
            // true marks the alert as handled, and the page's script resumes only when OK calls
            // result.confirm.
            @Override
            public boolean onJsAlert(WebView view, String url, final String message,
                                     final JsResult result) {
                new android.app.AlertDialog.Builder(PersonalShareIntroductionActivity.this)
                        .setTitle("提示!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new android.app.AlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();

                return true;
            }
        });
        // The request goes out before the WebViewClient is attached; this is harmless because the
        // WebView gets content only in onSuccess.
        initUsersLanmus(uid);
        wb_banner_si.setWebViewClient(new HelloWebViewClient());
    }



//WebViewClient就是帮助WebView处理各种通知、请求事件的
    private class HelloWebViewClient extends WebViewClient {
        /**
         * Loads every link in this same WebView and returns true so the system browser is not
         * opened.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //页面内容加载在WebView中
            view.loadUrl(url);
            return true; //如果不加return true,点击WebView中的跳转等一系列操作，跳转到手机浏览器加载页面
        }
    }

    /**
    * 我的栏目 个人主页
    */
    private void initUsersLanmus(String uid) {
        // The first sendGet flag follows whether a token is stored: false when it is empty, true
        // otherwise; both branches use the same URL built from uid.
        String token = SharedPreferencesUtil.getToken(PersonalShareIntroductionActivity.this, true);
        if(TextUtils.isEmpty(token)) {
            new ServiceRequest(PersonalShareIntroductionActivity.this, RequestPath.Action.GET_LANMUS,
                    "https://api.lessons.example/v1/lanmus/" + uid, PersonalShareIntroductionActivity.this).sendGet(false, false, null);
        }else{
            new ServiceRequest(PersonalShareIntroductionActivity.this, RequestPath.Action.GET_LANMUS,
                    "https://api.lessons.example/v1/lanmus/" + uid, PersonalShareIntroductionActivity.this).sendGet(true, false, null);
        }

    }

    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        switch (action) {
            case GET_LANMUS:
               LogUtils.e("LIJIE", "我的栏目-个人主页---" + json.toString());
                try {
                    JSONObject obj = new JSONObject(json);
                    // Any code other than "200" leaves the WebView empty and web null.
                    if(obj.getString("code").equals("200")) {
                        JSONObject data = obj.getJSONObject("data");
                        homepage = data.getString("share_url");
                        String info = data.getString("info");
                        // The info HTML is wrapped in a page whose CSS limits images to the view
                        // width and adds 10px side margins; with info "<p>x</p>" the body becomes
                        // exactly that paragraph. Empty info skips loading, but the share card is
                        // still built.
                        if (!TextUtils.isEmpty(info)) {
                            String  pageHtml = "<html><header><style type=\"text/css\"> img{max-width: 100% !important;}body {margin-right:10px;margin-left:10px;}</style></header>" + info + "</body></html>";
                            wb_banner_si.loadDataWithBaseURL(null, pageHtml, "text/html", "utf-8", null);
                        }
                        setShareContent();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Failures are ignored, leaving the page blank and web null.
     */
    @Override
    public void onError(RequestPath.Action action, String error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK and then destroys the WebView after removing its child views.
        UMShareAPI.get(this).release();
        ActivityCollectorUtils.removeActivity(this);
        LogUtils.e("LIJIE", "onDestroy----");
        if (wb_banner_si !=null){
            wb_banner_si.removeAllViews();
            wb_banner_si.destroy();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the external share apps so the share SDK can finish and call
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
