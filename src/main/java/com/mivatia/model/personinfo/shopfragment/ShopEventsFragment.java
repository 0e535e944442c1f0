/*
 * Shows the shop's activity list in a pull-to-refresh RecyclerView, filled by a GET request for
 * the stored shop id. onCreateView finds the views and then configures the list. Configuration
 * posts an initial load, and the pull-to-refresh and load-more actions set page and isRefresh
 * before calling initHttpData. initHttpData starts the request through initEvents and schedules
 * the spinner to close after seven seconds whatever the outcome. The response callback turns the
 * data array into TeacherEvents, replacing the adapter contents on refresh and appending them
 * otherwise, or shows the blank page when the array is empty.
 */
package com.mivatia.model.personinfo.shopfragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.home.adapter.TeacherEventsAdapter;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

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
 * 小店活动列表
 */
public class ShopEventsFragment extends BaseFragment {
    private View view;
    private RefreshRecyclerView rrv_shop_events;
    /**
     * 请求第几页,总共多少页
     */
    private int page = 1;
    /**
     * Compared with page in the load-more action. It is not assigned in this class, so it stays 0.
     */
    private int countPage;
    /**
     * 填充列表数据
     */
    private List<TeacherEvents> mDatas;
    /**
     * 是否为下拉刷新
     */
    private boolean isRefresh;
    private TeacherEventsAdapter mAdapter;
    private Novate novate;
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private View id_utils_blank_page;
    /**
     * Used as a scratch reference while parsing; each array element gets a new instance before it
     * is added to mDatas.
     */
    private TeacherEvents teacherEvents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_events, container, false);
        // initView must run first because initConfigure uses rrv_shop_events.
        initView();
        initConfigure();
        return view;
    }

    private void initView() {
        rrv_shop_events = (RefreshRecyclerView) view.findViewById(R.id.rrv_shop_events);
        id_utils_blank_page = view.findViewById(R.id.id_utils_blank_page);
    }

    /**
     * 网络请求
     */
    private void initEvents() {
        // With no network connection, the spinner closes, no request is made and the list keeps
        // what it already shows.
        if (!NetStatusUtil.getStatus(getActivity())) {
            if (rrv_shop_events != null) {
                rrv_shop_events.dismissSwipeRefresh();
            }
            return;
        }
        // The headers map persists between requests, so put replaces the previous token. A new
        // Novate client is built on every call.
        headers.put("Authorization", SharedPreferencesUtil.getToken(getActivity(), true));
        novate = new Novate.Builder(getActivity())
                .addHeader(headers)
                .addParameters(parameters)
                .baseUrl("https://api.shop.example")
                .addCache(false)
                .addLog(true)
                .build();
        String shopId = SharedPreferencesUtil.getShopId(getActivity());
        novate.get("/v1/shops/shop-activity/" + shopId, parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Errors are only logged; the seven-second timer in initHttpData closes the
                // spinner.
                LogUtils.e("--  小店活动列表---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = new String(responseBody.bytes());
                    LogUtils.e("--  小店活动列表---onNext" + result);
                    JSONObject object = new JSONObject(result);
                    // Both keys must be present: getString throws JSONException for a missing key,
                    // and the catch below then skips the rest of the parsing.
                    object.getString("code");
                    object.getString("message");

                    mDatas = new ArrayList<TeacherEvents>();
                    // getJSONArray also throws when data is missing or is not an array, so that
                    // case ends in the catch and never reaches the empty-list branch.
                    JSONArray jsonArray = object.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        rrv_shop_events.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            teacherEvents = new TeacherEvents();
                            // A missing field up to share_url aborts the whole list. The three
                            // time fields use optString and become an empty string when absent.
                            teacherEvents.setId(jsonObject.getString("id"));
                            teacherEvents.setTitle(jsonObject.getString("title"));
                            teacherEvents.setTeacher_id(jsonObject.getString("teacher_id"));
                            teacherEvents.setThumb(jsonObject.getString("thumb"));
                            teacherEvents.setNormal_price(jsonObject.getString("normal_price"));
                            teacherEvents.setVip_price(jsonObject.getString("vip_price"));
                            teacherEvents.setPhone(jsonObject.getString("phone"));
                            teacherEvents.setIs_charge(jsonObject.getString("is_charge"));
                            teacherEvents.setShare_url(jsonObject.getString("share_url"));
                            teacherEvents.setStart_time(jsonObject.optString("start_time"));
                            teacherEvents.setEnd_time(jsonObject.optString("end_time"));
                            teacherEvents.setTime_limit(jsonObject.optString("time_limit"));
                            mDatas.add(teacherEvents);
                        }
                        /**
                         * 此判断是刷新后的数据
                         */
                        if (isRefresh) {
                            // On refresh the old rows are cleared before the new ones are added,
                            // so repeated refreshes do not duplicate items. A load-more response
                            // is appended.
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            rrv_shop_events.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        rrv_shop_events.showNoMore();
                    } else {
                        // An empty array clears the rows, even on load-more, and replaces the list
                        // with the blank page.
                        mAdapter.clear();
                        rrv_shop_events.dismissSwipeRefresh();
                        rrv_shop_events.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        rrv_shop_events.noMore();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 配置RecyclerView
     */
    private void initConfigure() {
        mAdapter = new TeacherEventsAdapter(getActivity(),1,0);
        //swipeRefresh下拉刷新的时候颜色的变化
        rrv_shop_events.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        //选择RecyclerView布局方式
        rrv_shop_events.setLayoutManager(new LinearLayoutManager(getActivity()));
        rrv_shop_events.setAdapter(mAdapter);
        rrv_shop_events.noMore();

        /**
         * 下拉刷新
         */
        rrv_shop_events.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                // Pull-to-refresh always restarts from page 1 and marks the response to replace
                // the current rows.
                page = 1;
                initHttpData();
            }
        });
        /**
         * 上拉加载更多
         */
        rrv_shop_events.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // With countPage at 0, this test is false for any page of 1 or more, so load-more
                // only shows the no-more state. If it passed, page would be derived from the rows
                // already loaded at 20 per page: 40 rows give 40 / 20 + 1 = 3.
                if (countPage > page) {
                    if (mAdapter != null) {
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    rrv_shop_events.showNoMore();
                }
            }
        });
        /**
         * 初始化加载数据
         */
        rrv_shop_events.post(new Runnable() {
            @Override
            public void run() {
                // Posting to the view delays the first load until the view's queue runs it, after
                // onCreateView has returned. The spinner is shown by hand because no pull started
                // this load.
                LogUtils.e("LIJIE", "post");
                //开始刷新
                rrv_shop_events.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 处理网络联系结束及刷新数据
     */
    private void initHttpData() {
        //网络加载
        initEvents();

        // Runs whether the request succeeded, failed, is still pending or was skipped for lack of
        // network, so the spinner is closed at the latest 7000 ms after a load starts.
        rrv_shop_events.postDelayed(new Runnable() {
            @Override
            public void run() {
                rrv_shop_events.dismissSwipeRefresh();
            }
        }, 7000);
    }
}
