/*
 * Shows browse records, each a BrowseRecords entry describing what was viewed. setData picks a
 * cover and a title sentence by the entry's type code. onItemViewClick uses the same code to
 * choose which screen to open with the entry's unifie_id. Views are cached in onInitializeView
 * before any bind, and the browse time is shown for every type.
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
import com.mivatia.model.home.activity.HeadLinesDetailsActvity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.view.RoundImageView;

public class ShopBrowseRecordsDetailsAdapter extends RecyclerAdapter<BrowseRecords> {
    private Context mContext;

    public ShopBrowseRecordsDetailsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<BrowseRecords> onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        return new ShopBrowseRecordsDetailsHolder(viewGroup, mContext);
    }

    public class ShopBrowseRecordsDetailsHolder extends BaseViewHolder<BrowseRecords> {
        Context mContext;

        public ShopBrowseRecordsDetailsHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_shop_browse_records_details);
            mContext = context;
        }

        @Override
        public void setData(BrowseRecords bean) {
            super.setData(bean);
            String image = bean.getImage();     //封面
            String title = bean.getTitle();     //标题
            String create_time = bean.getCreate_time();     //浏览时间
            String type = bean.getType();     //栏目，视频，头条，开店链接，知识小店

            // Glide.clear cancels any load still pending on this reused view, so a late image
            // cannot replace the default head picture set next.
            if (TextUtils.isEmpty(image)) {
                Glide.clear(id_riv_cover_brd);
                id_riv_cover_brd.setImageResource(R.drawable.default_head_picture);
            } else {
                Glide.with(mContext).load(image).diskCacheStrategy(DiskCacheStrategy.NONE).
                        override(80, 80).into(id_riv_cover_brd);
            }

            // The type is compared as a string and must not be null, since equals is called on it.
            // For example, type "2" with title "Intro" gives the viewed-video sentence with Intro
            // inside the quotes. Types "4" and "5" show fixed text and ignore the title.
            if (type.equals("1")) {
                id_tv_title_brd.setText("浏览了栏目“" + title + "”");
            } else if (type.equals("2")) {
                id_tv_title_brd.setText("浏览了视频“" + title + "”");
            } else if (type.equals("3")) {
                id_tv_title_brd.setText("浏览了头条“" + title + "”");
            } else if (type.equals("4")) {
                id_tv_title_brd.setText("浏览了“您的邀请开店链接”");
                // This runs after the cover step, so the fixed icon replaces whatever image was
                // chosen above. Clearing first stops a pending load from overwriting the icon.
                Glide.clear(id_riv_cover_brd);
                id_riv_cover_brd.setImageResource(R.drawable.shop_order_distribution_icon);
            } else if (type.equals("5")) {
                id_tv_title_brd.setText("浏览了“您的知识小店”");
            }
            id_tv_time_brd.setText(create_time);
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_cover_brd = (RoundImageView) findViewById(R.id.id_riv_cover_brd);
            id_tv_title_brd = (TextView) findViewById(R.id.id_tv_title_brd);
            id_tv_time_brd = (TextView) findViewById(R.id.id_tv_time_brd);
        }

        @Override
        public void onItemViewClick(BrowseRecords bean) {
            super.onItemViewClick(bean);
            String unifie_id = bean.getUnifie_id();
            String type = bean.getType();
            // Each type that navigates opens a different screen under a different extra key, all
            // carrying the same unifie_id value: "uid" for 1, "video_id" for 2 and "unifie_id" for
            // 3.
            if (type.equals("1")) { //栏目
                Intent intent = new Intent(mContext, PersonalHomeActivity.class);
                intent.putExtra("uid", unifie_id);
                mContext.startActivity(intent);
            } else if (type.equals("2")) { //视频
                Intent intent = new Intent(mContext, XLZVideoDetailActivity.class);
                intent.putExtra("video_id", unifie_id);
                mContext.startActivity(intent);
            } else if (type.equals("3")) { //头条
                Intent intent = new Intent(mContext, HeadLinesDetailsActvity.class);
                intent.putExtra("unifie_id", unifie_id);
                mContext.startActivity(intent);
            } else if (type.equals("4")) {
                //开店链接无跳转
            } else if (type.equals("5")) {
                //知识小店无跳转
            }
        }

        /********************************UI界面**********************************/
        RoundImageView id_riv_cover_brd;
        TextView id_tv_title_brd, id_tv_time_brd;

    }
}
