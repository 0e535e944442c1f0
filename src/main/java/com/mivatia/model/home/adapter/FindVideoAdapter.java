/*
 * Supplies the video list's rows through the refresh-recycler base adapter, using one row type: a
 * FindVideoHolder made with the stored Context, whatever the viewType.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

public class FindVideoAdapter extends RecyclerAdapter<HomeFenLeiEntity> {

	
	private Context mContext;
	public FindVideoAdapter(Context context) {
		super(context);
		mContext=context;
	}

	@Override
	public BaseViewHolder<HomeFenLeiEntity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
		
		return new FindVideoHolder(parent,mContext);
	}

	
}
