/*
 * Shows the user's activity list, loaded from a server, in a pull-to-refresh list and lets each
 * row be shared. The first load is posted from initConfigure, and pull-to-refresh triggers the
 * same load. Both go through initHttpData to initActivities, which checks the network and sends a
 * GET whose reply comes back to onSuccess or onError. onSuccess parses the JSON "data" array into
 * MyActivityList items and fills the adapter. Sharing is two calls from a row: setShareContent
 * builds the web object from that row's share_url, and then postShare opens the dialog using it,
 * so setShareContent has to run first.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.personinfo.base.MyActivityList;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一元抢宝活动列表
 */
public class MyActivityListActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private ImageButton ib_back_ai;
    private MyActivityListAdapter mAdapter;
    private RefreshRecyclerView rrv_my_activity_list;
    private int page = 1;
    /**
     * Read in onSuccess to choose between replacing and appending the adapter contents. Both load
     * paths set it to true.
     */
    private boolean isRefresh;
    private List<MyActivityList> mDatas;
    private View id_utils_blank_page;
    private MyActivityList myActivityList;
    //友盟需要的信息
    private String mShareUrl;
    private UMWeb web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity_list);
        initView();
        initConfigure();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initActivities() {
        // When offline, it shows a toast and stops the spinner, and no request is sent, so neither
        // onSuccess nor onError runs for this attempt.
        if (!NetStatusUtil.getStatus(MyActivityListActivity.this)) {
            ToastUtil.showCustomToast(MyActivityListActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));

            if (rrv_my_activity_list != null) {
                rrv_my_activity_list.dismissSwipeRefresh();
            }

        } else {
            // Passing this activity as the listener routes the reply to onSuccess or onError,
            // tagged GET_UCENTOR_ACTIVITIES.
            ServiceRequest serviceRequest = new ServiceRequest(MyActivityListActivity.this, RequestPath.Action.GET_UCENTOR_ACTIVITIES, "http://ad.app.example/v1/ucentor/activities", MyActivityListActivity.this);
            serviceRequest.sendGet(true, false, null);
        }
    }

    private void initView() {
        ib_back_ai = (ImageButton) findViewById(R.id.ib_back_ai);
        ib_back_ai.setOnClickListener(this);

        rrv_my_activity_list = (RefreshRecyclerView) findViewById(R.id.rrv_my_activity_list);

        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);


    }

    /**
     * 进行友盟的分享
     */
    public void postShare() {
        // The row's share URL is appended to a fixed text. If setShareContent has not run, the
        // text ends in "null".
        String content = "#学两招#1元钱学一个月? 立即行动! 快来参加我发布的活动,1元学100招干货短视频,限时限量,再不抢就晚了!"+mShareUrl;
        String media = "http://image.app.example/o_1asj8nac91s73561rcqd2o5cs7.png";
        // web comes from the most recent setShareContent call.
        ShareDialog shareDialog = new ShareDialog(this, this, "default", web, content, media);
        shareDialog.builder().show();
    }

    private void initConfigure() {
        mAdapter = new MyActivityListAdapter(this);
        rrv_my_activity_list.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        rrv_my_activity_list.setLayoutManager(new LinearLayoutManager(this));
        rrv_my_activity_list.setAdapter(mAdapter);
        rrv_my_activity_list.noMore();  // 初始化NoMore样式
        rrv_my_activity_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");

                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        // The first load is deferred to the list's message queue, so it runs after onCreate
        // returns. It goes through the same steps as a pull-to-refresh.
        rrv_my_activity_list.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                rrv_my_activity_list.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });


    }

    private void initHttpData() {
        initActivities();

        // Hides the spinner after 7000 ms whether or not a reply has arrived. This also covers
        // replies that fail to parse.
        rrv_my_activity_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                rrv_my_activity_list.dismissSwipeRefresh();
            }
        }, 7000);

    }

    @Override
    public void onSuccess(RequestPath.Action type, String jsonResult) {
        switch (type) {
            case GET_UCENTOR_ACTIVITIES://我的一元夺宝活动列表
                LogUtils.e("LIJIE", "一元夺宝活动列表－－－" + jsonResult);
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    // Neither value is used, but getString throws JSONException if either key is
                    // missing, which aborts the whole parse.
                    jsonObject.getString("code");
                    jsonObject.getString("message");

                    // A fresh list is built for every reply, so an earlier reply's items are never
                    // added twice.
                    mDatas = new ArrayList<>();
                    JSONArray dataJson = jsonObject.getJSONArray("data");
                    // In org.json, getJSONArray throws when "data" is missing rather than
                    // returning null. The else branch therefore covers only an empty array.
                    if (dataJson != null && dataJson.length() > 0) {

                        id_utils_blank_page.setVisibility(View.GONE);
                        rrv_my_activity_list.setVisibility(View.VISIBLE);

                        for (int i = 0; i < dataJson.length(); i++) {
                            JSONObject dataJSONObject = dataJson.getJSONObject(i);
                            // Each element must carry all seven keys. A missing key throws, and
                            // the catch skips the rest, leaving the adapter as it was.
                            myActivityList = new MyActivityList();
                            myActivityList.setId(dataJSONObject.getString("id"));
                            myActivityList.setPrice(dataJSONObject.getString("price"));
                            myActivityList.setNum(dataJSONObject.getString("num"));
                            myActivityList.setStart_time(dataJSONObject.getString("start_time"));
                            myActivityList.setEnd_time(dataJSONObject.getString("end_time"));
                            myActivityList.setCreated_at(dataJSONObject.getString("created_at"));
                            myActivityList.setShare_url(dataJSONObject.getString("share_url"));

                            mDatas.add(myActivityList);
                        }
                        // A refresh replaces the rows, and otherwise the rows are appended. All
                        // items arrive in one reply, so showNoMore follows either way.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            rrv_my_activity_list.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        rrv_my_activity_list.showNoMore(); // 显示没有更多

                    } else {
                        // With no data, the rows are cleared and the blank-page view is shown.
                        mAdapter.clear();
                        rrv_my_activity_list.dismissSwipeRefresh();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        rrv_my_activity_list.noMore();  // 初始化NoMore样式

                    }
                } catch (JSONException e) {
                    // Parse errors are only printed. The spinner is then hidden by the delayed
                    // runnable from initHttpData.
                    e.printStackTrace();
                }

                break;


            default:
                break;
        }
    }


    @Override
    public void onError(RequestPath.Action type, String result) {
        LogUtils.e("log", "onError---" + result);
        // A failed request stops the spinner and leaves the current rows in place.
        rrv_my_activity_list.dismissSwipeRefresh();
    }

    /**
     * 设置友盟分享的内容
     */
    public void setShareContent( String shareUrl){
        //这里动态的加载链接
        mShareUrl = shareUrl;
        // A new UMWeb is built on every share tap, so postShare always shares the row tapped last.
        web  =  new UMWeb(mShareUrl);
        //标题
        web.setTitle("1元钱学一个月? 立即行动!");
        //缩略图
        web.setThumb(new UMImage(this, R.drawable.banner_oi));
        //描述
        web.setDescription("快来参加我发布的活动,1元学100招干货短视频,限时限量,再不抢就晚了!");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_ai:
                onBackPressed();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so it can complete a share that returns
        // through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }
}
