/*
 * Shows a list of comments, each pairing the commenting user's nickname, avatar, text and time
 * with the teacher's nickname and avatar, and opens the teacher's personal home page when a row is
 * tapped. The adapter only builds holders. Each holder finds its views in onInitializeView, fills
 * them from a MechanismTeacherComment in setData, and reacts to taps in onItemViewClick. setData
 * relies on the view fields having been assigned first.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.personinfo.base.MechanismTeacherComment;
import com.mivatia.model.view.RoundImageView;

public class MechanismTeacherCommentAdapter extends RecyclerAdapter<MechanismTeacherComment>{
    /**
     * Kept so that every holder gets the same context for its Glide requests and for starting
     * activities.
     */
    private Context mContext;
    public MechanismTeacherCommentAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<MechanismTeacherComment> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so viewType is not used.
        return new MechanismTeacherCommentHolder(parent,mContext);
    }

    /**
     * An inner, non-static class, so it can only be created through an adapter instance, as
     * onCreateBaseViewHolder does.
     */
    public class MechanismTeacherCommentHolder extends BaseViewHolder<MechanismTeacherComment> {
        Context mContext;
        private RoundImageView id_riv_avatar_mtc;//用户头像
        private RoundImageView id_riv_cover_mtc;//老师头像
        private TextView id_tv_nickname_mtc;//用户昵称
        private TextView id_tv_time_comment_mtc;//评论时间
        private TextView id_tv_context_mtc;//评论内容
        private TextView id_tv_rc_title_mtc;//老师昵称
        public MechanismTeacherCommentHolder(ViewGroup parent,Context context) {
            super(parent, R.layout.item_mechanism_teacher_comment);
            this.mContext = context;
        }

        @Override
        public void setData(MechanismTeacherComment data) {
            super.setData(data);
            final String nickName = data.getUser_nickname();//用户昵称
            final String content = data.getContent();//评论内容
            final String add_time= data.getAdd_time();//评论时间
            final String teacher_nickname = data.getTeacher_nickname();//老师姓名
            final String user_avatar = data.getUser_avatar();//用户头像
            final String teacher_avatar = data.getTeacher_avatar();//老师头像
            // The text fields are set with no empty check, so a null value shows as an empty line.
            id_tv_nickname_mtc.setText(nickName);
            id_tv_context_mtc.setText(content);
            id_tv_time_comment_mtc.setText(add_time);
            id_tv_rc_title_mtc.setText(teacher_nickname);
            // Only a non-empty URL is fetched. The avatar is decoded at 60 by 60 pixels and is not
            // written to Glide's disk cache, so each bind fetches it from memory or from the
            // network.
            if(!TextUtils.isEmpty(user_avatar)){
                Glide.with(mContext)
                        .load(user_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(60, 60)
                        .into(id_riv_avatar_mtc);
            }else{
                // Loading null still goes through Glide, so it replaces any earlier request on
                // this recycled view instead of leaving the previous row's avatar in place.
                Glide.with(mContext).load((String) null).into(id_riv_avatar_mtc);
            }
            // The teacher image follows the same rule as the user avatar but is decoded at 100 by
            // 100 pixels.
            if(!TextUtils.isEmpty(teacher_avatar)){
                Glide.with(mContext)
                        .load(teacher_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(100, 100)
                        .into(id_riv_cover_mtc);
            }else{
                Glide.with(mContext).load((String) null).into(id_riv_cover_mtc);
            }

        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_avatar_mtc = (RoundImageView) findViewById(R.id.id_riv_avatar_mtc);
            id_riv_cover_mtc = (RoundImageView) findViewById(R.id.id_riv_cover_mtc);
            id_tv_nickname_mtc = (TextView) findViewById(R.id.id_tv_nickname_mtc);
            id_tv_time_comment_mtc = (TextView) findViewById(R.id.id_tv_time_comment_mtc);
            id_tv_context_mtc = (TextView) findViewById(R.id.id_tv_context_mtc);
            id_tv_rc_title_mtc = (TextView) findViewById(R.id.id_tv_rc_title_mtc);
        }

        @Override
        public void onItemViewClick(MechanismTeacherComment data) {
            super.onItemViewClick(data);
            // A tap opens the teacher's page, not the commenter's, because the teacher id is
            // passed under the "uid" extra.
            final String teacher_id = data.getTeacher_id();
            Intent intent = new Intent(mContext,PersonalHomeActivity.class);
            intent.putExtra("uid",teacher_id);
            mContext.startActivity(intent);
        }
    }
}
