/*
 * Lists agent categories with their member counts and an optional checkbox per row.
 * onBindViewHolder picks the icon by row and fills in the name and count. It wires a row tap that
 * reports the position only for categories with members. It also wires the checkbox to write its
 * state back into the item list and pass the item to onShowItemClick. mASIsShowRadio decides
 * whether checkbox visibility follows each item's isShow flag or is always on. getDatas returns
 * the same list the adapter binds from, so checked flags set here can be read there.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.personinfo.base.MechanismAgentNmae;
import com.mivatia.model.view.ToastUtil;

import java.util.List;

public class MechanismAgentNameAdapter extends RecyclerView.Adapter<MechanismAgentNameAdapter.MyViewHolder> {
    private List<MechanismAgentNmae> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * 0 makes checkbox visibility follow each item's isShow, and 1 shows every checkbox. Any other
     * value leaves whatever visibility the inflated or recycled view already had.
     */
    public int mASIsShowRadio;
    public MechanismAgentNameAdapter(List<MechanismAgentNmae> data, Context context,int ASIsShowRadio){
        this.mDatas=data;
        this.mContext=context;
        this.mInflater=LayoutInflater.from(context);
        this.mASIsShowRadio=ASIsShowRadio;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        CheckBox id_ch_agent_name_man;
        ImageView id_iv_agent_cover_man;
        TextView id_tv_agent_name_man;
        TextView id_tv_agent_num_man;
        public MyViewHolder(View view){
            super(view);
            id_ch_agent_name_man= (CheckBox) view.findViewById(R.id.id_ch_agent_name_man);
            id_iv_agent_cover_man= (ImageView) view.findViewById(R.id.id_iv_agent_cover_man);
            id_tv_agent_name_man= (TextView) view.findViewById(R.id.id_tv_agent_name_man);
            id_tv_agent_num_man= (TextView) view.findViewById(R.id.id_tv_agent_num_man);
        }
    }
    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
        void onShowItemClick(MechanismAgentNmae mechanismAgentNmae);
    }
    private MechanismAgentNameAdapter.OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(MechanismAgentNameAdapter.OnItemClickLitener onItemClickLitener){
        this.mOnItemClickLitener=onItemClickLitener;
    }
    @Override
    public MechanismAgentNameAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MechanismAgentNameAdapter.MyViewHolder holder = new MechanismAgentNameAdapter.MyViewHolder(mInflater.inflate(R.layout.item_managments_agent_name, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MechanismAgentNameAdapter.MyViewHolder holder, final int position) {
        String name=mDatas.get(position).getMechanism_name();
        String num=mDatas.get(position).getMember_num();
        // Only the first row gets managments_chuji_icon; every later row uses
        // menagments_zhongji_icon.
        if(0==position){
            holder.id_iv_agent_cover_man.setImageResource(R.drawable.managments_chuji_icon);
        }else{
            holder.id_iv_agent_cover_man.setImageResource(R.drawable.menagments_zhongji_icon);
        }
        holder.id_tv_agent_name_man.setText(name);
        // The count is wrapped in parentheses, so member_num 7 shows (7).
        holder.id_tv_agent_num_man.setText("("+num+")");

        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A holder that is no longer laid out reports NO_POSITION, and taps are
                    // ignored then.
                    if(holder.getLayoutPosition()!=RecyclerView.NO_POSITION) {
                        int pos = holder.getLayoutPosition();
                        String member_num = mDatas.get(position).getMember_num();
                        // A count of exactly "0" shows the 该分类下没有联系人 toast in toast_color_error
                        // instead of calling onItemClick.
                        if(!member_num.equals("0")){
                            mOnItemClickLitener.onItemClick(holder.itemView, pos);
                        }else{
                            ToastUtil.showCustomToast(mContext,"该分类下没有联系人",mContext.getResources().getColor(R.color.toast_color_error));
                        }
                    }
                }
            });
        }
        if(this.mASIsShowRadio==0){
            if(mDatas.get(position).isShow()){
                holder.id_ch_agent_name_man.setVisibility(View.VISIBLE);
            }else{
                holder.id_ch_agent_name_man.setVisibility(View.GONE);
            }
        }else if(this.mASIsShowRadio==1){
            holder.id_ch_agent_name_man.setVisibility(View.VISIBLE);
        }

        // The listener writes the new state into the item at the bound position before reporting
        // that item. Callers reading getDatas therefore see the same flag the callback received.
        holder.id_ch_agent_name_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mDatas.get(position).setChecked(true);
                } else {
                    mDatas.get(position).setChecked(false);
                }
                mOnItemClickLitener.onShowItemClick(mDatas.get(position));
            }
        });
        // The box is set from the stored flag on every bind, so a recycled view shows this item's
        // state rather than the previous item's.
        holder.id_ch_agent_name_man.setChecked(mDatas.get(position).isChecked());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    public List<MechanismAgentNmae> getDatas(){
        return mDatas;
    }
}
