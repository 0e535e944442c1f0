/*
 * Fills one row of the joined-events list from a TeacherEvents item and handles its taps.
 * onInitializeView binds the row's views, setData writes the thumbnail, title, sign-in badge, time
 * line, class-and-price line and a dial action into them, and onItemViewClick opens the event's
 * detail screen. Since a holder can be rebound to another item, setData sets each colour,
 * visibility and listener it touches on every path.
 */
package com.mivatia.model.personinfo.iamastudent.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.activity.ParticipateEventsActivity;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;

public class ParticipateEventsHolder extends BaseViewHolder<TeacherEvents> {
    Context mContext;
    RoundImageView id_riv_events_pe;
    TextView id_tv_title_pe;
    TextView id_tv_time_pe;
    TextView id_tv_phone_pe;
    TextView id_tv_stage_pe;
    TextView id_tv_stay_sign_in_pe;

    public ParticipateEventsHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_participate_events);
        this.mContext = context;
    }

    @Override
    public void setData(TeacherEvents data) {
        super.setData(data);
        final TeacherEvents teacherEvents = data;
        String thumb = teacherEvents.getThumb();
        String title = teacherEvents.getTitle();
        String is_overdue = teacherEvents.getIs_overdue();
        // Loaded without Glide's disk cache and resized to 142 by 80 pixels.
        Glide.with(mContext)
                .load(thumb)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//去除缓存
                .override(142, 80)  // 指定图片的大小
                .into(id_riv_events_pe);
        id_tv_title_pe.setText(title);
        // setOnClickListener marks a view clickable even for a null listener, so the flag is
        // cleared afterwards; this leaves the badge inert for expired and signed-in events, and
        // the unsigned branch gives it a listener again.
        id_tv_stay_sign_in_pe.setOnClickListener(null);
        id_tv_stay_sign_in_pe.setClickable(false);
        // Only the exact string "1" counts as expired; any other value goes on to the sign-in
        // check.
        if (is_overdue.equals("1")) {//已过期
            id_tv_title_pe.setTextColor(mContext.getResources().getColor(R.color.gray07));
            id_tv_stay_sign_in_pe.setText("已过期");
            id_tv_stay_sign_in_pe.setTextColor(mContext.getResources().getColor(R.color.gray07));
            id_tv_stay_sign_in_pe.setBackgroundResource(R.drawable.participate_events_sign_bg_shape1);
        } else {//未过期
            id_tv_title_pe.setTextColor(mContext.getResources().getColor(R.color.black1));
            String is_check = teacherEvents.getIs_check();
            // Only "0" means not yet signed in; every other value shows the signed-in badge.
            if (is_check.equals("0")) {//未签到
                id_tv_stay_sign_in_pe.setText("待签到");
                id_tv_stay_sign_in_pe.setTextColor(mContext.getResources().getColor(R.color.blue1));
                id_tv_stay_sign_in_pe.setBackgroundResource(R.drawable.participate_events_sign_bg_shape);
                // Only an unexpired, unsigned event gets a live badge; the tap hands the captured
                // item's order number to the hosting screen's QR board.
                id_tv_stay_sign_in_pe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出二维码弹框
                        ParticipateEventsActivity participateEventsActivity = (ParticipateEventsActivity) mContext;
                        if (mContext instanceof ParticipateEventsActivity) {
                            String order_sn = teacherEvents.getOrder_sn();
                            LogUtils.e("LIJIE", "order_sn-----" + order_sn);
                            participateEventsActivity.initQrcodeBoard(order_sn);
                        }
                    }
                });
            } else {
                id_tv_stay_sign_in_pe.setText("已签到");
                id_tv_stay_sign_in_pe.setTextColor(mContext.getResources().getColor(R.color.gray07));
                id_tv_stay_sign_in_pe.setBackgroundResource(R.drawable.participate_events_sign_bg_shape1);
            }
        }
        //时间
        String stage = teacherEvents.getStage();
        String time_limit = teacherEvents.getTime_limit();
        // Any value other than "1" hides the time line entirely.
        if (time_limit.equals("1")) {//有时间限制0无1有
            id_tv_time_pe.setVisibility(View.VISIBLE);
            // A stage number switches to that stage's own dates; for stage "2" with start S and
            // end E the text is "· 2期  S - E", where 期 marks the stage.
            if (!TextUtils.isEmpty(stage)) {//第几期/有才显示期
                String stage_start_time = teacherEvents.getStage_start_time();
                String stage_end_time = teacherEvents.getStage_end_time();
                id_tv_time_pe.setText("· " + stage + "期  " + stage_start_time + " - " + stage_end_time);
            } else {
                String start_time = teacherEvents.getStart_time();
                String end_time = teacherEvents.getEnd_time();
                id_tv_time_pe.setText("· " + start_time + " - " + end_time);
            }
        } else {
            id_tv_time_pe.setVisibility(View.GONE);
        }

        String activity_class_name = teacherEvents.getActivity_class_name();
        String price = teacherEvents.getPrice();
        // A class name takes priority and is shown with the price, e.g. class C and price 99 give
        // "· C  ￥99"; an empty price still leaves the ￥ sign.
        if (!TextUtils.isEmpty(activity_class_name)) {//班级
            id_tv_stage_pe.setVisibility(View.VISIBLE);
            id_tv_stage_pe.setText("· " + activity_class_name + "  ￥" + price);
        } else if (!TextUtils.isEmpty(price)) {//设置了价格
            id_tv_stage_pe.setVisibility(View.VISIBLE);
            id_tv_stage_pe.setText("· " + "  " + "￥" + price);
        } else {
            id_tv_stage_pe.setVisibility(View.GONE);
        }

        //电话
        id_tv_phone_pe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone_number = teacherEvents.getPhone();
                if (!TextUtils.isEmpty(phone_number)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; no call is
                    // placed and no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone_number);
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        // Binds the row's views; setData writes into these fields, so they must be set before any
        // data arrives.
        id_riv_events_pe = (RoundImageView) findViewById(R.id.id_riv_events_pe);
        id_tv_title_pe = (TextView) findViewById(R.id.id_tv_title_pe);
        id_tv_time_pe = (TextView) findViewById(R.id.id_tv_time_pe);
        id_tv_phone_pe = (TextView) findViewById(R.id.id_tv_phone_pe);
        id_tv_stage_pe = (TextView) findViewById(R.id.id_tv_stage_pe);
        id_tv_stay_sign_in_pe = (TextView) findViewById(R.id.id_tv_stay_sign_in_pe);
    }

    @Override
    public void onItemViewClick(TeacherEvents data) {
        super.onItemViewClick(data);
        // Tapping the row opens the event detail screen, keyed by the item's id under
        // "activityId".
        Intent intent = new Intent(mContext, EventsHomeDetailsActivity.class);
        intent.putExtra("activityId", data.getId());
        mContext.startActivity(intent);
    }
}
