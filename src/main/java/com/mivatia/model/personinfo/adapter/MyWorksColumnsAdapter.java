/*
 * Binds a list of CustomColumns to rows that show each column's name, and colors one selected row
 * green while the rest stay gray. The selected index is kept in the adapter and changes only
 * through clearSelection. A tap on a row goes to the OnItemClickLitener that the caller registers,
 * together with the row view and the row's current position.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.base.CustomColumns;

import java.util.List;

public class MyWorksColumnsAdapter extends RecyclerView.Adapter<MyWorksColumnsAdapter.MyViewHolder> {

    /**
     * Only the reference is stored. Changes the caller makes to this list appear after the caller
     * notifies the adapter, and getItemCount reads its size directly.
     */
    private List<CustomColumns> mDatas;
    private LayoutInflater mInflater;

    private Context mContext;

    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public MyWorksColumnsAdapter(Context context, List<CustomColumns> datas) {
        this.mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_my_works_columns, parent, false));
        return holder;
    }

    /**
     * Starts at 0, so the first row is drawn green until clearSelection sets another index. A
     * value outside 0..size-1 leaves every row gray.
     */
    private int selectedPosition;
    /**
     * This only stores the index. The caller must refresh the adapter, for example with
     * notifyDataSetChanged, before the colors change on screen.
     */
    public void clearSelection(int position ) {
        this.selectedPosition=position;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (selectedPosition==position){
            holder.id_tv_name_columns_mw.setTextColor(mContext.getResources().getColor(R.color.btn_green_noraml));
        }else {
            holder.id_tv_name_columns_mw.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
        }
        String name = mDatas.get(position).getName();
        holder.id_tv_name_columns_mw.setText(name);

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // The listener is attached during binding. A callback registered after rows are bound
            // only takes effect once those rows are bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so a
                    // row that has moved since binding reports where it sits now.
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
        private TextView id_tv_name_columns_mw;
        public MyViewHolder(View itemView) {
            super(itemView);
            id_tv_name_columns_mw = (TextView) itemView.findViewById(R.id.id_tv_name_columns_mw);
        }
    }
}
