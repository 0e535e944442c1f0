/*
 * Shows the signed-in user's subscribed teacher columns as a paged, pull-to-refresh list, with a
 * header row holding the total count reported by the server. onCreate binds the views, then
 * initConfigure wires the refresh and load-more actions and posts a first refresh. Every load goes
 * through initHttpData, which sends one GET for the current page and arms a ten-second spinner
 * timeout. The reply arrives in onSuccess, which parses the JSON into PurchaseVipTeacher rows and
 * either replaces or appends them depending on isRefresh. The fields page, countPage and isRefresh
 * are shared between the actions and the reply handler, so how a reply is applied depends on the
 * values set just before its request was sent.
 */
package com.mivatia.model.personinfo.iamastudent;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.mivatia.model.personinfo.base.PurchaseVipTeacher;
import com.mivatia.model.personinfo.iamastudent.adapter.PurchaseVIPAdapter;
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
 * 我订阅的专栏
 */
public class PurchaseVIPActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private RefreshRecyclerView id_rrv_purchase;
    private View id_utils_blank_page;
    private ImageButton id_ib_back_pu;
    private TextView id_tv_title_pu;
    private PurchaseVIPAdapter purchaseVIPAdapter;
    private List<PurchaseVipTeacher> mDatas;
    /**
     * Page number appended to the request; it is reset to 1 on each refresh and recomputed from
     * the row count before each load-more.
     */
    private int page = 1;
    /**
     * Total page count from the last parsed reply; it stays 0 until a reply parses, so a load-more
     * before then only shows the no-more state.
     */
    private int countPage;
    /**
     * Read by onSuccess to choose between replacing the rows (true) and appending them (false); it
     * is set just before each request.
     */
    private boolean isRefresh;
    /**
     * Header row built in code rather than from the layout; its text shows the server's total
     * count, not the number of rows loaded.
     */
    private TextView tv_purchase_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        initView();
        initConfigure();
    }

    private void initView() {
        this.id_rrv_purchase = (RefreshRecyclerView) findViewById(R.id.id_rrv_purchase);
        this.id_utils_blank_page = (View) findViewById(R.id.id_utils_blank_page);
        this.id_ib_back_pu = (ImageButton) findViewById(R.id.id_ib_back_pu);
        this.id_tv_title_pu = (TextView) findViewById(R.id.id_tv_title_pu);
        id_tv_title_pu.setText("我订阅的专栏");
        id_ib_back_pu.setOnClickListener(this);
    }

    private void initConfigure() {
        purchaseVIPAdapter = new PurchaseVIPAdapter(this);
        // Full width and 40 dp tall, with a 10 dp left margin set below, all converted to pixels
        // for this screen's density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(40, this));
        tv_purchase_count = new TextView(this);
        layoutParams.setMargins(PixelUtil.dp2px(10, this), 0, 0, 0);
        tv_purchase_count.setLayoutParams(layoutParams);
        tv_purchase_count.setTextSize(12);
        tv_purchase_count.setGravity(Gravity.CENTER_VERTICAL);
        tv_purchase_count.setTextColor(getResources().getColor(R.color.gray_normal));
        tv_purchase_count.setText("我的订阅 0");
        purchaseVIPAdapter.setHeader(tv_purchase_count);
        id_rrv_purchase.setSwipeRefreshColors(-34258, -34258, -34258);
        id_rrv_purchase.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_purchase.setAdapter(purchaseVIPAdapter);
        id_rrv_purchase.setRefreshAction(new Action() {

            @Override
            public void onAction() {
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_purchase.setLoadMoreAction(new Action() {

            @Override
            public void onAction() {
                // Fetches only while the last reply reported more pages than the current one: with
                // countPage 3, page 2 loads more, but page 3 shows the no-more state.
                if (countPage > page) {
                    if (purchaseVIPAdapter != null) {
                        // The next page is derived from the rows already held rather than
                        // incremented: a getItemCount() of 40 gives 40 / 20 + 1 = 3.
                        page = purchaseVIPAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_purchase.showNoMore();
                }
            }
        });
        // Posted to the list's message queue so the first load starts after onCreate returns, with
        // the spinner already showing.
        id_rrv_purchase.post(new Runnable() {

            @Override
            public void run() {
                id_rrv_purchase.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initOrdersBuy();
        // Hides the spinner after ten seconds whatever happens, including when initOrdersBuy sent
        // nothing because there was no network or no token.
        id_rrv_purchase.postDelayed(new Runnable() {

            @Override
            public void run() {
                id_rrv_purchase.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void initOrdersBuy() {
        // Without a connection a toast is shown and no request is made; the spinner is then left
        // for the ten-second timer.
        if (!NetStatusUtil.getStatus(PurchaseVIPActivity.this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        String token = SharedPreferencesUtil.getToken(this, false);
        // With no stored token nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(token)) {
            // The reply comes back to this activity's onSuccess tagged GET_UCENTOR_VIPS_BUY; the
            // current page goes in the query string.
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_VIPS_BUY, "http://api.sample-app.example/v1/ucentor/vips/buy?page=" + page, this).sendGet(true, false, null);
        }
    }

    @Override
    public void onError(RequestPath.Action action, String data) {
    }

    @Override
    public void onSuccess(RequestPath.Action action, String data) {
        switch (action) {
            case GET_UCENTOR_VIPS_BUY:
                LogUtils.e("LIJIE", "我购买的vip会员---" + data.toString());
                try {
                    JSONObject mObject = new JSONObject(data);
                    JSONObject jData = mObject.getJSONObject("data");
                    // getInt, getJSONObject and getJSONArray throw JSONException on a missing key,
                    // which jumps to the catch before the adapter is touched; the header count may
                    // already be updated by then.
                    countPage = jData.getInt("pageCount");
                    int count = jData.getInt("count");
                    tv_purchase_count.setText("我的订阅 " + count);
                    JSONArray jItems = jData.getJSONArray("item");
                    if (jItems != null && jItems.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        // A fresh list for each reply holds only this page's rows, which are then
                        // either swapped in or appended.
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < jItems.length(); i++) {
                            JSONObject jItem = jItems.getJSONObject(i);
                            PurchaseVipTeacher teacher = new PurchaseVipTeacher();
                            // teacher and its three fields are required for every item; in
                            // teacherConfig, optString turns a missing key into an empty string
                            // instead of failing.
                            JSONObject jTeacher = jItem.getJSONObject("teacher");
                            teacher.setTeacher_id(jTeacher.getString("uid"));
                            teacher.setNickname(jTeacher.getString("nickname"));
                            teacher.setAvatar(jTeacher.getString("avatar"));
                            JSONObject jTeacherConfig = jItem.getJSONObject("teacherConfig");
                            teacher.setVideo_sum(jTeacherConfig.optString("video_sum"));
                            teacher.setCategory_name(jTeacherConfig.optString("category_name"));
                            mDatas.add(teacher);
                        }
                        // A refresh replaces all rows and hides the spinner; a load-more appends
                        // to the end and leaves the loading footer to the list.
                        if (isRefresh) {
                            purchaseVIPAdapter.clear();
                            purchaseVIPAdapter.addAll(mDatas);
                            id_rrv_purchase.dismissSwipeRefresh();
                        } else {
                            purchaseVIPAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty item array on a refresh clears the rows, hides the list and
                        // shows the blank page instead; on a load-more the rows already shown stay.
                        if (isRefresh) {
                            purchaseVIPAdapter.clear();
                            id_rrv_purchase.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        // Both an empty refresh and an empty load-more mark the list as having
                        // nothing further to load.
                        id_rrv_purchase.noMore();
                        id_rrv_purchase.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Hides the spinner at once so a malformed reply does not leave it showing
                    // until the timeout.
                    id_rrv_purchase.dismissSwipeRefresh();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_ib_back_pu) {
            onBackPressed();
        }
    }
}
