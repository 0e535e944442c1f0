/*
 * Shows a list of UserInfoEntity entries as rows with an avatar, a nickname, a category tag and a
 * yearly price, and reports taps through an optional callback. The constructor keeps the caller's
 * list, and getItemCount and onBindViewHolder read it by position. Holders built from
 * item_shop_hot_teacher_details look up their four views once. The tap callback has to be set
 * before rows are bound, because the listener is only attached during binding.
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
import com.mivatia.R;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class ShopHotTeacherDetailsAdapter extends RecyclerView.Adapter<ShopHotTeacherDetailsAdapter.MyViewHolder> {

    private Context mContext;
    private List<UserInfoEntity> mDatas;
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

    public ShopHotTeacherDetailsAdapter(Context context, List<UserInfoEntity> list) {

        mInflater = LayoutInflater.from(context);
        mDatas = list;
        mContext=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.item_shop_hot_teacher_details, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        UserInfoEntity userInfoEntity = mDatas.get(position);
        String name = userInfoEntity.getNickname();
        String category = userInfoEntity.getCategory();
        String avatar = userInfoEntity.getAvatar();
        String price = userInfoEntity.getPrice();

        // A null or empty avatar still goes through Glide with a null model. That replaces any
        // earlier request on this view, so a reused row does not keep the previous avatar.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(mContext).load(avatar).into(holder.sdv_avatar_shtd);
        } else {
            Glide.with(mContext).load((String) null).into(holder.sdv_avatar_shtd);
        }
        // A null or empty nickname falls back to the fixed name "学两招先生".
        if (!TextUtils.isEmpty(name)) {
            holder.tv_nickname_shtd.setText(name);
        }else{
            holder.tv_nickname_shtd.setText("学两招先生");
        }
        // A category such as "设计" becomes "#设计". An empty or null one becomes "# 其他" ("other"),
        // which has a space after the "#".
        if (!TextUtils.isEmpty(category)) {
            holder.tv_rank_shtd.setText("#" + category);
        } else {
            holder.tv_rank_shtd.setText("# 其他");
        }

        // The price is added without checks, so "199" shows as "¥199／年" (per year), and a null
        // price shows as "¥null／年".
        holder.tv_price_shtd.setText("¥" + price + "／年");

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position when the tap happens reports where the holder sits now,
                    // even if items moved after binding.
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
        RoundImageView sdv_avatar_shtd;
        TextView tv_nickname_shtd, tv_rank_shtd, tv_price_shtd;

        public MyViewHolder(View view) {
            super(view);
            sdv_avatar_shtd = (RoundImageView) view.findViewById(R.id.sdv_avatar_shtd);
            tv_nickname_shtd = (TextView) view.findViewById(R.id.tv_nickname_shtd);
            tv_rank_shtd = (TextView) view.findViewById(R.id.tv_rank_shtd);
            tv_price_shtd = (TextView) view.findViewById(R.id.tv_price_shtd);
        }
    }
}
