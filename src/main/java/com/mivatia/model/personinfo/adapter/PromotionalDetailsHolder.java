/*
 * Shows one PromotionalDetails record as a row with the person's nickname, mobile number, share
 * time and commission. onInitializeView caches the views from item_promotional_details and setData
 * fills them, so the lookups must run before the first bind.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.PromotionalDetails;

public class PromotionalDetailsHolder extends BaseViewHolder<PromotionalDetails> {
    Context mContext;

    public PromotionalDetailsHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_promotional_details);
        mContext = context;
    }

    @Override
    public void setData(PromotionalDetails bean) {
        super.setData(bean);
        //数据
        String nickname = bean.getNickname();     //昵称
        String mobile = bean.getMobile();     //手机号
        String created_at = bean.getCreated_at();     //分享时间
        String price = bean.getPrice();  //佣金
        //设置数据
        id_tv_nickname_pd.setText(nickname);
        id_tv_mobile_pd.setText(mobile);
        id_tv_share_time_pd.setText(created_at);
        // The commission is prefixed with a plus sign; for example, a price of "12.50" reads
        // "+12.50".
        id_tv_price_pd.setText("+" + price);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView(); //初始化界面

        sdv_avatar_pd = (SimpleDraweeView) findViewById(R.id.sdv_avatar_pd);
        id_tv_nickname_pd = (TextView) findViewById(R.id.id_tv_nickname_pd);
        id_tv_mobile_pd = (TextView) findViewById(R.id.id_tv_mobile_pd);
        id_tv_share_time_pd = (TextView) findViewById(R.id.id_tv_share_time_pd);
        id_tv_price_pd = (TextView) findViewById(R.id.id_tv_price_pd);
    }

    /**
     * Adds nothing to the base click handling.
     */
    @Override
    public void onItemViewClick(PromotionalDetails bean) {
        super.onItemViewClick(bean);
    }
    /********************************UI界面**********************************/
    SimpleDraweeView sdv_avatar_pd;     //头像
    TextView id_tv_nickname_pd, id_tv_mobile_pd, id_tv_share_time_pd, id_tv_price_pd;
}
