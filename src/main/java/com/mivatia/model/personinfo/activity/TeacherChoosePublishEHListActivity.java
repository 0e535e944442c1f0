/*
 * Shows a pull-to-refresh list of either the teacher's events or their headlines, chosen by the
 * "type" string extra, and fills it from HTTP GET requests made with Novate. The choice sets the
 * title, the blank-page art and hint, and which adapter and loader are wired to the list. Refresh
 * actions reset to page 1 and load-more actions work out the next page. Both write the shared
 * page, countPage and isRefresh fields that the response handlers then read to decide whether to
 * replace or append items. The other extras are kept so that initPublishEventsPerhapsHeadline can
 * pass them on to the publish screen.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.TeacherChoosePublishHeadLinesAdapter;
import com.mivatia.model.home.base.HeadLinesList;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.personinfo.adapter.TeacherChoosePublishEventsAdapter;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择发布活动或者发布头条
 */
public class TeacherChoosePublishEHListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rebuilt before every request, so each call picks up the current headers and parameters maps.
     */
    private Novate novate;
    private ImageButton id_ib_back_tcpsh;
    private TextView id_tv_title_tcpsh;
    private RefreshRecyclerView id_rrv_events_headlines_tcpsh;
    private LinearLayout id_ll_view_utils_blank_page;
    private ImageView id_iv_blank_icon;
    private TextView id_tv_blank_hint;
    private Intent intent;

    private String mEhType;        //0选择活动，1选择头条
    private String mMechanismType;
    private String mShopId;
    private String mName;
    /**
     * Shared query parameters, given both to the Novate builder and to each get call; only the
     * headline loader writes to it, setting "page" before every request.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Holds the Authorization header, which is overwritten with a freshly read token before each
     * request.
     */
    private Map<String, String> headers = new HashMap<>();
    private List<HeadLinesList> mDatas;
    private List<TeacherEvents> mEventsDatas;
    private TeacherEvents teacherEvents;

    private TeacherChoosePublishHeadLinesAdapter mHeadLinesAdapter;
    private TeacherChoosePublishEventsAdapter mEventsAdapter;
    /**
     * Total page count read from the headline response's "pageCount"; the load-more actions
     * compare it with page to decide whether another request is made.
     */
    private int countPage;
    /**
     * One-based number of the page to request next; refresh actions set it back to 1.
     */
    private int page = 1;
    /**
     * Set by the refresh and load-more actions before a request; the response handler reads it to
     * choose between replacing the adapter contents (true) and appending to them (false).
     */
    private boolean isRefresh;
    /**
     * Static reference to the live activity, set in onCreate and cleared in onDestroy.
     */
    public static TeacherChoosePublishEHListActivity instance = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_choose_publish_sh_list);
        // Assigned after setContentView but before initView and initData, so the reference is
        // already set while the first load is being wired.
        instance = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only when it still points to this object, so a newer instance that
        // has already replaced it is kept.
        if (instance == this) {
            instance = null;
        }
    }

    private void initView() {
        id_ib_back_tcpsh = (ImageButton) findViewById(R.id.id_ib_back_tcpsh);
        id_tv_title_tcpsh = (TextView) findViewById(R.id.id_tv_title_tcpsh);
        id_rrv_events_headlines_tcpsh = (RefreshRecyclerView) findViewById(R.id.id_rrv_events_headlines_tcpsh);
        id_ll_view_utils_blank_page = (LinearLayout) findViewById(R.id.id_ll_view_utils_blank_page);
        id_iv_blank_icon = (ImageView) findViewById(R.id.id_iv_blank_icon);
        id_tv_blank_hint = (TextView) findViewById(R.id.id_tv_blank_hint);
        id_ib_back_tcpsh.setOnClickListener(this);
    }

    /**
     * Reads the four string extras once and sets up the screen for the requested type; a "type"
     * other than "0" or "1" leaves the title and blank page untouched and starts no load.
     */
    private void initData() {
        intent = getIntent();
        mEhType = intent.getStringExtra("type");
        mMechanismType = intent.getStringExtra("mechanism_type");
        mShopId = intent.getStringExtra("shop_id");
        mName = intent.getStringExtra("name");
        // "0" wires the events list and "1" wires the headlines list; each one sets its own
        // blank-page icon and hint before the first request is made.
        if(mEhType.equals("0")) {
            id_tv_title_tcpsh.setText("选择活动");
            id_iv_blank_icon.setImageResource(R.drawable.teacher_publish_events_blank_icon);
            id_tv_blank_hint.setText("暂无动态活动\n您需要到老师后台去发布动态活动");
            initEvents();
        }
        if(mEhType.equals("1")) {
            id_tv_title_tcpsh.setText("选择头条");
            id_iv_blank_icon.setImageResource(R.drawable.teacher_publish_headline_blank_icon);
            id_tv_blank_hint.setText("暂无动态头条\n您需要到老师后台去发布动态头条");
            initHeadLines();
        }
    }

    /**
     * Attaches the events adapter and registers the refresh, load-more and initial-load actions,
     * all of which lead to initHttpEventsData.
     */
    private void initEvents() {
        mEventsAdapter = new TeacherChoosePublishEventsAdapter(this);
        // Three packed ARGB color ints for the swipe-refresh indicator.
        id_rrv_events_headlines_tcpsh.setSwipeRefreshColors(
                -12355515, -1814632, -13652959);
        id_rrv_events_headlines_tcpsh.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_events_headlines_tcpsh.setAdapter(mEventsAdapter);
        id_rrv_events_headlines_tcpsh.setRefreshAction(new Action() {
            @Override

            public void onAction() {
                LogUtils.e("LOGTAG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpEventsData();
            }
        });
        id_rrv_events_headlines_tcpsh.setLoadMoreAction(new Action() {
            @Override

            public void onAction() {
                LogUtils.e("LOGTAG", "setLoadMoreAction");
                // Loads more only while countPage exceeds page. The next page is derived from the
                // item count at 20 items per page: with 40 items, 40 / 20 + 1 = 3; with 45 items
                // it is still 3 because of integer division.
                if(countPage > page) {
                    if(mEventsAdapter != null) {
                        page = mEventsAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpEventsData();
                    }
                } else {
                    id_rrv_events_headlines_tcpsh.showNoMore();
                }
            }
        });
        // Posting defers the first load to the view's message queue, so the swipe indicator is
        // shown on the attached view before the request starts with page 1 in refresh mode.
        id_rrv_events_headlines_tcpsh.post(new Runnable() {
            @Override

            public void run() {
                LogUtils.e("LOGTAG", "post");
                id_rrv_events_headlines_tcpsh.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpEventsData();
            }
        });
    }
    /**
     * Starts the request and schedules the refresh indicator to be dismissed after 10 seconds;
     * this timer is the only thing that hides the indicator when onError runs, since that handler
     * only logs.
     */
    private void initHttpEventsData() {
        initEventsList();
        id_rrv_events_headlines_tcpsh.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_events_headlines_tcpsh.dismissSwipeRefresh();
            }
        }, 10000);

    }

    private void initEventsList() {
        // The token is read again for each call, so a token saved in preferences in the meantime
        // is used.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.app.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        // The user id stored in preferences forms part of the path, and type=1 is fixed in the
        // query string.
        String url = "/v1/users/activity/"
                + SharedPreferencesUtil.getUserId(this)
                + "?type=1";
        novate.get(url, parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  所有活动---onError" + e);
            }

            @Override
            public void onNext(ResponseBody dataResponse) {
                try {
                    String result = new String(dataResponse.bytes());
                    LogUtils.e("--  所有活动---onNext" + result);
                    // Expects a top-level "data" array; a missing key throws JSONException, which
                    // the catch below only prints.
                    JSONObject json = new JSONObject(result);
                    mEventsDatas = new ArrayList<TeacherEvents>();
                    JSONArray itemArray = json.getJSONArray("data");
                    // A non-empty array shows the list and hides the blank page before the items
                    // are built.
                    if (itemArray != null && itemArray.length() > 0) {
                        id_ll_view_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_events_headlines_tcpsh.setVisibility(View.VISIBLE);
                        for (int i = 0; i < itemArray.length(); i++) {
                            JSONObject item = itemArray.getJSONObject(i);
                            teacherEvents = new TeacherEvents();
                            // The getString calls throw if their key is missing, and that abandons
                            // the whole response; the three time fields use optString, which gives
                            // an empty string instead.
                            teacherEvents.setId(item.getString("id"));
                            teacherEvents.setTitle(item.getString("title"));
                            // The teacher id comes from the stored user id, not from the item
                            // JSON.
                            teacherEvents.setTeacher_id(SharedPreferencesUtil.getUserId(TeacherChoosePublishEHListActivity.this));
                            teacherEvents.setThumb(item.getString("thumb"));
                            teacherEvents.setContent(item.getString("content"));
                            teacherEvents.setNormal_price(item.getString("normal_price"));
                            teacherEvents.setVip_price(item.getString("vip_price"));
                            teacherEvents.setPhone(item.getString("phone"));
                            teacherEvents.setIs_charge(item.getString("is_charge"));
                            teacherEvents.setShare_url(item.getString("share_url"));
                            teacherEvents.setStart_time(item.optString("start_time"));
                            teacherEvents.setEnd_time(item.optString("end_time"));
                            teacherEvents.setTime_limit(item.optString("time_limit"));

                            mEventsDatas.add(teacherEvents);
                        }
                        // On a refresh the adapter is cleared before the new items are added and
                        // the indicator is dismissed; on a load-more the items are appended to
                        // those already shown.
                        if(isRefresh) {
                            mEventsAdapter.clear();
                            mEventsAdapter.addAll(mEventsDatas);
                            id_rrv_events_headlines_tcpsh.dismissSwipeRefresh();
                        } else {
                            mEventsAdapter.addAll(mEventsDatas);
                        }
                        // Called after every non-empty response, so the list shows its end and no
                        // load-more follows.
                        id_rrv_events_headlines_tcpsh.showNoMore();
                    } else {
                        // An empty array swaps the list for the blank page, clears the adapter,
                        // stops load-more and shows a toast.
                        id_rrv_events_headlines_tcpsh.setVisibility(View.GONE);
                        id_ll_view_utils_blank_page.setVisibility(View.VISIBLE);
                        mEventsAdapter.clear();
                        id_rrv_events_headlines_tcpsh.dismissSwipeRefresh();
                        id_rrv_events_headlines_tcpsh.noMore();
                        ToastUtil.showCustomToast(TeacherChoosePublishEHListActivity.this, "TA还没有活动", getResources().getColor(R.color.toast_color_correct));
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same wiring as initEvents, but uses the headlines adapter and routes every action to
     * initHttpNewsData.
     */
    private void initHeadLines() {
        mHeadLinesAdapter = new TeacherChoosePublishHeadLinesAdapter(this);
        id_rrv_events_headlines_tcpsh.setSwipeRefreshColors(
                -12355515, -1814632, -13652959);
        id_rrv_events_headlines_tcpsh.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_events_headlines_tcpsh.setAdapter(mHeadLinesAdapter);
        id_rrv_events_headlines_tcpsh.setRefreshAction(new Action() {
            @Override
		
            public void onAction() {
                LogUtils.e("LOGTAG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpNewsData();
            }
        });
        id_rrv_events_headlines_tcpsh.setLoadMoreAction(new Action() {
            @Override
		
            public void onAction() {
                LogUtils.e("LOGTAG", "setLoadMoreAction");
                // Same paging rule as for events: with countPage 3 and 40 headlines shown, page
                // becomes 40 / 20 + 1 = 3.
                if(countPage > page) {
                    if(mHeadLinesAdapter != null) {
                        page = mHeadLinesAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpNewsData();
                    }
                } else {
                    id_rrv_events_headlines_tcpsh.showNoMore();
                }
            }
        });
        id_rrv_events_headlines_tcpsh.post(new Runnable() {
            @Override
			
            public void run() {
                LogUtils.e("LOGTAG", "post");
                id_rrv_events_headlines_tcpsh.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpNewsData();
            }

        });
    }

    /**
     * Same 10-second fallback dismissal of the refresh indicator as for events.
     */
    private void initHttpNewsData() {
        initNewsList();
        id_rrv_events_headlines_tcpsh.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_events_headlines_tcpsh.dismissSwipeRefresh();
            }
        }, 1000 * 10);
    }

    private void initNewsList() {
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // Writes the current page into the shared map before the builder copies it, so each
        // request carries the page chosen by its action.
        parameters.put("page", page);
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.app.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        // The teacher_id query value is the stored user id.
        String url = "/v1/news/list?teacher_id=" + SharedPreferencesUtil.getUserId(this);
        novate.get(url, parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  所有头条---onError" + e);
            }

            @Override
            public void onNext(ResponseBody dataResponse) {
                try {
                    String result = new String(dataResponse.bytes());
                    LogUtils.e("--  所有头条---onNext" + result);
                    // Expects "data" to be an object holding "pageCount" and an "item" array.
                    JSONObject json = new JSONObject(result).getJSONObject("data");
                    // Updated on every successful parse, even when the page is empty, so the
                    // load-more check uses the newest count.
                    countPage = json.getInt("pageCount");
                    JSONArray itemArray = json.getJSONArray("item");
                    if (itemArray != null && itemArray.length() > 0) {
                        mDatas = new ArrayList<HeadLinesList>();
                        id_ll_view_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_events_headlines_tcpsh.setVisibility(View.VISIBLE);
                        for (int i = 0; i < itemArray.length(); i++) {
                            JSONObject item = itemArray.getJSONObject(i);
                            HeadLinesList headLinesList = new HeadLinesList();
                            headLinesList.setId(item.getString("id"));
                            headLinesList.setTitle(item.getString("title"));
                            headLinesList.setLogo(item.getString("logo"));
                            headLinesList.setCreate_time(item.getString("create_time"));
                            mDatas.add(headLinesList);
                        }
                        // Refresh replaces the list and dismisses the indicator; load-more appends
                        // without touching it.
                        if(isRefresh) {
                            mHeadLinesAdapter.clear();
                            mHeadLinesAdapter.addAll(mDatas);
                            id_rrv_events_headlines_tcpsh.dismissSwipeRefresh();
                        } else {
                            mHeadLinesAdapter.addAll(mDatas);
                        }
                    } else {
                        // No items here stops load-more. On a refresh it also clears the adapter
                        // and shows the blank page instead of the list; on a load-more the
                        // headlines already shown stay.
                        if(isRefresh) {
                            mHeadLinesAdapter.clear();
                            id_rrv_events_headlines_tcpsh.setVisibility(View.GONE);
                            id_ll_view_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_events_headlines_tcpsh.noMore();
                        id_rrv_events_headlines_tcpsh.dismissSwipeRefresh();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it behaves like the system
        // back key.
        switch (v.getId()) {
            case R.id.id_ib_back_tcpsh:
                this.onBackPressed();
                break;

        }
    }
    /**
     * Opens TeacherPublishEventsPerhapsHeadlineActivity with "type" fixed to "1" and the given id,
     * logo and title, forwarding the mechanism type, shop id and name that this activity received
     * in its own intent.
     */
    public void initPublishEventsPerhapsHeadline(String id, String logo, String title) {
        Intent intent = new Intent(this, TeacherPublishEventsPerhapsHeadlineActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("id", id);
        intent.putExtra("logo", logo);
        intent.putExtra("title", title);
        intent.putExtra("mechanism_type", mMechanismType);
        intent.putExtra("shop_id", mShopId);
        intent.putExtra("name", mName);
        startActivity(intent);
    }
}
