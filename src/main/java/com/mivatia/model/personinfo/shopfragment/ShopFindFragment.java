/*
 * Builds a shop's discovery screen: a pull-to-refresh list whose header view holds a search bar, a
 * looping banner, two three-title headline strips and flag-controlled recommendation, new-course,
 * column and topic sections, and whose rows are guessed-teacher entries. Data arrives through a
 * chain of HTTP requests on a shared Novate client: each response is parsed into a field and a
 * numbered message is sent to the handler, which binds that section and, according to four section
 * flags read from shared preferences, starts the next request. Banner and recommended-article
 * requests run alongside the chain, and a counter of handled steps decides when the loading view
 * gives way to the list. Header taps open search, topic, course, headline or teacher pages using
 * the parsed lists.
 */
package com.mivatia.model.personinfo.shopfragment;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.carefullychosen.fragment.SpecialActivity;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.find.adapter.ShopFindHomeAdapter;
import com.mivatia.model.find.base.ChannelImageViewPagerEntity;
import com.mivatia.model.find.fragment.channelutils.LoopViewPager;
import com.mivatia.model.find.fragment.channelutils.OnItemSelectedListener;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.activity.HeadLinesDetailsActvity;
import com.mivatia.model.home.activity.HeadLinesListActivity;
import com.mivatia.model.home.activity.HomeRetrievalActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.home.adapter.StarRecommendsAdapter;
import com.mivatia.model.home.base.HeadLinesList;
import com.mivatia.model.home.base.Special;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.home.homepagefragment.SpecialFragment;
import com.mivatia.model.personinfo.activity.ShopNewLessonActivity;
import com.mivatia.model.personinfo.adapter.ShopColumnAdapter;
import com.mivatia.model.view.MyListView;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.smarttablayout.SmartTabLayout;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页 viewPager无限轮播+GridView
 */
public class ShopFindFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root inflated in onCreateView; the list, the loading view and the blank page are looked up
     * in it, while every header widget comes from mShopFindTopView instead.
     */
    private View view;
    //头条标题
    private TextView id_tv_shop_headlines_all,
            id_tv_shop_title_hll1,
            id_tv_shop_title_hll2,
            id_tv_shop_title_hll3,
            id_tv_new_course_all;
    //小编推荐标题
    private TextView id_tv_title_hll1_shop,
            id_tv_title_hll2_shop,
            id_tv_title_hll3_shop;

    //头部视图（搜索栏、轮播图、头条、栏目等）
    private View mShopFindTopView;
    //轮播图数据
    private List<ChannelImageViewPagerEntity> mImageList;
    //轮播图页面
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Scratch holder reassigned for each banner item while parsing; the parsed items live on in
     * mImageList.
     */
    private ChannelImageViewPagerEntity mChannelImageViewPagerEntity;
    //自定义无限轮播组件
    private LoopViewPager id_lvp_banner_shop;
    //轮播图指示点
    private LinearLayout ll_dots_shop;
    //自定义轮播图轮播间隔
    static long interval = 4000;
    //搜索栏
    private LinearLayout id_ll_searchs_shop;
    private final String mActivityName = "FindFragment";
    /**
     * List adapter: mShopFindTopView is its header, and its rows are the guessed-teacher entries
     * that initCustomsGuess puts in after clearing.
     */
    private ShopFindHomeAdapter mAdapter;
    //刷新控件
    private RefreshRecyclerView id_rrv_find_shop;
    //GridView创作者分类栏目
    private RecyclerView id_egv_column_shop;

    /**
     * Created anew on each column response, so its click listener must be set again each time,
     * which message 4 does through initEventScreen.
     */
    private ShopColumnAdapter shopColumnAdapter;
    //获取头条数据
    private List<HeadLinesList> mHeadLinesListList, mEssayHeadLinesListList;

    /**
     * Type icons beside the three hot-headline titles; initHeadData sets them from the icon chosen
     * while parsing each headline.
     */
    private ImageView id_iv_icon_sft1, id_iv_icon_sft2, id_iv_icon_sft3;
    /**
     * Scratch item reassigned for each entry while parsing hot headlines.
     */
    private HeadLinesList headLinesList;
    /**
     * Count of initScrolling calls: one from initGridView and one for each handled message 0, 2,
     * 3, 5 and 6. It is never reset, so once it passes 3 every later call keeps the list shown.
     */
    private int scrollNum = 0;
    /**
     * Topic pager; its current item indexes mSpecial when the all-topics link is tapped.
     */
    private ViewPager id_vp_special_shop;
    private SmartTabLayout id_stl_special_shop;
    /**
     * Topics in the same order as pages, both filled in one loop, so a pager position is also an
     * index into this list.
     */
    private List<Special> mSpecial;
    private FragmentPagerItems pages;
    /**
     * Empty request parameters shared by the client builders and every GET; nothing in this class
     * adds entries to it.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private FragmentPagerItemAdapter adapter;

    /**
     * Rows for the star-recommend list, the column strip and the new-course list; each is replaced
     * by its response handler, and mTeacherDatas is emptied before each column request.
     */
    private List<Subscribes> mStarDatas, mTeacherDatas, mNewCourseDatas;
    private MyListView id_rv_big_ka_recommend_shop, id_rv_new_course_shop;
    private StarRecommendsAdapter mStarRecommendsAdapter, mNewCourseAdapter;
    /**
     * Shared HTTP client; initTeacherData replaces it with a new one carrying a freshly read
     * token, and every request made after that goes through the new client.
     */
    private Novate novate;
    /**
     * Authorization header map handed to both builders; initTeacherData overwrites the token entry
     * before rebuilding the client.
     */
    private Map<String, String> headers = new HashMap<>();
    private TextView id_tv_all_special_shop;

    /**
     * Section containers shown or hidden once by initShopModule from the flags; nothing later
     * changes their visibility.
     */
    private LinearLayout id_ll_big_ka_recommend, id_ll_new_course, id_ll_special, id_ll_shop_essay;
    //猜你喜欢数据
    private List<Subscribes> mCustomsGuessDatas;
    /**
     * Loading placeholder shown until the step counter passes 3, and blank page shown when there
     * is no network.
     */
    private View view_load_shop, id_utils_blank_page_shop;

    /**
     * Runs each loading step once its response is parsed and starts the next request, so sections
     * fill in a fixed order. The no-argument Handler binds to the looper of the thread that
     * constructs the fragment, so binding code runs there rather than inside the network callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The fragment may be detached when a late message arrives; every case below needs the
            // activity to build adapters, start activities or reach the child fragment manager.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Banner parsed: counts a step and builds the banner pages and dots. This branch
                // ends the banner path; it starts no other request.
                case 0:
                    LogUtils.e("LIJIE", "handleMessage--------" + 0);
                    initScrolling();
                    initSwitchView();
                    break;
                // Hot headlines done: fills the three titles, then goes to star recommendations
                // when that flag is 1, else straight to the columns. With star 0, for example, the
                // chain goes from message 2 to message 4.
                case 2:
                    LogUtils.e("LIJIE", "handleMessage--------" + 2);
                    initScrolling();
                    initHeadData();
                    if (star == 1) {
                        initStarRecommends();
                    } else {
                        initTeacherData();
                    }
                    break;
                // Star recommendations bound; the column request always follows.
                case 3:
                    initScrolling();
                    //大卡推荐
                    mStarRecommendsAdapter = new StarRecommendsAdapter(mStarDatas, getActivity());
                    mStarRecommendsAdapter.notifyDataSetChanged();
                    id_rv_big_ka_recommend_shop.setAdapter(mStarRecommendsAdapter);
                    initStarRecommendsEvent();
                    initTeacherData();
                    break;
                // Columns bound. This case does not call initScrolling, so it never counts toward
                // the loading threshold. Next comes new courses when that flag is 1; otherwise the
                // topic request runs here whatever the special flag says.
                case 4:
                    LogUtils.e("LIJIE", "handleMessage--------" + 3);
                    shopColumnAdapter = new ShopColumnAdapter(getActivity(), mTeacherDatas);
                    shopColumnAdapter.notifyDataSetChanged();
                    id_egv_column_shop.setAdapter(shopColumnAdapter);
                    initEventScreen();
                    if (new_teacher == 1) {
                        initNewCourse();
                    } else {
                        initSpecial();
                    }
                    break;
                // New courses bound; next is topics when the special flag is 1, else the
                // guessed-teacher request.
                case 5:
                    initScrolling();
                    //新课精选
                    mNewCourseAdapter = new StarRecommendsAdapter(mNewCourseDatas, getActivity());
                    mNewCourseAdapter.notifyDataSetChanged();
                    id_rv_new_course_shop.setAdapter(mNewCourseAdapter);
                    initNewCourseEvent();
                    if (special == 1) {
                        initSpecial();
                    } else {
                        initCustomsGuess();
                    }
                    break;
                // Topics ready: a new pager adapter is built from the pages parsed in initSpecial
                // and the tab strip is linked to the pager, then the final guessed-teacher request
                // runs.
                case 6:
                    initScrolling();
                    //专题
                    adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
                    id_vp_special_shop.setAdapter(adapter);
                    id_stl_special_shop.setViewPager(id_vp_special_shop);
                    initCustomsGuess();
                    break;

            }
        }
    };
    /**
     * Section flags read from shared preferences by initShopModule; a value of 1 shows a section,
     * and the handler and initHttpData compare against 1 to decide which requests to make.
     */
    private int star, new_teacher, special, news;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initGridView finds the views that initShopModule shows or hides,
        // initNovate builds the client before initConfigure posts the first load, and
        // initConfigure needs the header view for the adapter.
        view = inflater.inflate(R.layout.fragment_shop_find, container, false);
        initGridView();
        initNovate();
        initShopModule();
        initConfigure();
        return view;
    }

    private void initGridView() {
        id_rrv_find_shop = (RefreshRecyclerView) view.findViewById(R.id.id_rrv_find_shop);
        view_load_shop = view.findViewById(R.id.view_load_shop);
        id_utils_blank_page_shop = view.findViewById(R.id.id_utils_blank_page_shop);

        // The header is inflated without a parent and later handed to the list adapter as its
        // header, so header widgets are found in this view and not in view.
        mShopFindTopView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shop_find_top, null);
        id_ll_searchs_shop = (LinearLayout) mShopFindTopView.findViewById(R.id.id_ll_searchs_shop);
        id_lvp_banner_shop = (LoopViewPager) mShopFindTopView.findViewById(R.id.id_lvp_banner_shop);
        ll_dots_shop = (LinearLayout) mShopFindTopView.findViewById(R.id.ll_dots_shop);

        id_tv_title_hll1_shop = (TextView) mShopFindTopView.findViewById(R.id.id_tv_title_hll1_shop);
        id_tv_title_hll2_shop = (TextView) mShopFindTopView.findViewById(R.id.id_tv_title_hll2_shop);
        id_tv_title_hll3_shop = (TextView) mShopFindTopView.findViewById(R.id.id_tv_title_hll3_shop);

        id_egv_column_shop = (RecyclerView) mShopFindTopView.findViewById(R.id.id_egv_column_shop);

        id_iv_icon_sft1 = (ImageView) mShopFindTopView.findViewById(R.id.id_iv_icon_sft1);
        id_iv_icon_sft2 = (ImageView) mShopFindTopView.findViewById(R.id.id_iv_icon_sft2);
        id_iv_icon_sft3 = (ImageView) mShopFindTopView.findViewById(R.id.id_iv_icon_sft3);
        id_rv_big_ka_recommend_shop = (MyListView) mShopFindTopView.findViewById(R.id.id_rv_big_ka_recommend_shop);
        id_rv_new_course_shop = (MyListView) mShopFindTopView.findViewById(R.id.id_rv_new_course_shop);

        id_stl_special_shop = (SmartTabLayout) mShopFindTopView.findViewById(R.id.id_stl_special_shop);
        id_vp_special_shop = (ViewPager) mShopFindTopView.findViewById(R.id.id_vp_special_shop);
        id_tv_all_special_shop = (TextView) mShopFindTopView.findViewById(R.id.id_tv_all_special_shop);

        id_tv_new_course_all = (TextView) mShopFindTopView.findViewById(R.id.id_tv_new_course_all);

        id_ll_big_ka_recommend = (LinearLayout) mShopFindTopView.findViewById(R.id.id_ll_big_ka_recommend);
        id_ll_new_course = (LinearLayout) mShopFindTopView.findViewById(R.id.id_ll_new_course);
        id_ll_special = (LinearLayout) mShopFindTopView.findViewById(R.id.id_ll_special);

        id_tv_shop_headlines_all = (TextView) mShopFindTopView.findViewById(R.id.id_tv_shop_headlines_all);
        id_tv_shop_title_hll1 = (TextView) mShopFindTopView.findViewById(R.id.id_tv_shop_title_hll1);
        id_tv_shop_title_hll2 = (TextView) mShopFindTopView.findViewById(R.id.id_tv_shop_title_hll2);
        id_tv_shop_title_hll3 = (TextView) mShopFindTopView.findViewById(R.id.id_tv_shop_title_hll3);
        id_ll_shop_essay = (LinearLayout) mShopFindTopView.findViewById(R.id.id_ll_shop_essay);

        // All these links share this fragment's onClick, which switches on the view id.
        id_tv_shop_headlines_all.setOnClickListener(this);
        id_tv_shop_title_hll1.setOnClickListener(this);
        id_tv_shop_title_hll2.setOnClickListener(this);
        id_tv_shop_title_hll3.setOnClickListener(this);
        id_tv_new_course_all.setOnClickListener(this);
        id_tv_all_special_shop.setOnClickListener(this);


        id_tv_title_hll1_shop.setOnClickListener(this);
        id_tv_title_hll2_shop.setOnClickListener(this);
        id_tv_title_hll3_shop.setOnClickListener(this);

        id_ll_searchs_shop.setOnClickListener(this);
        view_load_shop.setOnClickListener(this);
        //GridView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal layout turns the column RecyclerView into a single sideways-scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        id_egv_column_shop.setLayoutManager(linearLayoutManager);

        //设置View获取焦点
        id_lvp_banner_shop.setFocusable(true);
        id_lvp_banner_shop.setFocusableInTouchMode(true);
        //请求焦点
        id_lvp_banner_shop.requestFocus();

        // First counted step: scrollNum becomes 1, so the loading view shows and the list hides
        // until three more steps are handled.
        initScrolling();
    }

    private void initScrolling() {
        scrollNum++;
        // Threshold is more than 3 calls. With all flags on: initGridView makes 1, banner message
        // 0 makes 2, headlines message 2 makes 3, star message 3 makes 4 and the list appears.
        // Banner and headlines race, so their order may vary, but the count comes out the same.
        if (scrollNum > 3) {
            view_load_shop.setVisibility(View.GONE);
            id_rrv_find_shop.setVisibility(View.VISIBLE);
            // The refresh indicator hides 1.5 s after the list becomes visible, well before the 10
            // s fallback set by the loaders.
            id_rrv_find_shop.postDelayed(new Runnable() {
                @Override
                public void run() {
                    id_rrv_find_shop.dismissSwipeRefresh();
                }
            }, 1500L);
        } else {
            // Below the threshold the list stays hidden behind the loading view; the checks only
            // skip setting a visibility that is already right.
            if (id_rrv_find_shop.getVisibility() != View.GONE) {
                id_rrv_find_shop.setVisibility(View.GONE);
            }
            if (view_load_shop.getVisibility() != View.VISIBLE) {
                view_load_shop.setVisibility(View.VISIBLE);
            }

        }
        LogUtils.e("LIJIE", "scrollNum------" + scrollNum);
    }


    //初始化模块
    private void initShopModule() {
        // Flags are read only here, during view creation, so a change in preferences takes effect
        // when the view is built again.
        star = SharedPreferencesUtil.getShopStar(getActivity());
        new_teacher = SharedPreferencesUtil.getShopNewTeacher(getActivity());
        special = SharedPreferencesUtil.getShopSpecial(getActivity());
        news = SharedPreferencesUtil.getShopNews(getActivity());
        if (news == 1) {
            id_ll_shop_essay.setVisibility(View.VISIBLE);
        } else {
            id_ll_shop_essay.setVisibility(View.GONE);
        }

        if (star == 1) {
            id_ll_big_ka_recommend.setVisibility(View.VISIBLE);
        } else {
            id_ll_big_ka_recommend.setVisibility(View.GONE);
        }
        if (new_teacher == 1) {
            id_ll_new_course.setVisibility(View.VISIBLE);
        } else {
            id_ll_new_course.setVisibility(View.GONE);
        }
        if (special == 1) {
            id_ll_special.setVisibility(View.VISIBLE);
        } else {
            id_ll_special.setVisibility(View.GONE);
        }
    }

    private void initNovate() {
        // Token is read here with true as the second argument; initTeacherData reads it again
        // later for its own client.
        headers.put("Authorization", SharedPreferencesUtil.getToken(getActivity(), true));

        // Client used by the banner, headline, recommended-article, star, course, topic and guess
        // requests until initTeacherData swaps it; caching is off and logging is on.
        novate = new Novate.Builder(getActivity())
                .addParameters(parameters)
                .baseUrl("https://api.campus-app.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
    }

    /**
     * 联网请求数据
     */
    private void initConfigure() {
        mAdapter = new ShopFindHomeAdapter(getActivity());
        mAdapter.setHeader(mShopFindTopView);
        id_rrv_find_shop.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrv_find_shop.setLayoutManager(new LinearLayoutManager(getActivity()));
        id_rrv_find_shop.setAdapter(mAdapter);
        id_rrv_find_shop.noMore();
        // Pull to refresh: offline, it stops the indicator and shows the blank page; otherwise it
        // re-requests only the hot headlines, whose message 2 runs the rest of the chain again, so
        // banners and recommended articles are not reloaded here.
        id_rrv_find_shop.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                if (!NetStatusUtil.getStatus(getActivity())) {
                    if (id_rrv_find_shop != null) {
                        id_rrv_find_shop.dismissSwipeRefresh();
                    }
                    id_utils_blank_page_shop.setVisibility(View.VISIBLE);
                    return;
                }
                id_utils_blank_page_shop.setVisibility(View.GONE);

                initHotHeadlines();

                // Fallback that hides the indicator after 10 s even if the chain stalls or a step
                // sends no message.
                id_rrv_find_shop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        id_rrv_find_shop.dismissSwipeRefresh();
                    }
                }, 10000L);
            }
        });
        //网络请求获取数据
        id_rrv_find_shop.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                // Posted so it runs after the list is attached; the indicator is shown and the
                // first full load starts.
                id_rrv_find_shop.showSwipeRefresh();
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        // Offline on first load: the indicator stops, the loading view is hidden and the blank
        // page shown, and no request is made.
        if (!NetStatusUtil.getStatus(getActivity())) {
            if (id_rrv_find_shop != null) {
                id_rrv_find_shop.dismissSwipeRefresh();
            }
            view_load_shop.setVisibility(View.GONE);
            id_utils_blank_page_shop.setVisibility(View.VISIBLE);
            return;
        }
        id_utils_blank_page_shop.setVisibility(View.GONE);
        //请求轮播图和头条数据
        getViewPagerData();
        // Recommended articles load only when the news flag is 1, in parallel with banners and
        // headlines; their result is bound directly and is not part of the handler chain.
        if (news == 1) {
            initHotEssayHeadlines();
        }
        initHotHeadlines();
        // Same 10 s fallback as the refresh action.
        this.id_rrv_find_shop.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_find_shop.dismissSwipeRefresh();
            }
        }, 10000L);
    }

    /**
     * 发现，viewPager的图片资源位
     */
    private void getViewPagerData() {
        String shopId = SharedPreferencesUtil.getShopId(getActivity());
        // Banner path is built from the stored shop id plus fixed type and version parts; the
        // shared empty parameters go along.
        novate.get("/v1/shops/shop-banner/shop_id/" + shopId + "/type/1?v=2", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                //重新发起网络请求
                getViewPagerData();
                LogUtils.e("-- " + " 发现banner列表---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("-- " + " 发现banner列表---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray array = jsonObject.getJSONArray("data");
                    // Message 0 is sent only for a non-empty array, so with no banners nothing is
                    // built and that step is never counted.
                    if (array != null && array.length() > 0) {
                        mImageList = new ArrayList<>();
                        mImageList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            mChannelImageViewPagerEntity = new ChannelImageViewPagerEntity();
                            // getString throws JSONException when a key is missing; the catch
                            // below only prints it, so one bad item drops the whole response and
                            // no message is sent.
                            mChannelImageViewPagerEntity.setPic(object.getString("pic"));
                            mChannelImageViewPagerEntity.setType(object.getString("type"));
                            mChannelImageViewPagerEntity.setUrl(object.getString("url"));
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

    /**
     * 初始化头部小编推荐数据
     * 推荐好文
     */
    private void initHotEssayHeadlines() {
        novate.get("/v1/news/hot", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Errors are retried the same way as the banner request.
                initHotEssayHeadlines();
                LogUtils.e("-- " + " 推荐好文---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("-- " + " 推荐好文---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    // Articles sit under data.item, unlike the other endpoints here whose array is
                    // data itself.
                    JSONArray array = jsonObject.getJSONObject("data").getJSONArray("item");
                    if (array != null && array.length() > 0) {
                        mEssayHeadLinesListList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            HeadLinesList headLinesItem = new HeadLinesList();
                            headLinesItem.setId(object.getString("id"));
                            headLinesItem.setTitle(object.getString("title"));
                            headLinesItem.setLogo(object.getString("logo"));
                            headLinesItem.setCreate_time(object.getString("create_time"));
                            headLinesItem.setType(object.getString("type"));
                            headLinesItem.setUnifie_id(object.getString("unifie_id"));
                            mEssayHeadLinesListList.add(headLinesItem);
                        }
                    }
                    // Bound straight from the callback rather than through the handler, so it
                    // neither counts a step nor starts another request; it runs even when the
                    // array was empty, and then sees the earlier list or null.
                    initEssayHeadData();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initEssayHeadData() {
        // Needs the list and at least three articles; with fewer, the titles keep whatever text
        // they had.
        if (mEssayHeadLinesListList == null) {
            return;
        }
        if (mEssayHeadLinesListList.size() < 3) {
            return;
        }
        String firstTitle = mEssayHeadLinesListList.get(0).getTitle();
        String secondTitle = mEssayHeadLinesListList.get(1).getTitle();
        String thirdTitle = mEssayHeadLinesListList.get(2).getTitle();

        id_tv_shop_title_hll1.setText(firstTitle);
        id_tv_shop_title_hll2.setText(secondTitle);
        id_tv_shop_title_hll3.setText(thirdTitle);
    }

    /**
     * 热门头条
     */
    private void initHotHeadlines() {
        String shopId = SharedPreferencesUtil.getShopId(getActivity());
        // Headlines are keyed by the stored shop id.
        novate.get("/v1/news/index-news/shop_id/" + shopId, parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                initHotHeadlines();
                LogUtils.e("-- " + " 热门头条---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("-- " + " 热门头条---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        mHeadLinesListList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            headLinesList = new HeadLinesList();
                            headLinesList.setId(object.getString("id"));
                            headLinesList.setTitle(object.getString("title"));
                            headLinesList.setLogo(object.getString("logo"));
                            headLinesList.setCreate_time(object.getString("create_time"));
                            headLinesList.setType(object.getString("type"));
                            //头条标题图标：0、1老师，2活动，3视频
                            if (object.getString("type").equals("0")) {
                                headLinesList.setIcon(R.drawable.shop_headlines_teacher_icon);
                            } else if (object.getString("type").equals("1")) {
                                headLinesList.setIcon(R.drawable.shop_headlines_teacher_icon);
                            } else if (object.getString("type").equals("2")) {
                                headLinesList.setIcon(R.drawable.shop_headlines_event_icon);
                            } else if (object.getString("type").equals("3")) {
                                headLinesList.setIcon(R.drawable.shop_headlines_video_icon);
                            }
                            headLinesList.setUnifie_id(object.getString("unifie_id"));
                            mHeadLinesListList.add(headLinesList);
                        }
                    }
                    // Sent even when the array is empty, so the chain goes on; mHeadLinesListList
                    // then keeps its earlier value or stays null, and initHeadData skips it.
                    handler.sendEmptyMessage(2);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 大咖推荐--初始化HttpData
     */
    public void initStarRecommends() {
        // Requested only from message 2 when the star flag is 1.
        novate.get("/v1/recommends/star-recommend", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                initStarRecommends();
                LogUtils.e("-- " + "大咖推荐---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("-- " + " 大咖推荐---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        mStarDatas = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            Subscribes subscribes = new Subscribes();
                            JSONObject object = array.getJSONObject(i);
                            subscribes.setUid(object.getString("uid"));
                            subscribes.setCategory_id(object.getString("category_id"));
                            subscribes.setNickname(object.getString("nickname"));
                            subscribes.setRank(object.getString("rank"));
                            subscribes.setSign(object.getString("sign"));
                            subscribes.setAvatar(object.getString("avatar"));
                            subscribes.setLevel(object.getString("level"));
                            subscribes.setPrice(object.getString("price"));
                            subscribes.setTotal_num(object.getString("total_num"));
                            subscribes.setVideo_num(object.getString("video_num"));
                            mStarDatas.add(subscribes);
                        }
                        // Message 3 goes out only for a non-empty array; with none, the chain
                        // stops here and the column request is never made.
                        handler.sendEmptyMessage(3);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 新课精选
     */
    public void initNewCourse() {
        novate.get("/v2/subscribes/index-new", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                initNewCourse();
                LogUtils.e("-- " + "新课精选---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("-- " + " 新课精选---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        mNewCourseDatas = new ArrayList<>();
                        //最多取前3条
                        int length = 0;
                        // At most three items are kept: 5 entries give length 3, 2 entries give 2.
                        if (array.length() > 3) {
                            length = 3;
                        } else {
                            length = array.length();
                        }
                        for (int i = 0; i < length; i++) {
                            JSONObject object = array.getJSONObject(i);
                            Subscribes newCourseData = new Subscribes();
                            // The course id goes into the uid field, which the item click later
                            // passes to the personal home page as uid.
                            newCourseData.setUid(object.getString("id"));
                            newCourseData.setNickname(object.getString("nickname"));
                            newCourseData.setRank(object.getString("rank"));
                            newCourseData.setSign(object.getString("sign"));
                            newCourseData.setAvatar(object.getString("avatar"));
                            newCourseData.setPrice(object.getString("price"));
                            newCourseData.setVideo_num(object.getString("video_num"));
                            mNewCourseDatas.add(newCourseData);
                        }
                        // Sent only for a non-empty array; otherwise no later section loads.
                        handler.sendEmptyMessage(5);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 专题精选
     */
    public void initSpecial() {
        // Requested from message 4 when the new-course flag is not 1, or from message 5 when the
        // special flag is 1.
        novate.get("/v1/topics/index-topic", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                initSpecial();
                LogUtils.e("-- " + " 专题列表---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("-- " + " 专题列表---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    // pages is rebuilt on each response before the array check, but message 6 goes
                    // out only for a non-empty array, so otherwise the pager keeps its previous
                    // adapter.
                    pages = new FragmentPagerItems(getActivity());
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        mSpecial = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String id = object.getString("id");
                            String name = object.getString("name");
                            String teacherInfo = object.getString("teacher_info");
                            Special special = new Special();
                            special.setId(id);
                            special.setTitle(name);
                            special.setTeacher_info(teacherInfo);
                            mSpecial.add(special);
                            Bundle bundle = new Bundle();
                            bundle.putString("teacher_info", teacherInfo);
                            // Each topic becomes a SpecialFragment page titled by its name, with
                            // teacher_info as its only argument.
                            pages.add(FragmentPagerItem.of(name, SpecialFragment.class, bundle));
                        }
                        handler.sendEmptyMessage(6);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 精品专栏
     */
    private void initTeacherData() {
        // Reads the token again and builds a new client that replaces the shared field;
        // mTeacherDatas is emptied first, and since a retry runs this whole method, each attempt
        // starts from an empty list.
        headers.put("Authorization", SharedPreferencesUtil.getToken(getActivity(), true));
        //创建数据源
        mTeacherDatas = new ArrayList<>();
        novate = new Novate.Builder(getActivity())
                .addParameters(parameters)
                .baseUrl("https://api.campus-app.example")
                .addHeader(headers)
                .addCache(false)
                .addLog(true)
                .build();
        String shopId = SharedPreferencesUtil.getShopId(getActivity());
        // Column path ends with the stored shop id and uses the v2 prefix.
        novate.get("/v2/shops/special-column/" + shopId, parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                initTeacherData();
                LogUtils.e("-- " + " 精品专栏---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("-- " + " 精品专栏---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            Subscribes subscribes = new Subscribes();
                            JSONObject object = array.getJSONObject(i);
                            subscribes.setUid(object.getString("id"));
                            subscribes.setNickname(object.getString("nickname"));
                            subscribes.setAvatar(object.getString("avatar"));
                            mTeacherDatas.add(subscribes);
                        }
                        // Sent only when columns exist; with none, new courses, topics and guesses
                        // are never requested.
                        handler.sendEmptyMessage(4);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 猜你喜欢
     */
    public void initCustomsGuess() {
        // Last request of the chain, reached from message 5 or 6; it fills the list rows rather
        // than the header.
        novate.get("/v1/customs/guess-teacher", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                initCustomsGuess();
                LogUtils.e("-- " + " 猜你喜欢的老师---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("-- " + " 猜你喜欢的老师---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        mCustomsGuessDatas = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Subscribes subscribes = new Subscribes();
                            subscribes.setUid(object.getString("uid"));
                            subscribes.setCategory_id(object.getString("category_id"));
                            subscribes.setNickname(object.getString("nickname"));
                            subscribes.setRank(object.getString("rank"));
                            subscribes.setSign(object.getString("sign"));
                            subscribes.setAvatar(object.getString("avatar"));
                            subscribes.setLevel(object.getString("level"));
                            subscribes.setPrice(object.getString("price"));
                            subscribes.setTotal_num(object.getString("total_num"));
                            // episode_num is stored in the video_num field here, while the star
                            // list reads video_num itself.
                            subscribes.setVideo_num(object.getString("episode_num"));
                            mCustomsGuessDatas.add(subscribes);
                        }
                        handler.sendEmptyMessage(7);

                        //刷新数据
                        mAdapter.clear();
                        // Rows are replaced, not appended: clear then addAll, so a refresh does
                        // not duplicate entries.
                        mAdapter.addAll(mCustomsGuessDatas);
                        id_rrv_find_shop.showNoMore();

                    } else {
                        //重置数据
                        mAdapter.clear();
                        // An empty result clears the rows and stops the indicator at once instead
                        // of waiting for the fallback.
                        id_rrv_find_shop.dismissSwipeRefresh();
                        id_rrv_find_shop.noMore();
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Binds a listener to the new column adapter; the click position indexes mTeacherDatas, the
     * list the adapter was built from, and that item's uid opens the teacher's home page.
     */
    private void initEventScreen() {
        //精品专栏点击事件
        shopColumnAdapter.setOnItemClickLitener(new ShopColumnAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                //根据点击位置，传递id参数（老师id）
                String consultationId = mTeacherDatas.get(position).getUid();
                Intent itent = new Intent(getActivity(), PersonalHomeActivity.class);
                itent.putExtra("uid", consultationId);
                startActivity(itent);
            }
        });
    }

    /**
     * 页面事件监听
     */
    private void initNewCourseEvent() {
        // Click positions index mNewCourseDatas, the list the adapter was built from; the course
        // id stored as uid opens the personal home page.
        id_rv_new_course_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String consultationId = mNewCourseDatas.get(position).getUid();
                Intent itent = new Intent(getActivity(), PersonalHomeActivity.class);
                itent.putExtra("uid", consultationId);
                startActivity(itent);
            }
        });
    }

    /**
     * Same pattern for star recommendations: the position indexes mStarDatas and its uid opens the
     * personal home page.
     */
    private void initStarRecommendsEvent() {
        id_rv_big_ka_recommend_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String consultationId = mStarDatas.get(position).getUid();
                Intent itent = new Intent(getActivity(), PersonalHomeActivity.class);
                itent.putExtra("uid", consultationId);
                startActivity(itent);
            }
        });
    }


    /**
     * 头部头条数据显示
     */
    private void initHeadData() {
        // Called from message 2; needs at least three headlines, otherwise titles and icons keep
        // their previous values.
        if (mHeadLinesListList == null) {
            return;
        }
        if (mHeadLinesListList.size() < 3) {
            return;
        }
        String firstTitle = mHeadLinesListList.get(0).getTitle();
        String secondTitle = mHeadLinesListList.get(1).getTitle();
        String thirdTitle = mHeadLinesListList.get(2).getTitle();

        id_tv_title_hll1_shop.setText(firstTitle);
        id_iv_icon_sft1.setImageResource(mHeadLinesListList.get(0).getIcon());

        id_tv_title_hll2_shop.setText(secondTitle);
        id_iv_icon_sft2.setImageResource(mHeadLinesListList.get(1).getIcon());

        id_tv_title_hll3_shop.setText(thirdTitle);
        id_iv_icon_sft3.setImageResource(mHeadLinesListList.get(2).getIcon());
    }

    /**
     * Builds one page and one dot per banner; the first dot starts selected, then the
     * LoopViewPager auto-advances every interval milliseconds (4000) and reports each selection to
     * setDots.
     */
    private void initSwitchView() {
        for (int i = 0; i < mImageList.size(); i++) {
            View item = View.inflate(getActivity(), R.layout.layout_item_subscribes_viewpager_pic, null);
            RoundImageView id_item_iv_pic = (RoundImageView) item.findViewById(R.id.riv_subscribes_pic);
            String pic = mImageList.get(i).getPic();
            Glide.with(getActivity()).load(pic).into(id_item_iv_pic);
            views.add(item);
            id_item_iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getItem gives the page showing at tap time, used as an index into
                    // mImageList, so every page shares the same lookup rather than capturing i.
                    int position = id_lvp_banner_shop.getItem();
                    String bannerUrl = mImageList.get(position).getUrl();
                    if (TextUtils.isEmpty(bannerUrl)) {
                        return;
                    }
                    // A URL containing http anywhere opens the web detail page; anything else,
                    // such as 1024, is taken as a teacher uid for the personal home page. An empty
                    // URL does nothing.
                    if (bannerUrl.indexOf("http") != -1) {
                        Intent intent = new Intent(getActivity(), BannerDetailsActvity.class);
                        intent.putExtra("bannerUrl", bannerUrl);
                        startActivity(intent);
                    } else {
                        //点击到老师详情页
                        Intent itent = new Intent(getActivity(), PersonalHomeActivity.class);
                        itent.putExtra("uid", bannerUrl);
                        startActivity(itent);
                    }
                }
            });
            //轮播图上面的小圆点位置
            ImageView dotImageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 20 to the right of each dot spaces them apart.
            layoutParams.setMargins(0, 0, 20, 0);
            dotImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            dotImageView.setLayoutParams(layoutParams);
            // Initial dots use ic_dot_selected and ic_dot_default, while setDots switches to the
            // _m_icon drawables from the first selection on.
            if (i == 0) {
                dotImageView.setImageResource(R.drawable.ic_dot_selected);
            } else {
                dotImageView.setImageResource(R.drawable.ic_dot_default);
            }
            ll_dots_shop.addView(dotImageView);
        }
        //设置显示数据
        id_lvp_banner_shop.setViewList(views);
        //开启轮询
        id_lvp_banner_shop.setAutoChange(true);
        //设置间隔时间
        id_lvp_banner_shop.setAutoChangeTime(interval);
        //监听当前选中的Item
        id_lvp_banner_shop.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void selected(int position, View view) {
                setDots(position);
            }
        });
    }

    /**
     * Marks the dot whose index equals the selected position and resets all others; a position at
     * or above the dot count leaves every dot unselected.
     */
    private void setDots(int selectDots) {
        for (int i = 0; i < ll_dots_shop.getChildCount(); i++) {
            if (i == selectDots) {
                ((ImageView) ll_dots_shop.getChildAt(i)).setImageResource(R.drawable.ic_dot_selected_m_icon);
            } else {
                ((ImageView) ll_dots_shop.getChildAt(i)).setImageResource(R.drawable.ic_dot_default_m_icon);
            }
        }
    }

    /**
     * One handler for all header links, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ll_searchs_shop:
                //搜索
                startActivity(new Intent(getActivity(), HomeRetrievalActivity.class));
                break;
            case R.id.id_tv_all_special_shop:
                //当前专题的全部内容
                if (mSpecial == null) {
                    // Topics not loaded yet, so there is nothing to open.
                    return;
                }
                // The pager's current position picks the topic, relying on mSpecial and the pager
                // pages sharing one order.
                Intent intent = new Intent(getActivity(), SpecialActivity.class);
                intent.putExtra("title", mSpecial.get(id_vp_special_shop.getCurrentItem()).getTitle());
                intent.putExtra("topic_id", mSpecial.get(id_vp_special_shop.getCurrentItem()).getId());
                startActivity(intent);
                break;
            case R.id.id_tv_new_course_all:
                //更多新课
                Intent itent = new Intent(getActivity(), ShopNewLessonActivity.class);
                startActivity(itent);
                break;
            case R.id.id_tv_shop_headlines_all:
                //头条更多
                Intent headlinesAllItent = new Intent(getActivity(), HeadLinesListActivity.class);
                startActivity(headlinesAllItent);
                break;
            // Recommended-article titles, set by initEssayHeadData, use flag 1; the hot-headline
            // titles further down use flag 0.
            case R.id.id_tv_shop_title_hll1:
                //头条详情
                intentHeadDetail(0, 1);
                break;
            case R.id.id_tv_shop_title_hll2:
                //头条详情
                intentHeadDetail(1, 1);
                break;
            case R.id.id_tv_shop_title_hll3:
                //头条详情
                intentHeadDetail(2, 1);
                break;
            case R.id.id_tv_title_hll1_shop:
                //头条详情
                intentHeadDetail(0, 0);
                break;
            case R.id.id_tv_title_hll2_shop:
                //头条详情
                intentHeadDetail(1, 0);
                break;
            case R.id.id_tv_title_hll3_shop:
                //头条详情
                intentHeadDetail(2, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 头条详情跳转
     *
     * @param position
     * @param flag     0热门头条，1推荐好文
     */
    private void intentHeadDetail(int position, int flag) {
        // Picks the item from the hot-headline list for flag 0 or the recommended-article list for
        // flag 1, returning when that list is missing or shorter than position plus one, then
        // opens the page for the item's type.
        String unifie_id = null, title = null, type = null, logo = null, id = null;
        if (flag == 0) {
            if (mHeadLinesListList == null || position >= mHeadLinesListList.size()) {
                return;
            }
            type = mHeadLinesListList.get(position).getType();
            unifie_id = mHeadLinesListList.get(position).getUnifie_id();
            title = mHeadLinesListList.get(position).getTitle();
            logo = mHeadLinesListList.get(position).getLogo();
            id = mHeadLinesListList.get(position).getId();
        }
        if (flag == 1) {
            if (mEssayHeadLinesListList == null || position >= mEssayHeadLinesListList.size()) {
                return;
            }
            type = mEssayHeadLinesListList.get(position).getType();
            unifie_id = mEssayHeadLinesListList.get(position).getUnifie_id();
            title = mEssayHeadLinesListList.get(position).getTitle();
            logo = mEssayHeadLinesListList.get(position).getLogo();
            id = mEssayHeadLinesListList.get(position).getId();
        }
        // Detail URL carries the item's id and the stored shop id; only type 0 uses it.
        String bannerUrl = "http://m.campus-app.example/news/detail?news_id=" + id + "&shopId=" + SharedPreferencesUtil.getShopId(getActivity());
        LogUtils.e("LIJIE", "bannerUrl-------" + bannerUrl);
        // Each type check is separate, but the types are distinct strings, so at most one page
        // opens and an unknown type opens none. Types 1 to 3 pass unifie_id, not id.
        if (type.equals("0")) {
            //0资讯详情
            Intent intent = new Intent(getActivity(), HeadLinesDetailsActvity.class);
            intent.putExtra("bannerUrl", bannerUrl);
            intent.putExtra("type_title", title);
            intent.putExtra("logo", logo);
            getActivity().startActivity(intent);
        }
        if (type.equals("1")) {
            //1老师主页
            Intent intent = new Intent(getActivity(), PersonalHomeActivity.class);
            intent.putExtra("uid", unifie_id);
            getActivity().startActivity(intent);
        }
        if (type.equals("2")) {
            //2活动,  点击头条进入都是AdministrationHome的类型
            Intent intent = new Intent(getActivity(), EventsHomeDetailsActivity.class);
            // Headline events always open with the AdministrationHome events type.
            intent.putExtra("eventsType", "AdministrationHome");
            intent.putExtra("activityId", unifie_id);
            getActivity().startActivity(intent);
        }
        if (type.equals("3")) {
            //3视频
            Intent intent = new Intent(getActivity(), XLZVideoDetailActivity.class);
            intent.putExtra("video_id", unifie_id);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 页面销毁时调用
     */
    @Override
    public void onDestroy() {
        // Drops queued messages so no pending step binds views or starts a request after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
