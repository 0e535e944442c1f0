/*
 * Lists OwnCoupon entries in a coupon centre. Each row shows the issuer's logo and name, a label
 * chosen by coupon type, the validity period, the amount and any minimum spend. The adapter only
 * creates CouponCentralityHolder rows; all binding happens in the holder's setData, which relies
 * on the views looked up in onInitializeView. Tapping a row's receive button passes that coupon's
 * id to CouponCentralityActivity when that activity is the context.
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
import com.mivatia.model.home.activity.CouponCentralityActivity;
import com.mivatia.model.personinfo.base.OwnCoupon;
import com.mivatia.model.view.RoundImageView;

public class CouponCentralityAdapter extends RecyclerAdapter<OwnCoupon> {

    private Context mContext;

    public CouponCentralityAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<OwnCoupon> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CouponCentralityHolder(parent, mContext);
    }

    /**
     * Inner, non-static holder. Its own mContext is set from the constructor argument and hides
     * the adapter's field of the same name.
     */
    public class CouponCentralityHolder extends BaseViewHolder<OwnCoupon> {
        Context mContext;
        RoundImageView id_riv_avatar_cc;
        TextView id_tv_mechanism_name_cc, id_tv_coupon_name_cc, id_tv_time_cc, id_tv_price_cc, id_tv_full_price_cc, id_tv_receive_cc, id_tv_issue_cc;
        LinearLayout id_ll_price_cc;
        public CouponCentralityHolder(ViewGroup viewGroup, Context context) {
            super(viewGroup, R.layout.item_coupon_centrality);
            this.mContext = context;
        }

        @Override
        public void setData(OwnCoupon ownCoupon) {
            super.setData(ownCoupon);
            String mechanism_logo = ownCoupon.getMechanism_logo();
            String mechanism_name = ownCoupon.getMechanism_name();
            String type = ownCoupon.getType();
            String issue = ownCoupon.getIssue();
            String start_time = ownCoupon.getStart_time();
            String end_time = ownCoupon.getEnd_time();
            String price = ownCoupon.getPrice();
            String full_price = ownCoupon.getFull_price();
            Glide.with(mContext)
                    .load(mechanism_logo)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(180, 100)
                    .into(id_riv_avatar_cc);
            id_tv_mechanism_name_cc.setText(mechanism_name);
            // type and issue are compared by calling equals on them, so both must be non-null.
            // Type "1" is the only case that can show the issue marker, and only when issue is
            // "1"; types "2" through "12" each hide it and set a fixed label. Any other value
            // changes neither the label nor the marker, leaving whatever a recycled view last
            // showed.
            if (type.equals("1")) {
                if (issue.equals("1")) {
                    id_tv_issue_cc.setVisibility(View.VISIBLE);
                } else {
                    id_tv_issue_cc.setVisibility(View.GONE);
                }
                id_tv_coupon_name_cc.setText("通用券");
            } else if (type.equals("2")) {
                id_tv_issue_cc.setVisibility(View.GONE);
                id_tv_coupon_name_cc.setText("适用于全部线上课程");
            } else if (type.equals("3")) {
                id_tv_issue_cc.setVisibility(View.GONE);
                id_tv_coupon_name_cc.setText("适用于部分线上课程");
            } else if (type.equals("4")) {
                id_tv_issue_cc.setVisibility(View.GONE);
                id_tv_coupon_name_cc.setText("适用于全部视频");
            } else if (type.equals("5")) {
                id_tv_issue_cc.setVisibility(View.GONE);
                id_tv_coupon_name_cc.setText("适用于部分视频");
            } else if (type.equals("6")) {
                id_tv_issue_cc.setVisibility(View.GONE);
                id_tv_coupon_name_cc.setText("适用于全部活动");
            } else if (type.equals("7")) {
                id_tv_issue_cc.setVisibility(View.GONE);
                id_tv_coupon_name_cc.setText("适用于部分活动");
            } else if (type.equals("8")) {
                id_tv_issue_cc.setVisibility(View.GONE);
                id_tv_coupon_name_cc.setText("仅限购买指定代理");
            } else if (type.equals("9")) {
                id_tv_issue_cc.setVisibility(View.GONE);
                id_tv_coupon_name_cc.setText("仅限购买机构VIP");
            } else if (type.equals("10")) {
                id_tv_issue_cc.setVisibility(View.GONE);
                id_tv_coupon_name_cc.setText("适用于所有线上活动");
            } else if (type.equals("11")) {
                id_tv_issue_cc.setVisibility(View.GONE);
                id_tv_coupon_name_cc.setText("适用于所有线下活动");
            } else if (type.equals("12")) {
                id_tv_issue_cc.setVisibility(View.GONE);
                id_tv_coupon_name_cc.setText("适用于所有商城");
            }
            // Both times are printed as received, joined by a hyphen, with no parsing or
            // formatting.
            id_tv_time_cc.setText(start_time + "-" + end_time);
            // full_price must parse as a number: null makes parseDouble throw
            // NullPointerException, and other text makes it throw NumberFormatException. "100"
            // shows the minimum-spend line built from the original string, while "0" or a negative
            // value hides it.
            if (Double.parseDouble(full_price) > 0) {
                id_tv_full_price_cc.setVisibility(View.VISIBLE);
                id_tv_full_price_cc.setText("满" + full_price + "元可用");
            } else {
                id_tv_full_price_cc.setVisibility(View.GONE);
            }
            // The amount is shown as received after the ￥ sign, with none of the DecimalFormat
            // rounding used in the commodity lists.
            id_tv_price_cc.setText("￥" + price);
            // The coupon id is read from the coupon bound to this row at click time. In any other
            // context the tap does nothing.
            id_tv_receive_cc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext instanceof CouponCentralityActivity) {
                        String couponsId = ownCoupon.getId();
                        ((CouponCentralityActivity)mContext).initCouponsReveive(couponsId);
                    }
                }
            });
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_avatar_cc = (RoundImageView) findViewById(R.id.id_riv_avatar_cc);
            id_tv_mechanism_name_cc = (TextView) findViewById(R.id.id_tv_mechanism_name_cc);
            id_ll_price_cc = (LinearLayout) findViewById(R.id.id_ll_price_cc);
            id_tv_coupon_name_cc = (TextView) findViewById(R.id.id_tv_coupon_name_cc);
            id_tv_time_cc = (TextView) findViewById(R.id.id_tv_time_cc);
            id_tv_price_cc = (TextView) findViewById(R.id.id_tv_price_cc);
            id_tv_full_price_cc = (TextView) findViewById(R.id.id_tv_full_price_cc);
            id_tv_receive_cc = (TextView) findViewById(R.id.id_tv_receive_cc);
            id_tv_issue_cc = (TextView) findViewById(R.id.id_tv_issue_cc);
        }

        /**
         * Only defers to the base class; receiving a coupon goes through the receive button's
         * listener instead.
         */
        @Override
        public void onItemViewClick(OwnCoupon ownCoupon) {
            super.onItemViewClick(ownCoupon);
        }
    }
}
