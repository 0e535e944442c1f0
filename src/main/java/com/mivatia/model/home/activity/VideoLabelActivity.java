/*
 * Shows the signed-in user's collected or watched videos in a pull-to-refresh list, chosen by the
 * "type" extra, and lets the user select rows and delete them in one request. onCreate wires the
 * views and calls getTagDatas. getTagDatas fetches one page of JSON, turns each item into a
 * VideoLabel and hands the page to inflaterDataClassification, which either builds a new adapter
 * or splices the page into the existing rows. Pull-down, pull-up and a finished batch delete all
 * rerun getTagDatas after setting page and isFlush, the two fields that decide how the page is
 * merged. An edit mode, held in the static isShow flag, slides up a delete bar and turns row taps
 * into check toggles, which onShowItemClick keeps in step with mSelectedDatas.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.VideoLabel;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.HistoricalCollectionAdapter;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own view clicks, the AppRequestInterface callbacks for the batch-delete request, and
 * the adapter's item-check callback.
 */
public class VideoLabelActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface, HistoricalCollectionAdapter.OnShowItemClickListener {
    private TextView tv_label;
    private ImageButton ib_switch, ib_back_vl;
    private TextView tv_check_all_more, tv_cancel;
    private TextView tv_delete_more;
    private PullToRefreshListView lv_video;
    private LinearLayout mDeleteMore;
    /**
     * One-based page number sent as the page query parameter; set to 1 on pull-down and after a
     * delete, and derived from the row count on pull-up.
     */
    private int page = 1;
    private VideoLabel mVideoLabel;
    private List<VideoLabel> mDatas;
    private List<VideoLabel> mSelectedDatas;
    private HistoricalCollectionAdapter historicalCollectionAdapter;
    /**
     * Static, so its value is shared by every instance of this activity; onCreate resets it to
     * false when a type is passed.
     */
    private static boolean isShow;
    /**
     * Vertical offset in pixels for the delete bar: 135 pushes it down out of place and 0 brings
     * it into view; it is rewritten before each animation.
     */
    private int translationY = 135;
    private String label_context;
    private Intent intent;
    /**
     * The "type" extra; only "collection" and "history" lead to a request.
     */
    private String type;
    /**
     * Total pages reported by the last response; pull-up loads more only while this exceeds page.
     */
    private int pageCount;
    /**
     * Empty map passed both to the Novate builder and to each get call; the page number travels in
     * the query string instead.
     */
    private Map<String,Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private Novate novate;
    private View id_utils_blank_page;
    /**
     * Together with page, chooses between splicing into the adapter and replacing it in
     * inflaterDataClassification; both pulls set it true and a finished delete sets it false.
     */
    private boolean isFlush;
    /**
     * Path segment "collects" or "histories" set by getTagDatas and reused to build the
     * batch-delete URL, so a delete depends on an earlier load.
     */
    private String mType;
    private SpinKitView id_spin_circle_label;

    /**
     * Views must be looked up before getTagDatas runs, since its callbacks touch the list, spinner
     * and blank page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_label);
        intent = this.getIntent();

        initGetView();
        type = intent.getStringExtra("type");
        label_context = intent.getStringExtra("label_context");

        // With no type nothing is loaded and the list stays empty; isShow is reset so a new screen
        // does not open in an edit mode left by an earlier instance.
        if (!TextUtils.isEmpty(type)) {
            isShow = false;
            tv_label.setText(label_context);
            getTagDatas(type);
        }
    }

    /**得到标签数据*/
    private void getTagDatas(String type) {
        // Without a connection it only shows a toast: the spinner is not shown and no callback
        // runs, so a caller that started a pull must end it itself, as the pull-down listener does
        // with its delayed onRefreshComplete.
        if (!NetStatusUtil.getStatus(VideoLabelActivity.this)) {
            ShowUtil.showToast(this, "无网络连接");
            return;
        }
        id_spin_circle_label.setVisibility(View.VISIBLE);
        // The token is read on every call, and a new Novate client is built per request carrying
        // the current Authorization header.
        headers.put("Authorization", SharedPreferencesUtil.getToken(VideoLabelActivity.this, true));
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.videoapp.example")
                .addCache(false)
                .addLog(true)
                .addHeader(headers)
                .build();
        // Any type besides these two builds the client and shows the spinner but sends no request.
        if(type.equals("collection")){
            //**网络请求获取收藏页数据
            mType = "collects";
            // Each callback must hide the spinner and end the pull animation itself, whether the
            // request succeeds, fails or returns JSON that cannot be parsed.
            novate.get("/v2/ucentor/collects?page=" + page,parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {

                    LogUtils.e("--  获取收藏数据---onError"+e);
                    id_spin_circle_label.setVisibility(View.GONE);
                    lv_video.onRefreshComplete();
                    ShowUtil.showToast(VideoLabelActivity.this, "加载失败");
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String requestResult = new String(responseBody.bytes());

                        LogUtils.e("--  获取收藏数据---onNext"+requestResult);
                        JSONObject object = new JSONObject(requestResult);
                        JSONObject jsonDatas = object.getJSONObject("data");
                        // Stored before the item check, so a later pull-up knows whether more
                        // pages exist even when this page is empty.
                        pageCount = jsonDatas.getInt("pageCount");
                        JSONArray item = jsonDatas.getJSONArray("item");
                        id_spin_circle_label.setVisibility(View.GONE);

                        // An empty first page hides the list and shows the blank-page view. An
                        // empty later page keeps the rows shown and only ends the pull.
                        if (item != null && item.length() > 0) {
                            //**有视频数据
                            id_utils_blank_page.setVisibility(View.GONE);
                            lv_video.setVisibility(View.VISIBLE);
                            // A fresh list per response that holds only this page;
                            // inflaterDataClassification either wraps it in a new adapter or
                            // copies it into the existing one.
                            mDatas = new ArrayList<>();
                            for (int i = 0; i < item.length(); i++) {
                                JSONObject itemObject = item.getJSONObject(i);
                                mVideoLabel = new VideoLabel();
                                // getString throws JSONException when any of these keys is
                                // missing, which sends the whole page to the catch branch and
                                // drops it.
                                mVideoLabel.setId(itemObject.getString("id"));
                                mVideoLabel.setName(itemObject.getString("name"));
                                mVideoLabel.setCover(itemObject.getString("cover"));
                                mVideoLabel.setChannel_name(itemObject.getString("channel_name"));
                                mVideoLabel.setChannel_second_name(itemObject.getString("channel_second_name"));
                                mVideoLabel.setVideo_id(itemObject.getString("video_id"));
                                mVideoLabel.setPayment(itemObject.getString("payment"));
                                mVideoLabel.setDuration(itemObject.getString("duration"));
                                mVideoLabel.setChecked(false);
                                // New rows copy the current edit-mode flag, so a page loaded while
                                // selecting still shows its checkboxes, all unchecked.
                                mVideoLabel.setShow(isShow);
                                mDatas.add(mVideoLabel);
                            }

                            inflaterDataClassification();
                            lv_video.onRefreshComplete();
                        } else if (page > 1) {
                            lv_video.onRefreshComplete();
                        } else {
                            lv_video.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        id_spin_circle_label.setVisibility(View.GONE);
                        lv_video.onRefreshComplete();
                        ShowUtil.showToast(VideoLabelActivity.this, "加载失败");
                    }

                }
            });
        }else if(type.equals("history")){
            //**网络请求获取历史页数据
            mType = "histories";
            // Same flow as the collection branch, differing only in the request path and the mType
            // value.
            novate.get("/v2/ucentor/histories?page=" + page,parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  获取历史数据---onError"+e);
                    id_spin_circle_label.setVisibility(View.GONE);
                    lv_video.onRefreshComplete();
                    ShowUtil.showToast(VideoLabelActivity.this, "加载失败");
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String requestResult = new String(responseBody.bytes());

                        LogUtils.e("--  获取历史数据---onNext"+requestResult);
                        JSONObject object = new JSONObject(requestResult);
                        JSONObject jsonDatas = object.getJSONObject("data");
                        pageCount = jsonDatas.getInt("pageCount");
                        id_spin_circle_label.setVisibility(View.GONE);
                        JSONArray item = jsonDatas.getJSONArray("item");
                        if (item != null && item.length() > 0) {
                            //**有视频数据
                            id_utils_blank_page.setVisibility(View.GONE);
                            lv_video.setVisibility(View.VISIBLE);
                            mDatas = new ArrayList<>();
                            for (int i = 0; i < item.length(); i++) {
                                JSONObject itemObject = item.getJSONObject(i);
                                mVideoLabel = new VideoLabel();
                                mVideoLabel.setId(itemObject.getString("id"));
                                mVideoLabel.setName(itemObject.getString("name"));
                                mVideoLabel.setCover(itemObject.getString("cover"));
                                mVideoLabel.setVideo_id(itemObject.getString("video_id"));
                                mVideoLabel.setChannel_name(itemObject.getString("channel_name"));
                                mVideoLabel.setChannel_second_name(itemObject.getString("channel_second_name"));
                                mVideoLabel.setPayment(itemObject.getString("payment"));
                                mVideoLabel.setDuration(itemObject.getString("duration"));
                                mVideoLabel.setChecked(false);
                                mVideoLabel.setShow(isShow);
                                mDatas.add(mVideoLabel);
                            }
                            inflaterDataClassification();
                            lv_video.onRefreshComplete();

                        } else if (page > 1) {
                            lv_video.onRefreshComplete();
                        } else {

                            lv_video.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        id_spin_circle_label.setVisibility(View.GONE);
                        lv_video.onRefreshComplete();
                        ShowUtil.showToast(VideoLabelActivity.this, "加载失败");
                    }

                }
            });
        }

    }

    /**初始化获取控件*/
    private void initGetView() {
        // Created before any callback can add to it; it lives as long as the activity and is only
        // ever cleared, never replaced.
        mSelectedDatas = new ArrayList<>();
        tv_label = (TextView) findViewById(R.id.tv_label);
        ib_switch = (ImageButton) findViewById(R.id.ib_switch);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_check_all_more = (TextView) findViewById(R.id.tv_check_all_more);
        tv_delete_more = (TextView) findViewById(R.id.tv_delete_more);
        lv_video = (PullToRefreshListView) findViewById(R.id.lv_video);
        ib_back_vl = (ImageButton) findViewById(R.id.ib_back_vl);
        mDeleteMore = (LinearLayout) findViewById(R.id.ll_delete_more_vl);

        //**无数据界面
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_spin_circle_label = (SpinKitView) findViewById(R.id.id_spin_circle_label);

        //** 设置点击事件
        ib_back_vl.setOnClickListener(this);
        ib_switch.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_check_all_more.setOnClickListener(this);
        tv_delete_more.setOnClickListener(this);

        //** 设置显示多选项布局在列表特定位置
        ViewPropertyAnimator.animate(mDeleteMore).setDuration(0).translationY(translationY);

        //** 刷新效果
        lv_video.setMode(PullToRefreshBase.Mode.BOTH);
        lv_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(!NetStatusUtil.getStatus(VideoLabelActivity.this)){
                    //网络未打开、无网络或者所有网络连接都断开
                    ToastUtil.showCustomToast(VideoLabelActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));

                }else {
                    // Page 1 with isFlush true still takes the replace branch of
                    // inflaterDataClassification, because the splice branch needs page above 1.
                    page = 1;
                    isFlush = true;
                    //**刷新列表
                    getTagDatas(type);
                }
                // Ends the pull after 800 ms whatever happened, which covers the no-network case
                // where getTagDatas returns without touching the list.
                lv_video.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_video.onRefreshComplete();
                    }
                }, 800);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.e("log", "onPullUp");
                if(pageCount>page) {
                    if (historicalCollectionAdapter != null) {
                        int size = historicalCollectionAdapter.getCount();
                        // Recomputes the page from the rows shown, at 20 rows per page: 40 rows
                        // give page 3, and 45 rows also give page 3, so a partly filled last page
                        // is fetched again and replaced rather than skipped.
                        page = (size / 20) + 1;

                        isFlush = true;
                        getTagDatas(type);
                    }

                }else {
                    LogUtils.e("log", "到底了");
                    // At or past the last page nothing is requested, and the pull is simply closed
                    // after one second.
                    lv_video.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_video.onRefreshComplete();
                        }
                    }, 1000);
                }
                LogUtils.e("log", "page:" + page);
            }
        });
        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //**是显示多选CheckBox还是直接跳转详情
                if(isShow) {
                    // List positions are one ahead of adapter rows, so position 1 maps to index 0;
                    // the same shift is used when opening the detail screen below.
                    VideoLabel videoLabel = historicalCollectionAdapter.getDatas().get(position - 1);
                    if (videoLabel.isChecked()) {
                        videoLabel.setChecked(false);
                    } else {
                        videoLabel.setChecked(true);
                    }
                    // Brings the selection list in line with the flag just toggled, before the
                    // redraw.
                    onShowItemClick(videoLabel);
                    historicalCollectionAdapter.notifyDataSetChanged();
                    LogUtils.e("DEVselect", "" + mSelectedDatas.size());
                }else {
                    String videoId = historicalCollectionAdapter.getDatas().get(position - 1).getVideo_id();

                    LogUtils.e("DEV", "视频id------" + videoId);                //** 进入视频播放
                    Intent intent = new Intent(VideoLabelActivity.this, XLZVideoDetailActivity.class);
                    intent.putExtra("video_id", videoId);
                    startActivity(intent);
                }
            }
        });

    }

    /**批量删除视频*/
    private void batchDeleteVideo() {
        if(!NetStatusUtil.getStatus(VideoLabelActivity.this)){
            //网络未打开、无网络或者所有网络连接都断开
            ToastUtil.showCustomToast(VideoLabelActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));

        }else {

        // Puts a comma after every selected id, so ids 12 and 15 are sent as "12,15,".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mSelectedDatas.size(); i++) {
            stringBuilder.append(mSelectedDatas.get(i).getId()+",");
        }
        Map<String,String> params = new HashMap<>();
        params.put("ids",stringBuilder.toString());
        LogUtils.e("DEV", "删除的ID------" + stringBuilder.toString());

        // The URL takes mType from the last load, posting to the collects or histories
        // batch-delete path; the reply comes back through onSuccess or onError with this action.
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_BATCH_DELETE,
                "https://api.videoapp.example/v2/ucentor/"+mType+"/batch-delete", this);
        request.sendPost(true, params);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //** 取消按钮
            case R.id.tv_cancel:
                // Cancel leaves edit mode: it slides the bar back down over 500 ms and, if
                // selecting, unchecks and hides the checkbox on every row and empties the
                // selection.
                translationY = 135;
                ib_switch.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                ViewPropertyAnimator.animate(mDeleteMore).setDuration(500).translationY(translationY);
                if (isShow) {
                    mSelectedDatas.clear();
                    //**清空所有父数据的选中Checked状态
                    for (VideoLabel videoLabel : historicalCollectionAdapter.getDatas()) {
                        videoLabel.setChecked(false);
                        videoLabel.setShow(false);
                    }
                    historicalCollectionAdapter.notifyDataSetChanged();
                    isShow = false;
                }

                break;

            //** 编辑
            case R.id.ib_switch:
                // Edit mode needs loaded rows; until the first successful page there is no adapter
                // and the tap is ignored.
                if (historicalCollectionAdapter == null) {
                    break;
                }
                translationY = 0;
                ib_switch.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                ViewPropertyAnimator.animate(mDeleteMore).setDuration(500).translationY(translationY);
                isShow = true;
                // The selection starts empty each time edit mode opens; the rows' checked flags
                // are not touched here.
                mSelectedDatas.clear();

                for (VideoLabel videoLabel : historicalCollectionAdapter.getDatas()) {
                    videoLabel.setShow(isShow);
                }
                historicalCollectionAdapter.notifyDataSetChanged();


                break;
            //** 全选
            case R.id.tv_check_all_more:
                // The button's own label holds the select-all state: "全选" checks every row, adds
                // any not yet in the selection and flips the label, while "取消全选" unchecks all
                // rows, empties the selection and flips the label back.
                if ("全选".equals(tv_check_all_more.getText().toString())) {
                    for(VideoLabel videoCollection : historicalCollectionAdapter.getDatas()){
                        if (!videoCollection.isChecked()) {
                            videoCollection.setChecked(true);
                            if (!mSelectedDatas.contains(videoCollection)){

                              mSelectedDatas.add(videoCollection);
                            }
                        }
                    }
                    LogUtils.e("DEV","现在mSelectedDatas还有---"+mSelectedDatas.size());
                    historicalCollectionAdapter.notifyDataSetChanged();
                    tv_check_all_more.setText("取消全选");

                } else if ("取消全选".equals(tv_check_all_more.getText().toString())) {
                    for(VideoLabel videoCollection : historicalCollectionAdapter.getDatas()){
                        videoCollection.setChecked(false);
                        if (!mSelectedDatas.contains(videoCollection)){
                            mSelectedDatas.remove(videoCollection);
                        }
                    }
                    mSelectedDatas.clear();
                    LogUtils.e("DEV","现在mSelectedDatas还有---"+mSelectedDatas.size());
                    historicalCollectionAdapter.notifyDataSetChanged();
                    tv_check_all_more.setText("全选");
                }
                break;
            //** 批量删除视频
            case R.id.tv_delete_more:
                // Deleting needs at least one selected row; otherwise a toast asks the user to
                // choose items.
                if(mSelectedDatas!=null && mSelectedDatas.size()>0) {
                    batchDeleteVideo();
                }else {
                    Toast.makeText(VideoLabelActivity.this, "请选择条目", Toast.LENGTH_SHORT).show();
                }
                break;
            //** 返回页面
            case R.id.ib_back_vl:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String stringResult) {
        switch (action){

            case POST_UCENTOR_BATCH_DELETE:
                LogUtils.e("log","批量删除视频－－－"+stringResult);
                // Drops the deleted rows locally so they vanish at once, then reloads page 1 with
                // isFlush false, which builds a new adapter from the server's list and resets the
                // select-all label.
                historicalCollectionAdapter.getDatas().removeAll(mSelectedDatas);
                historicalCollectionAdapter.notifyDataSetChanged();
                mSelectedDatas.clear();
                ToastUtil.showCustomToast(VideoLabelActivity.this, "删除成功", getResources().getColor(R.color.toast_color_correct));
                //**刷新
                page = 1;
                isFlush = false;
                getTagDatas(type);

                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
    }
    /**处理网络请求数据*/
    private void inflaterDataClassification() {
        // Splice branch for pull-up: rows from index (page-1)*20 onward are removed and this page
        // is appended in their place. With 45 rows and page 3 the index is 40, so rows 44 down to
        // 40 go and the fresh page 3 follows row 39; with 40 rows nothing is removed. The loop
        // counts downward so each removal leaves the indexes still to visit unchanged.
        if(isFlush&&page>1){
            LogUtils.e("DEV","上拉加载");
            List<VideoLabel> initDatas = historicalCollectionAdapter.getDatas();
            int index = (page -1)*20;
            for( int i = initDatas.size()-1;i>=index;i--){
                initDatas.remove(i);
            }
            for(VideoLabel videoLabel : mDatas){
                initDatas.add(videoLabel);
            }
            historicalCollectionAdapter.notifyDataSetChanged();

        }else {

            // Replace branch for first loads, pull-downs and reloads after a delete: a new adapter
            // over only this page, so earlier pages are discarded, with the select-all label reset
            // to match.
            tv_check_all_more.setText("全选");
            historicalCollectionAdapter = new HistoricalCollectionAdapter(mDatas, this);
            // Registers this activity as the adapter's item-check listener, whose callback is
            // onShowItemClick.
            historicalCollectionAdapter.setOnShowItemClickListener(this);
            historicalCollectionAdapter.notifyDataSetChanged();
            lv_video.setAdapter(historicalCollectionAdapter);
        }


    }

    /**
     * 其他用户主页跳转
     *
     * @param author_uid
     */
    public void othersHomeJump(String author_uid) {
        // Opens another user's profile screen, passing the given id as the "uid" extra.
        Intent intent = new Intent(VideoLabelActivity.this, PersonalHomeActivity.class);
        intent.putExtra("uid", author_uid);
        startActivity(intent);
    }

    @Override
    public void onShowItemClick(VideoLabel videoCollection) {
        // Keeps mSelectedDatas matching the checked rows with no duplicates: a checked row is
        // added once, an unchecked row is removed, and a call whose state already matches changes
        // nothing.
        if (videoCollection.isChecked() && !mSelectedDatas.contains(videoCollection)) {
            mSelectedDatas.add(videoCollection);
        } else if(!videoCollection.isChecked() && mSelectedDatas.contains(videoCollection)) {
            mSelectedDatas.remove(videoCollection);
        }
    }
}
