/*
 * Shows a shop's product list under a header that holds a looping image banner, beside a list of
 * categories that filters the products. onCreateView starts the category and banner requests at
 * once, and the product request after a posted refresh that waits 700 ms; each swipe refresh
 * repeats that delayed request. Each response is parsed or stored, then handed to the Handler,
 * whose message codes 0, 2 and 3 route it to initSubscribes, the category adapter setup and
 * initSwitchView. The raw product JSON is kept in mSubscribesJson, so a category choice, from a
 * tap or from a ShopClassificationEvent, sets mPid and refilters that cached text without a new
 * request. The Novate client is rebuilt in initBanner with an Authorization header, so only the
 * categories request goes out through the first client, which has no headers.
 */
package com.mivatia.model.personinfo.shopfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.find.base.ChannelImageViewPagerEntity;
import com.mivatia.model.find.fragment.channelutils.LoopViewPager;
import com.mivatia.model.find.fragment.channelutils.OnItemSelectedListener;
import com.mivatia.model.home.activity.HomeRetrievalActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.adapter.RecommendSubscribesAdapter;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.personinfo.adapter.SubscribesNewClassificationAdapter;
import com.mivatia.model.personinfo.base.Categories;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShopClassificationEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the search bar, whose listener is set in initGridView.
 */
public class ShopSubscribesFragment extends BaseFragment implements View.OnClickListener {

    private View view;

    private ChannelImageViewPagerEntity mChannelImageViewPagerEntity;
    /**
     * Replaced in initBanner by a client that carries the headers map; each request uses whichever
     * instance the field holds when it is made.
     */
    private Novate novate;
    /**
     * The same map is given to both client builders and to every get call.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Holds the Authorization token read in initBanner and is attached only to the rebuilt client.
     */
    private Map<String, String> headers = new HashMap<>();

    private RefreshRecyclerView mSubscribesList;
    private RecommendSubscribesAdapter mAdapter;
    private LinearLayout id_ll_search_home_ss;
    private RecyclerView rv_classification;

    /**
     * The last product list response, kept so a category change can refilter it without another
     * request.
     */
    private String mSubscribesJson;
    private List<Subscribes> mDatas;
    private Subscribes mSubscribes;

    private Categories mCategories;
    private List<Categories> mCategoriesDatas;
    private SubscribesNewClassificationAdapter subscribesClassificationAdapter;
    /**
     * Category filter: null or empty keeps every product, otherwise a product is kept only when
     * its category_id equals this id.
     */
    private String mPid;
    /**
     * Header row of the product list; it holds the banner, its dots and the blank page view, so
     * the blank page shows above an empty list.
     */
    private View mSubTopView;
    private LoopViewPager id_lvp_subscribes_banner;
    private List<ChannelImageViewPagerEntity> mImageList;

    private LinearLayout ll_subscribes_dots;
    /**
     * Time in milliseconds between automatic banner page changes.
     */
    static long interval = 4000;
    /**
     * Banner pages in the same order as mImageList, because a click looks its URL up by the
     * pager's current item.
     */
    private ArrayList<View> views = new ArrayList<>();
    private View id_utils_blank_page;
    private TextView id_tv_blank_page_hint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_subscribes, container, false);
        // Order matters: initGridView finds the views and builds the client that initBanner uses,
        // and initSubscribesConfigure needs the header view inflated in initGridView.
        initGridView();
        initBanner();
        initSubscribesConfigure();
        return view;
    }

    private void initGridView() {

        // Registered before any event can arrive and unregistered in onDestroyView, so
        // onShopClassificationEvent receives posts while the fragment has a view.
        EventBus.getDefault().register(this);

        // Inflated with no parent; it is not added to this layout but set as the adapter header in
        // initSubscribesConfigure.
        mSubTopView = LayoutInflater.from(getActivity()).inflate(R.layout.item_advertisement_sub, null);
        id_utils_blank_page = mSubTopView.findViewById(R.id.id_utils_blank_page);
        id_tv_blank_page_hint = (TextView) mSubTopView.findViewById(R.id.id_tv_blank_page_hint);
        mSubscribesList = (RefreshRecyclerView) view.findViewById(R.id.rrv_subscribes);
        id_ll_search_home_ss = (LinearLayout) view.findViewById(R.id.id_ll_search_home_ss);
        rv_classification = (RecyclerView) view.findViewById(R.id.rv_classification);

        id_lvp_subscribes_banner = (LoopViewPager) mSubTopView.findViewById(R.id.id_lvp_subscribes_banner);
        ll_subscribes_dots = (LinearLayout) mSubTopView.findViewById(R.id.ll_subscribes_dots);

        LinearLayoutManager mClassificationListForLinearLayoutManager = new LinearLayoutManager(getActivity());
        mClassificationListForLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_classification.setLayoutManager(mClassificationListForLinearLayoutManager);

        id_ll_search_home_ss.setOnClickListener(this);

        // This first client has no headers; the categories request in initBanner is the only one
        // sent through it.
        novate = new Novate.Builder(getActivity())
                .addParameters(parameters)
                .baseUrl("https://api.shop.example")
                .addCache(false)
                .addLog(true)
                .build();
    }

    private void initSubscribesConfigure() {
        mAdapter = new RecommendSubscribesAdapter(getActivity(), false);
        // The header goes in before any data, so the banner stays visible even when the list is
        // cleared.
        mAdapter.setHeader(mSubTopView);
        // The same opaque color is used for all three spinner color slots.
        mSubscribesList.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        mSubscribesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSubscribesList.setAdapter(mAdapter);
        // Starts in the no-more state; there is no paging, the whole list arrives in one response.
        mSubscribesList.noMore();
        mSubscribesList.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                // A swipe goes through the same 700 ms delayed path as the first load.
                initHttpData();
            }
        });
        // 设置自动刷新
        mSubscribesList.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs once the list is attached; the spinner stays until one of the
                // dismissSwipeRefresh calls runs.
                mSubscribesList.showSwipeRefresh();
                initHttpData();
            }
        });
    }

    /**
     * Both the first load and every swipe refresh go through this 700 ms delay before the request
     * is made. A fragment that has left its page by then asks for nothing.
     */
    private void initHttpData() {
        mSubscribesList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    initSubscribesData();
                }
            }
        }, 700);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initSubscribesData() {

        // Offline: the blank page shows the network hint, the spinner stops, no request is sent
        // and the list keeps its old rows.
        if (!NetStatusUtil.getStatus(getActivity())) {
            id_utils_blank_page.setVisibility(View.VISIBLE);
            id_tv_blank_page_hint.setText(R.string.net_focus_err1);
            if (null != mSubscribesList) {
                mSubscribesList.dismissSwipeRefresh();
            }
            return;
        } else {
            id_utils_blank_page.setVisibility(View.GONE);
        }

        // Sent by the client rebuilt in initBanner, which by now carries the Authorization header.
        novate.get("/v1/shops/products/" + SharedPreferencesUtil.getShopId(getActivity()), parameters, new BaseSubscriber<ResponseBody>(getActivity()) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  推荐 订阅列表---onError" + e);
                // Shows the blank page with whatever hint was last set, either the network hint or
                // the one from initSubscribes.
                mSubscribesList.dismissSwipeRefresh();
                id_utils_blank_page.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {

                    // Decodes the bytes with the platform default charset.
                    String json = new String(responseBody.bytes());
                    LogUtils.e("--  推荐 订阅列表---onNext" + json);

                    // 赋值
                    mSubscribesJson = json;
                    // Only the raw text is stored here; parsing and view updates happen in
                    // initSubscribes via message 0.
                    handler.sendEmptyMessage(0);
                } catch (IOException e) {
                    e.printStackTrace();
                    mSubscribesList.dismissSwipeRefresh();
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initBanner() {
        // Sent through the first client, built in initGridView without the Authorization header.
        novate.get("v1/categories?shop_id=" + SharedPreferencesUtil.getShopId(getActivity()), parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  老师分类---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {

                    String json = new String(responseBody.bytes());
                    LogUtils.e("--  老师分类---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    // Throws JSONException when "data" is absent; the catch below then only logs,
                    // and no categories appear.
                    JSONArray array = jsonObject.getJSONArray("data");

                    // 显示分类
                    if (null != array && array.length() > 0) {

                        // A fresh list for each response; an empty array leaves the earlier list
                        // and adapter in place.
                        mCategoriesDatas = new ArrayList<>();
                        // 添加一条全部数据
                        Categories mCategoriesAll = new Categories();
                        // Synthetic "all" entry, always at position 0; its pid "11111" is the
                        // marker that the selection code maps to an empty mPid.
                        mCategoriesAll.setId("10000");
                        mCategoriesAll.setImage("");
                        mCategoriesAll.setPid("11111");
                        mCategoriesAll.setSort("12222");
                        mCategoriesAll.setTitle("全部");
                        mCategoriesDatas.add(mCategoriesAll);

                        // getString throws on a missing field, which skips message 2, so one
                        // incomplete item drops the whole category list.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject j = array.getJSONObject(i);

                            mCategories = new Categories();
                            mCategories.setId(j.getString("id"));
                            mCategories.setImage(j.getString("image"));
                            mCategories.setPid(j.getString("pid"));
                            mCategories.setSort(j.getString("sort"));
                            mCategories.setTitle(j.getString("title"));

                            mCategoriesDatas.add(mCategories);
                        }

                        handler.sendEmptyMessage(2);
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // The token is read once here; the rebuilt client serves the banner request below and
        // every later product request.
        headers.put("Authorization", SharedPreferencesUtil.getToken(getActivity(), true));
        novate = new Novate.Builder(getActivity())
                .addParameters(parameters)
                .baseUrl("https://api.shop.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();

        // Banner entries are parsed the same way as categories; one missing field drops the whole
        // banner.
        novate.get("/v1/shops/shop-banner/shop_id/" + SharedPreferencesUtil.getShopId(getActivity()) + "/type/" + 2 + "?v=2", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  广告---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {

                    String json = new String(responseBody.bytes());
                    LogUtils.e("--  广告---onNext" + json);

                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray array = jsonObject.getJSONArray("data");

                    // 显示image
                    if (null != array && array.length() > 0) {
                        // A fresh list per response; initSwitchView adds one page and one dot for
                        // each entry.
                        mImageList = new ArrayList<>();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject j = array.getJSONObject(i);

                            mChannelImageViewPagerEntity = new ChannelImageViewPagerEntity();
                            mChannelImageViewPagerEntity.setPic(j.getString("pic"));
                            mChannelImageViewPagerEntity.setType(j.getString("type"));
                            mChannelImageViewPagerEntity.setUrl(j.getString("url"));

                            mImageList.add(mChannelImageViewPagerEntity);
                        }

                        handler.sendEmptyMessage(3);

                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initEventScreen() {

        // Runs each time message 2 builds a new adapter, so the listener always belongs to the
        // adapter on screen.
        subscribesClassificationAdapter.setOnItemClickLitener(new SubscribesNewClassificationAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // 将所有清空
                subscribesClassificationAdapter.clearSelection(position);
                // A full notify so every row redraws after the selection is moved.
                subscribesClassificationAdapter.notifyDataSetChanged();

                // The test uses pid, so any entry whose pid is "11111", not only the added first
                // one, clears the filter; otherwise the category's id, e.g. "7", becomes the
                // filter.
                if (mCategoriesDatas.get(position).getPid().equals("11111")) {
                    mPid = "";
                } else {
                    mPid = mCategoriesDatas.get(position).getId();
                }
                // Refilters the cached response with the new mPid; no request is made.
                initSubscribes();
            }


        });
    }

    private void initSubscribes() {
        // Nothing cached yet, so a choice made before the first product response only sets mPid;
        // that filter is applied when message 0 arrives, and later refreshes keep it too.
        if (TextUtils.isEmpty(mSubscribesJson)) {
            return;
        }

        try {

            // Set before parsing so an empty result shows this text, not the network hint that
            // initSubscribesData may have left.
            id_tv_blank_page_hint.setText("暂时没有栏目哦~");
            JSONObject jsonObject = new JSONObject(mSubscribesJson);
            JSONArray array = jsonObject.getJSONArray("data");

            // 显示text
            if (null != array && array.length() > 0) {
                id_utils_blank_page.setVisibility(View.GONE);
                mSubscribesList.setVisibility(View.VISIBLE);
                // A new list on every call; mSubscribes is only a loop temporary and each item
                // gets its own object.
                mDatas = new ArrayList<>();
                LogUtils.e("DEVLOG", "mPid---" + mPid);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject j = array.getJSONObject(i);

                    // pid为空 表示全部数据
                    if (TextUtils.isEmpty(mPid)) {
                        mSubscribes = new Subscribes();
                        mSubscribes.setUid(j.getString("teacher_id"));
                        mSubscribes.setCategory_id(j.getString("category_id"));
                        mSubscribes.setNickname(j.getString("nickname"));
                        mSubscribes.setRank(j.getString("rank"));
                        mSubscribes.setSign(j.getString("sign"));
                        mSubscribes.setAvatar(j.getString("avatar"));
                        mSubscribes.setPrice(j.getString("price"));
                        mSubscribes.setVideo_num(j.getString("video_num"));

                        mDatas.add(mSubscribes);
                    } else {

                        // Example: mPid "7" keeps products whose category_id is "7" and skips all
                        // others; the comparison is an exact string match.
                        if (mPid.equals(j.getString("category_id"))) {

                            mSubscribes = new Subscribes();

                            mSubscribes.setUid(j.getString("teacher_id"));
                            mSubscribes.setCategory_id(j.getString("category_id"));
                            mSubscribes.setNickname(j.getString("nickname"));
                            mSubscribes.setRank(j.getString("rank"));
                            mSubscribes.setSign(j.getString("sign"));
                            mSubscribes.setAvatar(j.getString("avatar"));
                            mSubscribes.setPrice(j.getString("price"));
                            mSubscribes.setVideo_num(j.getString("video_num"));

                            mDatas.add(mSubscribes);
                        }
                    }
                }

                mAdapter.clear();
                // Replaces the adapter contents in full; the header view is not touched.
                mAdapter.addAll(mDatas);
                mSubscribesList.dismissSwipeRefresh();
                mSubscribesList.showNoMore();

                // The response had items but none matched the filter, so the blank page appears
                // above the empty list.
                if (mDatas.size() == 0) {
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                }

            } else {
                // The server returned an empty data array, so old rows are removed and the blank
                // page appears.
                mAdapter.clear();
                mSubscribesList.dismissSwipeRefresh();
                id_utils_blank_page.setVisibility(View.VISIBLE);
                mSubscribesList.noMore();
            }

        } catch (JSONException e) {
            // A parse failure is only logged; the old rows stay and the spinner is not dismissed
            // here.
            e.printStackTrace();
        }
    }

    private void initSwitchView() {
        // One page view and one dot view are created for each banner entry, in list order.
        for (int i = 0; i < mImageList.size(); i++) {
            View inflate = View.inflate(getActivity(), R.layout.layout_item_subscribes_viewpager_pic, null);
            RoundImageView riv_subscribes_pic = (RoundImageView) inflate.findViewById(R.id.riv_subscribes_pic);

            String realUrl = mImageList.get(i).getPic();
            // Glide is bound to the activity, so loads stop with it.
            Glide.with(getActivity()).load(realUrl).into(riv_subscribes_pic);

            views.add(inflate);

            riv_subscribes_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The pager's current item, not the loop index, selects the entry, so views
                    // and mImageList must stay in the same order.
                    int item = id_lvp_subscribes_banner.getItem();
                    String bannerUrl = mImageList.get(item).getUrl();
                    if (!TextUtils.isEmpty(bannerUrl)) {
                        // Any URL that contains "http" opens in the web detail screen; anything
                        // else is passed as a uid, e.g. "123" opens the personal home with uid
                        // "123"; an empty URL does nothing.
                        if (bannerUrl.indexOf("http") != -1) {
                            Intent intent = new Intent(getActivity(), BannerDetailsActvity.class);
                            intent.putExtra("bannerUrl", bannerUrl);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), PersonalHomeActivity.class);
                            intent.putExtra("uid", bannerUrl);
                            startActivity(intent);

                        }
                    }
                }
            });

            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 20 pixel right margin separates the dots.
            params.setMargins(0, 0, 20, 0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);

            // The first dot starts selected; later pages update it through setDots.
            if (i == 0)
                imageView.setImageResource(R.drawable.ic_dot_selected);
            else
                imageView.setImageResource(R.drawable.ic_dot_default);

            ll_subscribes_dots.addView(imageView);
        }

        // The pager is configured only after every page exists, then changes page on its own every
        // interval milliseconds.
        id_lvp_subscribes_banner.setViewList(views);
        id_lvp_subscribes_banner.setAutoChange(true);
        id_lvp_subscribes_banner.setAutoChangeTime(interval);
        id_lvp_subscribes_banner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void selected(int position, View view) {
                // Keeps the dots in step with the page shown, whether a user swipes or the pager
                // auto-changes.
                setDots(position);
            }
        });
    }

    private void setDots(int position) {
        // Exactly one dot, the one at position, is shown selected; a position with no dot leaves
        // all dots at the default image.
        for (int i = 0; i < ll_subscribes_dots.getChildCount(); i++) {
            if (i == position) {
                ((ImageView) ll_subscribes_dots.getChildAt(i)).setImageResource(R.drawable.ic_dot_selected);
            } else {
                ((ImageView) ll_subscribes_dots.getChildAt(i)).setImageResource(R.drawable.ic_dot_default);
            }
        }
    }

    // 0: product list loaded, 2: categories loaded, 3: banner loaded
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with the fragment, so it runs on the Looper of the thread
            // that created the fragment. The network callbacks reach the views only through it,
            // and an answer that comes after the fragment has left its page is dropped here.
            if (getActivity() == null) {
                return;
            }
            // The three messages come from separate requests, so they can arrive in any order.
            switch (msg.what) {
                case 3:
                    initSwitchView();
                    break;
                case 2:
                    // A new adapter on each message 2, replacing any earlier one; initEventScreen
                    // then attaches the click listener to it.
                    subscribesClassificationAdapter = new SubscribesNewClassificationAdapter(getActivity(), mCategoriesDatas);
                    rv_classification.setAdapter(subscribesClassificationAdapter);
                    initEventScreen();
                    break;
                case 0:
                    // Applies the current mPid, so a category chosen before the list arrived is
                    // honored.
                    initSubscribes();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the search bar uses this listener; it opens the search screen.
        switch (v.getId()) {
            case R.id.id_ll_search_home_ss:
                Intent intentHomeRetrieval = new Intent(getActivity(), HomeRetrievalActivity.class);
                startActivity(intentHomeRetrieval);
                break;
        }
    }

    // Called when a ShopClassificationEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopClassificationEvent(ShopClassificationEvent event) {

        LogUtils.e("DEVLOG", "消息----" + event.getMessage());

        // 将所有清空
        rv_classification.smoothScrollToPosition(event.getPosition());
        // Relies on the adapter and mCategoriesDatas from message 2; the event's position indexes
        // that list, where 0 is the synthetic "all" entry.
        subscribesClassificationAdapter.clearSelection(event.getPosition());
        subscribesClassificationAdapter.notifyDataSetChanged();

        // Same mapping as a tap in the category list: the "11111" pid clears the filter, otherwise
        // the category id is used.
        if (mCategoriesDatas.get(event.getPosition()).getPid().equals("11111")) {
            mPid = "";
        } else {
            mPid = mCategoriesDatas.get(event.getPosition()).getId();
        }
        // Refilters the cached product JSON on the main thread, as set in the Subscribe
        // annotation.
        initSubscribes();

    }
}
