/*
 * Shows one ShopHome as a shop card and reacts to a tap by opening either a login screen or the
 * shop's home screen. onInitializeView finds the cover image and two text views, and setData fills
 * them with the cover, nickname and rank. onItemViewClick chooses the target from the result of
 * VerificationUtils.isLogin. setData needs the view fields that onInitializeView assigns.
 */
package com.mivatia.model.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.personinfo.activity.ShopHomeActivity;
import com.mivatia.model.personinfo.base.ShopHome;
import com.mivatia.utils.VerificationUtils;

/**
 *  知识店铺  -  Holder
 */
public class KnowledgeStoresHolder extends BaseViewHolder<ShopHome> {
    Context mContext;

    SimpleDraweeView id_sdv_shop_cover;
    TextView id_tv_shop_name;
    TextView id_tv_shop_rank;

    public KnowledgeStoresHolder(ViewGroup parent, Context mContext) {
        super(parent, R.layout.item_knowledge_stores);
        this.mContext = mContext;
    }

    @Override
    public void setData(ShopHome data) {
        super.setData(data);
        String cover = data.getCover();
        String nickname = data.getNickname();
        String rank = data.getRank();
        if (TextUtils.isEmpty(cover)) {
            id_sdv_shop_cover.setImageURI(Uri.parse("res://com.mivatia/2131231058"));
        }else {
            id_sdv_shop_cover.setImageURI(Uri.parse(cover));
        }
        id_tv_shop_name.setText(nickname);
        id_tv_shop_rank.setText(rank);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        id_sdv_shop_cover = (SimpleDraweeView) findViewById(R.id.id_sdv_shop_cover);
        id_tv_shop_name = (TextView) findViewById(R.id.id_tv_shop_name);
        id_tv_shop_rank = (TextView) findViewById(R.id.id_tv_shop_rank);
    }

    /**
     *  每个条目的点击事件
     */
    @Override
    public void onItemViewClick(ShopHome data) {
        super.onItemViewClick(data);

        // When VerificationUtils.isLogin returns true, the tap only starts QuickLoginActivity and
        // passes no shop data. Otherwise the shop screen is opened.
        if (VerificationUtils.isLogin(mContext)) {
            Intent intent = new Intent(mContext, QuickLoginActivity.class);
            mContext.startActivity(intent);
        } else {
            // The shop screen gets the id, share URL, nickname, cover and rank as extras under the
            // keys shop_id, homepage, nickName, portrait_oh and rank. The receiving activity must
            // read them by these exact names.
            Intent intent = new Intent(mContext, ShopHomeActivity.class);
            intent.putExtra("shop_id", data.getId());
            String homepage = data.getShare_url();
            intent.putExtra("homepage", homepage);
            String nickName = data.getNickname();
            intent.putExtra("nickName", nickName);
            String portrait_oh = data.getCover();
            intent.putExtra("portrait_oh", portrait_oh);
            String rank = data.getRank();
            intent.putExtra("rank", rank);

            mContext.startActivity(intent);
        }

    }
}
