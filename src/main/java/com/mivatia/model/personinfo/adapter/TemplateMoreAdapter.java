/*
 * Shows a row of Template thumbnails using Fresco's SimpleDraweeView and draws a border on the
 * selected one. The adapter keeps the caller's list as given and does not copy it.
 * selectedPosition marks which row gets the border. clearSelection changes it, but the caller has
 * to notify the adapter before rows redraw. Taps are passed to an optional OnItemClickLitener
 * along with the row's position.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.home.base.Template;

import java.util.List;

public class TemplateMoreAdapter extends RecyclerView.Adapter<TemplateMoreAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<Template> mDatas;
    /**
     * The default of 0 means the first template shows the border until another position is chosen.
     */
    public int selectedPosition = 0;// 选中的位置

    public TemplateMoreAdapter(Context context, List<Template> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mContext = context;
    }


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    /**
     * This stays null until setOnItemClickLitener is called. Rows bound before that have no click
     * listener.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.item_template_more, viewGroup, false));
        return holder;
    }
    /**
     * This only stores the position. No notify call is made, so the borders change only after the
     * caller runs something like notifyDataSetChanged.
     */
    public void clearSelection(int position) {
        selectedPosition = position;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The content field holds the thumbnail address. Uri.parse throws NullPointerException if
        // it is null.
        Template template = mDatas.get(position);
        String thumnail = template.getContent();

        holder.id_sdv_template.setImageURI(Uri.parse(thumnail));
       /*
        * 当前的点击位置 如果点击的位置和这里绘制的位置相同 则显示选中边框
        */
        if (selectedPosition == position) {
            holder.id_iv_template_biankuang.setVisibility(View.VISIBLE);
            holder.id_iv_template_biankuang_selected.setVisibility(View.VISIBLE);
        } else {
            holder.id_iv_template_biankuang.setVisibility(View.GONE);
            holder.id_iv_template_biankuang_selected.setVisibility(View.GONE);
        }


        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row is bound, so it
                    // stays correct after items move.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so changes the caller makes to it show after a
        // notify.
        return mDatas.size();
    }

    /**
     * Holds the thumbnail view and the two border ImageViews that onBindViewHolder toggles.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView id_sdv_template;
        ImageView id_iv_template_biankuang,id_iv_template_biankuang_selected;

        public MyViewHolder(View view) {
            super(view);
            id_sdv_template = (SimpleDraweeView) view.findViewById(R.id.id_sdv_template);
            id_iv_template_biankuang = (ImageView) view.findViewById(R.id.id_iv_template_biankuang);
            id_iv_template_biankuang_selected = (ImageView) view.findViewById(R.id.id_iv_template_biankuang_selected);

        }
    }

}
