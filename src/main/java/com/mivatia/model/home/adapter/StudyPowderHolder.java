/*
 * Binds a HomeFenLeiEntity's user into a follow-list row: avatar, nickname, rank, and a follow
 * control whose text, icon, color and background follow the user's is_follow flag. The base holder
 * runs onInitializeView before setData, so the view fields are found first. A tap on the follow
 * area passes that area's text, layout and icon views, with the user's uid, to initFollow on the
 * hosting MyStudyPowderActivity. A tap on the row opens PersonalHomeActivity for the same uid.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.personinfo.activity.MyStudyPowderActivity;
import com.mivatia.model.view.RoundImageView;

public class StudyPowderHolder extends BaseViewHolder<HomeFenLeiEntity> {
    ImageView ib_add_follow_img_hpa;
    TextView tv_follow;
    RoundImageView riv_avatar;
    TextView tv_rank;
    TextView tv_nickname;
    TextView id_tv_follow_hpa;
    LinearLayout id_ll_follow_hpa;

    /**
     * Must be a MyStudyPowderActivity, because setData casts it to that type on every bind.
     */
    Context mContext;

    public StudyPowderHolder(ViewGroup parent, Context mContext) {
        super(parent, R.layout.item_home_pay_attention_to);
        this.mContext = mContext;
    }

    @Override
    public void setData(final HomeFenLeiEntity homeFenLeiEntity) {
        super.setData(homeFenLeiEntity);
        String nickname = homeFenLeiEntity.getUser().getNickname();
        String rank = homeFenLeiEntity.getUser().getRank();
        final String is_follow = homeFenLeiEntity.getUser().getIs_follow();
        String avatar = homeFenLeiEntity.getUser().getAvatar();

        tv_nickname.setText(nickname);
        // An empty or null avatar shows the bundled default head picture, so a recycled row never
        // keeps another user's avatar.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(mContext).load(avatar).into(riv_avatar);
        } else {
            riv_avatar.setImageResource(R.drawable.default_head_picture);
        }

        // An empty or null rank shows the placeholder "暂无头衔", so the field never keeps a recycled
        // row's rank.
        if (TextUtils.isEmpty(rank)) {
            tv_rank.setText("暂无头衔");
        } else {
            tv_rank.setText(rank);
        }

        // "0" shows "关注" in green, with the add icon visible, on the selected shape. "1" hides the
        // icon and shows "已关注" in gray on the unchecked shape. An empty value or any other value
        // leaves the follow views as the last bind set them.
        if (!TextUtils.isEmpty(is_follow)) {
            if (is_follow.equals("0")) {
                id_tv_follow_hpa.setText("关注");
                ib_add_follow_img_hpa.setVisibility(View.VISIBLE);
                id_tv_follow_hpa.setTextColor(mContext.getResources().getColor(R.color.Green));
                id_ll_follow_hpa.setBackgroundResource(R.drawable.textview_video_shape_selected);
            } else if (is_follow.equals("1")) {
                ib_add_follow_img_hpa.setVisibility(View.GONE);
                id_tv_follow_hpa.setText("已关注");
                id_tv_follow_hpa.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
                id_ll_follow_hpa.setBackgroundResource(R.drawable.textview_video_shape_unchecked);
            }
        }

        // Cast once per bind so the listener below can call initFollow on the activity.
        final MyStudyPowderActivity myStudyPowderActivity = (MyStudyPowderActivity) mContext;
        id_ll_follow_hpa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on tap from the entity captured in this bind, so the uid belongs to the row
                // as it was last bound.
                String uid = homeFenLeiEntity.getUser().getUid();
                if (mContext instanceof MyStudyPowderActivity) {
                    myStudyPowderActivity.initFollow(id_tv_follow_hpa, id_ll_follow_hpa, ib_add_follow_img_hpa, uid);

                }
            }
        });
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        riv_avatar = (RoundImageView) findViewById(R.id.riv_avatar);

        id_ll_follow_hpa = (LinearLayout) findViewById(R.id.id_ll_follow_hpa);
        ib_add_follow_img_hpa = (ImageView) findViewById(R.id.ib_add_follow_img_hpa);
        id_tv_follow_hpa = (TextView) findViewById(R.id.id_tv_follow_hpa);
    }

    @Override
    public void onItemViewClick(HomeFenLeiEntity homeFenLeiEntity) {
        super.onItemViewClick(homeFenLeiEntity);
        Intent intent = new Intent(mContext, PersonalHomeActivity.class);
        intent.putExtra("uid", homeFenLeiEntity.getUser().getUid());
        mContext.startActivity(intent);
    }
}
