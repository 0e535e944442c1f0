/*
 * Shows one student record as a list row (avatar, nickname, time, title and income) and opens that
 * student's personal home page when the row is tapped. onInitializeView finds the five views in
 * item_iam_a_teacher, setData writes the record's fields into them, and onItemViewClick passes the
 * record's uid on.
 */
package com.mivatia.model.personinfo.iamateacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.personinfo.iamateacher.base.OrdinaryStudents;

public class OrdinaryStudentFreeHolder extends BaseViewHolder<OrdinaryStudents> {
    SimpleDraweeView sdv_avatar_teacher;//头像
    TextView id_tv_nickname_teacher;//昵称
    TextView id_tv_time_teacher;//时间
    TextView id_tv_title_teacher;//标题
    TextView id_tv_price_teacher;//收入
   Context mContext;
    /**
     * Passes item_iam_a_teacher to the base class as the row layout and keeps the context, which
     * onItemViewClick later uses to start the activity.
     */
    public OrdinaryStudentFreeHolder(ViewGroup parent,final Context context) {
        super(parent, R.layout.item_iam_a_teacher);
        mContext=context;
    }

    @Override
    public void setData(OrdinaryStudents data) {
        super.setData(data);

        String avatar = data.getAvatar();
        String nickname = data.getNickname();
        String create_time = data.getCreate_time();
        String title = data.getTitle();
        String price = data.getPrice();

        sdv_avatar_teacher.setImageURI(Uri.parse(avatar));
        id_tv_nickname_teacher.setText(nickname);
        id_tv_time_teacher.setText(create_time);
        id_tv_title_teacher.setText(title);
        // The price follows a fixed income label: a price of "30" shows as "收入 ￥ 30", and a null
        // price would print as "null".
        id_tv_price_teacher.setText("收入 ￥ "+price);

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        // Every field assigned here is read in setData, so this lookup has to happen before any
        // record is bound, or those calls hit null fields.
        sdv_avatar_teacher = (SimpleDraweeView) findViewById(R.id.sdv_avatar_teacher);
        id_tv_nickname_teacher = (TextView) findViewById(R.id.id_tv_nickname_teacher);
        id_tv_time_teacher = (TextView) findViewById(R.id.id_tv_time_teacher);
        id_tv_title_teacher = (TextView) findViewById(R.id.id_tv_title_teacher);
        id_tv_price_teacher = (TextView) findViewById(R.id.id_tv_price_teacher);

    }

    @Override
    public void onItemViewClick(OrdinaryStudents data) {
        super.onItemViewClick(data);
        // PersonalHomeActivity receives the student under the extra key "uid" and is started from
        // the context given to the constructor.
        String uid = data.getUid();
        Intent intent = new Intent(mContext, PersonalHomeActivity.class);
        intent.putExtra("uid",uid);
        mContext.startActivity(intent);
    }
}
