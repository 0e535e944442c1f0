/*
 * Shows a teacher the students who bought their videos, in a pull-to-refresh list whose header
 * shows the total count. onCreate binds the views, then initConfigure sets up the adapter and the
 * refresh and load-more actions, and posts a first refresh. Every load goes from initHttpData to
 * initUcentorSale, which sends a GET whose reply is handled in onSuccess. The fields page,
 * countPage and isRefresh are shared between the actions and onSuccess. An action sets isRefresh
 * before the request, and onSuccess reads it to decide whether the new rows replace or extend the
 * adapter's list.
 */
package com.mivatia.model.personinfo.iamateacher;

import android.content.Intent;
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
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.iamateacher.adapter.OrdinaryStudentsFreeAdapter;
import com.mivatia.model.personinfo.iamateacher.base.OrdinaryStudents;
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

public class OrdinaryStudentsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private RefreshRecyclerView id_rrv_purchase;
    private View id_utils_blank_page;


    private OrdinaryStudentsFreeAdapter mAdapter;
    private List<OrdinaryStudents> mDatas;
    private TextView tv_purchase_count;
    /**
     * Holds the row being built in the parse loop; each loop pass assigns a new instance before
     * adding it to mDatas.
     */
    private OrdinaryStudents ordinaryStudents;
    /**
     * Page to request next; reset to 1 on every refresh and recomputed from the adapter's item
     * count on load-more.
     */
    private int page = 1;
    /**
     * Total pages reported in data.pageCount. It stays 0 until the first good reply, so a
     * load-more before then fails 0 > 1 and only shows the no-more footer.
     */
    private int countPage;
    /**
     * True while the pending request is a refresh; onSuccess then clears the adapter before adding
     * rows, otherwise it appends them.
     */
    private boolean isRefresh;
    private ImageButton id_ib_back_pu;
    private TextView id_tv_title_pu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // initView must run first, because initConfigure uses id_rrv_purchase, which initView
        // looks up.
        initView();
        initConfigure();
    }

    private void initView() {
        id_rrv_purchase = findViewById(R.id.id_rrv_purchase);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ib_back_pu = findViewById(R.id.id_ib_back_pu);
        id_tv_title_pu = findViewById(R.id.id_tv_title_pu);
        // Sets the screen title, "my ordinary students".
        id_tv_title_pu.setText("我的普通学生");
        id_ib_back_pu.setOnClickListener(this);

    }


    private void initConfigure() {
        /**
         * 初始化界面
         */
        mAdapter = new OrdinaryStudentsFreeAdapter(this);
        // The header row is built in code: full width, 40dp tall, with a 10dp left margin, and
        // placed above the list by setHeader. Its count reads 0 until onSuccess writes data.count
        // into it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(40, this));
        tv_purchase_count = new TextView(this);
        params.setMargins(PixelUtil.dp2px(10, this), 0, 0, 0);
        tv_purchase_count.setLayoutParams(params);
        tv_purchase_count.setTextSize(12);
        tv_purchase_count.setGravity(Gravity.CENTER_VERTICAL);
        tv_purchase_count.setTextColor(getResources().getColor(R.color.gray_normal));
        tv_purchase_count.setText("购买我视频的学生 " + 0);
        mAdapter.setHeader(tv_purchase_count);
        id_rrv_purchase.setSwipeRefreshColors(-12355515, -1814632, -13652959);
        id_rrv_purchase.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_purchase.setAdapter(mAdapter);
        // Pull-to-refresh restarts from page 1 and marks the request as a refresh, so the old rows
        // are cleared when the reply arrives.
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
                // Loads more only while the server reports pages beyond the current one. With
                // pageCount 3, a page of 1 or 2 sends a request, and a page of 3 shows the no-more
                // footer.
                if (countPage > page) {

                    if (mAdapter != null) {
                        // Derives the next page from the rows already held, assuming 20 per page.
                        // If getItemCount() returns 40, page becomes 40 / 20 + 1 = 3; integer
                        // division also gives 3 for 45.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_purchase.showNoMore();
                }
            }
        });
        // Posted so the first load starts after the view is attached; it shows the spinner itself
        // because no pull gesture started this load.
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
        initUcentorSale();
        // Hides the spinner after 10 seconds whatever happens to the request, so an offline or
        // unanswered call doesn't leave it spinning; a reply usually dismisses it sooner in
        // onSuccess.
        id_rrv_purchase.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_purchase.dismissSwipeRefresh();
            }
        }, 10000);

    }

    private void initUcentorSale() {
        // When offline it shows an error toast and returns without sending, which leaves the
        // spinner to the 10-second timer.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        String token = SharedPreferencesUtil.getToken(this, false);
        // With no stored token nothing is sent, and the timer in initHttpData is what stops the
        // spinner.
        if (!TextUtils.isEmpty(token)) {
            String saleUrl = "http://api.example/v1/ucentor/orders/sale/2";
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_SALE, saleUrl, this);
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
            case GET_UCENTOR_SALE:
                LogUtils.e("DEVTAG", "我的普通学生 ---" + json.toString());
                try {
                    // Expects data.pageCount, data.count and data.item. Any missing key throws
                    // JSONException, which is only printed, so the rest of the reply is skipped
                    // and the list stays as it was.
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.getJSONObject("data");
                    countPage = data.getInt("pageCount");
                    int count = data.getInt("count");
                    tv_purchase_count.setText("购买我视频的学生 " + count);

                    JSONArray jsonArray = data.getJSONArray("item");
                    // A non-empty page hides the blank view and turns each item into an
                    // OrdinaryStudents row.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.getJSONObject(i);
                            ordinaryStudents = new OrdinaryStudents();
                            // getString aborts the whole page if any of these keys is missing. The
                            // member fields below use optString, which gives an empty string when
                            // a key is absent.
                            ordinaryStudents.setOrder_sn(itemObject.getString("order_sn"));
                            ordinaryStudents.setVideo_id(itemObject.getString("video_id"));
                            ordinaryStudents.setAuthor_id(itemObject.getString("author_id"));
                            ordinaryStudents.setTitle(itemObject.getString("title"));
                            ordinaryStudents.setCover(itemObject.getString("cover"));
                            ordinaryStudents.setPrice(itemObject.getString("price"));
                            ordinaryStudents.setStatus(itemObject.getString("status"));
                            ordinaryStudents.setReward_type(itemObject.getString("reward_type"));
                            ordinaryStudents.setCreate_time(itemObject.getString("create_time"));

                            JSONObject member = itemObject.optJSONObject("member");
                            if (member != null) {
                                ordinaryStudents.setUid(member.optString("uid"));
                                ordinaryStudents.setNickname(member.optString("nickname"));
                                ordinaryStudents.setAvatar(member.optString("avatar"));
                            }
                            mDatas.add(ordinaryStudents);
                        }
                        // A refresh replaces all rows and stops the spinner; a load-more appends
                        // after the existing rows.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_purchase.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // Empty page: on a refresh the list is cleared and replaced by the blank
                        // view. In either case the footer shows no-more and the spinner stops.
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


    /**
     * Opens PersonalHomeActivity for a student, passing uid as the "uid" extra; a null or empty
     * uid does nothing.
     */
    public void othersHomeJump(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            Intent intent_homepage = new Intent(this, PersonalHomeActivity.class);
            intent_homepage.putExtra("uid", uid);
            this.startActivity(intent_homepage);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.id_ib_back_pu:
                onBackPressed();
                break;
        }

    }
}
