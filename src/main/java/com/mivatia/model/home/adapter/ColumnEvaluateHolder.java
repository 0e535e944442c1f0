/*
 * Shows one column evaluation in the item_xlz_detail_comment row. onInitializeView looks up the
 * avatar, nickname, content and time views, and setData fills them from a ColumnEvaluate on every
 * bind.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.base.ColumnEvaluate;

/**
 * 专栏评价Holder
 */
public class ColumnEvaluateHolder extends BaseViewHolder<ColumnEvaluate> {

    Context mContext;
    SimpleDraweeView sdv_comment_avatar;
    TextView tv_to_nickname;
    TextView tv_to_content;
    TextView tv_comment_timed;

    public ColumnEvaluateHolder(ViewGroup parent, Context mContext) {
        super(parent, R.layout.item_xlz_detail_comment);
        this.mContext = mContext;
    }

    /**
     * 初始化View
     */
    @Override
    public void onInitializeView() {
        super.onInitializeView();

        // Each id must exist in item_xlz_detail_comment with the matching widget class, or the
        // cast fails.
        sdv_comment_avatar = (SimpleDraweeView) findViewById(R.id.sdv_comment_avatar);
        tv_to_nickname = (TextView) findViewById(R.id.tv_to_nickname);
        tv_to_content = (TextView) findViewById(R.id.tv_to_content);
        tv_comment_timed = (TextView) findViewById(R.id.tv_comment_timed);
    }

    @Override
    public void setData(ColumnEvaluate data) {
        super.setData(data);

        String content = data.getContent();
        String nickname = data.getNickname();
        String avatar = data.getAvatar();
        String created_at = data.getCreated_at();

        // A null or empty avatar shows the bundled default head picture; any other value is parsed
        // as a Uri and loaded by the Fresco view. One of the two is set on every bind, so a
        // recycled row never keeps an earlier avatar.
        if (TextUtils.isEmpty(avatar)) {
            sdv_comment_avatar.setImageResource(R.drawable.default_head_picture);
        } else {
            sdv_comment_avatar.setImageURI(Uri.parse(avatar));
        }

        // The text fields are set directly; TextView shows a null value as empty text.
        tv_to_nickname.setText(nickname);
        tv_to_content.setText(content);
        tv_comment_timed.setText(created_at);
    }

    @Override
    public void onItemViewClick(ColumnEvaluate data) {
        super.onItemViewClick(data);
    }
}
