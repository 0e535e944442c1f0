/*
 * Shows shop invite posters through a RecyclerAdapter. Each InviteAgentPosterHolder loads its
 * poster through Glide and toggles a selection overlay. The adapter-level mSelectedPosition is
 * shared by all holders, and each bind compares it with the holder's layout position. Item clicks
 * pass the layout position and image URL to the hosting InviteAgentPosterActivity.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.InviteAgentPosterActivity;
import com.mivatia.model.personinfo.base.ShopInvitePoster;

public class InviteAgentPosterAdapter extends RecyclerAdapter<ShopInvitePoster> {
    /**
     * A value of -1 means nothing is selected. Holders read this field only in setData, so after
     * it changes, the affected rows must be rebound before their overlay updates.
     */
    public int mSelectedPosition = -1;
    private Context mContext;

    public InviteAgentPosterAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<ShopInvitePoster> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, built with the constructor's Context.
        return new InviteAgentPosterHolder(parent, mContext);
    }

    public class InviteAgentPosterHolder extends BaseViewHolder<ShopInvitePoster> {
        // 商店海报
        ImageView id_iv_poster_sp;
        // 选中层
        private FrameLayout id_fl_select_sp;
        Context mContext;

        public InviteAgentPosterHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_shop_poster);
            mContext = context;
        }

        @Override
        public void setData(ShopInvitePoster data) {
            super.setData(data);
            String image = data.getImages();
            if (!TextUtils.isEmpty(image)){
                // 商店海报
                Glide.with(mContext).load(image).diskCacheStrategy(DiskCacheStrategy.NONE).override(105*2, 187*2).into(id_iv_poster_sp);
            } else {
                // Loading null clears the target so a recycled holder does not keep another
                // poster.
                Glide.with(mContext).load((String) null).into(id_iv_poster_sp);
            }
            // With no selection the overlay is left as it is. Otherwise only the holder at the
            // selected position shows it: for selection 2, row 2 shows the overlay and every other
            // bound row hides it.
            if (mSelectedPosition != -1) {
                if (mSelectedPosition == getLayoutPosition()) {
                    id_fl_select_sp.setVisibility(View.VISIBLE);
                } else {
                    id_fl_select_sp.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // 商店海报
            id_iv_poster_sp = (ImageView) findViewById(R.id.id_iv_poster_sp);
            // 选中层
            id_fl_select_sp = (FrameLayout) findViewById(R.id.id_fl_select_sp);
        }


        @Override
        public void onItemViewClick(final ShopInvitePoster data) {
            super.onItemViewClick(data);
            // Only an InviteAgentPosterActivity host receives the click; with any other Context a
            // tap does nothing beyond the base handling.
            if (mContext instanceof InviteAgentPosterActivity) {
                ((InviteAgentPosterActivity) mContext).itemClick(getLayoutPosition(),  data.getImages());
            }
        }
    }
}
