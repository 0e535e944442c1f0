/*
 * Shows a list of Categories titles in a RecyclerView and highlights one of them. onBindViewHolder
 * compares each position with the public selectedPosition: the matching row gets black text and a
 * visible marker, and every other row gets gray text with the marker hidden. Clicks are only
 * reported to the listener set through setOnItemClickLitener; the adapter never changes the
 * selection on its own. A new selection takes effect only when rows are bound again.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.personinfo.base.Categories;

import java.util.List;

public class SubscribesClassificationAdapter extends RecyclerView.Adapter<SubscribesClassificationAdapter.MyViewHolder> {

    private List<Categories> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    private OnItemClickLitener mOnItemClickLitener;

    public SubscribesClassificationAdapter(Context context, List<Categories> data)
    {
        mDatas = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public interface OnItemClickLitener{void onItemClick(View view, int position);}
    public void  setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;}

    /**
     * Starts at 1, so the second item is highlighted until the value changes. With fewer than two
     * items, no row matches.
     */
    public int selectedPosition = 1;// 选中的位置

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_subscriber_classification, viewGroup, false));
        return holder;
    }
    /**
     * This sets the selection rather than clearing it. It does not notify, so the new highlight
     * appears only on the next bind.
     */
    public void clearSelection(int position) {
        selectedPosition = position;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int i) {
        String title = mDatas.get(i).getTitle();
        holder.id_tv_title_sc.setText(title);

            // Both branches set colour and visibility, because a recycled holder may still carry
            // the look of its previous row.
            if (selectedPosition == i){
                holder.id_tv_title_sc.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.id_tv_quotation_sc.setVisibility(View.VISIBLE);
            }else {
                holder.id_tv_title_sc.setTextColor(mContext.getResources().getColor(R.color.gray07));
                holder.id_tv_quotation_sc.setVisibility(View.INVISIBLE);
            }

        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // This reports the position at click time, which can differ from the bind
                    // index i if items have moved since.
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
        private TextView id_tv_title_sc,id_tv_quotation_sc;
        public MyViewHolder(View view) {
            super(view);
            id_tv_title_sc = (TextView) itemView.findViewById(R.id.id_tv_title_sc);
            id_tv_quotation_sc = (TextView) itemView.findViewById(R.id.id_tv_quotation_sc);
        }
    }
}
