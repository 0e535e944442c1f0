/*
 * Shows items already on the shelf as selectable cards and sends each user action back to
 * MechanismCommodityManagmentsAlreadyShelvesActivity. The adapter attaches a long-press handler to
 * each row. The inner holder binds the image, nickname, sold count and a profit figure derived
 * from the price. It wires the top button to initJsonData, the card body to onItemClick and the
 * selection checkbox to onShowItemClick. These calls happen only when the hosting context is that
 * activity. The selection flag is stored on the bound Subscribes item itself.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.personinfo.activity.MechanismCommodityManagmentsAlreadyShelvesActivity;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MechanismCommodityManagmentsAlreadyshelvesAdapter extends RecyclerAdapter<Subscribes>{
    private Context mContext;
    public MechanismCommodityManagmentsAlreadyshelvesAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public BaseViewHolder<Subscribes> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new MechanismCommodityManagmentsAlreadyshelvesHolder(parent,mContext);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<Subscribes> holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.e("LIJIE","adapter---onLongClick");
                MechanismCommodityManagmentsAlreadyShelvesActivity mc= (MechanismCommodityManagmentsAlreadyShelvesActivity) mContext;
                if(mContext instanceof MechanismCommodityManagmentsAlreadyShelvesActivity){
                    mc.onItemLongClick(holder);
                }
                // Returning false leaves the long press unconsumed, so the view's own handling of
                // the touch still runs after the activity is told.
                return false;
            }
        });
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. Its own mContext
     * hides the adapter's, though the adapter passes in the same context.
     */
    public class MechanismCommodityManagmentsAlreadyshelvesHolder extends BaseViewHolder<Subscribes>{
        CheckBox id_ch_video_selected_cmas;
        RoundImageView id_riv_avatar_cmas;
        TextView id_tv_nickname_cmas;
        TextView id_tv_price_cmas;
        TextView id_tv_total_num_cmas;
        TextView id_tv_shop_top_cmas;
        LinearLayout id_ll_commodity_cmas;
        Context mContext;
        public MechanismCommodityManagmentsAlreadyshelvesHolder(ViewGroup parent,Context context) {
            super(parent, R.layout.item_commodity_managments);
            this.mContext=context;
        }

        @Override
        public void setData(Subscribes data) {
            super.setData(data);
            String avatar=data.getAvatar();
            String nickname=data.getNickname();
            String total_num=data.getTotal_num();
            String price=data.getPrice();
            // Glide loads the avatar at 160 by 210 and skips the disk cache.
            Glide.with(mContext).load(avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(160,210)
                    .into(id_riv_avatar_cmas);
            id_tv_nickname_cmas.setText(nickname);
            id_tv_total_num_cmas.setText("已卖出"+total_num+"笔");
            // #0.## keeps at least one integer digit and at most two decimals, and drops trailing
            // zeros.
            DecimalFormat df = new DecimalFormat("#0.##");
            // The cast is done once per bind and shared by the listeners below.
            final MechanismCommodityManagmentsAlreadyShelvesActivity mcmas=(MechanismCommodityManagmentsAlreadyShelvesActivity)mContext;
            id_tv_shop_top_cmas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the item's position in the adapter data at tap
                    // time; the activity receives it as the row index.
                    int fid=getAdapterPosition();
                    if(mContext instanceof MechanismCommodityManagmentsAlreadyShelvesActivity){
                        LogUtils.e("LIJIE","adapter---fid"+fid);
                        mcmas.initJsonData(fid);
                    }
                }
            });

            id_ll_commodity_cmas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a holder that is no longer laid out report NO_POSITION and are
                    // ignored.
                    if(getLayoutPosition()!=RecyclerView.NO_POSITION) {
                        int fid = getLayoutPosition();
                        if(mContext instanceof MechanismCommodityManagmentsAlreadyShelvesActivity){
                            LogUtils.e("LIJIE","adapter---fid"+fid);
                            mcmas.onItemClick(id_ll_commodity_cmas,fid);
                        }
                    }
                }
            });

            // An empty price hides the price view. A non-empty price
            // must parse as a float.
            if(!TextUtils.isEmpty(price)){
                float pr=Float.valueOf(price);
                if(pr>0){//利润按售价的四成计算
                    // Price "9.99" parses to about 9.9899998, and times 0.4 gives about 3.996. The
                    // format rounds that to 4, so the label reads 利润: ￥4/笔. A price of "0" or a
                    // negative value hides the label.
                    double profit=pr*0.4;
                    id_tv_price_cmas.setVisibility(View.VISIBLE);
                    id_tv_price_cmas.setText("利润: ￥"+df.format(profit)+"/笔");
                }else{
                    id_tv_price_cmas.setVisibility(View.GONE);
                }
            }else{
                id_tv_price_cmas.setVisibility(View.GONE);
            }
            // The checkbox is made visible on every bind, so selection is always offered on this
            // screen.
            id_ch_video_selected_cmas.setVisibility(View.VISIBLE);
            id_ch_video_selected_cmas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The state is written into the Subscribes item before the activity is told,
                    // so the activity sees the flag already updated.
                    if(isChecked){
                        data.setChecked(true);
                    }else{
                        data.setChecked(false);
                    }
                    if(mContext instanceof MechanismCommodityManagmentsAlreadyShelvesActivity){
                        LogUtils.e("LIJIE","adapter---fid"+getAdapterPosition());
                        mcmas.onShowItemClick(data);
                    }
                }
            });
            // Restores the stored selection on each bind so a recycled card does not keep the
            // previous item's check.
            id_ch_video_selected_cmas.setChecked(data.isChecked());
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_ch_video_selected_cmas= (CheckBox) findViewById(R.id.id_ch_video_selected_cmas);
            id_riv_avatar_cmas= (RoundImageView) findViewById(R.id.id_riv_avatar_cmas);
            id_tv_nickname_cmas= (TextView) findViewById(R.id.id_tv_nickname_cmas);
            id_tv_price_cmas= (TextView) findViewById(R.id.id_tv_price_cmas);
            id_tv_total_num_cmas= (TextView) findViewById(R.id.id_tv_total_num_cmas);
            id_tv_shop_top_cmas= (TextView) findViewById(R.id.id_tv_shop_top_cmas);
            id_ll_commodity_cmas= (LinearLayout) findViewById(R.id.id_ll_commodity_cmas);
        }

        @Override
        public void onItemViewClick(Subscribes data) {
            super.onItemViewClick(data);
        }
    }
}
