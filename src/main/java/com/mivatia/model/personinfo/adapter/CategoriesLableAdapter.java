/*
 * Shows category titles as a list in which one row, chosen by index, is drawn in yellow1 and the
 * others in black. The selected index starts from the constructor argument and can be changed
 * through clearSelection or the public field. A row tap passes its layout position to the optional
 * listener, and the caller is left to update the selection.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.personinfo.base.Categories;

import java.util.List;

public class CategoriesLableAdapter extends RecyclerView.Adapter<CategoriesLableAdapter.MyViewHolder>{

    private LayoutInflater mInflater;
    private List<Categories> mDatas;
    private Context mContext;
    /**
     * Index of the highlighted row; a value that matches no position, such as -1, leaves every row
     * black.
     */
    public int selectedPosition;

    private CategoriesLableAdapter.OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(CategoriesLableAdapter.OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public CategoriesLableAdapter(Context context, List<Categories> datas, int position) {
        mDatas=datas;
        this.mContext=context;

        mInflater=LayoutInflater.from(context);
        selectedPosition=position;
    }

    @Override
    public CategoriesLableAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoriesLableAdapter.MyViewHolder holder=new CategoriesLableAdapter.MyViewHolder(mInflater.inflate(R.layout.item_my_categories, parent,
                false));
        return holder;
    }

    /**
     * Sets the selection to the given index and only stores it. Rows already on screen keep their
     * colours until they are bound again.
     */
    public void clearSelection(int position) {
        this.selectedPosition = position;
    }
    @Override
    public void onBindViewHolder(final CategoriesLableAdapter.MyViewHolder holder, int position) {
        // Both branches set a colour so a recycled holder does not keep the highlight of the row
        // it showed before. With selectedPosition 2, only row 2 is drawn in yellow1.
        if (selectedPosition == position) {
            holder.id_tv_name_categories.setTextColor(mContext.getResources().getColor(R.color.yellow1));
        } else {
            holder.id_tv_name_categories.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        String title   = mDatas.get(position).getTitle();
        holder.id_tv_name_categories.setText(title);

        // Tap handling is attached only when a listener is present at bind time.
        if(mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos =holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView,pos);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }



    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView id_tv_name_categories;

        public MyViewHolder(View itemView) {
            super(itemView);
            id_tv_name_categories     =(TextView)itemView.findViewById(R.id.id_tv_name_categories);
        }

    }
}
