/*
 * Shows a paged, pull-to-refresh list of the teachers that belong to the institution whose id
 * arrives in the "mechanisms_id" Intent extra. onCreate binds the views and reads the token, then
 * reads the id, then configures the list. The refresh, load-more and first-layout callbacks each
 * set page and isRefresh before calling initHttpData. initHttpData sends the GET through
 * homePageGet and schedules a spinner stop ten seconds later. onSuccess parses the response into
 * Subscribes items, keeps the server's page count for the next load-more check, and either
 * replaces or extends the adapter contents depending on isRefresh.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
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
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MechanismTeacherAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：机构下老师
 **/
public class MechanismTeacherActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener{

    private ImageButton ib_back_mt;
    private RefreshRecyclerView id_rrv_teacher_ae;
    private MechanismTeacherAdapter mAdapter;
    private List<Subscribes> mDatas;
    /**
     * Institution id from the launching Intent, appended unchanged to the request path in
     * homePageGet.
     */
    private String mechanism_id;
    private Intent intent;
    private View id_utils_blank_page;

    /**
     * Read once in initView; whether it is empty decides which first flag homePageGet passes to
     * sendGet.
     */
    private String token;
    //上拉加载更多的页数
    private int page = 1;
    /**
     * True for the first load and for pull-to-refresh, false for load-more; onSuccess reads it to
     * choose between replacing and appending, so it must be set before initHttpData runs.
     */
    private boolean isRefresh;
    /**
     * Holds data.pageCount from the last successful response; it stays 0 until then, so a
     * load-more before the first success goes straight to showNoMore.
     */
    private int countPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_teacher);
        // initView must run before initConfigure because initConfigure uses id_rrv_teacher_ae;
        // initData only has to finish before the first request, which initConfigure queues with
        // post.
        initView();
        initData();
        initConfigure();
    }

    private void initData() {
        intent = getIntent();
        mechanism_id = intent.getStringExtra("mechanisms_id");
    }

    private void initView() {
        token = SharedPreferencesUtil.getToken(MechanismTeacherActivity.this, true);
        ib_back_mt = (ImageButton) findViewById(R.id.ib_back_mt);
        id_rrv_teacher_ae = (RefreshRecyclerView) findViewById(R.id.id_rrv_teacher_ae);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        ib_back_mt.setOnClickListener(this);

    }

    /**
     * Adds a centred 11sp grey hint header to the adapter, then wires the refresh, load-more and
     * initial-load callbacks to the same initHttpData path.
     */
    private void initConfigure() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(this);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(11f);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 10, 0, 10);
        textView.setTextColor(getResources().getColor(R.color.gray07));
        textView.setText("添加和管理栏目请到老师PC后台");
        mAdapter = new MechanismTeacherAdapter(this);
        mAdapter.setHeader(textView);
        id_rrv_teacher_ae.setSwipeRefreshColors(-34258, -34258, -34258);
        id_rrv_teacher_ae.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_teacher_ae.setAdapter(mAdapter);
        id_rrv_teacher_ae.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG_TAG", "setRefreshAction");
                isRefresh = true;
                // A refresh always restarts at page 1, and onSuccess then replaces the whole list.
                page = 1;
                initHttpData();
            }
        });
        id_rrv_teacher_ae.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG_TAG", "setLoadMoreAction");
                // More data is requested only while the last reported pageCount exceeds the
                // current page; otherwise the footer switches to the no-more state.
                if(countPage > page){
                    if (mAdapter != null) {
                        // The next page is derived from the adapter's item count at 20 per page:
                        // 40 items give 40/20+1 = 3, and 45 items also give 3 because of integer
                        // division.
                        page =  mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                }else{
                    id_rrv_teacher_ae.showNoMore();
                }
            }
        });
        // Posting defers the first load until the view's message queue runs it, after onCreate has
        // returned, so the swipe spinner can be shown for it.
        id_rrv_teacher_ae.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEBUG_TAG", "post");
                id_rrv_teacher_ae.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * The request and the spinner timeout are independent: after 10 000 ms the spinner is
     * dismissed whatever the request did, which also covers failures, since onError leaves the
     * view alone.
     */
    private void initHttpData(){
        //获取机构老师列表
        homePageGet(this.mechanism_id);
        id_rrv_teacher_ae.postDelayed(new Runnable() {
            @Override
            public void run() {
                //停止刷新动画
                id_rrv_teacher_ae.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void homePageGet(String mechanism_id){
        //检查有没有网络
        if (!NetStatusUtil.getStatus(MechanismTeacherActivity.this)) {
            if (null != id_rrv_teacher_ae) {
                id_rrv_teacher_ae.dismissSwipeRefresh();
            }
            return;
        }

        // Both branches request the same path with the current page; only the first sendGet flag
        // differs, and it is true when a token is stored.
        if(!TextUtils.isEmpty(token)){
            LogUtils.e("DEBUG_TAG", "mechanism_id----" + mechanism_id);
            new ServiceRequest(MechanismTeacherActivity.this,
                    RequestPath.Action.GET_MECHANISMS_TEACHER_LIST,
                    "http://api.service.example/v1/mechanisms/teacher-list/" + mechanism_id + "?page=" + page, this)
                    .sendGet(true, false, null);
        }else{
            new ServiceRequest(MechanismTeacherActivity.this,
                    RequestPath.Action.GET_MECHANISMS_TEACHER_LIST,
                    "http://api.service.example/v1/mechanisms/teacher-list/" + mechanism_id + "?page=" + page, this)
                    .sendGet(false, false, null);
        }

    }
    @Override
    public void onSuccess(RequestPath.Action action, String msg) {
        if(action == RequestPath.Action.GET_MECHANISMS_TEACHER_LIST){
            LogUtils.e("DEBUG_TAG", "机构下老师列表－－－"+msg);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msg);
                // A new list per response holds only this page's items, which are handed to the
                // adapter after the loop.
                mDatas = new ArrayList<Subscribes>();
                JSONObject data = jsonObject.getJSONObject("data");
                // getJSONObject, getInt and getJSONArray throw JSONException when a key is
                // missing; the catch then leaves the adapter untouched and the spinner to the
                // ten-second timer.
                countPage = data.getInt("pageCount");
                JSONArray items = data.getJSONArray("item");
                if (items != null && items.length() > 0) {
                    id_utils_blank_page.setVisibility(View.GONE);
                    id_rrv_teacher_ae.setVisibility(View.VISIBLE);
                    // Each item needs id, nickname, avatar and mobile; one missing field throws
                    // and drops the whole page, because nothing reaches the adapter until the loop
                    // completes.
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject object = items.getJSONObject(i);
                        Subscribes subscribes = new Subscribes();
                        subscribes.setUid(object.getString("id"));
                        subscribes.setNickname(object.getString("nickname"));
                        subscribes.setAvatar(object.getString("avatar"));
                        subscribes.setMobile(object.getString("mobile"));
                        mDatas.add(subscribes);
                    }
                    //设置适配器数据
                    if (isRefresh) {
                        //刷新时，清空原有数据
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        id_rrv_teacher_ae.dismissSwipeRefresh();
                    }else{
                        mAdapter.addAll(mDatas);
                    }
                }else{
                    // An empty page ends load-more. After a refresh it also clears the list and
                    // shows the blank page.
                    if (isRefresh) {
                        mAdapter.clear();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                    id_rrv_teacher_ae.noMore();
                    id_rrv_teacher_ae.dismissSwipeRefresh();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        // Failures are only logged; the list keeps its rows and the spinner waits for the timer
        // set in initHttpData.
        LogUtils.e("log", "msg:" + msg);
        LogUtils.e("log", "error" + action.toString());
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener; it behaves like the system back
        // key.
        switch(view.getId()){
            case R.id.ib_back_mt:
                this.onBackPressed();
                break;
        }
    }
}
