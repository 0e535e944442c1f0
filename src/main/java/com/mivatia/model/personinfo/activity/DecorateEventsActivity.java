/*
 * Shows the shop's listed activities as a checkable list and saves which of them the shop has
 * chosen. onCreate binds the views and then requests the list. onSuccess turns the returned data
 * array into TeacherEvents items, marks those flagged is_choice as checked, and mirrors them into
 * mSelectedDatas. After that, item clicks, the select-all toggle and the save button all read and
 * update that one selection list. Saving posts the chosen ids as a comma-joined string and closes
 * the screen on a "200" code.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.DecorateShopEventsAdapter;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;
import com.mivatia.utils.commoditymanagmentsutils.DividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置活动选中与否
 */
public class DecorateEventsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {


    private RecyclerView id_rv_teacher_de;
    private View id_utils_blank_page;
    private ImageButton id_tv_back_de;
    private TextView tv_check_all_more_de, tv_save_more_de;
    /**
     * Every loaded item, in server order; it stays null until the first successful load, which the
     * select-all handler checks for.
     */
    private List<TeacherEvents> mDatas;
    private DecorateShopEventsAdapter decorateShopEventsAdapter;
    private SpinKitView id_spin_circle_de;
    /**
     * Comma-joined selected ids sent on save; it is rebuilt on every save.
     */
    private String activity_ids;
    /**
     * Passed unchanged to the adapter's constructor.
     */
    private int mASIsShowRadio = 0;
    private static boolean isShow = false;
    /**
     * The items currently chosen, always a subset of mDatas. It is seeded from is_choice at load
     * and then kept in step with each item's checked flag by the click handlers.
     */
    private List<TeacherEvents> mSelectedDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decorate_events);
        // Views must be bound and mSelectedDatas created before the request, because onSuccess
        // writes into both.
        initGetView();

        getSubscribesDatas();
    }

    private Novate novate;
    private Map<String, Object> parameters = new HashMap<>();
    //请求头的集合
    private Map<String, String> headers = new HashMap<>();

    /**
     * Loads the shop's activities; the result arrives through onSuccess or onError.
     */
    public void getSubscribesDatas() {
        // With no network it shows the blank page and makes no request.
        if (!NetStatusUtil.getStatus(this)) {
            ShowUtil.showToast(this, "无网络连接");
            id_utils_blank_page.setVisibility(View.VISIBLE);
            return;
        }
        //获取店铺已上架的活动列表
        ServiceRequest mGetShopInfo = new ServiceRequest(this,
                RequestPath.Action.GET_SHOPS_SHOP_ACTIVITY,
                "https://api.shopapp.example/v1/shops/shop-activity/" + SharedPreferencesUtil.getShopId(this) + "?is_up=1", this);
        // The GET_SHOPS_SHOP_ACTIVITY key is what routes the response to the matching case in
        // onSuccess.
        mGetShopInfo.sendGet(true, false, null);

    }

    /**
     * Scratch reference reused for each item built while parsing.
     */
    private TeacherEvents mTeacherEvents;

    private void initGetView() {
        mSelectedDatas = new ArrayList<>();
        id_rv_teacher_de = (RecyclerView) findViewById(R.id.id_rv_teacher_de);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_tv_back_de = (ImageButton) findViewById(R.id.id_tv_back_de);
        id_spin_circle_de = (SpinKitView) findViewById(R.id.id_spin_circle_de);

        tv_check_all_more_de = (TextView) findViewById(R.id.tv_check_all_more_de);
        tv_save_more_de = (TextView) findViewById(R.id.tv_save_more_de);


        id_tv_back_de.setOnClickListener(this);
        tv_check_all_more_de.setOnClickListener(this);
        tv_save_more_de.setOnClickListener(this);
        id_rv_teacher_de.setLayoutManager(new LinearLayoutManager(this));
        id_rv_teacher_de.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    //保存按钮被点击
    private void shopsSetLanmu() {

        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        ProgressDialog.getInstance().show(this, "正在保存");

        // headers and parameters are fields, so each save overwrites the same keys rather than
        // adding new ones.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // When nothing is checked, mDatas is never read here, so saving before the list has loaded
        // does not touch it.
        if (mSelectedDatas.size() != 0) {
            StringBuilder builder = new StringBuilder();
            // Each id is followed by a comma, including the last one. For example, selected ids 5
            // and 9 give "5,9,".
            for (int i = 0; i < mSelectedDatas.size(); i++) {
                builder.append((String) (mSelectedDatas.get(i).getId() + ","));
            }
            // Selecting every item sends the same empty string as selecting none. For example, 3
            // of 3 checked gives "".
            if (mSelectedDatas.size() == mDatas.size()) {
                activity_ids = "";
            } else {
                activity_ids = builder.toString();
            }

        } else {
            activity_ids = "";
        }
        LogUtils.e("DEVLOG", "activity_ids-------" + activity_ids);
        parameters.put("activity_ids", "" + activity_ids);
        // A new client is built on every save with the refreshed header and parameter maps.
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.shopapp.example")
                .addHeader(headers)
                .addCache(false)
                .addLog(true)
                .build();
        novate.post("/v1/ucentor/shops/choice-activity", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  设置活动---onError" + e);
                ProgressDialog.getInstance().dismissError("保存失败");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String string = null;
                try {
                    string = new String(responseBody.bytes());
                    LogUtils.e("--  设置活动---onNext" + string);
                    JSONObject object = new JSONObject(string);
                    // The code field is compared as the string "200"; any other value shows the
                    // failure messages and keeps the screen open.
                    if ((object.getString("code")).equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("保存成功");
                        ToastUtil.showCustomToast(DecorateEventsActivity.this, "挑选成功", getResources().getColor(R.color.toast_color_correct));
                        onBackPressed();
                    } else {
                        ProgressDialog.getInstance().dismissError("保存失败");
                        ToastUtil.showCustomToast(DecorateEventsActivity.this, "挑选失败", getResources().getColor(R.color.toast_color_error));
                        LogUtils.e("DEVLOG", object.getString("message"));
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("保存失败");
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_tv_back_de:
                onBackPressed();
                break;
            case R.id.tv_check_all_more_de:
                if (mDatas == null) return;
                // The button's own label holds the toggle state: "全选" means select all next, and
                // "取消全选" means clear all next.
                if ("全选".equals(tv_check_all_more_de.getText().toString())) {
                    Iterator iterDatas = decorateShopEventsAdapter.getDatas().iterator();
                    TeacherEvents teacherEvents = null;
                    while (iterDatas.hasNext()) {
                        teacherEvents = (TeacherEvents) iterDatas.next();
                        // Only unchecked items are added. Items that were already checked are
                        // expected to be in mSelectedDatas already, either from the load or from
                        // an item click.
                        if (!teacherEvents.isChecked()) {
                            teacherEvents.setChecked(true);
                            // The contains check keeps an item from being listed twice.
                            if (!mSelectedDatas.contains(teacherEvents)) {
                                mSelectedDatas.add(teacherEvents);
                            }

                        }

                    }
                    LogUtils.e("DEVLOG", "现在mSelectedDatas还有---" + mSelectedDatas.size());
                    decorateShopEventsAdapter.notifyDataSetChanged();
                    tv_check_all_more_de.setText("取消全选");

                } else if ("取消全选".equals(tv_check_all_more_de.getText().toString())) {
                    Iterator iterDatas = decorateShopEventsAdapter.getDatas().iterator();
                    TeacherEvents teacherEvents = null;
                    while (iterDatas.hasNext()) {
                        teacherEvents = (TeacherEvents) iterDatas.next();
                        teacherEvents.setChecked(false);
                        if (!mSelectedDatas.contains(teacherEvents)) {
                            mSelectedDatas.remove(teacherEvents);
                        }
                    }
                    // Clearing the list after unchecking every item leaves the selection empty,
                    // whatever the loop before it did.
                    mSelectedDatas.clear();
                    LogUtils.e("DEVLOG", "现在mSelectedDatas还有---" + mSelectedDatas.size());
                    decorateShopEventsAdapter.notifyDataSetChanged();
                    tv_check_all_more_de.setText("全选");
                }

                break;

            case R.id.tv_save_more_de:

                // mSelectedDatas is created in initGetView, so this check passes once the views
                // are bound.
                if (mSelectedDatas != null) {
                    shopsSetLanmu();
                }


                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action key, String result) {
        switch (key) {
            // Parses the list. getString throws for any missing key except time_limit, which uses
            // optString, and a throw leaves the list and adapter unbuilt.
            case GET_SHOPS_SHOP_ACTIVITY://获取所有活动列表
                LogUtils.e("--所有活动列表---" + result.toString());
                try {
                    JSONObject jsonObjects = new JSONObject(result);
                    JSONArray jsonArray = jsonObjects.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_spin_circle_de.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rv_teacher_de.setVisibility(View.VISIBLE);
                        // A new list replaces any earlier one, but mSelectedDatas is appended to,
                        // not reset.
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            mTeacherEvents = new TeacherEvents();
                            mTeacherEvents.setId((object.getString("id")));
                            mTeacherEvents.setTitle((object.getString("title")));
                            mTeacherEvents.setTeacher_id((object.getString("teacher_id")));
                            mTeacherEvents.setThumb((object.getString("thumb")));
                            mTeacherEvents.setNormal_price((object.getString("normal_price")));
                            mTeacherEvents.setVip_price((object.getString("vip_price")));
                            mTeacherEvents.setPhone((object.getString("phone")));
                            mTeacherEvents.setIs_charge((object.getString("is_charge")));
                            mTeacherEvents.setShare_url((object.getString("share_url")));
                            mTeacherEvents.setNickname((object.getString("nickname")));
                            mTeacherEvents.setAvatar((object.getString("avatar")));
                            mTeacherEvents.setTime_limit(object.optString("time_limit"));
                            // "1" in is_choice means the activity is already chosen; any other
                            // value starts it unchecked.
                            if (object.getString("is_choice").equals("1")) {
                                mTeacherEvents.setChecked(true);
                            } else {
                                mTeacherEvents.setChecked(false);
                            }

                            mDatas.add(mTeacherEvents);
                            if (object.getString("is_choice").equals("1")) {
                                mSelectedDatas.add(mTeacherEvents);
                            }

                        }
                        LogUtils.e("DEVLOG", "mDatas---" + mDatas.size());
                        // The label always starts as "全选", even when every item arrives
                        // preselected.
                        tv_check_all_more_de.setText("全选");
                        decorateShopEventsAdapter = new DecorateShopEventsAdapter(mDatas, this, mASIsShowRadio);
                        decorateShopEventsAdapter.notifyDataSetChanged();
                        id_rv_teacher_de.setAdapter(decorateShopEventsAdapter);
                        // The click listener can only be attached once the adapter exists.
                        initEvent();
                    } else {
                        id_spin_circle_de.setVisibility(View.GONE);
                        // An empty or missing data array shows the blank page instead of the list.
                        id_rv_teacher_de.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action key, String result) {
        // A failed load only hides the spinner; the list and blank page keep their current
        // visibility.
        id_spin_circle_de.setVisibility(View.GONE);
    }

    /**
     * item 子条目点击监听事件
     */
    private void initEvent() {

        // The adapter reports the item the user tapped. This callback brings mSelectedDatas into
        // line with that item's checked flag: it adds a checked item that is absent, removes an
        // unchecked item that is present, and leaves it alone otherwise, so repeated calls create
        // no duplicates.
        decorateShopEventsAdapter.setOnItemClickLitener(new DecorateShopEventsAdapter.OnItemClickLitener() {
            @Override
            public void onShowItemClick(TeacherEvents datas) {
                decorateShopEventsAdapter.notifyDataSetChanged();
                if (datas.isChecked() && !mSelectedDatas.contains(datas)) {
                    LogUtils.e("DEVLOGisChecked  ture");
                    mSelectedDatas.add(datas);
                } else if (!datas.isChecked() && mSelectedDatas.contains(datas)) {
                    LogUtils.e("DEVLOGisChecked  false");
                    mSelectedDatas.remove(datas);
                }
                LogUtils.e("DEVLOGmSelectedDatas----", mSelectedDatas.size() + "");
            }
        });

    }

    //item条目跳转
    public void othersHomeJump(String uid) {
        Intent intent = new Intent(this, PersonalHomeActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

}
