/*
 * Shows visitor records grouped into sections, each with a day label and a nested vertical list of
 * the visits in that group. The outer holder gives the nested RecyclerView its layout manager
 * once, in onInitializeView. Each setData builds a fresh AgentVisitorRecordItemAdapter over the
 * group's list and adds a listener that opens AgentVisitorRecordDetailsActivity for the tapped
 * visitor. A tap on the section itself does nothing beyond the base class.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.AgentVisitorRecordDetailsActivity;
import com.mivatia.model.home.adapter.AgentVisitorRecordItem;

public class AgentVisitorRecordAdapter extends RecyclerAdapter<AgentVisitorRecordItem> {
    private Context mContext;

    public AgentVisitorRecordAdapter(Context mContext) {
        super(mContext);
        this.mContext=mContext;
    }

    @Override
    public BaseViewHolder<AgentVisitorRecordItem> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new AgentVisitorRecordHolder(parent,mContext);
    }


    public class AgentVisitorRecordHolder extends BaseViewHolder<AgentVisitorRecordItem> {
        TextView id_tv_time_avr;
        /**
         * Nested list whose adapter is replaced on every setData, so it shows the visits of the
         * group bound last.
         */
        RecyclerView id_rv_visitor_record_ol;

        Context mContext;

        public AgentVisitorRecordHolder(ViewGroup parent,Context mContext) {
            super(parent,R.layout.item_agent_outer_layer_visitor_record);
            this.mContext=mContext;
        }

        @Override
        public void setData(final AgentVisitorRecordItem agentVisitorRecordItem) {
            super.setData(agentVisitorRecordItem);
            String date_time=agentVisitorRecordItem.getDate_time();
            // The markers "today" and "yesterday" become the localized labels, and any other value
            // is shown as received. date_time must not be null, because equals is called on it.
            if(date_time.equals("today")){
                id_tv_time_avr.setText("今天");
            }else if(date_time.equals("yesterday")){
                id_tv_time_avr.setText("昨天");
            }else{
                id_tv_time_avr.setText(date_time);
            }

            // A new inner adapter per bind keeps a recycled section from showing the previous
            // group's visits. The listener is set right after setAdapter, before the nested list's
            // layout pass binds its rows, which is when the inner adapter checks for a listener.
            AgentVisitorRecordItemAdapter adapter =new AgentVisitorRecordItemAdapter(mContext,agentVisitorRecordItem.getmDatas());
            id_rv_visitor_record_ol.setAdapter(adapter);
            // The click reads from this group's own list by the inner position.
            adapter.setOnItemClickLitener(new AgentVisitorRecordItemAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // All three values are read from this group's list at the position the inner
                    // adapter reports. They go into the Intent as "uid", "member_avatar" and
                    // "member_nickname".
                    String uid                  = agentVisitorRecordItem.getmDatas().get(position).getUid();
                    String member_avatar        = agentVisitorRecordItem.getmDatas().get(position).getMember_avatar();
                    String member_nickname      = agentVisitorRecordItem.getmDatas().get(position).getMember_nickname();

                    Intent intent=new Intent(mContext, AgentVisitorRecordDetailsActivity.class);
                    intent.putExtra("uid",uid);
                    intent.putExtra("member_avatar",member_avatar);
                    intent.putExtra("member_nickname",member_nickname);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_tv_time_avr            =(TextView)findViewById(R.id.id_tv_time_avr);
            id_rv_visitor_record_ol   =(RecyclerView)findViewById(R.id.id_rv_visitor_record_ol);

            // Attached once per holder rather than per bind, since the holder keeps the same
            // nested RecyclerView across binds.
            LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            id_rv_visitor_record_ol.setLayoutManager(layoutManager);
        }

        @Override
        public void onItemViewClick(AgentVisitorRecordItem agentVisitorRecordItem) {
            // Section taps add no action of their own.
            super.onItemViewClick(agentVisitorRecordItem);

        }
    }
}
