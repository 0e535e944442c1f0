/*
 * Lists hot search terms as numbered rows, coloring the top three ranks red and the rest gray. The
 * data list is supplied after construction through setData. getCount reads its size, so setData
 * must be called before the widget asks for rows. Items can be of any type, and each is displayed
 * through its toString.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.utils.LogUtils;

import java.util.List;

/**
 * @desc: 搜索热点
 */

public class HomeRetrievalAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List mData;

    public HomeRetrievalAdapter(Context context) {
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
    }
    /**
     * Replaces the stored list without telling the widget, so the caller must trigger a refresh.
     */
    public void setData(List data){
        mData=data;
    }
    public List getData(){
        return mData;
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // Inflates and caches the two views only when no row can be recycled.
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.item_home_retrieva,null);
            hodler=new ViewHodler();
            hodler.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
            hodler.tv_tag=(TextView)convertView.findViewById(R.id.tv_tag);
            convertView.setTag(hodler);

        }else {
            hodler=(ViewHodler)convertView.getTag();
        }
        // The rank is 1-based. For example, position 2 shows "3." in red, and position 3 shows
        // "4." in gray.
        int ranking=position+1;
        if (ranking<=3){
            // The color is set on both branches so that a recycled row does not keep the color of
            // its previous rank.
            hodler.tv_num.setTextColor(mContext.getResources().getColor(R.color.Red));
        }else {
            hodler.tv_num.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
        }
        hodler.tv_num.setText(ranking+".");
        LogUtils.e("AppLog","-----"+ranking);
        hodler.tv_tag.setText(mData.get(position).toString());

        return convertView;
    }

    /**
     * Holds the number and tag views of one inflated row.
     */
    class ViewHodler{
        TextView tv_num;
        TextView tv_tag;
    }
}
