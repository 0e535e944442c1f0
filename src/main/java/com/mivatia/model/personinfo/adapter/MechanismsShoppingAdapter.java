/*
 * Shows shopping events as cards with a cover image and a title, and hands taps to an optional
 * listener with the tapped row's position. Each bind reads one TeacherEvents from the caller's
 * list, shows "未知" if the title is empty, and loads or clears the cover. The cover is drawn in a
 * RoundImageView, and the list is used directly, so its current size sets the row count.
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
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class MechanismsShoppingAdapter extends RecyclerView.Adapter<MechanismsShoppingAdapter.MyViewHolder>{
    private List<TeacherEvents> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Only rows bound after this call get a click handler, so set it before the list is shown.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
    }

    public MechanismsShoppingAdapter(Context context, List<TeacherEvents> datas) {
        this.mDatas = datas;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent; RecyclerView adds the row itself, and the layout
        // params from parent are kept.
        MyViewHolder viewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_mechanisms_shopping_events,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final String title = mDatas.get(position).getTitle();
        final String thumb = mDatas.get(position).getThumb();
        // An empty or null title is replaced by "未知".
        if(!TextUtils.isEmpty(title)){
            holder.id_tv_name_mse.setText(title);
        }else{
            holder.id_tv_name_mse.setText("未知");
        }
        // Covers are decoded at 170 by 240 pixels, taller than they are wide, and are not stored
        // in the disk cache.
        if(!TextUtils.isEmpty(thumb)){
            Glide.with(mContext)
                    .load(thumb)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(170,240)
                    .into(holder.riv_cover_events_mse);
        }else{
            // With no cover, the pending request is cancelled and the image removed, so the
            // recycled view shows no other item's cover.
            Glide.clear(holder.riv_cover_events_mse);
            holder.riv_cover_events_mse.setImageDrawable(null);
        }
        if (mOnItemClickLitener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position on tap keeps it correct after insertions or removals
                    // above this row.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private RoundImageView riv_cover_events_mse;
        private TextView id_tv_name_mse;
        public MyViewHolder(View itemView) {
            super(itemView);
            riv_cover_events_mse = (RoundImageView) itemView.findViewById(R.id.riv_cover_events_mse);
            id_tv_name_mse = (TextView) itemView.findViewById(R.id.id_tv_name_mse);
        }
    }
}
