/*
 * RecyclerView adapter that shows one avatar cell per XLZVideoDetail, loading learn_avatar into a
 * Fresco SimpleDraweeView. A click listener, if registered before rows are bound, receives the
 * clicked cell's view and its current layout position.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.home.base.XLZVideoDetail;

import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.MyViewHolder>{

    private LayoutInflater mInflater;
    private List<XLZVideoDetail> mDatas ;
    /**
     * Null until setOnItemClickLitener is called. Rows bound while it is null get no click
     * listener until they are bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener{
        void onItemClick(View view, int position);

    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener){ this.mOnItemClickLitener = onItemClickLitener; }

    public SearchUserAdapter(Context mContext, List<XLZVideoDetail> mDatas){
        mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_user_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        String learn_uid =  mDatas.get(position).getLearn_uid();
        String learn_avatar =  mDatas.get(position).getLearn_avatar();
        // The avatar string is parsed as a URI and handed to the drawee, which does the loading.
        holder.hfv_avatar.setImageURI(Uri.parse(learn_avatar));

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time. The reported position therefore
                    // follows later moves rather than the position this bind received.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView,layoutPosition);
                }
            });
        }

        }



    @Override
    public int getItemCount() {
        // One cell per list entry; the list is the one passed to the constructor.
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView hfv_avatar;

        public MyViewHolder(View itemView) {
            super(itemView);
            hfv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.hfv_avatar);
        }
    }
}
