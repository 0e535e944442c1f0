/*
 * Shows the teachers already picked for the shop benefit as a paged list with pull-to-refresh and
 * load-more. Every load goes through initHttpData, which requests the page held in page and arms a
 * ten-second timeout that hides the refresh spinner. onSuccess parses the page and either replaces
 * or appends to the adapter depending on isRefresh. It then shows a button for the picks still
 * left out of optional_num, and that button opens the picker. A WelfareTeacherEvent on EventBus
 * reloads from page 1, so this list follows saves made in the search screen.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.WelfareTeacherSelectAdapter;
import com.mivatia.model.personinfo.base.WelfareTeacher;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.WelfareTeacherEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelfareTeacherSelectActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private FrameLayout id_fl_select_teacher_wts;
    private RefreshRecyclerView id_rrv_select_teacher_wts;
    private ImageButton id_ib_back_pu;
    private WelfareTeacherSelectAdapter mAdapter;
    private List<WelfareTeacher> mDatas;
    private View id_utils_blank_page;
    /**
     * True for pull-to-refresh, the first load and event reloads, which replace the adapter's
     * rows; false for load-more, which appends.
     */
    private boolean isRefresh;
    /**
     * 1-based page number put into the request URL.
     */
    private int page = 1;
    /**
     * Total page count reported by the last successful response; load-more runs only while it is
     * greater than page.
     */
    private int countPage;
    private Intent intent;
    private int optional_num;
    private Button id_btn_select_teacher_wts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_teacher_select);
        initView();
        initData();
        initConfigure();
    }
    private void initView() {
        // Registration here pairs with the unregister in onDestroy, so onVipState can receive
        // events for as long as the activity lives.
        EventBus.getDefault().register(this);
        id_rrv_select_teacher_wts = (RefreshRecyclerView) this.findViewById(R.id.id_rrv_select_teacher_wts);
        id_utils_blank_page = this.findViewById(R.id.id_utils_blank_page);
        id_ib_back_pu = (ImageButton) this.findViewById(R.id.id_ib_back_pu);
        id_fl_select_teacher_wts = (FrameLayout) this.findViewById(R.id.id_fl_select_teacher_wts);
        id_btn_select_teacher_wts = (Button) this.findViewById(R.id.id_btn_select_teacher_wts);
        id_btn_select_teacher_wts.setOnClickListener(this);
        id_ib_back_pu.setOnClickListener(this);
    }
    private void initData() {
        intent = this.getIntent();
        String stringExtra = intent.getStringExtra("optional_num");
        // parseInt throws NumberFormatException if the extra is missing or not a whole number, so
        // callers must always supply it as a numeric string.
        optional_num = Integer.parseInt(stringExtra);
    }
    private void initConfigure() {
        mAdapter = new WelfareTeacherSelectAdapter(WelfareTeacherSelectActivity.this);
        id_rrv_select_teacher_wts.setSwipeRefreshColors(-34258, -34258, -34258);
        id_rrv_select_teacher_wts.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_select_teacher_wts.setAdapter(mAdapter);
        //-----刷新-----
        id_rrv_select_teacher_wts.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //-----加载-----
        id_rrv_select_teacher_wts.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from the rows already shown at 20 per page: 40
                        // rows give 40 / 20 + 1 = 3.
                        page = (mAdapter.getItemCount() / 20 + 1);
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    // Once page has reached countPage, no request is sent and only the no-more
                    // footer appears.
                    id_rrv_select_teacher_wts.showNoMore();
                }
            }
        });
        // Posting the first load defers it until the view is attached, so the refresh spinner can
        // be shown on it.
        id_rrv_select_teacher_wts.post(new Runnable() {
            @Override
            public void run() {
                id_rrv_select_teacher_wts.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }
    private void initHttpData() {
        initOrdersBuy();//购买栏目
        // Hides the refresh spinner after ten seconds whether or not a response arrived, covering
        // paths where no callback dismisses it.
        id_rrv_select_teacher_wts.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_select_teacher_wts.dismissSwipeRefresh();
            }
        }, 10000);
    }
    //-----请求---获取已经选择的栏目
    private void initOrdersBuy() {
        // With no network a toast appears and nothing is requested; the timeout in initHttpData
        // still hides the spinner.
        if (!NetStatusUtil.getStatus(WelfareTeacherSelectActivity.this)) {//无网络
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        //-----有网络的情况下判断有无Token
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this,false))) {//logined  已登录
            ServiceRequest request = new ServiceRequest(this,
                    RequestPath.Action.GET_UCENTOR_VIPS_BUY,
                    "https://api.shop.example/v1/ucentor/vips/buy?weal=1&page=" + page,
                    this);
            request.sendGet(true,false,null);
        }
    }
    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            case GET_UCENTOR_VIPS_BUY://小店福利------已选择栏目
                LogUtils.e("WELFARE_LOG","小店福利 已选择的栏目---"+response.toString());
                try {
                    JSONObject mDataJsonObject = new JSONObject(response).getJSONObject("data");
                    // countPage is updated even when the page turns out empty, so load-more checks
                    // always use the latest total.
                    countPage = mDataJsonObject.getInt("pageCount");
                    JSONArray item_array = mDataJsonObject.getJSONArray("item");
                    if (null == item_array || item_array.length() <= 0) {
                        //-----没有数据
                        // After a load-more an empty page only ends pagination.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_rrv_select_teacher_wts.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        // Both an empty refresh and an empty load-more mark the list as having no
                        // more pages.
                        id_rrv_select_teacher_wts.noMore();
                        id_rrv_select_teacher_wts.dismissSwipeRefresh();
                        return;
                    } else {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_select_teacher_wts.setVisibility(View.VISIBLE);
                        // Each item needs nested teacher and teacherConfig objects; a missing key
                        // throws JSONException, which is only logged, so the adapter keeps its
                        // earlier rows.
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < item_array.length(); i++) {
                            JSONObject entity = item_array.getJSONObject(i);
                            WelfareTeacher welfareTeacher = new WelfareTeacher();
                            JSONObject teacher = entity.getJSONObject("teacher");
                            welfareTeacher.setTeacher_id(teacher.getString("uid"));
                            welfareTeacher.setNickname(teacher.getString("nickname"));
                            welfareTeacher.setAvatar(teacher.getString("avatar"));
                            JSONObject teacherConfig = entity.getJSONObject("teacherConfig");
                            welfareTeacher.setVideo_sum(teacherConfig.getString("video_sum"));
                            welfareTeacher.setCategory_name(teacherConfig.getString("category_name"));
                            mDatas.add(welfareTeacher);
                        }
                        // A refresh clears and refills the adapter and hides the spinner; a
                        // load-more appends the new page to the existing rows.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_select_teacher_wts.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        // The count of remaining picks uses all the items shown. For example,
                        // optional_num 5 with 3 items gives "可挑选2门".
                        int chooser_num = optional_num-mAdapter.getData().size();
                        // At zero or fewer picks left the button bar is hidden.
                        if (chooser_num>0){
                            id_fl_select_teacher_wts.setVisibility(View.VISIBLE);
                            id_btn_select_teacher_wts.setText("可挑选"+chooser_num+"门 去挑选");
                        }else{
                            id_fl_select_teacher_wts.setVisibility(View.GONE);
                        }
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
        switch (v.getId()) {
            case R.id.id_btn_select_teacher_wts://跳转挑选界面
                // optional_num is passed on as a string because the opened screens read it with
                // getStringExtra and parseInt.
                Intent intent = new Intent(WelfareTeacherSelectActivity.this, WelfareChooseTeacherActivity.class);
                intent.putExtra("optional_num",""+optional_num);
                WelfareTeacherSelectActivity.this.startActivity(intent);
                break;
            case R.id.id_ib_back_pu:
                WelfareTeacherSelectActivity.this.onBackPressed();
                break;
        }
    }
    /**
     * Runs on the main thread after a save elsewhere. It reloads from the first page as a
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipState(WelfareTeacherEvent event) {
        //-----设置刷新已选择的栏目-----
        LogUtils.e("WELFARE_LOG","挑选栏目刷新----"+event.getMessage());
        id_rrv_select_teacher_wts.showSwipeRefresh();
        isRefresh = true;
        page = 1;
        initHttpData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
