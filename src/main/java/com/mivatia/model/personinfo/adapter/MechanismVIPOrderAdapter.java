/*
 * Lists VIP purchase records, one row per OrderNonPayment, showing the buyer's avatar, name,
 * purchase time and mobile number. Each row also has an underlined control that opens the phone
 * dialer for that number. The adapter only creates holders; each holder binds its views in
 * onInitializeView, and setData then fills them and attaches the dial handler for the current row.
 * Tapping the row itself does nothing beyond the base behaviour.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.OrderNonPayment;
import com.mivatia.model.view.RoundImageView;

public class MechanismVIPOrderAdapter extends RecyclerAdapter<OrderNonPayment>{
    private Context mContext;
    public MechanismVIPOrderAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<OrderNonPayment> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // The same holder is used for every view type.
        return new MechanismVIPOrderHolder(parent,mContext);
    }

    public class MechanismVIPOrderHolder extends BaseViewHolder<OrderNonPayment> {
        Context mContext;
        RoundImageView id_riv_avatar_mvo;
        TextView id_tv_nickname_mvo;
        TextView id_tv_created_at_mvo;
        TextView id_tv_mobile_mvo;
        TextView id_tv_phone_mvo;
        public MechanismVIPOrderHolder(ViewGroup parent,Context context) {
            super(parent, R.layout.item_mechanism_vip_order);
            this.mContext = context;
        }

        @Override
        public void setData(OrderNonPayment data) {
            super.setData(data);
            // setFlags replaces the paint's whole flag set with the underline flag. It runs on
            // every bind, so recycled rows stay underlined.
            id_tv_phone_mvo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            final String shop_user_avatar = data.getShop_user_avatar();//图片链接
            final String shop_user_name = data.getShop_user_name();//昵称
            final String shop_created_at = data.getShop_created_at();//购买时间
            final String shop_mobile = data.getShop_mobile();//手机号
            // The avatar is loaded whatever its value, decoded at 100 by 100 pixels and kept out
            // of the disk cache. A new load on the same view replaces the request from the
            // previous row.
            Glide.with(mContext)
                    .load(shop_user_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(100,100)
                    .into(id_riv_avatar_mvo);
            id_tv_nickname_mvo.setText(shop_user_name);
            id_tv_created_at_mvo.setText(shop_created_at);
            id_tv_mobile_mvo.setText(shop_mobile);
            // A new listener is attached on each bind so that it captures this row's number, and
            // recycling the view replaces the old one. For the number 12345, the dialer receives
            // tel:12345.
            id_tv_phone_mvo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in. It places no
                    // call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + shop_mobile));
                    mContext.startActivity(intent);
                }
            });

        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_avatar_mvo = (RoundImageView) findViewById(R.id.id_riv_avatar_mvo);
            id_tv_nickname_mvo = (TextView) findViewById(R.id.id_tv_nickname_mvo);
            id_tv_created_at_mvo = (TextView) findViewById(R.id.id_tv_created_at_mvo);
            id_tv_mobile_mvo = (TextView) findViewById(R.id.id_tv_mobile_mvo);
            id_tv_phone_mvo = (TextView) findViewById(R.id.id_tv_phone_mvo);

        }

        @Override
        public void onItemViewClick(OrderNonPayment data) {
            // Row taps are not handled here; only the dial control reacts to clicks.
            super.onItemViewClick(data);
        }
    }
}
