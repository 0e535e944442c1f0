/*
 * Lists a mechanism's data-base entries, showing the title and price and choosing an action label
 * and a tap target from the price and the VIP state. setData and onItemViewClick make the same
 * decision. An empty price gives no label and no tap action. A price of zero or below is free and
 * opens MechanismDataBaseBrowseActivity with the link. A positive price opens that browser when
 * is_vip is "1" and MechanismDataBaseDetailsActivity otherwise. The mechanism id given to the
 * adapter is passed to every holder and sent only on the purchase path.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.MechanismDataBaseBrowseActivity;
import com.mivatia.model.home.activity.MechanismDataBaseDetailsActivity;
import com.mivatia.model.home.base.MechanismDataBase;

public class MechanismDataBaseAdapter extends RecyclerAdapter<MechanismDataBase> {

    private Context mContext;
    /**
     * Handed unchanged to each holder and sent as "mechanisms_id" when the details screen is
     * opened.
     */
    private String mMechanismId;

    public MechanismDataBaseAdapter(Context context, String mechanismId) {
        super(context);
        mContext = context;
        mMechanismId=mechanismId;
    }

    @Override
    public BaseViewHolder<MechanismDataBase> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new MechanismDataBaseHolder(parent, mContext,mMechanismId);
    }

    public class MechanismDataBaseHolder extends BaseViewHolder<MechanismDataBase> {

        Context mContext;
        /**
         * The holder's own copy of the adapter's mechanism id.
         */
        String mMechanismId;

        TextView id_tv_title_mdb;
        TextView id_tv_price_mdb;
        TextView id_tv_jurisdiction_mdb;
        TextView id_tv_mechanism_vip_free_mdb;

        public MechanismDataBaseHolder(ViewGroup parent, Context context, String mechanismId) {
            super(parent, R.layout.item_mechanism_data_base);
            mContext = context;
            mMechanismId=mechanismId;
        }

        @Override
        public void setData(final MechanismDataBase data) {
            super.setData(data);
            String title = data.getTitle();
            final String is_vip = data.getIs_vip();//是否是VIP 1.是
            String price = data.getPrice();
            String mechanism_power = data.getMechanism_power();//1.机构VIP免费

            id_tv_title_mdb.setText(title);

            // With an empty price, only the title is set in this bind.
            if (!TextUtils.isEmpty(price)) {
                // A non-numeric price makes Float.valueOf throw NumberFormatException; "0" or "-1"
                // takes the free branch.
                float price_float = Float.valueOf(price);
                if (price_float > 0) {//收费提示
                    // is_vip must be non-null here. For "1", the gray texts and the 查看 label match
                    // the click path, which opens the browser rather than the purchase screen.
                    if(is_vip.equals("1")){//查看
                        id_tv_price_mdb.setTextColor(mContext.getResources().getColor(R.color.gray07));
                        id_tv_jurisdiction_mdb.setTextColor(mContext.getResources().getColor(R.color.gray07));
                        id_tv_jurisdiction_mdb.setBackgroundResource(R.drawable.see_mdb_shape);
                        id_tv_jurisdiction_mdb.setText("查看");
                    }else {//购买
                        id_tv_price_mdb.setTextColor(mContext.getResources().getColor(R.color.yellow2));
                        id_tv_jurisdiction_mdb.setBackgroundResource(R.drawable.purchase_mdb_shape);
                        id_tv_jurisdiction_mdb.setTextColor(mContext.getResources().getColor(R.color.black));
                        id_tv_jurisdiction_mdb.setText("购买");
                    }
                    // The raw price string is shown without reformatting, so "9.90" stays "￥9.90".
                    id_tv_price_mdb.setText("￥" + price);

                    // mechanism_power must be non-null; the VIP-free tag is toggled only for paid
                    // items.
                    if(mechanism_power.equals("1")){//是
                        id_tv_mechanism_vip_free_mdb.setVisibility(View.VISIBLE);
                    }else {//否
                        id_tv_mechanism_vip_free_mdb.setVisibility(View.GONE);
                    }

                }else {//免费提示
                    // The free branch sets the text and background but changes neither the colors
                    // nor the VIP-free tag.
                    id_tv_price_mdb.setText("免费");
                    id_tv_jurisdiction_mdb.setBackgroundResource(R.drawable.see_mdb_shape);
                    id_tv_jurisdiction_mdb.setText("查看");
                }
            }
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_tv_title_mdb = (TextView) findViewById(R.id.id_tv_title_mdb);
            id_tv_price_mdb = (TextView) findViewById(R.id.id_tv_price_mdb);
            id_tv_jurisdiction_mdb = (TextView) findViewById(R.id.id_tv_jurisdiction_mdb);
            id_tv_mechanism_vip_free_mdb = (TextView) findViewById(R.id.id_tv_mechanism_vip_free_mdb);
        }

        @Override
        public void onItemViewClick(MechanismDataBase data) {
            super.onItemViewClick(data);
            String is_vip = data.getIs_vip();//是否是VIP 1.是
            String price = data.getPrice();

            // Repeats setData's decision so the label and the destination agree; with an empty
            // price, a tap does nothing beyond the base call.
            if (!TextUtils.isEmpty(price)) {
                float price_float = Float.valueOf(price);
                if (price_float > 0) {//收费
                    if(is_vip.equals("1")){//查看
                        Intent intent1 = new Intent(mContext, MechanismDataBaseBrowseActivity.class);
                        // The browse path passes the link and title, not the item id.
                        intent1.putExtra("url", data.getLink());
                        intent1.putExtra("title",data.getTitle());
                        mContext.startActivity(intent1);
                    }else {//购买
                        Intent intent = new Intent(mContext, MechanismDataBaseDetailsActivity.class);
                        // The purchase path passes ids instead of the link: rep_id from the item
                        // and mechanisms_id from the adapter.
                        intent.putExtra("rep_id",data.getId());
                        intent.putExtra("mechanisms_id",mMechanismId);
                        mContext.startActivity(intent);
                    }
                }else {//免费
                    Intent intent = new Intent(mContext, MechanismDataBaseBrowseActivity.class);
                    intent.putExtra("url", data.getLink());
                    intent.putExtra("title",data.getTitle());
                    mContext.startActivity(intent);
                }
            }

        }

    }
}
