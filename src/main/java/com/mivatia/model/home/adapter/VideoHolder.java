/*
 * Binds one video entry to a list row built from item_homepager_newest. onInitializeView looks up
 * the row's child views once and records the price label's original text colors, and setData later
 * fills those views from the entity and its user. setData also attaches an avatar click that opens
 * PersonalHomeActivity with the user's uid, while onItemViewClick opens XLZVideoDetailActivity for
 * the video. Both launches start from the context passed to the constructor.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;

public class VideoHolder extends BaseViewHolder<HomeFenLeiEntity> {
    String nickname;
    SimpleDraweeView sdv_cover;
    TextView tv_xlz_context;
    SimpleDraweeView id_sdv_avatar_video;
    TextView id_tv_nickname_video;
    TextView tv_play_num;
    TextView id_tv_home_payment;
    ImageView id_iv_level_video;
    Context mContext;
    private ColorStateList paymentDefaultColors;
    /**
     * Copies of the entity's strings from the most recent setData call; each bind overwrites them.
     */
    String videoName, cover, avatar, play_num, payment, level;


    public VideoHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_homepager_newest);//必须调用父类的构造方法
        mContext = context;
    }

    @Override
    public void setData(final HomeFenLeiEntity entity) {
        super.setData(entity);
        cover = entity.getCover();
        videoName = entity.getName();
        play_num = entity.getPlay_num();
        payment = entity.getPayment();
        avatar = entity.getUser().getAvatar();
        nickname = entity.getUser().getNickname();
        level = entity.getUser().getLevel();
        sdv_cover.setImageURI(Uri.parse(cover));
        if (!TextUtils.isEmpty(avatar)) {
            id_sdv_avatar_video.setImageURI(Uri.parse(avatar));
        }
        // Level text of 6 or more shows the level badge, so "7" shows it and "3" hides it. An
        // empty level also hides it, so a recycled row does not keep an earlier badge.
        if (!TextUtils.isEmpty(level)) {
            if (Integer.parseInt(level) >= 6) {
                id_iv_level_video.setVisibility(View.VISIBLE);
            } else {
                id_iv_level_video.setVisibility(View.GONE);
            }
        }else {
            id_iv_level_video.setVisibility(View.GONE);
        }
        // The listener closes over this call's entity, so each rebind replaces it and a recycled
        // row opens the profile of the user it now shows.
        id_sdv_avatar_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到个人主页
                Intent personalhome = new Intent(mContext, PersonalHomeActivity.class);
                personalhome.putExtra("uid", entity.getUser().getUid());
                mContext.startActivity(personalhome);
            }
        });
        tv_xlz_context.setText(videoName);
        id_tv_nickname_video.setText(nickname);
        // A play count of "120" shows as "120 人观看".
        tv_play_num.setText(play_num + " 人观看");
        if (!TextUtils.isEmpty(payment)) {
            // The price is parsed as a float, so "0" or "0.00" counts as free and shows green
            // text, while "9.9" shows "¥  9.9" in the layout's default colors.
            if (Float.valueOf(payment) > 0) {
                id_tv_home_payment.setVisibility(View.VISIBLE);
                id_tv_home_payment.setText("¥  " + payment);//设置视频价格
                id_tv_home_payment.setTextColor(paymentDefaultColors);
            } else {
                id_tv_home_payment.setText("免费");
                id_tv_home_payment.setTextColor(mContext.getResources().getColor(R.color.Green));
            }
        }

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        sdv_cover = (SimpleDraweeView) findViewById(R.id.sdv_cover);
        id_sdv_avatar_video = (SimpleDraweeView) findViewById(R.id.id_sdv_avatar_video);
        tv_xlz_context = (TextView) findViewById(R.id.tv_xlz_context);
        id_tv_nickname_video = (TextView) findViewById(R.id.id_tv_nickname_video);
        tv_play_num = (TextView) findViewById(R.id.tv_play_num);
        id_tv_home_payment = (TextView) findViewById(R.id.id_tv_home_payment);
        // Captured before any setTextColor call, so paid rows can restore the layout's own colors
        // after the same view was painted green for a free video.
        paymentDefaultColors = id_tv_home_payment.getTextColors();
        id_iv_level_video = (ImageView) findViewById(R.id.id_iv_level_video);
    }

    @Override
    public void onItemViewClick(HomeFenLeiEntity entity) {
        super.onItemViewClick(entity);

        // Sends the video's id, file URL and name as extras under the keys video_id, videoFileUrl
        // and videoContext.
        String id = entity.getId();
        String file_url = entity.getFile_url();
        String name = entity.getName();
        Intent intent = new Intent(mContext, XLZVideoDetailActivity.class);
        intent.putExtra("video_id", id);
        intent.putExtra("videoFileUrl", file_url);
        intent.putExtra("videoContext", name);
        mContext.startActivity(intent);
    }


}
