/*
 * Binds one row of an event choice list. onInitializeView looks up the three text views, and
 * setData then fills in the row number, title and price from the TeacherEvents it receives. When
 * the holder's context is DecorateHeadlinesChoiceListActivity, a tap posts a DecorateShopEvent on
 * the default EventBus with the event's thumb, id and title, then backs out of that activity. This
 * is how the chosen event reaches whoever subscribes to DecorateShopEvent.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.personinfo.activity.DecorateHeadlinesChoiceListActivity;
import com.mivatia.utils.DecorateShopEvent;
import com.mivatia.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件列表
 */
public class DecorateEventsHolder extends BaseViewHolder<TeacherEvents> {

    Context mContext;

    TextView id_tv_number_ce, id_tv_title_ce, id_tv_event_money_ce;

    public DecorateEventsHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_choice_event);
        mContext = context;
    }

    @Override
    public void setData(TeacherEvents teacherEvents) {
        super.setData(teacherEvents);

        //事件标题
        String title = teacherEvents.getTitle();
        String normal_price = teacherEvents.getNormal_price();
        // The row number is the 1-based layout position, so the third row shows "3.".
        int i = getLayoutPosition() + 1;
        String positions = String.valueOf(i);
        id_tv_number_ce.setText(positions + ".");
        // The raw price text is shown first. When the price is empty nothing below replaces it,
        // and the view's visibility stays as it was.
        id_tv_event_money_ce.setText(normal_price);
        id_tv_title_ce.setText(title);

        if (!TextUtils.isEmpty(normal_price)) {
            // A non-empty price must parse as a float, or Float.valueOf throws. "9.9" shows
            // "￥9.9"; zero or less shows "免费".
            float price = Float.valueOf(normal_price);
            if (price > 0.0) {
                id_tv_event_money_ce.setVisibility(View.VISIBLE);
                id_tv_event_money_ce.setText("￥" + normal_price);
            } else {
                id_tv_event_money_ce.setText("免费");
            }
        }

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        id_tv_number_ce = (TextView) findViewById(R.id.id_tv_number_ce);
        id_tv_title_ce = (TextView) findViewById(R.id.id_tv_title_ce);
        id_tv_event_money_ce = (TextView) findViewById(R.id.id_tv_event_money_ce);

    }


    @Override
    public void onItemViewClick(TeacherEvents teacherEvents) {
        super.onItemViewClick(teacherEvents);
        if (mContext instanceof DecorateHeadlinesChoiceListActivity) {
            //发布更新事件，点击item的时候emit 和订阅者参数一致的对象，更新订阅者数据
            LogUtils.e("LIJIE", "onItemViewClick-----" + teacherEvents.getThumb() + "JIA" +teacherEvents.getId() + "JIA" + teacherEvents.getTitle());
            // The event is posted before the activity is closed. In any other context the tap does
            // nothing beyond the base class handling.
            EventBus.getDefault().post(new DecorateShopEvent(teacherEvents.getThumb(), teacherEvents.getId(), teacherEvents.getTitle()));
            //关闭当前页面
            ((DecorateHeadlinesChoiceListActivity) mContext).onBackPressed();
        }

    }

}
