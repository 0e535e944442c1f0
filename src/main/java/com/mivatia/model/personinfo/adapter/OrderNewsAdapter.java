/*
 * Lists MechanismMessages as rows that show a creation time and content. The content is parsed as
 * HTML, so tags in it are drawn as styled text instead of being shown literally. Each row is built
 * by the inner UpdateVideoHolder, which receives the adapter's context.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.base.MechanismMessages;

public class OrderNewsAdapter extends RecyclerAdapter<MechanismMessages> {

	private Context mContext;
	public OrderNewsAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public BaseViewHolder<MechanismMessages> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
		return new UpdateVideoHolder(parent, mContext);
	}

	/**
	 * This is a non-static inner class, so every holder also keeps a reference to its adapter. Its
	 * own mContext field hides the adapter's field of the same name.
	 */
	public class UpdateVideoHolder extends BaseViewHolder<MechanismMessages> {

		TextView id_tv_created_at_mon;
		TextView id_tv_content_mon;

		Context mContext;

		public UpdateVideoHolder(ViewGroup parent, Context context) {
			super(parent, R.layout.item_mechanism_order_news);
			mContext = context;
		}

		@Override
		public void setData(MechanismMessages mechanismMessages) {
			super.setData(mechanismMessages);
			id_tv_created_at_mon.setText(mechanismMessages.getCreated_at());
			// Html.fromHtml turns markup such as bold tags into styled spans. Plain text without
			// tags passes through unchanged.
			id_tv_content_mon.setText(Html.fromHtml(mechanismMessages.getContent()));

		}

		@Override
		public void onInitializeView() {
			super.onInitializeView();
			id_tv_created_at_mon = (TextView) findViewById(R.id.id_tv_created_at_mon);
			id_tv_content_mon = (TextView) findViewById(R.id.id_tv_content_mon);
		}

		@Override
		public void onItemViewClick(MechanismMessages mechanismMessages) {
			// A tap on the row does nothing beyond the base class behavior.
			super.onItemViewClick(mechanismMessages);
		}
	}
}
