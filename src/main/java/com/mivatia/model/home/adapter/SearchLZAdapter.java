/*
 * Feeds a list of strings to an Android list view. Each string is shown in the tv_lz_name TextView
 * of an inflated item_search_lz row, and rows are reused through a holder kept in the view's tag.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivatia.R;

import java.util.List;

/**
 * List adapter for the search home page's list, one text row per entry.
 */
public class SearchLZAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so edits to the caller's list appear once the list view
     * refreshes; a null list makes getCount throw.
     */
    private List<String> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    public SearchLZAdapter(List<String> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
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
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its TextView looked up only when no recycled row is offered; a
        // recycled row returns the holder stored in its tag, which avoids repeating findViewById.
        if (convertView == null) {
            // Passing parent with false applies the parent's layout params without attaching the
            // row, because the list view attaches it itself.
            convertView = mInflater.inflate(R.layout.item_search_lz, parent, false);
            holder = new ViewHolder();
            holder.tv_lz_name = (TextView) convertView.findViewById(R.id.tv_lz_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_lz_name.setText(mDatas.get(position));

        return convertView;
    }

    private class ViewHolder {
        TextView tv_lz_name;
    }
}
