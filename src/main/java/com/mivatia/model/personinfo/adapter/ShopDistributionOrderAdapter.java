/*
 * Shows distribution order records in the refreshable list. Each row shows a shop header, one of
 * three detail panels chosen by the record's type, and the order time, amount and commission. The
 * adapter only creates ShopDistributionOrderHolder, and all binding is done in that holder.
 * setData writes to the view fields that onInitializeView assigns from
 * item_shop_distribution_order, so onInitializeView must run before setData. Tapping the phone
 * number opens the dialer for that record.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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
 * The base class is parameterised with ShopDistributionOrder, so each holder it creates is handed
 * one record of that type.
 */
public class ShopDistributionOrderAdapter extends RecyclerAdapter<ShopDistributionOrder> {
    private Context mContext;

    public ShopDistributionOrderAdapter(Context context) {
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
         * These view fields are all null until onInitializeView looks them up.
         */
        RoundImageView id_riv_avatar_sdo,id_riv_teacher_cover_sdo,id_riv_video_cover_sdo,id_order_riv_shop_cover_sdo;
        TextView id_tv_shop_name_sdo,id_tv_mobile_sdo, id_tv_teacher_name_sdo,id_tv_video_name_sdo, id_tv_order_closing_time_sdo,id_tv_order_closing_volume_sdo, id_tv_commission_sdo,id_tv_order_shop_name_sdo;
        /**
         * Only one of these three panels is made visible for a record, and which one depends on
         * its type.
         */
        LinearLayout id_ll_teacher_sdo,id_ll_video_sdo,id_ll_order_shop_sdo;

        public ShopDistributionOrderHolder(ViewGroup itemView, Context context) {
            super(itemView, R.layout.item_shop_distribution_order);
            mContext = context;
        }


        @Override
        public void setData(final ShopDistributionOrder shopDistributionOrder) {
            super.setData(shopDistributionOrder);
            final String shop_logo = shopDistributionOrder.getShop_logo();
            final String shop_name = shopDistributionOrder.getShop_name();
            final String mobile = shopDistributionOrder.getMobile();
            String teacher_avatar = shopDistributionOrder.getTeacher_avatar();
            String teacher_nickname = shopDistributionOrder.getTeacher_nickname();
            String type = shopDistributionOrder.getType();
            String video_cover = shopDistributionOrder.getVideo_cover();
            String video_name = shopDistributionOrder.getVideo_name();
            String create_time = shopDistributionOrder.getCreate_time();
            String price = shopDistributionOrder.getPrice();
            String invite_fee = shopDistributionOrder.getInvite_fee();
            // The shop logo is decoded at 46x46 and is not written to Glide's disk cache. The same
            // no-disk-cache setting is used for every image in this row.
            Glide.with(mContext).load(shop_logo)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(46, 46)
                    .into(id_riv_avatar_sdo);
            id_tv_shop_name_sdo.setText(shop_name);
            id_tv_mobile_sdo.setText(mobile);

            // Type "1" shows only the teacher panel, "2" only the video panel and "3" only the
            // shop-opening panel. Any other value changes no panel. equals is called on type
            // itself, so type must not be null.
            if (type.equals("1")) {
                id_ll_teacher_sdo.setVisibility(View.VISIBLE);
                id_ll_video_sdo.setVisibility(View.GONE);
                id_ll_order_shop_sdo.setVisibility(View.GONE);
                Glide.with(mContext).load(teacher_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(80,80)
                        .into(id_riv_teacher_cover_sdo);
                id_tv_teacher_name_sdo.setText(teacher_nickname);
            } else if (type.equals("2")) {
                id_ll_teacher_sdo.setVisibility(View.GONE);
                id_ll_video_sdo.setVisibility(View.VISIBLE);
                id_ll_order_shop_sdo.setVisibility(View.GONE);
                Glide.with(mContext).load(video_cover)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(80,80)
                        .into(id_riv_video_cover_sdo);
                id_tv_video_name_sdo.setText(video_name);
            } else if (type.equals("3")){
                id_ll_teacher_sdo.setVisibility(View.GONE);
                id_ll_video_sdo.setVisibility(View.GONE);
                id_ll_order_shop_sdo.setVisibility(View.VISIBLE);
                // version is only read for type "3" records.
                String version = shopDistributionOrder.getVersion();
                // The shop-opening panel uses a fixed drawable instead of loading an image.
                id_order_riv_shop_cover_sdo.setImageResource(R.drawable.shop_order_distribution_icon);
                // A String switch needs a non-null version. The cases "0", "1" and "2" each set a
                // different edition message, and any other value leaves the text unchanged.
                switch (version){
                    case "0" :
                        id_tv_order_shop_name_sdo.setText("成功邀请好友开通「标准版」小店");
                        break;
                    case "1" :
                        id_tv_order_shop_name_sdo.setText("成功邀请好友开通「旗舰版」小店");
                        break;
                    case "2" :
                        id_tv_order_shop_name_sdo.setText("成功邀请好友开通「体验版」小店");
                        break;
                }
            }
            // These three lines run for every type. Values are joined as they are, so for example
            // a price of "99" reads "订单成交金额：99".
            id_tv_order_closing_time_sdo.setText("订单成交时间：" + create_time);
            id_tv_order_closing_volume_sdo.setText("订单成交金额：" + price);
            // The commission gets a plus sign and a yuan sign, so an invite_fee of "12.50" shows
            // as "+￥12.50".
            id_tv_commission_sdo.setText("+￥" + invite_fee);

            // A new listener is set on each bind, so the tap always refers to the record bound
            // last and not an earlier one from a reused row.
            id_tv_mobile_sdo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read again when the tap happens, and if it is null or empty
                    // the tap does nothing.
                    String mobile = shopDistributionOrder.getMobile();
                    if (!TextUtils.isEmpty(mobile)) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mobile));
                        mContext.startActivity(intent);}
                }
            });
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // Looks up every view once per holder, and setData then only writes to these fields.
            id_riv_avatar_sdo = (RoundImageView) findViewById(R.id.id_riv_avatar_sdo);
            id_tv_shop_name_sdo = (TextView) findViewById(R.id.id_tv_shop_name_sdo);
            id_tv_mobile_sdo = (TextView) findViewById(R.id.id_tv_mobile_sdo);
            id_ll_teacher_sdo = (LinearLayout) findViewById(R.id.id_ll_teacher_sdo);
            id_riv_teacher_cover_sdo = (RoundImageView) findViewById(R.id.id_riv_teacher_cover_sdo);
            id_tv_teacher_name_sdo = (TextView) findViewById(R.id.id_tv_teacher_name_sdo);
            id_ll_video_sdo = (LinearLayout) findViewById(R.id.id_ll_video_sdo);
            id_riv_video_cover_sdo = (RoundImageView) findViewById(R.id.id_riv_video_cover_sdo);
            id_tv_video_name_sdo = (TextView) findViewById(R.id.id_tv_video_name_sdo);
            id_tv_order_closing_time_sdo = (TextView) findViewById(R.id.id_tv_order_closing_time_sdo);
            id_tv_order_closing_volume_sdo = (TextView) findViewById(R.id.id_tv_order_closing_volume_sdo);
            id_tv_commission_sdo = (TextView) findViewById(R.id.id_tv_commission_sdo);
            id_ll_order_shop_sdo = (LinearLayout) findViewById(R.id.id_ll_order_shop_sdo);
            id_order_riv_shop_cover_sdo = (RoundImageView) findViewById(R.id.id_order_riv_shop_cover_sdo);
            id_tv_order_shop_name_sdo = (TextView) findViewById(R.id.id_tv_order_shop_name_sdo);
        }

        /**
         * Adds nothing to the base row-click handling.
         */
        @Override
        public void onItemViewClick(ShopDistributionOrder shopOrderDistribution) {
            super.onItemViewClick(shopOrderDistribution);
        }
    }

}
