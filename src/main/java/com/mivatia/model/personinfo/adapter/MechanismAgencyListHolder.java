/*
 * Shows one agency in the agency list and routes its two actions. setData fills in the avatar,
 * nickname, phone, recommender and distribution count, and sets a toggle button whose label
 * follows the record's status. Pressing that button hands position, status and id to the hosting
 * MechanismAgencyListActivity through initFrozen. Tapping the row itself opens
 * MechanismAgencyDetailsActivity with the record id. The view fields are assigned in
 * onInitializeView, and setData relies on them already being set.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.MechanismAgencyDetailsActivity;
import com.mivatia.model.personinfo.activity.MechanismAgencyListActivity;
import com.mivatia.model.personinfo.base.MechanismAgencyList;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;

public class MechanismAgencyListHolder extends BaseViewHolder<MechanismAgencyList>{
    RoundImageView id_riv_avatar_mal;
    TextView id_tv_nickname_mal;
    TextView id_tv_recommender_mal;
    TextView id_tv_phone_mal;
    TextView id_tv_distribution_num_mal;
    Button id_btn_frozen_or_thaw_mal;
    /**
     * Context passed in by the adapter; used for colours, image loading and starting activities,
     * and for the initFrozen callback when it is a MechanismAgencyListActivity.
     */
    Context mContext;

    public MechanismAgencyListHolder(ViewGroup parent, Context mContext) {
        super(parent, R.layout.item_mechanism_agency_list);
        this.mContext=mContext;
    }

    @Override
    public void setData(MechanismAgencyList data) {
        super.setData(data);
        String avatar=data.getAvatar();
        String nickname=data.getNickname();
        String mobile=data.getMobile();
        String total=data.getTotal();
        String status=data.getStatus();
        String agent_name=data.getAgent_name();
        String invite_mobile=data.getInvite_mobile();
        // Status "1" shows the 冻结 label in black; any other value shows 解冻 in yellow2.
        if(status.equals("1")){
            id_btn_frozen_or_thaw_mal.setTextColor(mContext.getResources().getColor(R.color.black));
            id_btn_frozen_or_thaw_mal.setText("冻结");

        }else{
            id_btn_frozen_or_thaw_mal.setTextColor(mContext.getResources().getColor(R.color.yellow2));
            id_btn_frozen_or_thaw_mal.setText("解冻");
        }
        id_btn_frozen_or_thaw_mal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler checks the label the button shows now, not the status read above.
                // Both labels end in the same initFrozen call with the current adapter position
                // and the item's status and id as read at click time.
                String label=id_btn_frozen_or_thaw_mal.getText().toString();
                if(label.equals("冻结")){
                    LogUtils.e("LIJIE","frozen");
                    MechanismAgencyListActivity mc= (MechanismAgencyListActivity) mContext;
                    if(mContext instanceof MechanismAgencyListActivity){
                        String status=data.getStatus();
                        String id=data.getId();
                        mc.initFrozen(getAdapterPosition(),status,id);
                    }
                }
                if(label.equals("解冻")){
                    LogUtils.e("LIJIE","thaw");
                    MechanismAgencyListActivity mc= (MechanismAgencyListActivity) mContext;
                    if(mContext instanceof MechanismAgencyListActivity){
                        String status=data.getStatus();
                        String id=data.getId();
                        mc.initFrozen(getAdapterPosition(),status,id);
                    }
                }
            }
        });
        // An empty or null avatar falls back to the bundled default picture. Otherwise Glide loads
        // it resized to 60 by 60 and does not cache it on disk.
        if(TextUtils.isEmpty(avatar)){
            id_riv_avatar_mal.setImageResource(R.drawable.default_head_picture);
        }else{
            Glide.with(mContext).load(avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(60,60)
                    .into(id_riv_avatar_mal);
        }
        // The recommender in full-width parentheses is appended only when invite_mobile is
        // non-empty. For example, agent_name A with invite_mobile 139 shows A（推荐人:139）.
        if(TextUtils.isEmpty(invite_mobile)){
            id_tv_recommender_mal.setText(agent_name);
        }else{
            id_tv_recommender_mal.setText(agent_name + "（推荐人:"+invite_mobile+"）");
        }

        id_tv_nickname_mal.setText(nickname);
        id_tv_phone_mal.setText(mobile);
        // total is inserted as given, so total 12 reads 分销12笔.
        id_tv_distribution_num_mal.setText("分销"+total+"笔");
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_riv_avatar_mal= (RoundImageView) findViewById(R.id.id_riv_avatar_mal);
        id_tv_nickname_mal= (TextView) findViewById(R.id.id_tv_nickname_mal);
        id_tv_recommender_mal= (TextView) findViewById(R.id.id_tv_recommender_mal);
        id_tv_phone_mal= (TextView) findViewById(R.id.id_tv_phone_mal);
        id_tv_distribution_num_mal= (TextView) findViewById(R.id.id_tv_distribution_num_mal);
        id_btn_frozen_or_thaw_mal= (Button) findViewById(R.id.id_btn_frozen_or_thaw_mal);
    }

    @Override
    public void onItemViewClick(MechanismAgencyList data) {
        super.onItemViewClick(data);
        // The details screen receives the record id under the extra key uid.
        Intent intent=new Intent(mContext, MechanismAgencyDetailsActivity.class);
        intent.putExtra("uid",data.getId());
        mContext.startActivity(intent);
    }
}
