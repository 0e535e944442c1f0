/*
 * Fills a BaseAdapter list of video statistics rows from HomeFenLeiEntity items. Each row shows
 * the title, play count, likes, dislikes, comment count and cover image. getView inflates
 * item_skills_listview_min, binds its child views through a ViewHolder and reads every value
 * directly from the entity's getters. getDatas exposes the backing list so callers can change it.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.xutils.BitmapUtils;

import java.util.List;

public class JlzStatisticsAdapter extends BaseAdapter {

    private List<HomeFenLeiEntity> mDatas;
    private Context mContext;
    private BitmapUtils bitmapUtils;
    private LayoutInflater mInflater;
    private String isclick;

    /**
     * Keeps the caller's list itself, so changes made to it later show up on the next redraw.
     */
    public JlzStatisticsAdapter(Context mContext, List<HomeFenLeiEntity> mDatas){
        super();
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mInflater = LayoutInflater.from(mContext);
        isclick="1";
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
        // The row id is the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder contentHolder= null;
        // Any in-range position clears the recycled view, so the inflate branch below runs on
        // every normal bind and a new ViewHolder is built each time.
        if (position < mDatas.size()){
            view = null;
        }
        if (view == null) {
            view = mInflater.inflate(R.layout.item_skills_listview_min, parent, false);
            contentHolder =new ViewHolder();
            contentHolder.sdv_cover = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
            contentHolder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            contentHolder.tv_video_name = (TextView)view.findViewById(R.id.tv_video_name);
            contentHolder.tv_play_num = (TextView) view.findViewById(R.id.tv_play_num);
            contentHolder.tv_good_num = (TextView) view.findViewById(R.id.tv_good_num);
            contentHolder.tv_pour_praise_num = (TextView) view.findViewById(R.id.tv_pour_praise_num);
            contentHolder.tv_comment_num = (TextView)view.findViewById(R.id.tv_comment_img_j_r);
            view.setTag(contentHolder) ;
        } else {
            contentHolder = (ViewHolder) view.getTag() ;
        }
        // Each value is taken from the entity at this position with no null or empty checks,
        // unlike the cover handling in the other adapters here.
        HomeFenLeiEntity data_arr=mDatas.get(position);
        // 视频标题
        contentHolder.tv_video_name.setText(data_arr.getName());
        // 播放量
        contentHolder.tv_play_num.setText(data_arr.getPlay_num());
        // 点赞
        contentHolder.tv_good_num.setText(data_arr.getGood_num());
        // 倒赞
        contentHolder.tv_pour_praise_num.setText(data_arr.getBad_num());
        // 评论量
        contentHolder.tv_comment_num.setText(data_arr.getComment_num());
        // The cover string goes straight to Uri.parse, so a null cover makes it throw
        // NullPointerException.
        contentHolder.sdv_cover.setImageURI(Uri.parse(data_arr.getCover()));
        return view;
    }

    /**
     * Returns the backing list, not a copy, so callers can change it and then notify the adapter.
     */
    public List<HomeFenLeiEntity> getDatas(){
        return mDatas;
    }

    /**
     * Caches the child views of one row, looked up in getView and stored as the row's tag.
     */
    private class ViewHolder {
        SimpleDraweeView sdv_cover;

        TextView tv_nickname;

        TextView tv_video_name;

        TextView tv_play_num;

        TextView tv_good_num;

        TextView tv_pour_praise_num;

        TextView tv_comment_num;

    }
}
