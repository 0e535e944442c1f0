/*
 * Shows one channel's video list, with a banner as the list header and a right-hand drawer of
 * second-level tags. onCreateView reads the channel and tag ids from the arguments. It then
 * fetches the tags and the banner through one Novate client and starts the first list request once
 * the list view is posted. List requests go through ServiceRequest and come back in onSuccess,
 * which replaces the adapter's items when isRefresh is set and appends them otherwise. The tag,
 * sort and charge filters all lead to initRefreshVideo, which reloads from page 1 with the current
 * tagId, type_hot and is_charge.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.find.base.CustomTitleEntity;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.adapter.WorkplaceClassifyAdapter;
import com.mivatia.model.home.adapter.WorkplaceSkillsAdapter;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.model.view.ExpandGridView;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职场  技能  Act
 */

public class WorkplaceSkillsFragment extends BaseFragment implements AppRequestInterface, View.OnClickListener {

    /**
     * Root of the inflated layout. initView looks up every child in it except the banner image,
     * which lives in the separate header view.
     */
    private View view;
    private RefreshRecyclerView id_rrl_classification_video;    //视频的RecyclerView
    private ExpandGridView id_rv_classification_two;        //分类二级的Grid
    /**
     * Inflated with no parent in initView and given to the adapter as its header in initConfigure,
     * so the banner scrolls with the list.
     */
    private View mChannelsTopView;     //头部的banner
    private RoundImageView riv_channels_banner;      //分类的banner
    private TextView id_tv_filtrate_ws;      //筛选（二级分类）
    private LinearLayout id_ll_search_ws;        //搜索
    private DrawerLayout id_dl_classify;     //二级分类父布局
    private ScrollView id_ll_drawer_classify;      //二级分类点击布局
    private View id_utils_blank_page;      //空白页面
    private String title;   //标题名称
    private TextView id_new_ws,id_hot_ws;     //最新 和 最热
    private TextView id_unlimited_ws,id_charge_ws,id_free_ws;     //不限  收费   免费

    //post 数据
    private Novate novate;
    /**
     * Nothing ever puts entries here. It is handed to the Novate builder and passed again on both
     * Novate GET calls, so it adds no query parameters to them.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Holds only the Authorization token, which initTagsDatas puts here before the Novate client
     * is built.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * Channel id from the arguments. It forms the path of the tag, banner and list requests, and
     * stays null when no arguments were passed.
     */
    private String id_url;  //分类Id
    /**
     * onSuccess reads this to choose between replacing the adapter's items and appending to them.
     * It is true for the first load, a pull and any filter change, and false for load-more.
     */
    private boolean isRefresh;  //是否刷新
    /**
     * Taken from the list response's pageCount. Load-more only sends a request while this exceeds
     * page.
     */
    private int countPage;        //总页数
    /**
     * One-based page number, appended as the page query of the list URL.
     */
    private int page = 1;         //第几页

    /**
     * Second-level tag id placed in the list URL. It is "0" when the arguments lack a tag id or
     * name, and it is replaced when a tag is tapped in the drawer.
     */
    private String tagId;  //  分类二级的ID
    private WorkplaceSkillsAdapter mAdapter;   //视频分类的adapter
    private HomeFenLeiEntity mHomeFenLeiEntity;       //视频的实体
    private UserInfoEntity mUserInfo;  //用户实体
    private ArrayList<HomeFenLeiEntity> mDatas;   //视频数据
    private ArrayList<CustomTitleEntity> tagList;         //分类二级数据
    private WorkplaceClassifyAdapter classifyAdapter;       //分类二级的adapter

    private Intent intent;
    private String bannerUid; //Banner UID
    /**
     * Sort segment of the list URL, switched between "hot" and "new" by the two sort buttons.
     */
    private String type_hot = "hot";    //最新 最热  new
    /**
     * Read directly into the list URL rather than passed as an argument, so it must hold the new
     * value before initRefreshVideo runs.
     */
    private String is_charge = "2";    //是否收费  1：收费   0：免费   2：不限

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_workplace_skills, container, false);

        // Order matters here. initView must find the views first, and initTagsDatas builds the
        // Novate client that initChannelsBanner then reuses; calling the banner request first
        // would hit a null client. initConfigure comes last and creates the adapter before the
        // posted first load.
        initView();

        //初始化获取Intent传递的数据
        initGetIntent();

        //请求分类二级的数据
        initTagsDatas(id_url);

        //请求分类的banner
        initChannelsBanner();

        //刷新控件
        initConfigure();

        return view;
    }

    private void initView() {

        // Inflated without a parent because the adapter, not this layout, attaches it as the list
        // header.
        mChannelsTopView = LayoutInflater.from(getActivity()).inflate(R.layout.item_channels_banner_top, null);
        id_utils_blank_page = view.findViewById(R.id.id_utils_blank_page);
        id_rrl_classification_video = (RefreshRecyclerView) view.findViewById(R.id.id_rrl_classification_video);
        riv_channels_banner = (RoundImageView) mChannelsTopView.findViewById(R.id.riv_channels_banner);
        id_tv_filtrate_ws = (TextView) view.findViewById(R.id.id_tv_filtrate_ws);
        id_ll_search_ws = (LinearLayout) view.findViewById(R.id.id_ll_search_ws);
        id_dl_classify = (DrawerLayout) view.findViewById(R.id.id_dl_classify);
        id_ll_drawer_classify = (ScrollView) view.findViewById(R.id.id_ll_drawer_classify);
        id_rv_classification_two = (ExpandGridView) view.findViewById(R.id.id_rv_classification_two);

        id_new_ws = (TextView) view.findViewById(R.id.id_new_ws);
        id_hot_ws = (TextView) view.findViewById(R.id.id_hot_ws);
        id_unlimited_ws = (TextView) view.findViewById(R.id.id_unlimited_ws);
        id_charge_ws = (TextView) view.findViewById(R.id.id_charge_ws);
        id_free_ws = (TextView) view.findViewById(R.id.id_free_ws);

        id_new_ws.setOnClickListener(this);
        id_hot_ws.setOnClickListener(this);
        id_unlimited_ws.setOnClickListener(this);
        id_charge_ws.setOnClickListener(this);
        id_free_ws.setOnClickListener(this);
        // Tapping the drawer's scroll area closes the drawer, as handled in onClick.
        id_ll_drawer_classify.setOnClickListener(this);
        id_tv_filtrate_ws.setOnClickListener(this);
        id_ll_search_ws.setOnClickListener(this);
        riv_channels_banner.setOnClickListener(this);
    }

    //初始化获取Intent传递的参数
    private void initGetIntent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            id_url = bundle.getString("id_url");
        }
        // The block only runs when the bundle existed and held a title or channel id, which keeps
        // the bundle reads below from running on null. Otherwise tagId stays null.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(id_url)) {
            String tag_name = bundle.getString("tagName");
            String tag_id = bundle.getString("tagId");
            LogUtils.e("LIJIE", "tag_name----" + tag_name);
            LogUtils.e("LIJIE", "tag_id----" + tag_id);
            // Both tag name and tag id must be present to preselect a tag. For example, a bundle
            // with tagId "12" but no tagName falls back to "0".
            if (!TextUtils.isEmpty(tag_id) && !TextUtils.isEmpty(tag_name)) {
                tagId = tag_id;
            } else {
                tagId = "0";
            }
        }

        LogUtils.e("LIJIE", "title----" + title);
        LogUtils.e("LIJIE", "id_url----" + id_url);
    }

    /**
     * 配置刷新列表 数据
     */
    private void initConfigure() {

        // The adapter must exist before the posted first load below, since onSuccess writes into
        // it.
        mAdapter = new WorkplaceSkillsAdapter(getActivity(),0);
        mAdapter.setHeader(mChannelsTopView);

        // Three packed colour ints for the refresh spinner, passed as they stand.
        id_rrl_classification_video.setSwipeRefreshColors(-9911696, -9450120, -4793773);
        id_rrl_classification_video.setLayoutManager(new LinearLayoutManager(getActivity()));

        id_rrl_classification_video.setAdapter(mAdapter);

        //下拉刷新
        id_rrl_classification_video.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                // A pull always restarts at page 1 and replaces the list.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrl_classification_video.setLoadMoreAction(new Action() {

            @Override
            public void onAction() {

                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Load-more only requests while the server's pageCount is above the current page;
                // once that is reached it shows the no-more footer instead.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from how many items the adapter reports, at
                        // twenty per page. With 40 items this gives 40 / 20 + 1 = 3, and with 45
                        // items integer division also gives 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrl_classification_video.showNoMore();
                }
            }
        });

        //首次进入时自动刷新
        id_rrl_classification_video.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrl_classification_video.showSwipeRefresh();

                isRefresh = true;
                page = 1;

                //请求数据
                initHttpData();
            }
        });
    }

    /**
     * 请求数据
     */
    private void initHttpData() {

        //请求分类 视频数据列表
        initClassificationVideoDatas(id_url, tagId, type_hot);

        //10秒后收起刷新动画
        id_rrl_classification_video.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrl_classification_video.dismissSwipeRefresh();
            }
        }, 10000);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_ll_drawer_classify:
                id_dl_classify.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.id_tv_filtrate_ws:
                id_dl_classify.openDrawer(Gravity.RIGHT);
                break;
            case R.id.id_ll_search_ws:
                // Search opens HomeRetrievalActivity with no extras.
                Intent searchIntent = new Intent(getActivity(), HomeRetrievalActivity.class);
                startActivity(searchIntent);
                break;
            // The banner opens PersonalHomeActivity with the stored uid only once
            // initChannelsBanner has set a non-empty one; before that a tap does nothing.
            case R.id.riv_channels_banner:
                if (!TextUtils.isEmpty(bannerUid)){
                    intent = new Intent(getActivity(), PersonalHomeActivity.class);
                    intent.putExtra("uid",bannerUid);
                    startActivity(intent);
                }
                break;
            // Each sort button restyles itself as selected and the other as unselected, sets the
            // sort segment, then reloads from page 1.
            case  R.id.id_new_ws:
                id_new_ws.setTextColor(getResources().getColor(R.color.orange2));
                id_new_ws.setBackgroundResource(R.drawable.textview_classification_lable_shape1);
                id_hot_ws.setTextColor(getResources().getColor(R.color.black));
                id_hot_ws.setBackgroundResource(R.drawable.textview_classification_lable_shape);
                type_hot = "new";
                initRefreshVideo();
                break;
            case  R.id.id_hot_ws:
                id_hot_ws.setTextColor(getResources().getColor(R.color.orange2));
                id_hot_ws.setBackgroundResource(R.drawable.textview_classification_lable_shape1);
                id_new_ws.setTextColor(getResources().getColor(R.color.black));
                id_new_ws.setBackgroundResource(R.drawable.textview_classification_lable_shape);
                type_hot = "hot";
                initRefreshVideo();
                break;
            // The three charge buttons act as one radio group. The tapped one gets orange text and
            // the selected shape, the other two revert, and is_charge becomes "2", "1" or "0".
            case R.id.id_unlimited_ws:
                id_unlimited_ws.setTextColor(getResources().getColor(R.color.orange2));
                id_charge_ws.setTextColor(getResources().getColor(R.color.black));
                id_free_ws.setTextColor(getResources().getColor(R.color.black));
                id_unlimited_ws.setBackgroundResource(R.drawable.textview_classification_lable_shape1);
                id_charge_ws.setBackgroundResource(R.drawable.textview_classification_lable_shape);
                id_free_ws.setBackgroundResource(R.drawable.textview_classification_lable_shape);
                is_charge = "2";
                initRefreshVideo();
                break;
            case R.id.id_charge_ws:
                id_unlimited_ws.setTextColor(getResources().getColor(R.color.black));
                id_charge_ws.setTextColor(getResources().getColor(R.color.orange2));
                id_free_ws.setTextColor(getResources().getColor(R.color.black));
                id_unlimited_ws.setBackgroundResource(R.drawable.textview_classification_lable_shape);
                id_charge_ws.setBackgroundResource(R.drawable.textview_classification_lable_shape1);
                id_free_ws.setBackgroundResource(R.drawable.textview_classification_lable_shape);
                is_charge = "1";
                initRefreshVideo();
                break;
            case R.id.id_free_ws:
                id_unlimited_ws.setTextColor(getResources().getColor(R.color.black));
                id_charge_ws.setTextColor(getResources().getColor(R.color.black));
                id_free_ws.setTextColor(getResources().getColor(R.color.orange2));
                id_unlimited_ws.setBackgroundResource(R.drawable.textview_classification_lable_shape);
                id_charge_ws.setBackgroundResource(R.drawable.textview_classification_lable_shape);
                id_free_ws.setBackgroundResource(R.drawable.textview_classification_lable_shape1);
                is_charge = "0";
                initRefreshVideo();
                break;
        }
    }

    /**
     *  初始化视频的刷新
     */
    private void initRefreshVideo() {
        id_rrl_classification_video.showSwipeRefresh();
        //筛选条件变化后从第一页重新加载
        isRefresh = true;
        page = 1;
        //请求分类 视频数据列表
        initClassificationVideoDatas(id_url, tagId, type_hot);
        //关闭 侧滑菜单
        if (id_dl_classify.isDrawerOpen(Gravity.RIGHT)){
            id_dl_classify.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * 请求分类接口数据
     */
    private void initClassificationVideoDatas(String id_url, String tag_id, String type) {

        // When offline, no request is sent and no toast is shown; only the spinner is hidden.
        if (NetStatusUtil.getStatus(getActivity())) {
            // For example, channel "5", tag "0", is_charge "2", type "hot" and page 1 give
            // .../channel/5/second_id/0/is_charge/2/hot?page=1. is_charge and page come from the
            // fields, not the parameters. The result returns through onSuccess or onError tagged
            // GET_CHANNELS_TAG_TYPE.
            new ServiceRequest(this, RequestPath.Action.GET_CHANNELS_TAG_TYPE, "https://api.videoapp.example/v3/videos/channel/"
                    + id_url + "/second_id/" + tag_id + "/is_charge/" + is_charge + "/" + type + "?page=" + page, getActivity()).sendGet(false, false, null);
        } else {
            if (id_rrl_classification_video != null){
                id_rrl_classification_video.dismissSwipeRefresh();
            }
        }
    }

    /**
     * 初始化二级分类 数据
     */
    private void initTagsDatas(String id_url) {

        // The header goes into the map before the builder reads it, so both this call and the
        // banner call carry the token.
        headers.put("Authorization", SharedPreferencesUtil.getToken(getActivity(), true));
        novate = new Novate.Builder(getActivity())
                .addParameters(parameters)
                .addHeader(headers)
                .baseUrl("https://api.videoapp.example")
                .addCache(false)
                .addLog(true)
                .build();

        // The client is built before this check so that initChannelsBanner can still use it when
        // offline. Here the tag request is skipped after the error toast.
        if (!NetStatusUtil.getStatus(getActivity())) {
            ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }

        novate.get("/v1/channels/child/" + id_url, parameters,
                new BaseSubscriber<ResponseBody>(getActivity()) {

                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        LogUtils.e("--  分类 二级分类---onError" + e);

                        // A failure is only logged. No further request is issued from here.
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String json = null;
                        try {
                            // The body is decoded with the platform default charset.
                            json = new String(responseBody.bytes());
                            LogUtils.e("-- 分类 二级分类---onNext" + json);

                            JSONObject jsonObject = new JSONObject(json);
                            // A body with no "data" array throws JSONException. That is caught
                            // below and leaves the tag list as it was, because the clearing comes
                            // after this line.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            //清空
                            if (tagList != null && tagList.size() > 0) {
                                tagList.clear();
                            }

                            if (jsonArray != null && jsonArray.length() > 0){

                                tagList = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    CustomTitleEntity customTitleEntity = new CustomTitleEntity();
                                    customTitleEntity.setChannelId(obj.getString("id"));
                                    customTitleEntity.setName(obj.getString("name"));

                                    // The entry named "不限" starts selected, and every other entry
                                    // starts unselected.
                                    if (obj.getString("name").equals("不限")){
                                        customTitleEntity.setIsClick("1");  //选中
                                    }else {
                                        customTitleEntity.setIsClick("0");
                                    }
                                    tagList.add(customTitleEntity);
                                }
                                // A fresh adapter is set on each successful load. The click
                                // listener is attached only after tagList exists, since it reads
                                // from that list.
                                classifyAdapter = new WorkplaceClassifyAdapter(tagList, getActivity());
                                id_rv_classification_two.setAdapter(classifyAdapter);

                                initEvent();
                            }

                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //初始化 子分类点击事件（label）
    private void initEvent() {
        id_rv_classification_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The adapter's selection is updated first, then tagId and the reload, and the
                // isClick flags last.
                classifyAdapter.clearSelection(position);
                classifyAdapter.notifyDataSetChanged();

                //获取子分类列表ID
                tagId = tagList.get(position).getChannelId();

                // Reloads page 1 with the new tag and closes the drawer.
                initRefreshVideo();

                // 实现单选
                for (int i = 0; i < tagList.size(); i++) {
                    String str = tagList.get(i).getChannelId();
                    if (tagList.get(position).getChannelId().equals(str)) {
                        tagList.get(i).setIsClick("1");
                    } else {
                        tagList.get(i).setIsClick("0");
                    }

                }
            }
        });
    }

    //请求分类的banner
    private void initChannelsBanner() {

        // Reuses the client built in initTagsDatas, so this must run after that method. Unlike the
        // tag request, it is sent without a network check.
        novate.get("/v1/channels/banner/" + id_url, parameters,
                new BaseSubscriber<ResponseBody>(getActivity()) {

                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        LogUtils.e("--  分类 banner---onError" + e);

                        // Same as the tag request. A failure is only logged.
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String json = null;
                        try {
                            json = new String(responseBody.bytes());
                            LogUtils.e("-- 分类 banner---onNext" + json);

                            JSONObject jsonObject = new JSONObject(json);
                            JSONObject obj = jsonObject.getJSONObject("data");

                            // "banner" is read before "uid", so a response without a banner key
                            // throws before bannerUid is set, and the banner stays untappable.
                            String banner = obj.getString("banner");
                            // The uid is stored even when the banner URL is empty, so a tap can
                            // open the profile with no image loaded.
                            bannerUid = obj.getString("uid");
                            if (TextUtils.isEmpty(banner)) {
                            } else {
                                // The image is only loaded when the banner URL is non-empty.
                                Glide.with(getActivity())
                                        .load(banner)
                                        .into(riv_channels_banner);
                            }

                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        // Only the list request is handled here; any other action falls through unhandled.
        switch (action) {
            case GET_CHANNELS_TAG_TYPE:
                LogUtils.e("LIJIE", "分类列表  视频－－－" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A new list is built for each response, so the adapter receives only this
                    // page's items.
                    mDatas = new ArrayList<>();

                    JSONObject obj = jsonObject.getJSONObject("data");
                    // A missing "data", "pageCount" or "item" key throws, and the whole response
                    // is skipped, leaving the list and spinner untouched.
                    countPage = obj.getInt("pageCount");
                    LogUtils.e("LIJIE", "countPage----" + countPage);
                    JSONArray jsonArray = obj.getJSONArray("item");

                    //有数据
                    if (jsonArray != null && jsonArray.length() > 0) {

                        // The blank page shown after an empty refresh is hidden again as soon as a
                        // later response has items.
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrl_classification_video.setVisibility(View.VISIBLE);

                        // Every field is required. One item missing a key, including in its nested
                        // user object, throws inside the loop, and because addAll runs after the
                        // loop, none of that page's items are shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);

                            mHomeFenLeiEntity = new HomeFenLeiEntity();
                            mHomeFenLeiEntity.setId(item.getString("id"));
                            mHomeFenLeiEntity.setName(item.getString("name"));
                            mHomeFenLeiEntity.setCover(item.getString("cover"));
                            mHomeFenLeiEntity.setUser_id(item.getString("user_id"));
                            mHomeFenLeiEntity.setChannel_id(item.getString("channel_id"));
                            mHomeFenLeiEntity.setChannel_name(item.getString("channel_name"));
                            mHomeFenLeiEntity.setChannel_second_id(item.getString("channel_second_id"));
                            mHomeFenLeiEntity.setChannel_second_name(item.getString("channel_second_name"));
                            mHomeFenLeiEntity.setFile_url(item.getString("file_url"));
                            mHomeFenLeiEntity.setPayment(item.getString("payment"));   //支付情况
                            mHomeFenLeiEntity.setDuration(item.getString("duration"));

                            JSONObject object = item.getJSONObject("user");

                            mUserInfo = new UserInfoEntity();
                            mUserInfo.setUid(object.getString("id"));
                            mUserInfo.setNickname(object.getString("nickname"));
                            mUserInfo.setRank(object.getString("rank"));
                            mUserInfo.setAvatar(object.getString("avatar"));

                            // The nested user entity is attached to each item before the item is
                            // added.
                            mHomeFenLeiEntity.setUser(mUserInfo);
                            mHomeFenLeiEntity.setFile_url(item.getString("file_url"));

                            mDatas.add(mHomeFenLeiEntity);
                        }

                        // A refresh replaces the contents and hides the spinner; a load-more
                        // appends the page to what is already shown.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrl_classification_video.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // Any response with no items lands here, whether it was a refresh or a
                        // load-more. A refresh empties the list and shows the blank page.
                        if (isRefresh) {
                            mAdapter.clear();
                        }
                        // Marks the list as exhausted in both the refresh and the load-more case.
                        id_rrl_classification_video.noMore();
                        id_rrl_classification_video.dismissSwipeRefresh();

                        if (isRefresh) {
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {

    }
}
