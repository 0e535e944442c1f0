/*
 * Variant of the category title list with its own row layout and styling. The row at
 * selectedPosition gets fake-bold 15 sp text on a white background with its state view visible.
 * Every other row gets regular 12 sp text on background_new with the state view hidden. A click
 * only reports the row view and its layout position to the listener, and a selection change shows
 * only after rows are rebound.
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

public class SubscribesNewClassificationAdapter extends RecyclerView.Adapter<SubscribesNewClassificationAdapter.MyViewHolder> {

    private List<Categories> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    private SubscribesNewClassificationAdapter.OnItemClickLitener mOnItemClickLitener;

    public SubscribesNewClassificationAdapter(Context context, List<Categories> data)
    {
        mDatas = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public interface OnItemClickLitener{void onItemClick(View view, int position);}
    public void  setOnItemClickLitener(SubscribesNewClassificationAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;}

    /**
     * Starts at 0, so the first category is highlighted at first. A value outside the list
     * highlights no row.
     */
    public int selectedPosition = 0;// 选中的位置

    @Override
    public SubscribesNewClassificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        SubscribesNewClassificationAdapter.MyViewHolder holder = new SubscribesNewClassificationAdapter.MyViewHolder(mInflater.inflate(R.layout.item_subscriber_new_classification, viewGroup, false));
        return holder;
    }
    public void clearSelection(int position) {
        selectedPosition = position;
    }


    @Override
    public void onBindViewHolder(final SubscribesNewClassificationAdapter.MyViewHolder holder, int i) {
        String title = mDatas.get(i).getTitle();
        holder.id_tv_title_snc.setText(title);

        // Both branches set all four attributes, since a recycled holder that was selected before
        // must lose its bold, size, background and marker.
        if (selectedPosition == i){
            holder.id_tv_title_snc.getPaint().setFakeBoldText(true);
            holder.id_tv_title_snc.setTextSize(15);
            holder.id_tv_title_snc.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.id_view_state_snc.setVisibility(View.VISIBLE);
        }else {
            holder.id_tv_title_snc.getPaint().setFakeBoldText(false);
            holder.id_tv_title_snc.setTextSize(12);
            holder.id_view_state_snc.setVisibility(View.INVISIBLE);
            holder.id_tv_title_snc.setBackgroundColor(mContext.getResources().getColor(R.color.background_new));
        }

        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // This uses the layout position at click time rather than the bind index, so
                    // the result stays correct after items move.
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
        private TextView id_tv_title_snc;
        private View id_view_state_snc;
        public MyViewHolder(View view) {
            super(view);
            id_tv_title_snc = (TextView) itemView.findViewById(R.id.id_tv_title_snc);
            id_view_state_snc = (View) itemView.findViewById(R.id.id_view_state_snc);
        }
    }
}
