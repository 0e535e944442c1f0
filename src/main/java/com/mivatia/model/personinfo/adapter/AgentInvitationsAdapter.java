/*
 * Lists an agent's related users (AgentSuperiorSubordinate) with avatar, nickname and mobile
 * number. Tapping a row opens AgentInvitationsDetailsActivity for that user. The mechanism id
 * given to the adapter is copied into every holder it creates, so each click can pass it on
 * together with the tapped user's id.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.AgentInvitationsDetailsActivity;
import com.mivatia.model.home.base.AgentSuperiorSubordinate;
import com.mivatia.model.view.RoundImageView;

public class AgentInvitationsAdapter extends RecyclerAdapter<AgentSuperiorSubordinate> {

	private Context mContext;
	/**
	 * Set once in the constructor and handed to each new holder; to make rows refer to a different
	 * mechanism, create a new adapter.
	 */
	private String mMechanismId;

	public AgentInvitationsAdapter(Context context,String mechanismId) {
		super(context);
		mContext = context;
		mMechanismId = mechanismId;
	}

	@Override
	public BaseViewHolder<AgentSuperiorSubordinate> onCreateBaseViewHolder(ViewGroup parent, int viewType) {

		return new AgentInvitationsHolder(parent, mContext,mMechanismId);
	}

	public class AgentInvitationsHolder extends BaseViewHolder<AgentSuperiorSubordinate> {
		
		Context mContext;
		String mMechanismId;
		RoundImageView id_riv_avatar_ass;
		TextView id_tv_nickname_ass,id_tv_mobile_ass,id_tv_agent_name_ass;
		ImageView id_iv_each_row_left_arrow_ass;

		public AgentInvitationsHolder(ViewGroup root, Context con,String mechanismId) {
			super(root, R.layout.item_agent_superior_subordinate);
			this.mContext = con;
			mMechanismId = mechanismId;
		}

		@Override
		public void setData(AgentSuperiorSubordinate data) {
			super.setData(data);
			final String nickname = data.getNickname();//姓名
			final String avatar = data.getAvatar();//头像
			final String agent_name = data.getAgent_name();//等级
			final String mobile = data.getMobile();//手机号
			
			// A null or empty avatar shows the bundled default head picture without calling Glide.
			// Otherwise the image is decoded at 80 by 80 pixels with no disk cache.
			if (TextUtils.isEmpty(avatar)) {
				id_riv_avatar_ass.setImageResource(R.drawable.default_head_picture);
			} else {
				Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(80, 80).into(id_riv_avatar_ass);
			}
			
			// A null or empty nickname falls back to the anonymous-user label, so the name field
			// is never left blank.
			if (TextUtils.isEmpty(nickname)) {
				id_tv_nickname_ass.setText("匿名用户");
			} else {
				id_tv_nickname_ass.setText(nickname);
			}
			
			id_tv_mobile_ass.setText(mobile);
			// The arrow is made visible on every bind, so every row shows it.
			id_iv_each_row_left_arrow_ass.setVisibility(View.VISIBLE);
		}

		@Override
		public void onInitializeView() {
			super.onInitializeView();
			id_riv_avatar_ass=(RoundImageView) findViewById(R.id.id_riv_avatar_ass);
			id_tv_nickname_ass=(TextView) findViewById(R.id.id_tv_nickname_ass);
			id_tv_mobile_ass=(TextView) findViewById(R.id.id_tv_mobile_ass);
			id_tv_agent_name_ass=(TextView) findViewById(R.id.id_tv_agent_name_ass);
			id_iv_each_row_left_arrow_ass=(ImageView) findViewById(R.id.id_iv_each_row_left_arrow_ass);
		}

		@Override
		public void onItemViewClick(AgentSuperiorSubordinate data) {
			super.onItemViewClick(data);
			
			final String id = data.getId();
			
			// The record's id is sent as uid, together with the mechanism id carried from the
			// adapter.
			Intent intent = new Intent(mContext,AgentInvitationsDetailsActivity.class);
			intent.putExtra("uid", id);
			intent.putExtra("mechanism_id", mMechanismId);
			
			mContext.startActivity(intent);
		}
	}
}
