/*
 * Lists the teacher's existing videos in a pull-to-refresh list and uploads a video picked from
 * the device to cloud storage. onCreate sets up the views, reads the intent extras and configures
 * the list, then posts a first refresh. Each refresh or load-more goes through initHttpData to a
 * GET whose reply onSuccess puts into the adapter. The upload runs as a chain: the button opens
 * the picker, onActivityResult stores the path and title, uploadVideo POSTs for an upload token,
 * and the token reply starts the UploadManager put. Progress updates the status text, and
 * completion opens TeacherPublishVideoActivity; onDestroy raises isCancelled so the upload's
 * cancellation signal reports true.
 */
package com.mivatia.model.personinfo.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.TeacherChooseVideoAdapter;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师上传本地视频
 */
public class TeacherChooseVideoListActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    //实例化返回Activity实例
    public static TeacherChooseVideoListActivity instance;
    /**
     * 上传小视频要的token，key
     */
    private String token;
    /**
     * Filename returned with the upload token; it becomes the upload key and the base of the
     * x:video and x:cover parameters.
     */
    private String key;

    private ImageButton id_ib_back_tcpv;
    private Button id_btn_local_video;
    private RefreshRecyclerView id_rrl_video_tcpv;
    /**
     * Blank-page view shown instead of the list when a list reply has no items.
     */
    private LinearLayout id_ll_view_utils_blank_page;

    //请求页数
    private int page = 1;
    //动态视频数据缓存处
    private List<HomeFenLeiEntity> mDatas;
    /**
     * Adapter holding the list rows; onSuccess either replaces or extends its contents depending
     * on isRefresh.
     */
    private TeacherChooseVideoAdapter mAdapter;
    //页数控制,总条数控制
    private boolean isRefresh;  //判断是否刷新适配器
    /**
     * Load-more fetches another page only while this is greater than page.
     */
    private int countPage;      //总页数

    private Intent intent;
    /**
     * Mechanism type from the intent; "0" sends shop_id "0", any other value sends mMechanismId as
     * shop_id.
     */
    private String mMechanismType;
    /**
     * Teacher ids from the intent, sent as x:uid with the upload and forwarded to the publish
     * screen.
     */
    private String mTeacherIds;
    /**
     * Absolute path of the picked video, set in onActivityResult and read by uploadVideo and by
     * the token reply handler.
     */
    private String mFilePath;
    /**
     * Title of the picked media row, sent as x:title.
     */
    private String mFileTitle;
    /**
     * Request code used to recognise the picker's result in onActivityResult.
     */
    private int REQUEST_VIDEO_CODE = 101;
    private TextView id_tv_update_video_progress;
    /**
     * Mechanism id from the intent, used as shop_id when the mechanism type is not "0".
     */
    private String mMechanismId;

    /**
     * 上传管理器
     */
    private UploadManager uploadManager = new UploadManager(com.mivatia.xutils.HttpUtils.uploadConfiguration());

    /**
     * 实现上传callback接口回调（判断上传是否成功）
     */
    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            // A null res is treated as a failed upload; the progress dialog is closed with a
            // matching message either way.
            ShowProgressDialog.ShowProgressSuccessOff(res != null ? "上传成功" : "上传失败");
            LogUtils.e("LIJIE", "res------" + res);
            if (res != null) {
                //获取上传成功的数据
                String videoId = "";
                try {
                    // The upload reply must carry video_id at top level and cover and video inside
                    // data; a missing field throws JSONException, which is only printed, so the
                    // publish screen does not open.
                    videoId = res.getString("video_id");
                    JSONObject jsonObject = res.getJSONObject("data");
                    String videoCover = jsonObject.getString("cover");
                    String videoUrl = jsonObject.getString("video");
                    id_tv_update_video_progress.setText("");
                    initPublishVideo(videoId, videoCover, videoUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showCustomToast(TeacherChooseVideoListActivity.this, "上传失败", getResources().getColor(R.color.toast_color_error));
            }
        }
    };

    /**
     * Forwards each progress fraction from the upload to updateStatus.
     */
    private UpProgressHandler upProgressHandlernew = new UpProgressHandler() {
        public void progress(String key, double percent) {
            updateStatus(percent);
        }
    };

    /**
     * Volatile so the write made in onDestroy is visible to whichever thread polls the upload's
     * cancellation signal.
     */
    private volatile boolean isCancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_teacher_choose_publish_video);
        // initView must run before initConfigure, which uses the list view it finds; initData
        // stores the extras that the upload parameters need later.
        initView();
        initData();
        initConfigure();
    }

    /**
     * 初始化View
     */
    private void initView() {
        id_rrl_video_tcpv = (RefreshRecyclerView) findViewById(R.id.id_rrl_video_tcpv);
        id_ll_view_utils_blank_page = (LinearLayout) findViewById(R.id.id_ll_view_utils_blank_page);
        id_ib_back_tcpv = (ImageButton) findViewById(R.id.id_ib_back_tcpv);
        id_btn_local_video = (Button) findViewById(R.id.id_btn_local_video);
        id_tv_update_video_progress = (TextView) findViewById(R.id.id_tv_update_video_progress);

        id_ib_back_tcpv.setOnClickListener(this);
        id_btn_local_video.setOnClickListener(this);
    }

    /**
     * 初始化Data
     */
    private void initData() {
        // Extras are only stored here; they are read when the upload parameters are built and when
        // the publish screen is started.
        intent = getIntent();
        mMechanismType = intent.getStringExtra("mechanism_type");
        mTeacherIds = intent.getStringExtra("teacher_ids");
        mMechanismId = intent.getStringExtra("mechanism_id");
        LogUtils.e("LIJIEmMechanismId------" + mMechanismId);
    }

    /**
     * 初始化Configure
     */
    private void initConfigure() {
        //初始化适配器
        mAdapter = new TeacherChooseVideoAdapter(this);
        id_rrl_video_tcpv.setSwipeRefreshColors(-34258, -34258, -34258);
        id_rrl_video_tcpv.setLayoutManager(new LinearLayoutManager(this));
        id_rrl_video_tcpv.setAdapter(mAdapter);
        // A pull refresh resets to page 1 with isRefresh set, so onSuccess clears the adapter
        // before adding the reply.
        id_rrl_video_tcpv.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrl_video_tcpv.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                //上拉加载更多
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from the rows already shown, assuming 20 rows
                        // per page: 40 rows give 40 / 20 + 1 = 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrl_video_tcpv.showNoMore();
                }
            }
        });
        // Posted so the first load runs once the list view is attached, showing the refresh
        // spinner until the reply or the timeout.
        id_rrl_video_tcpv.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrl_video_tcpv.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 加载数据
     */
    private void initHttpData() {
        initDynamicsVideo();
        // Dismisses the spinner after 10,000 ms whatever happens to the request, so a reply that
        // never arrives cannot leave it spinning.
        id_rrl_video_tcpv.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrl_video_tcpv.dismissSwipeRefresh();
            }
        }, 1000 * 10);
    }

    /**
     * 加载动态视频数据
     */
    private void initDynamicsVideo() {
        // Without network no request is sent; only the spinner is stopped.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrl_video_tcpv != null) {
                id_rrl_video_tcpv.dismissSwipeRefresh();
            }
            return;
        }
        //加载小视频数据
        String token = SharedPreferencesUtil.getToken(this, true);
        // Both branches call the same endpoint; only the first sendGet flag differs, depending on
        // whether a stored token exists.
        if (!TextUtils.isEmpty(token)) {
            //token不为空，需要header头，带Authorization
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_DYNAMICS_VIDEO, "https://api.service.example/v1/ucentor/dynamics/video", this).sendGet(true, false, null);
        } else {
            //获取小视频,不需要token
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_DYNAMICS_VIDEO, "https://api.service.example/v1/ucentor/dynamics/video", this).sendGet(false, false, null);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String success) {
        switch (action) {
            case GET_UCENTOR_DYNAMICS_VIDEO://动态视频列表
                LogUtils.e("LIJIE", "小视频列表－－－" + success);

                try {
                    JSONObject jsonObject = new JSONObject(success);
                    // A fresh list per reply; it is merged into the adapter below according to
                    // isRefresh.
                    mDatas = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        //显示RefreshRecyclerView隐藏LinearLayout
                        id_ll_view_utils_blank_page.setVisibility(View.GONE);
                        id_rrl_video_tcpv.setVisibility(View.VISIBLE);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data_obj = jsonArray.getJSONObject(i);
                            HomeFenLeiEntity homeFenLeiEntity = new HomeFenLeiEntity();
                            // Maps the server fields id, cover, title and video onto the entity's
                            // video_id, cover, name and file_url.
                            homeFenLeiEntity.setVideo_id(data_obj.getString("id"));
                            homeFenLeiEntity.setCover(data_obj.getString("cover"));
                            homeFenLeiEntity.setName(data_obj.getString("title"));
                            homeFenLeiEntity.setFile_url(data_obj.getString("video"));
                            mDatas.add(homeFenLeiEntity);
                        }

                        //判断刷新加载
                        //是刷新数据就要清空原数据，加载数据就在原数据后面 继续添加
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrl_video_tcpv.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        //没有数据了
                        mAdapter.clear();
                        // On an empty reply the adapter was cleared above even when the request
                        // was a load-more; the list is marked as having no more pages.
                        id_rrl_video_tcpv.noMore();
                        id_rrl_video_tcpv.dismissSwipeRefresh();

                        //显示空白页
                        id_ll_view_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Stops the spinner when the reply cannot be parsed.
                    id_rrl_video_tcpv.dismissSwipeRefresh();
                }
                break;
            case POST_QI_NIU_TOKEN:
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    JSONObject data_obj = jsonObject.getJSONObject("data");
                    // The token reply supplies the upload token and the filename used as the
                    // storage key.
                    token = data_obj.getString("token");
                    key = data_obj.getString("filename");
                    //上传视频
                    File file = new File(mFilePath);
                    Map<String, String> params = new HashMap<>();
                    String userUid = SharedPreferencesUtil.getToken(getApplicationContext(), false);
                    params.put("x:uid", mTeacherIds);
                    params.put("x:title", mFileTitle);
                    // For a filename "abc" the video parameter becomes "abc.mp4" and the cover
                    // parameter stays "abc".
                    params.put("x:video", key + ".mp4");
                    params.put("x:cover", key);
                    // Value from SharedPreferencesUtil.getToken with false, sent as x:tid.
                    params.put("x:tid", userUid);
                    LogUtils.e("LIJIEmTeacherIds------" + mTeacherIds);
                    LogUtils.e("LIJIEmMechanismId------" + mMechanismId);
                    if (mMechanismType.equals("0")) {
                        params.put("x:shop_id", "0");
                    } else {
                        params.put("x:shop_id", mMechanismId);
                    }
                    // The custom x: parameters travel with the file as upload options; the result
                    // arrives in upCompletionHandler.
                    upload(file, key, token, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        LogUtils.e("log", "msg:" + msg);
        LogUtils.e("log", "error" + action.toString());
        // Only a failed token request closes the progress dialog and shows a toast; failures of
        // the list request are only logged.
        if (action == RequestPath.Action.POST_QI_NIU_TOKEN) {
            ShowProgressDialog.ShowProgressSuccessOff("上传失败");
            ToastUtil.showCustomToast(this, "上传失败", getResources().getColor(R.color.toast_color_error));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back_tcpv:
                onBackPressed();
                break;
            case R.id.id_btn_local_video:
                // Opens the system picker over external video media; the choice returns to
                // onActivityResult under REQUEST_VIDEO_CODE.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                i.setType("video/*");
                startActivityForResult(i, REQUEST_VIDEO_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VIDEO_CODE) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                ContentResolver contentResolver = getContentResolver();
                // Queries every column of the picked row; a missing column makes
                // getColumnIndexOrThrow throw IllegalArgumentException, which the catch below
                // prints, so no upload starts.
                Cursor cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    try {
                    if (cursor.moveToFirst()) {
                        //_ID:1496
                        int _id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));

                        //TITLE:hello
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));

                        //DATA:/storage/emulated/0/DCIM/test/hello.mp4
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));

                        //DURATION:6434
                        int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));

                        //SIZE:13018172
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE));
                        String filename = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));


                        LogUtils.e("LIJIE", "mFilePath----" + filePath);
                        // Path and title must be stored before uploadVideo, which checks
                        // mFilePath, and before the token reply, which reads both.
                        mFilePath = filePath;
                        mFileTitle = title;
                        uploadVideo();
                    }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } finally {
                    // Closed in finally so the cursor is released even when a column lookup
                    // throws.
                    cursor.close();
                    }
                }

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts an upload by requesting a token; the reply is handled under POST_QI_NIU_TOKEN in
     * onSuccess, which then calls upload.
     */
    public void uploadVideo() {
        //上传视频功能
        //获取七牛云token请求头（注意接口版本号：v2）
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        LogUtils.e("LIJIE", "mFilePath----" + mFilePath);
        // An empty path ends here quietly, before any progress dialog is shown.
        if (TextUtils.isEmpty(mFilePath)) {
            return;
        }
        //显示上传动画
        ShowProgressDialog.ShowProgressOn(this, "正在上传", "正在上传", true, false, null);
        Map<String, String> params = new HashMap<>();
        params.put("device", "android");//来源设备
        String baseUrl = "https://api.service.example/v2" + "/ucentor/uploads/token/5";
        new ServiceRequest(this, RequestPath.Action.POST_QI_NIU_TOKEN, baseUrl, getApplicationContext()).sendPost(true, params);
    }


    /**
     * @param file   要上传的文件
     * @param key    文件重命名
     * @param token  权限验证
     * @param params 上传附带参数
     */
    public void upload(File file, String key, String token, Map<String, String> params) {
        /**
         * put方法中的参数：
         * 1.本地文件
         * 2.上传到七牛云当中的文件名称
         * 3.七牛云返回的token权限验证（后台返回）
         * 4.Callback接口对象，这里使用UpCompletionHandler来实现，判断上传结果并做相应的处理
         * 5.UploadOptions（附带参数）
         */
        uploadManager.put(file, key, token, upCompletionHandler, new UploadOptions(params, null, false, upProgressHandlernew, new UpCancellationSignal() {
            // Returns the flag that onDestroy sets, so an upload still running when the screen is
            // destroyed is reported as cancelled to the upload manager.
            @Override
            public boolean isCancelled() {
                return isCancelled;
            }
        }));
    }

    /**
     * 启动发布小视频界面
     */
    public void initPublishVideo(String mVideoId, String mVideoCover, String mVideoUrl) {
        // Hands the uploaded video's id, cover and url, plus the mechanism type and teacher ids,
        // to the publish screen.
        Intent intent = new Intent(this, TeacherPublishVideoActivity.class);
        intent.putExtra("video_id", mVideoId);
        intent.putExtra("cover", mVideoCover);
        intent.putExtra("video_url", mVideoUrl);
        intent.putExtra("mechanism_type", mMechanismType);
        intent.putExtra("teacher_ids", mTeacherIds);
        startActivity(intent);
    }

    /**
     * 更新上传状态
     */
    private void updateStatus(final double percentage) {
        // AsyncRun.run puts the text update on the main thread, since progress callbacks come from
        // the upload manager.
        AsyncRun.run(new Runnable() {
            @Override
            public void run() {
                // The fraction is scaled and truncated: 0.537 shows as "已上传 53%".
                int a = (int) (percentage * 100);
                id_tv_update_video_progress.setText("已上传 " + a + "%");
                LogUtils.e("LIJIE", "-----" + a + " %");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Raising the flag is the only cleanup; it reaches the upload through its cancellation
        // signal.
        cancel();
    }

    private void cancel() {
        isCancelled = true;
    }
}
