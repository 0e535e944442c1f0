/*
 * Shows a teacher's dynamic posts as rows. Each row has the author's avatar, nickname, text, time
 * and one media preview that depends on the post type. setData switches on the type string. Types
 * 1, 3, 4 and 5 show a cover image; for type 1 it comes from the first entry of a bracketed,
 * quoted list in res. Type 2 shows an audio bar with a formatted duration instead. A tap opens
 * DynamicAllCommentActivity, carrying the post and the current user id read from
 * SharedPreferencesUtil.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.DynamicAllCommentActivity;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.soundrecording.TimeUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师动态
 */
public class TeacherDynamicCommentAdapter extends RecyclerAdapter<Dynamic> {

    private Context mContext;

    public TeacherDynamicCommentAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<Dynamic> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new TeacherDynamicCommentHolder(parent, mContext);
    }

    public class TeacherDynamicCommentHolder extends BaseViewHolder<Dynamic> {
        Context mContext;
        RoundImageView id_riv_avatar_tdc;
        ImageView id_iv_cover_tdc;
        LinearLayout id_ll_speech_tdc;
        /**
         * The speech bar (id_ll_speech_tdc with its time label) and the cover image take turns
         * being visible, one per post type.
         */
        TextView id_tv_speech_time_tdc, id_tv_nickname_tdc, id_tv_add_time_tdc, id_tv_comment_tdc;

        public TeacherDynamicCommentHolder(ViewGroup itemView, Context context) {
            super(itemView, R.layout.item_teacher_dynamic_comment);
            mContext = context;
        }

        @Override
        public void setData(Dynamic data) {
            super.setData(data);

            String avatar = data.getAvatar();
            String nickname = data.getNickname();
            String content = data.getContent();
            String add_time = data.getAdd_time();
            String type = data.getType();
//            type值分别为:1.短篇宣传图，2.音频，3.官网活动，4.头条新闻，5.视频
            Glide.with(mContext)
                    .load(avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).override(100, 100)
                    .into(id_riv_avatar_tdc);
            id_tv_nickname_tdc.setText(nickname);
            id_tv_comment_tdc.setText(content);
            id_tv_add_time_tdc.setText(add_time);
            // Switching on a null type throws NullPointerException. A type outside "1" to "5"
            // changes neither the media views nor the cover, so a recycled row keeps whatever the
            // last row showed.
            switch (type) {
                case "1":
                    id_ll_speech_tdc.setVisibility(View.GONE);
                    id_iv_cover_tdc.setVisibility(View.VISIBLE);
                    // res looks like ["img\/a.jpg","img\/b.jpg"]. Removing the quotes gives
                    // [img\/a.jpg,img\/b.jpg], and the substring then drops the brackets.
                    String res = data.getRes();
                    res = stringReplace(res);
                    // res must be non-null with at least two characters, or substring throws. With
                    // "[]" the result is empty, and the empty branch below is taken.
                    res = res.substring(1,res.length()-1);//去掉字符串前后的中括号
                    if (!TextUtils.isEmpty(res)){
                        String[] strings = res.split(",");
                        List<String> stringList = new ArrayList<>();
                        // Every entry is split out at commas and has its backslashes removed, so
                        // img\/a.jpg becomes img/a.jpg. Commas inside a URL would split it in the
                        // wrong place.
                        for (int i = 0; i < strings.length; i++) {
                            String entry = strings[i];
                            String imageUrl = entry.replace("\\", "");
                            stringList.add(imageUrl);
                        }
                        // Only the first URL of the list is loaded as the cover. The others are
                        // collected but not used here.
                        Glide.with(mContext)
                                .load(stringList.get(0))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).override(100, 100)
                                .into(id_iv_cover_tdc);
                    } else {
                        // Loading a null model clears the request on this ImageView, so the row
                        // does not keep a cover from an earlier post.
                        Glide.with(mContext)
                                .load((String) null)
                                .into(id_iv_cover_tdc);
                    }
                    break;
                case "2":
                    id_ll_speech_tdc.setVisibility(View.VISIBLE);
                    id_iv_cover_tdc.setVisibility(View.GONE);
                    // Integer.parseInt throws NumberFormatException if duration is null or not a
                    // whole number. TimeUtils.long2StringYinhao1 formats the number for the label.
                    int speechTime = Integer.parseInt(data.getDuration());
                    id_tv_speech_time_tdc.setText(TimeUtils.long2StringYinhao1(speechTime) + "");
                    break;
                case "3":
                    id_ll_speech_tdc.setVisibility(View.GONE);
                    id_iv_cover_tdc.setVisibility(View.VISIBLE);
                    // Types 3, 4 and 5 differ only in which field gives the cover: activity_thumb,
                    // news_logo or video_cover.
                    String activity_thumb = data.getActivity_thumb();
                    Glide.with(mContext)
                            .load(activity_thumb)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).override(100, 100)
                            .into(id_iv_cover_tdc);
                    break;
                case "4":
                    id_ll_speech_tdc.setVisibility(View.GONE);
                    id_iv_cover_tdc.setVisibility(View.VISIBLE);
                    String news_logo = data.getNews_logo();
                    Glide.with(mContext)
                            .load(news_logo)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).override(100, 100)
                            .into(id_iv_cover_tdc);
                    break;
                case "5":
                    id_ll_speech_tdc.setVisibility(View.GONE);
                    id_iv_cover_tdc.setVisibility(View.VISIBLE);
                    String video_cover = data.getVideo_cover();
                    Glide.with(mContext)
                            .load(video_cover)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).override(100, 100)
                            .into(id_iv_cover_tdc);
                    break;
            }


        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_avatar_tdc = (RoundImageView) findViewById(R.id.id_riv_avatar_tdc);
            id_tv_nickname_tdc = (TextView) findViewById(R.id.id_tv_nickname_tdc);
            id_tv_comment_tdc = (TextView) findViewById(R.id.id_tv_comment_tdc);
            id_tv_add_time_tdc = (TextView) findViewById(R.id.id_tv_add_time_tdc);
            id_iv_cover_tdc = (ImageView) findViewById(R.id.id_iv_cover_tdc);
            id_ll_speech_tdc = (LinearLayout) findViewById(R.id.id_ll_speech_tdc);
            id_tv_speech_time_tdc = (TextView) findViewById(R.id.id_tv_speech_time_tdc);
        }

        /**
         * The post id goes in as a plain extra. The whole Dynamic object travels in a Bundle, so
         * Dynamic must be Serializable. The current user id is sent under "teacher_id".
         */
        @Override
        public void onItemViewClick(Dynamic data) {
            super.onItemViewClick(data);
            Bundle bundle = new Bundle();
            Intent intent = new Intent(mContext, DynamicAllCommentActivity.class);
            intent.putExtra("dynamic_id", data.getId());
            bundle.putSerializable("Dynamic", data);
            bundle.putSerializable("teacher_id", SharedPreferencesUtil.getUserId(mContext));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }

    }

    /**
     * Removes every double quote from the text; str must not be null.
     */
    public static String stringReplace(String str) {
        return str.replace("\"", "");
    }
}
