/*
 * Binds a list of PraisMeEntity records to ListView rows, each showing who liked which video.
 * getView inflates item_receive_comment only when no view is offered for reuse, and keeps the
 * child views in a ViewHolder stored as the view's tag, so reused rows skip the lookups. Each bind
 * fills in the nickname, a fixed liked-this-video text, the time, the video title, the avatar and
 * the cover. It then sets a click listener that asks the hosting PraiseMeActivity to open that
 * video.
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
import com.mivatia.model.personinfo.base.PraisMeEntity;
import com.mivatia.model.personinfo.zambiafragment.PraiseMeActivity;

import java.util.List;

/**
 * 赞赏我的适配器
 */
public class PraiseMeAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied: getCount and getView read this same list that getDatas hands
     * out.
     */
    private List<PraisMeEntity> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    public PraiseMeAdapter(Context context, List<PraisMeEntity> datas) {
        mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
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
        // The row position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_receive_comment, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.id_sdv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.id_sdv_avatar);
            viewHolder.id_sdv_rc_cover = (SimpleDraweeView) convertView.findViewById(R.id.id_sdv_rc_cover);
            viewHolder.id_tv_nickname = (TextView) convertView.findViewById(R.id.id_tv_nickname);
            viewHolder.id_tv_time_comment = (TextView) convertView.findViewById(R.id.id_tv_time_comment);
            viewHolder.id_tv_context = (TextView) convertView.findViewById(R.id.id_tv_context);
            viewHolder.id_tv_rc_title = (TextView) convertView.findViewById(R.id.id_tv_rc_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PraisMeEntity pme = mDatas.get(position);
        final PraiseMeActivity praiseMeActivity = (PraiseMeActivity) mContext;
        //设置基本数据
        viewHolder.id_tv_nickname.setText(pme.getUser().getNickname());
        viewHolder.id_tv_context.setText("赞了这条视频");
        viewHolder.id_tv_time_comment.setText(pme.getCreate_time());
        viewHolder.id_tv_rc_title.setText(pme.getVideo().getName());
        if (!TextUtils.isEmpty(pme.getUser().getAvatar())) {
            viewHolder.id_sdv_avatar.setImageURI(Uri.parse(pme.getUser().getAvatar()));
        } else {
            viewHolder.id_sdv_avatar.setImageURI(Uri.parse("res://com.mivatia/2131231058"));
        }
        if (!TextUtils.isEmpty(pme.getVideo().getCover())) {
            viewHolder.id_sdv_rc_cover.setImageURI(Uri.parse(pme.getVideo().getCover()));
        } else {
            // A null URI clears the cover, so a reused row never shows another video's cover.
            viewHolder.id_sdv_rc_cover.setImageURI((Uri) null);
        }

        // A new listener replaces the old one on every bind, so a reused row opens the video of
        // the item it shows now, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof PraiseMeActivity) {
                    //跳转到视频播放界面
                    praiseMeActivity.initVideo(pme.getVideo().getId());
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private SimpleDraweeView id_sdv_avatar, id_sdv_rc_cover;
        private TextView id_tv_nickname, id_tv_context, id_tv_time_comment, id_tv_rc_title, id_tv_chat;
    }

    /**
     * Returns the same list the adapter reads, not a copy.
     */
    public List<PraisMeEntity> getDatas() {
        return mDatas;
    }

}
