/*
 * Shows a paged, pull-to-refresh list of the videos the signed-in user has redeemed, with a header
 * row giving the total. A refresh (the first posted load or a swipe) resets page to 1, and a
 * load-more works out the next page from the adapter's item count. Both go through initHttpData,
 * which sends a GET and schedules a fallback dismissal of the spinner. The reply arrives in
 * onSuccess, which updates countPage and the header, parses each item into a Purchase holding a
 * UserInfoEntity, and then replaces or appends the adapter rows according to isRefresh. page,
 * countPage and isRefresh are shared by the request and reply paths, so each must be set before
 * initHttpData runs.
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
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.model.personinfo.iamastudent.adapter.PurchaseVideoAdapter;
import com.mivatia.model.personinfo.iamastudent.base.Purchase;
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

public class ExchangeVideoActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private RefreshRecyclerView id_rrv_purchase;
    private View id_utils_blank_page;
    private Purchase purchase;
    private List<Purchase> mDatas;
    private PurchaseVideoAdapter purchaseVideoAdapter;
    /**
     * page is the page number sent with the next request and starts at 1. countPage is the total
     * page count from the last reply and stays 0 until a reply arrives, so until then every
     * load-more shows no more.
     */
    private int page = 1, countPage;
    /**
     * Set by whichever action started the request and read by onSuccess to choose between
     * replacing and appending rows, so a new action before the reply changes how the earlier reply
     * is applied.
     */
    private boolean isRefresh;
    private ImageButton id_ib_back_pu;
    private TextView id_tv_title_pu, tv_purchase_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        initView();
        initConfigure();
    }

    private void initView() {
        id_rrv_purchase = (RefreshRecyclerView) findViewById(R.id.id_rrv_purchase);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ib_back_pu = (ImageButton) findViewById(R.id.id_ib_back_pu);
        id_tv_title_pu = (TextView) findViewById(R.id.id_tv_title_pu);
        id_tv_title_pu.setText("我兑换的视频");
        id_ib_back_pu.setOnClickListener(this);
    }

    private void initConfigure() {
        purchaseVideoAdapter = new PurchaseVideoAdapter(this);
        // The header is built in code: 40dp high with a 10dp left margin, both converted to pixels
        // for this screen; its count reads 0 until the first reply.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(40, this));
        tv_purchase_count = new TextView(this);
        layoutParams.setMargins(PixelUtil.dp2px(10, this), 0, 0, 0);
        tv_purchase_count.setLayoutParams(layoutParams);
        tv_purchase_count.setTextSize(12);
        tv_purchase_count.setGravity(Gravity.CENTER_VERTICAL);
        tv_purchase_count.setTextColor(getResources().getColor(R.color.gray_normal));
        tv_purchase_count.setText("我兑换的视频 0");
        purchaseVideoAdapter.setHeader(tv_purchase_count);
        // The same color is passed for all three spinner colors.
        id_rrv_purchase.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrv_purchase.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_purchase.setAdapter(purchaseVideoAdapter);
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
                // Example: with countPage 5 and page 2 another page is fetched; once page reaches
                // countPage, the list shows no more instead.
                if (countPage > page) {
                    if (purchaseVideoAdapter != null) {
                        // The next page is derived from the rows already held rather than by
                        // incrementing page; with 40 items counted, 40 / 20 + 1 = 3, so each page
                        // is treated as 20 rows.
                        page = purchaseVideoAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_purchase.showNoMore();
                }
            }
        });
        // Posted so it runs once the view is attached, where the refresh spinner can be shown;
        // this is the first load.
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
        // The spinner is dismissed after 10000 ms in every case, which covers requests that were
        // never sent or never succeeded; a successful refresh dismisses it earlier.
        id_rrv_purchase.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_purchase.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void initOrdersBuy() {
        boolean isNet = NetStatusUtil.getStatus(this);
        // When offline the method only shows a toast and sends no request, so the spinner stays
        // until the delayed dismissal.
        if (!isNet) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        String token = SharedPreferencesUtil.getToken(this, false);
        // With an empty token nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(token)) {
            ServiceRequest mServiceRequest = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_VIDEOS_AUTH, "http://api.app.example/v1/ucentor/videos/auth?page=" + page, this);
            mServiceRequest.sendGet(true, false, null);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_VIDEOS_AUTH:
                LogUtils.e("DEV", "兑换的视频---" + result.toString());
                JSONObject dataObject = null;
                try {
                    dataObject = new JSONObject(result).getJSONObject("data");
                    // countPage and the header are updated before the items are read, so they
                    // change even when the item list turns out empty or malformed.
                    countPage = dataObject.getInt("pageCount");
                    int count = dataObject.getInt("count");
                    tv_purchase_count.setText("我兑换的视频 " + count);

                    JSONArray jsonArray = dataObject.getJSONArray("item");
                    // An empty item list on a refresh clears the adapter and replaces the list with
                    // the blank page; on a load-more the rows already shown stay.
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        id_rrv_purchase.noMore();
                        id_rrv_purchase.dismissSwipeRefresh();
                        if (isRefresh) {
                            purchaseVideoAdapter.clear();
                            id_rrv_purchase.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        return;
                    }

                    id_utils_blank_page.setVisibility(View.GONE);
                    // A new list is made for each reply, so a load-more appends only that reply's
                    // rows.
                    mDatas = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        purchase = new Purchase();
                        // Each getString throws JSONException on a missing key, which drops the
                        // whole reply; the adapter keeps its old rows, while the header and
                        // countPage keep their new values.
                        purchase.setUid(jsonObject.getString("uid"));
                        purchase.setVideo_id(jsonObject.getString("video_id"));
                        purchase.setAuthor_id(jsonObject.getString("teacher_id"));
                        purchase.setTitle(jsonObject.getString("name"));
                        purchase.setCover(jsonObject.getString("cover"));
                        purchase.setCreate_time(jsonObject.getString("created_at"));

                        UserInfoEntity user = new UserInfoEntity();
                        user.setNickname(jsonObject.getString("nickname"));
                        user.setAvatar(jsonObject.getString("avatar"));
                        purchase.setUser(user);
                        mDatas.add(purchase);
                    }
                    // On a refresh the old rows are cleared before adding; a load-more appends,
                    // and only the refresh path dismisses the swipe spinner.
                    if (isRefresh) {
                        purchaseVideoAdapter.clear();
                        purchaseVideoAdapter.addAll(mDatas);
                        id_rrv_purchase.dismissSwipeRefresh();
                    } else {
                        purchaseVideoAdapter.addAll(mDatas);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here.
        switch (v.getId()) {
            case R.id.id_ib_back_pu:
                onBackPressed();
                break;
        }
    }
}
