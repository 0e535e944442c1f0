/*
 * Shows a list of Subscribes as search-header rows with avatar, nickname and signature. Rows are
 * reused through a ViewHolder kept in each view's tag. The list is held by reference and exposed
 * by getDatas, so the rows reflect whatever the caller puts in it once the adapter is notified.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mivatia.R;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class SearchHeadAdapter extends BaseAdapter {

    private List<Subscribes> mDatas;
    private Context mContext;
    /**
     * Built once in the constructor from mContext and reused for every row inflation.
     */
    private LayoutInflater mInflater;

    public SearchHeadAdapter(List<Subscribes> seniorUpList, Context context) {
        mDatas = seniorUpList;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<Subscribes> getDatas(){
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Rows without a tag are rebuilt, because the else branch casts the tag to ViewHolder.
        if ( convertView == null ||convertView.getTag() == null){
            Fresco.initialize(mContext);
            holder = new ViewHolder();
            // Inflated with a null root, so the row layout's own root layout attributes are not
            // applied.
            convertView = mInflater.inflate(R.layout.item_search_head, null);
            holder.id_riv_avatar_sh = (RoundImageView) convertView.findViewById(R.id.id_riv_avatar_sh);
            holder.id_tv_nickname_sh = (TextView) convertView.findViewById(R.id.id_tv_nickname_sh);
            holder.id_tv_sign_sh = (TextView) convertView.findViewById(R.id.id_tv_sign_sh);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        String avatar = mDatas.get(position).getAvatar();
        String nickname = mDatas.get(position).getNickname();
        String sign = mDatas.get(position).getSign();

        // Unlike the recommends adapter, this load keeps Glide's default caching and sizing.
        Glide.with(mContext)
                .load(avatar)
                .into(holder.id_riv_avatar_sh);
        // Both text fields are set on every bind, so a recycled row never shows the previous
        // entry's text. A null value shows as empty.
        holder.id_tv_nickname_sh.setText(nickname);
        holder.id_tv_sign_sh.setText(sign);

        return convertView;
    }

    /**
     * Field set for one search-header row, filled once at inflation and reused on each recycle.
     */
    private class ViewHolder{
        RoundImageView // 头像
                id_riv_avatar_sh;
        TextView
                // 昵称
                id_tv_nickname_sh,
                // 个性签名
                id_tv_sign_sh;
    }
}
