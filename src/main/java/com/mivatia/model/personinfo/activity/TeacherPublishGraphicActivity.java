/*
 * Lets a user publish a post made of text and up to nine picked images. When the user taps
 * publish, each image is sent to Qiniu storage one after another, each with a freshly requested
 * upload token. The server values that come back are then posted, joined by commas, with the text
 * to an endpoint chosen by the "mechanism_type" intent extra. Control runs onClick → uploadGraphic
 * → token request → onSuccess token case → upload → upCompletionHandler, which either loops back
 * to uploadGraphic or goes on to initGraphicImage → initPublishGraphic →
 * initTeacher/initMechanism, and the publish result comes back into onSuccess. mFilePath, token
 * and key hold state between these asynchronous callbacks, so only one upload is in flight at a
 * time.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.mivatia.model.personinfo.adapter.TeacherChoicePictureAdapter;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherPublishGraphicActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private TextView id_tv_cancel_tpg;
    private TextView id_tv_publish_tpg;
    private RecyclerView id_rv_publish_picture;
    private EditText id_et_context_tpg;
    private TeacherChoicePictureAdapter mAdapter;
    /**
     * Local image paths shown in the grid, in display order. An empty string marks the "add
     * picture" slot and is normally the last entry. The adapter is built on this same list
     * instance, so changes here show up after a notify.
     */
    private List<String> mImagePathList;
    private Intent intent;
    /**
     * Values returned by finished uploads, in upload order. Its size doubles as the index in
     * mImagePathList of the next file to upload.
     */
    private List<String> pictureUrlList;
    private String graphicImageUrl;
    private String mMechanismType;
    /**
     * Sent as "uid" only when the mechanism type is "MechanismTeacher".
     */
    private String mTeacherIds;
    private UploadManager uploadManager = new UploadManager(com.mivatia.xutils.HttpUtils.uploadConfiguration());
    /**
     * Filled from the token response and used for the single upload that follows it.
     */
    private String token;
    private String key;
    /**
     * Path of the image currently being uploaded. It is set before each token request and read
     * when the token arrives.
     */
    private String mFilePath;

    /**
     * Only logs upload progress. Nothing in the UI is updated from it.
     */
    private UpProgressHandler upProgressHandlernew = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            LogUtils.e("qiniu    upProgressHandlernew", key + ": " + percent);
        }
    };
    /**
     * Runs once per finished upload and drives the sequential loop. A non-null response body
     * counts as success.
     */
    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
            if (jsonObject != null) {
                try {
                    // The "avatar" field of the upload response is what gets published for the
                    // image. If it is missing, the JSONException is caught and the chain stops
                    // without publishing or dismissing the dialog.
                    String avatar = jsonObject.getString("avatar");
                    pictureUrlList.add(avatar);
                    // Example with three images: after the first completion the sizes are 3 and 1,
                    // so mFilePath becomes mImagePathList.get(1). After the third they are 3 and
                    // 3, so publishing starts. This works because uploadGraphic has already
                    // removed the blank slot from mImagePathList.
                    if (mImagePathList.size() == pictureUrlList.size()) {
                        initGraphicImage();
                    } else {
                        mFilePath = mImagePathList.get(pictureUrlList.size());
                        uploadGraphic();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null body means the upload did not succeed, so the progress dialog closes with
                // the failure text.
                ProgressDialog.getInstance().dismissError("发布失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_publish_graphic);
        // initView runs first because initData attaches the adapter to the RecyclerView that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        id_tv_cancel_tpg = (TextView) findViewById(R.id.id_tv_cancel_tpg);
        id_rv_publish_picture = (RecyclerView) findViewById(R.id.id_rv_publish_picture);
        id_et_context_tpg = (EditText) findViewById(R.id.id_et_context_tpg);
        id_tv_publish_tpg = (TextView) findViewById(R.id.id_tv_publish_tpg);

        id_tv_publish_tpg.setOnClickListener(this);
        id_tv_cancel_tpg.setOnClickListener(this);
        // Three-column grid of picked images plus the add slot.
        id_rv_publish_picture.setLayoutManager(new GridLayoutManager(this, 3));
        id_rv_publish_picture.setItemAnimator(new DefaultItemAnimator());
        id_et_context_tpg.addTextChangedListener(new TextWatcher() {
            private int cou = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cou = before + count;
                // This overwrites the value from the previous line, so cou ends up as the whole
                // field length, not the size of the edit.
                cou = id_et_context_tpg.length();
                // 文字为空且图片列表为空时 发布按钮置灰
                if (cou == 0) {
                    // Clearing the text greys the button only when no image is picked, i.e. the
                    // list holds nothing but the blank slot.
                    if (mImagePathList.size() == 1 && TextUtils.isEmpty(mImagePathList.get(0))) {
                        id_tv_publish_tpg.setTextColor(getResources().getColor(R.color.gray07));
                    }
                } else {
                    // Any text makes the button active-coloured, whatever images are present.
                    id_tv_publish_tpg.setTextColor(getResources().getColor(R.color.blue1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        intent = getIntent();
        // Must be non-null: initPublishGraphic calls equals on it.
        mMechanismType = intent.getStringExtra("mechanism_type");
        mTeacherIds = intent.getStringExtra("teacher_ids");
        mImagePathList = new ArrayList<String>();
        pictureUrlList = new ArrayList<>();
        // Seeds the list with the blank add slot, so an empty selection is size 1 with an empty
        // entry.
        mImagePathList.add("");
        mAdapter = new TeacherChoicePictureAdapter(TeacherPublishGraphicActivity.this, this.mImagePathList);
        id_rv_publish_picture.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_cancel_tpg:
                onBackPressed();
                break;
            case R.id.id_tv_publish_tpg:
                // No images picked: publish text only. Mode 0 makes the endpoint methods check
                // that the text is non-empty and show the dialog themselves.
                if (mImagePathList.size() == 1 && TextUtils.isEmpty(mImagePathList.get(0))) {
                    initPublishGraphic("", 0);
                } else {
                    ProgressDialog.getInstance().show(this, "正在发布");
                    // Clears results from any earlier attempt so the completion handler's size
                    // comparison starts from zero. Upload begins with the first path.
                    pictureUrlList.clear();
                    mFilePath = mImagePathList.get(0);
                    uploadGraphic();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers the remove-on-click listener on whichever adapter is current. It has to be called
     * again after mAdapter is replaced.
     */
    public void initEvent() {
        mAdapter.setOnItemClickLitener(new TeacherChoicePictureAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // After the adapter removes the entry, the list is re-checked so that an add slot
                // exists again.
                mAdapter.removeData(position);
                initRefreshPicture();
            }

        });
    }

    /**
     * Adds a blank add slot when none is present and there are fewer than nine entries. Example:
     * nine photos with no slot, remove one → eight entries, no blank → append blank → nine
     * entries. It also greys the button when only the slot is left and the text is empty.
     */
    private void initRefreshPicture() {
        boolean isBlank = false;
        for (int i = 0; i < mImagePathList.size(); i++) {
            if (TextUtils.isEmpty(mImagePathList.get(i))) {
                isBlank = true;
            }
        }
        if (!isBlank && mImagePathList.size() < 9) {
            mImagePathList.add("");
        }
        if (mImagePathList.size() == 1 && id_et_context_tpg.length() == 0) {
            id_tv_publish_tpg.setTextColor(getResources().getColor(R.color.gray07));
        }
    }

    public void initAlbum() {
        // The size includes the blank slot, so 10 − size is how many photos may still be picked.
        // Example: three photos plus blank is 4 entries, so 6 more are allowed, nine in total.
        if (mImagePathList.size() < 10) {
            int i = 10 - mImagePathList.size();
            Album.image(TeacherPublishGraphicActivity.this)
                    .multipleChoice()
                    .camera(true)
                    .selectCount(i)
                    .widget(
                            Widget.newDarkBuilder(TeacherPublishGraphicActivity.this)
                                    .title("图片选择")
                                    .statusBarColor(getResources().getColor(R.color.blue8EA6E7)) // 状态栏颜色。
                                    .toolBarColor(getResources().getColor(R.color.blue8EA6E7)) // Toolbar颜色。
                                    .build()
                    )
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(ArrayList<AlbumFile> result) {
                            for (int i = 0; i < result.size(); i++) {
                                // Each picked path is inserted before the last entry, which keeps
                                // the blank slot at the end.
                                if (mImagePathList.size() < 11)
                                    mImagePathList.add(mImagePathList.size() - 1, result.get(i).getPath());
                            }
                        /*
                        获取到图片的过程中 会在集合中 添加一个"",这样导致mImagePath List中多了一个"" 所以需要把" "去掉
                         */
                            for (int i = 0; i < mImagePathList.size(); i++) {
                                // Clears out the blank entries that exist after insertion, so
                                // exactly one blank can be appended below.
                                if (TextUtils.isEmpty(mImagePathList.get(i))) {
                                    mImagePathList.remove(i);
                                }
                            }
                            mImagePathList.add("");
                            // With nine photos the appended blank makes ten entries. The blank is
                            // dropped so that no add slot shows once the limit is reached.
                            if (mImagePathList.size() == 10) {
                                if (TextUtils.isEmpty(mImagePathList.get(9))) {
                                    mImagePathList.remove(9);
                                }
                            }
                            id_tv_publish_tpg.setTextColor(getResources().getColor(R.color.blue1));
                            // A new adapter is built on the same list and attached. initEvent must
                            // follow because it registers the listener on the new mAdapter.
                            mAdapter = new TeacherChoicePictureAdapter(TeacherPublishGraphicActivity.this, mImagePathList);
                            mAdapter.notifyDataSetChanged();
                            id_rv_publish_picture.setAdapter(mAdapter);
                            initEvent();
                        }
                    })
                    .onCancel(new Action<String>() {
                        @Override
                        public void onAction(String result) {
                        }
                    })
                    .start();
        }
    }

    public void uploadGraphic() {
        // Offline: warn, close the dialog opened in onClick, and stop before any request.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            ProgressDialog.getInstance().dismissError("发布失败");
            return;
        }
        // 获取七牛的token
        LogUtils.e("DEVTAG", "mFilePath----" + mFilePath);
        // An empty path returns without sending a request and without touching the dialog.
        if (TextUtils.isEmpty(mFilePath)) {
            return;
        }
        /*
         去掉图片路径中的空数据
		 */
        for (int i = 0; i < mImagePathList.size(); i++) {
            if (TextUtils.isEmpty(mImagePathList.get(i))) {
                mImagePathList.remove(i);
            }
        }
        mAdapter.notifyDataSetChanged();

        Map<String, String> map = new HashMap<>();
        map.put("device", "android");
        // Asks the server for a Qiniu upload token. The reply comes back through onSuccess with
        // POST_QI_NIU_TOKEN, or through onError on failure.
        new ServiceRequest(this, RequestPath.Action.POST_QI_NIU_TOKEN,
                "https://api.sample-app.example/v2/ucentor/uploads/token/3", getApplicationContext()).sendPost(true, map);

    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case POST_QI_NIU_TOKEN: {
                try {
                    JSONObject json = new JSONObject(result);
                    // The token and the server-chosen storage file name come from the "data"
                    // object. The file name becomes the object key for this upload.
                    json = json.getJSONObject("data");
                    token = json.getString("token");
                    key = json.getString("filename");
                    File file = new File(mFilePath);
                    // The stored user token is passed as the Qiniu custom variable "x:tid", which
                    // goes to Qiniu along with the uploaded file.
                    String tid = SharedPreferencesUtil.getToken(getApplicationContext(), false);
                    Map<String, String> params = new HashMap<>();
                    params.put("x:tid", tid);
                    upload(file, key, token, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Teacher publish result. Only a "code" string equal to "200" counts as success;
            // success closes the screen, and otherwise the server's message is shown.
            case POST_UCENTOR_DYNAMICS: {
                LogUtils.e("DEVTAG", "发布图文－－－" + result);
                try {
                    JSONObject jsonFromServer = new JSONObject(result);
                    String codeData = jsonFromServer.getString("code");
                    String messageData = jsonFromServer.getString("message");
                    if (codeData.equals("200")){
                        ProgressDialog.getInstance().initDismissSuccess("发布成功");
                        ToastUtil.showCustomToast(this, "发布成功", getResources().getColor(R.color.toast_color_correct));
                        onBackPressed();
                    } else {
                        ProgressDialog.getInstance().dismissError("发布失败");
                        ToastUtil.showCustomToast(this,messageData, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Result for the mechanism endpoint, handled the same way as the teacher case.
            case GET_V2_DYNAAMICS_MECHANISMS:{
                LogUtils.e("DEVTAG", "机构 发布图文－－－" + result);
                try {
                    JSONObject jsonFromServer = new JSONObject(result);
                    String codeData = jsonFromServer.getString("code");
                    String messageData = jsonFromServer.getString("message");
                    if (codeData.equals("200")){
                        ProgressDialog.getInstance().initDismissSuccess("发布成功");
                        ToastUtil.showCustomToast(this, "发布成功", getResources().getColor(R.color.toast_color_correct));
                        onBackPressed();
                    } else {
                        ProgressDialog.getInstance().dismissError("发布失败");
                        ToastUtil.showCustomToast(this, messageData, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String err) {
        // Any failed request, whether token or publish, closes the dialog with the failure text.
        ProgressDialog.getInstance().dismissError("发布失败");
    }

    public void upload(File file, String key, String upToken, Map<String, String> params) {
        // The UploadOptions arguments are custom params, no MIME type, CRC check off, the logging
        // progress handler, and no cancellation signal.
        uploadManager.put(file, key, upToken, upCompletionHandler, new UploadOptions(params, null, false,
                upProgressHandlernew, null));

    }

    /**
     * Joins the uploaded values with commas. Example: ["a","b"] builds "a,b," and the substring
     * drops the final comma, giving "a,b". An empty list yields "".
     */
    private void initGraphicImage() {
        if (pictureUrlList.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder("");
            for (int i = 0; i < pictureUrlList.size(); i++) {
                stringBuilder.append(pictureUrlList.get(i) + ",");
            }
            graphicImageUrl = stringBuilder.substring(0, stringBuilder.length() - 1);
        } else {
            graphicImageUrl = "";
        }
        initPublishGraphic(graphicImageUrl, 1);
    }


    /**
     * Mode i is 0 for a text-only publish, where no dialog is open yet, and 1 after uploads, where
     * the dialog is already showing. That is why only mode 1 dismisses the dialog when offline.
     */
    public void initPublishGraphic(String res, int i) {
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            if (i == 1) {
                ProgressDialog.getInstance().dismissError("发布失败");
            }
            return;
        }
        // "0" goes to the teacher endpoint. Any other value goes to initMechanism, which sends
        // only for "Mechanism" or "MechanismTeacher".
        if (mMechanismType.equals("0")) {
            initTeacher(res, i);
        } else {
            initMechanism(res, i);
        }
    }

    /*
     选中 教师
  */
    private void initTeacher(String res, int i) {
        // Text-only publish requires non-empty text and opens the progress dialog itself.
        if (i == 0) {
            String content = id_et_context_tpg.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                ProgressDialog.getInstance().show(this, "正在发布");
                Map<String, String> params = new HashMap<>();
                params.put("type", "1");
                params.put("title", content);
                params.put("res", res);
                new ServiceRequest(this,
                        RequestPath.Action.POST_UCENTOR_DYNAMICS, "https://api.sample-app.example/v1/ucentor/dynamics",
                        getApplicationContext()).sendPost(true, params);
            } else {
                ToastUtil.showCustomToast(this, "请输入文字或者选择图片后发布", getResources().getColor(R.color.toast_color_error));
            }
        }

        // After uploads, images are present, so empty text is allowed and the dialog is already
        // open.
        if (i == 1) {
            String content = id_et_context_tpg.getText().toString();
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("title", content);
            params.put("res", res);
            LogUtils.e("DEVTAG", "res-------" + res);
            new ServiceRequest(this,
                    RequestPath.Action.POST_UCENTOR_DYNAMICS, "https://api.sample-app.example/v1/ucentor/dynamics",
                    getApplicationContext()).sendPost(true, params);
        }
    }

    /*
     选中机构
  */
    private void initMechanism(String res, int i) {
        // Mechanism publish uses the second endpoint with "is_all" set to "0".
        if (mMechanismType.equals("Mechanism")) {
            if (i == 0) {
                String content = id_et_context_tpg.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    ProgressDialog.getInstance().show(this, "正在发布");
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    params.put("title", content);
                    params.put("res", res);
                    params.put("is_all", "0");
                    new ServiceRequest(this,
                            RequestPath.Action.GET_V2_DYNAAMICS_MECHANISMS, "https://api.sample-app.example/v2/ucentor/dynamics/mechanism",
                            getApplicationContext()).sendPost(true, params);
                } else {
                    ToastUtil.showCustomToast(this, "请输入文字或者选择图片后发布", getResources().getColor(R.color.toast_color_error));
                }
            }

            if (i == 1) {
                String content = id_et_context_tpg.getText().toString();
                Map<String, String> params = new HashMap<>();
                params.put("type", "1");
                params.put("title", content);
                params.put("res", res);
                params.put("is_all", "0");
                LogUtils.e("DEVTAG", "res-------" + res);
                new ServiceRequest(this,
                        RequestPath.Action.GET_V2_DYNAAMICS_MECHANISMS, "https://api.sample-app.example/v2/ucentor/dynamics/mechanism",
                        getApplicationContext()).sendPost(true, params);
            }
        }

        // Same as the branch above, plus the teacher ids passed in the intent, sent as "uid".
        if (mMechanismType.equals("MechanismTeacher")) {
            if (i == 0) {
                String content = id_et_context_tpg.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    ProgressDialog.getInstance().show(this, "正在发布");
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    params.put("title", content);
                    params.put("res", res);
                    params.put("uid", mTeacherIds);
                    params.put("is_all", "0");
                    LogUtils.e("DEVTAG", "mTeacherIds-------" + mTeacherIds);
                    new ServiceRequest(this,
                            RequestPath.Action.GET_V2_DYNAAMICS_MECHANISMS, "https://api.sample-app.example/v2/ucentor/dynamics/mechanism",
                            getApplicationContext()).sendPost(true, params);
                } else {
                    ToastUtil.showCustomToast(this, "请输入文字或者选择图片后发布", getResources().getColor(R.color.toast_color_error));
                }
            }

            if (i == 1) {
                String content = id_et_context_tpg.getText().toString();
                Map<String, String> params = new HashMap<>();
                params.put("type", "1");
                params.put("title", content);
                params.put("res", res);
                params.put("uid", mTeacherIds);
                params.put("is_all", "0");
                LogUtils.e("DEVTAG", "res-------" + res);
                LogUtils.e("DEVTAG", "mTeacherIds-------" + mTeacherIds);
                new ServiceRequest(this,
                        RequestPath.Action.GET_V2_DYNAAMICS_MECHANISMS, "https://api.sample-app.example/v2/ucentor/dynamics/mechanism",
                        getApplicationContext()).sendPost(true, params);
            }
        }
    }
}
