/*
 * Shows a menu of three received-comment categories (column, video and dynamic) plus a back
 * button; each category row opens its own list screen, and the activity keeps no state besides its
 * views.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.personinfo.commentfragment.ReceiveCommentActivity;

/**
 * 老师收到的消息
 */
public class TeacherReceivedNewsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back_rn;
    private LinearLayout id_ll_column_comment_rn;
    private LinearLayout id_ll_video_comment_rn;
    private LinearLayout id_ll_dynamic_comment_rn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_news);
        initView();
    }

    private void initView ( ) {
        ib_back_rn = (ImageButton) findViewById(R.id.ib_back_rn);
        id_ll_column_comment_rn = (LinearLayout) findViewById(R.id.id_ll_column_comment_rn);
        id_ll_video_comment_rn = (LinearLayout) findViewById(R.id.id_ll_video_comment_rn);
        id_ll_dynamic_comment_rn = (LinearLayout) findViewById(R.id.id_ll_dynamic_comment_rn);

        // All four views share this activity as their listener and are told apart by view id in
        // onClick.
        id_ll_column_comment_rn.setOnClickListener(this);
        id_ll_video_comment_rn.setOnClickListener(this);
        id_ll_dynamic_comment_rn.setOnClickListener(this);
        ib_back_rn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back_rn:
                onBackPressed();
                break;
            case R.id.id_ll_column_comment_rn:
                // Each row starts a new screen on top of this one without finishing it, so
                // pressing back there returns here.
                startActivity(new Intent(this, TeacherColumnEvaluationActivity.class));
                break;
            case R.id.id_ll_video_comment_rn:
                startActivity(new Intent(this, ReceiveCommentActivity.class));
                break;
            case R.id.id_ll_dynamic_comment_rn:
                startActivity(new Intent(this, TeacherDynamicCommentActivity.class));
                break;
        }
    }
}
