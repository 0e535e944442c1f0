/*
 * Binds one DataManagementEvents record into a list row and opens its detail screen on tap.
 * onInitializeView looks up the avatar and three text views, setData fills them from the record
 * and loads the avatar URL with Glide, and onItemViewClick packs the record's fields into an
 * Intent for DataManagementDetailsActivity. The context passed in is used both as the Glide scope
 * and to start that activity.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.DataManagementDetailsActivity;
import com.mivatia.model.home.base.DataManagementEvents;
import com.mivatia.model.view.RoundImageView;

public class DataManagementEventsHolder extends BaseViewHolder<DataManagementEvents> {

    RoundImageView sdv_avatar_dme;
    TextView tv_nickname_dme, tv_phone_dme, tv_price_shtd;


    Context mContext ;

    public DataManagementEventsHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_data_management_events);
        mContext = context;

    }

    @Override
    public void setData(DataManagementEvents data) {
        super.setData(data);

        String avatar = data.getAvatar();
        String phone = data.getMobile();
        String nickname = data.getNickname();
        String price = data.getPrice();

        tv_nickname_dme.setText(nickname);
        tv_phone_dme.setText(phone);
        // For an empty or null avatar, any earlier load is replaced and the image view is cleared.
        if(!TextUtils.isEmpty(avatar)){
            Glide.with(mContext).load(avatar).into(sdv_avatar_dme);
        } else {
            Glide.with(mContext).load((String) null).into(sdv_avatar_dme);
        }
        // The price string is shown after a yuan sign exactly as the record holds it, with no
        // number formatting.
        tv_price_shtd.setText("￥"+price);

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        // setData writes to these fields, so they must be bound here before any record is shown.
        sdv_avatar_dme = (RoundImageView) findViewById(R.id.sdv_avatar_dme);
        tv_nickname_dme = (TextView) findViewById(R.id.tv_nickname_dme);
        tv_phone_dme = (TextView) findViewById(R.id.tv_phone_dme);
        tv_price_shtd = (TextView) findViewById(R.id.tv_price_shtd);

    }

    @Override
    public void onItemViewClick(DataManagementEvents data) {
        super.onItemViewClick(data);

        String nickname = data.getName();
        String phone = data.getMobile();
        String weixin = data.getWeixin();
        String price = data.getPrice();

        // The "nickname" extra is filled from getName, while the row itself shows getNickname; all
        // four extras are passed as strings.
        Intent intent = new Intent(mContext, DataManagementDetailsActivity.class);
        intent.putExtra("nickname",nickname);
        intent.putExtra("mobile",phone);
        intent.putExtra("weixin",weixin);
        intent.putExtra("price",price);
        mContext.startActivity(intent);
    }
}
