/*
 * Lists comments left on videos. Each GetCommentItem fills an item_receive_comment row with the
 * commenter's nickname, the comment text, the time and the video title. Glide loads the
 * commenter's avatar and the video cover into RoundImageViews. Views are cached in
 * onInitializeView and filled in setData, so the lookups must run first. onItemViewClick opens
 * XLZVideoDetailActivity for the commented video.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.personinfo.base.GetCommentItem;
import com.mivatia.model.view.RoundImageView;

public class ReceiveCommentAdapter extends RecyclerAdapter<GetCommentItem> {

    private Context mContext;

    public ReceiveCommentAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<GetCommentItem> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new ReceiveCommentHolder(parent, mContext);
    }

    public class ReceiveCommentHolder extends BaseViewHolder<GetCommentItem> {

        /**
         * The holder keeps its own reference to the context the adapter passes in; both the Glide
         * loads and the activity start use it.
         */
        Context mContext;

        public ReceiveCommentHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_receive_comment);
            mContext = context;
        }

        @Override
        public void setData(GetCommentItem bean) {
            super.setData(bean);
            //设置数据
            id_tv_nickname.setText(bean.getUser().getNickname());
            id_tv_context.setText(bean.getContent());
            id_tv_time_comment.setText(bean.getAdd_time());
            // Each item must carry both a user and a video, since their fields are read without
            // checks.
            id_tv_rc_title.setText(bean.getVideo().getName());
            String avatar = bean.getUser().getAvatar();
            String cover = bean.getVideo().getCover();
            if (!TextUtils.isEmpty(avatar)) {
                // DiskCacheStrategy.NONE keeps the image out of Glide's disk cache, so it is
                // fetched again once it leaves memory. override decodes it at 90×90 pixels. An
                // empty URL clears the image.
                Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).
                        override(90, 90).into(id_sdv_avatar);  //头像
            } else {
                // Loading null into the view clears it and replaces any earlier request on it, so
                // a reused row does not show the previous commenter's avatar.
                Glide.with(mContext).load((String) null).into(id_sdv_avatar);
            }
            if (!TextUtils.isEmpty(cover)) {
                // The cover follows the same pattern as the avatar but is decoded at 110×110
                // pixels, and an empty cover is cleared the same way.
                Glide.with(mContext).load(cover).diskCacheStrategy(DiskCacheStrategy.NONE).
                        override(110, 110).into(id_sdv_rc_cover);   //视频封面
            } else {
                Glide.with(mContext).load((String) null).into(id_sdv_rc_cover);
            }
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            //初始化UI
            id_sdv_avatar = (RoundImageView) findViewById(R.id.id_sdv_avatar);
            id_sdv_rc_cover = (RoundImageView) findViewById(R.id.id_sdv_rc_cover);
            id_tv_nickname = (TextView) findViewById(R.id.id_tv_nickname);
            id_tv_time_comment = (TextView) findViewById(R.id.id_tv_time_comment);
            id_tv_context = (TextView) findViewById(R.id.id_tv_context);
            id_tv_rc_title = (TextView) findViewById(R.id.id_tv_rc_title);
        }

        @Override
        public void onItemViewClick(GetCommentItem bean) {
            super.onItemViewClick(bean);
            //视频id
            String videoId = bean.getVideo().getVideoId();
            // The video id travels in the "video_id" extra, the same key SendCommentAdapter and
            // ShopBrowseRecordsDetailsAdapter use to open this screen.
            Intent intent = new Intent(mContext, XLZVideoDetailActivity.class);
            intent.putExtra("video_id", videoId);
            mContext.startActivity(intent);
        }

        private RoundImageView id_sdv_avatar;     //评论人头像
        private RoundImageView id_sdv_rc_cover;     //视频封面
        private TextView id_tv_nickname;
        private TextView id_tv_time_comment;     //评论的时间
        private TextView id_tv_context;     //评论的内容
        private TextView id_tv_rc_title;

    }
}
