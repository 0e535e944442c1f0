/*
 * Lists agent recruitment entries by agent name and highlights one of them. selectedPosition marks
 * the highlighted row: onBindViewHolder colours that row blue1 and every other row black. A row
 * tap reports its layout position to the listener registered with setOnItemClickLitener. The
 * adapter never changes selectedPosition on its own; callers set it through clearSelection.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.base.MechanismAllAgentRecruitment;

import java.util.List;

public class MechanismAgencyMenuAdapter extends RecyclerView.Adapter<MechanismAgencyMenuAdapter.MyViewHolder>{
    private Context mContext;
    private List<MechanismAllAgentRecruitment> mDatas;
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so the first row is highlighted until clearSelection is called.
     */
    private int selectedPosition=0;//选中的位置
    public MechanismAgencyMenuAdapter(Context context,List<MechanismAllAgentRecruitment> datas){
        this.mInflater=LayoutInflater.from(context);
        this.mDatas=datas;
        this.mContext=context;
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView id_tv_agent_name_mam;
        public MyViewHolder(View view) {
            super(view);
            id_tv_agent_name_mam= (TextView) view.findViewById(R.id.id_tv_agent_name_mam);
        }
    }
    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
    }

    /**
     * Only checked at bind time. Rows bound while this is null get no click listener until they
     * are bound again, so the setter has to run before binding.
     */
    private MechanismAgencyMenuAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(MechanismAgencyMenuAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Sets the highlighted row. Rows keep their old colours until they are rebound, for example
     * after notifyDataSetChanged.
     */
    public void clearSelection(int position) {
        selectedPosition = position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_mechansim_agency_menu, parent, false));
        return holder;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String agentName=mDatas.get(position).getAgent_name();
        holder.id_tv_agent_name_mam.setText(agentName);
        if (selectedPosition == position) {//如果是当前选中的位置
            holder.id_tv_agent_name_mam.setTextColor(mContext.getResources().getColor(R.color.blue1));//更改字体颜色
        } else {
            holder.id_tv_agent_name_mam.setTextColor(mContext.getResources().getColor(R.color.black));//更改字体颜色
        }
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The layout position is read at click time, so a recycled holder reports the
                    // row it shows now, not the one it was first bound to.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
