/*
 * Shows an agent's order list in three tabs, course revenue share, activity revenue share and
 * agent order income, each loaded page by page from its own endpoint. The tab index in type picks
 * the endpoint, the adapter's layout and which responses onSuccess accepts. Every tab switch or
 * filter choice goes through initAgentOrderConfigure, which builds a fresh adapter, rewires
 * pull-to-refresh and load-more, and posts a first-page load. initAgentOrder sends the request,
 * and onSuccess parses it into IAmAgent rows that either replace the list (refresh) or are
 * appended to it (load-more), as isRefresh says. Two drop-down popups let the user filter the
 * course tab by a fixed order category and the activity tab by activity class names fetched once
 * at start.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.AgentClassName;
import com.mivatia.model.home.base.MechanismsEventName;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.AgentClassNameAdapter;
import com.mivatia.model.personinfo.adapter.IAmAgentAdapter;
import com.mivatia.model.personinfo.adapter.MechanismsEventsNameAdapter;
import com.mivatia.model.personinfo.base.IAmAgent;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理订单
 */
public class AgentOrderDataActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private ImageButton ib_back_aod;//返回
    private RefreshRecyclerView id_rrv_distribution_aod;//分销
    private View id_il_blank_page;//空白页
    private TextView id_tv_curriculum_iaa,//课程
            id_tv_events_iaa,//活动
            id_tv_agent_iaa;//代理
    private LinearLayout id_ll_curriculum_iaa, id_ll_events_iaa, id_ll_agent_iaa;
    private Intent intent;
    /**
     * Rows parsed from the latest response only; a new list is made for each response and then
     * handed to the adapter, which holds the accumulated rows.
     */
    private List<IAmAgent> mDatas;
    /**
     * Replaced on every call to initAgentOrderConfigure, because the adapter is built for one tab
     * type and cannot change it later.
     */
    private IAmAgentAdapter mAdapter;
    /**
     * page is the 1-based page being requested, type is the tab (0 course, 1 activity, 2 agent
     * order), and countPage is the server's pageCount from the last response, which gates
     * load-more.
     */
    private int page = 1, type = 0, countPage;
    /**
     * True when the pending request is a first-page load, so onSuccess replaces the list; false
     * for load-more, so rows are appended.
     */
    private boolean isRefresh;
    /**
     * Each popup is built on first use and then reused; a second tap on the same tab while it
     * shows dismisses it instead.
     */
    private PopupWindow curriculumPopwindow, eventsPopwindow;
    private RecyclerView id_rv_agent_class, id_rv_events_name_list;
    private List<AgentClassName> mAgentClassNameDatas;
    private List<MechanismsEventName> mEventNameDatas;//活动
    private AgentClassNameAdapter mAgentClassNameAdapter;
    private MechanismsEventsNameAdapter mEventsNameAdapter;//活动分类名列表
    /**
     * The two order-type filters start at "0", the id of the "全部" entry in each popup, and go into
     * the course and activity query strings.
     */
    private String mShopId, column_order_type = "0", events_order_type = "0";//mShopId 机构id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_order_data);
        // initView must run before initAgentOrderConfigure, which uses the refresh list view, and
        // initIntent must run before initEventsName, which builds its URL from mShopId.
        initView();
        initIntent();
        // Opens on the course tab because type starts at 0; the first page load is posted, so it
        // runs after onCreate returns.
        initAgentOrderConfigure();
        // Fetched once here so the activity popup has its class list ready; initEventsPopu asks
        // again if this response has not arrived yet.
        initEventsName();
    }

    private void initIntent() {
        intent = getIntent();
        // May be null if the caller sent no extra; it is then joined into every request URL as the
        // text "null".
        mShopId = intent.getStringExtra("shop_id");
    }

    private void initView() {
        ib_back_aod = (ImageButton) findViewById(R.id.ib_back_aod);
        id_rrv_distribution_aod = (RefreshRecyclerView) findViewById(R.id.id_rrv_distribution_aod);
        id_il_blank_page = findViewById(R.id.id_il_blank_page);
        id_ll_curriculum_iaa = (LinearLayout) findViewById(R.id.id_ll_curriculum_iaa);
        id_ll_events_iaa = (LinearLayout) findViewById(R.id.id_ll_events_iaa);
        id_ll_agent_iaa = (LinearLayout) findViewById(R.id.id_ll_agent_iaa);
        id_tv_curriculum_iaa = (TextView) findViewById(R.id.id_tv_curriculum_iaa);
        id_tv_events_iaa = (TextView) findViewById(R.id.id_tv_events_iaa);
        id_tv_agent_iaa = (TextView) findViewById(R.id.id_tv_agent_iaa);
        //设置监听
        ib_back_aod.setOnClickListener(this);
        id_ll_curriculum_iaa.setOnClickListener(this);
        id_ll_events_iaa.setOnClickListener(this);
        id_ll_agent_iaa.setOnClickListener(this);
    }

    /**
     * 初始化代理订单
     */
    private void initAgentOrder() {
        // Without a network, no request is sent; the toast is shown and the spinner is closed
        // straight away instead of waiting for the delayed close in initHttpData.
        if (!NetStatusUtil.getStatus(AgentOrderDataActivity.this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            if (id_rrv_distribution_aod != null) {
                //关闭刷新
                id_rrv_distribution_aod.dismissSwipeRefresh();
            }
        } else {
            // With no stored token nothing is requested and no callback arrives, so the spinner
            // stays until the 7000 ms close in initHttpData.
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
                //课程订单分成
                if (type == 0) {
                    // Course orders, filtered by the category picked in the course popup and by
                    // the shop id; the result comes back to onSuccess under this action.
                    new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_AGENTS_SHARE_LINE,
                            "https://api.shop.example/v1/ucentor/agents/share-line?order_type=" + column_order_type + "&mechanism_id=" + mShopId + "&page=" + page, this)
                            .sendGet(true, false, null);
                }
                //活动订单分成
                if (type == 1) {
                    // Activity orders, filtered by the id picked in the activity popup.
                    new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_AGENTS_ACTIVITY,
                            "https://api.shop.example/v1/ucentor/agents/activity?order_type=" + events_order_type + "&mechanism_id=" + mShopId + "&page=" + page, this)
                            .sendGet(true, false, null);
                }
                //代理订单收益
                if (type == 2) {
                    // Agent order income takes no order-type filter, only the shop id and page.
                    new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_AGENTS_ORDER,
                            "https://api.shop.example/v1/ucentor/agents/agent-order?mechanism_id=" + mShopId + "&page=" + page, this)
                            .sendGet(true, false, null);
                }
            }
        }
    }

    /**
     * 请求活动分类名称
     */
    private void initEventsName() {
        // The first sendGet flag is false here, unlike the order requests; the reply fills
        // mEventNameDatas in onSuccess and does not touch the list.
        new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_ACTIVITY_CLASS_NAME,
                "https://api.shop.example/v1/actives/class-name/" + mShopId, this)
                .sendGet(false, false, null);
    }

    @Override
    public void onClick(View view) {
        // Each tab case restyles the three tab buttons so only the chosen one gets the highlighted
        // shape and colour.
        switch (view.getId()) {
            case R.id.ib_back_aod:
                onBackPressed();
                break;
            //代理
            case R.id.id_ll_agent_iaa:
                id_ll_curriculum_iaa.setBackgroundResource(R.drawable.agent_classification_bg_shape1);
                id_tv_curriculum_iaa.setTextColor(getResources().getColor(R.color.gray07));
                id_ll_events_iaa.setBackgroundResource(R.drawable.agent_classification_bg_shape1);
                id_tv_events_iaa.setTextColor(getResources().getColor(R.color.gray07));
                id_ll_agent_iaa.setBackgroundResource(R.drawable.agent_classification_bg_shape);
                id_tv_agent_iaa.setTextColor(getResources().getColor(R.color.blue1));
                //代理订单收益type = 2
                type = 2;
                initAgentOrderConfigure();
                break;
            //课程
            case R.id.id_ll_curriculum_iaa:
                // A tap on the course tab while it is already active opens the category popup;
                // from another tab it only switches and reloads, so the popup needs a second tap.
                if (type == 0) {
                    initCurriculumPopu(id_ll_curriculum_iaa);
                } else {
                    type = 0;
                    initAgentOrderConfigure();
                }
                id_ll_curriculum_iaa.setBackgroundResource(R.drawable.agent_classification_bg_shape);
                id_tv_curriculum_iaa.setTextColor(getResources().getColor(R.color.blue1));
                id_ll_events_iaa.setBackgroundResource(R.drawable.agent_classification_bg_shape1);
                id_tv_events_iaa.setTextColor(getResources().getColor(R.color.gray07));
                id_ll_agent_iaa.setBackgroundResource(R.drawable.agent_classification_bg_shape1);
                id_tv_agent_iaa.setTextColor(getResources().getColor(R.color.gray07));
                break;
            //活动
            case R.id.id_ll_events_iaa:
                // Same rule as the course tab: the first tap switches to activities, a tap on the
                // active tab opens the activity filter popup.
                if (type == 1) {
                    initEventsPopu();
                } else {
                    type = 1;
                    initAgentOrderConfigure();
                }
                id_ll_curriculum_iaa.setBackgroundResource(R.drawable.agent_classification_bg_shape1);
                id_tv_curriculum_iaa.setTextColor(getResources().getColor(R.color.gray07));
                id_ll_events_iaa.setBackgroundResource(R.drawable.agent_classification_bg_shape);
                id_tv_events_iaa.setTextColor(getResources().getColor(R.color.blue1));
                id_ll_agent_iaa.setBackgroundResource(R.drawable.agent_classification_bg_shape1);
                id_tv_agent_iaa.setTextColor(getResources().getColor(R.color.gray07));
                break;
        }
    }

    /**
     * 配置代理订单
     */
    private void initAgentOrderConfigure() {
        // The adapter takes the current type, so this must be called after type changes; the old
        // adapter and its rows are discarded.
        mAdapter = new IAmAgentAdapter(this, type);
        //设置刷新时动画的颜色
        id_rrv_distribution_aod.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrv_distribution_aod.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_distribution_aod.setAdapter(mAdapter);
        //设置下拉刷新监听
        id_rrv_distribution_aod.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                // A pull always restarts at page 1 and marks the request as a refresh, so
                // onSuccess clears the old rows before adding the new page.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        //设置上拉加载更多监听
        id_rrv_distribution_aod.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // countPage comes from the last response; once page reaches it, load-more shows
                // the no-more footer without sending a request.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is worked out from the rows already shown, at 20 rows a
                        // page; for example 40 rows give 40 / 20 + 1 = 3, and 45 rows also give 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_distribution_aod.showNoMore();
                }
            }
        });

        //加载数据
        id_rrv_distribution_aod.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                // Posting defers this first load to the view's message queue so it runs after the
                // current call returns, with the refresh indicator shown while it loads.
                id_rrv_distribution_aod.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initAgentOrder();

        // Closes the spinner after 7000 ms whatever happens, covering the cases where no callback
        // closes it: no token, a parse error or a load-more with rows.
        id_rrv_distribution_aod.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_distribution_aod.dismissSwipeRefresh();
            }
        }, 7000);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String entiy) {
        // Drops a response whose tab is no longer current; for example a course reply that arrives
        // after the user switched to activities (type 1) is ignored, so it cannot fill the
        // activity list.
        if ((action == RequestPath.Action.GET_UCENTOR_AGENTS_SHARE_LINE && type != 0)
                || (action == RequestPath.Action.GET_UCENTOR_AGENTS_ACTIVITY && type != 1)
                || (action == RequestPath.Action.GET_UCENTOR_AGENTS_ORDER && type != 2)) {
            return;
        }
        switch (action) {
            //课程
            case GET_UCENTOR_AGENTS_SHARE_LINE:
                LogUtils.e("LIJIE", "课程订单－－－" + entiy);
                try {
                    // Any missing required key throws JSONException, which is caught below; the
                    // whole page is then dropped and the adapter keeps its rows.
                    JSONObject jsonObject = new JSONObject(entiy);
                    mDatas = new ArrayList<>();
                    JSONObject object = jsonObject.getJSONObject("data");
                    // Saved before checking for rows, so even an empty page updates the bound used
                    // by load-more.
                    countPage = object.getInt("pageCount");
                    org.json.JSONArray jsonArray = object.getJSONArray("item");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_il_blank_page.setVisibility(View.GONE);
                        id_rrv_distribution_aod.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            IAmAgent agentOrder = new IAmAgent();
                            agentOrder.setPrice(json.getString("price"));//订单金额
                            agentOrder.setCreate_time(json.getString("create_time"));//订单时间
                            agentOrder.setShare_fee(json.getString("share_fee"));//分成金额
                            agentOrder.setUid(json.getString("uid"));//卖家id
                            agentOrder.setOrder_type(json.getString("order_type"));//订单类型
                            agentOrder.setShop_id(json.getString("shop_id"));//商铺id
                            JSONObject user = json.optJSONObject("member");//买家
                            //判断用户是否存在
                            if (user != null && user.length() > 1) {
                                agentOrder.setMember_nickname(user.getString("nickname"));//买家昵称
                                agentOrder.setMember_avatar(user.getString("avatar"));   //买家头像
                                agentOrder.setMember_mobile(user.getString("mobile"));//买家电话
                                agentOrder.setMember_id(user.getString("id"));//买家id
                            }
                            // The server sends an empty array "[]" where an object is absent;
                            // getString gives the value's JSON text, so comparing with "[]"
                            // detects that before getJSONObject would fail.
                            if (!json.getString("teacher").equals("[]")) {
                                JSONObject teacher = json.getJSONObject("teacher");//讲师
                                agentOrder.setTeacher_nickname(teacher.getString("nickname"));//讲师昵称
                                agentOrder.setTeacher_avatar(teacher.getString("avatar"));//讲师头像
                                agentOrder.setTeacher_id(teacher.getString("id"));//讲师id
                            }
                            if (!json.getString("video").equals("[]")) {
                                JSONObject course = json.getJSONObject("video");//课程
                                agentOrder.setVideo_id(course.getString("id"));//课程id
                                agentOrder.setVideo_name(course.getString("name"));//课程名称
                                agentOrder.setVideo_cover(course.getString("cover"));//课程封面
                            }
                            if (!json.getString("mechanism").equals("[]")) {
                                JSONObject mechanism = json.getJSONObject("mechanism");//机构信息
                                agentOrder.setMechanism_id(mechanism.getString("id"));//机构id
                                agentOrder.setMechanism_name(mechanism.getString("shop_name"));//机构名称
                                agentOrder.setMechanism_logo(mechanism.getString("logo"));//机构logo
                                agentOrder.setMechanism_uid(mechanism.getString("uid"));//商家id
                            }

                            mDatas.add(agentOrder);
                        }
                        // On a refresh the old rows are cleared and the spinner closed; on
                        // load-more the new rows go after the existing ones.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_distribution_aod.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty page stops further load-more. On a refresh it also clears the
                        // list and shows the blank page; a load-more past the last row keeps the
                        // rows shown.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_il_blank_page.setVisibility(View.VISIBLE);
                            id_rrv_distribution_aod.setVisibility(View.GONE);
                        }
                        id_rrv_distribution_aod.dismissSwipeRefresh();
                        id_rrv_distribution_aod.noMore();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //活动
            case GET_UCENTOR_AGENTS_ACTIVITY:
                LogUtils.e("LIJIE", "活动订单---" + entiy.toString());
                try {
                    JSONObject jsonObject = new JSONObject(entiy);
                    // Parsed like the course response, but the row holds stage, remark and buy
                    // count, and the buyer is under "student".
                    mDatas = new ArrayList<>();
                    JSONObject object = jsonObject.getJSONObject("data");
                    countPage = object.getInt("pageCount");
                    org.json.JSONArray jsonArray = object.getJSONArray("item");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_il_blank_page.setVisibility(View.GONE);
                        id_rrv_distribution_aod.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            IAmAgent agentOrder = new IAmAgent();
                            agentOrder.setPrice(json.getString("price"));//订单金额
                            agentOrder.setCreate_time(json.getString("create_time"));//订单时间
                            agentOrder.setShare_fee(json.getString("share_fee"));//分成金额
                            agentOrder.setStage(json.getString("stage"));//订单状态
                            agentOrder.setRemark(json.getString("remark"));//备注
                            agentOrder.setBuy_num(json.getString("buy_num"));//购买数量

                            // student and activity are read with getJSONObject, so a row without
                            // either throws and the whole page is dropped in the catch below.
                            JSONObject user = json.getJSONObject("student");
                            agentOrder.setMember_nickname(user.getString("nickname"));//买家昵称
                            agentOrder.setMember_avatar(user.getString("avatar"));   //买家头像
                            agentOrder.setMember_mobile(user.getString("mobile"));//买家电话
                            agentOrder.setMember_id(user.getString("id"));//买家id

                            JSONObject activity = json.getJSONObject("activity");//活动
                            agentOrder.setActivity_title(activity.getString("title"));//活动标题
                            agentOrder.setActivity_thumb(activity.getString("thumb"));//活动封面
                            agentOrder.setActivity_id(activity.getString("id"));//活动id
                            agentOrder.setActivity_type(activity.getString("activity_type"));//活动类型
                            agentOrder.setClass_name(activity.getString("class_name"));//活动分类
                            // Only the mechanism object may be given as "[]"; unlike the course
                            // tab, no merchant uid is read here.
                            if (!json.getString("mechanism").equals("[]")) {
                                JSONObject mechanism = json.getJSONObject("mechanism");//机构信息
                                agentOrder.setMechanism_id(mechanism.getString("id"));//机构id
                                agentOrder.setMechanism_name(mechanism.getString("shop_name"));//机构名称
                                agentOrder.setMechanism_logo(mechanism.getString("logo"));//机构logo
                            }

                            mDatas.add(agentOrder);
                        }

                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_distribution_aod.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }

                    } else {
                        // Empty-page handling follows the course case: clear and show the blank
                        // page only on a refresh, and stop load-more in both cases.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_il_blank_page.setVisibility(View.VISIBLE);
                            id_rrv_distribution_aod.setVisibility(View.GONE);
                        }
                        id_rrv_distribution_aod.dismissSwipeRefresh();
                        id_rrv_distribution_aod.noMore();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //代理订单
            case GET_UCENTOR_AGENTS_ORDER:
                LogUtils.e("LIJIE", "代理订单---" + entiy.toString());
                try {
                    JSONObject jsonObject = new JSONObject(entiy);
                    // Agent order rows carry an agent name and take the shared amount from
                    // "share_price" rather than "share_fee".
                    mDatas = new ArrayList<>();
                    JSONObject object = jsonObject.getJSONObject("data");
                    countPage = object.getInt("pageCount");
                    org.json.JSONArray jsonArray = object.getJSONArray("item");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_il_blank_page.setVisibility(View.GONE);
                        id_rrv_distribution_aod.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            IAmAgent agentOrder = new IAmAgent();
                            agentOrder.setPrice(json.getString("price"));//订单金额
                            agentOrder.setCreate_time(json.getString("create_time"));//订单时间
                            agentOrder.setShare_fee(json.getString("share_price"));//分成金额
                            agentOrder.setAgent_name(json.getString("agent_name"));
                            // member is required here, unlike the course tab where its absence is
                            // allowed.
                            JSONObject user = json.getJSONObject("member");
                            agentOrder.setMember_nickname(user.getString("nickname"));//买家昵称
                            agentOrder.setMember_avatar(user.getString("avatar"));   //买家头像
                            agentOrder.setMember_mobile(user.getString("mobile"));//买家电话
                            agentOrder.setMember_id(user.getString("id"));//买家id
                            if (!json.getString("mechanism").equals("[]")) {
                                JSONObject mechanism = json.getJSONObject("mechanism");//机构信息
                                agentOrder.setMechanism_id(mechanism.getString("id"));//机构id
                                agentOrder.setMechanism_name(mechanism.getString("shop_name"));//机构名称
                                agentOrder.setMechanism_logo(mechanism.getString("logo"));//机构logo
                            }
                            mDatas.add(agentOrder);
                        }
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_distribution_aod.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        if (isRefresh) {
                            mAdapter.clear();
                            id_il_blank_page.setVisibility(View.VISIBLE);
                            id_rrv_distribution_aod.setVisibility(View.GONE);
                        }
                        id_rrv_distribution_aod.dismissSwipeRefresh();
                        id_rrv_distribution_aod.noMore();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //活动分类名
            case GET_MECHANISMS_ACTIVITY_CLASS_NAME:
                try {
                    LogUtils.e("LIJIE", "活动分类名称－－－" + entiy);
                    JSONObject jsonObject = new JSONObject(entiy);
                    // data is read as a string so that an empty array "[]" can be told apart
                    // before it is parsed as a list.
                    String data = jsonObject.getString("data");
                    mEventNameDatas = new ArrayList<>();
                    // The list always starts with "全部" with id "0", matching the default
                    // events_order_type.
                    MechanismsEventName event = new MechanismsEventName();
                    event.setId("0");
                    event.setEvents_name("全部");
                    mEventNameDatas.add(event);
                    if (!data.equals("[]")) {
                        // This parse uses the net.sf.json JSONArray imported at the top, not
                        // org.json.
                        JSONArray ja = JSONArray.fromObject(data);
                        Object[] o = ja.toArray();
                        for (int i = 0; i < o.length; i++) {
                            MechanismsEventName eventName = new MechanismsEventName();
                            // Ids are positions, not server ids: the first class name gets "1",
                            // the second "2" and so on, and this id is what a tap in the popup
                            // sends as order_type.
                            eventName.setId("" + (i + 1));
                            eventName.setEvents_name(o[i].toString());
                            mEventNameDatas.add(eventName);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String err) {
        LogUtils.e("LIJIE", "onError---" + err);
        // Only closes the spinner; the list, page and countPage stay as they were.
        id_rrv_distribution_aod.dismissSwipeRefresh();
    }

    /**
     * 初始化课程弹窗
     */
    private void initCurriculumPopu(LinearLayout linearLayout) {
        // The popup and its adapter are built only once; later calls toggle its visibility and
        // reuse the same category list.
        if (curriculumPopwindow == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_agent_class_name, null);
            id_rv_agent_class = (RecyclerView) view.findViewById(R.id.id_rv_agent_class_list);//列表
            id_rv_agent_class.setLayoutManager(new LinearLayoutManager(this));
            //配置显示列表
            mAgentClassNameDatas = new ArrayList<>();
            // The four course categories are fixed, with ids "0" to "3"; the selected id becomes
            // column_order_type.
            AgentClassName name = new AgentClassName();
            name.setId("0");
            name.setName("全部");
            mAgentClassNameDatas.add(name);
            AgentClassName columnName = new AgentClassName();
            columnName.setId("1");
            columnName.setName("栏目订单");
            mAgentClassNameDatas.add(columnName);
            AgentClassName videoName = new AgentClassName();
            videoName.setId("2");
            videoName.setName("视频订单");
            mAgentClassNameDatas.add(videoName);
            AgentClassName vipName = new AgentClassName();
            vipName.setId("3");
            vipName.setName("VIP订单");
            mAgentClassNameDatas.add(vipName);
            if (mAgentClassNameDatas != null) {
                // The last argument is the initially selected position, which matches the "全部"
                // entry and the default filter "0".
                mAgentClassNameAdapter = new AgentClassNameAdapter(this, mAgentClassNameDatas, 0);
                id_rv_agent_class.setAdapter(mAgentClassNameAdapter);
                initEvent();
            }

            curriculumPopwindow = new PopupWindow(view);
            //窗口的宽度
            curriculumPopwindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            //窗口的高度
            curriculumPopwindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            //背景变暗
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the screen behind the popup by lowering the window alpha; the dismiss listener
            // below puts it back to 1.
            lp.alpha = 0.7f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            curriculumPopwindow.setTouchable(true);
            curriculumPopwindow.setFocusable(true);
            curriculumPopwindow.setBackgroundDrawable(new BitmapDrawable());
            curriculumPopwindow.setOutsideTouchable(true);

        } else {
            // A second tap while the popup shows just closes it, and the dismiss listener restores
            // the window alpha.
            if (curriculumPopwindow.isShowing()) {
                curriculumPopwindow.dismiss();
                return;
            } else {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        }
        //设置弹窗位置
        curriculumPopwindow.showAsDropDown(linearLayout);
        // Whether new or reused, the popup is anchored under the tab passed in.
        curriculumPopwindow.update();
        //弹窗关闭时恢复背景
        curriculumPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window alpha whenever the popup closes, whether by a category tap,
                // an outside touch or a second tap on the tab.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    private void initEvent() {
        mAgentClassNameAdapter.setOnItemClickLitener(new AgentClassNameAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selection is moved and redrawn before reloading, so the popup shows the new
                // choice if it is reopened.
                mAgentClassNameAdapter.clearSelection(position);
                mAgentClassNameAdapter.notifyDataSetChanged();
                // The id is one of the fixed "0" to "3" values; initAgentOrderConfigure then
                // reloads the course list from page 1 with it.
                column_order_type = mAgentClassNameDatas.get(position).getId();
                initAgentOrderConfigure();
                if (curriculumPopwindow.isShowing()) {
                    curriculumPopwindow.dismiss();
                }
            }
        });
    }

    /**
     * 初始化活动弹窗
     */
    private void initEventsPopu() {
        // Built like the course popup but left without an adapter here; the adapter is added below
        // once the class names have arrived.
        if (eventsPopwindow == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_agent_class_name, null);
            id_rv_events_name_list = (RecyclerView) view.findViewById(R.id.id_rv_agent_class_list);//列表
            id_rv_events_name_list.setLayoutManager(new LinearLayoutManager(this));
            eventsPopwindow = new PopupWindow(view);
            //窗口的宽度
            eventsPopwindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            //窗口的高度
            eventsPopwindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            //背景变暗
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            eventsPopwindow.setTouchable(true);
            eventsPopwindow.setFocusable(true);
            eventsPopwindow.setBackgroundDrawable(new BitmapDrawable());
            eventsPopwindow.setOutsideTouchable(true);

        } else {
            if (eventsPopwindow.isShowing()) {
                eventsPopwindow.dismiss();
                return;
            } else {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        }
        //列表显示与适配器设置
        if (mEventsNameAdapter == null) {
            // If the names have not arrived yet, another request is sent and this popup shows with
            // no list; the adapter is only made on a later open after mEventNameDatas is set.
            if (mEventNameDatas != null) {
                mEventsNameAdapter = new MechanismsEventsNameAdapter(AgentOrderDataActivity.this, mEventNameDatas, 0);
                id_rv_events_name_list.setAdapter(mEventsNameAdapter);
                initEventsEvent();//注册点击事件
            } else {
                initEventsName();
            }
        }
        //设置弹窗位置
        eventsPopwindow.showAsDropDown(id_ll_events_iaa);
        // Anchored to the activity tab view itself, as it is only reached from that tab.
        eventsPopwindow.update();
        //弹窗关闭时恢复背景
        eventsPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Same restore as for the course popup: full window alpha once the popup closes.
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 注册弹窗点击事件－－－活动
     */
    private void initEventsEvent() {
        mEventsNameAdapter.setOnItemClickLitener(new MechanismsEventsNameAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                mEventsNameAdapter.clearSelection(position);
                mEventsNameAdapter.notifyDataSetChanged();
                // The id is the position-based index given when the class names were parsed, "0"
                // for "全部"; the list then reloads from page 1 with it.
                events_order_type = mEventNameDatas.get(position).getId();
                initAgentOrderConfigure();
                if (eventsPopwindow.isShowing()) {
                    eventsPopwindow.dismiss();
                }
            }
        });
    }
}
