/*
 * Binds a list of columns, each shown as a name and a video count, to a RecyclerView and reports
 * taps through two optional callbacks: one for the warning icon and one for the whole row. Both
 * click handlers are attached during binding, and only if their callback was registered before
 * that bind, so rows bound earlier stay without a handler until they are rebound. The adapter
 * keeps the list it was given and changes it in place through removeData and addData. Each of
 * those calls is followed by the matching item notification, so only the affected row animates.
 */
package com.mivatia.model.upload.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivatia.R;
import com.mivatia.model.home.base.CustomColumns;

import java.util.List;

public class CustomColumnsAdapter extends RecyclerView.Adapter<CustomColumnsAdapter.MyViewHolder> {

    private List<CustomColumns> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    private OnResultItemClickLitener mOnResultItemClickLitener;
    /**
     * Only checked for emptiness in onBindViewHolder; its content is not otherwise read.
     */
    private String selectedPosition;

    public interface OnItemClickLitener {

        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnResultItemClickLitener {

        void onResultItemClick(View view, int position);
    }

    public void setOnResultItemClickLitener(OnResultItemClickLitener onResultItemClickLitener) {
        this.mOnResultItemClickLitener = onResultItemClickLitener;
    }


    public CustomColumnsAdapter(Context context, List<CustomColumns> datas) {
        this.mDatas = datas;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_custom_columns, parent, false));

        return holder;
    }


    // A non-empty value makes every bound item play the landing animation
    public void clearSelection(String position) {

        // Takes effect at the next bind; rows already on screen keep their state until they are
        // rebound.
        this.selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        String name = mDatas.get(position).getName();
        String vidoe_count = mDatas.get(position).getVideo_count();

        holder.id_tv_name_columns.setText(name);
        // The count is followed by 个视频 ("videos"), so "12" shows as 12个视频.
        holder.id_tv_video_count_columns.setText(vidoe_count + "个视频");

        if (!TextUtils.isEmpty(selectedPosition)) {

            // Plays on every bind while the value is non-empty, so rows that scroll back in or get
            // rebound animate again.
            YoYo.with(Techniques.Landing).duration(1000)
                    .playOn(holder.itemView);
        }

        if (mOnItemClickLitener != null) {

            holder.iv_warning.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Reads the position at click time rather than capturing the bind argument, so
                    // it stays correct after inserts or removals shift the rows.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.iv_warning, pos);
                }
            });
        }

        if (mOnResultItemClickLitener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int pos = holder.getLayoutPosition();
                    mOnResultItemClickLitener.onResultItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private  TextView id_tv_name_columns;
        private  TextView id_tv_video_count_columns;
        private ImageView iv_warning;

        public MyViewHolder(View itemView) {

            super(itemView);

            id_tv_name_columns = (TextView) itemView.findViewById(R.id.id_tv_name_columns);
            id_tv_video_count_columns = (TextView) itemView.findViewById(R.id.id_tv_video_count_columns);
            iv_warning = (ImageView) itemView.findViewById(R.id.iv_warning);
        }
    }

    public void removeData(int position) {

        // The caller's list shrinks as well, because the adapter holds that same list; a position
        // outside 0 to size-1 makes List.remove throw.
        mDatas.remove(position);

        notifyItemRemoved(position);
    }

    public void addData(int position, CustomColumns entity) {

        // Valid positions run from 0 to size, where size appends; the caller's list grows as well.
        mDatas.add(position,entity);

        notifyItemInserted(position);
    }

}
