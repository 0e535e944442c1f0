/*
 * A menu screen whose three rows each open a separate received-comment activity, for column, video
 * or dynamic comments, plus a back button. initView binds the rows and sends every click to
 * onClick, which chooses the target by view id.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;

public class MechanismReceivedNewsActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back_mrn;
    private LinearLayout id_ll_column_comment_mrn;
    private LinearLayout id_ll_video_comment_mrn;
    private LinearLayout id_ll_dynamic_comment_mrn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_received_news);
        initView();
    }

    private void initView() {
        ib_back_mrn = (ImageButton) findViewById(R.id.ib_back_mrn);//返回键
        id_ll_column_comment_mrn = (LinearLayout) findViewById(R.id.id_ll_column_comment_mrn);//老师专栏评论
        id_ll_video_comment_mrn = (LinearLayout) findViewById(R.id.id_ll_video_comment_mrn);//老师视频评论
        id_ll_dynamic_comment_mrn = (LinearLayout) findViewById(R.id.id_ll_dynamic_comment_mrn);//老师动态评论
        // All four views share this activity as their click listener, so onClick needs a case for
        // each of their ids.
        id_ll_column_comment_mrn.setOnClickListener(this);
        id_ll_video_comment_mrn.setOnClickListener(this);
        id_ll_dynamic_comment_mrn.setOnClickListener(this);

        ib_back_mrn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_mrn:
                onBackPressed();
                break;

            case R.id.id_ll_column_comment_mrn://老师专栏评论
                startActivity(new Intent(this, MechanismTeacherCommentActivity.class));
                break;

            case R.id.id_ll_video_comment_mrn://老师视频评论
                // The video row opens the paged list of comments received on videos.
                startActivity(new Intent(this, MechanismReceiveCommentActivity.class));
                break;

            case R.id.id_ll_dynamic_comment_mrn://老师动态评论
                startActivity(new Intent(this, TeacherDynamicCommentActivity.class));
                break;
        }
    }
}
