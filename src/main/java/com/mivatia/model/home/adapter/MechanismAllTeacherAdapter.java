/*
 * Shows each Mechanisms entry as a round logo image, reading the logo URL from the shared list
 * whenever a row is bound.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.home.base.Mechanisms;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class MechanismAllTeacherAdapter extends RecyclerView.Adapter<MechanismAllTeacherAdapter.MyViewHolder> {

    private List<Mechanisms> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Keeps the caller's list itself, so its size and contents drive getItemCount and binding.
     */
    public MechanismAllTeacherAdapter(Context context, List<Mechanisms> datas) {
        mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(
                R.layout.item_meachanism_all_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String logo = mDatas.get(position).getLogo();
        // Glide skips its disk cache for these logos, so a logo not held in memory is fetched
        // again; each is scaled to 56 by 56 pixels.
        Glide.with(mContext).load(logo)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(56, 56)
                .into(holder.riv_teacher_avatar_mat);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView riv_teacher_avatar_mat;

        public MyViewHolder(View view) {
            super(view);
            riv_teacher_avatar_mat = (RoundImageView) itemView.findViewById(R.id.riv_teacher_avatar_mat);
        }
    }
}
