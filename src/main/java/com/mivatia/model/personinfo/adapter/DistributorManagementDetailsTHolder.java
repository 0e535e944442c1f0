/*
 * Binds one DistributorManagement record into a row of the distributor details list, showing its
 * creation time, title and mobile number. The row background alternates by adapter position: even
 * positions get gray01 and odd positions get white. onInitializeView looks the views up once, and
 * each later setData call reuses them. Tapping the mobile number opens the phone dialer with that
 * number filled in, but only when the number is non-empty.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.DistributorManagement;
import com.mivatia.utils.LogUtils;

public class DistributorManagementDetailsTHolder extends BaseViewHolder<DistributorManagement> {

    Context mContext;

    TextView id_tv_create_time_dmd;
    TextView id_tv_title_dmd;
    TextView id_tv_mobile_dmd;
    LinearLayout id_ll_distributor;

    public DistributorManagementDetailsTHolder(ViewGroup itemView, Context context) {

        super(itemView, R.layout.item_distributor_management_details_t);

        mContext = context;
    }

    @Override
    public void setData(final DistributorManagement distributorManagement) {
        super.setData(distributorManagement);

        String create_time = distributorManagement.getCreate_time();
        String title = distributorManagement.getTitle();
        // Declared final because the click listener below captures it, so each row dials the
        // number it was bound with.
        final String mMobile = distributorManagement.getMobile();

        LogUtils.e("DEV","isEven---"+isEven(getAdapterPosition()));

        // Both branches set a colour, so a recycled row never keeps the previous item's
        // background. For example, position 4 gives 4%2=0 and a gray row, while position 3 gives 1
        // and a white row.
        if(isEven(getAdapterPosition())){

            id_ll_distributor.setBackgroundColor(mContext.getResources().getColor(R.color.gray01));
        }else{
            id_ll_distributor.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        id_tv_create_time_dmd.setText(create_time);
        id_tv_title_dmd.setText(title);
        id_tv_mobile_dmd.setText(mMobile);


        // A new listener is attached on every bind and replaces the one from the item this view
        // last showed.
        id_tv_mobile_dmd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or empty number makes the tap do nothing.
                if(!TextUtils.isEmpty(mMobile)){
                    Uri uri = Uri.parse("tel:" + mMobile);
                    // ACTION_DIAL only opens the dialer with the number filled in. The user still
                    // has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        // setData dereferences these fields, so they must be assigned here before any binding
        // happens.
        id_tv_create_time_dmd = (TextView) findViewById(R.id.id_tv_create_time_dmd);
        id_tv_title_dmd = (TextView) findViewById(R.id.id_tv_title_dmd);
        id_tv_mobile_dmd = (TextView) findViewById(R.id.id_tv_mobile_dmd);

        id_ll_distributor = (LinearLayout) findViewById(R.id.id_ll_distributor);
    }

    @Override
    public void onItemViewClick(DistributorManagement distributorManagement) {
        super.onItemViewClick(distributorManagement);

    }

    /**
     * Java's % keeps the sign of the dividend, so an adapter position of -1 gives -1 and counts as
     * odd.
     */
    public boolean isEven(int position){
        return position%2==0;
    }
}
