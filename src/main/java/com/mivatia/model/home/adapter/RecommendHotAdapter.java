/*
 * Shows one row per HomeFenLeiEntity with that entity's user avatar and nickname, using the
 * item_recommend_hot layout. onCreateViewHolder inflates the row, and MyViewHolder looks up its
 * two views once. onBindViewHolder fills those views from mDatas and, if a listener is already
 * set, wires a click that reports the row's current position. The list is kept by reference, so
 * callers change it in place and then notify the adapter.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

import java.util.List;

public class RecommendHotAdapter extends RecyclerView.Adapter<RecommendHotAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private List<HomeFenLeiEntity> mDatas;
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public RecommendHotAdapter(Context context, List<HomeFenLeiEntity> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(
                R.layout.item_recommend_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Every entity must carry a non-null user, since both getters dereference it.
        HomeFenLeiEntity homeFenLeiEntity = mDatas.get(position);
        String nickname = homeFenLeiEntity.getUser().getNickname();
        String avatar = homeFenLeiEntity.getUser().getAvatar();
        // An empty nickname writes "" instead of skipping, so a recycled row never keeps the
        // previous user's name.
        if (!TextUtils.isEmpty(nickname)) {
            holder.tv_nickname.setText(nickname);
        } else {
            holder.tv_nickname.setText("");
        }
        if (!TextUtils.isEmpty(avatar)) {
            holder.sdv_avatar.setImageURI(Uri.parse(avatar));
        } else {
            holder.sdv_avatar.setImageURI(Uri.parse("res://com.mivatia/2131231058"));  // 默认图片
        }
        // The click handler is attached only when a listener exists at bind time, so a listener
        // set later reaches only rows bound afterwards.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped, not captured at bind time, so
                    // the callback gets the row's position at that moment.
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
        SimpleDraweeView sdv_avatar;
        TextView tv_nickname;

        public MyViewHolder(View view) {
            super(view);
            sdv_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        }

    }

}
