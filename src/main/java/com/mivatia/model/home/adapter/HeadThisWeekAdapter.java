/*
 * Adapts a list of headlines for an adapter-backed list widget. It uses the same row layout and
 * view ids as HeadLinesListHolder but has no click handling. The list given to the constructor is
 * stored as is and returned by getDatas, so the caller and the adapter share one list. Each row
 * caches its two text views in a tag so that recycled rows skip the lookups.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mivatia.R;
import com.mivatia.model.home.base.HeadLinesList;

import java.util.List;

public class HeadThisWeekAdapter extends BaseAdapter {
    private List<HeadLinesList> mDatas;

    private Context mContext;
    private LayoutInflater mInflater;
    public HeadThisWeekAdapter(List<HeadLinesList> mDatas, Context context) {
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(context);
        mContext = context;

    }
    public List<HeadLinesList> getDatas(){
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
        // The position doubles as the item id, so ids shift whenever items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view is reused only if it carries a holder tag. Otherwise a fresh row is
        // inflated and its views are cached in a new tag.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            Fresco.initialize(mContext);
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_headlines_list, null);
            viewHolder.tv_headines_name_hll= (TextView) convertView.findViewById(R.id.tv_headines_name_hll);
            viewHolder.id_tv_time_hll=(TextView)convertView.findViewById(R.id.id_tv_time_hll);
            convertView.setTag(viewHolder);
        }
        // Both fields are rewritten on every call, so a reused row never shows stale text.
        String title = mDatas.get(position).getTitle();
        String create_time = mDatas.get(position).getCreate_time();
        viewHolder.tv_headines_name_hll.setText(title);
        viewHolder.id_tv_time_hll.setText(create_time);

        return convertView;
    }

    /**
     * Holds the two text views of one inflated row.
     */
    private class ViewHolder {
        TextView tv_headines_name_hll;
        TextView id_tv_time_hll;

    }
}
