/*
 * Renders a gold-coin transaction history with the RecyclerAdapter and BaseViewHolder classes from
 * the refreshrecyclerviewutils library. The adapter makes a GoldCoinDetailHolder for each row and
 * passes item_gold_coin_detail to the base holder. onInitializeView looks up the row's views and
 * setData fills them from a GoldCoinDetail bean. setData relies on those views, so
 * onInitializeView must run first. Each bean's mission_type selects a fixed title and hint, and
 * its detail_type selects the sign and colour of the amount.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.GoldCoinDetail;

public class GoldCoinDetailAdapter extends RecyclerAdapter<GoldCoinDetail> {
    /**
     * Handed to every holder, which uses it to resolve text colours.
     */
    private Context mContext;
    public GoldCoinDetailAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<GoldCoinDetail> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new GoldCoinDetailHolder(parent,mContext);
    }

    public class GoldCoinDetailHolder extends BaseViewHolder<GoldCoinDetail> {
        TextView id_tv_title_gcd;
        TextView id_tv_gold_gcd;
        TextView id_tv_hint_gcd;
        TextView id_tv_create_time_gcd;

        /**
         * Holder's own reference, used only for getResources when colouring the amount.
         */
        Context mContext;

        public GoldCoinDetailHolder(ViewGroup root, Context context) {
            super(root, R.layout.item_gold_coin_detail);
            mContext = context;
        }

        @Override
        public void setData(final GoldCoinDetail bean) {
            // The base class receives the bean before any view is filled.
            super.setData(bean);
            String mission_type = bean.getMission_type();
            String create_time = bean.getCreate_time();
            String price = bean.getPrice();
            // mission_type must be non-null because equals is called on it. Values "1" through "5"
            // each map to a fixed title and hint, and any other value, such as "6", falls through
            // to the unknown-reward labels.
            if(mission_type.equals("1")){
                id_tv_title_gcd.setText("每日签到");
                id_tv_hint_gcd.setText("每日连续签到获得的奖励");
            }else if(mission_type.equals("2")){
                id_tv_title_gcd.setText("学完点评");
                id_tv_hint_gcd.setText("点评栏目获得的奖励");
            }else if(mission_type.equals("3")){
                id_tv_title_gcd.setText("分享好文");
                id_tv_hint_gcd.setText("每日分享头条文章获得的奖励");
            }else if(mission_type.equals("4")){
                id_tv_title_gcd.setText("邀请好友开店");
                id_tv_hint_gcd.setText("每日邀请好友开店获得的奖励");
            }else if(mission_type.equals("5")){
                id_tv_title_gcd.setText("金币兑换");
                id_tv_hint_gcd.setText("将现有金币全部兑换为现金");
            }else{
                id_tv_title_gcd.setText("未知奖励");
                id_tv_hint_gcd.setText("未知获得的奖励");
            }

            id_tv_create_time_gcd.setText(create_time);


            // "1" is income: price "10" shows "+10金币" in yellow2. "2" and "3" both show "-10金币" in
            // gray07. Any other value clears the amount view.
            String detail_type = bean.getDetail_type();
            // detail_type must also be non-null, since equals is called on it directly.
            if(detail_type.equals("1")){
                id_tv_gold_gcd.setText("+"+price+"金币");
                id_tv_gold_gcd.setTextColor(mContext.getResources().getColor(R.color.yellow2));
            }else if(detail_type.equals("2")){
                id_tv_gold_gcd.setText("-"+price+"金币");
                id_tv_gold_gcd.setTextColor(mContext.getResources().getColor(R.color.gray07));
            }else if(detail_type.equals("3")){
                id_tv_gold_gcd.setText("-"+price+"金币");
                id_tv_gold_gcd.setTextColor(mContext.getResources().getColor(R.color.gray07));
            }else{
                id_tv_gold_gcd.setText("");
            }


        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // Views are looked up only after the base class has finished its own initialisation.
            id_tv_title_gcd = (TextView) findViewById(R.id.id_tv_title_gcd);
            id_tv_gold_gcd = (TextView) findViewById(R.id.id_tv_gold_gcd);
            id_tv_hint_gcd = (TextView) findViewById(R.id.id_tv_hint_gcd);
            id_tv_create_time_gcd = (TextView) findViewById(R.id.id_tv_create_time_gcd);
        }

        @Override
        public void onItemViewClick(GoldCoinDetail bean) {
            super.onItemViewClick(bean);
        }
    }
}
