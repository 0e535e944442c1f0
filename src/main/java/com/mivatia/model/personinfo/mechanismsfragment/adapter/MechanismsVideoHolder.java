/*
 * Binds one HomeFenLeiEntity video to a row showing cover, title, teacher name and rank, and a
 * price or free label, and opens the video detail screen on tap. onInitializeView finds the views
 * and records the price label's original colors, and setData reapplies them on each bind.
 * onItemViewClick passes the id, file URL and name to XLZVideoDetailActivity.
 */
package com.mivatia.model.personinfo.mechanismsfragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.view.RoundImageView;

/**
 * 机构 - 视频的Holder
 *
 */

public class MechanismsVideoHolder extends BaseViewHolder<HomeFenLeiEntity> {

    Context mContext;
    RoundImageView id_riv_cover;
    TextView tv_video_name, id_tv_rank, id_tv_video_payment;
    /**
     * Price label colors as laid out, captured before any bind. Paid rows restore them after a
     * free row has turned the recycled label green.
     */
    ColorStateList defaultPaymentColors;
    /**
     * Per-bind copies of the item's fields; each setData overwrites them. onItemViewClick reads
     * from its own argument instead of these.
     */
    String cover, videoName, play_num, payment, avatar, nickname, rank, level;

    public MechanismsVideoHolder(ViewGroup parent, Context mContext) {
        super(parent, R.layout.item_recommends_video);
        this.mContext = mContext;
    }

    @Override
    public void setData(HomeFenLeiEntity data) {
        super.setData(data);
        cover = data.getCover(); // 封面
        videoName = data.getName(); // 视频标题
        play_num = data.getPlay_num(); // 视频点击量
        payment = data.getPayment(); // 视频价格
        // Every item must have a user, or a null user throws here. The activity sets a user on
        // every item it parses.
        avatar = data.getUser().getAvatar();
        nickname = data.getUser().getNickname();
        rank = data.getUser().getRank();
        level = data.getUser().getLevel();

        Glide.with(mContext)
                .load(cover)
                .into(id_riv_cover);
        tv_video_name.setText(videoName); // 视频标题
        // Joins nickname and rank with a middle dot. A null value appears as the text null.
        id_tv_rank.setText(nickname + " · " + rank);  // 老师名字与职称
        // A positive price shows ￥ and the amount, and zero or less shows 免费 in green. An empty
        // price clears the label, and a non-numeric one makes Float.valueOf throw.
        if (!TextUtils.isEmpty(payment)) {
            if (Float.valueOf(payment) > 0) {
                id_tv_video_payment.setVisibility(View.VISIBLE);
                id_tv_video_payment.setTextColor(defaultPaymentColors);
                id_tv_video_payment.setText("￥" + payment); // 视频价格
            } else {
                id_tv_video_payment.setText("免费"); // 视频价格
                id_tv_video_payment.setTextColor(mContext.getResources().getColor(R.color.Green));
            }
        } else {
            id_tv_video_payment.setText("");
        }

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_riv_cover = ((RoundImageView) findViewById(R.id.id_riv_cover));
        tv_video_name = ((TextView) findViewById(R.id.tv_video_name));
        id_tv_rank = ((TextView) findViewById(R.id.id_tv_rank));
        id_tv_video_payment = ((TextView) findViewById(R.id.id_tv_video_payment));
        // Read here, once per holder, while the label still has its colors from the layout.
        defaultPaymentColors = id_tv_video_payment.getTextColors();
    }

    @Override
    public void onItemViewClick(HomeFenLeiEntity data) {
        super.onItemViewClick(data);
        // 跳转至详情页面
        String video_id = data.getId();
        String videoFileUrl = data.getFile_url();
        String videoContext = data.getName();
        Intent intent = new Intent(mContext, XLZVideoDetailActivity.class);
        // The three extras carry the id, the file URL and the name; videoContext holds the video
        // name, not a Context.
        intent.putExtra("video_id", video_id);
        intent.putExtra("videoFileUrl", videoFileUrl);
        intent.putExtra("videoContext", videoContext);
        mContext.startActivity(intent);
    }
}
