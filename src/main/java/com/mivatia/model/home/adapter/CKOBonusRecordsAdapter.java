/*
 * Backs an adapter-view list of CKOBonusRecords, showing each record's remark, creation time and
 * price. Rows are recycled: a row view is inflated and its child views are cached in a tagged
 * ViewHolder only when no convertView is supplied, and otherwise the cached holder is reused. The
 * list passed in is held by reference, not copied.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.personinfo.base.CKOBonusRecords;

import java.util.List;

/**
 * @描述 领取红包记录界面-CKOBonusRecordsAdapter
 */
public class CKOBonusRecordsAdapter extends BaseAdapter {
    /**
     * Must not be null, because getCount calls size() on it without a check.
     */
    private List<CKOBonusRecords> mDatas;
    private Context mContext;

    public CKOBonusRecordsAdapter(List<CKOBonusRecords> mDatas, Context context) {
        this.mDatas = mDatas;
        this.mContext = context;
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
        // The position doubles as the row id, so ids do not follow a record if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with attachToRoot set to false lets the list attach the row itself while
            // still applying the parent's layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cko_bonus_records, parent, false);
            holder = new ViewHolder();
            holder.id_tv_remark_cbr = (TextView) convertView.findViewById(R.id.id_tv_remark_cbr);
            holder.id_tv_create_time_cbr = (TextView) convertView.findViewById(R.id.id_tv_create_time_cbr);
            holder.id_tv_price_cbr = (TextView) convertView.findViewById(R.id.id_tv_price_cbr);
            convertView.setTag(holder);
        } else {
            // The tag set when the row was first inflated holds its cached views, so no
            // findViewById runs on reuse.
            holder = (ViewHolder) convertView.getTag();
        }

        String price = mDatas.get(position).getPrice();
        String remark = mDatas.get(position).getRemark();
        String create_time = mDatas.get(position).getCreate_time();

        holder.id_tv_remark_cbr.setText(remark);
        holder.id_tv_create_time_cbr.setText(create_time);
        // The price is shown as a credited amount. For example, price "5.00" displays as "+5.00元".
        holder.id_tv_price_cbr.setText("+" + price + "元");

        return convertView;
    }

    private class ViewHolder {
        TextView id_tv_remark_cbr;
        TextView id_tv_create_time_cbr;
        TextView id_tv_price_cbr;
    }
}
