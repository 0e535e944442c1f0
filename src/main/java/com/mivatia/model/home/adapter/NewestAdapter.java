/*
 * ListView adapter for the newest videos. Each row shows a Fresco cover, the video name, a view
 * count and, for paid items, a price. getView reuses rows through a ViewHolder kept in the view's
 * tag. It also records the view handed out the first time each position is shown, and
 * getViewByPosition returns that view. From the fifth position on, a row's cover plays a
 * one-second Landing animation the first time that row appears.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

import java.util.ArrayList;
import java.util.List;

public class NewestAdapter extends BaseAdapter
{
    /**
     * Indexed by adapter position. Slots are padded with null and filled only the first time
     * getView reaches that position; later calls never replace them.
     */
    List<View> views = new ArrayList<>();
    private List<HomeFenLeiEntity> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * cover, videoName, avatar, nickName, play_num and payment are overwritten in each getView
     * call with the row being bound, so they carry nothing from one row to the next.
     */
    private String cover;
    private String videoName;
    private String nickName;
    private String avatar;
    private String uid;
    private String level;
    private String play_num;
    private String payment;
    //构造器初始化数据
    public NewestAdapter(List<HomeFenLeiEntity> datats,Context mContext)
    {
        mDatas=datats;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the live list, not a copy, so a caller can add items to it and then call
     * notifyDataSetChanged.
     */
    public List<HomeFenLeiEntity> getDatas()
    {
        return mDatas;
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder  holder;
        // A convertView without a tag is treated as unusable and a new row is inflated, so only
        // rows built by this method are reused.
        if (convertView != null && convertView.getTag() != null)
        {
            holder = (ViewHolder) convertView.getTag();
        } else
        {
            //converView为null时：
            Fresco.initialize(mContext);
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_homepager_newest,null);
            holder.sdv_cover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_cover);
            holder.tv_xlz_context = (TextView) convertView.findViewById(R.id.tv_xlz_context);
            holder.tv_play_num = (TextView) convertView.findViewById(R.id.tv_play_num);
            holder.id_tv_home_payment = (TextView) convertView.findViewById(R.id.id_tv_home_payment);//付费课程 显示的价格

            convertView.setTag(holder);
        }
        // Pads the list with nulls up to the current position. For example, with size 2 and
        // position 5, four nulls are added so indices 2 to 5 exist.
        while (views.size() <= position){
            views.add(null);
        }
        if (views.get(position) == null){
            views.set(position, convertView);
            // Positions 0 to 3 never animate. From position 4 on, each position animates only on
            // its first display, because the slot is no longer null after that.
            if (position > 3)
            {
                YoYo.with(Techniques.Landing).duration(1000).playOn(holder.sdv_cover);
            }
        }

        HomeFenLeiEntity homeFenLeiEntity = mDatas.get(position);
        cover = homeFenLeiEntity.getCover();
        videoName = homeFenLeiEntity.getName();
        avatar = homeFenLeiEntity.getUser().getAvatar();
        nickName = homeFenLeiEntity.getUser().getNickname();
        play_num  = homeFenLeiEntity.getPlay_num();
        payment  = homeFenLeiEntity.getPayment();

        holder.sdv_cover.setImageURI(Uri.parse(cover));
        holder.tv_xlz_context.setText(videoName);
        // A play_num of "120" shows as "120 人观看".
        holder.tv_play_num.setText(play_num + " 人观看");


        // An empty or null payment hides the price view. "0" or "0.00"
        // hides it, and "9.9" shows "¥  9.9". Non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(payment))
        {
            if ((Float.valueOf(payment)) > 0.0)
            {
                holder.id_tv_home_payment.setVisibility(View.VISIBLE);
                holder.id_tv_home_payment.setText("¥  " + payment);
            } else
            {
                holder.id_tv_home_payment.setVisibility(View.GONE);
            }
        } else
        {
            holder.id_tv_home_payment.setVisibility(View.GONE);
        }
        return convertView;

    }
    /**
     * Throws IndexOutOfBoundsException for a position getView has never reached. Returns null for
     * a padded slot below a shown position that was never itself displayed.
     */
    public View getViewByPosition(int pos) {
        return views.get(pos);
    }

    @Override
    public long getItemId(int position)
    {
        // The position also serves as the id, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    private class ViewHolder
    {
        SimpleDraweeView sdv_cover;
        TextView tv_xlz_context;
        TextView tv_play_num;
        TextView id_tv_home_payment;//付费课程 显示的价格
    }


}
