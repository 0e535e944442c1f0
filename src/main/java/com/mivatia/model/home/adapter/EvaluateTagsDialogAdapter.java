/*
 * Shows evaluation tags read-only, for example inside a dialog. It uses the same row layout as the
 * selectable tag list but gives every tag the gold_coin_button_g_shape background and adds no
 * click handling.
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

public class EvaluateTagsDialogAdapter extends RecyclerView.Adapter<EvaluateTagsDialogAdapter.MyViewHolder> {

    private List<ColumnEvaluate> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;


    public EvaluateTagsDialogAdapter(List<ColumnEvaluate> datas, Context context) {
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
        // The background is fixed for each tag, and the checked flag is not read.
        holder.id_tag_name_et.setBackgroundResource(R.drawable.gold_coin_button_g_shape);

    }



    @Override
    public int getItemCount() {
        return mDatas.size();
    }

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


}
