/*
 * Shows the friends the user invited to open shops, under a header line giving the total count and
 * the total earnings. onCreate looks up the views, then builds the adapter with a text header and
 * posts a first refresh; a pull-down refresh uses the same path. initHttpData sends one GET
 * through initAsksChannel and arms a 7-second fallback that hides the spinner. onSuccess fills the
 * header text and rows from the response, or shows the blank page when there are no rows. Load
 * more is turned off with noMore, so each refresh replaces the whole list.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.ShopInvitationResultAdapter;
import com.mivatia.model.personinfo.base.ShopInvitationResult;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺首页>>成功邀约开店
 */
public class ShopInvitationResultActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private ImageButton ib_back_sir;
    private RefreshRecyclerView id_rrv_invitation_result_shop;
    private ShopInvitationResultAdapter mAdapter;
    private List<ShopInvitationResult> mDatas;
    private ShopInvitationResult shopInvitationResult;
    /**
     * 分页相关
     */
    private int page = 1; // 当前页码
    /**
     * 判断是刷新还是加载更多
     */
    private boolean isRefresh;
    /**
     * 空白页面-l布局
     **/
    private View id_il_blank_page;
    /**
     * 空白页面的文本提示
     **/
    private TextView id_tv_blank_page_hint;
    /**
     * 文本列表第一行
     **/
    private TextView tv_result_hint;
    /**
     * 7秒后隐藏刷新动画
     **/
    private final Runnable mDismissRefreshRunnable = new Runnable() {

        @Override
        public void run() {
            id_rrv_invitation_result_shop.dismissSwipeRefresh();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_invitation_result);
        initGridView();
        initInterLocutionConfigure();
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
     * 邀请开店结果 接口
     */
    private void initAsksChannel() {
        // Without network a toast is shown, the spinner is dismissed and no request is sent.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            if (id_rrv_invitation_result_shop != null) {
                id_rrv_invitation_result_shop.dismissSwipeRefresh();
            }
            return;
        }
        // The endpoint takes no parameters; this activity is passed as the callback that receives
        // onSuccess or onError.
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_SHOP_INVTIE_RESULT, "http://api.app.example/v1/ucentor/users/invite-result", ShopInvitationResultActivity.this);
        request.sendGet(true, false, null);
    }
    /**
     * 邀请好友开店结果界面
     */
    private void initGridView() {
        ib_back_sir = (ImageButton) findViewById(R.id.ib_back_sir);
        id_rrv_invitation_result_shop = (RefreshRecyclerView) findViewById(R.id.id_rrv_invitation_result_shop);
        id_il_blank_page = findViewById(R.id.id_il_blank_page);
        id_tv_blank_page_hint = (TextView) findViewById(R.id.id_tv_blank_page_hint);
        // The blank-page hint is set once here and shown whenever a response has no rows.
        id_tv_blank_page_hint.setText("成功邀请好友开店赚钱，就差一步");
        ib_back_sir.setOnClickListener(this);
    }
    /**
     * 邀请结果列表 配置
     */
    private void initInterLocutionConfigure() {
        mAdapter = new ShopInvitationResultAdapter(this);

        // The header is built in code instead of inflated: full width, 40dp tall, with a 15dp left
        // margin. Its text reads zero until the first response arrives.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(40f,this));
        tv_result_hint = new TextView(this);
        tvParams.setMargins( PixelUtil.dp2px(15f,this),0,0,0);
        tv_result_hint.setLayoutParams(tvParams);
        tv_result_hint.setTextSize(12.0f);
        tv_result_hint.setGravity(Gravity.CENTER_VERTICAL);
        tv_result_hint.setTextColor(getResources().getColor(R.color.gray_normal));
        tv_result_hint.setText("邀请好友开店总数0  累计收益￥0");
        mAdapter.setHeader(tv_result_hint);

        id_rrv_invitation_result_shop.setSwipeRefreshColors(-12355515, -1814632, -13652959);
        id_rrv_invitation_result_shop.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_invitation_result_shop.setAdapter(mAdapter);

        // With noMore set and no load-more action registered, the list never asks for further
        // pages.
        id_rrv_invitation_result_shop.noMore();
        // 下拉刷新逻辑
        id_rrv_invitation_result_shop.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        // 下拉刷新及第一次进来显示刷新动画
        id_rrv_invitation_result_shop.post(new Runnable() {

            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_invitation_result_shop.showSwipeRefresh();
                // Runs the same steps as a pull-down refresh, so the first load also replaces the
                // list.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }
    /**
     * 请求网络更新界面
     */
    private void initHttpData() {
        initAsksChannel();
        // Removing before reposting restarts the 7-second timer on each request, so repeated
        // refreshes leave only one pending dismiss; keeping the runnable in a field lets the same
        // instance be removed.
        id_rrv_invitation_result_shop.removeCallbacks(mDismissRefreshRunnable);
        id_rrv_invitation_result_shop.postDelayed(mDismissRefreshRunnable, 7000);
    }
    @Override
    public void onSuccess(RequestPath.Action action, String body) {
        switch (action) {
            case GET_SHOP_INVTIE_RESULT:
                JSONObject object = null;
                JSONObject obj = null;
                LogUtils.e("LIJIE", "邀请开店结果 接口－－－" + body);
                try {
                    object = new JSONObject(body);
                    // A missing key among code, message, data, count, total_earn or item throws
                    // JSONException and jumps to the catch, which shows a toast and leaves header
                    // and rows as they were.
                    String str_code = object.getString("code");
                    String str_msg = object.getString("message");
                    mDatas = new ArrayList<>();
                     obj = object.getJSONObject("data");
                    /*** 头布局数据 ****/
                    String str_count = obj.getString("count");
                    String str_total_earn = obj.getString("total_earn");
                    // Example: count "3" and total_earn "15.00" give "邀请好友开店总数3  累计收益￥15.00". The
                    // header changes even when the item array turns out empty.
                    tv_result_hint.setText("邀请好友开店总数" + str_count+"  累计收益￥" + str_total_earn);

                    JSONArray item = obj.getJSONArray("item");
                    if (item != null && item.length() > 0) {
                        id_il_blank_page.setVisibility(View.GONE);
                        id_rrv_invitation_result_shop.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject jsonItem = item.getJSONObject(i);
                            shopInvitationResult = new ShopInvitationResult();
                            shopInvitationResult.setId(jsonItem.getString("id"));
                            shopInvitationResult.setAvatar(jsonItem.getString("avatar"));
                            shopInvitationResult.setMobile(jsonItem.getString("mobile"));
                            shopInvitationResult.setNickname(jsonItem.getString("nickname"));
                            shopInvitationResult.setTotal(jsonItem.getString("total"));
                            shopInvitationResult.setEarn_amount(jsonItem.getString("earn_amount"));
                            shopInvitationResult.setShop_name(jsonItem.getString("shop_name"));
                            shopInvitationResult.setInvite_amount(jsonItem.getString("invite_amount"));
                            mDatas.add(shopInvitationResult);
                        }
                        //更新Adapter中的数据
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_invitation_result_shop.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        //显示“没有更多”
                        id_rrv_invitation_result_shop.showNoMore();
                    } else {//数据全部加载完成
                        // Hiding the list also hides the header, because the header lives inside
                        // the adapter.
                        mAdapter.clear();
                        id_rrv_invitation_result_shop.dismissSwipeRefresh();
                        id_il_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_invitation_result_shop.setVisibility(View.GONE);
                        id_rrv_invitation_result_shop.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
                    id_rrv_invitation_result_shop.dismissSwipeRefresh();
                }
                break;
        }
    }
    @Override
    public void onError(RequestPath.Action action, String msg) {
        LogUtils.e("log", "onError---" + msg);
        // The spinner is hidden at once; the header and rows keep their previous content.
        id_rrv_invitation_result_shop.dismissSwipeRefresh();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_sir:
                onBackPressed();
                break;
        }
    }
}
