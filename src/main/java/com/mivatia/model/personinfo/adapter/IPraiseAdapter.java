/*
 * Lists praise records in a BaseAdapter-backed list. Each record gets one item_receive_comment
 * row, and the row's child views are cached in a ViewHolder stored as its tag. getView fills the
 * nickname, time, video title and cover from the entity at that position, but the avatar is read
 * from SharedPreferencesUtil rather than from the entity. Tapping a row hands the praised video's
 * id to the hosting IPraiseActivity through initVideo. Every bind casts the Context to that
 * activity, so the adapter has to be built with one.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.IPraiseEntity;
import com.mivatia.model.personinfo.zambiafragment.IPraiseActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.List;

public class IPraiseAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<IPraiseEntity> mDatas;

    public IPraiseAdapter(Context mContext, List<IPraiseEntity> mDatas) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the list the adapter reads from, not a copy, so callers that add or remove items
     * change what getCount and getView see; notifyDataSetChanged is still needed before the list
     * redraws.
     */
    public List<IPraiseEntity> getDatas() {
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
        // The row id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when the ListView has no view to recycle; otherwise the holder
        // saved by setTag below is reused, which skips repeating the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_receive_comment, parent, false);
            holder = new ViewHolder();
            // 头像
            holder.id_sdv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.id_sdv_avatar);
            // 视频封面
            holder.id_sdv_rc_cover = (SimpleDraweeView) convertView.findViewById(R.id.id_sdv_rc_cover);
            // 昵称 + 评论时间
            holder.id_tv_nickname = (TextView) convertView.findViewById(R.id.id_tv_nickname);
            holder.id_tv_time_comment = (TextView) convertView.findViewById(R.id.id_tv_time_comment);
            holder.id_tv_context = (TextView) convertView.findViewById(R.id.id_tv_context);
            // 标题
            holder.id_tv_rc_title = (TextView) convertView.findViewById(R.id.id_tv_rc_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IPraiseEntity ipe = mDatas.get(position);
        // The cast runs on every bind, before the click check below, so a Context that is not an
        // IPraiseActivity throws ClassCastException here.
        final IPraiseActivity iPraiseActivity = (IPraiseActivity) mContext;
        // 用户昵称
        holder.id_tv_nickname.setText(ipe.getAuthor().getNickname());
        // Every row shows this same caption; only the nickname, time, title and images vary with
        // the entity.
        holder.id_tv_context.setText("赞了这条视频");
        // 时间
        holder.id_tv_time_comment.setText(ipe.getCreate_time());
        // 视频标题
        holder.id_tv_rc_title.setText(ipe.getVideo().getName());
        // The avatar comes from the preference stored for this context, not from ipe, so every row
        // shows the same image; an empty value falls back to the bundled resource URI below.
        String avatar = SharedPreferencesUtil.getAvatar(mContext);
        if (!TextUtils.isEmpty(avatar)) {
            holder.id_sdv_avatar.setImageURI(Uri.parse(avatar));
        } else {
            holder.id_sdv_avatar.setImageURI(Uri.parse("res://com.mivatia/2131231058"));
        }
        // 视频封面
        if (!TextUtils.isEmpty(ipe.getVideo().getCover())){
            holder.id_sdv_rc_cover.setImageURI(Uri.parse(ipe.getVideo().getCover()));
        } else {
            // A null URI clears the cover so a recycled row does not keep the previous item's
            // image.
            holder.id_sdv_rc_cover.setImageURI((Uri) null);
        }
        // A new listener is attached on each bind, replacing the recycled row's old one, so a tap
        // always uses the entity for this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof IPraiseActivity) {
                    iPraiseActivity.initVideo(ipe.getVideo().getId());
                }

            }
        });
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row; it is created once per inflated row and kept as
     * that row's tag.
     */
    private class ViewHolder {
        private SimpleDraweeView id_sdv_avatar;
        private SimpleDraweeView id_sdv_rc_cover;
        private TextView id_tv_nickname;
        private TextView id_tv_time_comment;
        private TextView id_tv_rc_title;
        private TextView id_tv_context;
    }
}
