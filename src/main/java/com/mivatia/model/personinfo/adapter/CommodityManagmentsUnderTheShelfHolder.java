/*
 * Shows one Subscribes item in the off-shelf list: avatar, nickname, rank, sign and a profit
 * figure, with controls that act on the item. onInitializeView looks up the child views that
 * setData fills on each bind. The join button hands the item's uid to the hosting
 * CommodityManagmentsUnderTheShelfActvity and records the row position on it. The avatar and the
 * nickname both open the item's personal home page.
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
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.personinfo.activity.CommodityManagmentsUnderTheShelfActvity;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;

import java.text.DecimalFormat;

public class CommodityManagmentsUnderTheShelfHolder extends BaseViewHolder<Subscribes> {

    /**
     * Used for Glide, for starting activities, and checked against
     * CommodityManagmentsUnderTheShelfActvity before the join action runs.
     */
    Context mContext;
    RoundImageView id_riv_avatar_cmuts;
    TextView id_tv_nickname_cmuts, id_tv_rank_cmuts, id_tv_sign_cmuts, id_tv_price_cmuts;
    ImageView id_iv_join_cmuts;

    public CommodityManagmentsUnderTheShelfHolder(ViewGroup viewGroup, Context context) {
        super(viewGroup, R.layout.item_commodity_managments_under_the_shelf);
        this.mContext = context;
    }

    @Override
    public void setData(Subscribes subscribes) {
        super.setData(subscribes);
        String avatar = subscribes.getAvatar();
        String nickname = subscribes.getNickname();
        String rank = subscribes.getRank();
        String price = subscribes.getPrice();
        String sign = subscribes.getSign();
        Glide.with(mContext)
                .load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(160, 210)
                .into(id_riv_avatar_cmuts);
        id_tv_nickname_cmuts.setText(nickname);
        id_tv_rank_cmuts.setText(rank);
        id_tv_sign_cmuts.setText(sign);
        DecimalFormat decimalFormat = new DecimalFormat("#0.##");
        // Uses the same profit rule as the on-shelf list. Profit is 40% of the price, hidden when
        // the price is zero or less. A null or empty price also hides the view.
        if (!TextUtils.isEmpty(price)) {
            // For a price of "25" the profit is 10.0, which the format prints as ￥10.
            double mPrice = Float.valueOf(price);
            if (mPrice > 0) {
                id_tv_price_cmuts.setVisibility(View.VISIBLE);
                id_tv_price_cmuts.setText("利润: ￥" + decimalFormat.format(mPrice * 0.4) + "/笔");
            } else {
                id_tv_price_cmuts.setVisibility(View.GONE);
            }
        } else {
            id_tv_price_cmuts.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, so each click acts on the item bound last. The tap
        // does nothing unless the context is the off-shelf activity. mPosition is written after
        // addTeacher returns, and getLayoutPosition is read at click time, so it reflects any
        // moves made since binding.
        id_iv_join_cmuts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext instanceof CommodityManagmentsUnderTheShelfActvity) {
                    CommodityManagmentsUnderTheShelfActvity activity = (CommodityManagmentsUnderTheShelfActvity) mContext;
                    activity.addTeacher(subscribes.getUid());
                    activity.mPosition = getLayoutPosition();
                    LogUtils.e("LIJIE", "getLayoutPosition()=====" + getLayoutPosition());
                }
            }
        });

        // The avatar and nickname listeners do the same thing: each starts PersonalHomeActivity
        // with the item's uid under the "uid" extra.
        id_riv_avatar_cmuts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                intent.putExtra("uid", subscribes.getUid());
                mContext.startActivity(intent);
            }
        });

        id_tv_nickname_cmuts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                intent.putExtra("uid", subscribes.getUid());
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
     * Only defers to the base class; this row's actions come from the per-view listeners set in
     * setData.
     */
    @Override
    public void onItemViewClick(Subscribes subscribes) {
        super.onItemViewClick(subscribes);
    }
}
