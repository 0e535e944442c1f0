/*
 * Shows search terms in a RecyclerView, one HistorySearch name per row with an icon. The first
 * three positions get the hot icon and every later one gets the history icon, so the order of the
 * caller's list decides which terms appear as hot. A click passes the row view and its current
 * layout position to OnItemClickLitener. The click handler is attached only to rows bound after a
 * listener was set.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.base.HistorySearch;

import java.util.List;

public class ShopSearchHotHistoryAdapter extends RecyclerView.Adapter<ShopSearchHotHistoryAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private List<HistorySearch> mDatas;
    private Context mContext;

    //监听的声明和进行设置的方法
    public interface OnItemClickLitener {
        //普通模式下，点击事件
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickLitener is called, and checked at bind time.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The list is kept as passed, so the caller must notify the adapter after changing it.
     */
    public ShopSearchHotHistoryAdapter(Context context, List<HistorySearch> datas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mContext = context;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView id_iv_hot_type;
        TextView tv_hot_name;

        public MyViewHolder(View view) {
            super(view);
            id_iv_hot_type = (ImageView) view
                    .findViewById(R.id.id_iv_hot_type);
            tv_hot_name = (TextView) view.findViewById(R.id.tv_hot_name);
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(mInflater.inflate(
                R.layout.item_shop_serach_hh, viewGroup, false));
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        String name = mDatas.get(position).getName();
        holder.tv_hot_name.setText(name);
        // Positions 0, 1 and 2 get the hot icon; position 3 and later get the history icon. Both
        // branches set an image, so recycled rows always show the right one.
        if (position < 3) {
            holder.id_iv_hot_type.setImageResource(R.drawable.hot_ss_icon);
        } else {
            holder.id_iv_hot_type.setImageResource(R.drawable.history_ss_icon);
        }

        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // A new listener is attached on each bind, so a recycled row reports its current item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time and passed on without a check against
                    // RecyclerView.NO_POSITION, so the listener gets whatever getLayoutPosition
                    // returns.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    /**
     * 总共有多少条
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
