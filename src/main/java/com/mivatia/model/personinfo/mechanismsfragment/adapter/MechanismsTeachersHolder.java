/*
 * Binds one Subscribes item to a teacher row: avatar, nickname, rank, signature, column label and
 * an optional yearly price. Views are found once in onInitializeView and filled again on each
 * setData. A tap opens PersonalHomeActivity for the item's uid.
 */
package com.mivatia.model.personinfo.mechanismsfragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;

/**
 * 机构 - 老师列表的Holder
 *
 */

public class MechanismsTeachersHolder extends BaseViewHolder<Subscribes> {

    /**
     * Context passed in by the adapter, used for Glide and for starting the personal home screen.
     */
    Context mContext;
    RoundImageView sdv_avatar;
    TextView tv_nickname, tv_rank, tv_sign, tv_price, tv_column_label;

    public MechanismsTeachersHolder(ViewGroup parent, Context mContext) {
        super(parent, R.layout.item_mechanisms_teachers);
        this.mContext = mContext;
    }

    @Override
    public void setData(Subscribes data) {
        super.setData(data);
        String avatar = data.getAvatar();
        String nickname = data.getNickname();
        String rank = data.getRank();
        String sign = data.getSign();
        String price = data.getPrice();
        String columnName = data.getCategory_name();  // 所属栏目

        // The avatar loads through Glide into the round image view, following mContext's
        // lifecycle.
        Glide.with(mContext).load(avatar).into(sdv_avatar);
        tv_nickname.setText(nickname);
        tv_rank.setText(rank);
        tv_sign.setText(sign);

        // An empty or null column name falls back to the 其他 label, so the label is never left
        // blank.
        if (TextUtils.isEmpty(columnName)) {
            tv_column_label.setText("其他");
        } else {
            tv_column_label.setText(columnName);
        }

        // Only a positive price shows the yearly label, and zero or less hides it. An empty price
        // hides it too, and a non-numeric one makes Float.valueOf throw.
        if (!TextUtils.isEmpty(price)) {
            if (Float.valueOf(price) > 0) {
                // Visibility is set again here because rows are recycled. A row that hid its price
                // for a free teacher must show it again when rebound to a paid one.
                tv_price.setVisibility(View.VISIBLE);
                tv_price.setText("￥" + price + "/年");
            } else {
                tv_price.setVisibility(View.GONE);
            }

        } else {
            tv_price.setVisibility(View.GONE);
        }

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        sdv_avatar = (RoundImageView) findViewById(R.id.sdv_avatar);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_rank = ((TextView) findViewById(R.id.tv_rank));
        tv_sign = ((TextView) findViewById(R.id.tv_sign));
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_column_label = (TextView) findViewById(R.id.tv_column_label);
    }

    @Override
    public void onItemViewClick(Subscribes data) {
        super.onItemViewClick(data);
        String uid = data.getUid();
        //  跳转至个人主页
        Intent intent = new Intent(mContext, PersonalHomeActivity.class);
        // Only the uid is passed, under the uid key. The personal home screen receives nothing
        // else from this row.
        intent.putExtra("uid", uid);
        mContext.startActivity(intent);
    }
}
