/*
 * Shows one institution's offline activities in a pull-to-refresh list, split into a current tab
 * and a past tab, with a popup that filters the list by activity category. onCreate reads the
 * institution id and category from the Intent, sets up the list, and asks for the category names.
 * A posted runnable then triggers the first list request. Both requests answer through onSuccess
 * or onError, keyed by RequestPath.Action. The list response is cached in mEventsJson and parsed
 * by initEventsJson, which keeps only items whose is_expire matches the selected tab, so switching
 * tabs reparses the cache without a new request; picking a category in the popup changes
 * mActivityType and requests the list again.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.TeacherEventsAdapter;
import com.mivatia.model.home.base.MechanismsEventName;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MechanismsEventsNameAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线下机构活动页面
 */
public class MechanismsUnderLineEventsActivity extends BaseActivity implements AppRequestInterface,
        View.OnClickListener
{
    //顶部导航栏
    private ImageView id_iv_back_events_mule;
    private TextView id_tv_hot_events_mule;
    private TextView id_tv_past_period_events_mule;
    private TextView id_tv_screen_mule;
    //刷新控件
    private RefreshRecyclerView id_rrv_mechanisms_events_mule;
    //没有数据的时候显示的页面
    private View id_utils_blank_page;
    //热点活动下的灰条
    private View id_view_hot_events_mule;
    //往期回顾下的灰条
    private View id_view_past_period_events_mule;

    //数据的列表
    private List<TeacherEvents> mDatas;
    /**
     * Scratch holder for initEventsJson; each kept item gets a new instance here before it is
     * added to mDatas.
     */
    private TeacherEvents teacherEvents;
    private TeacherEventsAdapter mAdapter;
    //数据类型的名字
    private List<MechanismsEventName> mEventNameDatas;
    //数据类型名字列表
    private MechanismsEventsNameAdapter mechanismsEventsNameAdapter;
    /**
     * Category popup, built on the first tap of the filter button and then reused by later taps.
     */
    private PopupWindow payPopwindow;
    //是否是刷新
    private boolean isRefresh;
    //页面信息
    private int page = 1;//默认从1开始
    private Intent intent;
    //热门活动所有数据
    private String mEventsJson;
    //机构ID
    private String mMechanismId;
    //机构活动类型
    private String mActivityType;
    //总页数
    private int countPage;
    //是否过期
    private String mIs_expire = "0";
    //Rv
    private RecyclerView id_rv_diy_list;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView must run before initConfigure, which uses the refresh view. initIntent
        // must run before initEventsName, which puts mMechanismId in its URL.
        setContentView(R.layout.activity_mechanisms_under_line_events);
        //初始化控件
        initView();
        //初始化Intent
        initIntent();
        //初始化控件配置信息
        initConfigure();
        //名字信息
        initEventsName();
    }

    /**
     * 初始化接受的传值
     */
    private void initIntent()
    {
        // Either extra may be null if the caller leaves it out; mMechanismId then turns into the
        // text "null" inside the request URLs, and mActivityType must hold digits before the
        // filter popup parses it.
        intent = getIntent();
        mMechanismId = intent.getStringExtra("mechanisms_id");
        mActivityType = intent.getStringExtra("activity_type");
    }

    /**
     * 初始化View
     */
    private void initView()
    {
        //顶部导航栏
        id_iv_back_events_mule = (ImageView) findViewById(R.id.id_iv_back_events_mule);
        id_tv_hot_events_mule = (TextView) findViewById(R.id.id_tv_hot_events_mule);
        id_tv_past_period_events_mule = (TextView) findViewById(R.id.id_tv_past_period_events_mule);
        id_view_hot_events_mule = findViewById(R.id.id_view_hot_events_mule);
        id_view_past_period_events_mule = findViewById(R.id.id_view_past_period_events_mule);
        id_tv_screen_mule = (TextView) findViewById(R.id.id_tv_screen_mule);

        id_rrv_mechanisms_events_mule = (RefreshRecyclerView) findViewById(R.id.id_rrv_mechanisms_events_mule);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_tv_hot_events_mule.setOnClickListener(this);
        id_tv_past_period_events_mule.setOnClickListener(this);
        id_iv_back_events_mule.setOnClickListener(this);
        id_tv_screen_mule.setOnClickListener(this);
    }

    /**
     * 请求机构活动列表
     */
    private void initEvents(String type)
    {
        // When offline no request is sent and no callback will arrive, so the spinner is hidden
        // here; otherwise it would stay up until the 10-second timer in initHttpData.
        if (!NetStatusUtil.getStatus(this))
        {
            if (id_rrv_mechanisms_events_mule != null)
            {
                id_rrv_mechanisms_events_mule.dismissSwipeRefresh();
            }
            return;
        }
        // The reply comes back in onSuccess as GET_MECHANISMS_ACTIVITY; type becomes the
        // activity_type query value, for example "2" after picking the second server category.
        new ServiceRequest(
                this,
                RequestPath.Action.GET_MECHANISMS_ACTIVITY,
                "http://api.app-service.example/v1/mechanisms/activity/" + mMechanismId + "?activity_type=" + type,
                this
        ).sendGet(false,false,null);
    }
    /**
     * 获取活动分类名字
     */
    private void initEventsName() {
        // Unlike initEvents there is no network check here; a failure lands in onError, and until
        // the names arrive the popup opens with no list.
        new ServiceRequest(
                this,
                RequestPath.Action.GET_MECHANISMS_ACTIVITY_CLASS_NAME,
                "http://api.app-service.example/v1/actives/class-name/" + mMechanismId,
                this
        ).sendGet(false, false, null);
    }

    /**
     * 初始化控件配置信息
     */
    private void initConfigure()
    {
        mAdapter = new TeacherEventsAdapter(
                this,
                1,
                0
        );
        id_rrv_mechanisms_events_mule.setSwipeRefreshColors(0xFFFF7A2E,0xFFFF7A2E,0xFFFF7A2E);
        id_rrv_mechanisms_events_mule.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_mechanisms_events_mule.setAdapter(mAdapter);

        // The list starts in the no-more state; initEventsJson sets it again after each response.
        id_rrv_mechanisms_events_mule.noMore();
        id_rrv_mechanisms_events_mule.setRefreshAction(new Action()
        {
            @Override
            public void onAction()
            {
                // Pull-to-refresh always restarts from page 1 and sets isRefresh, so
                // initEventsJson replaces the adapter rows instead of appending to them.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_mechanisms_events_mule.setLoadMoreAction(new Action()
        {
            @Override
            public void onAction()
            {
                // Another page is requested only while countPage is above page; otherwise the
                // footer shows that there is no more.
                if (countPage > page)
                {
                    if (mAdapter != null)
                    {
                        // The next page follows from the rows already shown at 20 per page: 40
                        // rows give 40/20+1 = 3, and 45 rows also give 3 because of integer
                        // division.
                        page = mAdapter.getItemCount() / 20 + 1; //每页20项
                        isRefresh = false;
                        initHttpData();
                    }
                } else
                {
                    id_rrv_mechanisms_events_mule.showNoMore();
                }
            }
        });

        // 首次加载，自动显示出刷新进度条
        id_rrv_mechanisms_events_mule.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Posting puts the first load off until the view is attached, so the refresh
                // spinner is visible before the request starts.
                id_rrv_mechanisms_events_mule.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

    }

    /**
     * 初始化网络请求数据
     */
    private void initHttpData()
    {
        // The request uses the current mActivityType, which starts as the Intent value and changes
        // when a category is picked.
        initEvents(mActivityType);
        // Fallback that hides the spinner after 10 seconds even if no reply arrives; it is not
        // cancelled when a reply comes sooner.
        id_rrv_mechanisms_events_mule.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                id_rrv_mechanisms_events_mule.dismissSwipeRefresh();
            }
        }, 10 * 1000);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String json)
    {
        switch (action)
        {
            //线下机构活动
            case GET_MECHANISMS_ACTIVITY:

                LogUtils.e("DEVTAG", "活动列表接口－－－" + json);
                // The raw reply is kept so the tab buttons can reparse it with another is_expire
                // value without a new request.
                mEventsJson = json;
                initEventsJson(mEventsJson,mIs_expire);

                break;
            //线下机构活动名字
            case GET_MECHANISMS_ACTIVITY_CLASS_NAME:
                try
                {
                    LogUtils.e("DEVTAG", "活动分类名称－－－" + json);
                    JSONObject object = new JSONObject(json);

                    String data = object.getString("data");

                    // The name list is rebuilt on each reply, and its fixed first entry "全部" has
                    // id "0".
                    mEventNameDatas = new ArrayList<>();
                    MechanismsEventName mechanismsEventName = new MechanismsEventName();
                    mechanismsEventName.setId("0");
                    mechanismsEventName.setEvents_name("全部");
                    mEventNameDatas.add(mechanismsEventName);
                    // data is read as text, so an empty array is recognised by its "[]" string
                    // before any parsing.
                    if (!data.equals("[]")) {
                        JSONArray jsonArray = JSONArray.fromObject(data);
                        Object[] objects = jsonArray.toArray();
                        for (int i = 0; i < objects.length; i++) {
                            mechanismsEventName = new MechanismsEventName();
                            // Ids are positions, not server values: for data ["A","B"] the list
                            // becomes 0 全部, 1 A, 2 B, and picking B later sends activity_type=2.
                            mechanismsEventName.setId("" + (i + 1));
                            mechanismsEventName.setEvents_name(objects[i].toString());
                            mEventNameDatas.add(mechanismsEventName);
                        }
                    }
                }catch ( JSONException e )
                {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onError(RequestPath.Action action, String string)
    {
        LogUtils.e("DEVTAG", "onError---" + string);
        // A failure of either request only hides the spinner; the rows and the cached JSON stay as
        // they were.
        id_rrv_mechanisms_events_mule.dismissSwipeRefresh();
    }

    /**
     * 初始化列表信息
     *
     * @param eventsJson
     * @param is_expire
     */
    private void initEventsJson(String eventsJson,String is_expire)
    {
        // mEventsJson stays null until the first list reply, so a tab tap before then only
        // restyles the tabs.
        if (eventsJson == null)
        {
            return;
        }
        try
        {
            JSONObject object = new JSONObject(eventsJson);
            mDatas = new ArrayList<>();
            // getJSONArray throws if data is missing or is not an array; that ends in the catch
            // below and leaves the adapter untouched.
            org.json.JSONArray dataArray = object.getJSONArray("data");
            if (dataArray != null && dataArray.length() > 0)
            {
                id_utils_blank_page.setVisibility(View.GONE);
                id_rrv_mechanisms_events_mule.setVisibility(View.VISIBLE);
                for (int i = 0; i < dataArray.length(); i++)
                {
                    JSONObject itemObject = dataArray.getJSONObject(i);
                    // Only items whose is_expire text equals the selected tab value are kept, "0"
                    // for the hot tab and "1" for the past tab; an item without the key reads as
                    // an empty string and matches neither tab.
                    if (itemObject.optString("is_expire").equals(is_expire))
                    {
                        teacherEvents = new TeacherEvents();
                        // getString throws for a missing key, which stops the whole parse before
                        // the adapter changes; the optString fields below fall back to an empty
                        // string instead.
                        teacherEvents.setId(itemObject.getString("id"));
                        teacherEvents.setTitle(itemObject.getString("title"));
                        teacherEvents.setTeacher_id(itemObject.getString("teacher_id"));
                        teacherEvents.setThumb(itemObject.getString("thumb"));
                        teacherEvents.setContent(itemObject.getString("content"));
                        teacherEvents.setNormal_price(itemObject.getString("normal_price"));
                        teacherEvents.setVip_price(itemObject.getString("vip_price"));
                        teacherEvents.setPhone(itemObject.getString("phone"));
                        teacherEvents.setIs_charge(itemObject.getString("is_charge"));
                        teacherEvents.setShare_url(itemObject.getString("share_url"));
                        teacherEvents.setStart_time(itemObject.optString("start_time"));
                        teacherEvents.setEnd_time(itemObject.optString("end_time"));
                        teacherEvents.setTime_limit(itemObject.optString("time_limit"));
                        teacherEvents.setIs_expire(itemObject.optString("is_expire"));

                        mDatas.add(teacherEvents);
                    }
                }

                // The server can return items while none of them match the tab, so visibility is
                // decided again from the filtered count.
                if ( mDatas.size() > 0 )
                {
                    id_rrv_mechanisms_events_mule.setVisibility(View.VISIBLE);
                    id_utils_blank_page.setVisibility(View.GONE);
                }else
                {
                    id_rrv_mechanisms_events_mule.setVisibility(View.GONE);
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                }

                // A tab switch reuses the isRefresh value left by the last refresh, load-more or
                // category pick.
                if (isRefresh)
                {
                    //如果是刷新，重置我的Adapter
                    mAdapter.clear();
                    mAdapter.addAll(mDatas);
                    id_rrv_mechanisms_events_mule.dismissSwipeRefresh();
                } else
                {
                    mAdapter.addAll(mDatas);
                }
                id_rrv_mechanisms_events_mule.showNoMore();
            } else
            {
                // An empty data array clears the list whether or not this load was a refresh.
                mAdapter.clear();
                id_rrv_mechanisms_events_mule.dismissSwipeRefresh();
                id_rrv_mechanisms_events_mule.setVisibility(View.GONE);
                id_utils_blank_page.setVisibility(View.VISIBLE);
                id_rrv_mechanisms_events_mule.noMore();
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //返回
            case R.id.id_iv_back_events_mule:
                onBackPressed();
                break;
            //热门活动
            case R.id.id_tv_hot_events_mule:
                id_tv_hot_events_mule.setTextColor(getResources().getColor(R.color.black));
                id_tv_past_period_events_mule.setTextColor(getResources().getColor(R.color.gray07));
                id_view_hot_events_mule.setVisibility(View.VISIBLE);
                id_view_past_period_events_mule.setVisibility(View.INVISIBLE);
                // mIs_expire is kept so that later list replies are filtered for the tab now
                // selected.
                mIs_expire = "0";
                initEventsJson(mEventsJson,"0");
                break;
            //往期回顾
            case R.id.id_tv_past_period_events_mule:
                id_tv_hot_events_mule.setTextColor(getResources().getColor(R.color.gray07));
                id_tv_past_period_events_mule.setTextColor(getResources().getColor(R.color.black));
                id_view_hot_events_mule.setVisibility(View.INVISIBLE);
                id_view_past_period_events_mule.setVisibility(View.VISIBLE);
                mIs_expire = "1";
                initEventsJson(mEventsJson,"1");
                break;
            //筛选
            case R.id.id_tv_screen_mule:
                initPopu();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化Popu
     */
    private void initPopu()
    {
        // The popup is kept once its list has an adapter. Until the class names have arrived, a tap
        // that finds the popup closed builds it again.
        if (null == payPopwindow || (null == mechanismsEventsNameAdapter && !payPopwindow.isShowing()))
        {
            // 设置popwindow布局文件
            View view = getLayoutInflater().inflate(R.layout.pop_pay_more,
                    null);
            //Rv
            id_rv_diy_list = (RecyclerView) view.findViewById(R.id.id_rv_diy_list);
            id_rv_diy_list.setLayoutManager(new LinearLayoutManager(this));
            //活动名字
            if (mEventNameDatas != null)
            {
                // mActivityType must be a numeric string here, or Integer.parseInt throws
                // NumberFormatException.
                mechanismsEventsNameAdapter = new MechanismsEventsNameAdapter(this,mEventNameDatas, Integer.parseInt(mActivityType));
                id_rv_diy_list.setAdapter(mechanismsEventsNameAdapter);
                initEvent();
            }
            payPopwindow = new PopupWindow(view);
            // 设置popwindow的宽高（长宽为LayoutParams.WRAP_CONTENT（根据内容自适应）
            // LayoutParams.MATCH_PARENT（填充父容器））
            payPopwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            payPopwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置Activity的透明度
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            // Dims the activity to 0.7 alpha while the popup shows; the dismiss listener below
            // sets it back to 1.
            wl.alpha = 0.7f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(wl);
            // 设置popwindow中控件的响应事件
            payPopwindow.setTouchable(true);
            payPopwindow.setFocusable(true);
            // A background drawable set together with outside-touchable lets a tap outside the
            // popup close it.
            payPopwindow.setBackgroundDrawable(new BitmapDrawable());
            payPopwindow.setOutsideTouchable(true);
        } else
        {
            // Tapping the filter button while the popup is open works as a toggle and closes it.
            if (payPopwindow.isShowing())
            {
                payPopwindow.dismiss();
                return;
            } else
            {
                // 设置Activity的透明度
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 0.7f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(wl);
            }
        }
        payPopwindow.showAsDropDown(id_tv_screen_mule);
        payPopwindow.update();
        // Set again on each showing; PopupWindow holds one dismiss listener, so each call replaces
        // the last one.
        payPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // 设置Activity的透明度
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(wl);
            }
        });
    }

    /**
     * 点击类型名的实现
     */
    private void initEvent()
    {
        mechanismsEventsNameAdapter.setOnItemClickLitener(new MechanismsEventsNameAdapter.OnItemClickLitener()
        {

            @Override
            public void onItemClick(View view, int position)
            {
                // clearSelection gets the tapped position, and the full data-set refresh redraws
                // the selection state of every row.
                mechanismsEventsNameAdapter.clearSelection(position);
                mechanismsEventsNameAdapter.notifyDataSetChanged();
                // The category id, which is the list position built in onSuccess, becomes the
                // activity_type of the next request.
                mActivityType = mEventNameDatas.get(position).getId();

                id_rrv_mechanisms_events_mule.showSwipeRefresh();
                LogUtils.e("DEVTAG", "mActivityType------" + mActivityType);
                isRefresh = true;
                page = 1;
                // This calls initEvents directly, so unlike initHttpData it posts no 10-second
                // spinner fallback.
                initEvents(mActivityType);
                if (payPopwindow.isShowing())
                {
                    payPopwindow.dismiss();
                }
            }
        });
    }

}
