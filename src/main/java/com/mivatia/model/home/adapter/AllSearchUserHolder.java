/*
 * Binds one Subscribes entry to a row showing its avatar, nickname and signature, and opens
 * PersonalHomeActivity for that user when the row is tapped. Child views are looked up once in
 * onInitializeView, which must run before setData writes into them. The user is identified to the
 * next screen only by the "uid" intent extra.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;

/**
 * @描述 搜索用户结果界面-ViewHolder
 */
public class AllSearchUserHolder extends BaseViewHolder<Subscribes> {

    RoundImageView id_riv_avatar_sh;
    TextView id_tv_nickname_sh;
    TextView id_tv_sign_sh;

    Context mContext;

    public AllSearchUserHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_search_head);
        this.mContext = context;
    }

    @Override
    public void setData(final Subscribes subscribes) {
        super.setData(subscribes);

        String avatar = subscribes.getAvatar();
        String nickname = subscribes.getNickname();
        String sign = subscribes.getSign();

        // Glide fetches the avatar URL asynchronously into the round image view, so the row's text
        // can appear before the picture does.
        Glide.with(mContext).load(avatar).into(id_riv_avatar_sh);
        id_tv_nickname_sh.setText(nickname);
        id_tv_sign_sh.setText(sign);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_riv_avatar_sh = (RoundImageView) findViewById(R.id.id_riv_avatar_sh);
        id_tv_nickname_sh = (TextView) findViewById(R.id.id_tv_nickname_sh);
        id_tv_sign_sh = (TextView) findViewById(R.id.id_tv_sign_sh);
    }

    @Override
    public void onItemViewClick(Subscribes subscribes) {
        super.onItemViewClick(subscribes);

        String uid = subscribes.getUid();
        Intent intent = new Intent(mContext, PersonalHomeActivity.class);
        // The target screen gets the user id under the "uid" key, the same key the comment rows
        // use when opening a profile.
        intent.putExtra("uid", uid);
        mContext.startActivity(intent);
    }
}
