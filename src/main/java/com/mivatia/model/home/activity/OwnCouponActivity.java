/*
 * Shows the signed-in user's coupons in three tabs (type 1 未使用, 2 已使用, 3 已过期) in a pull-to-refresh
 * list, and lets the user redeem a coupon by password. initConfigure builds a new adapter and
 * starts the first load; initHttpData sends the list request for the current tab plus, until one
 * has succeeded, two count-only requests for the other tabs. Every response comes back through
 * onSuccess or onError, keyed by RequestPath.Action. The shared fields type, page, isRefresh and
 * countPage decide which responses may change the list and whether rows replace or extend it. Tab
 * clicks, a successful exchange and a CouponEvent all end by calling initConfigure again.
 */
package com.mivatia.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.OwnCouponAdapter;
import com.mivatia.model.personinfo.base.OwnCoupon;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.CouponEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 我的优惠券
 */

public class OwnCouponActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    /**
     * Blank-page view, shown in place of the list only when a refresh returns no items.
     */
    private View id_utils_blank_page;
    private RefreshRecyclerView id_rrv_onw_coupon;
    /**
     * Rows parsed from the latest list response; a new list is made on every response and handed
     * to the adapter.
     */
    private List<OwnCoupon> mDatas;
    private OwnCouponAdapter mAdapter;
    /**
     * One-based page number sent as the page query parameter; reset to 1 on refresh and recomputed
     * from the adapter size on load-more.
     */
    private int page = 1;
    private TextView id_tv_coupon_centrality;
    private ImageView id_iv_back_oc;
    private TextView id_tv_exchange_coupon;
    private TextView id_tv_not_used_oc;
    private TextView id_tv_already_used_oc;
    private TextView id_tv_expired_oc;
    private View id_view_not_used_oc;
    private View id_view_already_used_oc;
    private View id_view_expired_oc;
    /**
     * Total page count from the last list response's pageCount; load-more requests another page
     * only while this is greater than page.
     */
    private int countPage;
    /**
     * True when the next list response should replace the adapter's rows, false when it should
     * append them.
     */
    private boolean isRefresh;
    /**
     * Selected tab: 1, 2 or 3 picks the list request in initCoupon and is the only tab whose
     * responses may change the list.
     */
    private int type = 1;
    private LinearLayout id_ll_coupon_search_oc;
    private EditText id_et_coupon_search_oc;
    private Button id_btn_search_oc;
    /**
     * Stays 0 until a GET_UCENTOR_CM2 or GET_UCENTOR_CM3 response arrives; while 0, initHttpData
     * also fetches the counts for the used and expired tabs.
     */
    private int mOpenType = 0;

    /**
     * initView must run before initConfigure, because initConfigure uses the list view that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_coupon);
        initView();
        initConfigure();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so onDynamicAudioState receives
        // CouponEvent posts for the whole life of the screen.
        EventBus.getDefault().register(this);
        id_iv_back_oc = (ImageView) findViewById(R.id.id_iv_back_oc);

        id_tv_not_used_oc = (TextView) findViewById(R.id.id_tv_not_used_oc);
        id_tv_already_used_oc = (TextView) findViewById(R.id.id_tv_already_used_oc);
        id_tv_expired_oc = (TextView) findViewById(R.id.id_tv_expired_oc);

        id_view_not_used_oc = findViewById(R.id.id_view_not_used_oc);
        id_view_already_used_oc = findViewById(R.id.id_view_already_used_oc);
        id_view_expired_oc = findViewById(R.id.id_view_expired_oc);


        id_rrv_onw_coupon = (RefreshRecyclerView) findViewById(R.id.id_rrv_onw_coupon);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        id_tv_exchange_coupon = (TextView) findViewById(R.id.id_tv_exchange_coupon);
        id_tv_coupon_centrality = (TextView) findViewById(R.id.id_tv_coupon_centrality);
        id_ll_coupon_search_oc = (LinearLayout) findViewById(R.id.id_ll_coupon_search_oc);
        id_et_coupon_search_oc = (EditText) findViewById(R.id.id_et_coupon_search_oc);
        id_btn_search_oc = (Button) findViewById(R.id.id_btn_search_oc);

        // All eight click targets go to the single onClick, which dispatches on the view id.
        id_ll_coupon_search_oc.setOnClickListener(this);
        id_btn_search_oc.setOnClickListener(this);
        id_tv_exchange_coupon.setOnClickListener(this);
        id_tv_coupon_centrality.setOnClickListener(this);
        id_tv_not_used_oc.setOnClickListener(this);
        id_tv_already_used_oc.setOnClickListener(this);
        id_tv_expired_oc.setOnClickListener(this);
        id_iv_back_oc.setOnClickListener(this);

        // Restyles the redeem button whenever the password field changes: gray while the field is
        // empty, black text on the other background once it has any text.
        id_et_coupon_search_oc.addTextChangedListener(new TextWatcher() {
            private int textLength = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("LIJIE", "onTextChanged" + start +"   "+before + "   "+count);
                textLength = before+count;
                // This reads the field's full length after the edit, so it is the value the empty
                // check below uses.
                textLength = id_et_coupon_search_oc.length();
                if (textLength == 0){
                    id_btn_search_oc.setTextColor(getResources().getColor(R.color.gray07));
                    id_btn_search_oc.setBackgroundResource(R.drawable.coupon_exchange_g_bg_shape);
                }else {
                    id_btn_search_oc.setTextColor(getResources().getColor(R.color.black));
                    id_btn_search_oc.setBackgroundResource(R.drawable.coupon_exchange_y_bg_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 优惠券兑换
     */
    public void initCouponSearch() {
        // Makes the redeem panel visible first, then fades it in over 700 ms; onClick and the
        // exchange success path hide it again.
        id_ll_coupon_search_oc.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(700)
                .playOn(id_ll_coupon_search_oc);

    }

    private void initCoupon() {
        // With no network no request is sent; only the refresh spinner is stopped, and page,
        // isRefresh and the list stay as they were.
        if (!NetStatusUtil.getStatus(this)) {
            if (null != id_rrv_onw_coupon) {
                id_rrv_onw_coupon.dismissSwipeRefresh();
            }
            return;
        }
        // Each branch requests the selected tab's list at the current page; with type 2 and page
        // 3, GET_UCENTOR_COUPONS_MINE2 is sent for page 3. A type outside 1 to 3 sends nothing.
        if (type == 1) {
            ServiceRequest mServiceRequest = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COUPONS_MINE1, "https://api.coupon-app.example/v1/ucentor/coupons/mine/1?page=" + page, this);
            mServiceRequest.sendGet(true, false, null);
        }
        if (type == 2) {
            ServiceRequest mServiceRequest = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COUPONS_MINE2, "https://api.coupon-app.example/v1/ucentor/coupons/mine/2?page=" + page, this);
            mServiceRequest.sendGet(true, false, null);
        }
        if (type == 3) {
            ServiceRequest mServiceRequest = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COUPONS_MINE3, "https://api.coupon-app.example/v1/ucentor/coupons/mine/3?page=" + page, this);
            mServiceRequest.sendGet(true, false, null);
        }
    }

    /**
     * Used for loads while mOpenType is 0: the offline check matches initCoupon's, then the
     * current tab's list request is sent along with two count-only requests.
     */
    private void initCouponName() {
        if (!NetStatusUtil.getStatus(this)) {
            if (null != id_rrv_onw_coupon) {
                id_rrv_onw_coupon.dismissSwipeRefresh();
            }
            return;
        }
            // The list request for the currently selected type goes through initCoupon.
            initCoupon();

            // These carry no page parameter, and their handlers only update the used and expired
            // tab labels, so the counts show before those tabs are opened.
            ServiceRequest mServiceRequest2 = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_CM2, "https://api.coupon-app.example/v1/ucentor/coupons/mine/2", this);
            mServiceRequest2.sendGet(true, false, null);

            ServiceRequest mServiceRequest3 = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_CM3, "https://api.coupon-app.example/v1/ucentor/coupons/mine/3", this);
            mServiceRequest3.sendGet(true, false, null);
    }

    /**
     * 循环请求第一次进入执行的代码
     */
    private void initConfigure() {
        // Builds a 15 dp high strip in the background color, set as the adapter header to space
        // the first coupon from the tabs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(15, this));
        LinearLayout mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(layoutParams);
        mLinearLayout.setBackgroundColor(getResources().getColor(R.color.background_new));

        // A fresh adapter is made on each call and gets the current type, so switching tabs
        // replaces the whole list rather than reusing rows.
        mAdapter = new OwnCouponAdapter(this,type);
        mAdapter.setHeader(mLinearLayout);
        id_rrv_onw_coupon.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrv_onw_coupon.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_onw_coupon.setAdapter(mAdapter);
        // Pull-to-refresh starts over from page 1 and marks the response to replace the list.
        id_rrv_onw_coupon.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_onw_coupon.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // Example: with countPage 5, page 2 and 40 items in the adapter, page becomes 40 /
                // 20 + 1 = 3, so page 3 is requested and appended. Once page reaches countPage,
                // showNoMore is shown instead.
                if (countPage > page) {
                    if (null != mAdapter) {
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    // 已经没有更多
                    id_rrv_onw_coupon.showNoMore();
                }
            }
        });
        // Posted so it runs after the list view is attached and laid out; it shows the spinner and
        // makes the first refresh load for the current tab.
        id_rrv_onw_coupon.post(new Runnable() {
            @Override
            public void run() {
                // 显示刷新动画
                id_rrv_onw_coupon.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * While mOpenType is 0 this also sends the two count requests; once either has succeeded, only
     * the current tab's list is requested.
     */
    private void initHttpData() {
        if (mOpenType == 0) {
            initCouponName();
        } else {
            initCoupon();
        }
        // Stops the spinner after 7000 ms whether or not a response came, so a request that never
        // answers cannot leave the list refreshing.
        id_rrv_onw_coupon.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 超时停止下拉刷新动画，防止访问服务器或网络资源没相应时下拉控件一直在刷新
                // 7秒之后刷新框消失
                id_rrv_onw_coupon.dismissSwipeRefresh();
            }
        }, 7000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the redeem panel hides the keyboard and fades the panel out.
            case R.id.id_ll_coupon_search_oc:
                hideKeyBoard();
                YoYo.with(Techniques.FadeOut)
                        .duration(400)
                        .playOn(id_ll_coupon_search_oc);
                // The 400 ms delay matches the fade-out, so the panel is set to GONE only after
                // the animation ends.
                id_ll_coupon_search_oc.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        id_ll_coupon_search_oc.setVisibility(View.GONE);
                    }
                },400);
                break;
            case R.id.id_btn_search_oc:
                //优惠券密码兑换
                String searchPwd = id_et_coupon_search_oc.getText().toString();
                // A non-empty password is sent to the server; an empty one only shows the 请输入兑换密码
                // toast.
                if (!TextUtils.isEmpty(searchPwd)) {
                    initCouponsExchange(searchPwd);
                } else {
                    ToastUtil.showCustomToast(OwnCouponActivity.this, "请输入兑换密码", getResources().getColor(R.color.toast_color_error));
                }
                break;
            case R.id.id_tv_exchange_coupon:
                // Opens the redeem panel; the exchange itself starts from the search button.
                initCouponSearch();
                break;
            case R.id.id_iv_back_oc:
                onBackPressed();//结束当前页面
                break;
            case R.id.id_tv_coupon_centrality:
                // Opens CouponCentralityActivity on top; this screen stays in the back stack and
                // reloads if a CouponEvent arrives.
                Intent intent = new Intent(this, CouponCentralityActivity.class);
                startActivity(intent);
                break;
            // Each tab case colors its own label black and the other two gray, shows only its own
            // underline, sets type and rebuilds the list through initConfigure.
            case R.id.id_tv_not_used_oc://未使用
                id_tv_not_used_oc.setTextColor(getResources().getColor(R.color.black));
                id_tv_already_used_oc.setTextColor(getResources().getColor(R.color.gray07));
                id_tv_expired_oc.setTextColor(getResources().getColor(R.color.gray07));

                id_view_not_used_oc.setVisibility(View.VISIBLE);
                id_view_already_used_oc.setVisibility(View.INVISIBLE);
                id_view_expired_oc.setVisibility(View.INVISIBLE);
                type = 1;
                initConfigure();//刷新
                break;
            case R.id.id_tv_already_used_oc://已使用
                id_tv_not_used_oc.setTextColor(getResources().getColor(R.color.gray07));
                id_tv_already_used_oc.setTextColor(getResources().getColor(R.color.black));
                id_tv_expired_oc.setTextColor(getResources().getColor(R.color.gray07));

                id_view_not_used_oc.setVisibility(View.INVISIBLE);
                id_view_already_used_oc.setVisibility(View.VISIBLE);
                id_view_expired_oc.setVisibility(View.INVISIBLE);
                type = 2;
                initConfigure();//刷新
                break;
            case R.id.id_tv_expired_oc://已过期
                id_tv_not_used_oc.setTextColor(getResources().getColor(R.color.gray07));
                id_tv_already_used_oc.setTextColor(getResources().getColor(R.color.gray07));
                id_tv_expired_oc.setTextColor(getResources().getColor(R.color.black));

                id_view_not_used_oc.setVisibility(View.INVISIBLE);
                id_view_already_used_oc.setVisibility(View.INVISIBLE);
                id_view_expired_oc.setVisibility(View.VISIBLE);
                type = 3;
                initConfigure();//刷新
                break;
        }
    }

    /**
     * Shows the 兑换中 progress dialog and posts the password as the form field password; the dialog
     * is closed in the POST_UCENTOR_COUPONS_EXCHANGE case of onSuccess, or in onError.
     */
    public void initCouponsExchange(String pwd) {
        ProgressDialog.getInstance().show(this, "兑换中");
        Map<String, String> map = new HashMap();
        map.put("password",pwd);
        ServiceRequest mServiceRequest = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_COUPONS_EXCHANGE, "https://api.coupon-app.example/v1/ucentor/coupons/exchange", this);
        mServiceRequest.sendPost(true, map);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String obj) {
        // Each list case updates its tab's count label, then fills the list only if that tab is
        // still selected. The two count cases only set labels, and the exchange case handles the
        // redeem result.
        switch (action) {
            case GET_UCENTOR_COUPONS_MINE1:
                LogUtils.e("LIJIE", " 我的优惠劵 未使用 －－－" + obj);
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    mDatas = new ArrayList<OwnCoupon>();
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The label is updated before the type check, so a response for a tab the user
                    // has since left still refreshes that tab's count.
                    String count = data.getString("count");
                    id_tv_not_used_oc.setText("未使用" + "(" + count + ")");
                    // This break leaves the whole switch, so a list response for a tab that is no
                    // longer selected cannot change countPage or the rows.
                    if (type != 1) break;
                    countPage = data.getInt("pageCount");
                    JSONArray item = data.getJSONArray("item");
                    // A missing or empty item array goes to the else branch below, which also
                    // stops paging.
                    if (null != item && item.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_onw_coupon.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject itemJSonObj = item.getJSONObject(i);
                            OwnCoupon coupon = new OwnCoupon();
                            // Only this case copies the coupon id into OwnCoupon; the used and
                            // expired cases leave it unset.
                            coupon.setId(itemJSonObj.getString("id"));
                            coupon.setName(itemJSonObj.getString("name"));
                            coupon.setPrice(itemJSonObj.getString("price"));
                            coupon.setTime_limit(itemJSonObj.getString("time_limit"));
                            coupon.setStart_time(itemJSonObj.getString("start_time"));
                            coupon.setEnd_time(itemJSonObj.getString("end_time"));
                            coupon.setPrice_limit(itemJSonObj.getString("price_limit"));
                            coupon.setFull_price(itemJSonObj.getString("full_price"));
                            coupon.setMechanism_id(itemJSonObj.getString("mechanism_id"));
                            // Each item must contain a mechanism object with shop_name and logo; a
                            // missing key throws JSONException and the rows parsed so far are
                            // dropped.
                            JSONObject jMechanism = itemJSonObj.getJSONObject("mechanism");
                            coupon.setMechanism_name(jMechanism.getString("shop_name"));
                            coupon.setMechanism_logo(jMechanism.getString("logo"));
                            coupon.setIssue(itemJSonObj.getString("issue"));
                            coupon.setType(itemJSonObj.getString("type"));
                            coupon.setGoods_id(itemJSonObj.getString("goods_id"));

                            mDatas.add(coupon);
                        }
                        // On refresh the parsed page replaces the adapter's rows and the spinner
                        // stops; on load-more the page is appended after the rows already shown.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_onw_coupon.dismissSwipeRefresh();
                        } else {
                            // 添加下一页的数据
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty page on refresh clears the list and shows the blank page; on
                        // load-more it keeps the loaded rows. noMore stops any further paging.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_rrv_onw_coupon.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_onw_coupon.dismissSwipeRefresh();
                        id_rrv_onw_coupon.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case GET_UCENTOR_COUPONS_MINE2:
                LogUtils.e("LIJIE", " 我的优惠劵 已使用 －－－" + obj);
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    mDatas = new ArrayList<OwnCoupon>();
                    JSONObject data = jsonObject.getJSONObject("data");
                    String count = data.getString("count");
                    id_tv_already_used_oc.setText("已使用" + "(" + count + ")");
                    // Same stale-tab check as for the unused tab, here against type 2.
                    if (type != 2) break;
                    countPage = data.getInt("pageCount");
                    JSONArray item = data.getJSONArray("item");
                    if (null != item && item.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_onw_coupon.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject itemJSonObj = item.getJSONObject(i);
                            OwnCoupon coupon = new OwnCoupon();
                            coupon.setName(itemJSonObj.getString("name"));
                            coupon.setPrice(itemJSonObj.getString("price"));
                            coupon.setTime_limit(itemJSonObj.getString("time_limit"));
                            coupon.setStart_time(itemJSonObj.getString("start_time"));
                            coupon.setEnd_time(itemJSonObj.getString("end_time"));
                            coupon.setPrice_limit(itemJSonObj.getString("price_limit"));
                            coupon.setFull_price(itemJSonObj.getString("full_price"));
                            coupon.setMechanism_id(itemJSonObj.getString("mechanism_id"));
                            JSONObject jMechanism = itemJSonObj.getJSONObject("mechanism");
                            coupon.setMechanism_name(jMechanism.getString("shop_name"));
                            coupon.setMechanism_logo(jMechanism.getString("logo"));
                            coupon.setIssue(itemJSonObj.getString("issue"));
                            coupon.setType(itemJSonObj.getString("type"));
                            coupon.setGoods_id(itemJSonObj.getString("goods_id"));

                            mDatas.add(coupon);
                        }
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_onw_coupon.dismissSwipeRefresh();
                        } else {
                            // 添加下一页的数据
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // Same empty handling as the unused tab: a refresh clears and shows the
                        // blank page, and load-more keeps its rows.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_rrv_onw_coupon.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_onw_coupon.dismissSwipeRefresh();
                        id_rrv_onw_coupon.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_UCENTOR_COUPONS_MINE3:
                LogUtils.e("LIJIE", " 我的优惠劵 已过期 －－－" + obj);
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    mDatas = new ArrayList<OwnCoupon>();
                    JSONObject data = jsonObject.getJSONObject("data");
                    String count = data.getString("count");
                    id_tv_expired_oc.setText("已过期" + "(" + count + ")");
                    // Same stale-tab check, here against type 3.
                    if (type != 3) break;
                    countPage = data.getInt("pageCount");
                    JSONArray item = data.getJSONArray("item");
                    if (null != item && item.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_onw_coupon.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject itemJSonObj = item.getJSONObject(i);
                            OwnCoupon coupon = new OwnCoupon();
                            coupon.setName(itemJSonObj.getString("name"));
                            coupon.setPrice(itemJSonObj.getString("price"));
                            coupon.setTime_limit(itemJSonObj.getString("time_limit"));
                            coupon.setStart_time(itemJSonObj.getString("start_time"));
                            coupon.setEnd_time(itemJSonObj.getString("end_time"));
                            coupon.setPrice_limit(itemJSonObj.getString("price_limit"));
                            coupon.setFull_price(itemJSonObj.getString("full_price"));
                            coupon.setMechanism_id(itemJSonObj.getString("mechanism_id"));
                            JSONObject jMechanism = itemJSonObj.getJSONObject("mechanism");
                            coupon.setMechanism_name(jMechanism.getString("shop_name"));
                            coupon.setMechanism_logo(jMechanism.getString("logo"));
                            coupon.setIssue(itemJSonObj.getString("issue"));
                            coupon.setType(itemJSonObj.getString("type"));
                            coupon.setGoods_id(itemJSonObj.getString("goods_id"));
                            mDatas.add(coupon);
                        }
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_onw_coupon.dismissSwipeRefresh();
                        } else {
                            // 添加下一页的数据
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        if (isRefresh) {
                            mAdapter.clear();
                            id_rrv_onw_coupon.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_onw_coupon.dismissSwipeRefresh();
                        id_rrv_onw_coupon.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case GET_UCENTOR_CM2:
                LogUtils.e("LIJIE", " 我的优惠劵 已使用 －－－" + obj);
                try {
                    // mOpenType is set before parsing, so even a body that fails to parse stops
                    // initHttpData from sending the count requests again.
                    mOpenType = 1;
                    JSONObject jsonObject = new JSONObject(obj);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String count = data.getString("count");
                    id_tv_already_used_oc.setText("已使用" + "(" + count + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case GET_UCENTOR_CM3:
                LogUtils.e("LIJIE", " 我的优惠劵 已过期 －－－" + obj);
                try {
                    // Either count response is enough to switch later loads to the list-only path.
                    mOpenType = 1;
                    JSONObject jsonObject = new JSONObject(obj);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String count = data.getString("count");
                    id_tv_expired_oc.setText("已过期" + "(" + count + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // The result is read from the body's code and message, not from the transport status,
            // so a failed redeem arrives here and not in onError.
            case POST_UCENTOR_COUPONS_EXCHANGE:
                try {

                    LogUtils.e("LIJIE", "兑换优惠劵-----" + obj);
                    JSONObject jsonObject = new JSONObject(obj);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    hideKeyBoard();
                    // code is compared as the string "200"; any other value counts as a failed
                    // redeem and the server's message is shown in the toast.
                    if (code.equals("200")) {
                        YoYo.with(Techniques.FadeOut)
                                .duration(400)
                                .playOn(id_ll_coupon_search_oc);
                        id_ll_coupon_search_oc.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                id_ll_coupon_search_oc.setVisibility(View.GONE);
                            }
                        },400);
                        // Clears the password, which also returns the redeem button to its gray
                        // empty style through the text watcher.
                        id_et_coupon_search_oc.setText("");
                        ProgressDialog.getInstance().initDismissSuccess("兑换成功");
                        ToastUtil.showCustomToast(OwnCouponActivity.this, "兑换成功", getResources().getColor(R.color.toast_color_correct));
                        // Rebuilds the adapter and reloads the current tab, so a newly redeemed
                        // coupon can appear.
                        initConfigure();
                    } else {
                        ProgressDialog.getInstance().dismissError("兑换失败");
                        ToastUtil.showCustomToast(OwnCouponActivity.this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String e) {
        // Only the message is logged; the action is used below only to tell an exchange failure
        // apart.
        LogUtils.e("LIJIE", "onError---" + e);
        // Any failed request stops the refresh spinner here; a failed exchange also closes its
        // dialog.
        id_rrv_onw_coupon.dismissSwipeRefresh();
        if (action == RequestPath.Action.POST_UCENTOR_COUPONS_EXCHANGE) {
            ProgressDialog.getInstance().dismissError("兑换失败");
        }
    }

    /**
     * Runs on the main thread because it changes views; any CouponEvent switches back to the
     * unused tab and reloads it, whichever tab was open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicAudioState(CouponEvent couponEvent) {
        LogUtils.e("LIJIE", "领劵刷新----" + couponEvent.getMessage());
        id_tv_not_used_oc.setTextColor(getResources().getColor(R.color.black));
        id_tv_already_used_oc.setTextColor(getResources().getColor(R.color.gray07));
        id_tv_expired_oc.setTextColor(getResources().getColor(R.color.gray07));

        id_view_not_used_oc.setVisibility(View.VISIBLE);
        id_view_already_used_oc.setVisibility(View.INVISIBLE);
        id_view_expired_oc.setVisibility(View.INVISIBLE);
        type = 1;
        initConfigure();//刷新
    }

    /**
     * Besides unregistering from EventBus, this sets three shared-preference values to empty
     * strings when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SharedPreferencesUtil.setMechanismPayId(this, "");
        SharedPreferencesUtil.setCouponId(this, "");
        SharedPreferencesUtil.setCouponPrice(this, "");
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs a window token, so nothing happens when no view has focus
        // or the focused view has no token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
