/*
 * Lists ColumnPoster items as a thumbnail with the poster's nickname below it. Tapping a row opens
 * ShareMaterialActicity for that poster's uid. The image URL comes from the item's content field.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.ShareMaterialActicity;
import com.mivatia.model.home.base.ColumnPoster;
import com.mivatia.model.view.RoundImageView;

public class AgentAllColumnPosterAdapter extends RecyclerAdapter<ColumnPoster> {

	private Context mContext;

	public AgentAllColumnPosterAdapter(Context context) {
		super(context);
		mContext = context;

	}

	@Override
	public BaseViewHolder<ColumnPoster> onCreateBaseViewHolder(ViewGroup parent, int viewType) {

		return new AgentAllColumnPosterHolder(parent, mContext);
	}

	public class AgentAllColumnPosterHolder extends BaseViewHolder<ColumnPoster> {

		Context mContext;
		RoundImageView id_riv_thumb_aacp;
		TextView id_tv_title_aacp;

		public AgentAllColumnPosterHolder(ViewGroup root, Context con) {
			super(root, R.layout.item_agent_all_column_poster);
			this.mContext = con;
		}

		@Override
		public void setData(ColumnPoster data) {
			super.setData(data);
			String title = data.getNickname();
			String content = data.getContent();
			// Glide treats the content string as an image source, decodes it at 320 by 570 pixels
			// and skips the disk cache, so the image is fetched again whenever it is not in
			// memory.
			Glide.with(mContext).load(content).diskCacheStrategy(DiskCacheStrategy.NONE).override(320, 570).into(id_riv_thumb_aacp);
			id_tv_title_aacp.setText(title);
		}

		@Override
		public void onInitializeView() {
			super.onInitializeView();
			id_riv_thumb_aacp = (RoundImageView) findViewById(R.id.id_riv_thumb_aacp);
			id_tv_title_aacp = (TextView) findViewById(R.id.id_tv_title_aacp);
		}

		@Override
		public void onItemViewClick(ColumnPoster data) {
			super.onItemViewClick(data);
			final String uid = data.getUid();
			final String is_article = data.getIs_article();
			// A tap on an item with a null or empty uid does nothing. Otherwise the uid goes to
			// the next screen, along with the is_article value passed as have_share_article.
			if (!TextUtils.isEmpty(uid)) {
				final Intent intent =new Intent(mContext,ShareMaterialActicity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("have_share_article", is_article);
				mContext.startActivity(intent	);
			}
		}

	}
}
