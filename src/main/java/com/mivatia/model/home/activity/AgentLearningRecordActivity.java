/*
 * Shows one user's learning progress records as a pull-to-refresh list, filled from a single GET
 * keyed by uid, teacher_id and mechanism_id. onCreate binds the views, then reads the three ids
 * from the launching Intent, then builds the adapter and listeners, so the ids are set before the
 * posted first refresh sends its request. The request carries no page number and the reply holds a
 * plain "data" array, so each successful reply supplies the whole list. countPage is never
 * assigned here, so load-more always ends in the no-more footer. onSuccess turns each item into a
 * record and reads the nested video and teacher objects only when they are present.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.AgentLearningRecordAdapter;
import com.mivatia.model.home.base.AgentLearningRecord;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 登录－－－代理人－－－学习记录
 *
 */
public class AgentLearningRecordActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private String mechanism_id;
    /**
     * uid, teacher_id and mechanism_id come from Intent extras and go into the query as they are;
     * a missing extra is concatenated as the text "null".
     */
    private String teacher_id;
    private String uid;
    private Intent intent;
    private List<AgentLearningRecord> mDatas;
    private RefreshRecyclerView id_rrv_learning_record_alr;
    private AgentLearningRecordAdapter mAdapter;
    private ImageButton ib_back_alr;
    /**
     * Set by the listeners but not put into this screen's request.
     */
    private int page = 1;
    /**
     * Chooses between replacing (true) and appending (false) for a non-empty reply; an empty or
     * unparsable reply clears the list either way.
     */
    private boolean isRefresh;
    /**
     * Nothing in this class assigns it, so it keeps its default of 0.
     */
    private int countPage;
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_learning_record);
        initView();
        initIntent();
        initConfigure();
    }

    /**
     * Runs after initView; the ids are only logged here, and the request reads them later when the
     * posted refresh runs.
     */
    private void initIntent() {
        intent = getIntent();
        uid = intent.getStringExtra("uid");
        teacher_id = intent.getStringExtra("teacher_id");
        mechanism_id = intent.getStringExtra("mechanism_id");

        LogUtils.e("APPLOG", "uid----" + uid);
        LogUtils.e("APPLOG", "teacher_id----" + teacher_id);
        LogUtils.e("APPLOG", "mechanism_id----" + mechanism_id);
    }

    private void initView() {
        ib_back_alr = (ImageButton) findViewById(R.id.ib_back_alr);
        id_rrv_learning_record_alr = (RefreshRecyclerView) findViewById(R.id.id_rrv_learning_record_alr);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        ib_back_alr.setOnClickListener(this);
    }

    /**
     * Sends the single learning-progress request; the result arrives in onSuccess or onError
     * tagged GET_STUDENTS_MECHANISMS_LEARN.
     */
    private void initLearningRecord() {
        //监测是否有网
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_learning_record_alr != null) {
                id_rrv_learning_record_alr.dismissSwipeRefresh();
            }
            return;
        }
        // The token is read on every request; while it is empty nothing is sent, and the spinner
        // is left to the 7-second timer.
        String token = SharedPreferencesUtil.getToken(this, true);
        if (!TextUtils.isEmpty(token)) {
            //用户学习进度--接口
            new ServiceRequest(this, RequestPath.Action.GET_STUDENTS_MECHANISMS_LEARN, "http://api.app.example/v1/students/mechanism-learn?uid=" + uid + "&teacher_id=" + teacher_id + "&mechanism_id=" + mechanism_id, this).sendGet(true, false,null);
        }
    }

    private void initConfigure(){
        mAdapter = new AgentLearningRecordAdapter(this);

        //设置下拉圆圈上的颜色
        id_rrv_learning_record_alr.setSwipeRefreshColors(-34258, -34258, -34258);
        id_rrv_learning_record_alr.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_learning_record_alr.setAdapter(mAdapter);

        // Puts the footer into its no-more state before any data loads; a non-empty reply later
        // calls showNoMore as well.
        id_rrv_learning_record_alr.noMore();//那么这就显示FooterView
        //外围下拉刷新的监听
        id_rrv_learning_record_alr.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("APPLOG", "setRefreshAction");
                //处理刷新的操作

                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        //加载更多的的监听
        id_rrv_learning_record_alr.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("APPLOG", "setLoadMoreAction");
                // page is always at least 1 and countPage stays 0, so this test fails and every
                // load-more shows the no-more footer.
                if (countPage > page) {
                    //判空
                    if (mAdapter != null){
                        //加载数据
                        page = (mAdapter.getItemCount() / 20 + 1);
                        isRefresh = false;
                        initHttpData();
                    }
                }else{
                    //显示没有更多
                    id_rrv_learning_record_alr.showNoMore();
                }
            }
        });

        //进入页面时自动刷新一次
        id_rrv_learning_record_alr.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("APPLOG", "post");
                // Shown by hand because this first load is not started by a pull gesture; the post
                // runs once the list is attached.
                id_rrv_learning_record_alr.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {

        initLearningRecord();

        // Closes the spinner after 7 seconds, which covers the empty-token case, where no request
        // is sent and nothing else closes it.
        id_rrv_learning_record_alr.postDelayed(new Runnable() {
            @Override
            public void run() {
                //超时后关闭刷新动画
                id_rrv_learning_record_alr.dismissSwipeRefresh();
            }
        }, 7000);

    }


    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {

            case GET_STUDENTS_MECHANISMS_LEARN://用户学习进度
                LogUtils.e("APPLOG", "用户学习进度－－－" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    //缺少字段时抛出异常
                    jsonObject.getString("code");
                    jsonObject.getString("message");
                    mDatas = new ArrayList<>();
                    // Here "data" is the item array itself, with no pageCount or "item" wrapper; a
                    // data value that is not an array throws into the catch.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {

                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_learning_record_alr.setVisibility(View.VISIBLE);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            AgentLearningRecord record = new AgentLearningRecord();
                            record.setUid(object.getString("uid"));
                            record.setUpdate_time(object.getString("update_time"));
                            // getString renders a JSON null as the text "null", so the nested
                            // video object is read only when one is present; a missing "video" key
                            // throws instead and sends the whole reply to the catch.
                            if (!object.getString("video").equals("null")){
                                JSONObject videoObj = object.getJSONObject("video");
                                record.setVideo_id(videoObj.getString("id"));
                                record.setVideo_name(videoObj.getString("name"));
                            }
                            // Same check for teacher; a record whose video or teacher is null
                            // keeps those fields unset.
                            if (!object.getString("teacher").equals("null")){
                                JSONObject teacherObj = object.getJSONObject("teacher");
                                record.setTeacher_id(teacherObj.getString("id"));
                                record.setTeacher_nickname(teacherObj.getString("nickname"));
                            }
                            mDatas.add(record);
                        }

                        // A refresh clears the old rows before adding the new ones and closes the
                        // spinner.
                        if (isRefresh) {
                            //清空所有的数据，
                            mAdapter.clear();
                            //添加刷新的数据
                            mAdapter.addAll(mDatas);
                            id_rrv_learning_record_alr.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        // After a filled list the footer reads no more, since the whole set
                        // arrives in one reply.
                        id_rrv_learning_record_alr.showNoMore();
                    }else {
                        // An empty array clears the rows whatever isRefresh holds and swaps the
                        // list for the blank page; a later non-empty reply makes the list visible
                        // again.
                        mAdapter.clear();
                        id_rrv_learning_record_alr.dismissSwipeRefresh();
                        id_rrv_learning_record_alr.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_learning_record_alr.noMore();//那么这就显示FooterView
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any parse failure, including a missing code, message, uid or update_time, is
                    // handled like an empty reply: the rows are cleared, the spinner closes and
                    // the blank page shows.
                    mAdapter.clear();
                    id_rrv_learning_record_alr.dismissSwipeRefresh();
                    id_rrv_learning_record_alr.setVisibility(View.GONE);
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        LogUtils.e("APPLOG", "onError---" + msg);
        // On error the spinner closes, and the rows and visibility stay as they were.
        id_rrv_learning_record_alr.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; any other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.ib_back_alr://返回
                onBackPressed();

                break;
            default:
                break;
        }
    }
}
