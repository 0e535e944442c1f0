/*
 * Lists the videos the signed-in user has bought as a paged, pull-to-refresh list topped by a
 * header showing the server's total purchase count. onCreate binds the views, initConfigure builds
 * the header, registers refresh and load-more actions and posts an initial refresh, and each load
 * goes through initHttpData, which starts the request and a ten-second spinner timeout. onSuccess
 * parses each order, with an optional author, into a Purchase and hands the page to the adapter.
 * The shared fields page, countPage and isRefresh tie the actions to the reply: page picks which
 * page is requested, countPage gates load-more, and isRefresh decides whether the reply replaces
 * or extends the rows.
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

/**
 * 我购买的视频
 */
public class PurchaseVideoActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private RefreshRecyclerView id_rrv_purchase;
    private ImageButton id_ib_back_pu;
    private TextView id_tv_title_pu;
    private View id_utils_blank_page;
    private PurchaseVideoAdapter purchaseVideoAdapter;
    private List<Purchase> mDatas;
    /**
     * Reused as the holder inside the parse loop; each iteration assigns a new Purchase, so rows
     * already added to mDatas are not changed.
     */
    private Purchase purchase;
    /**
     * Page sent with the next request; 1 for every refresh, otherwise derived from how many rows
     * the adapter holds.
     */
    private int page = 1;
    /**
     * Page total from the most recent parsed reply; until a reply parses it is 0, so load-more
     * shows the no-more state.
     */
    private int countPage;
    /**
     * Tells onSuccess whether to clear the adapter first (refresh) or append (load-more); set
     * right before each request.
     */
    private boolean isRefresh;
    /**
     * Header created in code and given to the adapter; it shows the total count from the reply,
     * which can exceed the rows loaded so far.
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
        id_tv_title_pu.setText("我购买的视频");
        id_ib_back_pu.setOnClickListener(this);
    }

    private void initConfigure() {
        purchaseVideoAdapter = new PurchaseVideoAdapter(this);
        // 40 dp high and full width, with a 10 dp left margin applied below, each converted to
        // pixels for the current density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(40, this));
        tv_purchase_count = new TextView(this);
        layoutParams.setMargins(PixelUtil.dp2px(10, this), 0, 0, 0);
        tv_purchase_count.setLayoutParams(layoutParams);
        tv_purchase_count.setTextSize(12);
        tv_purchase_count.setGravity(Gravity.CENTER_VERTICAL);
        tv_purchase_count.setTextColor(getResources().getColor(R.color.gray_normal));
        tv_purchase_count.setText("我购买的视频 0");
        purchaseVideoAdapter.setHeader(tv_purchase_count);
        id_rrv_purchase.setSwipeRefreshColors(-34258, -34258, -34258);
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
                // Loads more only while the reported page count is above the current page; with
                // countPage 2, page 1 loads more and page 2 shows the no-more state.
                if (countPage > page) {
                    if (purchaseVideoAdapter != null) {
                        // Recomputed from the adapter instead of page + 1: an item count of 20
                        // gives 20 / 20 + 1 = 2, and 45 gives 45 / 20 + 1 = 3.
                        page = purchaseVideoAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_purchase.showNoMore();
                }
            }
        });
        // Queued on the list so the initial refresh runs once onCreate has finished, with the
        // spinner shown before the request starts.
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
        // Ten-second fallback that hides the spinner even if no reply arrives or no request was
        // sent.
        id_rrv_purchase.postDelayed(new Runnable() {

            @Override
            public void run() {
                id_rrv_purchase.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void initOrdersBuy() {
        // No network means a toast and no request; only the ten-second timer then hides the
        // spinner.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        String token = SharedPreferencesUtil.getToken(this, false);
        // Nothing is sent, and nothing is shown, when no token is stored.
        if (!TextUtils.isEmpty(token)) {
            // The reply is delivered to onSuccess with action GET_UCENTOR_ORDERS_BUY; the current
            // page is added as a query parameter.
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_ORDERS_BUY, "http://api.sample-app.example/v1/ucentor/orders/buy/2?page=" + page, this).sendGet(true, false, null);
        }
    }

    @Override
    public void onError(RequestPath.Action action, String data) {
    }

    @Override
    public void onSuccess(RequestPath.Action action, String data) {
        switch (action) {
            case GET_UCENTOR_ORDERS_BUY:
                LogUtils.e("LIJIE", "购买的视频---" + data.toString());
                try {
                    JSONObject mObject = new JSONObject(data);
                    JSONObject jData = mObject.getJSONObject("data");
                    // pageCount, count and item are required; a missing one throws JSONException
                    // into the catch, leaving the adapter unchanged, though the header may already
                    // show the new count.
                    countPage = jData.getInt("pageCount");
                    int count = jData.getInt("count");
                    tv_purchase_count.setText("我购买的视频 " + count);
                    JSONArray jItems = jData.getJSONArray("item");
                    if (jItems != null && jItems.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < jItems.length(); i++) {
                            JSONObject jItem = jItems.getJSONObject(i);
                            purchase = new Purchase();
                            // Every listed order field is read with getString, so one missing key
                            // aborts the whole page rather than skipping the item.
                            purchase.setOrder_sn(jItem.getString("order_sn"));
                            purchase.setUid(jItem.getString("uid"));
                            purchase.setVideo_id(jItem.getString("video_id"));
                            purchase.setAuthor_id(jItem.getString("author_id"));
                            purchase.setTitle(jItem.getString("title"));
                            purchase.setCover(jItem.getString("cover"));
                            purchase.setPrice(jItem.getString("price"));
                            purchase.setStatus(jItem.getString("status"));
                            purchase.setReward_type(jItem.getString("reward_type"));
                            purchase.setCreate_time(jItem.getString("create_time"));
                            // author is optional: optJSONObject returns null when it is absent or
                            // not an object, and the row is then added without a user.
                            JSONObject jUser = jItem.optJSONObject("author");
                            if (jUser != null) {
                                UserInfoEntity user = new UserInfoEntity();
                                // Inside author the identifier is read from id, while the order
                                // itself carries its own uid.
                                user.setUid(jUser.getString("id"));
                                user.setNickname(jUser.getString("nickname"));
                                user.setAvatar(jUser.getString("avatar"));
                                purchase.setUser(user);
                            }
                            mDatas.add(purchase);
                        }
                        // A refresh clears and refills the adapter and hides the spinner; a
                        // load-more only appends this page's rows after the existing ones.
                        if (isRefresh) {
                            purchaseVideoAdapter.clear();
                            purchaseVideoAdapter.addAll(mDatas);
                            id_rrv_purchase.dismissSwipeRefresh();
                        } else {
                            purchaseVideoAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty item array on a refresh clears the rows, hides the list and
                        // shows the blank page instead; on a load-more the rows already shown stay.
                        if (isRefresh) {
                            purchaseVideoAdapter.clear();
                            id_rrv_purchase.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        // Reached on any empty page, refresh or load-more, so the list stops
                        // offering to load more.
                        id_rrv_purchase.noMore();
                        id_rrv_purchase.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    // After a parse failure the spinner is left for the ten-second timer in
                    // initHttpData to hide.
                    e.printStackTrace();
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
