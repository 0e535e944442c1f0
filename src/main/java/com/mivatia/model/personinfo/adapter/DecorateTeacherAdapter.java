/*
 * Lists teachers as single-choice rows, each with an avatar, nickname, category with lesson count,
 * price and checkbox. The selection is a single index, selectedPosition, set by the constructor or
 * by clearSelection. onBindViewHolder ticks the row at that position and unticks every other row.
 * Taps only report the row's layout position to the OnItemClickLitener. The caller picks the new
 * selection, calls clearSelection and then notifies the adapter so that bound rows are redrawn.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class DecorateTeacherAdapter extends RecyclerView.Adapter<DecorateTeacherAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Subscribes> mDatas;
    /**
     * Overwritten on every bind; it holds only the item currently being bound.
     */
    private Subscribes subscribes;

    //设置默认选择
    public int selectedPosition = 0;

    public DecorateTeacherAdapter(List<Subscribes> datas, Context context, int position) {

        mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);

        selectedPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(mInflater.inflate(R.layout.item_decorate_teacher, parent, false));
    }

    /*设置选中位置*/
    public void clearSelection(int position) {
        // Only stores the index; rows already on screen keep their checkmarks until the adapter is
        // notified and rebinds them. For example, clearSelection(2) followed by
        // notifyDataSetChanged ticks the third row and unticks the rest.
        selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        subscribes = mDatas.get(position);

        String avatar = subscribes.getAvatar();
        String nickname = subscribes.getNickname();
        String video_num = subscribes.getVideo_num();
        String price = subscribes.getPrice();
        String category_name = subscribes.getCategory_name();

        //选择位置默认打勾
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.id_ch_teacher_selected_dt.setChecked(true);
            } else {
                holder.id_ch_teacher_selected_dt.setChecked(false);
            }
        }

        //图片
        Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(96, 126).into(holder.id_sdv_avatar_dt);

        //昵称
        holder.id_tv_nickname_dt.setText(nickname);
        //分类
        holder.id_tv_column_label_and_video_num_dt.setText(category_name + " | " + "共" + video_num + "节");
        //价格
        if (!TextUtils.isEmpty(price)) {
            // A non-empty price must parse as a float. Above zero shows "￥" plus the raw text;
            // zero or less hides the price. An empty price hides it too.
            float orign_price = Float.valueOf(price);
            if (orign_price > 0.0) {
                holder.id_tv_price_dt.setVisibility(View.VISIBLE);
                holder.id_tv_price_dt.setText("￥" + price);
            } else {
                holder.id_tv_price_dt.setVisibility(View.GONE);
            }
        } else {
            holder.id_tv_price_dt.setVisibility(View.GONE);
        }

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it reflects the current layout rather
                    // than the one at bind time.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<Subscribes> getDatas() {
        return mDatas;
    }

    private DecorateTeacherAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(DecorateTeacherAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RoundImageView id_sdv_avatar_dt;
        TextView id_tv_nickname_dt, id_tv_column_label_and_video_num_dt, id_tv_price_dt;
        CheckBox id_ch_teacher_selected_dt;

        public ViewHolder(View view) {
            super(view);
            id_sdv_avatar_dt = (RoundImageView) view.findViewById(R.id.id_sdv_avatar_dt);
            id_tv_nickname_dt = (TextView) view.findViewById(R.id.id_tv_nickname_dt);
            id_tv_column_label_and_video_num_dt = (TextView) view.findViewById(R.id.id_tv_column_label_and_video_num_dt);
            id_tv_price_dt = (TextView) view.findViewById(R.id.id_tv_price_dt);
            id_ch_teacher_selected_dt = (CheckBox) view.findViewById(R.id.id_ch_teacher_selected_dt);
        }
    }


}
