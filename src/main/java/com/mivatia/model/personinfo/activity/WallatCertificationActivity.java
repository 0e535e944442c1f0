/*
 * Runs the wallet real-name verification screen: the user picks photos of two ID card sides, types
 * a name, ID number and a captcha code shown in a WebView, ticks the agreement, and submits. Each
 * picked photo goes through uploadIdCardImage on a worker thread, which first asks the backend for
 * an upload token, then sends the file to Qiniu storage and stores the resulting public URL in
 * back_image or front_image. initSubmit only calls initCertification once all five values are
 * non-empty and is_agreement is 1. A successful response closes the screen, may open the add-bank
 * screen, and posts a CertificationEvent.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.CertificationEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MyBaseSubscriber;
import com.mivatia.utils.SharedPreferencesUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are injected by ButterKnife.bind in onCreate, so none of these views may be used before
 * setContentView and bind have run.
 */
public class WallatCertificationActivity extends BaseActivity {
    @BindView(R.id.id_iv_card_zheng_wc)
    ImageView id_iv_card_zheng_wc;
    @BindView(R.id.id_iv_card_zheng_hint_wc)
    TextView id_iv_card_zheng_hint_wc;
    @BindView(R.id.id_iv_card_zheng_del_wc)
    ImageView id_iv_card_zheng_del_wc;
    @BindView(R.id.id_iv_card_bei_wc)
    ImageView id_iv_card_bei_wc;
    @BindView(R.id.id_iv_card_bei_hint_wc)
    TextView id_iv_card_bei_hint_wc;
    @BindView(R.id.id_iv_card_bei_del_wc)
    ImageView id_iv_card_bei_del_wc;
    @BindView(R.id.id_et_name_wc)
    EditText id_et_name_wc;
    @BindView(R.id.id_et_id_card_num_wc)
    EditText id_et_id_card_num_wc;
    @BindView(R.id.id_et_code_wc)
    EditText id_et_code_wc;
    @BindView(R.id.id_wv_image_code_wc)
    WebView id_wv_image_code_wc;
    @BindView(R.id.id_iv_is_agreement_wc)
    ImageView id_iv_is_agreement_wc;
    @BindView(R.id.id_tv_agreement_hint)
    TextView id_tv_agreement_hint;
    @BindView(R.id.id_tv_submit_certification_wc)
    TextView id_tv_submit_certification_wc;

    /**
     * Toggled between 0 and 1 by initAgree and read only by initSubmit, which refuses to submit
     * while it is 0.
     */
    private int is_agreement = 0;//是否同意协议 0 不同意 1 同意
    /**
     * Set only by a successful upload with urlType 1, the image picked through
     * id_iv_card_zheng_hint_wc, and cleared to "" by initCardDel1; it is sent as back_image_url.
     */
    private String  back_image;//身份证正面url
    /**
     * Set only by a successful upload with urlType 2, the image picked through
     * id_iv_card_bei_hint_wc, and cleared to "" by initCardDel2; it is sent as front_image_url.
     */
    private String  front_image;  //身份证反面url

    /**
     * Object name for the most recent upload, rewritten on the worker thread each time; the
     * completion callback builds the URL from its own key parameter, not from this field.
     */
    private String key;
    /**
     * Volatile because onDestroy writes it on the main thread while the upload's cancellation
     * signal reads it on another thread.
     */
    private volatile boolean isCancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_certification);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Underlines the agreement link and sets the WebView to fit the captcha page to its width at
     * half text size, then loads the captcha.
     */
    public void initView() {
        id_tv_agreement_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        id_wv_image_code_wc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        id_wv_image_code_wc.getSettings().setLoadWithOverviewMode(true);
        id_wv_image_code_wc.getSettings().setTextZoom(50);
        id_wv_image_code_wc.getSettings().setUseWideViewPort(true);
        initCaptcha();
    }


    @OnClick(R.id.id_iv_back_wc)
    public void initBack() {
        onBackPressed();
    }


    /**
     * Opens a single-choice picker that also allows the camera; with singleChoice the result list
     * holds the one chosen file, whose path is uploaded as type 1. Cancelling does nothing, so
     * earlier values stay.
     */
    @OnClick(R.id.id_iv_card_zheng_hint_wc)
    public void initIdCard1() {
        Album.image(this) // 选择图片。
                .singleChoice()
                .camera(true)
                .widget(
                        Widget.newDarkBuilder(this)
                                .title("图片选择")
                                .statusBarColor(getResources().getColor(R.color.blue8EA6E7))
                                .toolBarColor(getResources().getColor(R.color.blue8EA6E7))
                                .build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> albumFiles) {
                        LogUtils.e("LIJIE", "---" + albumFiles.get(0).getPath());
                        uploadIdCardImage(albumFiles.get(0).getPath(), 1);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {

                    }
                })
                .start();

    }

    /**
     * Same picker as initIdCard1, but the chosen file is uploaded as type 2 and fills the other
     * card preview.
     */
    @OnClick(R.id.id_iv_card_bei_hint_wc)
    public void initIdCard2() {
        Album.image(this) // 选择图片。
                .singleChoice()
                .camera(true)
                .widget(
                        Widget.newDarkBuilder(this)
                                .title("图片选择")
                                .statusBarColor(getResources().getColor(R.color.blue8EA6E7))
                                .toolBarColor(getResources().getColor(R.color.blue8EA6E7))
                                .build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> albumFiles) {
                        LogUtils.e("LIJIE", "---" + albumFiles.get(0).getPath());
                        uploadIdCardImage(albumFiles.get(0).getPath(), 2);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {

                    }
                })
                .start();

    }

    /**
     * Checks completeness first and agreement second, so a user with empty fields sees only the
     * completeness toast even if the box is unticked.
     */
    @OnClick(R.id.id_tv_submit_certification_wc)
    public void initSubmit() {
        String user_name = id_et_name_wc.getText().toString();
        String id_card_num = id_et_id_card_num_wc.getText().toString();
        String user_code = id_et_code_wc.getText().toString();
        // TextUtils.isEmpty treats null and "" alike, so an image never uploaded (null) and one
        // removed with a delete button ("") both block submission here.
        if (TextUtils.isEmpty(user_name) ||
                TextUtils.isEmpty(id_card_num) ||
                TextUtils.isEmpty(user_code) ||
                TextUtils.isEmpty(back_image) ||
                TextUtils.isEmpty(front_image)) {
            ToastUtil.showCustomToast(WallatCertificationActivity.this, " 请将信息填写完整",
                    getResources().getColor(R.color.toast_color_error));
        } else {
            if (is_agreement == 0) {
                ToastUtil.showCustomToast(WallatCertificationActivity.this, "请同意合作服务协议",
                        getResources().getColor(R.color.toast_color_error));

            } else {
                initCertification(user_name, id_card_num, user_code);

            }
        }
    }

    /**
     * Opens the agreement page in BannerDetailsActvity, with the group id read from
     * SharedPreferencesUtil appended to the query string.
     */
    @OnClick(R.id.id_tv_agreement_hint)
    public void initAgreement() {
        Intent banner_intent = new Intent(this, BannerDetailsActvity.class);
        banner_intent.putExtra("bannerUrl", "http://m.service.example/center/mine/cooperative?group_id=" + SharedPreferencesUtil.getMechanismId(WallatCertificationActivity.this));
        banner_intent.putExtra("type_title", "服务协议");
        startActivity(banner_intent);
    }

    /**
     * Puts back the placeholder, shows the pick hint again and hides this delete button; clearing
     * back_image makes initSubmit refuse until a new upload finishes. Nothing is removed from
     * storage.
     */
    @OnClick(R.id.id_iv_card_zheng_del_wc)
    public void initCardDel1() {
        id_iv_card_zheng_wc.setImageResource(R.drawable.id_card_zheng_bg);
        id_iv_card_zheng_hint_wc.setVisibility(View.VISIBLE);
        id_iv_card_zheng_del_wc.setVisibility(View.GONE);
        back_image = "";
    }

    /**
     * Mirror of initCardDel1 for the second card side; it clears front_image.
     */
    @OnClick(R.id.id_iv_card_bei_del_wc)
    public void initCardDel2() {

        id_iv_card_bei_wc.setImageResource(R.drawable.id_card_bei_bg);
        id_iv_card_bei_hint_wc.setVisibility(View.VISIBLE);
        id_iv_card_bei_del_wc.setVisibility(View.GONE);
        front_image = "";
    }

    /**
     * Swaps the checkbox icon and flips is_agreement, so each tap reverses the previous state.
     */
    @OnClick(R.id.id_iv_is_agreement_wc)
    public void initAgree() {
        if (is_agreement == 0) {
            id_iv_is_agreement_wc.setImageResource(R.drawable.agreement_wc_selected_icon);
            is_agreement = 1;
        } else {
            id_iv_is_agreement_wc.setImageResource(R.drawable.agreement_wc_unchecked_icon);
            is_agreement = 0;
        }
    }


    /**
     * Reloading the WebView asks the captcha endpoint again, giving a fresh image for the code
     * typed into id_et_code_wc.
     */
    @OnClick(R.id.id_view_image_code_wc)
    public void initGetCode() {
        id_wv_image_code_wc.reload();
    }

    /**
     * The client is set before loadUrl so that redirects from the captcha URL stay inside this
     * WebView; the URL ends with the stored user id.
     */
    private void initCaptcha() {
        id_wv_image_code_wc.setWebViewClient(new HelloWebViewClient());
        id_wv_image_code_wc.loadUrl("https://api.service.example/v1/sms/captcha/" + SharedPreferencesUtil.getUserId(WallatCertificationActivity.this));
    }

    /**
     * Posts the form to the real-name endpoint with Novate, sending the token as the Authorization
     * header and a fixed mechanism_id of "0"; the map is given both to addParameters and to post.
     */
    private void initCertification(String user_name, String id_card_num, String user_code) {
        LogUtils.e("--  name---" + user_name);
        LogUtils.e("--  id_card_num---" + id_card_num);
        LogUtils.e("--  code---" + user_code);
        LogUtils.e("--  back_image---" + back_image);
        LogUtils.e("--  front_image---" + front_image);
        Map<String, Object> mMap = new HashMap<>();
        Map<String, String> headMap = new HashMap<>();
        mMap.put("name", user_name);
        mMap.put("id_card_num", id_card_num);
        mMap.put("code", user_code);
        mMap.put("back_image_url", back_image);
        mMap.put("front_image_url", front_image);
        mMap.put("mechanism_id", "0");
        headMap.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // Without a stored token the request is skipped entirely and the user gets no message.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            Novate novate = new Novate.Builder(this)
                    .addParameters(mMap)
                    .baseUrl("https://api.service.example")
                    .addCache(false)
                    .addLog(false)
                    .addHeader(headMap)
                    .build();
            novate.post("/v1/ucentor/banks/real-name", mMap, new MyBaseSubscriber<ResponseBody>(WallatCertificationActivity.this) {

                // Errors are only logged; the screen stays open with no toast.
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  实名认证---" + "onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String s = new String(responseBody.bytes());
                        LogUtils.e("--  实名认证---" + "onNext" + s);
                        JSONObject jsonObject = new JSONObject(s);
                        int resCode = jsonObject.getInt("code");
                        String resMessage = jsonObject.getString("message");
                        // On code 200 the data object must contain is_have_bank; if it is missing,
                        // getString throws and the catch below leaves the screen open.
                        if (resCode == 200) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String is_have_bank = data.getString("is_have_bank");
                            // When is_have_bank is "0" the add-bank screen opens first; in every
                            // 200 case this activity is then closed and a CertificationEvent(1,
                            // "") is posted so listeners can react to the finished verification.
                            if (is_have_bank.equals("0")) {
                                String url = "http://m.service.example/center/mine/addbank?group_id=" + SharedPreferencesUtil.getMechanismId(WallatCertificationActivity.this);
                                Intent mi = new Intent(WallatCertificationActivity.this, WeAddBankActvity.class);
                                mi.putExtra("url", url);
                                mi.putExtra("title", "添加银行卡");
                                mi.putExtra("type", 2);
                                startActivity(mi);

                            }
                            WallatCertificationActivity.this.onBackPressed();
                            EventBus.getDefault().post(new CertificationEvent(1, ""));
                        } else {
                            ToastUtil.showCustomToast(WallatCertificationActivity.this, resMessage,
                                    getResources().getColor(R.color.toast_color_error));

                        }


                    } catch (IOException | JSONException e) {
                        // A read or parse failure is only printed, so the user sees neither
                        // success nor an error toast.
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Two-stage upload: a synchronous backend call returns an upload token, then Qiniu's
     * UploadManager sends the local file; urlType 1 or 2 chooses which field and preview receive
     * the final URL. The progress dialog opens here and is closed on success or on either failure.
     */
    private void uploadIdCardImage(String imgUrl, int urlType) {
        //将图片上传到七牛云，获取图片地址
        ProgressDialog.getInstance().show(WallatCertificationActivity.this, "上传中 ");
        // The request is built on the main thread but executed on the worker thread below, because
        // execute() blocks until the response arrives.
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("device", "android")
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .addHeader("Authorization", SharedPreferencesUtil.getToken(this, true))
                .url(com.mivatia.xutils.HttpUtils.backendUrl("https://api.service.example/v1/ucentor/uploads/upload-type/5"))
                .build();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    Response response = client.newCall(request).execute();
                    String resStr = response.body().string();
                    JSONObject jsonObject = new JSONObject(resStr);
                    JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                    String qiniu_token = dataJSONObject.getString("token");

                    // Name is a fixed prefix plus a 14-digit local-time stamp at one-second
                    // precision, such as prefix + yyyyMMddHHmmss.
                    key = "id_card_android_certification_" +
                            new SimpleDateFormat("yyyyMMddHHmmss")
                                    .format(new Date());
                    // No custom params or MIME type and no CRC check; the progress handler is
                    // empty, and the cancellation signal reads isCancelled so onDestroy aborts an
                    // upload that is still running.
                    UploadOptions uploadOptions = new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                    //上传进度
                                }
                            }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return isCancelled;
                        }
                    });
                    UploadManager uploadManager = new UploadManager(com.mivatia.xutils.HttpUtils.uploadConfiguration());
                    // imgUrl is the local file path from the picker, not a web URL.
                    uploadManager.put(imgUrl, key, qiniu_token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        String url = "http://image.service.example/" + key;
                                        LogUtils.e("LIJIE", "url: " + url);
                                        // The dialog is dismissed only if it is still showing, so
                                        // nothing is dismissed twice.
                                        if (ProgressDialog.getInstance().isDialogShowing()) {
                                            ProgressDialog.getInstance().initDismissSuccess1();

                                        }
                                        // Type 1 fills back_image and the first card preview;
                                        // Glide skips disk caching and resizes to 380 by 200.
                                        if (urlType == 1) {
                                            back_image = url;
                                            id_iv_card_zheng_hint_wc.setVisibility(View.GONE);
                                            id_iv_card_zheng_del_wc.setVisibility(View.VISIBLE);
                                            Glide.with(WallatCertificationActivity.this)
                                                    .load(url)
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .override(380, 200)
                                                    .into(id_iv_card_zheng_wc);
                                        }
                                        if (urlType == 2) {
                                            front_image = url;
                                            id_iv_card_bei_hint_wc.setVisibility(View.GONE);
                                            id_iv_card_bei_del_wc.setVisibility(View.VISIBLE);
                                            Glide.with(WallatCertificationActivity.this)
                                                    .load(url)
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .override(380, 200)
                                                    .into(id_iv_card_bei_wc);
                                        }

                                    } else {
                                        // Failed storage upload: the dialog closes with an error
                                        // and the stored URL keeps its earlier value.
                                        ProgressDialog.getInstance().dismissError("上传失败");
                                    }
                                }
                            }

                            , uploadOptions);


                } catch (IOException | JSONException e) {
                    // Covers failures of the token request and of its JSON; the dialog is closed
                    // through runOnUiThread because this catch runs on the worker thread.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialog.getInstance().dismissError("上传失败");
                        }
                    });
                }

            }
        }.start();

    }

    /**
     * Raising the flag makes any running upload see isCancelled as true and stop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCancelled = true;
    }

    /**
     * Keeps every navigation inside the captcha WebView: shouldOverrideUrlLoading loads the URL in
     * the same view and returns true, so no external browser is asked.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }
}
