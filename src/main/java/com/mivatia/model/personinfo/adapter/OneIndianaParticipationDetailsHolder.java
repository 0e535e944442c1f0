/*
 * Renders one OneIndianaDetails entry from its student_* fields and created_at: nickname, mobile,
 * creation time and a cover image used as the avatar. Views are found in onInitializeView before
 * setData fills them. Only the phone number responds to taps, opening the dialer with that number.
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
import com.mivatia.model.personinfo.base.OneIndianaDetails;
import com.mivatia.utils.timeselector.Utils.TextUtil;

public class OneIndianaParticipationDetailsHolder extends BaseViewHolder<OneIndianaDetails> {

	TextView id_tv_nickname_oipd;
	TextView id_tv_mobile_oipd;
	TextView id_tv_created_at_oiad;
	SimpleDraweeView sdv_avatar_oipd;

	Context mContext;

	public OneIndianaParticipationDetailsHolder(ViewGroup parent, Context context) {
		super(parent, R.layout.item_one_indiana_participation_details);
		mContext = context;
	}

	@Override
	public void setData(OneIndianaDetails oneIndianaDetails) {
		super.setData(oneIndianaDetails);
		final String nickname = oneIndianaDetails.getStudent_nickname();
		final String mobile = oneIndianaDetails.getStudent_mobile();
		// The student's cover image fills the avatar slot.
		String student_cover = oneIndianaDetails.getStudent_cover();
		String created_at = oneIndianaDetails.getCreated_at();

		id_tv_nickname_oipd.setText(nickname);
		id_tv_mobile_oipd.setText(mobile);
		// created_at is shown exactly as received, with no parsing or formatting.
		id_tv_created_at_oiad.setText(created_at);

		// When the cover is empty, no image is loaded and the view keeps its previous image.
		if (!TextUtil.isEmpty(student_cover)) {
			sdv_avatar_oipd.setImageURI(Uri.parse(student_cover));
		}

		id_tv_mobile_oipd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is sent as a tel: URI through ACTION_DIAL, which opens the dialer
				// without placing the call.
				Uri uri = Uri.parse("tel:" + mobile);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				mContext.startActivity(intent);
			}
		});

	}

	@Override
	public void onInitializeView() {
		super.onInitializeView();
		id_tv_nickname_oipd = (TextView) findViewById(R.id.id_tv_nickname_oipd);
		id_tv_mobile_oipd = (TextView) findViewById(R.id.id_tv_mobile_oipd);
		id_tv_created_at_oiad = (TextView) findViewById(R.id.id_tv_created_at_oiad);
		sdv_avatar_oipd = (SimpleDraweeView) findViewById(R.id.sdv_avatar_oipd);
	}

	/**
	 * A tap on the row does nothing beyond the base class behavior.
	 */
	@Override
	public void onItemViewClick(OneIndianaDetails oneIndianaDetails) {
		super.onItemViewClick(oneIndianaDetails);

	}
}
