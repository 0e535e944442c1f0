/*
 * Shows profit news: each MechanismMessages item becomes a row from item_mechanism_profit_news
 * with its time, content and price. The adapter itself only creates holders. The holder finds its
 * three TextViews in onInitializeView and fills them in setData, so that lookup must run before
 * the first setData or the fields are still null.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.base.MechanismMessages;

public class ProfitNewsAdapter extends RecyclerAdapter<MechanismMessages> {
    private Context mContext;

    public ProfitNewsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<MechanismMessages> onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        return new UpdateVideoHolder(viewGroup, mContext);
    }

    public class UpdateVideoHolder extends BaseViewHolder<MechanismMessages> {
        Context mContext;

        public UpdateVideoHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_mechanism_profit_news);
            mContext = context;
        }

        /**
         * The content is passed through Html.fromHtml, so markup in it shows as styled text rather
         * than raw tags. Time and price are shown as given.
         */
        @Override
        public void setData(MechanismMessages bean) {
            super.setData(bean);
            //设置时间
            id_tv_created_at_mpn.setText(bean.getCreated_at());
            //设置费用类型
            id_tv_content_mpn.setText(Html.fromHtml(bean.getContent()));
            //设置费用金额
            id_tv_price_mpn.setText(bean.getPrice());
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_tv_created_at_mpn = (TextView) findViewById(R.id.id_tv_created_at_mpn);
            id_tv_price_mpn = (TextView) findViewById(R.id.id_tv_price_mpn);
            id_tv_content_mpn = (TextView) findViewById(R.id.id_tv_content_mpn);

        }

        /**
         * Adds no click behaviour of its own; a click does only what the base holder does.
         */
        @Override
        public void onItemViewClick(MechanismMessages bean) {
            super.onItemViewClick(bean);
        }


        /********************************UI界面**********************************/
        TextView id_tv_created_at_mpn, id_tv_price_mpn, id_tv_content_mpn;

    }
}
