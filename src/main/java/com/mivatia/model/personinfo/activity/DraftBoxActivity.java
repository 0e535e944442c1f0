/*
 * Lists the user's saved video drafts with pull-to-refresh and load-more, and offers delete and
 * edit actions for a draft. The refresh action, the load-more action and a first posted refresh
 * all go through initHttpData into initAllDraft, which sends the draft GET. onSuccess parses the
 * response into DraftBox items and either replaces the adapter's contents or appends to them,
 * depending on isRefresh. initDelete and editVideoIntent are public, so code holding this activity
 * can call them; the adapter receives the activity in its constructor. A successful delete reloads
 * the list, and editing opens ModifyVideoUploadActivity with the draft's fields as extras.
 */
package com.mivatia.model.personinfo.activity;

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
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.DraftBoxAdapter;
import com.mivatia.model.personinfo.base.DraftBox;
import com.mivatia.model.upload.activity.ModifyVideoUploadActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的草稿箱
 */
public class DraftBoxActivity extends BaseActivity implements View.OnClickListener , AppRequestInterface{

    private ImageButton draftBoxActivity_ib_back; //返回键

    private RefreshRecyclerView id_rrv_draft_box; //草稿箱列表
    private DraftBoxAdapter mAdapter;
    /**
     * Rebuilt from scratch on each successful draft response and then handed to the adapter.
     */
    private ArrayList<DraftBox> draftBoxList;
    private View id_utils_blank_page;
    /**
     * 列表请求数据的页码
     */
    private int page = 1;
    /**
     * 判断是否刷新还是加载更多，只能用于数据请求，不能用于其它操作
     */
    private boolean isRefresh;
    /**
     * 列表数据返回数据总页数
     */
    private int countPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_box);
        initView();
        initConfigure();
    }

    private void initView(){
        draftBoxActivity_ib_back = (ImageButton)findViewById(R.id.DraftBoxActivity_ib_back);
        id_rrv_draft_box = (RefreshRecyclerView)findViewById(R.id.id_rrv_draft_box);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        draftBoxActivity_ib_back.setOnClickListener(this);

    }
    private void initConfigure() {
        mAdapter = new DraftBoxAdapter(this);
        id_rrv_draft_box.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        id_rrv_draft_box.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_draft_box.setAdapter(mAdapter);
        id_rrv_draft_box.noMore();
        // A pull-to-refresh reloads from page 1 with isRefresh set, so onSuccess replaces the
        // list.
        id_rrv_draft_box.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        // Only the load-more path clears isRefresh, which makes onSuccess append instead of
        // replace.
        id_rrv_draft_box.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Another page is requested only while countPage is greater than page; otherwise
                // the footer is switched to its no-more state.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The page is derived from the rows already shown, assuming 20 per page:
                        // 40 rows gives 40/20+1 = 3, and 45 rows also gives 3 because of integer
                        // division.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_draft_box.showNoMore();
                }
            }
        });
        // Queued with post so the first load runs on the UI thread after onCreate, with the
        // indicator shown by hand.
        id_rrv_draft_box.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_draft_box.showSwipeRefresh();//仅仅是显示刷新
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 列表
     */
    private void initHttpData() {
        // The request is asynchronous, so the 7000 ms timer below hides the indicator even when
        // the request is skipped or never answers.
        initAllDraft();
        //超时后收起刷新
        id_rrv_draft_box.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_draft_box.dismissSwipeRefresh();
            }
        }, 7000);
    }

    /**
     * 全部草稿接口请求
     */
    private void initAllDraft() {
        // Offline, the indicator is hidden with no toast and no request.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_draft_box != null) {
                id_rrv_draft_box.dismissSwipeRefresh();
            }
            return;
        }
        // An empty token sends nothing, leaving the indicator to the 7-second timer.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, false))) {
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_VIDEOS_DRAFT,
                    "http://api.host.example/v2/ucentor/videos/draft", this)
                    .sendGet(true, false, null);
        } else {
            return;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action){
            case GET_UCENTOR_VIDEOS_DRAFT://全部草稿
                LogUtils.e("lijie", "获取我的草稿箱列表 = " + response);
                try {
                    JSONObject mObject = new JSONObject(response);
                    mObject.getString("code"); //获取状态码
                    mObject.getString("message"); //获取状态码信息
                    // A missing key makes getString throw, so the code and message values act only
                    // as a format check.
                    draftBoxList = new ArrayList<DraftBox>();
                    //获取数据中的数组data
                    JSONArray dataArray = mObject.getJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_draft_box.setVisibility(View.VISIBLE);
                        // Every element must contain all the listed keys; one missing key throws,
                        // abandons the whole parse and reaches the catch block.
                        for (int i = 0; i < dataArray.length(); i++) {
                            DraftBox draftBox = new DraftBox();
                            JSONObject jdata = dataArray.getJSONObject(i);
                            draftBox.setId(jdata.getString("id"));
                            draftBox.setName(jdata.getString("name"));
                            draftBox.setPlay_num(jdata.getString("play_num"));
                            draftBox.setGood_num(jdata.getString("good_num"));
                            draftBox.setCollect_num(jdata.getString("collect_num"));
                            draftBox.setBad_num(jdata.getString("bad_num"));
                            draftBox.setComment_num(jdata.getString("comment_num"));
                            draftBox.setMoney_num(jdata.getString("money_num"));
                            draftBox.setCover(jdata.getString("cover"));
                            draftBox.setFile_url(jdata.getString("file_url"));
                            draftBox.setChannel_name(jdata.getString("channel_name"));
                            draftBox.setCreate_time(jdata.getString("create_time"));
                            draftBox.setChannel_id(jdata.getString("channel_id"));
                            draftBox.setChannel_name(jdata.getString("channel_name"));
                            draftBox.setChannel_second_id(jdata.getString("channel_second_id"));
                            draftBox.setChannel_second_name(jdata.getString("channel_second_name"));
                            draftBox.setPayment(jdata.getString("payment"));
                            draftBox.setContent(jdata.getString("content"));
                            draftBox.setDiy_channel_name(jdata.getString("diy_channel_name"));
                            draftBoxList.add(draftBox);
                        }
                        // Refresh results replace the adapter contents, and load-more results are
                        // added after the rows already shown.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(draftBoxList);
                            id_rrv_draft_box.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(draftBoxList);
                        }
                        // Every non-empty response switches the footer to no-more, including after
                        // a refresh.
                        id_rrv_draft_box.showNoMore();
                    } else {//没有数据
                        mAdapter.clear();
                        id_rrv_draft_box.dismissSwipeRefresh();
                        id_rrv_draft_box.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_draft_box.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    id_rrv_draft_box.dismissSwipeRefresh();
                    ToastUtil.showCustomToast(DraftBoxActivity.this, "获取草稿失败", getResources().getColor(R.color.toast_color_error));
                }
                break;
            // A successful delete calls initAllDraft directly. This does not reset page or
            // isRefresh and does not start the 7-second timer, so the reload replaces or appends
            // according to whatever isRefresh last held.
            case DELETE_VIDEOS://删除草稿
                LogUtils.e("lijie", "删除视频----" + response);
                ToastUtil.showCustomToast(DraftBoxActivity.this, "删除成功!", getResources().getColor(R.color.toast_color_correct));
                initAllDraft();
                break;
            default:
                break;
        }
    }

    /**
     * Failures do nothing here: a failed load is left to the 7-second timer and a failed delete
     * gives no feedback.
     */
    @Override
    public void onError(RequestPath.Action action, String error) {

    }

    /**删除草稿*/
    public void initDelete(String itemid){
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, false))) {
            new ServiceRequest(this, RequestPath.Action.DELETE_VIDEOS,
                    "http://api.host.example/v1/ucentor/videos/" + itemid, this)
                    .sendDelete(true, null);
        } else {
            return;
        }
    }

    /**
     * 编辑草稿跳转
     * */
    public void editVideoIntent(String id, String cover, String title, String ketword, String channelName,
                                String content,String payment,String channelId, String channelSecondId, String diyChannelName){
        // The extras reuse the draft JSON field names, and "type" tells the edit screen it was
        // opened from here. Note the pairings: title goes under "name" and ketword goes under
        // "channel_second_name".
        Intent intent=new Intent(this,ModifyVideoUploadActivity.class);
        intent.putExtra("type","DraftBoxActivity");
        intent.putExtra("id",id);
        intent.putExtra("cover",cover);
        intent.putExtra("name",title);

        intent.putExtra("channel_second_name",ketword);
        intent.putExtra("channel_name",channelName);
        intent.putExtra("content",content);
        intent.putExtra("payment",payment);
        intent.putExtra("channel_id",channelId);
        intent.putExtra("channel_second_id",channelSecondId);
        intent.putExtra("diy_channel_name",diyChannelName);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener.
        switch (v.getId()){
            case R.id.DraftBoxActivity_ib_back:
                super.onBackPressed();
                break;
        }
    }
}
