/*
 * Fills a ListView of class options for an event, one row per TeacherEvents, with the class name,
 * a price pair, a selection marker and a divider. The two flag strings given at construction pick
 * one pricing display for every row. selectedPosition is shared state. Callers change it through
 * clearSelection, or directly because it is public, and then refresh the list, since getView only
 * reads it while binding.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.base.TeacherEvents;

import java.util.List;

public class EventsAllClassAdapter extends BaseAdapter {
    private Context mContext;
    private List<TeacherEvents> mDatas;
    /**
     * Index of the highlighted row. It starts at 0, so the first row shows as selected until a
     * caller changes it.
     */
    public int selectedPosition = 0;
    /**
     * Both flags are compared with "0" in getView, so they must be non-null. A "0" in mIsCharge
     * shows the free label. Otherwise a "0" in mIsVip selects the normal-price layout.
     */
    private String mIsVip;
    private String mIsCharge;


    public EventsAllClassAdapter(Context mContext, List<TeacherEvents> mDatas, String mIsVip, String mIsCharge){
        this.mDatas=mDatas;
        this.mContext=mContext;
        this.mIsVip = mIsVip;
        this.mIsCharge = mIsCharge;
    }

    /**
     * Returns the adapter's own list, so changes the caller makes to it show up once the list is
     * refreshed.
     */
    public List<TeacherEvents> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size()==0?0:mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }



    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Only stores the new index and does not redraw anything, so the caller must notify the
     * adapter for the marker to move.
     */
    public void clearSelection(int position) {
        selectedPosition=position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses the holder cached in the recycled row's tag. A row without a tag is inflated
        // again.
        if(convertView!=null&&convertView.getTag()!=null){
            holder= (ViewHolder) convertView.getTag();
        }else{
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mechanisms_events_class, null);
            holder.id_tv_class_name_mec = (TextView) convertView.findViewById(R.id.id_tv_class_name_mec);
            holder.id_tv_price_mec1 = (TextView) convertView.findViewById(R.id.id_tv_price_mec1);
            holder.id_tv_price_mec2 = (TextView) convertView.findViewById(R.id.id_tv_price_mec2);
            holder.id_iv_selected_class_mec = (ImageView) convertView.findViewById(R.id.id_iv_selected_class_mec);
            holder.id_view_bottom_mec =  convertView.findViewById(R.id.id_view_bottom_mec);
            holder.id_view_blank_mec =  convertView.findViewById(R.id.id_view_blank_mec);
            convertView.setTag(holder);
        }

        String class_name = mDatas.get(position).getClass_name();
        String normal_price = mDatas.get(position).getNormal_price();
        String vip_price = mDatas.get(position).getVip_price();

        // An empty or null class name hides both the name view and the blank spacer, so the row
        // shows only the prices.
        if(!TextUtils.isEmpty(class_name)){
            holder.id_tv_class_name_mec.setVisibility(View.VISIBLE);
            holder.id_tv_class_name_mec.setText(class_name);
            holder.id_view_blank_mec.setVisibility(View.VISIBLE);
        }else{
            holder.id_tv_class_name_mec.setVisibility(View.GONE);
            holder.id_view_blank_mec.setVisibility(View.GONE);
        }
        if(mIsCharge.equals("0")){
            holder.id_tv_price_mec1.setText("免费");
        }else{
            // Example with mIsCharge "1", normal_price "99" and vip_price "79": mIsVip "0" shows
            // "￥99" as the main price with the member price 79 below it. Any other mIsVip shows
            // "￥79" as the main price with 99 struck through below it.
            if(mIsVip.equals("0")){
                holder.id_tv_price_mec1.setText("￥"+normal_price);
                holder.id_tv_price_mec2.setText("会员价：￥"+vip_price);
                // setFlags replaces the whole flag set, so 0 removes every paint flag along with
                // the strikethrough.
                holder.id_tv_price_mec2.getPaint().setFlags(0); //取消删除线
            }else{
                holder.id_tv_price_mec1.setText("￥"+vip_price);
                holder.id_tv_price_mec2.setText("原价：￥"+normal_price);
                // Replaces the flag set with the strikethrough flag alone, so any other paint
                // flags on this text are dropped.
                holder.id_tv_price_mec2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
            }
        }

        // With a single class there is nothing to choose, so the selection marker is hidden.
        if (mDatas.size()==1) {
            holder.id_iv_selected_class_mec.setVisibility(View.GONE);
        }else {
            holder.id_iv_selected_class_mec.setVisibility(View.VISIBLE);
            if (selectedPosition==position) {
                holder.id_iv_selected_class_mec.setImageResource(R.drawable.selected_cc);
            }else {
                holder.id_iv_selected_class_mec.setImageResource(R.drawable.unchecked_cc);
            }
        }
        // The divider is hidden only under the last row. With 3 items, position 2 gets no divider.
        if (mDatas.size()==position+1) {
            holder.id_view_bottom_mec.setVisibility(View.GONE);
        }else {
            holder.id_view_bottom_mec.setVisibility(View.VISIBLE);
        }


        return convertView;

    }

    private class ViewHolder{

        ImageView id_iv_selected_class_mec;
        TextView id_tv_class_name_mec;
        TextView id_tv_price_mec1;
        TextView id_tv_price_mec2;
        View id_view_bottom_mec;
        View id_view_blank_mec;
    }
}
