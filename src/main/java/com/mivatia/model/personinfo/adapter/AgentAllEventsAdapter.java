/*
 * Lists TeacherEvents as a small thumbnail and a title, and a tap opens ShopInvitePosterActivity
 * to build an invitation poster for that event. The invitation link is assembled at click time
 * from the event id plus the user, shop and mechanism ids that SharedPreferencesUtil reads for the
 * holder's Context. The link therefore reflects whatever those stored values are at the moment of
 * the tap.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.personinfo.activity.ShopInvitePosterActivity;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.SharedPreferencesUtil;

public class AgentAllEventsAdapter extends RecyclerAdapter<TeacherEvents> {

	private Context mContext;

	public AgentAllEventsAdapter(Context context) {
		super(context);
		mContext = context;

	}

	@Override
	public BaseViewHolder<TeacherEvents> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
		
		return new AgentAllEventsHolder(parent, mContext);
	}

	public class AgentAllEventsHolder extends BaseViewHolder<TeacherEvents> {

		Context mContext;
		RoundImageView id_riv_thumb_aae;
		TextView id_tv_title_aae;

		public AgentAllEventsHolder(ViewGroup root, Context con) {
			super(root, R.layout.item_agent_all_events);
			this.mContext = con;
		}

		@Override
		public void setData(TeacherEvents data) {
			super.setData(data);
			final String title = data.getTitle();
			final String thumb = data.getThumb();

			// Thumbnails are decoded at 160 by 90 pixels with the disk cache turned off.
			Glide.with(mContext).load(thumb).diskCacheStrategy(DiskCacheStrategy.NONE).override(160, 90).into(id_riv_thumb_aae);
			id_tv_title_aae.setText(title);
		}

		@Override
		public void onInitializeView() {
			super.onInitializeView();
			id_riv_thumb_aae = (RoundImageView) findViewById(R.id.id_riv_thumb_aae);
			id_tv_title_aae = (TextView) findViewById(R.id.id_tv_title_aae);
		}

		@Override
		public void onItemViewClick(TeacherEvents data) {
			super.onItemViewClick(data);
			final String id = data.getId();
			
			final Intent intent = new Intent(mContext,ShopInvitePosterActivity.class);
			// The fixed type value activity_shop goes to the poster screen alongside the raw event
			// id.
			intent.putExtra("type", "activity_shop");
			intent.putExtra("activity_id", id);
			// Query parameters are appended in the order id, share_uid, shop_id, group_id.
			// share_uid is the stored user id, and group_id comes from the stored mechanism id.
			intent.putExtra("inviting_url", "http://m.app.example/activity/detail?id="+id+"&share_uid="+SharedPreferencesUtil.getUserId(mContext)+"&shop_id="+
					SharedPreferencesUtil.getShopId(mContext)+"&group_id="+SharedPreferencesUtil.getMechanismId(mContext));
			mContext.startActivity(intent);
			
		}
		
		
	}
}
