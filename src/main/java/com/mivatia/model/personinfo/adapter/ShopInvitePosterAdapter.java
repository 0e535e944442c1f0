/*
 * Lists poster thumbnails and marks at most one of them as selected. The public mSelectedPosition
 * is shared by the adapter and all its holders, and setData compares it with each row's layout
 * position to show or hide the selection frame. A click passes the row's position, share data and
 * full-size image to ShopInvitePosterActivity.itemClick when that activity is the context. A new
 * value in mSelectedPosition only shows after the affected rows are bound again.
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
import com.mivatia.model.personinfo.activity.ShopInvitePosterActivity;
import com.mivatia.model.personinfo.base.ShopInvitePoster;

public class ShopInvitePosterAdapter extends RecyclerAdapter<ShopInvitePoster> {
    private Context mContext;

    // 一开始默认为-1
    public int mSelectedPosition = -1;

    public ShopInvitePosterAdapter(Context context) {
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
            super(parent, R.layout.item_shop_poster);
            this.mContext = context;
        }

        @Override
        public void setData(ShopInvitePoster item) {
            super.setData(item);

            final String less_images = item.getLess_images();
            // Thumbnails are decoded at 210x374 and never disk-cached, so each bind fetches the
            // image again.
            if (!TextUtils.isEmpty(less_images)){
                Glide.with(mContext)       // fragment或者activity
                        .load(less_images) //图片地址
                        .diskCacheStrategy(DiskCacheStrategy.NONE) //跳过Glide缓存机制
                        .override(210,374)
                        .into(id_iv_poster_sp);  //显示图片的imageview
            } else {
                // Loading null into the view makes Glide replace any poster left from an earlier
                // bind of this reused view.
                Glide.with(mContext).load((String) null).into(id_iv_poster_sp);
            }

            if (mSelectedPosition != -1){
                // For example, with mSelectedPosition 2, the row at position 2 shows the frame and
                // every other bound row hides it.
                if (mSelectedPosition == getLayoutPosition()){
                    id_fl_select_sp.setVisibility(View.VISIBLE);
                }else {
                    id_fl_select_sp.setVisibility(View.GONE);
                }
            }


        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_iv_poster_sp = (ImageView) findViewById(R.id.id_iv_poster_sp);
            id_fl_select_sp = (FrameLayout) findViewById(R.id.id_fl_select_sp);
        }

        @Override
        public void onItemViewClick(ShopInvitePoster item) {
            super.onItemViewClick(item);
            // With any other context the click gets only the base handling.
            if (mContext instanceof ShopInvitePosterActivity){
                ((ShopInvitePosterActivity)mContext).itemClick(getLayoutPosition(),item.getShare_data(),item.getImages());
            }
        }


    }


}
