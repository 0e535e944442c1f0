/*
 * Shows training events as cards with a cover image and title, and passes taps to an optional
 * listener together with the row's current position. Binding reads the title and cover from the
 * TeacherEvents at that position. It falls back to "未知" for an empty title and clears the image
 * view when the cover is empty. The list given to the constructor is used directly as the data
 * source.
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

public class MechanismsHotEventsTrainAdapter extends RecyclerView.Adapter<MechanismsHotEventsTrainAdapter.MyViewHolder>{
    private List<TeacherEvents> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Set this before rows bind. Rows bound while no listener is set get no click handler until
     * they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
    }

    public MechanismsHotEventsTrainAdapter(Context context, List<TeacherEvents> datas) {
        this.mDatas = datas;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row layout's layout params are kept.
        MyViewHolder viewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_mechanisms_hot_events_train,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final String title = mDatas.get(position).getTitle();
        final String thumb = mDatas.get(position).getThumb();
        // Null and empty titles both show "未知".
        if(!TextUtils.isEmpty(title)){
            holder.id_tv_name_mhet.setText(title);
        }else{
            holder.id_tv_name_mhet.setText("未知");
        }
        // Covers are decoded at 450 by 252 pixels and skip the disk cache.
        if(!TextUtils.isEmpty(thumb)){
            Glide.with(mContext)
                    .load(thumb)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(450, 252)
                    .into(holder.riv_cover_events_mhet);
        }else{
            // Clearing the request and then the drawable makes sure a recycled card neither
            // finishes an old load nor shows the previous cover.
            Glide.clear(holder.riv_cover_events_mhet);
            holder.riv_cover_events_mhet.setImageDrawable(null);
        }
        if (mOnItemClickLitener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken when the row is tapped, so it is current even if rows
                    // moved after binding.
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
        private FilletImageView riv_cover_events_mhet;
        private TextView id_tv_name_mhet;
        public MyViewHolder(View itemView) {
            super(itemView);
            riv_cover_events_mhet = (FilletImageView) itemView.findViewById(R.id.riv_cover_events_mhet);
            id_tv_name_mhet = (TextView) itemView.findViewById(R.id.id_tv_name_mhet);
        }
    }
}
