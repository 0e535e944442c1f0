/*
 * Lists teacher search results with a checkbox each, inside a RecyclerView hosted by
 * WelfareSearchTeacherActivity. Binding fills a row from a Subscribes item. When a click listener
 * is already set, it also attaches a click that toggles the item's checked flag and reports the
 * change to the activity through selectTeacherId. New selections are allowed only while the
 * activity's mSelectedDatas holds fewer than optional_num items, and items whose is_choice is "1"
 * refuse any toggle with a toast.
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
import com.mivatia.model.personinfo.activity.WelfareSearchTeacherActivity;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;

import java.util.List;

public class WelfareSearchTeacherAdapter extends RecyclerView.Adapter<WelfareSearchTeacherAdapter.MyViewHolder> {
    private List<Subscribes> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickLitener mOnItemClickLitener;
    public int mASIsShowRadio;
    /**
     * Last item bound; every onBindViewHolder call overwrites it.
     */
    private Subscribes subscribes;
    /**
     * Selection cap passed in by the caller and compared with the activity's selection count on
     * each attempt to check an item.
     */
    private int mOptional_num;

    public interface OnItemClickLitener {
        void onShowItemClick(Subscribes subscribe);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public WelfareSearchTeacherAdapter(List<Subscribes> mDatas, Context context, int isShowSubscribe, int optional_num) {
        this.mDatas = mDatas;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mASIsShowRadio = isShowSubscribe;
        this.mOptional_num = optional_num;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_welfare_choose_teacher, parent, false));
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

        // Glide loads the avatar at a fixed 160 by 210 pixel size into the round image view.
        Glide.with(mContext).load(avatar).override(160, 210).into(holder.id_sdv_avatar_dt);
        holder.id_tv_nickname_dt.setText(nickname);
        holder.id_tv_rank_dt.setText(rank);
        holder.id_tv_sign_dt.setText(sign);
        // Price 50 with 12 videos gives "￥50  |  12节", and with no video count just "￥50". A price
        // of zero gives "12节", and empty text if video_num is empty. An empty price
        // also gives empty text.
        holder.id_tv_price_and_video_sum_wct.setText("");
        // The text was cleared just above, so any branch that sets nothing leaves the row blank
        // instead of showing text from the item this recycled view last held.
        if (!TextUtils.isEmpty(price)) {
            if (Float.valueOf(price) > 0) {
                if(TextUtils.isEmpty(video_num)) {
                    holder.id_tv_price_and_video_sum_wct.setText("￥" + price );
                }else {
                    holder.id_tv_price_and_video_sum_wct.setText("￥" + price + "  |  " + video_num + "节");
                }
            } else {
                if(!TextUtils.isEmpty(video_num)) {
                    holder.id_tv_price_and_video_sum_wct.setText(video_num + "节");
                }
            }
        }
        // No click handler is attached while the listener is still null at bind time, so rows
        // bound earlier stay unclickable even after one is set later.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter must be built with a WelfareSearchTeacherActivity as its
                    // context, since this cast runs before the instanceof check below.
                    WelfareSearchTeacherActivity activity = (WelfareSearchTeacherActivity) mContext;
                    if (!mDatas.get(position).getIs_choice().equals("1")) {
                        //得到View的位置
                        if (holder.getLayoutPosition() != RecyclerView.NO_POSITION) {
                            // The position is read again at click time so the toggle acts on the
                            // row's current place, and nothing happens while RecyclerView reports
                            // no position.
                            int index = holder.getLayoutPosition();
                            if (mDatas.get(index).isChecked()) {
                                //修改勾选到未勾选
                                mDatas.get(index).setChecked(false);
                                activity.selectTeacherId(mDatas.get(index), false);
                            } else {
                                //未勾选到勾选
                                if (mContext instanceof WelfareSearchTeacherActivity) {
                                    // With a cap of 2 and one teacher already chosen, the click
                                    // checks this one. With two chosen, it shows "您不能在挑选了" and
                                    // leaves the flag false.
                                    if (activity.mSelectedDatas.size() < mOptional_num) {
                                        mDatas.get(index).setChecked(true);
                                        activity.selectTeacherId(mDatas.get(index), true);
                                    } else {
                                        ToastUtil.showCustomToast(mContext, "您不能在挑选了", mContext.getResources().getColor(R.color.toast_color_error));
                                    }
                                }
                            }
                            // Reached after unchecking, after checking, or after a refusal by the
                            // cap, but not for items with is_choice "1", which only show their
                            // toast.
                            mOnItemClickLitener.onShowItemClick(mDatas.get(index));
                        }
                    } else {
                        ToastUtil.showCustomToast(mContext, "您已经挑选过该栏目不能取消了", mContext.getResources().getColor(R.color.toast_color_error));
                    }
                }
            });
        }
        // Sets the checkbox from the stored flag so a recycled row shows this item's state; clicks
        // change only the flag.
        holder.id_ch_teacher_selected_dt.setChecked(mDatas.get(position).isChecked());

    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<Subscribes> getDatas() {
        return mDatas;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RoundImageView id_sdv_avatar_dt;
        TextView id_tv_nickname_dt;
        TextView id_tv_rank_dt;
        TextView id_tv_sign_dt;
        CheckBox id_ch_teacher_selected_dt;
        TextView id_tv_price_and_video_sum_wct;

        public MyViewHolder(View itemView) {
            super(itemView);
            id_sdv_avatar_dt = (RoundImageView) itemView.findViewById(R.id.id_sdv_avatar_wct);
            id_tv_nickname_dt = (TextView) itemView.findViewById(R.id.id_tv_nickname_wct);
            id_tv_rank_dt = (TextView) itemView.findViewById(R.id.id_tv_rank_wct);
            id_tv_sign_dt = (TextView) itemView.findViewById(R.id.id_tv_sign_wct);
            id_tv_price_and_video_sum_wct = (TextView) itemView.findViewById(R.id.id_tv_price_and_video_sum_wct);
            id_ch_teacher_selected_dt = (CheckBox) itemView.findViewById(R.id.id_ch_teacher_selected_wct);
        }
    }

}
