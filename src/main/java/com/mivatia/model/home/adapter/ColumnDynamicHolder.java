/*
 * Binds one Dynamic feed entry into the item_column_dynamic row. onInitializeView looks up the
 * child views once; setData then fills the header, the like state, the comment preview and,
 * depending on the type string, one content block, and registers every click handler again. Most
 * actions are not carried out here but posted to EventBus (like, audio, pin, delete) or started as
 * activities with the entry's ids as extras. Apart from the views, the only state kept across
 * binds is mAudioUrl, the last audio tapped in this holder, which decides whether an audio tap
 * repeats the previous one.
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
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.personinfo.activity.ShopGuideActivity;
import com.mivatia.model.view.NoScrollListview;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.multipicture.NineGridTestLayout;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;
import com.mivatia.model.view.soundrecording.TimeUtils;
import com.mivatia.utils.DelDynamicEvent;
import com.mivatia.utils.DynamicAudioEvent;
import com.mivatia.utils.DynamicZanEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SetTopDynamicEvent;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.video.views.XlzLJVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holder模型
 */
public class ColumnDynamicHolder extends BaseViewHolder<Dynamic> {

    Context mContext;
    /**
     * Handed to the picture grid so that picture taps reach the owner of this holder, together
     * with the row's adapter position.
     */
    OnItemPictureClickListener listener;
    RoundImageView id_riv_avatar_cd;
    TextView id_tv_teacher_name_cd;
    TextView id_tv_create_time_cd;
    ImageView id_iv_more_cd;
    LinearLayout id_ll_events_or_headline_cd;
    FrameLayout id_fl_speech_cd;
    LinearLayout id_ll_graphic_cd;
    TextView id_graphic_title_cd;
    TextView id_speech_title_cd;
    TextView id_tv_dynamic_zan_cd;
    TextView id_tv_dynamic_comment_cd;
    TextView id_tv_title_eh_cd;
    ImageView id_iv_cover_eh_cd;
    TextView id_tv_name_eh_cd;
    TextView id_tv_speech_time_cd;
    FrameLayout id_fl_progress_speech_cd;
    NineGridTestLayout id_ngtl_picture_cd;
    ImageView id_iv_speech_cd;
    NoScrollListview id_nlv_comment_cd;
    LinearLayout id_ll_dynamic_all_comment;
    Button id_btn_dynamic_all_comment;
    ImageView id_iv_dynamic_set_top;
    LinearLayout id_ll_events_headline_cd;
    LinearLayout id_ll_video_cd;
    TextView id_tv_video_title_cd;
    ImageView id_iv_video_cover_cd;
    FrameLayout id_fl_video_cover_cd;
    /**
     * Audio string of the last speech entry tapped in this holder. setData never resets it, so it
     * survives when the holder is recycled for another entry.
     */
    private String mAudioUrl;

    public ColumnDynamicHolder(ViewGroup parent, Context mContext, OnItemPictureClickListener listener) {
        super(parent, R.layout.item_column_dynamic);
        // Starts as the literal "url", so a first tap on any other audio string is treated as a
        // new audio and posts mode 1.
        mAudioUrl = "url";
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * 初始化View
     */
    @Override
    public void onInitializeView() {
        // Each lookup casts to a fixed widget class, so every id in item_column_dynamic must keep
        // that view type or the cast fails when the row is created.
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

    @Override
    public void setData(final Dynamic data) {
        super.setData(data);

        final String type = data.getType();
        final String avatar = data.getAvatar();
        final String nickname = data.getNickname();
        final String create_time = data.getCreate_time();
        String love_num = data.getLove_num();
        final String title = data.getTitle();
        String is_love = data.getIs_love();
        String is_del = data.getIs_del();
        String is_top = data.getIs_top();

        id_tv_teacher_name_cd.setText(nickname);
        id_tv_create_time_cd.setText(create_time);
        id_tv_dynamic_zan_cd.setText(love_num);

        // is_top, is_love, is_del and type are compared by calling equals on the value itself, so
        // each must be non-null for setData to complete. The pin marker shows only for is_top "1".
        if (is_top.equals("1")) {
            id_iv_dynamic_set_top.setVisibility(View.VISIBLE);
        } else {
            id_iv_dynamic_set_top.setVisibility(View.GONE);
        }

        // The avatar is loaded without disk caching and resized to 66 by 66 pixels.
        Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(66, 66).into(id_riv_avatar_cd);

        // Any is_love value other than "0" counts as liked and gets the filled icon. setBounds is
        // needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws
        // nothing without explicit bounds.
        if (is_love.equals("0")) {//是否打赞过
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dynamic_zan_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            id_tv_dynamic_zan_cd.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dynamic_yes_zan_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            id_tv_dynamic_zan_cd.setCompoundDrawables(drawable, null, null, null);
        }
        // The more button, which opens the pin and delete sheet, is visible only when is_del is
        // "1".
        if (is_del.equals("1")) {
            id_iv_more_cd.setVisibility(View.VISIBLE);
        } else {
            id_iv_more_cd.setVisibility(View.GONE);
        }

        // A null comment list hides the preview and both all-comment controls. A non-null list,
        // even an empty one, shows the preview list, and more than two comments (for example
        // three) also reveal the button that opens the full comment screen.
        if (data.getData() != null) {
            if (data.getData().size() > 2) {
                id_btn_dynamic_all_comment.setVisibility(View.VISIBLE);
                id_ll_dynamic_all_comment.setVisibility(View.VISIBLE);
            } else {
                id_btn_dynamic_all_comment.setVisibility(View.GONE);
                id_ll_dynamic_all_comment.setVisibility(View.GONE);
            }
            id_nlv_comment_cd.setVisibility(View.VISIBLE);
            // Keeps the embedded list from taking focus away from the row.
            id_nlv_comment_cd.setFocusable(false);
            // A new adapter is built on every bind with this row's position and the entry id, so
            // the preview never shows comments from the entry the recycled row held before.
            DynamicCommentAdapter dynamicCommentAdapter = new DynamicCommentAdapter(getAdapterPosition(), data.getId(), data.getData(), mContext);
            dynamicCommentAdapter.notifyDataSetChanged();
            id_nlv_comment_cd.setAdapter(dynamicCommentAdapter);
        } else {
            id_nlv_comment_cd.setVisibility(View.GONE);
            id_btn_dynamic_all_comment.setVisibility(View.GONE);
            id_ll_dynamic_all_comment.setVisibility(View.GONE);
        }

        // Each branch shows one content block and hides the others, because a recycled row keeps
        // the visibility from its earlier bind. For a type outside "1" to "5" no block's
        // visibility is changed.
        if (type.equals("1")) {
            id_ll_graphic_cd.setVisibility(View.VISIBLE);
            id_fl_speech_cd.setVisibility(View.GONE);
            id_ll_events_or_headline_cd.setVisibility(View.GONE);
            id_ll_video_cd.setVisibility(View.GONE);
            id_speech_title_cd.setVisibility(View.GONE);
            id_graphic_title_cd.setText(title);
            // A null or empty title hides the graphic title view instead of leaving a blank line.
            if (TextUtils.isEmpty(title)) {
                id_graphic_title_cd.setVisibility(View.GONE);
            } else {
                id_graphic_title_cd.setVisibility(View.VISIBLE);
            }
            // res is handled as a bracketed list of quoted paths. For example,
            // ["a\/1.jpg","b.jpg"] loses its quotes in stringReplace and its first and last
            // characters in substring, giving a\/1.jpg,b.jpg. The split then gives two items, and
            // removing backslashes yields a/1.jpg and b.jpg. res must have at least two
            // characters; "[]" leaves an empty string, and the grid is hidden.
            String res = data.getRes();
            String replace = stringReplace(res);
            String substring = replace.substring(1, replace.length() - 1);
            if (!TextUtils.isEmpty(substring)) {
                id_ngtl_picture_cd.setVisibility(View.VISIBLE);
                String[] s = substring.split(",");
                List<String> mlists = new ArrayList<>();
                for (int i = 0; i < s.length; i++) {
                    mlists.add(s[i].replace("\\", ""));
                }
                // The listener, the row position and the display options are handed to the grid
                // before setUrlList supplies the paths.
                id_ngtl_picture_cd.setListener(listener);
                id_ngtl_picture_cd.setItemPosition(getAdapterPosition());
                id_ngtl_picture_cd.setIsShowAll(false);
                id_ngtl_picture_cd.setSpacing(10.0F);
                id_ngtl_picture_cd.setUrlList(mlists);
            } else {
                id_ngtl_picture_cd.setVisibility(View.GONE);
            }
        } else if (type.equals("2")) {
            id_fl_speech_cd.setVisibility(View.VISIBLE);
            id_ll_events_or_headline_cd.setVisibility(View.GONE);
            id_ll_graphic_cd.setVisibility(View.GONE);
            id_ll_video_cd.setVisibility(View.GONE);
            id_speech_title_cd.setVisibility(View.VISIBLE);
            id_speech_title_cd.setText(title);
            // duration must be an integer string; a null or non-numeric value makes parseInt throw
            // NumberFormatException.
            int duration = Integer.parseInt(data.getDuration());
            id_tv_speech_time_cd.setText(TimeUtils.long2StringYinhao1(duration));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) id_fl_progress_speech_cd.getLayoutParams(); //取控件当前的布局参数
            // The bar width is 100 dp in pixels plus the raw duration number. Example: at density
            // 2.0, dp2px(100) is 200, so a duration of 45 gives a width of 245 pixels.
            layoutParams.width = dp2px(100.0F) + duration;// 控件的宽设成100dp+millisecond
            id_fl_progress_speech_cd.setLayoutParams(layoutParams);
            // The tap plays nothing itself. It posts a DynamicAudioEvent with the audio string and
            // the speech icon view: 0 when the same audio was the last one tapped in this holder,
            // 1 otherwise. It then records the audio. Example: tapping A posts 1, tapping A again
            // posts 0, and tapping B then posts 1.
            id_fl_progress_speech_cd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String audio = data.getAudio();
                    if (mAudioUrl.equals(audio)) {
                        EventBus.getDefault().post(new DynamicAudioEvent(audio, id_iv_speech_cd, 0));
                    } else {
                        EventBus.getDefault().post(new DynamicAudioEvent(audio, id_iv_speech_cd, 1));
                    }
                    mAudioUrl = audio;
                }
            });
        } else if (type.equals("3")) {
            // Types "3" and "4" share one block: the same title, name and 88 by 88 cover views.
            // Each replaces the inner block's click listener so that it opens its own detail
            // screen.
            id_ll_events_or_headline_cd.setVisibility(View.VISIBLE);
            id_ll_graphic_cd.setVisibility(View.GONE);
            id_fl_speech_cd.setVisibility(View.GONE);
            id_ll_video_cd.setVisibility(View.GONE);
            id_speech_title_cd.setVisibility(View.GONE);
            id_tv_title_eh_cd.setText(title);
            String activity_title = data.getActivity_title();
            String activity_thumb = data.getActivity_thumb();
            id_tv_name_eh_cd.setText(activity_title);
            Glide.with(mContext).load(activity_thumb).diskCacheStrategy(DiskCacheStrategy.NONE).override(88, 88).into(id_iv_cover_eh_cd);
            id_ll_events_headline_cd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the event detail screen for the entry's activity id, with eventsType
                    // fixed to "teacherevents".
                    Intent intent = new Intent(mContext, EventsHomeDetailsActivity.class);
                    intent.putExtra("eventsType", "teacherevents");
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
            Glide.with(mContext).load(news_logo).diskCacheStrategy(DiskCacheStrategy.NONE).override(88, 88).into(id_iv_cover_eh_cd);
            id_ll_events_headline_cd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page address is built at tap time from the news ids, the teacher id, and
                    // the shop and user ids read from SharedPreferencesUtil. It is passed to the
                    // headline detail screen together with the news title and logo.
                    String bannerUrl = "http://m.site.example/news/teacher?news_id=" + data.getNews_ids() + "&teacher_id=" + data.getTeacher_id() + "&shopId=" + SharedPreferencesUtil.getShopId(mContext) + "&share=" + SharedPreferencesUtil.getUserId(mContext);
                    LogUtils.e("DEV_TAG", "bannerUrl-------" + bannerUrl);
                    Intent intent = new Intent(mContext, HeadLinesDetailsActvity.class);
                    intent.putExtra("bannerUrl", bannerUrl);
                    intent.putExtra("type_title", data.getNews_title());
                    intent.putExtra("logo", data.getNews_logo());
                    mContext.startActivity(intent);
                }
            });
        } else if (type.equals("5")) {
            // Video entries show the title and a cover resized to 260 by 370 pixels; playback
            // starts from the cover tap listener set further down.
            id_ll_video_cd.setVisibility(View.VISIBLE);
            id_ll_graphic_cd.setVisibility(View.GONE);
            id_fl_speech_cd.setVisibility(View.GONE);
            id_ll_events_or_headline_cd.setVisibility(View.GONE);
            id_speech_title_cd.setVisibility(View.GONE);
            String video_cover = data.getVideo_cover();
            id_tv_video_title_cd.setText(title);
            Glide.with(mContext).load(video_cover).diskCacheStrategy(DiskCacheStrategy.NONE).override(260, 370).into(id_iv_video_cover_cd);
        }

        // Every listener below is set on each bind, replacing the handler left from the entry this
        // recycled row showed before. Each reads data and getAdapterPosition only when tapped.
        id_iv_more_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//显示底部弹框
                // The sheet is built with both cancel options enabled. Its first item posts a
                // SetTopDynamicEvent and its second, drawn in red, a DelDynamicEvent; both carry
                // the entry id and the row position at tap time, and EventBus subscribers do the
                // actual work.
                new ActionSheetDialog(mContext)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("\u7f6e\u9876", ActionSheetDialog.SheetItemColor.Black1, 20, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                EventBus.getDefault().post(new SetTopDynamicEvent(data.getId(), getAdapterPosition()));
                            }
                        }).addSheetItem("\u5220\u9664", ActionSheetDialog.SheetItemColor.Red, 20, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        EventBus.getDefault().post(new DelDynamicEvent(data.getId(), getAdapterPosition()));
                    }
                }).show();
            }
        });

        id_tv_dynamic_zan_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like text view itself is sent in the event together with the entry id and
                // the row position.
                EventBus.getDefault().post(new DynamicZanEvent(data.getId(), id_tv_dynamic_zan_cd, getAdapterPosition()));
            }
        });

        id_tv_dynamic_comment_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment tap only acts when the context is a PersonalHomeActivity; in any
                // other context it does nothing. The call passes "0", the entry id, three empty
                // strings, 0, the row position and -1.
                if (mContext instanceof PersonalHomeActivity) {
                    PersonalHomeActivity activity = (PersonalHomeActivity) mContext;
                    activity.initDynamicComment("0", data.getId(), "", "", "", 0, getAdapterPosition(), -1);
                }
            }
        });

        id_btn_dynamic_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment screen with type "1" and the entry id as extras, plus the
                // whole Dynamic and the teacher id in the bundle; putSerializable requires Dynamic
                // to be Serializable.
                Bundle mBundle = new Bundle();
                Intent intent = new Intent(mContext, DynamicAllCommentActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("dynamic_id", data.getId());
                mBundle.putSerializable("Dynamic", data);
                mBundle.putSerializable("teacher_id", data.getTeacher_id());
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
            }
        });

        id_fl_video_cover_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoUrl;
                if (data.getVideo_url().indexOf("https") != -1) {
                    videoUrl = data.getVideo_url().replace("https", "http");
                } else {
                    videoUrl = data.getVideo_url();
                }
                LogUtils.e("DEV_TAG", "video_url---" + videoUrl);
                // Starts full-screen playback through JZVideoPlayer with the
                // XlzLJVideoPlayerStandard player class.
                JZVideoPlayer.startFullscreen(mContext, XlzLJVideoPlayerStandard.class, videoUrl, "");
            }
        });

        // A tap anywhere else on the row opens the same comment screen with the same extras as the
        // all-comments button.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                Intent intent = new Intent(mContext, DynamicAllCommentActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("dynamic_id", data.getId());
                mBundle.putSerializable("Dynamic", data);
                mBundle.putSerializable("teacher_id", data.getTeacher_id());
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
            }
        });

        //如果是机构则需要实现点击跳转
        if (data.getIs_mechanism().equals("1")) {
            // For is_mechanism "1", the avatar and the name both open ShopGuideActivity with a
            // fixed title and a page address built from teacher_id at tap time.
            id_riv_avatar_cd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mechanismUrl = "http://m.site.example/group/detail/" + data.getTeacher_id();
                    Intent mIntent = new Intent(mContext, ShopGuideActivity.class);
                    mIntent.putExtra("title", "\u673a\u6784\u9996\u9875");
                    mIntent.putExtra("help_url", mechanismUrl);
                    mContext.startActivity(mIntent);
                }
            });
            id_tv_teacher_name_cd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mechanismUrl = "http://m.site.example/group/detail/" + data.getTeacher_id();
                    Intent mIntent = new Intent(mContext, ShopGuideActivity.class);
                    mIntent.putExtra("title", "\u673a\u6784\u9996\u9875");
                    mIntent.putExtra("help_url", mechanismUrl);
                    mContext.startActivity(mIntent);
                }
            });
        } else {
            // setOnClickListener makes a view clickable, and passing null does not undo that;
            // hence the explicit setClickable(false), so a recycled row stops reacting to taps
            // left from a mechanism entry.
            id_riv_avatar_cd.setOnClickListener(null);
            id_riv_avatar_cd.setClickable(false);
            id_tv_teacher_name_cd.setOnClickListener(null);
            id_tv_teacher_name_cd.setClickable(false);
        }

    }

    /**
     * Removes every double quote from str, which must not be null; setData uses it to strip the
     * quotes from the res picture list.
     */
    public static String stringReplace(String str) {
        return str.replace("\"", "");
    }

    @Override
    public void onItemViewClick(Dynamic data) {
        super.onItemViewClick(data);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成 为 px(像素)
     */
    private int dp2px(float value) {
        // Multiplies by the display density and adds 0.5 before the cast truncates, which rounds
        // positive values to the nearest pixel. Example: 100 at density 3.0 gives 300.5, cast to
        // 300.
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

}
