/*
 * Backs a grid of category labels built from CustomTitleEntity names, reusing item_moer_gridview
 * rows through a ViewHolder kept in each row's tag. A public selectedPosition, set directly or
 * through clearSelection, decides which label is painted orange with the selected background. The
 * others get black text and the plain background.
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
import com.mivatia.model.find.base.CustomTitleEntity;

import java.util.List;

public class WorkplaceClassifyAdapter extends BaseAdapter {

    private List<CustomTitleEntity> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so the first label shows as selected until another position is set; -1 skips
     * the styling step.
     */
    public int selectedPosition;// 选中的位置

    public WorkplaceClassifyAdapter(List<CustomTitleEntity> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);

    }

    public List<CustomTitleEntity> getDatas() {
        return mDatas;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /**
     * Stores the given position as the selected one; rows pick it up the next time getView runs
     * for them.
     */
    public void clearSelection(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            Fresco.initialize(mContext);
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_moer_gridview, null);
            holder.id_title_cf = (TextView) convertView.findViewById(R.id.id_title_cf);
            convertView.setTag(holder);
        }

        // With -1, each recycled row keeps the colors and background it already has, so the grid
        // shows whatever each view last had.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.id_title_cf.setTextColor(mContext.getResources().getColor(R.color.orange2));
                holder.id_title_cf.setBackgroundResource(R.drawable.textview_classification_lable_shape1);
            } else {
                holder.id_title_cf.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.id_title_cf.setBackgroundResource(R.drawable.textview_classification_lable_shape);
            }
        }

        String name = mDatas.get(position).getName();
        holder.id_title_cf.setText(name);
        return convertView;
    }

    private class ViewHolder {
        TextView id_title_cf;
    }
}
