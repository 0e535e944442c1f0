/*
 * Lists claimable coupons in a paged, pull-to-refresh list with a 15 dp spacer header, and claims
 * a coupon on request. Refresh and load-more actions set the shared page and isRefresh fields,
 * then initCoupon sends a GET request. onSuccess parses the reply into OwnCoupon rows, replacing
 * or appending by isRefresh. initCouponsReveive posts a coupon id; a 200 reply posts a CouponEvent
 * on the EventBus and reloads page 1, so the list reflects the claim.
 */
package com.mivatia.model.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.CouponCentralityAdapter;
import com.mivatia.model.personinfo.base.OwnCoupon;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.CouponEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领劵中心界面
 */
public class CouponCentralityActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private ImageView id_iv_back_cc;
    private RefreshRecyclerView id_rrv_coupon_centrality;
    private View id_utils_blank_page;
    private CouponCentralityAdapter mAdapter;
    private int page = 1;
    /**
     * Read in onSuccess: true replaces the adapter rows with the response, false appends them.
     */
    private boolean isRefresh;
    private List<OwnCoupon> mDatas;
    /**
     * Total pages from the last list response; it stays 0 until one arrives, which makes load-more
     * show no more.
     */
    private int countPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_centrality);
        initView();
        initConfigure();
    }

    private void initView() {
        id_iv_back_cc = (ImageView) findViewById(R.id.id_iv_back_cc);
        id_rrv_coupon_centrality = (RefreshRecyclerView) findViewById(R.id.id_rrv_coupon_centrality);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_iv_back_cc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity is its own click listener and registers only the back image, so the switch
        // has one case.
        switch (v.getId()){
            case R.id.id_iv_back_cc:
                onBackPressed();
                break;
        }
    }

    private void initConfigure() {
        //添加一个头部间隔
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(15, this));
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.background_new));

        mAdapter = new CouponCentralityAdapter(this);
        // 添加头部
        mAdapter.setHeader(linearLayout);
        // 设置下拉刷新颜色
        id_rrv_coupon_centrality.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrv_coupon_centrality.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_coupon_centrality.setAdapter(mAdapter);
        id_rrv_coupon_centrality.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                // 下拉刷新
                isRefresh = true;
                // Pull-to-refresh restarts at page 1, and onSuccess then replaces the adapter
                // rows.
                page = 1;
                initHttpData();
            }
        });

        id_rrv_coupon_centrality.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // 加载更多数据
                if (countPage > page) {
                    if (null != mAdapter) {
                        // Assumes 20 coupons per page: with 20 items counted by the adapter, 20 /
                        // 20 + 1 requests page 2. The guard above lets this run only while
                        // countPage exceeds the current page.
                        page = mAdapter.getItemCount() / 20 + 1;// 根据Adapter的数据条数计算下一个需要请求的页数
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    // 显示无更多
                    id_rrv_coupon_centrality.showNoMore();
                }

            }
        });
        // 首次加载数据
        id_rrv_coupon_centrality.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so the first load starts after onCreate returns; it runs as a refresh of
                // page 1.
                id_rrv_coupon_centrality.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }


    private void initHttpData() {
        initCoupon();
        // Each call posts a dismissal after 7 seconds. That is what stops the spinner when a
        // request fails, since onError does nothing.
        id_rrv_coupon_centrality.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_coupon_centrality.dismissSwipeRefresh();
            }
        }, 7000);
    }

    /**
     * 获取领劵中心列表
     */
    private void initCoupon() {
        // When offline, nothing is sent and the spinner is dismissed; page and isRefresh keep the
        // values the caller set.
        if (!NetStatusUtil.getStatus(this)) {
            if (null != id_rrv_coupon_centrality) {
                id_rrv_coupon_centrality.dismissSwipeRefresh();
            }
            return;
        }
        // 开始请求
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_COUPONS_CENTER,
                "https://api.learning.example/v1/coupons/center?page=" + page, this);
        request.sendGet(true,false,null);

    }

    /**
     * 领取优惠劵
     */
    public void initCouponsReveive(String cid) {
        // The dialog opened here is closed by onSuccess, in a success or an error state, once the
        // claim reply arrives.
        ProgressDialog.getInstance().show(this, "领取中");
        Map<String, String> params = new HashMap<>();
        try {
            // Java always supports UTF-8, so the catch is not expected to run; if it did, params
            // would be sent without cid.
            String encodedCid = URLEncoder.encode(cid, "utf-8");
            params.put("cid", encodedCid);
            LogUtils.e("APPLOG", "cid---" + encodedCid);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 开始请求
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_COUPONS_RECEIVE,
                "https://api.learning.example/v1/ucentor/coupons/receive", this);
        request.sendPost(true, params);
    }


    @Override
    public void onSuccess(RequestPath.Action action, String param) {
        // Both request types report here and are told apart by the action passed to each
        // ServiceRequest.
        switch (action) {
            case GET_COUPONS_CENTER:  // 领劵中心
                LogUtils.e("APPLOG", " 领劵中心 －－－" + param);
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    // mDatas holds only the rows from this response, while the adapter keeps the
                    // accumulated list.
                    mDatas = new ArrayList<>();

                    JSONObject data = jsonObject.getJSONObject("data");
                    // A missing key here, inside an item or in its mechanism object throws
                    // JSONException, which is caught below and leaves the adapter as it was.
                    countPage = data.getInt("pageCount");// 页码数
                    JSONArray itemArray = data.getJSONArray("item");
                    if (null != itemArray && itemArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_coupon_centrality.setVisibility(View.VISIBLE);
                        for (int i = 0; i < itemArray.length(); i++) {
                            JSONObject jsonCoupon = itemArray.getJSONObject(i);
                            OwnCoupon ownCoupon = new OwnCoupon();
                            ownCoupon.setId(jsonCoupon.getString("id"));
                            ownCoupon.setName(jsonCoupon.getString("name"));
                            ownCoupon.setPrice(jsonCoupon.getString("price"));
                            ownCoupon.setTime_limit(jsonCoupon.getString("time_limit"));
                            ownCoupon.setStart_time(jsonCoupon.getString("start_time"));
                            ownCoupon.setEnd_time(jsonCoupon.getString("end_time"));
                            ownCoupon.setPrice_limit(jsonCoupon.getString("price_limit"));
                            ownCoupon.setFull_price(jsonCoupon.getString("full_price"));
                            ownCoupon.setMechanism_id(jsonCoupon.getString("mechanism_id"));

                            // The shop name and logo come from the nested mechanism object rather
                            // than from the coupon itself.
                            JSONObject mechanism = jsonCoupon.getJSONObject("mechanism");
                            ownCoupon.setMechanism_name(mechanism.getString("shop_name"));
                            ownCoupon.setMechanism_logo(mechanism.getString("logo"));
                            ownCoupon.setIssue(jsonCoupon.getString("issue"));
                            ownCoupon.setType(jsonCoupon.getString("type"));
                            mDatas.add(ownCoupon);
                        }

                        // A refresh empties the adapter first so page 1 replaces the old rows; a
                        // load-more appends after them.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_coupon_centrality.dismissSwipeRefresh();

                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty page from a refresh hides the list and shows the blank page; an
                        // empty load-more page keeps the loaded coupons.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_rrv_coupon_centrality.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_coupon_centrality.dismissSwipeRefresh();
                        // 控制是否显示无更多
                        id_rrv_coupon_centrality.noMore();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_COUPONS_RECEIVE:  // 领取优惠券
                try {
                    LogUtils.e("APPLOG", "领取优惠劵-----" + param);
                    JSONObject jsonObject = new JSONObject(param);
                    // getString also returns numbers as text, so a numeric 200 code still matches
                    // the string comparison below.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("领取成功");
                        ToastUtil.showCustomToast(this, "领取成功", this.getResources().getColor(R.color.toast_color_correct));
                        // Posted on the default EventBus for any subscriber. This screen then
                        // reloads page 1 itself by calling initCoupon directly, so no 7-second
                        // dismissal is posted.
                        EventBus.getDefault().post(new CouponEvent("刷新优惠劵"));
                        id_rrv_coupon_centrality.showSwipeRefresh();
                        isRefresh = true;
                        page = 1;
                        initCoupon();
                    } else {
                        ProgressDialog.getInstance().dismissError("领取失败");
                        // On failure the toast shows the server's message, while the dialog shows
                        // a fixed error text.
                        ToastUtil.showCustomToast(this, message, this.getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Failed requests are ignored here; a pending refresh spinner is cleared only by the timer
     * from initHttpData.
     */
    @Override
    public void onError(RequestPath.Action action, String msg) {

    }
}
