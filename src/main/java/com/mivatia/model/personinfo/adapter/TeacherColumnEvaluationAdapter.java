/*
 * Shows a list of ColumnEvaluate comments, one row each. A row has a round avatar, the nickname,
 * the comment text and its creation time. The adapter makes one holder per row. The holder finds
 * its views in onInitializeView and fills them in setData each time the row is bound. Tapping a
 * row does nothing beyond the base class handling.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.base.ColumnEvaluate;
import com.mivatia.model.view.RoundImageView;

/**
 * 教师评论（老师粉丝评论小组）
 */
public class TeacherColumnEvaluationAdapter extends RecyclerAdapter<ColumnEvaluate> {

    private Context mContext;

    public TeacherColumnEvaluationAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<ColumnEvaluate> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new TeacherColumnEvaluationHolder(parent, mContext);
    }

    public class TeacherColumnEvaluationHolder extends BaseViewHolder<ColumnEvaluate> {
        Context mContext;
        /**
         * The avatar goes into a RoundImageView. The three text fields show values copied
         * unchanged from the data.
         */
        RoundImageView id_riv_avatar_tce;
        TextView id_tv_nickname_tce, id_tv_content_tce,id_tv_comment_timed_tce;

        public TeacherColumnEvaluationHolder(ViewGroup itemView, Context context) {
            super(itemView, R.layout.item_teacher_column_evaluation);
            mContext = context;
        }

        @Override
        public void setData(ColumnEvaluate data) {
            super.setData(data);
            String content = data.getContent();
            String nickname = data.getNickname();
            String avatar = data.getAvatar();
            String created_at = data.getCreated_at();
            // DiskCacheStrategy.NONE keeps Glide from writing the avatar to its disk cache, so a
            // rebind may fetch it again. override(60, 60) asks Glide to decode the image at 60×60
            // pixels and not at the view's full size.
            Glide.with(mContext)
                    .load(avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).override(60,60)
                    .into(id_riv_avatar_tce);
            id_tv_nickname_tce.setText(nickname);
            id_tv_content_tce.setText(content);
            // created_at is shown exactly as the server sent it. It is not parsed or formatted.
            id_tv_comment_timed_tce.setText(created_at);
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_avatar_tce = (RoundImageView)findViewById(R.id.id_riv_avatar_tce);
            id_tv_nickname_tce = (TextView) findViewById(R.id.id_tv_nickname_tce);
            id_tv_content_tce = (TextView) findViewById(R.id.id_tv_content_tce);
            id_tv_comment_timed_tce = (TextView) findViewById(R.id.id_tv_comment_timed_tce);


        }

        /**
         * This override adds nothing to the base behaviour. A tap on a comment opens no screen.
         */
        @Override
        public void onItemViewClick(ColumnEvaluate data) {
            super.onItemViewClick(data);
        }


    }
}
