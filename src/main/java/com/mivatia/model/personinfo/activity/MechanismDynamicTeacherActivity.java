/*
 * Shows the teachers of one mechanism in a paged, pull-to-refresh list, lets the user tick
 * teachers, and opens a publishing window for the ticked ones. onCreate wires the views, reads the
 * mechanism id from the "mechanisms_id" extra, then configures the list, whose posted first
 * refresh, swipe refresh and load-more all go through initHttpData to a GET request. onSuccess
 * parses the page into Subscribes items and either replaces or appends adapter rows, depending on
 * the shared isRefresh flag. The shared page and countPage fields drive pagination. mSelectedDatas
 * mirrors the rows the adapter reports as checked and is emptied on every refresh.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MechanismDynamicTeacherAdapter;
import com.mivatia.model.view.dynamicsmore.PublishingDynamicsMoreWindow;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构下老师页面
 */
public class MechanismDynamicTeacherActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    private ImageButton ib_back_mt;    //返回
    private RefreshRecyclerView id_rrv_teacher_ae;    //老师列表
    private MechanismDynamicTeacherAdapter mAdapter;    //老师适配器
    private Button id_btn_dynamic_release_mdt;  //发布动态
    private List<Subscribes> mDatas;    //老师数据集合
    private List<Subscribes> mSelectedDatas; //老师数据被选集合
    /**
     * Page number sent with the next request, counted from 1; a refresh sets it to 1 and load-more
     * recomputes it from the loaded row count.
     */
    private int page = 1;
    /**
     * Comes from data.pageCount in each response; load-more requests another page only while this
     * exceeds page.
     */
    private int countPage;  //总页数
    /**
     * Set before each request so that onSuccess knows whether to replace the adapter rows or
     * append to them.
     */
    private boolean isRefresh; //是否刷新
    private String token;   //token
    private Intent intent;
    private String mechanism_id;    //机构id
    /**
     * Comma-joined uids of the ticked teachers, including a trailing comma; rebuilt on each
     * release click.
     */
    private String mTeacherIds; //老师ids
    private View id_utils_blank_page;   //空白页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_dynamic_teacher);
        // initView must run before initConfigure, which uses the list view it finds; initData sets
        // mechanism_id before the posted first refresh reads it.
        initView();
        initData();
        initConfigure();

    }

    private void initData() {
        intent = getIntent();
        mechanism_id = intent.getStringExtra("mechanisms_id");
    }

    private void initView() {
        mSelectedDatas = new ArrayList<>();
        token = SharedPreferencesUtil.getToken(this, true);
        ib_back_mt = (ImageButton) findViewById(R.id.ib_back_mt);
        id_rrv_teacher_ae = (RefreshRecyclerView) findViewById(R.id.id_rrv_teacher_ae);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_btn_dynamic_release_mdt = (Button) findViewById(R.id.id_btn_dynamic_release_mdt);
        id_btn_dynamic_release_mdt.setOnClickListener(this);
        ib_back_mt.setOnClickListener(this);
    }

    private void initConfigure() {
        mAdapter = new MechanismDynamicTeacherAdapter(this);
        id_rrv_teacher_ae.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);//设置刷新动画颜色
        id_rrv_teacher_ae.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_teacher_ae.setAdapter(mAdapter);
        //刷新
        id_rrv_teacher_ae.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //加载更多
        id_rrv_teacher_ae.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // At the last known page, only the no-more footer is shown.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Assumes 20 rows per page, so the next page follows from the rows already
                        // loaded: 40 rows gives 40/20+1 = 3. A partial last page of 45 rows also
                        // gives 3, by integer division.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_teacher_ae.showNoMore();
                }
            }
        });

        //默认刷新
        id_rrv_teacher_ae.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_teacher_ae.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        homePageGet(mechanism_id);

        // Fallback that hides the spinner after 10 seconds, since onError and a JSON failure in
        // onSuccess leave it showing.
        id_rrv_teacher_ae.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_teacher_ae.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /**
     * 机构老师列表
     */
    private void homePageGet(String mechanism_id) {
        // Without a network, stops the spinner and sends nothing; page and isRefresh keep the
        // values the caller set.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_teacher_ae != null) {
                id_rrv_teacher_ae.dismissSwipeRefresh();
            }
            return;
        }
        // Both branches build the same URL; the presence of the token only selects the first flag
        // passed to sendGet.
        if (!TextUtils.isEmpty(token)) {
            String end_url = "v1/mechanisms/teacher-list/" + mechanism_id + "?page=" + page;
            LogUtils.e("LIJIE", "mechanism_id----" + mechanism_id);
            new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_TEACHER_LIST,
                    "https://api.example/" + end_url,
                    this).sendGet(true, false, null);
        } else {
            String end_url = "v1/mechanisms/teacher-list/" + mechanism_id + "?page=" + page;
            new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_TEACHER_LIST,
                    "https://api.example/" + end_url,
                    this).sendGet(false, false, null);
        }

    }

    @Override
    public void onSuccess(RequestPath.Action action, String msg) {
        if (action == RequestPath.Action.GET_MECHANISMS_TEACHER_LIST) {
            LogUtils.e("LIJIE", "机构下老师列表－－－" + msg);
            try {
                // Expects data.pageCount and a data.item array. A missing key in any item makes
                // getString throw, which drops the whole page into the catch, and the spinner then
                // waits for the delayed dismiss.
                JSONObject jsonObject = new JSONObject(msg);
                // Rebuilt on each response, so it holds only this page's teachers before they are
                // added to the adapter.
                mDatas = new ArrayList<>();

                JSONObject jobj = jsonObject.getJSONObject("data");
                countPage = jobj.getInt("pageCount");
                JSONArray jarr = jobj.getJSONArray("item");
                //初始化数据
                if (null != jarr && jarr.length() > 0) {
                    id_utils_blank_page.setVisibility(View.GONE);
                    id_rrv_teacher_ae.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject obj = jarr.getJSONObject(i);
                        Subscribes subscribes = new Subscribes();
                        // The server's "id" becomes the uid that showMoreWindow later joins into
                        // mTeacherIds.
                        subscribes.setUid(obj.getString("id"));
                        subscribes.setNickname(obj.getString("nickname"));
                        subscribes.setAvatar(obj.getString("avatar"));
                        subscribes.setMobile(obj.getString("mobile"));
                        mDatas.add(subscribes);
                    }
                    //刷新时，清空原有数据
                    if (isRefresh) {
                        // The selection is cleared together with the rows, because the new rows
                        // are new Subscribes objects that the old selected entries no longer
                        // match.
                        mAdapter.clear();
                        mSelectedDatas.clear();
                        mAdapter.addAll(mDatas);
                        id_rrv_teacher_ae.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mDatas);
                    }
                    // Registers the item listener again after every non-empty page; the adapter
                    // keeps a single listener.
                    initEvent();
                } else {
                    // An empty item array on a refresh clears the adapter and shows the blank
                    // page; on a load-more it only stops pagination.
                    if (isRefresh) {
                        mAdapter.clear();
                        mSelectedDatas.clear();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                    id_rrv_teacher_ae.noMore();
                    id_rrv_teacher_ae.dismissSwipeRefresh();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        // Only logs; the spinner stays until the 10-second fallback in initHttpData hides it.
        LogUtils.e("log", "msg:" + msg);
        LogUtils.e("log", "error" + action.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_mt:   //返回
                onBackPressed();
                break;
            case R.id.id_btn_dynamic_release_mdt:   //发布动态
                showMoreWindow();
                break;
        }
    }


    //初始化点击事件
    private void initEvent() {
        mAdapter.setOnItemClickLitener(new MechanismDynamicTeacherAdapter.OnItemClickLitener() {
            @Override
            public void onShowItemClick(Subscribes subscribes) {
                // The checked flag is read from the item as the adapter set it. The contains
                // checks keep one entry per teacher, so repeated clicks add no duplicates and
                // remove nothing that is absent.
                mAdapter.notifyDataSetChanged();
                if (subscribes.isChecked() && !mSelectedDatas.contains(subscribes)) {
                    mSelectedDatas.add(subscribes);
                } else if (!subscribes.isChecked() && mSelectedDatas.contains(subscribes)) {
                    mSelectedDatas.remove(subscribes);
                }
                LogUtils.e("LIJIEmSelectedDatas----", mSelectedDatas.size() + "");
            }
        });
    }

    /**
     * 发布动态
     */
    private void showMoreWindow() {
        // With nothing ticked the click does nothing.
        if (mSelectedDatas.size() == 0) return;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mSelectedDatas.size(); i++) {
            // Teachers with uids 5 and 9 give "5,9,"; the trailing comma is passed on as is.
            stringBuilder.append(mSelectedDatas.get(i).getUid() + ",");
        }
        mTeacherIds = stringBuilder.toString();
        LogUtils.e("LIJIE", "mTeacherIds-------" + mTeacherIds);
        // The window gets the id list, the fixed source tag "MechanismTeacher" and the mechanism
        // id, and is anchored to the release button.
        PublishingDynamicsMoreWindow publishingDynamicsMoreWindow = new PublishingDynamicsMoreWindow(this, mTeacherIds
                , "MechanismTeacher", mechanism_id);
        publishingDynamicsMoreWindow.init();
        publishingDynamicsMoreWindow.showMoreWindow(id_btn_dynamic_release_mdt);

    }
}
