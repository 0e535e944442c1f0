/*
 * Lists TeacherEvents as rows with a thumbnail, a title, a VIP price and a saving amount.
 * onCreateViewHolder inflates each row and caches its four views in MyViewHolder. onBindViewHolder
 * pulls the entry at that position, loads its thumbnail with Glide and fills the text views. The
 * list passed to the constructor is kept by reference and sizes the adapter.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.home.base.TeacherEvents;

import java.util.List;

public class UpgradeEventsAdapter extends RecyclerView.Adapter<UpgradeEventsAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private List<TeacherEvents> mDatas;
    private Context mContext;
    public UpgradeEventsAdapter(Context context, List<TeacherEvents> data) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = data;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_mechaism_upgrade_events, parent,
                false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String thumb = mDatas.get(position).getThumb();
        String title = mDatas.get(position).getTitle();
        String vip_price = mDatas.get(position).getVip_price();
        String normal_price = mDatas.get(position).getNormal_price();
        String save_money = mDatas.get(position).getSave_money();
        // The thumbnail is resized to 120x70 on load and is not written to Glide's disk cache.
        Glide.with(mContext).load(thumb)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(120, 70).into(holder.id_riv_avatar_mue);
        holder.id_tv_title_mue.setText(title);
        // The VIP price shows as "￥" plus the value, and the saving as "省￥" plus save_money, so a
        // save_money of "20" shows "省￥20".
        holder.id_tv_price_mue.setText("￥"+vip_price);
        holder.id_tv_province_price_mue.setText("省￥"+save_money);

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }



    /**
     * Caches the thumbnail view and the three text views for one row, so binding does no view
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView id_riv_avatar_mue;
        TextView id_tv_title_mue;
        TextView id_tv_price_mue;
        TextView id_tv_province_price_mue;

        public MyViewHolder(View view) {
            super(view);
            id_riv_avatar_mue = (ImageView) view.findViewById(R.id.id_riv_avatar_mue);
            id_tv_title_mue = (TextView) view.findViewById(R.id.id_tv_title_mue);
            id_tv_price_mue = (TextView) view.findViewById(R.id.id_tv_price_mue);
            id_tv_province_price_mue = (TextView) view.findViewById(R.id.id_tv_province_price_mue);
        }
    }


}
