/*
 * Lists teachers the user can review, each row showing an avatar, nickname, signature and an
 * action label whose look depends on the row's status. Status "0" shows a yellow review button
 * that forwards taps to the optional listener. Any other status shows a grey label with the coins
 * earned, and taps on it are ignored. The tap handler rechecks the status in the shared list at
 * tap time. Changing an item's status through the list returned by getDatas therefore changes what
 * a tap does at once, even before the row is redrawn.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.CommentTeacher;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

/**
 * @Desc 评论讲师的适配器
*/
public class CommentTeacherAdapter extends RecyclerView.Adapter<CommentTeacherAdapter.ViewHolder> {
    private List<CommentTeacher> mDatas;
    /**
     * Item of the most recent bind; every onBindViewHolder call overwrites it.
     */
    private CommentTeacher commentTeacher;
    private Context mContext;
    private LayoutInflater mInflater;
    private CommentTeacherAdapter.OnItemClickLitener mOnItemClickLitener;

    public CommentTeacherAdapter(List<CommentTeacher> mDatas, Context mContext) {
        this.mDatas    = mDatas;
        this.mContext  = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView id_riv_avatar_ct;
        TextView id_tv_go_comment_teacher;
        TextView id_tv_nickname_ct;
        TextView id_tv_sign_ct;

        public ViewHolder(View itemView) {
            super(itemView);
            id_riv_avatar_ct           = (RoundImageView) itemView.findViewById(R.id.id_riv_avatar_ct);
            id_tv_nickname_ct          = (TextView) itemView.findViewById(R.id.id_tv_nickname_ct);
            id_tv_sign_ct              = (TextView) itemView.findViewById(R.id.id_tv_sign_ct);
            id_tv_go_comment_teacher   = (TextView) itemView.findViewById(R.id.id_tv_go_comment_teacher);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_comment_teacher, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        commentTeacher = mDatas.get(position);
        String avatar            = commentTeacher.getAvatar();
        String nickname          = commentTeacher.getNickname();
        String sign              = commentTeacher.getSign();
        String status            = commentTeacher.getStatus();
        String gold              = commentTeacher.getGold();

        // status must be non-null. "0" gives the white 13sp review button. Any other value gives
        // the grey 11sp label 已获 + gold + 金币, so gold "5" shows 已获5金币. Text, background, size and
        // colour are set in both branches so a recycled holder carries nothing over.
        if(status.equals("0")){
            holder.id_tv_go_comment_teacher.setText("点评");
            holder.id_tv_go_comment_teacher.setBackgroundResource(R.drawable.gold_coin_button_y_shape);
            holder.id_tv_go_comment_teacher.setTextSize(13);
            holder.id_tv_go_comment_teacher.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.id_tv_go_comment_teacher.setText("已获"+gold+"金币");
            holder.id_tv_go_comment_teacher.setBackgroundResource(R.drawable.gold_coin_button_g_shape);
            holder.id_tv_go_comment_teacher.setTextSize(11);
            holder.id_tv_go_comment_teacher.setTextColor(mContext.getResources().getColor(R.color.gray07));
        }

        // The avatar loads at 96×126 pixels with disk caching off.
        Glide.with(mContext).load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(96,126)
                .into(holder.id_riv_avatar_ct);

        holder.id_tv_nickname_ct.setText(nickname);
        holder.id_tv_sign_ct.setText(sign);

        // The handler goes on the action label only, not on the whole row, and only when a
        // listener exists at bind time.
        if (mOnItemClickLitener != null) {
            holder.id_tv_go_comment_teacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the item's current index in the data set, or
                    // NO_POSITION if the item is being removed or the holder is unbound.
                    int pos = holder.getAdapterPosition();
                    if(pos != RecyclerView.NO_POSITION && mDatas.get(pos).getStatus().equals("0")){ // 仅状态为"0"时可点评
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Returns the adapter's own list object, which is the list the tap check reads.
     */
    public List<CommentTeacher> getDatas() {
        return mDatas;
    }

    public void setOnItemClickLitener(CommentTeacherAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }
}
