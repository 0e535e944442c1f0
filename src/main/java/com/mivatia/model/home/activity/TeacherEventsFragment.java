/*
 * Builds a refreshable list of one teacher's events, fetched by uid, in two stages that must run
 * in order. onCreateView finds the views, reads the uid and picks the blank-page hint. Then
 * initvipRemain asks, through Novate, for a VIP status at a path built from mUid. Only its
 * callbacks and its offline path call initConfigure, which creates the adapter with isVip and
 * posts the first list load. Loads go from initHttpData and initTeacherEvents to ServiceRequest,
 * whose reply reaches onSuccess or onError; onSuccess turns it into TeacherEvents and uses
 * isRefresh to replace or append rows.
 */
package com.mivatia.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.home.adapter.TeacherEventsAdapter;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.VerificationUtils;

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
 * Lists the events of the teacher whose uid comes in the "uid" argument. The list adapter is built
 * once the viewer's VIP state is known, so prices can be shown for that state; when it can't be
 * had (offline, or the request fails) it is built for a non-VIP viewer.
 */
public class TeacherEventsFragment extends BaseFragment implements AppRequestInterface, View.OnClickListener {

    private RefreshRecyclerView rrv_personal_circle;
    private LinearLayout id_utils_blank_page_pc;
    private TextView id_hint_pc_ubp;
    /**
     * Root view inflated in onCreateView; initView searches it, so it must be set before initView
     * runs.
     */
    private View view;
    private Context mContext;
    /*初始的Page,根据接口需求而定*/
    private int page = 1;
    private TeacherEventsAdapter mAdapter;
    /**
     * Compared against page by the load-more action: rows are fetched only while countPage is
     * greater than page, otherwise the no-more footer is shown.
     */
    private int countPage;
    private List<TeacherEvents> mDatas;
    private boolean isRefresh;
    /**
     * Uid from the "uid" argument. It ends both request paths and is stored as each item's teacher
     * id; it stays null when the fragment has no arguments.
     */
    private String mUid;
    private TeacherEvents teacherEvents;
    private TextView id_set_community;
    private Novate novate;
    /**
     * Left empty; it is passed both to the Novate builder and to the get call.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    /**
     * Set to 0 or 1 from the VIP reply and 0 by default. Its value is copied into the adapter when
     * initConfigure creates it, so it must be set before that call.
     */
    private int isVip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = MivaTiaApplication.getInstance();
        view = inflater.inflate(R.layout.activity_personal_circle, container, false);
        // Order matters: initView finds the views that initData writes the hint into, and
        // initvipRemain leads to initConfigure, which needs rrv_personal_circle.
        initView();
        initData();
        initvipRemain();
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mUid = arguments.getString("uid");
        }
        // With no stored user id the viewer counts as someone else: the other-teacher hint is used
        // and the add button is hidden, whatever the uid.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getUserId(getActivity()))) {
            id_hint_pc_ubp.setText("该老师还没有添加活动");
            id_set_community.setVisibility(View.GONE);
            return;
        }
        // Without a uid, the hint and the button are left as the layout defines them.
        if (TextUtils.isEmpty(mUid)) {
            return;
        } else {
            // The viewer's own page gets the own-events hint and a visible button; anyone else's
            // page gets the other hint and a hidden button.
            if (mUid.equals(SharedPreferencesUtil.getUserId(getActivity()))) {
                id_hint_pc_ubp.setText("您还没有添加活动");
                id_set_community.setVisibility(View.VISIBLE);
            } else {
                id_hint_pc_ubp.setText("该老师还没有添加活动");
                id_set_community.setVisibility(View.GONE);
            }

        }

    }

    private void initView() {
        rrv_personal_circle = view.findViewById(R.id.rrv_personal_circle);
        id_utils_blank_page_pc = view.findViewById(R.id.id_utils_blank_page_pc);
        id_hint_pc_ubp = view.findViewById(R.id.id_hint_pc_ubp);
        id_set_community = view.findViewById(R.id.id_set_community);
        id_set_community.setOnClickListener(this);
    }

    private void initTeacherEvents() {
        if (!NetStatusUtil.getStatus(getActivity())) {
            if (rrv_personal_circle != null) {
                rrv_personal_circle.dismissSwipeRefresh();
            }
            return;
        }
        // The two requests differ only in the first sendGet flag, which is false when no token is
        // stored and true otherwise.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(MivaTiaApplication.getInstance(), true))) {
            new ServiceRequest(TeacherEventsFragment.this, RequestPath.Action.GET_USERS_ACTIVITY, "https://api.events-app.example/v1/users/activity/" + mUid, getActivity()).sendGet(false, false, null);

        } else {
            new ServiceRequest(TeacherEventsFragment.this, RequestPath.Action.GET_USERS_ACTIVITY, "https://api.events-app.example/v1/users/activity/" + mUid, getActivity()).sendGet(true, false, null);
        }

    }

    /**
     * 活动列表适配器
     */
    private void initConfigure() {
        // A VIP status that comes back after the fragment has left its page sets nothing up.
        if (getActivity() == null) {
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PixelUtil.dp2px(10, MivaTiaApplication.getInstance()));
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setLayoutParams(lp);
        ll.setBackgroundColor(getResources().getColor(R.color.whit));
        // isVip is passed by value here, so a later change to the field does not reach this
        // adapter.
        mAdapter = new TeacherEventsAdapter(getActivity(), 1, isVip);
        mAdapter.setHeader(ll);
        rrv_personal_circle.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        rrv_personal_circle.setLayoutManager(new LinearLayoutManager(getActivity()));
        rrv_personal_circle.setAdapter(mAdapter);
        rrv_personal_circle.noMore();
        rrv_personal_circle.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("EventsLog", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //上拉加载
        rrv_personal_circle.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("EventsLog", "setLoadMoreAction");
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The page comes from the rows shown, at 20 per page: a getItemCount() of
                        // 25 gives 25 / 20 + 1 = 2 through integer division.
                        page = mAdapter.getItemCount() / 20 + 1;
                        //请求数据
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    rrv_personal_circle.showNoMore();

                }
            }
        });
        // The first load starts on a later UI pass, and only after initConfigure has run, so the
        // list is not requested until the VIP call has resolved.
        rrv_personal_circle.post(new Runnable() {
            @Override
            public void run() {
                /*首次加载数据，喜闻乐见的做法速度加载动画*/
                LogUtils.e("EventsLog", "post");
                rrv_personal_circle.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void initHttpData() {
        initTeacherEvents();
        // Caps the spinner at 7 seconds in case no reply arrives.
        rrv_personal_circle.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*7秒后消失了正在*/
                rrv_personal_circle.dismissSwipeRefresh();
            }
        }, 7 * 1000);
    }

    /**
     *@description 判断是否是vip（用于显示不同价格）
     */
    private void initvipRemain() {
        // When offline, a toast is shown and the list is still set up, with isVip unchanged.
        if (!NetStatusUtil.getStatus(getActivity())) {
            ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err,
                    getResources().getColor(R.color.toast_color_error));
            initConfigure();
            return;
        }

        // The Authorization entry is filled even with an empty token, but the map is only handed
        // to the builder in the branch with a token.
        headers.put("Authorization", SharedPreferencesUtil.getToken(getActivity(), true));
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(getActivity(), true))) {
            novate = new Novate.Builder(getActivity())
                    .addParameters(parameters)
                    .baseUrl("https://api.events-app.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        } else {
            novate = new Novate.Builder(getActivity())
                    .addParameters(parameters)
                    .baseUrl("https://api.events-app.example")
                    .addCache(false)
                    .addLog(true)
                    .build();
        }

        // initConfigure is called from onNext and onError (and above when offline), so the list is
        // set up even when this call fails; isVip then keeps its default 0.
        novate.get("/v1/ucentor/users/vip-remain/" + mUid, parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  判断是否是vip---onError" + e);
                initConfigure();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // new String decodes the body bytes with the platform default charset.
                    String s = new String(responseBody.bytes());
                    LogUtils.e("--  判断是否是vip---onNext" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws if data is absent, and bytes() throws on a read failure.
                    // Both are caught below without reaching initConfigure, so in those cases the
                    // list is never set up.
                    String data = jsonObject.getString("data");
                    // Only "0" sets isVip to 0; "-1" and any other value, such as a remaining time
                    // like "30", give 1.
                    if (data.equals("0")) {//未购买
                        isVip = 0;

                    }
                    if (data.equals("-1")) {//过期
                        isVip = 1;

                    }
                    if (!data.equals("0") && !data.equals("-1")) {//剩余时间
                        isVip = 1;
                    }
                    initConfigure();

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_USERS_ACTIVITY:
                LogUtils.e("EventsLog", "活动列表接口－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    mDatas = new ArrayList<>();
                    JSONArray array = jsonObject.getJSONArray("data");
                    // The list itself stays visible in both branches; only the blank page is
                    // toggled.
                    if (array != null && array.length() > 0) {
                        id_utils_blank_page_pc.setVisibility(View.GONE);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            teacherEvents = new TeacherEvents();
                            // A missing required field throws JSONException, which ends the loop
                            // with the adapter unchanged, although the blank page is already
                            // hidden.
                            teacherEvents.setId(object.getString("id"));
                            teacherEvents.setTitle(object.getString("title"));
                            // The teacher id comes from mUid, not from the reply.
                            teacherEvents.setTeacher_id(mUid);
                            teacherEvents.setThumb(object.getString("thumb"));
                            teacherEvents.setContent(object.getString("content"));
                            teacherEvents.setNormal_price(object.getString("normal_price"));
                            teacherEvents.setVip_price(object.getString("vip_price"));
                            teacherEvents.setPhone(object.getString("phone"));
                            teacherEvents.setIs_charge(object.getString("is_charge"));
                            teacherEvents.setShare_url(object.getString("share_url"));
                            teacherEvents.setStart_time(object.optString("start_time"));
                            teacherEvents.setEnd_time(object.optString("end_time"));
                            mDatas.add(teacherEvents);
                        }
                        //判断是否为下拉刷新
                        if (isRefresh) {
                            // mAdapter is set here, because loads are only started from
                            // initConfigure after it creates the adapter.
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            rrv_personal_circle.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        // The no-more footer follows every non-empty reply.
                        rrv_personal_circle.showNoMore();
                    } else {
                        // An empty array clears the rows and shows the blank page with the hint
                        // chosen in initData.
                        mAdapter.clear();
                        rrv_personal_circle.dismissSwipeRefresh();
                        id_utils_blank_page_pc.setVisibility(View.VISIBLE);
                        rrv_personal_circle.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * A request failure ends the spinner at once instead of waiting for the 7-second timer.
     */
    @Override
    public void onError(RequestPath.Action action, String result) {
        LogUtils.e("log", "onError---" + result);
        rrv_personal_circle.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.id_set_community:
                // When VerificationUtils.isLogin returns true the login screen opens; otherwise
                // SponsoredEventsActivity does.
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    //查看其他发起活动
                    startActivity(new Intent(getActivity(), SponsoredEventsActivity.class));
                }
                break;
        }
    }
}
