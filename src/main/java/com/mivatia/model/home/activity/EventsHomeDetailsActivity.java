/*
 * Shows one activity (event) fetched by the id in the launching intent, and lets the user pick a
 * session and a class and then move on to payment. onCreate binds the views and sends two GET
 * requests: the activity detail and the list of users already signed up. The AppRequestInterface
 * callback onSuccess parses each reply into fields and adapters. The detail reply preselects the
 * first session and the first class, then calls initData to fill the header, the web content and
 * the share data. Clicks, EventBus messages and the purchase dialog then read and update that
 * shared field state. The signed-up list is re-requested after a payment or refresh event.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.SearchUserAdapter;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.home.base.XLZVideoDetail;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.EventsPurchaseDialog;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.personinfo.activity.ShopHomeActivity;
import com.mivatia.model.personinfo.activity.ShopInvitePosterActivity;
import com.mivatia.model.personinfo.adapter.EventsAllClassAdapter;
import com.mivatia.model.personinfo.adapter.EventsAllTimeAdapter;
import com.mivatia.model.personinfo.base.EventsAllTime;
import com.mivatia.model.view.MyListView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.ActivityCollectorUtils;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.EventRefreshEvent;
import com.mivatia.utils.EventState;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.VerificationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsHomeDetailsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    /**
     * View references are bound once in initView; every later method assumes they are non-null, so
     * initView must run before any request callback can touch the UI.
     */
    private ImageView ib_back_ehd, expandView;
    private RecyclerView id_rv_enroll, id_rv_all_time;
    private ImageView id_iv_event_cover_ehd, id_iv_share_ehd, id_iv_activity_poster;
    private TextView id_tv_title_ehd, id_tv_quota_ehd, id_enroll_num, id_tv_expire;
    private TextView id_tv_expand_ehd, id_tv_participate, id_tv_see_details;
    private LinearLayout id_ll_id_rv_enroll, id_ll_time_ehd;
    private MyListView id_rv_all_class;
    private WebView id_wv_events_context;
    /**
     * mEventsType starts as "1", the value that shows the session block and also enables the ended
     * check in initParticipateNum; initData overwrites it with the server's time_limit.
     */
    private String mActivityId, mThumb, mTitle, mContent, mNormal_price, mVip_price, mEventsType = "1", mIsCharge, mPhone;
    /**
     * mApply_num and mNum hold the selected session's signed-up count and quota as strings, and
     * several methods parse them with Integer.parseInt. mTime and mTimeId describe the session
     * currently chosen.
     */
    private String mTeacherId, mApply_num, mNum, mTime, mTimeId, mCity, mClass_id, mShare_url, mMechanism_id, mIsVip, mIs_expire, mActivity_type;
    /**
     * Height in dp given to the session list: 122 when collapsed, or 40 dp per session when
     * expanded.
     */
    private int maxDescripLine;
    private TeacherEvents mTeacherEvents;
    /**
     * Session rows built from the detail reply. Every path in onSuccess adds at least one row
     * before initAllTime reads the list.
     */
    private List<EventsAllTime> mDatas;
    private EventsAllTimeAdapter mAdapter;
    private SearchUserAdapter searchUserAdapter;
    private List<XLZVideoDetail> searchUserList;
    private EventsPurchaseDialog eventsPurchaseDialog;
    private EventsAllClassAdapter mEventsClassAdapter;
    /**
     * Class rows with their prices. The row the user taps supplies mNormal_price, mVip_price and
     * mClass_id.
     */
    private List<TeacherEvents> mEventsClassDatas;
    /**
     * Share payload and text built by setShareContent. They stay null until a detail reply
     * succeeds, and the share dialog is handed whatever they hold at click time.
     */
    private UMWeb web;
    private String shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is registered with the collector before super.onCreate. setShareContent
        // later asks that same collector which screens exist.
        ActivityCollectorUtils.addActivity(this, getClass());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_home_details);
        // Views are bound before intentData starts the requests, because the response handlers
        // write straight into these views.
        initView();
        intentData();
    }

    private void initView() {
        ib_back_ehd = (ImageView) findViewById(R.id.ib_back_ehd);
        id_rv_enroll = (RecyclerView) findViewById(R.id.id_rv_enroll);
        id_iv_event_cover_ehd = (ImageView) findViewById(R.id.id_iv_event_cover_ehd);
        id_tv_title_ehd = (TextView) findViewById(R.id.id_tv_title_ehd);
        id_wv_events_context = (WebView) findViewById(R.id.id_wv_events_context);
        id_iv_share_ehd = (ImageView) findViewById(R.id.id_iv_share_ehd);
        id_tv_participate = (TextView) findViewById(R.id.id_tv_participate);
        id_tv_see_details = (TextView) findViewById(R.id.id_tv_see_details);
        id_ll_id_rv_enroll = (LinearLayout) findViewById(R.id.id_ll_id_rv_enroll);
        id_ll_time_ehd = (LinearLayout) findViewById(R.id.id_ll_time_ehd);
        id_enroll_num = (TextView) findViewById(R.id.id_enroll_num);
        id_tv_expire = (TextView) findViewById(R.id.id_tv_expire);
        id_rv_all_time = (RecyclerView) findViewById(R.id.id_rv_all_time);
        id_rv_all_class = (MyListView) findViewById(R.id.id_rv_all_class);
        expandView = (ImageView) findViewById(R.id.expand_view_ehd);
        id_tv_expand_ehd = (TextView) findViewById(R.id.id_tv_expand_ehd);
        id_tv_quota_ehd = (TextView) findViewById(R.id.id_tv_quota_ehd);
        id_iv_activity_poster = (ImageView) findViewById(R.id.id_iv_activity_poster);

        id_tv_expire.setOnClickListener(this);
        id_iv_share_ehd.setOnClickListener(this);
        id_tv_see_details.setOnClickListener(this);
        id_tv_participate.setOnClickListener(this);
        ib_back_ehd.setOnClickListener(this);
        id_iv_activity_poster.setOnClickListener(this);

        // A staggered grid with one span and horizontal orientation lays the signed-up avatars out
        // as a single scrolling row.
        id_rv_enroll.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // setHasFixedSize tells the RecyclerView that adapter changes will not alter its own size,
        // so it can skip a re-layout of its parent.
        id_rv_enroll.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        id_rv_all_time.setLayoutManager(linearLayoutManager);

        // The default WebView zoom is chosen from the screen density bucket, so the HTML
        // description renders at a suitable scale.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
            //当前屏幕密度比率为0.75
            id_wv_events_context.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            //当前屏幕密度比率为1.00
            id_wv_events_context.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
            //当前屏幕密度比率为1.50
            id_wv_events_context.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            //当前屏幕密度比率为2.00
            id_wv_events_context.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV) {
            //当前屏幕密度比率为1.33
            id_wv_events_context.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            // Any density not listed, such as the extra-extra-high buckets, falls back to MEDIUM
            // zoom.
            id_wv_events_context.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }

    private void intentData() {
        // The activity id comes only from the "activityId" extra. Both requests append it to their
        // URL path, and initRegistered does nothing when it is empty.
        mActivityId = getIntent().getStringExtra("activityId");
        LogUtils.e("TAG_EVENTS", "活动ID－－－－－" + mActivityId);
        initActivesDetailGet();
        // The two requests are independent. Each reply is routed by its Action value in onSuccess,
        // so the order in which they return does not matter.
        initRegistered();
    }

    //所有活动时间
    private void initAllTime() {
        // The quota line renders as colored "applied/total" HTML. For example, mApply_num "3" and
        // mNum "10" show as 3/10, with the 3 in blue-grey and the 10 in grey.
        id_tv_quota_ehd.setText(Html.fromHtml("<font color='#576A9A'>" + mApply_num + "</font>" + "/" +
                "<font color='#999999'>" + mNum + "</font>"));
        // The visibility and height decision is posted to the list's message queue, so it runs
        // after the current layout pass, using the mDatas size present at that moment.
        id_rv_all_time.post(new Runnable() {
            @Override
            public void run() {
                expandView.setVisibility(mDatas.size() > 3 ? View.VISIBLE : View.GONE);
                id_tv_expand_ehd.setVisibility(mDatas.size() > 3 ? View.VISIBLE : View.GONE);
                // More than three sessions start collapsed at 122 dp and show the expand row.
                // Three or fewer wrap their content and hide the expand control.
                if (mDatas.size() > 3) {
                    maxDescripLine = 122;
                    findViewById(R.id.id_ll_time_details_ehd).setVisibility(View.VISIBLE);
                    id_rv_all_time.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            PixelUtil.dp2px(maxDescripLine, EventsHomeDetailsActivity.this)));
                } else {
                    findViewById(R.id.id_ll_time_details_ehd).setVisibility(View.GONE);
                    id_rv_all_time.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        });

        //展开更多
        findViewById(R.id.id_ll_time_details_ehd).setOnClickListener(new View.OnClickListener() {
            // The toggle state lives in the anonymous listener. It starts false, so the first tap
            // expands the list.
            boolean isExpand;

            @Override
            public void onClick(View view) {
                isExpand = !isExpand;

                // Any running height animation on the list is cleared first, so rapid taps do not
                // stack two resize animations.
                id_rv_all_time.clearAnimation();
                if (isExpand) {
                    //旋转动画
                    RotateAnimation animation = new RotateAnimation(0f, 180f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    // fillAfter keeps the arrow at its end angle (180 after expanding, 0 after
                    // collapsing) instead of snapping back when the animation ends.
                    animation.setFillAfter(true);
                    expandView.startAnimation(animation);

                    id_tv_expand_ehd.setText("收起");
                    // The expanded height grows with the session count: 5 sessions give 5 × 40 =
                    // 200 dp, which is then converted to pixels by PixelUtil.
                    maxDescripLine = mDatas.size() * 40;
                }
                else {
                    //旋转动画
                    RotateAnimation animation = new RotateAnimation(180f, 0f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    animation.setFillAfter(true);
                    expandView.startAnimation(animation);

                    id_tv_expand_ehd.setText("展开更多");
                    maxDescripLine = 122;
                }

                // applyTransformation ignores interpolatedTime. Each frame of the 350 ms run
                // applies the same target height, so the list takes its new size on the first
                // frame rather than growing step by step.
                Animation expandAni = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // A value of 0 would mean wrap content. The branches above only ever set
                        // 122 or a multiple of 40, so 0 can only occur when the list is empty.
                        if (maxDescripLine == 0) {
                            id_rv_all_time.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                        } else {
                            id_rv_all_time.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    PixelUtil.dp2px(maxDescripLine, EventsHomeDetailsActivity.this)));
                        }
                    }
                };

                //动画的执行时间
                expandAni.setDuration(350);
                //让布局开始执行动画
                id_rv_all_time.startAnimation(expandAni);
            }
        });

        // The adapter gets the same list object as mDatas, so the item-click handler can read the
        // tapped row by position from mDatas.
        mAdapter = new EventsAllTimeAdapter(this, mDatas);
        mAdapter.notifyDataSetChanged();
        id_rv_all_time.setAdapter(mAdapter);

        // The click handler is attached after the adapter exists, because initAllTimeEvent calls
        // into mAdapter directly.
        initAllTimeEvent();
    }

    //时间段点击事件
    private void initAllTimeEvent() {
        mAdapter.setOnItemClickLitener(new EventsAllTimeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // clearSelection receives the tapped position; the adapter uses it to show that
                // row as selected, and notifyDataSetChanged redraws the rows.
                mAdapter.clearSelection(position);
                mAdapter.notifyDataSetChanged();

                String start_time = mDatas.get(position).getStart_time();
                String end_time = mDatas.get(position).getEnd_time();
                String stage = mDatas.get(position).getStage();
                // The session label is built as stage + "期：" + start + " - " + end. For example,
                // stage "2" becomes "2期：" followed by the times. This text is what the purchase
                // dialog receives, and while it is empty initEventsPurchase does nothing.
                mTime = stage + "期：" + start_time + " - " + end_time;
                mTimeId = mDatas.get(position).getId();
                mApply_num = mDatas.get(position).getApply_num();
                mNum = mDatas.get(position).getNum();
                id_tv_quota_ehd.setText(Html.fromHtml("<font color='#576A9A'>" + mApply_num + "</font>" + "/" +
                        "<font color='#999999'>" + mNum + "</font>"));
                // The status label depends on the counts of the selected session, so it is
                // recomputed each time a different session is chosen.
                initParticipateNum();
            }
        });
    }

    //所有活动班级
    private void initAllClassEvent() {
        // Choosing a class only swaps the prices and class id used by initIntentSubmit. The class
        // id is assigned only in this handler.
        id_rv_all_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mEventsClassAdapter.clearSelection(position);
                mEventsClassAdapter.notifyDataSetChanged();

                mNormal_price = mEventsClassDatas.get(position).getNormal_price();
                mVip_price = mEventsClassDatas.get(position).getVip_price();
                mClass_id = mEventsClassDatas.get(position).getClass_id();
            }
        });
    }

    //活动详情
    private void initActivesDetailGet() {
        // With no network, a toast is shown and no request is sent, so the page stays empty until
        // it is reopened.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        // Both branches call the same detail URL. They differ only in the first sendGet argument,
        // which is true when a token is stored.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.GET_ACTIVES_DETAIL,
                    "https://api.app.example/v2/actives/detail/" + mActivityId, this);
            serviceRequest.sendGet(true, false, null);
        } else {
            ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.GET_ACTIVES_DETAIL,
                    "https://api.app.example/v2/actives/detail/" + mActivityId, this);
            serviceRequest.sendGet(false, false, null);
        }
    }

    private void initData() {
        // The activity subscribes to EventBus only here, that is, only after a successful detail
        // reply, so payment and refresh events are received from then on.
        EventBus.getDefault().register(this);

        // The detail fields parsed in onSuccess are copied into flat string fields, which the
        // click handlers, initParticipateNum and initIntentSubmit read later.
        mActivityId = mTeacherEvents.getId();
        mThumb = mTeacherEvents.getThumb();
        mTitle = mTeacherEvents.getTitle();
        mTeacherId = mTeacherEvents.getTeacher_id();
        mContent = mTeacherEvents.getContent();
        mEventsType = mTeacherEvents.getTime_limit();
        mIsCharge = mTeacherEvents.getIs_charge();
        mPhone = mTeacherEvents.getPhone();
        mShare_url = mTeacherEvents.getShare_url();
        mMechanism_id = mTeacherEvents.getMechanism_id();
        mActivity_type = mTeacherEvents.getActivity_type();
        mIsVip = mTeacherEvents.getIs_vip();
        mIs_expire = mTeacherEvents.getIs_expire();

        // A quota of 0 hides the applied/total line. mNum was set from the first session just
        // before initData was called, and parseInt throws if it is not an integer string.
        if (Integer.parseInt(mNum) == 0) {
            id_tv_quota_ehd.setVisibility(View.GONE);
        } else {
            id_tv_quota_ehd.setVisibility(View.VISIBLE);
        }
        // initParticipateNum reads mIs_expire and mEventsType, so it must run after those
        // assignments above.
        initParticipateNum();
        if (!TextUtils.isEmpty(mThumb)) {
            Glide.with(this).load(mThumb).placeholder(R.drawable.general_graph_load).into(id_iv_event_cover_ehd);
        }
        // Only time_limit "1" shows the session block; any other value hides it.
        if (mEventsType.equals("1")) {
            id_ll_time_ehd.setVisibility(View.VISIBLE);
        } else {
            id_ll_time_ehd.setVisibility(View.GONE);
        }
        id_tv_title_ehd.setText(mTitle);

        // The server HTML is wrapped with CSS that caps images at 100% of the width and adds 10px
        // side margins, so pictures fit the screen.
        String data = "<html><header><style type=\"text/css\"> img{max-width: 100% !important;}" +
                "body {margin-right:10px;margin-left:10px;}</style></header>"
                + mContent + "</body></html>";

        // A null base URL means relative links or image paths in the content have no base to
        // resolve against.
        id_wv_events_context.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

        // The share payload needs mTitle and mShare_url, so it is built only after they are set.
        setShareContent();
    }

    /**
     * Refreshes the pay button and the status label for the selected session. spare is the number
     * of places left. For example, mNum 10 and mApply_num 10 give spare 0, which shows the
     * full-activity label.
     */
    private void initParticipateNum() {
        int applyNum = Integer.parseInt(mApply_num);
        int number = Integer.parseInt(mNum);
        int spare = number - applyNum;

        // The pay button is always shown with the pay-now text and the details link always hidden.
        // Only the status label above it varies.
        id_tv_see_details.setVisibility(View.GONE);
        id_tv_participate.setVisibility(View.VISIBLE);
        id_tv_participate.setText("立即支付");

        if (mEventsType.equals("1")) {
            // Only time-limited activities (type "1") check is_expire; there, "0" shows the ended
            // label before any count is considered.
            if (mIs_expire.equals("0")) {//活动已结束
                id_tv_expire.setText("活动已结束");
                id_tv_expire.setVisibility(View.VISIBLE);
            } else {
                // A quota of 0 together with 0 applicants shows the not-started label. A quota of
                // 0 with applicants hides the label. A positive quota shows the label only when
                // every place is taken.
                if (Integer.parseInt(mNum) == 0) {
                    if (Integer.parseInt(mApply_num) == 0) {
                        id_tv_expire.setText("活动未开始");
                        id_tv_expire.setVisibility(View.VISIBLE);
                    } else {
                        id_tv_expire.setVisibility(View.GONE);
                    }
                } else {
                    if (spare == 0) {
                        id_tv_expire.setText("活动人数已满");
                        id_tv_expire.setVisibility(View.VISIBLE);
                    } else {
                        id_tv_expire.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // The non-time-limited branch applies the same quota rules but skips the expiry check.
            if (Integer.parseInt(mNum) == 0) {
                if (Integer.parseInt(mApply_num) == 0) {
                    id_tv_expire.setText("活动未开始");
                    id_tv_expire.setVisibility(View.VISIBLE);
                } else {
                    id_tv_expire.setVisibility(View.GONE);
                }
            } else {
                if (spare == 0) {
                    id_tv_expire.setText("活动人数已满");
                    id_tv_expire.setVisibility(View.VISIBLE);
                } else {
                    id_tv_expire.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ib_back_ehd:
                onBackPressed();
                break;
            case R.id.id_iv_share_ehd:
                // The share dialog receives the UMWeb payload and the text that setShareContent
                // built, plus the cover URL.
                new ShareDialog(this, this, "default", web, shareText, mThumb).builder().show();
                break;
            case R.id.id_tv_participate://立即支付
                // When isLogin reports true, the user is sent to the quick login screen, which
                // receives this class's canonical name in "FromActivity". Otherwise the purchase
                // dialog opens.
                if (VerificationUtils.isLogin(this)) {
                    intent = new Intent(EventsHomeDetailsActivity.this, QuickLoginActivity.class);
                    intent.putExtra("FromActivity", getClass().getCanonicalName());
                    startActivity(intent);
                } else {
                    initEventsPurchase();
                }
                break;
            case R.id.id_tv_see_details:
                if (!TextUtils.isEmpty(mPhone)) {
                    // An empty phone number makes this tap do nothing.
                    AppUtils.eventsTeacherPhone(this, mPhone);
                }
                break;
            case R.id.id_iv_activity_poster:
                intent = new Intent(EventsHomeDetailsActivity.this, ShopInvitePosterActivity.class);
                intent.putExtra("type", "activity_shop");
                intent.putExtra("activity_id", mActivityId);
                // The invite link carries the activity id plus the stored user, shop and mechanism
                // ids as query parameters, so the poster screen can encode who shared it.
                intent.putExtra("inviting_url", "http://m.app.example/activity/detail?id=" + mActivityId +
                        "&share_uid=" + SharedPreferencesUtil.getUserId(this)
                        + "&shop_id=" + SharedPreferencesUtil.getShopId(this)
                        + "&group_id=" + SharedPreferencesUtil.getMechanismId(this));
                startActivity(intent);
                break;
        }
    }

    private void initEventsPurchase() {
        // Returns silently until a session label exists, which is the case only after a detail
        // reply has been parsed.
        if (TextUtils.isEmpty(mTime)) return;

        // The dialog gets the current session text, counts and types. A later EventState message
        // dismisses this same instance.
        eventsPurchaseDialog = new EventsPurchaseDialog(this, mTime, mApply_num, mNum, mEventsType, mActivity_type);
        eventsPurchaseDialog.builder();
        eventsPurchaseDialog.setCancelable(true);
        eventsPurchaseDialog.setCanceledOnTouchOutside(true);
        eventsPurchaseDialog.show();
    }

    private void setShareContent() {
        String desc;
        String title;
        // When the collector holds a mechanism home or shop home screen, the stored mechanism
        // introduction is used as the description and put into the text. Otherwise a fixed
        // invitation sentence is used and the text has no introduction.
        if (ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class) || ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)) {
            title = mTitle;
            desc = SharedPreferencesUtil.getMechanismsIntroduction(this);
            // The share text is a tag, the title, optionally an introduction, and then the
            // share URL.
            shareText = "#示例应用#" + mTitle + SharedPreferencesUtil.getMechanismsIntroduction(this) + mShare_url;
        } else {
            title = mTitle;
            desc = "我发现了一个很好的活动，邀请你一起来参加啊！";
            shareText = "#示例应用#" + mTitle + mShare_url;
        }
        // The share URL comes from the detail reply. The thumbnail is always the bundled
        // events_icon drawable, not the cover image.
        web = new UMWeb(mShare_url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(this, R.drawable.events_icon));  //缩略图
        web.setDescription(desc);//描述
    }

    //已报名数据接口
    private void initRegistered() {
        // Does nothing without an activity id, and also when isLogin reports true, the same
        // condition that sends the pay button to the login screen.
        if (TextUtils.isEmpty(mActivityId)) return;
        if (VerificationUtils.isLogin(this)) return;

        // As with the detail request, both branches use the same URL and differ only in the first
        // sendGet argument. Here it is true when no token is stored.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.GET_ACTIVES_JOIN,
                    "https://api.app.example/v1/actives/join/" + mActivityId, this);
            serviceRequest.sendGet(true, false, null);
        } else {
            ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.GET_ACTIVES_JOIN,
                    "https://api.app.example/v1/actives/join/" + mActivityId, this);
            serviceRequest.sendGet(false, false, null);
        }
    }

    private void initEvent() {
        // Tapping an avatar opens that user's personal home page, using the id parsed from the
        // signed-up list.
        searchUserAdapter.setOnItemClickLitener(new SearchUserAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                String uid = searchUserList.get(position).getLearn_uid();
                Intent intent = new Intent(EventsHomeDetailsActivity.this, PersonalHomeActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
    }

    /**
     * Public entry that starts the payment screen with the chosen session, class and contact
     * details. num is a count string, and each unit price is multiplied by it. For example,
     * vip_price "50" and num "2" pass "100.0", because a double concatenated to a string keeps its
     * decimal point.
     */
    public void initIntentSubmit(String nickname, String mobile, String remark, String wxAccount, String num) {
        LogUtils.e("TAG_EVENTS", "mTeacherId------" + mTeacherId);
        // Double.parseDouble throws NumberFormatException if num or either price string is not
        // numeric, and NullPointerException if one is null.
        double num_double = Double.parseDouble(num);
        double vip_double = Double.parseDouble(mVip_price);
        double vip_price = vip_double * num_double;
        double normal_double = Double.parseDouble(mNormal_price);
        double normal_price = normal_double * num_double;

        Intent intent = new Intent(this, EventsDetailsPayActivity.class);
        intent.putExtra("cover", mThumb);
        intent.putExtra("title", mTitle);
        intent.putExtra("name", nickname);
        intent.putExtra("mobile", mobile);
        intent.putExtra("remark", remark);
        intent.putExtra("num", num);
        intent.putExtra("time_id", mTimeId);
        intent.putExtra("activity_id", mActivityId);
        intent.putExtra("vip_price", "" + vip_price);
        intent.putExtra("normal_price", "" + normal_price);
        intent.putExtra("teacher_id", mTeacherId);
        intent.putExtra("is_charge", mIsCharge);
        // is_vip is sent as an int, so it must hold an integer string such as "0" or "1".
        intent.putExtra("vip_type", Integer.parseInt(mIsVip));
        intent.putExtra("class_id", mClass_id);
        intent.putExtra("weixin", wxAccount);
        startActivity(intent);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        JSONObject jsonObject;
        JSONArray jsonArray;
        String code;
        switch (action) {
            case GET_ACTIVES_DETAIL://活动详情
                LogUtils.e("TAG_EVENTS", "活动详情－－－" + response);
                try {
                    jsonObject = new JSONObject(response);
                    // Only code "200" is treated as success. Any other code shows the server
                    // message as an error toast, and the screen is left unfilled.
                    code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("200")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        //活动
                        mTeacherEvents = new TeacherEvents();
                        mTeacherEvents.setId(jsonObject.getString("id"));
                        mTeacherEvents.setTeacher_id(jsonObject.getString("teacher_id"));
                        mTeacherEvents.setMechanism_id(jsonObject.getString("mechanism_id"));
                        mTeacherEvents.setTitle(jsonObject.getString("title"));
                        mTeacherEvents.setThumb(jsonObject.getString("thumb"));
                        mTeacherEvents.setContent(jsonObject.getString("content"));
                        mTeacherEvents.setStart_time(jsonObject.optString("start_time"));
                        mTeacherEvents.setEnd_time(jsonObject.optString("end_time"));
                        mTeacherEvents.setExpire_time(jsonObject.optString("expire_time"));
                        mTeacherEvents.setNormal_price(jsonObject.getString("normal_price"));
                        mTeacherEvents.setVip_price(jsonObject.getString("vip_price"));
                        mTeacherEvents.setPhone(jsonObject.getString("phone"));
                        mTeacherEvents.setIs_charge(jsonObject.getString("is_charge"));
                        mTeacherEvents.setTime_limit(jsonObject.optString("time_limit"));
                        mTeacherEvents.setShare_url(jsonObject.getString("share_url"));
                        mTeacherEvents.setIs_expire(jsonObject.getString("is_expire"));
                        mTeacherEvents.setActivity_type(jsonObject.getString("activity_type"));
                        mTeacherEvents.setIs_vip(jsonObject.getString("is_vip"));

                        mDatas = new ArrayList<>();
                        // is_stage "0" means there is no session list. A single session with id
                        // "0" and stage "1" is built from the top-level times and counts, so the
                        // rest of the screen always has one session to select.
                        if (jsonObject.getString("is_stage").equals("0")) {
                            EventsAllTime eventsAllTime = new EventsAllTime();
                            eventsAllTime.setId("0");
                            eventsAllTime.setStage("1");
                            eventsAllTime.setStart_time(jsonObject.optString("start_time"));
                            eventsAllTime.setEnd_time(jsonObject.optString("end_time"));
                            eventsAllTime.setApply_num(jsonObject.getString("apply_num"));
                            eventsAllTime.setNum(jsonObject.getString("num"));
                            eventsAllTime.setCity(jsonObject.getString("city"));
                            mDatas.add(eventsAllTime);

                            // The first session is preselected. Its id, counts and label become
                            // the current selection before initAllTime and initData read them.
                            String start_time = mDatas.get(0).getStart_time();
                            String end_time = mDatas.get(0).getEnd_time();
                            String stage = mDatas.get(0).getStage();
                            mTimeId = mDatas.get(0).getId();
                            mApply_num = mDatas.get(0).getApply_num();
                            mNum = mDatas.get(0).getNum();
                            mTime = stage + "期：" + start_time + " - " + end_time;
                            //已拼人数/总名额人数
                            //活动时间段
                            initAllTime();
                        } else {
                            // getJSONArray throws if activity_stage is missing, which ends parsing
                            // for this reply.
                            jsonArray = jsonObject.getJSONArray("activity_stage");
                            // An empty stage array falls back to the same single built-in session
                            // as the is_stage "0" case.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject stageObject = jsonArray.getJSONObject(i);
                                    EventsAllTime eventsAllTime = new EventsAllTime();
                                    eventsAllTime.setId(stageObject.getString("id"));
                                    eventsAllTime.setStage(stageObject.getString("stage"));
                                    eventsAllTime.setStart_time(stageObject.getString("start_time"));
                                    eventsAllTime.setEnd_time(stageObject.getString("end_time"));
                                    eventsAllTime.setApply_num(stageObject.getString("apply_num"));
                                    eventsAllTime.setNum(stageObject.getString("num"));
                                    eventsAllTime.setCity(stageObject.getString("city"));
                                    mDatas.add(eventsAllTime);
                                }
                                String start_time = mDatas.get(0).getStart_time();
                                String end_time = mDatas.get(0).getEnd_time();
                                String stage = mDatas.get(0).getStage();
                                mTimeId = mDatas.get(0).getId();
                                // mCity is set only on this path; the single-session paths leave
                                // it unchanged.
                                mCity = mDatas.get(0).getCity();
                                mTime = stage + "期：" + start_time + " - " + end_time;
                                mApply_num = mDatas.get(0).getApply_num();
                                mNum = mDatas.get(0).getNum();
                                //已拼人数/总名额人数
                                //活动时间段
                                initAllTime();
                            } else {
                                EventsAllTime eventsAllTime = new EventsAllTime();
                                eventsAllTime.setId("0");
                                eventsAllTime.setStage("1");
                                eventsAllTime.setStart_time(jsonObject.optString("start_time"));
                                eventsAllTime.setEnd_time(jsonObject.optString("end_time"));
                                eventsAllTime.setApply_num(jsonObject.getString("apply_num"));
                                eventsAllTime.setNum(jsonObject.getString("num"));
                                eventsAllTime.setCity(jsonObject.getString("city"));
                                mDatas.add(eventsAllTime);

                                String start_time = mDatas.get(0).getStart_time();
                                String end_time = mDatas.get(0).getEnd_time();
                                String stage = mDatas.get(0).getStage();
                                mTimeId = mDatas.get(0).getId();
                                mApply_num = mDatas.get(0).getApply_num();
                                mNum = mDatas.get(0).getNum();
                                mTime = stage + "期：" + start_time + " - " + end_time;
                                initAllTime();
                            }
                        }

                        // The class list is rebuilt on each detail reply. The first class's prices
                        // become the defaults.
                        mEventsClassDatas = new ArrayList<>();
                        jsonArray = jsonObject.getJSONArray("activity_class");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject classObject = jsonArray.getJSONObject(i);
                                TeacherEvents teacherEvents = new TeacherEvents();
                                teacherEvents.setClass_name(classObject.getString("class_name"));
                                teacherEvents.setNormal_price(classObject.getString("normal_price"));
                                teacherEvents.setVip_price(classObject.getString("vip_price"));
                                teacherEvents.setClass_id(classObject.getString("class_id"));
                                mEventsClassDatas.add(teacherEvents);
                            }

                            mNormal_price = mEventsClassDatas.get(0).getNormal_price();
                            mVip_price = mEventsClassDatas.get(0).getVip_price();
                            String is_vip = jsonObject.getString("is_vip");
                            String is_charge = jsonObject.getString("is_charge");

                            mEventsClassAdapter = new EventsAllClassAdapter(EventsHomeDetailsActivity.this, mEventsClassDatas,
                                    is_vip, is_charge);
                            mEventsClassAdapter.notifyDataSetChanged();
                            id_rv_all_class.setAdapter(mEventsClassAdapter);

                            initAllClassEvent();
                        } else {
                            // With no classes, one placeholder row is added with an empty name and
                            // id and the top-level prices, so the class list and the price fields
                            // still have a value.
                            TeacherEvents teacherEvents = new TeacherEvents();
                            teacherEvents.setClass_name("");
                            teacherEvents.setNormal_price(jsonObject.getString("normal_price"));
                            teacherEvents.setVip_price(jsonObject.getString("vip_price"));
                            teacherEvents.setClass_id("");
                            mEventsClassDatas.add(teacherEvents);

                            mNormal_price = jsonObject.getString("normal_price");
                            mVip_price = jsonObject.getString("vip_price");
                            String is_charge = jsonObject.getString("is_charge");
                            String is_vip = jsonObject.getString("is_vip");

                            mEventsClassAdapter = new EventsAllClassAdapter(EventsHomeDetailsActivity.this, mEventsClassDatas,
                                    is_vip, is_charge);
                            mEventsClassAdapter.notifyDataSetChanged();
                            id_rv_all_class.setAdapter(mEventsClassAdapter);

                            initAllClassEvent();
                        }
                        // initData runs last, because it needs mNum, mApply_num and the parsed
                        // TeacherEvents, all set above.
                        initData();
                    } else {
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_ACTIVES_JOIN://已报名接口
                LogUtils.e("TAG_EVENTS", "已报名接口－－－" + response);
                try {
                    jsonObject = new JSONObject(response);
                    // The signed-up reply is read without checking its code; a missing "data"
                    // array throws, and the exception is only printed.
                    jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_ll_id_rv_enroll.setVisibility(View.VISIBLE);
                        searchUserList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject userObject = jsonArray.getJSONObject(i);
                            XLZVideoDetail xlzVideoDetail = new XLZVideoDetail();
                            xlzVideoDetail.setLearn_uid(userObject.getString("id"));
                            xlzVideoDetail.setLearn_avatar(userObject.getString("avatar"));
                            searchUserList.add(xlzVideoDetail);
                        }
                        searchUserAdapter = new SearchUserAdapter(EventsHomeDetailsActivity.this, searchUserList);
                        searchUserAdapter.notifyDataSetChanged();
                        id_rv_enroll.setAdapter(searchUserAdapter);
                        // The count label shows how many users are in this reply. For example, 4
                        // entries display as "· 4人".
                        id_enroll_num.setText("· " + searchUserList.size() + "人");

                        // The click handler is attached after the new adapter is created, because
                        // each reply replaces searchUserAdapter.
                        initEvent();
                    } else {
                        id_ll_id_rv_enroll.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Request failures for either action arrive here and trigger nothing, so the screen keeps its
     * previous contents.
     */
    @Override
    public void onError(RequestPath.Action action, String errorMsg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventState(EventState event) {
        // A purchase result first closes the dialog opened by initEventsPurchase. Message "1" then
        // reloads the signed-up list so the new entry appears.
        eventsPurchaseDialog.dismiss();
        LogUtils.e("TAG_EVENTS", "活动消息----" + event.getMessage());
        if (event.getMessage().equals("1")) {
            initRegistered();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshEventState(EventRefreshEvent event) {
        LogUtils.e("TAG_EVENTS", "活动刷新----" + event.getMessage());
        // Every refresh event reloads the signed-up list, whatever its message.
        initRegistered();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is forwarded to the share SDK so it can complete the share started from
        // ShareDialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The share SDK's resources tied to this activity are released, the EventBus subscription
        // made in initData is removed, and the activity is taken out of the collector that
        // onCreate added it to.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        ActivityCollectorUtils.removeActivity(this);
    }
}
