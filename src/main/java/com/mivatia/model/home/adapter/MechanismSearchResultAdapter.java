/*
 * Binds institution search results, one UserInfoEntity per row, through the RecyclerAdapter and
 * BaseViewHolder base classes. Each row shows an avatar, a nickname and a sign, plus a button
 * whose label and colours follow the user's sell value. Pressing the button passes the button, the
 * nickname view and the user's uid to MechanismSearchActivity.initTDTeacher. Tapping anywhere else
 * on the row opens PersonalHomeActivity for that uid.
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
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.MechanismSearchActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.model.view.RoundImageView;

/**
 * 机构搜索结果适配器
 *
 */

public class MechanismSearchResultAdapter extends RecyclerAdapter<UserInfoEntity> {

    private Context mContext;

    /**
     * The context is stored and then handed to every holder. Holders use it to read colours, to
     * start activities and to reach MechanismSearchActivity from the button handler.
     */
    public MechanismSearchResultAdapter(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<UserInfoEntity> onCreateBaseViewHolder(ViewGroup viewGroup, int i)
    {
        // Every row gets the same holder type, whatever view type is passed in.
        return new MechanismSearchResultHolder(viewGroup, mContext);
    }


    public class MechanismSearchResultHolder extends BaseViewHolder<UserInfoEntity> {

        Context mContext;
        RoundImageView id_riv_avatar_ssr;
        TextView id_tv_nickname_ssr;
        TextView id_tv_rank_ssr;
        Button id_btn_putaway_ssr;

        /**
         * The base constructor is given item_shop_search_result for the row. The child views are
         * looked up later, in onInitializeView.
         */
        public MechanismSearchResultHolder(ViewGroup parent, Context context)
        {
            super(parent, R.layout.item_shop_search_result);
            this.mContext = context;
        }

        @Override
        public void setData(final UserInfoEntity userInfoEntity)
        {
            // Everything below writes to fields filled by onInitializeView, so that lookup must
            // already have run for this holder.
            super.setData(userInfoEntity);
            String nickname = userInfoEntity.getNickname();
            String sign = userInfoEntity.getSign();
            String avatar = userInfoEntity.getAvatar();
            String sell = userInfoEntity.getSell();
            id_tv_nickname_ssr.setText(nickname);
            id_tv_rank_ssr.setText(sign);

            Glide.with(mContext).load(avatar).into(id_riv_avatar_ssr);

            // A sell of "0" gives a gray09 name and a black "上架" button drawn with
            // shop_search_btn_shape. A sell of "1" gives a black name and a gray09 "下架" button
            // drawn with shop_search_btn_shape1. Any other value leaves the name colour, label and
            // background from the item this holder showed before.
            if (sell.equals("0"))
            {
                id_tv_nickname_ssr.setTextColor(mContext.getResources().getColor(R.color.gray09));
                id_btn_putaway_ssr.setText("上架");
                id_btn_putaway_ssr.setTextColor(mContext.getResources().getColor(R.color.black));
                id_btn_putaway_ssr.setBackgroundResource(R.drawable.shop_search_btn_shape);

            }else if (sell.equals("1"))
            {
                id_tv_nickname_ssr.setTextColor(mContext.getResources().getColor(R.color.black));
                id_btn_putaway_ssr.setText("下架");
                id_btn_putaway_ssr.setTextColor(mContext.getResources().getColor(R.color.gray09));
                id_btn_putaway_ssr.setBackgroundResource(R.drawable.shop_search_btn_shape1);
            }

            final MechanismSearchActivity mechanismSearchActivity= (MechanismSearchActivity) mContext;
            id_btn_putaway_ssr.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The uid comes from the entity captured for this bind, so after the holder is
                    // reused the button sends the uid of the item now shown.
                    String uid = userInfoEntity.getUid();
                    if (mContext instanceof MechanismSearchActivity)
                        mechanismSearchActivity.initTDTeacher(id_btn_putaway_ssr,id_tv_nickname_ssr,uid);
                }
            });

        }

        @Override
        public void onInitializeView()
        {
            super.onInitializeView();
            id_riv_avatar_ssr = (RoundImageView) findViewById(R.id.id_riv_avatar_ssr);
            id_tv_nickname_ssr = (TextView) findViewById(R.id.id_tv_nickname_ssr);
            id_tv_rank_ssr = (TextView) findViewById(R.id.id_tv_rank_ssr);
            id_btn_putaway_ssr = (Button) findViewById(R.id.id_btn_putaway_ssr);
        }

        @Override
        public void onItemViewClick(UserInfoEntity userInfoEntity)
        {
            super.onItemViewClick(userInfoEntity);
            // Uses the same "uid" extra key as the teacher covers in the recommend list.
            String uid = userInfoEntity.getUid();
            Intent intent = new Intent(mContext, PersonalHomeActivity.class);
            intent.putExtra("uid",uid);
            mContext.startActivity(intent);
        }




    }





}
