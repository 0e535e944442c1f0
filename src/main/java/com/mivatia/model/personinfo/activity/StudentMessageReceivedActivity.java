/*
 * Menu screen for student messages with a back button and two entries. The video-comment row opens
 * SendCommentActivity and the dynamic-comment row opens TeacherDynamicCommentActivity. initView
 * registers all three views with this activity's onClick, which dispatches on the view id and
 * ignores any other id.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.personinfo.commentfragment.SendCommentActivity;

// 学员留言
public class StudentMessageReceivedActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout id_ll_video_comment_smr, id_ll_dynamic_comment_smr;
    private ImageButton ib_back_smr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_message_received);
        initView();
    }

    private void initView() {
        ib_back_smr = (ImageButton) findViewById(R.id.ib_back_smr);
        id_ll_video_comment_smr = (LinearLayout) findViewById(R.id.id_ll_video_comment_smr);
        id_ll_dynamic_comment_smr = (LinearLayout) findViewById(R.id.id_ll_dynamic_comment_smr);
        id_ll_video_comment_smr.setOnClickListener(this);
        id_ll_dynamic_comment_smr.setOnClickListener(this);
        ib_back_smr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_smr:
                onBackPressed();
                break;
            case R.id.id_ll_video_comment_smr:
                // Each tap starts a new activity on top of this one, which stays on the back
                // stack.
                startActivity(new Intent(StudentMessageReceivedActivity.this, SendCommentActivity.class));
                break;
            case R.id.id_ll_dynamic_comment_smr:
                startActivity(new Intent(StudentMessageReceivedActivity.this, TeacherDynamicCommentActivity.class));
                break;
        }
    }
}
