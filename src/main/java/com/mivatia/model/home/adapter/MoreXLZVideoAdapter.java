/*
 * Lists related videos by name in a RecyclerView. The item flagged as playing shows an overlay
 * frame and gray07 text; every other item is black with the frame gone. Names and flags come from
 * the caller's HomeFenLeiEntity list, which is read directly on each bind and count. Row taps go
 * to the optional OnItemClickLitener together with the row's position, so the caller decides what
 * happens next.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

import java.util.List;

public class MoreXLZVideoAdapter extends RecyclerView.Adapter<MoreXLZVideoAdapter.MyViewHolder>
{
    private List<HomeFenLeiEntity> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    
    /*
     * （1） 声明回调接口
     */
    public interface OnItemClickLitener
    {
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
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The list comes first and the context second, the opposite order from
     * MechanismRecommendAdapter's constructor.
     */
    public MoreXLZVideoAdapter(List<HomeFenLeiEntity> datats, Context context)
    {
        mDatas = datats;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_video_name_rv;
        FrameLayout fl_video_is_play;
        
        public MyViewHolder(View view)
        {
            super(view);
            tv_video_name_rv = (TextView) view.findViewById(R.id.tv_video_name_rv);
            fl_video_is_play = (FrameLayout) view.findViewById(R.id.fl_video_is_play);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new MyViewHolder(
                mInflater.inflate(R.layout.item_related_video, parent,
                        false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        HomeFenLeiEntity homeFenLeiEntity = mDatas.get(position);
        String name = homeFenLeiEntity.getName();
        String isPlaying = homeFenLeiEntity.getPlaying();
        holder.tv_video_name_rv.setText(name);
        // Only the exact string "1" counts as playing. Both branches set the frame's visibility
        // and the text colour, so a reused row never keeps the previous item's marking.
        if (isPlaying.equals("1"))
        {
            holder.fl_video_is_play.setVisibility(View.VISIBLE);
            holder.tv_video_name_rv.setTextColor(mContext.getResources().getColor(R.color.gray07));
        }else
        {
            holder.fl_video_is_play.setVisibility(View.GONE);
            holder.tv_video_name_rv.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // The listener field is read only when a row is bound, so setOnItemClickLitener must be
        // called before rows are bound for their taps to be reported.
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is taken at tap time, not at bind time, so it stays right after
                    // inserts or moves that did not rebind this row.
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
