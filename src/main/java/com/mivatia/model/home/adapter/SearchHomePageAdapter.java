/*
 * Lays out a list of label strings as cells, adding one trailing "more" cell when there are more
 * than six labels. getView recognises that extra cell because its position equals mDatas.size().
 * There it shows ll_more and hides both labels. For ordinary cells it restores the visibilities
 * recorded from the freshly inflated layout, then writes the label into both TextViews.
 * selectedPosition is only stored and returned for callers; getView does not read it.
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

public class SearchHomePageAdapter extends BaseAdapter {

    /**
     * Starts at -1 until setSelectedPosition is called. Only the setter and getter touch it.
     */
    private int selectedPosition = -1;// 选中的位置
    private List<String> mDatas;
    private Context mContext;
    private LayoutInflater inflater = null;

    public SearchHomePageAdapter(List<String> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Seven labels give eight cells: positions 0 to 6 are labels and 7 is "more". Six or fewer
        // labels give exactly that many cells and no "more" cell.
        if (mDatas.size() > 6){
            return mDatas.size() + 1;
        }else {
            return mDatas.size();
        }

    }

    @Override
    public Object getItem(int position) {
        // Only label positions are backed by mDatas. The "more" position, equal to mDatas.size(),
        // has no entry here.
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
            // Inflated against the parent without attaching, so the cell keeps the layout's root
            // attributes.
            convertView = inflater.inflate(R.layout.item_user_label, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            viewHolder.tv_label_s = (TextView) convertView.findViewById(R.id.tv_label_s);
            viewHolder.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
            // The layout's initial visibilities are saved once per inflated view. This lets a
            // recycled cell that last showed "more" go back to its default look.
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
            // The extra cell shows ll_more and hides both labels; other cells restore the layout defaults.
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
            // The same text goes into tv_label and tv_label_s. Which of them is seen depends on
            // the saved layout visibilities restored just above.
            viewHolder.tv_label.setText(mDatas.get(position));
            viewHolder.tv_label_s.setText(mDatas.get(position));
        }
        return convertView;
    }


    /**
     * Cached per inflated cell, together with the three visibilities captured at inflation time.
     */
    private class ViewHolder {
        RoundImageView
                riv_img;
        LinearLayout ll_more;
        TextView tv_label,tv_label_s;
        int labelVisibility, labelSVisibility, moreVisibility;
    }

}
