/*
 * Shows one VIP-student record as a list row (avatar, nickname, expiry time and remaining days)
 * and opens that student's personal home page when the row is tapped. onInitializeView finds the
 * four views in item_iam_a_teacher_vip, setData writes the record into them, and onItemViewClick
 * sends the record's uid on; the views must be found before setData runs.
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
import com.mivatia.model.personinfo.iamateacher.base.VIPStudent;

public class VIPStudentFreeHolder extends BaseViewHolder<VIPStudent> {
    SimpleDraweeView sdv_avatar_teacher;//头像
    TextView id_tv_nickname_teacher;//昵称
    TextView id_tv_time_teacher;//时间
    TextView id_tv_days_remaining;//剩余天数
    Context mContext;
    public VIPStudentFreeHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_iam_a_teacher_vip);
        mContext=context;
    }

    @Override
    public void setData(VIPStudent data) {
        super.setData(data);
        String avatar = data.getAvatar();
        String nickname = data.getNickname();

        sdv_avatar_teacher.setImageURI(Uri.parse(avatar));
        id_tv_nickname_teacher.setText(nickname);
        String create_time = data.getCreate_time();
        String remain_days = data.getRemain_days();
        // The record's create_time is what appears behind the 有效期至: label.
        id_tv_time_teacher.setText("有效期至:"+create_time);
        // Remaining days get a label and a unit, so a remain_days of "12" becomes "剩余天数:12 天"; a
        // null value would print as "null".
        id_tv_days_remaining.setText("剩余天数:"+remain_days+" 天");
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        sdv_avatar_teacher = (SimpleDraweeView) findViewById(R.id.sdv_avatar_teacher);
        id_tv_nickname_teacher = (TextView) findViewById(R.id.id_tv_nickname_teacher);
        id_tv_time_teacher = (TextView) findViewById(R.id.id_tv_time_teacher);
        id_tv_days_remaining = (TextView) findViewById(R.id.id_tv_days_remaining);

    }


    @Override
    public void onItemViewClick(VIPStudent data) {
        super.onItemViewClick(data);
        // Same hand-off as the ordinary-student row: the uid goes under the "uid" extra, and the
        // activity starts from the constructor's context.
        String uid = data.getUid();
        Intent intent = new Intent(mContext, PersonalHomeActivity.class);
        intent.putExtra("uid",uid);
        mContext.startActivity(intent);
    }
}
