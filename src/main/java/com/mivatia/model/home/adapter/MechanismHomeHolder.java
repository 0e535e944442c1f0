/*
 * Binds one Dynamic feed item into a recycled list row and wires the row's click handlers. setData
 * fills the shared header (avatar, name, time, like count and state) and the comment list, then
 * shows exactly one content section chosen by type "1" to "5": picture grid, voice clip, event
 * card, news card or video cover. onInitializeView must have filled the view fields before setData
 * runs. Audio, like and picture clicks are passed on as EventBus events or to the injected
 * listener, while the other clicks open activities with the item's ids in the Intent. The holder
 * keeps one piece of state across binds, the last audio URL clicked, which decides whether an
 * audio click asks to toggle or to load.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.DynamicAllCommentActivity;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.activity.HeadLinesDetailsActvity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.personinfo.activity.ShopGuideActivity;
import com.mivatia.model.view.NoScrollListview;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.multipicture.NineGridTestLayout;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;
import com.mivatia.model.view.soundrecording.TimeUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MechanismZanEvent;
import com.mivatia.utils.MechanismsDynamicAudioEvent;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.video.views.XlzLJVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 机构专栏
 */

public class MechanismHomeHolder extends BaseViewHolder<Dynamic> {

    /**
     * Context used for Glide loads, resource lookups, the dp conversion and every startActivity
     * call, so it must be able to start activities.
     */
    Context mContext;
    /**
     * Picture-click callback, handed to the picture grid on each bind of a picture item together
     * with the adapter position.
     */
    OnItemPictureClickListener listener;
    /**
     * View references from here down stay null until onInitializeView looks them up in the item
     * layout; setData uses them without null checks.
     */
    RoundImageView  id_riv_avatar_mcd;
    TextView        id_tv_teacher_name_mcd;
    TextView        id_tv_create_time_mcd;
    ImageView       id_iv_more_mcd;
    LinearLayout    id_ll_events_or_headline_mcd;
    FrameLayout     id_fl_speech_mcd;
    LinearLayout    id_ll_graphic_mcd;
    LinearLayout    id_ll_video_mcd;
    TextView        id_tv_dynamic_zan_mcd;
    TextView        id_tv_dynamic_comment_mcd;
    Button          id_btn_dynamic_all_comment;
    TextView        id_graphic_title_mcd;
    TextView        id_tv_title_eh_mcd;
    ImageView       id_iv_cover_eh_mcd;
    TextView        id_tv_name_eh_mcd;
    TextView        id_tv_speech_time_mcd;
    TextView        id_tv_video_title_mcd;
    TextView        id_speech_title_mcd;
    FrameLayout     id_fl_progress_speech_mcd;
    NineGridTestLayout id_ngtl_picture_mcd;
    ImageView       id_iv_speech_mcd;
    ImageView       id_iv_video_cover_mcd;
    FrameLayout     id_fl_video_cover_mcd;
    NoScrollListview id_nlv_comment_mcd;
    LinearLayout    id_ll_dynamic_all_comment;
    LinearLayout    id_ll_events_headline_mcd;

    //音频的URL
    private String mAudioUrl ="url";

    public MechanismHomeHolder(ViewGroup parent , Context mContext , OnItemPictureClickListener listener) {
        // The base holder inflates this item layout under the parent, and the view lookups below
        // search inside it.
        super(parent, R.layout.item_mechanism_column_dynamic);
        this.mContext   = mContext;
        this.listener   = listener;

    }

    @Override
    public void setData(Dynamic data) {
        super.setData(data);
        // The final copy lets the click listeners below capture this item, so a later click acts
        // on the data bound most recently, not on an older one.
        final Dynamic dynamic = data;

        String type           = dynamic.getType();
        String avatar         = dynamic.getAvatar();
        String nickname       = dynamic.getNickname();
        String create_time    = dynamic.getCreate_time();
        String love_num       = dynamic.getLove_num();
        String title          = dynamic.getTitle();
        String is_love        = dynamic.getIs_love();

        // Header values are set on every bind, which overwrites whatever a recycled row showed for
        // an earlier item.
        id_tv_teacher_name_mcd.setText(nickname);
        id_tv_create_time_mcd.setText(create_time);
        id_tv_dynamic_zan_mcd.setText(love_num);

        // Disk caching is off and the avatar is requested at 66 by 66, so each bind fetches the
        // image again.
        Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(66,66).into(id_riv_avatar_mcd);

        //点赞或者取消点赞
        if(is_love.equals("0")){

            //作用在id_tv_dynamic_zan左上右下的图片，先设置边界
            Drawable drawable_zan = mContext.getResources().getDrawable(R.drawable.dynamic_zan_icon);
            drawable_zan.setBounds(0 , 0 , drawable_zan.getMinimumWidth() , drawable_zan.getMinimumHeight());
            //使用setCompoundDrawables时必须调用Drawable.setBounds()方法,否则图片不显示。
            id_tv_dynamic_zan_mcd.setCompoundDrawables(drawable_zan,null,null,null);
        }else {

            //作用在id_tv_dynamic_zan左上右下的图片，先设置边界
            Drawable drawable_zan = mContext.getResources().getDrawable(R.drawable.dynamic_yes_zan_icon);
            drawable_zan.setBounds(0 , 0 , drawable_zan.getMinimumWidth() , drawable_zan.getMinimumHeight());
            //使用setCompoundDrawables时必须调用Drawable.setBounds()方法,否则图片不显示。
            id_tv_dynamic_zan_mcd.setCompoundDrawables(drawable_zan,null,null,null);
        }

        // A null comment list hides the list and both "all replies" controls; a non-null list,
        // even an empty one, shows the list.
        if(dynamic.getData() != null){
            // More than two comments shows the button that opens the full reply screen; for
            // example 3 comments shows it and 2 hides it.
            if(dynamic.getData().size() > 2){
                //如果评论数据大于2，显示所有回复
                id_btn_dynamic_all_comment.setVisibility(View.VISIBLE);
                id_ll_dynamic_all_comment.setVisibility(View.VISIBLE);
            }else {
                id_btn_dynamic_all_comment.setVisibility(View.GONE);
                id_ll_dynamic_all_comment.setVisibility(View.GONE);
            }
            id_nlv_comment_mcd.setVisibility(View.VISIBLE);
            id_nlv_comment_mcd.setFocusable(false);//设置不会默认焦点,父布局滑动的时候 item布局就不必随着滑动了
            // A new adapter is built on every bind from the row's adapter position, the dynamic id
            // and its comments, so the list shows only this item's comments.
            HomeDynamicCommentAdapter homeDynamicCommentAdapter  = new HomeDynamicCommentAdapter(getAdapterPosition(), dynamic.getId(), dynamic.getData(), mContext);
            homeDynamicCommentAdapter.notifyDataSetChanged();
            id_nlv_comment_mcd.setAdapter(homeDynamicCommentAdapter);

        }else {
            id_nlv_comment_mcd.setVisibility(View.GONE);
            id_btn_dynamic_all_comment.setVisibility(View.GONE);
            id_ll_dynamic_all_comment.setVisibility(View.GONE);
        }

        // type and is_love must be non-null here, since equals is called on them; each matched
        // branch shows its own section and hides the other content sections.
        if(type.equals("1")){//图文
            id_ll_graphic_mcd.setVisibility(View.VISIBLE);
            id_fl_speech_mcd.setVisibility(View.GONE);
            id_ll_events_or_headline_mcd.setVisibility(View.GONE);
            id_ll_video_mcd.setVisibility(View.GONE);
            id_speech_title_mcd.setVisibility(View.GONE);

            id_graphic_title_mcd.setText(title);
            // An empty or null title hides the title line instead of leaving a blank gap.
            if(TextUtils.isEmpty(title)){
                id_graphic_title_mcd.setVisibility(View.GONE);
            }else {
                id_graphic_title_mcd.setVisibility(View.VISIBLE);
            }

            // res is expected to be a quoted, bracketed list such as ["a\/1.jpg","b.jpg"]:
            // removing quotes gives [a\/1.jpg,b.jpg], and dropping the first and last character
            // gives a\/1.jpg,b.jpg.
            String replace = stringReplace(dynamic.getRes());
            // The stripped string needs at least two characters, otherwise substring throws; "[]"
            // becomes empty and hides the grid.
            String substring = replace.substring(1, replace.length() - 1);

            //九宫格图片
            if(!TextUtils.isEmpty(substring)){
                id_ngtl_picture_mcd.setVisibility(View.VISIBLE);
                // Splitting on commas then removing backslashes turns a\/1.jpg,b.jpg into the two
                // entries a/1.jpg and b.jpg.
                String  split[] = substring.split(",");
                List<String> urls = new ArrayList<>();
                for(int i = 0 ; i < split.length ; i++ ){
                    //去除\符号
                    String res = split[i].replace("\\","");
                    urls.add(res);
                }
                id_ngtl_picture_mcd.setListener(listener);
                // The grid gets the row position with the listener so a picture click can be
                // traced back to this list row.
                id_ngtl_picture_mcd.setItemPosition(getAdapterPosition());

                //是否全部显示
                id_ngtl_picture_mcd.setIsShowAll(false);
                id_ngtl_picture_mcd.setSpacing(10);
                id_ngtl_picture_mcd.setUrlList(urls);
            }else {
                id_ngtl_picture_mcd.setVisibility(View.GONE);
            }
        }else if(type.equals("2")){//语音

            id_fl_speech_mcd.setVisibility(View.VISIBLE);
            id_ll_events_or_headline_mcd.setVisibility(View.GONE);
            id_ll_graphic_mcd.setVisibility(View.GONE);
            id_ll_video_mcd.setVisibility(View.GONE);
            id_speech_title_mcd.setVisibility(View.VISIBLE);
            id_speech_title_mcd.setText(title);
            String duration = dynamic.getDuration();
            // duration must be a plain integer string, otherwise parseInt throws
            // NumberFormatException and the bind fails.
            int dur = Integer.parseInt(duration);
            id_tv_speech_time_mcd.setText(TimeUtils.long2StringYinhao1(dur));
            //根据时长设置语音的长度 和时长成正比
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) id_fl_progress_speech_mcd.getLayoutParams(); // 取控件当前的布局参数

            // The bar is 100 dp plus the duration counted in raw pixels; at density 2.0 a 15
            // second clip gives 200 + 15 = 215 px.
            layoutParams.width = dp2px(100)+dur;
            id_fl_progress_speech_mcd.setLayoutParams(layoutParams); // 使设置好的布局参数应用到控件


            id_fl_progress_speech_mcd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击加载音频
                    String audio = dynamic.getAudio();
                    // mAudioUrl outlives a single bind because the holder is reused: clicking the
                    // same audio again posts mode 0 (pause or play), a different one posts mode 1
                    // (load), and the clicked URL is then remembered.
                    if(mAudioUrl.equals(audio)){
                        //点击暂停 播放
                        EventBus.getDefault().post(new MechanismsDynamicAudioEvent(audio , id_iv_speech_mcd , 0));
                    }else {
                        //加载播放
                        EventBus.getDefault().post(new MechanismsDynamicAudioEvent(audio , id_iv_speech_mcd , 1));
                    }
                    mAudioUrl=audio;
                }
            });

        }else if(type.equals("3")){//活动

            // Events and news share one card layout; only the texts, the cover image and the click
            // target change.
            id_ll_events_or_headline_mcd.setVisibility(View.VISIBLE);
            id_ll_graphic_mcd.setVisibility(View.GONE);
            id_fl_speech_mcd.setVisibility(View.GONE);
            id_ll_video_mcd.setVisibility(View.GONE);
            id_speech_title_mcd.setVisibility(View.GONE);

            id_tv_title_eh_mcd.setText(title);
            String activity_title   = dynamic.getActivity_title();
            String activity_thumb   = dynamic.getActivity_thumb();

            id_tv_name_eh_mcd.setText(activity_title);
            Glide.with(mContext).load(activity_thumb).diskCacheStrategy(DiskCacheStrategy.NONE).override(88,88).into(id_iv_cover_eh_mcd);

            //点击活动
            id_ll_events_headline_mcd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Event details are opened with a fixed events type and the event id of this
                    // item.
                    Intent intent = new Intent(mContext, EventsHomeDetailsActivity.class);
                    intent.putExtra("eventsType" , "teacherevents");
                    intent.putExtra("activityId"  , dynamic.getActivity_id());
                    mContext.startActivity(intent);
                }
            });

        }else if(type.equals("4")){//新闻

            id_ll_events_or_headline_mcd.setVisibility(View.VISIBLE);
            id_ll_graphic_mcd.setVisibility(View.GONE);
            id_fl_speech_mcd.setVisibility(View.GONE);
            id_ll_video_mcd.setVisibility(View.GONE);
            id_speech_title_mcd.setVisibility(View.GONE);

            id_tv_title_eh_mcd.setText(title);
            String news_title = dynamic.getNews_title();
            String news_logo  = dynamic.getNews_logo();

            id_tv_name_eh_mcd.setText(news_title);
            Glide.with(mContext).load(news_logo).diskCacheStrategy(DiskCacheStrategy.NONE).override(88,88).into(id_iv_cover_eh_mcd);

            //点击跳转新闻详情
            id_ll_events_headline_mcd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    String bannerUrl = null;
                    // Only is_mechanism "1" passes the owner id as group_id; any other value
                    // passes it as teacher_id, while news id, shop id and user id are appended the
                    // same way in both cases.
                    if(dynamic.getIs_mechanism().equals("1")){//机构
                        //返回新闻详情的URL
                        bannerUrl       = "http://m.host.example/news/teacher?news_id=" + dynamic.getNews_ids() + "&group_id=" + dynamic.getTeacher_id()
                                + "&shopId=" + SharedPreferencesUtil.getShopId(mContext) + "&share=" + SharedPreferencesUtil.getUserId(mContext);
                    }else {
                        //返回新闻详情的URL
                        bannerUrl       = "http://m.host.example/news/teacher?news_id=" + dynamic.getNews_ids() + "&teacher_id=" + dynamic.getTeacher_id()
                                + "&shopId=" + SharedPreferencesUtil.getShopId(mContext) + "&share=" + SharedPreferencesUtil.getUserId(mContext);
                    }

                    LogUtils.e("LIJIE" , "bannerUrl-------" + bannerUrl);
                    // The details screen gets the built address plus the news title and logo for
                    // its header.
                    Intent intent = new Intent(mContext, HeadLinesDetailsActvity.class);
                    intent.putExtra("bannerUrl", bannerUrl);
                    intent.putExtra("type_title", dynamic.getNews_title());
                    intent.putExtra("logo", dynamic.getNews_logo());
                    mContext.startActivity(intent);
                }
            });

        }else if(type.equals("5")){//视频
            // The video section only shows the cover and title; playback starts from the cover
            // click listener set further down.
            id_ll_video_mcd.setVisibility(View.VISIBLE);
            id_ll_graphic_mcd.setVisibility(View.GONE);
            id_fl_speech_mcd.setVisibility(View.GONE);
            id_ll_events_or_headline_mcd.setVisibility(View.GONE);
            id_speech_title_mcd.setVisibility(View.GONE);

            String video_cover = dynamic.getVideo_cover();
            id_tv_video_title_mcd.setText(title);
            // The cover is requested at 260 by 370 with disk caching off, the same policy as the
            // other images.
            Glide.with(mContext).load(video_cover).diskCacheStrategy(DiskCacheStrategy.NONE).override(260,370).into(id_iv_video_cover_mcd);

        }

        //点赞或者取消点赞
        id_tv_dynamic_zan_mcd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //通过EventBus发送事件
                EventBus.getDefault().post(new MechanismZanEvent(dynamic.getId() , id_tv_dynamic_zan_mcd));

            }
        });

        //查看全部回复
        id_btn_dynamic_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The whole Dynamic and the teacher id go in a Bundle as Serializable values, so
                // Dynamic must be Serializable for the put to work.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, DynamicAllCommentActivity.class);
                intent.putExtra( "type" , "0");
                intent.putExtra("dynamic_id" , dynamic.getId());
                bundle.putSerializable("Dynamic"    , dynamic);
                bundle.putSerializable("teacher_id" , dynamic.getTeacher_id());
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });

        //播放视频
        id_fl_video_cover_mcd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String video_url = dynamic.getVideo_url();

                LogUtils.e("LIJIE" , "video_url---" + video_url);

                // Playback opens full screen with the custom player class and this item's video
                // URL.
                JZVideoPlayer.startFullscreen(mContext, XlzLJVideoPlayerStandard.class, video_url, "");
            }
        });

        //查看动态详情
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, DynamicAllCommentActivity.class);
                intent.putExtra( "type" , "0");
                intent.putExtra("dynamic_id" , dynamic.getId());
                bundle.putSerializable("Dynamic"    , dynamic);
                bundle.putSerializable("teacher_id" , dynamic.getTeacher_id());
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });

        //跳转个人主页(头像)
        id_riv_avatar_mcd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Avatar and name taps share this choice: is_mechanism "1" opens the web guide
                // page for the group, any other value opens the personal page keyed by uid.
                if(dynamic.getIs_mechanism().equals("1")){
                    String url = "http://m.host.example/group/detail/" + dynamic.getTeacher_id();
                    Intent intent = new Intent(mContext , ShopGuideActivity.class);
                    intent.putExtra("title" , "机构首页");
                    intent.putExtra("help_url" , url);
                    mContext.startActivity(intent);

                }else {
                    Intent intent = new Intent(mContext , PersonalHomeActivity.class);
                    intent.putExtra("uid" , dynamic.getTeacher_id());
                    mContext.startActivity(intent);
                }
            }
        });

        //跳转个人主页(名称)
        id_tv_teacher_name_mcd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dynamic.getIs_mechanism().equals("1")){
                    String url = "http://m.host.example/group/detail/" + dynamic.getTeacher_id();
                    Intent intent = new Intent(mContext , ShopGuideActivity.class);
                    intent.putExtra("title" , "机构首页");
                    intent.putExtra("help_url" , url);
                    mContext.startActivity(intent);

                }else {
                    Intent intent = new Intent(mContext , PersonalHomeActivity.class);
                    intent.putExtra("uid" , dynamic.getTeacher_id());
                    mContext.startActivity(intent);
                }
            }
        });


    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        // Each lookup casts to the type declared on its field, so a layout id whose widget has
        // another type throws ClassCastException here.
        id_riv_avatar_mcd = (RoundImageView) findViewById(R.id.id_riv_avatar_mcd);
        id_tv_teacher_name_mcd = (TextView) findViewById(R.id.id_tv_teacher_name_mcd);
        id_tv_create_time_mcd = (TextView) findViewById(R.id.id_tv_create_time_mcd);
        id_iv_more_mcd = (ImageView) findViewById(R.id.id_iv_more_mcd);
        id_ll_events_or_headline_mcd = (LinearLayout) findViewById(R.id.id_ll_events_or_headline_mcd);
        id_fl_speech_mcd = (FrameLayout) findViewById(R.id.id_fl_speech_mcd);
        id_ll_graphic_mcd = (LinearLayout) findViewById(R.id.id_ll_graphic_mcd);
        id_tv_dynamic_zan_mcd = (TextView) findViewById(R.id.id_tv_dynamic_zan_mcd);
        id_tv_dynamic_comment_mcd = (TextView) findViewById(R.id.id_tv_dynamic_comment_mcd);
        id_btn_dynamic_all_comment = (Button) findViewById(R.id.id_btn_dynamic_all_comment);
        id_graphic_title_mcd = (TextView) findViewById(R.id.id_graphic_title_mcd);
        id_tv_title_eh_mcd = (TextView) findViewById(R.id.id_tv_title_eh_mcd);
        id_iv_cover_eh_mcd = (ImageView) findViewById(R.id.id_iv_cover_eh_mcd);
        id_tv_name_eh_mcd = (TextView) findViewById(R.id.id_tv_name_eh_mcd);
        id_tv_speech_time_mcd = (TextView) findViewById(R.id.id_tv_speech_time_mcd);
        id_fl_progress_speech_mcd = (FrameLayout) findViewById(R.id.id_fl_progress_speech_mcd);
        id_ngtl_picture_mcd = (NineGridTestLayout) findViewById(R.id.id_ngtl_picture_mcd);
        id_iv_speech_mcd = (ImageView) findViewById(R.id.id_iv_speech_mcd);
        id_nlv_comment_mcd = (NoScrollListview) findViewById(R.id.id_nlv_comment_mcd);
        id_ll_dynamic_all_comment = (LinearLayout) findViewById(R.id.id_ll_dynamic_all_comment);
        id_ll_events_headline_mcd = (LinearLayout) findViewById(R.id.id_ll_events_headline_mcd);
        id_ll_video_mcd = (LinearLayout) findViewById(R.id.id_ll_video_mcd);
        id_tv_video_title_mcd = (TextView) findViewById(R.id.id_tv_video_title_mcd);
        id_iv_video_cover_mcd = (ImageView) findViewById(R.id.id_iv_video_cover_mcd);
        id_fl_video_cover_mcd = (FrameLayout) findViewById(R.id.id_fl_video_cover_mcd);
        id_speech_title_mcd   = (TextView) findViewById(R.id.id_speech_title_mcd);
    }

    /**
     *  去除双引号
     * @param str
     * @return
     */
    public static String stringReplace(String str) {
        // Removes every double quote and leaves other characters, brackets included, for the
        // caller to strip; a null str throws NullPointerException.
        return str.replace("\"", "");
    }

    /**
     * 根据手机的分辨率从 dp 转成为 px
     */
    private int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 33 dp at density 1.5 gives
        // 49.5 + 0.5 = 50 px.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onItemViewClick(Dynamic data) {
        // Nothing is added beyond the base behaviour, because the row click is already handled by
        // the itemView listener set in setData.
        super.onItemViewClick(data);


    }
}
