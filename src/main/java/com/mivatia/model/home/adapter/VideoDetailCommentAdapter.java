/*
 * Shows the comments on a video in a ListView. getView binds each DynamicComment to a recycled
 * row: avatar, nickname and text, a reply-count row, a line naming the last replier, and a quoted
 * parent comment. Tapping the reply-count row opens VideoSingleCommentActivity for that comment,
 * with the video id given at construction. Tapping anywhere else opens an action sheet. Its reply
 * item hands the comment's details and row position back to
 * XLZVideoDetailActivity.editTextComment, and only when the context is that activity.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.home.activity.VideoSingleCommentActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.home.base.DynamicComment;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class VideoDetailCommentAdapter extends BaseAdapter {

    private List<DynamicComment> mDatas;
    private Context mContext;
    /**
     * Sent as "dynamic_id" when the reply list of a comment is opened.
     */
    private String mVideoId;
    private LayoutInflater mInflater;

    public VideoDetailCommentAdapter(List<DynamicComment> datas, Context context,String vId) {
        this.mDatas = datas;
        this.mContext = context;
        this.mVideoId = vId;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated, then kept in the tag for reuse.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_dynamic_all_comment, parent, false);
            holder = new ViewHolder();
            holder.id_riv_avatar_dac = (RoundImageView) convertView.findViewById(R.id.id_riv_avatar_dac);
            holder.id_tv_nickname_dac = (TextView) convertView.findViewById(R.id.id_tv_nickname_dac);
            holder.id_tv_context_dac = (TextView) convertView.findViewById(R.id.id_tv_context_dac);
            holder.id_tv_dynamic_reply_arrow_dac = (TextView) convertView.findViewById(R.id.id_tv_dynamic_reply_arrow_dac);
            holder.id_ll_dynamic_reply_arrow_dac = (LinearLayout) convertView.findViewById(R.id.id_ll_dynamic_reply_arrow_dac);
            holder.id_tv_current_comment_dac = (TextView) convertView.findViewById(R.id.id_tv_current_comment_dac);
            holder.id_tv_the_previous_dac = (TextView) convertView.findViewById(R.id.id_tv_the_previous_dac);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DynamicComment dynamicComment = mDatas.get(position);
        String comment_avatar = dynamicComment.getComment_avatar();
        String comment_nickname = dynamicComment.getComment_nickname();
        String comment_content = dynamicComment.getComment_content();
        String comment_son_count = dynamicComment.getComment_son_count();
        String comment_last_user = dynamicComment.getComment_last_user();
        // Avatars load at 66×66 without disk caching.
        Glide.with(mContext).load(comment_avatar).diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(66, 66).into(holder.id_riv_avatar_dac);
        holder.id_tv_nickname_dac.setText(comment_nickname);
        holder.id_tv_context_dac.setText(comment_content);
        // comment_son_count is parsed as an int, so it must be a numeric string. A value that is
        // not numeric throws NumberFormatException.
        if (Integer.parseInt(comment_son_count) > 0) {
            holder.id_ll_dynamic_reply_arrow_dac.setVisibility(View.VISIBLE);
            holder.id_tv_dynamic_reply_arrow_dac.setText("共" + comment_son_count + "条回复");
        } else {
            holder.id_ll_dynamic_reply_arrow_dac.setVisibility(View.GONE);
        }
        // 0：没有子集评论
        if (Integer.parseInt(comment_son_count) > 0) {
            holder.id_tv_dynamic_reply_arrow_dac.setText("共" + comment_son_count + "条回复");
            holder.id_tv_dynamic_reply_arrow_dac.setVisibility(View.VISIBLE);
            holder.id_ll_dynamic_reply_arrow_dac.setVisibility(View.VISIBLE);
            if (Integer.parseInt(comment_son_count) > 1) {
                holder.id_tv_the_previous_dac.setVisibility(View.VISIBLE);
                // The last replier's name goes into the HTML unescaped, in a blue colour, followed
                // by a fixed grey suffix.
                String string = "<font color=\"#576A9A\">" + comment_last_user + "</font>"
                        + "<font color=\"#4C4C4C\">等人</font>";
                holder.id_tv_the_previous_dac.setText(Html.fromHtml(string));
            } else {
                holder.id_tv_the_previous_dac.setVisibility(View.GONE);
            }
        } else {
            holder.id_ll_dynamic_reply_arrow_dac.setVisibility(View.GONE);
            holder.id_tv_dynamic_reply_arrow_dac.setVisibility(View.GONE);
        }
        // 0：没有父集评论 1:有父集评论
        if (dynamicComment.getComment_is_current_comment().equals("1")) {
            holder.id_tv_current_comment_dac.setVisibility(View.VISIBLE);
            String string = "<font color=\"#576A9A\">" + dynamicComment.getComment_current_name() + "：<br>" + "</font>"
                    + dynamicComment.getComment_current_content();
            holder.id_tv_current_comment_dac.setText(Html.fromHtml(string));
        } else {
            holder.id_tv_current_comment_dac.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind so they capture this row's comment; a recycled row
        // would otherwise act on the item it showed before.
        holder.id_ll_dynamic_reply_arrow_dac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoSingleCommentActivity.class);
                intent.putExtra("dynamic_id", mVideoId);
                intent.putExtra("comment_id", dynamicComment.getComment_id());
                intent.putExtra("comment_user_id", dynamicComment.getComment_user_id());
                intent.putExtra("comment_avatar", dynamicComment.getComment_avatar());
                intent.putExtra("comment_nickname", dynamicComment.getComment_nickname());
                intent.putExtra("comment_content", dynamicComment.getComment_content());
                intent.putExtra("comment_son_count", dynamicComment.getComment_son_count());
                mContext.startActivity(intent);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet has two items. The first shows "@nickname" and does nothing when
                // tapped. The second, the reply item, starts a reply in the detail screen.
                new ActionSheetDialog(mContext)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("@" + dynamicComment.getComment_nickname(), ActionSheetDialog.SheetItemColor.Grey1,
                                13, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                    }
                                })
                        .addSheetItem("回复", ActionSheetDialog.SheetItemColor.Black1, 20,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        if (mContext instanceof XLZVideoDetailActivity) {
                                            XLZVideoDetailActivity activity = (XLZVideoDetailActivity) mContext;
                                            String user_id = dynamicComment.getComment_user_id();
                                            // The row position and the constant 1 are passed with
                                            // the comment id, user id, nickname and parsed reply
                                            // count, so the detail screen can link its reply to
                                            // this row.
                                            activity.editTextComment(dynamicComment.getComment_id(), user_id,
                                                    dynamicComment.getComment_nickname(),
                                                    Integer.parseInt(dynamicComment.getComment_son_count()), position,1);
                                        }
                                    }
                                }).show();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RoundImageView id_riv_avatar_dac;
        TextView id_tv_nickname_dac, id_tv_context_dac, id_tv_dynamic_reply_arrow_dac,
                id_tv_current_comment_dac, id_tv_the_previous_dac;
        LinearLayout id_ll_dynamic_reply_arrow_dac;
    }
}
