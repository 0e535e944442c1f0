/*
 * Shows one video earnings record in a list row and opens the detail screen on tap, using the same
 * row layout as the VIP holder. onInitializeView finds the four views, and setData fills them with
 * the video author's avatar and nickname plus the time and amount. onItemViewClick hands the
 * record to the detail activity.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.mydistribution.DistributionDetailedInfomationActivity;
import com.mivatia.model.personinfo.base.VidistributionDetailsSharesVideo;
import com.mivatia.model.view.RoundImageView;

/**
 * <p>描述：（视频收益明细列表Holder）</p>
 */

public class VidistributionDetailsVideoHolder extends BaseViewHolder<VidistributionDetailsSharesVideo>
{
    /**
     * Adapter's context, used for Glide loads and for launching the detail activity.
     */
    Context mContext;//上下文
    RoundImageView sdv_avatar_ddm;//头像图标
    TextView id_tv_nickname_ddm;//昵称
    TextView id_tv_share_time_ddm;//成交时间
    TextView id_tv_price_ddm;//收益价格

    public VidistributionDetailsVideoHolder(ViewGroup parent,Context context)
    {
        super(parent,R.layout.item_distribution_detailed_member);
        mContext = context;

    }

    @Override
    public void setData(VidistributionDetailsSharesVideo data)
    {
        super.setData(data);
        String author_avatar = data.getAuthor_avatar();
        String author_nickname = data.getAuthor_nickname();
        String share_time = data.getShare_time();
        String share_fee = data.getShare_fee();

        // An empty or null author avatar falls back to the default picture. Clearing first stops a
        // still-running load from an earlier bind of this recycled view from overwriting it.
        if (TextUtils.isEmpty(author_avatar))
        {
            //没有图片默认的图片
            Glide.clear(sdv_avatar_ddm);
            sdv_avatar_ddm.setImageResource(R.drawable.default_head_picture);
        }
        else
        {
            Glide.with(mContext).load(author_avatar).into(sdv_avatar_ddm);
        }

        id_tv_nickname_ddm.setText(author_nickname);
        id_tv_share_time_ddm.setText(share_time);
        // Shown with a plus sign, so a share_fee of "3.00" appears as "+3.00".
        id_tv_price_ddm.setText("+"+share_fee);


    }

    @Override
    public void onInitializeView()
    {
        super.onInitializeView();
        sdv_avatar_ddm = (RoundImageView) findViewById(R.id.sdv_avatar_ddm);//头像图标
        id_tv_nickname_ddm =(TextView) findViewById(R.id.id_tv_nickname_ddm);//昵称
        id_tv_share_time_ddm = (TextView) findViewById(R.id.id_tv_share_time_ddm);//成交时间
        id_tv_price_ddm = (TextView) findViewById(R.id.id_tv_price_ddm);//收益价格
    }

    @Override
    public void onItemViewClick(VidistributionDetailsSharesVideo data)
    {
        super.onItemViewClick(data);
        Bundle mBundle = new Bundle();
        // Stored under "Video", the same string as the type extra. This is what sets these records
        // apart from the VIP records, which use "VIP" for both.
        mBundle.putSerializable("Video",data);
        Intent intent = new Intent(mContext,DistributionDetailedInfomationActivity.class);
        intent.putExtra("type","Video");
        intent.putExtras(mBundle);
        mContext.startActivity(intent);
    }
}
