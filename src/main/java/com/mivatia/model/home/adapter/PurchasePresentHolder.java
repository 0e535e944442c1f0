/*
 * Binds one purchase card row with its title, cumulative sales count and creation time, and opens
 * PurfchasePresentShareActivity when the row is tapped. It shares its layout and view ids with
 * MyPurchasePresentHolder. It reads sell_num instead of the total and remaining counts, and passes
 * getId rather than getCard_id.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.base.PurchasePresent;
import com.mivatia.model.personinfo.activity.PurfchasePresentShareActivity;

public class PurchasePresentHolder extends BaseViewHolder<PurchasePresent> {
    Context mContext;
    TextView id_tv_title_pp;
    TextView id_tv_sell_num_pp;
    TextView id_tv_create_time_pp;
    ImageView id_iv_share_pp;

    public PurchasePresentHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_purchase_present_list);
        this.mContext = context;
    }

    @Override
    public void setData(PurchasePresent purchasePresent) {
        super.setData(purchasePresent);
        String title = purchasePresent.getTitle();
        String sell_num = purchasePresent.getSell_num();
        String create_time = purchasePresent.getCreate_time();

        id_tv_title_pp.setText(title);
        // sell_num is inserted unchanged; for example "5" gives "累积卖出5个".
        id_tv_sell_num_pp.setText("累积卖出" + sell_num + "个");
        id_tv_create_time_pp.setText(create_time);

        id_iv_share_pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }

        });
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        // These lookups fill the fields that setData writes to, so they must run before the first
        // bind.
        id_tv_title_pp = (TextView) findViewById(R.id.id_tv_title_pp);
        id_tv_sell_num_pp = (TextView) findViewById(R.id.id_tv_sell_num_pp);
        id_tv_create_time_pp = (TextView) findViewById(R.id.id_tv_create_time_pp);
        id_iv_share_pp= (ImageView) findViewById(R.id.id_iv_share_pp);
    }

    @Override
    public void onItemViewClick(PurchasePresent purchasePresent) {
        super.onItemViewClick(purchasePresent);
        // Only this id is passed to the opened screen, under the "id" extra; no other card data
        // goes with it.
        String id = purchasePresent.getId();
        Intent intent = new Intent(mContext, PurfchasePresentShareActivity.class);
        intent.putExtra("id",id);
        mContext.startActivity(intent);

    }
}
