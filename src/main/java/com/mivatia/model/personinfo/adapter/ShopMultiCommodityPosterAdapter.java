/*
 * Shows multi-item poster templates as rounded images in the base RecyclerAdapter list. Each image
 * is loaded at 320x568 with Glide's disk cache skipped, so it is fetched again on every bind.
 * Clicking a poster that has a non-empty pattern opens ShopMultiCommodityActivity with that
 * pattern as the "pattern" extra. A poster without a pattern shows an error toast instead.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.ShopMultiCommodityActivity;
import com.mivatia.model.personinfo.base.ShopMultiCommodityPoster;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;

public class ShopMultiCommodityPosterAdapter extends RecyclerAdapter<ShopMultiCommodityPoster> {

    private Context mContext;

    public ShopMultiCommodityPosterAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<ShopMultiCommodityPoster> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new DecorateBannerHolder(parent,mContext);
    }

    /**
     * One holder type serves every view type, because onCreateBaseViewHolder ignores viewType.
     */
    private class DecorateBannerHolder extends BaseViewHolder<ShopMultiCommodityPoster> {
        Context mContext;

        RoundImageView id_riv_pic_mcp;

        private DecorateBannerHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_multi_commodity_poster);
            this.mContext = context;
        }

        @Override
        public void setData(ShopMultiCommodityPoster item) {
            super.setData(item);

            final String images = item.getImages();
            // The image string is loaded without an empty check, unlike the pattern checked on
            // click.
            Glide.with(mContext)       // fragment或者activity
                    .load(images) //图片地址
                    .diskCacheStrategy(DiskCacheStrategy.NONE) //跳过Glide缓存机制
                    .override(320,568)
                    .into(id_riv_pic_mcp);  //显示图片的imageview

        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_pic_mcp = (RoundImageView) findViewById(R.id.id_riv_pic_mcp);
        }

        @Override
        public void onItemViewClick(ShopMultiCommodityPoster item) {
            super.onItemViewClick(item);
            String pattern = item.getPattern();

            // A null or empty pattern gives nothing to pass on, so the click shows 加载失败，请稍后重试 and
            // opens nothing.
            if (!TextUtils.isEmpty(pattern)){
                Intent intent = new Intent(mContext, ShopMultiCommodityActivity.class);
                intent.putExtra("pattern",pattern);
                mContext.startActivity(intent);
            }else {
                ToastUtil.showCustomToast(mContext, "加载失败，请稍后重试", mContext.getResources().getColor(R.color.toast_color_error));
            }

        }

    }

}
