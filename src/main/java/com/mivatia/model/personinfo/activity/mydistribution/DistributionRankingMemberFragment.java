/*
 * Shows the VIP member distribution ranking, fetched from the server, in a pull-to-refresh list,
 * and falls back to a blank-page hint when there is nothing to show. onCreateView inflates the
 * layout and wires up the list, which then posts an initial load. Both that load and every
 * pull-to-refresh go through initHttpData to initAsksChannel, which checks connectivity and sends
 * a GET with this fragment as the callback. onSuccess or onError then parses or reports the reply
 * and sets the blank page, the list visibility and the refresh spinner. The view fields are set
 * once in initInterLocutionConfigure and must exist before any callback uses them.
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
import com.mivatia.model.personinfo.adapter.distributionranking.DistributionRankingMemberAdapter;
import com.mivatia.model.personinfo.base.DistributionRankingMember;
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
 * 我的分销vip会员
 */
public class DistributionRankingMemberFragment extends BaseFragment implements AppRequestInterface {
    /**
     * Root view from onCreateView; initInterLocutionConfigure finds every child through it, so it
     * must be assigned before that call.
     */
    private View view;
    private TextView id_tv_blank_page_hint;
    private View id_utils_blank_page;
    private RefreshRecyclerView rrv_interlocution;
    private DistributionRankingMemberAdapter mAdapter;
    private TextView tv_studnt_count;
    /**
     * Reassigned to a fresh object for each array entry in onSuccess, so afterwards it only holds
     * the last parsed row.
     */
    private DistributionRankingMember distributionRankingMember;
    /**
     * Replaced by a new list on every successful response and then copied into the adapter, so it
     * only holds the latest result.
     */
    private List<DistributionRankingMember> mDatas;

    public DistributionRankingMemberFragment() {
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
        // Runs after the layout is inflated because it calls view.findViewById.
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
     * 获取VIP数据
     */
    private void initAsksChannel() {
        // When offline, shows an error toast and the blank page and stops any running spinner
        // without sending a request; rows already in the list stay as they are.
        if (!NetStatusUtil.getStatus(getActivity())) {
            ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            id_utils_blank_page.setVisibility(View.VISIBLE);
            if (rrv_interlocution != null) {
                rrv_interlocution.dismissSwipeRefresh();
            }
            return;
        }
        String url = "https://api.distribution.example/v1/ucentor/rankings/vip";
        // The first sendGet flag is true only when the stored token is non-empty; otherwise the
        // same request goes out with it false. The reply comes back through onSuccess or onError
        // tagged GET_RANKINGS_VIP.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(getActivity(), true))) {
            new ServiceRequest(this, RequestPath.Action.GET_RANKINGS_VIP, url, getActivity()).sendGet(true, false, null);
        } else {
            new ServiceRequest(this, RequestPath.Action.GET_RANKINGS_VIP, url, getActivity()).sendGet(false, false, null);
        }
    }

    private void initInterLocutionConfigure() {
        id_utils_blank_page = view.findViewById(R.id.id_utils_blank_page);
        id_tv_blank_page_hint = (TextView) id_utils_blank_page.findViewById(R.id.id_tv_blank_page_hint);
        rrv_interlocution = (RefreshRecyclerView) view.findViewById(R.id.rrv_distribution);
        mAdapter = new DistributionRankingMemberAdapter(getActivity());
        id_tv_blank_page_hint.setText("您还没有任何会员分销纪录哦~");
        // 头部间隔
        LinearLayout.LayoutParams headParmars = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(10, getActivity()));// 最后一个参数是dp值转成px
        tv_studnt_count = new TextView(getActivity());
        tv_studnt_count.setLayoutParams(headParmars);
        mAdapter.setHeader(tv_studnt_count);
        // Three ARGB colors that the refresh spinner cycles through.
        rrv_interlocution.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        rrv_interlocution.setLayoutManager(new LinearLayoutManager(getActivity()));// 布局管理器
        rrv_interlocution.setAdapter(mAdapter);// 设置适配器
        // Pull-to-refresh reloads the whole list; onSuccess clears the adapter before adding rows,
        // so a refresh replaces the rows instead of appending to them.
        rrv_interlocution.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                initHttpData();
            }
        });

        // Posted so it runs after the list is attached and laid out; the spinner is shown by hand
        // because no user pull starts this first load.
        rrv_interlocution.post(new Runnable() {
            public void run() {
                rrv_interlocution.showSwipeRefresh();
                initHttpData();
            }
        });
    }

    /**
     * Single entry point for loading, shared by the first load and pull-to-refresh.
     */
    private void initHttpData() {
        //获取服务器数据
        initAsksChannel();
    }





    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        // Only GET_RANKINGS_VIP is handled; any other action is ignored.
        switch (action) {


            case GET_RANKINGS_VIP://VIP分销

                LogUtils.e("DEV_LOG", "VIP分销排行 接口－－－" + response);
                JSONObject jb_distribution = null;

                try {
                    jb_distribution = new JSONObject(response);
                    mDatas = new ArrayList<>();
                    JSONArray jb_user_and_sum = jb_distribution.getJSONArray("data");
                    // For an empty array, clears the old rows, hides the list, shows the blank
                    // page, marks the adapter as having no more items and returns before the loop.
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
                        // Needed because an earlier empty response may have set the list to GONE;
                        // a non-empty result makes it visible again.
                        id_utils_blank_page.setVisibility(View.GONE);
                        rrv_interlocution.setVisibility(View.VISIBLE);
                    }
                    // Each entry's index becomes its share_user_type, so a three-entry array gives
                    // 0, 1 and 2 in server order. User fields come from the nested teacher_user
                    // object, while count and sum_price come from the entry itself. A missing key
                    // throws JSONException and jumps to the catch.
                    for (int i = 0; i < jb_user_and_sum.length(); i++) {
                        JSONObject jb_ranking_member = jb_user_and_sum.getJSONObject(i);
                        distributionRankingMember = new DistributionRankingMember();
                        JSONObject jb_user = jb_ranking_member.getJSONObject("teacher_user");
                        distributionRankingMember.setShare_user_type(i);
                        distributionRankingMember.setShare_uid(jb_user.getString("id"));
                        distributionRankingMember.setShare_user_nickname(jb_user.getString("nickname"));
                        distributionRankingMember.setShare_user_mobile(jb_user.getString("mobile"));
                        distributionRankingMember.setShare_user_avatar(jb_user.getString("avatar"));
                        distributionRankingMember.setShare_user_easemob_name(jb_user.getString("easemob_name"));
                        distributionRankingMember.setCount(jb_ranking_member.getString("count"));
                        distributionRankingMember.setSum_price(jb_ranking_member.getString("sum_price"));
                        mDatas.add(distributionRankingMember);
                    }
                    // The adapter is cleared only after the whole array has parsed, so a parse
                    // failure leaves the previous rows on screen.
                    mAdapter.clear();
                    mAdapter.addAll(mDatas);
                    rrv_interlocution.dismissSwipeRefresh();
                    // The whole ranking arrives in one response, so no further loading is offered.
                    rrv_interlocution.showNoMore();


                } catch (JSONException e) {
                    // On a parse failure the spinner stops and the blank page appears, but the
                    // list's visibility and rows are not changed.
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
        // Any request failure stops the spinner and shows the blank page; existing rows and list
        // visibility stay as they were.
        LogUtils.e("log", "onError---" + response);
        rrv_interlocution.dismissSwipeRefresh();
        id_utils_blank_page.setVisibility(View.VISIBLE);
    }

}
