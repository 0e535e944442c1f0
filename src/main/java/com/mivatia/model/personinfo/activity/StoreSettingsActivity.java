/*
 * Lets the user create a shop or edit an existing one (name, introduction and a logo image) and
 * sends the result to the server. `initData` reads the "type" extra to choose create or edit mode
 * and to prefill the form. Tapping the avatar picks a photo from the camera or the album, crops it
 * and sets off a two-step upload: a token request, then a Qiniu `UploadManager` put whose
 * completion handler stores the returned image URL in `logoImage`. Either submit button checks the
 * form, shows the progress dialog and sends a POST or a PUT depending on the stored shop id.
 * `onSuccess` and `onError` close the dialog and attach the submit listeners again.
 */
package com.mivatia.model.personinfo.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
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
import com.mivatia.utils.MessageEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;
import com.mivatia.utils.XPermissionUtils;
import com.mivatia.utils.captureutils.CheckPermission;
import com.mivatia.utils.captureutils.CropImageUtils;
import com.mivatia.utils.xpermissionutils.DialogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreSettingsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private CheckPermission checkPermission;
    /**
     * Value of the "type" extra; "NoShop" and "Shop" are the handled values. `onSuccess` reads it
     * again to decide what follows a successful create.
     */
    private String mType;

    private ImageButton id_tv_back_store_settings;
    private Intent intent;
    /**
     * Shows the current logo and opens the photo action sheet when tapped. It is public, yet
     * `cropPictureFinish` looks it up again by id for its preview.
     */
    public RoundImageView id_riv_avatar;
    /**
     * Both buttons run the same submit flow. The `TextWatcher` in `initView` keeps exactly one of
     * them visible, depending on whether the shop name field is empty.
     */
    private Button id_btn_shops_submit, id_btn_shops_submit_ok;
    private EditText id_et_shop_name, id_et_introduction;
    /**
     * Logo URL sent as the "logo" parameter. It starts as "" in create mode or as the
     * "portrait_oh" extra in edit mode, and is replaced by the "avatar" field of a finished
     * upload. Submitting is refused while it is empty.
     */
    public String logoImage;
    /**
     * Prefill values from the "nickName" and "rank" extras; used only in edit mode.
     */
    private String shopName, introduction;
    private TextView id_tv_store_hint, id_tv_title_ss;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_settings);
        initView();
        initData();

    }


    private void initView() {
        id_tv_back_store_settings = (ImageButton) findViewById(R.id.id_tv_back_store_settings);
        id_riv_avatar = (RoundImageView) findViewById(R.id.id_riv_avatar);
        id_et_introduction = (EditText) findViewById(R.id.id_et_introduction);
        id_et_shop_name = (EditText) findViewById(R.id.id_et_shop_name);
        id_btn_shops_submit = (Button) findViewById(R.id.id_btn_shops_submit);
        id_btn_shops_submit_ok = (Button) findViewById(R.id.id_btn_shops_submit_ok);
        id_tv_title_ss = (TextView) findViewById(R.id.id_tv_title_ss);

        id_tv_store_hint = (TextView) findViewById(R.id.id_tv_store_hint);
        // `Html.fromHtml` renders the font tag, so the service account name appears bold and blue
        // inside the hint.
        id_tv_store_hint.setText(Html.fromHtml("添加客服微信：" + "<font color=\"#2A90D7\"><b>example_service</b></font>" + " 一对一指导如何经营管理店铺"));
        id_btn_shops_submit_ok.setOnClickListener(this);
        id_btn_shops_submit.setOnClickListener(this);
        id_riv_avatar.setOnClickListener(this);
        id_tv_back_store_settings.setOnClickListener(this);
        // `EditText.setText` also fires this watcher, so prefilling a non-empty name in edit mode
        // switches to the "ok" button at once.
        id_et_shop_name.addTextChangedListener(new TextWatcher() {
            private int cou = 0;

            @Override
            public void onTextChanged(CharSequence arg0, int start, int before, int count) {
                LogUtils.e("LIJIE", "onTextChanged" + start + "   " + before + "   " + count);
                // The sum is overwritten on the next line, so only the field's full length decides
                // the state. Typing "a" into an empty field gives length 1, which shows the ok
                // button; deleting it gives 0, which brings back the plain button.
                cou = before + count;
                cou = id_et_shop_name.length();
                if (cou == 0) {
                    id_btn_shops_submit_ok.setVisibility(View.GONE);
                    id_btn_shops_submit.setVisibility(View.VISIBLE);
                } else {
                    id_btn_shops_submit_ok.setVisibility(View.VISIBLE);
                    id_btn_shops_submit.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Its success callback opens the camera through `CropImageUtils`, and a refusal only shows
        // a toast. The avatar flow in this class goes through `XPermissionUtils` instead.
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                CropImageUtils.getInstance().takePhoto(StoreSettingsActivity.this);
            }

            @Override
            public void negativeButton() {
                ShowUtil.showToast(StoreSettingsActivity.this, "权限申请失败！");
            }
        };
    }

    private void initData() {

        intent = getIntent();
        // Precondition: the caller must pass a "type" extra. If it is missing, `mType` is null and
        // the `equals` calls below throw.
        mType = intent.getStringExtra("type");
        if (mType.equals("NoShop")) {
            id_tv_title_ss.setText("创建小店");
            id_btn_shops_submit.setText("开店");
            id_btn_shops_submit_ok.setText("开店");
            // An empty logo blocks submission until a cropped image has been uploaded.
            logoImage = "";
        }
        if (mType.equals("Shop")) {
            id_tv_title_ss.setText("修改小店");
            logoImage = intent.getStringExtra("portrait_oh");
            shopName = intent.getStringExtra("nickName");
            introduction = intent.getStringExtra("rank");
            // Glide runs only when an URL was passed, so an empty extra leaves the layout's
            // default image in place.
            if (!TextUtils.isEmpty(logoImage)) {
                Glide.with(this).load(logoImage).into(id_riv_avatar);
            }
            id_et_shop_name.setText(shopName);
            id_et_introduction.setText(introduction);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_back_store_settings:
                super.onBackPressed();
                break;
            case R.id.id_riv_avatar:       //修改头像
                headPortraitEdit();
                break;

            // The checks run in order: an empty name returns silently, a missing logo shows a
            // toast, and an empty introduction returns silently. The dialog appears only once all
            // three pass.
            case R.id.id_btn_shops_submit:
                String shop_name = id_et_shop_name.getText().toString();
                String introduction = id_et_introduction.getText().toString();
                if (TextUtils.isEmpty(shop_name)) {
                    return;
                }
                if (TextUtils.isEmpty(logoImage)) {
                    ToastUtil.showCustomToast(this, "请上传小店头像", getResources().getColor(R.color.toast_color_correct));
                    return;
                }

                if (TextUtils.isEmpty(introduction)) {
                    return;
                }
                // The dialog is dismissed from the POST_UCENTOR_SHOPS and PUT_UCENTOR_SHOPS
                // branches of onSuccess and onError.
                ProgressDialog.getInstance().show(this, "正在加载");

                // No stored shop id means the shop has not been created yet, so it is a create
                // (POST); otherwise the existing shop is edited (PUT).
                if (TextUtils.isEmpty(SharedPreferencesUtil.getShopId(this))) {
                    settingsUcentorShops(shop_name, logoImage, introduction);
                } else {
                    modifyUcentorShops(shop_name, logoImage, introduction);
                }

                break;
            // Same flow as the other submit button; only the visible button differs.
            case R.id.id_btn_shops_submit_ok:
                String shop_name_ok = id_et_shop_name.getText().toString();
                String introduction_ok = id_et_introduction.getText().toString();
                if (TextUtils.isEmpty(shop_name_ok)) {
                    return;
                }
                if (TextUtils.isEmpty(logoImage)) {
                    ToastUtil.showCustomToast(this, "请上传小店头像", getResources().getColor(R.color.toast_color_correct));
                    return;
                }

                if (TextUtils.isEmpty(introduction_ok)) {
                    return;
                }
                ProgressDialog.getInstance().show(this, "正在加载");
                if (TextUtils.isEmpty(SharedPreferencesUtil.getShopId(this))) {
                    settingsUcentorShops(shop_name_ok, logoImage, introduction_ok);
                } else {
                    modifyUcentorShops(shop_name_ok, logoImage, introduction_ok);
                }

                break;
        }
    }

    //开店
    private void settingsUcentorShops(String shop_name, String logoImage, String introduction) {
        // Detaches both submit buttons' listeners while the request is in flight. onSuccess,
        // and onError, attach them again.
        id_btn_shops_submit.setOnClickListener(null);
        id_btn_shops_submit_ok.setOnClickListener(null);
        // The form fields travel as three string parameters; the edit request uses the same keys.
        Map<String, String> params = new HashMap<>();
        params.put("shop_name", shop_name);
        params.put("logo", logoImage);
        params.put("introduction", introduction);
        LogUtils.e("LIJIE", "shop_name---" + shop_name);
        LogUtils.e("LIJIE", "logoImage----" + logoImage);
        LogUtils.e("LIJIE", "introduction---" + introduction);
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_SHOPS,
                "https://api.store.example/v1/ucentor/shops", this);
        request.sendPost(true, params);
    }

    //修改小店
    private void modifyUcentorShops(String shop_name, String logoImage, String introduction) {
        // Detached for the same reason as in `settingsUcentorShops`; both PUT branches of the
        // callbacks attach them again.
        id_btn_shops_submit.setOnClickListener(null);
        id_btn_shops_submit_ok.setOnClickListener(null);
        Map<String, String> params = new HashMap<>();
        params.put("shop_name", shop_name);
        params.put("logo", logoImage);
        params.put("introduction", introduction);
        LogUtils.e("LIJIE", "shop_name---" + shop_name);
        LogUtils.e("LIJIE", "introduction---" + introduction);
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.PUT_UCENTOR_SHOPS,
                "https://api.store.example/v1/ucentor/shops/edit", this);
        request.sendPut(true, params);
    }


    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        JSONObject jsonobject;
        String message = "";
        String code = "";
        switch (action) {
            case PUT_UCENTOR_SHOPS:
                try {
                    LogUtils.e("LIJIE", "修改 知识小店-----" + json);
                    jsonobject = new JSONObject(json);
                    code = jsonobject.getString("code");
                    message = jsonobject.getString("message");
                    // Listeners are attached again before the code is checked. If `getString`
                    // throws earlier, the catch only prints the trace, so the buttons stay
                    // detached and the dialog stays open.
                    id_btn_shops_submit.setOnClickListener(this);
                    id_btn_shops_submit_ok.setOnClickListener(this);
                    if (code.equals("200")) {
                        ToastUtil.showCustomToast(this, "修改成功", getResources().getColor(R.color.toast_color_correct));
                        // Posts an event on the default EventBus so that subscribers outside this
                        // screen can react to the change.
                        EventBus.getDefault().post(new MessageEvent("刷新小店"));
                        ProgressDialog.getInstance().dismissSuccess(this, "修改成功", 1);

                    } else if (code.equals("404")) {
                        ProgressDialog.getInstance().dismissError("修改失败");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    } else {
                        ProgressDialog.getInstance().dismissError("修改失败");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_SHOPS:
                try {
                    LogUtils.e("LIJIE", "设置 知识小店-----" + json);
                    jsonobject = new JSONObject(json);
                    code = jsonobject.getString("code");
                    message = jsonobject.getString("message");
                    if (code.equals("200")) {
                        // A successful create stores shop id "1", so later submits from this
                        // screen take the PUT path. It then opens the commodity screen with the
                        // same "NoShop" type.
                        if (mType.equals("NoShop")) {
                            ToastUtil.showCustomToast(this, "创建成功", getResources().getColor(R.color.toast_color_correct));
                            SharedPreferencesUtil.setShopId(this, "1");
                            intent = new Intent(this, CommodityManagmentsUnderTheShelfActvity.class);
                            intent.putExtra("type", "NoShop");
                            startActivity(intent);
                        }
                        // This block uses the same `mType` test as the one above, so in create
                        // mode both toasts show and `RESULT_OK` goes back to the caller. In edit
                        // mode neither block runs.
                        if (mType.equals("NoShop")) {
                            ToastUtil.showCustomToast(this, "设置成功", getResources().getColor(R.color.toast_color_correct));
                            setResult(RESULT_OK, new Intent());
                        }
                        ProgressDialog.getInstance().dismissSuccess(this, "创建成功", 1);

                    } else if (code.equals("404")) {
                        ProgressDialog.getInstance().dismissError("创建失败");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    } else {
                        ProgressDialog.getInstance().dismissError("创建失败");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                    // Here, unlike the PUT branch, listeners come back only after the code
                    // branches, and the same early-parse-failure case leaves them detached.
                    id_btn_shops_submit.setOnClickListener(this);
                    id_btn_shops_submit_ok.setOnClickListener(this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The token response must carry `data.token` and `data.filename`. The filename becomes
            // the storage key, and the file is the cropped image at `pathStr`.
            case POST_QI_NIU_TOKEN:
                try {
                    // the response carries the upload token, so it is not logged
                    LogUtils.e("json-----received");
                    JSONObject jo = new JSONObject(json);
                    JSONObject job = jo.getJSONObject("data");
                    token = job.getString("token");
                    key = job.getString("filename");
                    File fileData = new File(pathStr);
                    LogUtils.e("LIJIEfileData------" + pathStr);
                    String xTid = SharedPreferencesUtil.getToken(getApplicationContext(), false);
                    Map<String, String> params = new HashMap<String, String>();
                    // The user's stored token goes along as the custom "x:tid" upload variable.
                    params.put("x:tid", xTid);
                    upload(fileData, key, token, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String json) {
        switch (action) {
            case POST_UCENTOR_SHOPS:
                ProgressDialog.getInstance().dismissError("创建失败");
                id_btn_shops_submit.setOnClickListener(this);
                id_btn_shops_submit_ok.setOnClickListener(this);
                break;
            case PUT_UCENTOR_SHOPS:
                ProgressDialog.getInstance().dismissError("修改失败");
                id_btn_shops_submit.setOnClickListener(this);
                id_btn_shops_submit_ok.setOnClickListener(this);
                break;
            case POST_QI_NIU_TOKEN:
                // A failed token request only closes the "上传中" dialog; `logoImage` keeps its
                // previous value.
                ProgressDialog.getInstance().dismissError("上传失败");
                break;

        }
    }

    public void headPortraitEdit() {
        // The sheet offers camera or album; either choice leads to `onActivityResult` and the crop
        // step.
        new ActionSheetDialog(this).builder().
                setCancelable(true).
                setCanceledOnTouchOutside(true).
                addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Grey,
                        16, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openCamera();
                    }
                }).
                addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Grey,
                        16, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        // Request code 8 asks for both storage permissions. Only a permanent
                        // denial shows the dialog that leads to the system permission settings.
                        XPermissionUtils.requestPermissions(StoreSettingsActivity.this, 8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                new XPermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        LogUtils.e("LIJIE", "储存权限获取成功");
                                        CropImageUtils.getInstance().openAlbum(StoreSettingsActivity.this);

                                    }

                                    @Override
                                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                        LogUtils.e("LIJIE", "储存权限获取失败");
                                        if (alwaysDenied) {
                                            DialogUtil.showPermissionManagerDialog(StoreSettingsActivity.this, "相册");
                                        }
                                    }
                                });

                    }
                }).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so that `XPermissionUtils` can call the listener registered with the
        // matching request code (2 for the camera, 8 for the album).
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    private void openCamera() {
        // Request code 2 asks for camera and storage read together. A permanent denial shows the
        // settings dialog labelled for taking photos.
        XPermissionUtils.requestPermissions(this, 2, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        LogUtils.e("LIJIE", "储存权限获取成功");
                        CropImageUtils.getInstance().takePhoto(StoreSettingsActivity.this);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        LogUtils.e("LIJIE", "储存权限获取失败");
                        if (alwaysDenied) {
                            DialogUtil.showPermissionManagerDialog(StoreSettingsActivity.this, "拍照");
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // `CropImageUtils` routes the result: a photo taken or chosen is sent to cropping, and the
        // crop result arrives in `cropPictureFinish`.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data,
                new CropImageUtils.OnResultListener() {
                    @Override
                    public void takePhotoFinish(String picPath) {
                        CropImageUtils.getInstance().cropPicture(StoreSettingsActivity.this, picPath);

                    }

                    @Override
                    public void selectPictureFinish(String picPath) {
                        CropImageUtils.getInstance().cropPicture(StoreSettingsActivity.this, picPath);

                    }

                    @Override
                    public void cropPictureFinish(final String path) {
                        // `pathStr` must be set before the token request, because the token branch
                        // of `onSuccess` builds the upload file from it.
                        pathStr = path;
                        ProgressDialog.getInstance().show(StoreSettingsActivity.this, "上传中");
                        upload();
                        // The preview loads from the local path right away. `logoImage` changes
                        // only when the upload completes, so a submit made before that still sends
                        // the previous logo.
                        Glide.with(StoreSettingsActivity.this)
                                .load(path)
                                .into((ImageView) findViewById(R.id.id_riv_avatar));
                    }

                });
    }


    /**
     * One shared manager, built with the project's upload configuration, serves every upload from
     * this screen.
     */
    private UploadManager uploadManager = new UploadManager(com.mivatia.xutils.HttpUtils.uploadConfiguration());
    private String pathStr;
    private String token;
    private String key;


    /**
     * First step of the upload: asks the server for a token. With no network it shows a toast and
     * closes the dialog opened by `cropPictureFinish`.
     */
    public void upload() {
        LogUtils.e("log","upload");
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            ProgressDialog.getInstance().dismissError("上传失败");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("device", "android");
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_QI_NIU_TOKEN,
                "https://api.store.example/v2/ucentor/uploads/token/3",
                getApplicationContext());

        // Unlike the shop requests, this one passes the application context rather than the
        // activity as the last constructor argument.
        request.sendPost(true, params);
    }

    /**
     * Second step: sends the file under the server-chosen key. The Qiniu `UploadOptions` take the
     * custom params, no mime type, no CRC check, the progress logger and no cancellation signal.
     */
    public void upload(File data, String key, String token, Map<String, String> params) {
        LogUtils.e("log","图片上传");
        uploadManager.put(data, key, token, upCompletionHandler, new UploadOptions(params, null, false, upProgressHandlernew, null));
    }

    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {

        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            //res包含hash、key等信息，具体字段取决于上传策略的设置
            LogUtils.e("UpCompletionHandler   qiniu", key + ",\r\n " + info + ",\r\n " + res);
            // A null response body means the upload failed, and the dialog closes with an error.
            if (res == null) {
                ProgressDialog.getInstance().dismissError("上传失败");
                return;
            }
            try {
                // The uploaded image URL comes from the response's "avatar" field. If the field is
                // missing, the exception is only printed, leaving `logoImage` unchanged and the
                // dialog open.
                String imgURL = res.getString("avatar");
                LogUtils.e("imgURL ==" + imgURL);
                ProgressDialog.getInstance().initDismissSuccess("上传成功");
                logoImage = imgURL;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };


    private UpProgressHandler upProgressHandlernew = new UpProgressHandler() {
        // Only logs the key and the fraction done; the UI shows no progress.
        public void progress(String key, double percent) {
            LogUtils.e("qiniu    upProgressHandlernew", key + ": " + percent);

        }
    };
}
