/*
 * Lays out a list of label strings as cells, with one extra "more" cell appended once there are
 * more than six labels. The extra cell is the one whose position equals mDatas.size(). It shows
 * ll_more and hides both labels, while every other cell gets its inflation-time visibilities back
 * and its label text. The code matches SearchHomePageAdapter line for line, so a change in one
 * usually belongs in both.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class SearchLableAdapter extends BaseAdapter {

    /**
     * Starts at -1 and changes only through setSelectedPosition; getView ignores it.
     */
    private int selectedPosition = -1;// 选中的位置
    private List<String> mDatas;
    private Context mContext;
    private LayoutInflater inflater = null;

    public SearchLableAdapter(List<String> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // For example, eight labels report nine cells, the ninth being "more". Six labels report
        // six cells and no "more" cell.
        if (mDatas.size() > 6){
            return mDatas.size() + 1;
        }else {
            return mDatas.size();
        }

    }

    @Override
    public Object getItem(int position) {
        // Valid only for label positions; the trailing "more" position has no list entry.
        return mDatas.get(position);
    }

    /**
     * 记录用户选中position值
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_label, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            viewHolder.tv_label_s = (TextView) convertView.findViewById(R.id.tv_label_s);
            viewHolder.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
            // Recording the layout defaults here means the else branch below can undo the GONE
            // states set for a "more" cell when the view is recycled.
            viewHolder.labelVisibility = viewHolder.tv_label.getVisibility();
            viewHolder.labelSVisibility = viewHolder.tv_label_s.getVisibility();
            viewHolder.moreVisibility = viewHolder.ll_more.getVisibility();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Log.e("log","1");
        // 最后一项显示“更多”
        if (position == mDatas.size()){
            Log.e("log","2");
            // The extra cell shows ll_more and hides both labels. Other cells restore the layout
            // defaults.
            viewHolder.ll_more.setVisibility(View.VISIBLE);
            viewHolder.tv_label_s.setVisibility(View.GONE);
            viewHolder.tv_label.setVisibility(View.GONE);
            if (position == 6){
                viewHolder.tv_label.setVisibility(View.GONE);
                viewHolder.tv_label_s.setVisibility(View.GONE);
            }
        } else {
            viewHolder.ll_more.setVisibility(viewHolder.moreVisibility);
            viewHolder.tv_label.setVisibility(viewHolder.labelVisibility);
            viewHolder.tv_label_s.setVisibility(viewHolder.labelSVisibility);
            // Both TextViews receive the label, and the restored visibilities decide which one
            // shows.
            viewHolder.tv_label.setText(mDatas.get(position));
            viewHolder.tv_label_s.setText(mDatas.get(position));
        }
        return convertView;
    }


    private class ViewHolder {
        RoundImageView
                riv_img;
        LinearLayout ll_more;
        TextView tv_label,tv_label_s;
        int labelVisibility, labelSVisibility, moreVisibility;
    }

}
