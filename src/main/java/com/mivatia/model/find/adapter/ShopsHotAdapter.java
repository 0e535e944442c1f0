/*
 * Displays a list of ShopHome items as hot-shop tiles. Each tile has a cover image, a background
 * taken from one parallel array and a nickname tinted from another. onCreateViewHolder inflates
 * item_shops_hot into a MyViewHolder that caches the three views. onBindViewHolder fills them for
 * the given position and, if a listener was registered, forwards taps to it. The list and both
 * arrays are kept by reference and read at the same position.
 */
package com.mivatia.model.find.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.ShopHome;

import java.util.List;

/**
 *  店铺热点  -  Adapter
 */
public class ShopsHotAdapter extends RecyclerView.Adapter<ShopsHotAdapter.MyViewHolder>{
    private OnItemClickLitener mOnItemClickLitener;
    private LayoutInflater mInflater;
    private List<ShopHome> mDatas;
    private Context mContext;
    /**
     * Background resource ids and color resource ids, read at the adapter position. Each array
     * must have at least as many entries as mDatas, or onBindViewHolder throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] mLogoList;
    private int[] mShopsHotColor;

    public interface OnItemClickLitener{
                      void onItemClick(View view, int position);
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ShopsHotAdapter(Context context, List<ShopHome> list, int[] logoList, int[] shopsHotColor){
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDatas = list;
        this.mLogoList = logoList;
        this.mShopsHotColor = shopsHotColor;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView sdv_avatar_st;
        TextView tv_nickname_st;
        LinearLayout id_ll_logo;

        public MyViewHolder(View view){
            super(view);
            id_ll_logo = (LinearLayout) view.findViewById(R.id.id_ll_logo);
            sdv_avatar_st = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar_st);
            tv_nickname_st = (TextView) view.findViewById(R.id.tv_nickname_st);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_shops_hot,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ShopHome shopHome = mDatas.get(position);
        String nickname = shopHome.getNickname();
        String cover = shopHome.getCover();

        // Uri.parse rejects null, so a shop without a cover string gets no image.
        holder.sdv_avatar_st.setImageURI(cover != null ? Uri.parse(cover) : null);
        holder.id_ll_logo.setBackgroundResource(mLogoList[position]);

        // An empty or null nickname shows a fixed default name instead.
        if (!TextUtils.isEmpty(nickname)) {
            holder.tv_nickname_st.setText(nickname);
        }else {
            holder.tv_nickname_st.setText("学两招先生");
        }

        holder.tv_nickname_st.setTextColor(mContext.getResources().getColor(mShopsHotColor[position]));

        // The click listener is attached only if one was registered before this bind. Setting one
        // later affects a row only after that row is bound again.
        if(mOnItemClickLitener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time with getLayoutPosition rather than taken
                    // from the bind call, so it stays correct after items move without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list held by reference, so changes to it show up only after the caller
        // notifies the adapter.
        return mDatas.size();
    }

}
