/*
 * Shows a paged, pull-to-refresh list of comments on an institution's teachers, fetched from a
 * user-centre path that takes no id from the Intent. initConfigure wires refresh, load-more and a
 * posted initial load, and each of them sets page and isRefresh before calling initHttpData.
 * initHttpData calls initMechanismsComment and schedules a ten-second spinner stop. onSuccess
 * turns each item, with its nested user and teacher objects, into a MechanismTeacherComment and
 * replaces or extends the adapter data according to isRefresh. onError does nothing.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MechanismTeacherCommentAdapter;
import com.mivatia.model.personinfo.base.MechanismTeacherComment;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：机构老师评价
 **/
public class MechanismTeacherCommentActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface{

    private ImageView id_iv_back_mtc;
    private RefreshRecyclerView id_rrv_mechanism_teacher_comment;
    private MechanismTeacherCommentAdapter mAdapter;
    private List<MechanismTeacherComment>  mCommentList;
    private View id_utils_blank_page;

    //上拉加载更多的页数
    private int page = 1;
    /**
     * Set to true by the initial load and by refresh, and to false by load-more; onSuccess clears
     * the adapter only when it is true.
     */
    private boolean isRefresh;
    /**
     * Page count from the last parsed response; 0 before any success, which makes the first
     * load-more check fail.
     */
    private int countPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_teacher_comment);
        // initView has to come first because initConfigure configures
        // id_rrv_mechanism_teacher_comment.
        initView();
        initConfigure();
    }

    private void initView() {
        id_iv_back_mtc = (ImageView) findViewById(R.id.id_iv_back_mtc);
        id_rrv_mechanism_teacher_comment = (RefreshRecyclerView) findViewById(R.id.id_rrv_mechanism_teacher_comment);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_iv_back_mtc.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new MechanismTeacherCommentAdapter(this);
        id_rrv_mechanism_teacher_comment.setSwipeRefreshColors(-34258, -34258, -34258);
        id_rrv_mechanism_teacher_comment.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_mechanism_teacher_comment.setAdapter(mAdapter);
        id_rrv_mechanism_teacher_comment.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG_TAG", "setRefreshAction");
                isRefresh = true;
                // Refresh resets to page 1 so the request URL asks for the first page again.
                page = 1;
                initHttpData();
            }
        });
        id_rrv_mechanism_teacher_comment.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG_TAG", "setLoadMoreAction");
                // Load-more proceeds only while the stored pageCount is larger than the current
                // page; otherwise the footer shows that nothing more follows.
                if(countPage > page){
                    if (mAdapter != null) {
                        // The page is recomputed from the adapter count at 20 items per page: 20
                        // comments give 20/20+1 = 2, and 39 give 39/20+1 = 2.
                        page =  mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                }else{
                    id_rrv_mechanism_teacher_comment.showNoMore();
                }
            }
        });
        // Queued with post so that the first fetch and its spinner start only after onCreate has
        // finished setting up the view.
        id_rrv_mechanism_teacher_comment.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEBUG_TAG", "post");
                id_rrv_mechanism_teacher_comment.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * After 10 000 ms the spinner is hidden regardless of the request's outcome, since neither
     * onError nor a parse failure dismisses it.
     */
    private void initHttpData(){
        //机构老师评价
        initMechanismsComment();
        id_rrv_mechanism_teacher_comment.postDelayed(new Runnable() {
            @Override
            public void run() {
                //停止刷新动画
                id_rrv_mechanism_teacher_comment.dismissSwipeRefresh();
            }
        }, 10000);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.id_iv_back_mtc:
                this.onBackPressed();
                break;
        }
    }

    private void initMechanismsComment(){
        //检查有没有网络
        if (!NetStatusUtil.getStatus(MechanismTeacherCommentActivity.this)) {
            if (null != id_rrv_mechanism_teacher_comment) {
                id_rrv_mechanism_teacher_comment.dismissSwipeRefresh();
            }
            return;
        }
        // Only the page number varies in this request; both sendGet flags are always true, and
        // there is no token check in this method.
        new ServiceRequest(MechanismTeacherCommentActivity.this, RequestPath.Action.GET_MECHANISMS_COMMENT,
                "http://api.service.example/v1/ucentor/mechanisms/comment?page=" + page, this).sendGet(true, true, null);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String msg) {
        switch(action){
            case GET_MECHANISMS_COMMENT:
                LogUtils.e("DEBUG_TAG", "机构下老师评价－－－"+msg);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(msg);
                    // Holds just the current page; the adapter is what accumulates pages across
                    // load-more calls.
                    mCommentList = new ArrayList<MechanismTeacherComment>();
                    JSONObject data = jsonObject.getJSONObject("data");
                    // A missing data, pageCount or item key throws JSONException, and the catch
                    // leaves the adapter and blank page as they were.
                    countPage = data.getInt("pageCount");
                    JSONArray items = data.getJSONArray("item");
                    if (items != null && items.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_mechanism_teacher_comment.setVisibility(View.VISIBLE);
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject object = items.getJSONObject(i);
                            MechanismTeacherComment mechanismTeacherComment = new MechanismTeacherComment();
                            mechanismTeacherComment.setContent(object.getString("content"));
                            mechanismTeacherComment.setAdd_time(object.getString("add_time"));
                            mechanismTeacherComment.setAuthor_id(object.getString("author_id"));
                            mechanismTeacherComment.setUid(object.getString("uid"));
                            // Every item must contain user and teacher objects with id, nickname
                            // and avatar; one absent key aborts the whole page, because nothing is
                            // added until the loop ends.
                            JSONObject user = object.getJSONObject("user");
                            mechanismTeacherComment.setUser_id(user.getString("id"));
                            mechanismTeacherComment.setUser_nickname(user.getString("nickname"));
                            mechanismTeacherComment.setUser_avatar(user.getString("avatar"));
                            JSONObject teacher = object.getJSONObject("teacher");
                            mechanismTeacherComment.setTeacher_id(teacher.getString("id"));
                            mechanismTeacherComment.setTeacher_nickname(teacher.getString("nickname"));
                            mechanismTeacherComment.setTeacher_avatar(teacher.getString("avatar"));
                            mCommentList.add(mechanismTeacherComment);
                        }
                        //设置适配器数据
                        if (isRefresh) {
                            //刷新时，清空原有数据
                            mAdapter.clear();
                            // The spinner is dismissed here only on refresh; for load-more the
                            // RefreshRecyclerView's own footer state is left to the library.
                            mAdapter.addAll(mCommentList);
                            id_rrv_mechanism_teacher_comment.dismissSwipeRefresh();
                        }else{
                            mAdapter.addAll(mCommentList);
                        }
                    }else{
                        // An empty page on a refresh clears the list and shows the blank page; on a
                        // load-more it only stops further loading.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_mechanism_teacher_comment.noMore();
                        id_rrv_mechanism_teacher_comment.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Errors are ignored: the list keeps its content and only the ten-second timer from
     * initHttpData stops the spinner.
     */
    @Override
    public void onError(RequestPath.Action action, String msg) {

    }

}
