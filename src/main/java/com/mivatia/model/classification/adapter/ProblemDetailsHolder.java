/*
 * Binds one HomeFenLeiEntity to a list row that shows a cover image, a title, the author's avatar
 * and nickname, and an optional price, and opens a video detail screen when the row is tapped.
 * onInitializeView looks up the row's views and stores them in fields, and setData then fills
 * those fields from the entity, so the lookups must have run before binding. The tap handler
 * passes the entity's id, file URL and name to the detail activity as intent extras.
 */
package com.mivatia.model.classification.adapter;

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
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;

public class ProblemDetailsHolder extends BaseViewHolder<HomeFenLeiEntity> {
    SimpleDraweeView sdv_cover;
    TextView tv_xlz_context;
    SimpleDraweeView sdv_avatar;
    TextView id_tv_nickname;
    TextView tv_money;
    Context mContext;

    public ProblemDetailsHolder(ViewGroup parent, Context mContext) {
        // The inflated row layout must contain every view id that onInitializeView looks up.
        super(parent, R.layout.item_problem_details_video);
        this.mContext = mContext;
    }

    @Override
    public void setData(HomeFenLeiEntity data) {
        super.setData(data);
        // The nested user object is read twice without a null check, so each entity bound here
        // must carry a user.
        String avatar = data.getUser().getAvatar();
        String payment = data.getPayment();
        String nickname = data.getUser().getNickname();
        String cover = data.getCover();
        String name = data.getName();
        sdv_cover.setImageURI(Uri.parse(cover));
        tv_xlz_context.setText(name);
        if (TextUtils.isEmpty(avatar)) {
            // default avatar resource
            sdv_avatar.setImageURI(Uri.parse("res://com.mivatia/2131231058"));
        } else {
            sdv_avatar.setImageURI(Uri.parse(avatar));
        }
        id_tv_nickname.setText(nickname);

        // A null or empty payment hides tv_money.
        if (!TextUtils.isEmpty(payment)) {
            // Payment is parsed as a float, but the label shows the original string: "12.5" shows
            // "￥12.5", while "0" or "-3" hide the label, and text that is not a number throws
            // NumberFormatException.
            if (Float.valueOf(payment) > 0) {
                tv_money.setText("￥" + payment);
                tv_money.setVisibility(View.VISIBLE);
            } else {
                tv_money.setVisibility(View.GONE);
            }
        } else {
            tv_money.setVisibility(View.GONE);
        }

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        sdv_cover = (SimpleDraweeView) findViewById(R.id.sdv_cover);
        tv_xlz_context = (TextView) findViewById(R.id.tv_xlz_context);
        sdv_avatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        id_tv_nickname = (TextView) findViewById(R.id.id_tv_nickname);
        tv_money = (TextView) findViewById(R.id.tv_money);

    }

    @Override
    public void onItemViewClick(HomeFenLeiEntity entity) {
        super.onItemViewClick(entity);
        String id = entity.getId();
        String file_url = entity.getFile_url();
        String name = entity.getName();
        Intent intent = new Intent(mContext, XLZVideoDetailActivity.class);
        intent.putExtra("video_id", id);
        intent.putExtra("videoFileUrl", file_url);
        intent.putExtra("videoContext", name);
        mContext.startActivity(intent);
    }
}
