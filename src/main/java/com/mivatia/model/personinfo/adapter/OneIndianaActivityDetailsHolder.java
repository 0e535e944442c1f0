/*
 * Renders one OneIndianaDetails entry as a nickname, a mobile number, a line with the invite count
 * and join time, and an avatar. The base holder calls onInitializeView to find the views and then
 * setData to fill them. Tapping the number opens the dialer with it filled in. Tapping the row
 * opens OneIndianaParticipationDetailsActivity for the adapter's activity id and this entry's uid.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.OneIndianaParticipationDetailsActivity;
import com.mivatia.model.personinfo.base.OneIndianaDetails;
import com.mivatia.utils.timeselector.Utils.TextUtil;

public class OneIndianaActivityDetailsHolder extends BaseViewHolder<OneIndianaDetails> {

	TextView id_tv_nickname_oiad;
	TextView id_tv_mobile_oiad;
	TextView id_tv_count_or_join_time_oiad;
	SimpleDraweeView sdv_avatar_oiad;

	Context mContext;
	/**
	 * This id is the same for every row of one adapter and is forwarded unchanged as the
	 * activity_id extra.
	 */
	String mActivityId;

	public OneIndianaActivityDetailsHolder(ViewGroup parent, Context context, String activityId) {
		super(parent, R.layout.item_one_indiana_activity_details);
		mContext = context;
		mActivityId = activityId;
	}

	@Override
	public void setData(OneIndianaDetails oneIndianaDetails) {
		super.setData(oneIndianaDetails);
		final String nickname = oneIndianaDetails.getNickname();
		final String mobile = oneIndianaDetails.getMobile();
		String avatar = oneIndianaDetails.getAvatar();
		String count = oneIndianaDetails.getCount();
		String join_time = oneIndianaDetails.getJoin_time();

		id_tv_nickname_oiad.setText(nickname);
		id_tv_mobile_oiad.setText(mobile);
		// For example, count "3" gives "TA拉来了3位好友" followed by ten spaces and the join time. A
		// null count or join time is appended as the text "null".
		String str = "TA拉来了" + count + "位好友" + "          " + join_time;
		id_tv_count_or_join_time_oiad.setText(str);

		// When the avatar is empty, no image is loaded and the view keeps whatever image it last
		// showed.
		if (!TextUtil.isEmpty(avatar)) {
			sdv_avatar_oiad.setImageURI(Uri.parse(avatar));
		}

		id_tv_mobile_oiad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in, and the user still
				// places the call. The mobile value is captured as final so the listener can use
				// it.
				Uri uri = Uri.parse("tel:" + mobile);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				mContext.startActivity(intent);
			}
		});

	}

	@Override
	public void onInitializeView() {
		super.onInitializeView();
		id_tv_nickname_oiad = (TextView) findViewById(R.id.id_tv_nickname_oiad);
		id_tv_mobile_oiad = (TextView) findViewById(R.id.id_tv_mobile_oiad);
		id_tv_count_or_join_time_oiad = (TextView) findViewById(R.id.id_tv_count_or_join_time_oiad);
		sdv_avatar_oiad = (SimpleDraweeView) findViewById(R.id.sdv_avatar_oiad);
	}

	@Override
	public void onItemViewClick(OneIndianaDetails oneIndianaDetails) {
		super.onItemViewClick(oneIndianaDetails);
		Intent intent = new Intent(mContext, OneIndianaParticipationDetailsActivity.class);
		// The adapter-wide activity id and this row's uid travel together, so the next screen can
		// show one person's entries within one activity.
		intent.putExtra("activity_id", mActivityId);
		intent.putExtra("student_id", oneIndianaDetails.getUid());
		mContext.startActivity(intent);
	}
}
