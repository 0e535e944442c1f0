/*
 * Shows an organization's agents as a paged, pull-to-refresh list, with a right-hand drawer that
 * filters the list by agent config. onCreate builds the views, reads the organization id from the
 * intent, sets up the list adapter with a header view and asks for the filter configs. The list
 * and config responses both come back through onSuccess, which switches on the request action. A
 * list page either replaces or extends mDatas and the adapter, depending on isRefresh. initFrozen
 * posts a freeze or unfreeze request for one agent and flips that row's status locally when the
 * server reports success.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.MechanismAllAgentRecruitment;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MechanismAgencyListAdapter;
import com.mivatia.model.personinfo.adapter.MechanismAgencyMenuAdapter;
import com.mivatia.model.personinfo.base.MechanismAgencyList;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构-代理列表
 */
public class MechanismAgencyListActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private Intent intent;
    private ImageView ib_back_mal;
    private RefreshRecyclerView id_rrv_mechanisms_agent_list_mal;
    private MechanismAgencyListAdapter mAdapter;
    /**
     * Holds the rows in the same order as the adapter's data rows; initFrozen finds the row to
     * update through this list.
     */
    private List<MechanismAgencyList> mDatas = new ArrayList<MechanismAgencyList>();
    /**
     * 1-based page number put into the list request; refresh and filter clicks reset it to 1.
     */
    private int page = 1;
    /**
     * Chosen by each caller before a list request; onSuccess uses it to replace the rows (true) or
     * append to them (false).
     */
    private boolean isRefresh;
    /**
     * Scratch holder reused while parsing each list item; it carries nothing between responses.
     */
    private MechanismAgencyList mechanismAgencyList;
    private String mMechanismId;
    private TextView id_tv_screen_mat;
    private DrawerLayout id_dl_menu_mal;
    private RecyclerView id_rl_agency_pecruitment;
    private MechanismAgencyMenuAdapter mechanismAgencyMenuAdapter;
    private List<MechanismAllAgentRecruitment> mAgentRecruitmentDatas;
    /**
     * Shared by the list request and the filter click handler, so a later refresh or load-more
     * keeps the last chosen filter.
     */
    private String mAgentId = "";
    /**
     * Page count from the latest list response; it starts at 0, so load-more shows "no more" until
     * a response arrives.
     */
    private int countPage;
    /**
     * Header view given to the list adapter; it holds the filter button and the blank-page view.
     */
    private View mMechanismAgencyTop;
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_agency_list);
        // Order matters: initView creates the header that initConfigure attaches, and
        // initIntent sets mMechanismId, which the config request puts into its path.
        initView();
        initIntent();
        initConfigure();//列表配置
        initAllAgentRecruitment();
    }

    private void initIntent() {
        intent = getIntent();
        // Read once here and used only in the config request path.
        mMechanismId = intent.getStringExtra("mechanisms_id");
    }

    private void initView() {
        ib_back_mal = (ImageView) findViewById(R.id.ib_back_mal);
        id_rrv_mechanisms_agent_list_mal = (RefreshRecyclerView) findViewById(R.id.id_rrv_mechanisms_agent_list_mal);

        // Inflated without a parent because the adapter, not this layout, places it as the list
        // header.
        mMechanismAgencyTop = LayoutInflater.from(this).inflate(R.layout.item_mechanism_agency_top, null);
        id_tv_screen_mat = (TextView) mMechanismAgencyTop.findViewById(R.id.id_tv_screen_mat);
        id_utils_blank_page = mMechanismAgencyTop.findViewById(R.id.id_utils_blank_page);

        id_dl_menu_mal = (DrawerLayout) findViewById(R.id.id_dl_menu_mal);
        id_rl_agency_pecruitment = (RecyclerView) findViewById(R.id.id_rl_agency_pecruitment);


        ib_back_mal.setOnClickListener(this);
        id_tv_screen_mat.setOnClickListener(this);

        // The drawer list gets its adapter only once a config response arrives, so it is empty
        // until then.
        id_rl_agency_pecruitment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 机构-代理列表
     */
    private void initMechanismAgency() {
        //1.检测网络
        if (!NetStatusUtil.getStatus(MechanismAgencyListActivity.this)) {
            if (id_rrv_mechanisms_agent_list_mal != null) {
                id_rrv_mechanisms_agent_list_mal.dismissSwipeRefresh();
            }
            return;
        }
        // mAgentId stays empty until a filter item is clicked, like the "全部" entry, so agent_id
        // is sent empty.
        String agencyListPath = "https://api.agency.example/v2/ucentor/shares/agent-list?agent_id=" + mAgentId + "&page=" + page;
        // The activity is its own callback, so the reply reaches onSuccess or onError tagged with
        // this action.
        ServiceRequest proListServiceRequest = new ServiceRequest(MechanismAgencyListActivity.this, RequestPath.Action.GET_UCENTOR_SHARES_AGENT_LIST, agencyListPath, MechanismAgencyListActivity.this);
        //2.发起请求
        proListServiceRequest.sendGet(true, false, null);
    }

    /**
     * 机构-配置列表
     */
    private void initAllAgentRecruitment() {
        //1.登录判断
        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))){
            return;
        }
        String agencyListPath = "https://api.agency.example/v2/ucentor/agents/config/" + mMechanismId;
        ServiceRequest proListServiceRequest = new ServiceRequest(MechanismAgencyListActivity.this, RequestPath.Action.GET_UCENTOR_AGENTS_CONFIG, agencyListPath, MechanismAgencyListActivity.this);
        //2.发起请求
        proListServiceRequest.sendGet(true, false, null);
    }

    private void initConfigure() {
        mAdapter = new MechanismAgencyListAdapter(this);
        mAdapter.setHeader(mMechanismAgencyTop);
        // One orange color is used for all three spinner color slots.
        id_rrv_mechanisms_agent_list_mal.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrv_mechanisms_agent_list_mal.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_mechanisms_agent_list_mal.setAdapter(mAdapter);
        id_rrv_mechanisms_agent_list_mal.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_mechanisms_agent_list_mal.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // Loads another page only while the server reports more pages than the current
                // one: countPage 3 and page 1 loads, countPage 1 and page 1 shows "no more".
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from the rows already loaded at 20 per page: 40
                        // items gives 40 / 20 + 1 = 3.
                        page = (mAdapter.getItemCount() / 20) + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_mechanisms_agent_list_mal.showNoMore();
                }

            }
        });
        // Posted so that the first refresh runs from the view's message queue after onCreate
        // returns, with the spinner shown while it loads.
        id_rrv_mechanisms_agent_list_mal.post(new Runnable() {
            @Override
            public void run() {
                id_rrv_mechanisms_agent_list_mal.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initMechanismAgency();//代理列表

        // Fallback that hides the spinner after 7 seconds even if no reply arrives. It is
        // scheduled on every refresh and load-more, including the offline case.
        id_rrv_mechanisms_agent_list_mal.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_mechanisms_agent_list_mal.dismissSwipeRefresh();
            }
        }, 7000);

    }

    @Override
    public void onSuccess(RequestPath.Action action, String reqStr) {
        switch (action) {
            case GET_UCENTOR_SHARES_AGENT_LIST:
                LogUtils.e("LIJIE", " 代理列表 接口－－－" + reqStr);
                try {
                    JSONObject jsonOb = new JSONObject(reqStr);
                    // A new list is built for every response. mDatas keeps the accumulated rows in
                    // the same order as the adapter.
                    List<MechanismAgencyList> pageDatas = new ArrayList<MechanismAgencyList>();
                    JSONObject objectData = jsonOb.getJSONObject("data");
                    // Read before the item check, so even an empty page updates the limit that
                    // load-more checks.
                    countPage = objectData.getInt("pageCount");
                    JSONArray jsonArray = objectData.getJSONArray("item");
                    // An empty item array answering a refresh clears every row and shows the blank
                    // page; one answering a load-more keeps the loaded rows. The blank page lives in
                    // the header view, so it stays visible with no rows.
                    if (jsonArray == null || jsonArray.length() <= 0) {//没有数据
                        if (isRefresh) {
                            mDatas.clear();
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        // Stops both the spinner and further load-more for an empty page,
                        // whichever request it answers.
                        id_rrv_mechanisms_agent_list_mal.dismissSwipeRefresh();
                        id_rrv_mechanisms_agent_list_mal.noMore();
                        return;
                    }
                    // Any non-empty page hides the blank page, including a load-more page.
                    id_utils_blank_page.setVisibility(View.GONE);


                    // getString and getJSONObject throw when a key is missing, so one incomplete
                    // item sends the whole page to the catch block and none of its rows are added.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objectList = jsonArray.getJSONObject(i);
                        mechanismAgencyList = new MechanismAgencyList();
                        mechanismAgencyList.setId(objectList.getString("uid"));
                        mechanismAgencyList.setStatus(objectList.getString("status"));
                        mechanismAgencyList.setAgent_config_id(objectList.getString("agent_config_id"));
                        JSONObject user_infoObject = objectList.getJSONObject("user_info");
                        mechanismAgencyList.setAvatar(user_infoObject.getString("avatar"));
                        mechanismAgencyList.setMobile(user_infoObject.getString("mobile"));
                        mechanismAgencyList.setNickname(user_infoObject.getString("nickname"));
                        mechanismAgencyList.setAgent_name(objectList.getString("agent_name"));
                        mechanismAgencyList.setTotal(objectList.getString("total"));
                        mechanismAgencyList.setInvite_mobile(objectList.getString("invite_mobile"));
                        pageDatas.add(mechanismAgencyList);
                    }
                    // Only the refresh branch stops the spinner; the append branch leaves the
                    // load-more state to the list view.
                    if (isRefresh) {
                        mDatas.clear();
                        mDatas.addAll(pageDatas);
                        mAdapter.clear();
                        mAdapter.addAll(pageDatas);
                        id_rrv_mechanisms_agent_list_mal.dismissSwipeRefresh();
                    } else {
                        mDatas.addAll(pageDatas);
                        mAdapter.addAll(pageDatas);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    id_rrv_mechanisms_agent_list_mal.dismissSwipeRefresh();
                    // A parse failure stops the spinner and shows a failure toast but leaves the
                    // rows already shown.
                    ToastUtil.showCustomToast(MechanismAgencyListActivity.this, "加载失败", getResources().getColor(R.color.toast_color_error));
                }
                break;

            case GET_UCENTOR_AGENTS_CONFIG:
                LogUtils.e("LIJIE", "代理招募 列表接口－－－" + reqStr);
                try {
                    JSONObject jsonObject = new JSONObject(reqStr);
                    // Both keys are required: getString throws if either is missing, which skips
                    // the whole config update.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Rebuilt on every config response, so the drawer never holds configs from an
                    // earlier reply.
                    mAgentRecruitmentDatas = new ArrayList<>();
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    JSONArray jsonArrayConfig = jsonObjectData.getJSONArray("config");
                    MechanismAllAgentRecruitment mechanismAllAgentRecruitment;
                    // A synthetic first entry with an empty id; choosing it sends an empty
                    // agent_id, the same as before any filter was picked.
                    mechanismAllAgentRecruitment = new MechanismAllAgentRecruitment();
                    mechanismAllAgentRecruitment.setId("");
                    mechanismAllAgentRecruitment.setCondition("");
                    mechanismAllAgentRecruitment.setAgent_name("全部");

                    mAgentRecruitmentDatas.add(mechanismAllAgentRecruitment);

                    if (jsonArrayConfig != null && jsonArrayConfig.length() > 0) {

                        for (int i = 0; i < jsonArrayConfig.length(); i++) {
                            JSONObject jsonObjectConfig = jsonArrayConfig.getJSONObject(i);
                            mechanismAllAgentRecruitment = new MechanismAllAgentRecruitment();
                            mechanismAllAgentRecruitment.setId(jsonObjectConfig.getString("id"));
                            mechanismAllAgentRecruitment.setCondition(jsonObjectConfig.getString("condition"));
                            mechanismAllAgentRecruitment.setAgent_name(jsonObjectConfig.getString("agent_name"));
                            mAgentRecruitmentDatas.add(mechanismAllAgentRecruitment);
                        }
                    }
                    // A new adapter is made on each response, so the click listener must be
                    // attached again afterwards, as the next call does.
                    mechanismAgencyMenuAdapter = new MechanismAgencyMenuAdapter(this, mAgentRecruitmentDatas);
                    mechanismAgencyMenuAdapter.notifyDataSetChanged();
                    id_rl_agency_pecruitment.setAdapter(mechanismAgencyMenuAdapter);
                    initItemClick();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    private void initItemClick() {
        mechanismAgencyMenuAdapter.setOnItemClickLitener(new MechanismAgencyMenuAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Runs the adapter's selection update for the clicked position, then redraws the
                // menu.
                mechanismAgencyMenuAdapter.clearSelection(position);
                mechanismAgencyMenuAdapter.notifyDataSetChanged();
                // Position 0 is the "全部" entry and yields an empty id.
                mAgentId = mAgentRecruitmentDatas.get(position).getId();
                id_rrv_mechanisms_agent_list_mal.showSwipeRefresh();
                id_dl_menu_mal.closeDrawer(Gravity.RIGHT);
                isRefresh = true;
                page = 1;
                // Calls the request directly rather than initHttpData, so no 7-second fallback is
                // scheduled; only the reply or onError hides the spinner.
                initMechanismAgency();//代理列表
            }
        });
    }

    @Override
    public void onError(RequestPath.Action action, String errorStr) {
        LogUtils.e("LIJIE", "onError---" + errorStr);
        // Shared by both request actions; a failed config request also only hides the list
        // spinner.
        id_rrv_mechanisms_agent_list_mal.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_mal:
                //返回
                onBackPressed();
                break;
            case R.id.id_tv_screen_mat:
                //筛选
                id_dl_menu_mal.openDrawer(Gravity.RIGHT);
                break;

        }

    }


    /**
     * pos is taken as one past the row's index in mDatas, matching the header row ahead of the
     * data rows: pos 3 updates mDatas.get(2). A status of "1" is treated as a freeze, and any
     * other value as an unfreeze.
     */
    public void initFrozen(final int pos, final String status, String shareUid) {
        LogUtils.e("LIJIE", "status----" + status);
        ProgressDialog.getInstance().show(this, "正在加载");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Sends the stored token as the Authorization header, unlike the list requests, which go
        // through ServiceRequest.
        params.addHeader("Authorization", SharedPreferencesUtil.getToken(this, true));
        params.addBodyParameter("share_uid", shareUid);
        LogUtils.e("LIJIE", "share_uid－－－" + shareUid);
        //冻结/解冻
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.agency.example/v2/ucentor/shares/frozen", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject;
                String result = responseInfo.result;
                LogUtils.e("LIJIE", "冻结/解冻代理 接口－－－" + result);

                try {
                    jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Only the string code "200" counts as success; any other code shows the
                    // server's message and leaves the row as it was.
                    if (code.equals("200")) {
                        if (status.equals("1")) {
                            ProgressDialog.getInstance().initDismissSuccess("冻结成功");
                            ToastUtil.showCustomToast(MechanismAgencyListActivity.this, "冻结成功", getResources().getColor(R.color.toast_color_correct));
                            LogUtils.e("LIJIE","Pos------"+pos);
                            // After a freeze the row's status becomes "0", so the next call with
                            // this row takes the unfreeze branch.
                            mDatas.get(pos-1).setStatus("0");

                        } else {
                            ProgressDialog.getInstance().initDismissSuccess("解冻成功");
                            ToastUtil.showCustomToast(MechanismAgencyListActivity.this, "解冻成功", getResources().getColor(R.color.toast_color_correct));
                            LogUtils.e("LIJIE","Pos------"+pos);
                            // After an unfreeze the row's status becomes "1", so the next call
                            // with this row takes the freeze branch.
                            mDatas.get(pos-1).setStatus("1");
                        }
                        // Redraws the list so the row's changed status shows.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ProgressDialog.getInstance().dismissError("加载失败");
                        ToastUtil.showCustomToast(MechanismAgencyListActivity.this, message, getResources().getColor(R.color.toast_color_correct));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON closes the dialog with an error and changes no row.
                    ProgressDialog.getInstance().dismissError("加载失败");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure only closes the dialog with an error; the row's status is
                // not touched.
                LogUtils.e(msg + "     错误");
                ProgressDialog.getInstance().dismissError("加载失败");
            }
        });
    }


}
