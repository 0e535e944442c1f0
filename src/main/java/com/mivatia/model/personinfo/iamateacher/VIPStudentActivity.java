/*
 * Lists the students who hold a VIP with this teacher, page by page, in a pull-to-refresh list
 * whose header shows the total count. onCreate binds the views, then initConfigure sets up the
 * adapter and the refresh and load-more actions, and posts a first refresh. Every load goes from
 * initHttpData to initUcentorVips, which sends a GET for the current page, and onSuccess parses
 * the reply. The fields page, countPage and isRefresh are shared state. An action sets them before
 * the request, and onSuccess uses isRefresh to choose between replacing and appending rows.
 */
package com.mivatia.model.personinfo.iamateacher;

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
import com.mivatia.model.personinfo.iamateacher.adapter.VIPStudentFreeAdapter;
import com.mivatia.model.personinfo.iamateacher.base.VIPStudent;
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
 * 我的VIP学生
 */

public class VIPStudentActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {


    private RefreshRecyclerView id_rrv_purchase;
    private View id_utils_blank_page;


    private VIPStudentFreeAdapter mAdapter;
    private List<VIPStudent> mDatas;
    private TextView tv_purchase_count;
    /**
     * Holds the row being built in the parse loop; each loop pass assigns a new instance before
     * adding it to mDatas.
     */
    private VIPStudent vipStudent;
    /**
     * Page number sent in the query string; reset to 1 on refresh and recomputed from the
     * adapter's item count on load-more.
     */
    private int page = 1;
    /**
     * Total pages from data.pageCount. It is 0 until a reply arrives, so an early load-more fails
     * 0 > 1 and shows the no-more footer.
     */
    private int countPage;
    /**
     * Set before each request; onSuccess clears the adapter first when it is true, and appends
     * otherwise.
     */
    private boolean isRefresh;
    private ImageButton id_ib_back_pu;
    private TextView id_tv_title_pu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // initView must come first, since initConfigure uses the recycler view that initView looks
        // up.
        initView();
        initConfigure();
    }

    private void initView() {
        id_rrv_purchase = findViewById(R.id.id_rrv_purchase);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ib_back_pu = findViewById(R.id.id_ib_back_pu);
        id_tv_title_pu = findViewById(R.id.id_tv_title_pu);
        id_tv_title_pu.setText("我的VIP学生");
        id_ib_back_pu.setOnClickListener(this);

    }


    private void initConfigure() {
        /**
         * 初始化界面
         */
        mAdapter = new VIPStudentFreeAdapter(this);
        // Header built in code: full width, 40dp tall, with a 10dp left margin. It shows a count
        // of 0 until onSuccess writes data.count.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(40, this));
        tv_purchase_count = new TextView(this);
        params.setMargins(PixelUtil.dp2px(10, this), 0, 0, 0);
        tv_purchase_count.setLayoutParams(params);
        tv_purchase_count.setTextSize(12);
        tv_purchase_count.setGravity(Gravity.CENTER_VERTICAL);
        tv_purchase_count.setTextColor(getResources().getColor(R.color.gray_normal));
        tv_purchase_count.setText("购买我VIP的学生 " + 0);
        mAdapter.setHeader(tv_purchase_count);
        id_rrv_purchase.setSwipeRefreshColors(-12355515, -1814632, -13652959);
        id_rrv_purchase.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_purchase.setAdapter(mAdapter);
        // Pull-to-refresh goes back to page 1 and flags a refresh, so the reply replaces the
        // current rows.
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
                // More pages are fetched only while pageCount exceeds the current page. With
                // pageCount 2, page 1 loads page 2, and after that page 2 shows no-more.
                if (countPage > page) {

                    if (mAdapter != null) {
                        // Next page from the rows already held at 20 per page: if getItemCount()
                        // returns 20, page = 20 / 20 + 1 = 2.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_purchase.showNoMore();
                }
            }
        });
        // Runs after the view is attached, showing the spinner itself for the first load because
        // there was no pull gesture.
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
        initUcentorVips();
        // Stops the spinner after 10 seconds in any case, covering offline, tokenless and
        // unanswered requests; a reply normally stops it earlier.
        id_rrv_purchase.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_purchase.dismissSwipeRefresh();
            }
        }, 10000);

    }

    private void initUcentorVips() {
        // Offline: an error toast is shown and no request is sent.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        String token = SharedPreferencesUtil.getToken(this, false);
        if (!TextUtils.isEmpty(token)) {
            // The current page goes into the query, so page 2 requests vips?page=2, and a refresh
            // always asks for page 1.
            String vipsUrl = "http://api.example/v1/ucentor/vips?page=" + page;
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_VIPS, vipsUrl, this);
            request.sendGet(true, false, null);
        }

    }

    /**
     * success
     *
     * @param action repuest
     * @param json   info
     */
    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        switch (action) {
            case GET_UCENTOR_VIPS:
                LogUtils.e("DEVTAG", "我的VIP学生 ---" + json.toString());
                try {
                    // Reads data.pageCount, data.count and data.item. A missing key throws
                    // JSONException, which is only printed, so the rest of the reply is dropped
                    // and the list is left unchanged.
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.getJSONObject("data");
                    countPage = data.getInt("pageCount");
                    int count = data.getInt("count");
                    tv_purchase_count.setText("购买我VIP的学生 " + count);

                    JSONArray jsonArray = data.getJSONArray("item");
                    // A non-empty page hides the blank view and turns each item into a VIPStudent
                    // row.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.getJSONObject(i);
                            vipStudent = new VIPStudent();
                            // getString aborts the whole page when any of these keys is missing.
                            // The teacher_id key is stored through setAuthor_id.
                            vipStudent.setId(itemObject.getString("id"));
                            vipStudent.setAuthor_id(itemObject.getString("teacher_id"));
                            vipStudent.setAmount(itemObject.getString("amount"));
                            vipStudent.setExpire_time(itemObject.getString("expire_time"));
                            vipStudent.setCreate_time(itemObject.getString("create_time"));
                            vipStudent.setPeriod(itemObject.getString("period"));
                            vipStudent.setRemain_days(itemObject.getString("remain_days"));

                            // member is optional, and its fields use optString, which yields an
                            // empty string for an absent key.
                            JSONObject member = itemObject.optJSONObject("member");
                            if (member != null) {
                                vipStudent.setUid(member.optString("uid"));
                                vipStudent.setNickname(member.optString("nickname"));
                                vipStudent.setAvatar(member.optString("avatar"));
                            }
                            mDatas.add(vipStudent);
                        }
                        // A refresh swaps in the new rows and stops the spinner; a load-more
                        // appends them below the existing ones.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_purchase.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // Empty page: on a refresh the list is cleared and the blank view is shown
                        // in its place. Either way the footer shows no-more and the spinner stops.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_rrv_purchase.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_purchase.noMore();
                        id_rrv_purchase.dismissSwipeRefresh();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * error
     *
     * @param action Requset method
     * @param msg    info
     */
    @Override
    public void onError(RequestPath.Action action, String msg) {

    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.id_ib_back_pu:
                onBackPressed();
                break;
        }

    }
}
