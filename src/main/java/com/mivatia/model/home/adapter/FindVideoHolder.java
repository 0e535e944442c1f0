/*
 * Binds one recommended-video entry to a list row and, when the row is tapped, opens the video
 * detail screen. The base holder inflates the row layout. onInitializeView looks up the four
 * views, and setData fills them, so the lookups must run before any setData call. The context
 * passed to the constructor is used both for image loading and for starting the detail activity.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.view.RoundImageView;

public class FindVideoHolder extends BaseViewHolder<HomeFenLeiEntity>{

    Context mContext;
    RoundImageView id_riv_cover;
    TextView tv_video_name;
    TextView id_tv_rank;
    TextView id_tv_video_payment;
    public FindVideoHolder(ViewGroup itemView,Context mcontext) {
        super(itemView, R.layout.item_recommends_video);
        mContext=mcontext;
    }
    @Override
    public void setData(HomeFenLeiEntity data) {
        super.setData(data);


        String cover = data.getCover();
        String video_name  = data.getName();
        // data.getUser() must be non-null. Its nickname and rank are joined on the row as
        // "nickname · rank".
        String rank = data.getUser().getRank();
        String nickname = data.getUser().getNickname();
        String payment = data.getPayment();
        // Loads the cover with disk caching turned off, resized to 290 by 180 pixels, into the
        // rounded image view.
        Glide.with(mContext)
                .load(cover)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(290,180)
                .into(id_riv_cover);
        tv_video_name.setText(video_name);
        id_tv_rank.setText(nickname+" · "+rank);
        // Hidden first so that a recycled row cannot keep the price of an earlier item. A null or
        // empty payment leaves the label hidden.
        id_tv_video_payment.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(payment)){
            // payment must parse as a float. For example, "0" keeps the label hidden, while "12.5"
            // shows "￥12.5" built from the original string.
            boolean b = Float.valueOf(payment) > 0;
            if (b==true){
                id_tv_video_payment.setVisibility(View.VISIBLE);
                id_tv_video_payment.setText("￥"+payment);
            }else {
                id_tv_video_payment.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_riv_cover= (RoundImageView) findViewById(R.id.id_riv_cover);
        tv_video_name= (TextView) findViewById(R.id.tv_video_name);
        id_tv_rank=(TextView)findViewById(R.id.id_tv_rank);
        id_tv_video_payment=(TextView)findViewById(R.id.id_tv_video_payment);

    }

    @Override
    public void onItemViewClick(HomeFenLeiEntity data) {
        super.onItemViewClick(data);
        String id = data.getId();
        String video_url = data.getFile_url();
        String video_context = data.getName();
        // These extra keys must match what the detail activity reads. This path sends the file URL
        // and name as well as the id.
        Intent intent = new Intent(mContext, XLZVideoDetailActivity.class);
        intent.putExtra("video_id",id);
        intent.putExtra("videoFileUrl",video_url);
        intent.putExtra("videoContext",video_context);
        mContext.startActivity(intent);
    }
}
