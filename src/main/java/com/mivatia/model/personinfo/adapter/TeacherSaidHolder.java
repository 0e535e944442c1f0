/*
 * Binds one TeacherSaid post: its text, a status label, a share icon and an edit icon. What the
 * icons do depends on the status: "0" pending, "1" released and "2" failed. A pending post shows
 * toasts for both icons. A released post can be shared to TeachersaidCardActivity and edited. A
 * failed post can be edited but not shared. Editing and long-press deletion only reach
 * TeacherSaidActivity when that activity is the Context; otherwise they do nothing.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseTeachersViewHolder;
import com.mivatia.R;
import com.mivatia.model.find.activity.TeachersaidCardActivity;
import com.mivatia.model.personinfo.activity.TeacherSaidActivity;
import com.mivatia.model.personinfo.base.TeacherSaid;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

/**
 * Extends BaseTeachersViewHolder, which supplies both onItemViewClick and the OnLongClickClick
 * hook that this holder overrides.
 */
public class TeacherSaidHolder extends BaseTeachersViewHolder<TeacherSaid> {
    Context mContext;
    TextView id_tv_content, id_tv_already_released, id_tv_audit, id_tv_fail;
    ImageView id_iv_me_edit_icon, id_iv_share_icon;

    public TeacherSaidHolder(ViewGroup itemView, Context context) {
        super(itemView, R.layout.item_my_teacher_said);
        mContext = context;
    }

    @Override
    public void setData(final TeacherSaid data) {
        super.setData(data);

        // status.equals throws NullPointerException if status is null. The three checks below are
        // separate ifs, so any other status value leaves the labels, icons and listeners from the
        // row's previous binding.
        String status = data.getStatus();
        String content = data.getContent();

        id_tv_content.setText(content);

        // Released and failed items open this item in the editor. Editing works only inside
        // TeacherSaidActivity; in any other context the tap does nothing.
        View.OnClickListener edit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof TeacherSaidActivity) {
                    String teachersaid_id = data.getId();
                    String content = data.getContent();
                    TeacherSaidActivity teacherSaidActivity = (TeacherSaidActivity) mContext;
                    teacherSaidActivity.initEditReleaseTeacherSaid(teachersaid_id, content);
                }
            }
        };
        // In the pending state every action is blocked with a toast, and both icons switch to
        // their greyed-out images.
        if (status.equals("0")) {//待审核
            id_tv_audit.setVisibility(View.VISIBLE);
            id_tv_already_released.setVisibility(View.GONE);
            id_tv_fail.setVisibility(View.GONE);
            id_iv_share_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showCustomToast(mContext, "审核中不能分享", R.color.white);
                }
            });
            id_iv_me_edit_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showCustomToast(mContext, "审核中不能编辑", R.color.white);
                }
            });
            id_iv_share_icon.setImageResource(R.drawable.me_share_icon_dis);
            id_iv_me_edit_icon.setImageResource(R.drawable.me_edit_icon_dis);
        }
        // Sharing reads the home page and nickname from SharedPreferencesUtil when the icon is
        // tapped, not when the row is bound. themeType is sent as false.
        if (status.equals("1")) {//已发放
            id_tv_already_released.setVisibility(View.VISIBLE);
            id_tv_audit.setVisibility(View.GONE);
            id_tv_fail.setVisibility(View.GONE);
            id_iv_me_edit_icon.setImageResource(R.drawable.me_edit_icon);
            id_iv_share_icon.setImageResource(R.drawable.share_icon);
            id_iv_share_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String urlTS = SharedPreferencesUtil.getHomePage(mContext);
                    String nicknameTS = SharedPreferencesUtil.getNickname(mContext);
                    String contextTS = data.getContent();
                    //跳转到教师说卡片分享
                    Intent intent = new Intent(mContext, TeachersaidCardActivity.class);
                    intent.putExtra("urlTS", urlTS);
                    intent.putExtra("nicknameTS", nicknameTS);
                    intent.putExtra("contextTS", contextTS);
                    intent.putExtra("themeType",false);
                    mContext.startActivity(intent);
                }
            });
            id_iv_me_edit_icon.setOnClickListener(edit);
        }
        // A failed post can be edited again through the shared edit listener. The share icon stays
        // greyed out and shows the same toast text as the pending state.
        if (status.equals("2")) {//审核失败
            id_tv_already_released.setVisibility(View.GONE);
            id_tv_audit.setVisibility(View.GONE);
            id_tv_fail.setVisibility(View.VISIBLE);
            id_iv_share_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showCustomToast(mContext, "审核中不能分享", R.color.white);
                }
            });
            id_iv_me_edit_icon.setOnClickListener(edit);
            id_iv_me_edit_icon.setImageResource(R.drawable.me_edit_icon);
            id_iv_share_icon.setImageResource(R.drawable.me_share_icon_dis);
        }


    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_tv_content = (TextView) findViewById(R.id.id_tv_content);
        id_tv_already_released = (TextView) findViewById(R.id.id_tv_already_released);
        id_tv_audit = (TextView) findViewById(R.id.id_tv_audit);
        id_iv_me_edit_icon = (ImageView) findViewById(R.id.id_iv_me_edit_icon);
        id_iv_share_icon = (ImageView) findViewById(R.id.id_iv_share_icon);
        id_tv_fail = (TextView) findViewById(R.id.id_tv_fail);


    }

    /**
     * A plain tap on the row does nothing beyond the base handling. Actions go through the two
     * icons and a long press.
     */
    @Override
    public void onItemViewClick(TeacherSaid data) {
        super.onItemViewClick(data);

    }

    /**
     * A long press asks TeacherSaidActivity to delete this post. The layout position is sent along
     * so the activity knows which row to remove.
     */
    @Override
    public void OnLongClickClick(TeacherSaid data) {
        super.OnLongClickClick(data);
        // This is a debug log line for each long press. It does not change behaviour.
        LogUtils.e("LIJIE", "OnLongClickClick");
        if (mContext instanceof TeacherSaidActivity) {
            TeacherSaidActivity teacherSaidActivity = (TeacherSaidActivity) mContext;
            String teacherssaid_id = data.getId();
            int layoutPosition = getLayoutPosition();
            teacherSaidActivity.deleteTeachersSaid(teacherssaid_id, layoutPosition);
        }
    }
}
