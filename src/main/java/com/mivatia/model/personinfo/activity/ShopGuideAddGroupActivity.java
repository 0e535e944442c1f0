/*
 * Lets a shop owner view and replace a QR code image and edit the text shown with it. On create, a
 * Novate GET with the saved login token as the Authorization header fetches the current image link
 * and share title and shows them. Replacing the image runs a chain: an action sheet picks the
 * camera (after a permission request) or the album, CropImageUtils crops the picture, a server
 * request gets an upload token and file name, and Qiniu's UploadManager uploads the file, with the
 * completion handler storing the returned image address. The save button posts the edited text
 * together with that address. The field logoImage ties the three flows together: the fetch sets
 * it, a successful upload replaces it, and saving sends it.
 */
package com.mivatia.model.personinfo.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.XPermissionUtils;
import com.mivatia.utils.captureutils.CropImageUtils;
import com.mivatia.utils.xpermissionutils.DialogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopGuideAddGroupActivity extends BaseActivity implements View.OnClickListener,AppRequestInterface{
    private ImageView id_ib_back_gag;
    private ImageView id_iv_qr_code_gag;
    private TextView id_tv_reselection_qr_code_gag;
    private EditText id_ed_guide_copywriting_gag;
    private Button id_btn_preservation_gag;
    /**
     * Built in the constructor from the shared upload configuration, so it exists before onCreate
     * and before any upload.
     */
    private UploadManager uploadManager;
    private String token;
    /**
     * token and key come from the upload-token response and are used only for the following Qiniu
     * put.
     */
    private String key;
    /**
     * Set when cropping finishes, then read when the upload-token response arrives to find the
     * file to upload.
     */
    private String pathStr;
    /**
     * The QR image address: first the "link" from the fetch, replaced by the "avatar" from a
     * successful upload, and posted as "link" on save.
     */
    public String logoImage;
    private Novate novate;
    private Map<String, Object> parameters = new HashMap();
    private Map<String, String> headers = new HashMap<>();
    public ShopGuideAddGroupActivity() {
        uploadManager = new UploadManager(com.mivatia.xutils.HttpUtils.uploadConfiguration());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_add_group);
        initView();
        initQrCode();
    }
    private void initView() {
        id_ib_back_gag = (ImageView) findViewById(R.id.id_ib_back_gag);
        id_iv_qr_code_gag = (ImageView) findViewById(R.id.id_iv_qr_code_gag);
        id_tv_reselection_qr_code_gag = (TextView) findViewById(R.id.id_tv_reselection_qr_code_gag);
        id_ed_guide_copywriting_gag = (EditText) findViewById(R.id.id_ed_guide_copywriting_gag);
        id_btn_preservation_gag = (Button) findViewById(R.id.id_btn_preservation_gag);
        id_tv_reselection_qr_code_gag.setOnClickListener(this);
        id_btn_preservation_gag.setOnClickListener(this);
        id_ib_back_gag.setOnClickListener(this);
        // Underlines the reselect label so it looks like a link.
        id_tv_reselection_qr_code_gag.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_reselection_qr_code_gag:
                headPortraitEdit();
                break;
            case R.id.id_btn_preservation_gag:
                String content=id_ed_guide_copywriting_gag.getText().toString();
                // Empty text only shows an error toast and sends nothing.
                if (TextUtils.isEmpty(content)){
                    ToastUtil.showCustomToast(this,"请填写提示文案",getResources().getColor(R.color.toast_color_error));
                }else {
                    initSettingQrCode(content);
                }
                break;
            case R.id.id_ib_back_gag:
                onBackPressed();
                break;
        }
    }

    public void initQrCode() {
        // The header is added even for an empty token, but the request is built and sent only when
        // the token is non-empty.
        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (!TextUtils.isEmpty(token)) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("http://api.shop-app.example")
                    .addHeader(headers)
                    .addLog(true)
                    .addCache(false)
                    .build();

            // The shop id from SharedPreferencesUtil is appended to the path, so each shop fetches
            // its own code.
            novate.get("/v1/shops/code/" + SharedPreferencesUtil.getShopId(this), parameters, new BaseSubscriber<ResponseBody>(this) {

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  获取小店二维码---onError" + e);
                }


                @Override
                public void onNext(ResponseBody s) {
                    try {
                        // A missing "data" object or bad JSON throws JSONException, which is
                        // caught and logged, so the screen keeps its empty image and text; missing
                        // "link" or "share_title" become empty strings through optString.
                        String json = new String(s.bytes());
                        LogUtils.e("--  获取小店二维码---onNext" + json);
                        JSONObject object = new JSONObject(json);
                        JSONObject data = object.getJSONObject("data");
                        logoImage = data.optString("link");
                        String share_title = data.optString("share_title");
                        // Disk caching is off, so a new image uploaded under the same address is
                        // fetched again rather than read from cache; the image is scaled to
                        // 260×260.
                        Glide.with(ShopGuideAddGroupActivity.this).load(logoImage).diskCacheStrategy(DiskCacheStrategy.NONE).override(260, 260).into(id_iv_qr_code_gag);
                        id_ed_guide_copywriting_gag.setText(share_title);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    public void initSettingQrCode(String share_title) {
        Map<String, String> params = new HashMap<>();
        params.put("share_title", share_title);
        // logoImage holds whatever the fetch or the most recent upload last set; if neither has
        // finished, it is still null.
        params.put("link",logoImage);
        LogUtils.e("LIJIE", "share_title---" + share_title);
        LogUtils.e("LIJIE", "link----" + logoImage);
        // The loading dialog stays up until onSuccess or onError dismisses it with a success or
        // failure message.
        ProgressDialog.getInstance().show(ShopGuideAddGroupActivity.this, "正在加载");
        // Passing this as the callback routes the reply to the POST_UCENTOR_SHOPS_CODE case in
        // onSuccess.
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_SHOPS_CODE, "http://api.shop-app.example/v1/ucentor/shops/code", this)
                .sendPost(true, params);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String Json) {
        switch (action) {
            // The token step reads data.token and data.filename (as the object key), builds a File
            // from the cropped path and attaches the stored token as the custom "x:tid" value
            // before handing off to the Qiniu upload.
            case POST_QI_NIU_TOKEN:
                try {
                    LogUtils.e("json-----" + Json);
                    JSONObject object = new JSONObject(Json);
                    JSONObject data = object.getJSONObject("data");
                    token = data.getString("token");
                    key = data.getString("filename");
                    File fileData = new File(pathStr);
                    LogUtils.e("LIJIEfileData------" + pathStr);
                    String tId = SharedPreferencesUtil.getToken(getApplicationContext(), false);
                    Map<String, String> params = new HashMap<>();
                    params.put("x:tid", tId);
                    upload(fileData, key, token, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_SHOPS_CODE:
                try {
                    LogUtils.e("--  设置小店二维码---onNext" + Json);
                    JSONObject object = new JSONObject(Json);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    // The code is compared as the string "200"; any other value dismisses with a
                    // failure message and shows the server's message in an error toast.
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("设置成功");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_correct));
                    } else {
                        ProgressDialog.getInstance().dismissError("设置失败");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;


        }
    }

    @Override
    public void onError(RequestPath.Action action, String errorMsg) {
        // Requests of either action share this handler, which picks an upload or a save failure
        // message for the dialog.
        ProgressDialog.getInstance().dismissError(action == RequestPath.Action.POST_QI_NIU_TOKEN ? "上传失败" : "设置失败");
    }

    public void headPortraitEdit() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Grey, 16, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openCamera();
                    }
                })
                .addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Grey, 16, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        CropImageUtils.getInstance().openAlbum(ShopGuideAddGroupActivity.this);
                    }
                });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the result to XPermissionUtils is what triggers the granted or denied listener
        // set up in openCamera.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void openCamera() {
        /**
         * 请求相机权限
         */
        XPermissionUtils.requestPermissions(ShopGuideAddGroupActivity.this, 2, new String[]{Manifest.permission.CAMERA}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                LogUtils.e("LIJIE", "储存权限获取成功");
                CropImageUtils.getInstance().takePhoto(ShopGuideAddGroupActivity.this);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                LogUtils.e("LIJIE", "储存权限获取失败");
                if (alwaysDenied) {
                    DialogUtil.showPermissionManagerDialog(ShopGuideAddGroupActivity.this, "拍照");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CropImageUtils sorts results by request: a taken photo and an album pick both go to
        // cropping, and only a finished crop starts the upload.
        CropImageUtils.getInstance().onActivityResult(ShopGuideAddGroupActivity.this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String path) {
                CropImageUtils.getInstance().cropPicture(ShopGuideAddGroupActivity.this, path);
            }

            @Override
            public void selectPictureFinish(String path) {
                CropImageUtils.getInstance().cropPicture(ShopGuideAddGroupActivity.this, path);
            }

            @Override
            public void cropPictureFinish(String path) {
                pathStr = path;
                // The dialog opens before upload() so that the network check in upload() can
                // dismiss it with a failure message.
                ProgressDialog.getInstance().show(ShopGuideAddGroupActivity.this, "上传中");
                upload();
                // The local cropped file is previewed at once, before the upload finishes;
                // logoImage changes only when the upload succeeds.
                Glide.with(ShopGuideAddGroupActivity.this).load(path).into((ImageView) findViewById(R.id.id_iv_qr_code_gag));
            }
        });
    }

    public void upload() {
        LogUtils.e("log", "upload");
        // With no network, a toast and a failed dismiss end the flow before any token request is
        // sent.
        if (!NetStatusUtil.getStatus(ShopGuideAddGroupActivity.this)) {
            ToastUtil.showCustomToast(ShopGuideAddGroupActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            ProgressDialog.getInstance().dismissError("上传失败");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("device", "android");
        // This asks only for an upload token; the POST_QI_NIU_TOKEN case in onSuccess turns the
        // reply into the actual file upload.
        new ServiceRequest(this, RequestPath.Action.POST_QI_NIU_TOKEN, "http://api.shop-app.example/v2/ucentor/uploads/token/3", getApplicationContext())
                .sendPost(true, params);
    }

    public void upload(File fileData, String key, String token, Map<String, String> params) {
        LogUtils.e("log", "图片上传");
        // In Qiniu's UploadOptions, params become custom variables, the null MIME type and null
        // cancellation signal use the defaults, false turns off the CRC check, and
        // upProgressHandlernew receives progress.
        uploadManager.put(fileData, key, token, upCompletionHandler, new UploadOptions(params, null, false, upProgressHandlernew, null));
    }

    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            LogUtils.e("UpCompletionHandler   qiniu", key + ",\r\n " + info + ",\r\n " + response);
            // A null response means the upload failed, so the dialog closes with a failure message
            // and logoImage keeps its old value.
            if (response == null) {
                ProgressDialog.getInstance().dismissError("上传失败");
                return;
            }
            try {
                // The server's "avatar" field becomes the new logoImage, which the save button
                // then posts as the QR link.
                String imgURL = response.getString("avatar");
                LogUtils.e("imgURL ==" + imgURL);
                ProgressDialog.getInstance().initDismissSuccess("上传成功");
                logoImage=imgURL;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //进度显示
    private UpProgressHandler upProgressHandlernew = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            LogUtils.e("qiniu    upProgressHandlernew", key + ": " + percent);
        }
    };
}
