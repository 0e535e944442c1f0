/*
 * Shows one HomeFenLeiEntity as a video row and opens its detail screen on tap. onInitializeView
 * looks up the cover and three text views. setData fills them with the cover image, name, watch
 * count and an optional price. onItemViewClick starts XLZVideoDetailActivity with the item's id,
 * file URL and name as extras. setData uses the view fields that onInitializeView assigns, so that
 * lookup must have happened first.
 */
package com.mivatia.model.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;

/**
 *  发现中 - ListV主页面 - Holder
 */
public class FindHolder extends BaseViewHolder<HomeFenLeiEntity> {
    Context mContext;

    SimpleDraweeView sdv_cover;
    TextView tv_xlz_context;
    TextView tv_play_num;
    TextView id_tv_home_payment;

    /**
     * Copies of the last bound item's fields, overwritten on every setData call.
     */
    String cover;
    String videoName;
    String play_num;
    String payment;

    public FindHolder(ViewGroup parent,Context context) {
        super(parent, R.layout.item_homepager_newest);
        this.mContext = context;
    }

    @Override
    public void setData(final HomeFenLeiEntity data) {
        super.setData(data);

        cover = data.getCover();
        videoName = data.getName();
        play_num = data.getPlay_num();
        payment = data.getPayment();

        sdv_cover.setImageURI(Uri.parse(cover));

        tv_xlz_context.setText(videoName);
        // The count is shown as given with a suffix appended, so "120" reads "120 人观看".
        tv_play_num.setText(play_num+" 人观看");

        // The price label is shown only for a positive number, as "¥  " plus the raw text, so
        // "9.9" gives "¥  9.9". An empty, null or zero price hides the label. Text that is not a
        // number makes Float.valueOf throw NumberFormatException. Every path sets the visibility,
        // so a repeated setData never keeps the label state of an earlier item.
        if (!TextUtils.isEmpty(payment)) {
            if (Float.valueOf(payment) > 0) {
                id_tv_home_payment.setVisibility(View.VISIBLE);
                id_tv_home_payment.setText("¥  " + payment);
            }else {
                id_tv_home_payment.setVisibility(View.GONE);
            }
        } else {
            id_tv_home_payment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        sdv_cover = (SimpleDraweeView) findViewById(R.id.sdv_cover);
        tv_xlz_context = (TextView) findViewById(R.id.tv_xlz_context);
        tv_play_num = (TextView) findViewById(R.id.tv_play_num);
        id_tv_home_payment = (TextView) findViewById(R.id.id_tv_home_payment);
    }

    /**
     *  每个条目的点击事件
     */
    @Override
    public void onItemViewClick(HomeFenLeiEntity data) {
        super.onItemViewClick(data);

        String video_id = data.getId();
        String videoFileUrl = data.getFile_url();
        String videoContext =  data.getName();

        // The extras go under the keys video_id, videoFileUrl and videoContext, and the receiving
        // activity can only read them by those same names.
        Intent intent = new Intent(mContext, XLZVideoDetailActivity.class);
        intent.putExtra("video_id", video_id);
        intent.putExtra("videoFileUrl", videoFileUrl);
        intent.putExtra("videoContext", videoContext);
        mContext.startActivity(intent);
    }
}
