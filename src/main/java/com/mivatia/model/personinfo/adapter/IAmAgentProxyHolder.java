/*
 * Shows one agent-product order in the shared item_iam_agent layout: buyer nickname and phone, the
 * agent name as the product, order time, amount and earnings. Every optional part of the layout is
 * hidden on each bind. Tapping the phone number opens the dialer with it filled in.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.IAmAgent;

public class IAmAgentProxyHolder extends BaseViewHolder<IAmAgent> {
    /**
     * Used only to start the dialer; the adapter passes in its own context.
     */
    Context mContext;

    TextView id_tv_nickname_ia,id_tv_phone_ia,id_tv_product_information_ia,id_tv_create_time_ia,id_tv_price_ia,id_tv_remark_ia,id_tv_share_fee_ia,id_tv_buy_num_ia,id_tv_agent_learning_record_ia;
    ImageView id_iv_curriculum_type;
    LinearLayout id_ll_agent_events_label;
    public IAmAgentProxyHolder(ViewGroup parent,Context context) {
        super(parent, R.layout.item_iam_agent);
        this.mContext=context;
    }

    @Override
    public void setData(IAmAgent iAmAgent) {
        super.setData(iAmAgent);
        String member_avatar=iAmAgent.getMember_avatar();
        String member_nickname=iAmAgent.getMember_nickname();
        final String member_mobile=iAmAgent.getMember_mobile();
        String create_time=iAmAgent.getCreate_time();
        String price=iAmAgent.getPrice();
        String share_fee=iAmAgent.getShare_fee();
        String agent_name=iAmAgent.getAgent_name();

        // All five optional views are hidden on each bind, so the row shows only the common order
        // fields whatever the layout's defaults are.
        id_iv_curriculum_type.setVisibility(View.GONE);
        id_tv_buy_num_ia.setVisibility(View.GONE);
        id_tv_remark_ia.setVisibility(View.GONE);
        id_ll_agent_events_label.setVisibility(View.GONE);
        id_tv_agent_learning_record_ia.setVisibility(View.GONE);

        id_tv_nickname_ia.setText("订购人："+member_nickname);
        id_tv_phone_ia.setText(member_mobile);

        // agent_name is concatenated as given; a null name would show as the text null.
        id_tv_product_information_ia.setText("产品信息："+agent_name);
        id_tv_phone_ia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call directly.
                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL");
                // 将电话号码转换为Uri
                phoneIntent.setData(Uri.parse("tel:" + member_mobile));

                mContext.startActivity(phoneIntent);
            }
        });
        id_tv_create_time_ia.setText("订单时间："+create_time);
        id_tv_price_ia.setText("订单金额：￥"+price);
        id_tv_share_fee_ia.setText("我的收益：￥"+share_fee);
    }

    @Override
    public void onInitializeView() {
        // Binds every view field setData uses, including the ones it only hides. setData's
        // visibility calls need these fields set first, so this must run before any bind.
        super.onInitializeView();
        id_tv_nickname_ia= (TextView) findViewById(R.id.id_tv_nickname_ia);
        id_tv_phone_ia= (TextView) findViewById(R.id.id_tv_phone_ia);
        id_tv_create_time_ia= (TextView) findViewById(R.id.id_tv_create_time_ia);
        id_tv_price_ia= (TextView) findViewById(R.id.id_tv_price_ia);
        id_tv_remark_ia= (TextView) findViewById(R.id.id_tv_remark_ia);
        id_tv_share_fee_ia= (TextView) findViewById(R.id.id_tv_share_fee_ia);
        id_tv_buy_num_ia= (TextView) findViewById(R.id.id_tv_buy_num_ia);
        id_iv_curriculum_type= (ImageView) findViewById(R.id.id_iv_curriculum_type);
        id_tv_product_information_ia= (TextView) findViewById(R.id.id_tv_product_information_ia);
        id_ll_agent_events_label= (LinearLayout) findViewById(R.id.id_ll_agent_events_label);
        id_tv_agent_learning_record_ia= (TextView) findViewById(R.id.id_tv_agent_learning_record_ia);

    }

    /**
     * Whole-row taps get only the base class handling; the phone number carries its own listener.
     */
    @Override
    public void onItemViewClick(IAmAgent data) {
        super.onItemViewClick(data);
    }
}
