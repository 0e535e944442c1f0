/*
 * Shows the comments other users have left for the current teacher, as a paged pull-to-refresh
 * list. initConfigure sets the refresh and load-more actions and posts a first refresh. Each
 * action goes through initHttpData, which requests one page for the stored user id. onSuccess
 * records the server's page count, maps the comments into ColumnEvaluate rows, and either replaces
 * or extends the adapter according to isRefresh. The fields page, isRefresh and countPage are
 * shared by the actions and the reply handler, so each request must set them before it is sent.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.ColumnEvaluate;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.TeacherColumnEvaluationAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：教师 专栏课程评论Activity
 */
public class TeacherColumnEvaluationActivity extends BaseActivity implements View.OnClickListener,AppRequestInterface{
    private RefreshRecyclerView id_rrv_evaluation_tce;
    private ImageButton ib_back_tce;
    /**
     * Blank-page view, made visible only when a refresh returns no comments.
     */
    private View id_utils_blank_page;
    //页数控制,总条数控制
    private boolean isRefresh;  //判断是否刷新适配器
    /**
     * Total pages, overwritten from pageCount on every successful reply; load-more fetches another
     * page only while it is greater than page.
     */
    private int countPage;      //总页数
    /**
     * Page number placed into the request's query string.
     */
    private int page =1;        //页数

    private List<ColumnEvaluate> mCommentsDatas;
    private TeacherColumnEvaluationAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_column_evaluation);
        initView();
        initConfigure();
    }

    /**
     * 初始化View
     */
    private void initView() {
        ib_back_tce = (ImageButton) findViewById(R.id.ib_back_tce);
        id_rrv_evaluation_tce = (RefreshRecyclerView) findViewById(R.id.id_rrv_evaluation_tce);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        ib_back_tce.setOnClickListener(this);
    }
    /**
     * 初始化Configure
     */
    private void initConfigure() {
        //初始化适配器
        mAdapter = new TeacherColumnEvaluationAdapter(this);
        id_rrv_evaluation_tce.setSwipeRefreshColors(-34258, -34258, -34258);
        id_rrv_evaluation_tce.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_evaluation_tce.setAdapter(mAdapter);
        // A pull refresh returns to page 1 with isRefresh set, so the reply replaces the list.
        id_rrv_evaluation_tce.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh=true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_evaluation_tce.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                //上拉加载更多
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page comes from the rows already loaded at 20 per page: 40 rows
                        // give 40 / 20 + 1 = 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_evaluation_tce.showNoMore();
                }
            }
        });
        // Posted so the first load runs after the view is attached, with the spinner shown until
        // the reply or the timeout.
        id_rrv_evaluation_tce.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_evaluation_tce.showSwipeRefresh();

                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }
    /**
     * 加载数据
     */
    private void initHttpData() {
        //uid	用户id
        //page	页码值
        initTeachersAssessed(SharedPreferencesUtil.getUserId(this));
        // Dismisses the spinner after 10,000 ms in every case, which also covers failed and
        // unparseable replies.
        id_rrv_evaluation_tce.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_evaluation_tce.dismissSwipeRefresh();
            }
        }, 1000 * 10);
    }

    /**
     * 用户收到的评论
     * @param uid 用户id
     */
    private void initTeachersAssessed(String uid){
        //获取你的评论,GET中获取
        String token = SharedPreferencesUtil.getToken(this, true);
        if (!TextUtils.isEmpty(token)) {
            //token不为空，需要header头，带Authorization
            LogUtils.e("LIJIE","uid----"+uid);
            // The path ends in the user id followed by the current page, so user 7 on page 2 asks
            // for "assessed/7?page=2"; the branches differ only in the first sendGet flag.
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COMMENT_TEACHERS_ASSESSED,"https://api.service.example/v1/comment-teachers/assessed/"+uid+"?page="+page,this).sendGet(true,false,null);
        }else{
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COMMENT_TEACHERS_ASSESSED,"https://api.service.example/v1/comment-teachers/assessed/"+uid+"?page="+page,this).sendGet(false,false,null);
        }
    }
    @Override
    public void onSuccess(RequestPath.Action action, String success) {
        if(action == RequestPath.Action.GET_UCENTOR_COMMENT_TEACHERS_ASSESSED){
            LogUtils.e("LIJIE", "用户评价－－－" + success);
            try {
                JSONObject jsonObject = new JSONObject(success);
                jsonObject = jsonObject.getJSONObject("data");
                // pageCount must be present inside data; if it is missing the whole reply is
                // dropped by the catch below.
                countPage = jsonObject.getInt("pageCount");
                JSONArray jsonArray = jsonObject.getJSONArray("comments");
                mCommentsDatas = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    //显示RefreshRecyclerView隐藏LinearLayout
                    id_utils_blank_page.setVisibility(View.GONE);
                    id_rrv_evaluation_tce.setVisibility(View.VISIBLE);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data_obj = jsonArray.getJSONObject(i);
                        ColumnEvaluate evaluate = new ColumnEvaluate();
                        // Each comment needs nickname, avatar, content and created_at; one missing
                        // field aborts the whole page.
                        evaluate.setNickname(data_obj.getString("nickname"));
                        evaluate.setAvatar(data_obj.getString("avatar"));
                        evaluate.setContent(data_obj.getString("content"));
                        evaluate.setCreated_at(data_obj.getString("created_at"));
                        mCommentsDatas.add(evaluate);
                    }
                    //判断刷新加载
                    //是刷新数据就要清空原数据，加载数据就在原数据后面 继续添加
                    if (isRefresh) {
                        mAdapter.clear();
                        mAdapter.addAll(mCommentsDatas);
                        id_rrv_evaluation_tce.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mCommentsDatas);
                    }

                } else {
                    //没有数据了
                    if (isRefresh) {
                        // Only a refresh empties the list; an empty load-more page keeps the rows
                        // already shown.
                        mAdapter.clear();
                    }
                    id_rrv_evaluation_tce.noMore();
                    id_rrv_evaluation_tce.dismissSwipeRefresh();

                    //显示空白页
                    if (isRefresh) {
                        // The blank page appears only for an empty refresh, so running out of
                        // pages during load-more leaves the list visible.
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                // A parse failure leaves the spinner to the 10-second timer from initHttpData.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        // Errors are only logged; the list keeps its current rows.
        LogUtils.e("log", "msg:" + msg);
        LogUtils.e("log", "error" + action.toString());
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.ib_back_tce){
            onBackPressed();
        }
    }
}
