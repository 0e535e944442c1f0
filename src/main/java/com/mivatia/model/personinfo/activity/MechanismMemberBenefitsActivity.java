/*
 * Shows the benefits of the stored mechanism in a RefreshRecyclerView, with a blank page when
 * there are none. Every load goes through initMechanismsWeal, and its GET result either replaces
 * the adapter's items or is appended to them, depending on isRefresh. A load starts on first
 * layout, on swipe refresh, on load-more, after a successful delete and on each
 * MemberBenefitsEvent. That event is posted by the add/edit screen, so the list stays in step with
 * it. EventBus registration in initView is paired with unregistration in onDestroy. A delete is
 * sent as an edit PUT with empty content.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MechanismMemberBenefitsAdapter;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MemberBenefitsEvent;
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

public class MechanismMemberBenefitsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private ImageButton ib_back_mmb;
    private RefreshRecyclerView id_rrv_member_benefits_mmb;
    private LinearLayout id_ll_add_benefits_mmb;
    private LinearLayout id_ll_utils_blank_page_mmb;
    private Button id_btn_add_member_benefits_mmb;

    /**
     * Rebuilt on every GET reply, and holds only that reply's entries.
     */
    private List<String> mDatas;
    private MechanismMemberBenefitsAdapter mAdapter;
    /**
     * true makes the next GET reply clear the adapter first; false makes it append.
     */
    private boolean isRefresh;
    /**
     * Starts at 1. It is reset to 1 by refresh and recomputed from the item count by load-more.
     */
    private int page = 1;
    /**
     * Compared against page before load-more. It is not assigned anywhere in this class, so it
     * keeps its default 0.
     */
    private int countPage;//总页数
    /**
     * Text of the id sent by the last delete request.
     */
    private String mID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_member_benefits);
        initView();
        initConfigure();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so onMoonEvent is only called while this
        // screen exists.
        EventBus.getDefault().register(this);//EventBus注册
        ib_back_mmb = (ImageButton) findViewById(R.id.ib_back_mmb);
        id_rrv_member_benefits_mmb = (RefreshRecyclerView) findViewById(R.id.id_rrv_member_benefits_mmb);
        id_ll_utils_blank_page_mmb = (LinearLayout) findViewById(R.id.id_ll_utils_blank_page_mmb);
        id_btn_add_member_benefits_mmb = (Button) findViewById(R.id.id_btn_add_member_benefits_mmb);
        id_ll_add_benefits_mmb = (LinearLayout) findViewById(R.id.id_ll_add_benefits_mmb);


        id_ll_add_benefits_mmb.setOnClickListener(this);
        id_btn_add_member_benefits_mmb.setOnClickListener(this);
        ib_back_mmb.setOnClickListener(this);
    }

    /**
     * 获取机构权益
     */
    private void initMechanismsWeal() {
        // When offline it only stops the spinner and returns: no request is sent and no toast
        // appears.
        if (!NetStatusUtil.getStatus(this)) {//判断网络
            if (id_rrv_member_benefits_mmb != null) {
                id_rrv_member_benefits_mmb.dismissSwipeRefresh();
            }
            return;
        }

        // Both branches call the same URL. They differ only in the first sendGet flag, which is
        // false when no token is stored.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true)))//用户未登录
        {
            new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_WEAL, "https://api.app.example/v1/mechanisms/weal/" + SharedPreferencesUtil.getMechanismId(this), this)
                    .sendGet(false, false, null);
        } else//用户已登录
        {
            new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_WEAL, "https://api.app.example/v1/mechanisms/weal/" + SharedPreferencesUtil.getMechanismId(this), this)
                    .sendGet(true, false, null);
        }
    }

    private void initConfigure() {
        //通过代码的方式设置高度：
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(20, this));
        LinearLayout headerView = new LinearLayout(this);
        headerView.setLayoutParams(layoutParams);
        headerView.setBackgroundColor(getResources().getColor(R.color.white));

        //通过代码的方式设置高度：
        LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(90, this));
        LinearLayout footerView = new LinearLayout(this);
        footerView.setLayoutParams(footerLayoutParams);
        footerView.setBackgroundColor(getResources().getColor(R.color.white));

        mAdapter = new MechanismMemberBenefitsAdapter(this);
        mAdapter.setHeader(headerView);
        mAdapter.setFooter(footerView);
        // One orange color is used for all three spinner colors.
        id_rrv_member_benefits_mmb.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrv_member_benefits_mmb.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_member_benefits_mmb.setAdapter(mAdapter);
        //首页默认展示没有更多了
        id_rrv_member_benefits_mmb.noMore();

        id_rrv_member_benefits_mmb.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG", "setRefreshAction");

                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });


        id_rrv_member_benefits_mmb.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {

                LogUtils.e("DEBUG", "setLoadMoreAction");
                // Loads more only while countPage exceeds page; otherwise it shows the no-more
                // footer.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is the whole-page count of adapter items plus one; for
                        // example 41 items give 41 / 20 + 1 = 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_member_benefits_mmb.showNoMore();
                }
            }
        });

        // Posting delays the first load until the view has run its queued work on the main thread.
        // Only then does it show the spinner and fetch page 1 as a refresh.
        id_rrv_member_benefits_mmb.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEBUG", "post");
                id_rrv_member_benefits_mmb.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initMechanismsWeal();
        // A fallback closes the spinner 7000 ms after each load, whatever the reply. Each call
        // schedules its own runnable.
        id_rrv_member_benefits_mmb.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_member_benefits_mmb.dismissSwipeRefresh();
            }
        }, 1000 * 7);//7秒后收起刷新
    }

    /**
     * 修改机构权益     删除机构权益
     * weal_id	权益Id	修改权益时需用到
     * content	添加的权益内容	添加权益时使用
     */

    public void initPutMechanismsDel(int weal_id) {
        // The id sent is one less than the argument; for example 5 gives "4".
        mID = String.valueOf(weal_id - 1);

        Map<String, String> map = new HashMap<>();
        map.put("weal_id", mID);
        // An empty content on the shared edit endpoint is how a delete is sent; the add/edit
        // screen uses the same PUT.
        map.put("content", "");

        //转圈
        ProgressDialog.getInstance().show(this, "删除中");
        new ServiceRequest(this, RequestPath.Action.PUT_UCENTOR_MECHANISMS_EDIT, "https://api.app.example/v1/ucentor/mechanisms/edit", this)
                .sendPut(true, map);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String data) {
        JSONObject jsonObject;

        String message;
        String code;
        switch (action) {
            case GET_MECHANISMS_WEAL://获取机构权益
                LogUtils.e("DEBUG", "获取机构设置的VIP权益－－－" + data);
                try {
                    JSONObject wealObject = new JSONObject(data);
                    mDatas = new ArrayList<>();
                    // The raw text of "data" is compared with "[]". Only an empty array switches
                    // to the blank page.
                    if (!wealObject.getString("data").equals("[]")) {
                        id_ll_utils_blank_page_mmb.setVisibility(View.GONE);
                        id_rrv_member_benefits_mmb.setVisibility(View.VISIBLE);
                        id_ll_add_benefits_mmb.setVisibility(View.VISIBLE);

                        // Parses the array: ["a","b"] gives the entries a and b.
                        JSONArray results = wealObject.getJSONArray("data");

                        for (int i = 0; i < results.length(); i++) {
                            mDatas.add(results.getString(i));
                        }
                        // A refresh clears the old items first; a load-more adds the new entries
                        // after them.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_member_benefits_mmb.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        id_rrv_member_benefits_mmb.showNoMore();
                    } else {
                        // An empty result clears the adapter and hides the list and the add row.
                        // It shows the blank page, whose button also opens the add screen.
                        mAdapter.clear();
                        id_ll_add_benefits_mmb.setVisibility(View.GONE);
                        id_rrv_member_benefits_mmb.dismissSwipeRefresh();
                        id_rrv_member_benefits_mmb.setVisibility(View.GONE);
                        id_ll_utils_blank_page_mmb.setVisibility(View.VISIBLE);
                        id_rrv_member_benefits_mmb.noMore();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case PUT_UCENTOR_MECHANISMS_EDIT://修改机构权益
                try {
                    jsonObject = new JSONObject(data);
                    code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("删除成功");
                        ToastUtil.showCustomToast(this, "删除成功", getResources().getColor(R.color.toast_color_correct));
                        // isRefresh is not changed here, so the reload replaces or appends items
                        // according to the last refresh or load-more.
                        id_rrv_member_benefits_mmb.showSwipeRefresh();

                        // Calls the GET directly rather than initHttpData, so no 7-second fallback
                        // dismissal is scheduled.
                        initMechanismsWeal();
                    } else {
                        ProgressDialog.getInstance().dismissError("删除失败");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
        LogUtils.e("log", "onError---" + error);
        // Only a delete opens a progress dialog. A failed GET just stops the spinner below.
        if (action == RequestPath.Action.PUT_UCENTOR_MECHANISMS_EDIT) {
            ProgressDialog.getInstance().dismissError("删除失败");
        }
        id_rrv_member_benefits_mmb.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_mmb://返回
                onBackPressed();
                break;
            // Both add entry points open the add/edit screen with type "add". It returns its
            // result through MemberBenefitsEvent, not an activity result.
            case R.id.id_btn_add_member_benefits_mmb://立即添加    权益字段	String类型,modify修改权益,add添加权益
                Intent intent = new Intent(MechanismMemberBenefitsActivity.this, MechanismMemberAddBenefitsActivity.class);
                intent.putExtra("type", "add");
                startActivity(intent);
                break;
            case R.id.id_ll_add_benefits_mmb://添加新权益     权益字段	String类型,modify修改权益,add添加权益
                Intent intent1 = new Intent(MechanismMemberBenefitsActivity.this, MechanismMemberAddBenefitsActivity.class);
                intent1.putExtra("type", "add");
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//EventBus取消注册
    }

    /**
     * Called on the main thread when the add/edit screen saves. It starts a reload without
     * touching isRefresh or page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MemberBenefitsEvent benefitsEvent) {//刷新权益Event
        LogUtils.e("DEBUG", "消息----" + benefitsEvent.getMessage());

        id_rrv_member_benefits_mmb.showSwipeRefresh();
        initMechanismsWeal();
    }
}
