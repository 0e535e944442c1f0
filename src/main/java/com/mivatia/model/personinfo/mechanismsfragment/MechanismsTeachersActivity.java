/*
 * Shows a mechanism's teacher list from JSON text passed in with the starting intent, using a
 * pull-to-refresh list but sending no network request. onCreate binds the views, reads the extras
 * and then configures the list, and a posted runnable runs the first parse after onCreate returns.
 * Every refresh goes through initHttpData, which parses the same extra text again and schedules a
 * 10-second spinner cut-off. Load more never fetches anything, since the whole list arrives in the
 * one string.
 */
package com.mivatia.model.personinfo.mechanismsfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.RecommendSubscribesAdapter;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MechanismsTeachersActivity extends BaseActivity implements View.OnClickListener {
    private ImageView id_iv_back_mt;
    private RefreshRecyclerView mMechanismsTeacher;
    private Intent intent;
    /**
     * Holds JSON array text from the lanmu_url extra. It is assigned only in initData, so every
     * refresh parses the same launch data again.
     */
    private String mLanmuJson;
    private String mMechanisms_id;
    private int page = 1;
    private RecommendSubscribesAdapter mAdapter;
    /**
     * Set to true by both the refresh action and the first posted load before parsing;
     * initTeachersData reads it to choose between replacing and appending rows.
     */
    private boolean isRefresh;
    private List<Subscribes> mDatas;
    private Subscribes mSubscribes;
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanisms_teacher);
        initView();
        // Must run before initConfigure, whose posted refresh parses mLanmuJson.
        initData();
        initConfigure();
    }

    private void initData() {
        intent = getIntent();
        mLanmuJson = intent.getStringExtra("lanmu_url");
        mMechanisms_id = intent.getStringExtra("mechanisms_id");
    }

    private void initView() {
        id_iv_back_mt = (ImageView) findViewById(R.id.id_iv_back_mt);
        mMechanismsTeacher = (RefreshRecyclerView) findViewById(R.id.id_rrv_mechanisms);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_iv_back_mt.setOnClickListener(this);
    }

    /**
     * 配置
     */
    private void initConfigure() {
        mAdapter = new RecommendSubscribesAdapter(this, false);
        mMechanismsTeacher.setSwipeRefreshColors(0xffFF7A2E, 0xffFF7A2E, 0xffFF7A2E); //设置下拉刷新的按钮的颜色
        mMechanismsTeacher.setLayoutManager(new LinearLayoutManager(this));
        mMechanismsTeacher.setAdapter(mAdapter);

        //刷新事件
        mMechanismsTeacher.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                //具体刷新
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //加载更多事件
        mMechanismsTeacher.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                //具体加载
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Load more neither parses nor requests anything; the list goes straight to its
                // no-more state because all teachers arrive in the one string.
                mMechanismsTeacher.showNoMore();
            }
        });
        //进入列表时显示下拉刷新的动画并加载数据
        mMechanismsTeacher.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                mMechanismsTeacher.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 加载数据
     */

    private void initHttpData() {
        initTeachersData();
        // 10秒后关闭刷新动画
        mMechanismsTeacher.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMechanismsTeacher.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /**
     * 解析传入的老师栏目数据
     */
   private void initTeachersData() {
        // The rows come from the intent, yet an offline device gets the blank page in place of the
        // list, and no parsing happens.
        if (!NetStatusUtil.getStatus(this)) {
            if (mMechanismsTeacher != null) {
                mMechanismsTeacher.dismissSwipeRefresh();
            }
            id_utils_blank_page.setVisibility(View.VISIBLE);
            mMechanismsTeacher.setVisibility(View.GONE);
            return;
        }
        LogUtils.e("-- 老师栏目---" + mLanmuJson);
        try {
            // mLanmuJson must hold JSON array text. Malformed text throws JSONException, which
            // leaves the current rows in place.
            JSONArray jsonArray = new JSONArray(mLanmuJson);
            if (jsonArray.length() > 0) {
                // A fresh list on each parse, so a refresh does not carry over items from an
                // earlier pass.
                mDatas = new ArrayList<>();
                id_utils_blank_page.setVisibility(View.GONE);
                mMechanismsTeacher.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // 得到JSONArray中嵌套的内容，再去解析得到里面的item
                    mSubscribes = new Subscribes();
                    // getString throws on any missing key, so one incomplete teacher object stops
                    // the parse and keeps the previous rows; the episode_num value feeds
                    // setVideo_num.
                    mSubscribes.setUid(jsonObject.getString("uid"));
                    mSubscribes.setCategory_id(jsonObject.getString("category_id"));
                    mSubscribes.setCategory_name(jsonObject.getString("category_name"));
                    mSubscribes.setNickname(jsonObject.getString("nickname"));
                    mSubscribes.setRank(jsonObject.getString("rank"));
                    mSubscribes.setSign(jsonObject.getString("sign"));
                    mSubscribes.setAvatar(jsonObject.getString("avatar"));
                    mSubscribes.setLevel(jsonObject.getString("level"));
                    mSubscribes.setPrice(jsonObject.getString("price"));
                    mSubscribes.setTotal_num(jsonObject.getString("total_num"));
                    mSubscribes.setVideo_num(jsonObject.getString("episode_num"));
                    mDatas.add(mSubscribes);
                }
                // A refresh replaces every row with the parsed list, so three objects in the
                // string give exactly three rows, and then stops the spinner.
                if (isRefresh) { // 刷新
                    mAdapter.clear();
                    mAdapter.addAll(mDatas);
                    mMechanismsTeacher.dismissSwipeRefresh();
                } else { // 加载更多
                    mAdapter.addAll(mDatas);
                }
            } else {
                // An empty array, such as the text "[]", clears the rows and shows the blank page
                // in place of the list.
                mAdapter.clear();
                mMechanismsTeacher.noMore();
                mMechanismsTeacher.dismissSwipeRefresh();
                mMechanismsTeacher.setVisibility(View.GONE);
                id_utils_blank_page.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener; tapping it acts like the system back key.
        switch (v.getId()) {
            case R.id.id_iv_back_mt: // 返回
                onBackPressed();
                break;
            default:
                break;
        }
    }


}
