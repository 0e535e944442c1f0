/*
 * Shows a teacher's profile column: an HTML introduction rendered in a WebView and a list of the
 * teacher's videos. The teacher id arrives in the fragment arguments under "uid". onCreateView
 * reads it and starts the video request, then finds the views and, if the id is non-empty, starts
 * the column request. Both replies come back to onSuccess, keyed by RequestPath.Action: the column
 * reply fills the WebView, and the video reply builds mDatas and a TeacherVideoAdapter. Tapping a
 * video opens its detail screen by id, and the all-videos link opens the full course list for the
 * same teacher.
 */
package com.mivatia.model.personinfo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.activity.UpdateVideoActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.home.adapter.TeacherVideoAdapter;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.NoScrollListview;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明  老师栏目 Fragment
 */
public class TeacherColumnFragment extends BaseFragment implements AppRequestInterface, View.OnClickListener {
    private Context mContext;
    private View view;
    private WebView id_wb_banner_tc;
    private TextView id_tv_all_video_tc;
    private NoScrollListview id_nlv_video_pc;
    private String mUid;
    /**
     * Rebuilt on each video reply. The item click listener reads from it by position, so it has to
     * match the list the adapter shows.
     */
    private List<HomeFenLeiEntity> mDatas;
    /**
     * Holds only the last entity parsed; each loop pass makes a new one before adding it to
     * mDatas.
     */
    private HomeFenLeiEntity mHomeFenLeiEntity;
    private TeacherVideoAdapter mAdapter;

    public TeacherColumnFragment() {
    }

    /**
     * initData runs before initView, so mUid is already set when initView decides whether to
     * request the column. The application context is stored, not the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = MivaTiaApplication.getInstance();
        view = inflater.inflate(R.layout.activity_teacher_column, container, false);
        initData();
        initView();
        return view;
    }

    /**
     * Without arguments, neither mUid nor the video request is set, and initView then skips the
     * column request as well.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUid = bundle.getString("uid");
            homePageGet(mUid);
        }
    }

    private void initView() {
        id_wb_banner_tc = view.findViewById(R.id.id_wb_banner_tc);
        id_tv_all_video_tc = view.findViewById(R.id.id_tv_all_video_tc);
        id_nlv_video_pc = view.findViewById(R.id.id_nlv_video_pc);

        // JavaScript and DOM storage are turned on so scripts in the returned column HTML can run
        // and use local storage.
        WebSettings webSettings = id_wb_banner_tc.getSettings();
        webSettings.setJavaScriptEnabled(true);   //设置支持javascript脚本
        webSettings.setDomStorageEnabled(true);//设置适应Html5
        id_tv_all_video_tc.setOnClickListener(this);

        id_wb_banner_tc.setWebChromeClient(new HelloWebChromeClient());
        id_wb_banner_tc.setWebViewClient(new HelloWebViewClient());
        // TEXT_AUTOSIZING is only available from KitKat on, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {          // 适配手机大小
            id_wb_banner_tc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            id_wb_banner_tc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        if (!TextUtils.isEmpty(mUid)) {
            initUsersLanmus(mUid);
        }
        // Position i indexes mDatas, the same list handed to the adapter, so the tapped row's id
        // is passed to the detail screen as video_id.
        id_nlv_video_pc.setOnItemClickListener((adapterView, view1, i, l) -> {
            String video_id = mDatas.get(i).getId();
            Intent intent = new Intent(getActivity(),XLZVideoDetailActivity.class);
            intent.putExtra("video_id",video_id);
            startActivity(intent);
        });
    }

    /**
     * Returns without a request when NetStatusUtil reports no network. Both branches request the
     * same path with the uid appended. They differ only in the first flag passed to sendGet, which
     * is true when a stored token exists.
     */
    private void homePageGet(String uid) {
        if (!NetStatusUtil.getStatus(getActivity())) {
            return;
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(getActivity(), true))) {
            LogUtils.e("LIJIE", "uid----" + uid);
            new ServiceRequest(this, RequestPath.Action.GET_VIDEOS_PART,
                    "http://api.vendor.example/v1/videos/video-part/" + uid, getActivity())
                    .sendGet(true, false, null);

        } else {
            new ServiceRequest(this, RequestPath.Action.GET_VIDEOS_PART,
                    "http://api.vendor.example/v1/videos/video-part/" + uid, getActivity())
                    .sendGet(false, false, null);
        }

    }

    /**
     * 老师栏目
     */
    private void initUsersLanmus(String uid) {
        // Sent with the first sendGet flag false, without checking the token or the network state.
        new ServiceRequest(this, RequestPath.Action.GET_LANMUS,
                "http://api.vendor.example/v1/lanmus/" + uid, getActivity()).sendGet(false, false, null);
    }


    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            // Only code 200 is rendered; other codes and parse failures leave the WebView as it
            // was.
            case GET_LANMUS:    // 老师栏目
                LogUtils.e("LIJIE", "我的栏目-个人主页---" + result.toString());
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        JSONObject data = object.getJSONObject("data");
                        String info = data.getString("info");
                        // Wraps the info string in a page whose style caps images at 100% of the
                        // width and adds 10px side margins, so wide images fit the screen.
                        String htmlData = "<html><header><style type=\"text/css\"> img{max-width: 100% !important;}body {margin-right:10px;margin-left:10px;}</style></header>"
                                + info + "</body></html>";
                        // With a null base URL, the HTML comes from this string itself rather than
                        // being fetched.
                        id_wb_banner_tc.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // No code field is checked here. Each video supplies six string fields; a missing key
            // throws JSONException, which is only printed, and the adapter is then not replaced.
            case GET_VIDEOS_PART:   // 视频
                LogUtils.e("LIJIE", "简介 视频－－－" + result);
                JSONObject videos_obj = null;
                try {
                    videos_obj = new JSONObject(result);
                    mDatas = new ArrayList<>();
                    JSONObject data = videos_obj.getJSONObject("data");
                    JSONArray videos = data.getJSONArray("videos");
                    // An empty videos array sets no adapter, so the list keeps whatever it showed
                    // before.
                    if (videos != null && videos.length() > 0) {
                        for (int i = 0; i < videos.length(); i++) {
                            JSONObject video = videos.getJSONObject(i);
                            mHomeFenLeiEntity = new HomeFenLeiEntity();
                            mHomeFenLeiEntity.setId(video.getString("id"));
                            mHomeFenLeiEntity.setName(video.getString("name"));
                            mHomeFenLeiEntity.setPayment(video.getString("payment"));
                            mHomeFenLeiEntity.setIs_buy(video.getString("is_buy"));
                            mHomeFenLeiEntity.setDuration(video.getString("duration"));
                            mHomeFenLeiEntity.setIs_charge(video.getString("is_charge"));
                            mDatas.add(mHomeFenLeiEntity);
                        }
                        // A new adapter is created for every reply and attached to the
                        // non-scrolling list.
                        mAdapter = new TeacherVideoAdapter(mDatas, getActivity());
                        mAdapter.notifyDataSetChanged();
                        id_nlv_video_pc.setAdapter(mAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String errorMessage) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Opens the full video list for this teacher, passing the uid, the title 全部课程 and type
            // "1".
            case R.id.id_tv_all_video_tc:
                Intent intent = new Intent(getActivity(), UpdateVideoActivity.class);
                intent.putExtra("uid", mUid);
                intent.putExtra("title", "全部课程");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }

    }

    /**
     * Loading every link in the same WebView and returning true keeps navigation inside the banner
     * instead of handing it to another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private class HelloWebChromeClient extends WebChromeClient {
        // 加载进度回调
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
        }

        /**
         * Replaces the default JS alert with an app dialog. It cannot be cancelled, so the script
         * stays paused until OK calls result.confirm(). Returning true tells the WebView the alert
         * has been handled.
         */
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {  //alert 弹出框
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示!")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create().show();
            return true;
        }
    }
}
