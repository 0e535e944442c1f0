/*
 * Shows a RecyclerView list of Subscribes records. Each row has an avatar, nickname, mobile number
 * and creation time, and rows alternate between two background colours. The adapter keeps no
 * selection or click state. Binding reads directly from the list given at construction, so that
 * list must match the item count the RecyclerView was last told about.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class ExperienceInviteShopAdapter extends RecyclerView.Adapter<ExperienceInviteShopAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<Subscribes> mDatas;
    private Context mContext;

    public ExperienceInviteShopAdapter(Context mContext, List<Subscribes> mDatas){
        // Created once and reused by onCreateViewHolder for every row.
        mInflater = LayoutInflater.from(mContext);
        this.mDatas=mDatas;
        this.mContext=mContext;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout id_fl_eis_bg;
        RoundImageView id_riv_avatar_eis;
        TextView id_tv_nickname_eis;
        TextView id_tv_mobile_eis;
        TextView id_tv_create_time_eis;

        public MyViewHolder(View view) {
            super(view);
            id_fl_eis_bg = (FrameLayout) view.findViewById(R.id.id_fl_eis_bg);
            id_riv_avatar_eis = (RoundImageView) view.findViewById(R.id.id_riv_avatar_eis);
            id_tv_nickname_eis = (TextView) view.findViewById(R.id.id_tv_nickname_eis);
            id_tv_mobile_eis = (TextView) view.findViewById(R.id.id_tv_mobile_eis);
            id_tv_create_time_eis = (TextView) view.findViewById(R.id.id_tv_create_time_eis);
        }
    }

    /**
     *
     * 创建ViewHolder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView while still applying the parent's
        // layout params.
        View view = mInflater.inflate(R.layout.item_experience_invite_shop,parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String avatar = mDatas.get(position).getAvatar();
        String nickname = mDatas.get(position).getNickname();
        String mobile = mDatas.get(position).getMobile();
        String create_time = mDatas.get(position).getCreate_time();

        // The avatar is loaded at a fixed 38 by 38 pixel size and is never written to Glide's disk
        // cache, so it is downloaded again whenever it is not in memory.
        Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(38, 38).into(holder.id_riv_avatar_eis);
        holder.id_tv_nickname_eis.setText(nickname);
        holder.id_tv_mobile_eis.setText(mobile);
        holder.id_tv_create_time_eis.setText(create_time);

        // Even positions get background_new and odd positions get gray20, so positions 0 and 2
        // share one colour and 1 and 3 the other. Both branches set a colour, so a recycled row
        // never keeps an old stripe.
        if (position % 2 == 0) {
            holder.id_fl_eis_bg.setBackgroundColor(mContext.getResources().getColor(R.color.background_new));
        } else {
            holder.id_fl_eis_bg.setBackgroundColor(mContext.getResources().getColor(R.color.gray20));
        }

    }

    /**
     *  返回 item 总数
     */
    @Override
    public int getItemCount() {
        // Read straight from the constructor's list, so an empty list gives an empty view.
        return mDatas.size();
    }



}
