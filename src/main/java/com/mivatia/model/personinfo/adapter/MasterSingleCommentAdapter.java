/*
 * Binds the replies under one comment into a RecyclerAdapter. Each MasterSingleCommentHolder shows
 * the replier's avatar and reply text, with a header that is either the plain nickname or "name 回复
 * @target". Tapping a row opens an ActionSheetDialog. Its reply item passes the tapped reply's
 * user id, comment id and nickname to the hosting MasterSingleCommentActivity through
 * initCommentSingle.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.MasterSingleCommentActivity;
import com.mivatia.model.home.base.DynamicSingleComment;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;

public class MasterSingleCommentAdapter extends RecyclerAdapter<DynamicSingleComment> {
    private Context mContext;

    public MasterSingleCommentAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<DynamicSingleComment> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, built with the constructor's Context.
        return new MasterSingleCommentHolder(parent, mContext);
    }

    public class MasterSingleCommentHolder extends BaseViewHolder<DynamicSingleComment> {
        // 评论者头像
        RoundImageView id_riv_avatar_dsc;
        // 评论者昵称
        TextView id_tv_nickname_dsc;
        // 评论内容
        TextView id_tv_context_dsc;
        /**
         * The context this holder uses for Glide, for the dialog, and for the host-activity check
         * in the reply click.
         */
        Context mContext;

        public MasterSingleCommentHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_dynamic_single_comment);
            mContext = context;
        }

        @Override
        public void setData(final DynamicSingleComment data) {
            super.setData(data);
            // 回复内容
            String content = data.getContent();
            // 评论者头像
            String user_avatar = data.getUser_avatar();
            // 评论者昵称
            String user_nickname = data.getUser_nickname();
            // 评论者ID
            String user_id = data.getUser_id();
            // 被回复者昵称
            String to_user_nickname = data.getTo_user_nickname();
            // 被回复者ID
            String to_user_id = data.getTo_user_id();
            // 回复头像
            Glide.with(mContext).load(user_avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(23*2, 23*2).into(id_riv_avatar_dsc);
            // 回复内容
            id_tv_context_dsc.setText(content);
            // Only the exact flag "1" shows the bare nickname, and a null flag throws
            // NullPointerException at the equals call. Any other value builds a header such as
            // A回复@B, with the @B part colored through Html.fromHtml.
            if (data.getIs_son().equals("1")) {
                // 评论者的昵称
                id_tv_nickname_dsc.setText(user_nickname);
            } else {
                String sonString = user_nickname + "回复" + "<font color=\"#576A9A\">@" + to_user_nickname + "</font>";
                id_tv_nickname_dsc.setText(Html.fromHtml(sonString));
            }


            // Set on each bind so the sheet and the reply use this row's data, not the data of the
            // row the holder showed before recycling.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new ActionSheetDialog(mContext)
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("@" + data.getUser_nickname(), ActionSheetDialog.SheetItemColor.Grey1, 13,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                        }
                                    })
                            .addSheetItem("回复", ActionSheetDialog.SheetItemColor.Black1, 20,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Only a MasterSingleCommentActivity host receives the
                                            // reply; with any other Context, choosing reply does
                                            // nothing.
                                            if (MasterSingleCommentHolder.this.mContext instanceof MasterSingleCommentActivity) {
                                                MasterSingleCommentActivity activity = (MasterSingleCommentActivity) MasterSingleCommentHolder.this.mContext;
                                                // The tapped reply's author becomes the new reply
                                                // target: its uid, its own id as the comment being
                                                // answered, and its nickname.
                                                String to_uid = data.getUid();
                                                String to_comment_id = data.getId();
                                                String to_user_nickname = data.getUser_nickname();
                                                LogUtils.e("log", "to_uid-----" + to_uid);
                                                LogUtils.e("log", "to_comment_id-----" + to_comment_id);
                                                // This adapter always passes 0 as the first
                                                // argument.
                                                activity.initCommentSingle(0, to_user_nickname, to_comment_id, to_uid);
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
            id_riv_avatar_dsc = (RoundImageView) findViewById(R.id.id_riv_avatar_dsc);
            // 评论者昵称
            id_tv_nickname_dsc = (TextView) findViewById(R.id.id_tv_nickname_dsc);
            // 评论内容
            id_tv_context_dsc = (TextView) findViewById(R.id.id_tv_context_dsc);

        }


        @Override
        public void onItemViewClick(DynamicSingleComment data) {
            super.onItemViewClick(data);
        }
    }
}
