/*
 * Shows the items an institution already has on its shelf, loaded page by page from a server, and
 * lets the user select rows for bulk removal, pin a row to the top, or drag rows into a new order.
 * onCreate reads the institution id, binds views and schedules the first load; each load goes
 * through initHttpData and getSubscribesDatas, and the reply comes back through onSuccess or
 * onError, keyed by RequestPath.Action. A pin (initJsonData) or the end of a drag (clearView)
 * calls initStick, which serializes the whole adapter order and posts it through shopsSort. The
 * fields page, isRefresh, type and mSelectedDatas are shared across these paths and decide whether
 * a reply replaces or appends rows and whether a sort reply reloads. The activity registers on
 * EventBus in initGetView and unregisters in onDestroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.MechanismSearchActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MechanismCommodityManagmentsAlreadyshelvesAdapter;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MechanismMessageEvent;
import com.mivatia.utils.MessageEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已上架商品界面
 */

public class MechanismCommodityManagmentsAlreadyShelvesActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    /**
     * Set to 1 by a pin and to 0 when a drag starts; shopsSort's success path reloads the list and
     * shows a toast only when it is 1.
     */
    private int type = 0;
    /**
     * 1-based page number sent as the page query parameter; every refresh path resets it to 1.
     */
    private int page = 1;
    /**
     * Page size used only to work out the next page from the row count: 40 loaded rows give 40 /
     * 20 + 1 = 3.
     */
    private int pageNum = 20;
    private TextView tv_delete_more_mcm;
    private RefreshRecyclerView id_rv_commodity_mcm;
    private MechanismCommodityManagmentsAlreadyshelvesAdapter mAdapter;
    /**
     * Holds only the rows of the last non-empty page parsed, not the whole list; it stays null
     * until one such page arrives, and the check-all handler and theShelvesTrue return early while
     * it is null.
     */
    private List<Subscribes> mDatas;
    /**
     * Rows the user has marked for removal, kept in step with each row's checked flag by
     * onShowItemClick and the check-all handler.
     */
    private List<Subscribes> mSelectedDatas;
    private Subscribes mSubscribes;
    private Intent intent;
    /**
     * True makes the next list reply replace the adapter contents and drop the selection; false
     * makes it append rows.
     */
    private boolean isRefresh;
    /**
     * Total page count from the latest list reply; load-more asks for another page only while this
     * is greater than page.
     */
    private int countPage;
    private FrameLayout mDeleteMore;
    private View id_utils_blank_page;
    private ImageView id_iv_no_all_commodity_mcm;
    private ImageView id_iv_all_commodity_mcm;
    private TextView id_tv_blank_page_hint, id_btn_customized;
    /**
     * Static, so its value is shared by every instance of this screen; theShelvesTrue sets it to
     * true and copies it onto every row.
     */
    private static boolean isShow = false;
    private TextView id_tv_select_goods_mcm;
    //机构ID
    private String mMechanismsId;
    private ImageButton id_ib_back_mcm;
    private FrameLayout id_fl_search_mcm;
    private LinearLayout id_ll_check_all_more_mcm;
    private String mUid;
    private View id_view_load_mcm;
    /**
     * Request code passed when the under-the-shelf screen is opened from the select-goods button.
     */
    private static final int SELECT_GOODS = 0x02;
    /**
     * Rebuilt by initLongClick after every non-empty page; onItemLongClick uses it to start a
     * drag.
     */
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps must run in this order: initIntent sets mMechanismsId and initGetView binds
        // the views, and the load queued by initConfigure needs both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_commodity_managments);
        //接收数据
        initIntent();
        //实例化控件
        initGetView();
        //页面逻辑相关
        initConfigure();
    }

    //接收数据
    private void initIntent() {
        intent = getIntent();
        mMechanismsId = intent.getStringExtra("mechanisms_id");
    }

    /**
     * 获取控件ID
     */
    private void initGetView() {
        //注册EventBus
        EventBus.getDefault().register(this);
        // Created before any request is sent because the reply handlers and click handlers read
        // and clear it.
        mSelectedDatas = new ArrayList<>();
        id_ll_check_all_more_mcm = (LinearLayout) findViewById(R.id.id_ll_check_all_more_mcm);
        id_iv_no_all_commodity_mcm = (ImageView) findViewById(R.id.id_iv_no_all_commodity_mcm);
        id_iv_all_commodity_mcm = (ImageView) findViewById(R.id.id_iv_all_commodity_mcm);
        tv_delete_more_mcm = (TextView) findViewById(R.id.tv_delete_more_mcm);
        id_rv_commodity_mcm = (RefreshRecyclerView) findViewById(R.id.id_rv_commodity_mcm);
        mDeleteMore = (FrameLayout) findViewById(R.id.id_fl_delete_more_mcm);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        // The hint and button are looked up inside the included blank-page layout, not in the
        // activity root.
        id_tv_blank_page_hint = (TextView) id_utils_blank_page.findViewById(R.id.id_tv_blank_page_hint);
        id_btn_customized = (TextView) id_utils_blank_page.findViewById(R.id.id_btn_customized);
        id_tv_select_goods_mcm = (TextView) findViewById(R.id.id_tv_select_goods_mcm);
        id_ib_back_mcm = (ImageButton) findViewById(R.id.id_ib_back_mcm);
        id_fl_search_mcm = (FrameLayout) findViewById(R.id.id_fl_search_mcm);
        //进度条
        id_view_load_mcm = findViewById(R.id.id_view_load_mcm);

        //监听
        id_fl_search_mcm.setOnClickListener(this);
        id_ib_back_mcm.setOnClickListener(this);
        id_tv_select_goods_mcm.setOnClickListener(this);
        id_ll_check_all_more_mcm.setOnClickListener(this);
        tv_delete_more_mcm.setOnClickListener(this);
        id_btn_customized.setOnClickListener(this);
        //空页面提示
        id_tv_blank_page_hint.setText("您的学院还没有上架任何知识栏目哦~");
        id_btn_customized.setText("挑选商品");
    }

    /**
     * 页面逻辑相关
     */
    private void initConfigure() {
        //Adapter初始化
        mAdapter = new MechanismCommodityManagmentsAlreadyshelvesAdapter(this);
        //设置下拉刷新颜色
        id_rv_commodity_mcm.setSwipeRefreshColors(0xFFff7a2e, 0xFFff7a2e, 0xFFff7a2e);
        //设置布局管理器
        id_rv_commodity_mcm.setLayoutManager(new LinearLayoutManager(this));
        id_rv_commodity_mcm.setAdapter(mAdapter);
        //刷新时的操作
        id_rv_commodity_mcm.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rv_commodity_mcm.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Compares with the page last requested; the next page is then derived from the
                // adapter's row count rather than incremented, so 25 loaded rows give 25 / 20 + 1
                // = 2.
                if (countPage > page) {
                    if (mAdapter != null) {
                        page = mAdapter.getItemCount() / pageNum + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rv_commodity_mcm.showNoMore();
                }
            }
        });

        //下拉刷新
        id_rv_commodity_mcm.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rv_commodity_mcm.showSwipeRefresh();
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
        getSubscribesDatas();
        //设置10s之后,强制关闭刷新动画
        id_rv_commodity_mcm.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rv_commodity_mcm.dismissSwipeRefresh();
            }
        }, 1000 * 10);
    }

    /**
     * 商品排序
     *
     * @param json
     */
    public void shopsSort(String json) {
        // Posts the JSON array built by initStick as the raw body, with the stored token in the
        // Authorization header.
        RequestParams addBodyParameter = new RequestParams();
        addBodyParameter.addHeader("Authorization", SharedPreferencesUtil.getToken(this, true));
        addBodyParameter.setHeader("Content-type", "application/json");
        StringEntity body = null;
        try {
            body = new StringEntity(json);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addBodyParameter.setBodyEntity(body);
        final HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://api.mall.example/v1/ucentor/mechanisms/sort",
                addBodyParameter,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            LogUtils.e("商品排序-----" + responseInfo.result);
                            JSONObject object = new JSONObject(responseInfo.result);
                            int code = object.getInt("code");
                            String message = object.getString("message");
                            if (code == 200) {
                                // The reload and the "置顶成功" toast run only when type is 1; a pin
                                // sets type to 1 and a drag sets it to 0 before it starts, so a drag
                                // reorder is posted without them.
                                if (type == 1) {
                                    isRefresh = true;
                                    page = 1;
                                    getSubscribesDatas();
                                    ToastUtil.showCustomToast(MechanismCommodityManagmentsAlreadyShelvesActivity.this, "置顶成功", getResources().getColor(R.color.toast_color_correct));
                                }
                            } else {
                                onSortFailed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onSortFailed();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onSortFailed();
                    }
                });

    }

    /**
     * After a failed sort the rows on screen are already in the local order, so reloading page 1
     * brings them back to the order the server holds.
     */
    private void onSortFailed() {
        ToastUtil.showCustomToast(this, "排序失败", getResources().getColor(R.color.toast_color_error));
        isRefresh = true;
        page = 1;
        getSubscribesDatas();
    }

    /**
     * 获取订阅机构/老师信息
     */
    public void getSubscribesDatas() {
        //判断网络
        if (!NetStatusUtil.getStatus(this)) {
            ShowUtil.showToast(this, "无网络连接");
            id_utils_blank_page.setVisibility(View.VISIBLE);
            return;
        }
        // The loading view is hidden again in onSuccess and onError.
        id_view_load_mcm.setVisibility(View.VISIBLE);
        //请求网络
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_TEACHERS, "https://api.mall.example/v1/mechanisms/teachers/" + mMechanismsId + "?is_shops=1&page=" + page, this);
        request.sendGet(true, false, null);
    }


    /**
     * 初始化商品json,上传排序接口
     */
    private void initStick() {
        try {
            JSONArray jsonArray = new JSONArray();
            int size = mAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("teacher_id", mAdapter.getData().get(i).getUid());
                // list_order is the row's index in the adapter data, so the first row sends 0; for three
                // rows the body is
                // [{teacher_id:a,list_order:0},{teacher_id:b,list_order:1},{teacher_id:c,list_order:2}].
                jsonObject.put("list_order", i);
                jsonArray.put(jsonObject);// 循环加入
            }
            String json = jsonArray.toString();
            LogUtils.e("LIJIE", "JSON---" + json);
            shopsSort(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 置顶
     */
    public void initJsonData(int position) {
        type = 1;

        // The row is moved to the top on screen first, then the adapter data is brought into the same order
        // by adjacent swaps. For position 3, [a,b,c,d] becomes [d,a,b,c]: the row lands at index 0
        // and the rows above it shift down one.
        mAdapter.notifyItemMoved(position, 0);
        LogUtils.e("LIJIE", "fromPosition---" + position);
        LogUtils.e("LIJIE", "toPosition---" + 0);
        if (position < 0) {
            while (position < 0) {
                Collections.swap(mAdapter.getData(), position, position + 1);
                position++;
            }
        } else {
            while (position > 0) {
                Collections.swap(mAdapter.getData(), position, position - 1);
                position--;
            }
        }
        // By now the adapter data matches the screen, so the order that initStick serializes has
        // the pinned row first.
        initStick();
    }

    //批量下架
    private void batchDeleteVideo() {
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        if (NetStatusUtil.getStatus(this)) {
            String token = SharedPreferencesUtil.getToken(this, true);
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            if (mSelectedDatas.size() != 0) {
                // Ids are joined with a trailing comma, so the selection a, b, c sends "a,b,c,".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < mSelectedDatas.size(); i++) {
                    stringBuilder.append(mSelectedDatas.get(i).getUid() + ",");
                }
                mUid = stringBuilder.toString();
            } else {
                mUid = "";
            }
            LogUtils.e("LIJIE", "UID-------" + mUid);
            //当全选时
            if (mSelectedDatas.size() == mAdapter.getData().size()) {
                params.addBodyParameter("is_all", "1");
            } else {
                params.addBodyParameter("teacher_id", mUid);
            }
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.mall.example/v1/ucentor/mechanisms/down", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    String strInfo = responseInfo.result;
                    LogUtils.e("LIJIE", "下架商品-------" + strInfo);
                    try {
                        JSONObject object = new JSONObject(strInfo);
                        // Here the code is read as a string and compared with "200", unlike the
                        // integer check in the other reply handlers.
                        String code = object.getString("code");
                        if (code.equals("200")) {
                            ToastUtil.showCustomToast(MechanismCommodityManagmentsAlreadyShelvesActivity.this, "下架成功", getResources().getColor(R.color.toast_color_correct));
                            // A successful removal reloads the list from page 1.
                            isRefresh = true;
                            page = 1;
                            getSubscribesDatas();
                        } else {
                            String message = object.getString("message");
                            LogUtils.e("LIJIE", message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("LIJIE", "msg-----" + msg);
                    LogUtils.e("LIJIE", "error----" + error);

                }
            });
        } else {
            LogUtils.e("LIJIE", "无网络连接");
        }
    }

    /**
     * 将全部数据的显示属性置为true(显示)
     */
    public void theShelvesTrue() {
        if (mDatas == null) {
            return;
        }
        LogUtils.e("LIJIE", "theShelvesTrue");
        isShow = true;
        // A refresh builds new Subscribes objects for every row, so the old selection is dropped
        // then to keep it from pointing at rows no longer shown; a load-more keeps it.
        if (isRefresh) {
            mSelectedDatas.clear();
        }
        //将全部显示属性置为true
        for (Subscribes mSubscribe : mAdapter.getData()) {
            mSubscribe.setShow(isShow);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.id_ib_back_mcm:
                onBackPressed();
                break;
            case R.id.id_tv_select_goods_mcm:
                // Opens the under-the-shelf screen for the same institution, using SELECT_GOODS as
                // the request code.
                startActivityForResult(new Intent(MechanismCommodityManagmentsAlreadyShelvesActivity.this, MechanismCommodityManagmentsUnderTheShelfActvity.class).putExtra("mechanisms_id", mMechanismsId), SELECT_GOODS);
                break;
            case R.id.id_fl_search_mcm:
                // The search screen gets the same institution id.
                Intent intent = new Intent(MechanismCommodityManagmentsAlreadyShelvesActivity.this, MechanismSearchActivity.class);
                intent.putExtra("mechanisms_id", mMechanismsId);
                startActivity(intent);
                break;
            // The two icons act as the toggle state: if the not-all icon is visible, every row is
            // checked, otherwise every row is unchecked.
            case R.id.id_ll_check_all_more_mcm://全选下架
                if (mDatas == null) {
                    return;
                }
                if (id_iv_no_all_commodity_mcm.getVisibility() == View.VISIBLE) {
                    // Only rows not yet checked are added, and the contains check keeps a row from
                    // going into the selection twice.
                    for (Subscribes mSubscribe : mAdapter.getData()) {
                        if (!mSubscribe.isChecked()) {
                            mSubscribe.setChecked(true);
                            if (!mSelectedDatas.contains(mSubscribe)) {
                                mSelectedDatas.add(mSubscribe);
                            }
                        }
                    }
                    LogUtils.e("LIJIE", "现在mSelectedDatas还有---" + mSelectedDatas.size());
                    tv_delete_more_mcm.setText("下架（" + mSelectedDatas.size() + "）");
                    mAdapter.notifyDataSetChanged();
                    id_iv_no_all_commodity_mcm.setVisibility(View.GONE);
                    id_iv_all_commodity_mcm.setVisibility(View.VISIBLE);
                } else if (id_iv_all_commodity_mcm.getVisibility() == View.VISIBLE) {
                    for (Subscribes mSubscribe : mAdapter.getData()) {
                        mSubscribe.setChecked(false);
                        if (!mSelectedDatas.contains(mSubscribe)) {
                            mSelectedDatas.remove(mSubscribe);
                        }
                    }
                    // This clear is what empties the selection when everything is unchecked; the
                    // loop above only resets the row flags.
                    mSelectedDatas.clear();
                    LogUtils.e("LIJIE", "现在mSelectedDatas还有---" + mSelectedDatas.size());
                    tv_delete_more_mcm.setText("下架（" + mSelectedDatas.size() + "）");
                    mAdapter.notifyDataSetChanged();
                    id_iv_no_all_commodity_mcm.setVisibility(View.VISIBLE);
                    id_iv_all_commodity_mcm.setVisibility(View.GONE);
                }

                break;
            case R.id.tv_delete_more_mcm://下架
                // Removal needs at least one selected row; otherwise only a toast is shown.
                if (mSelectedDatas == null || mSelectedDatas.size() <= 0) {
                    Toast.makeText(this, "请选择条目", Toast.LENGTH_SHORT).show();
                } else {
                    batchDeleteVideo();
                }
                break;

        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {

        // Dispatches on the action the request was created with; only GET_MECHANISMS_TEACHERS is
        // sent from this screen.
        switch (action) {
            case POST_UCENTOR_SHOPS_SORT:
                LogUtils.e("LIJIE", "确定老师 排序－－－" + response);
                ToastUtil.showCustomToast(this, "置顶成功", getResources().getColor(R.color.toast_color_correct));
                // Reloads using the current page and isRefresh values without resetting them.
                getSubscribesDatas();
                break;
            case GET_MECHANISMS_TEACHERS:
                LogUtils.e("--已上架老师列表---" + response.toString());
                try {
                    JSONObject jsonObjectInfo = new JSONObject(response);
                    int code = jsonObjectInfo.getInt("code");
                    if (code == 200) {
                        // The reply keeps the page count in data.pageCount and the rows in
                        // data.item.
                        JSONObject jsonObject = jsonObjectInfo.getJSONObject("data");
                        countPage = jsonObject.getInt("pageCount");
                        JSONArray jsonArray = jsonObject.getJSONArray("item");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            id_utils_blank_page.setVisibility(View.GONE);
                            id_rv_commodity_mcm.setVisibility(View.VISIBLE);
                            id_view_load_mcm.setVisibility(View.GONE);
                            //如果有推送老师列表
                            mDatas = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                mSubscribes = new Subscribes();
                                mSubscribes.setUid(object.getString("uid"));
                                mSubscribes.setNickname(object.getString("nickname"));
                                mSubscribes.setRank(object.getString("rank"));
                                mSubscribes.setSign(object.getString("sign"));
                                mSubscribes.setAvatar(object.getString("avatar"));
                                mSubscribes.setLevel(object.getString("level"));
                                mSubscribes.setPrice(object.getString("price"));
                                mSubscribes.setTotal_num(object.getString("total_num"));
                                mDatas.add(mSubscribes);
                            }
                            // In replace mode the adapter is emptied first and the spinner is
                            // stopped; in append mode the rows go after the existing ones.
                            if (isRefresh) {
                                mAdapter.clear();
                                mAdapter.addAll(mDatas);
                                id_rv_commodity_mcm.dismissSwipeRefresh();
                            } else {
                                mAdapter.addAll(mDatas);
                            }
                            // The check-all toggle goes back to its unchecked icon after every
                            // loaded page, even on append.
                            id_iv_no_all_commodity_mcm.setVisibility(View.VISIBLE);
                            id_iv_all_commodity_mcm.setVisibility(View.GONE);
                            if (mDatas.size() == 0) {
                                mDeleteMore.setVisibility(View.GONE);
                            } else {
                                mDeleteMore.setVisibility(View.VISIBLE);
                                // Puts every row into select mode, and on a refresh drops the old
                                // selection.
                                theShelvesTrue();
                            }
                            // Rebuilt after each non-empty page so drag handling is attached to
                            // the current RecyclerView.
                            initLongClick();
                        } else {
                            // An empty item array on a refresh clears the whole adapter and shows
                            // the blank page; on a load-more it only ends loading.
                            if (isRefresh) {
                                mAdapter.clear();
                                mSelectedDatas.clear();
                                tv_delete_more_mcm.setText("下架");
                                mDeleteMore.setVisibility(View.GONE);
                                id_rv_commodity_mcm.setVisibility(View.GONE);
                                id_utils_blank_page.setVisibility(View.VISIBLE);
                            }
                            // Marks the list as having no further pages in both refresh and
                            // load-more cases.
                            id_rv_commodity_mcm.noMore();
                            id_rv_commodity_mcm.dismissSwipeRefresh();
                            id_view_load_mcm.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-200 code hides the list and shows the blank page, whatever rows
                        // were loaded before.
                        id_view_load_mcm.setVisibility(View.GONE);
                        id_rv_commodity_mcm.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // A cancel-sort reply is only logged.
            case POST_UCENTOR_CANCEL_SHOPS_SORT:
                LogUtils.e("LIJIE", "取消老师 排序－－－" + response);
                break;

        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
        // Only list-load errors are handled; the blank page appears only if no non-empty page has
        // loaded yet, so rows already shown stay visible.
        if (action == RequestPath.Action.GET_MECHANISMS_TEACHERS) {
            id_view_load_mcm.setVisibility(View.GONE);
            if (mDatas == null || mDatas.isEmpty()) {
                id_utils_blank_page.setVisibility(View.VISIBLE);
            }
            ShowUtil.showToast(this, "加载失败");
        }
    }

    /**
     * 切换条目选中状态
     *
     * @param view
     * @param position
     */
    public void onItemClick(View view, int position) {
        // Only flips the row's checked flag and redraws; the selection list and the counter are
        // updated in onShowItemClick.
        LogUtils.e("LIJIE", "onItemClick");
        Subscribes subscribe = mAdapter.getData().get(position);
        if (subscribe.isChecked()) {
            subscribe.setChecked(false);
        } else {
            subscribe.setChecked(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Brings mSelectedDatas in line with the row's checked flag, then shows the count on the
     * remove button, for example "下架（2）", or plain "下架" when nothing is selected.
     */
    public void onShowItemClick(Subscribes subscribe) {

        if (subscribe.isChecked() && !mSelectedDatas.contains(subscribe)) {
            mSelectedDatas.add(subscribe);
        } else if (!subscribe.isChecked() && mSelectedDatas.contains(subscribe)) {
            mSelectedDatas.remove(subscribe);
        }
        LogUtils.e("LIJIEselect", mSelectedDatas.size() + "");
        if (mSelectedDatas.size() > 0) {
            tv_delete_more_mcm.setText("下架（" + mSelectedDatas.size() + "）");
        } else {
            tv_delete_more_mcm.setText("下架");
        }
    }

    /**
     * 长按
     */
    public void onItemLongClick(BaseViewHolder holder) {
        // Type 0 makes the sort posted at the end of the drag run without a reload or toast;
        // mItemTouchHelper exists only after initLongClick has run for a non-empty page.
        type = 0;
        LogUtils.e("LIJIE", "holder----" + holder);
        mItemTouchHelper.startDrag(holder);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 70 ms vibration signals that the drag has started.
        vibrator.vibrate(70);
    }

    /**
     * 拖动,长按事件
     */
    private void initLongClick() {
        //拖动
        final ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            // A grid layout may drag in four directions; the linear layout used here allows only
            // up and down, and swiping is turned off in both.
            @Override
            public int getMovementFlags(RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder) {
                //首先回调的方法 返回int表示是否监听该方向
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder,
                                 int direction) {
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                final int fromPosition = viewHolder.getAdapterPosition();
                final int toPosition = target.getAdapterPosition();
                LogUtils.e("LIJIE", "fromPosition---" + fromPosition);
                LogUtils.e("LIJIE", "toPosition---" + toPosition);
                // Adjacent swaps move one row and shift the rows between; moving from 1 to 3 turns
                // [a,b,c,d] into [a,c,d,b]. This runs for each step of the drag, so the adapter data
                // follows the screen.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mAdapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mAdapter.getData(), i, i - 1);
                    }
                }
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                LogUtils.e("LIJIE", "拖拽完成");
                return true;
            }

            // The dragged row is shaded gray while any drag or swipe is active; clearView resets
            // it.
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                initStick();
            }
        };
        // The old helper is detached first so that only one helper handles drags on the same
        // RecyclerView.
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(id_rv_commodity_mcm.getRecyclerView());
    }

    /**
     * 去个人主页
     */
    public void othersHomeJump(String uid) {
        // Opens the profile screen for the given uid.
        Intent intent = new Intent(this, PersonalHomeActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    /**
     * Runs on the main thread, so the reload can touch views directly; it reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MechanismMessageEvent event) {
        // Any MechanismMessageEvent triggers the reload; its message is only logged.
        LogUtils.e("LIJIE", "消息----" + event.getMessage());
        isRefresh = true;
        page = 1;
        getSubscribesDatas();
    }

    @Override
    public void onDestroy() {
        // Posts a MessageEvent with "刷新小店" for other subscribers, then unregisters so the bus no
        // longer holds this activity.
        super.onDestroy();
        EventBus.getDefault().post(new MessageEvent("刷新小店"));
        //解除注册
        EventBus.getDefault().unregister(this);
    }
}
