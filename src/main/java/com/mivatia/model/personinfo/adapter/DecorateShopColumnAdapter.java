/*
 * Feeds a BaseAdapter with teacher slots for shop decoration, each showing an avatar, a nickname
 * and an add or modify badge. getView reuses convertView with a ViewHolder kept in its tag, so the
 * view lookups run once per row view, and then rebinds every field from the Subscribes at that
 * position. A tap opens DecorateTeacherActivity. The teacher id is passed along only when the
 * item's is_shops value is "1".
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.personinfo.activity.DecorateTeacherActivity;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;

import java.util.List;

public class DecorateShopColumnAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Subscribes> mDatas;

    public DecorateShopColumnAdapter(List<Subscribes> pushDatas, Context mContext) {
        this.mDatas = pushDatas;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null, since its size is read directly.
        return this.mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            // 通过LayoutInflater实例化布局
            convertView = mInflater.inflate(R.layout.item_decorate_shop_column, parent, false);

            holder = new ViewHolder();
            holder.sdv_cover_teacher_ds = (RoundImageView) convertView.findViewById(R.id.sdv_cover_teacher_ds);
            holder.id_tv_teacher_name = (TextView) convertView.findViewById(R.id.id_tv_teacher_name);
            holder.id_iv_type_dsc = (ImageView) convertView.findViewById(R.id.id_iv_type_dsc);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder in the tag, so the findViewById calls
            // are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        //讲师ID
        String uid = mDatas.get(position).getUid();
        //讲师头像
        String avatar = mDatas.get(position).getAvatar();
        String nickname = mDatas.get(position).getNickname();
        // The image and name are set only when non-empty. An empty avatar or nickname clears
        // what a recycled row showed for the previous item.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(210, 236).into(holder.sdv_cover_teacher_ds);
        } else {
            Glide.clear(holder.sdv_cover_teacher_ds);
            holder.sdv_cover_teacher_ds.setImageDrawable(null);
        }
        //讲师昵称
        if (!TextUtils.isEmpty(nickname)) {
            holder.id_tv_teacher_name.setText(nickname);
            // Only this branch sets the text color; an empty name leaves the view's current color
            // as it is.
            holder.id_tv_teacher_name.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            holder.id_tv_teacher_name.setText("");
        }

        // An empty uid marks an unfilled slot and shows the add icon; any non-empty uid shows the
        // modify icon.
        if (TextUtils.isEmpty(uid)) {
            holder.id_iv_type_dsc.setImageResource(R.drawable.decorate_shop_add_icon1);
        } else {
            holder.id_iv_type_dsc.setImageResource(R.drawable.decorate_shop_modify_icon);
        }

        // A new listener replaces the old one on every getView, so the captured position always
        // matches the item now shown in this row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String teacherId = mDatas.get(position).getUid();
                String is_shops = mDatas.get(position).getIs_shops();

                LogUtils.e("LIJIE", "is_shops--------" + is_shops);

                Intent mIntent = new Intent(mContext, DecorateTeacherActivity.class);
                // The teacher_id extra is added only when is_shops equals "1" exactly. An empty,
                // null or other value starts the activity with no extra.
                if (!TextUtils.isEmpty(is_shops)){
                    if (is_shops.equals("1")) {
                        mIntent.putExtra("teacher_id", teacherId);
                    }
                }
                mContext.startActivity(mIntent);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        RoundImageView sdv_cover_teacher_ds;
        TextView id_tv_teacher_name;
        ImageView id_iv_type_dsc;
    }

}
