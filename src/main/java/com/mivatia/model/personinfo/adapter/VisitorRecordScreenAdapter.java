/*
 * Drives a single-choice list of visitor-record filter names. Each row shows a name, drawn blue on
 * the selected background when its position equals selectedPosition and black otherwise. Taps are
 * reported through OnItemClickLitener with the row's current position. The adapter never changes
 * the selection itself; the new highlight appears only once rows are bound again.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.base.VisitorRecordScreen;

import java.util.List;

public class VisitorRecordScreenAdapter extends RecyclerView.Adapter<VisitorRecordScreenAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so later changes the caller makes to this list show up on the
     * next bind or count.
     */
    private List<VisitorRecordScreen> mDatas;//数据源集合

    private Context mContext;//上下文
    private LayoutInflater mInflater;

    /**
     * Starts at 0, so the first row is highlighted until another position is set.
     */
    public int selectedPosition = 0;                      //选中的Item的position
    public VisitorRecordScreenAdapter(Context context, List<VisitorRecordScreen> data) {
        //接收传递的数据
        this.mDatas = data;

        this.mContext = context;

        mInflater = LayoutInflater.from(context);
    }

    /**
     * Item的点击监听事件
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_visitor_record_screen, parent,false));
    }

    /**
     * 更改默认的选中状态(第position项被选中,外部调用)
     * @param position
     */

    public void clearSelection(int position)
    {
        // Only stores the index and redraws nothing, so rows keep their old look until they are
        // bound again.
        selectedPosition = position;//赋值第几项被选中
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final String name = mDatas.get(position).getName();

        holder.id_tv_name_vrs.setText(name);

        // 设置选中状态
        if (selectedPosition == position)
        {
            holder.id_tv_name_vrs.setBackgroundResource(R.drawable.vrs_selection_bg_shape);
            holder.id_tv_name_vrs.setTextColor(mContext.getResources().getColor(R.color.blue1));
        }
        else
        { // 其余项为正常
            holder.id_tv_name_vrs.setBackgroundResource(R.drawable.vrs_no_selection_bg_shape);
            holder.id_tv_name_vrs.setTextColor(mContext.getResources().getColor(R.color.black1));
        }

        // The listener is attached at bind time, so one set after rows were bound reaches only
        // rows bound afterwards.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Read when the tap happens rather than taken from the bound position, because
                    // a recycled holder may show a different row by then.
                    int position = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView id_tv_name_vrs;

        public MyViewHolder(View itemView) {
            super(itemView);

            id_tv_name_vrs = (TextView) itemView.findViewById(R.id.id_tv_name_vrs);

        }
    }
}
