/*
 * Lists single visit records, with each row showing the visited title and the request time. There
 * is one holder type. It finds its two text views in onInitializeView and fills them in setData,
 * which depends on those views having been found first. Row taps add nothing beyond the base
 * class.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.base.AgentVisitorRecord;

public class AgentVisitorRecordDetailsAdapter extends RecyclerAdapter<AgentVisitorRecord>{
    private Context mContext;

    public AgentVisitorRecordDetailsAdapter(Context mContext) {
        super(mContext);
        this.mContext=mContext;
    }

    @Override
    public BaseViewHolder<AgentVisitorRecord> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new AgentVisitorRecordDetailsHolder(parent,mContext);
    }

    public class AgentVisitorRecordDetailsHolder extends BaseViewHolder<AgentVisitorRecord> {
        Context mContext;
        TextView id_tv_title_avrd;
        TextView id_tv_create_at_avrd;

        public AgentVisitorRecordDetailsHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_agent_visitor_record_details);
            this.mContext=context;
        }

        @Override
        public void setData(AgentVisitorRecord agentVisitorRecord) {
            super.setData(agentVisitorRecord);
            String title=agentVisitorRecord.getTitle();
            String requested_at=agentVisitorRecord.getRequested_at();

            // The title is quoted after the visited label, so a title of "A" displays as 访问了“A”.
            // requested_at is shown exactly as received, and a null title shows as the text
            // "null".
            id_tv_title_avrd.setText("访问了“"+title+"”");
            id_tv_create_at_avrd.setText(requested_at);
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_tv_title_avrd          =(TextView)findViewById(R.id.id_tv_title_avrd);
            id_tv_create_at_avrd      =(TextView)findViewById(R.id.id_tv_create_at_avrd);
        }

        @Override
        public void onItemViewClick(AgentVisitorRecord agentVisitorRecord) {
            // No navigation is attached to a visit record row.
            super.onItemViewClick(agentVisitorRecord);
        }
    }
}
