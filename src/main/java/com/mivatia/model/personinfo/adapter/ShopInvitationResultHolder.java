/*
 * Binds one invitation-result row. It shows the invitee's mobile in parentheses, their nickname or
 * the fallback text 暂无昵称, and their avatar or a bundled default image. It also shows both reward
 * amounts as colored HTML. setData uses the view fields that onInitializeView fills, so those
 * lookups must run first. Tapping the mobile text opens the phone dialer with that number.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.ShopInvitationResult;

public class ShopInvitationResultHolder extends BaseViewHolder<ShopInvitationResult> {
    Context mContext;
    SimpleDraweeView sdv_avatar_sir;
    TextView tv_nickname_sir;
    TextView id_tv_earn_amount_sir;
    TextView tv_shop_sir;

    public ShopInvitationResultHolder(ViewGroup parent, Context mContext) {
        super(parent, R.layout.item_my_shop_invitation_result);
        this.mContext = mContext;
    }

    @Override
    public void setData(ShopInvitationResult data) {
        super.setData(data);
        final String avatar = data.getAvatar();
        String nickname = data.getNickname();
        String invite_amount = data.getInvite_amount();
        String earn_amount = data.getEarn_amount();
        final String mobile = data.getMobile();

        // Null or empty mobile clears the text, so a reused row does not keep the previous
        // invitee's number.
        if (TextUtils.isEmpty(mobile)){
            tv_shop_sir.setText("");
        }else {
            tv_shop_sir.setText("("+mobile+")");
        }

        if (TextUtils.isEmpty(nickname)){
            tv_nickname_sir.setText("暂无昵称");
        }else {
            tv_nickname_sir.setText(nickname);
        }

        if (TextUtils.isEmpty(avatar)){
            sdv_avatar_sir.setImageURI(Uri.parse("res://com.mivatia/"+R.mipmap.avatar_personal_default));
        }else {
            sdv_avatar_sir.setImageURI(Uri.parse(avatar));
        }

        // The eight &#160; entities are non-breaking spaces. Html.fromHtml keeps them, but it
        // would collapse plain spaces into one.
        String str = "邀请奖励：<font color=\"#58AD69\">￥"+invite_amount+"</font>&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;业绩奖励：<font color=\"#58AD69\">￥"+earn_amount+"</font>";
        id_tv_earn_amount_sir.setText(Html.fromHtml(str));


        // A new listener is set on every bind and captures this bind's final mobile, so a reused
        // row dials the number of the item it currently shows.
        tv_shop_sir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("tel:"+mobile);
                Intent it = new Intent(Intent.ACTION_DIAL,uri);
                mContext.startActivity(it);
            }
        });

    }


    @Override
    public void onInitializeView() {
        super.onInitializeView();
        sdv_avatar_sir = (SimpleDraweeView) findViewById(R.id.sdv_avatar_sir);
        tv_nickname_sir = (TextView) findViewById(R.id.tv_nickname_sir);
        id_tv_earn_amount_sir = (TextView) findViewById(R.id.id_tv_earn_amount_sir);
        tv_shop_sir = (TextView) findViewById(R.id.tv_shop_sir);
    }

    @Override
    public void onItemViewClick(ShopInvitationResult data) {
        // Only the base handling runs, so a tap on the row itself does nothing extra here; only
        // the mobile text reacts to taps.
        super.onItemViewClick(data);
    }
}
