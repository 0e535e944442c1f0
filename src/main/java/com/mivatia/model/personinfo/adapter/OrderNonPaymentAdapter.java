/*
 * Supplies OrderNonPaymentHolder rows for a list of OrderNonPayment records. It passes each holder
 * the order type string and the details flag, which together decide which fields a row shows and
 * whether a tap on it opens anything.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.OrderNonPayment;

public class OrderNonPaymentAdapter extends RecyclerAdapter<OrderNonPayment> {

	private Context mContext;
	private String mType;
	private int mDetailsType;

	public OrderNonPaymentAdapter(Context context, String type, int detailsType) {
		super(context);
		mContext = context;
		mType = type;
		mDetailsType = detailsType;
	}

	@Override
	public BaseViewHolder<OrderNonPayment> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
		return new OrderNonPaymentHolder(parent, mContext, mType, mDetailsType);
	}
}
