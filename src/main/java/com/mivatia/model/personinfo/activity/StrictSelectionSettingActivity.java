/*
 * Shows an editable profile screen for the current user: a nickname, rank and signature, plus a
 * round avatar image. On start it fetches the stored profile with Novate and fills the fields.
 * Submitting snapshots the fields into members, sends them as a PUT request, and on a "200" reply
 * saves them to preferences and navigates according to the "type" extra. An avatar change runs as
 * a chain: camera or album, crop, a server request for an upload token, then a put through the
 * Qiniu UploadManager. The cropped file path and the token and key are kept in fields between
 * these asynchronous steps, so each step depends on the previous one having stored its value.
 */
package com.mivatia.model.personinfo.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;
import com.mivatia.utils.StrictSelectionMasterEvent;
import com.mivatia.utils.XPermissionUtils;
import com.mivatia.utils.captureutils.CheckPermission;
import com.mivatia.utils.captureutils.CropImageUtils;
import com.mivatia.utils.xpermissionutils.DialogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 严选师设置页面
 */
public class StrictSelectionSettingActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back_sst;
    private FrameLayout id_fl_avatar_sss;//修改头像
    private RoundImageView id_riv_avatar_sss;//头像
    private EditText id_et_nickname_sss;//昵称
    private EditText id_et_rank_sss;//头衔
    private EditText id_et_sign_sss;//签名
    private Button id_btn_strict_selection_submit_sss;
    /**
     * The three text values are captured in onClick just before submitting, so onSuccess persists
     * exactly what was sent. mAvatar is set only by the upload completion handler.
     */
    private String mNickname, mRank, mSign, mAvatar;
    private Intent intent;
    /**
     * Read from the "type" extra. A non-empty value makes a successful save open
     * StrictSelectionMasterActivity; an empty or absent value posts a refresh event instead.
     */
    private String mType;
    /**
     * Stays null when no token is stored, and initRecommendersInfo then skips the profile fetch.
     */
    private Novate novate;
    /**
     * An empty map used both as the client's common parameters and as the query map of the profile
     * GET, so that request carries no extra parameters.
     */
    private Map<String, Object> parameters = new HashMap<String, Object>();//公共参数
    private Map<String, String> headers = new HashMap<>();//公共请求头
    /**
     * Built in initView: it takes a photo when permission succeeds and shows a toast when the user
     * declines.
     */
    private CheckPermission checkPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strict_selection_setting);
        // initView must run before initRecommendersInfo, because the response handler writes into
        // the views it looks up.
        initView();
        // Reads mType before any submit can happen, since onSuccess branches on it.
        initIntent();
        initRecommendersInfo();
    }

    private void initIntent() {
        intent = getIntent();
        mType = intent.getStringExtra("type");

    }

    /**
     * 初始化view
     */
    private void initView() {
        ib_back_sst = (ImageButton) findViewById(R.id.ib_back_sst);
        id_fl_avatar_sss = (FrameLayout) findViewById(R.id.id_fl_avatar_sss);
        id_riv_avatar_sss = (RoundImageView) findViewById(R.id.id_riv_avatar_sss);
        id_et_nickname_sss = (EditText) findViewById(R.id.id_et_nickname_sss);
        id_et_rank_sss = (EditText) findViewById(R.id.id_et_rank_sss);
        id_et_sign_sss = (EditText) findViewById(R.id.id_et_sign_sss);
        id_btn_strict_selection_submit_sss = (Button) findViewById(R.id.id_btn_strict_selection_submit_sss);

        ib_back_sst.setOnClickListener(this);
        id_fl_avatar_sss.setOnClickListener(this);
        id_btn_strict_selection_submit_sss.setOnClickListener(this);


        //et监听
        id_et_nickname_sss.addTextChangedListener(new TextWatcher() {
            private int lastCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                LogUtils.e("LIJIE", "onTextChanged" + start + "   " + before + "   " + count);
                lastCount = before + count;
                // Taking the length from the EditText means the check also runs for setText calls,
                // such as filling the field from the server response, and not only for typing.
                lastCount = id_et_nickname_sss.length();
                if (lastCount == 0) {
                    id_btn_strict_selection_submit_sss.setBackgroundResource(R.drawable.button_store_settings_shape_unchecked);
                } else {
                    id_btn_strict_selection_submit_sss.setBackgroundResource(R.drawable.headlines_unread_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                CropImageUtils.getInstance().takePhoto(StrictSelectionSettingActivity.this);
            }

            @Override
            public void negativeButton() {
                ShowUtil.showToast(StrictSelectionSettingActivity.this, "权限申请失败！");
            }
        };

    }

    private void initRecommendersInfo() {
        //头部
        headers.put("Authorization", SharedPreferencesUtil.getToken(StrictSelectionSettingActivity.this,true));
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(StrictSelectionSettingActivity.this,true))) {
            novate = new Novate.Builder(StrictSelectionSettingActivity.this)
                    .addParameters(parameters)
                    .baseUrl("http://api.app.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();

        }
        if (novate == null) {
            return;
        }
        // The user id is appended to the path, for example "/v1/recommenders/info/42" for id 42.
        novate.get("/v1/recommenders/info/" + SharedPreferencesUtil.getUserId(StrictSelectionSettingActivity.this), parameters, new BaseSubscriber<ResponseBody>(StrictSelectionSettingActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  严选师 个人信息---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The whole body is read into one string before parsing, and an IOException
                    // from reading it is only printed.
                    String result = new String(responseBody.bytes());
                    LogUtils.e("--  严选师 个人信息---onNext" + result);
                    JSONObject object = new JSONObject(result);
                    // The code is compared as the string "200". Any other value toasts the
                    // server's "message", or an empty string if the field is absent.
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        // getString throws when any of the four fields is missing. The
                        // JSONException is caught and the views keep their current contents.
                        JSONObject data = object.getJSONObject("data");
                        String nickname = data.getString("nickname");
                        String avatar = data.getString("avatar");
                        String sign = data.getString("sign");
                        String rank = data.getString("rank");
                        // Glide loads the avatar URL asynchronously into the round image view.
                        Glide.with(StrictSelectionSettingActivity.this).load(avatar).into(id_riv_avatar_sss);
                        id_et_nickname_sss.setText(nickname);
                        id_et_rank_sss.setText(rank);
                        id_et_sign_sss.setText(sign);
                    } else {
                        ToastUtil.showCustomToast(StrictSelectionSettingActivity.this, object.optString("message"),
                                getResources().getColor(R.color.toast_color_error));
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
            case R.id.ib_back_sst:
                onBackPressed();
                break;
            case R.id.id_fl_avatar_sss:
                headPortraitEdit();
                break;
            case R.id.id_btn_strict_selection_submit_sss:
                // All three fields are read here so that onSuccess persists the same values that
                // initModify sends.
                mNickname = id_et_nickname_sss.getText().toString();
                mRank = id_et_rank_sss.getText().toString();
                mSign = id_et_sign_sss.getText().toString();
                // An empty nickname ends the click silently. Rank and signature may be empty.
                if (TextUtils.isEmpty(mNickname)) {
                    return;
                }
                initModify();
                break;
        }
    }

    private void initModify() {
        LogUtils.e("LIJIE", "initModify--");
        //网络监测
        if (!NetStatusUtil.getStatus(StrictSelectionSettingActivity.this)) {
            ToastUtil.showCustomToast(StrictSelectionSettingActivity.this, R.string.net_focus_err, getResources()
                    .getColor(R.color.toast_color_error));
            return;
        }
        //修改个人资料
        Map<String, String> params = new HashMap<String, String>();
        params.put("nickname", mNickname);
        params.put("rank", mRank);
        params.put("sign", mSign);

        // The response comes back through this activity's onSuccess or onError under the
        // POST_USERS_UPDATE action. The request is sent with sendPut even though the action name
        // says POST.
        new ServiceRequest(this, RequestPath.Action.POST_USERS_UPDATE, "http://api.app.example/v1/ucentor/users/update", this)
                .sendPut(true, params);
    }

    @Override
    public void onError(RequestPath.Action action, String message) {
        // Only a failed token request is handled here, by closing the upload progress dialog with
        // an error. Other actions have no failure handling in this method.
        if (action == RequestPath.Action.POST_QI_NIU_TOKEN) {
            ProgressDialog.getInstance().dismissError("上传失败");
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case POST_USERS_UPDATE:
                try {
                    JSONObject objectJSJ = new JSONObject(result);
                    // getString throws if "message" is missing, even when the code is "200". The
                    // catch below then skips saving and navigation.
                    String code = objectJSJ.getString("code");
                    String message = objectJSJ.getString("message");
                    if (code.equals("200")) {
                        // Values go to preferences only after the server confirms, so a failed
                        // save leaves the stored profile unchanged.
                        SharedPreferencesUtil.setNickname(StrictSelectionSettingActivity.this, mNickname);
                        SharedPreferencesUtil.setRank(StrictSelectionSettingActivity.this, mRank);
                        SharedPreferencesUtil.setSign(StrictSelectionSettingActivity.this, mSign);
                        ToastUtil.showCustomToast(StrictSelectionSettingActivity.this, "修改成功",
                                getResources().getColor(R.color.toast_color_correct));
                        // Both branches close the introduce screen if its static instance is set
                        // and then leave this screen. Only the empty-type branch posts a refresh
                        // event; the other opens the master screen instead.
                        if (!TextUtils.isEmpty(mType)) {
                            if (StrictSelectionMasterIntroduceActivity.instance != null)
                                StrictSelectionMasterIntroduceActivity.instance.finish();
                            Intent intent = new Intent(StrictSelectionSettingActivity.this, StrictSelectionMasterActivity.class);
                            startActivity(intent);
                            onBackPressed();
                        } else {
                            if (StrictSelectionMasterIntroduceActivity.instance != null)
                                StrictSelectionMasterIntroduceActivity.instance.finish();
                            onBackPressed();
                            EventBus.getDefault().post(new StrictSelectionMasterEvent("严选师刷新"));//通知刷新
                        }

                    } else {
                        // The progress dialog is dismissed with an error message, and then a toast
                        // shows the server's message.
                        ProgressDialog.getInstance().dismissError("修改失败");
                        ToastUtil.showCustomToast(StrictSelectionSettingActivity.this, message,
                                getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_QI_NIU_TOKEN:
                try {
                    LogUtils.e("json -----" + result);
                    JSONObject object = new JSONObject(result);
                    JSONObject data = object.getJSONObject("data");
                    // The token and filename from this reply become the credentials and the object
                    // key for the file put.
                    token = data.getString("token");
                    key = data.getString("filename");
                    // pathStr was set in cropPictureFinish before the token was requested, so it
                    // names the cropped image.
                    File fileData = new File(pathStr);
                    LogUtils.e("LIJIEfileData------" + pathStr);
                    String idToken = SharedPreferencesUtil.getToken(getApplicationContext(), false);
                    Map<String, String> optionalParam = new HashMap<>();
                    // The token fetched with the false flag is sent as the custom "x:tid" upload
                    // parameter.
                    optionalParam.put("x:tid", idToken);
                    upload(fileData, key, token, optionalParam);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 修改头像：拍照或从相册中选择
     */
    public void headPortraitEdit() {
        // Opens a cancelable action sheet with a camera item and an album item. Either choice
        // later returns through onActivityResult.
        new ActionSheetDialog(StrictSelectionSettingActivity.this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Grey,
                        16, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                openCamera();
                            }
                        })
                .addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Grey, 16,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                CropImageUtils.getInstance()
                                        .openAlbum(StrictSelectionSettingActivity.this);
                            }
                        }).show();
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result lets the listener registered in openCamera receive the grant or
        // denial.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 打开相机
     */
    private void openCamera() {


        // Asks for the CAMERA permission with request code 2. The photo is taken only from the
        // granted callback.
        XPermissionUtils.requestPermissions(this, 2,
                new String[]{Manifest.permission.CAMERA}, new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        //给与权限去处理
                        LogUtils.e("LIJIE", "储存权限获取成功");
                        CropImageUtils.getInstance().takePhoto(StrictSelectionSettingActivity.this);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        LogUtils.e("LIJIE", "储存权限获取失败");
                        // A permanent denial opens a dialog that points to the permission manager.
                        // An ordinary denial only logs.
                        if (alwaysDenied) {
                            DialogUtil.showPermissionManagerDialog(StrictSelectionSettingActivity.this, "拍照");
                        }
                    }
                });
    }

    /**
     * 拍照、相册选择及裁剪回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("log", "resultCode = " + resultCode + "--requestCode  = " + requestCode);
        // CropImageUtils routes by request code. A taken photo and an album pick are both sent to
        // cropping, and only a finished crop starts an upload.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data,
                new CropImageUtils.OnResultListener() {
                    @Override
                    public void takePhotoFinish(String filePath) {
                        CropImageUtils.getInstance().cropPicture(StrictSelectionSettingActivity.this, filePath);
                    }

                    @Override
                    public void selectPictureFinish(String filePath) {
                        CropImageUtils.getInstance().cropPicture(StrictSelectionSettingActivity.this, filePath);
                    }

                    @Override
                    public void cropPictureFinish(String mCropPhotoUrl) {
                        // 显示进度条 上传
                        pathStr = mCropPhotoUrl;
                        ProgressDialog.getInstance().show(StrictSelectionSettingActivity.this, "上传中");
                        upload();
                    }
                });

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One manager per activity with the shared upload configuration, reused for every put.
     */
    private UploadManager uploadManager = new UploadManager(com.mivatia.xutils.HttpUtils.uploadConfiguration());
    private String token;
    private String pathStr;
    private String key;


    /**
     * This overload only requests an upload token. The file itself is sent later from onSuccess,
     * once the token arrives.
     */
    public void upload() {
        //网络监测
        if (!NetStatusUtil.getStatus(StrictSelectionSettingActivity.this)) {
            ToastUtil.showCustomToast(StrictSelectionSettingActivity.this, R.string.net_focus_err, getResources()
                    .getColor(R.color.toast_color_error));
            // Closes the progress dialog opened in cropPictureFinish, so it does not stay open
            // when there is no network.
            ProgressDialog.getInstance().dismissError("上传失败");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The single parameter identifies the device type to the token endpoint.
        params.put("device", "android");
        new ServiceRequest(this, RequestPath.Action.POST_QI_NIU_TOKEN,
                "http://api.app.example/v2/ucentor/uploads/token/1", getApplicationContext()).sendPost(true, params);
    }

    /**
     * Performs the actual put of the cropped file under the server-given key and token.
     * UploadOptions carries the custom parameters and the progress handler, with no mime type, CRC
     * checking off and no cancellation signal.
     */
    public void upload(final File data, String key, String token, final Map<String, String> optionalParam) {
        LogUtils.e("log", "图片上传");

        // 重用uploadManager。
        // 一般地，只需要创建一个UploadManager对象
        uploadManager.put(data,
                key,
                token,
                upCompletionHandler,
                new UploadOptions(optionalParam, null, false, upProgressHandlernew, null));

    }

    /**
     * Called by the upload manager when the put ends. A null or failed ResponseInfo closes the
     * dialog with an error and skips the avatar update.
     */
    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            LogUtils.e("UpCompletionHandler   qiniu", key + ",\r\n " + info + ",\r\n " + response);
            try {
                if (info == null || !info.isOK()) {
                    ProgressDialog.getInstance().dismissError("上传失败");
                    return;
                }
                String fileName;
                if (response != null) {
                    fileName = response.getString("avatar");
                    mAvatar = fileName;
                    LogUtils.e("mAvatar ==" + mAvatar);
                    ProgressDialog.getInstance().initDismissSuccess("上传成功");
                    // Both branches store the avatar in preferences and show it at once. The
                    // server-side profile is not updated by this handler.
                    SharedPreferencesUtil.setAvatar(StrictSelectionSettingActivity.this, mAvatar);
                    Glide.with(StrictSelectionSettingActivity.this).load(mAvatar).into(id_riv_avatar_sss);
                } else {
                    LogUtils.e("key ==" + key);
                    fileName = key;
                    mAvatar = "https://image.app.example/" + fileName;
                    ProgressDialog.getInstance().initDismissSuccess("上传成功");
                    SharedPreferencesUtil.setAvatar(StrictSelectionSettingActivity.this, mAvatar);
                    Glide.with(StrictSelectionSettingActivity.this).load(mAvatar).into(id_riv_avatar_sss);
                }
                // Reached only after a successful upload. It notifies subscribers that the profile
                // changed.
                EventBus.getDefault().post(new StrictSelectionMasterEvent("严选师刷新"));//通知刷新
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only logs each progress report with its key. It has no effect on the dialog or the upload.
     */
    private UpProgressHandler upProgressHandlernew = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            LogUtils.e("qiniu" + "    upProgressHandlernew", key + ": " + percent);
        }
    };
}
