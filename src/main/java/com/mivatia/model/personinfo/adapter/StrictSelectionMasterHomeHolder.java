/*
 * Binds one master comment card. setData fills the avatar, cover, names, time, title, like and
 * comment counts and the comment text, then wires taps that open the author's personal home page.
 * The comment text is measured after layout in a posted runnable that caps it at six lines. A tap
 * on the details area animates the text height between that cap and its full length while rotating
 * an arrow. maxDescripLine carries the cap from the runnable to that tap listener, and tapping the
 * row itself opens MasterAllCommentActivity.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.MasterAllCommentActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.personinfo.base.StrictSelectionMasterHome;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;

public class StrictSelectionMasterHomeHolder extends BaseViewHolder<StrictSelectionMasterHome> {
    Context mContext;
    RoundImageView id_riv_avatar_ssmh;
    TextView id_tv_name_ssmh;
    TextView id_tv_add_time_ssmh;
    ImageView id_iv_cover_ssmh;
    TextView id_tv_teacher_name_ssmh;
    TextView id_tv_subscription_column_ssmh;
    TextView id_title_ssmh;
    TextView descriptionView;
    TextView id_tv_master_zan_ssmh;
    TextView id_tv_master_comment_smmh;
    TextView id_tv_expand_ssm;
    View expandView;

    public StrictSelectionMasterHomeHolder(ViewGroup parent,Context context) {
        super(parent, R.layout.item_strict_selection_master);
        mContext = context;
    }

    @Override
    public void setData(final StrictSelectionMasterHome data) {
        super.setData(data);

        String master_avatar = data.getMaster_avatar();
        String master_name = data.getMaster_name();
        String cover = data.getCover();
        String add_time = data.getAdd_time();
        String teacher_name = data.getTeacher_name();
        String title = data.getTitle();
        String content = data.getContent();
        String digg_count = data.getDigg_count();
        String comment_count = data.getComment_count();
        String is_love = data.getIs_love();

        // The text, the arrow's rotation and the label are reset on every bind because a recycled
        // holder may still show a previous item's expanded state.
        descriptionView.setText(content);
        expandView.clearAnimation();
        id_tv_expand_ssm.setText("展开全文");

        // "0" means not liked and any other value shows the liked icon; is_love must be non-null
        // because equals is called on it.
        if (is_love.equals("0")){
            //未赞
            Drawable likeIcon = mContext.getResources().getDrawable(R.drawable.dynamic_zan_icon);
            // setCompoundDrawables draws a drawable only within its bounds, so the icon's minimum
            // size is set as its bounds first.
            likeIcon.setBounds(0, 0,likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
            id_tv_master_zan_ssmh.setCompoundDrawables(likeIcon, null, null, null);

        }else {
            //已赞
            Drawable likeIcon = mContext.getResources().getDrawable(R.drawable.dynamic_yes_zan_icon);
            likeIcon.setBounds(0, 0,likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
            id_tv_master_zan_ssmh.setCompoundDrawables(likeIcon, null, null, null);
        }

        //头像
        Glide.with(mContext)
                .load(master_avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(80, 80)
                .into(id_riv_avatar_ssmh);

        //封面
        if (TextUtils.isEmpty(cover)){
            // Cancels any load still aimed at this recycled ImageView, so an earlier row's cover
            // cannot replace the placeholder.
            Glide.clear(id_iv_cover_ssmh);
            id_iv_cover_ssmh.setImageResource(R.drawable.personal_general_graph);
        }else {
            // Covers are decoded at 375 by 210 pixels and, like the avatar, are kept out of
            // Glide's disk cache.
            Glide.with(mContext)
                    .load(cover)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(375, 210)
                    .into(id_iv_cover_ssmh);
        }

        //名字
        id_tv_name_ssmh.setText(master_name);

        //时间
        id_tv_add_time_ssmh.setText(add_time);

        //讲师名字
        id_tv_teacher_name_ssmh.setText(teacher_name);

        //标题
        id_title_ssmh.setText(title);

        //赞
        id_tv_master_zan_ssmh.setText(digg_count);

        //评论
        id_tv_master_comment_smmh.setText("评论" + comment_count);

        //订阅专栏
        id_tv_subscription_column_ssmh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subscription link, the teacher name and the cover all open the author's
                // personal home page with the author id under "uid".
                Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                intent.putExtra("uid",data.getAuthor_id());
                mContext.startActivity(intent);

            }
        });

        //讲师名称
        id_tv_teacher_name_ssmh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                intent.putExtra("uid",data.getAuthor_id());
                mContext.startActivity(intent);
            }
        });

        id_iv_cover_ssmh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                intent.putExtra("uid",data.getAuthor_id());
                mContext.startActivity(intent);
            }
        });

        // The line count is only known once the TextView has been laid out, so the check runs in a
        // posted runnable. With 9 lines the cap is 6, the arrow and the 展开全文 label show, and the
        // height becomes 6 line heights. With 4 lines the cap is 4, both are hidden and the height
        // fits those 4 lines.
        descriptionView.post(new Runnable() {
            @Override
            public void run() {
                // 获取text的行数, 若大于6行, 则显示展开控件
                int lineCount = descriptionView.getLineCount();
                LogUtils.e("LIJIE","行数"+lineCount);
                if (lineCount > 6) {
                    maxDescripLine = 6;
                } else {
                    maxDescripLine = lineCount;
                }
                expandView.setVisibility(descriptionView.getLineCount() > maxDescripLine ? View.VISIBLE : View.GONE);
                id_tv_expand_ssm.setVisibility(descriptionView.getLineCount() <= maxDescripLine  ? View.GONE : View.VISIBLE);

                // Fixing the height clips the text to the cap, while getLineCount keeps reporting
                // the full line count that the expand step uses.
                descriptionView.setHeight(descriptionView.getLineHeight() *  maxDescripLine);
            }
        });

        findViewById(R.id.id_ll_master_details_ssm).setOnClickListener(new View.OnClickListener() {
            // The expand flag lives in this listener, and a new listener is set on every bind, so
            // each bind starts collapsed, matching the reset label.
            boolean isExpand;
            @Override
            public void onClick(View view) {
                isExpand = !isExpand;
                // Stopping any running height animation and reading the current height lets a tap
                // in mid-animation continue from wherever the text is.
                descriptionView.clearAnimation();
                final int startValue;
                final int endValue;
                // 开启动画
                startValue = descriptionView.getHeight();
                if (isExpand) {
                    // Expanded height covers every line of the text; collapsing returns to the cap
                    // held in maxDescripLine.
                    endValue = descriptionView.getLineHeight() * descriptionView.getLineCount();

                    // The arrow turns from 0 to 180 degrees about its centre over 350 ms, and
                    // fillAfter keeps it turned; collapsing turns it back.
                    RotateAnimation moreAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
                    moreAnimation.setDuration(350);
                    moreAnimation.setFillAfter(true);
                    expandView.startAnimation(moreAnimation);
                    id_tv_expand_ssm.setText("收起");

                } else {
                    endValue = descriptionView.getLineHeight() * maxDescripLine;
                    RotateAnimation moreAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
                    moreAnimation.setDuration(350);
                    moreAnimation.setFillAfter(true);
                    expandView.startAnimation(moreAnimation);
                    id_tv_expand_ssm.setText("展开全文");
                }
                final int deltaValue = endValue - startValue;
                // Each frame sets the height to start plus delta times progress. With a 40 px line
                // height, 6 lines shown and 9 in all, the height runs from 240 to 360 and is 300
                // halfway.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        descriptionView.setHeight((int) (startValue + deltaValue * interpolatedTime));
                    }
                };
                animation.setDuration(350);
                descriptionView.startAnimation(animation);
            }
        });
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        id_riv_avatar_ssmh = (RoundImageView) findViewById(R.id.id_riv_avatar_ssmh);
        id_tv_name_ssmh = (TextView) findViewById(R.id.id_tv_name_ssmh);
        id_tv_add_time_ssmh = (TextView) findViewById(R.id.id_tv_add_time_ssmh);
        id_iv_cover_ssmh = (ImageView) findViewById(R.id.id_iv_cover_ssmh);
        id_tv_teacher_name_ssmh = (TextView) findViewById(R.id.id_tv_teacher_name_ssmh);
        id_tv_subscription_column_ssmh = (TextView) findViewById(R.id.id_tv_subscription_column_ssmh);
        id_title_ssmh = (TextView) findViewById(R.id.id_title_ssmh);
        descriptionView = (TextView) findViewById(R.id.id_content_ssmh);
        id_tv_master_zan_ssmh = (TextView) findViewById(R.id.id_tv_master_zan_ssmh);
        id_tv_master_comment_smmh = (TextView) findViewById(R.id.id_tv_master_comment_smmh);
        id_tv_name_ssmh = (TextView) findViewById(R.id.id_tv_name_ssmh);
        expandView = findViewById(R.id.expand_view);
        id_tv_expand_ssm = (TextView) findViewById(R.id.id_tv_expand_ssm);
    }

    /**
     * Starts at 6 until the posted runnable replaces it with the smaller of the line count and 6;
     * the collapse step reads it.
     */
    int maxDescripLine = 6;

    /**
     * Opens MasterAllCommentActivity with mechanism_id, shop_id and comment_id as extras, and the
     * whole item plus the author id as serializable bundle entries.
     */
    @Override
    public void onItemViewClick(StrictSelectionMasterHome data) {
        super.onItemViewClick(data);

        Bundle bundle = new Bundle();
        Intent intent = new Intent(mContext, MasterAllCommentActivity.class);
        intent.putExtra("mechanism_id",data.getMechanism_id());
        intent.putExtra("shop_id",data.getShop_id());
        intent.putExtra("comment_id",data.getComment_id());
        bundle.putSerializable("StrictSelectionMasterHome",data);
        bundle.putSerializable("teacher_id",data.getAuthor_id());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }



}
