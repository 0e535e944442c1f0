/*
 * Binds a list of OwnCoupon records to rows of item_hot_voucher_center in a RecyclerView. Each row
 * shows the coupon's price, an optional minimum-spend label, and a scope label chosen from its
 * type code. The list is held by reference, so its size drives getItemCount and every bind and
 * click reads it by position. Tapping a row's receive button posts a MechanismCouponsReveiveEvent
 * on the default EventBus with the coupon id and that button. The event is posted only when the
 * adapter was built with a MechanismHomeActivity context.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.activity.MechanismHomeActivity;
import com.mivatia.model.personinfo.base.OwnCoupon;
import com.mivatia.utils.MechanismCouponsReveiveEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotVoucherCenterAdapter extends RecyclerView.Adapter<HotVoucherCenterAdapter.MyViewHolder>{
    /**
     * Backing list read on every bind and every click; the constructor stores the caller's list
     * itself, not a copy.
     */
    private List<OwnCoupon> mDatas;
    private LayoutInflater mInflater;
    /**
     * Kept so the click handler can check, at tap time, whether the host is a
     * MechanismHomeActivity.
     */
    private Context mContext;

    public HotVoucherCenterAdapter(Context context, List<OwnCoupon> datas) {
        mDatas = datas;
        this.mContext=context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_hot_voucher_center, parent,
                false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Price and full_price are strings from the model; only full_price is parsed, and price is
        // shown as given after the currency sign.
        String price=mDatas.get(position).getPrice();
        String full_price=mDatas.get(position).getFull_price();
        final String type=mDatas.get(position).getType();
        // Only the first row shows the left spacer view. The else branch matters because a holder
        // first bound at position 0 can be reused lower down.
        if(position==0){
            holder.id_view_left_hvc.setVisibility(View.VISIBLE);
        }else{
            holder.id_view_left_hvc.setVisibility(View.GONE);
        }
        // full_price must parse as a number. For example, "100" shows the label with 100 in it,
        // while "0" or "-1" hides the label.
        if(Double.parseDouble(full_price)>0){
            holder.id_tv_full_price_hvc.setVisibility(View.VISIBLE);
            holder.id_tv_full_price_hvc.setText("满"+full_price+"元可用");
        }else{
            holder.id_tv_full_price_hvc.setVisibility(View.GONE);
        }
        holder.id_tv_price_hvc.setText("￥"+price);
        // Maps type codes "1" to "12" to fixed scope labels. type must be non-null, because equals
        // is called on it.
        if(type.equals("1")){
            holder.id_tv_coupon_name_hvc.setText("通用券");
        }else if(type.equals("2")){
            holder.id_tv_coupon_name_hvc.setText("适用于全部线上课程");
        }else if(type.equals("3")){
            holder.id_tv_coupon_name_hvc.setText("适用于部分线上课程");
        }else if(type.equals("4")){
            holder.id_tv_coupon_name_hvc.setText("适用于全部视频");
        }else if(type.equals("5")){
            holder.id_tv_coupon_name_hvc.setText("适用于部分视频");
        }else if(type.equals("6")){
            holder.id_tv_coupon_name_hvc.setText("适用于全部活动");
        }else if(type.equals("7")){
            holder.id_tv_coupon_name_hvc.setText("适用于部分活动");
        }else if(type.equals("8")){
            holder.id_tv_coupon_name_hvc.setText("仅限购买指定代理");
        }else if(type.equals("9")){
            holder.id_tv_coupon_name_hvc.setText("仅限购买机构VIP");
        }else if(type.equals("10")){
            holder.id_tv_coupon_name_hvc.setText("适用于所有线上活动");
        }else if(type.equals("11")){
            holder.id_tv_coupon_name_hvc.setText("适用于所有线下活动");
        }else if(type.equals("12")){
            holder.id_tv_coupon_name_hvc.setText("适用于所有商城");
        }
        // Each bind attaches a new listener that replaces the old one, so the captured position
        // and holder are those of the latest bind.
        holder.id_btn_receive_hvc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the button itself so an EventBus subscriber can act on the
                // tapped button. With any other context the tap does nothing.
                if(mContext instanceof MechanismHomeActivity){
                    String couponId=mDatas.get(position).getId();
                    EventBus.getDefault().post(new MechanismCouponsReveiveEvent(couponId,holder.id_btn_receive_hvc));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Caches the row's five views once per inflated layout, so binds do not repeat findViewById
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView id_tv_price_hvc,id_tv_coupon_name_hvc,id_tv_full_price_hvc;
        private Button id_btn_receive_hvc;
        private View id_view_left_hvc;
        public MyViewHolder(View view){
            super(view);
            id_tv_price_hvc= (TextView) itemView.findViewById(R.id.id_tv_price_hvc);
            id_tv_coupon_name_hvc= (TextView) itemView.findViewById(R.id.id_tv_coupon_name_hvc);
            id_tv_full_price_hvc= (TextView) itemView.findViewById(R.id.id_tv_full_price_hvc);
            id_btn_receive_hvc= (Button) itemView.findViewById(R.id.id_btn_receive_hvc);
            id_view_left_hvc= (View) itemView.findViewById(R.id.id_view_left_hvc);
        }
    }
}
