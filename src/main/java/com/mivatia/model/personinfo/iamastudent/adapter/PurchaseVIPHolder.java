/*
 * Shows one purchased VIP teacher per row: avatar, nickname, and a line joining category and
 * lesson count. onInitializeView binds the three views, setData fills them from a
 * PurchaseVipTeacher, and a row tap opens that teacher's personal home screen.
 */
package com.mivatia.model.personinfo.iamastudent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.personinfo.base.PurchaseVipTeacher;
import com.mivatia.model.view.RoundImageView;

public class PurchaseVIPHolder extends BaseViewHolder<PurchaseVipTeacher> {
    Context mContext;
    RoundImageView id_riv_avatar_wts;
    TextView id_tv_nickname_wts;
    TextView id_tv_category_name_and_video_sum_wts;


    public PurchaseVIPHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_iam_a_student_purchase_vip);
        this.mContext = context;
    }

    @Override
    public void setData(PurchaseVipTeacher data) {
        super.setData(data);
        final PurchaseVipTeacher teacher = data;
        String avatarUrl = teacher.getAvatar();
        String nickname = teacher.getNickname();
        String category_name = teacher.getCategory_name();
        String video_sum = teacher.getVideo_sum();
        // The avatar skips Glide's disk cache and is resized to 160 by 160 pixels.
        Glide.with(mContext)
                .load(avatarUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//去除缓存
                .override(160, 160)  // 指定图片的大小
                .into(id_riv_avatar_wts);
        id_tv_nickname_wts.setText(nickname);
        // For category Art and video_sum 12 the line reads "Art | 共12节", the count of lessons; a
        // null part prints as "null".
        id_tv_category_name_and_video_sum_wts.setText(category_name + " | " + "共" + video_sum + "节");
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        // Views must be bound here before setData writes to them.
        id_riv_avatar_wts = ((RoundImageView) findViewById(R.id.id_riv_avatar_wts));
        id_tv_nickname_wts = ((TextView) findViewById(R.id.id_tv_nickname_wts));
        id_tv_category_name_and_video_sum_wts = ((TextView) findViewById(R.id.id_tv_category_name_and_video_sum_wts));
    }

    @Override
    public void onItemViewClick(PurchaseVipTeacher data) {
        super.onItemViewClick(data);
        String teacher_id = data.getTeacher_id();
        // The teacher id goes under "uid", the key the personal home screen is opened with.
        Intent intent = new Intent(mContext, PersonalHomeActivity.class);
        intent.putExtra("uid", teacher_id);
        mContext.startActivity(intent);
    }
}
