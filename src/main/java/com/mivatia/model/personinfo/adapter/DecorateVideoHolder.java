/*
 * Binds one video entry in a choice list: its number, title, formatted duration and free label,
 * using the views looked up in onInitializeView. When the context is
 * DecorateHeadlinesChoiceListActivity, a tap posts a DecorateShopEvent on the default EventBus
 * with the entry's cover, id and name, then backs out of that activity. The chosen video thus
 * travels the same path that DecorateEventsHolder uses for events.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.personinfo.activity.DecorateHeadlinesChoiceListActivity;
import com.mivatia.utils.DecorateShopEvent;

import org.greenrobot.eventbus.EventBus;

public class DecorateVideoHolder extends BaseViewHolder<HomeFenLeiEntity> {

    Context mContext;

    TextView id_tv_number_cv, id_tv_title_cv, id_tv_video_time_cv, id_tv_video_money_cv;

    public DecorateVideoHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_choice_video);
        mContext = context;
    }

    @Override
    public void setData(HomeFenLeiEntity homeFenLeiEntity) {
        super.setData(homeFenLeiEntity);

        //视频定义
        String title = homeFenLeiEntity.getName();
        String payment = homeFenLeiEntity.getPayment();

        //视频时长
        String course_class_length = homeFenLeiEntity.getDuration();
        // The duration is a number of seconds held as text. It must parse as a long, or
        // Long.parseLong throws.
        long duration = Long.parseLong(course_class_length);
        long hours = duration / (1 * 60 * 60);
        long minutes = duration % (1 * 60 * 60) / 60;
        long seconds = duration % 60;
        if (duration != 0) {
            id_tv_video_time_cv.setVisibility(View.VISIBLE);
            // Hours appear only when non-zero, and minutes are then zero-padded. 3725 seconds
            // splits into 1, 2 and 5 and shows "时长：1:02:05"; 125 splits into 0, 2 and 5 and shows
            // "时长：2:05". A duration of zero hides the view.
            id_tv_video_time_cv.setText("时长：" + (hours > 0 ? hours + ":" + (minutes < 10 ? "0" : "") : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds);
        } else {
            id_tv_video_time_cv.setVisibility(View.GONE);
        }

        // The row number is the 1-based layout position, so the first row shows "1.".
        int i = getLayoutPosition() + 1;
        String positions = String.valueOf(i);
        id_tv_number_cv.setText(positions + ".");
        id_tv_title_cv.setText(title);
        id_tv_video_money_cv.setText(payment);

        if (!TextUtils.isEmpty(payment)) {
            // A non-empty payment must parse as a float. Above zero hides the money view entirely;
            // zero or less shows "免费". An empty payment keeps the raw empty text and the view's
            // current visibility.
            float course_feed = Float.valueOf(payment);
            if (course_feed > 0.0) {
                id_tv_video_money_cv.setVisibility(View.GONE);
            } else {
                id_tv_video_money_cv.setVisibility(View.VISIBLE);
                id_tv_video_money_cv.setText("免费");
            }
        }

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_tv_number_cv = (TextView) findViewById(R.id.id_tv_number_cv);
        id_tv_title_cv = (TextView) findViewById(R.id.id_tv_title_cv);
        id_tv_video_time_cv = (TextView) findViewById(R.id.id_tv_video_time_cv);
        id_tv_video_money_cv = (TextView) findViewById(R.id.id_tv_video_money_cv);
    }

    @Override
    public void onItemViewClick(HomeFenLeiEntity homeFenLeiEntity) {
        super.onItemViewClick(homeFenLeiEntity);
        if (mContext instanceof DecorateHeadlinesChoiceListActivity) {
            //发布更新事件，点击item的时候emit 和订阅者参数一致的对象，更新订阅者数据
            EventBus.getDefault().post(new DecorateShopEvent(homeFenLeiEntity.getCover(), homeFenLeiEntity.getId(), homeFenLeiEntity.getName()));
            //关闭当前页面
            ((DecorateHeadlinesChoiceListActivity) mContext).onBackPressed();
        }
    }
}
