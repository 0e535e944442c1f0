/*
 * Shows popular institution entries in a RecyclerView. Each entry has a Fresco-loaded logo, a
 * name, an introduction and a price. Rows are inflated in onCreateViewHolder, and the MyViewHolder
 * constructor looks up their views once. onBindViewHolder then fills them from the list supplied
 * at construction. Taps are forwarded to an optional OnItemClickLitener along with the holder's
 * current layout position.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.home.base.AdministrationHome;

import java.util.List;

/**
 * 热门机构
 */
public class HotMechanismAdapter extends RecyclerView.Adapter<HotMechanismAdapter.MyViewHolder> {
    private List<AdministrationHome> mDatas;

    /**
     * Callback that receives the tapped row view and its layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * onBindViewHolder attaches a click listener only if one is set at that moment. Setting this
     * before the list first binds makes every row respond, while rows already bound pick it up
     * only when rebound.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    private int selectedPosition;
    private Context mContext;
    private LayoutInflater mInflater;

    public HotMechanismAdapter(Context context, List<AdministrationHome> data) {
        mDatas = data;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_hot_mechanisms, parent, false));
    }
    public void clearSelection(int position){
        selectedPosition=position;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        String shop_name = mDatas.get(position).getShop_name();
        String logo = mDatas.get(position).getLogo();
        String introduction = mDatas.get(position).getIntroduction();
        String price = mDatas.get(position).getPrice();

        // An empty or null logo clears the image with a null Uri, so a recycled row does not keep
        // the previous institution's logo.
        if (!TextUtils.isEmpty(logo)) {
            holder.id_sdv_mechanisms_logo_hm.setImageURI(Uri.parse(logo));
        } else {
            holder.id_sdv_mechanisms_logo_hm.setImageURI((Uri) null);
        }
        holder.id_tv_mechanisms_name_hm.setText(shop_name);
        holder.id_tv_introduction_hm.setText(introduction);
        // The price string is shown unchanged after the yuan sign. For example, "120" displays as
        // "￥120".
        holder.id_tv_price_hm.setText("￥" + price);

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read when the tap happens rather than when the row was
                    // bound, so it reflects any moves made since binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);

                }
            });
        }


    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Caches the logo and three text views that are looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView id_sdv_mechanisms_logo_hm;
        TextView id_tv_mechanisms_name_hm;
        TextView id_tv_introduction_hm;
        TextView id_tv_price_hm;
        public MyViewHolder(View itemView) {

            super(itemView);
            id_sdv_mechanisms_logo_hm = (SimpleDraweeView) itemView.findViewById(R.id.id_sdv_mechanisms_logo_hm);
            id_tv_mechanisms_name_hm = (TextView) itemView.findViewById(R.id.id_tv_mechanisms_name_hm);
            id_tv_introduction_hm = (TextView) itemView.findViewById(R.id.id_tv_introduction_hm);
            id_tv_price_hm = (TextView) itemView.findViewById(R.id.id_tv_price_hm);

        }
    }


}
