/*
 * Renders one Subscribes item as a teacher card and, on tap, opens that user's personal page.
 * onInitializeView looks up the round avatar and four text views. setData loads the avatar with
 * Glide and sets the nickname, rank, price and episode count. onItemViewClick passes the uid to
 * PersonalHomeActivity. The view fields are only assigned in onInitializeView, so setData depends
 * on it having run first.
 */
package com.mivatia.model.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;

/**
 *  你可能感兴趣的老师  -  Holder
 */
public class ShopFindHomeHolder extends BaseViewHolder<Subscribes> {
    /**
     * Context shared by the Glide request in setData and the activity start in onItemViewClick.
     */
    Context mContext;

    RoundImageView riv_teacher_avatar_cgt;
    TextView id_tv_teacher_nickname_cgt;
    TextView id_tv_teacher_rank_cgt;
    TextView id_tv_price_cgt;
    TextView id_tv_episode_num_cgt;

    public ShopFindHomeHolder(ViewGroup parent, Context mContext) {
        super(parent, R.layout.item_customs_guess_teacher);
        this.mContext = mContext;
    }

    @Override
    public void setData(Subscribes data) {
        super.setData(data);
        String avatarPath = data.getAvatar();
        String teacherName = data.getNickname();
        String price = data.getPrice();
        String episodeNum = data.getVideo_num();
        String teacherRank = data.getRank();

        // No disk cache is kept for the avatar, and the image is decoded at a fixed 200 by 140
        // pixels regardless of the view's measured size.
        Glide.with(mContext)
                .load(avatarPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(200, 140)
                .into(riv_teacher_avatar_cgt);

        id_tv_teacher_nickname_cgt.setText(teacherName);
        id_tv_teacher_rank_cgt.setText(teacherRank);

        // The price view is only made visible for a positive number. Non-numeric text throws
        // NumberFormatException, and "0" leaves the view hidden.
        id_tv_price_cgt.setVisibility(View.GONE);
        // An empty or null price skips the parse entirely, so the view stays hidden from the reset
        // just above.
        if (!TextUtils.isEmpty(price)) {
            if (Float.valueOf(price) > 0) {
                id_tv_price_cgt.setVisibility(View.VISIBLE);
                id_tv_price_cgt.setText("￥"+price);
            }
        }

        // The count text becomes 共…节, for example "8" shows "共8节". A null count prints the word
        // null inside it.
        id_tv_episode_num_cgt.setText("共"+episodeNum+"节");
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        riv_teacher_avatar_cgt = (RoundImageView) findViewById(R.id.riv_teacher_avatar_cgt);
        id_tv_teacher_nickname_cgt = (TextView) findViewById(R.id.id_tv_teacher_nickname_cgt);
        id_tv_teacher_rank_cgt = (TextView) findViewById(R.id.id_tv_teacher_rank_cgt);
        id_tv_price_cgt = (TextView) findViewById(R.id.id_tv_price_cgt);
        id_tv_episode_num_cgt = (TextView) findViewById(R.id.id_tv_episode_num_cgt);
    }

    /**
     *  每个条目的点击事件
     *
     */
    @Override
    public void onItemViewClick(Subscribes data) {
        super.onItemViewClick(data);

        // Only the uid goes to the next screen, stored under "uid", and PersonalHomeActivity has
        // to look it up by that key.
        String uid = data.getUid();
        Intent intent = new Intent(mContext, PersonalHomeActivity.class);
        intent.putExtra("uid", uid);
        mContext.startActivity(intent);
    }
}
