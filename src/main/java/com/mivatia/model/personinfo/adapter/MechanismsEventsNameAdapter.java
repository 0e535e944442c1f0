/*
 * Shows a list of event names in which one position is drawn highlighted and every row except the
 * last is followed by a divider. The highlighted index comes from the constructor and can be moved
 * with clearSelection. Row taps are passed to an optional listener with the row's current
 * position. The caller's list is kept by reference, so later changes to it show once the adapter
 * is notified.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.base.MechanismsEventName;

import java.util.List;

public class MechanismsEventsNameAdapter extends RecyclerView.Adapter<MechanismsEventsNameAdapter.MyViewHolder> {
    private List<MechanismsEventName> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Index of the highlighted row. Any value outside 0 to size-1, such as -1, highlights no row.
     */
    private int selectedPosition;

    /**
     * Call this before rows are bound, because onBindViewHolder attaches the click handler only
     * when a listener is present.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener{
        void onItemClick(View view,int position);
    }

    public MechanismsEventsNameAdapter(Context context , List<MechanismsEventName> datas,int position) {
        this.mDatas = datas;
        this.mContext = context;
        this.selectedPosition = position;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_mechanisms_events_name,parent,false));
        return viewHolder;
    }
    /**
     * Moves the highlight to the given position without notifying, so the caller must refresh the
     * rows for the colours to change.
     */
    public void clearSelection(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Both branches set a colour, so a recycled row never keeps the highlight of another
        // position.
        if(selectedPosition == position){
            //选中效果
            holder.id_tv_events_name.setTextColor(mContext.getResources().getColor(R.color.blue1));
        }else{
            holder.id_tv_events_name.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        final String event_name = mDatas.get(position).getEvents_name();
        holder.id_tv_events_name.setText(event_name);
        // The divider is hidden only on the last row. With 3 items, position 2 gives 3 == 2+1 and
        // is hidden, while positions 0 and 1 show it.
        if(mDatas.size() == position+1){
            holder.id_view_events_name_line.setVisibility(View.GONE);
        }else{
            holder.id_view_events_name_line.setVisibility(View.VISIBLE);
        }
        if (mOnItemClickLitener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // correct after items move without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView id_tv_events_name;
        private View id_view_events_name_line;
        public MyViewHolder(View itemView) {
            super(itemView);
            id_tv_events_name = (TextView) itemView.findViewById(R.id.id_tv_events_name);
            id_view_events_name_line = itemView.findViewById(R.id.id_view_events_name_line);
        }
    }
}
