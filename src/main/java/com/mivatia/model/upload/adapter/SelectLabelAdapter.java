/*
 * Shows each entity's name in a grid cell and forwards taps on a cell to the registered listener,
 * together with the cell's current layout position. The adapter keeps the list it was given, so a
 * reported position maps straight into the caller's list. The click handler is attached during
 * binding, and only when a listener is already set, so cells bound before registration have no
 * handler until they are rebound.
 */
package com.mivatia.model.upload.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.find.base.CustomTitleEntity;

import java.util.List;

public class SelectLabelAdapter extends RecyclerView.Adapter<SelectLabelAdapter.MyViewHolder> {

    private List<CustomTitleEntity> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    private int selectedPosition = 0;

    public interface OnItemClickLitener {

        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {

        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public SelectLabelAdapter(Context context, List<CustomTitleEntity> datas) {

        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_select_label, parent, false));

        return holder;
    }

    // 单选按钮
    public void clearSelection(int position) {
        this.selectedPosition = position;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Raises an exception if mDatas is null; the activity always builds the list before
        // creating this adapter.
        holder.tv_tagname.setText(mDatas.get(position).getName());

        if (mOnItemClickLitener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Reads the position at click time, so it matches the row's place even if the
                    // list changed after binding.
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

        TextView tv_tagname;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_tagname = (TextView) itemView.findViewById(R.id.tv_tagname);
        }
    }
}
