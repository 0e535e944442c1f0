/*
 * Renders the comments under one dynamic post. Each row shows the commenter and text, a
 * reply-count summary with the last replier, and an optional highlighted current comment. The post
 * id and the list are fixed at construction and read on every bind. Tapping the reply summary
 * opens a single-comment screen with that comment's fields and the post id. Visibility is set on
 * each branch so that recycled rows match their new data.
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

import com.mivatia.R;
import com.mivatia.model.home.activity.DynamicSingleCommentActivity;
import com.mivatia.model.home.base.DynamicComment;

import java.util.List;

public class HomeDynamicCommentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<DynamicComment> mDatas;
    private String mDynamicId;
    private int mPos;
    public HomeDynamicCommentAdapter(int pos,String dynamic_id,List<DynamicComment> datas,Context context) {
        mPos = pos;
        mDynamicId = dynamic_id;
        mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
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
    public View getView( final int position, View convertView, ViewGroup parent) {
       final ViewHolder viewHolder;
        // Inflates a row and caches its views only when none can be recycled. Otherwise it reuses
        // the holder stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_dynamic_comment, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.id_tv_comment_context_dc=(TextView)convertView.findViewById(R.id.id_tv_comment_context_dc);
            viewHolder.id_tv_dynamic_reply_arrow_dc=(TextView)convertView.findViewById(R.id.id_tv_dynamic_reply_arrow_dc);
            //当前评论
            viewHolder.id_tv_current_comment=(TextView)convertView.findViewById(R.id.id_tv_current_comment);
            viewHolder.id_tv_the_previous=(TextView)convertView.findViewById(R.id.id_tv_the_previous);
            //回复数量或当前评论的布局
            viewHolder.id_ll_comment_num_or_current_comment=(LinearLayout)convertView.findViewById(R.id.id_ll_comment_num_or_current_comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String comment_nickname = mDatas.get(position).getComment_nickname();
        String comment_content = mDatas.get(position).getComment_content();
        String comment_last_user = mDatas.get(position).getComment_last_user();
        // The reply count arrives as a string and must parse as an integer. It decides which
        // summary parts are shown.
        int comment_son_count = Integer.parseInt(mDatas.get(position).getComment_son_count());

        // Html.fromHtml renders the nickname in bold ahead of the text. For example, nickname
        // "Ann" with content "hi" displays as a bold "Ann: " followed by "hi".
        viewHolder.id_tv_comment_context_dc.setText(Html.fromHtml("<strong>"+comment_nickname+": </strong>  "+comment_content));

        // Worked cases: a count of 0 hides the reply line and the summary layout. A count of 1
        // shows "共1条回复" without the previous-user line. A count of 3 shows "共3条回复" plus the last
        // replier's name followed by "等人".
        if (comment_son_count>0){
            //显示评论数量
            viewHolder.id_tv_dynamic_reply_arrow_dc.setText("共"+comment_son_count+"条回复");
            viewHolder.id_tv_dynamic_reply_arrow_dc.setVisibility(View.VISIBLE);
            //展示两个布局
            viewHolder.id_ll_comment_num_or_current_comment.setVisibility(View.VISIBLE);
            if (comment_son_count>1){
                //展示之前的人
                viewHolder.id_tv_the_previous.setVisibility(View.VISIBLE);

                // The last replier's name is shown in blue-gray, followed by the suffix in dark
                // gray.
                String the_previous = "<font color=\"#576A9A\">"+comment_last_user+"</font>"+
                        "<font color=\"#4C4C4C\">等人</font>";
                viewHolder.id_tv_the_previous.setText(Html.fromHtml(the_previous));

            }else {
                //不展示之前的人
                viewHolder.id_tv_the_previous.setVisibility(View.GONE);
            }
        }else {
            // With no replies, both the summary layout and the reply-count line are hidden. This
            // also makes the reply-count line untappable.
            viewHolder.id_ll_comment_num_or_current_comment.setVisibility(View.GONE);
            viewHolder.id_tv_dynamic_reply_arrow_dc.setVisibility(View.GONE);
        }


        //是否存在当前评论(String); 1存在
        if (mDatas.get(position).getComment_is_current_comment().equals("1")){
            //显示当前评论
            viewHolder.id_tv_current_comment.setVisibility(View.VISIBLE);
           // Reached only when the current-comment flag equals "1", and that flag must be
           // non-null. The name and a full-width colon are shown in blue-gray, then a line break,
           // then the content.
           String the_current_comment = "<font color=\"#576A9A\">"+mDatas.get(position).getComment_current_name()+"："+"<br>"+"</font>"+
                    mDatas.get(position).getComment_current_content();
            viewHolder.id_tv_current_comment.setText(Html.fromHtml(the_current_comment));
        }else {
            //不显示当前评论
            viewHolder.id_tv_current_comment.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, and it captures this call's final position. A
        // recycled row therefore always opens the comment it now shows.
        viewHolder.id_tv_dynamic_reply_arrow_dc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳转到评论的单条评论
                Intent intent = new Intent(mContext, DynamicSingleCommentActivity.class);
                intent.putExtra("dynamic_id",mDynamicId);
                intent.putExtra("comment_id",mDatas.get(position).getComment_id());
                intent.putExtra("comment_user_id",mDatas.get(position).getComment_user_id());
                intent.putExtra("comment_avatar",mDatas.get(position).getComment_avatar());
                intent.putExtra("comment_nickname",mDatas.get(position).getComment_nickname());
                intent.putExtra("comment_content",mDatas.get(position).getComment_content());
                // The reply count is passed on as the original string, not the parsed integer.
                intent.putExtra("comment_son_count",mDatas.get(position).getComment_son_count());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the views of one inflated comment row.
     */
    private class ViewHolder {
        TextView id_tv_comment_context_dc;
        TextView id_tv_dynamic_reply_arrow_dc;
        TextView id_tv_current_comment;
        TextView id_tv_the_previous;
        LinearLayout id_ll_comment_num_or_current_comment;
    }
}
