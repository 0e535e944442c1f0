/*
 * Shows one post passed in the launching intent as a header above a paged, pull-to-refresh list of
 * its comments, and lets the user like it, comment or reply, play its voice or video, open a
 * linked event or headline, and share it. onCreate runs initView, then initData, then
 * initConfigure. initView binds the views and inflates the header, initData fills the header by
 * the post's type and builds the share content, and initConfigure attaches the header to the
 * adapter and posts the first page load. List and comment-post responses come back through
 * onSuccess and onError keyed by RequestPath.Action. The fields page, countPage and isRefresh link
 * each request to how its response is merged. The reply target and row position stored by
 * initDynamicCommentEdit are read later, when the post response arrives.
 */
package com.mivatia.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.home.base.DynamicComment;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.personinfo.adapter.DynamicAllCommentAdapter;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.multipicture.ImagePreviewActivity;
import com.mivatia.model.view.multipicture.NineGridTestLayout;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;
import com.mivatia.model.view.soundrecording.AudioPlayerUtil;
import com.mivatia.model.view.soundrecording.TimeUtils;
import com.mivatia.utils.ActivityCollectorUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.timeselector.Utils.TextUtil;
import com.mivatia.utils.video.views.XlzLJVideoPlayerStandard;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AppRequestInterface so every ServiceRequest created here reports back to onSuccess or
 * onError. It is also the click listener for the back and share buttons only; other views get
 * their own anonymous listeners.
 */
public class DynamicAllCommentActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    /**
     * Fields ending in _dact belong to the inflated header view, while the _dac fields and
     * iv_dynamic_share are found in the activity layout itself.
     */
    private ImageButton id_ib_back_dac;
    private RoundImageView id_riv_avatar_dact;
    private TextView id_tv_teacher_name_dact;
    private TextView id_tv_create_time_dact;
    private LinearLayout id_ll_events_or_headline_dact;
    private NineGridTestLayout id_ngtl_picture_dact;
    private FrameLayout id_fl_speech_dact;
    private LinearLayout id_ll_graphic_dact;
    private TextView id_tv_dynamic_zan_dact;
    private TextView id_tv_dynamic_comment_dact;
    private FrameLayout id_fl_progress_speech_dact;
    private TextView id_speech_title_dact;
    private TextView id_tv_speech_time_dact;
    private View id_utils_blank_page;
    private RefreshRecyclerView id_rrl_all_comment_dac;
    private LinearLayout id_ll_reply_comment_dac;
    private TextView id_graphic_title_dact;
    private EditText id_tv_reply_comment_dac;
    private TextView id_tv_title_eh_dact;
    private ImageView id_iv_cover_eh_dact;
    private TextView id_tv_name_eh_dact;
    private ImageView id_iv_speech_dact;
    /**
     * Shared by initAudioPlay, its completion callback, onPause and onDestroy, so each of them can
     * stop whatever animation is currently running.
     */
    private AnimationDrawable animationDrawable;
    private LinearLayout id_ll_video_dact;
    private TextView id_tv_video_title_dact;
    private ImageView id_iv_video_cover_dact;
    private FrameLayout id_fl_video_cover_dact;
    private ImageView iv_dynamic_share;

    private Intent intent;
    private String dynamicId;
    private DynamicAllCommentAdapter mAdapter;
    private List<DynamicComment> mDatas;
    /**
     * One-based page number sent as the query parameter of the list request. A refresh resets it
     * to 1 and load-more recomputes it from the adapter size.
     */
    private int page = 1;
    /**
     * The pageCount from the last list response; load-more fetches another page only while it is
     * greater than page.
     */
    private int countPage;
    /**
     * Read by the list response handler: true replaces the adapter contents, false appends to
     * them.
     */
    private boolean isRefresh;
    /**
     * Row header of the comment list, handed to the adapter in initConfigure; it is never added to
     * the activity layout directly.
     */
    private View mDynamicCommentTopView;
    private LinearLayout id_ll_events_headline_dact;
    private String portrait_oh;
    private String nickname;
    private String dynamic_title;
    /**
     * Value of the "type" extra; only "0" lets the author block open the personal home page.
     */
    private String mType;
    private FrameLayout id_fl_teacher_home_dact;
    private String mTeacherId;
    /**
     * Set per post type in initData and read by setShareContent and postShare, so both must run
     * after initData has set it.
     */
    private String shareTitle;
    private String shareUrl;
    /**
     * Reply target for the next post. It is empty for a top-level comment, and the request adds
     * to_comment_id and to_uid only when it is non-empty.
     */
    private String dynamicToCommentId;
    private String dynamicToUid;
    //回复数
    private int dynamicCommentSonCount;
    //位置，标记
    private int mPos;
    /**
     * 1 means the reply belongs to an existing row that is updated in place once the post
     * succeeds; any other value reloads page 1 instead.
     */
    private int mCommentType;
    /**
     * Created on the first playback and reused afterwards, so onPause and onDestroy can stop it.
     */
    private AudioPlayerUtil player;
    /**
     * Share payload built once by setShareContent and passed to ShareDialog on every share tap.
     */
    private UMWeb web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the collector so it can be looked up; onDestroy removes it
        // again.
        ActivityCollectorUtils.addActivity(this,DynamicAllCommentActivity.this.getClass());
        // The call order below matters: initData fills views that initView looks up, and
        // initConfigure needs both the header view and dynamicId.
        setContentView(R.layout.activity_dynamic_all_comment);
        initView();
        initData();
        initConfigure();
    }

    /**
     * Looks up the activity views and the header views, and wires the reply field so that Enter
     * posts and losing focus hides the reply bar.
     */
    private void initView() {
        id_ib_back_dac = (ImageButton) this.findViewById(R.id.id_ib_back_dac);
        id_rrl_all_comment_dac = (RefreshRecyclerView) this.findViewById(R.id.id_rrl_all_comment_dac);
        id_utils_blank_page = this.findViewById(R.id.id_utils_blank_page);
        id_ll_reply_comment_dac = (LinearLayout) this.findViewById(R.id.id_ll_reply_comment_dac);
        id_tv_reply_comment_dac = (EditText) this.findViewById(R.id.id_tv_reply_comment_dac);
        // Inflated with no parent and not attached here; it only appears as the adapter header.
        mDynamicCommentTopView = LayoutInflater.from(this).inflate(R.layout.item_dynamic_all_comment_top,null);
        id_riv_avatar_dact = (RoundImageView) mDynamicCommentTopView.findViewById(R.id.id_riv_avatar_dact);
        id_tv_teacher_name_dact = (TextView) mDynamicCommentTopView.findViewById(R.id.id_tv_teacher_name_dact);
        id_tv_create_time_dact = (TextView) mDynamicCommentTopView.findViewById(R.id.id_tv_create_time_dact);
        id_ll_events_or_headline_dact = (LinearLayout) mDynamicCommentTopView.findViewById(R.id.id_ll_events_or_headline_dact);
        id_fl_speech_dact = (FrameLayout) mDynamicCommentTopView.findViewById(R.id.id_fl_speech_dact);
        id_ll_graphic_dact = (LinearLayout) mDynamicCommentTopView.findViewById(R.id.id_ll_graphic_dact);
        id_tv_dynamic_zan_dact = (TextView) mDynamicCommentTopView.findViewById(R.id.id_tv_dynamic_zan_dact);
        id_tv_dynamic_comment_dact = (TextView) mDynamicCommentTopView.findViewById(R.id.id_tv_dynamic_comment_dact);
        id_graphic_title_dact = (TextView) mDynamicCommentTopView.findViewById(R.id.id_graphic_title_dact);
        id_tv_title_eh_dact = (TextView) mDynamicCommentTopView.findViewById(R.id.id_tv_title_eh_dact);
        id_iv_cover_eh_dact = (ImageView) mDynamicCommentTopView.findViewById(R.id.id_iv_cover_eh_dact);
        id_tv_name_eh_dact = (TextView) mDynamicCommentTopView.findViewById(R.id.id_tv_name_eh_dact);
        id_tv_speech_time_dact = (TextView) mDynamicCommentTopView.findViewById(R.id.id_tv_speech_time_dact);
        id_fl_progress_speech_dact = (FrameLayout) mDynamicCommentTopView.findViewById(R.id.id_fl_progress_speech_dact);
        id_ngtl_picture_dact = (NineGridTestLayout) mDynamicCommentTopView.findViewById(R.id.id_ngtl_picture_dact);
        id_iv_speech_dact = (ImageView) mDynamicCommentTopView.findViewById(R.id.id_iv_speech_dact);
        id_ll_events_headline_dact = (LinearLayout) mDynamicCommentTopView.findViewById(R.id.id_ll_events_headline_dact);
        id_ll_video_dact = (LinearLayout) mDynamicCommentTopView.findViewById(R.id.id_ll_video_dact);
        id_tv_video_title_dact = (TextView) mDynamicCommentTopView.findViewById(R.id.id_tv_video_title_dact);
        id_iv_video_cover_dact = (ImageView) mDynamicCommentTopView.findViewById(R.id.id_iv_video_cover_dact);
        id_fl_video_cover_dact = (FrameLayout) mDynamicCommentTopView.findViewById(R.id.id_fl_video_cover_dact);
        iv_dynamic_share = (ImageView) this.findViewById(R.id.iv_dynamic_share);
        id_fl_teacher_home_dact = (FrameLayout) mDynamicCommentTopView.findViewById(R.id.id_fl_teacher_home_dact);
        id_speech_title_dact = (TextView) mDynamicCommentTopView.findViewById(R.id.id_speech_title_dact);

        iv_dynamic_share.setOnClickListener(this);
        id_ib_back_dac.setOnClickListener(this);

        id_tv_reply_comment_dac.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //修改回车键功能
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //发表评论
                    String content = id_tv_reply_comment_dac.getText().toString().trim();
                    // Returning true consumes Enter so it adds no newline. Blank input falls
                    // through to false and the key is handled normally.
                    if (!TextUtil.isEmpty(content)) {
                        // Uses the reply target fields as last set by initDynamicCommentEdit, so
                        // it posts either a reply or a top-level comment.
                        initDynamicComments(dynamicId, content, dynamicToCommentId, dynamicToUid);
                        return true;
                    }
                }
                return false;
            }
        });

        id_tv_reply_comment_dac.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    LogUtils.e("DYNAMIC", "软键盘弹出");
                }else{
                    LogUtils.e("DYNAMIC", "软键盘隐藏");
                    // Any loss of focus hides the reply bar. This includes dispatchTouchEvent
                    // making the field unfocusable after a tap outside it.
                    id_ll_reply_comment_dac.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads the intent extras and fills the header from the serialized Dynamic extra, which must
     * be present because its getters are called without a null check. It also sets the share title
     * and URL and wires the header's click actions.
     */
    private void initData() {
        intent = getIntent();
        mType = intent.getStringExtra("type");
        dynamicId = intent.getStringExtra("dynamic_id");
        mTeacherId = intent.getStringExtra("teacher_id");
        final Dynamic dynamic = (Dynamic) intent.getSerializableExtra("Dynamic");
        LogUtils.e("DYNAMIC", "dynamicId----" + dynamicId);
        LogUtils.e("DYNAMIC", "nickname----" + dynamic.getNickname());
        String type = dynamic.getType();
        portrait_oh = dynamic.getAvatar();
        nickname = dynamic.getNickname();
        String create_time = dynamic.getCreate_time();
        String love_num = dynamic.getLove_num();
        dynamic_title = dynamic.getTitle();
        String is_love = dynamic.getIs_love();
        dynamic.getIs_del();


        id_tv_teacher_name_dact.setText(nickname);
        id_tv_create_time_dact.setText(create_time);
        id_tv_dynamic_zan_dact.setText(love_num);

        // The avatar is loaded at 66 by 66 with disk caching turned off.
        Glide.with(DynamicAllCommentActivity.this)
                .load(portrait_oh).diskCacheStrategy(DiskCacheStrategy.NONE).override(66,66).into(id_riv_avatar_dact);

        // "0" shows the not-liked icon; any other value shows the liked one. A null is_love throws
        // here.
        if(is_love.equals("0")){
            Drawable drawableLeft = getResources().getDrawable(R.drawable.dynamic_zan_icon);
            //必须设置图片大小，否则不显示
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            id_tv_dynamic_zan_dact.setCompoundDrawables(drawableLeft, null, null, null);
        }else{
            Drawable drawableLeft = getResources().getDrawable(R.drawable.dynamic_yes_zan_icon);
            //必须设置图片大小，否则不显示
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            id_tv_dynamic_zan_dact.setCompoundDrawables(drawableLeft, null, null, null);
        }
        // The type string picks one header section: "1" pictures, "2" voice, "3" event, "4"
        // headline, "5" video. Each branch hides the other sections. Any other type leaves the
        // layout's default visibility and leaves shareTitle null.
        if (type.equals("1")) {
            id_ll_graphic_dact.setVisibility(View.VISIBLE);
            id_fl_speech_dact.setVisibility(View.GONE);
            id_ll_events_or_headline_dact.setVisibility(View.GONE);
            id_ll_video_dact.setVisibility(View.GONE);
            id_speech_title_dact.setVisibility(View.GONE);

            id_graphic_title_dact.setText(dynamic_title);
            if(TextUtils.isEmpty(dynamic_title)){
                id_graphic_title_dact.setVisibility(View.GONE);
            }else{
                id_graphic_title_dact.setVisibility(View.VISIBLE);
            }

            // Quotes are stripped first, then the outer brackets are cut off. For example
            // ["a\/b.jpg","c.jpg"] becomes a\/b.jpg,c.jpg, and splitting plus backslash removal
            // gives a/b.jpg and c.jpg. The string [] leaves an empty substring and hides the grid.
            String res = stringReplace(dynamic.getRes());
            int length = res.length();
            String substring = res.substring(1, length - 1);
            if (!TextUtils.isEmpty(substring)) {
                id_ngtl_picture_dact.setVisibility(View.VISIBLE);
                String[] picArray = substring.split(",");
                List<String> urlList = new ArrayList<>();
                for (int i = 0; i < picArray.length; i++) {
                    String url = picArray[i].replace("\\", "");
                    urlList.add(url);
                }
                id_ngtl_picture_dact.setListener(new OnItemPictureClickListener() {
                    @Override
                    public void onItemPictureClick(int startItemPosition, int startItemImagePosition , String imageUrl, List<String> imageUrls, ImageView imageView) {
                        Intent intent = new Intent(DynamicAllCommentActivity.this, ImagePreviewActivity.class);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) imageUrls);
                        intent.putExtra("start_item_position", startItemPosition);
                        intent.putExtra("start_item_image_position", startItemImagePosition);

                        // The tapped thumbnail is passed as the shared element under its own
                        // transition name, so the preview opens with a scene transition from that
                        // image.
                        ActivityOptionsCompat compat=ActivityOptionsCompat.makeSceneTransitionAnimation(DynamicAllCommentActivity.this,imageView, ViewCompat.getTransitionName(imageView));
                        startActivity(intent,compat.toBundle());
                    }
                });
                id_ngtl_picture_dact.setItemPosition(0);
                id_ngtl_picture_dact.setIsShowAll(false);
                id_ngtl_picture_dact.setSpacing(10.0f);
                id_ngtl_picture_dact.setUrlList(urlList);
            } else {
                id_ngtl_picture_dact.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(dynamic_title)){
                shareTitle = "分享图片";
            }else{
                shareTitle = dynamic_title;
            }
        } else if (type.equals("2")) {
            id_fl_speech_dact.setVisibility(View.VISIBLE);
            id_ll_events_or_headline_dact.setVisibility(View.GONE);
            id_ll_graphic_dact.setVisibility(View.GONE);
            id_ll_video_dact.setVisibility(View.GONE);
            id_speech_title_dact.setVisibility(View.VISIBLE);

            // The duration sets both the time label and the bar width, so a non-numeric value
            // throws here. The width is 100dp in pixels plus the duration taken as pixels: at
            // density 2 with duration 30, it is 200 + 30 = 230 px.
            int duration = Integer.parseInt(dynamic.getDuration());
            id_tv_speech_time_dact.setText(TimeUtils.long2StringYinhao1(duration) + "" );
            id_speech_title_dact.setText(dynamic_title);
            ViewGroup.LayoutParams layoutParams = id_fl_progress_speech_dact.getLayoutParams();
            // The cast assumes the voice bar's parent is a FrameLayout.
            FrameLayout.LayoutParams ll= (FrameLayout.LayoutParams) layoutParams;
            ll.width = dp2px(100) +duration;
            id_fl_progress_speech_dact.setLayoutParams(ll);
            id_fl_progress_speech_dact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The audio URL is read at click time, and each tap restarts playback from the
                    // start through initAudioPlay.
                    String audio = dynamic.getAudio();
                    initAudioPlay(audio);
                }
            });
            shareTitle = "分享语音";
        } else if (type.equals("3")) {
            id_ll_events_or_headline_dact.setVisibility(View.VISIBLE);
            id_ll_graphic_dact.setVisibility(View.GONE);
            id_fl_speech_dact.setVisibility(View.GONE);
            id_ll_video_dact.setVisibility(View.GONE);
            id_speech_title_dact.setVisibility(View.GONE);

            id_tv_title_eh_dact.setText(dynamic_title);
            shareTitle = dynamic_title;
            String activity_title = dynamic.getActivity_title();
            String activity_thumb = dynamic.getActivity_thumb();
            id_tv_name_eh_dact.setText(activity_title);
            Glide.with(DynamicAllCommentActivity.this)
                    .load(activity_thumb).diskCacheStrategy(DiskCacheStrategy.NONE).override(88,88).into(id_iv_cover_eh_dact);

            id_ll_events_headline_dact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the event detail screen with the post's activity id.
                    Intent i = new Intent(DynamicAllCommentActivity.this, EventsHomeDetailsActivity.class);
                    //此处必须加把type和商家详情页的活动区别开。
                    i.putExtra("eventsType", "teacherevents");
                    i.putExtra("activityId", dynamic.getActivity_id());
                    startActivity(i);
                }
            });

            if(TextUtils.isEmpty(dynamic_title)){
                shareTitle = "分享活动";
            }else{
                shareTitle = dynamic_title;
            }
        } else if (type.equals("4")) {
            id_ll_events_or_headline_dact.setVisibility(View.VISIBLE);
            id_ll_graphic_dact.setVisibility(View.GONE);
            id_fl_speech_dact.setVisibility(View.GONE);
            id_ll_video_dact.setVisibility(View.GONE);
            id_speech_title_dact.setVisibility(View.GONE);

            id_tv_title_eh_dact.setText(dynamic_title);
            shareTitle = dynamic_title;
            String news_title = dynamic.getNews_title();
            String news_logo = dynamic.getNews_logo();
            id_tv_name_eh_dact.setText(news_title);
            Glide.with(DynamicAllCommentActivity.this)
                    .load(news_logo).diskCacheStrategy(DiskCacheStrategy.NONE).override(88,88).into(id_iv_cover_eh_dact);

            id_ll_events_headline_dact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the headline page address from the post's news ids and passes it,
                    // together with the headline title and logo, to the detail screen.
                    String bannerUrl = "http://m.learning.example/news/detail?news_id=" + dynamic.getNews_ids();
                    LogUtils.e("DYNAMIC", "bannerUrl-------" + bannerUrl);
                    Intent intent = new Intent(DynamicAllCommentActivity.this, HeadLinesDetailsActvity.class);
                    intent.putExtra("bannerUrl",bannerUrl);
                    intent.putExtra("type_title",dynamic.getNews_title());
                    intent.putExtra("logo",dynamic.getNews_logo());
                    startActivity(intent);
                }
            });
            if(TextUtils.isEmpty(dynamic_title)){
                shareTitle = "分享头条";
            }else{
                shareTitle = dynamic_title;
            }
        } else if (type.equals("5")) {
            id_ll_video_dact.setVisibility(View.VISIBLE);
            id_ll_graphic_dact.setVisibility(View.GONE);
            id_fl_speech_dact.setVisibility(View.GONE);
            id_ll_events_or_headline_dact.setVisibility(View.GONE);
            id_speech_title_dact.setVisibility(View.GONE);

            String video_cover = dynamic.getVideo_cover();
            id_tv_video_title_dact.setText(dynamic_title);
            Glide.with(DynamicAllCommentActivity.this)
                    .load(video_cover).diskCacheStrategy(DiskCacheStrategy.NONE).override(260,370).into(id_iv_video_cover_dact);

            if(TextUtils.isEmpty(dynamic_title)){
                shareTitle = "分享视频";
            }else{
                shareTitle = dynamic_title;
            }
        }

        // The share link carries the post id, teacher id, the stored shop id, and the current user
        // id as share_id.
        shareUrl = "http://m.learning.example/comment/comments?dynamicId=" + dynamicId + "&teacher_id=" +mTeacherId +"&shop_id="
                + SharedPreferencesUtil.getShopId(DynamicAllCommentActivity.this) + "&share_id="
                + SharedPreferencesUtil.getUserId(DynamicAllCommentActivity.this);
        // Must follow the type branches and shareUrl above, because it copies shareTitle and
        // shareUrl into the share payload.
        setShareContent();

        id_tv_dynamic_zan_dact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initZanDynamic(dynamicId);
            }
        });

        id_tv_dynamic_comment_dact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty target, position 0 and type 0 make the next post a top-level comment, and
                // its success reloads page 1.
                initDynamicCommentEdit("", "", "", 0, 0,0);
            }
        });

        id_fl_video_cover_dact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String video_url = dynamic.getVideo_url();
                // Plays the video full screen with the app's XlzLJVideoPlayerStandard player class
                // and an empty title.
                JZVideoPlayer.startFullscreen(DynamicAllCommentActivity.this, XlzLJVideoPlayerStandard.class, video_url, "");
            }
        });

        id_fl_teacher_home_dact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the personal page only when the author is not flagged as a mechanism and
                // the "type" extra is "0". Without a "type" extra nothing opens.
                if(!"1".equals(dynamic.getIs_mechanism())){
                    if("0".equals(mType)){
                        Intent intent = new Intent(DynamicAllCommentActivity.this, PersonalHomeActivity.class);
                        intent.putExtra("uid",mTeacherId);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Creates the adapter with the header row, sets up the pull-to-refresh and load-more actions,
     * and queues the first page load.
     */
    private void initConfigure() {
        mAdapter = new DynamicAllCommentAdapter(DynamicAllCommentActivity.this, dynamicId);
        mAdapter.setHeader(mDynamicCommentTopView);
        // All three refresh spinner colours are the same value.
        id_rrl_all_comment_dac.setSwipeRefreshColors(0xFFFF7A2E,0xFFFF7A2E,0xFFFF7A2E);
        id_rrl_all_comment_dac.setLayoutManager(new LinearLayoutManager(DynamicAllCommentActivity.this));
        id_rrl_all_comment_dac.setAdapter(mAdapter);
        id_rrl_all_comment_dac.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DYNAMIC", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrl_all_comment_dac.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DYNAMIC", "setLoadMoreAction");
                // Load-more only requests another page while the server reported more pages than
                // the current one; otherwise it shows the no-more footer.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page is derived from the adapter size at 20 rows per page: an
                        // item count of 21 gives 21 / 20 + 1 = 2, and 41 gives 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrl_all_comment_dac.showNoMore();
                }
            }
        });
        // Queued on the list view, so the spinner and the first refresh run once the view is
        // processing messages rather than during onCreate.
        id_rrl_all_comment_dac.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DYNAMIC", "post");
                id_rrl_all_comment_dac.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

    }

    /**
     * Sends the list request and schedules the spinner fallback. Each call adds its own delayed
     * dismiss.
     */
    private void initHttpData() {
        initDynamicComment();
        // Fallback that ends the refresh spinner after 10 seconds if no response arrives, because
        // onError does nothing for the list request.
        id_rrl_all_comment_dac.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrl_all_comment_dac.dismissSwipeRefresh();
            }
        }, 10000);
    }

    //评论列表
    private void initDynamicComment() {
        // Offline, the spinner is stopped and nothing is sent, so the current list stays as it is.
        if (!NetStatusUtil.getStatus(DynamicAllCommentActivity.this)) {
            if (id_rrl_all_comment_dac != null) {
                id_rrl_all_comment_dac.dismissSwipeRefresh();
            }
            return;
        }
        // The URL is the same in both branches; only the first flag passed to sendGet differs,
        // depending on whether a token is stored.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(DynamicAllCommentActivity.this, true))) {
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_COMMENTS_INDEX, "https://api.learning.example/v1/comments/index/5/" + dynamicId + "?page=" + page, this);
            request.sendGet(true, false, null);

        } else {
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_COMMENTS_INDEX, "https://api.learning.example/v1/comments/index/5/" + dynamicId + "?page=" + page, this);
            request.sendGet(false, false, null);
        }
    }

    //发布动态评论
    private void initDynamicComments(String dynamicId, String content, String dynamicToCommentId, String dynamicToUid) {
        // Offline, only a toast is shown and the typed text stays in the field.
        if (!NetStatusUtil.getStatus(DynamicAllCommentActivity.this)) {
            ToastUtil.showCustomToast(DynamicAllCommentActivity.this, R.string.net_focus_err,
                    getResources().getColor(R.color.toast_color_error));
            return;
        }
        // The dialog is dismissed by the POST_UCENTOR_COMMENTS branches of onSuccess and onError.
        ProgressDialog.getInstance().show(this, "正在加载");
        Map<String, String> map = new HashMap<>();
        // type "5" and client_type "2" are fixed for every comment sent from this screen.
        map.put("type", "5");
        map.put("content", content);
        map.put("dynamic_id", dynamicId);
        map.put("client_type", "2");
        if(!TextUtils.isEmpty(dynamicToCommentId)){
            map.put("to_comment_id",dynamicToCommentId);
            map.put("to_uid",dynamicToUid);
        }
        ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_COMMENTS, "https://api.learning.example/v1/ucentor/comments", this);
        request.sendPost(true, map);
    }

    //点赞动态
    public void initZanDynamic(String dynamicId) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SharedPreferencesUtil.getToken(DynamicAllCommentActivity.this, true));
        //动态ID
        params.addBodyParameter("dynamic_id", dynamicId);
        params.addBodyParameter("type", "3");
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, "https://api.learning.example/v1/ucentor/loves/fabulous", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtils.e("动态点赞-----" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("message");
                    // Only code 200 changes the header: it shows the liked icon and the server's
                    // new count. Other codes, bad JSON and network failures leave the header
                    // unchanged.
                    if (code == 200) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String love_num = dataObject.getString("love_num");

                        Drawable drawableLeft = getResources().getDrawable(R.drawable.dynamic_yes_zan_icon);
                        //必须设置图片大小，否则不显示
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        id_tv_dynamic_zan_dact.setCompoundDrawables(drawableLeft, null, null, null);
                        id_tv_dynamic_zan_dact.setText(love_num);
                        ToastUtil.showCustomToast(DynamicAllCommentActivity.this, "点赞成功", DynamicAllCommentActivity.this.getResources()
                                .getColor(R.color.toast_color_correct));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_dac:
                onBackPressed();
                break;
            case R.id.iv_dynamic_share:
                // The share icon pulses for one second while the share dialog opens.
                YoYo.with(Techniques.Pulse).duration(1000).playOn(v);
                postShare();
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
        if (action == RequestPath.Action.POST_UCENTOR_COMMENTS) {
            ProgressDialog.getInstance().dismissError("评论失败");
            ToastUtil.showCustomToast(DynamicAllCommentActivity.this, "评论失败",
                    DynamicAllCommentActivity.this.getResources().getColor(R.color.toast_color_error));
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String backInfo) {
        switch (action) {
            case GET_COMMENTS_INDEX:
                LogUtils.e("DYNAMIC", "评论列表－－－" + backInfo);
                try {
                    JSONObject jsonObject = new JSONObject(backInfo);
                    // mDatas is replaced on every list response, so it only ever holds the most
                    // recent page.
                    mDatas = new ArrayList<>();
                    // pageCount is stored before the comments are read, so the next load-more
                    // check uses the latest total.
                    countPage = jsonObject.getJSONObject("data").getInt("pageCount");
                    JSONArray dataArray = jsonObject.getJSONObject("data").getJSONArray("comment");
                    if (dataArray != null && dataArray.length() > 0) {
                        id_rrl_all_comment_dac.setVisibility(View.VISIBLE);
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject commentJson = dataArray.getJSONObject(i);
                            DynamicComment comment = new DynamicComment();
                            String comment_nickname = commentJson.getString("nickname");
                            String comment_avatar = commentJson.getString("avatar");
                            String comment_son_count = commentJson.getString("son_count");
                            String comment_user_id = commentJson.getString("user_id");
                            String comment_id = commentJson.getString("id");
                            String comment_content = commentJson.getString("content");
                            String comment_is_del = commentJson.getString("is_del");
                            String comment_last_user = commentJson.getString("last_user");
                            comment.setComment_nickname(comment_nickname);
                            comment.setComment_avatar(comment_avatar);
                            comment.setComment_son_count(comment_son_count);
                            comment.setComment_user_id(comment_user_id);
                            comment.setComment_id(comment_id);
                            comment.setComment_content(comment_content);
                            comment.setComment_is_del(comment_is_del);
                            comment.setComment_last_user(comment_last_user);
                            // New rows start with no local reply marker; the in-place reply update
                            // below sets it to "1" with the user's name and text.
                            comment.setComment_is_current_comment("0");
                            comment.setComment_current_name("");
                            comment.setComment_current_content("");
                            mDatas.add(comment);
                        }
                        // A refresh swaps the whole list and stops the spinner, while load-more
                        // appends the new page after the existing rows.
                        if (this.isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrl_all_comment_dac.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty comment array marks the list as having no more pages; on a
                        // refresh it also empties the adapter.
                        if (isRefresh) {
                            mAdapter.clear();
                        }
                        id_rrl_all_comment_dac.noMore();
                        id_rrl_all_comment_dac.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    id_rrl_all_comment_dac.dismissSwipeRefresh();
                }
                break;
            case POST_UCENTOR_COMMENTS:
                LogUtils.e("DYNAMIC", "发表动态评论结果－－－" + backInfo);
                try {
                    JSONObject jsonObject = new JSONObject(backInfo);
                    String code = jsonObject.getString("code");
                    // The reply bar is hidden whatever code the server returns.
                    if (id_ll_reply_comment_dac.getVisibility() == View.VISIBLE) {
                        id_ll_reply_comment_dac.setVisibility(View.GONE);
                    }
                    if (code.equals("200")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONObject commentObject = dataObject.getJSONObject("comment");
                        ProgressDialog.getInstance().initDismissSuccess("评论成功");
                        ToastUtil.showCustomToast(DynamicAllCommentActivity.this, "评论成功", DynamicAllCommentActivity.this.getResources()
                                .getColor(R.color.toast_color_correct));
                        id_tv_reply_comment_dac.setText("");
                        // A reply to a listed comment bumps that row's stored reply count by one,
                        // so a count of 3 passed in becomes 4.
                        if(mCommentType == 1){
                            int sonCount = dynamicCommentSonCount + 1;
                            LogUtils.e("DYNAMIC", "mCommentType---1－－－－"+sonCount);
                            if(mPos != - 1){
                                LogUtils.e("DYNAMIC", "mPos－－－－"+mPos);
                                String content = commentObject.getString("content");
                                // The data index is mPos - 1, and a mPos of -1 skips the in-place
                                // update. mPos counts every row shown, so the index is looked up in
                                // the adapter's list, not in mDatas, which holds the last page only.
                                DynamicComment comment = mAdapter.getData().get(mPos-1);
                                comment.setComment_son_count(String.valueOf(sonCount));
                                comment.setComment_is_current_comment("1");
                                comment.setComment_current_name(SharedPreferencesUtil.getNickname(DynamicAllCommentActivity.this));
                                comment.setComment_current_content(content);
                                comment.setComment_last_user(SharedPreferencesUtil.getNickname(DynamicAllCommentActivity.this));
                                // Redraws the whole list so the changed row shows the new count
                                // and the user's reply.
                                mAdapter.notifyDataSetChanged();
                            }

                        }else{
                            LogUtils.e("DYNAMIC", "mCommentType---0");
                            // Calls initDynamicComment directly, so this reload shows no spinner
                            // and schedules no delayed dismiss.
                            isRefresh = true;
                            page = 1;
                            initDynamicComment();
                        }
                    } else {
                        ProgressDialog.getInstance().dismissError("评论失败");
                        ToastUtil.showCustomToast(DynamicAllCommentActivity.this, "评论失败",
                                DynamicAllCommentActivity.this.getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    // Malformed JSON shows the error dialog but no toast.
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("评论失败");
                }
                break;
        }
    }

    //准备评论编辑框
    public void initDynamicCommentEdit(String dynamicToCommentId, String dynamicToUid, String commentNickname,int dynamicCommentSonCount,int mPos,int mCommentType) {
        this.dynamicToCommentId = dynamicToCommentId;
        this.dynamicToUid = dynamicToUid;
        this.dynamicCommentSonCount =dynamicCommentSonCount;
        this.mPos = mPos;
        this.mCommentType = mCommentType;
        LogUtils.e("DYNAMIC", "to_comment_id---" + dynamicToCommentId);
        LogUtils.e("DYNAMIC", "to_uid---" + dynamicToUid);
        LogUtils.e("DYNAMIC", "comment_nickname---" + commentNickname);
        if(!TextUtils.isEmpty(dynamicToCommentId)){
            // For a reply, only the @nickname part is coloured. For nickname Amy, the hint has
            // length 7 and the span covers indices 2 to 6, which is @Amy, leaving the leading two
            // characters and the final colon uncoloured.
            String string = "回复@" + commentNickname + "：";
            int len = string.length();
            SpannableStringBuilder style = new SpannableStringBuilder(string);
            style.setSpan(new ForegroundColorSpan(DynamicAllCommentActivity.this.getApplicationContext().getResources().getColor(R.color.gray07)),
                    2, len -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            id_tv_reply_comment_dac.setHint(style);
        }else{
            id_tv_reply_comment_dac.setHint("说点什么吧！");
        }
        id_ll_reply_comment_dac.setVisibility(View.VISIBLE);
        // Focusability is restored here because dispatchTouchEvent turns it off when the keyboard
        // is dismissed.
        id_tv_reply_comment_dac.setFocusable(true);
        id_tv_reply_comment_dac.setFocusableInTouchMode(true);
        id_tv_reply_comment_dac.requestFocus();
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard open after focus has been moved to the field.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Starts the voice clip with the play animation. If a clip is already playing, it and its
     * animation are stopped first, so only one plays at a time.
     */
    private void initAudioPlay(String url) {
        LogUtils.e("DYNAMIC", "动态播放音频----" + url);
        //播放语音
        if (player == null) {
            player = new AudioPlayerUtil();
        } else {
            player.stop();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
        //开启动画
        id_iv_speech_dact.setImageResource(R.drawable.speech_button_play_animation);
        // The cast requires the play animation resource to be an AnimationDrawable.
        animationDrawable = (AnimationDrawable) id_iv_speech_dact.getDrawable();
        animationDrawable.start();
        player.start(url, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends the static icon is restored and the animation stops.
                id_iv_speech_dact.setImageResource(R.drawable.speech_icon);
                animationDrawable.stop();
            }
        });
    }


    //点击editText外面时，关闭软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    id_tv_reply_comment_dac.setFocusable(false);
                    id_tv_reply_comment_dac.setFocusableInTouchMode(false);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns whatever hideSoftInputFromWindow reports, or false when no InputMethodManager is
     * available.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Returns true only when the focused view is an EditText and the press lies outside its window
     * bounds. The bounds are strict, so a press exactly on an edge counts as outside. A null or
     * non-EditText focus returns false.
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


    //去掉双引号
    public static String stringReplace(String stringTemp){
        return stringTemp.replace("\"", "");
    }

    //单位转换
    private  int dp2px(float dpValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * When MechanismHomeActivity is registered in the collector, the stored introduction is
     * inserted between the title and the trailing tag and link.
     */
    private void postShare(){
        String shareText;
        if (ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class)) {
            shareText = "#示例课堂#" + shareTitle + SharedPreferencesUtil.getMechanismsIntroduction(this) +
                    "@示例课堂" + shareUrl;
        } else {
            shareText= "#示例课堂#" + shareTitle + "@示例课堂" + shareUrl;
        }
        new ShareDialog(DynamicAllCommentActivity.this,DynamicAllCommentActivity.this,"default",web,shareText,portrait_oh).builder().show();
    }

    /**
     * Builds the web share payload with the title, link, avatar thumbnail, and either the stored
     * introduction or the author's nickname as the description.
     */
    private void setShareContent() {
        String title;
        String description;
        title = shareTitle;
        if (ActivityCollectorUtils.isActivityExist(MechanismHomeActivity.class)) {
            description = SharedPreferencesUtil.getMechanismsIntroduction(this);
        } else {
            // Concatenation turns a null nickname into the text "null" rather than throwing.
            description = nickname + "";
        }
        web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(this, portrait_oh));//缩略图
        web.setDescription(description);//描述
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so the share SDK can finish a share that went through
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.stop();
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity and removes it from the collector
        // registered in onCreate.
        UMShareAPI.get(this).release();
        ActivityCollectorUtils.removeActivity(DynamicAllCommentActivity.this);
        if (player != null) {
            player.stop();
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }
}
