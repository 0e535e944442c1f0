/*
 * Shows a paged list of the user's 严选课 entries in a pull-to-refresh RecyclerView, fetched from the
 * vip-member recommenders endpoint. Pull-to-refresh, the first post after layout and both EventBus
 * events reset to page 1 and set isRefresh, so onSuccess replaces the adapter contents. Load-more
 * instead computes the next page from the adapter size, and its reply is appended. The isRefresh
 * and page fields are the state shared by the triggers, the request builder and the response
 * handler, so each trigger sets them before the request is sent. The activity registers with
 * EventBus while its views are set up and unregisters in onDestroy.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.mivatia.model.personinfo.adapter.StrictSelectionCourseAdapter;
import com.mivatia.model.personinfo.base.StrictSelectionCourse;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.StrictSelectionReleaseSuccessEvent;
import com.mivatia.utils.StrictSelectionReleaseSuccessEvent1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：我的严选课 页面
 */

public class StrictSelectionCourseActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private StrictSelectionCourseAdapter mAdapter;
    /**
     * Holds only the entries parsed from the latest reply; it is recreated on each successful
     * reply and then copied into the adapter.
     */
    private List<StrictSelectionCourse> mDatas;
    /**
     * True when the pending reply should replace the list, false when it should be appended.
     */
    private boolean isRefresh;
    /**
     * One-based page number that initRecommenders puts into the request URL.
     */
    private int page = 1;
    /**
     * Total page count from the server's pageCount field; it stays 0 until the first reply, so a
     * load-more before then shows no-more.
     */
    private int countPage;
    private RefreshRecyclerView id_rl_strict_selection_course_ssc;
    /**
     * Blank-page view, shown only when a refresh returns no items.
     */
    private View id_utils_blank_page;
    private ImageButton id_ib_back_ssc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strict_selection_course);
        initView();
        initConfigure();

    }

    /**
     * Must run before initConfigure, which uses the list view found here.
     */
    private void initView() {
        // 注册事件
        EventBus.getDefault().register(this);
        id_rl_strict_selection_course_ssc = (RefreshRecyclerView) findViewById(R.id.id_rl_strict_selection_course_ssc);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_ib_back_ssc = (ImageButton) findViewById(R.id.id_ib_back_ssc);
        id_ib_back_ssc.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new StrictSelectionCourseAdapter(this);
        // Builds a 45dp full-width text header that the adapter shows above the course rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(45, this));
        TextView tv = new TextView(this);
        params.setMargins(0, 0, 0, 0);
        tv.setLayoutParams(params);
        tv.setTextSize(11);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.gray07));
        tv.setText("学习进度＞50%方可点评并申请严选课");
        mAdapter.setHeader(tv);
        id_rl_strict_selection_course_ssc.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rl_strict_selection_course_ssc.setLayoutManager(new LinearLayoutManager(this));
        id_rl_strict_selection_course_ssc.setAdapter(mAdapter);
        // Pull-to-refresh always restarts from page 1 and marks the reply to replace the list.
        id_rl_strict_selection_course_ssc.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rl_strict_selection_course_ssc.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Loads more only while the last requested page is below the server's page count;
                // for example, with pageCount 3 and page 3 it shows no-more instead.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Derives the next page from what is already loaded, assuming 20 rows per
                        // page: 40 items give page 40 / 20 + 1 = 3.
                        page = (mAdapter.getItemCount() / 20) + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rl_strict_selection_course_ssc.showNoMore();
                }

            }
        });
        // Posting defers the first load until the view has been laid out, so the refresh spinner
        // can be shown before the page-1 request starts.
        id_rl_strict_selection_course_ssc.post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       LogUtils.e("LIJIE", "post");
                                                       id_rl_strict_selection_course_ssc.showSwipeRefresh();
                                                       isRefresh = true;
                                                       page = 1;
                                                       initHttpData();
                                                   }
                                               }
        );
    }

    /**
     * Sends the request for the current page and schedules the spinner to be dismissed after 10
     * seconds, whether or not a reply has arrived.
     */
    private void initHttpData() {
        initRecommenders();
        // 解决刷新等待超过10秒时 页面一直在刷新
        id_rl_strict_selection_course_ssc.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rl_strict_selection_course_ssc.dismissSwipeRefresh();
            }
        }, 10 * 1000);
    }

    private void initRecommenders() {
        // With no network the spinner is dismissed and no request is made, so page and isRefresh
        // keep the values set by the caller.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rl_strict_selection_course_ssc != null) {
                id_rl_strict_selection_course_ssc.dismissSwipeRefresh();
            }
            return;
        }
        // The page value is read at send time, so callers must update it first; the reply arrives
        // in onSuccess or onError tagged with GET_UCENTOR_RECOMMENDERS_VIP_MEMBER.
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_RECOMMENDERS_VIP_MEMBER, "https://api.app.example/v1/ucentor/recommenders/vip-member?page=" + page, this);
        // 发送请求
        request.sendGet(true, false, null);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        // Only replies tagged with this action are parsed; any other action is ignored.
        if (action == RequestPath.Action.GET_UCENTOR_RECOMMENDERS_VIP_MEMBER) {
            LogUtils.e("LIJIE", "我的严选课－－－" + response);
            try {
                JSONObject jsObject = new JSONObject(response);
                mDatas = new ArrayList<>();
                JSONObject data = jsObject.getJSONObject("data");
                // A missing data object or pageCount throws JSONException, which the catch below
                // only prints, leaving the list and spinner as they were.
                countPage = data.getInt("pageCount");
                JSONArray array = data.getJSONArray("item");
                if (array != null && array.length() > 0) {
                    id_utils_blank_page.setVisibility(View.GONE);
                    id_rl_strict_selection_course_ssc.setVisibility(View.VISIBLE);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject js = array.getJSONObject(i);
                        StrictSelectionCourse entity = new StrictSelectionCourse();
                        entity.setAvatar(js.getString("avatar"));
                        entity.setNickname(js.getString("nickname"));
                        entity.setTeacher_id(js.getString("teacher_id"));
                        entity.setLearn(js.getString("learn"));
                        // getString returns the text form of the value, so an empty JSON array
                        // reads as "[]" and the comment fields stay unset; any other value must be
                        // a JSON object with the four keys.
                        if (!js.getString("comment").equals("[]")) {
                            JSONObject object = js.getJSONObject("comment");
                            entity.setComment_id(object.getString("comment_id"));
                            entity.setStatus(object.getString("status"));
                            entity.setIs_audit(object.getString("is_audit"));
                            entity.setReason(object.getString("reason"));
                        }
                        mDatas.add(entity);
                    }
                    // A refresh replaces the adapter contents and stops the spinner; a load-more
                    // reply is appended to the existing rows.
                    if (isRefresh) {
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        id_rl_strict_selection_course_ssc.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mDatas);
                    }
                } else {
                    // An empty refresh page clears the list and shows the blank view; an empty
                    // load-more page keeps the loaded entries.
                    if (isRefresh) {
                        mAdapter.clear();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                    // noMore is applied in both cases, so an empty page ends further loading.
                    id_rl_strict_selection_course_ssc.noMore();
                    id_rl_strict_selection_course_ssc.dismissSwipeRefresh();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only logs; the list and the spinner are not touched here.
     */
    @Override
    public void onError(RequestPath.Action action, String msg) {
        LogUtils.e("LIJIE", "msg:" + msg);
        LogUtils.e("LIJIE", "error" + action.toString());
    }

    /**
     * Only the back button is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_ssc:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    // 订阅事件源的响应函数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(StrictSelectionReleaseSuccessEvent event) {
        // Reloads from page 1 as a refresh, so the result replaces the list.
        id_rl_strict_selection_course_ssc.showSwipeRefresh();
        isRefresh = true;
        page = 1;
        // Calls initRecommenders directly, so unlike initHttpData no 10-second dismiss timer is
        // scheduled.
        initRecommenders();
    }

    // 订阅事件源的响应函数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(StrictSelectionReleaseSuccessEvent1 event) {
        // Handles the second release-success event type the same way as the first; EventBus picks
        // the overload by the posted event's class.
        id_rl_strict_selection_course_ssc.showSwipeRefresh();
        isRefresh = true;
        page = 1;
        initRecommenders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销事件
        EventBus.getDefault().unregister(this);
    }
}
