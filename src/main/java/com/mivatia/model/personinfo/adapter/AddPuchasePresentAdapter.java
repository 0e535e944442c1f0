/*
 * Binds a list of AddPurchasePresent records into rows of a BaseAdapter, each row showing a gift
 * title, a count and a checkbox, with minus and plus buttons that change the count. The count is
 * held in two places: the row's number TextView and the record's num string. Each button reads the
 * TextView, parses it, changes it by one, then writes the new value to both the view and the
 * record. getDatas therefore hands the caller the edited counts. The minus button stops at "0",
 * and the plus button has no upper limit.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.personinfo.base.AddPurchasePresent;
import com.mivatia.utils.LogUtils;

import java.util.List;

public class AddPuchasePresentAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<AddPurchasePresent> mDatas;
	private Context mContext;
	/**
	 * Scratch copy of the count text read by the latest button click; every row's listeners share
	 * it.
	 */
	private String mNum;
	/**
	 * Record bound by the most recent getView call; each bind overwrites it.
	 */
	private AddPurchasePresent purchasePresent;
	
	

	public AddPuchasePresentAdapter(List<AddPurchasePresent> mDatas, Context mContext) {
		this.mDatas = mDatas;
		this.mContext = mContext;
		mInflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Any position inside the list drops the recycled view, so each bind inflates a new row
		// and a new ViewHolder instead of reusing convertView.
		if (position < mDatas.size()) {
			convertView = null;
		}
		if (convertView==null) {
			convertView = mInflater.inflate(R.layout.item_more_puchase_present, parent, false);
			holder = new ViewHolder();
			holder.id_tv_add_title_pp=(TextView) convertView.findViewById(R.id.id_tv_add_title_pp);
			holder.id_tv_jian_pp=(TextView) convertView.findViewById(R.id.id_tv_jian_pp);
			holder.id_tv_num_pp=(TextView) convertView.findViewById(R.id.id_tv_num_pp);
			holder.id_tv_jia_pp=(TextView) convertView.findViewById(R.id.id_tv_jia_pp);
			holder.ch_video_selected_pp=(CheckBox) convertView.findViewById(R.id.ch_video_selected_pp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		purchasePresent = mDatas.get(position);
		
		String title = purchasePresent.getTitle();
		String num = purchasePresent.getNum();
		
		// Only the exact VIP-purchase title is shown unchanged; any other title is wrapped in the
		// activity-gift wording, with the title quoted inside.
		if (title.equals("购买过VIP赠")) {
			holder.id_tv_add_title_pp.setText(title);
		} else {
			holder.id_tv_add_title_pp.setText("参加过“"+title+"“活动赠");
		}
		holder.id_tv_num_pp.setText(num);
		
		holder.id_tv_jian_pp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mNum=holder.id_tv_num_pp.getText().toString();
				// The text is compared with "0" before parsing, so a count of 0 stays at 0. For
				// example, "3" becomes "2" in both the view and mDatas.get(position).
				if (!mNum.equals("0")) {
					int count=Integer.parseInt(mNum);
					count--;
					holder.id_tv_num_pp.setText(count+"");
					LogUtils.e("JDOE", "intNum2---"+count);
					AddPurchasePresent present = mDatas.get(position);
					present.setNum(count+"");
				
			}
			}
		});
		
		
		holder.id_tv_jia_pp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mNum=holder.id_tv_num_pp.getText().toString();
				int count=Integer.parseInt(mNum);
				count++;
				holder.id_tv_num_pp.setText(count+"");
				LogUtils.e("JDOE", "intNum1---"+count);
				// position is the value captured when this row was bound, so the record updated is
				// this row's own, not whatever purchasePresent holds now.
				AddPurchasePresent present = mDatas.get(position);
				present.setNum(count+"");
		 
			}
		});
		
		// The checkbox only mirrors the record's isChecked flag; nothing in this adapter sets that
		// flag.
		holder.ch_video_selected_pp.setChecked(purchasePresent.isChecked());
		
		return convertView;
	}
	
	
	
	
	private class ViewHolder{
		CheckBox ch_video_selected_pp;
		TextView id_tv_add_title_pp,id_tv_jian_pp,id_tv_num_pp,id_tv_jia_pp;		
	}




	/**
	 * Returns the list given to the constructor, including counts edited by the buttons.
	 */
	public List<AddPurchasePresent> getDatas() {
		return mDatas;
	}
	
	
	
}
