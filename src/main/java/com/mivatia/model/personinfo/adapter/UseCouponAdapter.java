/*
 * Lists a user's coupons with a checkbox and lets them be picked inside UseCouponActivity.
 * onBindViewHolder maps each coupon's type code to a label and shows the validity dates, minimum
 * spend and face value. It also ticks the checkbox from the coupon's checked flag. The click
 * handler is installed only when a listener was set before binding. It flips that flag, reports
 * the change through the activity's selectCouponId and then notifies the listener. The activity's
 * mSelectedDatas list is the shared state that blocks a second selection.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.activity.UseCouponActivity;
import com.mivatia.model.personinfo.base.OwnCoupon;
import com.mivatia.model.view.ToastUtil;

import java.util.List;

public class UseCouponAdapter extends RecyclerView.Adapter<UseCouponAdapter.MyViewHolder> {
    private List<OwnCoupon> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * This must be set before rows are bound, because rows bound while it is null get no click
     * handler at all.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public UseCouponAdapter(List<OwnCoupon> datas, Context context) {
        this.mDatas = datas;
        mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_use_coupon, parent,
                false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String type = mDatas.get(position).getType();
        String issue = mDatas.get(position).getIssue();
        String start_time = mDatas.get(position).getStart_time();
        String end_time = mDatas.get(position).getEnd_time();
        String price = mDatas.get(position).getPrice();
        String full_price = mDatas.get(position).getFull_price();
        // The top spacer shows only above the first row and is hidden on every other row,
        // including recycled ones.
        if (position == 0) {
            holder.id_view_top_uc.setVisibility(View.VISIBLE);
        }else {
            holder.id_view_top_uc.setVisibility(View.GONE);
        }

        //优惠劵-----
        //为 1  通用劵
        //为 2  适用于全部线上课程
        //为 3  适用于部分线上课程
        //为 4  适用于全部视频
        //为 5  适用于部分视频
        //为 6  适用于全部活动
        //为 7  适用于部分活动
        //为 8  仅限购买指定代理
        //为 9  仅限购买机构VIP
        //为 10  适用于所有线上活动
        //为 11  适用于所有线下活动
        //为 12  适用于所有商城

        if (type.equals("1")) {//通用劵
            // Only the general coupon, type "1", can show the issue badge, and only when issue is
            // "1". Types "2" to "12" always hide it.
            if (issue.equals("1")) {
                holder.id_tv_issue_cc.setVisibility(View.VISIBLE);
            }else {
                holder.id_tv_issue_cc.setVisibility(View.GONE);
            }
            holder.id_tv_coupon_name_cc.setText("通用券");
        }else if (type.equals("2")) {
            holder.id_tv_issue_cc.setVisibility(View.GONE);
            holder.id_tv_coupon_name_cc.setText("适用于全部线上课程");
        }else if (type.equals("3")) {
            holder.id_tv_issue_cc.setVisibility(View.GONE);
            holder.id_tv_coupon_name_cc.setText("适用于部分线上课程");
        }else if (type.equals("4")) {
            holder.id_tv_issue_cc.setVisibility(View.GONE);
            holder.id_tv_coupon_name_cc.setText("适用于全部视频");
        }else if (type.equals("5")) {
            holder.id_tv_issue_cc.setVisibility(View.GONE);
            holder.id_tv_coupon_name_cc.setText("适用于部分视频");
        }else if (type.equals("6")) {
            holder.id_tv_issue_cc.setVisibility(View.GONE);
            holder.id_tv_coupon_name_cc.setText("适用于全部活动");
        }else if (type.equals("7")) {
            holder.id_tv_issue_cc.setVisibility(View.GONE);
            holder.id_tv_coupon_name_cc.setText("适用于部分活动");
        }else if (type.equals("8")) {
            holder.id_tv_issue_cc.setVisibility(View.GONE);
            holder.id_tv_coupon_name_cc.setText("仅限购买指定代理");
        }else if (type.equals("9")) {
            holder.id_tv_issue_cc.setVisibility(View.GONE);
            holder.id_tv_coupon_name_cc.setText("仅限购买机构VIP");
        }else if (type.equals("10")) {
            holder.id_tv_issue_cc.setVisibility(View.GONE);
            holder.id_tv_coupon_name_cc.setText("适用于所有线上活动");
        }else if (type.equals("11")) {
            holder.id_tv_issue_cc.setVisibility(View.GONE);
            holder.id_tv_coupon_name_cc.setText("适用于所有线下活动");
        }else if (type.equals("12")) {
            holder.id_tv_issue_cc.setVisibility(View.GONE);
            holder.id_tv_coupon_name_cc.setText("适用于所有商城");
        }

        // A type outside "1" to "12" matches no branch, so the name and badge keep what the
        // recycled row last showed. Validity is shown as the start and end times joined by a
        // hyphen.
        holder.id_tv_time_cc.setText(start_time+"-"+end_time);
        // The minimum-spend text appears only when full_price parses above zero: "100" shows
        // "满100元可用", while "0.00" hides the view.
        if (Double.parseDouble(full_price) > 0) {//0.00
            holder.id_tv_full_price_cc.setVisibility(View.VISIBLE);
            holder.id_tv_full_price_cc.setText("满"+full_price+"元可用");
        }else {
            holder.id_tv_full_price_cc.setVisibility(View.GONE);
        }
        holder.id_tv_price_cc.setText("￥"+price);

        // The listener is checked at bind time, so setting it later affects only rows bound
        // afterwards.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UseCouponActivity activity = (UseCouponActivity) mContext;
                    // A layout position of -1 means the row has no current position, so the click
                    // is ignored.
                    if (holder.getLayoutPosition() != -1) {
                        int pos = holder.getLayoutPosition();
                        // Tapping a checked coupon unchecks it and tells the activity to drop it.
                        // Tapping an unchecked coupon checks it only while the activity's
                        // mSelectedDatas is empty; otherwise a toast asks the user to clear the
                        // current choice first.
                        if (mDatas.get(pos).isChecked()) {
                            mDatas.get(pos).setChecked(false);
                            activity.selectCouponId(mDatas.get(position),false);
                        } else {
                            if (mContext instanceof UseCouponActivity) {
                                if(activity.mSelectedDatas.size()<1) {
                                    mDatas.get(pos).setChecked(true);
                                    activity.selectCouponId(mDatas.get(position),true);
                                }else {
                                    ToastUtil.showCustomToast(mContext,"请先取消以勾选的优惠劵后在选择",mContext.getResources().getColor(R.color.toast_color_error));
                                }
                            }
                        }
                        // The listener fires on every handled click, including a refused
                        // selection, after the flag has been updated.
                        mOnItemClickLitener.onItemClick(mDatas.get(position), pos);
                    }
                }
            });
        }
        // The checkbox mirrors the model flag; the click handler changes only the flag, so the box
        // reflects a click once the row is bound again.
        holder.id_ch_selected_uc.setChecked(mDatas.get(position).isChecked());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns the adapter's own list reference, so the caller sees checked flags as clicks change
     * them.
     */
    public List<OwnCoupon> getDatas() {
        return mDatas;
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View id_view_top_uc;
        private TextView id_tv_coupon_name_cc;
        private TextView id_tv_time_cc;
        private TextView id_tv_price_cc;
        private TextView id_tv_full_price_cc;
        private TextView id_tv_issue_cc;
        private CheckBox id_ch_selected_uc;

        public MyViewHolder(View view) {
            super(view);
            id_view_top_uc = (View) itemView.findViewById(R.id.id_view_top_uc);
            id_tv_coupon_name_cc = (TextView) itemView.findViewById(R.id.id_tv_coupon_name_cc);
            id_tv_time_cc = (TextView) itemView.findViewById(R.id.id_tv_time_cc);
            id_tv_price_cc = (TextView) itemView.findViewById(R.id.id_tv_price_cc);
            id_tv_full_price_cc = (TextView) itemView.findViewById(R.id.id_tv_full_price_cc);
            id_tv_issue_cc = (TextView) itemView.findViewById(R.id.id_tv_issue_cc);
            id_ch_selected_uc = (CheckBox) itemView.findViewById(R.id.id_ch_selected_uc);
        }
    }

    /**
     * Called after each processed row click with a coupon and the row's layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(OwnCoupon data, int pos);
    }
}
