/*
 * Binds a DistributorManagement record into a row of the distributor list, showing avatar,
 * nickname, an optional phone number, the distribution count and the earned amount. Tapping the
 * row opens DistributorManagementDetailsTActivity and passes the record's id under the key "id".
 * As with the other holders, onInitializeView assigns the view fields that setData later fills.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.DistributorManagementDetailsTActivity;
import com.mivatia.model.personinfo.base.DistributorManagement;

public class DistributorManagementHolder extends BaseViewHolder<DistributorManagement> {
    Context mContext;

    SimpleDraweeView sdv_avatar_dm;
    TextView tv_nickname_dm, tv_total_dm,id_tv_earn_amount_dm,tv_phone_dm;

    public DistributorManagementHolder(ViewGroup itemView, Context context) {
        super(itemView, R.layout.item_my_distributor_management);
        mContext = context;
    }


    @Override
    public void setData(DistributorManagement distributorManagement) {
        super.setData(distributorManagement);
        String avatar = distributorManagement.getAvatar();
        String nickname = distributorManagement.getNickname();
        String mobile = distributorManagement.getMobile();
        String total = distributorManagement.getTotal();
        String earn_amount = distributorManagement.getEarn_amount();

        if(TextUtils.isEmpty(avatar)) {

            sdv_avatar_dm.setImageURI(Uri.parse("res://com.mivatia/2131231058"));
        }else{
            sdv_avatar_dm.setImageURI(Uri.parse(avatar));
        }

        tv_nickname_dm.setText(nickname);

        // GONE removes the phone line from the layout entirely. The view is made visible again on
        // the other path, so visibility never carries over when a view is reused.
        if(!TextUtils.isEmpty(mobile)){
            tv_phone_dm.setVisibility(View.VISIBLE);
            tv_phone_dm.setText(mobile);
        }else{
            tv_phone_dm.setVisibility(View.GONE);
        }

        // Plain string concatenation is used here. For example, total "5" renders as 已分销5笔 and
        // earn_amount "12.50" renders as +￥12.50.
        tv_total_dm.setText("已分销"+total+"笔");
        id_tv_earn_amount_dm.setText("+￥"+earn_amount);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        sdv_avatar_dm = (SimpleDraweeView) findViewById(R.id.sdv_avatar_dm);
        tv_nickname_dm = (TextView) findViewById(R.id.tv_nickname_dm);
        tv_total_dm = (TextView) findViewById(R.id.tv_total_dm);
        id_tv_earn_amount_dm = (TextView) findViewById(R.id.id_tv_earn_amount_dm);
        tv_phone_dm = (TextView) findViewById(R.id.tv_phone_dm);
    }

    @Override
    public void onItemViewClick(DistributorManagement distributorManagement) {
        super.onItemViewClick(distributorManagement);

        // The id is read at tap time from the item passed in, so the details screen receives the
        // tapped row's id.
        String id = distributorManagement.getId();

        Intent intent = new Intent(mContext, DistributorManagementDetailsTActivity.class);
        intent.putExtra("id",id);
        mContext.startActivity(intent);
    }
}
