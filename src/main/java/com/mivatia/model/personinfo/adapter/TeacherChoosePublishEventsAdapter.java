/*
 * Binds a list of TeacherEvents into rows that show a 1-based index, the title and a price label.
 * Tapping a row opens TeacherPublishEventsPerhapsHeadlineActivity for that event. The adapter
 * gives every row its own holder. The holder looks up its three TextViews in onInitializeView,
 * fills them in setData and handles taps in onItemViewClick. The tap forwards the host activity's
 * own intent extras, so the Context passed in must be an Activity.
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
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.personinfo.activity.TeacherPublishEventsPerhapsHeadlineActivity;

/**
 * 发布官网（信息发布选择-活动）
 */
public class TeacherChoosePublishEventsAdapter extends RecyclerAdapter<TeacherEvents> {

    private Context mContext;

    public TeacherChoosePublishEventsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<TeacherEvents> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new TeacherChoosePublishEventsHolder(parent, mContext);
    }

    public class TeacherChoosePublishEventsHolder extends BaseViewHolder<TeacherEvents> {
        Context mContext;
        TextView id_tv_number_ce, id_tv_title_ce, id_tv_event_money_ce;

        public TeacherChoosePublishEventsHolder(ViewGroup itemView, Context context) {
            super(itemView, R.layout.item_choice_event);
            mContext = context;

        }

        public void setData(TeacherEvents data) {
            super.setData(data);

            String title = data.getTitle();
            String normal_price = data.getNormal_price();

            // The index comes from the row's current layout position, so position 0 shows "1." and
            // position 4 shows "5.".
            int number = getLayoutPosition() + 1;
            id_tv_number_ce.setText(number + ".");
            // The raw price is shown first. When normal_price is null or empty it stays that way,
            // because the block below is skipped.
            id_tv_event_money_ce.setText(normal_price);
            id_tv_title_ce.setText(title);
            if (!TextUtils.isEmpty(normal_price)) {
                // Float.valueOf throws NumberFormatException if the text is not a number, for
                // example "abc".
                float price = Float.valueOf(normal_price);
                // "25" gives "￥25", while "0" or "0.00" gives the text 免费. Only the positive
                // branch sets the view to VISIBLE.
                if (price > 0) {
                    id_tv_event_money_ce.setVisibility(View.VISIBLE);
                    String priceText;
                    priceText = "￥" + normal_price;
                    id_tv_event_money_ce.setText(priceText);
                } else {
                    id_tv_event_money_ce.setText("免费");
                }
            }
        }

        public void onInitializeView() {
            super.onInitializeView();
            id_tv_number_ce = (TextView) findViewById(R.id.id_tv_number_ce);
            id_tv_title_ce = (TextView) findViewById(R.id.id_tv_title_ce);
            id_tv_event_money_ce = (TextView) findViewById(R.id.id_tv_event_money_ce);
        }

        public void onItemViewClick(TeacherEvents data) {
            super.onItemViewClick(data);
            // The cast on the next line throws ClassCastException unless mContext is an Activity.
            // The extras that are copied can be overwritten by the four puts that follow, if they
            // use the same keys.
            Intent intent = new Intent(mContext, TeacherPublishEventsPerhapsHeadlineActivity.class);
            // Hands on the list's mechanism_type, shop_id and name extras, as the headline list does.
            intent.putExtras(((android.app.Activity) mContext).getIntent());
            // The fixed value "0" is sent under "type". The event id, thumbnail (as "logo") and
            // title go along with it.
            intent.putExtra("type", "0");
            intent.putExtra("id", data.getId());
            intent.putExtra("logo", data.getThumb());
            intent.putExtra("title", data.getTitle());
            mContext.startActivity(intent);
        }
    }
}
