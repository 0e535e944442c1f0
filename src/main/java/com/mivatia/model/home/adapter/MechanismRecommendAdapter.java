/*
 * Shows a RecyclerView list of recommended institutions. Each row has a logo, a name, an
 * introduction and up to two teacher covers, taken from the first two entries of that
 * institution's teacher list. The adapter keeps the caller's list and reads it again on every bind
 * and count. Tapping a teacher cover opens PersonalHomeActivity with that teacher's id under the
 * "uid" extra. Tapping the row itself goes to the optional listener set through
 * setOnItemClickLitener.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Mechanisms;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

/**
 * 推荐机构列表适配器
 *
 */

public class MechanismRecommendAdapter extends RecyclerView.Adapter<MechanismRecommendAdapter.MyViewHolder>
{
    /**
     * This is the caller's own list, not a copy, so edits the caller makes appear once the adapter
     * is notified.
     */
    private List<Mechanisms> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /*
     * （1） 声明回调接口
     */
    public interface OnItemClickLitener
    {
        /**
         * Receives the row's itemView and the row's layout position read at tap time, not the
         * position captured when the row was bound.
         */
        void onItemClick(View view, int position);
    }
    /*
     * （2） 声明自定义的接口
     */
    private OnItemClickLitener mOnItemClickLitener;
    /*
     * （3）下面的方法后期调用
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        // onBindViewHolder checks this field only when it binds a row, so rows bound before this
        // call get no row click handler until they are bound again.
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public MechanismRecommendAdapter(Context context, List<Mechanisms> datats)
    {
        mDatas = datats;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * Looks up the seven child views of item_recommend_mechanism once per inflated row, so later
     * binds skip the view tree search.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {

        private RoundImageView riv_mechanism_logo_rm;
        private RoundImageView id_riv_teacher_cover1;
        private RoundImageView id_riv_teacher_cover2;
        private TextView id_tv_mechanism_name_rm;
        private TextView id_tv_mechanism_introduction_rm;
        private TextView id_tv_teacher_title_rm1;
        private TextView id_tv_teacher_title_rm2;

        public MyViewHolder(View view)
        {
            super(view);
            riv_mechanism_logo_rm = (RoundImageView) itemView.findViewById(R.id.riv_mechanism_logo_rm);
            id_riv_teacher_cover1 = (com.mivatia.model.view.RoundImageView) itemView.findViewById(R.id.id_riv_teacher_cover1);
            id_riv_teacher_cover2 = (com.mivatia.model.view.RoundImageView) itemView.findViewById(R.id.id_riv_teacher_cover2);

            id_tv_mechanism_name_rm = (TextView) itemView.findViewById(R.id.id_tv_mechanism_name_rm);
            id_tv_mechanism_introduction_rm = (TextView) itemView.findViewById(R.id.id_tv_mechanism_introduction_rm);
            id_tv_teacher_title_rm1 = (TextView) itemView.findViewById(R.id.id_tv_teacher_title_rm1);
            id_tv_teacher_title_rm2 = (TextView) itemView.findViewById(R.id.id_tv_teacher_title_rm2);

        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the layout's own layout params are kept.
        return new MyViewHolder(
                mInflater.inflate(R.layout.item_recommend_mechanism, parent,
                        false));
    }

    /**
     * holder.riv_mechanism_logo_rm 机构logo
     * holder.id_riv_teacher_cover1 老大头像
     * holder.id_riv_teacher_cover2 老二头像
     * holder.id_tv_mechanism_name_rm 机构名字
     * holder.id_tv_mechanism_introduction_rm 机构简介
     * holder.id_tv_teacher_title_rm1
     * holder.id_tv_teacher_title_rm2
     *
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        String shop_name = mDatas.get(position).getShop_name();
        String logo = mDatas.get(position).getLogo();
        String introduction = mDatas.get(position).getIntroduction();
        // The logo is loaded without disk caching and resized to 80 by 80 pixels. A later bind of
        // the same logo is served only from Glide's memory cache or the network.
        Glide.with(mContext).load(logo).diskCacheStrategy(DiskCacheStrategy.NONE).override(80,80).into(holder.riv_mechanism_logo_rm);

        holder.id_tv_mechanism_name_rm.setText(shop_name);
        holder.id_tv_mechanism_introduction_rm.setText(introduction);

        /**
         * 老大信息
         *
         */
        if(mDatas.get(position).getmDatas() != null && mDatas.get(position).getmDatas().size() > 0)
        {
            String nickname = mDatas.get(position).getmDatas().get(0).getNickname();
            String teacher_cover = mDatas.get(position).getmDatas().get(0).getTeacher_cover();
            // Kept in a final local so the click listener captures this row's teacher id at bind
            // time.
            final String teacher_id1 = mDatas.get(position).getmDatas().get(0).getTeacher_id();
            holder.id_tv_teacher_title_rm1.setText(nickname);
            Glide.with(mContext).load(teacher_cover).diskCacheStrategy(DiskCacheStrategy.NONE).override(240, 134).into(holder.id_riv_teacher_cover1);
            holder.id_riv_teacher_cover1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                    intent.putExtra("uid",teacher_id1);
                    mContext.startActivity(intent);
                }
            });
        }
        else
        {
            // The holder may be a reused one, so the text, the pending image request and the click
            // listener are all reset here. Otherwise a row with fewer teachers would still show,
            // and open, a teacher from the institution this holder displayed before.
            holder.id_tv_teacher_title_rm1.setText("");
            Glide.clear(holder.id_riv_teacher_cover1);
            holder.id_riv_teacher_cover1.setOnClickListener(null);
        }
         /**
         * 老二信息
         *
         */

        if (mDatas.get(position).getmDatas() != null && mDatas.get(position).getmDatas().size() > 1)
        {
            String nickname = mDatas.get(position).getmDatas().get(1).getNickname();
            String teacher_cover = mDatas.get(position).getmDatas().get(1).getTeacher_cover();
            final String teacher_id2 = mDatas.get(position).getmDatas().get(1).getTeacher_id();

            holder.id_tv_teacher_title_rm2.setText(nickname);
            Glide.with(mContext).load(teacher_cover).diskCacheStrategy(DiskCacheStrategy.NONE).override(240, 134).into(holder.id_riv_teacher_cover2);
            holder.id_riv_teacher_cover2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                    intent.putExtra("uid",teacher_id2);
                    mContext.startActivity(intent);
                }
            });
        }
        else
        {
            holder.id_tv_teacher_title_rm2.setText("");
            Glide.clear(holder.id_riv_teacher_cover2);
            holder.id_riv_teacher_cover2.setOnClickListener(null);
        }







        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is read when the tap happens, so it matches the row's current
                    // place even if items moved without this row being rebound.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

        }

    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }



}
