/*
 * Lists comments the user has posted on videos. Each SetCommentItem fills an item_send_comment row
 * with the video title, the comment text and the time, and Glide loads the video cover into a
 * RoundImageView. The holder caches its views in onInitializeView and fills them in setData, so
 * the lookups must run before the first bind. onItemViewClick opens XLZVideoDetailActivity for the
 * commented video.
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
import com.mivatia.model.personinfo.base.SetCommentItem;
import com.mivatia.model.personinfo.base.SetCommentVideo;
import com.mivatia.model.view.RoundImageView;

public class SendCommentAdapter extends RecyclerAdapter<SetCommentItem> {

    private Context mContext;

    public SendCommentAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<SetCommentItem> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new SendCommentHolder(parent, mContext);
    }

    public class SendCommentHolder extends BaseViewHolder<SetCommentItem> {

        /**
         * The holder's own reference to the adapter's context, used for Glide and for starting the
         * detail activity.
         */
        Context mContext;

        public SendCommentHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_send_comment);
            mContext = context;
        }

        @Override
        public void setData(SetCommentItem bean) {
            super.setData(bean);
            // The video is fetched once and reused for the title and the cover, so it must not be
            // null.
            SetCommentVideo video = bean.getVideo();
            item_SetComment_tv_VideoTitle.setText(video.getName());
            item_SetComment_tv_Info.setText(bean.getContent());
            item_SetComment_tv_Time.setText(bean.getAdd_time());
            String cover = video.getCover();
            // The cover is loaded only when non-empty, and cleared otherwise. It is kept out of
            // Glide's disk cache and decoded at 100×100 pixels.
            if (!TextUtils.isEmpty(cover)) {
                Glide.with(mContext).load(cover).diskCacheStrategy(DiskCacheStrategy.NONE).
                        override(100, 100).into(item_SetComment_iv_Pic);
            } else {
                // Loading null clears the image and replaces any earlier request on this view, so
                // a reused row shows no stale cover.
                Glide.with(mContext).load((String) null).into(item_SetComment_iv_Pic);
            }
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            //初始化UI
            item_SetComment_tv_VideoTitle = (TextView) findViewById(R.id.id_SetComment_tv_VideoTitle);
            item_SetComment_tv_Info = (TextView) findViewById(R.id.id_SetComment_tv_Info);
            item_SetComment_tv_Time = (TextView) findViewById(R.id.id_SetComment_tv_Time);
            item_SetComment_iv_Pic = (RoundImageView) findViewById(R.id.id_SetComment_iv_Pic);
        }

        @Override
        public void onItemViewClick(SetCommentItem bean) {
            super.onItemViewClick(bean);
            // The id travels in the "video_id" extra, the key ReceiveCommentAdapter also uses for
            // the same screen.
            String videoId = bean.getVideo().getVideoId();
            Intent intent = new Intent(mContext, XLZVideoDetailActivity.class);
            intent.putExtra("video_id", videoId);
            mContext.startActivity(intent);

        }


        /**
         * 视频标题
         */
        private TextView item_SetComment_tv_VideoTitle;

        /**
         * 评论内容
         */
        private TextView item_SetComment_tv_Info;

        /**
         * 评论时间
         */
        private TextView item_SetComment_tv_Time;

        /**
         * 视频图片
         */
        private RoundImageView item_SetComment_iv_Pic;
    }
}
