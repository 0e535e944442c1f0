/*
 * Shows one activity-kind agent order in the shared item_iam_agent layout. It fills a coloured
 * label whose background, icon and title depend on activity_type, plus the buyer nickname and
 * phone, product title, quantity, order time, amount and earnings. On every bind the type icon and
 * learning-record link are hidden and the buy count and label are shown, overriding whatever the
 * other holders of this layout set. Tapping the phone number opens the dialer with it filled in.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.IAmAgent;

public class IAmAgentEventsHolder extends BaseViewHolder<IAmAgent> {
    /**
     * Used only to start the dialer; the adapter passes in its own context.
     */
    Context mContext;

    TextView id_tv_nickname_ia,id_tv_phone_ia,id_tv_product_information_ia,id_tv_create_time_ia,id_tv_price_ia,id_tv_remark_ia,id_tv_share_fee_ia,id_tv_buy_num_ia,id_tv_agent_events_label_title,id_tv_agent_learning_record_ia;
    ImageView id_iv_curriculum_type,id_iv_agent_events_label_icon;
    LinearLayout id_ll_agent_events_label;
    public IAmAgentEventsHolder(ViewGroup parent,Context context) {
        super(parent, R.layout.item_iam_agent);
        this.mContext=context;
    }

    @Override
    public void setData(IAmAgent iAmAgent) {
        super.setData(iAmAgent);
        String member_nickname=iAmAgent.getMember_nickname();
        final String member_mobile=iAmAgent.getMember_mobile();
        String create_time=iAmAgent.getCreate_time();
        String price=iAmAgent.getPrice();
        String share_fee=iAmAgent.getShare_fee();
        String buy_num=iAmAgent.getBuy_num();
        // activity_type must be non-null, since equals is called on it below.
        String activity_type=iAmAgent.getActivity_type();
        // class_name becomes the label title for each of the three activity types.
        String class_name=iAmAgent.getClass_name();
        // Types "1" and "2" differ only in the label's background and icon, and both hide the
        // remark line. Type "3" shows the remark line as a delivery address.
        if(activity_type.equals("1")){
            //公开课
            id_tv_remark_ia.setVisibility(View.GONE);
            id_ll_agent_events_label.setBackgroundResource(R.drawable.agent_gongkaike_shape);
            id_iv_agent_events_label_icon.setImageResource(R.drawable.agent_gongkaike_icon);
            id_tv_agent_events_label_title.setText(class_name);
        }else if(activity_type.equals("2")){
            //约见
            id_tv_remark_ia.setVisibility(View.GONE);
            id_ll_agent_events_label.setBackgroundResource(R.drawable.agent_yuejian_shape);
            id_iv_agent_events_label_icon.setImageResource(R.drawable.agent_yuejian_icon);
            id_tv_agent_events_label_title.setText(class_name);
        }else if(activity_type.equals("3")){
            //商城
            id_ll_agent_events_label.setBackgroundResource(R.drawable.agent_shangcheng_shape);
            id_iv_agent_events_label_icon.setImageResource(R.drawable.agent_shangcheng_icon);
            id_tv_agent_events_label_title.setText(class_name);
            String remark=iAmAgent.getRemark();
            id_tv_remark_ia.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty is true for both null and "", so either case shows the no-address
            // text instead of a blank line.
            if (TextUtils.isEmpty(remark)){
                id_tv_remark_ia.setText("收货地址："+"暂无地址");
            }else{
                id_tv_remark_ia.setText("收货地址："+remark);
            }
        }

        id_tv_nickname_ia.setText("订购人："+member_nickname);
        id_tv_phone_ia.setText(member_mobile);

        // Set on every bind because the same layout, in the other holders, hides the buy count and
        // label and shows the type icon.
        id_tv_buy_num_ia.setVisibility(View.VISIBLE);
        id_iv_curriculum_type.setVisibility(View.GONE);
        id_ll_agent_events_label.setVisibility(View.VISIBLE);
        id_tv_agent_learning_record_ia.setVisibility(View.GONE);

        id_tv_phone_ia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL");
                // 将电话号码转换为Uri
                phoneIntent.setData(Uri.parse("tel:" + member_mobile));

                mContext.startActivity(phoneIntent);
            }
        });
        // The product line uses the activity title, while class_name went to the label above.
        String activity_title=iAmAgent.getActivity_title();
        id_tv_product_information_ia.setText("产品信息："+activity_title);
        // buy_num is shown as given. A null value would print as the text null through string
        // concatenation.
        id_tv_buy_num_ia.setText("订单数量："+buy_num);
        id_tv_create_time_ia.setText("订单时间："+create_time);
        id_tv_price_ia.setText("订单金额：￥"+price);
        id_tv_share_fee_ia.setText("我的收益：￥"+share_fee);
    }

    @Override
    public void onInitializeView() {
        // Finds every view this holder touches, including the label icon and title that the other
        // two holders never look up. setData needs all of them set first.
        super.onInitializeView();
        id_tv_nickname_ia= (TextView) findViewById(R.id.id_tv_nickname_ia);
        id_tv_phone_ia= (TextView) findViewById(R.id.id_tv_phone_ia);
        id_tv_product_information_ia= (TextView) findViewById(R.id.id_tv_product_information_ia);
        id_tv_create_time_ia= (TextView) findViewById(R.id.id_tv_create_time_ia);
        id_tv_price_ia= (TextView) findViewById(R.id.id_tv_price_ia);
        id_tv_remark_ia= (TextView) findViewById(R.id.id_tv_remark_ia);
        id_tv_share_fee_ia= (TextView) findViewById(R.id.id_tv_share_fee_ia);
        id_tv_buy_num_ia= (TextView) findViewById(R.id.id_tv_buy_num_ia);
        id_iv_curriculum_type= (ImageView) findViewById(R.id.id_iv_curriculum_type);
        id_ll_agent_events_label= (LinearLayout) findViewById(R.id.id_ll_agent_events_label);
        id_iv_agent_events_label_icon= (ImageView) findViewById(R.id.id_iv_agent_events_label_icon);
        id_tv_agent_events_label_title= (TextView) findViewById(R.id.id_tv_agent_events_label_title);
        id_tv_agent_learning_record_ia= (TextView) findViewById(R.id.id_tv_agent_learning_record_ia);
    }

    /**
     * Whole-row taps get only the base class handling; only the phone number has its own listener.
     */
    @Override
    public void onItemViewClick(IAmAgent data) {
        super.onItemViewClick(data);
    }
}
