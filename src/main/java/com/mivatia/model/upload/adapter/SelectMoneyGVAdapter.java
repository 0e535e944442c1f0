/*
 * Draws the price presets as buttons in a grid, marks one as selected and reports button taps to
 * the registered listener. Entries other than the free option get a yen sign prefix, and the free
 * entry is shown as is. selectedPosition starts at 0, so the first preset is highlighted before
 * any tap. The activity moves the highlight by calling clearSelection and then
 * notifyDataSetChanged, which redraws every button's background.
 */
package com.mivatia.model.upload.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mivatia.R;
import com.mivatia.utils.LogUtils;

public class SelectMoneyGVAdapter extends RecyclerView.Adapter<SelectMoneyGVAdapter.MyViewHolder> {

    private String[] mSelectMoneyArray;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * The default of 0 highlights the first entry, which is 2 in the activity's array, when the
     * grid first appears.
     */
    private int selectedPosition = 0;

    public interface OnItemClickLitener {

        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {

        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public SelectMoneyGVAdapter(Context context, String[] selectMoneyArray) {

        mInflater = LayoutInflater.from(context);
        mSelectMoneyArray = selectMoneyArray;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_select_money, parent, false));

        return holder;
    }


    // 单选按钮
    public void clearSelection(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // For example, "10" is shown as ￥ 10; the free entry is recognised by exact string
        // comparison.
        if (!mSelectMoneyArray[position].equals("免费")) {

            holder.btn_money.setText("￥ " + mSelectMoneyArray[position]);
        } else {

            holder.btn_money.setText(mSelectMoneyArray[position]);
        }

        // Both branches set a background, so a recycled button that was selected before is reset
        // to the plain shape.
        if (selectedPosition == position) {

            holder.btn_money.setBackgroundResource(R.drawable.select_money_shape_selector);
        } else {

            holder.btn_money.setBackgroundResource(R.drawable.select_money_shape);
        }

        if (mOnItemClickLitener != null) {

            // The handler sits on the button rather than on itemView, so only taps on the button
            // itself are reported.
            holder.btn_money.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    LogUtils.e("LIJIE", "---");

                    // Reads the position at click time instead of using the bind argument, which
                    // may be out of date once the view is recycled.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.btn_money, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mSelectMoneyArray.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        Button btn_money;

        public MyViewHolder(View itemView) {

            super(itemView);

            btn_money = (Button) itemView.findViewById(R.id.btn_money);
        }
    }
}
