/*
 * Feeds a RecyclerView with agent category names. The selected position is highlighted in blue and
 * the rest are black, and a divider is drawn under every row except the last. Selection is only a
 * stored index. The host hears taps through OnItemClickLitener, stores the new index with
 * clearSelection, and must then refresh the adapter so rows rebind with the new colours.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.base.AgentClassName;

import java.util.List;

/**
 * 代理分类
 */
public class AgentClassNameAdapter extends RecyclerView.Adapter<AgentClassNameAdapter.MyViewHolder> {
	private LayoutInflater mInflater;
	private List<AgentClassName> mDatas;
	private Context mContext;
	/**
	 * Index of the highlighted row. A value outside 0..size-1, such as -1, highlights no row.
	 */
	private int selectedPosition;
	private OnItemClickLitener mOnItemClickLitener;
	

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	
	
	public AgentClassNameAdapter(Context context, List<AgentClassName> datas, int defaultSelectedPosition) {
		this.mDatas=datas;
		this.mContext=context;
		this.selectedPosition=defaultSelectedPosition;
		mInflater=LayoutInflater.from(mContext);
	}
	
 
	class MyViewHolder extends RecyclerView.ViewHolder{
		private TextView id_tv_events_name;
		private View id_view_events_name_line;

		public MyViewHolder(View itemView) {
			super(itemView);
			id_tv_events_name=(TextView) itemView.findViewById(R.id.id_tv_events_name);
			id_view_events_name_line = itemView.findViewById(R.id.id_view_events_name_line);
		}

	}
	

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		 MyViewHolder holder=new MyViewHolder(mInflater.inflate(R.layout.item_mechanisms_events_name, parent, false));
		return holder;
	}
	
	/**
	 * Stores the given index as the new selection without notifying observers, so rows already on
	 * screen keep their colours until the adapter is notified or they rebind.
	 */
	public void clearSelection(int selectedPosition) {  
		this.selectedPosition = selectedPosition;  
	    } 
	
	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		if(selectedPosition==position){  
			holder.id_tv_events_name.setTextColor(mContext.getResources().getColor(R.color.blue1));
	        }  
        else{  
        	holder.id_tv_events_name.setTextColor(mContext.getResources().getColor(R.color.black));
        }
		
		
		final String name = mDatas.get(position).getName();
		holder.id_tv_events_name.setText(name);
		
		final int size = mDatas.size();
		// Hides the divider on the last row only. With 5 items, position 4 gives 5 == 4+1, so its
		// line is gone while positions 0 to 3 keep theirs.
		if (size == position+1) {
			holder.id_view_events_name_line.setVisibility(View.GONE);
		} else {
			holder.id_view_events_name_line.setVisibility(View.VISIBLE);
		}
		
		 
		 //设置item点击事件
		 if(mOnItemClickLitener != null){
             holder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // The position is read at tap time, not captured at bind, so it follows items
                     // that have moved since the row was bound.
                     int pos=holder.getLayoutPosition();
                     
                     mOnItemClickLitener.onItemClick(holder.itemView, pos);
                 }
             });
         }

	}

 
    
	@Override
	public int getItemCount() {
		return mDatas.size();
	}
	
	public interface OnItemClickLitener{

		void onItemClick(View view, int position);
	}

}
