/*
 * Shows the income details of one subordinate shop: a header built from Intent extras (logo, name,
 * join time, phone, counts, total commission) above a paged list of distribution orders loaded
 * from the server. onCreate runs initView, initIntent and initDistributionConfigure in that order,
 * because the header views must be found before the extras fill them, and the adapter takes the
 * header only after that. Both the refresh and load-more actions go through initHttpData, which
 * sends a GET for the current page. onSuccess parses the reply into ShopDistributionOrder rows and
 * either replaces the list or appends to it, depending on isRefresh. page, countPage and isRefresh
 * are the paging state shared by these callbacks.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.ShopDistributionOrderDetailsAdapter;
import com.mivatia.model.personinfo.base.ShopDistributionOrder;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下线收益详情
 */

public class ShopSubordinateDistributionDetailsActivity extends BaseActivity implements AppRequestInterface,View.OnClickListener{

    private ImageView id_iv_back_sdd;
    private RefreshRecyclerView id_rrv_shop_distribution_details_sdd;

    /**
     * Holds only the rows parsed from the latest response, not the full list; it is rebuilt on
     * each success and handed to the adapter.
     */
    private List<ShopDistributionOrder> mDistributionDatas;
    private ShopDistributionOrderDetailsAdapter mDistributionAdapter;
    /**
     * Header layout holding the shop summary and the blank-page view; it is inflated without a
     * parent so it can be handed to the adapter as its header.
     */
    private View mDistributionDetailsView;
    /**
     * True when the pending reply should replace the list (pull-to-refresh or first load), and
     * false when its rows are appended.
     */
    private boolean isRefresh;
    /**
     * Total page count from the reply's pageCount; load-more asks for another page only while this
     * exceeds page.
     */
    private int countPage;
    /**
     * 1-based page number sent in the query string.
     */
    private int page=1;
    /**
     * Comes from the "shop_id" extra and is part of the request path, so initIntent must set it
     * before the first request goes out.
     */
    private String mShopId;

    private Intent intent;
    RoundImageView id_riv_shop_logo_sddt;
    TextView id_tv_shop_name_sddt;
    TextView id_tv_created_at_sddt;
    TextView id_tv_mobile_sddt;
    TextView id_tv_invite_shop_num_sddt;
    TextView id_tv_vip_video_num_sddt;
    TextView id_tv_shop_superior_income_sddt;
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subordinate_distribution_details);

        initView();

        initIntent();

        initDistributionConfigure();
    }


    /**
     * Writes into the header views found by initView, so it must run after that method.
     */
    private void initIntent() {
        intent = getIntent();
        mShopId = intent.getStringExtra("shop_id");
        String shop_logo =intent. getStringExtra("shop_logo");
        String shop_name =intent. getStringExtra("shop_name");
        final String mobile =intent. getStringExtra("mobile");
        String created_at =intent. getStringExtra("created_at");
        String invite_shop_num =intent. getStringExtra("invite_shop_num");
        String shop_superior_income =intent. getStringExtra("shop_superior_income");
        String distribution_num =intent. getStringExtra("distribution_num");
        // Loads the logo at 46x46 with no disk cache, so the image is fetched again instead of
        // being read from a disk copy.
        Glide.with(this).load(shop_logo).diskCacheStrategy(DiskCacheStrategy.NONE).override(46, 46).into(id_riv_shop_logo_sddt);

        id_tv_shop_name_sddt.setText(shop_name);
        id_tv_created_at_sddt.setText("加入时间："+created_at);
        id_tv_mobile_sddt.setText(mobile);
        id_tv_invite_shop_num_sddt.setText("邀请开店："+invite_shop_num+"个");
        id_tv_vip_video_num_sddt.setText("分销课程："+distribution_num+"笔");
        id_tv_shop_superior_income_sddt.setText("累计佣金："+"+￥"+shop_superior_income);
        id_tv_mobile_sddt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TextUtils.isEmpty is true for null as well as for an empty string, so nothing
                // opens when there is no number.
                if (!TextUtils.isEmpty(mobile)){
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + mobile);
                    intent.setData(data);
                    startActivity(intent);
                }

            }
        });
    }


    private void initView() {
        id_iv_back_sdd = (ImageView) findViewById(R.id.id_iv_back_sdd);
        id_rrv_shop_distribution_details_sdd = (RefreshRecyclerView) findViewById(R.id.id_rrv_shop_distribution_details_sdd);

        mDistributionDetailsView = LayoutInflater.from(this).inflate(R.layout.item_subordinate_distribution_details_top, null);

        // The blank-page view lives inside the header, so it appears below the shop summary while
        // the list is empty.
        id_utils_blank_page = mDistributionDetailsView.findViewById(R.id.id_utils_blank_page);

        id_riv_shop_logo_sddt= (RoundImageView) mDistributionDetailsView.findViewById(R.id.id_riv_shop_logo_sddt);
        id_tv_shop_name_sddt= (TextView) mDistributionDetailsView.findViewById(R.id.id_tv_shop_name_sddt);
        id_tv_created_at_sddt= (TextView) mDistributionDetailsView.findViewById(R.id.id_tv_created_at_sddt);
        id_tv_mobile_sddt= (TextView) mDistributionDetailsView.findViewById(R.id.id_tv_mobile_sddt);
        id_tv_invite_shop_num_sddt= (TextView) mDistributionDetailsView.findViewById(R.id.id_tv_invite_shop_num_sddt);
        id_tv_vip_video_num_sddt= (TextView) mDistributionDetailsView.findViewById(R.id.id_tv_vip_video_num_sddt);
        id_tv_shop_superior_income_sddt= (TextView) mDistributionDetailsView.findViewById(R.id.id_tv_shop_superior_income_sddt);

        id_iv_back_sdd.setOnClickListener(this);
    }

    /**
     * When offline, no request is sent and the refresh indicator is only hidden; page and
     * isRefresh keep whatever the caller set.
     */
    private void initDistributionOrder() {

        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_shop_distribution_details_sdd!=null){
                id_rrv_shop_distribution_details_sdd.dismissSwipeRefresh();
            }
            return;
        }

        // The reply comes back through onSuccess or onError, tagged with this action; the query
        // uses the value page holds at call time.
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_ORDERS_INVITER_DETAIL,
                "https://api.shop.example/v1/ucentor/orders/inviter-detail/"+mShopId+"?page=" + page, this);
        request.sendGet(true,false,null);
    }

    private void initDistributionConfigure() {
        mDistributionAdapter = new ShopDistributionOrderDetailsAdapter(this);


        // The header scrolls together with the order rows because it is part of the adapter.
        mDistributionAdapter.setHeader(mDistributionDetailsView);

        id_rrv_shop_distribution_details_sdd.setSwipeRefreshColors(0xFFFF7A2E,
                0xFFFF7A2E,
                0xFFFF7A2E);
        id_rrv_shop_distribution_details_sdd.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_shop_distribution_details_sdd.setAdapter(mDistributionAdapter);
        // Pull-to-refresh restarts at page 1 and marks the reply as one that replaces the list.
        id_rrv_shop_distribution_details_sdd.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_shop_distribution_details_sdd.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {

                // Example: with pageCount 3 and page 1, another page is requested; once page
                // reaches 3, the list shows no more.
                if (countPage > page) {
                    if (mDistributionAdapter != null) {
                        // Derives the next page from the row count, taking pages as 20 rows each:
                        // 40 items gives 40/20 + 1 = 3.
                        page = mDistributionAdapter.getItemCount()/20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_shop_distribution_details_sdd.showNoMore();
                }
            }
        });

        // post defers the first load to a later turn of the main looper, after onCreate has
        // finished.
        id_rrv_shop_distribution_details_sdd.post(new Runnable() {
            @Override
            public void run() {
                // active刷新
                id_rrv_shop_distribution_details_sdd.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * Sends the request and schedules the indicator to hide after 7000 ms whether or not a reply
     * arrives. onError does nothing, so after a failed request this timer is what hides the
     * indicator.
     */
    private void initHttpData() {
        initDistributionOrder();
        id_rrv_shop_distribution_details_sdd.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_shop_distribution_details_sdd.dismissSwipeRefresh();
            }
        }, 7000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_iv_back_sdd:

                onBackPressed();

                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action){

            case GET_UCENTOR_ORDERS_INVITER_DETAIL:
                LogUtils.e("LIJIE"," 分销详情 接口－－－"+response);
                try {
                    // A missing key or a wrong type throws JSONException, which is caught below;
                    // the adapter then keeps its previous rows.
                    JSONObject jsonObject = new JSONObject(response);
                    mDistributionDatas = new ArrayList<>();
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                    // Updated on every reply, so the load-more check uses the latest total.
                    countPage = jsonObjectData.getInt("pageCount");
                    String count = jsonObjectData.getString("count");
                    JSONArray item = jsonObjectData.getJSONArray("item");

                    // The blank page hides as soon as a reply carries rows.
                    if (item!=null&&item.length()>0){

                        id_utils_blank_page.setVisibility(View.GONE);

                        for (int i = 0; i < item.length(); i++) {
                            JSONObject jsonItem = item.getJSONObject(i);
                            ShopDistributionOrder data = new ShopDistributionOrder();
                            data.setPrice(jsonItem.getString("price"));//分销所得金额
                            data.setCreate_time(jsonItem.getString("create_time"));//分销所得时间
                            data.setInvite_fee(jsonItem.getString("invite_fee"));//分销抽成
                            // type decides which nested object is read: "1" reads the teacher
                            // fields, "2" the video fields and "3" the version. Any other value
                            // keeps only the common fields.
                            data.setType(jsonItem.getString("type"));//  1邀请老师 2分销课程 3添加小店
                            if (jsonItem.getString("type").equals("1")){//邀请老师
                                data.setTeacher_id(jsonItem.getString("teacher_id"));
                                JSONObject teacher = jsonItem.getJSONObject("teacher");
                                String nickname = teacher.getString("nickname");
                                String avatar = teacher.getString("avatar");
                                data.setTeacher_nickname(nickname);
                                data.setTeacher_avatar(avatar);
                            }
                            if (jsonItem.getString("type").equals("2")){//分销课程
                                data.setVideo_id(jsonItem.getString("video_id"));//课程id
                                JSONObject video = jsonItem.getJSONObject("video");
                                String name = video.getString("name");
                                String cover = video.getString("cover");
                                data.setVideo_name(name);
                                data.setVideo_cover(cover);
                            }

                            if (jsonItem.getString("type").equals("3")){//添加小店
                                data.setVersion(jsonItem.getString("version"));
                            }

                            mDistributionDatas.add(data);
                        }

                        // A refresh clears the adapter before adding and hides the indicator; a
                        // load-more appends after the rows already shown.
                        if (isRefresh) {

                            mDistributionAdapter.clear();
                            mDistributionAdapter.addAll(mDistributionDatas);
                            id_rrv_shop_distribution_details_sdd.dismissSwipeRefresh();
                        } else {

                            mDistributionAdapter.addAll(mDistributionDatas);
                        }

                    }else {

                        // An empty page on a refresh clears the list and shows the blank page; on
                        // a load-more the rows already shown stay. It then stops further paging.
                        if (isRefresh) {
                            mDistributionAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_shop_distribution_details_sdd.dismissSwipeRefresh();
                        id_rrv_shop_distribution_details_sdd.noMore();

                    }

                } catch (JSONException e) {
                    // Only prints the trace; the swipe indicator is left to the 7000 ms timer in
                    // initHttpData.
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Failures are ignored here; the list keeps its rows and the initHttpData timer hides the
     * refresh indicator.
     */
    @Override
    public void onError(RequestPath.Action action, String msg) {

    }
}
