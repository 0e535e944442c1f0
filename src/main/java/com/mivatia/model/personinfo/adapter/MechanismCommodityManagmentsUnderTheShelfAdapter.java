/*
 * Binds each Subscribes record to a row of the off-shelf commodity list: an avatar loaded through
 * Glide, the nickname, rank and sign, and a profit line worked out from the price. The adapter
 * hands its Context to every holder it creates, and that Context is used both to load images and
 * to start activities. Tapping the avatar or nickname opens PersonalHomeActivity for the row's
 * uid. Tapping the join icon reports the uid and row position to the hosting
 * MechanismCommodityManagmentsUnderTheShelfActvity, and does nothing when the Context is of any
 * other type.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.personinfo.activity.MechanismCommodityManagmentsUnderTheShelfActvity;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;

import java.text.DecimalFormat;

/**
 * 机构商品管理 下架
 */
public class MechanismCommodityManagmentsUnderTheShelfAdapter extends RecyclerAdapter<Subscribes> {

    /**
     * Passed to each holder; the join handler checks this Context's type before casting it to the
     * hosting activity.
     */
    private Context mContext;

    public MechanismCommodityManagmentsUnderTheShelfAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public BaseViewHolder<Subscribes> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new MechanismCommodityManagmentsUnderTheShelfHolder(parent,mContext);
    }

    public class MechanismCommodityManagmentsUnderTheShelfHolder extends BaseViewHolder<Subscribes> {

        /**
         * Shadows the adapter's mContext; it is set from the constructor argument, which the
         * adapter always fills with its own context.
         */
        Context mContext;

        /**
         * Assigned in onInitializeView; setData dereferences all six views, so they must be set
         * before the first bind.
         */
        RoundImageView id_riv_avatar_cmuts;
        TextView id_tv_nickname_cmuts;
        TextView id_tv_rank_cmuts;
        TextView id_tv_sign_cmuts;
        TextView id_tv_price_cmuts;
        ImageView id_iv_join_cmuts;

        public MechanismCommodityManagmentsUnderTheShelfHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_commodity_managments_under_the_shelf);
            mContext = context;
        }

        @Override
        public void setData(final Subscribes data) {
            super.setData(data);
            String avatar = data.getAvatar();
            String nickname = data.getNickname();
            String rank = data.getRank();
            String price = data.getPrice();
            // The click handlers below use data.getUid(), not this value.
            String sign = data.getSign();

            // override(160, 210) asks Glide for a 160 by 210 pixel decode instead of the view's
            // measured size.
            Glide.with(mContext)
                    .load(avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存
                    .override(160, 210)
                    .into(id_riv_avatar_cmuts);

            id_tv_nickname_cmuts.setText(nickname);
            id_tv_rank_cmuts.setText(rank);
            id_tv_sign_cmuts.setText(sign);
            DecimalFormat df = new DecimalFormat("#0.##");
            // When price is empty, the price view is hidden.
            if (!TextUtils.isEmpty(price)) {
                // The price is parsed as a float and then widened, so "19.9" becomes about
                // 19.8999996; a non-numeric string makes Float.valueOf throw
                // NumberFormatException.
                double price_double = Float.valueOf(price);
                if (price_double > 0) {
                    // Profit is 40 percent of the price: "25" gives 10.0, which "#0.##" renders as
                    // "10", showing "利润: ￥10/笔"; "19.9" gives about 7.96.
                    price_double = 0.40 * price_double;
                    // Visibility is set in every branch because holders are recycled and may still
                    // carry a shown or hidden state from an earlier row.
                    id_tv_price_cmuts.setVisibility(View.VISIBLE);
                    id_tv_price_cmuts.setText("利润: ￥" + df.format(price_double) + "/笔");
                }else {
                    id_tv_price_cmuts.setVisibility(View.GONE);
                }
            } else {
                id_tv_price_cmuts.setVisibility(View.GONE);
            }
            // Listeners are replaced on each bind, so the captured data always belongs to the row
            // now shown.
            id_iv_join_cmuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mContext instanceof MechanismCommodityManagmentsUnderTheShelfActvity){
                        MechanismCommodityManagmentsUnderTheShelfActvity mActvity = (MechanismCommodityManagmentsUnderTheShelfActvity) mContext;
                        // addTeacher runs before mPosition is assigned, so during that call
                        // mPosition still holds whatever value it had before this click.
                        mActvity.addTeacher(data.getUid());
                        // getLayoutPosition is the row's position in the current layout, which can
                        // differ from the adapter position while updates are pending.
                        mActvity.mPosition=getLayoutPosition();
                        LogUtils.e("LIJIE","getLayoutPosition()====="+getLayoutPosition());

                    }

                }
            });
            // The avatar and the nickname share one action: open PersonalHomeActivity with the
            // row's uid under the key "uid".
            id_riv_avatar_cmuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                    intent.putExtra("uid", data.getUid());
                    mContext.startActivity(intent);
                }
            });
            id_tv_nickname_cmuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                    intent.putExtra("uid", data.getUid());
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_avatar_cmuts = (RoundImageView) findViewById(R.id.id_riv_avatar_cmuts);
            id_tv_nickname_cmuts = (TextView) findViewById(R.id.id_tv_nickname_cmuts);
            id_tv_rank_cmuts = (TextView) findViewById(R.id.id_tv_rank_cmuts);
            id_tv_sign_cmuts = (TextView) findViewById(R.id.id_tv_sign_cmuts);
            id_tv_price_cmuts = (TextView) findViewById(R.id.id_tv_price_cmuts);
            id_iv_join_cmuts = (ImageView) findViewById(R.id.id_iv_join_cmuts);
        }

        /**
         * Adds nothing to the base behaviour; this row's taps are handled by the listeners set in
         * setData.
         */
        @Override
        public void onItemViewClick(Subscribes data) {
            super.onItemViewClick(data);
        }

    }
}
