/*
 * Binds agent membership orders to list rows. Each row shows the buyer's avatar, name, creation
 * time, mobile, the membership type with its price, and a link that opens the phone dialer. The
 * adapter hands its Context to each holder. onInitializeView finds the views, and setData fills
 * them and installs the dial handler for the order being bound.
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

/**
 * 机构会员高级代理订单适配器
 */
public class MechanismSeniorAgentOrderAdapter extends RecyclerAdapter<OrderNonPayment> {

    /**
     * Context used for Glide loading and for starting the dialer.
     */
    private Context mContext;

    public MechanismSeniorAgentOrderAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<OrderNonPayment> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // A single holder type serves every row, whatever the view type.
        return new MechanismVIPOrderHolder(parent, mContext);
    }

    public class MechanismVIPOrderHolder extends BaseViewHolder<OrderNonPayment> {

        Context mContext;

        RoundImageView id_riv_avatar_msao;//圆形头像
        TextView id_tv_nickname_msao, id_tv_created_at_msao, id_tv_mobile_msao, id_tv_phone_msao;
        TextView id_tv_type_price_msao;

        public MechanismVIPOrderHolder(ViewGroup parent, Context context) {
            //选择item的布局文件
            super(parent, R.layout.item_mechanism_senior_agent_order);
            mContext = context;
        }

        @Override
        public void setData(final OrderNonPayment orderNonPayment) {
            // Order fields are shown as they are, except the type line, which joins name and
            // price: "Gold" and "199" give "Gold：￥199".
            super.setData(orderNonPayment);
            // Underlines the call link's text so it reads as tappable; this is applied again on
            // every bind.
            id_tv_phone_msao.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//添加下划线（中划线的flag是：Paint.STRIKE_THRU_TEXT_FLAG）
            //头像
            String shop_user_avatar = orderNonPayment.getShop_user_avatar();
            //名称
            String shop_user_name = orderNonPayment.getShop_user_name();
            //创建时间
            String shop_created_at = orderNonPayment.getShop_created_at();

            //会员类型名称
            String agent_name = orderNonPayment.getAgent_name();
            //支付金额
            String price = orderNonPayment.getPrice();

            //手机号
            String shop_mobile = orderNonPayment.getShop_mobile();


            //加载网络图片
            Glide.with(mContext)
                    .load(shop_user_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(100, 100)
                    .into(id_riv_avatar_msao);

            //名称
            id_tv_nickname_msao.setText(shop_user_name);
            //创建时间
            id_tv_created_at_msao.setText(shop_created_at);

            //手机号
            id_tv_mobile_msao.setText(shop_mobile);
            // The handler captures this order's shop_mobile, so a recycled row dials the number of
            // the order it is bound to now.
            id_tv_phone_msao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The mobile becomes a tel: URI, so a mobile of "12345" gives "tel:12345".
                    Uri data = Uri.parse("tel:" + shop_mobile);
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
            });

            //会员购买的类型、价格
            id_tv_type_price_msao.setText(agent_name + "：￥" + price);
        }

        /**
         * Looks up the six row views once per holder, before setData fills them.
         */
        @Override
        public void onInitializeView() {
            super.onInitializeView();
            //圆形头像
            id_riv_avatar_msao = findViewById(R.id.id_riv_avatar_msao);
            //昵称
            id_tv_nickname_msao = findViewById(R.id.id_tv_nickname_msao);
            //创建时间
            id_tv_created_at_msao = findViewById(R.id.id_tv_created_at_msao);

            //手机号
            id_tv_mobile_msao = findViewById(R.id.id_tv_mobile_msao);

            //拨打电话
            id_tv_phone_msao = findViewById(R.id.id_tv_phone_msao);

            //机构会员类型、支付金额
            id_tv_type_price_msao = findViewById(R.id.id_tv_type_price_msao);
        }

        /**
         * Adds nothing to the base class's row-click handling.
         */
        @Override
        public void onItemViewClick(OrderNonPayment orderNonPayment) {
            super.onItemViewClick(orderNonPayment);
        }
    }
}
