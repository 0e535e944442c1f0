/*
 * Shows one video or audio lesson: it loads the lesson detail, sets up the JzvdStd player, lists
 * comments and the uploader's other lessons, and handles buying, collecting, sharing, reporting
 * and commenting. onCreate reads video_id and binds the views, then videosCommentGet fetches the
 * detail; its callback fills xlzVideoDetail and posts message 0 to handler, which copies fields
 * into activity state, decides playback and trial limits in initVideoPriceType, and starts the
 * related-video and comment requests. Smaller actions go through ServiceRequest and return to
 * onSuccess keyed by RequestPath.Action, while EventBus events switch lessons, change speed or
 * refresh after payment. For a paid lesson not yet bought, a one-second Timer drives handlerVideo,
 * which pauses playback and shows the pay tips once the position reaches mFreeTime seconds.
 */
package com.mivatia.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.adapter.MoreXLZVideoAdapter;
import com.mivatia.model.home.adapter.VideoDetailCommentAdapter;
import com.mivatia.model.home.base.DynamicComment;
import com.mivatia.model.home.base.VideoPays;
import com.mivatia.model.home.base.XLZVideoDetail;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.personinfo.activity.ShopHomeActivity;
import com.mivatia.model.view.NoScrollListview;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.VideoScrollView;
import com.mivatia.utils.ActivityCollectorUtils;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.NextVideoEvent;
import com.mivatia.utils.ReportManager;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.SpeedEvent;
import com.mivatia.utils.UpdateVideoEvent;
import com.mivatia.utils.VerificationUtils;
import com.mivatia.utils.VideoRefresheEvent;
import com.mivatia.utils.VideoStartOrStopEvent;
import com.mivatia.utils.XlzVideoPayEvent;
import com.mivatia.utils.timeselector.Utils.TextUtil;
import com.mivatia.utils.video.jzvd.JzvdStd;
import com.mivatia.utils.video.system.JZMediaExo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and the AppRequestInterface callback for every
 * ServiceRequest it starts, so onClick dispatches on view id and onSuccess/onError dispatch on the
 * request action.
 */
public class XLZVideoDetailActivity extends AppCompatActivity implements View.OnClickListener, AppRequestInterface {
    /**
     * Bundle key under which videoRewardPost stores the serialised VideoPays before opening
     * VideoOrderPayActivity, so the receiving screen must read the extra with this same key.
     */
    public static String SER_KEY = "PAYS";
    private NoScrollListview id_nlv_video_review;
    private List<DynamicComment> mVideoDetailCommentDatas;
    private VideoDetailCommentAdapter videoDetailCommentAdapter;
    private Intent intent;
    private ImageView ib_back_video;
    private String video_id;

    /**
     * Completion overlay holding the replay and share buttons. It is shown by the NextVideoEvent
     * handler when the detail's next id is "0", and hidden on replay or when switching to another
     * lesson. Because the field is static, it refers to the overlay of the most recently created
     * instance of this activity.
     */
    public static View mVideoCompletion;
    /**
     * Uploader uid copied from the detail response in handler; it opens PersonalHomeActivity and
     * UpdateVideoActivity and forms the path of the more-videos request.
     */
    private String fid;
    private TextView id_tv_video_num, id_tv_video_name, id_tv_nickname, id_tv_video_introduction, id_tv_channel_classification_or_play_num;
    private RoundImageView id_riv_avatar;
    private TextView id_tv_video_subscription_column;
    private LinearLayout id_ll_no_comment;
    private TextView id_tv_update_video_num;
    private String have_content;
    private String channel_second_name;
    private String vd_Nickname;
    private EditText id_tv_reply_comment;
    private ImageButton id_ib_video_replay, id_ib_video_share;
    /**
     * Pay prompt over the player. It becomes visible when the free trial runs out or when an
     * unbought paid lesson has a free_time of 0, and while it is visible onResume does not resume
     * playback.
     */
    public View mVideoPayTips;
    private View view_audio_player;
    private SimpleDraweeView mSdvThumbImageView;
    private String vd_Avatar;
    private String payment;
    private TextView id_tv_video_price, id_tv_purchase_video;
    private ImageView id_iv_share_2;
    private LinearLayout ll_collect;
    private TextView id_tv_update_video;
    private FrameLayout id_rl_personal;
    private Novate novate;
    /**
     * One map shared by every Novate builder and request in this class; anything put into it, such
     * as video_id for the history post, is sent along with later requests built from it.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private VideoScrollView id_sv_video_detail;
    /**
     * Playback URL chosen in initVideoPriceType: file_url when it is not empty, otherwise hls_url.
     */
    private String path = "";
    private XLZVideoDetail xlzVideoDetail;
    /**
     * Comment page requested by initVideoComment; it starts at 1 and this class never changes it,
     * so only the first page is fetched.
     */
    private int page = 1;
    private SpinKitView id_spin_circle_video;
    private String share_vUrl;
    private String audioUrl;
    private String audioOrVideoType;
    private String is_collect;
    private String share_context;
    private String share_image;
    private UMWeb web;
    /**
     * Purchase flag from the detail, where "0" means the lesson has not been bought. It starts as
     * an empty string, so every isAllow.equals("0") check is false until a detail has been loaded.
     */
    private String isAllow = "";
    private String mBuyType;
    public String report_type;
    /**
     * Current playback speed. Each tap on the speed label replaces it with what
     * JzvdStd.resolveTypeUI returns for the current value, and it is shown with an "X" suffix.
     */
    float mSpeed = 1.0f;
    private CheckBox id_cb_video_audio_switch;//音频和视频播放模式切换
    private FrameLayout id_fl_audio_function;
    private CheckBox id_cb_audio_player;
    private ImageButton id_ib_audio_last, id_ib_audio_next;
    private TextView musicTime, musicTotal;
    private SeekBar seekBar;
    private LinearLayout id_fl_price_bottom;
    private LinearLayout id_ll_reply_comment;
    private TextView id_tv_show_edit_text;
    private TextView id_tv_collect;
    private RecyclerView id_rv_related_video;
    private FrameLayout id_fl_ta_more_xlz;
    private MoreXLZVideoAdapter moreXLZVideoAdapter;
    private List<HomeFenLeiEntity> mDatas;
    /**
     * Set to 1 when the episode list (UpdateVideoActivity) is opened, so onPause keeps the trial
     * timer running and onResume does not start a second one; message 0 sets it back to 0 when a
     * detail loads.
     */
    private int mUpdateVideoJudge = 0;
    /**
     * Index in mDatas of the related lesson whose playing flag is "1"; the related list scrolls to
     * it after it is filled.
     */
    public int mPosition = 0;
    /**
     * commentSonCount, mToCommentId, mPos, mToUid and mCommentType hold the reply target set by
     * editTextComment. The comment post and its result in onSuccess read them to decide between a
     * local update of one item and a full reload.
     */
    private int commentSonCount;
    private String mToCommentId;
    private int mPos;
    private String mToUid;
    private int mCommentType;
    private TextView id_tv_speed;
    /**
     * Player view that both video and audio playback run through; audio mode reuses it with a
     * different URL and the external seek bar.
     */
    private JzvdStd mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollectorUtils.addActivity(this, getClass());
        // Fresco must be initialised before any SimpleDraweeView is created, and initGetView
        // constructs one.
        Fresco.initialize(this);
        setContentView(R.layout.activity_xlzvideo_detail);
        // video_id must be read before videosCommentGet uses it in the request path, and
        // initGetView must run before that call, because videosCommentGet hides the scroll view,
        // shows the spinner and resets the audio switch.
        initIntentData();
        initGetView();
        videosCommentGet(video_id);
        initInstance();
    }

    private void initIntentData() {
        intent = getIntent();
        video_id = intent.getStringExtra("video_id");
    }

    private void initGetView() {
        // Registration happens before any request is made, so EventBus events can reach this
        // activity from the start; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        id_sv_video_detail = (VideoScrollView) findViewById(R.id.id_sv_video_detail);
        id_tv_video_name = (TextView) findViewById(R.id.id_tv_video_name);
        id_tv_channel_classification_or_play_num = (TextView) findViewById(R.id.id_tv_channel_classification_or_play_num);
        id_tv_video_introduction = (TextView) findViewById(R.id.id_tv_video_introduction);
        id_riv_avatar = (RoundImageView) findViewById(R.id.id_riv_avatar);
        id_tv_nickname = (TextView) findViewById(R.id.id_tv_nickname);
        id_tv_video_num = (TextView) findViewById(R.id.id_tv_video_num);
        id_tv_video_subscription_column = (TextView) findViewById(R.id.id_tv_video_subscription_column);//进入履历
        id_ll_no_comment = (LinearLayout) findViewById(R.id.id_ll_no_comment);
        id_nlv_video_review = (NoScrollListview) findViewById(R.id.id_nlv_video_review);
        ib_back_video = (ImageView) findViewById(R.id.ib_back_video);
        id_tv_reply_comment = (EditText) findViewById(R.id.id_tv_reply_comment);//评论
        mVideoCompletion = findViewById(R.id.id_video_completion);//视频播放完毕
        // The replay and share buttons are looked up inside the completion overlay rather than the
        // whole layout.
        id_ib_video_replay = (ImageButton) mVideoCompletion.findViewById(R.id.id_ib_video_replay);
        id_ib_video_share = (ImageButton) mVideoCompletion.findViewById(R.id.id_ib_video_share);
        // The thumbnail view is built in code, not inflated, and scales its image to fit inside
        // its bounds.
        mSdvThumbImageView = new SimpleDraweeView(this);//视频缩略图
        mSdvThumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        mVideoPayTips = findViewById(R.id.id_video_pay_tips);//视频试看完毕后提示btn
        id_tv_video_price = (TextView) findViewById(R.id.id_tv_video_price);//购买视频价格
        id_tv_purchase_video = (TextView) findViewById(R.id.id_tv_purchase_video);//购买视频
        id_iv_share_2 = (ImageView) findViewById(R.id.id_iv_share_2);//分享视频
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);//收藏视频
        id_tv_update_video = (TextView) findViewById(R.id.id_tv_update_video);//更多
        id_rl_personal = (FrameLayout) findViewById(R.id.id_rl_personal);//个人主页
        id_spin_circle_video = (SpinKitView) findViewById(R.id.id_spin_circle_video);//视频加载刷新
        view_audio_player = findViewById(R.id.view_audio_player);//音频播放器控制
        id_cb_video_audio_switch = (CheckBox) findViewById(R.id.id_cb_video_audio_switch);//音频视频切换
        id_fl_audio_function = (FrameLayout) findViewById(R.id.id_fl_audio_function);//音频播放器功能
        id_cb_audio_player = (CheckBox) findViewById(R.id.id_cb_audio_player);
        id_ib_audio_last = (ImageButton) findViewById(R.id.id_ib_audio_last);
        id_ib_audio_next = (ImageButton) findViewById(R.id.id_ib_audio_next);
        musicTime = (TextView) findViewById(R.id.MusicTime);
        musicTotal = (TextView) findViewById(R.id.MusicTotal);
        seekBar = (SeekBar) findViewById(R.id.MusicSeekBar);

        id_fl_price_bottom = (LinearLayout) findViewById(R.id.id_fl_price_bottom);//视频价格 购买和分享
        id_ll_reply_comment = (LinearLayout) findViewById(R.id.id_ll_reply_comment);
        id_tv_show_edit_text = (TextView) findViewById(R.id.id_tv_show_edit_text);
        id_tv_collect = (TextView) findViewById(R.id.id_tv_collect);//收藏
        id_rv_related_video = (RecyclerView) findViewById(R.id.id_rv_related_video);
        id_fl_ta_more_xlz = (FrameLayout) findViewById(R.id.id_fl_ta_more_xlz);

        id_tv_update_video_num = (TextView) findViewById(R.id.id_tv_update_video_num);
        id_tv_speed = (TextView) findViewById(R.id.id_tv_speed);

        mVideoView = (JzvdStd) findViewById(R.id.video);
        // Sizes the player container to a 16:9 box before any listeners are attached.
        initVideoListener();

        id_fl_price_bottom.setOnClickListener(this);
        id_tv_show_edit_text.setOnClickListener(this);
        id_ib_audio_last.setOnClickListener(this);
        id_ib_audio_next.setOnClickListener(this);
        id_tv_update_video.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        id_iv_share_2.setOnClickListener(this);
        id_tv_purchase_video.setOnClickListener(this);
        ib_back_video.setOnClickListener(this);
        id_tv_video_subscription_column.setOnClickListener(this);
        id_ib_video_replay.setOnClickListener(this);
        id_ib_video_share.setOnClickListener(this);
        id_tv_nickname.setOnClickListener(this);
        id_rl_personal.setOnClickListener(this);
        id_tv_video_introduction.setOnClickListener(this);
        view_audio_player.setOnClickListener(this);
        // Starts the page at the top; the scroll view is also hidden by videosCommentGet until the
        // detail has loaded.
        id_sv_video_detail.smoothScrollTo(0, 0);
        id_tv_speed.setOnClickListener(this);

        //相关视频
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Related lessons scroll sideways inside the vertical page.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        id_rv_related_video.setLayoutManager(linearLayoutManager);
        id_rv_related_video.setHasFixedSize(true);
        // Neither the related list nor the comment list can take focus, so filling them does not
        // move the surrounding scroll view away from the top.
        id_rv_related_video.setFocusable(false);
        id_nlv_video_review.setFocusable(false);
        // Enter on the comment box sends the comment. The handler uses the reply target stored by
        // editTextComment, so a top-level comment and a reply go through the same path.
        id_tv_reply_comment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String comment_content = id_tv_reply_comment.getText().toString().trim();
                    // Blank text after trimming returns false, so the key is handled as usual and
                    // nothing is sent.
                    if (TextUtil.isEmpty(comment_content)) {
                        return false;
                    }
                    // An empty token means no signed-in user; the login screen opens and the text
                    // stays in the box.
                    if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(XLZVideoDetailActivity.this, true))) {
                        startActivity(new Intent(XLZVideoDetailActivity.this, QuickLoginActivity.class));
                    } else {
                        if (!TextUtils.isEmpty(video_id) && !TextUtils.isEmpty(comment_content)) {
                            ucentorComments(video_id, comment_content, mToCommentId, mToUid);
                        } else {
                            ToastUtil.showCustomToast(XLZVideoDetailActivity.this, "回复评论失败", getResources().getColor(R.color.toast_color_error));
                        }
                    }
                    // Returning true consumes the Enter key even when login was required, so no
                    // line break is inserted.
                    return true;
                }
                return false;
            }
        });

        // When the box loses focus the reply bar is hidden. For a paid lesson that has not been
        // bought, the price and purchase bar takes its place again, because initShowEdit hid it
        // when the box opened.
        id_tv_reply_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    LogUtils.e("LIJIE", "软键盘弹出");
                } else {
                    LogUtils.e("LIJIE", "软键盘隐藏");
                    // videoMoney is 0 until a detail has been loaded, so before that only the
                    // reply bar is hidden.
                    if (videoMoney > 0) {
                        if (isAllow.equals("0")) {
                            id_ll_reply_comment.setVisibility(View.GONE);
                            id_fl_price_bottom.setVisibility(View.VISIBLE);
                        } else {
                            id_ll_reply_comment.setVisibility(View.GONE);
                        }
                    } else {
                        id_ll_reply_comment.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Wires the audio play checkbox to pause and resume the shared player.
        bindServiceConnection();
    }

    /**
     * Stores the reply target for the next comment post and opens the input. An empty
     * to_comment_id means a top-level comment with a plain hint. comment_type 1 and pos tell the
     * result handler which loaded comment to update locally.
     */
    public void editTextComment(String to_comment_id, String to_uid, String comment_nickname, int son_count, int pos, int comment_type) {
        this.mToCommentId = to_comment_id;
        this.mToUid = to_uid;
        this.commentSonCount = son_count;
        this.mPos = pos;
        this.mCommentType = comment_type;

        LogUtils.e("LIJIE", "to_comment_id---" + to_comment_id);
        LogUtils.e("LIJIE", "to_uid---" + to_uid);
        LogUtils.e("LIJIE", "comment_nickname---" + comment_nickname);
        if (!TextUtils.isEmpty(to_comment_id)) {
            // The hint reads "回复@name：". For the name "Ann" the text is 7 characters long, so the
            // gray span covers indices 2 to 6, which is "@Ann" without the reply prefix or the
            // trailing colon.
            String temp = "回复@" + comment_nickname + "：";
            int length = temp.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(temp);
            ForegroundColorSpan graySpan = new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.gray07));
            builder.setSpan(graySpan, 2, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            id_tv_reply_comment.setHint(builder);
        } else {
            id_tv_reply_comment.setHint("说点什么吧！");
        }
        initShowEdit();
    }

    private void initVideoListener() {
        // Gives the player container the full screen width and a 16:9 height. With a width of 1080
        // px the height is 1080 / 16 * 9 = 607.5, and the cast to int makes it 607. Clearing
        // FLAG_FULLSCREEN keeps the status bar visible.
        RelativeLayout id_rl_ljvideo_layout = (RelativeLayout) findViewById(R.id.id_rl_ljvideo_layout);
        ViewGroup.LayoutParams layoutParams = id_rl_ljvideo_layout.getLayoutParams();
        float widthPixels = XLZVideoDetailActivity.this.getResources().getDisplayMetrics().widthPixels;
        float heightPixels = XLZVideoDetailActivity.this.getResources().getDisplayMetrics().widthPixels / 16f * 9f;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layoutParams.width = (int) widthPixels;
        layoutParams.height = (int) heightPixels;
        id_rl_ljvideo_layout.setLayoutParams(layoutParams);
    }

    private void initInstance() {
        // Registers with ReportManager a callback that opens the report sheet, so another part of
        // the app can trigger the sheet on this screen.
        ReportManager.getInstance().Report(new ReportManager.OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int step) {
                showReportSheet();
            }
        });
    }

    /**
     * 网络模块--发表视频评论
     */
    private void ucentorComments(String videoId, String content, String toCommentId, String toUid) {
        // With no network a toast is shown and nothing is sent.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        } else {
            // The loading dialog is closed by onSuccess through initDismissSuccess or dismissError
            // when the code is 200 or 422.
            ProgressDialog.getInstance().show(this, "正在加载");
            Map<String, String> params = new HashMap<>();
            // The fixed type "1" and client_type "2" go with every comment post; the content and
            // video id come from the caller.
            params.put("type", "1");
            params.put("content", content);
            params.put("video_id", videoId);
            params.put("client_type", "2");
            // The reply fields are added only when a target comment exists, so a top-level comment
            // carries just the base fields.
            if (!TextUtils.isEmpty(toCommentId)) {//针对视频内评论回复
                params.put("to_comment_id", toCommentId);
                params.put("to_uid", toUid);
            }
            new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_COMMENTS, "https://api.videoapp.example/v1/ucentor/comments", this).sendPost(true, params);
        }
    }

    private void buyVideo() {
        // Nothing happens until the detail has set payment, or when video_id is empty; the price
        // is passed as the remuneration for the order.
        if (!TextUtils.isEmpty(payment) && !TextUtils.isEmpty(video_id)) {
            videoRewardPost(video_id, "1", "0", payment);
        }
    }

    private void showReportSheet() {
        // Builds the report action sheet. Each category item stores a type code in report_type and
        // sends it with the current video id and name.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red, 12,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                            }
                        }).addSheetItem("色情暴力", ActionSheetDialog.SheetItemColor.Grey, 16,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        report_type = "1";
                        // share_context holds the lesson name copied from the detail, so the
                        // report carries the name as video_name.
                        videosReport(report_type, video_id, share_context);
                    }
                }).addSheetItem("虚假广告", ActionSheetDialog.SheetItemColor.Grey, 16,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        report_type = "2";
                        videosReport(report_type, video_id, share_context);
                    }
                }).addSheetItem("反动政治", ActionSheetDialog.SheetItemColor.Grey, 16,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        report_type = "3";
                        videosReport(report_type, video_id, share_context);
                    }
                }).addSheetItem("骚扰谩骂", ActionSheetDialog.SheetItemColor.Grey, 16,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        report_type = "4";
                        videosReport(report_type, video_id, share_context);
                    }
                }).addSheetItem("其他", ActionSheetDialog.SheetItemColor.Grey, 16,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        report_type = "4";
                        videosReport(report_type, video_id, share_context);
                    }
                }).show();
    }

    private void postShareOrdinary() {
        // web is built only by setShareContent after a detail has loaded, so a share tap before
        // that does nothing.
        if (web == null) {
            return;
        }
        String shareText = "#学两招#";
        // When MechanismHomeActivity or ShopHomeActivity is still in the activity stack, the
        // stored mechanism introduction is inserted between the name and the URL.
        if (ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class) || ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)) {
            // The share text is "#学两招#" followed by the name, then the mechanism introduction when
            // MechanismHomeActivity or ShopHomeActivity is open, then the share URL.
            shareText = shareText + share_context + SharedPreferencesUtil.getMechanismsIntroduction(this) + share_vUrl;
        } else {
            shareText = shareText + share_context + share_vUrl;
        }
        // The same UMWeb built in setShareContent is handed to the dialog together with the text
        // and cover.
        new ShareDialog(XLZVideoDetailActivity.this, this, "video", web, shareText, share_image).builder().show();
    }

    /*视频奖赏 购买*/
    private void videoRewardPost(String video_id, String reward_type, String type, String remuneration) {
        // When VerificationUtils.isLogin returns true the login screen opens, with this class name
        // as FromActivity, and no order is built.
        if (VerificationUtils.isLogin(this)) {
            startActivity(new Intent(this, QuickLoginActivity.class).putExtra("FromActivity", getClass().getCanonicalName()));
        } else {
            Bundle bundle = new Bundle();
            VideoPays videoPays = new VideoPays();
            videoPays.setPrice(remuneration);
            videoPays.setVideo_id(video_id);
            // Reads the title from xlzVideoDetail, so this path must only run after a detail has
            // loaded.
            videoPays.setTitle(xlzVideoDetail.getName());
            videoPays.setCover(share_image);
            videoPays.setNickname(vd_Nickname);
            videoPays.setReward_type(reward_type);
            videoPays.setType(type);
            // The order details travel as one Serializable under SER_KEY; VideoOrderPayActivity
            // reads them from the bundle.
            bundle.putSerializable(SER_KEY, videoPays);
            Intent intent = new Intent(this, VideoOrderPayActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /*获取视频评论*/
    private void initVideoComment() {
        // Returns without a toast when there is no network, so the comment list keeps its previous
        // content.
        if (!NetStatusUtil.getStatus(this)) {
            return;

        } else {

            // With a token the request uses the "1" path segment and passes true as the first flag
            // to sendGet; without one it uses "5" and false. Both results arrive as
            // GET_COMMENTS_INDEX.
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
                new ServiceRequest(this, RequestPath.Action.GET_COMMENTS_INDEX, "https://api.videoapp.example/v1/comments/index/1/" + video_id
                        + "?page=" + page, this).sendGet(true, false, null);
            } else {
                new ServiceRequest(this, RequestPath.Action.GET_COMMENTS_INDEX, "https://api.videoapp.example/v1/comments/index/5/" + video_id
                        + "?page=" + page, this).sendGet(false, false, null);
            }
        }
    }

    /**
     * 网络模块--发表视频举报
     */
    private void videosReport(String report_type, String video_id, String video_name) {
        // A report needs the network; without it a toast is shown and nothing is sent.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("type", report_type);
            params.put("video_id", video_id);
            params.put("video_name", video_name);
            new ServiceRequest(this, RequestPath.Action.POST_VIDEOS_REPORT, "https://api.videoapp.example/v1/videos/report", this).sendPost(true, params);
        }
    }

    /*视频详情*/
    private void videosCommentGet(String video_id) {
        List<String> param = new ArrayList<>();
        param.add(video_id);
        // The content is hidden behind the spinner until message 0 or the error callback shows it
        // again.
        id_sv_video_detail.setVisibility(View.GONE);
        id_spin_circle_video.setVisibility(View.VISIBLE);
        // With a token the Authorization header is added to the builder; without one a builder
        // without headers is used. Either way the new client replaces the novate field.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            novate = new Novate.Builder(this).addParameters(parameters).baseUrl("https://api.videoapp.example").addCache(false).addLog(true).build();
        } else {
            novate = new Novate.Builder(this).addParameters(parameters).baseUrl("https://api.videoapp.example").addCache(false).addLog(true).addHeader(headers).build();
        }
        // Loading a lesson always starts in video mode: the audio panel is hidden and the switch
        // unchecked. If a listener is already set, unchecking fires it, which hides the panel and
        // passes the current position back to the player.
        if (view_audio_player.getVisibility() == View.VISIBLE) {
            view_audio_player.setVisibility(View.GONE);
        }
        id_cb_video_audio_switch.setChecked(false);
        // The detail request. Only a response with code "200" fills the new XLZVideoDetail and
        // posts message 0, so all view and player updates happen in handler.
        novate.get("/v3/videos/" + video_id, parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  视频详情---onError" + e.getCode());
                // Any error restores the content view and shows a toast.
                ToastUtil.showCustomToast(XLZVideoDetailActivity.this, "数据请求失败", getResources().getColor(R.color.toast_color_error));
                id_spin_circle_video.setVisibility(View.GONE);
                id_sv_video_detail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = new String(responseBody.bytes());
                    LogUtils.e("--  视频详情---onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-200 code still replaces xlzVideoDetail with an empty object, but no
                    // message is posted.
                    String code = jsonObject.getString("code");
                    jsonObject.getString("message");
                    xlzVideoDetail = new XLZVideoDetail();
                    if (code.equals("200")) {
                        JSONObject mJSONObject = jsonObject.getJSONObject("data");
                        JSONObject object_user = mJSONObject.getJSONObject("user");
                        JSONObject video_info = mJSONObject.getJSONObject("video_info");
                        xlzVideoDetail.setUid(object_user.getString("uid"));
                        xlzVideoDetail.setNickname(object_user.getString("nickname"));
                        xlzVideoDetail.setAvatar(object_user.getString("avatar"));
                        xlzVideoDetail.setRank(object_user.getString("rank"));
                        xlzVideoDetail.setIs_reward(object_user.getString("is_reward"));
                        xlzVideoDetail.setBuy_type(object_user.getString("buy_type"));
                        xlzVideoDetail.setSign(object_user.getString("sign"));

                        xlzVideoDetail.setV_id(video_info.getString("id"));
                        xlzVideoDetail.setName(video_info.getString("name"));
                        xlzVideoDetail.setUser_id(video_info.getString("user_id"));
                        xlzVideoDetail.setChannel_id(video_info.getString("channel_id"));
                        xlzVideoDetail.setChannel_name(video_info.getString("channel_name"));
                        xlzVideoDetail.setChannel_second_id(video_info.getString("channel_second_id"));
                        xlzVideoDetail.setChannel_second_name(video_info.getString("channel_second_name"));
                        xlzVideoDetail.setCover(video_info.getString("cover"));
                        // optString returns an empty string when a key is missing, which lets
                        // initVideoPriceType fall back to hls_url; the getString calls around it
                        // throw JSONException instead, and that ends parsing without posting
                        // anything.
                        xlzVideoDetail.setFile_url(video_info.optString("file_url"));
                        xlzVideoDetail.setHls_url(video_info.optString("hls_url"));
                        xlzVideoDetail.setV_url(video_info.getString("share_url"));
                        xlzVideoDetail.setCreate_time(video_info.getString("create_time"));
                        xlzVideoDetail.setFree_time(video_info.getString("free_time"));
                        xlzVideoDetail.setNext_id(video_info.getString("next"));
                        xlzVideoDetail.setCount(video_info.getString("count"));
                        xlzVideoDetail.setAudio_hls_url(video_info.getString("audio_hls_url"));
                        xlzVideoDetail.setAudio_url(video_info.getString("audio_url"));
                        xlzVideoDetail.setBefore(video_info.getString("before"));
                        xlzVideoDetail.setDuration(video_info.getString("duration"));
                        xlzVideoDetail.setStatus(video_info.getString("status"));
                        xlzVideoDetail.setIs_delete(video_info.getString("is_delete"));
                        xlzVideoDetail.setPayment(video_info.getString("payment"));
                        xlzVideoDetail.setIs_charge(video_info.getString("is_charge"));
                        xlzVideoDetail.setIs_collect(video_info.getString("is_collect"));
                        xlzVideoDetail.setIs_allow(video_info.getString("is_allow"));
                        xlzVideoDetail.setHave_content(video_info.getString("have_content"));
                        xlzVideoDetail.setPlay_num(video_info.getString("play_num"));
                        // type is read only on this path; initVideoRefresh does not read it, so a
                        // refresh keeps the audioOrVideoType from the last full load.
                        xlzVideoDetail.setType(video_info.getString("type"));
                        handler.sendEmptyMessage(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // A signed-in user also gets a history entry. video_id is put into the shared parameters
        // map just before the post, so later requests that use the map carry it as well.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            parameters.put("video_id", video_id);
            novate.post("/v1/ucentor/histories", parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  视频加入历史记录---onError" + e);
                    // A failed history post shows the library's error message as a toast; playback
                    // is not affected.
                    ToastUtil.showCustomToast(XLZVideoDetailActivity.this, e.getMessage(), getResources().getColor(R.color.toast_color_error));
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String result = new String(responseBody.bytes());
                        LogUtils.e("--  视频加入历史记录---onNext" + result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /*获取TA的更多视频*/
    private void getMoreXLZVideo(String filed) {
        // Loads the uploader's other lessons for the horizontal list; without network a toast is
        // shown and the list keeps its previous state.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        // The more-videos request is built without the Authorization header, and it replaces the
        // shared novate field.
        novate = new Novate.Builder(this).addParameters(parameters).baseUrl("https://api.videoapp.example").addCache(false).addLog(true).build();
        novate.get("/v3/videos/more/" + filed + "/" + video_id, parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  视频TA的更多招---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = new String(responseBody.bytes());
                    LogUtils.e("--  视频TA的更多招---onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The list is rebuilt on every response, so entries from the previous lesson
                    // never mix in.
                    mDatas = new ArrayList<>();
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jObj = array.getJSONObject(i);
                            HomeFenLeiEntity homeFenLeiEntity = new HomeFenLeiEntity();
                            homeFenLeiEntity.setId(jObj.getString("id"));
                            homeFenLeiEntity.setName(jObj.getString("name"));
                            homeFenLeiEntity.setCover(jObj.getString("cover"));
                            homeFenLeiEntity.setChannel_id(jObj.getString("channel_id"));
                            homeFenLeiEntity.setChannel_name(jObj.getString("channel_name"));
                            homeFenLeiEntity.setChannel_second_id(jObj.getString("channel_second_id"));
                            homeFenLeiEntity.setChannel_second_name(jObj.getString("channel_second_name"));
                            homeFenLeiEntity.setPlay_num(jObj.getString("play_num"));
                            homeFenLeiEntity.setGood_num(jObj.getString("good_num"));
                            homeFenLeiEntity.setBad_num(jObj.getString("bad_num"));
                            homeFenLeiEntity.setComment_num(jObj.getString("comment_num"));
                            homeFenLeiEntity.setForword_num(jObj.getString("forword_num"));
                            homeFenLeiEntity.setMoney_num(jObj.getString("money_num"));
                            homeFenLeiEntity.setPayment(jObj.getString("payment"));
                            homeFenLeiEntity.setPlaying(jObj.getString("playing"));
                            // The server flags the lesson being played with "1"; its index is kept
                            // so the list can scroll to it. If several entries were flagged, the
                            // last one would win.
                            if (jObj.getString("playing").equals("1")) {// 正在播放这条
                                mPosition = i;
                            }
                            mDatas.add(homeFenLeiEntity);
                        }
                        // Message 4 builds the adapter on the handler's thread.
                        handler.sendEmptyMessage(4);
                    } else {
                        // An empty array hides the section and its list right here, without
                        // posting a message.
                        id_fl_ta_more_xlz.setVisibility(View.GONE);
                        id_rv_related_video.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the detail again after an event; only a signed-in user sends the request, and the
     * result arrives in onSuccess as GET_VIDEOS_DETAIL_R.
     */
    private void initVideoRefreshe(String video_id) {//刷新重新获取视频地址
        id_spin_circle_video.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            new ServiceRequest(this, RequestPath.Action.GET_VIDEOS_DETAIL_R,
                    "https://api.videoapp.example/v3/videos/" + video_id, this).sendGet(true, false, null);
        }
    }

    /**
     * Same request as initVideoRefreshe, but tagged GET_VIDEOS_DETAIL_PAY_REFRESH so the log shows
     * it came from a payment; both results end in message 1.
     */
    private void initVideoPayRefreshe(String video_id) {//刷新重新获取视频地址
        id_spin_circle_video.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            new ServiceRequest(this, RequestPath.Action.GET_VIDEOS_DETAIL_PAY_REFRESH,
                    "https://api.videoapp.example/v3/videos/" + video_id, this).sendGet(true, false, null);
        }
    }

    /*加关注*/
    private void ucentorFollow(String fid) {
        // Sends the uid as the fid form field; the result returns to onSuccess as
        // POST_UCENTOR_FOLLOW.
        Map<String, String> map = new HashMap<>();
        map.put("fid", fid);
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_FOLLOW, "https://api.videoapp.example/v1/ucentor/follows", this).sendPost(true, map);

    }

    /*取消关注*/
    private void ucentorFollowNo(String fid) {
        // The delete request carries a list of ids, here holding only the one uid.
        ArrayList<String> ids = new ArrayList<>();
        ids.add(fid);
        new ServiceRequest(this, RequestPath.Action.DELETE_UCENTOR_FOLLOW, "https://api.videoapp.example/v1/ucentor/follows", this).sendDelete(true, ids);
    }

    /*加收藏*/
    private void ucentorCollects(String video_id) {
        // Adds the current lesson to the collection; onSuccess sets is_collect to "1" for code 200
        // or 422.
        Map<String, String> map = new HashMap<>();
        map.put("video_id", video_id);
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_COLLECTS, "https://api.videoapp.example/v1/ucentor/collects", this).sendPost(true, map);
    }

    /*取消收藏*/
    private void ucentorCollectsNo(String fid) {
        // The caller passes the video id, which is sent as the single entry of the delete list.
        ArrayList<String> ids = new ArrayList<>();
        ids.add(fid);
        new ServiceRequest(this, RequestPath.Action.DELETE_UCENTOR_COLLECTS, "https://api.videoapp.example/v1/ucentor/collects", this).sendDelete(true, ids);
    }

    @Override
    public void onClick(View view) {
        // Handles every view registered with this activity as its click listener.
        switch (view.getId()) {
            case R.id.ib_back_video:
                onBackPressed();
                break;
            case R.id.id_ib_audio_last:
                // A before id of "0" means there is no previous lesson. Otherwise playback and the
                // trial timer stop and the whole page reloads for the new id.
                if (!xlzVideoDetail.getBefore().equals("0")) {
                    JzvdStd.releaseAllVideos();
                    stopTimer();
                    video_id = xlzVideoDetail.getBefore();
                    ToastUtil.showCustomToast(this, "正在切换上个音频", getResources().getColor(R.color.toast_color_correct));
                    videosCommentGet(video_id);
                }
                break;
            case R.id.id_ib_audio_next:
                if (!xlzVideoDetail.getNext_id().equals("0")) {
                    JzvdStd.releaseAllVideos();
                    stopTimer();
                    video_id = xlzVideoDetail.getNext_id();
                    ToastUtil.showCustomToast(this, "正在切换下个音频", getResources().getColor(R.color.toast_color_correct));
                    videosCommentGet(video_id);
                }
                break;
            // Releases the players and starts the current URL again from the start, then hides the
            // completion overlay.
            case R.id.id_ib_video_replay:
                JzvdStd.releaseAllVideos();
                JzvdStd.SAVE_PROGRESS = false;
                mVideoView.startButton.performClick();
                mVideoView.startVideo();
                mVideoCompletion.setVisibility(View.GONE);
                break;
            case R.id.id_ib_video_share://分享
                YoYo.with(Techniques.Pulse).duration(1000).playOn(view);
                postShareOrdinary();
                break;
            case R.id.id_iv_share_2:
                YoYo.with(Techniques.Pulse).duration(1000).playOn(view);
                postShareOrdinary();
                break;
            // The avatar area and the nickname both open the uploader's page. Here an empty fid,
            // which happens before any detail has loaded, shows an error toast.
            case R.id.id_rl_personal:
                // 跳转个人主页
                LogUtils.e("log", "uid----" + fid);
                if (!TextUtils.isEmpty(fid)) {
                    Intent intent = new Intent(this, PersonalHomeActivity.class);
                    intent.putExtra("uid", fid);
                    startActivity(intent);
                } else {
                    ToastUtil.showCustomToast(this, "获取个人主业失败!!", getResources().getColor(R.color.toast_color_error));
                }
                break;
            case R.id.id_tv_nickname:
                // 跳转个人主页
                if (!TextUtils.isEmpty(fid)) {
                    Intent intent = new Intent(this, PersonalHomeActivity.class);
                    intent.putExtra("uid", fid);
                    startActivity(intent);
                }
                break;
            case R.id.id_tv_purchase_video:
                buyVideo();
                break;
            case R.id.id_tv_show_edit_text:
                // Opens the input as a top-level comment; the empty target fields clear any
                // earlier reply target.
                editTextComment("", "", "", 0, 0, 0);
                initShowEdit();
                break;
            case R.id.id_tv_speed:
                // Speed can be changed freely on free lessons and on lessons already bought. For
                // an unbought paid lesson a toast asks for purchase and the speed stays the same.
                // The SpeedEvent is handled by this activity, which applies the speed to the
                // player.
                if (videoMoney > 0) {
                    if (isAllow.equals("0")) {//未购买 停止播放 直接点击购买
                        id_cb_video_audio_switch.setChecked(false);
                        ToastUtil.showCustomToast(this, "请购买后使用该功能", getResources().getColor(R.color.toast_color_error));
                    } else {
                        id_tv_speed.setText(JzvdStd.resolveTypeUI(mSpeed) + "X");
                        mSpeed = JzvdStd.resolveTypeUI(mSpeed);
                        EventBus.getDefault().post(new SpeedEvent(mSpeed));
                    }
                }else{
                    id_tv_speed.setText(JzvdStd.resolveTypeUI(mSpeed) + "X");
                    mSpeed = JzvdStd.resolveTypeUI(mSpeed);
                    EventBus.getDefault().post(new SpeedEvent(mSpeed));
                }
                break;
            case R.id.id_tv_update_video:
                LogUtils.e("log", "uid----" + fid);
                // Marks that the episode list is open so the trial timer keeps running across the
                // pause that follows.
                mUpdateVideoJudge = 1;
                Intent intent = new Intent(this, UpdateVideoActivity.class);
                intent.putExtra("uid", fid);
                intent.putExtra("title", "选集");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.id_tv_video_introduction:
                Intent intentIntro = new Intent(this, VideoIntroActivity.class);
                intentIntro.putExtra("video_id", video_id);
                startActivity(intentIntro);
                break;
            case R.id.id_tv_video_subscription_column:
                LogUtils.e("log", "fid--" + fid);
                if (!TextUtils.isEmpty(fid)) {
                    Intent intentHome = new Intent(this, PersonalHomeActivity.class);
                    intentHome.putExtra("uid", fid);
                    startActivity(intentHome);
                }
                break;
            // Collecting needs a video id, the network and a signed-in user.
            case R.id.ll_collect:
                if (!TextUtils.isEmpty(video_id)) {
                    if (!NetStatusUtil.getStatus(this)) {
                        ToastUtil.showCustomToast(XLZVideoDetailActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
                        return;
                    } else {
                        if (VerificationUtils.isLogin(this)) {
                            startActivity(new Intent(this, QuickLoginActivity.class));
                        } else {
                            // is_collect "1" removes the collection, behind a loading dialog, and
                            // "0" adds it. Any other value, such as null before a detail loads,
                            // does nothing.
                            if (!TextUtils.isEmpty(is_collect) && is_collect.equals("1")) {//取消收藏
                                ProgressDialog.getInstance().show(this, "加载中");
                                ucentorCollectsNo(video_id);

                            } else if ("0".equals(is_collect)) {//收藏
                                LogUtils.e("log", "2--");
                                ucentorCollects(video_id);
                            }
                        }
                    }
                }
                break;
        }
    }

    private void initRelatedVideoEvent() {
        // A tap on a related lesson other than the one playing stops the trial timer, pauses the
        // player and reloads the page for the new id. The completion overlay is hidden when the
        // current lesson had no next one.
        moreXLZVideoAdapter.setOnItemClickLitener(new MoreXLZVideoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!video_id.equals(mDatas.get(position).getId())) {
                    video_id = mDatas.get(position).getId();
                    if (xlzVideoDetail.getNext_id().equals("0")) {
                        mVideoCompletion.setVisibility(View.GONE);
                    }
                    stopTimer();
                    JzvdStd.goOnPlayOnPause();
                    ToastUtil.showCustomToast(XLZVideoDetailActivity.this, "正在切换下个视频", getResources().getColor(R.color.toast_color_correct));
                    videosCommentGet(video_id);
                }
            }
        });

        //延时滚动到正在播放的位置
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LogUtils.e("LIJIE", "smoothToPosition-----" + mPosition);
                smoothToPosition(mPosition);
            }
        }, 500);
    }

    public void smoothToPosition(int position) {
        // Animates the related list to the given adapter index.
        id_rv_related_video.smoothScrollToPosition(position);
    }

    private void initShowEdit() {
        // Swaps the price bar for the reply bar, makes the box focusable again after
        // dispatchTouchEvent turned that off, and asks for the soft keyboard.
        id_fl_price_bottom.setVisibility(View.GONE);
        id_ll_reply_comment.setVisibility(View.VISIBLE);
        id_tv_reply_comment.setFocusable(true);
        id_tv_reply_comment.setFocusableInTouchMode(true);
        id_tv_reply_comment.requestFocus();//获取焦点 光标出现
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(id_tv_reply_comment, InputMethodManager.SHOW_IMPLICIT);
    }

    /*点击空白隐藏键盘*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN outside the focused EditText the keyboard is hidden. When the hide
        // succeeds the box stops being focusable and the touch is consumed, so the tap that closes
        // the keyboard does not also click the view below it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    id_tv_reply_comment.setFocusable(false);
                    id_tv_reply_comment.setFocusableInTouchMode(false);//关闭键盘
                    return true; //隐藏键盘时，其他控件不响应点击事件
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns false when the input method service cannot be obtained; otherwise it returns the
     * result of hiding the keyboard for v's window.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds. With
     * the box at left 0, top 1800, width 720 and height 100, the bounds run to right 720 and
     * bottom 1900: a touch at y 1850 keeps the keyboard and one at y 500 hides it. The comparisons
     * are strict, so a touch exactly on an edge counts as outside.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {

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

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        // Every ServiceRequest started here returns to this method; each case parses the JSON body
        // for its action.
        switch (action) {
            case GET_VIDEOS_DETAIL_R://刷新视屏区域
                LogUtils.e("LIJIE", "刷新视频－－－" + result);
                // Both refresh actions parse the body the same way and post message 1, which
                // updates price and purchase state without reloading the comments or the related
                // list.
                initVideoRefresh(result, 1);
                break;
            case GET_VIDEOS_DETAIL_PAY_REFRESH://刷新视屏区域
                LogUtils.e("LIJIE", "支付后 刷新－－－" + result);
                initVideoRefresh(result, 1);
                break;
            case POST_VIDEOS_REPORT://举报视频
                try {
                    LogUtils.e("LIJIE", "视频详情举报结果－－－" + result);
                    JSONObject jsonObjMsg = new JSONObject(result);
                    String code = jsonObjMsg.getString("code");
                    String message = jsonObjMsg.getString("message");
                    // Any code other than "200" shows the server's message as an error toast.
                    switch (code) {
                        case "200":
                            ToastUtil.showCustomToast(this, "举报成功", getResources().getColor(R.color.toast_color_correct));
                            break;
                        default:
                            ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case POST_UCENTOR_COLLECTS://加收藏
                LogUtils.e("log", "加入收藏结果－－－" + result);
                JSONObject jsonObjectCOllect;
                try {
                    jsonObjectCOllect = new JSONObject(result);
                    String code = jsonObjectCOllect.getString("code");
                    String message = jsonObjectCOllect.getString("message");
                    // Code 422 is treated like success and sets is_collect to "1", but the label
                    // is changed only for 200, and the server's message is shown instead of the
                    // fixed text.
                    switch (code) {
                        case "200":
                            ProgressDialog.getInstance().initDismissSuccess("收藏成功");
                            id_tv_collect.setText("已收藏");
                            is_collect = "1";
                            ToastUtil.showCustomToast(this, "收藏成功!", getResources().getColor(R.color.toast_color_correct));
                            break;
                        case "422":
                            is_collect = "1";
                            ProgressDialog.getInstance().initDismissSuccess("收藏成功");
                            ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_correct));
                            break;
                        default:
                            ProgressDialog.getInstance().dismissError("收藏失败");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case DELETE_UCENTOR_COLLECTS://取消收藏
                LogUtils.e("log", "取消收藏结果－－－" + result);
                JSONObject jsonObjectCOllectNo;
                try {
                    jsonObjectCOllectNo = new JSONObject(result);
                    String code = jsonObjectCOllectNo.getString("code");
                    String message = jsonObjectCOllectNo.getString("message");
                    // Code 422 also counts as removed and sets is_collect to "0", while only 200
                    // resets the label to "收藏".
                    switch (code) {
                        case "200":
                            ProgressDialog.getInstance().initDismissSuccess("已取消");
                            is_collect = "0";
                            id_tv_collect.setText("收藏");
                            ToastUtil.showCustomToast(this, "收藏已取消!", getResources().getColor(R.color.toast_color_correct));
                            break;
                        case "422":
                            ProgressDialog.getInstance().initDismissSuccess("已取消");
                            is_collect = "0";
                            ToastUtil.showCustomToast(this, "收藏已取消!", getResources().getColor(R.color.toast_color_correct));
                            break;
                        default:
                            ProgressDialog.getInstance().dismissError("取消失败");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_FOLLOW:// 加关注
                LogUtils.e("log", "加关注结果－－－" + result);
                JSONObject jsonObjFOllow;
                try {
                    jsonObjFOllow = new JSONObject(result);
                    String code = jsonObjFOllow.getString("code");
                    String message = jsonObjFOllow.getString("message");
                    // Only 200 gives feedback; 422 and other codes are silent.
                    switch (code) {
                        case "200":
                            ToastUtil.showCustomToast(this, "关注成功!", getResources().getColor(R.color.toast_color_correct));
                            break;
                        case "422":
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case DELETE_UCENTOR_FOLLOW:
                LogUtils.e("log", "取消关注结果－－－" + result);
                JSONObject jsonObjFOllowNo;
                try {
                    jsonObjFOllowNo = new JSONObject(result);
                    String code = jsonObjFOllowNo.getString("code");
                    String message = jsonObjFOllowNo.getString("message");
                    switch (code) {
                        case "200":
                            ToastUtil.showCustomToast(this, "关注已取消!", getResources().getColor(R.color.toast_color_correct));
                            break;
                        case "422":
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_COMMENTS:// 发表评论结果
                LogUtils.e("LIJIE", "发表评论结果－－－" + result);
                JSONObject jsonObjComments;
                try {
                    jsonObjComments = new JSONObject(result);
                    String code = jsonObjComments.getString("code");
                    // The reply bar is closed as soon as any result arrives, before the code is
                    // checked.
                    if (id_ll_reply_comment.getVisibility() == View.VISIBLE) {
                        id_ll_reply_comment.setVisibility(View.GONE);
                    }
                    switch (code) {
                        case "200":
                            JSONObject jsdata = jsonObjComments.getJSONObject("data");
                            JSONObject commentObject = jsdata.getJSONObject("comment");
                            ProgressDialog.getInstance().initDismissSuccess("评论成功");
                            ToastUtil.showCustomToast(this, "评论成功", getResources().getColor(R.color.toast_color_correct));
                            id_tv_reply_comment.setText("");
                            // Type 1 comes from a reply to a loaded comment. The item at mPos gets
                            // its reply count raised by one, for example from 3 to 4, and shows
                            // the current user's nickname and reply text without another request.
                            if (mCommentType == 1) {//子评论使用
                                int son_count = commentSonCount + 1;
                                LogUtils.e("LIJIE", "mCommentType---1－－－－" + son_count);
                                // A mPos of -1 skips the local update.
                                if (mPos != -1) {
                                    LogUtils.e("LIJIE", "mPos－－－－" + mPos);
                                    String content = commentObject.getString("content");//评论内容
                                    DynamicComment dynamicComment = mVideoDetailCommentDatas.get(mPos);
                                    dynamicComment.setComment_son_count(String.valueOf(son_count));
                                    dynamicComment.setComment_is_current_comment("1");
                                    dynamicComment.setComment_current_name(SharedPreferencesUtil.getNickname(this));
                                    dynamicComment.setComment_current_content(content);
                                    dynamicComment.setComment_last_user(SharedPreferencesUtil.getNickname(this));
                                    videoDetailCommentAdapter.notifyDataSetChanged();
                                }
                            } else {//重新获取一级评论
                                // Any other comment type reloads the first page of comments so the
                                // new top-level comment appears.
                                initVideoComment();
                            }
                            break;
                        case "422":
                            ProgressDialog.getInstance().dismissError("评论失败");
                            ToastUtil.showCustomToast(this, "评论失败", getResources().getColor(R.color.toast_color_error));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_COMMENTS_INDEX:
                LogUtils.e("LIJIE", "评论列表－－－" + result);
                try {
                    JSONObject mJSONObject = new JSONObject(result);
                    // The list is replaced on every response, and message 3 later wraps it in a
                    // new adapter.
                    mVideoDetailCommentDatas = new ArrayList<>();
                    JSONObject data = mJSONObject.getJSONObject("data");
                    JSONArray array_comment = data.getJSONArray("comment");
                    if (array_comment != null && array_comment.length() > 0) {
                        id_nlv_video_review.setVisibility(View.VISIBLE);
                        id_ll_no_comment.setVisibility(View.GONE);
                        for (int i = 0; i < array_comment.length(); i++) {
                            JSONObject jObj = array_comment.getJSONObject(i);
                            DynamicComment mDynamicComment = new DynamicComment();
                            mDynamicComment.setComment_nickname(jObj.getString("nickname"));
                            mDynamicComment.setComment_avatar(jObj.getString("avatar"));
                            mDynamicComment.setComment_son_count(jObj.getString("son_count"));
                            mDynamicComment.setComment_user_id(jObj.getString("user_id"));
                            mDynamicComment.setComment_id(jObj.getString("id"));//证明是一级评论
                            mDynamicComment.setComment_content(jObj.getString("content"));
                            mDynamicComment.setComment_is_del(jObj.getString("is_del"));
                            mDynamicComment.setComment_last_user(jObj.getString("last_user"));
                            // Freshly loaded comments start with no locally added reply; a
                            // successful reply sets these fields.
                            mDynamicComment.setComment_is_current_comment("0");
                            mDynamicComment.setComment_current_name("");
                            mDynamicComment.setComment_current_content("");
                            mVideoDetailCommentDatas.add(mDynamicComment);
                        }
                        // Message 3 builds the adapter only when at least one comment exists.
                        handler.sendEmptyMessage(3);
                    } else {//无消息时显示
                        id_nlv_video_review.setVisibility(View.GONE);
                        id_ll_no_comment.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is shown the same way as an empty list.
                    id_nlv_video_review.setVisibility(View.GONE);
                    id_ll_no_comment.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Parses a refreshed detail into a new XLZVideoDetail and posts the given message type. Unlike
     * the first load it leaves type unset, and a non-200 code posts nothing.
     */
    private void initVideoRefresh(String result, int type) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            xlzVideoDetail = new XLZVideoDetail();
            if (code.equals("200")) {
                JSONObject mJSONObject = jsonObject.getJSONObject("data");
                JSONObject object_user = mJSONObject.getJSONObject("user");
                JSONObject video_info = mJSONObject.getJSONObject("video_info");
                xlzVideoDetail.setUid(object_user.getString("uid"));
                xlzVideoDetail.setNickname(object_user.getString("nickname"));
                xlzVideoDetail.setAvatar(object_user.getString("avatar"));
                xlzVideoDetail.setRank(object_user.getString("rank"));
                xlzVideoDetail.setIs_reward(object_user.getString("is_reward"));
                xlzVideoDetail.setBuy_type(object_user.getString("buy_type"));
                xlzVideoDetail.setSign(object_user.getString("sign"));

                xlzVideoDetail.setV_id(video_info.getString("id"));
                xlzVideoDetail.setName(video_info.getString("name"));
                xlzVideoDetail.setUser_id(video_info.getString("user_id"));
                xlzVideoDetail.setChannel_id(video_info.getString("channel_id"));
                xlzVideoDetail.setChannel_name(video_info.getString("channel_name"));
                xlzVideoDetail.setChannel_second_id(video_info.getString("channel_second_id"));
                xlzVideoDetail.setChannel_second_name(video_info.getString("channel_second_name"));
                xlzVideoDetail.setCover(video_info.getString("cover"));
                xlzVideoDetail.setFile_url(video_info.optString("file_url"));
                xlzVideoDetail.setHls_url(video_info.optString("hls_url"));
                xlzVideoDetail.setV_url(video_info.getString("share_url"));
                xlzVideoDetail.setCreate_time(video_info.getString("create_time"));
                xlzVideoDetail.setFree_time(video_info.getString("free_time"));
                xlzVideoDetail.setNext_id(video_info.getString("next"));
                xlzVideoDetail.setCount(video_info.getString("count"));
                xlzVideoDetail.setAudio_hls_url(video_info.getString("audio_hls_url"));
                xlzVideoDetail.setAudio_url(video_info.getString("audio_url"));
                xlzVideoDetail.setBefore(video_info.getString("before"));
                xlzVideoDetail.setDuration(video_info.getString("duration"));
                xlzVideoDetail.setStatus(video_info.getString("status"));
                xlzVideoDetail.setIs_delete(video_info.getString("is_delete"));
                xlzVideoDetail.setPayment(video_info.getString("payment"));
                xlzVideoDetail.setIs_charge(video_info.getString("is_charge"));
                xlzVideoDetail.setIs_collect(video_info.getString("is_collect"));
                xlzVideoDetail.setIs_allow(video_info.getString("is_allow"));
                xlzVideoDetail.setHave_content(video_info.getString("have_content"));
                xlzVideoDetail.setPlay_num(video_info.getString("play_num"));
                // Every caller passes 1, so refreshes always end in handler case 1.
                handler.sendEmptyMessage(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onError(RequestPath.Action action, String msg) {
        // Failures of ServiceRequest calls are only logged; dialogs opened before a collect or
        // comment request are not closed here.
        LogUtils.e("LIJIE", "msg---" + msg);
    }

    /**
     * Builds the UMWeb used by postShareOrdinary from the share URL, lesson name and cover. The
     * description is the fixed slogan unless MechanismHomeActivity or ShopHomeActivity is in the
     * stack, in which case the stored mechanism introduction replaces it.
     */
    private void setShareContent() {
        String shareTitle = share_context;
        String description = "人在江湖飘 每天学两招";
        if (ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class) || ActivityCollectorUtils.isActivityExist(ShopHomeActivity.class)) {
            description = SharedPreferencesUtil.getMechanismsIntroduction(this);
        }
        LogUtils.e("LIJIE", "description----" + description);
        LogUtils.e("LIJIE", "shareTitle----" + shareTitle);
        LogUtils.e("LIJIE", "share_vUrl----" + share_vUrl);
        web = new UMWeb(share_vUrl);
        web.setTitle(shareTitle);
        web.setThumb(new UMImage(this, share_image));
        web.setDescription(description);
    }

    /**
     * The trial countdown task and its timer are created together by setTimerTask and cleared
     * together by stopTimer.
     */
    private MyTimerTask mTimerTask;
    private Timer timer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the Umeng share SDK so it can complete shares that opened other
        // apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("LIJIE_X", "onResume");
        // Playback resumes only when neither the pay tips nor the audio panel is showing, so
        // returning to the screen does not restart a blocked trial.
        if (mVideoPayTips.getVisibility() != View.VISIBLE && view_audio_player.getVisibility() != View.VISIBLE) {
            initPlayer();
            if (view_audio_player.getVisibility() != View.VISIBLE) {
                JzvdStd.goOnPlayOnResume();
            }
        }
        // An unbought paid lesson restarts the trial check when returning, unless the episode list
        // was opened, in which case the timer was never stopped in onPause.
        if (videoMoney > 0) {
            if (isAllow.equals("0") && mUpdateVideoJudge != 1) {//未购买 停止播放 直接点击购买
                setTimerTask();
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.e("LIJIE_X", "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("LIJIE_X", "onPause");

        // Leaving the screen resets the player's static orientations, fullscreen to follow the
        // sensor and normal to portrait; initPlayer sets fullscreen back to landscape.
        JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        JzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Audio mode keeps playing while the activity is paused; only video mode is paused.
        if (view_audio_player.getVisibility() != View.VISIBLE) {
            JzvdStd.goOnPlayOnPause();
        }
        // When mUpdateVideoJudge is 1 the timer survives the pause.
        if (mUpdateVideoJudge != 1) {
            stopTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.e("LIJIE_X", "onStop");
    }

    /**
     * Price parsed from the payment field; any value above 0 marks a paid lesson. It stays 0.0
     * until the first detail is applied.
     */
    private double videoMoney = 0.0;

    private void initVideoPriceType() {

        // payment must be numeric; Double.parseDouble throws NumberFormatException for any other
        // text, including an empty string.
        videoMoney = Double.parseDouble(payment);//视频价格

        // The direct file URL is preferred, and the HLS URL is used when file_url is empty.
        if (TextUtils.isEmpty(xlzVideoDetail.getFile_url())) {
            path = xlzVideoDetail.getHls_url();
        } else {
            path = xlzVideoDetail.getFile_url();
        }
        LogUtils.e("LIJIE", "path－－－－－" + path);
        //判断是否收费
        if (videoMoney > 0) {
            // For an unbought paid lesson with a trial, playback is set up and the timer below
            // ends it. With a trial of 0 nothing is set up: the pay tips appear, the player pauses
            // and the timer stops.
            if (isAllow.equals("0")) {//未购买 停止播放 直接点击购买
                if (mFreeTime != 0) {
                    //试看时间不为0则先试看
                    initPlaySet(path);
                } else {//试看时间是0就直接开始设置购买
                    mVideoPayTips.setVisibility(View.VISIBLE);
                    JzvdStd.goOnPlayOnPause();
                    mVideoPayTips.setOnClickListener(this);
                    stopTimer();
                }
            } else {
                initPlaySet(path);
            }
        } else {//免费
            initPlaySet(path);
        }

        //初始化价格相关的播放情况
        if (videoMoney > 0) {
            id_fl_price_bottom.setVisibility(View.VISIBLE);
            if (id_tv_video_price.getVisibility() == View.GONE) {
                id_tv_video_price.setVisibility(View.VISIBLE);
            }
            if (isAllow.equals("0")) {//未购买 停止播放 直接点击购买
                LogUtils.e("LIJIE", "是否购买-----");
                // setTimerTask does nothing when a timer already exists, so repeated loads do not
                // stack tasks.
                setTimerTask();
                id_tv_video_price.setText("¥" + payment);
                id_fl_price_bottom.setVisibility(View.VISIBLE);

            } else {
                if (!TextUtil.isEmpty(mBuyType)) {
                    id_tv_video_price.setText("¥" + payment);
                    id_fl_price_bottom.setVisibility(View.GONE);
                }
            }
        } else {
            // Free lessons hide every price element and the pay tips left over from the previous
            // lesson.
            id_fl_price_bottom.setVisibility(View.GONE);
            id_tv_video_price.setVisibility(View.GONE);
            if (mVideoPayTips.getVisibility() == View.VISIBLE) {
                mVideoPayTips.setVisibility(View.GONE);
            }
            if (id_fl_price_bottom.getVisibility() == View.VISIBLE) {
                id_fl_price_bottom.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Trial length in seconds. It defaults to 90 and is replaced by free_time when that parses as
     * an integer; an unparsable value keeps the previous number.
     */
    private int mFreeTime = 90;

    private void initPlaySet(String url) {
        // The cover is loaded into the player thumbnail whatever the play setting is.
        Glide.with(MivaTiaApplication.getInstance()).load(xlzVideoDetail.getCover()).into(mVideoView.thumbImageView);
        // The stored play setting picks autostart: "iv_WIFI_play" starts only on Wi-Fi,
        // "iv_No_play" never starts, and "iv_Always_play" always starts. Any other stored value
        // sets nothing up.
        if (SharedPreferencesUtil.getPlaySet(getApplicationContext()).equals("iv_WIFI_play")) {
            if (AppUtils.isWifi(this)) {
                initPlayType(url, 1);
            } else {
                initPlayType(url, 0);
            }
        }
        if (SharedPreferencesUtil.getPlaySet(getApplicationContext()).equals("iv_No_play")) {
            initPlayType(url, 0);
        }
        if (SharedPreferencesUtil.getPlaySet(getApplicationContext()).equals("iv_Always_play")) {
            initPlayType(url, 1);
        }
    }

    private void initPlayType(String url, int type) {
        // Type "1" is a video: the URL is set up and started when type is 1, and the audio switch
        // is enabled with a listener that goes through the purchase check.
        if (audioOrVideoType.equals("1")) {
            mVideoView.setUp(url, "", 0, JZMediaExo.class);
            JzvdStd.SAVE_PROGRESS = false;
            if (type == 1) {
                mVideoView.startButton.performClick();
                mVideoView.startVideo();
            }
            id_cb_video_audio_switch.setEnabled(true);
            id_cb_video_audio_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isAudioJudge(isChecked);
                }
            });
        }
        // Type "2" is audio only. The switch is disabled and the audio panel shown; without an
        // audio URL the players are released, the timer stops and a toast is shown.
        if (audioOrVideoType.equals("2")) {
            id_cb_video_audio_switch.setEnabled(false);
            view_audio_player.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(audioUrl)) {
                JzvdStd.releaseAllVideos();
                stopTimer();
                id_fl_audio_function.setVisibility(View.GONE);
                ToastUtil.showCustomToast(this, "该视频还没有音频文件", getResources().getColor(R.color.toast_color_error));
                return;
            }
            id_fl_audio_function.setVisibility(View.VISIBLE);
            mVideoView.initSeekBar(seekBar, musicTime, musicTotal);
            LogUtils.e("LIJIET", "audioChecked----" + 0);
            // The position of the current playback is read before setUp replaces the source and is
            // applied through seekToInAdvance, so the audio continues from where the player was.
            long position = mVideoView.getCurrentPositionWhenPlaying();
            mVideoView.setUp(audioUrl, "", 0, JZMediaExo.class);
            JzvdStd.SAVE_PROGRESS = false;
            mVideoView.startButton.performClick();
            mVideoView.startVideo();
            mVideoView.seekToInAdvance = position;
        }
    }

    /**
     * The purchase rule for the audio switch: unbought paid lessons snap the switch back off with
     * a toast, and every other case goes on to audioChecked.
     */
    private void isAudioJudge(boolean isChecked) {
        if (videoMoney > 0) {
            if (isAllow.equals("0")) {//未购买 停止播放 直接点击购买
                id_cb_video_audio_switch.setChecked(false);
                ToastUtil.showCustomToast(this, "请先购买后在听音频", getResources().getColor(R.color.toast_color_error));
            } else {
                audioChecked(isChecked);
            }
        } else {
            audioChecked(isChecked);
        }
    }

    /*控制音频和视频播放*/
    private void audioChecked(boolean isChecked) {
        // Checking shows the audio controls and passes the current position back to the player; an
        // empty audio URL unchecks the switch and hides the controls. Unchecking hides the audio
        // panel and keeps the position the same way.
        if (isChecked) {
            if (TextUtils.isEmpty(audioUrl)) {
                id_cb_video_audio_switch.setChecked(false);
                id_fl_audio_function.setVisibility(View.GONE);
                ToastUtil.showCustomToast(this, "该视频还没有音频文件", getResources().getColor(R.color.toast_color_error));
                return;
            }
            id_fl_audio_function.setVisibility(View.VISIBLE);
            view_audio_player.setVisibility(View.VISIBLE);
            mVideoView.initSeekBar(seekBar, musicTime, musicTotal);
            long position = mVideoView.getCurrentPositionWhenPlaying();
            mVideoView.setSeekToing(position);
        } else {
            view_audio_player.setVisibility(View.GONE);
            long position = mVideoView.getCurrentPositionWhenPlaying();
            mVideoView.setSeekToing(position);
        }
    }

    /*接收并更新评论*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoRefresheEvent(VideoRefresheEvent event) {//刷新视频评论后视频播放权限
        // The event's message is only logged; the detail is refreshed for the current video_id.
        LogUtils.e("LIJIE", "消息----" + event.getMessage());
        initVideoRefreshe(video_id);
    }

    /*接收并更新-下一个视频*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateVideoRefresheEvent(UpdateVideoEvent event) {
        // An empty id is ignored, and so is the id of the lesson already showing. Otherwise the
        // timer stops, the player pauses and the page reloads for the new id.
        LogUtils.e("LIJIE", " 下一个视频id----" + event.getMessage());
        if (TextUtils.isEmpty(event.getMessage())) {
            return;
        }
        if (!video_id.equals(event.getMessage())) {
            video_id = event.getMessage();
            // Reads xlzVideoDetail, so this event is expected only after a detail has loaded.
            if (xlzVideoDetail.getNext_id().equals("0")) {
                mVideoCompletion.setVisibility(View.GONE);
            }
            stopTimer();
            JzvdStd.goOnPlayOnPause();
            ToastUtil.showCustomToast(this, "正在切换下个视频", getResources().getColor(R.color.toast_color_correct));
            videosCommentGet(video_id);
        }
    }

    /**
     * Releases the share SDK, the trial timer and all players, and unregisters from EventBus and
     * the activity collector, undoing what onCreate and initGetView set up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        stopTimer();
        JzvdStd.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        ActivityCollectorUtils.removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // When JzvdStd.backPress returns true the player has consumed the press and the activity
        // stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
        // Closing slides the screen out to the right.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 作用：实现定时器任务操作
     */
    class MyTimerTask extends TimerTask {
        /**
         * Runs on the Timer's background thread, so it only posts message 1 and handlerVideo
         * checks the position on the main thread.
         */
        @Override
        public void run() {//重写run方法
            Message message = new Message();
            message.what = 1;
            handlerVideo.sendMessage(message);
        }
    }

    /**
     * Creates the task and timer only when they are missing. The task runs immediately and then
     * every 1000 ms.
     */
    private void setTimerTask() {
        if (mTimerTask == null) {
            mTimerTask = new MyTimerTask();
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(mTimerTask, 0, 1000);
        }
    }

    /**
     * Both objects are cancelled and set to null, because a cancelled TimerTask cannot be
     * scheduled again and setTimerTask builds new ones only when the fields are null.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Created with the no-argument constructor during construction of the activity on the main
     * thread, so handleMessage runs there and can touch views. Message 0 applies a full detail, 1
     * a refreshed one, 3 the comments and 4 the related lessons.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 0 applies a freshly loaded lesson: it copies the detail into the activity
                // fields, shows the content, sets up playback and price, starts the related and
                // comment requests, and stores the lesson in preferences.
                case 0:
                    vd_Avatar = xlzVideoDetail.getAvatar();
                    vd_Nickname = xlzVideoDetail.getNickname();
                    is_collect = xlzVideoDetail.getIs_collect();
                    fid = xlzVideoDetail.getUid();
                    share_context = xlzVideoDetail.getName();
                    share_image = xlzVideoDetail.getCover();
                    isAllow = xlzVideoDetail.getIs_allow();
                    payment = xlzVideoDetail.getPayment();
                    channel_second_name = xlzVideoDetail.getChannel_second_name();
                    mBuyType = xlzVideoDetail.getBuy_type();
                    audioUrl = xlzVideoDetail.getAudio_url();
                    have_content = xlzVideoDetail.getHave_content();
                    audioOrVideoType = xlzVideoDetail.getType();
                    // A new lesson clears the episode-list mark so onPause stops the timer again.
                    mUpdateVideoJudge = 0;
                    id_spin_circle_video.setVisibility(View.GONE);
                    id_sv_video_detail.setVisibility(View.VISIBLE);
                    try {
                        mFreeTime = Integer.parseInt(xlzVideoDetail.getFree_time());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Runs after isAllow, payment, audioUrl, audioOrVideoType and mFreeTime are
                    // set, because it reads all of them.
                    initVideoPriceType();
                    if (!TextUtils.isEmpty(vd_Avatar)) {
                        Glide.with(XLZVideoDetailActivity.this).load(vd_Avatar).into(id_riv_avatar);
                    }
                    // share_vUrl is set after initVideoPriceType but before setShareContent, which
                    // builds the UMWeb from it.
                    share_vUrl = xlzVideoDetail.getV_url();
                    getMoreXLZVideo(fid);//获取TA的更多视频
                    setShareContent();
                    initVideoComment();//获取视频评论
                    String count = xlzVideoDetail.getCount();
                    id_tv_update_video_num.setText("更新至" + count + "集");
                    id_tv_video_num.setText("共" + count + "节");
                    id_tv_nickname.setText(vd_Nickname);
                    // With a second channel named "Cooking" and a play count of "120", the line
                    // reads "# Cooking     |     120次播放".
                    id_tv_channel_classification_or_play_num.setText("# " + channel_second_name + "     |     " + xlzVideoDetail.getPlay_num() + "次播放");
                    id_tv_video_name.setText(xlzVideoDetail.getName());

                    // Introduction text is shown only when have_content is "1".
                    if (have_content.equals("1")) {
                        id_tv_video_introduction.setVisibility(View.VISIBLE);
                    } else {
                        id_tv_video_introduction.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(is_collect)) {
                        if (is_collect.equals("0")) {//收藏
                            id_tv_collect.setText("收藏");
                        } else if (is_collect.equals("1")) {
                            id_tv_collect.setText("已收藏");
                        }
                    }
                    // The current lesson's id, title, uploader avatar and duration are stored in
                    // preferences.
                    SharedPreferencesUtil.setVideoId(XLZVideoDetailActivity.this, video_id);
                    SharedPreferencesUtil.setVideoTitle(XLZVideoDetailActivity.this, xlzVideoDetail.getName());
                    SharedPreferencesUtil.setTeacherAvatar(XLZVideoDetailActivity.this, xlzVideoDetail.getAvatar());
                    SharedPreferencesUtil.setVideoDuration(XLZVideoDetailActivity.this, xlzVideoDetail.getDuration());
                    break;
                // Case 1 re-applies purchase state after a refresh. It does not update audioUrl or
                // audioOrVideoType, does not reload comments or related lessons, and leaves the
                // scroll view as it is.
                case 1:
                    vd_Avatar = xlzVideoDetail.getAvatar();
                    vd_Nickname = xlzVideoDetail.getNickname();
                    is_collect = xlzVideoDetail.getIs_collect();
                    fid = xlzVideoDetail.getUid();
                    share_context = xlzVideoDetail.getName();
                    share_image = xlzVideoDetail.getCover();
                    isAllow = xlzVideoDetail.getIs_allow();
                    payment = xlzVideoDetail.getPayment();
                    channel_second_name = xlzVideoDetail.getChannel_second_name();
                    mBuyType = xlzVideoDetail.getBuy_type();
                    have_content = xlzVideoDetail.getHave_content();
                    id_spin_circle_video.setVisibility(View.GONE);
                    try {
                        mFreeTime = Integer.parseInt(xlzVideoDetail.getFree_time());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The pay tips are hidden before playback is set up again, so a lesson bought
                    // during the trial can play.
                    if (mVideoPayTips.getVisibility() == View.VISIBLE) {
                        mVideoPayTips.setVisibility(View.GONE);
                    }
                    initVideoPriceType();
                    videoMoney = Double.parseDouble(payment);//视频价格
                    //初始化价格相关的播放情况
                    if (videoMoney > 0) {
                        if (isAllow.equals("0")) {//未购买 停止播放 直接点击购买
                            id_tv_video_price.setText("¥" + payment);
                            id_fl_price_bottom.setVisibility(View.VISIBLE);
                        } else {
                            if (!TextUtil.isEmpty(mBuyType)) {
                                id_tv_video_price.setText("¥" + payment);
                                id_fl_price_bottom.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        id_fl_price_bottom.setVisibility(View.GONE);
                        id_tv_video_price.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(is_collect)) {
                        if (is_collect.equals("0")) {//收藏
                            id_tv_collect.setText("收藏");
                        } else if (is_collect.equals("1")) {
                            id_tv_collect.setText("已收藏");
                        }
                    }
                    break;
                // Case 3 shows the comment list through a new adapter built from the latest list
                // and video id.
                case 3://重新获取评论内容数据
                    videoDetailCommentAdapter = new VideoDetailCommentAdapter(mVideoDetailCommentDatas, XLZVideoDetailActivity.this, video_id);
                    videoDetailCommentAdapter.notifyDataSetChanged();
                    id_nlv_video_review.setAdapter(videoDetailCommentAdapter);
                    break;
                // Case 4 shows the related section only when the list has entries, then installs a
                // new adapter and its click handling.
                case 4://获取视频TA的更多招
                    LogUtils.e("LIJIE", "更多招");
                    if (mDatas.size() == 0) {//没数据不显示
                        id_fl_ta_more_xlz.setVisibility(View.GONE);
                        id_rv_related_video.setVisibility(View.GONE);
                    } else {
                        id_fl_ta_more_xlz.setVisibility(View.VISIBLE);
                        id_rv_related_video.setVisibility(View.VISIBLE);
                    }
                    moreXLZVideoAdapter = new MoreXLZVideoAdapter(mDatas, XLZVideoDetailActivity.this);
                    moreXLZVideoAdapter.notifyDataSetChanged();
                    id_rv_related_video.setAdapter(moreXLZVideoAdapter);
                    initRelatedVideoEvent();
                    break;
            }
        }
    };

    /**
     * Converts milliseconds to whole seconds by truncation: 90999 ms gives 90.
     */
    public static int generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        return totalSeconds;
    }

    /*试看倒计时 到时停止播放*/

    private Handler handlerVideo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick compares the playback position in seconds with mFreeTime. With a trial of
            // 90, a position of 90000 ms gives 90, which is not below 90, so the pay tips appear,
            // the player pauses and the timer stops. Below the limit the tips stay hidden.
            if (msg.what == 1) {
                long currentPosition = mVideoView.getCurrentPositionWhenPlaying();
                int mCurrentPosition = generateTime(currentPosition);
                LogUtils.e("LIJIE", "现在是---" + mCurrentPosition);
                if (mCurrentPosition >= mFreeTime) {
                    // The tips are shown only for a position above 0, so a limit of 0 reached
                    // before playback starts only pauses and stops the timer.
                    if (mCurrentPosition > 0) {
                        mVideoPayTips.setVisibility(View.VISIBLE);
                    }
                    JzvdStd.goOnPlayOnPause();
                    mVideoPayTips.setOnClickListener(XLZVideoDetailActivity.this);
                    stopTimer();
                } else {
                    mVideoPayTips.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Checked pauses the shared player and unchecked resumes it, so the audio play button controls
     * the same playback as the video view.
     */
    private void bindServiceConnection() {//同步播放状态
        id_cb_audio_player.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    JzvdStd.goOnPlayOnPause();
                } else {
                    JzvdStd.goOnPlayOnResume();
                }
            }
        });
    }

    /**
     * Delivered on the posting thread; the speed label click posts from the main thread, so the
     * toast and the player update run there.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostSpeed(SpeedEvent event) {
        mVideoView.setSpeeding(event.getSpeed());
        ToastUtil.showCustomToast(this, "正在切换倍速"+":"+event.getSpeed(), getResources().getColor(R.color.toast_color_correct));
    }

    /**
     * At the end of a lesson the next one loads when the next id is not "0"; otherwise the
     * completion overlay with replay and share appears.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostSpeed(NextVideoEvent event) {//自动继续播放下一个视频
        LogUtils.e("LIJIE", "onAutoCompletion");
        if (!xlzVideoDetail.getNext_id().equals("0")) {
            stopTimer();
            JzvdStd.goOnPlayOnPause();
            ToastUtil.showCustomToast(this, "正在切换下个视频", getResources().getColor(R.color.toast_color_correct));
            video_id = xlzVideoDetail.getNext_id();
            stopTimer();
            videosCommentGet(video_id);
        } else {
            mVideoCompletion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a payment the detail is requested again so that message 1 can unlock playback, and the
     * trial timer stops at once.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostSpeed(XlzVideoPayEvent event) {
        initVideoPayRefreshe(video_id);//刷新
        stopTimer();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostSpeed(VideoStartOrStopEvent event) {
        event.getType();
    }

    /**
     * Sets the player's static orientations to landscape in fullscreen and portrait otherwise;
     * onPause changes fullscreen back to following the sensor.
     */
    private void initPlayer() {
        JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

}
