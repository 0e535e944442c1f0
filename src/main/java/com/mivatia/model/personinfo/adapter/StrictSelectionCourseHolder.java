/*
 * Binds one course row of the strict-selection list. setData reads a StrictSelectionCourse and
 * picks one of five display states from the learning progress, the comment id, the status and the
 * audit flag. It then restyles the action button, the text colours, the avatar overlay and the
 * collapsible reason panel to match. onInitializeView looks up the child views that setData fills.
 * Click listeners are attached again on every bind so they capture that bind's item; the button
 * opens StrictSelectionReleaseActivity in create or edit mode by reading back the label setData
 * chose, and the avatar opens PersonalHomeActivity.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.personinfo.activity.StrictSelectionReleaseActivity;
import com.mivatia.model.personinfo.base.StrictSelectionCourse;
import com.mivatia.model.view.RoundImageView;

/**
 * 严选-课程列表项
 */

public class StrictSelectionCourseHolder extends BaseViewHolder<StrictSelectionCourse> {

    /**
     * Used for Glide loads, colour and drawable lookups and for starting activities; it is passed
     * in separately from the parent ViewGroup.
     */
    Context mContext;
    RoundImageView id_riv_avatar_ssc;
    TextView id_tv_nickname_ssc;
    TextView id_tv_learn_ssc;
    TextView id_tv_button_ssc;
    LinearLayout id_ll_reason_ssc, id_ll_reason_bottom_ssc;
    ImageView id_iv_reason_arrow_ssc;
    TextView id_tv_reason_hint_ssc;
    View id_view_avatar_bg_ssc;
    TextView id_tv_reason_title_ssc;

    /**
     * Inflates item_strict_selection_course into the parent and keeps the caller's context for
     * later binds.
     */
    public StrictSelectionCourseHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_strict_selection_course);
        mContext = context;
    }

    @Override
    public void setData(final StrictSelectionCourse data) {
        super.setData(data);

        String teacher_id = data.getTeacher_id();
        String avatar = data.getAvatar();
        String nickname = data.getNickname();
        // learn must be a decimal integer string, because Integer.parseInt below throws
        // NumberFormatException otherwise. For example "45" is below 50 and lands in the
        // not-selectable state, while "50" moves on to the comment checks.
        String learn = data.getLearn();
        String comment_id = data.getComment_id();
        // status and is_audit are only read once comment_id is non-empty, and status is tested
        // first, so a status of "2" decides the row whatever is_audit holds.
        String status = data.getStatus();
        String is_audit = data.getIs_audit();

        //头像
        Glide.with(mContext)
                .load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(100, 100)
                .into(id_riv_avatar_ssc);

        //昵称
        id_tv_nickname_ssc.setText(nickname);

        //学习进度
        id_tv_learn_ssc.setText("学习进度：" + learn + "%");

        //学习进度小于50%：不可选
        if (Integer.parseInt(learn) < 50) {
            // Every state sets the button text, colour and background because the holder is reused
            // for other rows and would otherwise keep the previous row's look. The text set here
            // also decides what a button tap does later.
            id_tv_button_ssc.setText("不可选");
            id_tv_button_ssc.setTextColor(mContext.getResources().getColor(R.color.yellow2));
            id_tv_button_ssc.setBackgroundResource(R.drawable.coures_ssc_g_btn_shape);
            id_tv_nickname_ssc.setTextColor(mContext.getResources().getColor(R.color.gray07));
            id_tv_learn_ssc.setTextColor(mContext.getResources().getColor(R.color.gray07));
            // The avatar overlay is shown in the three states the user cannot act on (not
            // selectable, pending, approved) and hidden in the two that offer 去点评 or 去修改.
            id_view_avatar_bg_ssc.setVisibility(View.VISIBLE);
            id_ll_reason_bottom_ssc.setVisibility(View.VISIBLE);
            // The hint gets a leading dot and the fixed progress message; it sits inside the
            // reason panel, whose body the header tap shows or hides.
            id_tv_reason_hint_ssc.setText("· 学习进度未达到50%以上");
            id_tv_reason_title_ssc.setText("不可选原因");
        }else {
            //是否点评
            if (TextUtils.isEmpty(comment_id)){
                //未点评
                id_tv_button_ssc.setText("去点评");
                id_tv_button_ssc.setTextColor(mContext.getResources().getColor(R.color.black));
                id_tv_button_ssc.setBackgroundResource(R.drawable.coures_ssc_y_btn_shape);
                id_view_avatar_bg_ssc.setVisibility(View.GONE);
                id_tv_nickname_ssc.setTextColor(mContext.getResources().getColor(R.color.black));
                id_tv_learn_ssc.setTextColor(mContext.getResources().getColor(R.color.black));
                // No comment yet: the row is active and the reason panel is hidden.
                id_ll_reason_bottom_ssc.setVisibility(View.GONE);
            }else {
                // Status "2" puts the row in edit mode with the same look as the uncommented
                // state, without looking at is_audit.
                if (status.equals("2")){
                    //状态为2：去修改
                    id_tv_button_ssc.setText("去修改");
                    id_tv_button_ssc.setTextColor(mContext.getResources().getColor(R.color.black));
                    id_tv_button_ssc.setBackgroundResource(R.drawable.coures_ssc_y_btn_shape);
                    id_view_avatar_bg_ssc.setVisibility(View.GONE);
                    id_tv_nickname_ssc.setTextColor(mContext.getResources().getColor(R.color.black));
                    id_tv_learn_ssc.setTextColor(mContext.getResources().getColor(R.color.black));
                    id_ll_reason_bottom_ssc.setVisibility(View.GONE);
                }else {
                    //已点评
                    //是否审核
                    if (is_audit.equals("0")){
                        // 审核中
                        id_tv_button_ssc.setText("审核中");
                        // is_audit "0" (pending): the row is greyed out and the reason panel is
                        // hidden, so its hint is not refreshed here.
                        id_tv_button_ssc.setTextColor(mContext.getResources().getColor(R.color.yellow2));
                        id_tv_button_ssc.setBackgroundResource(R.drawable.coures_ssc_g_btn_shape);
                        id_tv_nickname_ssc.setTextColor(mContext.getResources().getColor(R.color.gray07));
                        id_tv_learn_ssc.setTextColor(mContext.getResources().getColor(R.color.gray07));
                        id_view_avatar_bg_ssc.setVisibility(View.VISIBLE);
                        id_ll_reason_bottom_ssc.setVisibility(View.GONE);

                    }else if (is_audit.equals("1")){
                        //已通过
                        id_tv_button_ssc.setText("已通过");
                        id_tv_button_ssc.setTextColor(mContext.getResources().getColor(R.color.yellow2));
                        id_tv_button_ssc.setBackgroundResource(R.drawable.coures_ssc_g_btn_shape);
                        id_tv_nickname_ssc.setTextColor(mContext.getResources().getColor(R.color.gray07));
                        id_tv_learn_ssc.setTextColor(mContext.getResources().getColor(R.color.gray07));
                        id_view_avatar_bg_ssc.setVisibility(View.VISIBLE);

                        // Approved rows show the reason panel only when a reason exists, titled
                        // 不展示原因; the hint gets the dot prefix either way.
                        String reason = data.getReason();
                        if (TextUtils.isEmpty(reason)){
                            id_ll_reason_bottom_ssc.setVisibility(View.GONE);
                        }else {
                            id_ll_reason_bottom_ssc.setVisibility(View.VISIBLE);
                            id_tv_reason_title_ssc.setText("不展示原因");
                        }
                        id_tv_reason_hint_ssc.setText("· " +reason);

                    }else if (is_audit.equals("2")){
                        //未通过
                        id_tv_button_ssc.setText("去修改");
                        // Rejected (is_audit "2"): the row becomes active again with a 去修改 button,
                        // and the panel shows the reason under 不通过原因. An is_audit other than "0",
                        // "1" or "2" matches no branch and changes none of the views.
                        String reason = data.getReason();
                        id_tv_reason_hint_ssc.setText("· " +reason);
                        id_tv_button_ssc.setTextColor(mContext.getResources().getColor(R.color.black));
                        id_tv_button_ssc.setBackgroundResource(R.drawable.coures_ssc_y_btn_shape);
                        id_tv_nickname_ssc.setTextColor(mContext.getResources().getColor(R.color.black));
                        id_view_avatar_bg_ssc.setVisibility(View.GONE);
                        id_tv_learn_ssc.setTextColor(mContext.getResources().getColor(R.color.black));
                        id_ll_reason_bottom_ssc.setVisibility(View.VISIBLE);
                        id_tv_reason_title_ssc.setText("不通过原因");
                    }
                }
            }
        }

        //原因伸缩
        id_ll_reason_ssc.setOnClickListener(new View.OnClickListener() {
            // The reason header toggles the hint line. When the hint is hidden, the arrow switches
            // to the open icon and the hint shows; otherwise the arrow goes back to the close icon
            // and the hint hides. setData never sets the hint's visibility or the arrow, so that
            // state stays with the view across rebinds.
            @Override
            public void onClick(View view) {
                if (id_tv_reason_hint_ssc.getVisibility() == View.GONE) {
                    id_iv_reason_arrow_ssc.setBackgroundResource(R.drawable.reason_ssc_open_icon);
                    id_tv_reason_hint_ssc.setVisibility(View.VISIBLE);
                } else {
                    id_iv_reason_arrow_ssc.setBackgroundResource(R.drawable.reason_ssc_close_icon);
                    id_tv_reason_hint_ssc.setVisibility(View.GONE);
                }
            }
        });

        //去点评 / 去修改
        id_tv_button_ssc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen by comparing the button's current label, so these strings
                // must match the ones setData writes. "去点评" opens the release screen with type "0"
                // and "去修改" with type "1"; the greyed labels 不可选, 审核中 and 已通过 do nothing.
                String btn_text = id_tv_button_ssc.getText().toString();
                if (btn_text.equals("去点评")){

                    Intent intent = new Intent(mContext, StrictSelectionReleaseActivity.class);
                    // Both modes pass the same avatar, nickname and teacher_id extras and differ
                    // only in type.
                    intent.putExtra("type","0");
                    intent.putExtra("avatar",data.getAvatar());
                    intent.putExtra("nickname",data.getNickname());
                    intent.putExtra("teacher_id",data.getTeacher_id());
                    mContext.startActivity(intent);

                }else if (btn_text.equals("去修改")){

                    Intent intent = new Intent(mContext, StrictSelectionReleaseActivity.class);
                    intent.putExtra("type","1");
                    intent.putExtra("avatar",data.getAvatar());
                    intent.putExtra("nickname",data.getNickname());
                    intent.putExtra("teacher_id",data.getTeacher_id());
                    mContext.startActivity(intent);
                }
            }
        });

        //头像点击
        id_riv_avatar_ssc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the teacher's personal home page, passing teacher_id under the key "uid".
                Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                intent.putExtra("uid",data.getTeacher_id());
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        // Looks up every child view setData writes to; setData dereferences these fields, so they
        // must be filled before the first bind.
        id_riv_avatar_ssc = (RoundImageView) findViewById(R.id.id_riv_avatar_ssc);
        id_tv_nickname_ssc = (TextView) findViewById(R.id.id_tv_nickname_ssc);
        id_tv_learn_ssc = (TextView) findViewById(R.id.id_tv_learn_ssc);
        id_tv_button_ssc = (TextView) findViewById(R.id.id_tv_button_ssc);
        id_ll_reason_ssc = (LinearLayout) findViewById(R.id.id_ll_reason_ssc);
        id_iv_reason_arrow_ssc = (ImageView) findViewById(R.id.id_iv_reason_arrow_ssc);
        id_tv_reason_hint_ssc = (TextView) findViewById(R.id.id_tv_reason_hint_ssc);
        id_ll_reason_bottom_ssc = (LinearLayout) findViewById(R.id.id_ll_reason_bottom_ssc);
        id_view_avatar_bg_ssc = findViewById(R.id.id_view_avatar_bg_ssc);
        id_tv_reason_title_ssc = (TextView) findViewById(R.id.id_tv_reason_title_ssc);
    }

    /**
     * Row taps have no action of their own here; only the button, the avatar and the reason header
     * respond.
     */
    @Override
    public void onItemViewClick(StrictSelectionCourse data) {
        super.onItemViewClick(data);

    }


}
