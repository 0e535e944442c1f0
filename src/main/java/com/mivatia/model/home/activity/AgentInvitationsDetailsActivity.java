/*
 * Lists the order rows (create time, order info, share fee) recorded for one invited user within
 * one mechanism, as a pull-to-refresh list that loads 20 rows per page. onCreate reads uid and
 * mechanism_id from the launching Intent first, then binds the views, then builds the adapter and
 * listeners, so both ids are set before the first request goes out. The posted first refresh, the
 * pull-to-refresh action and the load-more action each set page and isRefresh before calling
 * initHttpData, which sends the GET. onSuccess parses the page and then replaces or appends rows
 * according to isRefresh.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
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
import com.mivatia.model.personinfo.adapter.AgenInvitationsDetailsAdapter;
import com.mivatia.model.personinfo.base.MechanismAgencyList;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*我的机构-代理人-我邀请的人 详情*/
public class AgentInvitationsDetailsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private Intent intent;
    /**
     * Invited user's id from the "uid" extra, sent as the uid query parameter.
     */
    private String uid;
    /**
     * Sent in the query under the name shop_id.
     */
    private String mechanism_id;
    private ImageView id_iv_back_aid;
    private RefreshRecyclerView id_rrv_mechanisms_agent_aid;
    /**
     * Holds only the item being built in the parse loop; each pass assigns a new instance, so
     * every list entry is a separate object.
     */
    private MechanismAgencyList mechanismAgencyList;
    private List<MechanismAgencyList> mDatas;
    private AgenInvitationsDetailsAdapter mAdapter;
    /**
     * Page put into the next request: reset to 1 on a refresh, and worked out from the adapter's
     * row count on a load-more.
     */
    private int page = 1;
    /**
     * Decides whether the next non-empty reply replaces the list (true) or is appended to it
     * (false).
     */
    private boolean isRefresh;
    /**
     * Total pages from the last reply; it stays 0 until a reply parses, so an early load-more only
     * shows the no-more footer.
     */
    private int countPage;
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_invitations_details);
        initIntent();
        initView();
        initConfigure();

    }

    private void initIntent() {
        intent = getIntent();
        uid = intent.getStringExtra("uid");
        mechanism_id = intent.getStringExtra("mechanism_id");
    }

    private void initView() {
        id_iv_back_aid = (ImageView) findViewById(R.id.id_iv_back_aid);
        id_rrv_mechanisms_agent_aid = (RefreshRecyclerView) findViewById(R.id.id_rrv_mechanisms_agent_aid);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_iv_back_aid.setOnClickListener(this);
    }

    /*机构代理人--我邀请的人--详情--接口*/
    private void initMechanismAgencyDetails() {

        // With no network no request is sent; the spinner closes and the current rows stay.
        if (!NetStatusUtil.getStatus(this)) {//监测是否有网
            if (id_rrv_mechanisms_agent_aid != null) {
                id_rrv_mechanisms_agent_aid.dismissSwipeRefresh();
            }
            return;
        }

        // uid, mechanism_id and page are read from the fields when the call is made; the reply
        // arrives in onSuccess or onError tagged GET_UCENTOR_SGENTS_INVITE_INFO.
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_SGENTS_INVITE_INFO, "http://api.app.example/v1/ucentor/agents/invite-info?shop_id=" + mechanism_id + "&uid=" + uid + "&page=" + page, this).sendGet(true, false,null);
    }


    private void initConfigure() {
        mAdapter = new AgenInvitationsDetailsAdapter(this);
        //设置下拉圆圈上的颜色
        id_rrv_mechanisms_agent_aid.setSwipeRefreshColors(-34258, -34258, -34258);
        id_rrv_mechanisms_agent_aid.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_mechanisms_agent_aid.setAdapter(mAdapter);

        //外围下拉刷新的监听
        id_rrv_mechanisms_agent_aid.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                //处理刷新的操作
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        //加载更多的的监听
        id_rrv_mechanisms_agent_aid.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // The next page comes from the rows held, at 20 per page: 20 rows gives 20/20+1 =
                // 2, and 60 rows gives 4. When countPage does not exceed page, the footer shows no
                // more data instead.
                if (countPage > page) {
                    //判空
                    if (mAdapter != null) {
                        //加载数据
                        page = (mAdapter.getItemCount() / 20 + 1);
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    //显示没有更多
                    id_rrv_mechanisms_agent_aid.showNoMore();
                }
            }
        });

        //进入页面时自动刷新一次
        id_rrv_mechanisms_agent_aid.post(new Runnable() {
            @Override
            public void run() {
                // The spinner is shown by hand because this load is not started by a pull gesture;
                // posting runs it once the list is attached.
                id_rrv_mechanisms_agent_aid.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initMechanismAgencyDetails();

        // Closes the spinner after 7 seconds in any case, which covers a JSON failure, where
        // onSuccess leaves it open.
        id_rrv_mechanisms_agent_aid.postDelayed(new Runnable() {
            @Override
            public void run() {
                //超时后关闭刷新动画
                id_rrv_mechanisms_agent_aid.dismissSwipeRefresh();
            }
        }, 7000);

    }


    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            case GET_UCENTOR_SGENTS_INVITE_INFO:
                LogUtils.e("APPLOG", " 邀请人购买的额明细 接口－－－" + response);
                try {
                    // A missing "data", "pageCount" or "item", or an item without uid,
                    // create_time, order_info or share_fee, throws; the catch only prints it, so
                    // the adapter rows stay as they were.
                    JSONObject jsonObject = new JSONObject(response);
                    mDatas = new ArrayList<>();
                    JSONObject objectData = jsonObject.getJSONObject("data");
                    // Stored before the items are checked, so an empty page still sets the
                    // load-more limit.
                    countPage = objectData.getInt("pageCount");
                    JSONArray jsonArray = objectData.getJSONArray("item");

                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_mechanisms_agent_aid.setVisibility(View.VISIBLE);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            mechanismAgencyList = new MechanismAgencyList();
                            // The row id is taken from the item's uid, and the title from
                            // order_info.
                            mechanismAgencyList.setId(object.getString("uid"));
                            mechanismAgencyList.setCreate_time(object.getString("create_time"));
                            mechanismAgencyList.setTitle(object.getString("order_info"));
                            mechanismAgencyList.setShare_fee(object.getString("share_fee"));
                            mDatas.add(mechanismAgencyList);
                        }

                        // A refresh replaces all rows and closes the spinner. A load-more appends,
                        // which keeps getItemCount() in step with the pages loaded for the next
                        // page calculation.
                        if (isRefresh) {
                            //清空所有的数据，
                            mAdapter.clear();
                            //添加刷新的数据
                            mAdapter.addAll(mDatas);
                            id_rrv_mechanisms_agent_aid.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty page on a refresh clears the list. It also hides the
                        // list, which stays hidden until a later non-empty page makes it visible
                        // again. On a load-more the loaded rows are kept.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_rrv_mechanisms_agent_aid.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_mechanisms_agent_aid.dismissSwipeRefresh();
                        id_rrv_mechanisms_agent_aid.noMore();//那么这就显示FooterView
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        // On error the spinner closes at once, and the rows already shown stay.
        LogUtils.e("APPLOG", "onError---" + msg);
        id_rrv_mechanisms_agent_aid.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.id_iv_back_aid://返回
                onBackPressed();
                break;
            default:

                break;
        }
    }
}
