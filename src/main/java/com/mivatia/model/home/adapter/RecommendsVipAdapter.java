/*
 * Fills a list of home-column rows from a caller-supplied list of Subscribes, one row per entry.
 * getView reuses a row only when it carries a ViewHolder tag; otherwise it inflates
 * item_home_column and caches the child views in a new holder. Each bind loads the avatar through
 * Glide and sets the text fields. It also derives two display rules: the non-member badge from
 * belong_mechanism, and the price line from price and video_num. Tapping a row's frame opens
 * PersonalHomeActivity with that entry's uid, and the list is kept by reference, so its contents
 * come from the caller.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;

import java.util.List;

public class RecommendsVipAdapter extends BaseAdapter {

    /**
     * Backing list, shared with the caller and returned as-is by getDatas. getCount, getItem and
     * getView all index into it, so it must be non-null before the adapter is attached.
     */
    private List<Subscribes> mDatas;
    /**
     * Used to inflate rows, as the Glide request scope, and to start the profile activity on a
     * tap.
     */
    private Context mContext;

    public RecommendsVipAdapter(List<Subscribes> seniorUpList, Context context) {
        mDatas = seniorUpList;
        mContext = context;
    }

    public List<Subscribes> getDatas(){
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
        // The position doubles as the id, so ids shift with the data when entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A view without a tag is re-inflated rather than reused, because the else branch casts
        // the tag straight to ViewHolder.
        if ( convertView == null ||convertView.getTag() == null){
            Fresco.initialize(mContext);
            holder = new ViewHolder();
            // With a null root, the row layout's own root layout attributes are not turned into
            // LayoutParams, so the ListView supplies defaults.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_column, null);
            holder.id_riv_avatar_hc = convertView.findViewById(R.id.id_riv_avatar_hc);
            holder.id_tv_nickname_hc = convertView.findViewById(R.id.id_tv_nickname_hc);
            holder.id_tv_rank_hc = convertView.findViewById(R.id.id_tv_rank_hc);
            holder.id_tv_sign_hc = convertView.findViewById(R.id.id_tv_sign_hc);
            holder.id_tv_price_and_videonum_hc = convertView.findViewById(R.id.id_tv_price_and_videonum_hc);
            holder.id_tv_non_member_hc = convertView.findViewById(R.id.id_tv_non_member_hc);
            holder. id_fl_column_hc = convertView.findViewById(R.id.id_fl_column_hc);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        String avatar = mDatas.get(position).getAvatar();
        String nickname = mDatas.get(position).getNickname();
        String rank = mDatas.get(position).getRank();
        String sign = mDatas.get(position).getSign();
        String price = mDatas.get(position).getPrice();
        String video_num = mDatas.get(position).getVideo_num();
        String belong_mechanism = mDatas.get(position).getBelong_mechanism();


        // Disk caching is off, so each bind fetches the avatar again unless Glide's memory cache
        // still holds it. override(160,210) decodes at that fixed size instead of the view's
        // measured size.
        Glide.with(mContext)
                .load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(160,210)
                .into(holder.id_riv_avatar_hc);
        holder.id_tv_nickname_hc.setText(nickname);
        holder.id_tv_rank_hc.setText(rank);
        holder.id_tv_sign_hc.setText(sign);
        // The badge shows only when belong_mechanism is exactly "0"; any other value, null or
        // empty hides it. Every path sets visibility, so a recycled row never keeps the previous
        // entry's badge.
        if (!TextUtils.isEmpty(belong_mechanism)){
            if (belong_mechanism.equals("0")){
                holder.id_tv_non_member_hc.setVisibility(View.VISIBLE);
                holder.id_tv_non_member_hc.setText("非会员");
            }else {
                holder.id_tv_non_member_hc.setVisibility(View.GONE);
            }
        }else { holder.id_tv_non_member_hc.setVisibility(View.GONE);}
        // A non-empty price must parse as a float. For example, price "9.9" with video_num "12"
        // renders "￥9.9 | 12节". A price of zero or less shows only "12节". An empty price also
        // shows only "12节".
        if (!TextUtils.isEmpty(price)){
            if ( Float.valueOf(price) > 0){
                String s =  "<font color=\"#FF7A2E\">￥"+price+"</font> <font color=\"#333333\">  |  "+video_num+"节 </font>";
                holder.id_tv_price_and_videonum_hc.setText(Html.fromHtml(s));
            }else {
                holder.id_tv_price_and_videonum_hc.setText(video_num+"节");
            }
        }else { holder.id_tv_price_and_videonum_hc.setText(video_num+"节");}

        // A fresh listener replaces the old one on every bind. The captured position is used at
        // tap time to read the uid from mDatas, so the uid comes from whatever sits at that index
        // when the tap happens.
        holder.id_fl_column_hc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = mDatas.get(position).getUid();
                LogUtils.e("HUANGLEI","onItemClick------"+uid);
                // The uid travels as the string extra "uid", started from mContext.
                Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                intent.putExtra("uid",uid);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById. It is stored as the row's
     * tag and read back in getView.
     */
    private class ViewHolder{
        RoundImageView id_riv_avatar_hc;
        TextView id_tv_nickname_hc,id_tv_rank_hc,id_tv_sign_hc,id_tv_price_and_videonum_hc,id_tv_non_member_hc;
        FrameLayout id_fl_column_hc;
    }
}
