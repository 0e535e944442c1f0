/*
 * Shows hot events as cards with a cover image, title, start time and price, and reports taps to
 * an optional listener. Each bind reads these fields from the TeacherEvents at that position, puts
 * in a fallback title or blank text when a field is empty, and either loads the cover or clears
 * it. The adapter uses the list it was given directly, so the size and order come from the
 * caller's list.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.view.FilletImageView;

import java.util.List;

public class MechanismsHotEventsAdapter extends RecyclerView.Adapter<MechanismsHotEventsAdapter.MyViewHolder>{
    private List<TeacherEvents> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Call this before rows bind, because the click handler is attached only when a listener is
     * already set.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
    }

    public MechanismsHotEventsAdapter(Context context, List<TeacherEvents> datas) {
        this.mDatas = datas;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false keeps the row layout's params from the parent while
        // letting RecyclerView add the row itself.
        MyViewHolder viewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_mechanisms_hot_events,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // All four fields come from the same item, and each null or empty value is handled
        // separately below.
        final String title = mDatas.get(position).getTitle();
        final String thumb = mDatas.get(position).getThumb();
        final String start_time = mDatas.get(position).getStart_time();
        final String normal_price = mDatas.get(position).getNormal_price();
        // An empty or null title shows the literal "未知", so the name line is never blank.
        if(!TextUtils.isEmpty(title)){
            holder.id_tv_name_mhe.setText(title);
        }else{
            holder.id_tv_name_mhe.setText("未知");
        }
        // "10:00" is shown as "10:00开始". An empty start time clears the view.
        if(!TextUtils.isEmpty(start_time)){
            holder.id_tv_start_time_mhe.setText(start_time+"开始");
        }else{
            holder.id_tv_start_time_mhe.setText("");
        }
        // "99" is shown as "￥99". An empty price clears the view.
        if(!TextUtils.isEmpty(normal_price)){
            holder.id_tv_normal_price_mhe.setText("￥"+normal_price);
        }else{
            holder.id_tv_normal_price_mhe.setText("");
        }
        // A cover is decoded at 325 by 182 pixels and is not written to the disk cache.
        if(!TextUtils.isEmpty(thumb)){
            Glide.with(mContext)
                    .load(thumb)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(325, 182)
                    .into(holder.riv_cover_events_mhe);
        }else{
            // When there is no cover, clearing the view's Glide request and then its drawable
            // stops an earlier load from filling this recycled view with another event's image.
            Glide.clear(holder.riv_cover_events_mhe);
            holder.riv_cover_events_mhe.setImageDrawable(null);
        }
        if (mOnItemClickLitener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the reported position matches the current layout even
                    // if items have shifted since binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so items added later appear only after a notify call.
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private FilletImageView riv_cover_events_mhe;
        private TextView id_tv_name_mhe;
        private TextView id_tv_start_time_mhe;
        private TextView id_tv_normal_price_mhe;
        public MyViewHolder(View itemView) {
            super(itemView);
            riv_cover_events_mhe = (FilletImageView) itemView.findViewById(R.id.riv_cover_events_mhe);
            id_tv_name_mhe = (TextView) itemView.findViewById(R.id.id_tv_name_mhe);
            id_tv_start_time_mhe = (TextView) itemView.findViewById(R.id.id_tv_start_time_mhe);
            id_tv_normal_price_mhe = (TextView) itemView.findViewById(R.id.id_tv_normal_price_mhe);

        }
    }
}
