package com.mivatia.model.home.adapter;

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
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class ShopVideoAdapter extends RecyclerView.Adapter<ShopVideoAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;

    public ShopVideoAdapter(Context context, List<HomeFenLeiEntity> mDatas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.mContext = context;
    }

    /**
     * The same list object the caller passed in; getItemCount and each bind index into it
     * directly.
     */
    private List<HomeFenLeiEntity> mDatas;

    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundImageView id_riv_cover_sfv, id_riv_avatar_sfv;
        TextView tv_video_name_sfv, id_tv_nickname_sfv, id_tv_time_sfv, id_tv_video_payment_sfv;

        public MyViewHolder(View view) {
            super(view);
            id_riv_cover_sfv = (RoundImageView) view.findViewById(R.id.id_riv_cover_sfv);
            id_riv_avatar_sfv = (RoundImageView) view.findViewById(R.id.id_riv_avatar_sfv);
            tv_video_name_sfv = (TextView) view.findViewById(R.id.tv_video_name_sfv);
            id_tv_nickname_sfv = (TextView) view.findViewById(R.id.id_tv_nickname_sfv);
            id_tv_time_sfv = (TextView) view.findViewById(R.id.id_tv_time_sfv);
            id_tv_video_payment_sfv = (TextView) view.findViewById(R.id.id_tv_video_payment_sfv);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_shop_find_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String cover = mDatas.get(position).getCover();
        String name = mDatas.get(position).getName();
        String payment = mDatas.get(position).getPayment();
        String nickname = mDatas.get(position).getUser().getNickname();
        String avatar = mDatas.get(position).getUser().getAvatar();
        String duration = mDatas.get(position).getDuration();
        // Disk caching is off for both images, and each is decoded at a fixed size whatever its
        // source size: 200 by 140 for the cover and 54 by 54 for the avatar.
        Glide.with(mContext).load(cover).diskCacheStrategy(DiskCacheStrategy.NONE).
                override(200, 140).into(holder.id_riv_cover_sfv);
        Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).
                override(54, 54).into(holder.id_riv_avatar_sfv);
        holder.tv_video_name_sfv.setText(name);
        holder.id_tv_nickname_sfv.setText(nickname);
        holder.id_tv_time_sfv.setText("时长：" + duration);
        // A payment of "12.5" makes the label visible and shows "￥12.5". "0" or a negative value
        // sets "免费" without touching visibility. An empty payment changes nothing, so the label
        // keeps what the recycled row had. Non-numeric text throws from Float.valueOf.
        if (!TextUtils.isEmpty(payment)) {
            if (Float.valueOf(payment) > 0) {
                holder.id_tv_video_payment_sfv.setVisibility(View.VISIBLE);
                holder.id_tv_video_payment_sfv.setText("￥" + payment);
            } else {
                holder.id_tv_video_payment_sfv.setText("免费");
            }
        }

        // The click listener is attached only when mOnItemClickLitener is non-null at bind time.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the layout position read at tap time rather than the captured bind
                    // position, so the reported index matches where the row sits now.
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

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Callback for row taps, given the tapped item view and its layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
