/*
 * Shows one purchased video per row: its title, plus the avatar and nickname of the item's user
 * when it carries one. onInitializeView binds the views, setData fills them from a Purchase, and a
 * row tap opens the video's detail screen by its video id.
 */
package com.mivatia.model.personinfo.iamastudent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.personinfo.iamastudent.base.Purchase;
import com.mivatia.model.view.RoundImageView;

public class PurchaseVideoHolder extends BaseViewHolder<Purchase> {
    Context mContext;
    RoundImageView id_riv_avatar_pv;
    TextView tv_nickname_pv;
    TextView tv_video_name_pv;

    public PurchaseVideoHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_iam_a_student_purchase_video);
        this.mContext = context;
    }

    @Override
    public void setData(Purchase data) {
        super.setData(data);
        final Purchase purchase = data;
        String videoName = purchase.getTitle();
        // The title is written for every item, with or without a user.
        tv_video_name_pv.setText(videoName);
        // Avatar and nickname are only written when a user is attached; otherwise these two views
        // are not touched.
        if (purchase.getUser() != null) {
            String avatarUrl = purchase.getUser().getAvatar();
            String nickname = purchase.getUser().getNickname();
            // The avatar bypasses Glide's disk cache and is resized to 46 by 46 pixels.
            Glide.with(mContext)
                    .load(avatarUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//去除缓存
                    .override(46, 46)  // 指定图片的大小
                    .into(id_riv_avatar_pv);
            tv_nickname_pv.setText(nickname);
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_riv_avatar_pv = (RoundImageView) findViewById(R.id.id_riv_avatar_pv);
        tv_nickname_pv = (TextView) findViewById(R.id.tv_nickname_pv);
        tv_video_name_pv = (TextView) findViewById(R.id.tv_video_name_pv);
    }

    @Override
    public void onItemViewClick(Purchase data) {
        super.onItemViewClick(data);
        String video_id = data.getVideo_id();
        // The detail screen receives the purchase's video id under "video_id".
        Intent intent = new Intent(mContext, XLZVideoDetailActivity.class);
        intent.putExtra("video_id", video_id);
        mContext.startActivity(intent);
    }
}
