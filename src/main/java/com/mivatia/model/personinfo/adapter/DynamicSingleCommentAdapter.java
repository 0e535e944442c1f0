/*
 * Adapter for the replies shown under a single comment. Each holder shows the replier's avatar at
 * 46 by 46 pixels with disk caching turned off, plus the reply text and a nickname line. When
 * is_son is "1" the line shows just the nickname; otherwise it reads nickname, then 回复, then the
 * target's @name in blue. Tapping a row opens an action sheet. Its 回复 item calls initCommentSingle
 * on the hosting DynamicSingleCommentActivity with this reply's nickname, id and user id.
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
import com.mivatia.model.home.activity.DynamicSingleCommentActivity;
import com.mivatia.model.home.base.DynamicSingleComment;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;

public class DynamicSingleCommentAdapter extends RecyclerAdapter<DynamicSingleComment> {

    private Context mContext;

    public DynamicSingleCommentAdapter(Context context) {
        super(context);

        mContext = context;
    }

    @Override
    public BaseViewHolder<DynamicSingleComment> onCreateBaseViewHolder(ViewGroup itemView, int viewType) {
        return new DynamicSingleCommentHolder(itemView,mContext);
    }

     /**
      * Like the adapter, the holder keeps its own mContext, which hides the outer adapter's field
      * of the same name.
      */
     public class DynamicSingleCommentHolder extends BaseViewHolder<DynamicSingleComment>{

        RoundImageView id_riv_avatar_dsc;
        TextView id_tv_nickname_dsc,id_tv_context_dsc;


        Context mContext;


        public DynamicSingleCommentHolder(ViewGroup itemView, Context context) {

            super(itemView, R.layout.item_dynamic_single_comment);
            mContext = context;
        }

        @Override
        public void setData(final DynamicSingleComment comment) {
            super.setData(comment);


            String content = comment.getContent();
            String user_avatar = comment.getUser_avatar();
            String user_nickname = comment.getUser_nickname();
            String to_user_nickname = comment.getTo_user_nickname();


            Glide.with(mContext)
                    .load(user_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(46,46)
                    .into(id_riv_avatar_dsc);

            id_tv_context_dsc.setText(content);

            // getIs_son must not be null, since equals is called on it. For example, with user "A"
            // and target "B", any value other than "1" renders as A回复@B, with @B coloured.
            if(comment.getIs_son().equals("1")){
                id_tv_nickname_dsc.setText(user_nickname);
            }else{
                // to_user_nickname is only read on this path, so its value does not matter for
                // rows where is_son is "1".
                String str = user_nickname+"回复"+"<font color=\"#576A9A\">"+"@"+to_user_nickname+"</font>";
                id_tv_nickname_dsc.setText(Html.fromHtml(str));
            }


            // The tap handler is replaced on every bind, so the action sheet always refers to the
            // reply currently shown in this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ActionSheetDialog(mContext).builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("@" + comment.getUser_nickname(), ActionSheetDialog.SheetItemColor.Grey1, 13,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {

                                        }
                                    })
                            .addSheetItem("回复", ActionSheetDialog.SheetItemColor.Black1, 20,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {

                                            // When the host is not a DynamicSingleCommentActivity
                                            // this yields null, and the guard below skips the
                                            // call.
                                            DynamicSingleCommentActivity activity = mContext instanceof DynamicSingleCommentActivity ? (DynamicSingleCommentActivity) mContext : null;

                                            if(mContext instanceof DynamicSingleCommentActivity){

                                                String to_uid = comment.getUid();
                                                String to_commentid = comment.getId();
                                                String user_nickname = comment.getUser_nickname();
                                                LogUtils.e("log","to_uid-----"+to_uid);
                                                LogUtils.e("log","to_comment_id-----"+to_commentid);
                                                // The arguments are positional: 0 first, then the
                                                // replier's nickname, the reply's id and the
                                                // replier's uid. Swapping the last two would mix up
                                                // the comment and user ids.
                                                activity.initCommentSingle(0,user_nickname,to_commentid,to_uid);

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

            // setData writes into all three views, so they must be looked up here before any
            // binding.
            id_riv_avatar_dsc = (RoundImageView) findViewById(R.id.id_riv_avatar_dsc);
            id_tv_nickname_dsc = (TextView) findViewById(R.id.id_tv_nickname_dsc);
            id_tv_context_dsc = (TextView) findViewById(R.id.id_tv_context_dsc);


        }

        @Override
        public void onItemViewClick(DynamicSingleComment comment) {
            // Row taps are handled by the itemView listener set in setData, so nothing further
            // happens here.
            super.onItemViewClick(comment);


        }
    }
}
