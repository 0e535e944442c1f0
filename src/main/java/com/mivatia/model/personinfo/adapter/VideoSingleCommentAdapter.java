/*
 * Shows the replies under one comment, each row holding an avatar, a nickname line and the reply
 * text. The adapter builds a VideoSingleCommentHolder for each row. setData fills the views and
 * installs a click that opens an action sheet. When the host is VideoSingleCommentActivity, the
 * sheet's "回复" item passes the tapped reply's nickname, id and uid to initCommentSingle.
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
import com.mivatia.model.home.activity.VideoSingleCommentActivity;
import com.mivatia.model.home.base.DynamicSingleComment;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;

public class VideoSingleCommentAdapter extends RecyclerAdapter<DynamicSingleComment> {
    private Context mContext;

    public VideoSingleCommentAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<DynamicSingleComment> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new VideoSingleCommentHolder(parent,mContext);
    }

    /**
     * Keeps the context handed in by the adapter, which the click handlers use to build the dialog
     * and reach the host activity.
     */
    public class VideoSingleCommentHolder extends BaseViewHolder<DynamicSingleComment> {
        RoundImageView id_riv_avatar_dsc;
        TextView id_tv_nickname_dsc;//用户名
        TextView id_tv_context_dsc;//评论内容
        Context mContext;

        public VideoSingleCommentHolder(ViewGroup itemView,Context context) {
            super(itemView, R.layout.item_dynamic_single_comment);
            mContext = context;
        }

        @Override
        public void setData(final DynamicSingleComment data) {
            super.setData(data);
            String content = data.getContent();
            String user_avatar = data.getUser_avatar();
            String user_nickname = data.getUser_nickname();
            String uid = data.getUser_id();
            String to_user_nickname = data.getTo_user_nickname();
            String to_uid = data.getTo_user_id();

            // The avatar is loaded at 46x46 without disk caching.
            Glide.with(mContext).load(user_avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(46, 46).into(id_riv_avatar_dsc);
            id_tv_context_dsc.setText(content);
            // When is_son is "1", only the author's name is shown. Any other value renders the
            // author, "回复@" and the target name as HTML, with the target name coloured #576A9A, so
            // authors A and B read "A回复@B".
            if(data.getIs_son().equals("1")) {
                id_tv_nickname_dsc.setText(user_nickname);
            }else {
                String nickname = user_nickname + "回复<font color=\"#576A9A\">@" + to_user_nickname + "</font>";
                id_tv_nickname_dsc.setText(Html.fromHtml(nickname));
            }

            //为二级评论的item设置点击事件
            //点击相应的item的时候，弹出actionsheet
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each bind sets a fresh listener around the current data, so a recycled row
                    // acts on its own reply. The "@nickname" sheet item does nothing when tapped,
                    // and the "回复" item starts a reply.
                    new ActionSheetDialog(mContext).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                            .addSheetItem("@" + data.getUser_nickname(), ActionSheetDialog.SheetItemColor.Grey1, 13, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                }
                            })
                            .addSheetItem("回复", ActionSheetDialog.SheetItemColor.Black1, 20, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The reply goes ahead only when the host is a
                                    // VideoSingleCommentActivity; with any other host, tapping
                                    // "回复" has no effect here.
                                    if (VideoSingleCommentHolder.this.mContext instanceof VideoSingleCommentActivity) {
                                        VideoSingleCommentActivity activity = (VideoSingleCommentActivity) VideoSingleCommentHolder.this.mContext;
                                        // The reply target takes its uid from getUid rather than
                                        // the getUser_id read during binding. The uid is passed
                                        // together with the comment id and the nickname, and 0 is
                                        // the first argument.
                                        String uid = data.getUid();//用户的uid
                                        String id = data.getId();//评论的id
                                        String user_nickname = data.getUser_nickname();//用户的昵称
                                        LogUtils.e("log", "to_uid-----" + uid);
                                        LogUtils.e("log", "to_comment_id-----" + id);
                                        activity.initCommentSingle(0, user_nickname, id, uid);
                                    }
                                }
                            })
                            .show();
                }
            });
        }

        /**
         * Looks up the avatar, nickname and content views that setData writes to.
         */
        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_avatar_dsc = (RoundImageView) findViewById(R.id.id_riv_avatar_dsc);//头像
            id_tv_nickname_dsc = (TextView) findViewById(R.id.id_tv_nickname_dsc);//用户名
            id_tv_context_dsc = (TextView) findViewById(R.id.id_tv_context_dsc);//评论内容
        }

        @Override
        public void onItemViewClick(DynamicSingleComment dynamicSingleComment) {
            super.onItemViewClick(dynamicSingleComment);
        }
    }
}
