/*
 * Lists MechanismMessages as system notices. The adapter builds an inner SystemNewsHolder for
 * every row. The holder shows the creation time, the content rendered from HTML and a fixed type
 * label. A click on its details frame opens MechanismMessagesDetailsActvity for that message's
 * information_id, with the same label as the title. Clicks elsewhere on the row reach
 * onItemViewClick, which adds nothing to the base behaviour.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.find.activity.MechanismMessagesDetailsActvity;
import com.mivatia.model.home.base.MechanismMessages;

public class SystemNewsAdapter extends RecyclerAdapter<MechanismMessages> {
    private Context mContext;

    public SystemNewsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<MechanismMessages> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new SystemNewsHolder(parent, mContext);
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter. Its own
     * mContext field shadows the adapter's field of the same name.
     */
    public class SystemNewsHolder extends BaseViewHolder<MechanismMessages> {
        Context mContext;

        TextView id_tv_created_at_msn, id_tv_content_msn, id_tv_news_type_msn;
        FrameLayout id_fl_messages_details_msn;

        public SystemNewsHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_mechanism_system_news);
            this.mContext = context;
        }

        @Override
        public void setData(final MechanismMessages data) {

            super.setData(data);

            id_tv_created_at_msn.setText(data.getCreated_at());
            // Html.fromHtml turns markup in the content into styled text, so tags are not shown
            // literally.
            id_tv_content_msn.setText(Html.fromHtml(data.getContent()));
            id_tv_news_type_msn.setText("系统通知");


            // The listener captures this binding's data and is replaced on every bind, so a
            // recycled row opens the item it currently shows.
            id_fl_messages_details_msn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String information_id = data.getInformation_id();
                    Intent intent = new Intent(mContext, MechanismMessagesDetailsActvity.class);
                    intent.putExtra("information_id", information_id);
                    intent.putExtra("type_title", "系统通知");
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_tv_created_at_msn = (TextView) findViewById(R.id.id_tv_created_at_msn);
            id_tv_content_msn = (TextView) findViewById(R.id.id_tv_content_msn);
            id_fl_messages_details_msn = (FrameLayout) findViewById(R.id.id_fl_messages_details_msn);
            id_tv_news_type_msn = (TextView) findViewById(R.id.id_tv_news_type_msn);

        }

        @Override
        public void onItemViewClick(MechanismMessages data) {
            super.onItemViewClick(data);
        }
    }
}
