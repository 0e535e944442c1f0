/*
 * Shows one institution's recommendation home page as a pull-to-refresh list. The list's header
 * holds a banner, a headline marquee, and coupon, course, event, training and shop sections, and
 * its body is the institution's paged dynamics feed. A load runs a chain of GET requests: the
 * detail response starts headlines and coupons, coupons start courses, courses start the three
 * event lists, and the first event list's Handler step loads the dynamics page. Each response
 * callback parses JSON into model lists kept in fields and posts a numbered message to a Handler,
 * which binds adapters and calls initScrolling so the loading view gives way to the list once
 * enough steps have reported. EventBus events from list items drive audio playback, likes and
 * coupon claims, and a follow overlay can generate a QR image and save it to the gallery.
 */
package com.mivatia.model.home.mechanism;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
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
import com.mivatia.model.home.activity.CouponCentralityActivity;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.activity.HeadLinesDetailsActvity;
import com.mivatia.model.home.activity.HeadLinesListActivity;
import com.mivatia.model.home.activity.MechanismDataBaseActivity;
import com.mivatia.model.home.activity.MechanismDynamicActivity;
import com.mivatia.model.home.activity.MechanismSubscribeActivity;
import com.mivatia.model.home.activity.MechanismUpgradeActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.home.adapter.MechanismHomeAdapter;
import com.mivatia.model.home.adapter.RecommendsVipAdapter;
import com.mivatia.model.home.base.AdministrationHome;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.home.base.DynamicComment;
import com.mivatia.model.home.base.HeadLinesList;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.personinfo.activity.MechanismsUnderLineEventsActivity;
import com.mivatia.model.personinfo.adapter.HotVoucherCenterAdapter;
import com.mivatia.model.personinfo.adapter.MechanismsHotEventsAdapter;
import com.mivatia.model.personinfo.adapter.MechanismsHotEventsTrainAdapter;
import com.mivatia.model.personinfo.adapter.MechanismsShoppingAdapter;
import com.mivatia.model.personinfo.base.OwnCoupon;
import com.mivatia.model.view.MarqueeView;
import com.mivatia.model.view.MyListView;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.multipicture.ImagePreviewActivity;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;
import com.mivatia.model.view.soundrecording.AudioPlayerUtil;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MechanismCouponsReveiveEvent;
import com.mivatia.utils.MechanismZanEvent;
import com.mivatia.utils.MechanismsDynamicAudioEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.QRCodeUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.VerificationUtils;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
 * 描述：机构主页的推荐模块
 */
public class MechanismRecommendFragment extends BaseFragment implements View.OnClickListener, AppRequestInterface {

    // 图片轮播时间
    static long interval = 4000;
    /**
     * Shows the generated QR image inside the follow overlay; clicking it captures whatever the
     * view currently draws and saves it to the gallery through TaskThread.
     */
    private ImageView iv_qrcode_fm;
    private Intent intent;
    private View mMechanismTopView;
    /**
     * Filled by each detail response as a new object; initData copies its name, logo and
     * introduction into the string fields that the upgrade, course and banner intents read.
     */
    private AdministrationHome administrationHome;
    private LoopViewPager id_lvp_banner_ah;  // viewpager滚动页
    private LinearLayout ll_dots_ah;
    /**
     * Page views handed to the banner pager; initSwitchView clears and rebuilds them from
     * mImageList so a refresh does not append a second set of pages.
     */
    private ArrayList<View> views = new ArrayList<>();
    private FrameLayout id_fl_title_head_ah;
    private FrameLayout id_tv_curriculum_mc;
    private TextView id_tv_recommends_vip_all_ah;
    private MyListView id_rv_recommends_vip_ah;
    private RecommendsVipAdapter recommendsVipAdapter;
    /**
     * Course list for the header's course section, replaced on each non-empty courses response
     * before message 1 builds a new RecommendsVipAdapter over it.
     */
    private List<Subscribes> mDatas;
    private Subscribes mSubscribes;
    private TextView id_tv_events_all_mh, id_tv_mechanism_dynamic_all_mh;
    private RecyclerView id_rv_hot_openclass_mh;
    private MechanismsHotEventsAdapter mOpenClassAdapter;
    private List<TeacherEvents> mOpenClassDatas;
    private FrameLayout id_tv_events_mc;
    private LinearLayout id_tv_dynamic_mc, id_tv_follow_mc, id_tv_upgrade_mc, id_tv_mechanism_data_base;
    /**
     * Counts calls to initScrolling across all load steps. It is never reset, so once it passes 4
     * during the first load, later refreshes leave the list visible and the loading view hidden on
     * every call.
     */
    private int scrollNum = 0;
    private List<ChannelImageViewPagerEntity> mImageList;
    /**
     * token is read once in initView and decides in initNovate whether the Authorization header is
     * attached. homepage is the share link encoded into the QR image and stays null until the
     * first detail response arrives.
     */
    private String token, nickName, portrait_oh, homepage, introduction;
    private RefreshRecyclerView id_rrv_mechanism;
    private MechanismHomeAdapter mAdapter;
    private View view;
    /**
     * page is the dynamics page to request next and starts at 1. countPage is the server's
     * pageCount from the last dynamics response and is 0 until one arrives, so a load-more before
     * that shows no-more.
     */
    private int page = 1, countPage;
    /**
     * True when the next dynamics response should replace the feed contents, false when it should
     * append; set by the refresh, load-more and first-load actions.
     */
    private boolean isRefresh;
    private List<Dynamic> mDynamicDatas;
    private View view_load_mechanism;
    private View id_utils_blank_page;
    private MechanismsHotEventsTrainAdapter mTrainAdapter;
    private List<TeacherEvents> mTrainDatas;
    private TextView id_tv_train_all_mh;
    private RecyclerView id_rv_hot_train_mh;
    private LinearLayout id_ll_hot_train_mh;
    private LinearLayout id_ll_hot_events_mh;
    private LinearLayout id_ll_hot_shopping_mh;
    private TextView id_tv_shopping_all_mh;
    private MechanismsShoppingAdapter mShoppingAdapter;
    private List<TeacherEvents> mShoppingDatas;
    private RecyclerView id_rv_hot_shopping_mh;
    private ImageView id_iv_opening_vip_mh;
    private String mechanisms_id;
    private FrameLayout id_fl_follow_mechanism_back, id_fl_follow_mechanism;
    private LinearLayout id_tv_mechanism_about_us;
    private Novate novate;
    /**
     * Empty query-parameter map shared by the Novate builder and every GET call in this fragment;
     * all per-request values are written into the request paths instead.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Holds the Authorization token; it is attached to the Novate client only when initView found
     * a non-empty token.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * One audio player reused for every dynamics item; onDynamicAudio creates it lazily on the
     * first play request.
     */
    private AudioPlayerUtil player;
    private TextView id_tv_openclass_title_mh, id_tv_train_title_mh, id_tv_shopping_title_mh;
    /**
     * Frame animation of the play button most recently started, kept so the next playback, onPause
     * or onDestroy can stop it.
     */
    private AnimationDrawable animationDrawable;
    private MarqueeView id_mv_head_content_mt;
    private List<HeadLinesList> mHeadLinesListList;
    private HeadLinesList headLinesList;
    private LinearLayout id_ll_hot_voucher_center_mh;
    private TextView id_tv_voucher_center_all_mh;
    private RecyclerView id_rv_voucher_center_mh;
    private HotVoucherCenterAdapter mVoucherCenterAdapter;
    private List<OwnCoupon> mOwnCouponDatas;
    /**
     * Button from the most recent coupon claim; onSuccess changes its text, so when two claims are
     * in flight only the later button gets updated.
     */
    private Button mReceiveBtn;
    private LinearLayout id_tv_mechanism_extension;
    private FrameLayout id_fl_mechanism_dynamic;

    /**
     * Inflates the page layout without a parent and runs setup in a fixed order. initBundle
     * supplies mechanisms_id used in every request path, initView reads the token and finds the
     * views, initNovate needs that token for its headers, and initConfigure needs the header view
     * and the client before it posts the first load.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_administration_home, null);
        initBundle();
        initView();
        initNovate();
        initConfigure();
        return view;
    }

    /**
     * Reads the institution id from the fragment arguments and stores it in preferences as the pay
     * id, which onDestroy overwrites; without arguments mechanisms_id stays null.
     */
    private void initBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mechanisms_id = arguments.getString("mechanisms_id");
            LogUtils.e("LIJIE", "mechanisms_id----" + mechanisms_id);
            SharedPreferencesUtil.setMechanismPayId(getActivity(), mechanisms_id);
        }
    }

    /**
     * 加载动画效果设置
     */
    private void initScrolling() {
        // Each load step calls this once when it finishes. The fifth call and every later one
        // swaps the loading view for the list and hides the refresh spinner after 1.5 s. For
        // example, calls 1 to 4 keep the loading view up, and call 5 from whichever step reports
        // fifth reveals the list.
        scrollNum++;
        if (scrollNum > 4) {
            view_load_mechanism.setVisibility(View.GONE);
            id_rrv_mechanism.setVisibility(View.VISIBLE);
            id_rrv_mechanism.postDelayed(new Runnable() {
                @Override
                public void run() {
                    id_rrv_mechanism.dismissSwipeRefresh();
                }
            }, 1500);
        } else {
            // Before the fifth call the list stays hidden and the loading view stays shown; each
            // check skips setVisibility when the view already has that state.
            if (id_rrv_mechanism.getVisibility() != View.GONE) {
                id_rrv_mechanism.setVisibility(View.GONE);
            }
            if (view_load_mechanism.getVisibility() != View.VISIBLE) {
                view_load_mechanism.setVisibility(View.VISIBLE);
            }
        }
        LogUtils.e("LIJIE", "scrollNum------" + scrollNum);
    }

    /**
     * Registers for EventBus once, caches the token, finds views in both the page layout and the
     * separately inflated header layout, routes their clicks to onClick, and gives the header's
     * horizontal and grid lists their layout managers.
     */
    private void initView() {
        //初始化EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //获取保存的token
        token = SharedPreferencesUtil.getToken(getActivity(), true);

        id_fl_follow_mechanism_back = (FrameLayout) view.findViewById(R.id.id_fl_follow_mechanism_back);
        id_fl_follow_mechanism = (FrameLayout) view.findViewById(R.id.id_fl_follow_mechanism);
        iv_qrcode_fm = (ImageView) view.findViewById(R.id.iv_qrcode_fm);
        // 获取到RefreshRecyclerView
        id_rrv_mechanism = (RefreshRecyclerView) view.findViewById(R.id.id_rrv_mechanism);

        /**
         * 轮播图及相应布局
         */
        mMechanismTopView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mechanism_top, null);

        id_utils_blank_page = view.findViewById(R.id.id_utils_blank_page);
        // The header layout is inflated on its own and later passed to the feed adapter with
        // setHeader, so its views are found through mMechanismTopView rather than through view.
        id_lvp_banner_ah = (LoopViewPager) mMechanismTopView.findViewById(R.id.id_lvp_banner_ah);  // viewpager滚动页
        ll_dots_ah = (LinearLayout) mMechanismTopView.findViewById(R.id.ll_dots_ah);
        id_rv_recommends_vip_ah = (MyListView) mMechanismTopView.findViewById(R.id.id_rv_recommends_vip_ah);
        id_rv_hot_openclass_mh = (RecyclerView) mMechanismTopView.findViewById(R.id.id_rv_hot_openclass_mh);
        id_tv_recommends_vip_all_ah = (TextView) mMechanismTopView.findViewById(R.id.id_tv_recommends_vip_all_ah);
        view_load_mechanism = view.findViewById(R.id.view_load_mechanism);
        id_fl_title_head_ah = (FrameLayout) mMechanismTopView.findViewById(R.id.id_fl_title_head_ah);
        id_tv_curriculum_mc = (FrameLayout) mMechanismTopView.findViewById(R.id.id_tv_curriculum_mc);
        id_tv_events_mc = (FrameLayout) mMechanismTopView.findViewById(R.id.id_tv_events_mc);
        id_tv_dynamic_mc = (LinearLayout) mMechanismTopView.findViewById(R.id.id_tv_dynamic_mc);
        id_tv_upgrade_mc = (LinearLayout) mMechanismTopView.findViewById(R.id.id_tv_upgrade_mc);
        id_tv_mechanism_data_base = (LinearLayout) mMechanismTopView.findViewById(R.id.id_tv_mechanism_data_base);
        id_tv_follow_mc = (LinearLayout) mMechanismTopView.findViewById(R.id.id_tv_follow_mc);
        id_tv_events_all_mh = (TextView) mMechanismTopView.findViewById(R.id.id_tv_events_all_mh);
        id_tv_mechanism_dynamic_all_mh = (TextView) mMechanismTopView.findViewById(R.id.id_tv_mechanism_dynamic_all_mh);
        id_ll_hot_events_mh = (LinearLayout) mMechanismTopView.findViewById(R.id.id_ll_hot_events_mh);
        id_tv_mechanism_about_us = (LinearLayout) mMechanismTopView.findViewById(R.id.id_tv_mechanism_about_us);
        id_tv_mechanism_extension = (LinearLayout) mMechanismTopView.findViewById(R.id.id_tv_mechanism_extension);
        id_fl_mechanism_dynamic = (FrameLayout) mMechanismTopView.findViewById(R.id.id_fl_mechanism_dynamic);
        id_ll_hot_train_mh = (LinearLayout) mMechanismTopView.findViewById(R.id.id_ll_hot_train_mh);
        id_tv_train_all_mh = (TextView) mMechanismTopView.findViewById(R.id.id_tv_train_all_mh);
        id_rv_hot_train_mh = (RecyclerView) mMechanismTopView.findViewById(R.id.id_rv_hot_train_mh);
        id_ll_hot_shopping_mh = (LinearLayout) mMechanismTopView.findViewById(R.id.id_ll_hot_shopping_mh);
        id_tv_shopping_all_mh = (TextView) mMechanismTopView.findViewById(R.id.id_tv_shopping_all_mh);
        id_rv_hot_shopping_mh = (RecyclerView) mMechanismTopView.findViewById(R.id.id_rv_hot_shopping_mh);
        id_tv_openclass_title_mh = (TextView) mMechanismTopView.findViewById(R.id.id_tv_openclass_title_mh);
        id_tv_train_title_mh = (TextView) mMechanismTopView.findViewById(R.id.id_tv_train_title_mh);
        id_tv_shopping_title_mh = (TextView) mMechanismTopView.findViewById(R.id.id_tv_shopping_title_mh);
        id_iv_opening_vip_mh = (ImageView) mMechanismTopView.findViewById(R.id.id_iv_opening_vip_mh);
        id_mv_head_content_mt = (MarqueeView) mMechanismTopView.findViewById(R.id.id_mv_head_content_mt);
        id_ll_hot_voucher_center_mh = (LinearLayout) mMechanismTopView.findViewById(R.id.id_ll_hot_voucher_center_mh);
        id_tv_voucher_center_all_mh = (TextView) mMechanismTopView.findViewById(R.id.id_tv_voucher_center_all_mh);
        id_rv_voucher_center_mh = (RecyclerView) mMechanismTopView.findViewById(R.id.id_rv_voucher_center_mh);

        //添加点击事件
        id_tv_recommends_vip_all_ah.setOnClickListener(this);
        id_fl_title_head_ah.setOnClickListener(this);
        id_tv_curriculum_mc.setOnClickListener(this);
        id_tv_events_mc.setOnClickListener(this);
        id_tv_dynamic_mc.setOnClickListener(this);
        id_tv_upgrade_mc.setOnClickListener(this);
        id_tv_follow_mc.setOnClickListener(this);
        id_tv_events_all_mh.setOnClickListener(this);
        id_tv_train_all_mh.setOnClickListener(this);
        id_tv_shopping_all_mh.setOnClickListener(this);
        id_tv_mechanism_dynamic_all_mh.setOnClickListener(this);
        id_fl_follow_mechanism_back.setOnClickListener(this);
        id_fl_follow_mechanism.setOnClickListener(this);
        iv_qrcode_fm.setOnClickListener(this);
        id_tv_mechanism_about_us.setOnClickListener(this);
        id_tv_mechanism_data_base.setOnClickListener(this);
        id_iv_opening_vip_mh.setOnClickListener(this);
        id_tv_mechanism_extension.setOnClickListener(this);
        id_tv_voucher_center_all_mh.setOnClickListener(this);

        id_lvp_banner_ah.setFocusable(true);
        id_lvp_banner_ah.setFocusableInTouchMode(true);
        id_lvp_banner_ah.requestFocus();
        // RecyclerView 水平属性
        LinearLayoutManager voucherLayoutManager = new LinearLayoutManager(getActivity());
        voucherLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        id_rv_voucher_center_mh.setLayoutManager(voucherLayoutManager);
        // RecyclerView 网格属性
        id_rv_hot_openclass_mh.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // RecyclerView 水平属性
        LinearLayoutManager trainLayoutManager = new LinearLayoutManager(getActivity());
        trainLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        id_rv_hot_train_mh.setLayoutManager(trainLayoutManager);
        // RecyclerView 网格属性
        id_rv_hot_shopping_mh.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // 滚动控件
        id_mv_head_content_mt.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // Builds the headline detail page address from the clicked item's id and the
                // stored shop id. position indexes mHeadLinesListList, whose titles initHeadData
                // passed to the marquee in the same order.
                String bannerUrl = "http://m.edu-org.example/news/detail?news_id=" + mHeadLinesListList.get(position).getId() + "&shopId=" + SharedPreferencesUtil.getShopId(getActivity());
                intent = new Intent(getActivity(), HeadLinesDetailsActvity.class);
                intent.putExtra("bannerUrl", bannerUrl);
                intent.putExtra("type_title", mHeadLinesListList.get(position).getTitle());
                intent.putExtra("logo", mHeadLinesListList.get(position).getLogo());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the Novate client with caching off and logging on. The header map is filled first,
     * but it is attached only when initView found a non-empty token, so requests made while logged
     * out carry no Authorization header. The client is built once, so a later login does not
     * change it.
     */
    private void initNovate() {
        // 请求头参数（token)
        headers.put("Authorization", SharedPreferencesUtil.getToken(getActivity(), true));
        // 请求方法
        if (!TextUtils.isEmpty(token)) {
            novate = new Novate.Builder(getActivity())
                    .addParameters(parameters)      //请求参数
                    .baseUrl("https://api.edu-org.example")  //域名
                    .addCache(false)    //是否支持缓存
                    .addHeader(headers)
                    .addLog(true)       //是否打印
                    .build();
        } else {
            novate = new Novate.Builder(getActivity())
                    .addParameters(parameters)
                    .baseUrl("https://api.edu-org.example")
                    .addCache(false)
                    .addLog(true)
                    .build();
        }
    }

    /**
     * Creates the feed adapter with a picture-click callback, puts the header view above the feed,
     * and installs the refresh and load-more actions; the first load is posted so that it runs
     * after the list is attached.
     */
    private void initConfigure() {
        // 初始化适配器
        mAdapter = new MechanismHomeAdapter(getActivity(), new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int position, int positionImage, String imagePath, List<String> imagesList, ImageView imageView) {
                // Opens the image preview with the whole picture list and the item and picture
                // indexes, using the tapped ImageView's transition name for the shared-element
                // animation.
                Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                intent.putStringArrayListExtra("imageList", (ArrayList<String>) imagesList);
                intent.putExtra("start_item_position", position);
                intent.putExtra("start_item_image_position", positionImage);
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), imageView, ViewCompat.getTransitionName(imageView));
                startActivity(intent, optionsCompat.toBundle());
            }
        });
        mAdapter.setHeader(mMechanismTopView);
        id_rrv_mechanism.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrv_mechanism.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置Adapter
        id_rrv_mechanism.setAdapter(mAdapter);
        // 设置刷新Action
        id_rrv_mechanism.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                // A refresh restarts at page 1 and sets isRefresh so the dynamics response
                // replaces the feed; the whole request chain runs again, header sections included.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        // 设置加载更多Action
        id_rrv_mechanism.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // countPage comes from the last dynamics response; when it is not above the
                // current page, no request is made and the list shows no-more.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from the adapter's item count at 20 items per
                        // page. For example, a count of 40 gives 40 / 20 + 1 = 3, and a count of
                        // 45 also gives 3 by integer division. isRefresh is then cleared so the
                        // response appends.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        // Load-more also goes through initHttpData, so the detail chain and the
                        // header sections reload before the next dynamics page arrives.
                        initHttpData();
                    }
                } else {
                    id_rrv_mechanism.showNoMore();
                }
            }
        });
        // Posting defers the first load until the list is attached; it shows the spinner itself
        // because no pull gesture started this load.
        id_rrv_mechanism.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_mechanism.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * Entry point for every load. When offline it hides the spinner, shows the blank page and
     * requests nothing; when online it hides the blank page and starts the chain with the detail
     * request.
     */
    private void initHttpData() {
        if (!NetStatusUtil.getStatus(getActivity())) {
            if (id_rrv_mechanism != null) {
                id_rrv_mechanism.dismissSwipeRefresh();
            }
            id_utils_blank_page.setVisibility(View.VISIBLE);
            return;
        } else {
            id_utils_blank_page.setVisibility(View.GONE);
        }
        // 机构详情
        initMechanismsDetailGet();
        // Hides the spinner after 10 s whatever the chain does, so a request that never answers
        // does not leave it spinning; initScrolling hides it sooner once five steps have reported.
        id_rrv_mechanism.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_mechanism.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /**
     * 机构头条
     */
    private void initHotHeadlines() {
        // Fetches the headline list. A non-empty item array shows the headline bar and posts
        // message 5 to fill the marquee; an empty one hides the bar and counts the step directly.
        novate.get("/v1/mechanisms/headline/" + mechanisms_id, parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  机构头条---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {  // 得到的json数据
                try {
                    // The body is read whole and decoded with the platform default charset.
                    String res = new String(responseBody.bytes());
                    LogUtils.e("--  机构头条---onNext" + res);
                    JSONObject jsonObject = new JSONObject(res);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObject.getJSONArray("item");
                    // The list is replaced before parsing, so once this line runs the marquee
                    // click handler no longer sees entries from an earlier response.
                    mHeadLinesListList = new ArrayList<HeadLinesList>();
                    if (null != jsonArray && jsonArray.length() > 0) {
                        id_fl_title_head_ah.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemJsonObject = jsonArray.getJSONObject(i);
                            headLinesList = new HeadLinesList();
                            headLinesList.setId(itemJsonObject.getString("id"));
                            headLinesList.setTitle(itemJsonObject.getString("title"));
                            headLinesList.setLogo(itemJsonObject.getString("logo"));
                            headLinesList.setCreate_time(itemJsonObject.getString("create_time"));
                            headLinesList.setType(itemJsonObject.getString("type"));
                            headLinesList.setUnifie_id(itemJsonObject.getString("unifie_id"));
                            mHeadLinesListList.add(headLinesList);
                        }
                        handler.sendEmptyMessage(5);
                    } else {
                        id_fl_title_head_ah.setVisibility(View.GONE);
                        initScrolling();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 机构头条
     */
    private void initHeadData() {
        // Guards against a call before any headline response has set the list; message 5 is
        // normally posted only after the list is filled.
        if (mHeadLinesListList == null) {
            return;
        }
        List<String> list = new ArrayList<String>();
        for (int ii = 0; ii < mHeadLinesListList.size(); ii++) {
            list.add(mHeadLinesListList.get(ii).getTitle());
        }
        // 设置文字内容
        id_mv_head_content_mt.startWithList(list);
    }

    /**
     * 热门事件、线下培训、商城
     */
    public void initHotEvents() {
        // 热门事件
        novate.get("/v1/actives/list/" + mechanisms_id + "/type/1?is_limit=1", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            // The three requests below, for activity types 1, 2 and 3, are sent together and
            // answered independently. Each replaces its own list and posts its own message (2, 3
            // or 4) whether or not it found items, so each counts once in initScrolling. Only
            // message 2 goes on to load the dynamics feed.
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // A failed type-1 request only logs, so message 2 is not posted and this pass does
                // not request the dynamics feed.
                LogUtils.e("--  公开课---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {  // 得到的json数据
                try {
                    // Replaced before parsing so that message 2 always finds a non-null list, even
                    // when data turns out empty.
                    mOpenClassDatas = new ArrayList<TeacherEvents>();
                    String res = new String(responseBody.bytes());
                    LogUtils.e("--  公开课---onNext" + res);
                    JSONObject jsonObject = new JSONObject(res);
                    // The server sends data as an empty array when there is nothing, and
                    // getJSONObject would throw on that, so the raw string is compared first. The
                    // section is hidden and message 2 is still posted so the chain reaches the
                    // dynamics feed.
                    if (jsonObject.getString("data").equals("[]")) {
                        id_ll_hot_events_mh.setVisibility(View.GONE);
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                    String activity_type_name = dataJSONObject.getString("activity_type_name");
                    // The section title comes from the response's activity_type_name rather than
                    // from a fixed string.
                    id_tv_openclass_title_mh.setText(activity_type_name);
                    JSONArray jsonArray = dataJSONObject.getJSONArray("item");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        id_ll_hot_events_mh.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemJsonObject = jsonArray.getJSONObject(i);
                            TeacherEvents teacherEvents = new TeacherEvents();
                            teacherEvents.setId(itemJsonObject.getString("id"));
                            teacherEvents.setTeacher_id(itemJsonObject.getString("teacher_id"));
                            teacherEvents.setTitle(itemJsonObject.getString("title"));
                            teacherEvents.setThumb(itemJsonObject.getString("thumb"));
                            teacherEvents.setActivity_type(itemJsonObject.getString("activity_type"));
                            teacherEvents.setShare_url(itemJsonObject.getString("share_url"));
                            teacherEvents.setStart_time(itemJsonObject.getString("start_time"));
                            teacherEvents.setEnd_time(itemJsonObject.getString("end_time"));
                            teacherEvents.setNormal_price(itemJsonObject.getString("normal_price"));
                            mOpenClassDatas.add(teacherEvents);
                        }
                    } else {
                        id_ll_hot_events_mh.setVisibility(View.GONE);
                    }
                    // Posted after both the filled and the empty-item cases, so the adapter is
                    // rebuilt even over an empty list.
                    handler.sendEmptyMessage(2);
                } catch (IOException | JSONException e) {
                    // A read or parse error posts no message, so this pass neither rebinds the
                    // open-class list nor loads the dynamics feed.
                    e.printStackTrace();
                }
            }
        });
        // 线下培训
        novate.get("/v1/actives/list/" + mechanisms_id + "/type/2?is_limit=1", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  线下培训---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {  // 得到的json数据
                try {
                    // Same shape as the type-1 request but without times or price; message 3 only
                    // binds the training list and starts nothing further.
                    mTrainDatas = new ArrayList<TeacherEvents>();
                    String res = new String(responseBody.bytes());
                    LogUtils.e("--  线下培训---onNext" + res);
                    JSONObject jsonObject = new JSONObject(res);
                    // Empty-array data hides the training section and still posts message 3, so
                    // this step counts toward revealing the list.
                    if (jsonObject.getString("data").equals("[]")) {
                        id_ll_hot_train_mh.setVisibility(View.GONE);
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                    String activity_type_name = dataJSONObject.getString("activity_type_name");
                    id_tv_train_title_mh.setText(activity_type_name);
                    JSONArray jsonArray = dataJSONObject.getJSONArray("item");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        id_ll_hot_train_mh.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemJsonObject = jsonArray.getJSONObject(i);
                            TeacherEvents teacherEvents = new TeacherEvents();
                            teacherEvents.setId(itemJsonObject.getString("id"));
                            teacherEvents.setTeacher_id(itemJsonObject.getString("teacher_id"));
                            teacherEvents.setTitle(itemJsonObject.getString("title"));
                            teacherEvents.setThumb(itemJsonObject.getString("thumb"));
                            teacherEvents.setActivity_type(itemJsonObject.getString("activity_type"));
                            teacherEvents.setShare_url(itemJsonObject.getString("share_url"));
                            mTrainDatas.add(teacherEvents);
                        }
                    } else {
                        id_ll_hot_train_mh.setVisibility(View.GONE);
                    }
                    handler.sendEmptyMessage(3);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // 商城
        novate.get("/v1/actives/list/" + mechanisms_id + "/type/3?is_limit=1", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  商城---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {  // 得到的json数据
                try {
                    // Same parsing as the other two types, ending in message 4; an empty-array
                    // data value likewise hides the shop section and still posts the message.
                    mShoppingDatas = new ArrayList<TeacherEvents>();
                    String res = new String(responseBody.bytes());
                    LogUtils.e("--  商城---onNext" + res);
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.getString("data").equals("[]")) {
                        id_ll_hot_shopping_mh.setVisibility(View.GONE);
                        handler.sendEmptyMessage(4);
                        return;
                    }
                    JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                    String activity_type_name = dataJSONObject.getString("activity_type_name");
                    id_tv_shopping_title_mh.setText(activity_type_name);
                    JSONArray jsonArray = dataJSONObject.getJSONArray("item");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        id_ll_hot_shopping_mh.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemJsonObject = jsonArray.getJSONObject(i);
                            TeacherEvents teacherEvents = new TeacherEvents();
                            teacherEvents.setId(itemJsonObject.getString("id"));
                            teacherEvents.setTeacher_id(itemJsonObject.getString("teacher_id"));
                            teacherEvents.setTitle(itemJsonObject.getString("title"));
                            // Shop items take their thumbnail from ver_thumb, unlike the other two
                            // types, which read thumb.
                            teacherEvents.setThumb(itemJsonObject.getString("ver_thumb"));
                            teacherEvents.setActivity_type(itemJsonObject.getString("activity_type"));
                            teacherEvents.setShare_url(itemJsonObject.getString("share_url"));
                            mShoppingDatas.add(teacherEvents);
                        }
                    } else {
                        id_ll_hot_shopping_mh.setVisibility(View.GONE);
                    }
                    handler.sendEmptyMessage(4);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies display fields out of the detail model and builds the share homepage link from
     * mechanisms_id and the current user id. onClick and the banner's type-4 branch read these
     * fields, so they stay null until the first detail response.
     */
    private void initData() {
        nickName = administrationHome.getShop_name();
        portrait_oh = administrationHome.getLogo();
        introduction = administrationHome.getIntroduction();
        homepage = "http://m.edu-org.example/group/detail/" + mechanisms_id + "?share_uid=" + SharedPreferencesUtil.getUserId(getActivity());
    }

    /**
     * 机构详情
     */
    private void initMechanismsDetailGet() {
        // The network is checked again even though initHttpData already tested it; here an offline
        // result shows an error toast and the chain does not start.
        if (!NetStatusUtil.getStatus(getActivity())) {
            ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        // First link of the chain. onError only logs, so after a failed detail request nothing
        // later in the chain is requested and no section reloads.
        novate.get("/v1/mechanisms/detail/" + mechanisms_id, parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  机构详情---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {  // 得到的json数据
                try {
                    String res = new String(responseBody.bytes());
                    LogUtils.e("--  机构详情---onNext" + res);
                    JSONObject jsonObject = new JSONObject(res);
                    // A new model is made per response, so values from an earlier refresh do not
                    // carry over.
                    administrationHome = new AdministrationHome();
                    JSONObject mJSONObject = jsonObject.getJSONObject("data");
                    administrationHome.setId(mJSONObject.getString("id"));
                    administrationHome.setShop_name(mJSONObject.getString("shop_name"));
                    administrationHome.setLogo(mJSONObject.getString("logo"));
                    administrationHome.setIntroduction(mJSONObject.getString("introduction"));
                    administrationHome.setPrice(mJSONObject.getString("price"));
                    initData();
                    // getJSONArray throws when imgs is missing, which stops the chain here before
                    // the coupon request is made.
                    JSONArray imgsArray = mJSONObject.getJSONArray("imgs");
                    // Both branches fall through to the coupon request after them, so headlines
                    // and coupons are requested in parallel whether or not there are banner
                    // images.
                    if (null != imgsArray && imgsArray.length() > 0) {
                        mImageList = new ArrayList<ChannelImageViewPagerEntity>();
                        mImageList.clear();
                        for (int i = 0; i < imgsArray.length(); i++) {
                            JSONObject imgsJSONObject = imgsArray.getJSONObject(i);
                            ChannelImageViewPagerEntity channelImageViewPagerEntity = new ChannelImageViewPagerEntity();
                            channelImageViewPagerEntity.setPic(imgsJSONObject.getString("link_img"));
                            channelImageViewPagerEntity.setUrl(imgsJSONObject.getString("link_url"));
                            channelImageViewPagerEntity.setType(imgsJSONObject.getString("type"));
                            mImageList.add(channelImageViewPagerEntity);
                        }
                        //加载轮播图数据
                        handler.sendEmptyMessage(0);
                    } else {
                        // Without images the banner is not rebuilt; the step is counted here and
                        // headlines requested directly, which are the other two things message 0
                        // does.
                        initScrolling();
                        /** 机构头条 */
                        initHotHeadlines();
                    }
                    // 机构领券中心
                    initCouponsCenter();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 领券中心
     */
    public void initCouponsCenter() {
        // Second link: loads claimable coupons, posts message 7 when there are any, and in every
        // parsed case goes on to the course request; a read or JSON error stops the chain before
        // courses.
        novate.get("/v2/coupons/center/" + mechanisms_id, parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  领券中心---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {  // 得到的json数据
                try {
                    String res = new String(responseBody.bytes());
                    LogUtils.e("--  领券中心---onNext" + res);
                    JSONObject jsonObject = new JSONObject(res);
                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataJsonObject.getJSONArray("item");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        id_ll_hot_voucher_center_mh.setVisibility(View.VISIBLE);
                        mOwnCouponDatas = new ArrayList<OwnCoupon>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemJsonObject = jsonArray.getJSONObject(i);
                            OwnCoupon ownCoupon = new OwnCoupon();
                            ownCoupon.setId(itemJsonObject.getString("id"));
                            ownCoupon.setName(itemJsonObject.getString("name"));
                            ownCoupon.setPrice(itemJsonObject.getString("price"));
                            ownCoupon.setTime_limit(itemJsonObject.getString("time_limit"));
                            ownCoupon.setStart_time(itemJsonObject.getString("start_time"));
                            ownCoupon.setEnd_time(itemJsonObject.getString("end_time"));
                            ownCoupon.setPrice_limit(itemJsonObject.getString("price_limit"));
                            ownCoupon.setFull_price(itemJsonObject.getString("full_price"));
                            ownCoupon.setMechanism_id(itemJsonObject.getString("mechanism_id"));

                            // Each coupon carries a nested mechanism object for its name and logo;
                            // a coupon without it throws and abandons the whole parse, including
                            // the course request.
                            JSONObject itemMechanismObject = itemJsonObject.getJSONObject("mechanism");
                            ownCoupon.setMechanism_name(itemMechanismObject.getString("shop_name"));
                            ownCoupon.setMechanism_logo(itemMechanismObject.getString("logo"));
                            ownCoupon.setIssue(itemJsonObject.getString("issue"));
                            ownCoupon.setType(itemJsonObject.getString("type"));
                            mOwnCouponDatas.add(ownCoupon);
                        }
                        handler.sendEmptyMessage(7);
                    } else {
                        // With no coupons the section is hidden and the step counted directly,
                        // since message 7 is not sent.
                        id_ll_hot_voucher_center_mh.setVisibility(View.GONE);
                        initScrolling();
                    }
                    // 机构课程
                    initHotCurriculum();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 热门课程
     */
    public void initHotCurriculum() {
        // Third link: loads the institution's teacher courses limited for the home page, posts
        // message 1 when there are any, and then always starts the three event requests.
        novate.get("/v1/mechanisms/teachers/" + mechanisms_id + "?is_limit=1", parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  线上课程---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {  // 得到的json数据
                try {
                    String res = new String(responseBody.bytes());
                    LogUtils.e("--  线上课程---onNext" + res);
                    JSONObject jsonObject = new JSONObject(res);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObject.getJSONArray("item");

                    if (null != jsonArray && jsonArray.length() > 0) {
                        mDatas = new ArrayList<Subscribes>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // 导师头像、昵称、等级、等级描述、视频数量、总人数、科目、价格、签名
                            JSONObject jsonObjectI = jsonArray.getJSONObject(i);
                            mSubscribes = new Subscribes();
                            mSubscribes.setUid(jsonObjectI.getString("uid"));
                            mSubscribes.setCategory_id(jsonObjectI.getString("category_id"));
                            mSubscribes.setNickname(jsonObjectI.getString("nickname"));
                            mSubscribes.setRank(jsonObjectI.getString("rank"));
                            mSubscribes.setSign(jsonObjectI.getString("sign"));
                            mSubscribes.setAvatar(jsonObjectI.getString("avatar"));
                            mSubscribes.setLevel(jsonObjectI.getString("level"));
                            mSubscribes.setPrice(jsonObjectI.getString("price"));
                            mSubscribes.setTotal_num(jsonObjectI.getString("total_num"));
                            // The model's video count is filled from episode_num.
                            mSubscribes.setVideo_num(jsonObjectI.getString("episode_num"));
                            mSubscribes.setBelong_mechanism(jsonObjectI.getString("belong_mechanism"));
                            mDatas.add(mSubscribes);
                        }
                        //加载机构课程数据
                        handler.sendEmptyMessage(1);
                    } else {
                        initScrolling();
                    }
                    // 机构热门事件
                    initHotEvents();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 机构动态列表
     */
    private void initDynamicsList() {
        // Only message 2 calls this, after the type-1 event response. It requests the current page
        // and either replaces or appends feed items depending on isRefresh.
        if (!NetStatusUtil.getStatus(getActivity())) {
            ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        // The page number goes into the path's query string; the shared parameter map stays empty.
        novate.get("/v1/dynamics/list/shop/" + mechanisms_id + "?page=" + page, parameters, new BaseSubscriber<ResponseBody>(getActivity()) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  机构详情---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {  // 得到的json数据
                try {
                    String res = new String(responseBody.bytes());
                    LogUtils.e("--  机构动态列表---onNext" + res);
                    JSONObject jsonObject = new JSONObject(res);
                    mDynamicDatas = new ArrayList<Dynamic>();
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // pageCount is stored before the items are read, so load-more knows the page
                    // limit even when this page has no items.
                    countPage = dataObject.getInt("pageCount");
                    JSONArray jsonArray = dataObject.getJSONArray("item");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        id_fl_mechanism_dynamic.setVisibility(View.VISIBLE);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject itemJSONObject = jsonArray.getJSONObject(j);
                            Dynamic dynamic = new Dynamic();
                            dynamic.setId(itemJSONObject.getString("id"));
                            dynamic.setTitle(itemJSONObject.getString("title"));
                            dynamic.setType(itemJSONObject.getString("type"));
                            dynamic.setRes(itemJSONObject.getString("res"));
                            dynamic.setAudio(itemJSONObject.getString("audio"));
                            dynamic.setLove_num(itemJSONObject.getString("love_num"));
                            dynamic.setCreate_time(itemJSONObject.getString("create_time"));
                            dynamic.setDuration(itemJSONObject.getString("duration"));

                            JSONObject teacher_info_Object = itemJSONObject.getJSONObject("teacher_info");
                            dynamic.setTeacher_id(teacher_info_Object.getString("id"));
                            dynamic.setNickname(teacher_info_Object.getString("nickname"));
                            dynamic.setAvatar(teacher_info_Object.getString("avatar"));

                            // Type-specific blocks: type 4 adds a news object, 3 an activity
                            // object and 5 a video cover and url; other types read only the common
                            // fields.
                            if (itemJSONObject.getString("type").equals("4")) {
                                JSONObject teacherNews = itemJSONObject.getJSONObject("news");
                                dynamic.setNews_ids(teacherNews.getString("id"));
                                dynamic.setNews_title(teacherNews.getString("title"));
                                dynamic.setNews_logo(teacherNews.getString("logo"));
                            }
                            if (itemJSONObject.getString("type").equals("3")) {
                                JSONObject teacherActivity = itemJSONObject.getJSONObject("activity");
                                dynamic.setActivity_id(teacherActivity.getString("id"));
                                dynamic.setActivity_title(teacherActivity.getString("title"));
                                dynamic.setActivity_thumb(teacherActivity.getString("thumb"));
                            }
                            if (itemJSONObject.getString("type").equals("5")) {
                                JSONObject videoJSONObject = itemJSONObject.getJSONObject("video");
                                dynamic.setVideo_cover(videoJSONObject.getString("cover"));
                                dynamic.setVideo_url(videoJSONObject.getString("video"));
                            }
                            dynamic.setIs_more_comment(itemJSONObject.getString("is_more_comment"));
                            dynamic.setIs_mechanism(itemJSONObject.getString("is_mechanism"));
                            // getJSONArray throws when comment is absent, failing the whole page;
                            // an empty array leaves the dynamic's comment data unset.
                            JSONArray commentJsonArray = itemJSONObject.getJSONArray("comment");  // 得到json数组
                            if (null != commentJsonArray && commentJsonArray.length() > 0) {
                                List<DynamicComment> list = new ArrayList<DynamicComment>();
                                for (int i = 0; i < commentJsonArray.length(); i++) {
                                    DynamicComment dynamicComment = new DynamicComment();
                                    JSONObject commentJSONObject = commentJsonArray.getJSONObject(i);
                                    dynamicComment.setComment_nickname(commentJSONObject.getString("nickname"));
                                    dynamicComment.setComment_avatar(commentJSONObject.getString("avatar"));
                                    dynamicComment.setComment_son_count(commentJSONObject.getString("son_count"));
                                    dynamicComment.setComment_user_id(commentJSONObject.getString("user_id"));
                                    dynamicComment.setComment_id(commentJSONObject.getString("id"));
                                    dynamicComment.setComment_content(commentJSONObject.getString("content"));
                                    dynamicComment.setComment_is_del(commentJSONObject.getString("is_del"));
                                    dynamicComment.setComment_last_user(commentJSONObject.getString("last_user"));
                                    // These three fields describe a comment added locally on the
                                    // device; parsed comments start with 0 and empty text.
                                    dynamicComment.setComment_is_current_comment("0");
                                    dynamicComment.setComment_current_name("");
                                    dynamicComment.setComment_current_content("");
                                    list.add(dynamicComment);
                                }
                                dynamic.setData(list);
                            }
                            dynamic.setIs_del(itemJSONObject.getString("is_del"));
                            dynamic.setIs_love(itemJSONObject.getString("is_love"));
                            dynamic.setIs_top(itemJSONObject.getString("is_top"));
                            mDynamicDatas.add(dynamic);
                        }
                        LogUtils.e("--  机构动态列表---mDynamicDatas" + mDynamicDatas.size());
                        // A refresh clears before adding so a reload does not duplicate items;
                        // load-more appends to what is already shown.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDynamicDatas);
                        } else {
                            mAdapter.addAll(mDynamicDatas);
                        }
                    } else {
                        // An empty page clears the feed in both refresh and load-more mode, marks
                        // no-more and hides the spinner.
                        mAdapter.clear();
                        id_rrv_mechanism.noMore();
                        id_rrv_mechanism.dismissSwipeRefresh();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // A read or parse error hides the dynamics section header; items already in
                    // the adapter are left as they were.
                    id_fl_mechanism_dynamic.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 点赞
     */
    public void initZanDynamic(String id, final TextView textView) {
        // Posts a like for a dynamic through HttpUtils rather than Novate, with the token header
        // and type 3. It is reached from the MechanismZanEvent subscriber on the main thread, and
        // textView is the item's like counter.
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SharedPreferencesUtil.getToken(getActivity(), true));
        requestParams.addBodyParameter("dynamic_id", id);
        requestParams.addBodyParameter("type", "3");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.edu-org.example/v1/ucentor/loves/fabulous", requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtils.e("动态点赞-----" + responseInfo.result);
                    JSONObject jsonObjectall = new JSONObject(responseInfo.result);
                    int code = jsonObjectall.getInt("code");
                    String message = jsonObjectall.getString("message");
                    // Only code 200 changes the view. The liked icon gets explicit bounds, which
                    // setCompoundDrawables needs, and the count comes from the server's love_num
                    // rather than a local increment.
                    if (code == 200) {
                        JSONObject dataObject = jsonObjectall.getJSONObject("data");
                        String dynamicNum = dataObject.getString("love_num");
                        Drawable drawable = getResources().getDrawable(R.drawable.dynamic_yes_zan_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(drawable, null, null, null);
                        textView.setText(dynamicNum);
                        ToastUtil.showCustomToast(getActivity(), "点赞成功", getResources().getColor(R.color.toast_color_correct));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A transport failure changes nothing on screen.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Open-class clicks read from the same list the adapter was built from, so positions match;
     * message 2 sets this right after creating the adapter.
     */
    private void initHotOpenClassEvent() {
        mOpenClassAdapter.setOnItemClickLitener(new MechanismsHotEventsAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                String activityId = mOpenClassDatas.get(position).getId();
                Intent intent = new Intent(getActivity(), EventsHomeDetailsActivity.class);
                intent.putExtra("activityId", activityId);
                startActivity(intent);
            }
        });
    }

    /**
     * Training items open the same event detail screen by id; message 3 sets this right after
     * creating the adapter.
     */
    private void initHotTrainEvent() {
        mTrainAdapter.setOnItemClickLitener(new MechanismsHotEventsTrainAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                String activityId = mTrainDatas.get(position).getId();
                Intent intent = new Intent(getActivity(), EventsHomeDetailsActivity.class);
                intent.putExtra("activityId", activityId);
                startActivity(intent);
            }
        });
    }

    /**
     * Shop items also open the event detail screen by id; message 4 sets this right after creating
     * the adapter.
     */
    private void initHotShoppingEvent() {
        mShoppingAdapter.setOnItemClickLitener(new MechanismsShoppingAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                String activityId = mShoppingDatas.get(position).getId();
                Intent intent = new Intent(getActivity(), EventsHomeDetailsActivity.class);
                intent.putExtra("activityId", activityId);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the banner from mImageList: one page and one dot per image, with the first dot
     * selected. It then turns on auto-rotation every interval milliseconds and keeps the dots in
     * step with the selected page.
     */
    private void initSwitchView() {
        //清空父布局和要添加的布局
        ll_dots_ah.removeAllViews();
        // The dots and the page list are cleared first so repeated refreshes do not stack old
        // pages or extra dots.
        views.clear();
        //设置图片资源
        for (int i = 0; i < mImageList.size(); i++) {
            //page点集合
            View page = View.inflate(getActivity(), R.layout.layout_item_administration_viewpager_pic, null);
            final ImageView imageView = (ImageView) page.findViewById(R.id.iv_pic_ams);
            String url = mImageList.get(i).getPic();
            // Glide is bound to this fragment, so image loads follow its lifecycle.
            Glide.with(this).load(url).into(imageView);
            views.add(page);
            // 图片点击事件
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index comes from the pager's current item at click time, not from the
                    // loop variable, and it reads the latest mImageList.
                    int position = id_lvp_banner_ah.getItem();
                    String pictureUrl = mImageList.get(position).getUrl();
                    String type = mImageList.get(position).getType();
                    // A link containing http anywhere opens as a web page. Otherwise link_url is
                    // treated as an id whose meaning depends on type: 1 a video, 2 a user's home,
                    // 3 an event, 4 the upgrade screen; any other type does nothing.
                    if (pictureUrl.indexOf("http") != -1) {
                        Intent intent = new Intent(getActivity(), BannerDetailsActvity.class);
                        intent.putExtra("bannerUrl", pictureUrl);
                        startActivity(intent);
                    } else {
                        if (type.equals("1")) {
                            Intent intent = new Intent(getActivity(), XLZVideoDetailActivity.class);
                            intent.putExtra("video_id", pictureUrl);
                            startActivity(intent);
                        }
                        if (type.equals("2")) {
                            Intent intent = new Intent(getActivity(), PersonalHomeActivity.class);
                            intent.putExtra("uid", pictureUrl);
                            startActivity(intent);
                        }
                        if (type.equals("3")) {
                            Intent intent = new Intent(getActivity(), EventsHomeDetailsActivity.class);
                            intent.putExtra("eventsType", "AdministrationHome");
                            intent.putExtra("activityId", pictureUrl);
                            startActivity(intent);
                        }
                        if (type.equals("4")) {
                            // When isLogin returns true the quick login screen opens instead of
                            // the upgrade screen; onClick applies the same check to upgrade, data
                            // base and VIP clicks.
                            if (VerificationUtils.isLogin(getActivity())) {
                                startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                            } else {
                                Intent intent = new Intent(getActivity(), MechanismUpgradeActivity.class);
                                intent.putExtra("mechanisms_id", mechanisms_id);
                                intent.putExtra("mechanisms_name", nickName);
                                intent.putExtra("mechanisms_avatar", portrait_oh);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            ImageView dot = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Dots are separated by a 20 px right margin; setMargins takes pixels, not dp.
            layoutParams.setMargins(0, 0, 20, 0);
            dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            dot.setLayoutParams(layoutParams);
            // Dot 0 starts selected to match the pager's first page.
            if (i == 0) {
                dot.setImageResource(R.drawable.ic_dot_selected_m_icon);
            } else {
                dot.setImageResource(R.drawable.ic_dot_default_m_icon);
            }
            //将点点加入到ViewGroup中
            ll_dots_ah.addView(dot);
        }
        // 图片切换
        id_lvp_banner_ah.setViewList(views);
        // 自动轮播
        id_lvp_banner_ah.setAutoChange(true);
        // 设置轮播时间
        id_lvp_banner_ah.setAutoChangeTime(interval);
        // 设置滑动监听
        id_lvp_banner_ah.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void selected(int position, View view) {
                // The pager's reported position is used directly as the index into the dot row.
                setDots(position);
            }
        });
    }

    /**
     * 选中的Dot为白色，未选中的Dot为灰色
     */
    private void setDots(int selectedPosition) {
        // Every dot is reset on each change, so exactly one dot is selected when the position is
        // within range; a position past the dot count leaves all dots unselected.
        for (int i = 0; i < ll_dots_ah.getChildCount(); i++) {
            if (i == selectedPosition) {
                ((ImageView) ll_dots_ah.getChildAt(i)).setImageResource(R.drawable.ic_dot_selected_m_icon);
            } else {
                ((ImageView) ll_dots_ah.getChildAt(i)).setImageResource(R.drawable.ic_dot_default_m_icon);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One click handler for every view registered in initView, dispatched by view id; ids
        // without a case fall to default and do nothing.
        switch (v.getId()) {
            // 点击立即升级按钮
            case R.id.id_tv_upgrade_mc:
                // isLogin true routes to quick login; otherwise the upgrade screen gets the id,
                // name and logo taken from the last detail response.
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), MechanismUpgradeActivity.class);
                    intent.putExtra("mechanisms_id", mechanisms_id);
                    intent.putExtra("mechanisms_name", nickName);
                    intent.putExtra("mechanisms_avatar", portrait_oh);
                    startActivity(intent);
                }
                break;
            // 机构课程
            case R.id.id_tv_curriculum_mc:
                Intent curriculumIntent = new Intent(getActivity(), MechanismSubscribeActivity.class);
                curriculumIntent.putExtra("mechanisms_id", mechanisms_id);
                curriculumIntent.putExtra("mechanisms_name", nickName);
                startActivity(curriculumIntent);
                break;
            // 关注机构(二维码展示)
            case R.id.id_tv_follow_mc:
                // Shows the follow overlay with a 700 ms fade, then builds the QR image of the
                // homepage link on a worker thread.
                id_fl_follow_mechanism_back.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(700).playOn(id_fl_follow_mechanism_back);

                // Each tap writes a new timestamped file under the app's file root, so repeated
                // taps do not overwrite an image that is still being decoded.
                final String qrImagePath = AppUtils.getFileRoot(getActivity()) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 生成二维码图片，并保存路径
                        boolean success = QRCodeUtil.createQRImage(homepage, 480, 480, null, qrImagePath);
                        if (success) {
                            // The ImageView is updated through post because views must be changed
                            // on the UI thread; when creation fails, the overlay keeps whatever
                            // image it had.
                            iv_qrcode_fm.post(new Runnable() {
                                @Override
                                public void run() {
                                    //设置图片
                                    iv_qrcode_fm.setImageBitmap(BitmapFactory.decodeFile(qrImagePath));
                                }
                            });
                        }
                    }
                }).start();

                break;
            case R.id.id_fl_follow_mechanism_back:
                id_fl_follow_mechanism_back.setVisibility(View.GONE);
                break;
            // 二维码保存图片至SD卡
            case R.id.iv_qrcode_fm:
                // The dialog opens before the thread starts. TaskThread captures the bitmap in its
                // field initializer, which runs here on the UI thread, and reports back through
                // message 6 or 8.
                ProgressDialog.getInstance().show(getActivity(), "保存中");
                new TaskThread().start();
                break;
            /** 机构动态 */
            case R.id.id_tv_mechanism_dynamic_all_mh:
                Intent mechanismDynamicIntent = new Intent(getActivity(), MechanismDynamicActivity.class);
                mechanismDynamicIntent.putExtra("mechanisms_id", mechanisms_id);
                startActivity(mechanismDynamicIntent);
                break;
            /** 机构动态 */
            case R.id.id_tv_dynamic_mc:
                Intent dynamicIntent = new Intent(getActivity(), MechanismDynamicActivity.class);
                dynamicIntent.putExtra("mechanisms_id", mechanisms_id);
                startActivity(dynamicIntent);
                break;
            /** 查看更多线上事件 */
            case R.id.id_tv_events_all_mh:
                Intent intentLineEvents = new Intent(getActivity(), MechanismsUnderLineEventsActivity.class);
                intentLineEvents.putExtra("mechanisms_id", mechanisms_id);
                // activity_type tells the list screen which events to show: 1 here, 0 for the
                // all-events entry, 2 for training and 3 for the shop.
                intentLineEvents.putExtra("activity_type", "1");
                startActivity(intentLineEvents);
                break;
            /** 机构事件 */
            case R.id.id_tv_events_mc:
                Intent intentUnderLineEvents = new Intent(getActivity(), MechanismsUnderLineEventsActivity.class);
                intentUnderLineEvents.putExtra("mechanisms_id", mechanisms_id);
                intentUnderLineEvents.putExtra("activity_type", "0");
                startActivity(intentUnderLineEvents);
                break;
            /** 查看更多机构课程 */
            case R.id.id_tv_recommends_vip_all_ah:
                Intent curriculumAllIntent = new Intent(getActivity(), MechanismSubscribeActivity.class);
                curriculumAllIntent.putExtra("mechanisms_id", mechanisms_id);
                curriculumAllIntent.putExtra("mechanisms_name", nickName);
                startActivity(curriculumAllIntent);
                break;
            /** 查看更多机构头条 */
            case R.id.id_fl_title_head_ah:
                Intent intentHeadLineList = new Intent(getActivity(), HeadLinesListActivity.class);
                intentHeadLineList.putExtra("mechanisms_id", mechanisms_id);
                startActivity(intentHeadLineList);
                break;
            /** 机构资料库 */
            case R.id.id_tv_mechanism_data_base:
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    Intent mechanismDataBase = new Intent(getActivity(), MechanismDataBaseActivity.class);
                    mechanismDataBase.putExtra("mechanisms_id", mechanisms_id);
                    startActivity(mechanismDataBase);
                }
                break;
            /** 关于我们 */
            case R.id.id_tv_mechanism_about_us:
                String aboutUsUrl = "http://m.edu-org.example/group/about?groupId=" + mechanisms_id;
                Intent aboutUsIntent = new Intent(getActivity(), BannerDetailsActvity.class);
                aboutUsIntent.putExtra("bannerUrl", aboutUsUrl);
                aboutUsIntent.putExtra("type_title", "关于我们");
                startActivity(aboutUsIntent);
                break;
            // 开通会员按钮
            case R.id.id_iv_opening_vip_mh:
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                    // Returns instead of breaking; nothing follows the switch, so the effect is
                    // the same.
                    return;
                }
                Intent vipIntent = new Intent(getActivity(), MechanismUpgradeActivity.class);
                vipIntent.putExtra("mechanisms_id", mechanisms_id);
                vipIntent.putExtra("mechanisms_name", nickName);
                vipIntent.putExtra("mechanisms_avatar", portrait_oh);
                startActivity(vipIntent);
                break;
            /** 机构推广赚钱 */
            case R.id.id_tv_mechanism_extension:
                // The extension page address carries both the institution id and the current user
                // id.
                String mechanismExtensionUrl = "https://m.edu-org.example/group/agent?group_id=" + mechanisms_id + "&share_id=" + SharedPreferencesUtil.getUserId(getActivity());
                Intent mechanismExtensionIntent = new Intent(getActivity(), BannerDetailsActvity.class);
                mechanismExtensionIntent.putExtra("bannerUrl", mechanismExtensionUrl);
                mechanismExtensionIntent.putExtra("type_title", "推广赚钱");
                startActivity(mechanismExtensionIntent);
                break;
            /** 查看更多线下培训 */
            case R.id.id_tv_train_all_mh:
                Intent intentLineTrain = new Intent(getActivity(), MechanismsUnderLineEventsActivity.class);
                intentLineTrain.putExtra("mechanisms_id", mechanisms_id);
                intentLineTrain.putExtra("activity_type", "2");
                startActivity(intentLineTrain);
                break;
            /** 查看更多商城 */
            case R.id.id_tv_shopping_all_mh:
                Intent intentGemTreasure = new Intent(getActivity(), MechanismsUnderLineEventsActivity.class);
                intentGemTreasure.putExtra("mechanisms_id", mechanisms_id);
                intentGemTreasure.putExtra("activity_type", "3");
                startActivity(intentGemTreasure);
                break;
            /** 查看更多领卷中心 */
            case R.id.id_tv_voucher_center_all_mh:
                // Opens the coupon center without passing the institution id.
                startActivity(new Intent(getActivity(), CouponCentralityActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 领取优惠卷
     */
    public void initCouponsReveive(String cid, Button button) {
        // Keeps the button for onSuccess, shows a blocking dialog, and posts the URL-encoded
        // coupon id through ServiceRequest. ServiceRequest reports back to this fragment's
        // onSuccess or onError with the POST_UCENTOR_COUPONS_RECEIVE action.
        mReceiveBtn = button;
        ProgressDialog.getInstance().show(getActivity(), "领取中");
        Map<String, String> parameters = new HashMap<String, String>();
        try {
            // Java requires UTF-8 support, so the catch branch is not reached in practice and cid
            // is always put.
            String sId = URLEncoder.encode(cid, "utf-8");
            parameters.put("cid", sId);
            LogUtils.e("LIJIE", "cid---" + sId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 请求接口
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_COUPONS_RECEIVE,
                "https://api.edu-org.example/v1/ucentor/coupons/receive", getActivity()).sendPost(true, parameters);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        // Only the coupon claim action is handled. The code is compared as a string, so any value
        // other than 200 ends the dialog with the failure text and shows the server's message.
        switch (action) {
            /** 领取优惠卷 */
            case POST_UCENTOR_COUPONS_RECEIVE:
                try {
                    LogUtils.e("LIJIE", "领取优惠劵-----" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    String statusCode = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (statusCode.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("领取成功");
                        ToastUtil.showCustomToast(getActivity(), "领取成功", getResources().getColor(R.color.toast_color_correct));
                        // Marks the button from the event that started this claim as already
                        // claimed.
                        mReceiveBtn.setText("已领取");
                    } else {
                        ProgressDialog.getInstance().dismissError("领取失败");
                        ToastUtil.showCustomToast(getActivity(), message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        // Any request error ends the dialog with the claim failure text whatever the action;
        // coupon claiming is the only ServiceRequest this fragment sends.
        ProgressDialog.getInstance().dismissError("领取失败");
    }

    /**
     * 使用线程保存二维码
     */
    class TaskThread extends Thread {
        /**
         * Initialized when the thread object is constructed, which happens on the UI thread in
         * onClick, so the view is read there and only the file write runs on the worker thread.
         */
        private final Bitmap bitmap = saveViewBitmap(iv_qrcode_fm);

        @Override
        public void run() {
            super.run();
            try {
                // Any exception from the write, including a null bitmap or a missing folder, posts
                // message 8 and skips the success message.
                saveFile(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(8);
                return;
            }
            //发送消息
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * Runs the UI part of each load step. Messages: 0 banner plus headlines, 1 courses, 2 open
     * classes plus the dynamics feed, 3 training, 4 shop, 5 headline marquee, 7 coupons, and 6 and
     * 8 for the QR save result. It binds to the Looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Banner images exist: count the step, request headlines, then rebuild the
                    // banner from mImageList.
                    initScrolling();
                    /** 机构头条 */
                    initHotHeadlines();
                    initSwitchView();
                    break;
                /** 机构课程 */
                case 1:
                    initScrolling();
                    // A new adapter is built from the latest course list on every load rather than
                    // updating the previous one.
                    recommendsVipAdapter = new RecommendsVipAdapter(mDatas, getActivity());
                    recommendsVipAdapter.notifyDataSetChanged();
                    id_rv_recommends_vip_ah.setAdapter(recommendsVipAdapter);
                    break;
                /** 机构热门事件 */
                case 2:
                    initScrolling();
                    mOpenClassAdapter = new MechanismsHotEventsAdapter(getActivity(), mOpenClassDatas);
                    mOpenClassAdapter.notifyDataSetChanged();
                    id_rv_hot_openclass_mh.setAdapter(mOpenClassAdapter);
                    // The click handler is attached once the adapter exists, and then the dynamics
                    // feed is started; this is the only place the feed is requested.
                    initHotOpenClassEvent();
                    // 机构动态列表
                    initDynamicsList();
                    break;
                /** 线下培训 */
                case 3:
                    initScrolling();
                    mTrainAdapter = new MechanismsHotEventsTrainAdapter(getActivity(), mTrainDatas);
                    mTrainAdapter.notifyDataSetChanged();
                    id_rv_hot_train_mh.setAdapter(mTrainAdapter);
                    initHotTrainEvent();
                    break;
                /** 商城 */
                case 4:
                    initScrolling();
                    mShoppingAdapter = new MechanismsShoppingAdapter(getActivity(), mShoppingDatas);
                    mShoppingAdapter.notifyDataSetChanged();
                    id_rv_hot_shopping_mh.setAdapter(mShoppingAdapter);
                    initHotShoppingEvent();
                    break;
                /** 机构头条 */
                case 5:
                    initScrolling();
                    initHeadData();
                    break;
                /** 保存二维码至SD卡 */
                case 6:
                    // Success of the gallery save; message 8 below is its failure counterpart.
                    ProgressDialog.getInstance().initDismissSuccess("保存成功");
                    ToastUtil.showCustomToast(getActivity(), "保存成功", getResources().getColor(R.color.toast_color_correct));
                    break;
                /** 保存二维码失败 */
                case 8:
                    ProgressDialog.getInstance().dismissError("保存失败");
                    break;
                /** 领券中心 */
                case 7:
                    initScrolling();
                    // Coupon items are bound through a new adapter each load; claims from them
                    // come back through MechanismCouponsReveiveEvent.
                    mVoucherCenterAdapter = new HotVoucherCenterAdapter(getActivity(), mOwnCouponDatas);
                    mVoucherCenterAdapter.notifyDataSetChanged();
                    id_rv_voucher_center_mh.setAdapter(mVoucherCenterAdapter);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 保存二维码图片到本地
     *
     * @param bitmap
     */
    private void saveFile(Bitmap bitmap) {
        // Writes a timestamped PNG into the public camera folder and then broadcasts a media-scan
        // intent so the gallery lists it. PNG is lossless, so the quality value 90 has no effect.
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "xlz_invitation_card" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file is rethrown unchecked so TaskThread's catch reports the failure
            // through message 8.
            throw new RuntimeException(e);
        }
        try {
            // Flush and close errors are only printed; the scan broadcast still goes out.
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        getActivity().sendBroadcast(intent);
    }

    /**
     * 截取View图片
     *
     * @return
     */
    private Bitmap saveViewBitmap(View view) {
        // Builds the view's drawing cache, copies it, then recycles the cache and turns caching
        // off, so the returned bitmap does not depend on the recycled one. It returns null when
        // the view produced no cache.
        Bitmap resultBitmap = null;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap drawingCache = view.getDrawingCache(true);
        resultBitmap = duplicateBitmap(drawingCache);
        if (null != drawingCache && !drawingCache.isRecycled()) {
            drawingCache.recycle();
        }
        view.setDrawingCacheEnabled(false);
        return resultBitmap;
    }

    /**
     * 复制Bitmap图片
     *
     * @param bmpSrc
     * @return
     */
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
        // Null in gives null out; otherwise it draws the whole source into a new ARGB_8888 bitmap
        // of the same size, so the copy stays valid after the source is recycled.
        if (null == bmpSrc) {
            return null;
        }
        int bmpWidth = bmpSrc.getWidth();
        int bmpHeight = bmpSrc.getHeight();
        Bitmap bmpClone = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        if (null != bmpClone) {
            Canvas canvas = new Canvas(bmpClone);
            Rect rect = new Rect(0, 0, bmpWidth, bmpHeight);
            canvas.drawBitmap(bmpSrc, rect, rect, null);
        }
        return bmpClone;
    }

    /**
     * 动态播放音频
     */
    public void onDynamicAudio(String audioUrl, ImageView imageView, int playType) {
        LogUtils.e("LIJIE", "动态播放音频----" + audioUrl);
        // The first request creates the player and starts playing straight away, whatever playType
        // is.
        if (player == null) {
            player = new AudioPlayerUtil();
            initAudioStart(audioUrl, imageView);
        } else {
            // playType 0 toggles: a playing player is paused, and a stopped or paused one is
            // stopped and restarted from audioUrl, so a pause is not resumed from its position.
            // Any other playType always stops and restarts with the new url.
            if (playType == 0) {
                if (player.isPlaying()) {
                    LogUtils.e("LIJIE", "isPlaying----0");
                    player.pause();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                } else {
                    LogUtils.e("LIJIE", "isPlaying----1");
                    player.stop();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    initAudioStart(audioUrl, imageView);
                }
            } else {
                LogUtils.e("LIJIE", "getType----1");
                player.stop();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                initAudioStart(audioUrl, imageView);
            }
        }
    }

    /**
     * EventBus接收自定义事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MechanismsDynamicAudioState(MechanismsDynamicAudioEvent event) {
        // Delivered on the main thread, so the player and the item's ImageView can be touched
        // directly.
        LogUtils.e("LIJIE", "播放音频----" + event.getAudio_url());
        onDynamicAudio(event.getAudio_url(), event.getImageview(), event.getType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MechanismZanState(MechanismZanEvent event) {
        LogUtils.e("LIJIE", "点赞----" + event.getId());
        // Like requests from feed items arrive here and go straight to initZanDynamic with the
        // item's counter view.
        initZanDynamic(event.getId(), event.getTextView());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MechanismCouponsReveiveState(MechanismCouponsReveiveEvent event) {
        LogUtils.e("LIJIE", "领卷----" + event.getId());
        // Coupon items raise this event with their id and button, and the claim starts from here.
        initCouponsReveive(event.getId(), event.getButton());
    }

    /**
     * 播放音频
     *
     * @param audioUrl  音频的url
     * @param imageview 播放按钮的动画
     */
    private void initAudioStart(String audioUrl, final ImageView imageview) {
        // The play resource has to be an animation-list, since getDrawable is cast to
        // AnimationDrawable. The completion listener restores the static icon and stops whichever
        // animation the field holds at that moment.
        imageview.setImageResource(R.drawable.speech_button_play_animation);
        animationDrawable = (AnimationDrawable) imageview.getDrawable();
        animationDrawable.start();
        //开启播放录音
        player.start(audioUrl, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                imageview.setImageResource(R.drawable.speech_icon);
                animationDrawable.stop();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page pauses playback but keeps the player for reuse; the next play request
        // with playType 0 restarts it from the start.
        if (player != null) {
            player.pause();
        }
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                //帧动画停止播放
                animationDrawable.stop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Overwrites the pay id that initBundle stored for this institution.
        SharedPreferencesUtil.setMechanismPayId(getActivity(), "");
        // 解绑注册
        EventBus.getDefault().unregister(this);
        // Stopping comes after unregistering, so no later audio event can restart the player or
        // the animation.
        if (player != null) {
            player.stop();
        }
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                //帧动画停止播放
                animationDrawable.stop();
            }
        }
    }
}
