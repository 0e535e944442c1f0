/*
 * Shows a list of plain strings, one per row, in the item_upgrade_benefits layout. The adapter
 * keeps the caller's list reference, so the row count and texts follow that list's contents
 * whenever the RecyclerView binds.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;

import java.util.List;

public class UpgradeBenefitsAdapter extends RecyclerView.Adapter<UpgradeBenefitsAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private List<String> mDatas;
    private Context mContext;
    public UpgradeBenefitsAdapter(Context context, List<String> data) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = data;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_upgrade_benefits, parent,
                false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The row position indexes straight into the list, and the string is shown as is.
        holder.id_tv_benefits_content_ub.setText(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }



    /**
     * Finds the text view once per inflated row, so binding does not repeat the lookup.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView id_tv_benefits_content_ub;

        public MyViewHolder(View view) {
            super(view);
            id_tv_benefits_content_ub = (TextView) view.findViewById(R.id.id_tv_benefits_content_ub);
        }
    }


}
