/*
 * Edits a teacher's introduction text and picture and submits both to the server. Intent extras
 * seed the text field and, when an image URL is given, the preview. A TextWatcher strips a set of
 * special characters and trims input to mMaxLenth. Choosing a picture runs the camera or gallery,
 * then the system crop screen writing to imageUri, then onActivityResult saves the bitmap and
 * calls upload(); the token reply in onSuccess starts the Qiniu upload, and upCompletionHandler
 * stores the returned URL in mTeacherImages. The publish button posts the text together with
 * mTeacherImages, so a new picture is only included once its upload has completed.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.VerificationUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description： 发布-老师介绍
 */

public class ReleaseLanmusTeacherInfoActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private TextView id_ib_release_back_ti, id_tv_publish_lanmus_ti;
    private EditText id_et_release_context_ti;
    /**
     * mContext holds the text passed in and later the text being published; mTeacherImages holds
     * the image URL sent as teacher_image, taken from the intent or from the last finished upload.
     */
    private String mContext, mHint, mTeacherImages;
    private TextView id_tv_release_context_hint_ti;
    /**
     * Cap enforced in afterTextChanged; the counter label shows the current length without
     * mentioning this limit.
     */
    private int mMaxLenth = 1000;//最大输入字数
    private Intent intent;
    private LinearLayout id_ll_photo;
    private SimpleDraweeView sdv_teacher_images;


    //==========七牛-开始==========
    private UploadManager uploadManager = new UploadManager(com.mivatia.xutils.HttpUtils.uploadConfiguration());
    /**
     * key and token are filled from the token reply in onSuccess and handed to upload(File, ...)
     * on the shared uploadManager; token here is the upload credential, not the session token read
     * from SharedPreferencesUtil.
     */
    private String key;
    private String token;
    private File data;
    private File tempFile;
    private Uri uri;
    //==========七牛-结束==========

    //==========相机、相册-开始==========
    /* 头像名称 */
    private static final String PHOTO_FILE_NAME = "xlz_portrait.jpg";
    /**
     * Computed once at class load from getSDPath(); if storage was not mounted then, the path
     * starts at /pchCache. The crop output, the saved bitmap and the uploaded file all use this
     * same path string.
     */
    private static final String IMAGE_FILE_LOCATION = getSDPath() + "/pchCache/xlz_portrait.jpg";//图片路径地址
    /**
     * Request codes that tell the three results apart in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    //==========相机、相册-结束==========

    private Uri imageUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_lanmus_teacher_info);
        initGetView();

        // Must run after initGetView, which looks up the views this fills.
        initData();
    }

    /**
     * Existing text wins over the hint. A non-empty teacher_image hides the add-photo area and
     * shows that image instead; without it mTeacherImages stays null until an upload sets it.
     */
    private void initData() {
        intent = this.getIntent();
        mContext = intent.getStringExtra("context");
        mTeacherImages = intent.getStringExtra("teacher_image");
        mHint = intent.getStringExtra("hint");
        if (!TextUtils.isEmpty(mContext)) {
            id_et_release_context_ti.setText(mContext);
        } else {
            id_et_release_context_ti.setHint(mHint);
        }
        if (!TextUtils.isEmpty(mTeacherImages)) {
            //编辑，且有图片
            id_ll_photo.setVisibility(View.GONE);
            sdv_teacher_images.setVisibility(View.VISIBLE);
            sdv_teacher_images.setImageURI(Uri.parse(mTeacherImages));
        }
    }

    private void initGetView() {
        //裁剪后的图片，保存到这个位置
        imageUri = Uri.fromFile(new File((IMAGE_FILE_LOCATION)));

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        id_ib_release_back_ti = (TextView) findViewById(R.id.id_ib_release_back_ti);
        id_tv_publish_lanmus_ti = (TextView) findViewById(R.id.id_tv_publish_lanmus_ti);
        id_et_release_context_ti = (EditText) findViewById(R.id.id_et_release_context_ti);
        id_tv_release_context_hint_ti = (TextView) findViewById(R.id.id_tv_release_context_hint_ti);
        id_ll_photo = (LinearLayout) findViewById(R.id.id_ll_photo);
        sdv_teacher_images = (SimpleDraweeView) findViewById(R.id.sdv_teacher_images);
        // Focus the field and ask for the soft keyboard to open with the window.
        id_et_release_context_ti.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        id_ll_photo.setOnClickListener(this);
        sdv_teacher_images.setOnClickListener(this);
        id_ib_release_back_ti.setOnClickListener(this);
        id_tv_publish_lanmus_ti.setOnClickListener(this);
        id_et_release_context_ti.addTextChangedListener(new TextWatcher() {

            // cou carries the field length from onTextChanged to afterTextChanged.
            private int cou = 0;
            int selectionEnd = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("DEVTAG", "onTextChanged" + start + "   " + before + "   " + count);
                cou = before + count;
                // Reads the whole field rather than the changed range, so pasted text is filtered
                // in full. The setText with the filtered string re-enters this watcher, and that
                // nested pass finds nothing left to strip.
                String editable = id_et_release_context_ti.getText().toString();
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    id_et_release_context_ti.setText(str);
                }
                // Replaces the before + count value with the real length, which is what
                // afterTextChanged compares with mMaxLenth.
                cou = id_et_release_context_ti.length();
                id_tv_release_context_hint_ti.setText(cou + "个字");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.e("DEVTAG", "beforeTextChanged" + start + "   " + count + "   " + after);

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.e("DEVTAG", "afterTextChanged");
                // Removes the cou - mMaxLenth characters just before the cursor, i.e. the ones
                // just typed or pasted. Example: length 1005, cursor at 1003, so 998 to 1003 is
                // deleted. If the cursor sits nearer the start than the overflow (say at 2), the
                // range would go negative, so the tail 1000 to 1005 is cut instead.
                if (cou > mMaxLenth) {
                    /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
                    selectionEnd = id_et_release_context_ti.getSelectionEnd();
                    if (selectionEnd < cou - mMaxLenth) {
                        selectionEnd = s.length();
                    }
                    s.delete(selectionEnd - (cou - mMaxLenth), selectionEnd);


                }

            }
        });
    }

    /**
     * 过滤特殊字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[/\\:*?<>|\"\n\t]";
        // The class removes / : * ? < > | " newline and tab. The backslash only escapes the colon,
        // so backslashes are kept. Example: a/b:c becomes abc.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }


    /**
     * A true result from VerificationUtils.isLogin sends the user to QuickLoginActivity instead,
     * and empty text is silently ignored. Otherwise a progress dialog opens and teacher_info and
     * teacher_image are posted; the reply arrives in onSuccess as POST_UCENTOR_LANMUS_EDIT.
     */
    private void initLanmus() {
        if (VerificationUtils.isLogin(ReleaseLanmusTeacherInfoActivity.this)) {
            startActivity(new Intent(ReleaseLanmusTeacherInfoActivity.this, QuickLoginActivity.class));
            return;
        }
        mContext = id_et_release_context_ti.getText().toString();
        if (TextUtils.isEmpty(mContext)) {
            return;
        }
        ProgressDialog.getInstance().show(ReleaseLanmusTeacherInfoActivity.this, "正在提交");
        Map<String, String> param = new HashMap<>();
        param.put("teacher_info", mContext);
        param.put("teacher_image", mTeacherImages);
        LogUtils.e("DEVTAG", "teacher_info---" + mContext);
        LogUtils.e("DEVTAG", "teacher_image---" + mTeacherImages);

        ServiceRequest serviceRequest = new ServiceRequest(ReleaseLanmusTeacherInfoActivity.this, RequestPath.Action.POST_UCENTOR_LANMUS_EDIT,
                "https://api.appserver.example/v1/ucentor/lanmus/edit", ReleaseLanmusTeacherInfoActivity.this);
        serviceRequest.sendPost(true, param);

    }

    /**
     * Both server calls of this screen land here, told apart by action.
     */
    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            //服务器
            case POST_UCENTOR_LANMUS_EDIT:
                LogUtils.e("DEVTAG", "设置老师栏目----" + response);
                try {
                    JSONObject data = new JSONObject(response);
                    // Only a code string of 200 counts as success; RESULT_OK with an empty Intent
                    // tells the caller the info was saved.
                    if (data.getString("code").equals("200")) {
                        setResult(RESULT_OK, new Intent());
                        ProgressDialog.getInstance().dismissSuccess(ReleaseLanmusTeacherInfoActivity.this, "发布成功", 1);
                    } else {
                        ProgressDialog.getInstance().dismissError("发布失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //七牛
            case POST_QI_NIU_TOKEN:
                try {
                    // 响应中含上传凭证，不写入日志
                    LogUtils.e("json-----received");
                    JSONObject json = new JSONObject(response);
                    JSONObject dataObject = json.getJSONObject("data");
                    // token and filename from data are the upload credential and object key. The
                    // local token declared next shadows the field and holds the session token sent
                    // as x:tid, while this.token authorizes the upload.
                    token = dataObject.getString("token");
                    key = dataObject.getString("filename");
                    String token = SharedPreferencesUtil.getToken(getApplicationContext(), false);
                    // The file saveMyBitmap wrote in onActivityResult.
                    String fileData = getSDPath() + "/pchCache/xlz_portrait.jpg";
                    data = new File(fileData);
                    LogUtils.e("DEVTAG" + "fileData------" + fileData);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x:tid", token);
                    upload(data, key, this.token, params);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onError(RequestPath.Action action, String response) {

    }

    /**
     * The empty photo area and the preview open the same picker, so a picture can be replaced
     * after upload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_release_back_ti:
                super.onBackPressed();
                break;
            case R.id.id_tv_publish_lanmus_ti:
                initLanmus();
                break;
            case R.id.id_ll_photo:
                headPortraitEdit();
                break;
            case R.id.sdv_teacher_images:
                headPortraitEdit();
                break;


        }


    }

    //====================相机-开始====================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery and camera results go to crop, and the crop result is saved and uploaded.
        LogUtils.e("log", "resultCode = " + resultCode + "--requestCode  = " + requestCode);
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // This branch does not check resultCode; a cancelled pick that returns no data does
            // nothing.
            if (data != null) {
                uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
            //如果是直接从相机获取
            if (hasSdcard()) {
                // The camera wrote to this file because headPortraitEdit passed it as EXTRA_OUTPUT
                // while storage was mounted.
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                crop(Uri.fromFile(tempFile));
            } else {
                ToastUtil.showCustomToast(this, "未找到存储卡，无法存储照片！", getResources().getColor(R.color.toast_color_error));
            }
        } else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {
            try {
                // The crop screen wrote its output to imageUri; decoding and rewriting it puts the
                // image at the path the token callback uploads from. A null bitmap makes
                // saveMyBitmap throw, which is caught below, and no upload starts.
                if (imageUri != null) {
                    Bitmap bitmap = decodeUriAsBitmap(imageUri);//解析bitmap
                    String portraitPath = getSDPath() + "/pchCache/xlz_portrait.jpg";
                    saveMyBitmap(portraitPath, bitmap);

                    //上传图片
                    upload();
                    LogUtils.e("DEVTAG", "upload();");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null when the URI cannot be opened or the stream is not a decodable image; the
     * stream is closed in every case.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /***
     * 提示框
     */
    public void headPortraitEdit() {
        // Cancelable sheet with camera and gallery choices; each starts an activity for result
        // with its own request code.
        new ActionSheetDialog(ReleaseLanmusTeacherInfoActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Grey, 16, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

                // Without mounted storage the camera gets no EXTRA_OUTPUT, and the camera result
                // branch then shows a no-storage toast instead of cropping.
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                if (hasSdcard()) {
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
                }
                startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAMERA);
            }
        }).addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Grey, 16,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                    }
                }).show();
    }

    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * ==========上次服务器-头像-开始==========
     **/
    public void upload() {
        // Needs network, then asks the server for an upload token; the reply goes to onSuccess as
        // POST_QI_NIU_TOKEN, which starts the actual file upload.
        LogUtils.e("log", "upload");
        // Without network only a toast is shown and no dialog opens.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(ReleaseLanmusTeacherInfoActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        ProgressDialog.getInstance().show(ReleaseLanmusTeacherInfoActivity.this, "上传中");
        Map<String, String> param = new HashMap<>();
        param.put("device", "android");
        ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.POST_QI_NIU_TOKEN,
                "https://api.appserver.example/v2/ucentor/uploads/token/3", getApplicationContext());
        serviceRequest.sendPost(true, param);
    }

    /**
     * Asks the system crop screen for a 6:5 crop written as JPEG to imageUri rather than returned
     * in the Intent, so onActivityResult reads the file instead of extras.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，6：5
        intent.putExtra("aspectX", 6);
        intent.putExtra("aspectY", 5);
        intent.putExtra("return-data", false);
        /**写入到uri文件*/
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // 裁剪图片
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Root of external storage, or an empty string when it is not mounted.
     */
    public static String getSDPath() {
        File sdDir = null;
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // 获取根目录
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir == null ? "" : sdDir.toString();
    }

    /**
     * Creates the pchCache directory if needed and writes mBitmap at bitName. Errors creating or
     * opening the file are only printed; a null bitmap throws out to the caller.
     */
    public static void saveMyBitmap(String bitName, Bitmap mBitmap) {
        File f = new File(bitName);
        File dirFile = new File(getSDPath() + "/pchCache/");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            f.createNewFile();
        } catch (IOException e1) {
            System.out.println(e1);
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            // PNG is lossless, so the quality 100 has no effect, and PNG bytes are written
            // whatever the file's extension.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 图片上传
    public void upload(File file, String key, String token, Map<String, String> params) {
        // params become the custom variables of UploadOptions; no MIME type or CRC check is set,
        // and progress goes to upProgressHandlernew.
        LogUtils.e("log", "图片上传");
        uploadManager.put(file, key, token, upCompletionHandler, new UploadOptions(params, null, false, upProgressHandlernew, null));
    }

    /**
     * Runs when the upload ends. A null res means failure; otherwise the avatar field of res is
     * the image URL, which becomes mTeacherImages for the next publish and replaces the add-photo
     * area in the preview.
     */
    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            //res包含hash、key等信息，具体字段取决于上传策略的设置
            LogUtils.e("UpCompletionHandler   qiniu", key + ",\r\n " + info + ",\r\n " + res);
            if (res == null) {
                ProgressDialog.getInstance().dismissError("上传失败");
                return;
            }
            try {
                String imgURL = res.getString("avatar");
                LogUtils.e("imgURL ==" + imgURL);
                ProgressDialog.getInstance().initDismissSuccess("上传成功");
                mTeacherImages = imgURL;
                id_ll_photo.setVisibility(View.GONE);
                sdv_teacher_images.setVisibility(View.VISIBLE);
                sdv_teacher_images.setImageURI(Uri.parse(imgURL));


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    };
    /**
     * Progress is only logged.
     */
    private UpProgressHandler upProgressHandlernew = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            LogUtils.e("qiniu    upProgressHandlernew", key + ": " + percent);
        }
    };
/**
 * ==========上次服务器-结束==========
 **/


}
