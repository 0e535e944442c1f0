/*
 * Adapter for the full comment list of one dynamic post. The dynamic id given to the constructor
 * is handed to every holder it creates. Each holder shows the commenter's avatar, nickname and
 * text, plus a reply-count strip and an optional preview of the current comment. Tapping the strip
 * opens DynamicSingleCommentActivity with the dynamic id and this comment's fields. Tapping the
 * row opens an action sheet, and its 回复 item calls initDynamicCommentEdit on the hosting
 * DynamicAllCommentActivity with the comment's details and row position.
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
import com.mivatia.model.home.activity.DynamicAllCommentActivity;
import com.mivatia.model.home.activity.DynamicSingleCommentActivity;
import com.mivatia.model.home.base.DynamicComment;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.view.RoundImageView;

public class DynamicAllCommentAdapter extends RecyclerAdapter<DynamicComment> {

    private Context mContext;
    /**
     * Fixed at construction and shared by every holder this adapter creates.
     */
    private String mDynamicId;

    public DynamicAllCommentAdapter(Context context,String dynamicId) {
        super(context);

        mContext = context;
        mDynamicId = dynamicId;
    }

    @Override
    public BaseViewHolder<DynamicComment> onCreateBaseViewHolder(ViewGroup itemView, int viewType) {
        return new DynamicAllCommentHolder(itemView,mContext,mDynamicId);
    }

     /**
      * The holder keeps its own mContext and mDynamicId fields, which hide the outer adapter's
      * fields of the same names. Its constructor fills them from the values the adapter passes in.
      */
     public class DynamicAllCommentHolder extends BaseViewHolder<DynamicComment>{

        RoundImageView id_riv_avatar_dac;
        TextView id_tv_nickname_dac,id_tv_context_dac,id_tv_dynamic_reply_arrow_dac,
                id_tv_current_comment_dac;
        LinearLayout id_ll_dynamic_reply_arrow_dac;
         TextView id_tv_the_previous_dac;

         private String mDynamicId;

        Context mContext;


         public DynamicAllCommentHolder(ViewGroup itemView, Context context,String dynamicId) {
            super(itemView, R.layout.item_dynamic_all_comment);

            mContext = context;
            mDynamicId = dynamicId;
        }

        @Override
        public void setData(final DynamicComment comment) {
            super.setData(comment);

            String comment_avatar = comment.getComment_avatar();
            String comment_nickname = comment.getComment_nickname();
            String comment_content = comment.getComment_content();
            String comment_son_count = comment.getComment_son_count();
            String comment_last_user = comment.getComment_last_user();

            // Disk caching is turned off and the avatar is decoded at 66 by 66 pixels.
            Glide.with(mContext)
                    .load(comment_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(66,66)
                    .into(id_riv_avatar_dac);

           id_tv_nickname_dac.setText(comment_nickname);
           id_tv_context_dac.setText(comment_content);

            // Integer.parseInt throws NumberFormatException on a null, empty or non-numeric count,
            // so comment_son_count must be a decimal integer string. For example, "3" shows the
            // strip with 共3条回复, and "0" hides it.
            int i = Integer.parseInt(comment_son_count);
            if(i>0){
                id_ll_dynamic_reply_arrow_dac.setVisibility(View.VISIBLE);
                id_tv_dynamic_reply_arrow_dac.setText("共"+comment_son_count+"条回复");
            }else{
                id_ll_dynamic_reply_arrow_dac.setVisibility(View.GONE);
            }

            // The count is parsed again here and sets the strip state once more. Its branches also
            // show or hide the text view itself and the previous-repliers line.
            int son_count = Integer.parseInt(comment_son_count);

            if (son_count > 0) {
                id_tv_dynamic_reply_arrow_dac.setText("共" + comment_son_count + "条回复");
                id_tv_dynamic_reply_arrow_dac.setVisibility(View.VISIBLE);
                id_ll_dynamic_reply_arrow_dac.setVisibility(View.VISIBLE);
                // At exactly one reply the previous-repliers line is hidden. With a count of 3,
                // for example, it shows comment_last_user in blue followed by 等人 in dark gray.
                if (son_count > 1) {
                     id_tv_the_previous_dac.setVisibility(View.VISIBLE);
                    String strP = "<font color=\"#576A9A\">" + comment_last_user + "</font>" +
                            "<font color=\"#4C4C4C\">" + "等人" + "</font>";

                    // Html.fromHtml turns the font tags into coloured spans inside one TextView.
                    id_tv_the_previous_dac.setText(Html.fromHtml(strP));
                } else {
                    id_tv_the_previous_dac.setVisibility(View.GONE);
                }

            } else {
                id_ll_dynamic_reply_arrow_dac.setVisibility(View.GONE);
                id_tv_dynamic_reply_arrow_dac.setVisibility(View.GONE);
            }


            String comment_is_current_comment = comment.getComment_is_current_comment();
            // Only the exact string "1" shows the preview, and calling equals on the field means
            // it must not be null. The preview shows the current name in blue, then a colon and a
            // line break, then the content.
            if (comment_is_current_comment.equals("1")) {
                id_tv_current_comment_dac.setVisibility(View.VISIBLE);
                String comment_current_name = comment.getComment_current_name();
                String comment_current_content = comment.getComment_current_content();
                // The <br> inside the font tag puts the content on its own line under the name.
                String str = "<font color=\"#576A9A\">" + comment_current_name + "：<br></font>" + comment_current_content;
                id_tv_current_comment_dac.setText(Html.fromHtml(str));

            }else{
               id_tv_current_comment_dac.setVisibility(View.GONE);
            }


            id_ll_dynamic_reply_arrow_dac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    ///跳转到单个评论中
                    Intent intent = new Intent(mContext, DynamicSingleCommentActivity.class);
                    // The extras carry the dynamic id and the comment's id, user id, avatar,
                    // nickname, content and reply count, all as strings under these keys.
                    intent.putExtra("dynamic_id",mDynamicId);
                    intent.putExtra("comment_id",comment.getComment_id());
                    intent.putExtra("comment_user_id",comment.getComment_user_id());
                    intent.putExtra("comment_avatar",comment.getComment_avatar());
                    intent.putExtra("comment_nickname",comment.getComment_nickname());
                    intent.putExtra("comment_content",comment.getComment_content());
                    intent.putExtra("comment_son_count",comment.getComment_son_count());
                    mContext.startActivity(intent);
                }
            });

            // The row's tap handler is replaced on every bind. The action sheet's first item shows
            // @nickname in grey at size 13 and does nothing when tapped. Its second item, 回复,
            // starts a reply.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ActionSheetDialog(mContext).builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("@" + comment.getComment_nickname(), ActionSheetDialog.SheetItemColor.Grey1, 13,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {

                                        }
                                    })
                            .addSheetItem("回复", ActionSheetDialog.SheetItemColor.Black1, 20,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {

                                            // When the context is not a DynamicAllCommentActivity
                                            // this yields null, and the check below skips the
                                            // call.
                                            DynamicAllCommentActivity allCommentActivity = mContext instanceof DynamicAllCommentActivity ? (DynamicAllCommentActivity) mContext : null;

                                            if(mContext instanceof DynamicAllCommentActivity){

                                                String comment_user_id = comment.getComment_user_id();
                                                // The reply count is parsed again and has the same
                                                // numeric precondition as above. getAdapterPosition
                                                // is read at tap time, so it gives the row's
                                                // position at that moment rather than its position
                                                // at bind time.
                                                allCommentActivity.initDynamicCommentEdit(
                                                        comment.getComment_id(),
                                                        comment_user_id,
                                                        comment.getComment_nickname(),
                                                        Integer.parseInt(comment.getComment_son_count()),
                                                        getAdapterPosition(),1);

                                            }
                                        }
                                    })
                            .show();
                }
            });
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();

            // setData writes into all seven of these views, so each must be found here first.
            id_riv_avatar_dac = (RoundImageView) findViewById(R.id.id_riv_avatar_dac);
            id_tv_nickname_dac = (TextView) findViewById(R.id.id_tv_nickname_dac);
            id_tv_context_dac = (TextView) findViewById(R.id.id_tv_context_dac);
            id_tv_dynamic_reply_arrow_dac = (TextView) findViewById(R.id.id_tv_dynamic_reply_arrow_dac);

            id_ll_dynamic_reply_arrow_dac = (LinearLayout) findViewById(R.id.id_ll_dynamic_reply_arrow_dac);
            id_tv_current_comment_dac = (TextView) findViewById(R.id.id_tv_current_comment_dac);
            id_tv_the_previous_dac = (TextView) findViewById(R.id.id_tv_the_previous_dac);

        }

        @Override
        public void onItemViewClick(DynamicComment comment) {
            // Row taps are handled by the itemView listener set in setData, so nothing is added
            // here.
            super.onItemViewClick(comment);

        }
    }
}
