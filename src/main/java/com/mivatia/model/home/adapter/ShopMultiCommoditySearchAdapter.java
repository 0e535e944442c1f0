/*
 * Shows search results for items the user can select several of at once. Each row shows an image,
 * name, title, description, a price and lesson-count line, and a checkbox. The selected state is
 * stored on each Subscribes object in the shared list. The hosting
 * ShopMultiCommoditySearchActivity keeps the chosen set through selectTeacherId and
 * mSelectedDatas. A new selection is allowed only while that set holds fewer than mOptional_num
 * items. A click toggles the item, tells the activity, then calls the click listener. Click
 * handling exists only when the listener was set before the row was bound. The checkbox only
 * reflects the stored state at bind time.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivatia.R;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.personinfo.activity.ShopMultiCommoditySearchActivity;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;

import java.util.List;

/**
 * 多选课程——课程搜索适配器
 */
public class ShopMultiCommoditySearchAdapter extends RecyclerView.Adapter<ShopMultiCommoditySearchAdapter.MyViewHolder> {
    /**
     * Stored as passed, not copied, so the caller and getDatas work on this same list.
     */
    private List<Subscribes> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    public int mASIsShowRadio;
    /**
     * The most items that may be selected. It is compared against the size of the activity's
     * mSelectedDatas.
     */
    private int mOptional_num;//可选个数
    /**
     * Holds the item most recently bound. It is read only inside onBindViewHolder.
     */
    private Subscribes subscribes;

    public ShopMultiCommoditySearchAdapter(List<Subscribes> datas, Context context, int asIsShowRadio, int optional_num) {
        this.mDatas = datas;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mASIsShowRadio = asIsShowRadio;
        this.mOptional_num = optional_num;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        RoundImageView id_sdv_avatar_smc;//头像
        TextView id_tv_nickname_smc;//名称
        TextView id_tv_rank_smc;//课程标题
        TextView id_tv_sign_smc;//课程描述
        TextView id_tv_price_and_video_sum_smc;//课程单价
        CheckBox id_ch_teacher_selected_smc;//课程的选中


        public MyViewHolder(View view) {
            super(view);
            id_sdv_avatar_smc = (RoundImageView) view.findViewById(R.id.id_sdv_avatar_smc);
            id_tv_nickname_smc = (TextView) view.findViewById(R.id.id_tv_nickname_smc);
            id_tv_rank_smc = (TextView) view.findViewById(R.id.id_tv_rank_smc);
            id_tv_sign_smc = (TextView) view.findViewById(R.id.id_tv_sign_smc);
            id_tv_price_and_video_sum_smc = (TextView) view.findViewById(R.id.id_tv_price_and_video_sum_smc);
            id_ch_teacher_selected_smc = (CheckBox) view.findViewById(R.id.id_ch_teacher_selected_smc);
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent but not attached, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        return new MyViewHolder(mInflater.inflate(R.layout.item_shop_multi_commodity,
                viewGroup, false));
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        subscribes = mDatas.get(position);
        //拿出单条内容
        String avatar = subscribes.getAvatar();
        String nickname = subscribes.getNickname();
        String rank = subscribes.getRank();
        String price = subscribes.getPrice();
        String sign = subscribes.getSign();
        String video_num = subscribes.getVideo_num();

        //设置数据
        Glide.with(mContext).load(avatar).override(160, 210).into(holder.id_sdv_avatar_smc);
        holder.id_tv_nickname_smc.setText(nickname);
        holder.id_tv_rank_smc.setText(rank);
        holder.id_tv_sign_smc.setText(sign);
        //根据价格判断课程当前价格
        holder.id_tv_price_and_video_sum_smc.setText("");
        // The text was cleared just above so a recycled row keeps no old value. Examples: price
        // "19.9" with video_num "12" gives "￥19.9  |  12节". Price "0" with video_num "12" gives
        // "12节". An empty price leaves the text empty. A price that is not a number makes
        // Float.valueOf throw.
        if (!TextUtils.isEmpty(price)) {
            if (Float.valueOf(price) > 0) {
                if (TextUtils.isEmpty(video_num)) {
                    holder.id_tv_price_and_video_sum_smc.setText("￥" + price);
                } else {
                    holder.id_tv_price_and_video_sum_smc.setText("￥" + price + "  |  " + video_num + "节");
                }
            }else {
                if (!TextUtils.isEmpty(video_num)) {
                    holder.id_tv_price_and_video_sum_smc.setText(video_num + "节");
                }
            }
        }

        //Item的点击事件
        if (mOnItemClickLitener != null) {
            // Only rows bound after setOnItemClickLitener was called get a click handler.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be a ShopMultiCommoditySearchActivity, because this cast
                    // runs before the instanceof check further down.
                    ShopMultiCommoditySearchActivity activity = (ShopMultiCommoditySearchActivity) mContext;
                    //点击位置
                    final int pos = holder.getLayoutPosition();
                    // The position is read at click time because the bound position may be out of
                    // date. Clicks during a layout change (NO_POSITION) are ignored.
                    if (pos != RecyclerView.NO_POSITION) {

                        // Unchecking is always allowed and removes the item from the activity's
                        // selection.
                        if (mDatas.get(pos).isChecked()) {
                            mDatas.get(pos).setChecked(false);
                            activity.selectTeacherId(mDatas.get(pos), false);
                        } else {
                            if (mContext instanceof ShopMultiCommoditySearchActivity) {
                                // Example: with mOptional_num 3 and three items already chosen, a
                                // fourth click shows the error toast and the item stays unchecked.
                                if (activity.mSelectedDatas.size() < mOptional_num) {
                                    mDatas.get(pos).setChecked(true);
                                    activity.selectTeacherId(mDatas.get(pos), true);
                                } else {
                                    ToastUtil.showCustomToast(mContext,
                                            "最多可以挑选" + 6 + "个商品",
                                            mContext.getResources().getColor(R.color.toast_color_error));
                                }
                            }
                        }

                        // The listener is called after every click, including one that was refused
                        // by the limit.
                        mOnItemClickLitener.onShowItemClick(mDatas.get(pos));
                    }
                }
            });
        }
        //CheckBox状态选中
        holder.id_ch_teacher_selected_smc.setChecked(mDatas.get(position).isChecked());
    }

    /**
     * 总共有多少条
     */
    @Override
    public int getItemCount() {
        // The row count follows the shared list, so the caller must notify the adapter after
        // changing it.
        return mDatas.size();
    }

    /**
     * Returns the live list itself, including the checked flags set by clicks.
     */
    public List<Subscribes> getDatas() {
        return mDatas;
    }

    //点击监听
    public interface OnItemClickLitener {
        //普通模式下，点击事件
        void onShowItemClick(Subscribes subscribes);
    }

    /**
     * Read at bind time; it is null until setOnItemClickLitener is called.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
