/*
 * Shows one category of unpaid orders in a pull-to-refresh list, picked by the integer "type"
 * argument (0 shop, 1 vip, 2 video). onCreateView finds the views, reads the argument, then
 * configures the adapter, a text header and the refresh and load-more actions. It also posts an
 * initial refresh. Every load goes through initHttpData to a GET request whose JSON reply returns
 * to onSuccess, which turns the chosen category's entries into OrderNonPayment rows. The actions
 * and onSuccess share the page, isRefresh and countPage fields, which decide whether a reply
 * replaces the list or is appended to it.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.OrderNonPaymentAdapter;
import com.mivatia.model.personinfo.base.OrderNonPayment;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未支付订单
 */
public class OrderNonPaymentFragment extends BaseFragment implements AppRequestInterface {

    private View view;
    private View id_utils_blank_page;
    private RefreshRecyclerView id_rrv_non_payment;
    private int mType;
    /**
     * JSON key under "data" for the chosen category; stays "shop" when there are no arguments or
     * the type is not 0, 1 or 2.
     */
    private String objType = "shop";
    private OrderNonPaymentAdapter mAdapter;
    /**
     * Rebuilt from scratch on every successful reply, so it holds only the latest batch, not the
     * whole list.
     */
    private ArrayList<OrderNonPayment> mDatas;
    /**
     * 1-based page number, reset to 1 on every refresh.
     */
    private int page = 1;
    /**
     * Compared with page before loading more; more is requested only when it is larger.
     */
    private int countPage;
    /**
     * True for pull-down or initial loads, which replace the list; false for load-more, which
     * appends.
     */
    private boolean isRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_non_payment, container , false);
        // initView must run first because initConfigure uses the list view, and initGetIntent must
        // run before initConfigure because the adapter is built with objType.
        initView();
        initGetIntent();
        initConfigure();

        return view;
    }

    /**
     * init:获取控件
     */
    private void initView() {
        id_utils_blank_page = view.findViewById(R.id.id_utils_blank_page);
        id_rrv_non_payment = (RefreshRecyclerView) view.findViewById(R.id.id_rrv_non_payment);
    }

    /**
     * init:获取Intent
     */
    private void initGetIntent() {
        Bundle arguments = getArguments();
        if(arguments != null){
            mType = arguments.getInt("type");
            // Maps the argument to the JSON key; for example type 1 gives "vip", so onSuccess
            // reads data.vip.
            if(mType == 0){
                objType = "shop";
            }else if(mType == 1){
                objType = "vip";
            }else if(mType == 2){
                objType = "video";
            }
        }
        LogUtils.e("LIJIE", "type----" + mType);
    }

    /**
     * init:配置
     */
    private void initConfigure() {
        TextView mHeaderView = new TextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderView.setLayoutParams(params);
        mHeaderView.setTextSize(11);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setPadding(0, 10, 0, 10);
        mHeaderView.setTextColor(getResources().getColor(R.color.gray07));
        mHeaderView.setText("未支付订单的用户成为店主后，该订单自动取消\n未支付订单保留时效为1个月");
        // The adapter gets the same objType, so the row layout it shows matches the fields filled
        // in onSuccess.
        mAdapter = new OrderNonPaymentAdapter(getActivity(), objType, 0);
        mAdapter.setHeader(mHeaderView);
        id_rrv_non_payment.setSwipeRefreshColors(0xfffabd50, 0xfffabd50, 0xfffabd50);
        id_rrv_non_payment.setLayoutManager(new LinearLayoutManager(getActivity()));
        id_rrv_non_payment.setAdapter(mAdapter);
        /** 下拉刷新*/
        id_rrv_non_payment.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        /** 加载更多*/
        id_rrv_non_payment.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // When countPage is not greater than page, only the no-more footer is shown and no
                // request is sent.
                if(countPage > page){
                    if(mAdapter != null){
                        // Derives the next page from rows already shown at 20 per page; for
                        // example 40 items gives 40 / 20 + 1 = 3.
                        page = (mAdapter.getItemCount() / 20) + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                }else{
                    id_rrv_non_payment.showNoMore();
                }
            }
        });
        // Deferred until the view's message queue runs it, after onCreateView has returned, so the
        // spinner is shown on an attached list before the first load.
        id_rrv_non_payment.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_non_payment.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initHttpData() {
        initShopAnalysis();
        // Fallback that hides the spinner 10 seconds after each load, whether or not a reply came;
        // each call queues its own runnable.
        id_rrv_non_payment.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_non_payment.dismissSwipeRefresh();
            }
        },10000);
    }

    /**
     * net:请求店铺分析
     */
    private void initShopAnalysis() {
        // With no network the spinner is hidden at once and no request is made, so the list keeps
        // its current rows.
        if (!NetStatusUtil.getStatus(getActivity())){
            if(id_rrv_non_payment != null){
                id_rrv_non_payment.dismissSwipeRefresh();
            }
            return;
        }
        // The reply comes back through onSuccess or onError with GET_UCENTOR_SHOPS_ANALYSIS as the
        // action.
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_SHOPS_ANALYSIS,
                "http://api.app.example/v1/ucentor/shops/analysis", getActivity())
                .sendGet(true, false, null);
    }


    @Override
    public void onSuccess(RequestPath.Action returnType, String str) {
        switch (returnType) {
            case GET_UCENTOR_SHOPS_ANALYSIS:
                LogUtils.e("LIJIE", "下单未支付－－－" + str);
                try {
                    JSONObject result = new JSONObject(str);
                    mDatas = new ArrayList<>();
                    JSONObject data = result.getJSONObject("data");
                    // Read as a string first so an empty category, sent as the JSON array "[]",
                    // can be told apart from an object of orders.
                    String dataOrder = data.getString(objType);
                    LogUtils.e("LIJIE", "dataOrder-----" + dataOrder);
                    if(!dataOrder.equals("[]")){
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_non_payment.setVisibility(View.VISIBLE);
                        JSONObject dataOrder_object = data.getJSONObject(objType);

                        // Each key of the category object maps to one order object, and each
                        // becomes one row.
                        Iterator it = dataOrder_object.keys();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            JSONObject child_object = dataOrder_object.getJSONObject(key);
                            // Each category fills its own group of setters on OrderNonPayment, and
                            // the adapter reads the group that matches its objType. A missing
                            // field throws and ends up in the catch below.
                            if(objType.equals("shop")){
                                OrderNonPayment shop = new OrderNonPayment();
                                shop.setShop_user_name(child_object.getString("user_name"));
                                shop.setShop_user_avatar(child_object.getString("user_avatar"));
                                shop.setShop_mobile(child_object.getString("mobile"));
                                shop.setShop_price(child_object.getString("price"));
                                shop.setShop_created_at(child_object.getString("created_at"));
                                shop.setShop_type(child_object.getString("type"));
                                mDatas.add(shop);
                            }else if(objType.equals("vip")){
                                OrderNonPayment vip = new OrderNonPayment();
                                vip.setUser_name(child_object.getString("user_name"));
                                vip.setUser_avatar(child_object.getString("user_avatar"));
                                vip.setMobile(child_object.getString("mobile"));
                                vip.setPrice(child_object.getString("price"));
                                vip.setPeriod(child_object.getString("period"));
                                vip.setCreated_at(child_object.getString("created_at"));
                                vip.setProduct_name(child_object.getString("product_name"));
                                mDatas.add(vip);
                            }else if(objType.equals("video")){
                                OrderNonPayment video = new OrderNonPayment();
                                video.setVideo_user_name(child_object.getString("user_name"));
                                video.setVideo_user_avatar(child_object.getString("user_avatar"));
                                video.setVideo_mobile(child_object.getString("mobile"));
                                video.setVideo_price(child_object.getString("price"));
                                video.setVideo_created_at(child_object.getString("created_at"));
                                video.setVideo_product_name(child_object.getString("product_name"));
                                mDatas.add(video);
                            }
                        }
                        // A refresh clears the old rows first and hides the spinner; a load-more
                        // only appends.
                        if(isRefresh){
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_non_payment.dismissSwipeRefresh();
                        }else{
                            mAdapter.addAll(mDatas);
                        }
                    }else {
                        // An empty category clears the list, stops further loading and shows the
                        // blank page over it.
                        mAdapter.clear();
                        id_rrv_non_payment.noMore();
                        id_rrv_non_payment.dismissSwipeRefresh();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    id_rrv_non_payment.dismissSwipeRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action returnType, String str) {

    }
}
