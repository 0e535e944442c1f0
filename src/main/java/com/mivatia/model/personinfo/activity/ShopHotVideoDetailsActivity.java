/*
 * Shows one shop's hot-selling videos in a pull-to-refresh list, with a popup that narrows the
 * loaded list to all, paid or free entries. onCreate builds the views and the three filter
 * entries, then initConfigure attaches the adapter and posts a first refresh. Each refresh goes
 * through initHttpData to a GET request, and onSuccess caches the response body in mJson.
 * initHotVideoJson rebuilds the rows from that cached body using the current mDiyId, so picking a
 * filter reparses mJson without a new request. isRefresh decides whether parsed rows replace or
 * extend the adapter's contents.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.OthersDIyColumnAdapter;
import com.mivatia.model.personinfo.adapter.PersonalHomeAdapter;
import com.mivatia.model.personinfo.base.OthersHome;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *店铺视频详情
 */
public class ShopHotVideoDetailsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private TextView tv_filte_video_cv;
    private ImageButton id_ib_back_svtd;
    private RefreshRecyclerView mPersonalVideo;
    /**
     * Reset to 1 by every refresh and filter change; on load more it is recomputed from the
     * adapter's item count at 20 items per page.
     */
    private int page = 1; // 当前页
    private List<HomeFenLeiEntity> mDatas;
    private HomeFenLeiEntity mHomeFenLeiEntity;
    private View mTopView;
    private TextView tv_whole_video;
    private PopupWindow payPopwindow;
    /**
     * 价格筛选适配器
     **/
    private OthersDIyColumnAdapter othersDIyColumnAdapter;
    private RecyclerView id_rv_diy_list; // 专题列表
    private List<OthersHome> mDiyDatas; // 专题数据集合
    /**
     * Label used in the header count text; it starts as "热销视频" and is replaced by the name of
     * whichever filter entry is clicked.
     */
    private String chooseStr; // 选择
    /**
     * True when parsed rows must replace the adapter's contents, false when they are appended
     * after a load more.
     */
    private boolean isRefresh; // 是否刷新
    private int countPage; // 总页数
    /**
     * Selects which items initHotVideoJson keeps: "2" keeps every item, "1" keeps items whose
     * price text is not "0.00", and "0" keeps items priced exactly "0.00". It starts at "2" to
     * match the first filter entry.
     */
    private String mDiyId = "2" ; // 专题id
    /** 空白页面 **/
    private LinearLayout id_utils_blank_page;
    private PersonalHomeAdapter mAdapter;
    /** 接口返回的json数据 **/
    private String mJson;
    /** Intent 对象 **/
    private Intent intent;
    /** 店铺Id **/
    private String mShopId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_teacher_details);
        chooseStr = "热销视频";
        // initView must run first, because the adapter header set in initConfigure is the mTopView
        // that initView inflates.
        initView();
        initConfigure(0);
    }

    private void initView() {
        intent = getIntent();
        mShopId = intent.getStringExtra("shop_id");
        // Inflated without a parent and later set as the adapter header, so the filter label,
        // count label and blank-page layout are looked up in this view rather than in the activity
        // layout.
        mTopView = LayoutInflater.from(this).inflate(R.layout.item_shop_filter_video_more, null);
        id_ib_back_svtd = (ImageButton) findViewById(R.id.id_ib_back_svtd);
        mPersonalVideo = (RefreshRecyclerView) findViewById(R.id.rl_shop_hot_video_sv);
        tv_whole_video = (TextView) mTopView.findViewById(R.id.tv_whole_video_cv);
        tv_filte_video_cv = (TextView) mTopView.findViewById(R.id.tv_filte_video_cv);
        id_utils_blank_page = (LinearLayout) mTopView.findViewById(R.id.id_utils_blank_page);


        tv_filte_video_cv.setOnClickListener(this);
        id_ib_back_svtd.setOnClickListener(this);
        /** 初始化专题数据 **/
        mDiyDatas = new ArrayList<>();
        // Popup order is position 0 hot ("2"), 1 paid ("1"), 2 free ("0"); these diy ids are the
        // values mDiyId is set to and compared against.
        OthersHome hotEntry = new OthersHome();
        hotEntry.setDiy_id("2");
        hotEntry.setDiy_name("热销");
        mDiyDatas.add(hotEntry);

        OthersHome paidEntry = new OthersHome();
        paidEntry.setDiy_id("1");
        paidEntry.setDiy_name("收费");
        mDiyDatas.add(paidEntry);

        OthersHome freeEntry = new OthersHome();
        freeEntry.setDiy_id("0");
        freeEntry.setDiy_name("免费");
        mDiyDatas.add(freeEntry);
    }

    /**
     * 大图和小图的初始化设置
     *
     * @param type
     */
    private void initConfigure(int type) {
        // RecycleView的适配器
        mAdapter = new PersonalHomeAdapter(this, type);
        // The header must be attached before initSmallOrLargeMore hands the adapter to the list;
        // onCreate passes type 0 to the adapter.
        mAdapter.setHeader(mTopView);
        initSmallOrLargeMore();
    }

    /**
     * 双排（小图）和单排（大图）的公共设置
     */
    private void initSmallOrLargeMore() {
        mPersonalVideo.setSwipeRefreshColors(-12355515, -1814632, -13652959);
        mPersonalVideo.setLayoutManager(new LinearLayoutManager(this));
        mPersonalVideo.setAdapter(mAdapter);
        // 下拉刷新逻辑
        mPersonalVideo.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                // A pull-down always restarts at page 1 with isRefresh true, so the parsed rows
                // replace the current list.
                page = 1;
                initHttpData();
            }
        });
        // 上拉加载
        mPersonalVideo.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Integer division gives the next page; for example 45 items give 45 / 20
                        // = 2, so page becomes 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        // 上拉获取网络数据
                        initHttpData();
                    }
                } else {
                    mPersonalVideo.showNoMore();
                }
            }
        });
        // 下拉刷新及第一次进来显示刷新动画
        mPersonalVideo.post(new Runnable() {

            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                // Posting defers the first load until the list is attached, so the spinner can
                // show; it then follows the same path as a pull-down refresh.
                mPersonalVideo.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

    }

    /**
     * 请求网络更新界面
     */
    private void initHttpData() {
        initHotVideo(); // 热销视频请求数据
        // The delayed dismiss hides the spinner after 10 seconds when no response has done so, for
        // example when mShopId is empty and nothing is sent; each call posts another one without
        // removing earlier ones.
        mPersonalVideo.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPersonalVideo.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /**
     * 热销视频
     */
    private void initHotVideo() {
        // Without network the spinner is dismissed at once and no request is made; mJson keeps
        // whatever body it held before.
        if (!NetStatusUtil.getStatus(this)) {
            if (mPersonalVideo != null) {
                mPersonalVideo.dismissSwipeRefresh();
            }
            return;
        }
        // A missing or empty "shop_id" extra sends nothing and leaves the list as it was;
        // otherwise the id is appended as the last path segment of the URL.
        if (!TextUtils.isEmpty(mShopId)) {
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_SHOP_HOT_VIDEO, "http://api.app.example/v1/shops/hot-video/" + mShopId, this);
            request.sendGet(true, false, null);
        }


    }

    @Override
    public void onSuccess(RequestPath.Action action, String body) {
        switch (action) {
            case GET_SHOP_HOT_VIDEO:
                LogUtils.e("LIJIE", "热销视频－－－" + body);
                // Caching the raw body lets the filter popup reparse it later without another
                // request.
                mJson = body;
                // 热销视频数据
                initHotVideoJson();
                break;
        }
    }

    /**
     * 热销视频
     */
    private void initHotVideoJson() {
        // mJson is null until the first successful response, for example when a filter is picked
        // before it arrives; then only the spinner is dismissed.
        if (mJson == null) {
            mPersonalVideo.dismissSwipeRefresh();
            return;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(mJson);
            // 数据解析出来了
            JSONArray mArrayPol = object.getJSONArray("data");
            if (mArrayPol != null && mArrayPol.length() > 0) {
                // A fresh list is built on each parse, so mDatas holds only the rows of the latest
                // parse.
                mDatas = new ArrayList<HomeFenLeiEntity>();
                id_utils_blank_page.setVisibility(View.GONE);
                mPersonalVideo.setVisibility(View.VISIBLE);
                for (int i = 0; i < mArrayPol.length(); i++) {
                    JSONObject mItem = mArrayPol.getJSONObject(i);
                    // Example: for items priced "0.00", "9.90" and "0.00", filter "2" keeps all
                    // three, "1" keeps only the 9.90 one and "0" keeps the two at 0.00. Prices are
                    // compared as text, so "0" or "0.0" would count as paid.
                    if (mDiyId.equals("2")) {
                        mHomeFenLeiEntity = new HomeFenLeiEntity();
                        mHomeFenLeiEntity.setId(mItem.getString("video_id"));
                        mHomeFenLeiEntity.setName(mItem.getString("title"));
                        mHomeFenLeiEntity.setCover(mItem.getString("cover"));
                        mHomeFenLeiEntity.setPayment(mItem.getString("price"));
                        mHomeFenLeiEntity.setFile_url(mItem.getString("url"));
                        mDatas.add(mHomeFenLeiEntity);
                    }
                    if (mDiyId.equals("1")) {
                        if (!mItem.getString("price").equals("0.00")) {
                            mHomeFenLeiEntity = new HomeFenLeiEntity();
                            mHomeFenLeiEntity.setId(mItem.getString("video_id"));
                            mHomeFenLeiEntity.setName(mItem.getString("title"));
                            mHomeFenLeiEntity.setCover(mItem.getString("cover"));
                            mHomeFenLeiEntity.setPayment(mItem.getString("price"));
                            mHomeFenLeiEntity.setFile_url(mItem.getString("url"));
                            mDatas.add(mHomeFenLeiEntity);
                        }
                    }
                    if(mDiyId.equals("0")){
                        if(mItem.getString("price").equals("0.00")){
                            mHomeFenLeiEntity = new HomeFenLeiEntity();
                            mHomeFenLeiEntity.setId(mItem.getString("video_id"));
                            mHomeFenLeiEntity.setName(mItem.getString("title"));
                            mHomeFenLeiEntity.setCover(mItem.getString("cover"));
                            mHomeFenLeiEntity.setPayment(mItem.getString("price"));
                            mHomeFenLeiEntity.setFile_url(mItem.getString("url"));
                            mDatas.add(mHomeFenLeiEntity);
                        }
                    }
                }
                // Filter clicks also set isRefresh to true, so filtered rows replace the list
                // instead of being added to it.
                if (isRefresh) {
                    mAdapter.clear();
                    mAdapter.addAll(mDatas);
                    mPersonalVideo.dismissSwipeRefresh();
                } else {
                    mAdapter.addAll(mDatas);
                }
                // A non-empty array can still filter down to nothing, for example choosing 免费 when
                // every price is above zero; the blank page inside the header then appears.
                if (mDatas.size() == 0) {
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                    mPersonalVideo.noMore();
                }
            } else {// 数据全部加载完成
                // An empty "data" array clears the adapter and shows the blank page, and the count
                // below reads zero.
                mDatas = new ArrayList<HomeFenLeiEntity>();
                mAdapter.clear();
                mPersonalVideo.noMore();
                mPersonalVideo.dismissSwipeRefresh();
                id_utils_blank_page.setVisibility(View.VISIBLE);
            }
            // Example: three paid rows after choosing 收费 give "收费 (3)". The number counts only
            // this parse's rows, not everything in the adapter after a load more.
            tv_whole_video.setText(chooseStr + " (" + mDatas.size() + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        // Failures are only logged; the spinner is left to the delayed dismiss posted in
        // initHttpData.
        LogUtils.e("log", "msg:" + msg);
        LogUtils.e("log", "error" + action.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_svtd:
                finish();
                break;
            case R.id.tv_filte_video_cv:
                initPopu();
                break;
        }
    }

    /**
     * 条件筛选弹出框
     */
    private void initPopu() {
        // The popup is built on the first click and reused; its list adapter and item listener are
        // set up only here.
        if (payPopwindow == null) {
            View popView = getLayoutInflater().inflate(R.layout.pop_pay_more, null);
            id_rv_diy_list = (RecyclerView) popView.findViewById(R.id.id_rv_diy_list);
            id_rv_diy_list.setLayoutManager(new LinearLayoutManager(this));
            if (mDiyDatas != null) {
                othersDIyColumnAdapter = new OthersDIyColumnAdapter(this, mDiyDatas);
                id_rv_diy_list.setAdapter(othersDIyColumnAdapter);

                initEvent();
            }
            payPopwindow = new PopupWindow(popView);
            payPopwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            payPopwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Lowering the window alpha to 0.7 dims the activity while the popup shows; the
            // dismiss listener sets it back to 1.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            payPopwindow.setTouchable(true);
            payPopwindow.setFocusable(true);
            // Along with setOutsideTouchable and setFocusable, a non-null background lets a touch
            // outside the popup or the back key close it.
            payPopwindow.setBackgroundDrawable(new BitmapDrawable()); // 去除白边
            payPopwindow.setOutsideTouchable(true);
        } else {
            // Clicking the filter label while the popup is open closes it instead of showing it
            // again.
            if (payPopwindow.isShowing()) {
                payPopwindow.dismiss();
                return;
            } else {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        }

        payPopwindow.showAsDropDown(tv_filte_video_cv);
        payPopwindow.update();
        // The listener is set again on every show, replacing the earlier one with the same
        // behaviour.
        payPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 弹框内部点击事件
     */
    private void initEvent() {
        othersDIyColumnAdapter.setOnItemClickLitener(new OthersDIyColumnAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks the clicked entry as selected and redraws the list so only that entry is
                // highlighted.
                othersDIyColumnAdapter.clearSelection(position);// 显示颜色
                othersDIyColumnAdapter.notifyDataSetChanged();
                chooseStr = mDiyDatas.get(position).getDiy_name(); // 标题
                mPersonalVideo.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                // 判断选择的条件
                if (chooseStr.equals("热销")) { // 热销，显示全部的数据
                    mDiyId = mDiyDatas.get(position).getDiy_id();
                    initHotVideoJson();
                } else if (chooseStr.equals("收费")) { // 通过专题id筛选
                    mDiyId = mDiyDatas.get(position).getDiy_id();
                    initHotVideoJson();
                } else if (chooseStr.equals("免费")) { // 通过专题id筛选
                    mDiyId = mDiyDatas.get(position).getDiy_id();
                    initHotVideoJson();
                }
                // 关闭弹窗
                if (payPopwindow.isShowing()) {
                    payPopwindow.dismiss();
                }
            }
        });
    }
}
