/*
 * RecyclerView adapter for a list of accounts, each shown with an avatar and a "nickname(mobile)"
 * line, with a check mark on one selected row. The selection is a single index in
 * selectedPosition, starting at 0 and set through clearSelection. The adapter never refreshes rows
 * itself, so the caller must notify it after changing the selection. Row taps go to an optional
 * OnItemClickLitener, which is attached only at bind time.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.home.base.XLZVideoDetail;

import java.util.List;

public class SwitchAccountAdapter extends RecyclerView.Adapter<SwitchAccountAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Index of the row that shows the check mark. 0 marks the first row until clearSelection
     * changes it, and an index that matches no row marks none.
     */
    private int selectedPosition = 0;

    public SwitchAccountAdapter(Context context, List<XLZVideoDetail> mDatas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.mContext = context;
    }

    private List<XLZVideoDetail> mDatas;

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView id_sdv_avatar_sa;
        TextView id_tv_phone_sa;
        ImageView id_iv_choice_sa;

        public MyViewHolder(View view) {
            super(view);
            id_sdv_avatar_sa = (SimpleDraweeView) view.findViewById(R.id.id_sdv_avatar_sa);
            id_tv_phone_sa = (TextView) view.findViewById(R.id.id_tv_phone_sa);
            id_iv_choice_sa = (ImageView) view.findViewById(R.id.id_iv_choice_sa);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_switch_account, parent, false));
    }

    /**
     * Sets the selected index rather than only clearing it; passing -1 hides every check mark.
     * Rows redraw only after the caller notifies the adapter.
     */
    public void clearSelection(int position) {
        selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String mobile = mDatas.get(position).getMobile();

        holder.id_sdv_avatar_sa.setImageURI(Uri.parse(mDatas.get(position).getAvatar()));
        // Nickname "Ann" with an empty mobile reads "Ann(暂无手机号)"; with mobile "12345" it reads
        // "Ann(12345)".
        if (TextUtils.isEmpty(mobile)) {
            holder.id_tv_phone_sa.setText(mDatas.get(position).getNickname() + "(暂无手机号)");
        } else {
            holder.id_tv_phone_sa.setText(mDatas.get(position).getNickname() + "(" + mobile + ")");
        }

        // Only the row whose position equals selectedPosition shows the mark, so after a full
        // rebind at most one check is visible.
        if (selectedPosition == position) {
            holder.id_iv_choice_sa.setVisibility(View.VISIBLE);
        } else {
            holder.id_iv_choice_sa.setVisibility(View.GONE);
        }
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the layout position read at tap time rather than the captured bind
                    // position, so the reported index matches the row's current place.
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

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Callback for row taps, given the tapped item view and its layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
