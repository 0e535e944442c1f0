/*
 * Lists the supporters recorded for the current shop, fetched from the server with the stored shop
 * id. The first load (posted to the list) and pull-to-refresh both call initHttpData, which routes
 * to initActivitesSupports. That method checks the network and the token before sending the GET,
 * and the ServiceRequest reports back through onSuccess or onError. onSuccess parses the "data"
 * array into PromotionalDetails objects, replaces the adapter contents and writes a header summary
 * of the participant count and income. Empty data, parse errors and request errors all stop the
 * spinner and show the blank page.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.mivatia.model.personinfo.adapter.PromotionalDetailsAdapter;
import com.mivatia.model.personinfo.base.PromotionalDetails;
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
 * 助力明细
 */
public class PromotionalDetailsActivity extends BaseActivity implements AppRequestInterface,View.OnClickListener {

    private ImageButton ib_back_pd;
    private RefreshRecyclerView id_rrv_promotional_details;
    private TextView id_tv_blank_page_hint;
    private TextView id_btn_customized;
    private View id_utils_blank_page;
    /**
     * Rebuilt from scratch on each successful non-empty response.
     */
    private List<PromotionalDetails> mDatas;
    private PromotionalDetailsAdapter mAdapter;
    /**
     * Header row built in code and added to the adapter; its text is only filled in when data
     * arrives.
     */
    private TextView tv_studnt_count;

    private PromotionalDetails promotionalDetails;
    /**
     * Read once during setup and appended to the request path.
     */
    private String shopId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotional_details);
        initInterLocutionConfigure();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }


    /**
     * Without a network connection, this shows an error toast and the blank page, stops the
     * refresh spinner and returns without a request. Without a token no request is sent, so the
     * spinner stops and the blank page is shown.
     */
    private void initActivitesSupports(){
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            id_utils_blank_page.setVisibility(View.VISIBLE);
            if (id_rrv_promotional_details != null) {
                id_rrv_promotional_details.dismissSwipeRefresh();
            }
            return;
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(PromotionalDetailsActivity.this, true))) {
            // This activity is passed as the callback, so the response arrives in onSuccess or
            // onError under GET_UCENTOR_ACTIVITIES_SUPPORTS.
            new ServiceRequest(PromotionalDetailsActivity.this, RequestPath.Action.GET_UCENTOR_ACTIVITIES_SUPPORTS,
                    "http://ad.app.example/v1/ucentor/activities/supports/" + shopId, this)
                    .sendGet(true, false, null);
        } else {
            id_rrv_promotional_details.dismissSwipeRefresh();
            id_utils_blank_page.setVisibility(View.VISIBLE);
        }

    }

    private void initInterLocutionConfigure() {
        shopId = SharedPreferencesUtil.getShopId(PromotionalDetailsActivity.this);

        ib_back_pd = (ImageButton) findViewById(R.id.ib_back_pd);
        id_rrv_promotional_details = (RefreshRecyclerView) findViewById(R.id.id_rrv_promotional_details);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);//空白布局
        id_tv_blank_page_hint = (TextView) id_utils_blank_page.findViewById(R.id.id_tv_blank_page_hint);//空白页说明文本
        id_btn_customized = (TextView) id_utils_blank_page.findViewById(R.id.id_btn_customized);//空白页说明定制按钮
        id_tv_blank_page_hint.setText("您还没有任何活动明细哦~");
        id_btn_customized.setOnClickListener(this);
        ib_back_pd.setOnClickListener(this);
        mAdapter = new PromotionalDetailsAdapter(this);
        // The header is full width and 40dp tall, with a 10dp left margin; PixelUtil converts the
        // dp values to pixels for this screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(40, PromotionalDetailsActivity.this));
        tv_studnt_count = new TextView(this);

        layoutParams.setMargins(PixelUtil.dp2px(10, this), 0, 0, 0);
        tv_studnt_count.setLayoutParams(layoutParams);
        tv_studnt_count.setTextSize(12);
        tv_studnt_count.setGravity(Gravity.CENTER_VERTICAL);
        tv_studnt_count.setTextColor(getResources().getColor(R.color.gray_normal));
        mAdapter.setHeader(tv_studnt_count);

        // The refresh spinner cycles through these three ARGB colors.
        id_rrv_promotional_details.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        id_rrv_promotional_details.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_promotional_details.setAdapter(mAdapter);
        // Pull-to-refresh reruns the same request, so each refresh replaces the whole list.
        id_rrv_promotional_details.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                initHttpData();
            }
        });
        // Posting waits until the list is attached, so the spinner can be shown for the first
        // load.
        id_rrv_promotional_details.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_promotional_details.showSwipeRefresh();
                initHttpData();
            }
        });


    }

    private void initHttpData() {
       initActivitesSupports();
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        // Only the supports action is handled; any other action is ignored.
        switch (action) {
            case GET_UCENTOR_ACTIVITIES_SUPPORTS:
                LogUtils.e("log", "十元促销活动明细 接口－－－" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws when "data" is missing or is not an array, so such a
                    // response lands in the catch, not the else branch.
                    JSONArray objectData = jsonObject.getJSONArray("data");
                    if (objectData != null && objectData.length() > 0) {
                        mDatas = new ArrayList<>();
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_promotional_details.setVisibility(View.VISIBLE);
                        for (int i = 0; i < objectData.length(); i++) {
                            JSONObject object = objectData.getJSONObject(i);
                            promotionalDetails = new PromotionalDetails();
                            // Each field uses getString, which throws on a missing key, so one
                            // incomplete entry aborts the whole parse.
                            promotionalDetails.setUid(object.getString("uid"));
                            promotionalDetails.setShop_id(object.getString("shop_id"));
                            promotionalDetails.setActivity_id(object.getString("activity_id"));
                            promotionalDetails.setPrice(object.getString("price"));
                            promotionalDetails.setShop_price(object.getString("shop_price"));
                            promotionalDetails.setCreated_at(object.getString("created_at"));

                            // Nickname and mobile come from the nested supports object of each
                            // entry.
                            JSONObject objectSupports = object.getJSONObject("supports");
                            promotionalDetails.setNickname(objectSupports.getString("nickname"));
                            promotionalDetails.setMobile(objectSupports.getString("mobile"));
                            mDatas.add(promotionalDetails);
                        }

                        // Clearing before addAll makes a refresh replace the rows instead of
                        // appending to them.
                        mAdapter.clear();
                            mAdapter.addAll(mDatas);
                        id_rrv_promotional_details.dismissSwipeRefresh();
                        int count = mDatas.size();
                        // Income is a fixed 5 per participant: 3 entries give 15.
                        int nAmount = count * 5;
                        tv_studnt_count.setText("累计参与用户" + count + "人,互动累计收入" + nAmount + "元 ");
                    } else {
                        mAdapter.clear();
                        id_rrv_promotional_details.dismissSwipeRefresh();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_promotional_details.setVisibility(View.GONE);
                        mAdapter.noMore();
                    }
                    // Runs for both the filled and the empty branch, marking the list as complete.
                    id_rrv_promotional_details.showNoMore();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the empty case, the adapter is not cleared here, so rows from an
                    // earlier load stay in it.
                    id_rrv_promotional_details.dismissSwipeRefresh();
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
        LogUtils.e("log", "onError---" + error);
        // As with a parse error, existing rows are kept; only the spinner and the blank page
        // change.
        id_rrv_promotional_details.dismissSwipeRefresh();
        id_utils_blank_page.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back button has a branch here; a click on the blank page's button matches
        // nothing.
        if (id == R.id.ib_back_pd) {
            onBackPressed();// 返回
        }
    }
}
