/*
 * Supplies OneIndianaParticipationDetailsHolder rows to a RecyclerAdapter of OneIndianaDetails.
 * The only thing each holder is given beyond its parent is the context, which it uses to launch
 * the dialer.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.OneIndianaDetails;

public class OneIndianaParticipationDetailsAdapter extends RecyclerAdapter<OneIndianaDetails> {

	private Context mContext;
	public OneIndianaParticipationDetailsAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public BaseViewHolder<OneIndianaDetails> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
		return new OneIndianaParticipationDetailsHolder(parent, mContext);
	}
}
