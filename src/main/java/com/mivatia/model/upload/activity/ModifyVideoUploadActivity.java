/*
 * Lets the user edit an already uploaded video: the launching Intent's extras pre-fill the form,
 * and child screens opened for a result change the channel and label, the price and the
 * collection. A new cover goes through this chain: it is taken with the camera or picked from the
 * album, then cropped, and then uploadCover asks the server for a Qiniu upload token. onSuccess
 * uses that token to push the cropped file, and upCompletionHandler swaps the local path in
 * mCoverPath for the returned URL. Pressing release sends every field in one PUT, and its success
 * closes the screen.
 */
package com.mivatia.model.upload.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MyPayManager;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;
import com.mivatia.utils.captureutils.CheckPermission;
import com.mivatia.utils.captureutils.CropImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改视频
 */
public class ModifyVideoUploadActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult once the child
     * screen returns.
     */
    private Button btn_release_video;
    private static final int SELECT_CHANNEL = 1; // 标记 选择频道
    private static final int SELECT_LABEL = 2; // 标记 选择频道中标签
    private static final int SELECT_MONEY = 3; // 标记 金额
    private static final int SELECT_COLUMN = 10; // 标记 合集
    private static final String UPLOAD_SUCCESS = "success";

    private TextView VideoUploadActivity_ib_Back;
    public SimpleDraweeView videoUploadActivity_riv_Cover;
    private TextView id_tv_title;
    private EditText videoUploadActivity_et_Title;
    private TextView tv_classification;
    private TextView tv_money;
    private TextView VideoUploadActivity_tv_SaveDraft;
    private EditText VideoUploadActivity_et_Context;
    private TextView VideoUploadActivity_et_Context_Hint;
    private RelativeLayout rl_classification;
    /**
     * Holds the cover from the extras, then the local cropped file path while an upload runs, then
     * the remote URL after a successful upload. Whatever it holds when release is pressed is sent
     * as "cover".
     */
    public String mCoverPath; // 视频封面图片路径
    /**
     * Set just before mCoverPath is overwritten by a new crop, so a failed upload can put the old
     * cover back.
     */
    private String mPreviousCoverPath; // 上传前的封面路径，上传失败时恢复
    private RelativeLayout rl_money;
    private FrameLayout fl_cover_image;
    private RelativeLayout rl_et_focus;
    private String token;
    private String mVideoPath;
    private RelativeLayout rl_custom_columns;
    private TextView tv_custom_columns;
    private String labelJson;
    private String title;
    private String contentValidity;
    private Map<String, String> map;
    private String pUserToken;
    private String channelId;
    private String channelName;
    private String labelId;
    private String labelName;
    private String is_charge;
    /**
     * Price text from the extras or from SelectMoneyActivity; on release it decides is_charge and
     * is sent as "payment".
     */
    private String moneyContext;
    private Context mContext;
    private String key;
    private boolean isUploadSet;
    /**
     * The "type" extra; if it is non-empty the form is pre-filled, and on PUT success its value
     * picks the toast.
     */
    private String typeIntent;
    private String editId;
    /**
     * Taken from the extras and sent back unchanged with the edit.
     */
    private String status;
    private String columnlName;
    private String columnId;
    private File data;
    private CheckPermission checkPermission;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_video_upload);
        mContext = this;
        // initView must run before init, because init writes the extras into the views it looks
        // up.
        isUploadSet = SharedPreferencesUtil.getUploadSet(this);
        initView();
        init();

    }


    /**
     * One upload manager, built with the app's shared upload configuration when the activity is
     * constructed and reused for every cover upload.
     */
    private UploadManager uploadManager = new UploadManager(com.mivatia.xutils.HttpUtils.uploadConfiguration());

    /**
     * 封面图片上传到七牛云的回调
     */
    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // The callback's key parameter hides the key field here.
            LogUtils.e("UpCompletionHandler   qiniu", key + ",\r\n " + info + ",\r\n " + response);
            try {
                // The remote URL replaces mCoverPath only if the response carries "avatar".
                // Otherwise the exception is logged and mCoverPath goes back to the previous cover.
                String imgURL = response.getString("avatar");
                LogUtils.e("UPLOADERimgURL-----" + imgURL);
                // Closes the dialog opened in cropPictureFinish and shows the new remote image.
                ProgressDialog.getInstance().initDismissSuccess("上传成功");
                mCoverPath = imgURL;
                videoUploadActivity_riv_Cover.setImageURI(Uri.parse(imgURL));
            } catch (JSONException | NullPointerException e) { // a failed upload brings no response
                e.printStackTrace();
                // With no usable URL, the cover that was in place before the crop comes back, so
                // the PUT never sends a local file path.
                mCoverPath = mPreviousCoverPath;
                ProgressDialog.getInstance().dismissError("上传失败");
            }
        }
    };

    /**
     * 七牛云上传进度回调的方法
     */
    private UpProgressHandler upProgressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            // Progress is only logged; the user sees the dialog until the upload completes.
            LogUtils.e("qiniu    upProgressHandlernew", key + ": " + percent);
        }
    };

    /**
     * 控件初始化
     */
    private void initView() {
        // Looks up every view, sends all clicks to onClick, hides the save-draft entry and
        // attaches the description filter and counter.
        VideoUploadActivity_ib_Back = (TextView) findViewById(R.id.VideoUploadActivity_ib_Back);
        videoUploadActivity_riv_Cover = (SimpleDraweeView) findViewById(R.id.VideoUploadActivity_riv_Cover);
        videoUploadActivity_et_Title = (EditText) findViewById(R.id.VideoUploadActivity_et_Title);
        btn_release_video = (Button) findViewById(R.id.btn_release_video);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_classification = (TextView) findViewById(R.id.tv_classification);
        VideoUploadActivity_tv_SaveDraft = (TextView) findViewById(R.id.VideoUploadActivity_tv_SaveDraft);

        VideoUploadActivity_et_Context_Hint = (TextView) findViewById(R.id.VideoUploadActivity_et_Context_Hint);
        rl_classification = (RelativeLayout) findViewById(R.id.rl_classification);
        rl_money = (RelativeLayout) findViewById(R.id.rl_money);
        VideoUploadActivity_et_Context = (EditText) findViewById(R.id.VideoUploadActivity_et_Context);
        id_tv_title = (TextView) findViewById(R.id.id_tv_title);

        fl_cover_image = (FrameLayout) findViewById(R.id.fl_cover_image);
        rl_et_focus = (RelativeLayout) findViewById(R.id.rl_et_focus);

        // 自定义合集
        rl_custom_columns = (RelativeLayout) findViewById(R.id.rl_custom_columns);
        tv_custom_columns = (TextView) findViewById(R.id.tv_custom_columns);


        rl_custom_columns.setOnClickListener(this);
        rl_et_focus.setOnClickListener(this);
        fl_cover_image.setOnClickListener(this);
        rl_money.setOnClickListener(this);
        rl_classification.setOnClickListener(this);
        VideoUploadActivity_ib_Back.setOnClickListener(this);
        btn_release_video.setOnClickListener(this);
        VideoUploadActivity_tv_SaveDraft.setOnClickListener(this);

        VideoUploadActivity_tv_SaveDraft.setVisibility(View.GONE);
        // Used by openCamera on API 24 and above: the camera opens only after permissionSuccess; a
        // refusal shows a toast.
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                //调用相机
                CropImageUtils.getInstance().takePhoto(ModifyVideoUploadActivity.this);
            }

            @Override
            public void negativeButton() {
                ShowUtil.showToast(ModifyVideoUploadActivity.this, "权限申请失败！");
            }
        };
        // Keeps the description free of the characters removed by stringFilter and at most
        // mMaxLenth long, and updates the "(n/200)" counter.
        VideoUploadActivity_et_Context.addTextChangedListener(new TextWatcher() {
            int selectionEnd = 0;
            private int cou = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("UPLOADER", "onTextChanged" + start + "   " + before + "   " + count);
                // Overwritten below with the real length after filtering; afterTextChanged reads
                // it.
                cou = before + count;
                String et = VideoUploadActivity_et_Context.getText().toString();
                String stringFilter = stringFilter(et);
                // setText starts this watcher again, and that nested pass finds the text already
                // filtered, so it stops. Example: typing "a/b" becomes "ab" and the counter shows
                // "(2/200)".
                if (!et.equals(stringFilter)) {
                    VideoUploadActivity_et_Context.setText(stringFilter);
                }
                // 重新设置光标位置
                VideoUploadActivity_et_Context.setSelection(VideoUploadActivity_et_Context.length());
                cou = VideoUploadActivity_et_Context.length();

                VideoUploadActivity_et_Context_Hint.setText("(" + cou + "/" + 200 + ")");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.e("UPLOADER", "beforeTextChanged" + start + "   " + count + "   " + after);


            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.e("UPLOADER", "afterTextChanged");
                // 超出最大长度时删除多余的字
                if (cou > mMaxLenth) {
                    selectionEnd = VideoUploadActivity_et_Context.getSelectionEnd();
                    s.delete(mMaxLenth, selectionEnd);
                }
            }
        });
    }

    /**
     * Limit used by afterTextChanged; the counter text repeats 200 as a literal, so change both
     * together.
     */
    private int mMaxLenth = 200;

    /**
     * Removes / : * ? < > | " newline and tab; "\\:" in the class is an escaped colon, so a
     * backslash is kept. Example: "a:b\tc" gives "abc". The pattern is compiled on every call.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[/\\:*?<>|\"\n\t]"; // 要过滤掉的字
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 数据初始化
     */
    private void init() {
        // Reads the stored video's fields from the extras. The IDs, status and collection are kept
        // in fields so the later PUT resends them even if the user changes nothing.
        Intent intent = getIntent();
        typeIntent = intent.getStringExtra("type");
        mCoverPath = intent.getStringExtra("cover");
        String name = intent.getStringExtra("name");
        labelName = intent.getStringExtra("channel_second_name");
        String channel_name = intent.getStringExtra("channel_name");
        String content = intent.getStringExtra("content");
        String payment = intent.getStringExtra("payment");
        columnId = intent.getStringExtra("diy_channel_id");
        columnlName = intent.getStringExtra("diy_channel_name");
        channelId = intent.getStringExtra("channel_id");
        labelId = intent.getStringExtra("channel_second_id");
        editId = intent.getStringExtra("id");
        status = intent.getStringExtra("status");
        LogUtils.e("UPLOADER", "cover----" + mCoverPath);
        LogUtils.e("UPLOADER", "name----" + name);
        LogUtils.e("UPLOADER", "channel_second_name----" + labelName);
        LogUtils.e("UPLOADER", "channel_name----" + channel_name);
        LogUtils.e("UPLOADER", "content----" + content);
        LogUtils.e("UPLOADER", "payment----" + payment);
        LogUtils.e("UPLOADER", "columnId----" + columnId);
        LogUtils.e("UPLOADER", "columnlName----" + columnlName);

        // Without a "type" extra the views stay empty and only the fields read above are set.
        if (!TextUtils.isEmpty(typeIntent)) {
            videoUploadActivity_riv_Cover.setImageURI(Uri.parse(mCoverPath));
            videoUploadActivity_et_Title.setText(name);
            VideoUploadActivity_et_Context.setText(content);
            tv_classification.setText("# " + channel_name + " / " + labelName);
            tv_money.setText(payment + " 元");
            tv_custom_columns.setText(columnlName);
            // Seeds the price, so an unchanged price is sent again and still decides is_charge.
            moneyContext = payment;
            id_tv_title.setText("编辑视频");
        }

    }

    /**
     * The parameter names do not match what onClick passes: the third argument is the trimmed
     * description and goes out as "content", and the cover sent comes from mCoverPath. The reply
     * arrives in onSuccess as PUT_UCENTOR_VIDEOS.
     */
    private void initEditVideo(String id, String name, String cover, String channel_second_id,
                               String channel_id, String channel_second_name, String is_charge, String payment) {

        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        // Login token, used only to check that a user is signed in; it hides the field that holds
        // the Qiniu upload token. Without it the method returns and shows nothing.
        String token = SharedPreferencesUtil.getToken(this, false);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        LogUtils.e("UPLOADER", "cover---" + mCoverPath);
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("cover", mCoverPath);
        map.put("content", cover);
        map.put("channel_second_id", channel_second_id);
        map.put("channel_id", channel_id);
        map.put("channel_second_name", channel_second_name);
        map.put("is_charge", is_charge);
        map.put("payment", payment);
        // status and the collection id come from fields set by init or by the collection picker,
        // not from parameters.
        map.put("status", status);
        map.put("diy_channel_id", columnId);
        LogUtils.e("UPLOADER", "columnId----" + columnId);
        LogUtils.e("UPLOADER", "columnlName----" + columnlName);
        // The video id is added to the end of the resource path.
        String putUcenterVideoUrl = "https://api.videoapp.example/v1/ucentor/videos/" + id;
        new ServiceRequest(this, RequestPath.Action.PUT_UCENTOR_VIDEOS, putUcenterVideoUrl, this).sendPut(true, map);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.VideoUploadActivity_ib_Back:
                super.onBackPressed();
                break;
            case R.id.btn_release_video:
                title = videoUploadActivity_et_Title.getText().toString().trim();
                contentValidity = VideoUploadActivity_et_Context.getText().toString().trim();
                // Decides the paid flag. Example: empty gives "0", "5" parses to 5.0 > 0 and gives
                // "1", and "0" gives "0".
                if (TextUtils.isEmpty(moneyContext)) {
                    is_charge = "0";
                } else if ((Float.valueOf(moneyContext) > 0)) {
                    is_charge = "1";
                } else {
                    is_charge = "0";
                }
                initEditVideo(editId, title, contentValidity, labelId, channelId, labelName, is_charge, moneyContext);
                break;
            case R.id.fl_cover_image: //封面
                // The cover picker opens only after storage access is granted.
                requestPermission();
                break;
            case R.id.rl_custom_columns: //自定义合集 默认合集

                startActivityForResult(new Intent(ModifyVideoUploadActivity.this, CustomColumnsActivity.class), SELECT_COLUMN);

                break;
            case R.id.rl_et_focus: //获取焦点
                initFocus();
                break;
            case R.id.rl_classification: // 分类
                startActivityForResult(new Intent(ModifyVideoUploadActivity.this, SelectChannelActivity.class), SELECT_CHANNEL);
                break;
            case R.id.rl_money: // 金额
                startActivityForResult(new Intent(ModifyVideoUploadActivity.this, SelectMoneyActivity.class), SELECT_MONEY);
                break;
        }
    }

    /**
     * On API 23 and above, if read access is missing it requests both storage permissions with
     * code 3 and continues in onRequestPermissionsResult. Older versions grant them at install
     * time, so the picker opens at once.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(ModifyVideoUploadActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ModifyVideoUploadActivity.this, PERMISSIONS_STORAGE, 3);
            } else {
                coverImage();
            }
        } else {
            coverImage();

        }
    }

    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // Only the first result, read access, is checked; a denial is just logged and no
                // picker opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    coverImage();
                } else {
                    LogUtils.e("UPLOADER", "onRequestPermissionsResult----失败");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Fetches the labels for the current channelId; onSuccess stores the raw reply in labelJson.
     */
    private void getLabelInfo() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(channelId);
        new ServiceRequest(this, RequestPath.Action.GET_CHANNEL_LABEL, "https://api.videoapp.example/v1/tags/channel", mContext).sendGet(true, false, list);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {  // resultCode 返回的状态码
        LogUtils.e("requestCode" + "    " + requestCode + "     resultCode " + " " + resultCode);
        // Every result goes to CropImageUtils first. A photo or an album pick is sent on to
        // cropping, and a finished crop starts the cover upload. After that this screen's own
        // request codes are checked.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String photoPath) {
                CropImageUtils.getInstance().cropPicture(ModifyVideoUploadActivity.this, photoPath);
            }

            @Override
            public void selectPictureFinish(String picturePath) {
                CropImageUtils.getInstance().cropPicture(ModifyVideoUploadActivity.this, picturePath);
            }

            @Override
            public void cropPictureFinish(String croupPicture) {
                // Save the old cover before overwriting it, so upCompletionHandler can restore it.
                mPreviousCoverPath = mCoverPath;
                mCoverPath = croupPicture;
                // This dialog is closed by upCompletionHandler with success or failure.
                ProgressDialog.getInstance().show(ModifyVideoUploadActivity.this, "上传中");
                uploadCover();
            }
        });

        // A cancelled child screen leaves every field as it was.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {


                case SELECT_CHANNEL:
                    Bundle extras = data.getExtras();
                    channelId = extras.getString("channelId");
                    channelName = extras.getString("channelName");
                    labelId = extras.getString("labelId");
                    labelName = extras.getString("labelName");
                    // The label text changes only when a channel name came back; the ids are
                    // always overwritten.
                    getLabelInfo();
                    if (!TextUtils.isEmpty(channelName)) {
                        tv_classification.setText("# " + channelName + " / " + labelName);
                    }
                    break;
                case SELECT_MONEY:
                    moneyContext = data.getExtras().getString("moneyContext");
                    // The label list for the current channelId is fetched again here too.
                    getLabelInfo();
                    if (!TextUtils.isEmpty(moneyContext)) {
                        // "0" is shown as free; any other value is shown as the amount followed by
                        // 元.
                        if (moneyContext.equals("0")) {
                            tv_money.setText("免费");
                        } else {
                            tv_money.setText(moneyContext + " " + "元");
                        }

                    }
                    break;
                case SELECT_COLUMN:
                    LogUtils.e("UPLOADER", "mName1" + "------");
                    Bundle columnExtras = data.getExtras();
                    columnlName = columnExtras.getString("mName");
                    columnId = columnExtras.getString("mId");
                    LogUtils.e("UPLOADER", "mName1" + "------" + columnlName);
                    // The ids are replaced even when the name is empty; only the text is left as
                    // it was.
                    if (!TextUtils.isEmpty(columnlName)) {
                        tv_custom_columns.setText(columnlName);
                    }
                    break;
            }

        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        JSONObject dataJson;
        switch (action) {
            case GET_CHANNEL_LABEL:
                labelJson = result;
                break;

            // Second step of the cover upload: the reply's data.token is the upload token and
            // data.filename becomes the storage key. At this point mCoverPath is still the local
            // cropped file path.
            case POST_QI_NIU_TOKEN_COVER:
                try {
                    LogUtils.e("json -----" + result);
                    JSONObject resultJson = new JSONObject(result);
                    dataJson = resultJson.getJSONObject("data");
                    token = dataJson.getString("token");
                    key = dataJson.getString("filename");

                    File fileData = new File(mCoverPath);

                    LogUtils.e("UPLOADER" + "fileData" + "------" + mCoverPath);
                    // Login token, sent with the file as the Qiniu custom variable x:tid;
                    // this.token below is the upload token.
                    String token = SharedPreferencesUtil.getToken(getApplicationContext(), false);
                    Map params = new HashMap();
                    params.put("x:tid", token);
                    // 使用七牛云返回的上传 token
                    upload(fileData, key, this.token, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case PUT_UCENTOR_VIDEOS:
                // Only the two known launch types get a toast, and MyWorksActivity also reports to
                // MyPayManager. The screen closes after any successful PUT.
                LogUtils.e("UPLOADER", "编辑视频信息，以及上下架接口---" + result.toString());
                if ("MyWorksActivity".equals(typeIntent)) {
                    ToastUtil.showCustomToast(ModifyVideoUploadActivity.this, "修改成功!", getResources().getColor(R.color.toast_color_correct));
                    MyPayManager.getInstance().ReportCallback("MyPay", 0);
                } else if ("DraftBoxActivity".equals(typeIntent)) {
                    ToastUtil.showCustomToast(ModifyVideoUploadActivity.this, "发布成功!", getResources().getColor(R.color.toast_color_correct));

                }
                onBackPressed();


                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String result) {
    }

    // 封面选择 打开相机 打开相册
    public void coverImage() {
        // Action sheet with two options: the camera, through openCamera, or the album. Either
        // image comes back through onActivityResult and goes on to cropping.
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Grey, 16, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) { // 打开相机
                openCamera();
            }
        }).addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Grey, 16, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) { // 从相册中选择,打开相册
                CropImageUtils.getInstance().openAlbum(ModifyVideoUploadActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * From API 24 the photo goes through checkPermission with code 101; its permissionSuccess
     * calls takePhoto. Older versions take the photo directly.
     */
    private void openCamera() {
        // Android 7.0 系统解决拍照的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            checkPermission.permission(101);
        } else {
            CropImageUtils.getInstance().takePhoto(this);
        }
    }

    /**
     * First step of the cover upload: asks the server for an upload token, and onSuccess handles
     * it as POST_QI_NIU_TOKEN_COVER. If there is no network it returns after a toast.
     */
    public void uploadCover() {

        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("device", "android");
        new ServiceRequest(this, RequestPath.Action.POST_QI_NIU_TOKEN_COVER, "https://api.videoapp.example/v2/ucentor/uploads/token/3", getApplicationContext()).sendPost(true, params);

    }


    /**
     * 获取焦点
     */
    private void initFocus() {
        // Makes the description field focusable, gives it focus and toggles the soft keyboard, so
        // a tap on the surrounding area starts editing.
        VideoUploadActivity_et_Context.setFocusable(true);
        VideoUploadActivity_et_Context.setFocusableInTouchMode(true);
        VideoUploadActivity_et_Context.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Last step of the cover upload; the result goes to upCompletionHandler. The UploadOptions
     * carry params as custom variables, no MIME type, CRC check off, upProgressHandler and no
     * cancellation signal.
     */
    public void upload(File file, String key, String token, Map<String, String> params) {
        LogUtils.e("log", "图片上传");
        // 上传文件到七牛云，key 为文件名，token 为上传凭证
        uploadManager.put(file, key, token, upCompletionHandler, new UploadOptions(params
                , null, false, upProgressHandler, null));
    }

}
