/*
 * Renders one activity row and handles taps on it. onInitializeView looks up the child views, and
 * setData fills them from a MyActivityList. setData styles the row one of two ways depending on
 * TimeUtil.compareNowTime for the end time. The share icon calls into the hosting
 * MyActivityListActivity, first setShareContent and then postShare. Tapping the row opens
 * OneIndianaActivityDetailsActivity with the item's id.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.MyActivityList;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.TimeUtil;

/**
 * 我的一元夺宝活动holder
 */
public class MyActivityListHolder extends BaseViewHolder<MyActivityList> {
    ImageView id_iv_one_indiana;
    ImageView id_iv_share_ai;
    TextView id_tv_num_al;
    TextView id_tv_term_of_validity;
    FrameLayout id_fl_over;
    Context mContext;
    private TimeUtil timeUtil = new TimeUtil();

    public MyActivityListHolder(ViewGroup itemView,Context context) {
        super(itemView, R.layout.item_my_activity_list);
        this.mContext = context;
    }

    @Override
    public void setData(final MyActivityList myActivityList) {
        super.setData(myActivityList);
        String num = myActivityList.getNum();
        String startTime = myActivityList.getStart_time();
        String endTime = myActivityList.getEnd_time();

        // Only the text before the first space is shown. A value like "A B" displays as "A", and a
        // value with no space displays whole.
        String[] startTimes = startTime.split(" ");
        String[] endTimes = endTime.split(" ");
        LogUtils.e("LIJIE","有效期---"+timeUtil.compareNowTime(endTime));
        // When compareNowTime returns true, the row gets a white background and a visible share
        // icon. Otherwise it gets the "over" background and the share icon is hidden, so those
        // rows can't be shared.
        if (timeUtil.compareNowTime(endTime)){
            id_fl_over.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            id_iv_share_ai.setVisibility(View.VISIBLE);
            id_iv_one_indiana.setImageResource(R.drawable.one_indiana);
        }else {
            id_fl_over.setBackgroundResource(R.drawable.over);
            id_iv_one_indiana.setImageResource(R.drawable.one_end);
            id_iv_share_ai.setVisibility(View.GONE);
        }

        id_tv_num_al.setText("限额:"+num);
        id_tv_term_of_validity.setText("有效期:"+startTimes[0]+" 至 "+endTimes[0]);

        // The listener is set again on every bind because holders are reused. The captured final
        // item makes the tap share this row's share_url.
        id_iv_share_ai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast is guarded, so with any other context the tap does nothing.
                if (mContext instanceof MyActivityListActivity){
                    MyActivityListActivity myActivityListActivity = (MyActivityListActivity) mContext;
                    // This must run before postShare, which reads the mShareUrl and web fields it
                    // sets.
                    myActivityListActivity.setShareContent(myActivityList.getShare_url());
                    YoYo.with(Techniques.Pulse)
                            .duration(1000)
                            .playOn(v);
                    myActivityListActivity.postShare();
                }

            }
        });
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_iv_one_indiana = (ImageView) findViewById(R.id.id_iv_one_indiana);
        id_iv_share_ai = (ImageView) findViewById(R.id.id_iv_share_ai);
        id_tv_num_al = (TextView) findViewById(R.id.id_tv_num_al);
        id_tv_term_of_validity = (TextView) findViewById(R.id.id_tv_term_of_validity);
        id_fl_over = (FrameLayout) findViewById(R.id.id_fl_over);
    }

    @Override
    public void onItemViewClick(MyActivityList myActivityList) {
        super.onItemViewClick(myActivityList);
        // The detail screen receives the item's id under "activity_id".
        Intent intent = new Intent(mContext, OneIndianaActivityDetailsActivity.class);
        intent.putExtra("activity_id",myActivityList.getId());
        mContext.startActivity(intent);
    }
}
