/*
 * Shows one user's column home page, loads the profile with the VIP and price lookups, and handles
 * following, sharing, the QR business card and replies to dynamic items. onCreate binds views,
 * reads "uid" and "type" from the launching intent, builds a Novate client and starts the profile
 * request and the VIP-remaining request. The profile response fills the shared fields, creates the
 * tab fragments, builds the ViewPager (kept in step with the RadioGroup), prepares share content
 * and sets the follow controls. Follow, unfollow, comment, VIP and price requests go through
 * ServiceRequest with this activity as callback and are handled in onSuccess and onError by
 * action. EventBus events refresh the page, open VIP purchase and play dynamic audio, fragments
 * call initDynamicComment to open the reply bar, and the app bar offset drives the header's alpha
 * and icons.
 */
package com.mivatia.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.jaeger.library.StatusBarUtil;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.model.home.base.DynamicComment;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.PersonalShareDialog;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.personinfo.activity.OthersHomeOpenVIP;
import com.mivatia.model.personinfo.activity.ShopHomeActivity;
import com.mivatia.model.personinfo.activity.TeacherColumnFragment;
import com.mivatia.model.personinfo.base.OthersHome;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.soundrecording.AudioPlayerUtil;
import com.mivatia.utils.ActivityCollectorUtils;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.DynamicAudioEvent;
import com.mivatia.utils.DynamicCommentEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PersonalRefresheEvent;
import com.mivatia.utils.QRCodeUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.VIPEvent;
import com.mivatia.utils.VerificationUtils;
import com.mivatia.utils.pcutils.NoScrollViewPager;
import com.mivatia.utils.pcutils.adapter.InfoAdapter;
import com.mivatia.utils.pcutils.behavior.AppBarLayoutOverScrollViewBehavior;
import com.mivatia.utils.timeselector.Utils.TextUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：个人首页
 */


public class PersonalHomeActivity extends AppCompatActivity implements AppRequestInterface, View.OnClickListener {
    //音频播放
    private AudioPlayerUtil player;

    /**
     * Holds the launching intent after initIntent, and is later reassigned to outgoing intents in
     * intentMaterial, intentIntroduction and inPurchaseVip.
     */
    private Intent intent;
    /**
     * Starts as the "uid" extra and is overwritten by the uid in each profile response. Every
     * request method and every fragment bundle reads it.
     */
    private String uid;
    //动画
    private AnimationDrawable animationDrawable;
    //判断是跳入页面
    private String type;
    //状态栏
    private ViewGroup titleContainer;
    /**
     * Its top margin is raised by the status bar height in initStatus so the toolbar sits below
     * the translucent status bar.
     */
    private Toolbar mToolBar;
    //动画视图
    private SpinKitView id_spin_circle;
    /**
     * Last state passed to groupChange: 0 while scrolling, 1 fully expanded, 2 fully collapsed. It
     * starts at 1, so the first in-between offset counts as entering the scrolling state and
     * switches the icons to dark.
     */
    private int lastState = 1;
    /**
     * Its offset listener, added in initListener, drives every alpha and icon change in the
     * header.
     */
    private AppBarLayout mAppBarLayout; //AppBarLayout
    /**
     * Its alpha equals the collapse ratio, so the centred title is hidden when expanded and opaque
     * when collapsed.
     */
    private ViewGroup titleCenterLayout;//透明度折叠视图控件
    private ImageButton id_ib_back_others; //取消按钮
    private ImageView id_iv_share_ph2, iv_qrcode_pqr, id_iv_general_graph;//分享按钮
    /**
     * Pages are added as column, events, optional dynamic, evaluation, so the evaluation page is
     * index 3 with the dynamic page and index 2 without it.
     */
    private NoScrollViewPager mViewPager;// 页面滑动
    /**
     * Visible only while page 0 (the column tab) is selected, and hidden when a VIP or price
     * response cannot be parsed.
     */
    private LinearLayout id_ll_vip;
    private LinearLayout id_ll_reply_comment_pc;
    /**
     * The card layout that is faded in and out and captured into cardBitmap when the card is
     * saved.
     */
    private RelativeLayout id_rl_qr_code_pqr;

    /*
    *
     头部动画
    * */
    private View id_view_personal_qrcode;//个人名片
    /**
     * Header background whose alpha follows the collapse ratio, like the title layout.
     */
    private View id_view_personal_head_bg;
    private ImageView id_iv_qrcode_close;//关闭名片
    /**
     * Tapping it saves the business card as an image through saveViewBitmap and TaskThread.
     */
    private TextView id_tv_qrcode_download;
    private TextView tv_nickname1;//昵称
    private TextView tv_signature1;//个性签名
    private LinearLayout id_ll_not_concern_icon1, id_ll_already_concern_icon1;//关注
    /**
     * The follow button's text is also read in onClick: while it reads the followed label, taps on
     * it do nothing.
     */
    private Button id_btn_not_concern, id_tv_purchase_vip, id_tv_yes_purchase_vip;//关注
    /**
     * The first view shows the card avatar, the second the avatar in the page header. Both are set
     * from portrait_oh.
     */
    private SimpleDraweeView id_sdv_avatar_pqr, id_sdv_head_avatar_pc;
    private TextView id_tv_nickname_pqr, id_tv_rank_pqr, id_head_title_pc, id_tv_share_material;
    /**
     * Reply input. Enter posts its text, and losing focus hides the bar that holds it.
     */
    private EditText id_tv_reply_comment_pc;
    //VIP
    private String twelve_month;
    /**
     * The "data" value of the VIP-remaining response: "0", "-1" or a day count. It stays null when
     * no token is stored, because that request is then skipped.
     */
    private String mVipType;
    /*
     *Fragment页面
     * */
    private RadioGroup mRadioGroup;
    /**
     * mRbDynamic is made GONE when the profile reports no dynamic page. The tab and page mapping
     * reads that visibility.
     */
    private RadioButton mRbSynopsis, mRbDynamic, mRbEvents, mRbEvaluate;
    //  栏目Fragment
    private TeacherColumnFragment teacherColumnFragment;
    //  活动
    private TeacherEventsFragment teacherEventsFragment;
    //  动态
    private ColumnDynamicFragment columnDynamicFragment;
    //  用户评价
    private ColumnEvaluateFragment columnEvaluateFragment;

    /*
     *数据获取
     * */
    private String token;
    /**
     * Profile fields copied from OthersHome. They feed the card, the fragment bundles, the share
     * content and outgoing intents, so they stay null until the first profile response.
     */
    private String nickName;
    private String sign;
    private String portrait_oh;
    /**
     * Profile page address, encoded into the QR code and used as the share link.
     */
    private String homepage;
    private String easemob_name;
    /**
     * Text handed to PersonalShareDialog. Its wording depends on whether a shop or mechanism home
     * page is open.
     */
    private String shareText;
    /**
     * Follow flag as a string, "0" or "1". It is set from the profile and updated by follow and
     * unfollow responses so later taps pick the right request.
     */
    private String is_follow;
    private String shop_id;
    /*
     *分享参数
     * */
    private String mHaveDynamic;
    /**
     * Passed to ShareMaterialActicity. The material tap only opens that screen when this and uid
     * are non-empty.
     */
    private String mHaveShareArticle;
    /**
     * Header image address. When empty, a bundled image is shown instead.
     */
    private String mBackground;
    /**
     * Null until setShareContent runs after the first profile response, and postShareOrdinary
     * ignores share taps while it is null.
     */
    private UMWeb web;
    /*
    *  Novate框架处理
    * */
    private Novate novate;
    private OthersHome othersHome;
    /**
     * The same map is handed to the Novate builder and to each get call.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Carries the Authorization token. initNovate attaches it only when a token was found.
     */
    private Map<String, String> headers = new HashMap<>();
    /*
   *解析数据
   * */
    //评论内容父评论ID
    private String dynamicToCommentId;
    //评论内容父评论UID
    private String dynamicToUid;
    //评论类型
    private String mDynamicCommentType;
    //评论内容动态ID
    private String dynamicId;
    //子评论数量
    private int dynamicCommentSonCount;
    /**
     * Positions stored by initDynamicComment and returned unchanged in DynamicCommentEvent so the
     * receiver can locate the item commented on.
     */
    private int mPos;
    private int mPos2;
    //名片截图
    private Bitmap cardBitmap;
    /*
    *
    * 保存名片结果处理
    * */
    Handler handler = new Handler() {
        // The handler is created with the activity on the main thread, so the dialog and toast
        // calls in this method run on that thread even though TaskThread posts from a worker.
        public void handleMessage(Message msg) {
            // Message 0 reports a finished save and message 1 a failed one. TaskThread sends one of
            // them after the save attempt.
            if (msg.what == 0) {
                // Closes the "saving" dialog that onClick opened before TaskThread started.
                ProgressDialog.getInstance().initDismissSuccess("保存成功");
                ToastUtil.showCustomToast(PersonalHomeActivity.this, "保存成功", getResources().getColor(R.color.toast_color_correct));

            } else if (msg.what == 1) {
                ProgressDialog.getInstance().dismissError("保存失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with ActivityCollectorUtils, and onDestroy removes it. Other
        // screens can check whether this screen is open through the same registry.
        ActivityCollectorUtils.addActivity(this, getClass());
        setContentView(R.layout.activity_personal_column);
        // findId must run first. It binds the views the later steps use and reads the token that
        // initNovate branches on.
        findId();
        // initIntent sets uid before initHttpData, which puts it into the request paths.
        initIntent();
        initListener();
        initNovate();
        initStatus();
        // Network loading starts last, once views, listeners and the Novate client exist.
        initHttpData();
    }

    /**
     * 初始化参数
     * */
    private void initIntent() {
        intent = getIntent();
        uid = intent.getStringExtra("uid");
        type = intent.getStringExtra("type");
        // Only the column fragment is created here, from the intent uid. The events, dynamic and
        // evaluation fragments wait for the profile response because they need its nickname and
        // avatar.
        teacherColumnFragment = new TeacherColumnFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        teacherColumnFragment.setArguments(bundle);
    }

    private void findId() {
        // Registering here, before any request starts, pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Read once. A login that happens later does not change it, so initNovate keeps whichever
        // header choice it made.
        token = SharedPreferencesUtil.getToken(this, true);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        titleContainer = (ViewGroup) findViewById(R.id.title_layout);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        titleCenterLayout = (ViewGroup) findViewById(R.id.title_center_layout);
        id_ib_back_others = (ImageButton) findViewById(R.id.id_ib_back_others);
        id_iv_share_ph2 = (ImageView) findViewById(R.id.id_iv_share_ph2);
        mViewPager = (NoScrollViewPager) findViewById(R.id.uc_viewpager);
        id_ll_vip = (LinearLayout) findViewById(R.id.id_ll_vip);
        //个人名片
        id_view_personal_qrcode = findViewById(R.id.id_view_personal_qrcode);
        id_sdv_head_avatar_pc = (SimpleDraweeView) findViewById(R.id.id_sdv_head_avatar_pc);
        id_head_title_pc = (TextView) findViewById(R.id.id_head_title_pc);
        id_iv_qrcode_close = (ImageView) findViewById(R.id.id_iv_qrcode_close);
        id_tv_qrcode_download = (TextView) findViewById(R.id.id_tv_qrcode_download);
        id_spin_circle = (SpinKitView) findViewById(R.id.id_spin_circle);
        /*
        * 关注和分享
        * */

        id_ll_not_concern_icon1 = (LinearLayout) findViewById(R.id.id_ll_not_concern_icon1);
        id_ll_already_concern_icon1 = (LinearLayout) findViewById(R.id.id_ll_already_concern_icon1);
        id_tv_share_material = (TextView) findViewById(R.id.id_tv_share_material);
        /*
        * 个人名片状态
        * */

        id_iv_general_graph = (ImageView) findViewById(R.id.id_iv_general_graph);
        id_sdv_avatar_pqr = (SimpleDraweeView) findViewById(R.id.id_sdv_avatar_pqr);//头像
        id_tv_nickname_pqr = (TextView) findViewById(R.id.id_tv_nickname_pqr);//名称
        id_tv_rank_pqr = (TextView) findViewById(R.id.id_tv_rank_pqr);//签名
        iv_qrcode_pqr = (ImageView) findViewById(R.id.iv_qrcode_pqr);//二维码
        id_rl_qr_code_pqr = (RelativeLayout) findViewById(R.id.id_rl_qr_code_pqr);//个人名片动画
        tv_nickname1 = (TextView) findViewById(R.id.tv_nickname1);
        tv_signature1 = (TextView) findViewById(R.id.tv_signature1);
        id_btn_not_concern = (Button) findViewById(R.id.id_btn_not_concern);
        id_tv_purchase_vip = (Button) findViewById(R.id.id_tv_purchase_vip);
        id_tv_yes_purchase_vip = (Button) findViewById(R.id.id_tv_yes_purchase_vip);
        //标签页
        mRadioGroup = (RadioGroup) findViewById(R.id.id_rg_tab_group);
        mRbSynopsis = (RadioButton) findViewById(R.id.id_rb_synopsis_pc);
        mRbDynamic = (RadioButton) findViewById(R.id.id_rb_dynamic_pc);
        mRbEvents = (RadioButton) findViewById(R.id.id_rb_events_pc);
        mRbEvaluate = (RadioButton) findViewById(R.id.id_rb_evaluate_pc);
        //评论
        id_ll_reply_comment_pc = (LinearLayout) findViewById(R.id.id_ll_reply_comment_pc);

        id_tv_reply_comment_pc = (EditText) findViewById(R.id.id_tv_reply_comment_pc);

        id_view_personal_head_bg = findViewById(R.id.id_view_personal_head_bg);

        id_tv_purchase_vip.setOnClickListener(this);
        id_tv_share_material.setOnClickListener(this);
        id_iv_share_ph2.setOnClickListener(this);
        id_ib_back_others.setOnClickListener(this);
        id_iv_qrcode_close.setOnClickListener(this);
        id_tv_qrcode_download.setOnClickListener(this);
        id_ll_not_concern_icon1.setOnClickListener(this);
        id_ll_already_concern_icon1.setOnClickListener(this);
        id_btn_not_concern.setOnClickListener(this);
        // Keeps up to three pages on each side alive. With at most four pages, every tab fragment
        // stays created while switching.
        mViewPager.setOffscreenPageLimit(3);

        // Only Enter on key-down with non-blank text posts. The text goes to the target stored by
        // initDynamicComment. Returning true consumes the key so no newline is typed, and blank
        // text falls through with false.
        id_tv_reply_comment_pc.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//修改回车键功能
                    // 获取评论的内容
                    String content = id_tv_reply_comment_pc.getText().toString().trim();
                    if (!TextUtil.isEmpty(content)) {
                        //添加动态评论
                        initDynamicComments(dynamicId, content, dynamicToCommentId, dynamicToUid);
                        return true;
                    }
                }
                return false;
            }
        });
        // Losing focus hides the whole reply bar. dispatchTouchEvent removes focusability on
        // outside taps, which drops the focus and ends up here.
        id_tv_reply_comment_pc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogUtils.e("APPLOG", "软键盘弹出");
                } else {
                    LogUtils.e("APPLOG", "软键盘隐藏");
                    id_ll_reply_comment_pc.setVisibility(View.GONE);
                }
            }
        });
        // Maps tabs to page indexes. The evaluation tab goes to index 2 when the dynamic tab is
        // GONE (three pages) and to index 3 otherwise.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //添加判断选择对应的Fragment
                switch (checkedId) {
                    case R.id.id_rb_synopsis_pc:
                        id_ll_vip.setVisibility(View.VISIBLE);
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.id_rb_events_pc:
                        id_ll_vip.setVisibility(View.GONE);
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.id_rb_dynamic_pc:
                        id_ll_vip.setVisibility(View.GONE);
                        mViewPager.setCurrentItem(2);
                        break;
                    case R.id.id_rb_evaluate_pc:
                        if (mRbDynamic.getVisibility() == View.GONE) {
                            mViewPager.setCurrentItem(2);
                        } else {
                            mViewPager.setCurrentItem(3);
                        }
                        id_ll_vip.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        //给ViewPager设置监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Reverse mapping for swipes. Checking a radio button fires the group listener above,
            // which sets the same page again, so the two listeners do not loop.
            @Override
            public void onPageSelected(int position) {
                //选择不同的ViewPager的条目对应不同的RadioButton
                if (position == 0) {
                    id_ll_vip.setVisibility(View.VISIBLE);
                    mRbSynopsis.setChecked(true);
                } else if (position == 1) {
                    id_ll_vip.setVisibility(View.GONE);
                    mRbEvents.setChecked(true);
                } else if (position == 2) {
                    id_ll_vip.setVisibility(View.GONE);
                    //判断选中的是动态还是用户评价
                    if (mRbDynamic.getVisibility() == View.GONE) {
                        mRbEvaluate.setChecked(true);
                    } else {
                        mRbDynamic.setChecked(true);
                    }
                } else if (position == 3) {
                    id_ll_vip.setVisibility(View.GONE);
                    mRbEvaluate.setChecked(true);
                }
            }
        });
    }

    /**
     * 点击输入框以外区域时隐藏软键盘
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. If the focused view is an EditText and the touch lands
        // outside it, the keyboard is hidden. When hiding succeeds, the input stops being
        // focusable and the event is consumed, so the tap does not reach the view below. When
        // hideSoftInputFromWindow returns false, the touch is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    id_tv_reply_comment_pc.setFocusable(false);
                    id_tv_reply_comment_pc.setFocusableInTouchMode(false);
                    return true; //隐藏键盘时，其他控件不响应点击事件
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏键盘
     *
     * @param context
     * @param v
     * @return
     */
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns a boxed Boolean: the result of hideSoftInputFromWindow, or false when the
        // service is unavailable.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 点击区域判断
     *
     * @param v
     * @param event
     * @return
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch against the view's window rectangle with strict bounds, so a tap
        // exactly on an edge counts as outside. Example: an input at (0,1800) sized 1080×120 gives
        // true for y=1700 and false for y=1850. Views that are not EditText, or null, give false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //  初始化Fragment
    private void setupViewPager(ViewPager viewPager) {
        // Must run after initOthersTopData has created the fragments and set mHaveDynamic. Only
        // "1" adds the dynamic page and shows its tab. Any other value hides the tab and leaves
        // three pages.
        InfoAdapter uCenterAdapter = new InfoAdapter(getSupportFragmentManager());
        uCenterAdapter.addFragment(teacherColumnFragment, "栏目");
        uCenterAdapter.addFragment(teacherEventsFragment, "活动");

        if (mHaveDynamic.equals("1")) {
            mRbDynamic.setVisibility(View.VISIBLE);
            uCenterAdapter.addFragment(columnDynamicFragment, "动态");
        } else {
            mRbDynamic.setVisibility(View.GONE);
        }
        uCenterAdapter.addFragment(columnEvaluateFragment, "用户评价");
        viewPager.setAdapter(uCenterAdapter);
    }

    /**
     * Both requests start at once. The VIP-remaining path then continues to the teacher price
     * request.
     */
    private void initHttpData() {
        homePageGet(uid);
        initUsersVipRemain(uid);
    }

    /**
     * The headers map gets the token either way, but it is attached only when the token read in
     * findId is non-empty. Without a token the client sends no Authorization header.
     */
    private void initNovate() {
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (!TextUtils.isEmpty(token)) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.learnapp.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        } else {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.learnapp.example")
                    .addCache(false)
                    .addLog(true)
                    .build();
        }
    }

    /*
    *获取个人主页详情
    * */
    private void homePageGet(String uid) {
        // With no network it toasts and returns before showing the spinner. On a response, keys
        // read with getString are required, and a missing one throws JSONException, which hides
        // the spinner and leaves the tabs unbuilt.
        if (!NetStatusUtil.getStatus(this)) {
            //没有网络
            ToastUtil.showCustomToast(PersonalHomeActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        id_spin_circle.setVisibility(View.VISIBLE);
        novate.get("/v1/users/user-info" + "/" + uid, parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  个人主页详情---onError" + e);
                id_spin_circle.setVisibility(View.GONE);
                ToastUtil.showCustomToast(PersonalHomeActivity.this, e.getMessage(), getResources().getColor(R.color.toast_color_error));

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = new String(responseBody.bytes());
                    LogUtils.e("--  个人主页详情---onNext" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    othersHome = new OthersHome();
                    // The profile object sits at data.user_info in the response.
                    JSONObject user_info = jsonObject.getJSONObject("data").getJSONObject("user_info");
                    othersHome.setUid(user_info.getString("uid"));
                    othersHome.setNickname(user_info.getString("nickname"));
                    othersHome.setAvatar(user_info.getString("avatar"));
                    othersHome.setSex(user_info.getString("sex"));
                    othersHome.setSign(user_info.getString("sign"));
                    othersHome.setIs_follow(user_info.getString("is_follow"));
                    othersHome.setEasemob_name(user_info.getString("easemob_name"));
                    othersHome.setLevel(user_info.getString("level"));
                    othersHome.setHomepage(user_info.getString("homepage"));
                    // Keys read with optString are optional and become an empty string when
                    // absent.
                    othersHome.setShop_id(user_info.optString("shop_id"));
                    othersHome.setTemplate(user_info.optString("template"));
                    othersHome.setHave_activity(user_info.optString("have_activity"));
                    othersHome.setHave_dynamic(user_info.getString("have_dynamic"));
                    othersHome.setHave_share_data(user_info.optString("have_share_data"));
                    othersHome.setBackground(user_info.optString("background"));
                    othersHome.setHave_share_article(user_info.getString("have_share_article"));
                    // Only a fully parsed profile reaches initOthersTopData, which builds the tabs
                    // and share content.
                    initOthersTopData();

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    id_spin_circle.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 更新个人首页数据
     */
    private void initPersonalRefreshe(String uid) {
        // Refreshes only when a token is stored. Rebuilding the client here attaches the
        // Authorization header even when the client built in onCreate had none.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            return;
        }
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.learnapp.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        id_spin_circle.setVisibility(View.VISIBLE);
        novate.get("/v1/users/user-info" + "/" + uid, parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  刷新个人主页---onError" + e);
                id_spin_circle.setVisibility(View.GONE);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = new String(responseBody.bytes());
                    LogUtils.e("--  刷新个人主页---onNext" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    othersHome = new OthersHome();
                    JSONObject user_info = jsonObject.getJSONObject("data").getJSONObject("user_info");
                    othersHome.setUid(user_info.getString("uid"));
                    othersHome.setNickname(user_info.getString("nickname"));
                    othersHome.setAvatar(user_info.getString("avatar"));
                    othersHome.setSex(user_info.getString("sex"));
                    // The refresh reads the signature from the "sign" key, like the first load.
                    othersHome.setSign(user_info.getString("sign"));
                    othersHome.setIs_follow(user_info.getString("is_follow"));
                    othersHome.setEasemob_name(user_info.getString("easemob_name"));
                    othersHome.setLevel(user_info.getString("level"));
                    othersHome.setHomepage(user_info.getString("homepage"));
                    othersHome.setShop_id(user_info.optString("shop_id"));
                    othersHome.setTemplate(user_info.optString("template"));
                    // This reads fewer keys than the first load: activity, share-data and
                    // background flags are not re-read.
                    othersHome.setHave_dynamic(user_info.getString("have_dynamic"));
                    othersHome.setHave_share_article(user_info.getString("have_share_article"));
                    // A refresh only updates the fields, title and follow state in
                    // personalRefresheData. Tabs, header images and share content stay as first
                    // built.
                    personalRefresheData();

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    id_spin_circle.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取老师的VIP价格
     *
     * @param uid
     */
    private void initTeachersPrice(String uid) {
        // The response arrives in onSuccess as GET_UCENTOR_TEACHERS_PRICE and sets twelve_month,
        // which inPurchaseVip requires.
        if (!NetStatusUtil.getStatus(this)) {
            //没有网络
            ToastUtil.showCustomToast(PersonalHomeActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_TEACHERS_PRICE, "https://api.learnapp.example" + "/v1/users/teacher-price" + "/" + uid, this).sendGet(false, false, null);

    }

    /**
     * 获取VIP剩余天数
     *
     * @param uid
     */
    private void initUsersVipRemain(String uid) {
        // With a token it asks for the remaining VIP days, and that response then requests the
        // price. Without a token it goes straight to the price, so the price request follows
        // either way.
        if (!NetStatusUtil.getStatus(this)) {
            //没有网络
            ToastUtil.showCustomToast(PersonalHomeActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        String token = SharedPreferencesUtil.getToken(this, true);
        if (!TextUtils.isEmpty(token)) {
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_USERS_VIP_REMAIN, "https://api.learnapp.example" + "/v1/ucentor/users/vip-remain" + "/" + uid, this).sendGet(true, false, null);

        } else {
            //未登录时直接获取老师的VIP价格
            initTeachersPrice(uid);
        }

    }

    /**
     * 加关注
     *
     * @param uid
     */
    private void ucentorFollow(String uid) {
        // Sends the target uid as "fid". The spinner shown here is hidden in onSuccess or onError
        // for POST_UCENTOR_FOLLOW.
        if (!NetStatusUtil.getStatus(this)) {
            //没有网络
            ToastUtil.showCustomToast(PersonalHomeActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        id_spin_circle.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("fid", uid);
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_FOLLOW, "https://api.learnapp.example" + "/v1/ucentor/follows", this).sendPost(true, params);
    }

    /**
     * 取消关注
     *
     * @param uid
     */
    private void ucentorFollowNo(String uid) {
        // The uid goes as a one-element list in the DELETE request. The result arrives as
        // DELETE_UCENTOR_FOLLOW.
        if (!NetStatusUtil.getStatus(this)) {
            //没有网络
            ToastUtil.showCustomToast(PersonalHomeActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        id_spin_circle.setVisibility(View.VISIBLE);
        ArrayList<String> list = new ArrayList<>();
        list.add(uid);
        new ServiceRequest(this, RequestPath.Action.DELETE_UCENTOR_FOLLOW, "https://api.learnapp.example" + "/v1/ucentor/follows", this).sendDelete(true, list);
    }

    /**
     * 增加动态评论
     *
     * @param id          动态id
     * @param content     评论内容
     * @param toCommentId 父评论id，原评论Id
     * @param toUid       父评论uid
     */
    private void initDynamicComments(String id, String content, String toCommentId, String toUid) {
        // Fixed "type" and "client_type" values go with every comment. "to_comment_id" and
        // "to_uid" are added only when replying to an existing comment, otherwise the post is a
        // top-level comment. The dialog shown here is closed in onSuccess or onError.
        if (!NetStatusUtil.getStatus(this)) {
            //没有网络
            ToastUtil.showCustomToast(PersonalHomeActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        ProgressDialog.getInstance().show(this, "正在加载");
        Map<String, String> params = new HashMap<>();
        params.put("type", "5");
        params.put("content", content);
        params.put("dynamic_id", id);
        params.put("client_type", "2");
        if (!TextUtils.isEmpty(toCommentId)) {
            params.put("to_comment_id", toCommentId);
            params.put("to_uid", toUid);
        }
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_COMMENTS, "https://api.learnapp.example" + "/v1/ucentor/comments", this).sendPost(true, params);
    }

    /**
     * @detail 个人名片
     */
    public void qrcodeboard() {
        // Fills the card from fields set by the profile response, so it shows real data only after
        // that response. The QR image is generated at 480×480 into a timestamped jpg on a worker
        // thread, then decoded and shown on the UI thread. If generation fails, the QR view is
        // left unchanged.
        id_view_personal_qrcode.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(700)
                .playOn(id_view_personal_qrcode);
        YoYo.with(Techniques.FadeInDown)
                .duration(700)
                .playOn(id_rl_qr_code_pqr);
        id_sdv_avatar_pqr.setImageURI(Uri.parse(portrait_oh));
        id_tv_nickname_pqr.setText(nickName);
        id_tv_rank_pqr.setText(sign);
        //生成二维码
        final String filePath = AppUtils.getFileRoot(this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = QRCodeUtil.createQRImage(homepage, 480, 480, null, filePath);
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //展示二维码
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                            iv_qrcode_pqr.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 分享
     */
    private void postShareOrdinary() {
        // Shares nothing until setShareContent has built the share link.
        if (web == null) {
            return;
        }
        new PersonalShareDialog(PersonalHomeActivity.this, this, web, shareText, portrait_oh).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .show();
    }

    @Override
    public void onSuccess(RequestPath.Action requestPath, String string) {
        switch (requestPath) {
            case POST_UCENTOR_FOLLOW: //加关注返回
                LogUtils.e("APPLOG", "加关注结果－－－" + string);
                try {
                    id_spin_circle.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // "200" switches the follow controls to the followed state. "422" shows the
                    // server message. Any other code only hides the spinner.
                    if (code.equals("200")) {
                        is_follow = "1";
                        id_ll_already_concern_icon1.setVisibility(View.VISIBLE);
                        id_ll_not_concern_icon1.setVisibility(View.GONE);
                        id_btn_not_concern.setText("已关注");
                        ToastUtil.showCustomToast(PersonalHomeActivity.this, "关注成功!", getResources().getColor(R.color.toast_color_correct));

                    } else if (code.equals("422")) {
                        is_follow = "0";
                        ToastUtil.showCustomToast(PersonalHomeActivity.this, message, getResources().getColor(R.color.toast_color_error));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case DELETE_UCENTOR_FOLLOW://取消关注返回
                try {
                    LogUtils.e("APPLOG", "取消关注结果－－－" + string);
                    id_spin_circle.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("200")) {
                        // Resetting is_follow to "0" lets the next tap on the not-followed icon
                        // send a follow request.
                        is_follow = "0";
                        id_ll_already_concern_icon1.setVisibility(View.GONE);
                        id_ll_not_concern_icon1.setVisibility(View.VISIBLE);
                        id_btn_not_concern.setText("关注");
                        ToastUtil.showCustomToast(PersonalHomeActivity.this, "关注已取消!", getResources().getColor(R.color.toast_color_correct));

                    } else if (code.equals("422")) {
                        is_follow = "0";
                        ToastUtil.showCustomToast(PersonalHomeActivity.this, message, getResources().getColor(R.color.toast_color_error));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case GET_UCENTOR_USERS_VIP_REMAIN://用户中心已经登陆获取剩余天数
                LogUtils.e("APPLOG", "用户中心已经登陆获取剩余天数---" + string.toString());
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // The day count or flag stored here decides, in the price branch, which VIP
                    // button and text are shown.
                    mVipType = jsonObject.getString("data");
                    //请求老师的vip价格
                    initTeachersPrice(uid);
                } catch (JSONException e) {//解析错误
                    e.printStackTrace();
                    id_ll_vip.setVisibility(View.GONE);
                }
                break;
            case GET_UCENTOR_TEACHERS_PRICE://获取老师的vip设置
                LogUtils.e("APPLOG", "获取老师的vip设置---" + string.toString());
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // The yearly price is read from data.year as a string and compared as a float.
                    twelve_month = jsonObject.getJSONObject("data").getString("year");
                    if (!TextUtils.isEmpty(mVipType)) {
                        // Example: mVipType "0" with year "199" shows the purchase button with
                        // "￥199/年订阅栏目". With year "0" it shows the free label instead.
                        if (mVipType.equals("0")) {
                            isVipVisible(0);
                            if (Float.valueOf(twelve_month) > 0) {//收费
                                id_tv_purchase_vip.setText("￥" + twelve_month + "/年订阅栏目");
                                id_tv_yes_purchase_vip.setOnClickListener(this);//跳转付费页面
                            } else {
                                //免费
                                isVipVisible(1);
                                id_tv_yes_purchase_vip.setText("该栏目免费观看");
                            }
                        }
                        // "-1" shows the renewal label and makes the status button open the
                        // purchase screen.
                        if (mVipType.equals("-1")) {
                            isVipVisible(1);
                            id_tv_yes_purchase_vip.setText("点击续费");
                            id_tv_yes_purchase_vip.setOnClickListener(this);//跳转付费页面
                        }
                        // Any other value is a day count. For example "30" shows "30天后到期", and no
                        // click listener is added in that case.
                        if (!mVipType.equals("0") && !mVipType.equals("-1")) {//剩余天数
                            isVipVisible(1);
                            id_tv_yes_purchase_vip.setText(mVipType + "天后到期");
                        }
                    } else {
                        if (Float.valueOf(twelve_month) > 0) {//收费
                            id_tv_purchase_vip.setText("￥" + twelve_month + "/年订阅栏目");
                            id_tv_yes_purchase_vip.setOnClickListener(this);//跳转付费页面
                        } else {//免费
                            isVipVisible(1);
                            id_tv_yes_purchase_vip.setText("该栏目免费观看");
                        }
                    }
                } catch (JSONException e) {//解析错误
                    e.printStackTrace();
                    id_ll_vip.setVisibility(View.GONE);
                }
                break;
            case POST_UCENTOR_COMMENTS://发表动态评论
                LogUtils.e("APPLOG", "发表动态评论结果－－－" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    // The reply bar is hidden for every parsed response, success or not.
                    if (id_ll_reply_comment_pc.getVisibility() == View.VISIBLE) {
                        //隐藏评论的内容
                        id_ll_reply_comment_pc.setVisibility(View.GONE);
                    }
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("评论成功");
                        ToastUtil.showCustomToast(PersonalHomeActivity.this, "评论成功", getResources().getColor(R.color.toast_color_correct));
                        //清空输入框
                        id_tv_reply_comment_pc.setText("");
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject comment = data.getJSONObject("comment");
                        // Type "0" is a new top-level comment. A DynamicComment is built locally
                        // from the response id and content and the current user's stored nickname,
                        // avatar and id, so the list can show it without reloading.
                        if (mDynamicCommentType.equals("0")) {

                            String id = comment.getString("id");
                            String content = comment.getString("content");
                            List<DynamicComment> dynamicCommentsList = new ArrayList<>();
                            DynamicComment dynamicComment = new DynamicComment();
                            dynamicComment.setComment_nickname(SharedPreferencesUtil.getNickname(this));
                            dynamicComment.setComment_avatar(SharedPreferencesUtil.getAvatar(this));
                            dynamicComment.setComment_son_count("0");
                            dynamicComment.setComment_user_id(SharedPreferencesUtil.getUserId(this));
                            dynamicComment.setComment_id(id);
                            dynamicComment.setComment_content(content);
                            dynamicComment.setComment_is_del("0");
                            dynamicComment.setComment_last_user("");
                            dynamicComment.setComment_is_current_comment("0");
                            dynamicComment.setComment_current_name("");
                            dynamicComment.setComment_current_content("");
                            dynamicCommentsList.add(dynamicComment);
                            //通过EventBus发送新增的一级评论
                            EventBus.getDefault().post(new DynamicCommentEvent("0", dynamicCommentsList, mPos, mPos2, 0, ""));
                        }
                        if (mDynamicCommentType.equals("1")) {
                            String content = comment.getString("content");
                            // Type "1" is a reply. Only the new child count and content are
                            // posted, for example an itemCount of 3 gives sonCount 4.
                            int sonCount = dynamicCommentSonCount + 1;

                            EventBus.getDefault().post(new DynamicCommentEvent("1", null, mPos, mPos2, sonCount, content));
                        }
                    } else if (code.equals("422")) {
                        ProgressDialog.getInstance().dismissError("评论失败");
                        ToastUtil.showCustomToast(PersonalHomeActivity.this, "评论失败", getResources().getColor(R.color.toast_color_error));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换VIP显示隐藏
     *
     * @param vipType 0：显示购买按钮，1：显示状态按钮
     */
    private void isVipVisible(int vipType) {
        // Exactly one of the two VIP buttons is visible: 0 shows the purchase button in black, any
        // other value shows the status button in gray.
        if (vipType == 0) {
            id_tv_yes_purchase_vip.setVisibility(View.GONE);
            id_tv_purchase_vip.setVisibility(View.VISIBLE);
            id_tv_purchase_vip.setTextColor(getResources().getColor(R.color.black));

        } else {
            id_tv_yes_purchase_vip.setVisibility(View.VISIBLE);
            id_tv_purchase_vip.setVisibility(View.GONE);
            id_tv_yes_purchase_vip.setTextColor(getResources().getColor(R.color.gray09));

        }
    }

    /**
     * 个人首页-刷新数据对应赋值
     */
    private void personalRefresheData() {
        // Refreshes identity fields, the header title and the follow controls. The avatar image,
        // background, tabs and share text are not touched.
        id_spin_circle.setVisibility(View.GONE);
        /*
         *    个人名片
         * */
        uid = othersHome.getUid();
        nickName = othersHome.getNickname();
        is_follow = othersHome.getIs_follow();
        id_head_title_pc.setText(othersHome.getNickname());
        portrait_oh = othersHome.getAvatar();
        easemob_name = othersHome.getEasemob_name();
        sign = othersHome.getSign();
        homepage = othersHome.getHomepage();
        /*
        * 关注
        * */
        LogUtils.e("APPLOG", "is_follow------" + is_follow);
        // Values other than "0" and "1" leave the follow controls as they are.
        if (!TextUtils.isEmpty(is_follow)) {
            if (is_follow.equals("0")) {
                id_ll_already_concern_icon1.setVisibility(View.GONE);
                id_ll_not_concern_icon1.setVisibility(View.VISIBLE);
                id_btn_not_concern.setText("关注");
            } else if (is_follow.equals("1")) {
                id_ll_already_concern_icon1.setVisibility(View.VISIBLE);
                id_ll_not_concern_icon1.setVisibility(View.GONE);
                id_btn_not_concern.setText("已关注");
            }
        }
    }

    /**
     * Called from each successful profile load. It creates new fragments and a new adapter, so the
     * page tabs are rebuilt from the response.
     */
    private void initOthersTopData() {
        id_spin_circle.setVisibility(View.GONE);
        /*
        *    个人名片
        * */
        uid = othersHome.getUid();
        nickName = othersHome.getNickname();
        is_follow = othersHome.getIs_follow();
        portrait_oh = othersHome.getAvatar();
        easemob_name = othersHome.getEasemob_name();
        sign = othersHome.getSign();
        shop_id = othersHome.getShop_id();
        mHaveDynamic = othersHome.getHave_dynamic();
        mBackground = othersHome.getBackground();
        mHaveShareArticle = othersHome.getHave_share_article();

        id_head_title_pc.setText(othersHome.getNickname());
        id_sdv_head_avatar_pc.setImageURI(Uri.parse(portrait_oh));

        if (!TextUtils.isEmpty(mBackground)) {
            // Loads the background without disk caching, resized to 750×460, with a placeholder
            // shown while it loads.
            Glide.with(this).load(mBackground).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(750, 460).placeholder(R.drawable.general_graph_load).into(id_iv_general_graph);
        } else {
            id_iv_general_graph.setImageResource(R.drawable.personal_general_graph);
        }
        Bundle columnDynamicBundle = new Bundle();
        columnDynamicBundle.putString("uid", uid);
        //活动
        Bundle personalEventsBundle = new Bundle();
        personalEventsBundle.putString("uid", uid);
        personalEventsBundle.putString("nickName", nickName);
        personalEventsBundle.putString("portrait_oh", portrait_oh);
        personalEventsBundle.putString("easemob_name", easemob_name);

        // The dynamic and evaluation fragments both receive columnEvaluateBundle (uid, nickname,
        // avatar), and the events fragment gets its own bundle that adds the chat name.
        Bundle personalEvaluateBundle = new Bundle();
        personalEvaluateBundle.putString("uid", uid);
        //动态和评价
        Bundle columnEvaluateBundle = new Bundle();
        columnEvaluateBundle.putString("uid", uid);
        columnEvaluateBundle.putString("nickname", nickName);
        columnEvaluateBundle.putString("avatar", portrait_oh);
        /*
        * 动态
        * */
        columnDynamicFragment = new ColumnDynamicFragment();
        //活动
        teacherEventsFragment = new TeacherEventsFragment();
        //评价
        columnEvaluateFragment = new ColumnEvaluateFragment();
        teacherEventsFragment.setArguments(personalEventsBundle);
        columnDynamicFragment.setArguments(columnEvaluateBundle);
        columnEvaluateFragment.setArguments(columnEvaluateBundle);
        // The ViewPager is built only here, after every fragment has its arguments.
        setupViewPager(mViewPager);
        // An intent "type" of "Dynamic" opens on the dynamic tab, and any other value or none
        // opens on the column tab.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("Dynamic")) {
                // Checking mRbDynamic fires the radio group listener, which first moves to page 2.
                // The setCurrentItem call below keeps it on page 2.
                mRbDynamic.setChecked(true);
                mViewPager.setCurrentItem(2);
            } else {
                mRbSynopsis.setChecked(true);
            }
        } else {
            mRbSynopsis.setChecked(true);
        }
        // homepage must be set before shareText and setShareContent below, which both use it.
        homepage = othersHome.getHomepage();
        /*
        * 判断分享简介进行分享
        * */
        if (!ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class) && !ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)) {
            shareText = "#学两招#干货短视频: " + nickName + ", 跟TA学两招!" + homepage;
        } else {
            shareText = SharedPreferencesUtil.getShopMechanismsName(this) + "：" + nickName + SharedPreferencesUtil.getMechanismsIntroduction(this) + homepage;
        }
        setShareContent();
        tv_nickname1.setText(othersHome.getNickname());
        if (!TextUtils.isEmpty(sign)) {
            tv_signature1.setText(sign);
        } else {
            tv_signature1.setText("TA还没有介绍自己哦.");
        }
        if (!TextUtils.isEmpty(is_follow)) {
            if (is_follow.equals("0")) {
                id_ll_already_concern_icon1.setVisibility(View.GONE);
                id_ll_not_concern_icon1.setVisibility(View.VISIBLE);
                id_btn_not_concern.setText("关注");
            } else if (is_follow.equals("1")) {
                id_ll_already_concern_icon1.setVisibility(View.VISIBLE);
                id_ll_not_concern_icon1.setVisibility(View.GONE);
                id_btn_not_concern.setText("已关注");
            }
        }
    }

    /**
     * 设置分享内容
     */
    private void setShareContent() {

        String title;
        String description;
        // Same choice as shareText. The share link is the profile homepage and the thumbnail is
        // loaded from the avatar address.
        if (!ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class) && !ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)) {
            title = "干货短视频: " + nickName + ", 跟TA学两招!";
            description = "人在江湖飘 每天学两招";
        } else {
            title = SharedPreferencesUtil.getShopMechanismsName(PersonalHomeActivity.this) + "：" + nickName;
            description = SharedPreferencesUtil.getMechanismsIntroduction(PersonalHomeActivity.this);
        }
        web = new UMWeb(homepage);
        web.setTitle(title);
        //头像
        UMImage thumb = new UMImage(this, portrait_oh);
        web.setThumb(thumb);  //缩略图
        web.setDescription(description);
    }

    @Override
    public void onError(RequestPath.Action requestPath, String msg) {
        LogUtils.e("APPLOG", "msg:" + msg);
        LogUtils.e("APPLOG", "error" + requestPath.toString());
        if (requestPath == RequestPath.Action.POST_UCENTOR_COMMENTS) {
            ProgressDialog.getInstance().dismissError("评论失败");
        } else if (requestPath == RequestPath.Action.POST_UCENTOR_FOLLOW || requestPath == RequestPath.Action.DELETE_UCENTOR_FOLLOW) {
            id_spin_circle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_not_concern://关注
                // Once followed, this button does nothing. Unfollowing goes through the followed
                // icon.
                if (id_btn_not_concern.getText().equals("已关注")) {
                    break;
                }
                // When VerificationUtils.isLogin returns true, the quick login screen opens with
                // this class's canonical name as "FromActivity" and no request is sent. The two
                // icon cases below use the same check.
                if (VerificationUtils.isLogin(PersonalHomeActivity.this)) {
                    startActivity(new Intent(this, QuickLoginActivity.class).putExtra("FromActivity", getClass().getCanonicalName()));
                    return;
                }
                if (!TextUtils.isEmpty(is_follow)) {
                    if (is_follow.equals("0")) {//加关注ID
                        ucentorFollow(uid);
                    }
                }
                break;
            case R.id.id_ll_not_concern_icon1://关注
                if (VerificationUtils.isLogin(PersonalHomeActivity.this)) {
                    startActivity(new Intent(this, QuickLoginActivity.class).putExtra("FromActivity", getClass().getCanonicalName()));
                    return;
                }
                if (!TextUtils.isEmpty(is_follow)) {
                    if (is_follow.equals("0")) {//加关注ID
                        ucentorFollow(uid);
                    }
                }
                break;
            case R.id.id_ll_already_concern_icon1://取消关注
                if (VerificationUtils.isLogin(PersonalHomeActivity.this)) {
                    startActivity(new Intent(this, QuickLoginActivity.class).putExtra("FromActivity", getClass().getCanonicalName()));
                    return;
                }
                if (!TextUtils.isEmpty(is_follow)) {
                    if (is_follow.equals("1")) {
                        ucentorFollowNo(uid);
                    }
                }
                break;
            case R.id.id_iv_share_ph2://分享页面
                YoYo.with(Techniques.Pulse).duration(1000).playOn(v);
                postShareOrdinary();//调用分享操作
                break;
            case R.id.id_iv_qrcode_close://关闭名片
                YoYo.with(Techniques.FadeOutUp).duration(700).playOn(id_rl_qr_code_pqr);
                YoYo.with(Techniques.FadeOut).duration(700).playOn(id_view_personal_qrcode);
                break;
            case R.id.id_tv_qrcode_download://保存图片
                ProgressDialog.getInstance().show(PersonalHomeActivity.this, "保存中");
                // The card is captured here on the main thread, writing it runs off the main
                // thread, and the dialog opened here is closed by the handler message.
                cardBitmap = saveViewBitmap(id_rl_qr_code_pqr);
                new TaskThread().start();
                break;
            case R.id.id_ib_back_others://取消按钮
                onBackPressed();
                break;
            case R.id.id_tv_purchase_vip://购买VIP
                inPurchaseVip();
                break;
            case R.id.id_tv_yes_purchase_vip://购买VIP
                inPurchaseVip();
                break;
            case R.id.id_tv_share_material: //素材
                // Opens the material screen only after the profile has supplied uid and the
                // share-article flag.
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(mHaveShareArticle)) {
                    Intent intent = new Intent(PersonalHomeActivity.this, ShareMaterialActicity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("have_share_article", mHaveShareArticle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 预留Intent
     *
     * @param type
     */
    public void intentMaterial(String type) {
        // Forwards profile fields to PersonalMaterialActicity. It does nothing before uid is set.
        if (!TextUtils.isEmpty(uid)) {
            intent = new Intent(this, PersonalMaterialActicity.class);
            intent.putExtra("type", type);
            intent.putExtra("uid", uid);
            intent.putExtra("nickName", nickName);
            intent.putExtra("homepage", homepage);
            intent.putExtra("portrait_oh", portrait_oh);
            startActivity(intent);
        }
    }

    /**
     * 预留Intent
     */
    public void intentIntroduction() {
        if (!TextUtils.isEmpty(uid)) {
            intent = new Intent(this, PersonalShareIntroductionActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("nickName", nickName);
            // Passes an introduction address built from uid in place of the profile homepage.
            intent.putExtra("homepage", "http://m.learnapp.example/lanmu/intro?id=" + uid);
            intent.putExtra("portrait_oh", portrait_oh);
            startActivity(intent);
        }
    }

    /**
     * VIP
     */
    private void inPurchaseVip() {
        // Runs the same login check as the follow buttons. It then requires nickname, uid and
        // yearly price, so before the price response arrives a tap does nothing.
        if (VerificationUtils.isLogin(PersonalHomeActivity.this)) {
            startActivity(new Intent(this, QuickLoginActivity.class).putExtra("FromActivity", getClass().getCanonicalName()));
            return;
        }
        if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(twelve_month)) {
            Bundle purchaseVipBundle = new Bundle();
            purchaseVipBundle.putString("uid", uid);
            purchaseVipBundle.putString("nickName", nickName);
            purchaseVipBundle.putString("portrait", portrait_oh);
            purchaseVipBundle.putString("twelve_month", twelve_month);
            intent = new Intent(PersonalHomeActivity.this, OthersHomeOpenVIP.class);
            intent.putExtras(purchaseVipBundle);
            startActivity(intent);
        }
    }

    /*
     *显示动态评论输入框
     * */
    public void initDynamicComment(String type, String id_, String to_comment_id_, String toUid, String name, int itemCount,
                                   int pos, int pos2) {
        // Stores the comment target for the Enter handler and for onSuccess, which reads the type,
        // child count and positions after the post returns.
        mDynamicCommentType = type;
        dynamicId = id_;
        dynamicToCommentId = to_comment_id_;
        dynamicToUid = toUid;
        dynamicCommentSonCount = itemCount;
        mPos = pos;
        mPos2 = pos2;
        LogUtils.e("APPLOG", "id---" + id_);
        LogUtils.e("APPLOG", "to_comment_id---" + to_comment_id_);
        LogUtils.e("APPLOG", "to_uid---" + toUid);
        LogUtils.e("APPLOG", "comment_nickname---" + name);
        if (!TextUtils.isEmpty(to_comment_id_)) {
            String text = "回复@" + name + "：";
            int length = text.length();

            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            //ForegroundColorSpan 为文字前景色
            builder.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.gray07)),
                    2, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            id_tv_reply_comment_pc.setHint(builder);
        } else {
            id_tv_reply_comment_pc.setHint("说点什么吧！");
        }
        id_ll_reply_comment_pc.setVisibility(View.VISIBLE);
        id_tv_reply_comment_pc.setFocusable(true);
        id_tv_reply_comment_pc.setFocusableInTouchMode(true);
        id_tv_reply_comment_pc.requestFocus();
        //显示软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input has just been made focusable and focused so the keyboard opens on it. Losing
        // focus later hides the bar again.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives activity results so share callbacks can finish after returning
        // from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalRefresheEvent(PersonalRefresheEvent event) {
        LogUtils.e("APPLOG", "消息----" + event.getMessage());
        //调用个人首页刷新
        initPersonalRefreshe(uid);
        //VIP剩余天数
        initUsersVipRemain(uid);
        //收费
        initTeachersPrice(uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipState(VIPEvent vipEvent) {
        // A VIPEvent opens the purchase screen, subject to the same login and data checks as a
        // tap.
        LogUtils.e("APPLOG", "购买VIP----" + vipEvent.getMessage());
        //直接跳入VIP
        inPurchaseVip();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses audio and stops the speech animation when the screen is left. Nothing here
        // restarts them on resume.
        if (null != player) {
            player.pause();
        }
        if (null != animationDrawable) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK, unregisters from EventBus and the activity registry, then stops
        // playback.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        ActivityCollectorUtils.removeActivity(this);
        LogUtils.e("APPLOGDYNAMIC", "onDestroy------");
        if (null != player) {
            player.stop();
        }
        if (null != animationDrawable) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    /**
     * 人脉社交动态音频播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicAudioState(final DynamicAudioEvent dynamicAudioEvent) {
        // The first event creates the player and starts it. A type 0 event pauses while playing
        // and otherwise stops and starts the event's audio. Any other type always stops the
        // current audio and starts the new one.
        LogUtils.e("APPLOG", "动态播放音频----" + dynamicAudioEvent.getAudio_url());
        if (null == player) {
            player = new AudioPlayerUtil();
            initAudioStart(dynamicAudioEvent);
        } else {
            if (dynamicAudioEvent.getType() == 0) {
                if (player.isPlaying()) {
                    LogUtils.e("APPLOG", "isPlaying----0");
                    //暂停播放器
                    player.pause();
                    if (null != animationDrawable) {
                        animationDrawable.stop();
                    }
                } else {
                    LogUtils.e("APPLOG", "isPlaying----1");
                    //停上一个动画
                    player.stop();
                    if (null != animationDrawable) {
                        animationDrawable.stop();
                    }
                    //启动点击的当前地址
                    initAudioStart(dynamicAudioEvent);
                }
            } else {
                LogUtils.e("APPLOG", "getType----1");
                //停上一个动画
                player.stop();
                if (null != animationDrawable) {
                    animationDrawable.stop();
                }
                //启动点击的当前地址
                initAudioStart(dynamicAudioEvent);
            }
        }
    }

    //初始化音频播放
    private void initAudioStart(final DynamicAudioEvent dynamicAudioEvent) {
        // Swaps the tapped ImageView to the animated drawable and starts it. When playback
        // completes, the static icon is restored. animationDrawable always refers to the most
        // recently started animation.
        dynamicAudioEvent.getImageview().setImageResource(R.drawable.speech_button_play_animation);
        animationDrawable = (AnimationDrawable) dynamicAudioEvent.getImageview().getDrawable();
        animationDrawable.start();
        player.start(dynamicAudioEvent.getAudio_url(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //音频播放完毕直接改变View
                dynamicAudioEvent.getImageview().setImageResource(R.drawable.speech_icon);
                animationDrawable.stop();
            }
        });
    }

    private void initListener() {
        //AppBarLayout折叠监听
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 透明度处理
                //当verticalOffset=0时为展开状态，当verticalOffset=-appBarLayout.getTotalScrollRange()时为折叠状态
                //verticalOffset的范围在0~-appBarLayout.getTotalScrollRange之间，所以调整系数=（verticalOffset/(-appBarLayout.getTotalScrollRange())）
                //计算滚动百分比
                float ratio = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());
                if (null == id_view_personal_head_bg || null == titleCenterLayout || null == id_ib_back_others || null == id_iv_share_ph2) {
                    return;
                }
                //标题栏透明度
                if (titleCenterLayout != null) {
                    titleCenterLayout.setAlpha(ratio);
                }
                id_view_personal_head_bg.setAlpha(ratio);
                //状态栏颜色渐变
                StatusBarUtil.setTranslucentForImageView(PersonalHomeActivity.this, (int) (255 * ratio), null);
                // The exact ends use alpha 1: 0.0 is fully expanded with white icons, 1.0 is fully
                // collapsed with dark icons.
                if (ratio == 0.0) {
                    //ViewGroup组改变
                    groupChange(1.0f, 1);
                } else if (ratio == 1.0) {
                    //ViewGroup组改变
                    groupChange(1.0f, 2);
                } else {
                    //ViewGroup组改变
                    groupChange(ratio, 0);
                }
            }
        });

        //AppBarLayout拖拽回弹
        AppBarLayoutOverScrollViewBehavior behavior = (AppBarLayoutOverScrollViewBehavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
    }

    /**
     * 设置状态栏颜色
     */
    private void initStatus() {
        /*
        * 修改状态栏
        * */
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the status bar is made transparent over the header image, and the
            // title layout and toolbar are pushed down by its height so they do not sit under it.
            StatusBarUtil.setTransparentForImageView(PersonalHomeActivity.this, null);
            //获取状态栏高度
            int statusBarHeight = getStatusBarHeight(PersonalHomeActivity.this);
            //设置Toolbar和标题顶上一个对应状态栏的高度
            CollapsingToolbarLayout.LayoutParams lpTitleLayout = (CollapsingToolbarLayout.LayoutParams) titleContainer.getLayoutParams();
            lpTitleLayout.topMargin = statusBarHeight;
            titleContainer.setLayoutParams(lpTitleLayout);
            CollapsingToolbarLayout.LayoutParams lpToolBar = (CollapsingToolbarLayout.LayoutParams) mToolBar.getLayoutParams();
            lpToolBar.topMargin = statusBarHeight;
            mToolBar.setLayoutParams(lpToolBar);
        }
    }

    /**
     * ViewGroup组改变
     *
     * @param ratio
     * @param state
     */
    public void groupChange(float ratio, int state) {
        // Icons and the follow button are switched only on entering the scrolling state, not on
        // every offset in between. The expanded and collapsed states set them each time.
        int previousState = lastState;
        lastState = state;
        //设置属性Alpha及图片资源
        id_ib_back_others.setAlpha(ratio);
        id_iv_share_ph2.setAlpha(ratio);
        switch (state) {
            case 0://滚动中
                //只在刚进入滚动状态时切换图片，滚动过程保持ImageView图片原样
                if (previousState != 0) {
                    id_ib_back_others.setImageResource(R.drawable.back_icon);
                    //黑色icon变色
                    id_iv_share_ph2.setColorFilter(Color.BLACK);
                    id_btn_not_concern.setVisibility(View.VISIBLE);
                }
                // Swiping between pages is blocked while the header is part-way collapsed and
                // allowed again at either end.
                mViewPager.setNoScroll(true);
                break;
            case 1://完全展开
                id_ib_back_others.setImageResource(R.drawable.back_white);
                //白色icon变色
                id_iv_share_ph2.setColorFilter(Color.WHITE);
                id_btn_not_concern.setVisibility(View.GONE);
                mViewPager.setNoScroll(false);
                break;
            case 2://完全折叠
                id_ib_back_others.setImageResource(R.drawable.back_icon);
                id_iv_share_ph2.setColorFilter(Color.BLACK);
                id_btn_not_concern.setVisibility(View.VISIBLE);
                mViewPager.setNoScroll(false);
                break;
        }
    }

    /**
     * 存储文件到本地
     *
     * @param bitmap
     */
    private void saveFile(Bitmap bitmap) {
        // Writes a timestamped PNG into the camera folder of external storage. PNG is lossless, so
        // the quality value 90 has no effect. The media scanner broadcast afterwards lets the
        // gallery list the file.
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "xlz_invitation_card" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(file);
        //通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

    }

    /**
     * 获取bitmap
     *
     * @return
     */
    private Bitmap saveViewBitmap(View view) {
        // Builds the drawing cache, copies it with duplicateBitmap, then recycles the cache
        // bitmap. The returned copy stays usable after the recycle and after the cache is
        // disabled.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache(true);
        Bitmap newbitmap = duplicateBitmap(bitmap);
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        view.setDrawingCacheEnabled(false);
        return newbitmap;
    }

    /**
     * 拷贝图片对象
     *
     * @param bmpSrc
     * @return
     */
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
        // Null input gives null. Otherwise it draws the source into a new ARGB_8888 bitmap of the
        // same size, so a 600×900 source gives a 600×900 copy.
        if (null == bmpSrc) {
            return null;
        }
        int bmpSrcWidth = bmpSrc.getWidth();
        int bmpSrcHeight = bmpSrc.getHeight();
        Bitmap bmpDest = Bitmap.createBitmap(bmpSrcWidth, bmpSrcHeight, Bitmap.Config.ARGB_8888);
        if (null != bmpDest) {
            Canvas canvas = new Canvas(bmpDest);
            Rect rect = new Rect(0, 0, bmpSrcWidth, bmpSrcHeight);
            canvas.drawBitmap(bmpSrc, rect, rect, null);
        }
        return bmpDest;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    private int getStatusBarHeight(Context context) {
        // Reads the platform's "status_bar_height" dimension in pixels, which initStatus uses as
        // the top margin.
        int statusBarHeight = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height",
                "dimen", "android");
        statusBarHeight = res.getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-in-left and slide-out-right transition after finishing. The back button
        // in the header uses the same path.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    /**
     * Writes cardBitmap to storage off the main thread. Any exception sends message 1, otherwise
     * message 0 follows the save, and the handler shows the result.
     */
    class TaskThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                // The card was captured from id_rl_qr_code_pqr at the tap, so whatever that layout
                // showed then is what gets saved.
                Bitmap bitmap = cardBitmap;
                //创建图片文件
                saveFile(bitmap);
                //发送handler 通知处理
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
        }
    }
}
