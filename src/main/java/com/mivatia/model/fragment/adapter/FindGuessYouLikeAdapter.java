/*
 * Lists users in a RecyclerView, one row per HomeFenLeiEntity, showing the avatar, nickname and
 * rank of the entity's user. Rows are inflated from item_guess_you_like and filled in
 * onBindViewHolder, which sets every shown field on each bind so a recycled row carries nothing
 * over from its last use. Clicks go to an optional listener along with the row's layout position.
 */
package com.mivatia.model.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

import java.util.List;

public class FindGuessYouLikeAdapter extends RecyclerView.Adapter<FindGuessYouLikeAdapter.MyViewHolder> {

	private LayoutInflater mInflater;
	private List<HomeFenLeiEntity> mDatas;
	private String mType;
	
	public FindGuessYouLikeAdapter(Context context, List<HomeFenLeiEntity> mDatas, String mType) {
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.mType = mType;
	}
	
	private OnItemClickLitener mOnItemClickLitener; 
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_guess_you_like, parent, false));
		return holder;
	}

	@Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
		HomeFenLeiEntity mEntity = mDatas.get(position);
		// Each entity must return a non-null user, since getUser() is dereferenced directly three
		// times.
		String nickName = mEntity.getUser().getNickname();
		String rank = mEntity.getUser().getRank();
		String avatar = mEntity.getUser().getAvatar();
		// A null or empty avatar clears the image, so a reused row does not keep the previous one.
		holder.sdv_avatar.setImageURI(TextUtils.isEmpty(avatar) ? null : Uri.parse(avatar));
		// A null or empty nickname or rank falls back to a fixed placeholder text, so a reused row
		// never keeps another user's text.
		if(!TextUtils.isEmpty(nickName)){
			holder.tv_nickname.setText(nickName);
		}else{
			holder.tv_nickname.setText("学两招先生");
		}
		if(!TextUtils.isEmpty(rank)){
			holder.tv_rank.setText(rank);
		}else{
			holder.tv_rank.setText("暂无头衔");
		}
		
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Taken at click time, so the position matches the row's place even if items
                    // shifted after binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }
 
    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }
	
	class MyViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView sdv_avatar;
		TextView tv_nickname;
		TextView tv_rank;
		public MyViewHolder(View itemView) {
			super(itemView);
			sdv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
			tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
			tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
		}
	}
}
