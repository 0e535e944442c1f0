/*
 * Binds the visitor rows inside one group of the visitor-record list, using a plain RecyclerView
 * adapter over the list passed in. Each bind chooses between anonymous and member display by uid.
 * It shows the time part of requested_at with the visited title and shows or hides an invalid
 * marker by type. One optional listener, set through setOnItemClickLitener, receives row taps with
 * the holder's layout position, which the caller maps back into the same list.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.home.base.AgentVisitorRecord;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class AgentVisitorRecordItemAdapter extends RecyclerView.Adapter<AgentVisitorRecordItemAdapter.MyViewHolder>{
    private LayoutInflater mInflater;
    /**
     * The list object passed to the constructor; positions handed to the listener index into it.
     */
    private List<AgentVisitorRecord> mDatas;
    private Context mContext;

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener{
        void onItemClick(View view,int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public AgentVisitorRecordItemAdapter(Context mContext, List<AgentVisitorRecord> mDatas) {
        this.mDatas=mDatas;
        this.mContext=mContext;
        mInflater=LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_agent_visitor_record, parent,
                false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        String title        = mDatas.get(position).getTitle();
        String requested_at = mDatas.get(position).getRequested_at();

        String type=mDatas.get(position).getType();

        // A uid of "0" means no member: the row gets the default picture and the anonymous label,
        // and nothing is loaded. getUid must not return null here.
        if(mDatas.get(position).getUid().equals("0")){
            holder.id_riv_avatar_avr.setImageResource(R.drawable.default_head_picture);
            holder.id_tv_nickname_avr.setText("匿名用户");
        }else {
            String member_avatar   = mDatas.get(position).getMember_avatar();
            String member_nickname = mDatas.get(position).getMember_nickname();

            // Member avatars load at 70×70 pixels with disk caching off.
            Glide.with(mContext).load(member_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(70,70)
                    .into(holder.id_riv_avatar_avr);
            holder.id_tv_nickname_avr.setText(member_nickname);
        }

        // 处理分割出时间中的时分
        String time = requested_at.substring(requested_at.indexOf(" "));

        // The time part starts at the first space of requested_at, so it keeps that space: a value
        // whose text after the first space is "14:30" gives " 14:30  访问了" plus the title.
        // requested_at needs at least one space, since indexOf returns -1 otherwise and
        // substring(-1) throws.
        holder.id_tv_title_avr.setText(time+"  访问了"+ title);
        // Type "3" shows the invalid marker, and every other type hides it with GONE. Both
        // branches are needed so a recycled holder does not keep an earlier row's marker.
        if(type.equals("3")){
            holder.id_iv_invalid_avr.setVisibility(View.VISIBLE);
        }else{
            holder.id_iv_invalid_avr.setVisibility(View.GONE);
        }


        // The tap handler is attached only if a listener is set at bind time. Rows bound before
        // setOnItemClickLitener get no tap handling.
        if(mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time instead of capturing the bound one, so it
                    // follows moves made since this bind.
                    int pos_now = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView,pos_now);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private RoundImageView id_riv_avatar_avr;
        private TextView  id_tv_nickname_avr;
        private TextView  id_tv_title_avr;
        private ImageView id_iv_invalid_avr;

        public MyViewHolder(View itemView) {
            super(itemView);
            id_riv_avatar_avr     =(RoundImageView)itemView.findViewById(R.id.id_riv_avatar_avr);
            id_tv_nickname_avr    =(TextView)itemView.findViewById(R.id.id_tv_nickname_avr);
            id_tv_title_avr       =(TextView)itemView.findViewById(R.id.id_tv_title_avr);
            id_iv_invalid_avr     =(ImageView)itemView.findViewById(R.id.id_iv_invalid_avr);
        }
    }
}
