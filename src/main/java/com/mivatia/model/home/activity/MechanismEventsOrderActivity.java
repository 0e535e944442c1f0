/*
 * Shows activity order lists in three tabs (type 1 to 3) inside a pull-to-refresh list with
 * paging. Tab clicks set type and call initConfigure, which builds an adapter for that type,
 * registers the refresh and load-more actions and posts a first refresh; every load goes through
 * initHttpData, which picks the requests from type and mOpenType. Responses come back to onSuccess
 * keyed by RequestPath.Action, where each list response relabels its tab with name and count and,
 * only if it matches the current type, fills the adapter. page, countPage and isRefresh are shared
 * by the actions and onSuccess, so callers set them before initHttpData runs.
 */
package com.mivatia.model.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MechanismEventsOrderAdapter;
import com.mivatia.model.personinfo.base.MechanismEventsOrder;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MechanismEventsOrderActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener{
    /**
     * One-based page sent as the page query parameter; refresh resets it to 1 and load more
     * recomputes it from the adapter's item count.
     */
    private int page = 1;
    private int type = 1;// 1 公开课 2 线下培训 3 商城
    /**
     * Rebuilt as a new list for each response, so it only ever holds the rows parsed from that one
     * response before they are handed to the adapter.
     */
    private List<MechanismEventsOrder> mDatas;
    private ImageView id_iv_back_meo;
    private TextView id_tv_open_class_meo;
    private TextView id_tv_offline_training_meo;
    private TextView id_tv_shopping_mall_meo;
    private View id_view_open_class_meo;
    private View id_view_offline_training_meo;
    private View id_view_shopping_mall_meo;
    private RefreshRecyclerView id_rrv_mechanisms_events_order;
    private MechanismEventsOrderAdapter mAdapter;
    /**
     * Set by whichever action started the latest load and read in onSuccess: true replaces the
     * adapter rows, false appends to them.
     */
    private boolean isRefresh;
    /**
     * Page total from the last list response of the current type; it starts at 0, so load more
     * before any response goes straight to showNoMore.
     */
    private int countPage;
    /**
     * Shown in place of the list when a refresh returns no items, hidden again as soon as a
     * response has items.
     */
    private View id_utils_blank_page;
    private int mOpenType = 0;//0 名称 1 详细数据
    /**
     * The layout is inflated before initView so findViewById finds the views, and initView runs
     * before initConfigure because that method uses the list view at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_events_order);
        initView();
        initConfigure();

    }

    /**
     * Caches the views and routes clicks on the three tab labels and the back icon to onClick.
     */
    private void initView() {
        id_iv_back_meo = (ImageView) findViewById(R.id.id_iv_back_meo);
        id_tv_open_class_meo = (TextView) findViewById(R.id.id_tv_open_class_meo);
        id_tv_offline_training_meo = (TextView) findViewById(R.id.id_tv_offline_training_meo);
        id_tv_shopping_mall_meo = (TextView) findViewById(R.id.id_tv_shopping_mall_meo);
        id_view_open_class_meo = findViewById(R.id.id_view_open_class_meo);
        id_view_offline_training_meo = findViewById(R.id.id_view_offline_training_meo);
        id_view_shopping_mall_meo = findViewById(R.id.id_view_shopping_mall_meo);
        id_rrv_mechanisms_events_order = (RefreshRecyclerView) findViewById(R.id.id_rrv_mechanisms_events_order);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_tv_open_class_meo.setOnClickListener(this);
        id_tv_offline_training_meo.setOnClickListener(this);
        id_tv_shopping_mall_meo.setOnClickListener(this);
        id_iv_back_meo.setOnClickListener(this);

    }

    // 按当前类型加载列表数据
    private void initMechanismEvents() {
        // With no network the spinner is stopped and nothing is sent; page and isRefresh keep
        // whatever the caller set.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_mechanisms_events_order != null) {
                id_rrv_mechanisms_events_order
                        .dismissSwipeRefresh();
            }
            return;
        }
        // Only one of the three branches matches for type 1, 2 or 3, and any other value sends
        // nothing. Each request carries page as a query parameter and its own action so onSuccess
        // can tell the responses apart.
        if(type == 1){
            new ServiceRequest(this,
                RequestPath.Action.GET_UCENTOR_ACTIVES_MANAGE1,
                "http://api.app.example/v1/ucentor/actives/manage/1?page="+page ,
                this).sendGet(true, false, null);
        }
        if(type == 2){
            new ServiceRequest(this,
                //线下约见列表
                RequestPath.Action.GET_UCENTOR_ACTIVES_MANAGE2,
                "http://api.app.example/v1/ucentor/actives/manage/2?page="+page ,
                this).sendGet(true, false, null);
        }
        if(type == 3){
            new ServiceRequest(this,
                RequestPath.Action.GET_UCENTOR_ACTIVES_MANAGE3,
                "http://api.app.example/v1/ucentor/actives/manage/3?page="+page ,
                this).sendGet(true, false, null);
        }

    }
    // 加载公开课列表及各分类名称
    private void initMechanismEventsName() {
        if (!NetStatusUtil.getStatus(this)) {

            if (id_rrv_mechanisms_events_order != null) {
                id_rrv_mechanisms_events_order
                        .dismissSwipeRefresh();
            }
            return;
        }

        // The three requests are sent one after another without waiting, so their responses can
        // arrive in any order. Only the first is paged; the other two carry no page and their
        // actions (AM2, AM3) are used in onSuccess only to set tab labels.
        new ServiceRequest(this,
                RequestPath.Action.GET_UCENTOR_ACTIVES_MANAGE1,
                "http://api.app.example/v1/ucentor/actives/manage/1?page="+page ,
                this).sendGet(true, false, null);
        new ServiceRequest(this,
                RequestPath.Action.GET_UCENTOR_AM2,
                "http://api.app.example/v1/ucentor/actives/manage/2",
                this).sendGet(true, false, null);
        new ServiceRequest(this,
                RequestPath.Action.GET_UCENTOR_AM3,
                "http://api.app.example/v1/ucentor/actives/manage/3"
                ,
                this).sendGet(true, false, null);

    }


    private void initConfigure() {


        // The adapter is built with the current type. onClick calls this method on every tab
        // switch, so each switch replaces the adapter and the previous tab's rows go with it.
        mAdapter = new MechanismEventsOrderAdapter(this,type);

        // The same color is given for all three refresh spinner colors.
        id_rrv_mechanisms_events_order.setSwipeRefreshColors(
                0xFFFF7A2E,
                0xFFFF7A2E,
                0xFFFF7A2E
        );

        id_rrv_mechanisms_events_order.setLayoutManager(new LinearLayoutManager(this));

        id_rrv_mechanisms_events_order.setAdapter(mAdapter);

        // Pull-to-refresh restarts at page 1 and marks the load as a refresh so onSuccess clears
        // old rows before adding new ones.
        id_rrv_mechanisms_events_order.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                isRefresh = true;

                page = 1;

                initHttpData();
            }
        });

        id_rrv_mechanisms_events_order.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // page here is the page of the last request, so load more goes on only while the
                // server reported more pages than that.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Assumes 20 rows per page: with 40 rows shown, 40 / 20 + 1 = 3; with 35
                        // rows, integer division gives 35 / 20 + 1 = 2, which requests page 2
                        // again.
                        page = (mAdapter.getItemCount() / 20 + 1);
                        isRefresh = false;

                        initHttpData();

                    }
                } else {
                    id_rrv_mechanisms_events_order.showNoMore();
                }

            }
        });
        // post queues the runnable on the UI thread, so the first refresh starts after the current
        // work such as onCreate or onClick has finished, showing the spinner and loading page 1 as
        // a refresh.
        id_rrv_mechanisms_events_order.post(new Runnable() {
            @Override
            public void run() {
                id_rrv_mechanisms_events_order.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();

            }
        });

    }

    /**
     * While mOpenType is 0 and the open class tab is selected, a load fetches the open class list
     * plus the names of the other two tabs. After the first name response it switches to 1, and
     * from then on only the current type's list is requested.
     */
    private void initHttpData() {

        // The combined request set is used only while no name response has arrived and the first
        // tab is selected; any other case requests just the current type's page.
        if(mOpenType == 0 && type == 1){
            initMechanismEventsName();
        }else{
            initMechanismEvents();
        }

        // Fallback that stops the spinner seven seconds after every load; responses and errors
        // usually stop it sooner.
        id_rrv_mechanisms_events_order.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_mechanisms_events_order.dismissSwipeRefresh();
            }
        }, 7000);

    }

    @Override
    public void onSuccess(RequestPath.Action action, String returnValue) {
        // The action passed back is the one each request was created with in initMechanismEvents
        // or initMechanismEventsName.
        switch (action){
            case GET_UCENTOR_ACTIVES_MANAGE1:     //活动管理 公开课
                LogUtils.e("LIJIE"," 活动管理 公开课 －－－" +returnValue);
                try {
                    JSONObject root = new JSONObject(returnValue);
                    mDatas = new ArrayList<>();
                    JSONObject data = root.getJSONObject("data");
                    // count and type_name are read, and the tab relabelled, before the type check,
                    // so the label updates even while another tab is shown; for example type_name
                    // "X" with count "12" gives "X(12)". A missing key throws JSONException,
                    // caught below, and the list is left as it was.
                    String count = data.getString("count");
                    String typeName = data.getString("type_name");
                    id_tv_open_class_meo.setText(typeName + "(" + count + ")");
                    // The type is compared as it stands when the response arrives; break here
                    // leaves the whole switch from inside the try.
                    if(type != 1){
                        break;
                    }
                    // pageCount is taken only from responses for the selected tab, so countPage
                    // always belongs to the list on screen.
                    countPage = data.getInt("pageCount");
                    JSONArray item = data.getJSONArray("item");
                    if(item != null && item.length() > 0){
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_mechanisms_events_order.setVisibility(View.VISIBLE);
                        // Every field is read with getString, so one missing key aborts the whole
                        // response; since rows reach the adapter only after the loop, a failed
                        // parse adds no partial page.
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject orderObject = item.getJSONObject(i);
                            MechanismEventsOrder mechanismEventsOrder = new MechanismEventsOrder();
                            mechanismEventsOrder.setId(orderObject.getString("id"));
                            mechanismEventsOrder.setTitle(orderObject.getString("title"));
                            mechanismEventsOrder.setThumb(orderObject.getString("thumb"));
                            mechanismEventsOrder.setStart_time(orderObject.getString("start_time"));
                            mechanismEventsOrder.setEnd_time(orderObject.getString("end_time"));
                            mechanismEventsOrder.setApply_num(orderObject.getString("apply_num"));
                            mechanismEventsOrder.setActivity_type(orderObject.getString("activity_type"));
                            mechanismEventsOrder.setCity(orderObject.getString("city"));
                            mechanismEventsOrder.setStage(orderObject.getString("stage"));
                            mechanismEventsOrder.setIs_expire(orderObject.getString("is_expire"));
                            mDatas.add(mechanismEventsOrder);
                        }

                        // On refresh the old rows are replaced and the spinner stopped; on load
                        // more the new page is appended after the rows already shown.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_mechanisms_events_order.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    }else{
                        // An empty item array from a refresh clears the adapter and hides the
                        // list behind the blank page; a load-more keeps the rows shown. Either
                        // way the list is marked as having no more pages.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_rrv_mechanisms_events_order.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_mechanisms_events_order.dismissSwipeRefresh();
                        id_rrv_mechanisms_events_order.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Same steps as the first case, for the second tab and its label.
            case GET_UCENTOR_ACTIVES_MANAGE2:     //活动管理 线下约见
                LogUtils.e("LIJIE"," 活动管理 线下约见 －－－" +returnValue);
                try {
                    JSONObject root = new JSONObject(returnValue);
                    mDatas = new ArrayList<>();
                    JSONObject data = root.getJSONObject("data");
                    String count = data.getString("count");
                    String typeName = data.getString("type_name");

                    id_tv_offline_training_meo.setText(typeName + "(" + count + ")");
                    if(type != 2){
                        break;
                    }
                    // As in the first case, the page total is read only when the second tab is the
                    // selected one.
                    countPage = data.getInt("pageCount");
                    JSONArray item = data.getJSONArray("item");
                    if(item != null && item.length() > 0){
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_mechanisms_events_order.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject orderObject = item.getJSONObject(i);
                            MechanismEventsOrder mechanismEventsOrder = new MechanismEventsOrder();
                            mechanismEventsOrder.setId(orderObject.getString("id"));
                            mechanismEventsOrder.setTitle(orderObject.getString("title"));
                            mechanismEventsOrder.setThumb(orderObject.getString("thumb"));
                            mechanismEventsOrder.setStart_time(orderObject.getString("start_time"));
                            mechanismEventsOrder.setEnd_time(orderObject.getString("end_time"));
                            mechanismEventsOrder.setApply_num(orderObject.getString("apply_num"));
                            mechanismEventsOrder.setActivity_type(orderObject.getString("activity_type"));
                            mechanismEventsOrder.setCity(orderObject.getString("city"));
                            mechanismEventsOrder.setStage(orderObject.getString("stage"));
                            mechanismEventsOrder.setIs_expire(orderObject.getString("is_expire"));
                            mDatas.add(mechanismEventsOrder);
                        }

                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_mechanisms_events_order.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    }else{
                        if (isRefresh) {
                            mAdapter.clear();
                            id_rrv_mechanisms_events_order.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_mechanisms_events_order.dismissSwipeRefresh();
                        id_rrv_mechanisms_events_order.noMore();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Same steps again for the third tab, with one extra field per row.
            case GET_UCENTOR_ACTIVES_MANAGE3:     //活动管理 商城
                LogUtils.e("LIJIE"," 活动管理 商城 －－－" +returnValue);
                try {
                    JSONObject root = new JSONObject(returnValue);
                    mDatas = new ArrayList<>();
                    JSONObject data = root.getJSONObject("data");
                    String count = data.getString("count");
                    String typeName = data.getString("type_name");
                    id_tv_shopping_mall_meo.setText(typeName + "(" + count + ")");
                    if(type != 3){
                        break;
                    }
                    countPage = data.getInt("pageCount");
                    JSONArray item = data.getJSONArray("item");
                    if(item != null && item.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_mechanisms_events_order.setVisibility(View.VISIBLE);
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject orderObject = item.getJSONObject(i);
                            MechanismEventsOrder mechanismEventsOrder = new MechanismEventsOrder();
                            mechanismEventsOrder.setId(orderObject.getString("id"));
                            mechanismEventsOrder.setTitle(orderObject.getString("title"));
                            mechanismEventsOrder.setThumb(orderObject.getString("thumb"));
                            mechanismEventsOrder.setStart_time(orderObject.getString("start_time"));
                            mechanismEventsOrder.setEnd_time(orderObject.getString("end_time"));
                            mechanismEventsOrder.setApply_num(orderObject.getString("apply_num"));
                            mechanismEventsOrder.setActivity_type(orderObject.getString("activity_type"));
                            mechanismEventsOrder.setCity(orderObject.getString("city"));
                            // ver_thumb is read with optString, so a row without it is still
                            // added, unlike the required fields around it.
                            mechanismEventsOrder.setVer_thumb(orderObject.optString("ver_thumb"));
                            mechanismEventsOrder.setStage(orderObject.getString("stage"));
                            mechanismEventsOrder.setIs_expire(orderObject.getString("is_expire"));
                            mDatas.add(mechanismEventsOrder);
                        }

                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_mechanisms_events_order.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    }else{
                        if (isRefresh) {
                            mAdapter.clear();
                            id_rrv_mechanisms_events_order.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_mechanisms_events_order.dismissSwipeRefresh();
                        id_rrv_mechanisms_events_order.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Name-only response for the second tab, sent just by initMechanismEventsName.
            case GET_UCENTOR_AM2:     //线下培训 名称
                LogUtils.e("LIJIE"," 线下培训 名称 －－－" +returnValue);
                try {
                    // mOpenType flips before parsing, so even a body that fails to parse ends the
                    // combined loading and later first-tab loads request only the list.
                    mOpenType=1;
                    JSONObject root = new JSONObject(returnValue);
                    mDatas = new ArrayList<>();
                    JSONObject data = root.getJSONObject("data");
                    String count = data.getString("count");
                    String typeName = data.getString("type_name");
                    // Only the label is set here; no rows, page total or blank page are touched.
                    id_tv_offline_training_meo.setText(typeName + "(" + count + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_UCENTOR_AM3:     //商城 名称
                LogUtils.e("LIJIE"," 商城 名称 －－－" +returnValue);
                try {
                    // Either name response alone is enough to switch mOpenType to 1.
                    mOpenType=1;
                    JSONObject root = new JSONObject(returnValue);
                    mDatas = new ArrayList<>();
                    JSONObject data = root.getJSONObject("data");
                    String count = data.getString("count");
                    String typeName = data.getString("type_name");
                    // Sets the third tab's label with the same name(count) format used by its list
                    // response.
                    id_tv_shopping_mall_meo.setText(typeName + "(" + count + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;


        }
    }
    /**
     * Only logs and stops the spinner; page, isRefresh and the rows are kept, so the next pull or
     * scroll simply tries again.
     */
    @Override
    public void onError(RequestPath.Action action, String returnMessage) {
        LogUtils.e("log", "onError---" + returnMessage);
        id_rrv_mechanisms_events_order.dismissSwipeRefresh();
    }

    /**
     * Each tab case colors the chosen label black and the other two gray, shows only the chosen
     * underline, then sets type before rebuilding the list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_iv_back_meo:
                // Back icon behaves like the system back key.
                onBackPressed();
                break;
            case R.id.id_tv_offline_training_meo:
                id_tv_open_class_meo.setTextColor(getResources().getColor(R.color.gray07));
                id_tv_offline_training_meo.setTextColor(getResources().getColor(R.color.black));
                id_tv_shopping_mall_meo.setTextColor(getResources().getColor(R.color.gray07));
                id_view_open_class_meo.setVisibility(View.INVISIBLE);
                id_view_offline_training_meo.setVisibility(View.VISIBLE);
                id_view_shopping_mall_meo.setVisibility(View.INVISIBLE);
                type=2;
                // type is set first so the new adapter is built for the second tab and the posted
                // refresh loads its page 1.
                initConfigure();
                break;
            case R.id.id_tv_open_class_meo:
                id_tv_open_class_meo.setTextColor(getResources().getColor(R.color.black));
                id_tv_offline_training_meo.setTextColor(getResources().getColor(R.color.gray07));
                id_tv_shopping_mall_meo.setTextColor(getResources().getColor(R.color.gray07));
                id_view_open_class_meo.setVisibility(View.VISIBLE);
                id_view_offline_training_meo.setVisibility(View.INVISIBLE);
                id_view_shopping_mall_meo.setVisibility(View.INVISIBLE);
                type=1;
                // Choosing the first tab again takes the combined loading only while mOpenType is
                // still 0; afterwards it requests the first tab's list alone.
                initConfigure();
                break;
            case R.id.id_tv_shopping_mall_meo:
                id_tv_open_class_meo.setTextColor(getResources().getColor(R.color.gray07));
                id_tv_offline_training_meo.setTextColor(getResources().getColor(R.color.gray07));
                id_tv_shopping_mall_meo.setTextColor(getResources().getColor(R.color.black));
                id_view_open_class_meo.setVisibility(View.INVISIBLE);
                id_view_offline_training_meo.setVisibility(View.INVISIBLE);
                id_view_shopping_mall_meo.setVisibility(View.VISIBLE);
                type =3 ;
                // Same rebuild for the third tab; its rows carry the extra ver_thumb field parsed
                // in onSuccess.
                initConfigure();
                break;

        }
    }
}
