/*
 * Builds a scrolling discovery home page. Its header holds two auto-rotating banners, three
 * headline titles, a recommended list, a sideways new-course row, a topic tab pager and a sideways
 * organisation row, and the main list below shows guessed teachers. initHttpData starts the two
 * banner requests and the headline request together. The headline reply then starts a chain of
 * requests in this order: headlines, recommended list, new courses, topics, organisations, guessed
 * teachers, then the version check; most sections also move on after an empty or twice-failed
 * reply. Network callbacks only parse JSON into fields and send a numbered message, and the shared
 * handler does the view work and starts the next request. Every finished step calls initScrolling,
 * whose counter decides when the loading view gives way to the list.
 */
package com.mivatia.model.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.MainActivity;
import com.mivatia.model.carefullychosen.fragment.SpecialActivity;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.find.adapter.FindHomeAdapter;
import com.mivatia.model.find.base.ChannelImageViewPagerEntity;
import com.mivatia.model.find.fragment.channelutils.LoopViewPager;
import com.mivatia.model.find.fragment.channelutils.OnItemSelectedListener;
import com.mivatia.model.home.activity.AllEventsActivity;
import com.mivatia.model.home.activity.AllMechanismsActivity;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.activity.FindVideoActivity;
import com.mivatia.model.home.activity.HeadLinesDetailsActvity;
import com.mivatia.model.home.activity.HeadLinesListActivity;
import com.mivatia.model.home.activity.HomeRetrievalActivity;
import com.mivatia.model.home.activity.MechanismHomeActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.VideoLabelActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.home.adapter.MechanismRecommendAdapter;
import com.mivatia.model.home.adapter.RecommendsVipAdapter;
import com.mivatia.model.home.base.HeadLinesList;
import com.mivatia.model.home.base.MechanismTeacher;
import com.mivatia.model.home.base.Mechanisms;
import com.mivatia.model.home.base.Special;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.home.homepagefragment.SpecialFragment;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.personinfo.activity.MyDistributionActivity;
import com.mivatia.model.personinfo.activity.ShopChargeActivity;
import com.mivatia.model.personinfo.activity.StoreSettingsActivity;
import com.mivatia.model.personinfo.adapter.ShopColumnAdapter;
import com.mivatia.model.view.MyListView;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.smarttablayout.SmartTabLayout;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.FindCustomizedEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.VerificationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick switch serves every header and top-bar view
 * registered in initGridView. All views are looked up once per onCreateView and held in fields.
 */
public class FindFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private LoopViewPager id_lvp_banner;
    private View id_utils_blank_page;
    private TextView id_tv_blank_page_hint;
    private View view_load;
    private TextView id_btn_customized;
    private RefreshRecyclerView rl_find_home;
    private LoopViewPager id_lvp_banner_second;
    private TextView id_tv_history_hp, id_tv_search_home_hp, id_tv_recommends_vip_all,
            id_tv_mechanism_all, id_tv_all_special;

    /**
     * The header is inflated separately and handed to FindHomeAdapter.setHeader, so every header
     * view below is looked up in it rather than in the root layout.
     */
    private View mFindTopView;

    private FindHomeAdapter mAdapter;
    private List<Subscribes> mCustomsGuessDatas;
    private MyListView id_rv_recommends_vip;
    private RecommendsVipAdapter recommendsVipAdapter;

    /**
     * The recommended list built by initRecommendsVipJson and handed to a new RecommendsVipAdapter
     * when message 2 is handled.
     */
    private List<Subscribes> mSDatas;

    private LinearLayout id_ll_headlines_all;
    private HeadLinesList headLinesList;
    private List<HeadLinesList> mHeadLinesListList;
    private TextView id_tv_title_hll1, id_tv_title_hll2, id_tv_title_hll3;
    private RecyclerView id_rv_new_course, id_rv_mechanisms;
    private ShopColumnAdapter mNewCourseAdapter;
    private List<Subscribes> mNewCourseDatas;
    private FrameLayout id_fl_mechanism;
    private MechanismRecommendAdapter mechanismRecommendAdapter;
    private List<Mechanisms> mMechanismsDatas;

    /**
     * A scratch item reused by two parsers. Each parse assigns a fresh object before adding it, so
     * afterwards the field holds only the last parsed item.
     */
    private Subscribes mSubscribes;
    private SmartTabLayout id_stl_special;
    private ViewPager id_vp_special;
    /**
     * Topics in the same order as the tab pages added to pages, so the pager's current index
     * selects the matching topic in onClick.
     */
    private List<Special> mSpecial;
    /**
     * Page views for the first banner. initSwitchView clears and refills this same list on every
     * rebuild.
     */
    private ArrayList<View> views;
    private ChannelImageViewPagerEntity mChannelImageViewPagerEntity;

    private List<ChannelImageViewPagerEntity> mImageList;
    private List<ChannelImageViewPagerEntity> mSecondImageList;
    /**
     * Rotation period handed to the first banner's setAutoChangeTime. It is static, so every
     * instance shares it.
     */
    static long interval = 4000;
    private ArrayList<View> secondViews;
    static long interval_second = 4000;
    /**
     * pages is rebuilt by each topic reply, while adapter wraps only the pages that existed when
     * message 4 was handled.
     */
    private FragmentPagerItemAdapter adapter;
    private FragmentPagerItems pages;

    /**
     * Counts finished loading steps over the fragment's life, and initScrolling reveals the list
     * once the count passes 6. Nothing resets it, so after the first reveal every later step keeps
     * the list shown.
     */
    private int scrollNum = 0;
    private Novate novate;
    // The paths of failed requests already sent once more: each is retried only once, then the
    // chain goes on to the next section as it does for an empty one.
    private final Set<String> mRetried = new HashSet<>();

    /**
     * Update mode from the version reply: 0 shows the normal upgrade prompt, 1 shows the forced
     * one, and any other value shows neither.
     */
    private int is_force;
    /**
     * Server version, installed version name, update text and download link. postVersions fills
     * them and message 8 reads them together.
     */
    private String mVersionName, versionApp, mUpdateContent, mUpdateUrl;

    /**
     * Holds one indicator image per first-banner page, in page order; setDots finds each dot by
     * the page position.
     */
    private LinearLayout ll_dots;
    private LinearLayout ll_dots_second;

    /**
     * Creates both page-view lists once. Later rebuilds clear and refill these same objects
     * instead of replacing them.
     */
    public FindFragment() {
        views = new ArrayList<>();
        secondViews = new ArrayList<>();
    }

    /**
     * Order matters here. initGridView finds the views and the header that initConfigure hands to
     * the adapter, and initNovate must build the client before the first load that initConfigure
     * posts can run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find, container, false);
        initGridView();
        initNovate();
        initConfigure();
        return view;
    }

    /**
     * Worked count: initGridView sets scrollNum to 1. Suppose both banners reply empty, so they
     * send nothing. Then headlines (2), recommended list (3), new courses (4), topics (5),
     * organisations (6) and guessed teachers (7) each count once, and the list appears at 7.
     * Banner replies with data count too, so the list can appear sooner. Skip paths after empty or
     * twice-failed replies also call this, so a failed section still counts.
     */
    private void initScrolling() {
        scrollNum++;
        // Above 6, the loader is hidden and the list shown; the swipe spinner is dismissed 1500 ms
        // later from the list's own queue.
        if (scrollNum > 6) {
            view_load.setVisibility(View.GONE);
            rl_find_home.setVisibility(View.VISIBLE);
            rl_find_home.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_find_home.dismissSwipeRefresh();
                }
            }, 1500);
        } else {
            // At 6 or below the loader stays in front of the list; each visibility is set only
            // when it differs from the wanted state.
            if (rl_find_home.getVisibility() != View.GONE) {
                rl_find_home.setVisibility(View.GONE);
            }
            if (view_load.getVisibility() != View.VISIBLE) {
                view_load.setVisibility(View.VISIBLE);
            }
        }
        LogUtils.e("LIJIE", "scrollNum------" + scrollNum);
    }

    private void initGridView() {
        // Registers for EventBus events each time the view is created; onDestroyView unregisters.
        // EventBus throws if the same subscriber is registered twice, so the two calls must stay
        // paired per view lifecycle.
        EventBus.getDefault().register(this);
        id_tv_history_hp = (TextView) view.findViewById(R.id.id_tv_history_hp);
        id_tv_search_home_hp = (TextView) view.findViewById(R.id.id_tv_search_home_hp);
        id_utils_blank_page = view.findViewById(R.id.id_utils_blank_page);
        id_tv_blank_page_hint = (TextView) view.findViewById(R.id.id_tv_blank_page_hint);
        id_btn_customized = (TextView) view.findViewById(R.id.id_btn_customized);
        rl_find_home = (RefreshRecyclerView) view.findViewById(R.id.id_rrv_find);
        view_load = view.findViewById(R.id.view_load);

        // Inflated with a null parent because the adapter attaches it later as the header row of
        // the list.
        mFindTopView = LayoutInflater.from(getActivity()).inflate(R.layout.item_find_top, null);
        id_lvp_banner = (LoopViewPager) mFindTopView.findViewById(R.id.id_lvp_banner);
        ll_dots = (LinearLayout) mFindTopView.findViewById(R.id.ll_dots);
        id_rv_recommends_vip = (MyListView) mFindTopView.findViewById(R.id.id_rv_recommends_vip);
        id_tv_recommends_vip_all = (TextView) mFindTopView.findViewById(R.id.id_tv_recommends_vip_all);
        id_ll_headlines_all = (LinearLayout) mFindTopView.findViewById(R.id.id_ll_headlines_all);
        id_tv_title_hll1 = (TextView) mFindTopView.findViewById(R.id.id_tv_title_hll1);
        id_tv_title_hll2 = (TextView) mFindTopView.findViewById(R.id.id_tv_title_hll2);
        id_tv_title_hll3 = (TextView) mFindTopView.findViewById(R.id.id_tv_title_hll3);
        id_rv_new_course = (RecyclerView) mFindTopView.findViewById(R.id.id_rv_new_course);
        id_rv_mechanisms = (RecyclerView) mFindTopView.findViewById(R.id.id_rv_mechanisms);
        id_lvp_banner_second = (LoopViewPager) mFindTopView.findViewById(R.id.id_lvp_banner_second);
        ll_dots_second = (LinearLayout) mFindTopView.findViewById(R.id.ll_dots_second);
        id_tv_all_special = (TextView) mFindTopView.findViewById(R.id.id_tv_all_special);
        id_stl_special = (SmartTabLayout) mFindTopView.findViewById(R.id.id_stl_special);
        id_vp_special = (ViewPager) mFindTopView.findViewById(R.id.id_vp_special);

        id_tv_mechanism_all = (TextView) mFindTopView.findViewById(R.id.id_tv_mechanism_all);
        id_fl_mechanism = (FrameLayout) mFindTopView.findViewById(R.id.id_fl_mechanism);

        id_tv_mechanism_all.setOnClickListener(this);
        id_tv_all_special.setOnClickListener(this);
        id_tv_history_hp.setOnClickListener(this);
        id_tv_search_home_hp.setOnClickListener(this);
        id_tv_title_hll1.setOnClickListener(this);
        id_tv_title_hll2.setOnClickListener(this);
        id_tv_title_hll3.setOnClickListener(this);
        id_ll_headlines_all.setOnClickListener(this);
        id_tv_recommends_vip_all.setOnClickListener(this);
        // The blank page's button is reused as a reload button labelled '重新加载' (reload); its click
        // runs initHttpData after a network check.
        id_btn_customized.setVisibility(View.VISIBLE);
        id_btn_customized.setOnClickListener(this);
        id_btn_customized.setText("重新加载");
        // onClick has no case for the loader's id, so a tap on it is taken by the listener and
        // does nothing else.
        view_load.setOnClickListener(this);

        // Both header rows scroll sideways, and each RecyclerView needs its own layout manager
        // instance.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        id_rv_new_course.setLayoutManager(layoutManager);

        LinearLayoutManager mechanismsLayoutManager = new LinearLayoutManager(getActivity());
        mechanismsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        id_rv_mechanisms.setLayoutManager(mechanismsLayoutManager);

        id_lvp_banner.setFocusable(true);
        id_lvp_banner.setFocusableInTouchMode(true);
        id_lvp_banner.requestFocus();

        // First counted step: scrollNum becomes 1 and the loader is shown in place of the list.
        initScrolling();
    }

    /**
     * A shared map that stays empty. It is both the builder's default parameters and the query map
     * passed to every get, so anything put into it would go out with every request.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();

    /**
     * One client serves every request in this fragment, and its cache is turned off, so each load
     * goes to the network. It needs an attached activity, which onCreateView provides.
     */
    private void initNovate() {
        headers.put("Authorization", SharedPreferencesUtil.getToken(getActivity(), true));
        novate = new Novate.Builder(getActivity())
                .addParameters(parameters)
                .baseUrl("http://api.sample-edu.example")
                .addCache(false)
                .addLog(true)
                .build();
    }

    /**
     * Wires the list in order: header first, then layout manager and adapter. noMore keeps the
     * end-of-list marker hidden until guessed teachers arrive.
     */
    private void initConfigure() {
        mAdapter = new FindHomeAdapter(getActivity());
        mAdapter.setHeader(mFindTopView);
        // The same ARGB colour for all three spinner colour stages.
        rl_find_home.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        rl_find_home.setLayoutManager(new LinearLayoutManager(getActivity()));
        rl_find_home.setAdapter(mAdapter);
        rl_find_home.noMore();
        // Pull-to-refresh reloads only the headline chain, not the two banners. The 10000 ms
        // delayed dismiss stops the spinner even if the chain stalls. Offline, the blank page
        // shows the network hint instead.
        rl_find_home.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                if (!NetStatusUtil.getStatus(getActivity())) {
                    if (rl_find_home != null) {
                        rl_find_home.dismissSwipeRefresh();
                    }
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                    view_load.setVisibility(View.GONE);
                    id_tv_blank_page_hint.setText(R.string.net_focus_err1);
                } else {
                    id_utils_blank_page.setVisibility(View.GONE);
                    initHotHeadlines();
                    rl_find_home.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_find_home.dismissSwipeRefresh();
                        }
                    }, 10000);

                }
            }
        });

        // The first load is posted to the list's queue, so it runs after onCreateView has returned
        // the view. Offline, the blank page shows the network hint and the loader is hidden.
        rl_find_home.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                if (!NetStatusUtil.getStatus(getActivity())) {
                    if (rl_find_home != null) {
                        rl_find_home.dismissSwipeRefresh();
                    }
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                    view_load.setVisibility(View.GONE);
                    id_tv_blank_page_hint.setText(R.string.net_focus_err1);
                } else {
                    rl_find_home.showSwipeRefresh();
                    initHttpData();
                }
            }
        });
    }

    /**
     * Offline, the blank page replaces the content and no request is made. Online, the two banner
     * requests and the headline request run in parallel. Only the headline request drives the
     * section chain, and the spinner is dismissed after 10000 ms whether or not the chain
     * finishes.
     */
    private void initHttpData() {
        if (!NetStatusUtil.getStatus(getActivity())) {
            if (rl_find_home != null) {
                rl_find_home.dismissSwipeRefresh();
            }
            id_utils_blank_page.setVisibility(View.VISIBLE);
            id_tv_blank_page_hint.setText(R.string.net_focus_err1);
        } else {
            id_utils_blank_page.setVisibility(View.GONE);
            getViewPagerData();
            getBannerMore();
            initHotHeadlines();
            rl_find_home.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_find_home.dismissSwipeRefresh();
                }
            }, 10000);
        }

    }

    private void getViewPagerData() {
        // Fetches the first banner. Its retry key leaves out the query, so the same key guards
        // both attempts. After the one retry fails, the banner keeps its previous pages and the
        // section chain is not affected.
        novate.get("/v1/ads/1?v=2", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                if (mRetried.add("/v1/ads/1")) {
                    getViewPagerData();
                }
                LogUtils.e("--  发现banner列表---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String result = null;
                try {
                    // new String(bytes) decodes with the platform default charset, which on
                    // Android is UTF-8.
                    result = new String(responseBody.bytes());
                    LogUtils.e("--  发现banner列表---onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray imagerArray = jsonObject.getJSONArray("data");
                    // Empty data sends no message, so the previous pages and dots stay. Otherwise
                    // mImageList is replaced by a new list before message 0 rebuilds the banner,
                    // and a missing pic, type, url, title or subtitle key throws before that
                    // message is sent.
                    if (imagerArray != null && imagerArray.length() > 0) {
                        mImageList = new ArrayList<>();
                        mImageList.clear();
                        for (int i = 0; i < imagerArray.length(); i++) {
                            JSONObject mJSONObject = imagerArray.getJSONObject(i);
                            mChannelImageViewPagerEntity = new ChannelImageViewPagerEntity();
                            mChannelImageViewPagerEntity.setPic(mJSONObject.getString("pic"));
                            mChannelImageViewPagerEntity.setType(mJSONObject.getString("type"));
                            mChannelImageViewPagerEntity.setUrl(mJSONObject.getString("url"));
                            mChannelImageViewPagerEntity.setTitle(mJSONObject.getString("title"));
                            mChannelImageViewPagerEntity.setSubtitle(mJSONObject.getString("subtitle"));
                            mImageList.add(mChannelImageViewPagerEntity);
                        }
                        handler.sendEmptyMessage(0);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void postVersions() {
        // Last step of the chain, started by message 7. All four fields and is_force must be
        // present, because a missing key throws before message 8 is sent. A failure is only logged
        // and not retried.
        novate.get("/v1/versions", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  版本升级---onError" + e.getCode());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String result = null;
                try {
                    result = new String(responseBody.bytes());
                    LogUtils.e("--  版本升级---onNext" + result);
                    JSONObject parentJson = new JSONObject(result);
                    JSONObject jsonObject = parentJson.getJSONObject("data");
                    mUpdateContent = jsonObject.getString("content");
                    mUpdateUrl = jsonObject.getString("down_link");
                    mVersionName = jsonObject.getString("version");
                    is_force = jsonObject.getInt("is_force");
                    // The installed version name is read here, so message 8 only compares two
                    // strings.
                    versionApp = AppUtils.getVersionName(getActivity());
                    handler.sendEmptyMessage(8);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initHotHeadlines() {
        // Head of the section chain: the data.item array of the reply fills mHeadLinesListList.
        novate.get("/v1/news/hot", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // After the one retry fails, the headlines are skipped and the recommended list is
                // requested, with the step counted as if it had succeeded.
                if (mRetried.add("/v1/news/hot")) {
                    initHotHeadlines();
                } else {
                    initScrolling();
                    initRecommendsVip();
                }
                LogUtils.e("--  热门头条---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String result = null;
                try {
                    result = new String(responseBody.bytes());
                    LogUtils.e("--  热门头条---onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataJson.getJSONArray("item");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mHeadLinesListList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mJSONObject = jsonArray.getJSONObject(i);
                            headLinesList = new HeadLinesList();
                            headLinesList.setId(mJSONObject.getString("id"));
                            headLinesList.setTitle(mJSONObject.getString("title"));
                            headLinesList.setLogo(mJSONObject.getString("logo"));
                            headLinesList.setCreate_time(mJSONObject.getString("create_time"));
                            headLinesList.setType(mJSONObject.getString("type"));
                            headLinesList.setUnifie_id(mJSONObject.getString("unifie_id"));
                            mHeadLinesListList.add(headLinesList);
                        }
                    }
                    // Sent even when the item array is empty. The previous list (or null) then
                    // stays, initHeadData leaves the titles unchanged, and the chain still
                    // continues.
                    handler.sendEmptyMessage(1);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initNewCourse() {
        // Fills the sideways new-course row. Each item's id is stored as uid, which
        // initEventNewCourse later sends as the uid extra to PersonalHomeActivity.
        novate.get("/v2/subscribes/index-new", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // After the one retry fails, topics are requested next and the step still counts.
                if (mRetried.add("/v2/subscribes/index-new")) {
                    initNewCourse();
                } else {
                    initScrolling();
                    initSpecial();
                }
                LogUtils.e("-- 新课精选---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String result = null;
                try {
                    result = new String(responseBody.bytes());
                    LogUtils.e("--  新课精选---onNext" + result);
                    JSONObject object = new JSONObject(result);
                    JSONArray data = object.getJSONArray("data");
                    if (data != null && data.length() > 0) {
                        mNewCourseDatas = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject mJSONObject = data.getJSONObject(i);
                            Subscribes subscribes = new Subscribes();
                            subscribes.setUid(mJSONObject.getString("id"));
                            subscribes.setNickname(mJSONObject.getString("nickname"));
                            subscribes.setAvatar(mJSONObject.getString("avatar"));
                            mNewCourseDatas.add(subscribes);
                        }
                        handler.sendEmptyMessage(3);
                    } else {
                        // Empty data skips straight to topics, leaves the row's current adapter in
                        // place and counts the step.
                        initScrolling();
                        initSpecial();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initRecommendsVip() {
        // Only reads the body here. Parsing, and the choice between message 2 and skipping to new
        // courses, happen in initRecommendsVipJson, which catches its own JSON errors, so this
        // catch sees only read failures.
        novate.get("/v1/recommends/vip", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // After the one retry fails, new courses are requested next and the step counts.
                if (mRetried.add("/v1/recommends/vip")) {
                    initRecommendsVip();
                } else {
                    initScrolling();
                    initNewCourse();
                }
                LogUtils.e("--  精选栏目---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String result = null;
                try {
                    result = new String(responseBody.bytes());
                    LogUtils.e("--  精选栏目---onNext" + result);
                    initRecommendsVipJson(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initSpecial() {
        // Builds one tab page per topic: the topic name is the tab title, and SpecialFragment
        // receives teacher_info in its arguments.
        novate.get("/v1/topics/index-topic", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // After the one retry fails, organisations are requested next and the step counts.
                if (mRetried.add("/v1/topics/index-topic")) {
                    initSpecial();
                } else {
                    initScrolling();
                    getMechanismsHot();
                }
                LogUtils.e("--  专题列表---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String result = null;
                try {
                    result = new String(responseBody.bytes());
                    LogUtils.e("--  专题列表---onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // pages is replaced before the emptiness check. Message 4 fires only when
                    // there is data, so after an empty reply the pager keeps its old adapter and
                    // pages.
                    pages = new FragmentPagerItems(getActivity());
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mSpecial = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mJSONObject = jsonArray.getJSONObject(i);
                            String mId = mJSONObject.getString("id");
                            String title = mJSONObject.getString("name");
                            String teacher_info = mJSONObject.getString("teacher_info");
                            Special special = new Special();
                            special.setId(mId);
                            special.setTitle(title);
                            special.setTeacher_info(teacher_info);
                            mSpecial.add(special);
                            Bundle bundle = new Bundle();
                            bundle.putString("teacher_info", teacher_info);
                            // Pages are added in the same loop order as mSpecial, which keeps tab
                            // index i paired with topic i.
                            pages.add(FragmentPagerItem.of(title, SpecialFragment.class, bundle));
                        }
                        handler.sendEmptyMessage(4);
                    } else {
                        initScrolling();
                        getMechanismsHot();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getBannerMore() {
        // Second banner, parsed the same way as the first; message 5 rebuilds it via
        // initBannerMore. It runs beside the chain and counts one loading step only when it has
        // data. After the one retry fails nothing more happens for this banner.
        novate.get("/v1/ads/7?v=2", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                if (mRetried.add("/v1/ads/7")) {
                    getBannerMore();
                }
                LogUtils.e("--  首页更多 banner---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String result = null;
                try {
                    result = new String(responseBody.bytes());
                    LogUtils.e("--  首页更多 banner---onNext" + result);
                    JSONObject mJSONObject = new JSONObject(result);
                    JSONArray jsonArray = mJSONObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mSecondImageList = new ArrayList<>();
                        mSecondImageList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ChannelImageViewPagerEntity entity = new ChannelImageViewPagerEntity();
                            entity.setPic(jsonObject.getString("pic"));
                            entity.setType(jsonObject.getString("type"));
                            entity.setUrl(jsonObject.getString("url"));
                            entity.setTitle(jsonObject.getString("title"));
                            entity.setSubtitle(jsonObject.getString("subtitle"));
                            mSecondImageList.add(entity);
                        }
                        handler.sendEmptyMessage(5);
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getMechanismsHot() {
        novate.get("/v1/mechanisms/hot", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // After the one retry fails, guessed teachers are requested next and the step
                // counts.
                if (mRetried.add("/v1/mechanisms/hot")) {
                    getMechanismsHot();
                } else {
                    initScrolling();
                    initCustomsGuess();
                }
                LogUtils.e("--  首页推荐机构---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String result = null;
                try {
                    result = new String(responseBody.bytes());
                    LogUtils.e("--  首页推荐机构---onNext" + result);
                    JSONObject mJSONObject = new JSONObject(result);
                    JSONArray jsonArray = mJSONObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // The organisation block is shown only when the reply has items and hidden
                        // when it has none.
                        id_fl_mechanism.setVisibility(View.VISIBLE);
                        id_rv_mechanisms.setVisibility(View.VISIBLE);
                        mMechanismsDatas = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Mechanisms mechanism = new Mechanisms();
                            mechanism.setId(jsonObject.getString("id"));
                            mechanism.setShop_name(jsonObject.getString("shop_name"));
                            mechanism.setLogo(jsonObject.getString("logo"));
                            mechanism.setIntroduction(jsonObject.getString("introduction"));
                            mechanism.setPrice(jsonObject.getString("price"));
                            // Every item must carry a teachers key, or the parse throws and the
                            // chain stops here. An empty teachers array leaves that item's teacher
                            // list unset.
                            JSONArray jsonArray_teacher = jsonObject.getJSONArray("teachers");
                            if (jsonArray_teacher != null && jsonArray_teacher.length() > 0) {
                                List<MechanismTeacher> teacherList = new ArrayList<>();
                                for (int j = 0; j < jsonArray_teacher.length(); j++) {
                                    JSONObject jsonObject_teacher = jsonArray_teacher.getJSONObject(j);
                                    MechanismTeacher mechanismTeacher = new MechanismTeacher();
                                    mechanismTeacher.setTeacher_id(jsonObject_teacher.getString("teacher_id"));
                                    mechanismTeacher.setTeacher_cover(jsonObject_teacher.getString("teacher_cover"));
                                    mechanismTeacher.setNickname(jsonObject_teacher.getString("nickname"));
                                    teacherList.add(mechanismTeacher);
                                }
                                mechanism.setmDatas(teacherList);
                            }
                            mMechanismsDatas.add(mechanism);
                        }
                        handler.sendEmptyMessage(6);
                    } else {
                        id_fl_mechanism.setVisibility(View.GONE);
                        id_rv_mechanisms.setVisibility(View.GONE);
                        initScrolling();
                        initCustomsGuess();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void initCustomsGuess() {
        // Final list section. With data it sends message 7, which counts the step and starts the
        // version check, and replaces the main list's items. Empty data clears the list and sends
        // no message, so the version check is not requested. After the one retry fails, nothing
        // further runs.
        novate.get("/v1/customs/guess-teacher", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                if (mRetried.add("/v1/customs/guess-teacher")) {
                    initCustomsGuess();
                }
                LogUtils.e("--  猜你喜欢的老师---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String result = null;
                try {
                    result = new String(responseBody.bytes());
                    LogUtils.e("--  猜你喜欢的老师---onNext" + result);
                    JSONObject mJSONObject = new JSONObject(result);
                    JSONArray jsonArray = mJSONObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mCustomsGuessDatas = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            mSubscribes = new Subscribes();
                            mSubscribes.setUid(jsonObject.getString("uid"));
                            mSubscribes.setCategory_id(jsonObject.getString("category_id"));
                            mSubscribes.setNickname(jsonObject.getString("nickname"));
                            mSubscribes.setRank(jsonObject.getString("rank"));
                            mSubscribes.setSign(jsonObject.getString("sign"));
                            mSubscribes.setAvatar(jsonObject.getString("avatar"));
                            mSubscribes.setLevel(jsonObject.getString("level"));
                            mSubscribes.setPrice(jsonObject.getString("price"));
                            mSubscribes.setTotal_num(jsonObject.getString("total_num"));
                            // These items carry episode_num, while the recommended items carry
                            // video_num; both end up in setVideo_num.
                            mSubscribes.setVideo_num(jsonObject.getString("episode_num"));
                            mCustomsGuessDatas.add(mSubscribes);
                        }
                        handler.sendEmptyMessage(7);
                        // The list is cleared before the new items are added, so a reload replaces
                        // the list instead of appending to it. The whole list comes in one reply,
                        // so the end marker shows at once.
                        mAdapter.clear();
                        mAdapter.addAll(mCustomsGuessDatas);
                        rl_find_home.showNoMore();
                    } else {
                        mAdapter.clear();
                        rl_find_home.noMore();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Runs the view work for each step, keyed by message code: 0 first banner, 1 headlines, 2
     * recommended list, 3 new courses, 4 topics, 5 second banner, 6 organisations, 7 guessed
     * teachers, 8 version result. The no-argument constructor binds it to the looper of the thread
     * that creates the fragment. Cases 1 to 4, 6 and 7 set up their section and then request the
     * next one, so the chain advances only from here or from the skip paths in the callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the fragment is detached are dropped, because every case
            // needs the activity for adapters, intents or the upgrade prompt.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    LogUtils.e("LIJIE", "handleMessage--------0");
                    initScrolling();
                    initSwitchView();
                    break;
                case 1:
                    LogUtils.e("LIJIE", "handleMessage--------1");
                    initScrolling();
                    initHeadData();
                    initRecommendsVip();
                    break;
                case 2:
                    LogUtils.e("LIJIE", "handleMessage--------2");
                    initScrolling();
                    recommendsVipAdapter = new RecommendsVipAdapter(mSDatas, getActivity());
                    recommendsVipAdapter.notifyDataSetChanged();
                    id_rv_recommends_vip.setAdapter(recommendsVipAdapter);
                    initNewCourse();
                    break;
                case 3:
                    LogUtils.e("LIJIE", "handleMessage--------3");
                    initScrolling();
                    mNewCourseAdapter = new ShopColumnAdapter(getActivity(), mNewCourseDatas);
                    mNewCourseAdapter.notifyDataSetChanged();
                    id_rv_new_course.setAdapter(mNewCourseAdapter);
                    initEventNewCourse();
                    initSpecial();
                    break;
                case 4:
                    LogUtils.e("LIJIE", "handleMessage--------4");
                    initScrolling();
                    // getChildFragmentManager ties the topic pages to this fragment. The tab strip
                    // is bound only after the pager has its adapter, because it builds its tabs
                    // from that adapter's page titles.
                    adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
                    id_vp_special.setAdapter(adapter);
                    id_stl_special.setViewPager(id_vp_special);
                    getMechanismsHot();
                    break;
                case 5:
                    LogUtils.e("LIJIE", "handleMessage--------5");
                    initScrolling();
                    initBannerMore();
                    break;
                case 6:
                    LogUtils.e("LIJIE", "handleMessage--------6");
                    initScrolling();
                    mechanismRecommendAdapter = new MechanismRecommendAdapter(getActivity(), mMechanismsDatas);
                    mechanismRecommendAdapter.notifyDataSetChanged();
                    id_rv_mechanisms.setAdapter(mechanismRecommendAdapter);
                    initEventMechanisms();
                    initCustomsGuess();
                    break;
                case 7:
                    LogUtils.e("LIJIE", "handleMessage--------7");
                    initScrolling();
                    postVersions();
                    break;
                case 8:
                    LogUtils.e("LIJIE", "handleMessage--------8");
                    initScrolling();
                    // With no download link nothing is shown; the step has already been counted
                    // above.
                    if (TextUtils.isEmpty(mUpdateUrl)) {
                        return;
                    }
                    // Any difference between the two version strings prompts. For example, server
                    // '2.1.0' against installed '2.1.0' shows nothing, while against '2.0.9' it
                    // prompts. An is_force value other than 0 or 1 shows nothing.
                    if (!mVersionName.equals(versionApp)) {
                        if (is_force == 0) {
                            // "0 普通升级"
                            AppUtils.apkUpgradeMore(getActivity(), mUpdateContent, mUpdateUrl, mVersionName);
                        }
                        if (is_force == 1) {
                            // "1 强制升级"
                            AppUtils.apkForceUpgradeMore(getActivity(), mUpdateContent, mUpdateUrl, mVersionName);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads only the data.first array. With items it stores them in mSDatas and sends message 2; a
     * missing key throws, and the chain stops without counting the step.
     */
    private void initRecommendsVipJson(String result) {
        try {
            JSONObject mJSONObject = new JSONObject(result);
            JSONObject data = mJSONObject.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("first");
            if (jsonArray != null && jsonArray.length() > 0) {
                mSDatas = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    mSubscribes = new Subscribes();
                    mSubscribes.setUid(jsonObject.getString("uid"));
                    mSubscribes.setCategory_id(jsonObject.getString("category_id"));
                    mSubscribes.setCategory_name(jsonObject.getString("category_name"));
                    mSubscribes.setNickname(jsonObject.getString("nickname"));
                    mSubscribes.setRank(jsonObject.getString("rank"));
                    mSubscribes.setSign(jsonObject.getString("sign"));
                    mSubscribes.setAvatar(jsonObject.getString("avatar"));
                    mSubscribes.setLevel(jsonObject.getString("level"));
                    mSubscribes.setPrice(jsonObject.getString("price"));
                    mSubscribes.setTotal_num(jsonObject.getString("total_num"));
                    // The video count here comes from video_num, while the guessed-teacher parser
                    // reads episode_num.
                    mSubscribes.setVideo_num(jsonObject.getString("video_num"));
                    mSDatas.add(mSubscribes);
                }
                handler.sendEmptyMessage(2);
            } else {
                // An empty list counts the step and skips to new courses without touching the
                // existing adapter.
                initScrolling();
                initNewCourse();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs at least three headlines. With fewer, all three titles keep their previous text, and
     * with more, only the first three are shown. For example, 5 items fill the titles from items
     * 0, 1 and 2.
     */
    private void initHeadData() {
        if (mHeadLinesListList == null) {
            return;
        }
        if (mHeadLinesListList.size() < 3) {
            return;
        }
        String title1 = mHeadLinesListList.get(0).getTitle();
        String title2 = mHeadLinesListList.get(1).getTitle();
        String title3 = mHeadLinesListList.get(2).getTitle();
        id_tv_title_hll1.setText(title1);
        id_tv_title_hll2.setText(title2);
        id_tv_title_hll3.setText(title3);
    }

    /**
     * position indexes mNewCourseDatas. The listener is attached right after message 3 builds the
     * adapter from that same list, so the positions line up.
     */
    private void initEventNewCourse() {
        mNewCourseAdapter.setOnItemClickLitener(new ShopColumnAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                String uid = mNewCourseDatas.get(position).getUid();
                Intent intent = new Intent(getActivity(), PersonalHomeActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
    }

    /**
     * Same pairing as initEventNewCourse: position indexes mMechanismsDatas, the list the adapter
     * from message 6 was built on.
     */
    private void initEventMechanisms() {
        mechanismRecommendAdapter.setOnItemClickLitener(new MechanismRecommendAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), MechanismHomeActivity.class);
                intent.putExtra("mechanisms_id", mMechanismsDatas.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the first banner from mImageList: one page view and one indicator dot per image,
     * with the first dot selected. The old dots and page views are removed first, so the count of
     * pages and the count of dots always match.
     */
    private void initSwitchView() {
        ll_dots.removeAllViews();
        views.clear();
        for (int i = 0; i < mImageList.size(); i++) {
            View mInflate = View.inflate(getActivity(), R.layout.layout_item_administration_viewpager_pic, null);
            ImageView mImageView = (ImageView) mInflate.findViewById(R.id.iv_pic_ams);
            String imageUrl = mImageList.get(i).getPic();
            Glide.with(this).load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .into(mImageView);
            views.add(mInflate);
            // The handler reads the pager's current item rather than the loop index. It sends that
            // image's url field as the uid extra to PersonalHomeActivity, and an empty url does
            // nothing.
            mImageView.setOnClickListener(view -> {
                int viewPagerItem = id_lvp_banner.getItem();
                String url = mImageList.get(viewPagerItem).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(), PersonalHomeActivity.class);
                    intent.putExtra("uid", url);
                    startActivity(intent);
                }
            });

            ImageView dotImageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Layout margins are in pixels, so dots sit 20 px apart with no margin after the last
            // one on its left side.
            params.setMargins(0, 0, 20, 0);
            dotImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            dotImageView.setLayoutParams(params);
            if (i == 0) {
                dotImageView.setImageResource(R.drawable.ic_dot_selected_m_icon);
            } else {
                dotImageView.setImageResource(R.drawable.ic_dot_default_m_icon);
            }
            ll_dots.addView(dotImageView);
        }
        id_lvp_banner.setViewList(views);
        // 开启轮询
        id_lvp_banner.setAutoChange(true);
        id_lvp_banner.setAutoChangeTime(interval);
        // 设置界面监听事件
        id_lvp_banner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void selected(int position, View imageView) {
                setDots(position);
            }
        });
    }

    /**
     * Marks only the child at position as selected. A position outside 0 to childCount-1 leaves
     * every dot showing its default image.
     */
    private void setDots(int position) {
        for (int i = 0; i < ll_dots.getChildCount(); i++) {
            if (i == position) {
                ((ImageView) ll_dots.getChildAt(i)).setImageResource(R.drawable.ic_dot_selected_m_icon);
            } else {
                ((ImageView) ll_dots.getChildAt(i)).setImageResource(R.drawable.ic_dot_default_m_icon);
            }
        }
    }

    /**
     * Builds the second banner the same way as initSwitchView, but with rounded page images and
     * its own pair of dot images.
     */
    private void initBannerMore() {
        ll_dots_second.removeAllViews();
        secondViews.clear();
        for (int i = 0; i < mSecondImageList.size(); i++) {
            View mInflate = View.inflate(getActivity(), R.layout.layout_find_banner_pic, null);
            RoundImageView mImageView = (RoundImageView) mInflate.findViewById(R.id.id_riv_banner_pic);
            String imageUrl = mSecondImageList.get(i).getPic();
            Glide.with(getActivity()).load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .into(mImageView);
            secondViews.add(mInflate);
            // Routes by substring of the current page's url, tested in the order 'core',
            // 'recruit', 'activity', 'free-zone', so the first match wins. For example, a url
            // containing both 'activity' and 'core' takes the 'core' branch. A url matching none
            // of them does nothing.
            mImageView.setOnClickListener(view -> {
                int viewPagerItem = id_lvp_banner_second.getItem();
                String url = mSecondImageList.get(viewPagerItem).getUrl();
                String title = mSecondImageList.get(viewPagerItem).getTitle();
                if (!TextUtils.isEmpty(url)) {
                    // When VerificationUtils.isLogin returns true, the quick-login screen opens
                    // instead. Otherwise, if no shop id is stored, a shop-pay value of '0' opens
                    // ShopChargeActivity and any other value opens StoreSettingsActivity with type
                    // NoShop. If a shop id is stored, MyDistributionActivity opens.
                    if (!(url.indexOf("core") == -1)) {
                        if (VerificationUtils.isLogin(getActivity())) {
                            startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                            return;
                        }

                        if (TextUtils.isEmpty(SharedPreferencesUtil.getShopId(getActivity()))) {
                            // 需要跳转缴纳成为店铺保证金的页面
                            if (SharedPreferencesUtil.getShopPay(getActivity()).equals("0")) {
                                startActivity(new Intent(getActivity(), ShopChargeActivity.class));
                            } else {
                                Intent intent = new Intent(getActivity(), StoreSettingsActivity.class);
                                intent.putExtra("type", "NoShop");
                                startActivity(intent);
                            }
                        } else {
                            startActivity(new Intent(getActivity(), MyDistributionActivity.class));
                        }
                    } else if (!(url.indexOf("recruit") == -1)) {
                        // 老师招募
                        Intent mIntent = new Intent(getActivity(), BannerDetailsActvity.class);
                        // Opens the banner detail page at a fixed recruitment address, titled
                        // '老师招募' (teacher recruitment); the url from the reply is not passed on.
                        mIntent.putExtra("bannerUrl", "http://m.sample-edu.example/recruit");
                        mIntent.putExtra("type_title", "老师招募");
                        startActivity(mIntent);
                    } else if (!(url.indexOf("activity") == -1)) {
                        // 活动
                        startActivity(new Intent(getActivity(), AllEventsActivity.class));
                    } else if (!(url.indexOf("free-zone") == -1)) {
                        // 免费专区
                        Intent intent = new Intent(getActivity(), FindVideoActivity.class);
                        // Passes the fixed title '免费专区' (free zone) and the integer type 1 to
                        // FindVideoActivity.
                        intent.putExtra("title", "免费专区");
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }

            });

            ImageView dotImageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 0);
            dotImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            dotImageView.setLayoutParams(params);
            if (i == 0) {
                dotImageView.setImageResource(R.drawable.ic_dot_selected);
            } else {
                dotImageView.setImageResource(R.drawable.ic_dot_default);
            }
            ll_dots_second.addView(dotImageView);
        }
        id_lvp_banner_second.setViewList(secondViews);
        // 开启轮询
        id_lvp_banner_second.setAutoChange(true);
        id_lvp_banner_second.setAutoChangeTime(interval_second);
        // 设置界面监听事件
        id_lvp_banner_second.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void selected(int position, View imageView) {
                setBannerMoreDots(position);
            }
        });
    }

    /**
     * The second banner's version of setDots, using its own selected and default images.
     */
    private void setBannerMoreDots(int position) {
        for (int i = 0; i < ll_dots_second.getChildCount(); i++) {
            if (i == position) {
                ((ImageView) ll_dots_second.getChildAt(i)).setImageResource(R.drawable.ic_dot_selected);
            } else {
                ((ImageView) ll_dots_second.getChildAt(i)).setImageResource(R.drawable.ic_dot_default);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids without a case, such as the loader view, reach default and do nothing.
        switch (v.getId()) {
            case R.id.id_btn_customized:
                // Offline, only an error toast shows and no request starts.
                if (!NetStatusUtil.getStatus(getActivity())) {
                    ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
                    return;
                }
                initHttpData();
                break;
            case R.id.id_ll_headlines_all:
                // 全部头条
                startActivity(new Intent(getActivity(), HeadLinesListActivity.class));
                break;
            case R.id.id_tv_recommends_vip_all:
                // 全部精选栏目
                MainActivity mMainActivity = (MainActivity) getActivity();
                // The showSubscribes call runs only when the host is a MainActivity.
                if (getActivity() instanceof MainActivity) {
                    mMainActivity.showSubscribes();
                }
                break;
            case R.id.id_tv_history_hp:
                // 跳转观看历史页
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);
                // The pulse animation plays first in either case. When isLogin returns true, the
                // quick-login screen opens instead of the history page.
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                    return;
                }
                // Opens VideoLabelActivity in its 'history' mode with the label '观看历史' (watch
                // history) and an empty tag id.
                Intent mIntent = new Intent(getActivity(), VideoLabelActivity.class);
                mIntent.putExtra("label_context", "观看历史");
                mIntent.putExtra("type", "history");
                mIntent.putExtra("tag_id", "");
                startActivity(mIntent);
                break;
            case R.id.id_tv_search_home_hp:
                // 跳转关键字搜索页
                startActivity(new Intent(getActivity(), HomeRetrievalActivity.class));
                break;
            case R.id.id_tv_all_special:
                // 跳转专题页
                if (mSpecial == null) return;
                Intent intent = new Intent(getActivity(), SpecialActivity.class);
                int index = id_vp_special.getCurrentItem();
                intent.putExtra("title", mSpecial.get(index).getTitle());
                intent.putExtra("topic_id", mSpecial.get(index).getId());
                startActivity(intent);
                break;
            case R.id.id_tv_title_hll1:
                // 头条
                intentHeadDetail(0);
                break;
            case R.id.id_tv_title_hll2:
                // 头条
                intentHeadDetail(1);
                break;
            case R.id.id_tv_title_hll3:
                // 头条
                intentHeadDetail(2);
                break;
            case R.id.id_tv_mechanism_all:

                // 全部机构
                startActivity(new Intent(getActivity(), AllMechanismsActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Routes by the headline's type string: '0' opens the web detail page, '1' the personal home
     * for unifie_id, '2' an event page, '3' a video page; any other type opens nothing. For
     * example, item 1 with type '3' and unifie_id '42' opens XLZVideoDetailActivity with video_id
     * '42'.
     */
    private void intentHeadDetail(int position) {
        if (mHeadLinesListList == null || position >= mHeadLinesListList.size()) {
            return;
        }
        String type = mHeadLinesListList.get(position).getType();
        String unifie_id = mHeadLinesListList.get(position).getUnifie_id();
        String title = mHeadLinesListList.get(position).getTitle();
        String logo = mHeadLinesListList.get(position).getLogo();
        String headNewsId = mHeadLinesListList.get(position).getId();
        // The detail address carries the news id and the stored shop id as query parameters. It is
        // built for every type but used only by type '0'.
        String bannerUrl = "http://m.sample-edu.example/news/detail?news_id=" + headNewsId + "&shopId=" + SharedPreferencesUtil.getShopId(getActivity());
        LogUtils.e("LIJIE", "bannerUrl-------" + bannerUrl);
        if (type.equals("0")) {
            Intent mIntent = new Intent(getActivity(), HeadLinesDetailsActvity.class);
            mIntent.putExtra("bannerUrl", bannerUrl);
            mIntent.putExtra("type_title", title);
            mIntent.putExtra("logo", logo);
            getActivity().startActivity(mIntent);
        }
        if (type.equals("1")) {
            Intent mIntent = new Intent(getActivity(), PersonalHomeActivity.class);
            mIntent.putExtra("uid", unifie_id);
            getActivity().startActivity(mIntent);
        }
        if (type.equals("2")) {
            Intent mIntent = new Intent(getActivity(), EventsHomeDetailsActivity.class);
            mIntent.putExtra("eventsType", "AdministrationHome");
            mIntent.putExtra("activityId", unifie_id);
            getActivity().startActivity(mIntent);
        }
        if (type.equals("3")) {
            Intent mIntent = new Intent(getActivity(), XLZVideoDetailActivity.class);
            mIntent.putExtra("video_id", unifie_id);
            getActivity().startActivity(mIntent);
        }
    }

    /**
     * outState is left untouched, so after recreation a new view reloads every section from the
     * start.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    /**
     * Delivered on the main thread only while registered, that is between initGridView and
     * onDestroyView; it only logs the event's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomizedEvent(FindCustomizedEvent event) {
        LogUtils.e("LIJIE", "消息----" + event.getMessage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register that initGridView runs each time the view is created.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Drops pending handler messages, so no section setup or next request starts after
        // destruction. The delayed spinner dismissals were posted on the list view, not on this
        // handler, so they are not removed here.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
