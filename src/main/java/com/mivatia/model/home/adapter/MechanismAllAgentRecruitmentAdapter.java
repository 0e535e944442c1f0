/*
 * Shows agency-recruitment entries as rows with a name, a yen-prefixed condition amount, a
 * bracketed remark and an invite button, alternating the row background by position. The adapter
 * only creates holders. Each holder finds its views in onInitializeView and fills them in setData,
 * so those lookups must have run before setData is called. Tapping invite hands the entry's id to
 * the hosting MechanismAllAgentRecruitmentActivity.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.MechanismAllAgentRecruitmentActivity;
import com.mivatia.model.home.base.MechanismAllAgentRecruitment;

public class MechanismAllAgentRecruitmentAdapter extends RecyclerAdapter<MechanismAllAgentRecruitment> {

    private Context mContext;

    public MechanismAllAgentRecruitmentAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<MechanismAllAgentRecruitment> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets the adapter's context so that its invite handler can reach the
        // activity.
        return new MechanismAllAgentRecruitmentHolder(parent,mContext);
    }

    public class MechanismAllAgentRecruitmentHolder extends BaseViewHolder<MechanismAllAgentRecruitment> {

        private TextView id_tv_agent_name_mar;
        private TextView id_tv_condition_mar;
        private TextView id_tv_invite_mar;
        private TextView id_tv_remark_mar;
        private Context mContext;
        private FrameLayout id_fl_agent_bg_mar;

        public MechanismAllAgentRecruitmentHolder(ViewGroup itemView,Context context) {
            super(itemView, R.layout.item_mechanism_all_agent_recruitment);
            this.mContext = context;
        }

        @Override
        public void setData(final MechanismAllAgentRecruitment mAgentRecruitment) {
            super.setData(mAgentRecruitment);

            String agent_name = mAgentRecruitment.getAgent_name();
            String condition = mAgentRecruitment.getCondition();
            String remark = mAgentRecruitment.getRemark();

            id_tv_agent_name_mar.setText(agent_name);
            // Example: a condition of "500" is shown as "￥500".
            id_tv_condition_mar.setText("￥"+condition);
            // A remark of "new" is shown as "(new)"; an empty or null remark leaves a single
            // space.
            if (!TextUtils.isEmpty(remark)){
                id_tv_remark_mar.setText("("+remark+")");
            }else{
                id_tv_remark_mar.setText(" ");
            }
            // Odd positions get the white shape and even ones the gray, so position 0 is gray and
            // 1 is white; a holder with no position (-1) gives a remainder of -1 and is painted
            // white.
            if (getAdapterPosition() % 2 != 0){
                id_fl_agent_bg_mar.setBackgroundResource(R.drawable.mar_white_bg_shape);
            }else{
                id_fl_agent_bg_mar.setBackgroundResource(R.drawable.mar_gray_bg_shape);
            }
            id_tv_invite_mar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the context is not that activity, the tap does nothing.
                    if (mContext instanceof MechanismAllAgentRecruitmentActivity){
                        String id = mAgentRecruitment.getId();
                        MechanismAllAgentRecruitmentActivity activity = (MechanismAllAgentRecruitmentActivity) mContext;
                        activity.initIntentAgencyRecruitment(id);
                    }
                }
            });
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_fl_agent_bg_mar = (FrameLayout) findViewById(R.id.id_fl_agent_bg_mar);
            id_tv_agent_name_mar = (TextView) findViewById(R.id.id_tv_agent_name_mar);
            id_tv_condition_mar = (TextView) findViewById(R.id.id_tv_condition_mar);
            id_tv_invite_mar = (TextView) findViewById(R.id.id_tv_invite_mar);
            id_tv_remark_mar = (TextView) findViewById(R.id.id_tv_remark_mar);
        }

        /**
         * Adds nothing to the base class's row-click handling.
         */
        @Override
        public void onItemViewClick(MechanismAllAgentRecruitment item) {
            super.onItemViewClick(item);

        }
    }
}
