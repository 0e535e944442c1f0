/*
 * Lists member benefit texts, each row with a modify button and a delete button. Delete passes the
 * row's adapter position to MechanismMemberBenefitsActivity.initPutMechanismsDel. Modify opens
 * MechanismMemberAddBenefitsActivity in "modify" mode with an id derived from that position. The
 * items are plain strings, so the row position is the only link from a row back to its benefit.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.MechanismMemberAddBenefitsActivity;
import com.mivatia.model.personinfo.activity.MechanismMemberBenefitsActivity;

/**
 * 机构会员权益适配器
 */

public class MechanismMemberBenefitsAdapter extends RecyclerAdapter<String> {

    private Context mContext;

    public MechanismMemberBenefitsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<String> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and layout.
        return new MechanismMemberBenefitsHolder(parent, mContext);
    }

    public class MechanismMemberBenefitsHolder extends BaseViewHolder<String> {

        Context mContext;

        TextView id_tv_benefits_content_mmb;//会员权益内容

        Button id_btn_modify_mmb, id_btn_del_mmb;//按钮，更改，删除

        public MechanismMemberBenefitsHolder(ViewGroup parent, Context context) {
            //选择item的布局文件
            super(parent, R.layout.item_mechanism_member_benefits);
            mContext = context;
        }

        @Override
        public void setData(final String s) {
            super.setData(s);
            // The benefit string is shown unchanged.
            id_tv_benefits_content_mmb.setText(s);

            // Both listeners are replaced on each bind and read getAdapterPosition when clicked,
            // so they act on the row's current position rather than the one it had when bound.
            id_btn_del_mmb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MechanismMemberBenefitsActivity activity = (MechanismMemberBenefitsActivity) mContext;
                    if (mContext instanceof MechanismMemberBenefitsActivity) {
                        // Passes the raw adapter position, so a tap on the third row sends 2.
                        activity.initPutMechanismsDel(getAdapterPosition());
                    }
                }
            });

            id_btn_modify_mmb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id sent is one less than the adapter position: a tap at position 3 sends
                    // "2". It travels as the string extra "weal_id", with "type" set to "modify".
                    int mWealId = getAdapterPosition() - 1;
                    Intent intent = new Intent(mContext, MechanismMemberAddBenefitsActivity.class);
                    intent.putExtra("type", "modify");
                    intent.putExtra("weal_id", mWealId + "");
                    mContext.startActivity(intent);
                }
            });
        }

        /**
         * Looks up the text and both buttons once per holder, before setData attaches listeners to
         * them.
         */
        @Override
        public void onInitializeView() {
            super.onInitializeView();
            //会员权益内容
            id_tv_benefits_content_mmb = findViewById(R.id.id_tv_benefits_content_mmb);
            id_btn_modify_mmb = findViewById(R.id.id_btn_modify_mmb);
            id_btn_del_mmb = findViewById(R.id.id_btn_del_mmb);
        }


        @Override
        public void onItemViewClick(String s) {
            super.onItemViewClick(s);
        }
    }
}
