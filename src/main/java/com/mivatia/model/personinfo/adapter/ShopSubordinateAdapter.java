/*
 * Lists subordinate shops with logo, name, join time, mobile, invited-shop count, distribution
 * count and income. The distribution count is the sum of the vip and video counts, parsed from
 * strings both when a row is bound and when it is clicked. Tapping the mobile text opens the
 * dialer. Tapping the row opens ShopSubordinateDistributionDetailsActivity with the row's values
 * as String extras.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.ShopSubordinateDistributionDetailsActivity;
import com.mivatia.model.personinfo.base.ShopSubordinate;
import com.mivatia.model.view.RoundImageView;

public class ShopSubordinateAdapter extends RecyclerAdapter<ShopSubordinate> {
    private Context mContext;

    public ShopSubordinateAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<ShopSubordinate> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new ShopSubordinateHolder(parent,mContext);
    }

    public class ShopSubordinateHolder extends BaseViewHolder<ShopSubordinate> {
        Context mContext;

        RoundImageView id_riv_shop_logo_ss;
        TextView id_tv_shop_name_ss;
        TextView id_tv_created_at_ss;
        TextView id_tv_mobile_ss;
        TextView id_tv_invite_shop_num_ss;
        TextView id_tv_vip_video_num_ss;
        TextView id_tv_shop_superior_income_ss;

        public ShopSubordinateHolder(ViewGroup parent, Context mContext) {
            super(parent, R.layout.item_shop_subordinate);
            this.mContext = mContext;
        }

        @Override
        public void setData(final ShopSubordinate item) {
            super.setData(item);
            String shop_logo = item.getShop_logo();
            String shop_name = item.getShop_name();
            String created_at = item.getCreated_at();
            final String mobile = item.getMobile();
            String invite_shop_num = item.getInvite_shop_num();
            String video_num = item.getVideo_num();
            String vip_num = item.getVip_num();
            String shop_superior_income = item.getShop_superior_income();

            // Both counts must be integer text: null, empty or decimal strings make
            // Integer.parseInt throw NumberFormatException and stop the bind. For example, vip "3"
            // and video "5" give 8, shown as 分销课程：8笔.
            int distributionNum = (Integer.parseInt(vip_num)) + (Integer.parseInt(video_num));

            // The logo is decoded at 46x46 and skips Glide's disk cache, so it is fetched again on
            // every bind.
            Glide.with(mContext)       // fragment或者activity
                    .load(shop_logo) //图片地址
                    .diskCacheStrategy(DiskCacheStrategy.NONE) //跳过Glide缓存机制
                    .override(46,46)
                    .into(id_riv_shop_logo_ss);  //显示图片的imageview
            id_tv_shop_name_ss.setText(shop_name);
            // created_at is shown exactly as received, after the 加入时间： label.
            id_tv_created_at_ss.setText("加入时间："+created_at);
            id_tv_mobile_ss.setText(mobile);
            id_tv_invite_shop_num_ss.setText("邀请开店："+invite_shop_num+"个");
            id_tv_vip_video_num_ss.setText("分销课程："+distributionNum+"笔");
            id_tv_shop_superior_income_ss.setText("+￥"+shop_superior_income);

            // The number is read from the item when tapped, and an empty or null number does
            // nothing instead of opening the dialer with a bare "tel:".
            id_tv_mobile_ss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mobileTel = item.getMobile();
                    if (!TextUtils.isEmpty(mobileTel)){
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+mobileTel));
                        mContext.startActivity(intent);
                    }
                }
            });

        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_shop_logo_ss = (RoundImageView) findViewById(R.id.id_riv_shop_logo_ss);
            id_tv_shop_name_ss = (TextView) findViewById(R.id.id_tv_shop_name_ss);
            id_tv_created_at_ss = (TextView) findViewById(R.id.id_tv_created_at_ss);
            id_tv_mobile_ss = (TextView) findViewById(R.id.id_tv_mobile_ss);
            id_tv_invite_shop_num_ss = (TextView) findViewById(R.id.id_tv_invite_shop_num_ss);
            id_tv_vip_video_num_ss = (TextView) findViewById(R.id.id_tv_vip_video_num_ss);
            id_tv_shop_superior_income_ss = (TextView) findViewById(R.id.id_tv_shop_superior_income_ss);




        }

        @Override
        public void onItemViewClick(ShopSubordinate item) {
            super.onItemViewClick(item);
            String video_num = item.getVideo_num();
            // The sum is computed again from the item because the click receives only the item,
            // and the same integer-text rule applies.
            int distributionNum = (Integer.parseInt(item.getVip_num())) + (Integer.parseInt(video_num));

            Intent intent = new Intent(mContext, ShopSubordinateDistributionDetailsActivity.class);
            intent.putExtra("shop_id",item.getShop_id());
            intent.putExtra("shop_logo",item.getShop_logo());
            intent.putExtra("shop_name",item.getShop_name());
            intent.putExtra("mobile",item.getMobile());
            intent.putExtra("created_at",item.getCreated_at());
            intent.putExtra("invite_shop_num",item.getInvite_shop_num());
            intent.putExtra("shop_superior_income",item.getShop_superior_income());
            // Joining with "" turns the int into a String, for example "8", so every extra sent
            // here is a String.
            intent.putExtra("distribution_num",""+distributionNum );
            mContext.startActivity(intent);

        }
    }



}
