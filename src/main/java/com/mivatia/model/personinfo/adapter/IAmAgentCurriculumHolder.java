/*
 * Shows one course-kind agent order in the shared item_iam_agent layout. It fills the buyer
 * nickname and phone, a product line and icon picked by order_type, the order time, the amount and
 * the agent's earnings. setData first resets the visibility of views that the events and proxy
 * holders use differently, then fills the text and attaches two click handlers. Tapping the phone
 * number opens the dialer with that number. Tapping the learning-record link starts
 * AgentLearningRecordActivity with uid, teacher_id and mechanism_id extras derived from
 * order_type.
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
import com.mivatia.model.home.activity.AgentLearningRecordActivity;
import com.mivatia.model.personinfo.base.IAmAgent;

public class IAmAgentCurriculumHolder extends BaseViewHolder<IAmAgent> {
    /**
     * Used to start the dialer and the learning-record activity; the adapter passes in its own
     * context.
     */
    Context mContext;

    TextView id_tv_nickname_ia,id_tv_phone_ia,id_tv_product_information_ia,id_tv_create_time_ia,id_tv_price_ia,id_tv_remark_ia,id_tv_share_fee_ia,id_tv_buy_num_ia,id_tv_agent_learning_record_ia;
    ImageView id_iv_curriculum_type;
    LinearLayout id_ll_agent_events_label;
    public IAmAgentCurriculumHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_iam_agent);
        this.mContext=context;
    }

    @Override
    public void setData(final IAmAgent iAmAgent) {
        // order_type must be non-null, as equals is called on it both here and inside the link's
        // click handler.
        super.setData(iAmAgent);
        String member_avatar=iAmAgent.getMember_avatar();
        final String member_nickname=iAmAgent.getMember_nickname();
        final String member_mobile=iAmAgent.getMember_mobile();
        final String order_type=iAmAgent.getOrder_type();
        String create_time=iAmAgent.getCreate_time();
        String price=iAmAgent.getPrice();
        String share_fee=iAmAgent.getShare_fee();

        // The layout is shared with the events and proxy holders, so the buy count, remark and
        // events label are hidden and the type icon shown on every bind.
        id_tv_buy_num_ia.setVisibility(View.GONE);
        id_tv_remark_ia.setVisibility(View.GONE);
        id_iv_curriculum_type.setVisibility(View.VISIBLE);
        id_ll_agent_events_label.setVisibility(View.GONE);

        id_tv_nickname_ia.setText("订购人："+member_nickname);
        id_tv_phone_ia.setText(member_mobile);
        id_tv_phone_ia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL");
                // 将电话号码转换为Uri
                phoneIntent.setData(Uri.parse("tel:" + member_mobile));

                mContext.startActivity(phoneIntent);
            }
        });
        //课程
        if(order_type.equals("1")){
            // Order type "1" shows the teacher icon, uses the teacher nickname as the product, and
            // makes the learning-record link visible.
            String teacher_avatar=iAmAgent.getTeacher_avatar();
            String teacher_nickname=iAmAgent.getTeacher_nickname();
            id_iv_curriculum_type.setImageResource(R.drawable.agent_teacher_order_icon);
            id_tv_product_information_ia.setText("产品信息："+teacher_nickname);
            id_tv_agent_learning_record_ia.setVisibility(View.VISIBLE);
        }else if(order_type.equals("2")){
            //视频
            String video_cover=iAmAgent.getVideo_cover();
            String video_name=iAmAgent.getVideo_name();
            // Video orders hide the learning-record link, so the link's handler below cannot be
            // reached for them.
            id_iv_curriculum_type.setImageResource(R.drawable.agent_video_order_icon);
            id_tv_product_information_ia.setText("产品信息："+video_name);
            id_tv_agent_learning_record_ia.setVisibility(View.GONE);
        }else if(order_type.equals("3")){
            //vip
            id_iv_curriculum_type.setImageResource(R.drawable.agent_vip_order_icon);
            // VIP orders show a fixed product line and keep the learning-record link visible.
            id_tv_product_information_ia.setText("产品信息：VIP会员");
            id_tv_agent_learning_record_ia.setVisibility(View.VISIBLE);
        }

        id_tv_create_time_ia.setText("订单时间："+create_time);
        id_tv_price_ia.setText("订单金额：￥"+price);
        id_tv_share_fee_ia.setText("我的收益：￥"+share_fee);
        id_tv_agent_learning_record_ia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uid is the buyer's member id, taken from the bound item when the tap happens.
                String uid=iAmAgent.getMember_id();
                String teacher_id="";
                String mechanism_id="";
                // For "1", teacher_id is the order's teacher id and mechanism_id is "0". For "3",
                // mechanism_id is the shop id and teacher_id is the mechanism uid. Any other type
                // leaves both as empty strings.
                if(order_type.equals("1")){
                    teacher_id=iAmAgent.getTeacher_id();
                    mechanism_id="0";
                }else if(order_type.equals("3")){
                    mechanism_id=iAmAgent.getShop_id();
                    teacher_id=iAmAgent.getMechanism_uid();
                }
                Intent intent=new Intent(mContext, AgentLearningRecordActivity.class);
                intent.putExtra("uid",uid);
                intent.putExtra("teacher_id",teacher_id);
                intent.putExtra("mechanism_id",mechanism_id);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Looks up every view field once. setData dereferences all of them, so this must run before
     * any bind.
     */
    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_iv_curriculum_type= (ImageView) findViewById(R.id.id_iv_curriculum_type);
        id_tv_nickname_ia= (TextView) findViewById(R.id.id_tv_nickname_ia);
        id_tv_phone_ia= (TextView) findViewById(R.id.id_tv_phone_ia);
        id_tv_product_information_ia= (TextView) findViewById(R.id.id_tv_product_information_ia);
        id_tv_create_time_ia= (TextView) findViewById(R.id.id_tv_create_time_ia);
        id_tv_price_ia= (TextView) findViewById(R.id.id_tv_price_ia);
        id_tv_remark_ia= (TextView) findViewById(R.id.id_tv_remark_ia);
        id_tv_share_fee_ia= (TextView) findViewById(R.id.id_tv_share_fee_ia);
        id_tv_buy_num_ia= (TextView) findViewById(R.id.id_tv_buy_num_ia);
        id_ll_agent_events_label= (LinearLayout) findViewById(R.id.id_ll_agent_events_label);
        id_tv_agent_learning_record_ia= (TextView) findViewById(R.id.id_tv_agent_learning_record_ia);
    }

    /**
     * Whole-row taps get only the base class handling; the phone number and learning-record link
     * carry their own listeners.
     */
    @Override
    public void onItemViewClick(IAmAgent data) {
        super.onItemViewClick(data);
    }
}
