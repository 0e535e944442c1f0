/*
 * Shows administrator notices from MechanismMessages in a RecyclerAdapter list. Each row gives the
 * date, the message content rendered from HTML, and a fixed notice-type label. Every
 * onCreateBaseViewHolder call makes a new UpdateVideoHolder carrying the adapter's Context. That
 * holder's click handler uses the Context to open MechanismMessagesDetailsActvity, passing the
 * message's information_id and the same label as the screen title.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.find.activity.MechanismMessagesDetailsActvity;
import com.mivatia.model.home.base.MechanismMessages;

/**
 * 管理员通知
 */
public class AdministratorsNewsAdapter extends RecyclerAdapter<MechanismMessages> {

	/**
	 * Kept so each new holder can start activities from this Context.
	 */
	private Context mContext;

	public AdministratorsNewsAdapter(Context context) {
		super(context);
		mContext = context;

	}

	@Override
	public BaseViewHolder<MechanismMessages> onCreateBaseViewHolder(ViewGroup parent, int viewType) {

		return new UpdateVideoHolder(parent, mContext);
	}

	public class UpdateVideoHolder extends BaseViewHolder<MechanismMessages> {

		Context mContext;
		TextView id_tv_created_at_msn,
			id_tv_content_msn,
			id_tv_news_type_msn;
		FrameLayout id_fl_messages_details_msn;

		public UpdateVideoHolder(ViewGroup root, Context con) {
			super(root, R.layout.item_mechanism_system_news);
			this.mContext = con;
		}

		@Override
		public void setData(final MechanismMessages data) {
			// The base setData runs first, then the views looked up in onInitializeView are
			// filled. The content goes through Html.fromHtml so tags in it show as formatting, not
			// raw markup.
			super.setData(data);
			id_tv_created_at_msn.setText(data.getCreated_at());
			id_tv_content_msn.setText(Html.fromHtml(data.getContent()));
			id_tv_news_type_msn.setText("管理员通知");
			
			// The detail screen opens from the inner frame, not from the row's own click hook.
			// Each bind sets a new listener over the old one, so a recycled row always opens the
			// item it currently shows.
			id_fl_messages_details_msn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final String content = data.getContent();
					final String information_id = data.getInformation_id();
					
					final Intent intent = new Intent(mContext,MechanismMessagesDetailsActvity.class);
					intent.putExtra("information_id", information_id);
					intent.putExtra("type_title", "管理员通知");
					mContext.startActivity(intent);
				}
			});
			
		}

		@Override
		public void onInitializeView() {
			super.onInitializeView();
			id_tv_created_at_msn = (TextView) findViewById(R.id.id_tv_created_at_msn);
			id_tv_content_msn = (TextView) findViewById(R.id.id_tv_content_msn);
			id_fl_messages_details_msn=(FrameLayout) findViewById(R.id.id_fl_messages_details_msn);
			id_tv_news_type_msn=(TextView) findViewById(R.id.id_tv_news_type_msn);
		}

		@Override
		public void onItemViewClick(MechanismMessages data) {
			super.onItemViewClick(data);
		}
	}
}
