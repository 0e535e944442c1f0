/*
 * Renders one StudentManagenmentList entry as a row with avatar, nickname, a membership label and
 * a date text, and opens StudentInfomationActivity when the row is clicked. The type given at
 * construction picks the mode: 0 shows the label, coloured by remaining days, and a date range
 * from creation to expiry; 1 hides the label and shows only the creation date. setData splits the
 * time strings into fields that onItemViewClick reads later, so a click relies on setData having
 * run for that row first.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.StudentInfomationActivity;
import com.mivatia.model.personinfo.base.StudentManagenmentList;
import com.mivatia.model.view.RoundImageView;

public class StudentManagementListHolder extends BaseViewHolder<StudentManagenmentList> {
    Context mContext;
    /**
     * Expected to be 0 or 1, as handled by the branches in setData. It is also passed on to the
     * detail screen under the "is_vip" key.
     */
    int mType;
    RoundImageView sdv_avatar_sm;
    TextView tv_nickname_sm, id_tv_is_vip, id_tv_time;
    /**
     * Each array holds a time string split on spaces. Element 0 is the text before the first
     * space, which is the part displayed. mCreateTimeStr is kept as a field because
     * onItemViewClick reads it from the most recent setData.
     */
    String[] mCreateTimeStr, mExpireTimeStr;

    public StudentManagementListHolder(ViewGroup parent, Context context, int type) {
        super(parent, R.layout.item_my_student_si);
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public void setData(final StudentManagenmentList data) {
        super.setData(data);
        String avatar = data.getAvatar();
        String nickname = data.getNickname();
        final String create_time = data.getCreate_time();
        int remain_days = data.getRemain_days();
        if (mType == 0) {
            id_tv_is_vip.setVisibility(View.VISIBLE);
            final String expire_time = data.getExpire_time();
            // Splitting on single spaces means that an input of "X Y" gives ["X", "Y"], and only
            // "X" is used below.
            mExpireTimeStr = new String(expire_time).split(" ");
            // A count of exactly zero selects the gray colour; any other value, including a
            // negative one, selects yellow1.
            if (remain_days == 0){
                id_tv_is_vip.setTextColor(mContext.getResources().getColor(R.color.gray_pressed));
            }else {
                id_tv_is_vip.setTextColor(mContext.getResources().getColor(R.color.yellow1));
            }
        }
        if (mType == 1) {
            id_tv_is_vip.setVisibility(View.GONE);
        }

        // A null or empty avatar URL shows the bundled default image instead of calling Glide.
        if (TextUtils.isEmpty(avatar)){
            sdv_avatar_sm.setImageResource(R.drawable.default_head_picture);
        }else {
            Glide.with(mContext).load(avatar).into(sdv_avatar_sm);
        }

        tv_nickname_sm.setText(nickname);

       // 赋值
        mCreateTimeStr = new String(create_time).split(" ");

        if (mType == 0){
            // Element 0 of both arrays is joined with the separator text, so a creation time "X Y"
            // and an expiry "Z W" render as "X 至 Z".
            id_tv_time.setText(mCreateTimeStr[0]+" 至 "+mExpireTimeStr[0]);
        }
        if (mType == 1){
            id_tv_time.setText(mCreateTimeStr[0]);
        }


    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        sdv_avatar_sm = (RoundImageView) findViewById(R.id.sdv_avatar_sm);
        tv_nickname_sm = (TextView) findViewById(R.id.tv_nickname_sm);
        id_tv_is_vip = (TextView) findViewById(R.id.id_tv_is_vip);
        id_tv_time = (TextView) findViewById(R.id.id_tv_time);

    }

    @Override
    public void onItemViewClick(StudentManagenmentList data) {
        super.onItemViewClick(data);
        String id = data.getId();
        String avatar = data.getAvatar();
        String nickname = data.getNickname();
        String mobile = data.getMobile();
        String easemob_name = data.getEasemob_name();

        // Extras are keyed by plain strings, so renaming a key here changes what the started
        // activity finds under it.
        Intent intent = new Intent(mContext, StudentInfomationActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickname", nickname);
        intent.putExtra("is_vip", mType);
        intent.putExtra("phone", mobile);
        // This value comes from the last setData, so only the part before the first space is sent.
        intent.putExtra("create_time", mCreateTimeStr[0]);
        // The expiry is split again from the data instead of read from mExpireTimeStr, which
        // setData fills only in type 0. A null or empty value sends an empty string.
        if (!TextUtils.isEmpty(data.getExpire_time())){
            intent.putExtra("expire_time", data.getExpire_time().split(" ")[0]);
        }else {
            intent.putExtra("expire_time", "");
        }
        intent.putExtra("easemob_name", easemob_name);
        mContext.startActivity(intent);
    }
}
