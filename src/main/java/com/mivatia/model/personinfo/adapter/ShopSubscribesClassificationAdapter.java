/*
 * Shows category titles as a selectable list. The row whose position equals selectedPosition is
 * drawn black with a “ prefix and a wobble animation, and every other row is drawn gray. A click
 * only reports the row's layout position to the registered listener; the adapter does not move the
 * selection itself. The caller must set the new position through clearSelection and bind the rows
 * again before the highlight moves.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.Categories;

import java.util.List;

public class ShopSubscribesClassificationAdapter extends RecyclerView.Adapter<ShopSubscribesClassificationAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Categories> mDatas;
    /**
     * Defaults to 0, so the first category is highlighted before any click; the value is not
     * checked against the list size.
     */
    public int selectedPosition = 0;// 选中的位置

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ShopSubscribesClassificationAdapter(Context context, List<Categories> mDatas){
        this.mDatas = mDatas;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_subscriber_classification,parent,false));
    }

    /**
     * Only stores the position and triggers no redraw, so rows keep their old colors until they
     * are bound again.
     */
    public void clearSelection(int position) {
        selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Categories categories = mDatas.get(position);
        String title = categories.getTitle();
        if (selectedPosition == position) {//设置选中的颜色
            holder.id_tv_title_sc.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.id_tv_title_sc.setText("“ "+title);
            // The wobble plays on every bind of the selected row, including when it scrolls back
            // into view.
            YoYo.with(Techniques.Wobble).duration(700).playOn(holder.id_tv_title_sc);
        }else {//设置默认的颜色
            holder.id_tv_title_sc.setTextColor(mContext.getResources().getColor(R.color.gray07));
            holder.id_tv_title_sc.setText(title);
        }
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            // A listener set after rows are bound reaches only rows bound afterwards.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // During a layout pass this can be RecyclerView.NO_POSITION (-1), and it is
                    // passed on to the listener unchanged.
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

    public static interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView id_tv_title_sc;

        public MyViewHolder(View itemView) {
            super(itemView);
            id_tv_title_sc = (TextView) itemView.findViewById(R.id.id_tv_title_sc);

        }
    }
}
