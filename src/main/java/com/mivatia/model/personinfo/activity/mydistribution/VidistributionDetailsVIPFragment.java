/*
 * Shows the user's VIP distribution records in a pull-to-refresh list under a summary header.
 * onCreateView inflates the layout and wires the views. A posted runnable and each pull-to-refresh
 * both call initHttpData, which checks the network and sends one GET tagged
 * GET_UCENTOR_SHARES_VIP. The reply comes back to this fragment through onSuccess or onError.
 * onSuccess parses the data object, fills the header and replaces the adapter's items, while
 * failures show the blank page, whose button opens the promotion screen. Each load-ending path
 * shown here (offline, parsed, parse failure, error) dismisses the refresh spinner.
 */
package com.mivatia.model.personinfo.activity.mydistribution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.mivatia.model.personinfo.activity.StorePromotionActivity;
import com.mivatia.model.personinfo.adapter.VidistributionDetailsVIPAdapter;
import com.mivatia.model.personinfo.base.VidistributionDetailsSharesVIP;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的VIP分销明细
 */
public class VidistributionDetailsVIPFragment extends BaseFragment implements AppRequestInterface, View.OnClickListener {


    /**
     * Root view inflated in onCreateView. initInterLocutionConfigure finds every child through it,
     * so it must be assigned before that call.
     */
    private View view;
    private VidistributionDetailsVIPAdapter mAdapter;
    private RefreshRecyclerView rrv_interlocution;
    private View id_utils_blank_page;
    private TextView id_tv_blank_page_hint, id_btn_customized;
    /**
     * Replaced by a new list on each successful response and then copied into the adapter.
     */
    private List<VidistributionDetailsSharesVIP> mDatas;
    /**
     * Holds only the item being built inside the onSuccess loop; after the loop it still refers to
     * the last entry.
     */
    private VidistributionDetailsSharesVIP detailsSharesVIP;
    /**
     * Header row created in code rather than taken from the layout; onSuccess writes the order
     * count and income into it.
     */
    private TextView tv_studnt_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_distribution, container, false);
        // Must follow the inflate above, because it looks up all children through view and also
        // schedules the first load.
        initInterLocutionConfigure();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Starts one load. With no connection it shows a toast, reveals the blank page, stops the
     * spinner and sends nothing. Otherwise the GET's result returns through onSuccess or onError
     * with GET_UCENTOR_SHARES_VIP.
     */
    private void initAsksChannel() {

        if (!NetStatusUtil.getStatus(getActivity())) {
            ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            id_utils_blank_page.setVisibility(View.VISIBLE);
            if (rrv_interlocution != null) {
                rrv_interlocution.dismissSwipeRefresh();
            }
            return;
        }
        // Both branches build the same request. The only difference is sendGet's first argument:
        // true when a non-empty token is stored, false when none is.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(getActivity(), true))) {
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_SHARES_VIP, "https://api.shop.example/v1/ucentor/shares/vip", getActivity());
            request.sendGet(true, false, null);
        } else {
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_SHARES_VIP, "https://api.shop.example/v1/ucentor/shares/vip", getActivity());
            request.sendGet(false, false, null);
        }

    }

    /**
     * 初始化数据配置
     */
    private void initInterLocutionConfigure() {
        //RecyclerView和布局
        rrv_interlocution = (RefreshRecyclerView) view.findViewById(R.id.rrv_distribution);
        id_utils_blank_page = view.findViewById(R.id.id_utils_blank_page);
        id_tv_blank_page_hint = (TextView) id_utils_blank_page.findViewById(R.id.id_tv_blank_page_hint);
        id_btn_customized = (TextView) id_utils_blank_page.findViewById(R.id.id_btn_customized);
        id_tv_blank_page_hint.setText("您还没有任何VIP订单信息哦~");
        id_btn_customized.setText("立即推广");
        id_btn_customized.setVisibility(View.VISIBLE);
        id_btn_customized.setOnClickListener(this);

        mAdapter = new VidistributionDetailsVIPAdapter(getActivity());


        // The header is 40dp tall and spans the full width, and it gets a 10dp left margin below.
        // dp2px converts both values to pixels for the current screen density.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(40.0F, getActivity()));

        tv_studnt_count = new TextView(getActivity());
        llp.setMargins(PixelUtil.dp2px(10.0F, getActivity()), 0, 0, 0);
        tv_studnt_count.setLayoutParams(llp);
        tv_studnt_count.setTextSize(12);
        tv_studnt_count.setGravity(Gravity.CENTER_VERTICAL);
        tv_studnt_count.setTextColor(getResources().getColor(R.color.gray_normal));
        // Registered as the adapter's header, so the setText calls in onSuccess update this same
        // view in place.
        mAdapter.setHeader(tv_studnt_count);

        // 设置下拉刷新时的颜色值
        rrv_interlocution.setSwipeRefreshColors(0xFF437845, 0xFFE44F98, 0xFF2FAC21);
        // 设置RecyclerView样式
        rrv_interlocution.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 绑定数据源
        rrv_interlocution.setAdapter(mAdapter);

        // Pull-to-refresh reloads the whole list through the same path as the first load.
        rrv_interlocution.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                initHttpData();
            }
        });

        // The first load runs later, from the view's message queue after setup returns, and it
        // shows the spinner before the request starts.
        rrv_interlocution.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                rrv_interlocution.showSwipeRefresh();
                initHttpData();
            }
        });

    }


    /**
     * Single entry point shared by the first load and by pull-to-refresh.
     */
    private void initHttpData() {
        initAsksChannel();

    }


    @Override
    public void onSuccess(RequestPath.Action what, String result) {
        // Only GET_UCENTOR_SHARES_VIP is handled; any other action does nothing here and leaves
        // the spinner as it is.
        switch (what) {
            case GET_UCENTOR_SHARES_VIP:
                LogUtils.e("log", "我的VIP分销明细 接口－－－" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any missing or mistyped key throws JSONException. Parsing then stops, and the
                    // spinner and blank page are handled as in onError.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    mDatas = new ArrayList<VidistributionDetailsSharesVIP>();

                    // 总笔数
                    String total = dataObject.getString("total");
                    // 佣金收入
                    String income = dataObject.getString("income");
                    // Example: total "3" and income "12.50" give the header
                    // "VIP会员分销总计3笔,佣金收入12.50元 ". Both are read as strings, so the server's number
                    // format is shown unchanged. The header is set before the list is read, so a
                    // later parse error still leaves the new totals on screen.
                    tv_studnt_count.setText("VIP会员分销总计" + total + "笔,佣金收入" + income + "元 ");


                    //订单列表
                    JSONArray list = dataObject.getJSONArray("list");
                    // An empty array hides the list and shows the blank page. A missing "list" key
                    // has already thrown and never reaches this check.
                    if (list != null && list.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        rrv_interlocution.setVisibility(View.VISIBLE);

                        for (int i = 0; i < list.length(); i++) {
                            JSONObject object = list.getJSONObject(i);
                            detailsSharesVIP = new VidistributionDetailsSharesVIP();

                            // 佣金
                            detailsSharesVIP.setShare_fee(object.getString("share_fee"));
                            // 价格
                            detailsSharesVIP.setPrice(object.getString("price"));
                            detailsSharesVIP.setPeriod(object.getString("period"));
                            // 分销时间
                            detailsSharesVIP.setShare_time(object.getString("share_time"));

                            //老师信息
                            if (!object.optString("teacher").equals("null")) {
                                JSONObject objectTeacher = object.getJSONObject("teacher");
                                detailsSharesVIP.setTeacher_id(objectTeacher.getString("id"));
                                detailsSharesVIP.setTeacher_nickname(objectTeacher.getString("nickname"));
                                detailsSharesVIP.setTeacher_avatar(objectTeacher.getString("avatar"));
                                detailsSharesVIP.setTeacher_mobile(objectTeacher.getString("mobile"));
                                detailsSharesVIP.setTeacher_easemob_name(objectTeacher.getString("easemob_name"));
                                detailsSharesVIP.setTeacher_rank(objectTeacher.getString("rank"));
                            }
                            //会员
                            if (!object.optString("member").equals("null")) {
                                JSONObject objectMember = object.getJSONObject("member");
                                detailsSharesVIP.setMember_id(objectMember.getString("id"));
                                detailsSharesVIP.setMember_nickname(objectMember.getString("nickname"));
                                detailsSharesVIP.setMember_avatar(objectMember.getString("avatar"));
                                detailsSharesVIP.setMember_mobile(objectMember.getString("mobile"));
                                detailsSharesVIP.setMember_easemob_name(objectMember.getString("easemob_name"));
                                detailsSharesVIP.setMember_rank(objectMember.getString("rank"));
                            }

                            mDatas.add(detailsSharesVIP);
                        }
                        // Clearing before adding replaces the previous load instead of appending
                        // to it, so repeated refreshes never duplicate rows.
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        rrv_interlocution.dismissSwipeRefresh();

                    } else {
                        mAdapter.clear();
                        rrv_interlocution.dismissSwipeRefresh();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        rrv_interlocution.setVisibility(View.GONE);
                        mAdapter.noMore();
                    }
                    // Runs after both branches and marks the list as complete. The request carries
                    // no page argument, so no further page is fetched.
                    rrv_interlocution.showNoMore();

                } catch (JSONException ex) {
                    // The adapter keeps the items from the previous load, because clear runs only
                    // after the loop finishes.
                    ex.printStackTrace();
                    rrv_interlocution.dismissSwipeRefresh();
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                }


                break;

        }
    }

    @Override
    public void onError(RequestPath.Action what, String e) {
        LogUtils.e("log", "onError---" + e);
        // Stops the spinner and shows the blank page; the list's own visibility and items are left
        // as they were.
        rrv_interlocution.dismissSwipeRefresh();
        id_utils_blank_page.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Only the blank-page button is handled. It opens StorePromotionActivity with the
            // extra "type" set to "Other".
            case R.id.id_btn_customized:
                //去推广
                Intent promotion = new Intent(getActivity(), StorePromotionActivity.class);
                promotion.putExtra("type", "Other");
                startActivity(promotion);

                break;
        }

    }


}
