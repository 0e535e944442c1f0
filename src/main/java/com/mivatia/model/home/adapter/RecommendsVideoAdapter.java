/*
 * Binds course cards, one per HomeFenLeiEntity, from the item_recommends_video layout. Each card
 * shows a cover loaded with Glide, the course name, a "nickname · rank" line and a price label.
 * MyViewHolder saves the price label's original text colors when it is created. onBindViewHolder
 * reapplies those colors for paid courses, because free courses tint the same label green and
 * holders are recycled. Clicks go to the optional listener with the holder's layout position at
 * click time.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

/**
 * 推荐课程 适配器
 */
public class RecommendsVideoAdapter extends RecyclerView.Adapter<RecommendsVideoAdapter.MyViewHolder> {


    private LayoutInflater mInflater;
    private List<HomeFenLeiEntity> mDatas;
    private OnItemClickLitener mOnItemClickLitener;
    private int selectedPosition = 0;
    private Context mContext;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public RecommendsVideoAdapter(Context context, List<HomeFenLeiEntity> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(
                R.layout.item_recommends_video, parent, false));
    }

    public void clearSelection(int position) {
        selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Every entity needs a non-null user, since rank and nickname are read through getUser.
        String cover = mDatas.get(position).getCover(); // 封面
        String videoName = mDatas.get(position).getName(); // 课程名称
        String rank = mDatas.get(position).getUser().getRank(); // 头衔
        String name = mDatas.get(position).getUser().getNickname(); // 用户名
        String videoPayment = mDatas.get(position).getPayment(); // 课程价格

        // Glide is tied to mContext and loads the cover into the round image view.
        Glide.with(mContext).load(cover).into(holder.id_riv_cover);
        holder.tv_video_name.setText(videoName);     // 课程名称
        // Both parts are joined as they are, so nickname A and rank B show "A · B".
        holder.id_tv_rank.setText(name + " · " + rank);  // 用户名 · 头衔
        // A price above 0 shows "￥" plus the raw string, so "9.90" becomes "￥9.90". Zero or a
        // negative price shows 免费 in green. A non-numeric price throws NumberFormatException, and
        // an empty price clears the text.
        if (!TextUtils.isEmpty(videoPayment)) {
            if ( Float.valueOf(videoPayment) > 0.0 ){
                holder.id_tv_video_payment.setVisibility(View.VISIBLE);
                // Reset first, because a recycled holder may still carry the green color from a
                // free course.
                holder.id_tv_video_payment.setTextColor(holder.defaultPaymentColors);
                holder.id_tv_video_payment.setText("￥" + videoPayment);    // 课程付费价格
            } else {
                holder.id_tv_video_payment.setText("免费");    // 课程免费 显示免费，
                // Green is set on the same label; only the paid branch restores the default
                // colors.
                holder.id_tv_video_payment.setTextColor(mContext.getResources().getColor(R.color.Green)); // 课程免费设置为绿色
            }
        } else {
            holder.id_tv_video_payment.setText("");
        }

        // A listener set after binding reaches only rows bound later.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped, so inserts or removals since binding are
                    // accounted for.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // mDatas must be non-null.
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        RoundImageView id_riv_cover; // 视频封面
        TextView tv_video_name;  // 视频名称
        TextView id_tv_rank;  // 头衔
        TextView id_tv_video_payment; // 课程价格
        /**
         * Original colors from the inflated layout, captured before any bind could change them.
         */
        ColorStateList defaultPaymentColors;

        public MyViewHolder(View view) {
            super(view);
            id_riv_cover = (RoundImageView) view.findViewById(R.id.id_riv_cover);
            tv_video_name = (TextView) view.findViewById(R.id.tv_video_name);
            id_tv_rank = (TextView) view.findViewById(R.id.id_tv_rank);
            id_tv_video_payment = (TextView) view.findViewById(R.id.id_tv_video_payment);
            defaultPaymentColors = id_tv_video_payment.getTextColors();
        }

    }

}
