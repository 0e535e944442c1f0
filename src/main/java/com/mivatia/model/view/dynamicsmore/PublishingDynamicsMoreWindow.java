/*
 * A full-screen popup with a dimmed backdrop and a white bottom panel of five publish choices.
 * Each choice opens the matching publishing screen with the teacher and institution extras given
 * to the constructor. init must run before showMoreWindow, since it builds and sets the content
 * view. Every tap in the popup first dismisses it, and only a choice also starts an activity.
 */
package com.mivatia.model.view.dynamicsmore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivatia.model.personinfo.activity.TeacherChoosePublishEHListActivity;
import com.mivatia.model.personinfo.activity.TeacherChooseVideoListActivity;
import com.mivatia.model.personinfo.activity.TeacherPublishGraphicActivity;
import com.mivatia.model.personinfo.activity.TeacherPublishSpeechActivity;

/**
 * 发布动态：选择图文、语音、视频、活动或头条
 * mechanismType: "0" 老师自己发布，"Mechanism" 机构发布，"MechanismTeacher" 机构为所选老师(teacherIds)发布
 */
public class PublishingDynamicsMoreWindow extends PopupWindow implements View.OnClickListener {
    private Activity mActivity;
    private String mTeacherIds;
    private String mMechanismType;
    private String mMechanismId;
    private View mBackground;
    private TextView mGraphic, mSpeech, mVideo, mEvents, mHeadline, mClose;

    /**
     * Only stores the values; no views exist until init is called.
     */
    public PublishingDynamicsMoreWindow(Activity activity, String teacherIds, String mechanismType, String mechanismId) {
        super(activity);
        this.mActivity = activity;
        this.mTeacherIds = teacherIds;
        this.mMechanismType = mechanismType;
        this.mMechanismId = mechanismId;
    }

    /**
     * 创建弹窗的界面
     */
    public void init() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        FrameLayout rootView = new FrameLayout(mActivity);

        // The backdrop fills the whole popup behind the panel; tapping it reaches onClick with no
        // matching choice, so the popup just closes.
        mBackground = new View(mActivity);
        mBackground.setBackgroundColor(0x99000000);
        rootView.addView(mBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(mActivity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        int padding = (int) (15 * density);
        panel.setPadding(padding, padding, padding, padding);

        LinearLayout row = new LinearLayout(mActivity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mGraphic = addChoice(row, "图文");
        mSpeech = addChoice(row, "语音");
        mVideo = addChoice(row, "视频");
        mEvents = addChoice(row, "活动");
        mHeadline = addChoice(row, "头条");
        panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mClose = new TextView(mActivity);
        mClose.setText("×");
        mClose.setTextSize(28);
        mClose.setTextColor(Color.GRAY);
        mClose.setGravity(Gravity.CENTER);
        mClose.setPadding(0, padding, 0, 0);
        panel.addView(mClose, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mBackground.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mGraphic.setOnClickListener(this);
        mSpeech.setOnClickListener(this);
        mVideo.setOnClickListener(this);
        mEvents.setOnClickListener(this);
        mHeadline.setOnClickListener(this);

        // The popup is sized to fill the screen, with focus so it receives key events such as
        // back, and with a transparent background so the backdrop view sets the visible dimming.
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView addChoice(LinearLayout row, String text) {
        TextView choice = new TextView(mActivity);
        choice.setText(text);
        choice.setTextSize(15);
        choice.setTextColor(Color.DKGRAY);
        choice.setGravity(Gravity.CENTER);
        int padding = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
        choice.setPadding(0, padding, 0, padding);
        // Zero width with weight 1 gives each choice an equal share of the row, so the five labels
        // form equal columns.
        row.addView(choice, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return choice;
    }

    /**
     * 在anchor所在窗口的底部弹出
     */
    public void showMoreWindow(View anchor) {
        // Gravity BOTTOM with zero offsets places the popup against the bottom of the anchor's
        // window; since the popup fills that window, the panel appears at the screen bottom.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Stays null for the backdrop and the close mark, so those taps only dismiss.
        Intent intent = null;
        if (v == mGraphic) {
            // The graphic screen gets no mechanism_id, unlike speech and video.
            intent = new Intent(mActivity, TeacherPublishGraphicActivity.class);
            intent.putExtra("mechanism_type", mMechanismType);
            intent.putExtra("teacher_ids", mTeacherIds);
        } else if (v == mSpeech) {
            intent = new Intent(mActivity, TeacherPublishSpeechActivity.class);
            intent.putExtra("mechanism_type", mMechanismType);
            intent.putExtra("teacher_ids", mTeacherIds);
            intent.putExtra("mechanism_id", mMechanismId);
        } else if (v == mVideo) {
            intent = new Intent(mActivity, TeacherChooseVideoListActivity.class);
            intent.putExtra("mechanism_type", mMechanismType);
            intent.putExtra("teacher_ids", mTeacherIds);
            intent.putExtra("mechanism_id", mMechanismId);
        } else if (v == mEvents) {
            intent = getEventsOrHeadlineIntent("0");
        } else if (v == mHeadline) {
            intent = getEventsOrHeadlineIntent("1");
        }
        // Dismissed before starting the next screen so the popup does not stay over it.
        dismiss();
        if (intent != null) {
            mActivity.startActivity(intent);
        }
    }

    /**
     * type "0" 选择活动，"1" 选择头条。机构发布时以 name 为键、shop_id 为值随动态发送：
     * 为老师发布时是 uid=所选老师，机构发布时是 shop_id=机构id
     */
    private Intent getEventsOrHeadlineIntent(String type) {
        // Any mechanism type other than "MechanismTeacher", including "0", takes the else branch.
        // For example, type "1" with "MechanismTeacher" sends name "uid" and the teacher ids under
        // "shop_id".
        Intent intent = new Intent(mActivity, TeacherChoosePublishEHListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mechanism_type", mMechanismType);
        if ("MechanismTeacher".equals(mMechanismType)) {
            intent.putExtra("name", "uid");
            intent.putExtra("shop_id", mTeacherIds);
        } else {
            intent.putExtra("name", "shop_id");
            intent.putExtra("shop_id", mMechanismId);
        }
        return intent;
    }
}
