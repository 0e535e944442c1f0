/*
 * Binds one teacher event into a strip row and opens the event's detail screen on tap. setData
 * uses the views that onInitializeView finds. It sets the title, loads the cover through Glide at
 * 240×134 with no disk cache, greys the row for expired events, and fills the two price texts
 * according to the VIP mode taken from the adapter. A tap starts EventsHomeDetailsActivity with
 * the event id under "activityId".
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.view.RoundImageView;

public class TeacherEventsHolder extends BaseViewHolder<TeacherEvents> {

    private Context mContext;
    /**
     * mIsVip picks the price layout in setData: 0, 1 or 2, as the comment there lists.
     */
    private int mType,mIsVip;

    public TeacherEventsHolder(ViewGroup itemView,Context context,int type,int isVip) {
        super(itemView, R.layout.item_teacher_events_strip);
        this.mContext = context;
        this.mType = type;
        this.mIsVip = isVip;
    }
    private RoundImageView iv_cover_tes;
    private TextView tv_title_tes,id_tv_payment_tes,id_tv_vip_money_tes;
    /**
     * Overlay that is shown only for expired events and hidden otherwise.
     */
    private View id_view_past_period_events_bg;
    @Override
    public void setData(TeacherEvents events) {
        super.setData(events);
        String title = events.getTitle();
        String cover = events.getThumb();
        String vip_price = events.getVip_price();
        String normal_price = events.getNormal_price();
        String is_expire = events.getIs_expire();
        // An empty or null is_expire leaves the colours and overlay untouched. Any value other
        // than "1" takes the not-expired branch.
        if(!TextUtils.isEmpty(is_expire)){
            if(is_expire.equals("1")){//1过期 0未过期
                tv_title_tes.setTextColor(mContext.getResources().getColor(R.color.gray07));
                id_tv_payment_tes.setTextColor(mContext.getResources().getColor(R.color.gray07));
                id_tv_vip_money_tes.setTextColor(mContext.getResources().getColor(R.color.gray07));
                id_view_past_period_events_bg.setVisibility(View.VISIBLE);
            }else {
                // Each branch sets all three colours and the overlay visibility, so a recycled row
                // does not keep the look of an expired event.
                tv_title_tes.setTextColor(mContext.getResources().getColor(R.color.black));
                id_tv_payment_tes.setTextColor(mContext.getResources().getColor(R.color.yellow2));
                id_tv_vip_money_tes.setTextColor(mContext.getResources().getColor(R.color.gray07));
                id_view_past_period_events_bg.setVisibility(View.GONE);
            }
        }

        tv_title_tes.setText(title);

        Glide.with(mContext).load(cover).diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(240, 134).into(iv_cover_tes);
        //0：普通  1：老师VIP  2：订阅报
        if(mIsVip==0){
            // Mode 0 example: normal_price "99" and vip_price "79" give "￥99" and "VIP￥79". A
            // normal_price of "0" clears the main price but still shows the VIP line.
            if(!TextUtils.isEmpty(normal_price) && Float.valueOf(normal_price)>0){
                id_tv_payment_tes.setText("￥" +normal_price);
            } else {
                id_tv_payment_tes.setText("");
            }
            id_tv_vip_money_tes.setText("VIP￥" + vip_price);
        }else if(mIsVip == 1){
            // The price shows only when vip_price parses above zero.
            if(!TextUtils.isEmpty(vip_price) && Float.valueOf(vip_price)>0) {
                id_tv_payment_tes.setText("￥" + vip_price);
            } else {
                id_tv_payment_tes.setText("");
            }
            // In mode 1 the main price is the VIP price, and the normal price sits in the second
            // text with strike-through. The flag is ORed in so other paint flags stay set.
            id_tv_vip_money_tes.getPaint().setFlags(id_tv_vip_money_tes.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            id_tv_vip_money_tes.setText("VIP￥" + normal_price);
        }else if(mIsVip == 2){
            // Mode 2 hides only the main price and leaves the second text as it is.
            id_tv_payment_tes.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        iv_cover_tes = (RoundImageView) findViewById(R.id.iv_cover_tes);
        tv_title_tes = (TextView) findViewById(R.id.tv_title_tes);
        id_tv_payment_tes = (TextView) findViewById(R.id.id_tv_payment_tes);
        id_tv_vip_money_tes = (TextView) findViewById(R.id.id_tv_vip_money_tes);
        id_view_past_period_events_bg = findViewById(R.id.id_view_past_period_events_bg);
    }

    @Override
    public void onItemViewClick(TeacherEvents events) {
        super.onItemViewClick(events);
        // The event id is passed as the extra the detail screen reads to load its content.
        Intent intent = new Intent(mContext, EventsHomeDetailsActivity.class);
        intent.putExtra("activityId", events.getId());
        mContext.startActivity(intent);
    }
}
