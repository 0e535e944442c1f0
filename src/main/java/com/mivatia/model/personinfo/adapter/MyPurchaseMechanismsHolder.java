/*
 * Binds one purchased AdministrationHome entry to a row, showing its logo, name, introduction and
 * a validity line whose text and colour depend on the is_buy flag. Tapping the row opens
 * MechanismHomeActivity for that entry's id. onInitializeView assigns the view fields, which
 * setData then fills, so binding depends on that order.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.MechanismHomeActivity;
import com.mivatia.model.home.base.AdministrationHome;
import com.mivatia.model.view.RoundImageView;

public class MyPurchaseMechanismsHolder extends BaseViewHolder<AdministrationHome> {
    Context mContext;
    RoundImageView id_sdv_mechanisms_logo_mpm;
    TextView id_tv_mechanisms_name_mpm;
    TextView id_tv_introduction_mpm;
    TextView id_tv_isbuy_mpm;
    public MyPurchaseMechanismsHolder(ViewGroup parent,Context context) {
        super(parent, R.layout.item_my_purchase_mechanisms);
        this.mContext = context;
    }

    @Override
    public void setData(AdministrationHome home) {
        super.setData(home);
        final String mechanisms_name = home.getShop_name();//机构名称
        final String logo = home.getLogo();//logo
        final String introduction = home.getIntroduction();//简介
        final String expire_time = home.getExpire_time();//过期时间
        final String is_buy = home.getIs_buy();//是否购买到期 0:没到期 1:到期
        // A non-empty logo URL is loaded with Glide's default caching. An empty one loads null, so
        // the view drops any logo left from a previous row.
        if(!TextUtils.isEmpty(logo)){
            Glide.with(mContext)
                    .load(logo)
                    .into(id_sdv_mechanisms_logo_mpm);
        }else{
            Glide.with(mContext)
                    .load((String) null)
                    .into(id_sdv_mechanisms_logo_mpm);
        }
        id_tv_mechanisms_name_mpm.setText(mechanisms_name);
        id_tv_introduction_mpm.setText(introduction);
        // is_buy must not be null. "0" shows "有效期至：" followed by the expire time in green, and "1"
        // shows it followed by "已过期" in red; any other value leaves the line's text and colour
        // unchanged.
        if(is_buy.equals("0")){
            id_tv_isbuy_mpm.setTextColor(mContext.getResources().getColor(R.color.Green));
            id_tv_isbuy_mpm.setText("有效期至："+expire_time);
        }
        if(is_buy.equals("1")){
            id_tv_isbuy_mpm.setTextColor(mContext.getResources().getColor(R.color.Red2));
            id_tv_isbuy_mpm.setText("有效期至："+"已过期");
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_sdv_mechanisms_logo_mpm = (RoundImageView) findViewById(R.id.id_sdv_mechanisms_logo_mpm);
        id_tv_mechanisms_name_mpm = (TextView) findViewById(R.id.id_tv_mechanisms_name_mpm);
        id_tv_introduction_mpm = (TextView) findViewById(R.id.id_tv_introduction_mpm);
        id_tv_isbuy_mpm = (TextView) findViewById(R.id.id_tv_isbuy_mpm);
    }

    @Override
    public void onItemViewClick(AdministrationHome data) {
        super.onItemViewClick(data);
        Intent intent = new Intent(mContext,MechanismHomeActivity.class);
        // Passes the entry's id under the "mechanisms_id" extra.
        intent.putExtra("mechanisms_id",data.getId());
        mContext.startActivity(intent);
    }
}
