/*
 * Shows distribution order details in the refreshable list. Each row shows one of three panels
 * chosen by the record's type, plus the order time, amount and commission. Unlike
 * ShopDistributionOrderAdapter, it has no shop header and no tap-to-dial. The adapter only creates
 * ShopDistributionOrderHolder from item_shop_distribution_order_details. setData writes to the
 * fields that onInitializeView assigns, so onInitializeView must run before setData.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.ShopDistributionOrder;
import com.mivatia.model.view.RoundImageView;

/**
 * The base class is parameterised with ShopDistributionOrder, so each holder it creates receives
 * one record of that type.
 */
public class ShopDistributionOrderDetailsAdapter extends RecyclerAdapter<ShopDistributionOrder> {
    private Context mContext;

    public ShopDistributionOrderDetailsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<ShopDistributionOrder> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, built with the parent and the context kept by the
        // constructor.
        return new ShopDistributionOrderHolder(parent, mContext);
    }

    public class ShopDistributionOrderHolder extends BaseViewHolder<ShopDistributionOrder> {
        private Context mContext;
        /**
         * These view fields stay null until onInitializeView looks them up.
         */
        RoundImageView id_riv_teacher_cover_sdd,id_riv_video_cover_sdd,id_order_riv_shop_cover_sdd;
        TextView  id_tv_teacher_name_sdd, id_tv_video_name_sdd, id_tv_order_closing_time_sdd,id_tv_order_closing_volume_sdd,
                id_tv_commission_sdd,
                id_tv_order_shop_type_sdd;
        LinearLayout id_ll_teacher_sdd,id_ll_video_sdd,id_ll_order_shop_sdd;

        public ShopDistributionOrderHolder(ViewGroup itemView, Context context) {
            super(itemView, R.layout.item_shop_distribution_order_details);
            mContext = context;
        }


        @Override
        public void setData(final ShopDistributionOrder shopDistributionOrder) {
            super.setData(shopDistributionOrder);
            String teacher_avatar = shopDistributionOrder.getTeacher_avatar();
            String teacher_nickname = shopDistributionOrder.getTeacher_nickname();
            String type = shopDistributionOrder.getType();
            String video_cover = shopDistributionOrder.getVideo_cover();
            String video_name = shopDistributionOrder.getVideo_name();
            String create_time = shopDistributionOrder.getCreate_time();
            String price = shopDistributionOrder.getPrice();
            String invite_fee = shopDistributionOrder.getInvite_fee();
            // Type "1" shows only the teacher panel, "2" only the video panel and "3" only the
            // shop-opening panel, and any other value changes no panel. equals is called on type
            // itself, so type must not be null.
            if (type.equals("1")) {
                id_ll_teacher_sdd.setVisibility(View.VISIBLE);
                id_ll_video_sdd.setVisibility(View.GONE);
                id_ll_order_shop_sdd.setVisibility(View.GONE);
                // Both the teacher avatar and the video cover are decoded at 80x80 and are not
                // written to Glide's disk cache.
                Glide.with(mContext).load(teacher_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(80,80)
                        .into(id_riv_teacher_cover_sdd);
                id_tv_teacher_name_sdd.setText(teacher_nickname);
            } else if (type.equals("2")) {
                id_ll_teacher_sdd.setVisibility(View.GONE);
                id_ll_video_sdd.setVisibility(View.VISIBLE);
                id_ll_order_shop_sdd.setVisibility(View.GONE);
                Glide.with(mContext).load(video_cover)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(80,80)
                        .into(id_riv_video_cover_sdd);
                id_tv_video_name_sdd.setText(video_name);
            } else if (type.equals("3")){
                id_ll_teacher_sdd.setVisibility(View.GONE);
                id_ll_video_sdd.setVisibility(View.GONE);
                id_ll_order_shop_sdd.setVisibility(View.VISIBLE);
                // version is only read for type "3" records.
                String version = shopDistributionOrder.getVersion();
                id_order_riv_shop_cover_sdd.setImageResource(R.drawable.shop_order_distribution_icon);
                // Only "0" gets the label "标准版". Every other value gets "旗舰版", so "1" and "2" show
                // the same text. version must not be null, since equals is called on it.
                if (version.equals("0")){
                    id_tv_order_shop_type_sdd.setText("标准版");
                }else {
                    id_tv_order_shop_type_sdd.setText("旗舰版");
                }
            }
            // These three lines run for every type and join the values as they are, so a
            // create_time of "2020-01-01 10:00" would read "订单成交时间：2020-01-01 10:00".
            id_tv_order_closing_time_sdd.setText("订单成交时间：" + create_time);
            id_tv_order_closing_volume_sdd.setText("订单成交金额：" + price);
            // The commission gets a plus sign and a yuan sign, so an invite_fee of "5" shows as
            // "+￥5".
            id_tv_commission_sdd.setText("+￥" + invite_fee);

        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // Looks up every view once per holder, and setData then only writes to these fields.
            id_ll_teacher_sdd = (LinearLayout) findViewById(R.id.id_ll_teacher_sdd);
            id_riv_teacher_cover_sdd = (RoundImageView) findViewById(R.id.id_riv_teacher_cover_sdd);
            id_tv_teacher_name_sdd = (TextView) findViewById(R.id.id_tv_teacher_name_sdd);
            id_ll_video_sdd = (LinearLayout) findViewById(R.id.id_ll_video_sdd);
            id_riv_video_cover_sdd = (RoundImageView) findViewById(R.id.id_riv_video_cover_sdd);
            id_tv_video_name_sdd = (TextView) findViewById(R.id.id_tv_video_name_sdd);
            id_tv_order_closing_time_sdd = (TextView) findViewById(R.id.id_tv_order_closing_time_sdd);
            id_tv_order_closing_volume_sdd = (TextView) findViewById(R.id.id_tv_order_closing_volume_sdd);
            id_tv_commission_sdd = (TextView) findViewById(R.id.id_tv_commission_sdd);
            id_ll_order_shop_sdd = (LinearLayout) findViewById(R.id.id_ll_order_shop_sdd);
            id_order_riv_shop_cover_sdd = (RoundImageView) findViewById(R.id.id_order_riv_shop_cover_sdd);
            id_tv_order_shop_type_sdd = (TextView) findViewById(R.id.id_tv_order_shop_type_sdd);
        }

        /**
         * Adds nothing to the base row-click handling.
         */
        @Override
        public void onItemViewClick(ShopDistributionOrder shopDistributionOrder) {
            super.onItemViewClick(shopDistributionOrder);
        }
    }

}
