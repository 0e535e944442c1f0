/*
 * Shows category titles in a RecyclerView and marks one as selected. selectedPosition holds the
 * marked index, starting at 0. onBindViewHolder compares each bound position with it: the match
 * gets black text, a visible quotation view and a wobble animation, and the other rows get gray
 * text with the quotation hidden. Clicks go to an optional listener along with the row's current
 * layout position.
 */
package com.mivatia.model.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivatia.R;
import com.mivatia.model.find.base.FindCategoryEntity;

import java.util.List;

public class FindChannelAdapter extends RecyclerView.Adapter<FindChannelAdapter.MyViewHolder> {

	private LayoutInflater mInflater;
	private List<FindCategoryEntity> mDatas;
	public int  selectedPosition = 0;
	public FindChannelAdapter(Context context, List<FindCategoryEntity> mDatas) {
		this.mDatas = mDatas;
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	private Context mContext;     
	private OnItemClickLitener mOnItemClickLitener; 
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_categories, parent, false));
		return holder;
	}

	/**
	 * Only stores the index and notifies nothing; the highlight moves once the affected rows are
	 * rebound, such as after notifyDataSetChanged.
	 */
	public void clearSelection(int position) {
		selectedPosition = position;
	}
   
	@Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
		String title = mDatas.get(position).getName();
		holder.id_tv_categories_title.setText(title);
		
		if (selectedPosition == position) {
			holder.id_tv_categories_title.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.id_tv_quotation.setVisibility(View.VISIBLE);
			
			// Runs on every bind of the selected row, so scrolling it back into view replays the
			// 700 ms wobble.
			YoYo.with(Techniques.Wobble).duration(700).playOn(holder.id_tv_categories_title);
		} else {
			holder.id_tv_categories_title.setTextColor(mContext.getResources().getColor(R.color.gray07));
			holder.id_tv_quotation.setVisibility(View.INVISIBLE);
		}	
		
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Read at click time rather than taken from the bound position, so the index
                    // stays right if items moved since binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }
 
    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }
	
	class MyViewHolder extends RecyclerView.ViewHolder {
		private TextView id_tv_categories_title;
		private TextView id_tv_quotation;
		public MyViewHolder(View itemView) {
			super(itemView);
			id_tv_categories_title = (TextView) itemView.findViewById(R.id.id_tv_categories_title);
			id_tv_quotation = (TextView) itemView.findViewById(R.id.id_tv_quotation);
		}
	}
}
