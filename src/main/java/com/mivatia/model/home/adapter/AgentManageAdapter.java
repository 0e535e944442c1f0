/*
 * Feeds a ListView with agency records. Each row shows the organisation logo, the shop name, an
 * agent label, and a details text that opens IAmAgentActivity for that record. Rows are recycled
 * through a ViewHolder stored in the view's tag. The logo is loaded by Glide at 60x60 with no disk
 * cache. The list given to the constructor is kept as the same object, not copied, and getDatas
 * returns that same list.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.IAmAgentActivity;
import com.mivatia.model.personinfo.base.IAmAgent;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

/**
 * 代理管理列表的适配器
 */
public class AgentManageAdapter extends BaseAdapter {
    private List<IAmAgent> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    public AgentManageAdapter(List<IAmAgent> data, Context context) {
        mDatas = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public List<IAmAgent> getDatas() {
        return mDatas;
    }

    /**
     * Count, items and ids all come straight from the list, so the list must not be null.
     */
    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int item) {
        return mDatas.get(item);
    }

    /**
     * The row id is simply the position.
     */
    public long getItemId(int id) {
        return id;
    }

    private class ViewHolder {
        View id_view_agent_pia;//分割线
        RoundImageView id_riv_mechanisms_logo_pia;//机构logo
        TextView id_tv_mechanism_name_pia;//机构名称
        TextView id_tv_name_agent_pia;//代理人
        TextView id_tv_details_pia;//代理详情
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A view with no tag is treated as new, so it is inflated and gets a holder; otherwise the
        // holder stored earlier is reused.
        if (view == null || view.getTag() == null) {
            //动态加载Fresco
            Fresco.initialize(mContext);
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_participate_in_agent, null);

            holder.id_view_agent_pia = view.findViewById(R.id.id_view_agent_pia);
            holder.id_riv_mechanisms_logo_pia = (RoundImageView) view.findViewById(R.id.id_riv_mechanisms_logo_pia);
            holder.id_tv_mechanism_name_pia = (TextView) view.findViewById(R.id.id_tv_mechanism_name_pia);
            holder.id_tv_name_agent_pia = (TextView) view.findViewById(R.id.id_tv_name_agent_pia);
            holder.id_tv_details_pia = (TextView) view.findViewById(R.id.id_tv_details_pia);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String agent_name = mDatas.get(position).getAgent_name();//代理人名称
        String shop_name = mDatas.get(position).getShop_name();//代理的机构名称
        String mechanism_logo = mDatas.get(position).getMechanism_logo();//代理的机构logo
        // type must not be null, because equals is called on it below.
        String type = mDatas.get(position).getType();//type => 2 小店代理

        // The else branch matters because a recycled row that was once at position 0 would
        // otherwise keep its divider visible.
        if (position == 0) {//只有第一条数据显示分隔线，其余隐藏
            holder.id_view_agent_pia.setVisibility(View.VISIBLE);
        } else {
            holder.id_view_agent_pia.setVisibility(View.GONE);
        }

        //渲染机构图片
        Glide.with(mContext)
                .load(mechanism_logo)//图片url
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(60, 60)
                .into(holder.id_riv_mechanisms_logo_pia);

        holder.id_tv_mechanism_name_pia.setText(shop_name);//代理的机构名称
        // For example, type "2" always shows the fixed shop-agent label; any other type shows "|
        // " followed by the agent name.
        if (type.equals("2")) {//小店代理
            holder.id_tv_name_agent_pia.setText("|  小店代理");
        } else {
            holder.id_tv_name_agent_pia.setText("|  " + agent_name);//代理的机构的代理名称
        }

        // A fresh listener is set on every bind, so a recycled row opens the record at its current
        // position rather than at the position it was first bound to.
        holder.id_tv_details_pia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, IAmAgentActivity.class);
                // IAmAgent must be Serializable, since putSerializable only accepts Serializable
                // values.
                Bundle bundle = new Bundle();
                // The record is passed under the key "IAmAgent".
                bundle.putSerializable("IAmAgent", mDatas.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
