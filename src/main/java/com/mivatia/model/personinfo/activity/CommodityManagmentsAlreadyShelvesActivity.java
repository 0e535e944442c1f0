/*
 * Shows the shop's on-shelf items as a list, lets the user tick some or all of them and take them
 * off the shelf in one batch, and reorders items by dragging or by pinning one to the top.
 * getSubscribesDatas sends the list GET, and the reply comes back through onSuccess or onError. A
 * new list is parsed into mDatas, and inflaterDataClassification then builds a new adapter, turns
 * on the checkboxes and calls initEvent to attach the item callbacks and the drag helper. Drag and
 * pin change mDatas in place, and initStick posts the whole order through shopsSort. A batch
 * removal sends one DELETE per ticked item and counts the replies, so the toast and the reload
 * happen once. The activity registers with EventBus in initGetView and unregisters in onDestroy,
 * and any ShopMessageEvent reloads the list.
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

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.ShopSearchActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.CommodityManagmentsAlreadyshelvesAdapter;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MessageEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShopMessageEvent;
import com.mivatia.utils.ShowUtil;
import com.mivatia.model.view.recyclerviewstyle.DividerGridItemDecoration;
import com.mivatia.utils.commoditymanagmentsutils.DividerItemDecoration;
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

public class CommodityManagmentsAlreadyShelvesActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private RecyclerView id_rv_commodity;
    private CommodityManagmentsAlreadyshelvesAdapter commodityManagmentsAdapter;
    private List<Subscribes> mDatas;

    /**
     * Passed to every adapter this screen builds. It starts at 0 and becomes 1 once a batch
     * removal finishes, so every adapter built after that gets 1.
     */
    private int mASIsShowRadio = 0;//区分已上架知识栏目
    /**
     * Raw text of the last list reply. onSuccess skips parsing when a new reply equals it, and
     * onSortFailed puts this value back so that the next reply is always parsed.
     */
    private String mCmasJson = "JSON";
    private ImageButton id_tv_back_cm_already_shelves; // 返回
    private FrameLayout id_fl_search_cm; //查询按钮
    private View id_view_load_cm; //加载中
    /**
     * Scratch object that onSuccess reuses while it parses each list entry.
     */
    private Subscribes mSubscribes;

    private View id_utils_blank_page; //空白页
    private TextView id_tv_blank_page_hint; // 提示文字
    private TextView id_btn_customized; // 定制按钮
    private LinearLayout id_ll_check_all_more;//全选布局
    private TextView tv_delete_more;
    private FrameLayout mDeleteMore;//批量下架布局
    private ImageView id_iv_no_all_commodity;
    private ImageView id_iv_all_commodity;
    private TextView id_tv_select_goods;

    /**
     * Static, so it is shared by every instance of this activity. theShelvesTrue sets it to true
     * and copies it onto every item to show its checkbox.
     */
    private static boolean isShow;
    /**
     * Items ticked for removal. Its size appears in the removal button label, and batchDeleteVideo
     * sends one request per entry.
     */
    private List<Subscribes> mSelectedDatas;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Request code used when the goods-picking screen is opened.
     */
    private static final int SELECT_GOODS = 0X02;
    /**
     * Set by the item callbacks just before a sort is sent. shopsSort reloads the list and shows
     * the pin toast only when it is 0x01.
     */
    private int type = 0x00;//0为拖拽排序，1为置顶
    /**
     * Number of DELETE replies still expected in the current batch. onDeleteFinished decrements
     * it.
     */
    private int mPendingDeletes;
    /**
     * Number of DELETE requests in the current batch that failed at the network or returned a
     * non-200 code or bad JSON.
     */
    private int mFailedDeletes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_managments);
        // Must run before getSubscribesDatas, because the load uses the blank-page and loading
        // views found here.
        initGetView();
        getSubscribesDatas();
    }

    //初始化控件
    private void initGetView() {
        // Needed for onMoonEvent to receive events. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mSelectedDatas = new ArrayList<Subscribes>();
        id_ll_check_all_more = (LinearLayout) findViewById(R.id.id_ll_check_all_more);
        id_iv_no_all_commodity = (ImageView) findViewById(R.id.id_iv_no_all_commodity);
        id_iv_all_commodity = (ImageView) findViewById(R.id.id_iv_all_commodity);
        tv_delete_more = (TextView) findViewById(R.id.tv_delete_more);

        id_rv_commodity = (RecyclerView) findViewById(R.id.id_rv_commodity);
        mDeleteMore = (FrameLayout) findViewById(R.id.id_fl_delete_more_vl);

        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        // The hint and button are found inside the blank-page include, not in the activity root.
        id_tv_blank_page_hint = (TextView) id_utils_blank_page.findViewById(R.id.id_tv_blank_page_hint);
        id_btn_customized = (TextView) id_utils_blank_page.findViewById(R.id.id_btn_customized);
        id_tv_select_goods = (TextView) findViewById(R.id.id_tv_select_goods);

        id_tv_back_cm_already_shelves = (ImageButton) findViewById(R.id.id_tv_back_cm_already_shelves);
        id_fl_search_cm = (FrameLayout) findViewById(R.id.id_fl_search_cm);
        id_view_load_cm = findViewById(R.id.id_view_load_cm);

        //设置监听
        id_fl_search_cm.setOnClickListener(this);
        id_tv_back_cm_already_shelves.setOnClickListener(this);
        id_tv_select_goods.setOnClickListener(this);
        id_ll_check_all_more.setOnClickListener(this);
        tv_delete_more.setOnClickListener(this);
        id_btn_customized.setOnClickListener(this);
        //提示语句
        id_tv_blank_page_hint.setText("您的店铺还没有上架任何知识栏目哦~");
        id_btn_customized.setText("挑选商品");

        // A vertical LinearLayoutManager, so getMovementFlags always takes its list branch, which
        // allows up and down drags only.
        id_rv_commodity.setLayoutManager(new LinearLayoutManager(this));
        id_rv_commodity.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        id_rv_commodity.addItemDecoration(new DividerGridItemDecoration(this));
    }

    /**
     * 商品排序
     */
    public void shopsSort(String sortJson) {
        // Sends the item order as a raw JSON POST body, with the stored token as the Authorization
        // header.
        RequestParams params = new RequestParams();
        String mToken = SharedPreferencesUtil.getToken(this, true);
        params.addHeader("Authorization", mToken);
        params.setHeader("Content-type", "application/json");
        StringEntity entity = null;
        try {
            entity = new StringEntity(sortJson);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.setBodyEntity(entity);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://api.shop.example/v2/ucentor/shops/sort", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtils.e("商品排序-----"+responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // After a drag (type 0) the list on screen already shows the new order, so a
                    // successful drag sort does nothing more. Only a pin-to-top success reloads
                    // the list and shows a toast.
                    if (code == 200) {
                        if (CommodityManagmentsAlreadyShelvesActivity.this.type == 0x01) {
                            getSubscribesDatas();
                            ToastUtil.showCustomToast(CommodityManagmentsAlreadyShelvesActivity.this, "置顶成功", getResources().getColor(R.color.toast_color_correct));
                        }
                    } else {
                        // Any non-200 code, a body that isn't JSON, or an HTTP failure ends in
                        // onSortFailed.
                        onSortFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onSortFailed();
                }
            }

            @Override
            public void onFailure(com.mivatia.xutils.exception.HttpException error, String msg) {
                onSortFailed();
            }
        });
    }

    /**
     * The local list was reordered before the request, but the server's reply would still equal
     * the cached text in mCmasJson. Resetting the cache forces the reload to be parsed, so the
     * list goes back to the server's order.
     */
    private void onSortFailed() {
        mCmasJson = "JSON";
        ToastUtil.showCustomToast(this, "排序失败", getResources().getColor(R.color.toast_color_error));
        getSubscribesDatas();
    }

    /**
     * 获取已上架老师的数据
     */
    public void getSubscribesDatas() {
        // When offline, only the blank page is shown and no request is sent. The list keeps
        // whatever it showed before.
        if (!NetStatusUtil.getStatus(this)) {
            ShowUtil.showToast(this, "无网络连接");
            id_utils_blank_page.setVisibility(View.VISIBLE);
            return;
        }
        // The loading view is hidden again in the success branches of onSuccess and in onError.
        id_view_load_cm.setVisibility(View.VISIBLE);
        // The reply arrives at this activity's onSuccess or onError with the
        // GET_UCENTOR_SHOPS_SALES action.
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_SHOPS_SALES, "https://api.shop.example/v1/ucentor/shops/sales", this).sendGet(true, false, null);
    }

    /**
     * 置顶设置
     */
    private void initStick() {
        // Builds [{teacher_id, list_order}] from the current order of mDatas. For example, [A,B,C]
        // gives A→0, B→1, C→2. The whole list is sent each time, not just the moved item.
        JSONArray jsonArray = new JSONArray();
        //刷新排名
        try {
            for (int i = 0; i < mDatas.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("teacher_id", mDatas.get(i).getUid());
                jsonObject.put("list_order", i);
                jsonArray.put(jsonObject);
            }
            final String sortJson = jsonArray.toString();
            LogUtils.e("LIJIE","JSON---"+sortJson);
            shopsSort(sortJson);
        } catch (JSONException e) {
            // A JSON build error is only logged, so no sort request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Moves the item at fromPosition to index 0 by adjacent swaps and shifts the items before it
     * down by one. Example: [A,B,C,D] with fromPosition 3 swaps (3,2), (2,1) and (1,0), giving
     * [D,A,B,C]. It then posts the new order.
     */
    public void initJsonData(int fromPosition) {
        LogUtils.e("LIJIE", "fromPosition---" + fromPosition);
        LogUtils.e("LIJIE", "toPosition---" + 0);
        int toPosition = 0;//置顶为0
        if (fromPosition < toPosition) {
            //向下拖动
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mDatas, i, i + 1);
            }
        } else {
            //向上拖动
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mDatas, i, i - 1);
            }
        }
        // No adapter notify happens here. The screen changes only when shopsSort reloads after a
        // success with type 0x01, or after a failure.
        initStick();
    }

    /**
     * 批量下架方法
     */
    private void batchDeleteVideo() {
        if (!NetStatusUtil.getStatus(CommodityManagmentsAlreadyShelvesActivity.this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }

        // The counter is set to the full count before any request goes out, so the last reply to
        // arrive is the one that brings it to zero.
        mPendingDeletes = mSelectedDatas.size();
        mFailedDeletes = 0;
        for (int i = 0; i < mSelectedDatas.size(); i++) {
            int finalI = i;
            // Connectivity is checked again for each item. An item sent while offline is counted
            // as a failure, so the counter still reaches zero.
            if (NetStatusUtil.getStatus(CommodityManagmentsAlreadyShelvesActivity.this)) {
                String token = SharedPreferencesUtil.getToken(CommodityManagmentsAlreadyShelvesActivity.this, true);
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                LogUtils.e("LIJIE", "UID-------" + mSelectedDatas.get(i).getUid());
                // One DELETE per ticked item, addressed by its uid. The requests are not chained,
                // so their replies can arrive in any order.
                new HttpUtils().send(HttpRequest.HttpMethod.DELETE, "https://api.shop.example/v1/ucentor/shops/" + mSelectedDatas.get(i).getUid(), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        LogUtils.e("LIJIE", "下架商品-------" + result);
                        try {
                            JSONObject j = new JSONObject(result);
                            String code = j.getString("code");
                            if (code.equals("200")) {
                                // Each selected item gets its own DELETE request and they run
                                // independently. The toast and the list reload happen once, after
                                // every request has finished.
                                onDeleteFinished(true);
                            }else {
                                String msg = j.getString("message");
                                LogUtils.e("LIJIE", msg);
                                onDeleteFinished(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onDeleteFinished(false);
                        }
                    }

                    @Override
                    public void onFailure(com.mivatia.xutils.exception.HttpException error, String msg) {
                        LogUtils.e("LIJIE", "msg-----" + msg);
                        LogUtils.e("LIJIE", "error----" + error);
                        // A transport failure counts as a failure. Every path through this
                        // callback calls onDeleteFinished exactly once.
                        onDeleteFinished(false);
                    }
                });
            } else {
                LogUtils.e("LIJIE", "无网络连接");
                onDeleteFinished(false);
            }
        }
    }

    /**
     * Example with three items where one fails: pending goes 3→2→1→0 and failed ends at 1. Only
     * the call that reaches zero goes past the return, so one "下架失败" toast is shown, then the list
     * reloads.
     */
    private void onDeleteFinished(boolean success) {
        if (!success) {
            mFailedDeletes++;
        }
        if (--mPendingDeletes > 0) {
            return;
        }
        /*更新一下界面*/
        mASIsShowRadio = 1;
        if (mFailedDeletes == 0) {
            ToastUtil.showCustomToast(this, "下架成功", getResources().getColor(R.color.toast_color_correct));
        } else {
            ToastUtil.showCustomToast(this, "下架失败", getResources().getColor(R.color.toast_color_error));
        }
        // If the server list is unchanged, for example because every removal failed, onSuccess
        // finds the same cached text and skips the rebuild. The ticks then stay as they were.
        getSubscribesDatas();
    }

    public void theShelvesTrue() {
        // Nothing can be shown until the first list load has filled mDatas.
        if (mDatas == null) {
            return;
        }
        LogUtils.e("LIJIE", "theShelvesTrue");
        //设置多选框
        isShow = true;
        //清空数据重新添加
        mSelectedDatas.clear();
        // Copying the flag onto every item makes the adapter draw a checkbox on each row.
        for (Subscribes subscribes : commodityManagmentsAdapter.getDatas()) {
            subscribes.setShow(isShow);
        }
        commodityManagmentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_fl_search_cm://查询
                startActivity(new Intent(CommodityManagmentsAlreadyShelvesActivity.this, ShopSearchActivity.class));
                break;
            case R.id.id_tv_back_cm_already_shelves://返回
                CommodityManagmentsAlreadyShelvesActivity.this.onBackPressed();
                break;
            case R.id.id_ll_check_all_more://全选布局
                if (mDatas == null) {
                    return;
                }
                // The two icons act as the select-all state. Whichever one is visible decides
                // whether this tap selects every item or clears them all.
                if (id_iv_no_all_commodity.getVisibility() == View.VISIBLE) {//添加
                    for (Subscribes subscribes : commodityManagmentsAdapter.getDatas()) {
                        if (!subscribes.isChecked()) {
                            subscribes.setChecked(true);
                            // The contains check keeps an item from being added twice when some
                            // items were already ticked by hand.
                            if (!mSelectedDatas.contains(subscribes)) {
                                mSelectedDatas.add(subscribes);
                            }
                        }
                    }
                    LogUtils.e("LIJIE", "现在mSelectedDatas还有---" + mSelectedDatas.size());
                    tv_delete_more.setText("下架（" + mSelectedDatas.size() + "）");
                    commodityManagmentsAdapter.notifyDataSetChanged();
                    id_iv_no_all_commodity.setVisibility(View.GONE);
                    id_iv_all_commodity.setVisibility(View.VISIBLE);
                } else if (id_iv_all_commodity.getVisibility() == View.VISIBLE) {//删除
                    for (Subscribes subscribes : commodityManagmentsAdapter.getDatas()) {
                        subscribes.setChecked(false);
                        if (!mSelectedDatas.contains(subscribes)) {
                            mSelectedDatas.remove(subscribes);
                        }
                    }
                    // Empties the selection whatever the loop above did, so after a clear-all the
                    // count is always 0.
                    mSelectedDatas.clear();
                    LogUtils.e("LIJIE", "现在mSelectedDatas还有---" + mSelectedDatas.size());
                    tv_delete_more.setText("下架（" + mSelectedDatas.size() + "）");
                    commodityManagmentsAdapter.notifyDataSetChanged();
                    id_iv_no_all_commodity.setVisibility(View.VISIBLE);
                    id_iv_all_commodity.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_delete_more://批量下架
                // A removal runs only when at least one item is ticked. Otherwise a prompt asks
                // the user to choose some.
                if (mSelectedDatas != null && mSelectedDatas.size() > 0) {
                    batchDeleteVideo();
                } else {
                    Toast.makeText(this, "请选择条目", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.id_tv_select_goods:
                //去挑选商品
                Intent intentGoods = new Intent(this, CommodityManagmentsUnderTheShelfActvity.class);
                intentGoods.putExtra("type", "Shop");
                startActivityForResult(intentGoods, SELECT_GOODS);
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        int code;
        switch (action) {
            case GET_UCENTOR_SHOPS_SALES: //已上架老师查询API
                // An identical reply only hides the loading view. Skipping the rebuild keeps the
                // current adapter, the ticks and any local order.
                if (mCmasJson.equals(json.toString())) {
                    id_view_load_cm.setVisibility(View.GONE);
                    return;
                }
                // Cached before parsing, so a reply that fails to parse is cached too, and an
                // identical reply later is skipped.
                mCmasJson = json.toString();
                LogUtils.e("--已上架老师列表---" + json.toString());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    code = jsonObject.getInt("code");
                    if (code == 200) {
                        // A missing or non-array "data" throws, which the catch below logs.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            id_utils_blank_page.setVisibility(View.GONE);
                            id_rv_commodity.setVisibility(View.VISIBLE);
                            id_view_load_cm.setVisibility(View.GONE);
                            // A new list is made each time, and inflaterDataClassification builds
                            // a new adapter around it.
                            mDatas = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                mSubscribes = new Subscribes();
                                // Each field is read with getString. A missing key throws and
                                // stops the parse before the adapter is rebuilt, so the rows
                                // already shown stay.
                                mSubscribes.setUid(data.getString("uid"));
                                mSubscribes.setNickname(data.getString("nickname"));
                                mSubscribes.setRank(data.getString("rank"));
                                mSubscribes.setSign(data.getString("sign"));
                                mSubscribes.setAvatar(data.getString("avatar"));
                                mSubscribes.setLevel(data.getString("level"));
                                mSubscribes.setPrice(data.getString("price"));
                                mSubscribes.setTotal_num(data.getString("total_num"));
                                mDatas.add(mSubscribes);
                            }
                            inflaterDataClassification();
                        } else {
                            // An empty list clears the selection, resets the removal label and
                            // hides the batch bar before the blank page is shown.
                            mSelectedDatas.clear();
                            tv_delete_more.setText("下架");
                            mDeleteMore.setVisibility(View.GONE);
                            id_view_load_cm.setVisibility(View.GONE);
                            id_rv_commodity.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-200 code shows the blank page, even if rows were showing before.
                        id_view_load_cm.setVisibility(View.GONE);
                        id_rv_commodity.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_SHOPS_SORT:
                LogUtils.e("LIJIE", "确定老师 排序－－－" + json);
                ToastUtil.showCustomToast(CommodityManagmentsAlreadyShelvesActivity.this, "置顶成功", getResources().getColor(R.color.toast_color_correct));
                getSubscribesDatas();
                break;
            case POST_UCENTOR_CANCEL_SHOPS_SORT:
                LogUtils.e("LIJIE", "取消老师 排序－－－" + json);
                break;
        }
    }


    @Override
    public void onError(RequestPath.Action action, String error) {
        // Only list-load errors are handled. The blank page appears only when nothing has loaded,
        // so a failed refresh keeps the rows already on screen.
        if (action == RequestPath.Action.GET_UCENTOR_SHOPS_SALES) {
            id_view_load_cm.setVisibility(View.GONE);
            if (mDatas == null || mDatas.isEmpty()) {
                id_utils_blank_page.setVisibility(View.VISIBLE);
            }
            ShowUtil.showToast(this, "加载失败");
        }
    }

    /**
     * 填充栏目数据
     */
    private void inflaterDataClassification() {


        // The new list has no ticks, so the select-all icons go back to the "none selected" state.
        id_iv_no_all_commodity.setVisibility(View.VISIBLE);
        id_iv_all_commodity.setVisibility(View.GONE);

        // A new adapter is built on each parse, using the current mASIsShowRadio.
        commodityManagmentsAdapter = new CommodityManagmentsAlreadyshelvesAdapter(mDatas, this, mASIsShowRadio);
        commodityManagmentsAdapter.notifyDataSetChanged();
        id_rv_commodity.setAdapter(commodityManagmentsAdapter);
        if (mDatas.size() == 0) {
            mDeleteMore.setVisibility(View.GONE);
        } else {
            mDeleteMore.setVisibility(View.VISIBLE);
            // Checkboxes are shown by default. theShelvesTrue also clears the selection left from
            // the last list.
            theShelvesTrue();//默认显示多选框
        }
        // Runs after the adapter is set, because initEvent attaches its listener to that adapter.
        initEvent();
    }

    /**
     * 注册事件
     */
    private void initEvent() {
        LogUtils.e("LIJIE", "setOnItemClickLitener----");
        commodityManagmentsAdapter.setOnItemClickLitener(new CommodityManagmentsAlreadyshelvesAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.e("LIJIE", "onItemClick");
                // Only flips the item's checked flag. mSelectedDatas is kept in step separately,
                // by onShowItemClick.
                Subscribes subscribes = commodityManagmentsAdapter.getDatas().get(position);
                if (subscribes.isChecked()) {
                    subscribes.setChecked(false);
                } else {
                    subscribes.setChecked(true);
                }
                commodityManagmentsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onShowItemClick(Subscribes subscribes) {
                // Syncs the selection with the item's flag without adding duplicates. The label
                // shows the count, or plain "下架" when the count is zero.
                if (subscribes.isChecked() && !mSelectedDatas.contains(subscribes)) {
                    mSelectedDatas.add(subscribes);
                } else if (!subscribes.isChecked() && mSelectedDatas.contains(subscribes)) {
                    mSelectedDatas.remove(subscribes);
                }
                LogUtils.e("LIJIEselect", "" + mSelectedDatas.size());
                if (mSelectedDatas.size() > 0) {
                    tv_delete_more.setText("下架（" + mSelectedDatas.size() + "）");
                } else {
                    tv_delete_more.setText("下架");
                }
            }

            @Override
            public void onShopItemTopClick(View view, int position, CommodityManagmentsAlreadyshelvesAdapter.MyViewHolder holder) {
                // Marks the next sort as a pin, so a successful shopsSort reloads the list and
                // shows the pin toast.
                type = 0x01;
            }

            @Override
            public void onItemLongClick(View view, int position, CommodityManagmentsAlreadyshelvesAdapter.MyViewHolder holder) {
                // Marks the next sort as a drag, so a successful shopsSort leaves the local order
                // in place.
                type = 0x00;
                LogUtils.e("LIJIE", "holder----" + holder);
                // Drag starts only from this callback, because isLongPressDragEnabled returns
                // false.
                mItemTouchHelper.startDrag(holder);
                //获取系统震动服务
                Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                //震动70毫秒
                vib.vibrate(70);
            }

        });

        // initEvent runs on every rebuild, so the previous helper is detached first. Otherwise
        // several helpers would be attached to the same RecyclerView.
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            //设置滑动类型标记
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //网格布局可上下左右拖拽，列表只可上下拖拽，不可侧滑
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    // Grid layouts may drag in all four directions. Swiping is disabled in both
                    // branches.
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);

                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            //拖动变化事件
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves the item one slot at a time. Example: [A,B,C,D] from 1 to 3 swaps (1,2)
                // and (2,3), giving [A,C,D,B]. This keeps mDatas in the order shown on screen.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                LogUtils.e("LIJIE", "fromPosition---" + fromPosition);
                LogUtils.e("LIJIE", "toPosition---" + toPosition);
                if (fromPosition < toPosition) {
                    //向下拖动
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mDatas, i, i + 1);
                    }
                } else {
                    //向上拖动
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mDatas, i, i - 1);
                    }
                }
                //这个方法用来交换拖拽后的位置
                commodityManagmentsAdapter.notifyItemMoved(fromPosition, toPosition);
                LogUtils.e("LIJIE", "拖拽完成");
                return true;
            }

            //侧滑事件
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            //关闭长按拖拽，由长按回调手动开始拖拽
            @Override
            public boolean isLongPressDragEnabled() {
                // Turning this off leaves onItemLongClick as the only place a drag starts.
                return false;
            }

            //选中Item的时候调用
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Grays the row while it is being dragged. clearView turns it transparent again.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    //改变拖动组件背景颜色
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            //手指松开的时候还原
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                //还原拖动组件背景颜色
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);

                // Runs whenever a drag is released, even with no move, and posts the full order.
                // type is still 0 from the long press, so a success keeps the local order.
                initStick();//拖动松开后提交排序
            }
        });
        //绑定RecycleView
        mItemTouchHelper.attachToRecyclerView(id_rv_commodity);
    }

    /**
     * 屏幕跳转
     */
    public void othersHomeJump(String Uid) {
        // Opens the profile screen for the given uid.
        Intent otherIntent = new Intent(CommodityManagmentsAlreadyShelvesActivity.this, PersonalHomeActivity.class);
        otherIntent.putExtra("uid", Uid);
        startActivity(otherIntent);
    }

    /**
     * Runs on the main thread for any ShopMessageEvent and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ShopMessageEvent shopMessageEvent) {
        LogUtils.e("LIJIE", "消息----" + shopMessageEvent.getMessage());
        getSubscribesDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted before unregistering so other subscribers can refresh their shop view when this
        // screen closes.
        EventBus.getDefault().post(new MessageEvent("刷新小店"));
        EventBus.getDefault().unregister(this);
    }
}
