/*
 * Shows a SystemMessage's title and creation time in the item_system_message row. When the row is
 * clicked, it starts SystemMessageDetailsActivity with the message id in the "message_id" extra.
 * The views are found in onInitializeView and filled in setData.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.SystemMessageDetailsActivity;
import com.mivatia.model.personinfo.base.SystemMessage;

public class SystemMessageHolder extends BaseViewHolder<SystemMessage>{
    Context mContext;
TextView id_tv_title_sm,tv_time;

    public SystemMessageHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_system_message);
        this.mContext = context;
    }

    @Override
    public void setData(final SystemMessage data) {
        super.setData(data);

        String title = data.getTitle();
        String create_time = data.getCreate_time();

        id_tv_title_sm.setText(title);
        tv_time.setText(create_time);

    }
    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_tv_title_sm = (TextView) findViewById(R.id.id_tv_title_sm);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    public void onItemViewClick(final SystemMessage data) {
        super.onItemViewClick(data);
        Intent intent = new Intent(mContext, SystemMessageDetailsActivity.class);
        intent.putExtra("message_id", data.getId());
        mContext.startActivity(intent);
    }
}
