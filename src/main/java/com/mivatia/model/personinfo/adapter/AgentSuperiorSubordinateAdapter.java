/*
 * Fills a refreshable list with one row per agent in a superior/subordinate relation, and opens a
 * details screen when a row is tapped. The adapter passes its context and mechanism id into each
 * holder it creates. Each holder looks up its views in onInitializeView and fills them in setData.
 * On a row tap it starts AgentDistributionDetailsActivity with that row's junior uid and the same
 * mechanism id. setData writes to the view fields, so it depends on onInitializeView having run
 * first for that holder.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.AgentDistributionDetailsActivity;
import com.mivatia.model.home.base.AgentSuperiorSubordinate;
import com.mivatia.model.view.RoundImageView;

public class AgentSuperiorSubordinateAdapter extends RecyclerAdapter<AgentSuperiorSubordinate> {
    private Context mContext;
    /**
     * Mechanism id fixed at construction; it is passed unchanged into every holder and from there
     * into each details Intent as "mechanism_id".
     */
    private String mMechanismId;

    public AgentSuperiorSubordinateAdapter(Context mContext,String mMechanismId) {
        super(mContext);
        this.mContext=mContext;
        this.mMechanismId=mMechanismId;
    }

    @Override
    public BaseViewHolder<AgentSuperiorSubordinate> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses this one holder and layout.
        return new AgentSuperiorSubordinateHolder(parent,mContext,mMechanismId);
    }

    public class AgentSuperiorSubordinateHolder extends BaseViewHolder<AgentSuperiorSubordinate> {
        RoundImageView id_riv_avatar_ass;
        TextView id_tv_nickname_ass;
        TextView id_tv_agent_name_ass;
        TextView id_tv_mobile_ass;
        ImageView id_iv_each_row_left_arrow_ass;
        Context mContext;
        String mMechanismId;

        public AgentSuperiorSubordinateHolder(ViewGroup parent,Context context,String mMechanismId) {
            super(parent, R.layout.item_agent_superior_subordinate);
            this.mContext=context;
            this.mMechanismId=mMechanismId;
        }

        @Override
        public void setData(AgentSuperiorSubordinate agentSuperiorSubordinate) {
            super.setData(agentSuperiorSubordinate);

            String nickname  =  agentSuperiorSubordinate.getNickname();
            String avatar    =  agentSuperiorSubordinate.getAvatar();
            String agent_name=  agentSuperiorSubordinate.getAgent_name();
            String mobile    =  agentSuperiorSubordinate.getMobile();

            // A null or empty avatar URL shows the bundled default head picture instead of going
            // to Glide. Setting the image in this branch too stops a reused holder from showing
            // the avatar of the row it held before.
            if(TextUtils.isEmpty(avatar)){
                id_riv_avatar_ass.setImageResource(R.drawable.default_head_picture);
            }else {
                // Loads at 80×80 pixels with DiskCacheStrategy.NONE, so the picture is neither
                // written to nor read from Glide's disk cache.
                Glide.with(mContext).load(avatar)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(80,80)
                        .into(id_riv_avatar_ass);
            }

            // A null or empty nickname falls back to the fixed anonymous-user label.
            if(TextUtils.isEmpty(nickname)) {
                id_tv_nickname_ass.setText("匿名用户");
            }else {
                id_tv_nickname_ass.setText(nickname);
            }

            // The agent name gets a "| " prefix, so "A" displays as "| A"; a null agent_name would
            // display as "| null" by string concatenation.
            id_tv_agent_name_ass.setText("| "+agent_name);
            id_tv_mobile_ass.setText(mobile);
            // The arrow is made visible on every bind, whatever the row's data.
            id_iv_each_row_left_arrow_ass.setVisibility(View.VISIBLE);
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_avatar_ass         =(RoundImageView)findViewById(R.id.id_riv_avatar_ass);
            id_tv_nickname_ass        =(TextView)findViewById(R.id.id_tv_nickname_ass);
            id_tv_agent_name_ass      =(TextView)findViewById(R.id.id_tv_agent_name_ass);
            id_tv_mobile_ass          =(TextView)findViewById(R.id.id_tv_mobile_ass);
            id_iv_each_row_left_arrow_ass=(ImageView)findViewById(R.id.id_iv_each_row_left_arrow_ass);
        }

        @Override
        public void onItemViewClick(AgentSuperiorSubordinate agentSuperiorSubordinate) {
            super.onItemViewClick(agentSuperiorSubordinate);
            // Extras put on the Intent: "uid" carries the row's junior_uid, and "mechanism_id" the
            // id this adapter was built with.
            String junior_uid      =   agentSuperiorSubordinate.getJunior_uid();
            Intent intent=new Intent(mContext, AgentDistributionDetailsActivity.class);
            intent.putExtra("uid",junior_uid);
            intent.putExtra("mechanism_id",mMechanismId);
            mContext.startActivity(intent);
        }
    }

}
