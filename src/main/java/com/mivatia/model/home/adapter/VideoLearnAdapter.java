/*
 * Supplies a ListView-style adapter over video-detail learner records, inflating item_user_avatar
 * rows and caching their views in a ViewHolder kept in the row's tag. Each row shows either the
 * learner's avatar image or, for a record whose learn uid is "0", a "more" icon in its place.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.home.base.XLZVideoDetail;

import java.util.List;

/**
 * Describe:视频详情中，学习该视频的头像列表
 */

public class VideoLearnAdapter extends BaseAdapter {
    private List<XLZVideoDetail> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public VideoLearnAdapter(List<XLZVideoDetail> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<XLZVideoDetail> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view is reused only when it carries a ViewHolder tag. Otherwise a new row is
        // inflated and tagged, so later calls can skip the findViewById lookups.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_user_avatar, null);
            holder.hfv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.hfv_avatar);
            holder.id_iv_learn_more = (ImageView) convertView.findViewById(R.id.id_iv_learn_more);
            convertView.setTag(holder);
        }
        String learn_avatar = mDatas.get(position).getLearn_avatar();
        // The avatar URI is set on every bind, even for the placeholder record whose image is then
        // hidden.
        holder.hfv_avatar.setImageURI(Uri.parse(learn_avatar));
        // Both branches set both visibilities, so a reused row that last showed the icon switches
        // back to the avatar. The uid must not be null, since equals is called on it.
        if (mDatas.get(position).getLearn_uid().equals("0")) {
            holder.id_iv_learn_more.setVisibility(View.VISIBLE);
            holder.hfv_avatar.setVisibility(View.GONE);

        } else {
            holder.id_iv_learn_more.setVisibility(View.GONE);
            holder.hfv_avatar.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    private class ViewHolder {
        SimpleDraweeView hfv_avatar;
        ImageView id_iv_learn_more;
    }
}
