/*
 * Binds a RecyclerView of event sessions, one row per EventsAllTime, with a stage and time-range
 * title, an optional city, a selection marker and a divider. onBindViewHolder reads
 * selectedPosition, which clearSelection sets. A listener registered through setOnItemClickLitener
 * receives the tapped row's position. The listener must be set before rows are bound, because the
 * click handler is attached during binding and only when a listener already exists.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.personinfo.base.EventsAllTime;

import java.util.List;

public class EventsAllTimeAdapter extends RecyclerView.Adapter<EventsAllTimeAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<EventsAllTime> mDatas;
    /**
     * Highlighted row index, starting at the first row. A change shows only on rows bound after
     * it.
     */
    public int selectedPosition = 0;
    private Context mContext;


    public EventsAllTimeAdapter(Context mContext, List<EventsAllTime> mDatas){
        this.mDatas=mDatas;
        this.mContext=mContext;
        // Created once here and reused for every row inflated in onCreateViewHolder.
        mInflater = LayoutInflater.from(mContext);
    }



    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView id_tv_title_eat;
        private ImageView id_iv_selected_time_eat;
        private View id_view_bottom;
        private TextView id_tv_city_eat;

        public MyViewHolder(View itemView) {
            super(itemView);
            id_tv_title_eat = (TextView) itemView.findViewById(R.id.id_tv_title_eat);
            id_iv_selected_time_eat = (ImageView) itemView.findViewById(R.id.id_iv_selected_time_eat);
            id_view_bottom =  itemView.findViewById(R.id.id_view_bottom);
            id_tv_city_eat = (TextView) itemView.findViewById(R.id.id_tv_city_eat);
        }
    }

    /**
     *
     * 创建ViewHolder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with false gives the row the RecyclerView's layout params without
        // attaching it. RecyclerView adds the row itself.
        View view = mInflater.inflate(R.layout.item_events_all_time,parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Only stores the index. The caller must notify the adapter so rows are rebound with the new
     * marker.
     */
    public void clearSelection(int position) {
        selectedPosition=position;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String start_time = mDatas.get(position).getStart_time();
        String end_time = mDatas.get(position).getEnd_time();
        String stage = mDatas.get(position).getStage();
        String city = mDatas.get(position).getCity();
        // Example: stage "3", start "a" and end "b" give "3期：a - b". A null field appears as
        // "null" through string concatenation.
        holder.id_tv_title_eat.setText(stage+"期："+start_time+" - "+end_time);
        if(!TextUtils.isEmpty(city)){
            holder.id_tv_city_eat.setVisibility(View.VISIBLE);
            holder.id_tv_city_eat.setText(city);
        }else{
            holder.id_tv_city_eat.setVisibility(View.GONE);
        }
        // A single session needs no choice, so its marker is hidden.
        if (mDatas.size()==1) {
            holder.id_iv_selected_time_eat.setVisibility(View.GONE);
        }else {
            holder.id_iv_selected_time_eat.setVisibility(View.VISIBLE);
            if (selectedPosition==position) {
                holder.id_iv_selected_time_eat.setImageResource(R.drawable.selected_cc);
            }else {
                holder.id_iv_selected_time_eat.setImageResource(R.drawable.unchecked_cc);
            }
        }
        // With fewer than three rows, the last row's divider is hidden. With three or more rows,
        // every row keeps it. For 2 rows, position 1 hides its divider. For 4 rows, position 3
        // still shows it.
        if (mDatas.size()<3) {
            if (position+1==mDatas.size()) {
                holder.id_view_bottom.setVisibility(View.GONE);
            }else {
                holder.id_view_bottom.setVisibility(View.VISIBLE);
            }
        }else {
            holder.id_view_bottom.setVisibility(View.VISIBLE);
        }


        // Rows bound before a listener was registered get no click handler until they are bound
        // again.
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // The position is read when the click happens, not captured at bind time, so
                    // it follows later moves of the row.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }

            });
        }
    }

    /**
     *  返回 item 总数
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 添加itemclick
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);

    }

    /**
     * Null until setOnItemClickLitener is called, and null means rows get no click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
