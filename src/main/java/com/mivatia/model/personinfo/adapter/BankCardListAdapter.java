/*
 * Lists bank cards, with each row showing the bank logo, the bank name with the card's last four
 * characters, and a delete icon. One listener interface carries two callbacks. A tap on the row
 * calls onItemClick, and a tap on the delete icon calls onItemLongClick, both with the holder's
 * layout position. Taps that arrive while that position is NO_POSITION are dropped.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.BankCardList;

import java.util.List;

public class BankCardListAdapter extends RecyclerView.Adapter<BankCardListAdapter.MyViewHolder>{

    private LayoutInflater mInflater;
    private List<BankCardList> mDatas;
    private Context mContext;

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * In this adapter, onItemLongClick is fired by a tap on the delete icon. No long-press
     * listener is registered anywhere here.
     */
    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view,int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
         SimpleDraweeView id_sdv_bank_logo;
         TextView id_tv_bank_name_card;
         ImageView id_iv_bank_del;

        public MyViewHolder(View itemView) {
            super(itemView);
            id_sdv_bank_logo   =(SimpleDraweeView)itemView.findViewById(R.id.id_sdv_bank_logo);
            id_tv_bank_name_card    =(TextView)itemView.findViewById(R.id.id_tv_bank_name_card);
            id_iv_bank_del     =(ImageView)itemView.findViewById(R.id.id_iv_bank_del);
        }

    }

    public BankCardListAdapter(Context context, List<BankCardList> datas) {
        // The list is kept as given; positions sent to the listener index into it.
        mInflater=LayoutInflater.from(context);
        mDatas=datas;
        this.mContext=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder=new MyViewHolder(mInflater.inflate(R.layout.item_bankcard_list, parent,
                false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        String bank_card   = mDatas.get(position).getBank_card();
        String bank_thumb  = mDatas.get(position).getBank_thumb();
        String bank_name   = mDatas.get(position).getBank_name();

        // Takes the last four characters, so a card string ending in "1234" yields "1234".
        // bank_card must be at least four characters long, or substring gets a negative start and
        // throws.
        String cardTail=bank_card.substring(bank_card.length()-4,bank_card.length());

        holder.id_sdv_bank_logo.setImageURI(Uri.parse(bank_thumb));
        // Full-width brackets wrap the tail: bank name "B" with tail "1234" shows "B（1234）".
        holder.id_tv_bank_name_card.setText(bank_name+"（"+cardTail+"）");

        // Row taps are wired only if a listener exists when the row is bound; a listener set later
        // reaches only rows bound after it.
        if(mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the item is gone or layout is pending, and in that case
                    // the tap is dropped.
                    if(holder.getLayoutPosition()!=RecyclerView.NO_POSITION){
                        int pos_now = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView,pos_now);
                    }

                }
            });
        }

        // Unlike the row, the delete icon always gets a handler and checks for a listener only
        // when tapped. It therefore works even if the listener is set after binding.
        holder.id_iv_bank_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickLitener!=null && holder.getLayoutPosition()!=RecyclerView.NO_POSITION){
                    int pos =holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView,pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
