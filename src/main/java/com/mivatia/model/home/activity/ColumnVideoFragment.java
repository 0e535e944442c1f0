/*
 * Shows one user's videos in a paged, pull-to-refresh list whose header row holds a sort checkbox
 * and a count label. onCreateView finds the views, picks the empty-list hint from the uid
 * argument, then wires refresh and load-more actions. Each action sets the shared page and
 * isRefresh fields before homePageGet sends the GET request. onSuccess reads isRefresh to decide
 * between replacing and appending adapter rows, and stores pageCount for later load-more checks.
 * Toggling the sort checkbox switches mSort and reloads from page 1.
 */
package com.mivatia.model.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.PersonalHomeAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnVideoFragment extends BaseFragment implements AppRequestInterface {

    private View view;
    private RefreshRecyclerView mPersonalVideo;
    private LinearLayout id_utils_blank_page_cv;
    private CheckBox id_cb_sort;
    private TextView tv_whole_video;
    private SpinKitView id_spin_circle_cv;
    private String mIsCharge = "2";
    private String mDiyId = "0";
    private String mSort = "desc"; // desc 降序, asc 升序
    private View mTopView;
    private Context mContext;
    private String uid;
    private String token;
    private List<HomeFenLeiEntity> mDatas;
    private HomeFenLeiEntity mHomeFenLeiEntity;
    private TextView id_hint_cv_ubp;
    private TextView id_set_community_cv;
    private PersonalHomeAdapter mAdapter;
    /**
     * Set before each request and read in onSuccess: true replaces the adapter contents with the
     * response, false appends to them.
     */
    private boolean isRefresh;
    private int countPage;
    private int page = 1;
    public static boolean isclick = true;
    private String videoNum;
    private String chooseStr;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.fragment_column_video, null);
        chooseStr = "全部视频";
        // initView must run first, because initData writes to the hint views it finds and
        // initConfigure attaches mTopView, which initView inflates.
        initView();
        initData();
        initConfigure();
        return view;
    }



    private void initData() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            uid = arguments.getString("uid");
        }

        // The hint changes only when a user is logged in and a uid argument was passed; it tells
        // the owner apart from other viewers by comparing the two ids, and both cases hide the
        // community link.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getUserId(getActivity()))) {
        }else {
            if (TextUtils.isEmpty(uid)){
            }else {
                if (uid.equals(SharedPreferencesUtil.getUserId(getActivity()))){
                    id_hint_cv_ubp.setText("您还没有上传干货视频哦~");
                    id_set_community_cv.setVisibility(View.GONE);
                }else {
                    id_hint_cv_ubp.setText("该老师还没有上传干货视频哦~");
                    id_set_community_cv.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initView() {
        // The token is read only here; in homePageGet it decides which flag value sendGet
        // receives.
        token = SharedPreferencesUtil.getToken(getActivity(), true);
        // mTopView is inflated on its own and becomes the adapter header in initConfigure, so its
        // checkbox and label are found through it rather than through view.
        mTopView = View.inflate(getActivity(), R.layout.item_filter_video_more, null);
        mPersonalVideo = (RefreshRecyclerView) view.findViewById(R.id.rl_personal_video);
        id_utils_blank_page_cv = (LinearLayout) view.findViewById(R.id.id_utils_blank_page_cv);
        id_hint_cv_ubp = (TextView) view.findViewById(R.id.id_hint_cv_ubp);
        id_set_community_cv = (TextView) view.findViewById(R.id.id_set_community_cv);

        tv_whole_video = (TextView) mTopView.findViewById(R.id.tv_whole_video_cv);
        id_cb_sort = (CheckBox) mTopView.findViewById(R.id.id_cb_sort);
        id_spin_circle_cv = (SpinKitView) view.findViewById(R.id.id_spin_circle_cv);
        id_cb_sort.setOnCheckedChangeListener(new SortOnCheckedChangeListener());
    }

    private void initConfigure() {
        mAdapter = new PersonalHomeAdapter(getActivity(), 0);
        // 添加头部
        mAdapter.setHeader(mTopView);
        mPersonalVideo.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        mPersonalVideo.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPersonalVideo.setAdapter(mAdapter);
        mPersonalVideo.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("APPLOG","setRefreshAction");
                isRefresh = true;
                // Pull-to-refresh always restarts at page 1 and replaces the list.
                page = 1;
                initHttpData();
            }
        });

        mPersonalVideo.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("APPLOG","setLoadMoreAction");
                // countPage comes from the last response and stays 0 until one arrives, so a
                // load-more before then shows no more.
                if (countPage > page) {
                    if (null != mAdapter) {
                        // Assumes 20 rows per page: with 40 items counted by the adapter, 40 / 20
                        // + 1 requests page 3.
                        page = mAdapter.getItemCount() / 20 + 1;// 根据Adapter的数据条数计算下一个需要请求的页数
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    // 显示无更多
                    mPersonalVideo.showNoMore();
                }
            }
        });
        // 首次加载数据
        mPersonalVideo.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("APPLOG","post");
                // The first load is posted, so it runs after onCreateView has returned; it starts
                // as a refresh of page 1.
                mPersonalVideo.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }


    private void initHttpData() {
        homePageGet(uid, mIsCharge);
        // 超时后停止刷新动画
        mPersonalVideo.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each call posts another dismissal 10 seconds later, so the spinner stops even
                // when no success response arrives; onError never dismisses it.
                mPersonalVideo.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void homePageGet(String uid, String is_charge) {
        // When offline, no request is sent and the spinner is dismissed; page and isRefresh keep
        // the values the caller set.
        if (!NetStatusUtil.getStatus(getActivity())) {
            if (null != mPersonalVideo) {
                mPersonalVideo.dismissSwipeRefresh();
            }
            return;
        }

        // Both branches send the same URL, built from uid, is_charge, mSort and page. They differ
        // only in the first sendGet flag, which is true when a token is stored.
        if (!TextUtils.isEmpty(token)){
            LogUtils.e("APPLOG","uid----"+uid);
            LogUtils.e("APPLOG","is_charge----"+is_charge);
            LogUtils.e("APPLOG","mDiyId----"+mDiyId);
            // 开始请求
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_VIDEOS_VIDEO_LIST,
                    "https://api.learning.example/v1/videos/video-list/"+uid+"/is_charge/"+is_charge+"?sort="+mSort+"&page=" + page, getActivity());
            request.sendGet(true,false,null);
        }else {
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_VIDEOS_VIDEO_LIST,
                    "https://api.learning.example/v1/videos/video-list/"+uid+"/is_charge/"+is_charge+"?sort="+mSort+"&page=" + page, getActivity());
            request.sendGet(false,false,null);
        }

    }

    @Override
    public void onSuccess(RequestPath.Action action, String param) {
        if (action == RequestPath.Action.GET_VIDEOS_VIDEO_LIST){
            LogUtils.e("APPLOG","视频列表－－－"+param);
            try {
                JSONObject jsonObject = new JSONObject(param);
                // mDatas holds only this response's rows, while the adapter keeps the accumulated
                // list.
                mDatas = new ArrayList<>();
                JSONObject data = jsonObject.getJSONObject("data");

                // A missing key here or inside an item throws JSONException, which is caught below
                // and leaves the adapter unchanged.
                JSONObject userCount = data.getJSONObject("user_count");
                videoNum = userCount.getString("video");

                countPage = data.getInt("pageCount");// 页码数
                JSONArray itemArray = data.getJSONArray("item");
                if (null != itemArray && itemArray.length()>0){
                    id_spin_circle_cv.setVisibility(View.GONE);
                    id_utils_blank_page_cv.setVisibility(View.GONE);
                    mPersonalVideo.setVisibility(View.VISIBLE);
                    for (int i = 0; i < itemArray.length(); i++){
                        JSONObject jsonVideo = itemArray.getJSONObject(i);
                        // Every field is read with getString, so numeric JSON values such as
                        // play_num arrive as their text form.
                        mHomeFenLeiEntity = new HomeFenLeiEntity();
                        mHomeFenLeiEntity.setId(jsonVideo.getString("id"));
                        mHomeFenLeiEntity.setName(jsonVideo.getString("name"));
                        mHomeFenLeiEntity.setCover(jsonVideo.getString("cover"));
                        mHomeFenLeiEntity.setChannel_id(jsonVideo.getString("channel_id"));
                        mHomeFenLeiEntity.setChannel_name(jsonVideo.getString("channel_name"));
                        mHomeFenLeiEntity.setChannel_second_id(jsonVideo.getString("channel_second_id"));
                        mHomeFenLeiEntity.setChannel_second_name(jsonVideo.getString("channel_second_name"));
                        mHomeFenLeiEntity.setPlay_num(jsonVideo.getString("play_num"));
                        mHomeFenLeiEntity.setGood_num(jsonVideo.getString("good_num"));
                        mHomeFenLeiEntity.setBad_num(jsonVideo.getString("bad_num"));
                        mHomeFenLeiEntity.setComment_num(jsonVideo.getString("comment_num"));
                        mHomeFenLeiEntity.setForword_num(jsonVideo.getString("forword_num"));
                        mHomeFenLeiEntity.setMoney_num(jsonVideo.getString("money_num"));
                        mHomeFenLeiEntity.setPayment(jsonVideo.getString("payment"));
                        mHomeFenLeiEntity.setFile_url(jsonVideo.getString("file"));
                        mHomeFenLeiEntity.setIs_buy(jsonVideo.getString("is_buy"));
                        mHomeFenLeiEntity.setDuration(jsonVideo.getString("duration"));
                        mDatas.add(mHomeFenLeiEntity);
                    }

                    // On a refresh the adapter is emptied first, so page 1 replaces the old rows;
                    // a load-more appends after the existing ones.
                    if (isRefresh){
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        mPersonalVideo.dismissSwipeRefresh();
                    }else {
                        mAdapter.addAll(mDatas);
                    }
                }else {
                    // An empty item array on a refresh clears the list and shows the blank page;
                    // on a load-more the loaded videos are kept.
                    if (isRefresh) {
                        mAdapter.clear();
                        id_utils_blank_page_cv.setVisibility(View.VISIBLE);
                    }
                    // noMore runs for any empty page, whether it came from a refresh or a
                    // load-more.
                    mPersonalVideo.noMore();
                    mPersonalVideo.dismissSwipeRefresh();
                    id_spin_circle_cv.setVisibility(View.GONE);
                }
                // Runs for empty and non-empty pages alike. With the default chooseStr and a video
                // value of 12, the label reads 全部视频 (12).
                tv_whole_video.setText(chooseStr+" ("+videoNum+")");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        // Errors are only logged; nothing here changes the list or either spinner.
        LogUtils.e("log", "msg:" + msg);
        LogUtils.e("log", "error" + action.toString());
    }


    private class SortOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                mSort = "asc";
                LogUtils.e("APPLOG","----asc");
            }else {
                mSort = "desc";
                LogUtils.e("APPLOG","----desc");
            }
            // Reloads page 1 as a refresh by calling homePageGet directly, so unlike initHttpData
            // no 10-second dismissal is posted. The header spinner shown here is hidden again in
            // onSuccess.
            isRefresh = true;
            page = 1;
            id_spin_circle_cv.setVisibility(View.VISIBLE);
            homePageGet(uid, mIsCharge);
        }
    }




}
