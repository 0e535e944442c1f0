/*
 * Feeds poster images to an AdapterView, one image per ShopMultiCommodityPoster. Each image is
 * loaded from its URL with Glide at 140 by 248 pixels without the disk cache. Rows are reused
 * through a holder kept in the view's tag. The list is stored as passed, and getDatas returns that
 * same list.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.ShopMultiCommodityPoster;

import java.util.List;

public class ShopMultiCommoditySharePosterAdapter extends BaseAdapter {
    private List<ShopMultiCommodityPoster> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    public ShopMultiCommoditySharePosterAdapter(List<ShopMultiCommodityPoster> datas, Context context) {
        this.mDatas = datas;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public List<ShopMultiCommodityPoster> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if it carries a holder in its tag; otherwise a new one is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so layout params on the XML root are not applied.
            convertView = mInflater.inflate(R.layout.item_multi_commodity_poster_share, null);
            holder.id_riv_images_mcps = (ImageView) convertView.findViewById(R.id.id_riv_images_mcps);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //拿出单条内容
        String images = mDatas.get(position).getImages();
        // The same ImageView is reloaded on every call, which replaces any load still pending for
        // the item it showed before.
        Glide.with(mContext).load(images).diskCacheStrategy(DiskCacheStrategy.NONE).override(140, 248).into(holder.id_riv_images_mcps);


        return convertView;
    }

    private class ViewHolder {
        ImageView id_riv_images_mcps;
    }
}
