/*
 * Shows teachers from a Subscribes list as RecyclerView rows, each with an avatar and a nickname,
 * inflating item_choice_teacher for every new holder. onBindViewHolder reads the item at the bound
 * position, loads its avatar with Glide and sets the nickname. Taps are forwarded to an
 * OnItemClickLitener with the row's current layout position. The listener must be set before rows
 * are bound, because a click handler is attached only when a bind sees a non-null listener.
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
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class DecorateHeadlinesTeacherAdapter extends RecyclerView.Adapter<DecorateHeadlinesTeacherAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Subscribes> mDatas;
    /**
     * Holds the item being bound; each onBindViewHolder overwrites it, so it has meaning only
     * during a bind.
     */
    private Subscribes subscribes;

    public String mType;

    public DecorateHeadlinesTeacherAdapter(List<Subscribes> datas, Context context, String type) {

        mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);

        mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(mInflater.inflate(R.layout.item_choice_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        subscribes = mDatas.get(position);

        //图片
        String avatar = subscribes.getAvatar();
        String nickname = subscribes.getNickname();

        // Avatars skip Glide's disk cache and are resized to 210 by 236 pixels before going into
        // the round image view.
        Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(210, 236).into(holder.riv_cover_teacher_ct);
        //标题
        holder.id_tv_title_ct.setText(nickname);

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it stays correct after items move.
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

    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Callers receive the tapped row's view and position and look the item up themselves, for
     * example through getDatas.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RoundImageView riv_cover_teacher_ct;
        TextView id_tv_title_ct;

        public ViewHolder(View view) {
            super(view);
            riv_cover_teacher_ct = (RoundImageView) view.findViewById(R.id.riv_cover_teacher_ct);
            id_tv_title_ct = (TextView) view.findViewById(R.id.id_tv_title_ct);
        }
    }

}
