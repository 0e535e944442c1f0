/*
 * Shows poster thumbnails as a selectable list and reports taps to the poster screen. The
 * adapter's public mSelectedPosition is read by all holders. On each bind, a holder shows its
 * selection overlay only when that value equals its layout position. A tap passes the row
 * position, the poster's share data and its full image to MechanismInvitePosterActivity.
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
import com.mivatia.model.personinfo.activity.MechanismInvitePosterActivity;
import com.mivatia.model.personinfo.base.ShopInvitePoster;

/**
 * Each item is one poster: a thumbnail URL for the row, plus share data and full images that are
 * forwarded on tap.
 */
public class MechanismInvitePosterAdapter extends RecyclerAdapter<ShopInvitePoster> {

    private Context mContext;

    /**
     * -1 means no selection. Nothing in this adapter changes the value, so a new value shows only
     * when the rows are bound again.
     */
    public int mSelectedPosition = -1;//mSelectedPosition == position 那么item显示选中状态,表示当前选中的position

    public MechanismInvitePosterAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<ShopInvitePoster> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new ShopInvitePosterHolder(parent, mContext);
    }

    public class ShopInvitePosterHolder extends BaseViewHolder<ShopInvitePoster> {

        Context mContext;
        ImageView id_iv_poster_sp;

        private FrameLayout id_fl_select_sp;

        public ShopInvitePosterHolder(ViewGroup parent, Context context) {
            //选择item的布局文件
            super(parent, R.layout.item_shop_poster);
            mContext = context;
        }

        @Override
        public void setData(final ShopInvitePoster shopInvitePoster) {
            super.setData(shopInvitePoster);
            String less_images = shopInvitePoster.getLess_images();//图片列表（缩略图）
            // Loads the thumbnail at a fixed 210x374 without disk caching. When there is no URL,
            // loading null makes Glide clear whatever the recycled view showed before.
            if (!TextUtils.isEmpty(less_images)) {
                //加载网络图片
                Glide.with(mContext)
                        .load(less_images)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(210, 374)
                        .into(id_iv_poster_sp);
            } else {
                Glide.with(mContext).load((String) null).into(id_iv_poster_sp);
            }

            // When a position is selected, the row whose layout position matches shows the overlay
            // and every other bound row hides it. At -1 the overlay keeps the visibility it
            // already had.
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
            id_iv_poster_sp = findViewById(R.id.id_iv_poster_sp);
            id_fl_select_sp = findViewById(R.id.id_fl_select_sp);
        }

        @Override
        public void onItemViewClick(ShopInvitePoster shopInvitePoster) {
            super.onItemViewClick(shopInvitePoster);
            // The tap is forwarded only when the holder's context is that activity; under any
            // other host the tap does nothing more than the base class does.
            if (mContext instanceof MechanismInvitePosterActivity) {
                //点击的位置，分享数据，图片
                ((MechanismInvitePosterActivity) mContext).itemClick(getLayoutPosition(), shopInvitePoster.getShare_data(), shopInvitePoster.getImages());
            }
        }
    }
}
