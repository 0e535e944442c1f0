/*
 * Lists a teacher's videos in a ListView, one row per HomeFenLeiEntity. getView reuses inflated
 * rows through a tagged ViewHolder. For each row it writes a 1-based number, the name and an
 * optional duration. It then shows a lock, or a try-see icon, based on the price and purchase
 * flag. The last row's bottom divider is hidden.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

import java.util.List;

public class TeacherVideoAdapter extends BaseAdapter {

    private List<HomeFenLeiEntity> mDatas;
    private Context mContext;

    public TeacherVideoAdapter(List<HomeFenLeiEntity> datas, Context context){
        this.mDatas = datas;
        this.mContext = context;
    }
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: inflate it, look up the views once, and keep them in
        // the tag. Recycled rows reuse that holder.
        if(null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_small_video, parent, false);
            holder = new ViewHolder();
            holder.tv_video_num_psv = (TextView) convertView.findViewById(R.id.tv_video_num_psv);
            holder.tv_video_name_psv = (TextView) convertView.findViewById(R.id.tv_video_name_psv);
            holder.id_tv_duration_psv = (TextView) convertView.findViewById(R.id.id_tv_duration_psv);
            holder.id_ll_charge_lock_psv = (LinearLayout) convertView.findViewById(R.id.id_ll_charge_lock_psv);
            holder.id_view_bottom_psv = convertView.findViewById(R.id.id_view_bottom_psv);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        String video_name = mDatas.get(position).getName();
        String is_buy = mDatas.get(position).getIs_buy();//0没购买 1购买
        String payment = mDatas.get(position).getPayment();
        String duration = mDatas.get(position).getDuration();
        // Position is zero-based, so position 0 is shown as "1.".
        holder.tv_video_num_psv.setText(position+1+".");
        holder.tv_video_name_psv.setText(video_name);
        // The duration line is hidden when the duration is empty, so recycled rows do not show an
        // old value.
        if(!TextUtils.isEmpty(duration)){
            holder.id_tv_duration_psv.setVisibility(View.VISIBLE);
            holder.id_tv_duration_psv.setText("时长：" + duration);
        }else {
            holder.id_tv_duration_psv.setVisibility(View.GONE);
        }
        // Clear the left icon first, because a recycled row may still carry the try-see icon from
        // a free video.
        holder.tv_video_name_psv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        if (!TextUtils.isEmpty(payment)) {
            // A price above zero shows the lock for "0" (not bought) and hides it for "1". A price
            // of zero or less shows the try-see icon with 10 px padding and no lock.
            if(Float.valueOf(payment)>0){
                if (is_buy.equals("0")) {//0未购买
                    holder.id_ll_charge_lock_psv.setVisibility(View.VISIBLE);
                }else if(is_buy.equals("1")){//1购买
                    holder.id_ll_charge_lock_psv.setVisibility(View.GONE);
                }
            }else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.try_see_icon);
                holder.tv_video_name_psv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                holder.tv_video_name_psv.setCompoundDrawablePadding(10);
                holder.id_ll_charge_lock_psv.setVisibility(View.GONE);
            }
        }
        // With 5 items, only position 4 hides the divider below the row.
        if(getCount()-1 == position){
            holder.id_view_bottom_psv.setVisibility(View.GONE);
        }else {
            holder.id_view_bottom_psv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    private class ViewHolder{
        TextView tv_video_num_psv,tv_video_name_psv,id_tv_duration_psv;
        View id_view_bottom_psv;
        LinearLayout id_ll_charge_lock_psv;
    }
}
