/*
 * Binds one TeacherEvents item to an event row and opens its details on tap. onInitializeView
 * looks up the row's views once. setData fills them with the date or the permanent-validity label,
 * the title, the cover and the VIP price. onItemViewClick starts EventsHomeDetailsActivity with
 * the item.
 */
package com.mivatia.model.personinfo.mechanismsfragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.base.TeacherEvents;

/**
 * 机构 - 活动的Holder
 */

public class MechanismsEventsHolder extends BaseViewHolder<TeacherEvents> {

    /**
     * Context passed in by the adapter, used for Glide loads and for starting the details screen.
     */
    Context mContext;
    ImageView iv_cover_mes;
    TextView tv_title_mes, id_tv_payment_mes, id_tv_endtime_mes;

    public MechanismsEventsHolder(ViewGroup parent, Context mContext) {
        super(parent, R.layout.item_mechanisms_events_strip);
        this.mContext = mContext;
    }

    @Override
    public void setData(TeacherEvents data) {
        super.setData(data);
        String title = data.getTitle();
        String thumb = data.getThumb();
        String starttime = data.getStart_time();
        String time_limit = data.getTime_limit(); // 活动是否永不过期 1-非永不过期 0-永不过期
        String vip_price = data.getVip_price(); // VIP会员价格
        // A time_limit of "1" shows only the part of start_time before its first space; any other
        // value shows the permanent label. A start_time with no space makes indexOf return -1, so
        // substring throws. A null time_limit throws on equals.
        if (time_limit.equals("1")) {
            id_tv_endtime_mes.setText(starttime.substring(0, starttime.indexOf(" ")));
        } else {
            id_tv_endtime_mes.setText("此活动永久有效");
        }
        tv_title_mes.setText(title);
        // Glide is bound to mContext, so the cover load follows that context's lifecycle.
        Glide.with(mContext)
                .load(thumb)
                .into(iv_cover_mes);
        // An empty price clears the label. A non-numeric price makes Float.valueOf
        // throw, and zero or less shows ￥ 0.00.
        if (!TextUtils.isEmpty(vip_price)) {
            if (Float.valueOf(vip_price) > 0) {
                id_tv_payment_mes.setText("￥" + vip_price + "起");
            } else {
                id_tv_payment_mes.setText("￥ 0.00");
            }
        } else {
            id_tv_payment_mes.setText("");
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        iv_cover_mes = (ImageView) findViewById(R.id.iv_cover_mes);
        tv_title_mes = ((TextView) findViewById(R.id.tv_title_mes));
        id_tv_payment_mes = ((TextView) findViewById(R.id.id_tv_payment_mes));
        id_tv_endtime_mes = ((TextView) findViewById(R.id.id_tv_endtime_mes));

    }

    @Override
    public void onItemViewClick(TeacherEvents data) {
        super.onItemViewClick(data);
        Bundle bundle = new Bundle();
        // The whole item travels in the bundle under the TeacherEvents key, so TeacherEvents must
        // be Serializable. A type extra of participate is sent alongside it.
        bundle.putSerializable("TeacherEvents", data);
        Intent intent = new Intent(mContext, EventsHomeDetailsActivity.class);
        intent.putExtra("type", "participate");
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
