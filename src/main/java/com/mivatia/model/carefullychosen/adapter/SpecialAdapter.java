/*
 * Binds a list of Subscribes teacher records to the rows of a ListView through the BaseAdapter
 * contract. getCount, getItem and getView all read the list passed to the constructor by position,
 * so that list is the one shown. getView reuses recycled rows through a ViewHolder tag. It then
 * fills in the avatar, name, rank, signature and a price and lesson-count line for the item at
 * that position.
 */
package com.mivatia.model.carefullychosen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mivatia.R;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class SpecialAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, and getDatas returns that same list, so a caller can
     * change it before refreshing the list view.
     */
    private List<Subscribes> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    public SpecialAdapter(List<Subscribes> list, Context context) {
        mDatas = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);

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
        // The position doubles as the row id, so an id stays tied to an item only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row is reused only if it carries a ViewHolder tag. Otherwise a fresh row is
        // inflated and its child views are looked up once and cached in the tag.
        if (convertView == null || convertView.getTag() == null) {
            Fresco.initialize(mContext);//使用fresco之前先要初始化
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row is not attached here; the returned view is
            // what the ListView places.
            convertView = mInflater.inflate(R.layout.item_home_column, null);
            viewHolder.id_riv_avatar_hc = (RoundImageView) convertView.findViewById(R.id.id_riv_avatar_hc); //老师头像
            viewHolder.id_tv_nickname_hc = (TextView) convertView.findViewById(R.id.id_tv_nickname_hc);//老师名字
            viewHolder.id_tv_rank_hc = (TextView) convertView.findViewById(R.id.id_tv_rank_hc);//老师排名级别
            viewHolder.id_tv_sign_hc = (TextView) convertView.findViewById(R.id.id_tv_sign_hc);//老师签名
            viewHolder.id_tv_price_and_videonum_hc = (TextView) convertView.findViewById(R.id.id_tv_price_and_videonum_hc);//老师课程价格和视频数量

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
        // Glide loads the avatar without disk caching and resizes it to 160 by 210 pixels before
        // setting it on the round image view.
        Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(160, 210).into(viewHolder.id_riv_avatar_hc);
        viewHolder.id_tv_nickname_hc.setText(nickname);
        viewHolder.id_tv_rank_hc.setText(rank);
        viewHolder.id_tv_sign_hc.setText(sign);
        // An empty price clears this line. For example, price "99" with video_num "12"
        // gives "￥99  |  12节", while "0" gives "12节".
        if (!TextUtils.isEmpty(price)) {
            if (Float.valueOf(price) > 0) {
                viewHolder.id_tv_price_and_videonum_hc.setText("￥" + price + "  |  " + video_num + "节");
            } else {
                viewHolder.id_tv_price_and_videonum_hc.setText(video_num + "节");
            }
        } else {
            viewHolder.id_tv_price_and_videonum_hc.setText("");
        }
        return convertView;
    }

    /**
     * Caches the five child views of one row so that recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        RoundImageView id_riv_avatar_hc;
        TextView id_tv_nickname_hc;
        TextView id_tv_rank_hc;
        TextView id_tv_sign_hc;
        TextView id_tv_price_and_videonum_hc;
    }
}
