/*
 * Shows a paged, pull-to-refresh list of visitor records for the mechanism id passed in the
 * launching Intent, under a header with total and visit counts and a drop-down filter by time
 * range and visitor type. A posted refresh requests page 1 at startup. onSuccess parses the JSON
 * into day groups of records, then either replaces or appends the adapter contents depending on
 * isRefresh, and installs a load-more action that advances page while page is below countPage.
 * Filter item clicks only store mTimeId and mTypeId and relabel the header; the popup's confirm
 * button then sends a page-1 refresh that uses them.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.AgentVisitorRecordItem;
import com.mivatia.model.home.base.AgentVisitorRecord;
import com.mivatia.model.home.base.VisitorRecordScreen;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.AgentVisitorRecordAdapter;
import com.mivatia.model.personinfo.adapter.VisitorRecordScreenAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own request callback and click listener, so onSuccess, onError and onClick all run
 * on this instance.
 */
public class AgentVisitorRecordActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private static final String TAG = "VisitorLog";

    private Intent intent;
    /**
     * Read from the "mechanism_id" extra and sent unchanged as the mechanism_id query parameter;
     * no check is made for a missing extra.
     */
    private String mechanisms_id;
    /**
     * 1-based page number sent with each request; every refresh path resets it to 1 before calling
     * initHttpData.
     */
    private int page = 1;
    /**
     * Total page count from the last response's pageCount; the load-more action compares page
     * against it.
     */
    private int countPage;
    /**
     * True for refreshes, which replace the list, and false for load-more requests, which append;
     * onSuccess reads it when the response arrives.
     */
    private boolean isRefresh;

    private LinearLayout id_ll_visitor_record_screen;
    /**
     * Header view inflated from a separate layout and handed to the adapter, so most summary
     * widgets are looked up on it rather than through the activity's findViewById.
     */
    private View mVisitorRecordTopView;
    private TextView id_tv_visitor_record_screen, id_tv_total_number_avr, id_tv_visitors_today_avr,id_tv_visitors_today_hint_avr;
    private ImageButton id_ib_back_avr;
    private FrameLayout id_fl_top_avr;
    private View id_utils_blank_page;
    private RefreshRecyclerView id_rrv_visitor_record_avr;
    /**
     * Holds only the day groups parsed from the latest response; the adapter keeps the accumulated
     * list.
     */
    private List<AgentVisitorRecordItem> mDatas;
    private AgentVisitorRecordAdapter mAdapter;
    private VisitorRecordScreenAdapter mScreenAdapter;
    /**
     * Fixed filter choices built in initData; each entry's id is the value sent as search_time or
     * search_level.
     */
    private List<VisitorRecordScreen> mTimeDatas, mTypeDatas;
    /**
     * Built on the first header click and reused until the popup's touch listener sets it back to
     * null.
     */
    private PopupWindow popupwindow;
    private RecyclerView id_rv_time_vrs, id_rv_type_vrs;
    private Button id_btn_screen_vrs;
    private VisitorRecordScreenAdapter mTypeScreenAdapter;
    /**
     * Both start as "0", the id of the first entry in each filter list, so the first request uses
     * those entries.
     */
    private String mTimeId = "0", mTypeId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initConfigure, which attaches the header view inflated there;
        // initData fills mechanisms_id and the filter lists read by the posted first request and
        // by the popup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_visitor_record);
        initView();
        initData();
        initConfigure();
    }

    /**
     * Builds five time choices with ids "0" to "4" and four visitor-type choices with ids "0" to
     * "3"; list position equals the id, which the click handlers rely on when they read the id by
     * position.
     */
    private void initData() {
        intent = getIntent();
        mechanisms_id = intent.getStringExtra("mechanism_id");
        mTimeDatas = new ArrayList<>();
        VisitorRecordScreen screen = new VisitorRecordScreen();
        screen.setId("0");
        screen.setName("全部");
        mTimeDatas.add(screen);
        VisitorRecordScreen todayScreen = new VisitorRecordScreen();
        todayScreen.setId("1");
        todayScreen.setName("今日");
        mTimeDatas.add(todayScreen);
        VisitorRecordScreen yesterdayScreen = new VisitorRecordScreen();
        yesterdayScreen.setId("2");
        yesterdayScreen.setName("昨日");
        mTimeDatas.add(yesterdayScreen);
        VisitorRecordScreen weekScreen = new VisitorRecordScreen();
        weekScreen.setId("3");
        weekScreen.setName("近七日");
        mTimeDatas.add(weekScreen);
        VisitorRecordScreen monthScreen = new VisitorRecordScreen();
        monthScreen.setId("4");
        monthScreen.setName("近一月");
        mTimeDatas.add(monthScreen);

        mTypeDatas = new ArrayList<>();
        VisitorRecordScreen allTypesScreen = new VisitorRecordScreen();
        allTypesScreen.setId("0");
        allTypesScreen.setName("全部");
        mTypeDatas.add(allTypesScreen);
        VisitorRecordScreen newUserScreen = new VisitorRecordScreen();
        newUserScreen.setId("1");
        newUserScreen.setName("新用户");
        mTypeDatas.add(newUserScreen);
        VisitorRecordScreen oldUserScreen = new VisitorRecordScreen();
        oldUserScreen.setId("2");
        oldUserScreen.setName("老用户");
        mTypeDatas.add(oldUserScreen);
        VisitorRecordScreen otherUserScreen = new VisitorRecordScreen();
        otherUserScreen.setId("3");
        otherUserScreen.setName("他人用户");
        mTypeDatas.add(otherUserScreen);
    }

    private void initView() {
        id_ib_back_avr = (ImageButton) findViewById(R.id.id_ib_back_avr);
        id_rrv_visitor_record_avr = (RefreshRecyclerView) findViewById(R.id.id_rrv_visitor_record_avr);
        // Inflated with a null parent because it becomes the adapter header, not a child of the
        // activity layout.
        mVisitorRecordTopView = LayoutInflater.from(this).inflate(R.layout.item_top_agent_visitor_record, null);
        id_ll_visitor_record_screen = (LinearLayout) mVisitorRecordTopView.findViewById(R.id.id_ll_visitor_record_screen);
        id_fl_top_avr = (FrameLayout) findViewById(R.id.id_fl_top_avr);
        // The empty-state view sits inside the header, so it is shown above the list area instead
        // of replacing the list.
        id_utils_blank_page = mVisitorRecordTopView.findViewById(R.id.id_utils_blank_page);
        id_tv_total_number_avr = (TextView) mVisitorRecordTopView.findViewById(R.id.id_tv_total_number_avr);
        id_tv_visitors_today_avr = (TextView) mVisitorRecordTopView.findViewById(R.id.id_tv_visitors_today_avr);
        id_tv_visitor_record_screen = (TextView) mVisitorRecordTopView.findViewById(R.id.id_tv_visitor_record_screen);
        id_tv_visitors_today_hint_avr = (TextView) mVisitorRecordTopView.findViewById(R.id.id_tv_visitors_today_hint_avr);

        //设置监听
        id_ib_back_avr.setOnClickListener(this);
        // Clicks on the header's filter row and the back button both go to onClick, which tells
        // them apart by view id.
        id_ll_visitor_record_screen.setOnClickListener(this);
    }

    /**
     * Sets up the list, adapter and refresh action, then posts the first load so it runs after the
     * RecyclerView is attached and can show its spinner.
     */
    private void initConfigure() {
        mAdapter = new AgentVisitorRecordAdapter(this);
        //设置头布局
        mAdapter.setHeader(mVisitorRecordTopView);
        // The same colour value is passed three times, so the refresh spinner has a single colour.
        id_rrv_visitor_record_avr.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrv_visitor_record_avr.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_visitor_record_avr.setAdapter(mAdapter);
        // A pull-down restarts from page 1 in replace mode.
        id_rrv_visitor_record_avr.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e(TAG, "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        // Posting delays the load until the view has been laid out, which lets showSwipeRefresh
        // display the spinner on first open.
        id_rrv_visitor_record_avr.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e(TAG, "post");
                id_rrv_visitor_record_avr.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * Sends the request and also schedules dismissal of the refresh spinner after 10000 ms, so the
     * spinner still closes when onError only logs or parsing fails.
     */
    private void initHttpData() {
        initRequestLogs();
        // 超时后收起下拉刷新
        id_rrv_visitor_record_avr.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_visitor_record_avr.dismissSwipeRefresh();
            }
        }, 10000L);
    }

    /**
     * Builds the request from the current mTimeId, mTypeId, mechanisms_id and page, so callers
     * must set these fields before calling.
     */
    private void initRequestLogs() {
        // With no network the spinner is closed at once and no request or callback happens.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_visitor_record_avr != null) {
                id_rrv_visitor_record_avr.dismissSwipeRefresh();
            }
            return;
        }
        // The action constant lets onSuccess tell this response apart from other request types
        // sent through the same callback.
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_REQUEST_LOGS,
                "http://api.visitor-app.example/v1/ucentor/request-logs" + "?search_time=" + mTimeId + "&search_level=" + mTypeId + "&mechanism_id=" + mechanisms_id + "&page=" + page, this)
                .sendGet(true, false, null);
    }

    /**
     * Expects a data object holding pageCount, countNum, visit_num and an item array of day
     * groups, each with date_time and its own item array of records.
     */
    @Override
    public void onSuccess(RequestPath.Action action, String responseContent) {
        if (action == RequestPath.Action.GET_UCENTOR_REQUEST_LOGS) {
            LogUtils.e(TAG, "访客记录 列表－－－" + responseContent);
            try {
                JSONObject jsonObject = new JSONObject(responseContent);
                // A fresh list per response, so a load-more page holds only its own groups before
                // they are appended.
                mDatas = new ArrayList<>();

                JSONObject dataObject = jsonObject.getJSONObject("data");
                // Stored for the load-more check; for example, pageCount 3 lets page move 1, 2, 3,
                // after which the action shows no-more instead of requesting.
                countPage = dataObject.getInt("pageCount");
                String countNum = dataObject.getString("countNum");

                String visit_num = dataObject.getString("visit_num");

                // The summary labels are rewritten on every successful page, including load-more
                // pages.
                id_tv_visitors_today_avr.setText(visit_num);
                id_tv_total_number_avr.setText("总人数：" + countNum);

                JSONArray itemArray = dataObject.getJSONArray("item");

                if (itemArray != null && itemArray.length() > 0) {
                    id_utils_blank_page.setVisibility(View.GONE);
                    for (int i = 0; i < itemArray.length(); i++) {
                        JSONObject object = itemArray.getJSONObject(i);
                        AgentVisitorRecordItem item = new AgentVisitorRecordItem();
                        item.setDate_time(object.getString("date_time"));
                        JSONArray recordArray = object.getJSONArray("item");

                        // A group whose record array is empty is still added, without a record
                        // list set on it.
                        if (recordArray != null && recordArray.length() > 0) {
                            List<AgentVisitorRecord> listDatas = new ArrayList<>();

                            for (int j = 0; j < recordArray.length(); j++) {
                                JSONObject recordObject = recordArray.getJSONObject(j);
                                AgentVisitorRecord record = new AgentVisitorRecord();

                                record.setUid(recordObject.getString("uid"));
                                record.setId(recordObject.getString("id"));
                                record.setTitle(recordObject.getString("title"));
                                record.setShare_id(recordObject.getString("share_id"));
                                record.setRequested_at(recordObject.getString("requested_at"));
                                record.setType(recordObject.getString("type"));

                                // member 用户昵称、头像
                                if (!recordObject.getString("member").equals("null")) {
                                    // Reached only when the member field is not JSON null, because
                                    // getString returns the text "null" for a JSON null value.
                                    JSONObject member = recordObject.optJSONObject("member");
                                    record.setMember_nickname(member.optString("nickname"));
                                    record.setMember_avatar(member.optString("avatar"));
                                }

                                listDatas.add(record);
                            }
                            item.setmDatas(listDatas);
                        }
                        // Groups are kept in response order; records are kept in array order
                        // within each group.
                        mDatas.add(item);
                    }

                    // A refresh clears the adapter before adding, so filter changes and pull-downs
                    // never mix old rows with new ones; a load-more keeps what is shown and
                    // appends.
                    if (isRefresh) {
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        id_rrv_visitor_record_avr.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mDatas);
                    }

                    // 开始加载更多监听
                    id_rrv_visitor_record_avr.setLoadMoreAction(new Action() {
                        @Override
                        public void onAction() {
                            LogUtils.e(TAG, "setLoadMoreAction");
                            // Example: after page 2 of countPage 3, the check passes and page
                            // becomes 3; after page 3 it fails and showNoMore is called.
                            if (countPage > page) {
                                // 加载下一页数据...
                                if (mAdapter != null) {
                                    // The next page is the one after the page last requested.
                                    page = page + 1;
                                    isRefresh = false;
                                    // 加载网络
                                    initHttpData();
                                }
                            } else {
                                // 没有更多数据，不再加载（显示 没有更多数据 提示条目）
                                id_rrv_visitor_record_avr.showNoMore();
                            }
                        }
                    });

                } else {
                    //没有数据 显示无数据
                    if (isRefresh) {
                        // An empty refresh result clears the list and shows the empty-state view;
                        // an empty load-more page leaves the existing rows in place.
                        mAdapter.clear();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                    // Both empty cases stop further loading and close the spinner without waiting
                    // for the timer.
                    id_rrv_visitor_record_avr.noMore();
                    id_rrv_visitor_record_avr.dismissSwipeRefresh();
                }

            } catch (JSONException e) {
                // Any missing key or wrong type stops parsing of the whole response; because
                // addAll runs after the loops, the adapter keeps its previous rows and the spinner
                // closes on the 10-second timer.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(RequestPath.Action action, String message) {
        // Errors are only logged; nothing is shown to the user and page and isRefresh keep their
        // values.
        LogUtils.e(TAG, "msg:" + message);
        LogUtils.e(TAG, "error" + action.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_avr:
                onBackPressed();
                break;
            case R.id.id_ll_visitor_record_screen:
                // A second click on the filter row while the popup is open closes it instead of
                // showing it again.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    return;
                }
                initPopupWindowView();
                // Positioned under the top bar with a 2-pixel upward offset, through the
                // version-aware helper below.
                showAsDropDown(popupwindow, id_fl_top_avr, 0, -2);
                break;

            default:
                break;
        }
    }

    //初始化popwindow
    public void initPopupWindowView() {

        // The first call builds the popup, its two lists and its listeners; later calls only show
        // the existing window.
        if (popupwindow == null) {
            // 获取自定义布局文件的视图
            View customView = getLayoutInflater().inflate(R.layout.pop_visitor_record_screen,
                    null, false);
            // 创建PopupWindow实例，宽度铺满，高度自适应
            popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置动画
            popupwindow.setAnimationStyle(R.style.ActionSheetDialogStyle);
            // The drawable is set as the popup background, drawn behind the filter content in the
            // space the window covers.
            ColorDrawable dw = new ColorDrawable(0x32000000);
            popupwindow.setBackgroundDrawable(dw);

            LinearLayout mLlTop = (LinearLayout) customView.findViewById(R.id.id_ll_top_vrs);
            id_rv_time_vrs = (RecyclerView) customView.findViewById(R.id.id_rv_time_vrs);
            id_rv_type_vrs = (RecyclerView) customView.findViewById(R.id.id_rv_type_vrs);
            id_btn_screen_vrs = (Button) customView.findViewById(R.id.id_btn_screen_vrs);

            mLlTop.setOnClickListener(this);

            // Both filter lists lay their choices out three per row.
            id_rv_time_vrs.setLayoutManager(new GridLayoutManager(this, 3));
            id_rv_type_vrs.setLayoutManager(new GridLayoutManager(this, 3));

            // The confirm button is the only place in the popup that sends a request; it closes
            // the popup and reloads page 1 with the stored filter ids.
            id_btn_screen_vrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                    }
                    id_rrv_visitor_record_avr.showSwipeRefresh();
                    isRefresh = true;
                    page = 1;
                    initHttpData();
                }
            });

            // Both filter adapters are given the lists built in initData, so initData must have
            // run before the first popup opens.
            mScreenAdapter = new VisitorRecordScreenAdapter(this, mTimeDatas);
            mScreenAdapter.notifyDataSetChanged();
            id_rv_time_vrs.setAdapter(mScreenAdapter);
            initScreenEvent();

            mTypeScreenAdapter = new VisitorRecordScreenAdapter(this, mTypeDatas);
            mTypeScreenAdapter.notifyDataSetChanged();
            id_rv_type_vrs.setAdapter(mTypeScreenAdapter);
            initTypeScreenEvent();

            // Any touch on the popup's root view closes it and drops the instance, so the next
            // header click rebuilds it with new adapters; mTimeId and mTypeId are fields and keep
            // their last values.
            customView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                        popupwindow = null;
                    }
                    return false;
                }
            });
        } else {
            // Shows the existing popup without rebuilding it.
            showAsDropDown(popupwindow, id_fl_top_avr, 0, -2);
        }
    }

    // 点击事件
    private void initScreenEvent() {
        mScreenAdapter.setOnItemClickLitener(new VisitorRecordScreenAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Moves the selection highlight to the clicked position and redraws all items.
                mScreenAdapter.clearSelection(position);
                mScreenAdapter.notifyDataSetChanged();

                // Only stores the id; the new time filter takes effect when the confirm button
                // starts a refresh.
                mTimeId = mTimeDatas.get(position).getId();
                String screenTimeName = mTimeDatas.get(position).getName();
                // Choosing the first entry sets the hint label back to a fixed text; any other
                // choice shows its own name, for example the "昨日" entry.
                if (screenTimeName.equals("全部")){
                    id_tv_visitors_today_hint_avr.setText("今日访客");
                }else {
                    id_tv_visitors_today_hint_avr.setText(screenTimeName);
                }
            }
        });
    }

    private void initTypeScreenEvent() {
        mTypeScreenAdapter.setOnItemClickLitener(new VisitorRecordScreenAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                mTypeScreenAdapter.clearSelection(position);
                mTypeScreenAdapter.notifyDataSetChanged();

                // Stores the type id for the next confirmed refresh and shows the chosen name on
                // the header's filter row right away.
                mTypeId = mTypeDatas.get(position).getId();
                String screenTypeName = mTypeDatas.get(position).getName();
                id_tv_visitor_record_screen.setText(screenTypeName);
            }
        });
    }

    /**
     * PopupWindow的showAsDropDown方法在SDK>=24上的兼容处理：
     * 先把高度设为anchor下方剩余的屏幕高度，再以anchor为基准偏移显示
     */
    public void showAsDropDown(PopupWindow popupWindow, View anchor, int xOff, int yOff) {
        // Applies only on API 24 and above; older versions show the window at the size it was
        // created with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Height is the screen height in pixels minus the anchor's bottom edge in window
            // coordinates; for example 1920 - 300 gives a popup 1620 pixels tall, reaching the
            // bottom of the screen.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        } else {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
    }
}
