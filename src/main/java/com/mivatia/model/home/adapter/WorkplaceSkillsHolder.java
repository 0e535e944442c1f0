/*
 * Binds one HomeFenLeiEntity to a list row that shows a cover image, a name, a duration and a
 * price label, and opens the video detail screen when the row is tapped. The base class inflates
 * item_workplace_skills and calls onInitializeView to look up the child views, then calls setData
 * for each bound item. onItemViewClick reads the item's id, file URL and name and passes them on
 * as Intent extras.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.view.RoundImageView;

public class WorkplaceSkillsHolder extends BaseViewHolder<HomeFenLeiEntity> {
    /**
     * Supplied by the caller and used for two things: loading the cover with Glide and starting
     * the detail activity.
     */
    Context mContext;
    RoundImageView id_riv_cover_ws;
    TextView tv_video_name_smdv;
    TextView id_tv_time_ws;
    TextView id_tv_payment_ws;

    public WorkplaceSkillsHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_workplace_skills);
        this.mContext = context;
    }

    @Override
    public void setData(HomeFenLeiEntity data) {
        super.setData(data);
        String follow_cover = data.getCover();
        String follow_context = data.getName();
        String follow_payment = data.getPayment();
        String follow_time = data.getDuration();
        // Loads the cover with disk caching turned off and resized to 200 by 140 pixels, so a
        // cover not held in memory is fetched again on each bind.
        Glide.with(mContext)
                .load(follow_cover)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(200, 140)
                .into(id_riv_cover_ws);
        tv_video_name_smdv.setText(follow_context);
        id_tv_time_ws.setText(follow_time);

        // A null or empty payment clears the price label.
        if (!TextUtils.isEmpty(follow_payment)) {
            // Payment must parse as a float, or Float.valueOf throws NumberFormatException. For
            // example "9.9" shows "￥9.9", while "0" or "0.00" is not above zero and gets the fixed
            // label of the else branch.
            if (Float.valueOf(follow_payment) > 0) {
                id_tv_payment_ws.setText("￥" + follow_payment);
            } else {
                id_tv_payment_ws.setText("免费");
            }
        } else {
            id_tv_payment_ws.setText("");
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_riv_cover_ws = (RoundImageView) findViewById(R.id.id_riv_cover_ws);
        tv_video_name_smdv = (TextView) findViewById(R.id.tv_video_name_smdv);
        id_tv_time_ws = (TextView) findViewById(R.id.id_tv_time_ws);
        id_tv_payment_ws = (TextView) findViewById(R.id.id_tv_payment_ws);
    }

    @Override
    public void onItemViewClick(HomeFenLeiEntity data) {
        super.onItemViewClick(data);

        String video_id = data.getId();
        String videoFileUrl = data.getFile_url();
        String videoContext = data.getName();
        // The receiving activity has to read the values under these three extra keys, "video_id",
        // "videoFileUrl" and "videoContext".
        Intent intent = new Intent(mContext, XLZVideoDetailActivity.class);
        intent.putExtra("video_id", video_id);
        intent.putExtra("videoFileUrl", videoFileUrl);
        intent.putExtra("videoContext", videoContext);
        mContext.startActivity(intent);
    }
}
