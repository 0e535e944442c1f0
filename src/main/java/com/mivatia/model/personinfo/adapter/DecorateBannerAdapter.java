/*
 * Shows banner images the user can pick. Each row displays the picture, a checkbox and a hint that
 * reflect the entity's checked flag. Selection state is kept on each ChannelImageViewPagerEntity,
 * not in the views: a row click flips the flag and reports the entity to the registered
 * OnItemClickLitener. Only setData copies the flag to the checkbox and hint, so a row's look
 * changes only when it is bound again.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.find.base.ChannelImageViewPagerEntity;
import com.mivatia.model.view.RoundImageView;

public class DecorateBannerAdapter extends RecyclerAdapter<ChannelImageViewPagerEntity> {

    private Context mContext;
    /**
     * Stays null until setOnItemClickLitener is called; while it is null, row clicks change
     * nothing.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public DecorateBannerAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<ChannelImageViewPagerEntity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new DecorateBannerHolder(parent, mContext);
    }

    private class DecorateBannerHolder extends BaseViewHolder<ChannelImageViewPagerEntity> {

        Context mContext;
        RoundImageView id_riv_decorate_banner_pic;
        TextView id_tv_ch_hint;
        CheckBox id_ch_bannner_selected;

        private DecorateBannerHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_becorate_banner);
            this.mContext = context;
        }

        @Override
        public void setData(ChannelImageViewPagerEntity channelImageViewPagerEntity) {
            super.setData(channelImageViewPagerEntity);
            String pic = channelImageViewPagerEntity.getPic();
            // Requests a 330 by 148 image without disk caching for the banner picture.
            Glide.with(mContext)
                    .load(pic)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(330, 148)
                    .into(id_riv_decorate_banner_pic);
            // The hint text follows the same flag as the checkbox, so the two agree after every
            // bind.
            id_ch_bannner_selected.setChecked(channelImageViewPagerEntity.isChecked());
            if (channelImageViewPagerEntity.isChecked()) {
                id_tv_ch_hint.setText("已选，点击取消");
            } else {
                id_tv_ch_hint.setText("选择推该栏目");
            }
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_decorate_banner_pic = (RoundImageView) findViewById(R.id.id_riv_decorate_banner_pic);
            id_tv_ch_hint = (TextView) findViewById(R.id.id_tv_ch_hint);
            id_ch_bannner_selected = (CheckBox) findViewById(R.id.id_ch_bannner_selected);
        }

        /**
         * Clicks during removal or layout report NO_POSITION and are ignored. Otherwise the flag
         * is flipped on the entity itself, so an unchecked banner becomes checked, and the same
         * object goes to the listener. Nothing here calls notify, so redrawing the row is left to
         * the listener's side.
         */
        @Override
        public void onItemViewClick(ChannelImageViewPagerEntity data) {
            super.onItemViewClick(data);
            if (mOnItemClickLitener != null) {
                int pos = getLayoutPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    if (data.isChecked()) {
                        data.setChecked(false);
                    } else {
                        data.setChecked(true);
                    }
                    ChannelImageViewPagerEntity channelImageViewPagerEntity = data;
                    mOnItemClickLitener.onShowItemClick(channelImageViewPagerEntity);
                }
            }
        }
    }

    /**
     * Single callback, receiving the entity after its checked flag has been flipped.
     */
    public interface OnItemClickLitener {
         void onShowItemClick(ChannelImageViewPagerEntity data);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }
}
