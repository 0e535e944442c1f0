/*
 * Binds a list of OthersHome entries to rows that show each entry's diy name, coloring the
 * selected row green and the others black. The selected index is set from outside through
 * clearSelection, and a tap reports the row view and its current position to an optional
 * OnItemClickLitener.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.personinfo.base.OthersHome;
import com.mivatia.utils.LogUtils;

import java.util.List;

public class OthersDIyColumnAdapter extends RecyclerView.Adapter<OthersDIyColumnAdapter.MyViewHolder> {

    /**
     * Only the reference is stored, so getItemCount and binding always reflect the caller's
     * current list.
     */
    private List<OthersHome> mDatas;
    private LayoutInflater mInflater;

    private Context mContext;

    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public OthersDIyColumnAdapter(Context context, List<OthersHome> datas) {
        this.mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_other_diy_column, parent, false));
        return holder;
    }

    /**
     * Defaults to 0, which highlights the first row until clearSelection is called. An index
     * outside the list leaves every row black.
     */
    private int selectedPosition;
    /**
     * This only records the index. The caller must refresh the adapter before the new highlight
     * appears.
     */
    public void clearSelection(int position ) {
        this.selectedPosition=position;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (selectedPosition == position) {
            holder.id_tv_diy_name.setTextColor(mContext.getResources().getColor(R.color.btn_green_noraml));
        } else {
            holder.id_tv_diy_name.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        String diy_name = mDatas.get(position).getDiy_name();

        holder.id_tv_diy_name.setText(diy_name);
        // Every bind writes the name to the error log under the DEVLOG tag, once for each row
        // shown or reshown.
        LogUtils.e("DEVLOG","diy_name-----"+diy_name);
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // The click listener is only attached when a callback exists at bind time. A callback
            // registered later affects only rows bound after that.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read when the tap happens, so the reported index
                    // follows the row even if it has moved since binding.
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
        private TextView id_tv_diy_name;
        public MyViewHolder(View itemView) {
            super(itemView);
            id_tv_diy_name = (TextView) itemView.findViewById(R.id.id_tv_diy_name);
        }
    }
}
