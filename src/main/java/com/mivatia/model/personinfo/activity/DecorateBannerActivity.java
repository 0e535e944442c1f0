/*
 * Shows a two-column grid of shop banner images that the user can tick and save. onCreate runs
 * initView, initData and initConfigure in that order. The first refresh posted by initConfigure
 * fetches a page and parses it into ChannelImageViewPagerEntity objects. page, countPage and
 * isRefresh are shared between the pull-to-refresh and load-more actions and the response
 * callback; they decide which page is fetched and whether results replace or extend the list.
 * mSelectedDatas holds the ticked entities, and saving posts their ids, fires a
 * DecorateShopRefreshEvent and closes the screen.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.find.base.ChannelImageViewPagerEntity;
import com.mivatia.model.personinfo.adapter.DecorateBannerAdapter;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.DecorateShopRefreshEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 装修banner
 */
public class DecorateBannerActivity extends BaseActivity implements View.OnClickListener {
    private RefreshRecyclerView id_rv_banner_db;
    private DecorateBannerAdapter mAdapter;
    /**
     * Rebuilt as a new list on every response, so it only holds the items parsed from the most
     * recent page.
     */
    private List<ChannelImageViewPagerEntity> mDatas;// 当前banner图列表
    /**
     * Filled from items whose is_chosen is "1" and updated by item clicks. It is cleared on a
     * refresh but kept across load-more, so it can span several pages.
     */
    public List<ChannelImageViewPagerEntity> mSelectedDatas;// 选中的banner对象;
    /**
     * Set to 1 for a refresh; for load-more it is derived from the adapter's item count, not
     * incremented.
     */
    private int page=1;// 当前加载的页
    /**
     * Taken from pageCount of the last response. It stays 0 until one arrives, so a load-more
     * before that only shows the no-more footer.
     */
    private int countPage;// 列表总页数
    /**
     * Chooses between replacing and appending adapter data in onNext, and whether the old
     * selection is cleared.
     */
    private boolean isRefresh;
    private TextView id_tv_choose_column;
    private Button id_btn_save_banner;
    /**
     * The header and parameter maps are shared by both Novate builders and every request made from
     * this screen.
     */
    private Map<String,String> headers=new HashMap<>();
    private Map<String,Object>parameters=new HashMap<>();
    private String banner_id;// 选择的banner的id;
    private Intent intent;

    private Novate novate;
    /**
     * Key read under "data" in the list response; it stays "index" when the type extra is neither
     * "1" nor "2".
     */
    private String jsonType="index";// 装修类别
    /**
     * Raw "type" extra, also appended to the save endpoint path.
     */
    private String bannerType;// 装修
    private TextView id_tv_title_db;
    private View id_utils_blank_page;
    private ImageButton id_ib_back_db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decorate_banner);
        // initData must run before initConfigure, because the posted first load uses novate and
        // jsonType, which initData sets.
        initView();
        initData();
        initConfigure();

    }

    public void initView() {
        mSelectedDatas=new ArrayList<>();
        id_ib_back_db = (ImageButton) this.findViewById(R.id.id_ib_back_db);
        id_rv_banner_db = (RefreshRecyclerView)this.findViewById(R.id.id_rv_banner_db);
        id_utils_blank_page = this.findViewById(R.id.id_utils_blank_page);
        id_btn_save_banner = (Button) this.findViewById(R.id.id_btn_save_banner);
        id_tv_choose_column = (TextView) this.findViewById(R.id.id_tv_choose_column);
        id_tv_title_db = (TextView) this.findViewById(R.id.id_tv_title_db);

        // 中文下划线的写法
        id_tv_choose_column.setText(Html.fromHtml("<u>挑选栏目</u>"));
        id_tv_choose_column.setOnClickListener(this);
        id_btn_save_banner.setOnClickListener(this);
        id_ib_back_db.setOnClickListener(this);

    }

    private void initData() {

        intent=getIntent();
        bannerType=intent.getStringExtra("type");

        // The activity needs a non-null "type" extra; calling equals on a null value throws here.
        if(bannerType.equals("1")){
            jsonType="index";
            id_tv_title_db.setText("装修首页焦点图");

        }
         if(bannerType.equals("2")){
           jsonType="zhuanlan";
             id_tv_title_db.setText("装修订阅焦点图");

        }

        // The token is read once for the list client; shopChoiceBanner reads it again before
        // saving.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        novate=new Novate.Builder(this).addParameters(parameters).baseUrl("https://api.shop.example").
                addHeader(headers).addCache(false).addLog(true).build();
    }

    private void initConfigure() {

        mAdapter = new DecorateBannerAdapter(this);

        // 刷新和加载更多颜色自定义
        id_rv_banner_db.setSwipeRefreshColors(0xff437845, 0xffE44F98, 0xff2FAC21);

        // Two columns per row.
        id_rv_banner_db.setLayoutManager(new GridLayoutManager(this,2));
        id_rv_banner_db.setAdapter(mAdapter);
        id_rv_banner_db.initMoreView();

        // Pull-to-refresh restarts from page 1, and onNext then replaces the adapter contents and
        // clears the selection.
        id_rv_banner_db.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("BANNER", "setRefreshAction");
                isRefresh=true;
                page=1;
                initHttpData();
            }
        });
        id_rv_banner_db.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {

                LogUtils.e("BANNER", "setLoadMoreAction");
                // More is fetched only while the server's page count exceeds the current page.
                if(countPage>page){
                    if (mAdapter != null) {
                        // The next page is computed at 20 items per page. With 40 loaded items,
                        // 40/20+1 gives page 3; with 35 items, 35/20+1 gives 2.
                        page=(mAdapter.getItemCount()/20)+1;
                        isRefresh=false;
                        initHttpData();
                    }
                }else{
                    id_rv_banner_db.showNoMore();
                }
            }
        });

        // Posted to the view's message queue, so the first load starts after onCreate has finished
        // and the refresh indicator is shown first.
        id_rv_banner_db.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("BANNER", "post");
                id_rv_banner_db.showSwipeRefresh();
                isRefresh=true;
                page=1;
                initHttpData();
            }
        });

    }

    private void initHttpData() {
       initBannerList();
        // Hides the spinner after 10 seconds whatever happens. onError never dismisses it, so on
        // failure this timer is the only thing that does.
        id_rv_banner_db.postDelayed(new Runnable() {
            @Override
            public void run() {

                id_rv_banner_db.dismissSwipeRefresh();
            }
        }, 10000);


    }

    /**
     * 小店banner列表
     */
    private void initBannerList() {


        // The page goes in the query string, while the shared parameters map is also passed to the
        // request.
        novate.get("/v1/ucentor/shops/banner-list?page="+page, parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Failures are only logged; the list and blank page keep their current state.
                LogUtils.e("--  小店banner列表 ---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                JSONObject jsonObject;
                String result;
                try {
                    // Reads the whole body and decodes it with the platform default charset.
                    result = new String(responseBody.bytes());
                    LogUtils.e("--  小店banner列表---onNext" + result);
                    // Any successful response hides the blank page; it is shown again below only
                    // when a refresh returns no items.
                    id_utils_blank_page.setVisibility(View.GONE);
                    id_rv_banner_db.setVisibility(View.VISIBLE);
                    jsonObject = new JSONObject(result);
                    mDatas=new ArrayList<>();
                    // A missing data object, jsonType key, item array or pageCount throws
                    // JSONException. The catch below handles it, and the adapter keeps its items.
                    JSONObject dataObject=jsonObject.getJSONObject("data").getJSONObject(jsonType);
                    JSONArray jsonArray=dataObject.getJSONArray("item");
                    countPage=dataObject.getInt("pageCount");
                    LogUtils.e("BANNER", "countPage----" + countPage);

                    if(jsonArray!=null && jsonArray.length()>0){
                        // 刷新时列表被替换，旧的选中对象不再有效
                        if(isRefresh){
                            mSelectedDatas.clear();
                        }
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonItemObject=jsonArray.getJSONObject(i);
                            ChannelImageViewPagerEntity imageViewPagerEntity=new ChannelImageViewPagerEntity();
                            imageViewPagerEntity.setId(jsonItemObject.getString("id"));
                            imageViewPagerEntity.setPic(jsonItemObject.getString("pic"));
                            imageViewPagerEntity.setType(jsonItemObject.getString("type"));
                            imageViewPagerEntity.setUrl(jsonItemObject.getString("url"));
                            imageViewPagerEntity.setIs_chosen(jsonItemObject.getString("is_chosen"));
                            // The server's is_chosen flag sets the initial checked state. The same
                            // test below also adds the entity to the selection, so preselected
                            // banners are saved unless unticked.
                            if(jsonItemObject.getString("is_chosen").equals("1")){
                                imageViewPagerEntity.setChecked(true);
                            }else{
                                imageViewPagerEntity.setChecked(false);
                            }
                            mDatas.add(imageViewPagerEntity);
                            if(jsonItemObject.getString("is_chosen").equals("1")){
                                mSelectedDatas.add(imageViewPagerEntity);
                            }

                        }

                        // A refresh swaps the whole adapter content and stops the spinner; a
                        // load-more just appends this page.
                        if(isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rv_banner_db.dismissSwipeRefresh();
                        }else{
                            mAdapter.addAll(mDatas);
                        }
                        // Sets the item click listener again after every non-empty page.
                        initEvent();

                    } else{
                        // An empty item array on a refresh clears the adapter and shows the blank
                        // page; on a load-more the items already loaded stay.
                        id_rv_banner_db.noMore();
                        id_rv_banner_db.dismissSwipeRefresh();
                        if(isRefresh){
                            mAdapter.clear();
                            mSelectedDatas.clear();
                            id_rv_banner_db.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initEvent() {

        mAdapter.setOnItemClickLitener(new DecorateBannerAdapter.OnItemClickLitener() {

            @Override
            public void onShowItemClick(ChannelImageViewPagerEntity imageViewPagerEntity) {
                // The handler trusts the entity's checked flag as it stands on arrival and syncs
                // mSelectedDatas to it. The contains checks stop a repeated click from adding or
                // removing the same entity twice.
                mAdapter.notifyDataSetChanged();
                if (imageViewPagerEntity.isChecked()&&
                        !mSelectedDatas.contains(imageViewPagerEntity)) {
                    LogUtils.e("BANNER"+"isChecked  ture");
                    mSelectedDatas.add(imageViewPagerEntity);
                }else if(!imageViewPagerEntity.isChecked()&&
                        mSelectedDatas.contains(imageViewPagerEntity)){
                    LogUtils.e("BANNER"+"isChecked  false");
                    mSelectedDatas.remove(imageViewPagerEntity);
                }
                LogUtils.e("BANNER" +"mSelectedDatas----",""+mSelectedDatas.size());

            }
        });

    }

    /**
     * banner图挑选
     */
    private void shopChoiceBanner() {
        // With no network it shows a toast and returns before any dialog or request.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
            ProgressDialog.getInstance().show(this, "正在保存");
            // The token is read again and novate is rebuilt below, so the save carries the current
            // token and the new banner_id parameter.
            headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));

            if(mSelectedDatas.size()!=0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mSelectedDatas.size(); i++) {
                    // Each id gets a trailing comma; selected ids 5 and 9 give "5,9,".
                    builder.append(mSelectedDatas.get(i).getId()+",");
                }
                // When every loaded banner (all pages, not only the last one) is selected,
                // banner_id is sent as an empty string, the same value as when nothing is selected.
                if(mSelectedDatas.size()==mAdapter.getData().size()){
                    banner_id="";
                }else{
                    banner_id = builder.toString();
                }
            }else{
                banner_id="";
            }

            LogUtils.e("BANNER","banner_id-------"+banner_id);

            // banner_id is written into the shared parameters map, which the list requests also
            // pass.
            parameters.put("banner_id",banner_id);

            novate=new Novate.Builder(this).addParameters(parameters).baseUrl("https://api.shop.example").
                    addHeader(headers).addCache(false).addLog(true).build();
            // The raw type extra selects the endpoint, for example ".../choice-banner/type/1".
            novate.post("/v1/ucentor/shops/choice-banner/type/"+bannerType, parameters, new BaseSubscriber<ResponseBody>(this) {

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  选择小店banner---onError" + e);
                    ProgressDialog.getInstance().dismissError("保存失败");
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    JSONObject jsonObject;
                    String result;
                    try {
                        result = new String(responseBody.bytes());
                        LogUtils.e("--  选择小店banner---onNext" + result);
                        jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        // The code is compared as the string "200". On success it dismisses the
                        // dialog, notifies listeners with a "2" event, shows a toast and leaves
                        // the screen.
                        if (code.equals("200")) {
                            ProgressDialog.getInstance().initDismissSuccess("保存成功");
                            EventBus.getDefault().post(new DecorateShopRefreshEvent("2"));
                            ToastUtil.showCustomToast(DecorateBannerActivity.this, "保存成功", getResources().getColor(R.color.toast_color_correct));
                            onBackPressed();
                        } else {
                            // Any other code keeps the screen open and shows the server's message.
                            ProgressDialog.getInstance().dismissError("保存失败");
                            ToastUtil.showCustomToast(DecorateBannerActivity.this, message, getResources().getColor(R.color.toast_color_error));
                            LogUtils.e("BANNER", jsonObject.getString("message"));
                        }
                    } catch (IOException | JSONException e) {
                        // An unreadable body or malformed JSON still closes the progress dialog
                        // with the failure text.
                        e.printStackTrace();
                        ProgressDialog.getInstance().dismissError("保存失败");
                    }
                }
            });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 保存
            case R.id.id_btn_save_banner:
                // initView always assigns this list, so the save runs even when nothing is
                // selected and then sends an empty banner_id.
                if(mSelectedDatas!=null){
                    shopChoiceBanner();
                }
                break;
            // 返回
            case R.id.id_ib_back_db:
                onBackPressed();
                break;
            // 挑选栏目
            case R.id.id_tv_choose_column:
                // Opens the other screen with no extras and does not finish this one.
                Intent chooseColumn = new Intent(this, CommodityManagmentsAlreadyShelvesActivity.class);
                this.startActivity(chooseColumn);
                break;
        }
    }


}
