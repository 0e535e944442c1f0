/*
 * Lists teacher events as selectable strips, each with a cover, title, VIP price and checkbox,
 * read from a TeacherEvents list. The checked state lives on each TeacherEvents object, not in the
 * views. A tap flips the model's flag and hands that object to the OnItemClickLitener, and every
 * bind sets the CheckBox from the flag. getDatas returns the same list, so a caller can scan it
 * for checked items.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivatia.R;
import com.mivatia.model.home.base.TeacherEvents;

import java.util.List;

public class DecorateShopEventsAdapter extends RecyclerView.Adapter<DecorateShopEventsAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<TeacherEvents> mDatas;

    /**
     * Stored from the constructor's isShow argument and public so other classes can read it.
     */
    public int mASIsShowRadio;

    public DecorateShopEventsAdapter(List<TeacherEvents> datas, Context context, int isShow) {
        mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);

        mASIsShowRadio = isShow;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(mInflater.inflate(R.layout.item_decorate_shop_events_strip, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {



        //标题
        String title = mDatas.get(position).getTitle();
        //价格
        String vip_price = mDatas.get(position).getVip_price();
        //图片链接
        String thumb = mDatas.get(position).getThumb();

        holder.tv_title_dses.setText(title);
        // The cover loads with Glide's default caching and sizing, unlike the teacher adapters,
        // which override both.
        Glide.with(mContext).load(thumb).into(holder.iv_cover_dses);

        // A non-empty price must parse as a float, or Float.valueOf throws. "12.5" shows "￥12.5起";
        // zero or less shows "￥ 0.00". An empty price shows no text.
        if (!TextUtils.isEmpty(vip_price)) {
            float price = Float.valueOf(vip_price);
            if (price > 0.0) {
                holder.id_tv_payment_dses.setText("￥" + vip_price + "起");
            } else {
                holder.id_tv_payment_dses.setText("￥ 0.00");
            }
        } else {
            holder.id_tv_payment_dses.setText("");
        }

        // A click handler is attached only when a listener was set before this bind.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();

                    //位置有效时切换选中状态
                    if (pos != RecyclerView.NO_POSITION) {
                        int pos2 = holder.getLayoutPosition();
                        if (mDatas.get(pos2).isChecked()) {
                            mDatas.get(pos2).setChecked(false);
                        } else {
                            mDatas.get(pos2).setChecked(true);
                        }
                        // The listener receives the model after its flag has been flipped, so it
                        // sees the new state.
                        mOnItemClickLitener.onShowItemClick(mDatas.get(pos2));
                    }


                }
            });
        }

        //根据数据设置选中状态
        holder.id_ch_events_selected.setChecked(mDatas.get(position).isChecked());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return mDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_cover_dses;
        TextView tv_title_dses, id_tv_payment_dses;
        CheckBox id_ch_events_selected;

        public MyViewHolder(View view) {
            super(view);
            iv_cover_dses = (ImageView) view.findViewById(R.id.iv_cover_dses);
            tv_title_dses = (TextView) view.findViewById(R.id.tv_title_dses);
            id_tv_payment_dses = (TextView) view.findViewById(R.id.id_tv_payment_dses);
            id_ch_events_selected = (CheckBox) view.findViewById(R.id.id_ch_events_selected);
        }
    }

    public List<TeacherEvents> getDatas() {
        return mDatas;
    }

    private DecorateShopEventsAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(DecorateShopEventsAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onShowItemClick(TeacherEvents mCourseDatas);
    }

}
