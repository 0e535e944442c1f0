/*
 * Shows a list of Subscribes entries as rows with a round avatar and a nickname, and reports taps
 * through an optional callback. The constructor keeps the caller's list, and getItemCount and
 * onBindViewHolder read it by position. RecyclerView builds holders from item_shop_column, which
 * look up their two views once, and onBindViewHolder fills them. The tap callback has to be set
 * before rows are bound, because the click listener is only attached during binding.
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
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class ShopColumnAdapter extends RecyclerView.Adapter<ShopColumnAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Kept by reference from the constructor, so later edits by the caller are read directly by
     * getItemCount and onBindViewHolder.
     */
    private List<Subscribes> mDatas;
    private LayoutInflater mInflater;
    /**
     * Receives the tapped row view and the holder's layout position at the moment of the tap.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(
            OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ShopColumnAdapter(Context context, List<Subscribes> list) {
        this.mDatas = list;
        this.mContext=context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.item_shop_column, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        String name = mDatas.get(position).getNickname();
        String avatar = mDatas.get(position).getAvatar();

        // A null or empty nickname falls back to the fixed label "未知" ("unknown"), so a reused row
        // never keeps the previous item's name.
        if (!TextUtils.isEmpty(name)) {
            holder.id_tv_teacher_name_sc.setText(name);
        } else {
            holder.id_tv_teacher_name_sc.setText("未知");
        }
        if (!TextUtils.isEmpty(avatar)) {
            // The avatar is decoded at 160x180 and is not written to Glide's disk cache.
            Glide.with(mContext).load(avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(160,180)
                    .into(holder.riv_cover_teacher_sc);
        } else {
            // Clearing cancels any load still pending from the row's earlier item so that it can't
            // finish after this bind, and the null drawable removes the image that item left
            // behind.
            Glide.clear(holder.riv_cover_teacher_sc);
            holder.riv_cover_teacher_sc.setImageDrawable(null);
        }
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position when the tap happens, rather than capturing the bound
                    // position, reports where the holder sits now even if items moved after
                    // binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView riv_cover_teacher_sc;
        private TextView id_tv_teacher_name_sc;

        public MyViewHolder(View itemView) {
            super(itemView);
            riv_cover_teacher_sc = (RoundImageView) itemView.findViewById(R.id.riv_cover_teacher_sc);
            id_tv_teacher_name_sc = (TextView) itemView.findViewById(R.id.id_tv_teacher_name_sc);
        }
    }
}
