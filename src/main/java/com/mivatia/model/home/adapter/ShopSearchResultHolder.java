/*
 * Binds one user search result row: avatar, nickname and sign from a UserInfoEntity, plus a toggle
 * button whose text, colors and background follow the entity's sell flag. The base holder runs
 * onInitializeView to look up the views before setData fills them, so the view fields are set
 * before any bind uses them. A tap on the button hands the button, the nickname view and the
 * user's uid to the hosting ShopSearchActivity's initTDTeacher. A tap anywhere else on the row
 * opens PersonalHomeActivity for that uid.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.ShopSearchActivity;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.model.view.RoundImageView;

public class ShopSearchResultHolder extends BaseViewHolder<UserInfoEntity> {
    /**
     * Must be the hosting ShopSearchActivity, because setData casts it to that type on every bind.
     */
    Context mContext;
    RoundImageView id_riv_avatar_ssr;
    TextView id_tv_nickname_ssr;
    TextView id_tv_rank_ssr;
    Button id_btn_putaway_ssr;

    public ShopSearchResultHolder(ViewGroup parent,Context mContext) {
        super(parent, R.layout.item_shop_search_result);
        this.mContext = mContext;
    }

    @Override
    public void setData(final UserInfoEntity userInfoEntity) {
        super.setData(userInfoEntity);
        String nickname = userInfoEntity.getNickname();
        String sign = userInfoEntity.getSign();
        String avatar = userInfoEntity.getAvatar();
        String sell = userInfoEntity.getSell();


        id_tv_nickname_ssr.setText(nickname);
        id_tv_rank_ssr.setText(sign);
        Glide.with(mContext).load(avatar).into(id_riv_avatar_ssr);
        // Only "0" and "1" are handled. "0" grays the nickname and shows "上架" on the first button
        // shape, and "1" blackens the nickname and shows "下架" on the second shape. Any other value
        // changes none of these views, so they keep what a previous bind set.
        if (sell.equals("0")) {
            id_tv_nickname_ssr.setTextColor(mContext.getResources().getColor(R.color.gray09));
            id_btn_putaway_ssr.setText("上架");
            id_btn_putaway_ssr.setTextColor(mContext.getResources().getColor(R.color.black));
            id_btn_putaway_ssr.setBackgroundResource(R.drawable.shop_search_btn_shape);
        } else if (sell.equals("1")) {
            id_tv_nickname_ssr.setTextColor(mContext.getResources().getColor(R.color.black));
            id_btn_putaway_ssr.setText("下架");
            id_btn_putaway_ssr.setTextColor(mContext.getResources().getColor(R.color.gray09));
            id_btn_putaway_ssr.setBackgroundResource(R.drawable.shop_search_btn_shape1);
        }
        // Cast once per bind so the click listener below can call initTDTeacher on the activity.
        final ShopSearchActivity shopSearchActivity=(ShopSearchActivity)mContext;
        id_btn_putaway_ssr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time from the entity captured in this bind, so the uid belongs to
                // the row as it was last bound.
                String uid=userInfoEntity.getUid();
                if(mContext instanceof ShopSearchActivity){
                    shopSearchActivity.initTDTeacher(id_btn_putaway_ssr,id_tv_nickname_ssr,uid);
                }
            }
        });

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_riv_avatar_ssr = (RoundImageView) findViewById(R.id.id_riv_avatar_ssr);
        id_tv_nickname_ssr = (TextView) findViewById(R.id.id_tv_nickname_ssr);
        id_tv_rank_ssr = (TextView) findViewById(R.id.id_tv_rank_ssr);
        id_btn_putaway_ssr = (Button) findViewById(R.id.id_btn_putaway_ssr);
    }

    @Override
    public void onItemViewClick(UserInfoEntity userInfoEntity) {
        super.onItemViewClick(userInfoEntity);
        String uid=userInfoEntity.getUid();
        Intent intent=new Intent(mContext,PersonalHomeActivity.class);
        intent.putExtra("uid",uid);
        mContext.startActivity(intent);
    }
}
