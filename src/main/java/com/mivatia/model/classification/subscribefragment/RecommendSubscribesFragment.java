/*
 * Builds a subscription list screen: a category strip, an advert banner in the list header, and a
 * refreshable list of subscription entries fetched over HTTP with Novate. onCreateView runs three
 * steps in order. initGridView binds views and builds the shared Novate client. initBanner
 * requests categories and adverts. initSubscribesConfigure wires the list and starts the first
 * refresh. Network callbacks either update views directly or post a numbered message to the
 * handler, which builds the category adapter, the banner, the share content, or the filtered list.
 * The category strip, its EventBus mirror, and pull-to-refresh all choose between two loaders.
 * initSubscribesNp reads the "push" or "news" array picked by typeNp. initSubscribes filters a
 * cached /v2/subscribes body by mPid.
 */
package com.mivatia.model.classification.subscribefragment;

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

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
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
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.personinfo.adapter.SubscribesNewClassificationAdapter;
import com.mivatia.model.personinfo.base.Categories;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.RecommendClassificationEvent;
import com.mivatia.utils.SharedPreferencesUtil;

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
 * 精品推荐 订阅列表
 */

public class RecommendSubscribesFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private RecyclerView rv_classification;
    private RecommendSubscribesAdapter mAdapter;
    private RefreshRecyclerView mSubscribesList;
    private LinearLayout id_tv_search_home_rs;
    private View mSubTopView, id_utils_blank_page;
    /**
     * Rows last shown in the list; rebuilt from scratch on every successful load, never appended
     * to.
     */
    private List<Subscribes> mDatas;
    private Subscribes mSubscribes;
    private ChannelImageViewPagerEntity mChannelImageViewPagerEntity;
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Banner auto-advance period in milliseconds, passed to setAutoChangeTime.
     */
    static long interval = 4000;
    private List<ChannelImageViewPagerEntity> mImageList;
    private LinearLayout ll_subscribes_dots;
    private LoopViewPager id_lvp_subscribes_banner;
    private SpinKitView id_spin_circle_fs;
    private SubscribesNewClassificationAdapter subscribesClassificationAdapter;
    private List<Categories> mCategoriesDatas;
    private Categories mCategories;
    /**
     * One map is passed to the Novate builder and to every get call. So the is_choose entry that
     * initSubscribesNp puts here goes with each later request made with this map, including
     * /v2/subscribes.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    /**
     * Category filter for initSubscribes. The empty string keeps every row; any other value keeps
     * only rows whose category_id equals it.
     */
    private String mPid, mShopUrl;
    private Novate novate;
    /**
     * Set on the first /v1/configs error and never cleared, so at most one retry happens for the
     * life of this fragment instance.
     */
    private boolean mConfigsRetried;
    /**
     * Selects the array read from the /v2/subscribes/newest response: 0 reads "push", 1 reads
     * "news". Any other value leaves the array null, which leads to the empty-list branch. The
     * value persists between calls, so a pull-to-refresh reuses whichever tab set it last.
     */
    private int typeNp = 0;
    /**
     * Share payload built by setShareContent once the configs request delivers shop_url; null
     * until then.
     */
    private UMWeb web;

    /**
     * The order matters. initGridView creates novate, which initBanner uses straight away.
     * initSubscribesConfigure needs mSubTopView, which initGridView inflates, to install as the
     * list header.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_subscribes, container, false);

        initGridView();

        initBanner();

        initSubscribesConfigure();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Registers for EventBus, binds every view used later, and builds the Novate client. It must
     * run before any request method, because all of them dereference novate and the bound views.
     */
    private void initGridView() {

        // Registration happens on each onCreateView and is undone in onDestroyView, keeping the
        // two paired per view lifetime.
        EventBus.getDefault().register(this);

        // Inflated without a parent because it becomes the adapter header. The blank page, banner
        // pager and dot row all live inside it, not in the fragment layout.
        mSubTopView = LayoutInflater.from(getActivity()).inflate(R.layout.item_advertisement_sub, null);

        id_utils_blank_page = mSubTopView.findViewById(R.id.id_utils_blank_page);

        mSubscribesList = (RefreshRecyclerView) view.findViewById(R.id.rrv_subscribes);

        id_tv_search_home_rs = (LinearLayout) view.findViewById(R.id.id_tv_search_home_rs);

        rv_classification = (RecyclerView) view.findViewById(R.id.rv_classification);

        id_lvp_subscribes_banner = (LoopViewPager) mSubTopView.findViewById(R.id.id_lvp_subscribes_banner);

        ll_subscribes_dots = (LinearLayout) mSubTopView.findViewById(R.id.ll_subscribes_dots);

        id_spin_circle_fs = (SpinKitView) view.findViewById(R.id.id_spin_circle_fs);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        manager.setOrientation(LinearLayoutManager.VERTICAL);

        rv_classification.setLayoutManager(manager);

        id_tv_search_home_rs.setOnClickListener(this);

        // Built with the shared parameters map and caching turned off, so each load below goes to
        // the network.
        novate = new Novate.Builder(getActivity())
                .addParameters(parameters)
                .baseUrl("http://api.service.example")
                .addCache(false)
                .addLog(true)
                .build();
    }

    /**
     * Creates a new adapter with the header attached, sets up the refresh list, and schedules the
     * first load. Running it again, as the customized button does, replaces the adapter and
     * triggers another load.
     */
    private void initSubscribesConfigure() {

        mAdapter = new RecommendSubscribesAdapter(getActivity(), false);

        // The header must be set before setAdapter so the banner and blank page appear as the
        // first list item.
        mAdapter.setHeader(mSubTopView);

        mSubscribesList.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);

        mSubscribesList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSubscribesList.setAdapter(mAdapter);

        // The list starts in the no-more state. Both loaders call showNoMore or noMore after each
        // load, so paging is never offered.
        mSubscribesList.noMore();

        mSubscribesList.setRefreshAction(new Action() {

            @Override
            public void onAction() {

                //顶部刷新数据接口
                initHttpData();
            }
        });

        // Posted to the list's queue so the spinner and first load start only after the view is
        // attached. Pull-to-refresh later reaches initHttpData through the refresh action above.
        mSubscribesList.post(new Runnable() {

            @Override
            public void run() {

                mSubscribesList.showSwipeRefresh();

                initHttpData();
            }
        });
    }

    /**
     * Waits 700 ms, then picks a loader from the selected category tab. With the fixed tab order
     * built in initBanner, position 0 is the recommended tab and position 2 is the newest tab.
     * Both use initSubscribesNp with the current typeNp. Any other tab refetches the full list
     * through initSubscribesData.
     */
    private void initHttpData() {

        mSubscribesList.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The adapter exists only after handler message 2, so a refresh that fires before
                // the categories arrive falls back to initSubscribesNp.
                if (subscribesClassificationAdapter != null) {

                    if (subscribesClassificationAdapter.selectedPosition == 0) {

                        initSubscribesNp();
                    } else if (subscribesClassificationAdapter.selectedPosition == 2) {

                        initSubscribesNp();
                    } else {

                        initSubscribesData();
                    }
                } else {

                    initSubscribesNp();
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

    /**
     * Pairs with the register call in initGridView; without it the bus would keep delivering to a
     * fragment whose views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the complete subscription list, caches the raw body, and leaves parsing and
     * filtering to initSubscribes via handler message 0. It does nothing over the network when the
     * device is offline and only shows the blank page.
     */
    private void initSubscribesData() {

        // When offline, the refresh spinner is dismissed here, because no callback will arrive to
        // dismiss it.
        if (!NetStatusUtil.getStatus(getActivity())) {

            id_utils_blank_page.setVisibility(View.VISIBLE);

            if (mSubscribesList != null) {

                mSubscribesList.dismissSwipeRefresh();
            }
            return;
        }

        id_utils_blank_page.setVisibility(View.GONE);

        id_spin_circle_fs.setVisibility(View.VISIBLE);

        novate.get("/v2/subscribes", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                id_spin_circle_fs.setVisibility(View.GONE);
                mSubscribesList.dismissSwipeRefresh();
                id_utils_blank_page.setVisibility(View.VISIBLE);
                LogUtils.e("--  推荐 订阅列表---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String value = new String(responseBody.bytes());

                    LogUtils.e("--  推荐 订阅列表---onNext" + value);

                    id_spin_circle_fs.setVisibility(View.GONE);

                    // Stores the body even when empty. initSubscribes treats an empty cache as a
                    // reason to call this method again, so later category taps reuse the stored
                    // body instead of refetching.
                    mSubscribesJson = value;

                    // An empty body shows the blank page instead of being fetched again.
                    if (TextUtils.isEmpty(value)) {
                        mSubscribesList.dismissSwipeRefresh();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Parsing is deferred to the handler, which runs initSubscribes against
                    // mSubscribesJson with the current mPid filter.
                    handler.sendEmptyMessage(0);

                } catch (IOException e) {
                    e.printStackTrace();
                    id_spin_circle_fs.setVisibility(View.GONE);
                    mSubscribesList.dismissSwipeRefresh();
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends two independent requests, for categories and for adverts, whose results reach the
     * handler as messages 2 and 3. Failures are only logged, so the strip or banner simply stays
     * empty.
     */
    private void initBanner() {

        novate.get("/v1/categories", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  老师分类---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String value = new String(responseBody.bytes());

                    LogUtils.e("--  老师分类---onNext" + value);

                    JSONObject jsonObject = new JSONObject(value);

                    JSONArray mArray = jsonObject.getJSONArray("data");

                    // The strip is built only when the server returns at least one category. Three
                    // fixed tabs go first, marked by pid "22222", "11111" and "33333". The click
                    // and event handlers compare those pids to choose a loader.
                    if (mArray != null && mArray.length() > 0) {

                        mCategoriesDatas = new ArrayList<>();

                        mCategories = new Categories();

                        mCategories.setId("10000");
                        mCategories.setImage("");
                        mCategories.setPid("22222");
                        mCategories.setSort("12222");
                        mCategories.setTitle("精品推荐");

                        mCategoriesDatas.add(mCategories);

                        mCategories = new Categories();

                        mCategories.setId("10000");
                        mCategories.setImage("");
                        mCategories.setPid("11111");
                        mCategories.setSort("12222");
                        mCategories.setTitle("全部");

                        mCategoriesDatas.add(mCategories);

                        mCategories = new Categories();

                        mCategories.setId("10000");
                        mCategories.setImage("");
                        mCategories.setPid("33333");
                        mCategories.setSort("12222");
                        mCategories.setTitle("最新");

                        mCategoriesDatas.add(mCategories);

                        // Server categories follow the fixed tabs from index 3 on. Their id, not
                        // their pid, becomes mPid when one is tapped.
                        for (int i = 0; i < mArray.length(); i++) {

                            JSONObject mObject = mArray.getJSONObject(i);

                            mCategories = new Categories();

                            mCategories.setId(mObject.getString("id"));
                            mCategories.setImage(mObject.getString("image"));
                            mCategories.setPid(mObject.getString("pid"));
                            mCategories.setSort(mObject.getString("sort"));
                            mCategories.setTitle(mObject.getString("title"));

                            mCategoriesDatas.add(mCategories);
                        }

                        // Message 2 creates the strip adapter on the handler and attaches its
                        // click listener.
                        handler.sendEmptyMessage(2);
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Each advert needs all five string keys. A missing key throws JSONException, which
        // discards the whole banner, since the loop is inside the try.
        novate.get("/v1/ads/3?v=2", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  广告---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String value = new String(responseBody.bytes());

                    LogUtils.e("--  广告---onNext" + value);

                    JSONObject jsonObject = new JSONObject(value);

                    JSONArray mArray = jsonObject.getJSONArray("data");

                    if (mArray != null && mArray.length() > 0) {

                        mImageList = new ArrayList<>();

                        for (int i = 0; i < mArray.length(); i++) {

                            JSONObject mObject = mArray.getJSONObject(i);

                            mChannelImageViewPagerEntity = new ChannelImageViewPagerEntity();

                            mChannelImageViewPagerEntity.setPic(mObject.getString("pic"));
                            mChannelImageViewPagerEntity.setType(mObject.getString("type"));
                            mChannelImageViewPagerEntity.setUrl(mObject.getString("url"));
                            mChannelImageViewPagerEntity.setTitle(mObject.getString("title"));
                            mChannelImageViewPagerEntity.setSubtitle(mObject.getString("subtitle"));

                            mImageList.add(mChannelImageViewPagerEntity);
                        }

                        // Message 3 builds banner pages and dots from mImageList.
                        handler.sendEmptyMessage(3);
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the recommended or newest list, depending on typeNp, and replaces the adapter contents
     * with it. Each call also requests /v1/configs, so the share link is refreshed alongside.
     */
    private void initSubscribesNp() {

        if (!NetStatusUtil.getStatus(getActivity())) {

            id_utils_blank_page.setVisibility(View.VISIBLE);

            if (mSubscribesList != null) {

                mSubscribesList.dismissSwipeRefresh();
            }
            return;
        }

        id_spin_circle_fs.setVisibility(View.VISIBLE);

        id_utils_blank_page.setVisibility(View.GONE);

        // Written into the shared map, so this pair stays in every later request made with
        // parameters.
        parameters.put("is_choose", "0");

        novate.get("/v2/subscribes/newest", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                id_spin_circle_fs.setVisibility(View.GONE);
                mSubscribesList.dismissSwipeRefresh();
                LogUtils.e("--  最新推荐 栏目---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String value = new String(responseBody.bytes());

                    LogUtils.e("--  最新推荐 栏目---onNext" + value);

                    JSONObject jsonObject = new JSONObject(value);

                    JSONObject mObject = jsonObject.getJSONObject("data");

                    JSONArray mArray = null;

                    id_spin_circle_fs.setVisibility(View.GONE);

                    // Both keys sit under the "data" object. If typeNp is 1 and "news" is missing,
                    // getJSONArray throws and the catch only stops the spinners, leaving the old
                    // rows on screen.
                    if (typeNp == 0) {

                        mArray = mObject.getJSONArray("push");
                    }

                    if (typeNp == 1) {

                        mArray = mObject.getJSONArray("news");
                    }

                    // A non-empty array shows the list and hides the blank page. A null or empty
                    // array clears the adapter and shows the blank page.
                    if (mArray != null && mArray.length() > 0) {

                        id_utils_blank_page.setVisibility(View.GONE);

                        mSubscribesList.setVisibility(View.VISIBLE);

                        mDatas = new ArrayList<>();

                        for (int i = 0; i < mArray.length(); i++) {

                            JSONObject itemJson = mArray.getJSONObject(i);

                            mSubscribes = new Subscribes();

                            mSubscribes.setUid(itemJson.getString("uid"));
                            mSubscribes.setCategory_id(itemJson.getString("category_id"));
                            mSubscribes.setCategory_name(itemJson.getString("category_name"));
                            mSubscribes.setNickname(itemJson.getString("nickname"));
                            mSubscribes.setRank(itemJson.getString("rank"));
                            mSubscribes.setSign(itemJson.getString("sign"));
                            mSubscribes.setAvatar(itemJson.getString("avatar"));
                            mSubscribes.setLevel(itemJson.getString("level"));
                            mSubscribes.setPrice(itemJson.getString("price"));
                            mSubscribes.setTotal_num(itemJson.getString("total_num"));
                            mSubscribes.setVideo_num(itemJson.getString("video_num"));

                            mDatas.add(mSubscribes);
                        }

                        // Clearing before addAll makes each load replace the rows rather than add
                        // to them.
                        mAdapter.clear();

                        mAdapter.addAll(mDatas);

                        mSubscribesList.dismissSwipeRefresh();

                        mSubscribesList.showNoMore();

                        if (mDatas.size() == 0) {

                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                    } else {

                        mAdapter.clear();

                        mSubscribesList.dismissSwipeRefresh();

                        id_utils_blank_page.setVisibility(View.VISIBLE);

                        mSubscribesList.noMore();
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    id_spin_circle_fs.setVisibility(View.GONE);
                    mSubscribesList.dismissSwipeRefresh();
                }
            }
        });

        // Issued right after the list request without waiting for it, so the two responses can
        // arrive in either order.
        initConfigs();
    }

    /**
     * Fetches app constants and keeps only shop_url. It saves it to preferences and to mShopUrl,
     * then posts message 1 so the share payload is rebuilt.
     */
    private void initConfigs() {

        novate.get("/v1/configs", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {

                // The first error sends the request once more; a second one only logs.
                if (!mConfigsRetried) {
                    mConfigsRetried = true;
                    initConfigs();
                }

                LogUtils.e("--  基本常量---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String value = new String(responseBody.bytes());

                    LogUtils.e("--  基本常量---onNext" + value);

                    JSONObject jsonObject = new JSONObject(value);

                    JSONObject mObject = jsonObject.getJSONObject("data");

                    // getString throws when shop_url is absent, so preferences and the share
                    // payload stay unchanged in that case.
                    mShopUrl = mObject.getString("shop_url");

                    SharedPreferencesUtil.setSubscribesUrl(getActivity(), mShopUrl);

                    handler.sendEmptyMessage(1);

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Attaches the strip's click handler. It runs from handler message 2, after
     * subscribesClassificationAdapter has been created. Each tap highlights the tapped item, then
     * maps its pid to a loader, the same way onRecommendClassificatiEvent does.
     */
    private void initEventScreen() {

        subscribesClassificationAdapter.setOnItemClickLitener(new SubscribesNewClassificationAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {

                subscribesClassificationAdapter.clearSelection(position);

                subscribesClassificationAdapter.notifyDataSetChanged();

                // The "all" tab clears the filter. The recommended and newest tabs switch typeNp
                // and reload. Any server category filters the cached list by its id.
                if (mCategoriesDatas.get(position).getPid().equals("11111")) {

                    mPid = "";

                    initSubscribes();
                } else if (mCategoriesDatas.get(position).getPid().equals("22222")) {

                    typeNp = 0;

                    initSubscribesNp();
                } else if (mCategoriesDatas.get(position).getPid().equals("33333")) {

                    typeNp = 1;

                    initSubscribesNp();
                } else {
                    mPid = mCategoriesDatas.get(position).getId();

                    initSubscribes();
                }
            }
        });
    }

    /**
     * Raw /v2/subscribes body, reused by every category tap so switching categories needs no new
     * request.
     */
    private String mSubscribesJson;

    /**
     * Shows the cached subscription list filtered by mPid, or fetches it first when nothing is
     * cached. For example, with mPid "7" and a body of three items whose category_id values are
     * "7", "3" and "7", two rows are shown. With mPid "" all three are shown.
     */
    private void initSubscribes() {

        // An empty cache calls initSubscribesData, which later calls back here through message 0
        // once the body is stored.
        if (TextUtils.isEmpty(mSubscribesJson)) {

            initSubscribesData();
        } else {

            JSONObject jsonObject = null;
            try {

                jsonObject = new JSONObject(mSubscribesJson);

                JSONArray mArray = jsonObject.getJSONArray("data");

                if (mArray != null && mArray.length() > 0) {

                    id_utils_blank_page.setVisibility(View.GONE);

                    mSubscribesList.setVisibility(View.VISIBLE);

                    mDatas = new ArrayList<>();

                    LogUtils.e("DEVLOG", "mPid---" + mPid);

                    for (int i = 0; i < mArray.length(); i++) {

                        JSONObject mObject = mArray.getJSONObject(i);

                        // Both branches build the same row. They differ only in whether the item
                        // passes the category filter.
                        if (TextUtils.isEmpty(mPid)) {

                            mSubscribes = new Subscribes();

                            mSubscribes.setUid(mObject.getString("uid"));
                            mSubscribes.setCategory_id(mObject.getString("category_id"));
                            mSubscribes.setCategory_name(mObject.getString("category_name"));
                            mSubscribes.setNickname(mObject.getString("nickname"));
                            mSubscribes.setRank(mObject.getString("rank"));
                            mSubscribes.setSign(mObject.getString("sign"));
                            mSubscribes.setAvatar(mObject.getString("avatar"));
                            mSubscribes.setLevel(mObject.getString("level"));
                            mSubscribes.setPrice(mObject.getString("price"));
                            mSubscribes.setTotal_num(mObject.getString("total_num"));
                            mSubscribes.setVideo_num(mObject.getString("video_num"));

                            mDatas.add(mSubscribes);
                        } else if (mPid.equals(mObject.getString("category_id"))) {

                            mSubscribes = new Subscribes();

                            mSubscribes.setUid(mObject.getString("uid"));
                            mSubscribes.setCategory_id(mObject.getString("category_id"));
                            mSubscribes.setCategory_name(mObject.getString("category_name"));
                            mSubscribes.setNickname(mObject.getString("nickname"));
                            mSubscribes.setRank(mObject.getString("rank"));
                            mSubscribes.setSign(mObject.getString("sign"));
                            mSubscribes.setAvatar(mObject.getString("avatar"));
                            mSubscribes.setLevel(mObject.getString("level"));
                            mSubscribes.setPrice(mObject.getString("price"));
                            mSubscribes.setTotal_num(mObject.getString("total_num"));
                            mSubscribes.setVideo_num(mObject.getString("video_num"));

                            mDatas.add(mSubscribes);
                        }
                    }

                    mAdapter.clear();

                    mAdapter.addAll(mDatas);

                    mSubscribesList.dismissSwipeRefresh();

                    mSubscribesList.showNoMore();

                    // The array was non-empty, but the filter can still reject every item; then
                    // the list is empty and the blank page is shown.
                    if (mDatas.size() == 0) {

                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                } else {

                    mAdapter.clear();

                    mSubscribesList.dismissSwipeRefresh();

                    id_utils_blank_page.setVisibility(View.VISIBLE);

                    mSubscribesList.noMore();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mSubscribesList.dismissSwipeRefresh();
            }

        }
    }

    /**
     * Routes work posted from the network callbacks. What 0 applies the cached list, 1 builds the
     * share payload, 2 builds the category strip, and 3 builds the banner. Other values are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:

                    initSubscribes();
                    break;
                case 1:

                    setShareContent();

                    break;

                case 2:

                    subscribesClassificationAdapter = new SubscribesNewClassificationAdapter(getActivity(), mCategoriesDatas);
                    rv_classification.setAdapter(subscribesClassificationAdapter);

                    initEventScreen();

                    break;
                case 3:

                    //广告图
                    initSwitchView();


                    break;
            }
        }
    };

    /**
     * Builds one banner page and one indicator dot per advert, then hands the pages to the looping
     * pager with auto-advance every interval milliseconds.
     */
    private void initSwitchView() {

        views = new ArrayList<>();

        for (int i = 0; i < mImageList.size(); i++) {

            View view = View.inflate(getActivity(), R.layout.layout_item_subscribes_viewpager_pic, null);

            RoundImageView roundImageView = (RoundImageView) view.findViewById(R.id.riv_subscribes_pic);
            //  进行图片加载
            String pic = mImageList.get(i).getPic();

            Glide.with(getActivity()).load(pic).placeholder(R.drawable.placeholder).into(roundImageView);

            views.add(view);

            // Reads the pager's current item at click time, not the loop index, so the advert
            // opened is the one on screen.
            roundImageView.setOnClickListener((v) -> {

                int item = id_lvp_subscribes_banner.getItem();

                String url = mImageList.get(item).getUrl();

                if (!TextUtils.isEmpty(url)) {

                    // A url containing "http" opens in the banner web page. Any other non-empty
                    // value is sent as a uid to the personal home page; for example, url "12"
                    // opens it with uid "12". An empty url does nothing.
                    if (url.indexOf("http") != -1) {

                        //跳转网页
                        Intent intent = new Intent(getActivity(), BannerDetailsActvity.class);
                        intent.putExtra("bannerUrl", url);
                        startActivity(intent);
                    } else {

                        //跳转老师
                        Intent intent = new Intent(getActivity(), PersonalHomeActivity.class);
                        intent.putExtra("uid", url);
                        startActivity(intent);
                    }
                }
            });

            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            // Only the first dot starts selected; setDots moves the highlight as pages change.
            if (i == 0) {
                imageView.setImageResource(R.drawable.ic_dot_selected);
            } else {
                imageView.setImageResource(R.drawable.ic_dot_default);
            }
            ll_subscribes_dots.addView(imageView);
        }

        // The dot row and page list share an index, which lets setDots highlight dot n for page n.
        id_lvp_subscribes_banner.setViewList(views);
        id_lvp_subscribes_banner.setAutoChange(true);
        id_lvp_subscribes_banner.setAutoChangeTime(interval);

        id_lvp_subscribes_banner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void selected(int position, View view) {
                setDots(position);
            }
        });
    }

    /**
     * Marks the child at position as selected and all others as default. A position outside the
     * child range leaves every dot in the default state.
     */
    private void setDots(int position) {
        for (int i = 0; i < ll_subscribes_dots.getChildCount(); i++) {
            if (i == position) {
                ((ImageView) ll_subscribes_dots.getChildAt(i)).setImageResource(R.drawable.ic_dot_selected);
            } else {
                ((ImageView) ll_subscribes_dots.getChildAt(i)).setImageResource(R.drawable.ic_dot_default);
            }
        }
    }

    /**
     * The search bar opens the retrieval screen. The customized button rebuilds the list setup
     * only when the network is available; otherwise it shows an error toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.id_btn_customized:

                if (!NetStatusUtil.getStatus(getActivity())) {

                    ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
                    return;
                }
                initSubscribesConfigure();
                break;
            case R.id.id_tv_search_home_rs:

                Intent intent = new Intent(getActivity(), HomeRetrievalActivity.class);
                startActivity(intent);

                break;
        }
    }

    /**
     * Shares the shop link. It depends on web and mShopUrl, which stay null until the configs
     * response is handled by message 1.
     */
    private void postShare() {

        String text = "#学两招#我分享了学两招的知识订阅专栏给你,快来看看吧~" + mShopUrl;

        ShareDialog mDialog = new ShareDialog(getActivity(), getActivity(), "default", web, text, "http://static.service.example/glogin_img1.png");
        mDialog.builder().show();
    }

    /**
     * Rebuilds the share card from the latest mShopUrl each time configs load, with a fixed title,
     * thumbnail and description.
     */
    private void setShareContent() {

        web = new UMWeb(mShopUrl);

        web.setTitle("我分享了学两招的知识订阅专栏给你,快来看看吧~");//标题

        web.setThumb(new UMImage(getActivity(), R.drawable.glogin_img1));  //缩略图

        web.setDescription("人在江湖飘 每天学两招");//描述
    }

    /**
     * Selects a category from outside the strip. It scrolls the strip to the position, highlights
     * it, then applies the same pid-to-loader mapping as the tap handler. It expects message 2 to
     * have run already, because it uses subscribesClassificationAdapter and mCategoriesDatas
     * directly, and the position must index into mCategoriesDatas.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendClassificatiEvent(RecommendClassificationEvent event) {

        LogUtils.e("DEVLOG", "消息----" + event.getMessage());

        rv_classification.smoothScrollToPosition(event.getPosition());

        subscribesClassificationAdapter.clearSelection(event.getPosition());
        subscribesClassificationAdapter.notifyDataSetChanged();
        if (mCategoriesDatas.get(event.getPosition()).getPid().equals("11111")) {
            mPid = "";

            initSubscribes();
        } else if (mCategoriesDatas.get(event.getPosition()).getPid().equals("22222")) {

            typeNp = 0;

            initSubscribesNp();
        } else if (mCategoriesDatas.get(event.getPosition()).getPid().equals("33333")) {
            typeNp = 1;

            initSubscribesNp();
        } else {
            mPid = mCategoriesDatas.get(event.getPosition()).getId();

            initSubscribes();
        }


    }
}
