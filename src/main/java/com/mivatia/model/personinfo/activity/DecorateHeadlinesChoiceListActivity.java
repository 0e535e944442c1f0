/*
 * Lets the user pick a teacher from a shop listing and, depending on the "type" extra, either
 * returns that choice at once or goes on to a second step where one of the teacher's activities or
 * videos is picked. onCreate reads the type and fetches the teacher list into a grid. A grid click
 * either posts a DecorateShopEvent on EventBus and closes (type 1), or stores the teacher's uid,
 * hides the grid and shows a refreshable list of activities (type 2) or paged videos (type 3).
 * Every request builds a new Novate client that carries the stored token as its Authorization
 * header. The two lists share page, countPage and isRefresh, and since mType is fixed for the life
 * of the screen, a launch only ever shows one of them.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.personinfo.adapter.DecorateEventsAdapter;
import com.mivatia.model.personinfo.adapter.DecorateHeadlinesTeacherAdapter;
import com.mivatia.model.personinfo.adapter.DecorateVideoAdapter;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.DecorateShopEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择模块：mType 是1的选择栏目，2的先选栏目再选活动，3的先选栏目再选视频
 */
public class DecorateHeadlinesChoiceListActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton id_ib_back_dhcl;
    private TextView id_tv_title_dhcl;
    private RecyclerView id_rv_shops_sales;
    private Intent intent;
    private Novate novate;
    /**
     * Nothing in this class adds entries; the same map is handed both to each Novate builder and
     * to each get call.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Reused for every request; the Authorization entry is overwritten with a freshly read token
     * before each client is built.
     */
    private Map<String, String> headers = new HashMap<>();
    private String mUrl;
    private DecorateHeadlinesTeacherAdapter mTeacherAdapter;
    private DecorateVideoAdapter mVideoAdapter;
    /**
     * Mode taken from the "type" extra: "1" picks a teacher only, "2" goes on to activities and
     * "3" to videos. Every branch calls equals on it, so the launching intent must supply it.
     */
    private String mType;
    /**
     * Teachers from the last shop response. Click positions from the grid adapter index straight
     * into this list.
     */
    private List<Subscribes> mDatas;
    private Subscribes mSubscribes;
    private RefreshRecyclerView rl_decorate_video;
    private RefreshRecyclerView rl_decorate_events;
    private SpinKitView id_spin_circle_dh;
    /**
     * page, countPage and isRefresh are shared by the video and activity lists. page is the page
     * being requested and starts at 1. countPage is the total page count and is written only from
     * the video response. isRefresh makes a response replace the list instead of appending to it.
     */
    private int page = 1;
    private int countPage;
    private boolean isRefresh;
    private TeacherEvents teacherEvents;
    private DecorateEventsAdapter mEventsAdapter;
    private List<TeacherEvents> mEventsDatas;
    private View id_view_decorate_event_blank;
    /**
     * Uid of the teacher clicked in the grid; it goes into the activity and video request paths.
     */
    private String mUid;
    private HomeFenLeiEntity mHomeFenLeiEntity;
    private List<HomeFenLeiEntity> mVideoDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decorate_headlines_choice_list);
        // initView must run first so the views exist, and initData must run before initShopSales,
        // which reads mType to choose its URL and to build the adapter.
        initView();
        initData();
        initShopSales();
    }

    public void initView() {
        id_ib_back_dhcl = (ImageButton) findViewById(R.id.id_ib_back_dhcl);
        id_tv_title_dhcl = (TextView) findViewById(R.id.id_tv_title_dhcl);
        id_rv_shops_sales = (RecyclerView) findViewById(R.id.id_rv_shops_sales);
        rl_decorate_video = (RefreshRecyclerView) findViewById(R.id.rl_decorate_video);
        rl_decorate_events = (RefreshRecyclerView) findViewById(R.id.rl_decorate_events);
        id_spin_circle_dh = (SpinKitView) findViewById(R.id.id_spin_circle_dh);
        id_view_decorate_event_blank = findViewById(R.id.id_view_decorate_event_blank);
        //点击
        id_ib_back_dhcl.setOnClickListener(this);
        // Teachers are laid out three per row.
        id_rv_shops_sales.setLayoutManager(new GridLayoutManager(this, 3));
    }

    private void initData() {
        intent = getIntent();
        mType = intent.getStringExtra("type");
        // Type 1 has a single step, so its title has no step number, while types 2 and 3 start at
        // step 1 of two. Any other value keeps the layout's title.
        if (mType.equals("1")) {
            id_tv_title_dhcl.setText("选择栏目");
        }
        if (mType.equals("2")) {
            id_tv_title_dhcl.setText("1.选择栏目");
        }
        if (mType.equals("3")) {
            id_tv_title_dhcl.setText("1.选择栏目");
        }
    }


    /**
     * 获取 已上架的老师
     */
    private void initShopSales() {
        // The token read from shared preferences becomes the Authorization header of this client.
        String token = SharedPreferencesUtil.getToken(DecorateHeadlinesChoiceListActivity.this, true);
        headers.put("Authorization", token);
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.shop.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        // For type 2 the query adds is_activity=1; types 1 and 3 request the listing without it.
        if (mType.equals("2")){
             mUrl = "/v1/ucentor/shops/sales"+"?is_activity=1";
        }else{
            mUrl = "/v1/ucentor/shops/sales";
        }
        novate.get(mUrl, parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  所有上架老师---onError" + e);
                ToastUtil.showCustomToast(DecorateHeadlinesChoiceListActivity.this,e.getMessage(),getResources().getColor(R.color.toast_color_error));
            }
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The whole body is read into a String using the platform default charset.
                    // bytes() may throw IOException, which the first catch handles.
                    String response = new String(responseBody.bytes());
                    LogUtils.e("--  所有上架老师---onNext" + response);
                    JSONObject jsonObject = new JSONObject(response);

                    // getJSONArray throws JSONException when "data" is missing or is not an array,
                    // so that case goes to the catch below, not to the empty branch.
                    JSONArray mData = jsonObject.getJSONArray("data");
                    if (mData != null && mData.length() > 0) {
                        // The spinner is hidden here, in the empty branch and in the catch
                        // blocks, so after onError it stays visible.
                        id_spin_circle_dh.setVisibility(View.GONE);
                        mDatas = new ArrayList<>();
                        for (int index = 0; index < mData.length(); index++) {
                            JSONObject mObj = mData.getJSONObject(index);
                            mSubscribes = new Subscribes();
                            // Each field is read with getString, so a single entry that lacks any
                            // of these keys aborts the whole list through the JSONException catch.
                            mSubscribes.setUid(mObj.getString("uid"));
                            mSubscribes.setNickname(mObj.getString("nickname"));
                            mSubscribes.setRank(mObj.getString("rank"));
                            mSubscribes.setSign(mObj.getString("sign"));
                            mSubscribes.setAvatar(mObj.getString("avatar"));
                            mSubscribes.setLevel(mObj.getString("level"));
                            mSubscribes.setPrice(mObj.getString("price"));
                            mSubscribes.setTotal_num(mObj.getString("total_num"));
                            mDatas.add(mSubscribes);
                        }
                        // A new adapter is built for every response and is given mType. initEvent
                        // must follow, because it attaches the click listener to mTeacherAdapter.
                        mTeacherAdapter = new DecorateHeadlinesTeacherAdapter(mDatas, DecorateHeadlinesChoiceListActivity.this,mType);
                        mTeacherAdapter.notifyDataSetChanged();
                        id_rv_shops_sales.setAdapter(mTeacherAdapter);
                        initEvent();

                    } else {
                        // An empty listing shows the blank view only in type 2. Types 1 and 3 just
                        // hide the spinner over an empty grid.
                        if (mType.equals("2")){
                            id_view_decorate_event_blank.setVisibility(View.VISIBLE);
                        }
                        id_spin_circle_dh.setVisibility(View.GONE);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    id_spin_circle_dh.setVisibility(View.GONE);
                    ToastUtil.showCustomToast(DecorateHeadlinesChoiceListActivity.this,e.getMessage(),getResources().getColor(R.color.toast_color_error));
                } catch (JSONException e) {
                    e.printStackTrace();
                    id_spin_circle_dh.setVisibility(View.GONE);
                    ToastUtil.showCustomToast(DecorateHeadlinesChoiceListActivity.this,e.getMessage(),getResources().getColor(R.color.toast_color_error));
                }


            }
        });

    }

    /**
     * 点击事件
     */
    private void initEvent() {
        mTeacherAdapter.setOnItemClickLitener(new DecorateHeadlinesTeacherAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mType.equals("1")){
                    // Type 1 hands the teacher's avatar, uid and nickname to any EventBus
                    // subscriber, then leaves this screen.
                    EventBus.getDefault().post(new DecorateShopEvent(mDatas.get(position).getAvatar(),mDatas.get(position).getUid(),mDatas.get(position).getNickname()));
                    onBackPressed();
                }
                if (mType.equals("2")) {
                    id_tv_title_dhcl.setText("2.选择活动");
                    // Step 2 swaps the grid for the activity list inside the same screen; the back
                    // button in onClick reverses this swap.
                    id_rv_shops_sales.setVisibility(View.GONE);
                    rl_decorate_events.setVisibility(View.VISIBLE);
                    mUid = mDatas.get(position).getUid();
                    initEvents();
                }
                if (mType.equals("3")) {
                    id_tv_title_dhcl.setText("2.选择视频");
                    id_rv_shops_sales.setVisibility(View.GONE);
                    rl_decorate_video.setVisibility(View.VISIBLE);
                    mUid = mDatas.get(position).getUid();
                    initVideo();
                }


            }
        });
    }

    /**
     * Runs on every teacher click in type 3. A new, empty adapter and new actions replace the old
     * ones, so videos from a previously chosen teacher do not remain.
     */
    private void  initVideo(){
        mVideoAdapter = new DecorateVideoAdapter(this);

//设置颜色
        rl_decorate_video.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        rl_decorate_video.setLayoutManager(new LinearLayoutManager(this));

        rl_decorate_video.setAdapter(mVideoAdapter);

//先写下拉时候的请求网络

        rl_decorate_video.setRefreshAction(new Action() {
            @Override
            public void onAction() {

                LogUtils.e("DEVTAG", "setRefreshAction");

                isRefresh = true;

                // A pull to refresh always restarts from the first page.
                page = 1;

                initHttpData();

            }

        });
//在写下拉加载更多的数据

        rl_decorate_video.setLoadMoreAction(new Action() {

            @Override

            public void onAction() {

                LogUtils.e("DEVTAG", "setLoadMoreAction");

                // Worked example with pageCount 3: after page 1 the check 3 > 1 passes and page
                // becomes 20 / 20 + 1 = 2; then 3 > 2 passes and page becomes 40 / 20 + 1 = 3; the
                // next call finds 3 > 3 false and shows no more.
                if (countPage > page) {

                    if (mVideoAdapter != null) {

                        // The next page is worked out from the number of items already shown,
                        // taking 20 items per page, rather than by adding one to page.
                        page = mVideoAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();

                    }

                } else {

                    rl_decorate_video.showNoMore();

                }
            }

        });


        // post queues the first load on the view's message queue, so it runs after this setup has
        // finished. It shows the refresh indicator and loads page 1 as a refresh.
        rl_decorate_video.post(new Runnable() {

            @Override

            public void run() {

                LogUtils.e("DEVTAG", "post");

                rl_decorate_video.showSwipeRefresh();

                isRefresh = true;

                page = 1;

                initHttpData();

            }

        });

    }

    /**
     * Starts the video request for the current page and, whatever the outcome, schedules the
     * indicator to be hidden.
     */
    private void initHttpData() {

        initVideoList();

        // Closes the spinner after 10 seconds whatever the request did. onError never dismisses
        // it itself.
        rl_decorate_video.postDelayed(new Runnable() {

            @Override

            public void run() {

                rl_decorate_video.dismissSwipeRefresh();

            }

        }, 10000);

    }



    /** 老师活动
     * */
    private void  initEvents(){
        // Runs on every teacher click in type 2. It replaces the adapter and actions just as
        // initVideo does for videos.
        mEventsAdapter = new DecorateEventsAdapter(this);

//设置颜色
        rl_decorate_events.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        rl_decorate_events.setLayoutManager(new LinearLayoutManager(this));

        rl_decorate_events.setAdapter(mEventsAdapter);

//先写下拉时候的请求网络

        rl_decorate_events.setRefreshAction(new Action() {
            @Override
            public void onAction() {

                LogUtils.e("DEVTAG", "setRefreshAction");

                isRefresh = true;

                page = 1;

                initHttpEventsData();

            }

        });
//在写下拉加载更多的数据

        rl_decorate_events.setLoadMoreAction(new Action() {

            @Override

            public void onAction() {

                LogUtils.e("DEVTAG", "setLoadMoreAction");

                // Only the video response writes countPage. In a type 2 launch it therefore keeps
                // its initial 0, and this check always leads to showNoMore.
                if (countPage > page) {

                    if (mEventsAdapter != null) {

                        page = mEventsAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpEventsData();

                    }

                } else {

                    rl_decorate_events.showNoMore();

                }
            }

        });


        rl_decorate_events.post(new Runnable() {

            @Override

            public void run() {

                LogUtils.e("DEVTAG", "post");

                rl_decorate_events.showSwipeRefresh();

                isRefresh = true;

                page = 1;

                initHttpEventsData();

            }

        });

    }

    /**
     * Works like initHttpData. When the request fails, the delayed dismissal is the only thing
     * that hides the indicator, because onError below only logs.
     */
    private void initHttpEventsData() {

        initEventsList();

        rl_decorate_events.postDelayed(new Runnable() {

            @Override

            public void run() {

                rl_decorate_events.dismissSwipeRefresh();

            }

        }, 10000);

    }


    /**
     * 根据UID,获取所有活动
     */
    private void initEventsList() {
        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", token);
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.shop.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        // The path carries mUid and a fixed type=1 query but no page number, so a refresh and a
        // load more send the same request.
        novate.get("/v1/users/activity/" + mUid + "?type=" + "1", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  所有活动---onError" + e);

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String response = new String(responseBody.bytes());
                    LogUtils.e("--  所有活动---onNext" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // The batch is collected in full before the adapter is touched. A
                    // JSONException partway through therefore leaves the current list unchanged.
                    mEventsDatas = new ArrayList<>();
                    JSONArray mData = jsonObject.getJSONArray("data");
                    if (mData != null && mData.length() > 0) {
                        for (int index = 0; index < mData.length(); index++) {
                            JSONObject mObj = mData.getJSONObject(index);
                            teacherEvents = new TeacherEvents();
                            teacherEvents.setId(mObj.getString("id"));
                            teacherEvents.setTitle(mObj.getString("title"));
                            // The teacher id comes from the chosen uid, not from the response.
                            teacherEvents.setTeacher_id(mUid);
                            teacherEvents.setThumb(mObj.getString("thumb"));
                            teacherEvents.setContent(mObj.getString("content"));
                            teacherEvents.setNormal_price(mObj.getString("normal_price"));
                            teacherEvents.setVip_price(mObj.getString("vip_price"));
                            teacherEvents.setPhone(mObj.getString("phone"));
                            teacherEvents.setIs_charge(mObj.getString("is_charge"));
                            teacherEvents.setShare_url(mObj.getString("share_url"));
                            // These two fields use optString, so entries that lack them still
                            // load, unlike the getString fields above.
                            teacherEvents.setStart_time(mObj.optString("start_time"));
                            teacherEvents.setEnd_time(mObj.optString("end_time"));
                            mEventsDatas.add(teacherEvents);
                        }

                        // A refresh replaces the list and hides the indicator; a load more only
                        // appends.
                        if (isRefresh) {
                            mEventsAdapter.clear();
                            mEventsAdapter.addAll(mEventsDatas);
                            rl_decorate_events.dismissSwipeRefresh();
                        } else {
                            mEventsAdapter.addAll(mEventsDatas);
                        }

                        // Every non-empty response ends paging, so the activities appear as one
                        // batch.
                        rl_decorate_events.showNoMore();

                    } else {
                        // An empty response clears the list even on a load more, then shows a
                        // toast saying that this teacher has no activities.
                        mEventsAdapter.clear();
                        rl_decorate_events.dismissSwipeRefresh();
                        rl_decorate_events.noMore();
                        ToastUtil.showCustomToast(DecorateHeadlinesChoiceListActivity.this,"TA还没有活动",getResources().getColor(R.color.toast_color_correct));

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    rl_decorate_events.dismissSwipeRefresh();
                    rl_decorate_events.showNoMore();
                    ToastUtil.showCustomToast(DecorateHeadlinesChoiceListActivity.this,e.getMessage(),getResources().getColor(R.color.toast_color_error));
                } catch (JSONException e) {
                    e.printStackTrace();
                    rl_decorate_events.dismissSwipeRefresh();
                    rl_decorate_events.showNoMore();
                    ToastUtil.showCustomToast(DecorateHeadlinesChoiceListActivity.this,e.getMessage(),getResources().getColor(R.color.toast_color_error));
                }

            }
        });

    }

    /**
     * 获取老师视频
     */

    private void initVideoList() {

        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", token);
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.shop.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        // The page number goes into the query. The path fixes is_charge to 2 and the query asks
        // for descending order.
        novate.get("/v1/videos/video-list/" + mUid + "/is_charge/" + "2" + "?sort=desc&page=" + page, parameters, new BaseSubscriber<ResponseBody>(DecorateHeadlinesChoiceListActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  所有视频---onError" + e);
                ToastUtil.showCustomToast(DecorateHeadlinesChoiceListActivity.this,e.getMessage(),getResources().getColor(R.color.toast_color_error));
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String mHomeInterface = new String(responseBody.bytes());
                    LogUtils.e("--  所有视频---onNext" + mHomeInterface);
                    JSONObject jsonObject = new JSONObject(mHomeInterface);
                    mVideoDatas = new ArrayList<>();
                    JSONObject mUserInfo = jsonObject.getJSONObject("data");
                    // The result is discarded, but the call still requires "data" to hold a
                    // "user_count" object. Without it, the JSONException catch takes the whole
                    // response and nothing is added.
                    mUserInfo.getJSONObject("user_count");
                    // countPage is updated before the items are read, so the next load-more check
                    // uses the server's page count even when this page is empty.
                    countPage = mUserInfo.getInt("pageCount");

                    JSONArray mArray = mUserInfo.getJSONArray("item");

                    if (mArray != null && mArray.length() > 0) {
                        for (int index = 0; index < mArray.length(); index++) {
                            JSONObject mObj = mArray.getJSONObject(index);
                            mHomeFenLeiEntity = new HomeFenLeiEntity();
                            mHomeFenLeiEntity.setId(mObj.getString("id"));
                            mHomeFenLeiEntity.setName(mObj.getString("name"));
                            mHomeFenLeiEntity.setCover(mObj.getString("cover"));
                            mHomeFenLeiEntity.setChannel_id(mObj.getString("channel_id"));
                            mHomeFenLeiEntity.setChannel_name(mObj.getString("channel_name"));
                            mHomeFenLeiEntity.setChannel_second_id(mObj.getString("channel_second_id"));
                            mHomeFenLeiEntity.setChannel_second_name(mObj.getString("channel_second_name"));
                            mHomeFenLeiEntity.setPlay_num(mObj.getString("play_num"));
                            mHomeFenLeiEntity.setGood_num(mObj.getString("good_num"));
                            mHomeFenLeiEntity.setBad_num(mObj.getString("bad_num"));
                            mHomeFenLeiEntity.setComment_num(mObj.getString("comment_num"));
                            mHomeFenLeiEntity.setForword_num(mObj.getString("forword_num"));
                            mHomeFenLeiEntity.setMoney_num(mObj.getString("money_num"));
                            mHomeFenLeiEntity.setPayment(mObj.getString("payment"));
                            mHomeFenLeiEntity.setFile_url(mObj.getString("file"));
                            mHomeFenLeiEntity.setIs_buy(mObj.getString("is_buy"));
                            mHomeFenLeiEntity.setDuration(mObj.getString("duration"));
                            mVideoDatas.add(mHomeFenLeiEntity);
                        }

                        // A refresh replaces the list and hides the indicator. A load more
                        // appends, and its indicator is left to the delayed dismissal.
                        if (isRefresh) {
                            mVideoAdapter.clear();
                            mVideoAdapter.addAll(mVideoDatas);
                            rl_decorate_video.dismissSwipeRefresh();
                        } else {
                            mVideoAdapter.addAll(mVideoDatas);
                        }

                    } else {

                        // An empty item array clears the list only on a refresh. On a load-more
                        // call the videos already shown stay.
                        if (isRefresh) {
                            mVideoAdapter.clear();
                            ToastUtil.showCustomToast(DecorateHeadlinesChoiceListActivity.this,"TA还没有视频",getResources().getColor(R.color.toast_color_correct));
                        }
                        rl_decorate_video.noMore();
                        rl_decorate_video.dismissSwipeRefresh();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Read or parse failures hide the indicator, stop further load more and show
                    // the exception message.
                    rl_decorate_video.dismissSwipeRefresh();
                    rl_decorate_video.showNoMore();
                    ToastUtil.showCustomToast(DecorateHeadlinesChoiceListActivity.this,e.getMessage(),getResources().getColor(R.color.toast_color_error));
                } catch (JSONException e) {
                    e.printStackTrace();
                    rl_decorate_video.dismissSwipeRefresh();
                    rl_decorate_video.showNoMore();
                    ToastUtil.showCustomToast(DecorateHeadlinesChoiceListActivity.this,e.getMessage(),getResources().getColor(R.color.toast_color_error));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_dhcl:
                // The back button first undoes step 2. If either list is showing, it restores the
                // teacher grid and the step-1 title, and it leaves the screen only when the grid
                // is already in front. The hidden list keeps its adapter until another teacher is
                // clicked and initVideo or initEvents replaces it.
                if (rl_decorate_video.getVisibility() == View.VISIBLE) {
                    id_tv_title_dhcl.setText("1.选择栏目");
                    id_rv_shops_sales.setVisibility(View.VISIBLE);
                    rl_decorate_video.setVisibility(View.GONE);
                } else {
                    if (rl_decorate_events.getVisibility() == View.VISIBLE) {
                        id_tv_title_dhcl.setText("1.选择栏目");
                        id_rv_shops_sales.setVisibility(View.VISIBLE);
                        rl_decorate_events.setVisibility(View.GONE);
                    } else {
                        onBackPressed();
                    }

                }
                break;
        }

    }
}
