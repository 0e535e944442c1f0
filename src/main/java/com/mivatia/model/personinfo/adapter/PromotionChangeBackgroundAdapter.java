/*
 * Backs a RecyclerView of background covers: each ShopHome item becomes one
 * item_promotion_change_background cell whose image comes from its cover URI. Clicks go to an
 * OnItemClickLitener set from outside, which receives the cell view and its current position.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.ShopHome;

import java.util.List;

public class PromotionChangeBackgroundAdapter extends RecyclerView.Adapter<PromotionChangeBackgroundAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<ShopHome> mDatas;
    private Context mContext;

    /**
     * Takes effect only for cells bound afterwards, because onBindViewHolder attaches a click
     * handler only when a listener is already set.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public PromotionChangeBackgroundAdapter(Context context, List<ShopHome> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.item_promotion_change_background, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.id_iv_cover_background.setImageURI(Uri.parse(mDatas.get(position).getCover()));

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so the click
                    // reports where the cell sits now. For example, a cell bound at 3 with two
                    // items later inserted above it reports 5.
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
        SimpleDraweeView id_iv_cover_background;

        public MyViewHolder(View view) {
            super(view);
            id_iv_cover_background = (SimpleDraweeView) view.findViewById(R.id.id_iv_cover_background);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
