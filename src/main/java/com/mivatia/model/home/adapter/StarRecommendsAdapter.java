/*
 * ListView adapter that renders Subscribes entries as rows with avatar, nickname, rank, sign and a
 * combined price and lesson-count line. getView reuses a recycled row when it carries a ViewHolder
 * tag. Otherwise it inflates item_home_column and caches the child lookups in a new tag. getDatas
 * returns the same list the adapter reads, so a caller that changes it must call
 * notifyDataSetChanged for the list to redraw.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class StarRecommendsAdapter extends BaseAdapter {
    private Context mContext;
    private List<Subscribes> mDatas;


    public StarRecommendsAdapter(List<Subscribes> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    public List<Subscribes> getDatas() {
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
        // Row ids are just positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view without a ViewHolder tag is handled like a missing one and gets a fresh
        // inflated row.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent drops the root's layout_ attributes from XML; the
            // ListView then gives the row its default layout parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_column, null);

            viewHolder.id_riv_avatar_hc = (RoundImageView) convertView.findViewById(R.id.id_riv_avatar_hc);
            viewHolder.id_tv_nickname_hc = (TextView) convertView.findViewById(R.id.id_tv_nickname_hc);
            viewHolder.id_tv_rank_hc = (TextView) convertView.findViewById(R.id.id_tv_rank_hc);
            viewHolder.id_tv_sign_hc = (TextView) convertView.findViewById(R.id.id_tv_sign_hc);
            viewHolder.id_tv_price_and_videonum_hc = (TextView) convertView.findViewById(R.id.id_tv_price_and_videonum_hc);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String avatar = mDatas.get(position).getAvatar();
        String nickname = mDatas.get(position).getNickname();
        String rank = mDatas.get(position).getRank();
        String sign = mDatas.get(position).getSign();
        String price = mDatas.get(position).getPrice();
        String video_num = mDatas.get(position).getVideo_num();

        // Decoded at 160 by 210 with disk caching off, whatever the source image size.
        Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).
                override(160, 210).into(viewHolder.id_riv_avatar_hc);
        viewHolder.id_tv_nickname_hc.setText(nickname);
        viewHolder.id_tv_rank_hc.setText(rank);
        viewHolder.id_tv_sign_hc.setText(sign);
        // When price is above zero, price "19.9" and video_num "12" show an orange "￥19.9"
        // followed by a gray "  |  12节". Zero, or an empty price, shows "12节".
        if (!TextUtils.isEmpty(price)) {
            if (Float.valueOf(price) > 0.0f) {
                String text = "<font color=\"#FF7A2E\">￥" + price
                        + "</font> " + "<font color=\"#333333\">  |  " + video_num + "节 </font>";
                viewHolder.id_tv_price_and_videonum_hc.setText(Html.fromHtml(text));

            } else {
                viewHolder.id_tv_price_and_videonum_hc.setText(video_num + "节");
            }
        } else {
            viewHolder.id_tv_price_and_videonum_hc.setText(video_num + "节");
        }

        return convertView;
    }

    /**
     * Caches one row's five child views so getView skips findViewById when it reuses that row.
     */
    private class ViewHolder {
        RoundImageView id_riv_avatar_hc;
        TextView id_tv_nickname_hc, id_tv_rank_hc, id_tv_sign_hc, id_tv_price_and_videonum_hc;
    }
}
