/*
 * Shows one video comment row, with the commenter's avatar, nickname, text and time taken from an
 * XLZVideoDetail. Tapping the avatar opens that commenter's personal page. Tapping the row builds
 * a reply prefix and passes it to AllVideoCommentsActivity through its static editTextComment
 * call. Views are resolved in onInitializeView before setData fills them.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.AllVideoCommentsActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.XLZVideoDetail;
import com.mivatia.utils.LogUtils;

/**
 * @描述 视频评论-ViewHolder
 */
public class AllVideoCommentsHolder extends BaseViewHolder<XLZVideoDetail> {

    SimpleDraweeView sdv_comment_avatar;
    TextView tv_to_nickname;
    TextView tv_to_content;
    TextView tv_comment_timed;

    Context mContext;

    public AllVideoCommentsHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_xlz_detail_comment);
        this.mContext = context;
    }

    @Override
    public void setData(final XLZVideoDetail xlzVideoDetail) {
        super.setData(xlzVideoDetail);

        String content = xlzVideoDetail.getContent();
        String c_nickname = xlzVideoDetail.getC_nickname();
        String c_avatar = xlzVideoDetail.getC_avatar();
        String add_time = xlzVideoDetail.getAdd_time();

        // A null or empty avatar URL falls back to the bundled default head picture. Otherwise the
        // string is parsed into a Uri for the drawee view to load.
        if (TextUtils.isEmpty(c_avatar)) {
            sdv_comment_avatar.setImageResource(R.drawable.default_head_picture);
        } else {
            sdv_comment_avatar.setImageURI(Uri.parse(c_avatar));
        }
        tv_to_nickname.setText(c_nickname);
        tv_to_content.setText(content);
        tv_comment_timed.setText(add_time);

        // A new listener is set on every bind so the avatar always targets the item currently
        // shown in this recycled row. The final parameter lets the anonymous class capture that
        // item.
        sdv_comment_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                intent.putExtra("uid", xlzVideoDetail.getUid());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        sdv_comment_avatar = (SimpleDraweeView) findViewById(R.id.sdv_comment_avatar);
        tv_to_nickname = (TextView) findViewById(R.id.tv_to_nickname);
        tv_to_content = (TextView) findViewById(R.id.tv_to_content);
        tv_comment_timed = (TextView) findViewById(R.id.tv_comment_timed);
    }

    @Override
    public void onItemViewClick(XLZVideoDetail xlzVideoDetail) {
        super.onItemViewClick(xlzVideoDetail);

        String to_uid = xlzVideoDetail.getTo_uid();
        String to_comment_id = xlzVideoDetail.getTo_comment_id();
        // The reply prefix is built from the commenter's nickname. For example, nickname "Ann"
        // gives "回复@Ann：", which is seven characters, and that count becomes length.
        String nickName = "回复@" + xlzVideoDetail.getC_nickname() + "：";
        int length = nickName.length();
        LogUtils.e("log", "to_uid-----" + to_uid);
        LogUtils.e("log", "to_comment_id-----" + to_comment_id);

        // The text, its precomputed length and mContext are handed to the comments screen's static
        // method together.
        AllVideoCommentsActivity.editTextComment(length, nickName, mContext);
    }
}
