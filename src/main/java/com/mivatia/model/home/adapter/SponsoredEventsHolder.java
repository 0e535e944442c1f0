/*
 * Binds one TeacherEvents item into an event strip row: title, cover image, a price label from the
 * VIP price, and a start-time label shown only when both start and end times are present. The base
 * holder runs onInitializeView before setData, so the view fields are found first. Tapping the
 * data-management text opens DataManagementEventsActivity with the event id under "activity_id".
 * Tapping the row opens EventsHomeDetailsActivity with the same id under "activityId".
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.DataManagementEventsActivity;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.base.TeacherEvents;

public class SponsoredEventsHolder extends BaseViewHolder<TeacherEvents> {
    /**
     * Used for Glide loads, color lookups and starting activities.
     */
    Context mContext;
    ImageView iv_cover_es;
    TextView id_tv_lable_es, tv_title_es, id_tv_payment_es, id_tv_data_management;
    public SponsoredEventsHolder(ViewGroup parent,Context mContext) {
        super(parent, R.layout.item_events_strip2);
        this.mContext=mContext;
    }

    @Override
    public void setData(final TeacherEvents teacherEvents) {
        super.setData(teacherEvents);
        String title = teacherEvents.getTitle();
        String thumb = teacherEvents.getThumb();//活动封面图片
        String end_time = teacherEvents.getEnd_time();//活动结束时间
        String start_time = teacherEvents.getStart_time();//活动开始时间
        teacherEvents.getNormal_price();
        String vip_price = teacherEvents.getVip_price();//活动会员价格
        teacherEvents.getIs_expire();

        tv_title_es.setText(title);
        // With no thumb, Glide still gets a null model, so a recycled row drops the previous
        // event's cover instead of keeping it.
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(mContext).load(thumb).into(iv_cover_es);
        } else {
            Glide.with(mContext).load((String) null).into(iv_cover_es);
        }

        // An empty vip_price clears the text. "99" shows "￥99起", and zero or less shows
        // "免费". Text that is not a number makes Float.valueOf throw.
        if (!TextUtils.isEmpty(vip_price)) {
            if (Float.valueOf(vip_price) > 0) {
                id_tv_payment_es.setText("￥" + vip_price + "起");
            } else {
                id_tv_payment_es.setText("免费");
            }
        } else {
            id_tv_payment_es.setText("");
        }

           // If either time is missing, the title turns black, the price turns red and the label
           // is hidden. If both times are present, only the label changes: it is shown with the
           // start time, and the colors stay as earlier binds left them.
           if (TextUtils.isEmpty(start_time) || TextUtils.isEmpty(end_time)) {
                tv_title_es.setTextColor(mContext.getResources().getColor(R.color.black));
                id_tv_payment_es.setTextColor(mContext.getResources().getColor(R.color.Red));
                id_tv_lable_es.setVisibility(View.GONE);
           } else {
                id_tv_lable_es.setVisibility(View.VISIBLE);
               id_tv_lable_es.setText(start_time);
           }

        // Replaced on each bind, so the tap always uses the id of the event this row currently
        // shows.
        id_tv_data_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String activity_id = teacherEvents.getId();
                Intent intent = new Intent(mContext, DataManagementEventsActivity.class);
                intent.putExtra("activity_id", activity_id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        iv_cover_es = (ImageView) findViewById(R.id.iv_cover_es);
        id_tv_lable_es = (TextView) findViewById(R.id.id_tv_lable_es);
        tv_title_es = (TextView) findViewById(R.id.tv_title_es);
        id_tv_payment_es = (TextView) findViewById(R.id.id_tv_payment_es);
        id_tv_data_management = (TextView) findViewById(R.id.id_tv_data_management);
    }

    @Override
    public void onItemViewClick(TeacherEvents teacherEvents) {
        super.onItemViewClick(teacherEvents);
        Intent intent=new Intent(mContext, EventsHomeDetailsActivity.class);
        // The key here is "activityId", not the "activity_id" used for the data-management screen.
        intent.putExtra("activityId",teacherEvents.getId());
        mContext.startActivity(intent);
    }
}
