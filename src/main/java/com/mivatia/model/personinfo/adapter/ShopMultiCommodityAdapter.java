/*
 * Binds a multi-select list of Subscribes items, each with avatar, nickname, rank, sign, a price
 * and lesson-count line, and a checkbox. The checked state is kept in each Subscribes object of
 * the list passed in, which getDatas returns, and every bind redraws the checkbox from it. A row
 * click toggles that flag and reports it to ShopMultiCommodityActivity.selectTeacherId. A new
 * selection is refused once the activity's mSelectedDatas already holds mOptional_num entries.
 * After each click, whether accepted or refused, the registered listener's onShowItemClick runs.
 */
package com.mivatia.model.personinfo.adapter;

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
import com.mivatia.model.personinfo.activity.ShopMultiCommodityActivity;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;

import java.util.List;

public class ShopMultiCommodityAdapter extends RecyclerView.Adapter<ShopMultiCommodityAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Subscribes> mDatas;
    public int mASIsShowRadio;
    /**
     * Overwritten on every bind, so it holds only the most recently bound item.
     */
    private Subscribes subscribes;
    /**
     * Upper limit on how many items may be checked at once, compared against the activity's
     * mSelectedDatas size.
     */
    private int mOptional_num;

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Click handling is attached only in onBindViewHolder, so a listener set here affects only
     * rows bound afterwards.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ShopMultiCommodityAdapter(List<Subscribes> datas, Context context, int ASIsShowRadio,int optional_num){
        mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mASIsShowRadio = ASIsShowRadio;
        mOptional_num = optional_num;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_shop_multi_commodity,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        subscribes = mDatas.get(position);
        String avatar = subscribes.getAvatar();
        String nickname = subscribes.getNickname();
        String rank = subscribes.getRank();
        String price = subscribes.getPrice();
        String sign = subscribes.getSign();
        String video_num = subscribes.getVideo_num();

        // The avatar is decoded at 160x210 into the rounded image view.
        Glide.with(mContext)       // fragment或者activity
                .load(avatar) //图片地址
                .override(160,210)
                .into(holder.id_sdv_avatar_smc);  //显示图片的imageview
        holder.id_tv_nickname_smc.setText(nickname);
        holder.id_tv_rank_smc.setText(rank);
        holder.id_tv_sign_smc.setText(sign);

        // A non-empty price must parse as a float, or Float.valueOf throws NumberFormatException.
        // For example, "9.9" with 12 lessons shows "￥9.9  |  12节", while "0" shows only "12节".
        // An empty price shows no text.
        if (!TextUtils.isEmpty(price)){
            if (Float.valueOf(price) > 0.0){
                holder.id_tv_price_and_video_sum_smc.setText("￥"+price+"  |  "+video_num+"节");
            }else {
                holder.id_tv_price_and_video_sum_smc.setText(video_num+"节");
            }
        }else {
            holder.id_tv_price_and_video_sum_smc.setText("");
        }
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            // Without a listener, rows are not clickable, so the selection cannot change from this
            // list.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // This cast runs before the instanceof check below, so click handling requires
                    // mContext to be a ShopMultiCommodityActivity.
                    ShopMultiCommodityActivity MultiCommodityActivity = (ShopMultiCommodityActivity) mContext;
                    // The layout position is read at click time rather than the captured position,
                    // which can be out of date after items move; NO_POSITION, given during a
                    // layout pass, ignores the click.
                    int pos = holder.getLayoutPosition();
                    if (pos != RecyclerView.NO_POSITION){
                        boolean checked = mDatas.get(pos).isChecked();
                        // Unchecking always succeeds and is reported with false, so the activity
                        // can drop the item.
                        if (checked) {
                            mDatas.get(pos).setChecked(false);
                            MultiCommodityActivity.selectTeacherId(mDatas.get(pos),false);
                        } else {
                            // 检测是否是多选页面
                            if (mContext instanceof ShopMultiCommodityActivity){
                                // 检测已选数量是否超过了数量限制
                                if (MultiCommodityActivity.mSelectedDatas.size() < mOptional_num){
                                    mDatas.get(pos).setChecked(true);
                                    MultiCommodityActivity.selectTeacherId(mDatas.get(pos),true);
                                }else {
                                    ToastUtil.showCustomToast(mContext, "最多可以挑选6个商品", mContext.getResources().getColor(R.color.toast_color_error));
                                }

                            }

                        }
                        mOnItemClickLitener.onShowItemClick(mDatas.get(pos));
                    }

                }
            });

        }

        // The click handler changes only the data, so the checkbox shows a new state after this
        // row is bound again, which also stops reused rows from showing stale checks.
        holder.id_ch_teacher_selected_smc.setChecked(mDatas.get(position).isChecked());

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static interface OnItemClickLitener
    {
        void onShowItemClick(Subscribes subscribes);
    }

    public List<Subscribes> getDatas(){
        return mDatas;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        RoundImageView id_sdv_avatar_smc;
        TextView id_tv_nickname_smc;
        TextView id_tv_rank_smc;
        TextView id_tv_sign_smc;
        TextView id_tv_price_and_video_sum_smc;
        CheckBox id_ch_teacher_selected_smc;

        public MyViewHolder(View itemView) {
            super(itemView);
            id_sdv_avatar_smc = (RoundImageView) itemView.findViewById(R.id.id_sdv_avatar_smc);
            id_tv_nickname_smc = (TextView) itemView.findViewById(R.id.id_tv_nickname_smc);
            id_tv_rank_smc = (TextView) itemView.findViewById(R.id.id_tv_rank_smc);
            id_tv_sign_smc = (TextView) itemView.findViewById(R.id.id_tv_sign_smc);
            id_tv_price_and_video_sum_smc = (TextView) itemView.findViewById(R.id.id_tv_price_and_video_sum_smc);
            id_ch_teacher_selected_smc = (CheckBox) itemView.findViewById(R.id.id_ch_teacher_selected_smc);

        }
    }

}
