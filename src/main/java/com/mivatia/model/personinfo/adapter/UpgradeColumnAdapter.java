/*
 * Renders Subscribes entries as rows with a round avatar, a nickname and a price.
 * onCreateViewHolder inflates the row and caches its views. onBindViewHolder reads the entry at
 * that position, loads the avatar URL with Glide and writes the two text fields. The item count is
 * the size of the caller's list, which the adapter keeps by reference.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class UpgradeColumnAdapter extends RecyclerView.Adapter<UpgradeColumnAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private List<Subscribes> mDatas;
    private Context mContext;
    public UpgradeColumnAdapter(Context context, List<Subscribes> data) {
        mInflater = LayoutInflater.from(context);
        mDatas = data;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_mechaism_upgrade_column, parent,
                false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String avatar = mDatas.get(position).getAvatar();
        String nickname = mDatas.get(position).getNickname();
        String price = mDatas.get(position).getPrice();
        // The avatar is loaded at 80x80 and skips Glide's disk cache, so an image not in memory is
        // fetched again on each bind.
        Glide.with(mContext).load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(80, 80).into(holder.id_riv_avatar_muc);
        holder.id_tv_nickname_muc.setText(nickname);
        // The price gets a full-width yuan sign in front, so a price of "12" reads "￥12".
        holder.id_tv_price_muc.setText("￥"+price);

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }



    /**
     * Holds the avatar, nickname and price views, found once when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundImageView id_riv_avatar_muc;
        TextView id_tv_nickname_muc;
        TextView id_tv_price_muc;

        public MyViewHolder(View view) {
            super(view);
            id_riv_avatar_muc = (RoundImageView) view.findViewById(R.id.id_riv_avatar_muc);
            id_tv_nickname_muc = (TextView) view.findViewById(R.id.id_tv_nickname_muc);
            id_tv_price_muc = (TextView) view.findViewById(R.id.id_tv_price_muc);
        }
    }


}
