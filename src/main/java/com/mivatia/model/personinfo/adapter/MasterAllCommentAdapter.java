/*
 * Binds the comments of a dynamic post into a RecyclerAdapter. Each MasterAllCommentHolder shows
 * the commenter's avatar, nickname and text, a reply-count strip, and an optional line for a reply
 * just added on this page. The post author's id and the parent comment id are fixed at
 * construction and copied into every holder. Tapping the reply strip opens
 * MasterSingleCommentActivity with those ids plus the tapped comment's fields as Intent extras.
 * Tapping the row opens an ActionSheetDialog whose reply item calls the hosting
 * MasterAllCommentActivity to start editing a reply.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.MasterAllCommentActivity;
import com.mivatia.model.home.activity.MasterSingleCommentActivity;
import com.mivatia.model.home.base.DynamicComment;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.view.RoundImageView;

public class MasterAllCommentAdapter extends RecyclerAdapter<DynamicComment> {
    private Context mContext;
    // 该动态作者ID
    private String mMasterId;
    // 该评论的一级评论ID
    private String mCommentId;

    /**
     * Both ids are stored unchanged and passed to every holder created below; they belong to the
     * whole list, not to any single comment in it.
     */
    public MasterAllCommentAdapter(Context context, String masterId, String commentId) {
        super(context);
        mContext = context;
        this.mMasterId = masterId;
        this.mCommentId = commentId;
    }

    @Override
    public BaseViewHolder<DynamicComment> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the same context and ids, so the reply strip on any row carries this
        // adapter's author id and parent comment id.
        return new MasterAllCommentHolder(parent, mContext, mMasterId, mCommentId);
    }

    public class MasterAllCommentHolder extends BaseViewHolder<DynamicComment> {
        // 评论者头像
        RoundImageView id_riv_avatar_dac;
        // 评论者昵称
        TextView id_tv_nickname_dac;
        // 评论者内容
        TextView id_tv_context_dac;
        // 回复箭头
        TextView id_tv_dynamic_reply_arrow_dac;
        // 回复箭头
        LinearLayout id_ll_dynamic_reply_arrow_dac;
        // 当前页面新增加的评论
        TextView id_tv_current_comment_dac;
        String mMasterId;
        String mCommentId;
        Context mContext;
        // 以前的评论者
        TextView id_tv_the_previous_dac;

        public MasterAllCommentHolder(ViewGroup parent, Context context, String masterId, String commentId) {
            super(parent, R.layout.item_dynamic_all_comment);
            mContext = context;
            mMasterId = masterId;
            mCommentId = commentId;
        }

        @Override
        public void setData(final DynamicComment data) {
            super.setData(data);
            // Fields are read once up front. comment_son_count is a string parsed with
            // Integer.parseInt below, so a null or non-numeric count throws NumberFormatException
            // during binding.
            String comment_avatar = data.getComment_avatar();
            String comment_nickname = data.getComment_nickname();
            String comment_content = data.getComment_content();
            String comment_son_count = data.getComment_son_count();
            String comment_last_user = data.getComment_last_user();
            // 回复头像
            Glide.with(mContext).load(comment_avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(33*2, 33*2).into(id_riv_avatar_dac);
            // 昵称
            id_tv_nickname_dac.setText(comment_nickname);
            // 评论内容
            id_tv_context_dac.setText(comment_content);
            // Shows the reply strip with its count text when the comment has replies, and hides it
            // when the count is zero or less.
            if (Integer.parseInt(comment_son_count) > 0){
                // 有评论的显示
                id_ll_dynamic_reply_arrow_dac.setVisibility(View.VISIBLE);
                // 评论显示和隐藏
                id_tv_dynamic_reply_arrow_dac.setText("共" + comment_son_count + "条回复");
            }else {
                // 无评论的隐藏
                id_ll_dynamic_reply_arrow_dac.setVisibility(View.GONE);
            }
            // The final state depends on the reply count. For "3", the strip reads 共3条回复 and the
            // previous-repliers line shows the last user followed by 等人. For "1", the strip shows
            // but that line is hidden. For "0", both the strip and its count text are hidden.
            if (Integer.parseInt(comment_son_count) > 0) {
                // 评论显示和隐藏
                id_tv_dynamic_reply_arrow_dac.setText("共" + comment_son_count + "条回复");
                id_tv_dynamic_reply_arrow_dac.setVisibility(View.VISIBLE);
                id_ll_dynamic_reply_arrow_dac.setVisibility(View.VISIBLE);
                if (Integer.parseInt(comment_son_count) > 1){
                    // 以前的评论者
                    id_tv_the_previous_dac.setVisibility(View.VISIBLE);
                    // The last replier's name is colored blue and followed by a grey 等人 suffix,
                    // and the string is rendered through Html.fromHtml.
                    String sonString = "<font color=\"#576A9A\">"+ comment_last_user +"</font>"
                            + "<font color=\"#4C4C4C\">等人</font>";
                    id_tv_the_previous_dac.setText(Html.fromHtml(sonString));
                }else {
                    id_tv_the_previous_dac.setVisibility(View.GONE);
                }
            } else {
                // 无评论的隐藏
                id_ll_dynamic_reply_arrow_dac.setVisibility(View.GONE);
                id_tv_dynamic_reply_arrow_dac.setVisibility(View.GONE);
            }
            // 是否显示
            if (data.getComment_is_current_comment().equals("1")){
                // 显示当前的评论
                id_tv_current_comment_dac.setVisibility(View.VISIBLE);
                // Only the exact flag "1" shows this line, and a null flag throws
                // NullPointerException at the equals call. The reply is rendered as a colored
                // name, a colon and a line break, then the reply text.
                String sonString = "<font color=\"#576A9A\">" + data.getComment_current_name() + "："+"<br>"+"</font>"
                        + data.getComment_current_content();
                id_tv_current_comment_dac.setText(Html.fromHtml(sonString));
            }else {
                id_tv_current_comment_dac.setVisibility(View.GONE);
            }
            // A new listener is set on each bind so the extras come from this row's data. The
            // author id and parent comment id come from the holder; every other extra comes from
            // the comment itself.
            id_ll_dynamic_reply_arrow_dac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MasterSingleCommentActivity.class);
                    // 动态发布者id
                    intent.putExtra("author_id", mMasterId);
                    // 该评论的一级评论ID
                    intent.putExtra("one_comment_id", mCommentId);
                    // 评论id
                    intent.putExtra("comment_id", data.getComment_id());
                    // 评论者的id
                    intent.putExtra("comment_user_id", data.getComment_user_id());
                    // 评论者头像
                    intent.putExtra("comment_avatar", data.getComment_avatar());
                    // 评论者昵称
                    intent.putExtra("comment_nickname", data.getComment_nickname());
                    // 评论者评论的内容
                    intent.putExtra("comment_content", data.getComment_content());
                    // 有多少评论
                    intent.putExtra("comment_son_count", data.getComment_son_count());
                    mContext.startActivity(intent);
                }
            });
            // Tapping the row opens a two-item sheet. The first item is a grey @nickname header
            // whose click does nothing; the second is the reply item.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new ActionSheetDialog(mContext)
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("@" + data.getComment_nickname(), ActionSheetDialog.SheetItemColor.Grey1, 13,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                        }
                                    })
                            .addSheetItem("回复", ActionSheetDialog.SheetItemColor.Black1, 20,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // The reply works only inside
                                            // MasterAllCommentActivity; with any other Context,
                                            // choosing reply does nothing.
                                            if (MasterAllCommentHolder.this.mContext instanceof MasterAllCommentActivity) {
                                                    MasterAllCommentActivity activity = (MasterAllCommentActivity) MasterAllCommentHolder.this.mContext;
                                                    String comment_user_id = data.getComment_user_id();
                                                    // Passes the comment id, the commenter's id and
                                                    // nickname, the parsed reply count, this holder's
                                                    // adapter position and a trailing 1.
                                                    // getAdapterPosition is read at click time, so it
                                                    // gives the row's place when the reply is chosen.
                                                    activity.initDynamicCommentEdit(data.getComment_id(), comment_user_id, data.getComment_nickname(), Integer.parseInt(data.getComment_son_count()), getAdapterPosition(), 1);
                                            }
                                        }
                                    }).show();
                }
            });

        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // 评论者头像
            id_riv_avatar_dac = (RoundImageView) findViewById(R.id.id_riv_avatar_dac);
            // 评论者昵称
            id_tv_nickname_dac = (TextView) findViewById(R.id.id_tv_nickname_dac);
            // 评论内容
            id_tv_context_dac = (TextView) findViewById(R.id.id_tv_context_dac);
            // 回复箭头
            id_tv_dynamic_reply_arrow_dac = (TextView) findViewById(R.id.id_tv_dynamic_reply_arrow_dac);
            // 回复箭头
            id_ll_dynamic_reply_arrow_dac = (LinearLayout) findViewById(R.id.id_ll_dynamic_reply_arrow_dac);
            // 当前页面新增加的评论
            id_tv_current_comment_dac = (TextView) findViewById(R.id.id_tv_current_comment_dac);
            // 以前的评论者
            id_tv_the_previous_dac = (TextView) findViewById(R.id.id_tv_the_previous_dac);
        }


        @Override
        public void onItemViewClick(DynamicComment data) {
            super.onItemViewClick(data);
        }
    }
}
