/*
 * Shows one VIP earnings record in a list row and opens its detail screen on tap. onInitializeView
 * looks up the avatar, nickname, time and amount views, and setData fills them from the record.
 * setData therefore depends on those lookups having run first. onItemViewClick packs the whole
 * record into an Intent.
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
import com.mivatia.model.personinfo.base.VidistributionDetailsSharesVIP;
import com.mivatia.model.view.RoundImageView;

/**
 * <p>描述：（VIP收益明细列表Holder）</p>
 */

public class VidistributionDetailsVIPHolder extends BaseViewHolder<VidistributionDetailsSharesVIP>
{
    /**
     * Context from the adapter, used both for Glide loads and for starting the detail activity.
     */
    Context mContext;//上下文
    RoundImageView sdv_avatar_ddm;//头像图标
    TextView id_tv_nickname_ddm;//昵称
    TextView id_tv_share_time_ddm;//成交时间
    TextView id_tv_price_ddm;//收益价格


    public VidistributionDetailsVIPHolder(ViewGroup parent,Context context)
    {
        super(parent,R.layout.item_distribution_detailed_member);
        mContext = context;
    }

    @Override
    public void setData(VidistributionDetailsSharesVIP data)
    {
        super.setData(data);
        String teacher_avatar = data.getTeacher_avatar();
        String teacher_nickname = data.getTeacher_nickname();
        String share_time = data.getShare_time();
        String share_fee = data.getShare_fee();

        // An empty or null avatar URL falls back to the bundled default picture. Glide.clear first
        // cancels any load still pending for this recycled view, so an earlier row's avatar cannot
        // arrive later and replace the default.
        if (TextUtils.isEmpty(teacher_avatar))
        {
            //没有图片默认的图片
            Glide.clear(sdv_avatar_ddm);
            sdv_avatar_ddm.setImageResource(R.drawable.default_head_picture);
        }
        else
        {
            Glide.with(mContext).load(teacher_avatar).into(sdv_avatar_ddm);
        }
        id_tv_nickname_ddm.setText(teacher_nickname);
        id_tv_share_time_ddm.setText(share_time);
        // The amount is shown as a gain: a share_fee of "12.50" displays as "+12.50".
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
    public void onItemViewClick(VidistributionDetailsSharesVIP data)
    {
        super.onItemViewClick(data);
        Bundle mBundle = new Bundle();
        // The record goes in as a Serializable under the key "VIP", the same string that is sent
        // as the type extra.
        mBundle.putSerializable("VIP",data);
        Intent intent = new Intent(mContext,DistributionDetailedInfomationActivity.class);
        intent.putExtra("type","VIP");
        intent.putExtras(mBundle);
        mContext.startActivity(intent);
    }
}
