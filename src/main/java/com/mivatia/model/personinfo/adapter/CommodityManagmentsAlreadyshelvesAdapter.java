/*
 * Binds a list of Subscribes items into rows showing avatar, nickname, sales count, a profit
 * figure and a selection checkbox. The host passes the list, a Context and a checkbox mode at
 * construction, then registers an OnItemClickLitener to receive row clicks, long presses and
 * checkbox changes. The same list is read on every bind, written by the checkbox listener and
 * returned by getDatas, so each item's checked flag lives in the data rather than in the views. A
 * row's top button moves the row to the first slot and asks the host activity to act on its old
 * position.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.personinfo.activity.CommodityManagmentsAlreadyShelvesActivity;
import com.mivatia.model.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class CommodityManagmentsAlreadyshelvesAdapter extends RecyclerView.Adapter<CommodityManagmentsAlreadyshelvesAdapter.MyViewHolder> {

    private Context mContext;
    private List<Subscribes> mDatas;
    private LayoutInflater mInflater;

    /**
     * Set through setOnItemClickLitener; binding skips attaching the row click and long-press
     * listeners while it is null.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Checkbox mode read on each bind: 0 shows the box only for items whose isShow is true, 1
     * shows it on every row, and any other value leaves the box's visibility as the recycled view
     * had it.
     */
    public int mASIsShowRadio;

    public CommodityManagmentsAlreadyshelvesAdapter(List<Subscribes> datas, Context context, int aSIsShowRadio) {
        mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mASIsShowRadio = aSIsShowRadio;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox id_ch_video_selected_cmas;
        RoundImageView id_riv_avatar_cmas;
        TextView id_tv_nickname_cmas;
        TextView id_tv_price_cmas;
        TextView id_tv_total_num_cmas;
        TextView id_tv_shop_top_cmas;
        LinearLayout id_ll_commodity_cmas;

        public MyViewHolder(View view) {
            super(view);
            id_ch_video_selected_cmas = (CheckBox) view.findViewById(R.id.id_ch_video_selected_cmas);
            id_riv_avatar_cmas = (RoundImageView) view.findViewById(R.id.id_riv_avatar_cmas);
            id_tv_nickname_cmas = (TextView) view.findViewById(R.id.id_tv_nickname_cmas);
            id_tv_price_cmas = (TextView) view.findViewById(R.id.id_tv_price_cmas);
            id_tv_total_num_cmas = (TextView) view.findViewById(R.id.id_tv_total_num_cmas);
            id_tv_shop_top_cmas = (TextView) view.findViewById(R.id.id_tv_shop_top_cmas);
            id_ll_commodity_cmas = (LinearLayout) view.findViewById(R.id.id_ll_commodity_cmas);
        }
    }

    @Override
    public CommodityManagmentsAlreadyshelvesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommodityManagmentsAlreadyshelvesAdapter.MyViewHolder holder = new CommodityManagmentsAlreadyshelvesAdapter.MyViewHolder(mInflater.inflate(
                R.layout.item_commodity_managments, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final CommodityManagmentsAlreadyshelvesAdapter.MyViewHolder holder, final int position) {
        String avatar = mDatas.get(position).getAvatar();
        String nickname = mDatas.get(position).getNickname();
        String total_num = mDatas.get(position).getTotal_num();
        String price = mDatas.get(position).getPrice();
        // Glide skips the disk cache and requests a 160 by 210 image for the round avatar; the
        // off-shelf holder uses the same settings.
        Glide.with(mContext)
                .load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(160, 210)
                .into(holder.id_riv_avatar_cmas);
        holder.id_tv_nickname_cmas.setText(nickname);
        holder.id_tv_total_num_cmas.setText("已卖出" + total_num + "笔");
        // "#0.##" keeps at least one integer digit and at most two decimals and drops trailing
        // zeros, so 5.0 prints as "5" and 1.32 as "1.32".
        final DecimalFormat decimalFormat = new DecimalFormat("#0.##");
        // The position is read at click time rather than taken from the bind argument, because
        // rows can shift after binding. notifyItemMoved only moves the row on screen to slot 0;
        // mDatas is not reordered here, and the activity receives the position from before the
        // move.
        holder.id_tv_shop_top_cmas.setOnClickListener(view -> {
            int postion = holder.getLayoutPosition();
            notifyItemMoved(postion, 0);
            if (mContext instanceof CommodityManagmentsAlreadyShelvesActivity) {
                ((CommodityManagmentsAlreadyShelvesActivity) mContext).initJsonData(postion);
            }
        });
        if (mOnItemClickLitener != null) {
            holder.id_ll_commodity_cmas.setOnClickListener(view -> {
                int pos = holder.getLayoutPosition();
                // A holder reports NO_POSITION while it is being removed or laid out. Such clicks
                // are ignored.
                if (pos != RecyclerView.NO_POSITION) {
                    int postions = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.id_ll_commodity_cmas, postions);
                }
            });

            // Long presses also pass the holder so the host can work with it directly; returning
            // false leaves the event unconsumed.
            holder.itemView.setOnLongClickListener(v -> {
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, pos, holder);
                return false;
            });
        }
        // A null or empty price hides the price view. Text that is not
        // a number makes Float.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(price)) {
            // Profit is 40% of the price: "12.5" gives 5.0, shown as ￥5, and "3.3" gives about
            // 1.32, shown as ￥1.32. A price of zero or less hides the view.
            double mPrice = Float.valueOf(price);
            if (mPrice > 0) {
                holder.id_tv_price_cmas.setVisibility(View.VISIBLE);
                holder.id_tv_price_cmas.setText("利润: ￥" + decimalFormat.format(mPrice * 0.4) + "/笔");
            } else {
                holder.id_tv_price_cmas.setVisibility(View.GONE);
            }
        } else {
            holder.id_tv_price_cmas.setVisibility(View.GONE);
        }
        if (mASIsShowRadio == 0) {
            if (mDatas.get(position).isShow()) {
                holder.id_ch_video_selected_cmas.setVisibility(View.VISIBLE);
            } else {
                holder.id_ch_video_selected_cmas.setVisibility(View.GONE);
            }
        } else if (mASIsShowRadio == 1) {
            holder.id_ch_video_selected_cmas.setVisibility(View.VISIBLE);
        }
        // Writes the new state into the item at the bound position, then reports that item to the
        // host through onShowItemClick.
        holder.id_ch_video_selected_cmas.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mDatas.get(position).setChecked(true);
            } else {
                mDatas.get(position).setChecked(false);
            }
            mOnItemClickLitener.onShowItemClick(mDatas.get(position));
        });
        // Because the listener is attached just above, restoring a box whose state differs from
        // its recycled state also fires it, which writes the same value back to the item and calls
        // onShowItemClick.
        holder.id_ch_video_selected_cmas.setChecked(mDatas.get(position).isChecked());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Callbacks the host implements. onItemClick receives the inner commodity layout as its view,
     * while onItemLongClick receives the whole row view together with its holder.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position, MyViewHolder holder);

        void onShopItemTopClick(View view, int position, MyViewHolder holder);

        void onShowItemClick(Subscribes subscribes);
    }

    /**
     * Returns the adapter's own list, not a copy, so the caller sees checked flags set by the
     * checkboxes, and edits made through it show once the adapter is notified.
     */
    public List<Subscribes> getDatas() {
        return mDatas;
    }
}
