/*
 * Shows the per-video distribution ranking from the server in a pull-to-refresh list, with a
 * blank-page hint when the result is empty or loading fails. After inflating its layout,
 * onCreateView sets up the list and posts the first load. That load and each later pull both call
 * initHttpData, which goes to initAsksChannel. initAsksChannel checks the network and sends a GET
 * whose reply comes back to this fragment's onSuccess or onError. Those callbacks rebuild the
 * adapter contents, switch between the list and the blank page, and hide the spinner. Every view
 * field is assigned once, in initInterLocutionConfigure, before any request can finish.
 */
package com.mivatia.model.personinfo.activity.mydistribution;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.distributionranking.DistributionRankingVideoAdapter;
import com.mivatia.model.personinfo.base.DistributionRankingVideo;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的分销Video
 */
public class DistributionRankingVideoFragment extends BaseFragment implements AppRequestInterface {
    /**
     * Inflated root that initInterLocutionConfigure searches for child views, so it is set first.
     */
    private View view;
    private TextView id_tv_blank_page_hint;
    private View id_utils_blank_page;
    private RefreshRecyclerView rrv_interlocution;
    private DistributionRankingVideoAdapter mAdapter;
    private TextView tv_studnt_count;
    /**
     * Holds a new instance for each parsed entry in the loop; after parsing it keeps only the
     * final row.
     */
    private DistributionRankingVideo distributionRankingVideo;
    /**
     * A new list is built per successful reply and handed to the adapter, so it never mixes old
     * and new results.
     */
    private List<DistributionRankingVideo> mDatas;
    public DistributionRankingVideoFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_distribution, container, false);
        // Must follow inflation, since every lookup inside goes through view.
        initInterLocutionConfigure();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取视频分销数据
     */
    private void initAsksChannel() {
        // With no connection, shows an error toast and the blank page and ends the spinner; no
        // request is sent and the existing rows remain.
        if (!NetStatusUtil.getStatus(getActivity())) {
            ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            id_utils_blank_page.setVisibility(View.VISIBLE);
            if (rrv_interlocution != null) {
                rrv_interlocution.dismissSwipeRefresh();
            }
            return;
        }
        String url = "https://api.distribution.example/v1/ucentor/rankings/video";
        // sendGet gets true as its first flag only when a non-empty token is stored, and false
        // otherwise. Either way the result is delivered under GET_RANKINGS_VIDEO.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(getActivity(), true))) {
            new ServiceRequest(this, RequestPath.Action.GET_RANKINGS_VIDEO, url, getActivity()).sendGet(true, false, null);
        } else {
            new ServiceRequest(this, RequestPath.Action.GET_RANKINGS_VIDEO, url, getActivity()).sendGet(false, false, null);
        }
    }

    private void initInterLocutionConfigure() {
        id_utils_blank_page = view.findViewById(R.id.id_utils_blank_page);
        id_tv_blank_page_hint = (TextView) id_utils_blank_page.findViewById(R.id.id_tv_blank_page_hint);
        rrv_interlocution = (RefreshRecyclerView) view.findViewById(R.id.rrv_distribution);
        mAdapter = new DistributionRankingVideoAdapter(getActivity());
        id_tv_blank_page_hint.setText("您还没有任何视频分销纪录哦~");
        // 头部间隔
        LinearLayout.LayoutParams headParmars = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(10, getActivity()));// 最后一个参数是dp值转成px
        tv_studnt_count = new TextView(getActivity());
        tv_studnt_count.setLayoutParams(headParmars);
        mAdapter.setHeader(tv_studnt_count);
        // Three ARGB colors used in turn by the refresh spinner.
        rrv_interlocution.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        rrv_interlocution.setLayoutManager(new LinearLayoutManager(getActivity()));// 布局管理器
        rrv_interlocution.setAdapter(mAdapter);// 设置适配器
        // A user pull re-runs the full load; because onSuccess clears before adding, the list is
        // replaced and not extended.
        rrv_interlocution.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                initHttpData();
            }
        });

        // Deferred until the list has been laid out; the spinner is started manually since this
        // first load does not come from a pull.
        rrv_interlocution.post(new Runnable() {
            public void run() {
                rrv_interlocution.showSwipeRefresh();
                initHttpData();
            }
        });

    }

    /**
     * Shared by the first load and pull-to-refresh.
     */
    private void initHttpData() {
        //获取服务器数据
        initAsksChannel();
    }





    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        // Only GET_RANKINGS_VIDEO is handled; other actions fall to default and do nothing.
        switch (action) {


            case GET_RANKINGS_VIDEO://视频分销
                LogUtils.e("DEV_LOG", "视频分销排行 接口－－－" + response);
                JSONObject jb_distribution = null;

                try {
                    jb_distribution = new JSONObject(response);
                    mDatas = new ArrayList<>();
                    JSONArray jb_user_and_sum = jb_distribution.getJSONArray("data");
                    // With an empty array, the old rows are cleared, the list is hidden behind the
                    // blank page, the adapter is told there are no more items, and the method
                    // returns without reaching the loop.
                    if (jb_user_and_sum == null || jb_user_and_sum.length() <= 0) {
                        //没有任何数据
                        mAdapter.clear();
                        rrv_interlocution.dismissSwipeRefresh();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        rrv_interlocution.setVisibility(View.GONE);
                        mAdapter.noMore();
                        rrv_interlocution.showNoMore();
                        return;
                    } else {
                        // Undoes a GONE set by a previous empty reply, so the list shows again
                        // once data arrives.
                        id_utils_blank_page.setVisibility(View.GONE);
                        rrv_interlocution.setVisibility(View.VISIBLE);
                    }
                    // All fields are read straight from each entry, and the loop index is stored
                    // as share_user_type, so entries come out as 0, 1, 2 and so on in server
                    // order. Any missing key raises JSONException, which skips the rest of the
                    // loop and the adapter update.
                    for (int i = 0; i < jb_user_and_sum.length(); i++) {
                        JSONObject jb_ranking_video = jb_user_and_sum.getJSONObject(i);
                        distributionRankingVideo = new DistributionRankingVideo();
                        distributionRankingVideo.setShare_user_type(i);
                        distributionRankingVideo.setShare_count(jb_ranking_video.getString("share_count"));
                        distributionRankingVideo.setShare_uid(jb_ranking_video.getString("share_uid"));
                        distributionRankingVideo.setTitle(jb_ranking_video.getString("title"));
                        distributionRankingVideo.setCover(jb_ranking_video.getString("cover"));
                        distributionRankingVideo.setAuthor_id(jb_ranking_video.getString("author_id"));
                        distributionRankingVideo.setSum(jb_ranking_video.getString("sum"));
                        mDatas.add(distributionRankingVideo);
                    }
                    // Clearing happens only once every entry has parsed, so a failure part-way
                    // leaves the old rows displayed.
                    mAdapter.clear();
                    mAdapter.addAll(mDatas);
                    rrv_interlocution.dismissSwipeRefresh();
                    // The complete ranking comes in a single reply, so no further loading is
                    // offered.
                    rrv_interlocution.showNoMore();


                } catch (JSONException e) {
                    // A malformed reply ends the spinner and shows the blank page, but leaves the
                    // list's visibility and rows as they were.
                    e.printStackTrace();
                    rrv_interlocution.dismissSwipeRefresh();
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String response) {
        // Any failed request only stops the spinner and shows the blank page; rows and list
        // visibility are left unchanged.
        LogUtils.e("log", "onError---" + response);

        rrv_interlocution.dismissSwipeRefresh();
        id_utils_blank_page.setVisibility(View.VISIBLE);
    }

}
