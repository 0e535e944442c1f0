/*
 * Supplies OneIndianaActivityDetailsHolder rows to a RecyclerAdapter of OneIndianaDetails. Each
 * holder gets the context and the single activity id given to the constructor, so a tap on any row
 * targets that activity.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.OneIndianaDetails;

public class OneIndianaActivityDetailsAdapter extends RecyclerAdapter<OneIndianaDetails> {

	private Context mContext;
	private String mActivityId;

	public OneIndianaActivityDetailsAdapter(Context context, String activityId) {
		super(context);
		mContext = context;
		mActivityId = activityId;
	}

	@Override
	public BaseViewHolder<OneIndianaDetails> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
		return new OneIndianaActivityDetailsHolder(parent, mContext, mActivityId);
	}
}
