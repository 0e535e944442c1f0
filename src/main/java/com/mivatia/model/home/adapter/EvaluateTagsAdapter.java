/*
 * Lists evaluation tags as a RecyclerView and flips each tag's checked flag on tap. The adapter
 * works on the caller's list directly, so toggled flags can be read back through getDatas or the
 * click callback. Each tag's background is picked from its flag when the row is bound.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.base.ColumnEvaluate;

import java.util.List;

public class EvaluateTagsAdapter extends RecyclerView.Adapter<EvaluateTagsAdapter.MyViewHolder>{

    private List<ColumnEvaluate> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Read in onBindViewHolder, so only rows bound after this is set get a click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public EvaluateTagsAdapter(List<ColumnEvaluate> datas,Context context) {
        mDatas = datas;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(mInflater.inflate(
                R.layout.item_evaluate_tags, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {
        String tag = mDatas.get(i).getTag();
        holder.id_tag_name_et.setText(tag);


        // Without a listener, rows get no click handler and their flags never change.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is toggled and the callback receives the item at the current layout
                    // position.
                    if(holder.getLayoutPosition()!=RecyclerView.NO_POSITION){
                        int positon=holder.getLayoutPosition();
                        if(mDatas.get(positon).isChecked()){
                            mDatas.get(positon).setChecked(false);
                        }else{
                            mDatas.get(positon).setChecked(true);
                        }

                        mOnItemClickLitener.onShowItemClick(mDatas.get(positon));
                    }
                }
            });
        }
        // A checked tag gets the evaluate_tags_shape_nomal background, and an unchecked tag gets
        // evaluate_tags_shape_focus.
        if(mDatas.get(i).isChecked()){
            holder.id_tag_name_et.setBackgroundResource(R.drawable.evaluate_tags_shape_nomal);
        }else{
            holder.id_tag_name_et.setBackgroundResource(R.drawable.evaluate_tags_shape_focus);
        }

    }



    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns the list given to the constructor, so it holds every toggled flag.
     */
    public  List<ColumnEvaluate> getDatas() {
        return mDatas;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView id_tag_name_et;

        public MyViewHolder(View view) {
            super(view);
            id_tag_name_et = (TextView) view.findViewById(R.id.id_tag_name_et);
        }
    }

    public interface OnItemClickLitener {
        void onShowItemClick(ColumnEvaluate mColumnEvaluate);
    }
}
