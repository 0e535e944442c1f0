/*
 * Binds one Dynamic feed entry to the item_column_dynamic row and wires its tap handlers. setData
 * first fills the shared header: avatar, name, time, like count and like icon. It then shows or
 * hides the inline comment list and picks one content panel by the type string: "1" picture grid,
 * "2" audio bar, "3" event card, "4" news card (sharing the event panel), "5" video cover. The
 * view fields setData writes to are looked up in onInitializeView, so that must run before
 * setData. Audio and like taps reach the host only when mContext is a MechanismDynamicActivity;
 * every other tap starts an activity through mContext.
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
import com.mivatia.model.home.activity.MechanismDynamicActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.personinfo.activity.ShopGuideActivity;
import com.mivatia.model.view.NoScrollListview;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.multipicture.NineGridTestLayout;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;
import com.mivatia.model.view.soundrecording.TimeUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.video.views.XlzLJVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class AllMechanismHolder extends BaseViewHolder<Dynamic> {
    RoundImageView id_riv_avatar_cd;
    TextView id_tv_teacher_name_cd;
    TextView id_tv_create_time_cd;
    ImageView id_iv_more_cd;
    ImageView id_iv_cover_eh_cd;
    TextView id_tv_name_eh_cd;
    TextView id_tv_title_eh_cd;
    TextView id_graphic_title_cd;
    TextView id_tv_speech_time_cd;
    FrameLayout id_fl_progress_speech_cd;
    NineGridTestLayout id_ngtl_picture_cd;
    TextView id_tv_dynamic_comment_cd;
    ImageView id_iv_speech_cd;
    NoScrollListview id_nlv_comment_cd;
    LinearLayout id_ll_dynamic_all_comment;
    LinearLayout id_ll_events_headline_cd;
    LinearLayout id_ll_video_cd;
    TextView id_tv_video_title_cd;
    ImageView id_iv_video_cover_cd;
    FrameLayout id_fl_video_cover_cd;
    ImageView id_iv_dynamic_set_top;
    TextView id_tv_dynamic_zan_cd;
    TextView id_speech_title_cd;
    LinearLayout id_ll_graphic_cd;
    FrameLayout id_fl_speech_cd;
    LinearLayout id_ll_events_or_headline_cd;
    Button id_btn_dynamic_all_comment;
    /**
     * Audio URL of the last tap on the speech bar. The next tap compares against it to pick the
     * third argument of onDynamicAudio: 0 for the same URL, 1 for a different one. It starts as
     * "url", so the first tap passes 1 unless the clip URL is exactly that string.
     */
    private String mAudioUrl = "url";

    Context mContext;
    OnItemPictureClickListener listener;

    /**
     * The base class inflates item_column_dynamic into parent. context loads images, reads
     * resources and starts activities. listener is handed to the picture grid on each bind.
     */
    public AllMechanismHolder(ViewGroup parent, Context context, OnItemPictureClickListener listener) {

        super(parent, R.layout.item_column_dynamic);
        mContext = context;
        this.listener = listener;

    }

    @Override
    public void setData(final Dynamic data) {
        super.setData(data);

        // type picks the content panel further down; values outside "1" to "5" leave every panel
        // as the previous bind left it.
        String type = data.getType();

        String avatar = data.getAvatar();
        String nickname = data.getNickname();
        String create_time = data.getCreate_time();
        String love_num = data.getLove_num();
        String title = data.getTitle();
        String is_love = data.getIs_love();
        String is_del = data.getIs_del();


        // Header fields are set on every bind whatever the type, so a recycled row never shows the
        // previous entry's author or like count.
        id_tv_teacher_name_cd.setText(nickname);
        id_tv_create_time_cd.setText(create_time);
        id_tv_dynamic_zan_cd.setText(love_num);
        // With DiskCacheStrategy.NONE, the 66x66 avatar is neither written to nor read from
        // Glide's disk cache.
        Glide.with(mContext).load(avatar).diskCacheStrategy(
                DiskCacheStrategy.NONE).override(66, 66).into(id_riv_avatar_cd);

        // Any is_love value other than "0" shows the liked icon. setBounds is required because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws a drawable only with
        // the bounds already set on it.
        if (is_love.equals("0")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dynamic_zan_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            id_tv_dynamic_zan_cd.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dynamic_yes_zan_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            id_tv_dynamic_zan_cd.setCompoundDrawables(drawable, null, null, null);
        }

        // More than two comments show the all-comments button and its row; 0 to 2 hide them. The
        // list itself shows whenever the comment list is non-null, even when it is empty.
        if (data.getData() != null) {
            if (data.getData().size() > 2) {
                id_btn_dynamic_all_comment.setVisibility(View.VISIBLE);
                id_ll_dynamic_all_comment.setVisibility(View.VISIBLE);
            } else {
                id_btn_dynamic_all_comment.setVisibility(View.GONE);
                id_ll_dynamic_all_comment.setVisibility(View.GONE);
            }
            id_nlv_comment_cd.setVisibility(View.VISIBLE);
            // Keeps the nested list from taking focus inside the row.
            id_nlv_comment_cd.setFocusable(false);
            // A new adapter is built on every bind with this row's position and dynamic id, so a
            // recycled row never keeps the previous entry's comments.
            HomeDynamicCommentAdapter adapter = new HomeDynamicCommentAdapter(getAdapterPosition(), data.getId(), data.getData(), mContext);
            adapter.notifyDataSetChanged();
            id_nlv_comment_cd.setAdapter(adapter);
        } else {
            id_nlv_comment_cd.setVisibility(View.GONE);
            id_btn_dynamic_all_comment.setVisibility(View.GONE);
            id_ll_dynamic_all_comment.setVisibility(View.GONE);
        }
        // Each branch shows its own panel and hides the others, plus the speech title where
        // unused, because a recycled row may still show the panel of the entry it held before.
        if (type.equals("1")) {

            id_ll_graphic_cd.setVisibility(View.VISIBLE);
            id_fl_speech_cd.setVisibility(View.GONE);
            id_ll_events_or_headline_cd.setVisibility(View.GONE);
            id_ll_video_cd.setVisibility(View.GONE);
            id_speech_title_cd.setVisibility(View.GONE);
            id_graphic_title_cd.setText(title);
            // The title text is set first and then hidden when empty, so an empty title takes no
            // space.
            if (TextUtils.isEmpty(title)) {
                id_graphic_title_cd.setVisibility(View.GONE);
            } else {
                id_graphic_title_cd.setVisibility(View.VISIBLE);
            }
            // res is a bracketed list such as ["a.jpg","b.jpg"]. Stripping quotes gives
            // [a.jpg,b.jpg], and the substring drops the first and last characters, leaving
            // a.jpg,b.jpg to split on commas.
            String res = data.getRes();
            res = stringReplace(res);
            String r = res.substring(1, res.length() - 1);
            // An empty list such as [] leaves r empty and hides the grid.
            if (!TextUtils.isEmpty(r)) {
                id_ngtl_picture_cd.setVisibility(View.VISIBLE);
                String[] urls = r.split(",");
                List<String> imgUrls = new ArrayList<>();
                for (int i = 0; i < urls.length; i++) {
                    // Backslashes are removed from each URL, so an escaped slash written as \/
                    // becomes /.
                    imgUrls.add(urls[i].replace("\\", ""));
                }

                id_ngtl_picture_cd.setListener(listener);
                // The grid gets this row's adapter position along with the shared listener. It
                // shows a limited set rather than all pictures, with 10 spacing.
                id_ngtl_picture_cd.setItemPosition(getAdapterPosition());
                id_ngtl_picture_cd.setIsShowAll(false);
                id_ngtl_picture_cd.setSpacing(10);
                id_ngtl_picture_cd.setUrlList(imgUrls);

            } else {
                id_ngtl_picture_cd.setVisibility(View.GONE);
            }
        } else if (type.equals("2")) {
            // The audio panel and the speech title show; the title text goes to the speech title
            // rather than the graphic title.
            id_fl_speech_cd.setVisibility(View.VISIBLE);
            id_ll_events_or_headline_cd.setVisibility(View.GONE);
            id_ll_graphic_cd.setVisibility(View.GONE);
            id_ll_video_cd.setVisibility(View.GONE);
            id_speech_title_cd.setVisibility(View.VISIBLE);
            id_speech_title_cd.setText(title);
            // The bar width is 100dp plus the raw duration in pixels. For example, duration 30 on
            // a density-2 screen gives 200 + 30 = 230 px, so longer clips draw wider bars.
            int duration = Integer.parseInt(data.getDuration());
            id_tv_speech_time_cd.setText(TimeUtils.long2StringYinhao1(duration));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) id_fl_progress_speech_cd.getLayoutParams();
            layoutParams.width = dp2px(100) + duration;
            id_fl_progress_speech_cd.setLayoutParams(layoutParams);
            id_fl_progress_speech_cd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is read from data at tap time, so it belongs to the entry bound when
                    // the listener was set.
                    String url = data.getAudio();

                    //判断上下文
                    if (mContext instanceof MechanismDynamicActivity) {
                        MechanismDynamicActivity activity = (MechanismDynamicActivity) mContext;
                        if (mAudioUrl.equals(url)) {
                            activity.onDynamicAudio(url, id_iv_speech_cd, 0);
                        } else {
                            activity.onDynamicAudio(url, id_iv_speech_cd, 1);
                        }
                    }
                    // mAudioUrl is updated on every tap, even when the context is not a
                    // MechanismDynamicActivity.
                    mAudioUrl = url;
                }
            });

        } else if (type.equals("3")) {
            // Types "3" and "4" share the events/headline panel; only the name, cover and tap
            // target differ.
            id_ll_events_or_headline_cd.setVisibility(View.VISIBLE);
            id_ll_graphic_cd.setVisibility(View.GONE);
            id_fl_speech_cd.setVisibility(View.GONE);
            id_ll_video_cd.setVisibility(View.GONE);
            id_speech_title_cd.setVisibility(View.GONE);
            id_tv_title_eh_cd.setText(title);
            String activity_title = data.getActivity_title();
            String activity_thumb = data.getActivity_thumb();
            id_tv_name_eh_cd.setText(activity_title);
            Glide.with(mContext).load(activity_thumb).diskCacheStrategy(
                    DiskCacheStrategy.NONE).override(88, 88).into(id_iv_cover_eh_cd);

            // Opens EventsHomeDetailsActivity with the entry's activity_id and the fixed
            // eventsType "teacherevents".
            id_ll_events_headline_cd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EventsHomeDetailsActivity.class);
                    intent.putExtra("eventsType","teacherevents");
                    intent.putExtra("activityId", data.getActivity_id());
                    mContext.startActivity(intent);
                }
            });

        } else if (type.equals("4")) {
            id_ll_events_or_headline_cd.setVisibility(View.VISIBLE);
            id_ll_graphic_cd.setVisibility(View.GONE);
            id_fl_speech_cd.setVisibility(View.GONE);
            id_ll_video_cd.setVisibility(View.GONE);
            id_speech_title_cd.setVisibility(View.GONE);
            id_tv_title_eh_cd.setText(title);
            String news_title = data.getNews_title();
            String news_logo = data.getNews_logo();
            id_tv_name_eh_cd.setText(news_title);
            Glide.with(mContext).load(news_logo).diskCacheStrategy(
                    DiskCacheStrategy.NONE).override(88, 88).into(id_iv_cover_eh_cd);

            id_ll_events_headline_cd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The news page URL passes teacher_id as group_id when is_mechanism is "1",
                    // otherwise as teacher_id. The shop id and user id come from
                    // SharedPreferencesUtil.
                    String bannerUrl = "";
                    if (data.getIs_mechanism().equals("1")) {
                        bannerUrl = "http://m.site.example/news/teacher?news_id=" + data.getNews_ids() + "&group_id=" + data.getTeacher_id() + "&shopId=" + SharedPreferencesUtil.getShopId(mContext) + "&share=" + SharedPreferencesUtil.getUserId(mContext);

                    } else {
                        bannerUrl = "http://m.site.example/news/teacher?news_id=" + data.getNews_ids() + "&teacher_id=" + data.getTeacher_id() + "&shopId=" + SharedPreferencesUtil.getShopId(mContext) + "&share=" + SharedPreferencesUtil.getUserId(mContext);
                    }
                    LogUtils.e("DEV", "bannerUrl-------" + bannerUrl);
                    // The detail screen gets the built URL plus the news title and logo for its
                    // header.
                    Intent intent = new Intent(mContext, HeadLinesDetailsActvity.class);
                    intent.putExtra("bannerUrl", bannerUrl);
                    intent.putExtra("type_title", data.getNews_title());
                    intent.putExtra("logo", data.getNews_logo());
                    mContext.startActivity(intent);
                }
            });
        } else if (type.equals("5")) {
            // Only the cover and title are set here. The cover's tap listener is attached further
            // down for every type.
            id_ll_video_cd.setVisibility(View.VISIBLE);
            id_ll_graphic_cd.setVisibility(View.GONE);
            id_fl_speech_cd.setVisibility(View.GONE);
            id_ll_events_or_headline_cd.setVisibility(View.GONE);
            id_speech_title_cd.setVisibility(View.GONE);

            String video_cover = data.getVideo_cover();
            id_tv_video_title_cd.setText(title);
            // The video cover is loaded at 260x370 with no disk cache.
            Glide.with(mContext).load(video_cover).diskCacheStrategy(
                    DiskCacheStrategy.NONE).override(260, 370).into(id_iv_video_cover_cd);

        }

        // These listeners are set on every bind, whatever the type, and each setOnClickListener
        // replaces the one from the entry this row showed before.
        id_tv_dynamic_zan_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断上下文
                if (mContext instanceof MechanismDynamicActivity) {
                    MechanismDynamicActivity activity = (MechanismDynamicActivity) mContext;
                    activity.initZanDynamic(data.getId(), id_tv_dynamic_zan_cd);
                }
            }
        });

        // Sends the same extras as the whole-row tap below: type "0" and dynamic_id, plus the
        // Dynamic and teacher_id in a Bundle. putSerializable needs Dynamic to be Serializable.
        id_btn_dynamic_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, DynamicAllCommentActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("dynamic_id", data.getId());
                bundle.putSerializable("Dynamic", data);
                bundle.putSerializable("teacher_id", data.getTeacher_id());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        id_fl_video_cover_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String video_url = data.getVideo_url();
                String s;
                // String.replace changes every "https" in the URL, not only the scheme. A URL
                // without "https" is used unchanged.
                if (video_url.indexOf("https") != -1) {
                    s = video_url.replace("https", "http");
                } else {
                    s = video_url;
                }

                LogUtils.e("DEV", "video_url---" + s);
                // Opens the video in fullscreen with XlzLJVideoPlayerStandard and an empty title.
                JZVideoPlayer.startFullscreen(mContext, XlzLJVideoPlayerStandard.class, s, "");
            }
        });
        // Tapping anywhere else on the row opens the same all-comments screen as the button.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, DynamicAllCommentActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("dynamic_id", data.getId());
                bundle.putSerializable("Dynamic", data);
                bundle.putSerializable("teacher_id", data.getTeacher_id());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });


        id_riv_avatar_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When is_mechanism is "1", teacher_id is treated as an institution id and its
                // detail page opens in ShopGuideActivity. Otherwise teacher_id is passed as uid to
                // PersonalHomeActivity.
                if (data.getIs_mechanism().equals("1")) {
                    String mechanismUrl = "http://m.site.example/group/detail/" + data.getTeacher_id();
                    Intent intent = new Intent(mContext, ShopGuideActivity.class);
                    intent.putExtra("title", "机构首页");
                    intent.putExtra("help_url", mechanismUrl);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                    intent.putExtra("uid", data.getTeacher_id());
                    mContext.startActivity(intent);
                }

            }
        });
        // The name tap does exactly what the avatar tap above does.
        id_tv_teacher_name_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.getIs_mechanism().equals("1")) {
                    String mechanismUrl = "http://m.site.example/group/detail/" + data.getTeacher_id();
                    Intent intent = new Intent(mContext, ShopGuideActivity.class);
                    intent.putExtra("title", "机构首页");
                    intent.putExtra("help_url", mechanismUrl);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                    intent.putExtra("uid", data.getTeacher_id());
                    mContext.startActivity(intent);
                }

            }
        });
    }

    /**
     * Finds each field's view in the inflated row. setData reads these fields and assumes they are
     * set.
     */
    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_riv_avatar_cd = (RoundImageView) findViewById(R.id.id_riv_avatar_cd);
        id_tv_teacher_name_cd = (TextView) findViewById(R.id.id_tv_teacher_name_cd);
        id_tv_create_time_cd = (TextView) findViewById(R.id.id_tv_create_time_cd);
        id_iv_more_cd = (ImageView) findViewById(R.id.id_iv_more_cd);
        id_ll_events_or_headline_cd = (LinearLayout) findViewById(R.id.id_ll_events_or_headline_cd);
        id_fl_speech_cd = (FrameLayout) findViewById(R.id.id_fl_speech_cd);
        id_ll_graphic_cd = (LinearLayout) findViewById(R.id.id_ll_graphic_cd);
        id_tv_dynamic_zan_cd = (TextView) findViewById(R.id.id_tv_dynamic_zan_cd);
        id_tv_dynamic_comment_cd = (TextView) findViewById(R.id.id_tv_dynamic_comment_cd);
        id_btn_dynamic_all_comment = (Button) findViewById(R.id.id_btn_dynamic_all_comment);
        id_graphic_title_cd = (TextView) findViewById(R.id.id_graphic_title_cd);
        id_tv_title_eh_cd = (TextView) findViewById(R.id.id_tv_title_eh_cd);
        id_iv_cover_eh_cd = (ImageView) findViewById(R.id.id_iv_cover_eh_cd);
        id_tv_name_eh_cd = (TextView) findViewById(R.id.id_tv_name_eh_cd);
        id_tv_speech_time_cd = (TextView) findViewById(R.id.id_tv_speech_time_cd);
        id_fl_progress_speech_cd = (FrameLayout) findViewById(R.id.id_fl_progress_speech_cd);
        id_ngtl_picture_cd = (NineGridTestLayout) findViewById(R.id.id_ngtl_picture_cd);
        id_iv_speech_cd = (ImageView) findViewById(R.id.id_iv_speech_cd);
        id_nlv_comment_cd = (NoScrollListview) findViewById(R.id.id_nlv_comment_cd);
        id_ll_dynamic_all_comment = (LinearLayout) findViewById(R.id.id_ll_dynamic_all_comment);
        id_ll_events_headline_cd = (LinearLayout) findViewById(R.id.id_ll_events_headline_cd);
        id_ll_video_cd = (LinearLayout) findViewById(R.id.id_ll_video_cd);
        id_tv_video_title_cd = (TextView) findViewById(R.id.id_tv_video_title_cd);
        id_iv_video_cover_cd = (ImageView) findViewById(R.id.id_iv_video_cover_cd);
        id_fl_video_cover_cd = (FrameLayout) findViewById(R.id.id_fl_video_cover_cd);
        id_iv_dynamic_set_top = (ImageView) findViewById(R.id.id_iv_dynamic_set_top);
        id_speech_title_cd = (TextView) findViewById(R.id.id_speech_title_cd);
    }

    /**
     * Removes every double quote, so ["a","b"] becomes [a,b].
     */
    public static String stringReplace(String s) {
        s = s.replace("\"", "");
        return s;
    }

    /**
     * Converts dp to px with the screen density, rounding to nearest by adding 0.5 before
     * truncating. For example, 33dp at density 1.5 gives 49.5 + 0.5 = 50 px.
     */
    private int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Only defers to the base class; whole-row taps are handled by the itemView listener set in
     * setData.
     */
    @Override
    public void onItemViewClick(Dynamic data) {
        super.onItemViewClick(data);

    }


}
