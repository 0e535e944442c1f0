/*
 * Binds one purchased card row: title, total and remaining counts, and creation time. Tapping the
 * row opens PurfchasePresentShareActivity for that card. setData relies on the views found in
 * onInitializeView.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.base.PurchasePresent;
import com.mivatia.model.personinfo.activity.PurfchasePresentShareActivity;

/**
 *
 * 我的互换卡
 */
public class MyPurchasePresentHolder extends BaseViewHolder<PurchasePresent> {
    Context mContext;
    TextView id_tv_title_pp;
    TextView id_tv_sell_num_pp;
    TextView id_tv_create_time_pp;
    ImageView id_iv_share_pp;

    public MyPurchasePresentHolder(ViewGroup parent, Context context) {
        // Uses the layout item_purchase_present_list, the same one PurchasePresentHolder uses, so
        // both holders look up the same view ids.
        super(parent, R.layout.item_purchase_present_list);
        this.mContext = context;
    }

    @Override
    public void setData(PurchasePresent purchasePresent) {
        super.setData(purchasePresent);
        String title = purchasePresent.getTitle();
        String num = purchasePresent.getNum();
        String rest_num = purchasePresent.getRest_num();
        String create_time = purchasePresent.getCreate_time();

        id_tv_title_pp.setText(title);
        // The two strings are joined as they are. For example, num "10" and rest_num "3" give
        // "共10个 还剩3个", and a null value prints as "null".
        id_tv_sell_num_pp.setText("共" + num + "个 " + "还剩" +rest_num + "个");
        id_tv_create_time_pp.setText(create_time);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_tv_title_pp = (TextView) findViewById(R.id.id_tv_title_pp);
        id_tv_sell_num_pp = (TextView) findViewById(R.id.id_tv_sell_num_pp);
        id_tv_create_time_pp = (TextView) findViewById(R.id.id_tv_create_time_pp);
        id_iv_share_pp= (ImageView) findViewById(R.id.id_iv_share_pp);
    }

    @Override
    public void onItemViewClick(PurchasePresent purchasePresent) {
        super.onItemViewClick(purchasePresent);
        String card_id = purchasePresent.getCard_id();
        Intent intent = new Intent(mContext, PurfchasePresentShareActivity.class);
        // The card id goes under the "id" extra, the same key PurchasePresentHolder uses for its
        // item id.
        intent.putExtra("id",card_id);
        mContext.startActivity(intent);

    }
}
