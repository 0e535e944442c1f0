/*
 * Shows browse records in a list, one row per Subscribes item with avatar, nickname, mobile number
 * and creation time. The adapter builds one holder per row and hands it the context, which the
 * holder uses for Glide and for starting activities. Tapping the mobile number opens the phone
 * dialer. Tapping anywhere else on the row opens ShopBrowseRecordsDetailsActivity with the user's
 * id, avatar, nickname and mobile passed as intent extras. setData writes into the views that
 * onInitializeView looks up, so those lookups must be done before any data is bound.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.personinfo.activity.ShopBrowseRecordsDetailsActivity;
import com.mivatia.model.view.RoundImageView;

/**
 * 浏览记录适配器
 */
public class ShopBrowseRecordsAdapter extends RecyclerAdapter<Subscribes> {

    /**
     * Kept so that each new holder gets the same context for image loading and for starting
     * activities.
     */
    private Context mContext;

    public ShopBrowseRecordsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<Subscribes> onCreateBaseViewHolder(ViewGroup parent,
                                                             int viewType) {
        // Every viewType gets the same holder, so all rows share one layout, item_browse_records.
        return new ShopArticleInvitationHolder(parent, mContext);
    }

    public class ShopArticleInvitationHolder extends BaseViewHolder<Subscribes> {


        RoundImageView id_riv_avatar_br;
        TextView id_tv_nickname_br;
        /**
         * The holder's own copy of the context, filled from the constructor argument; inside the
         * holder it hides the adapter's field of the same name.
         */
        Context mContext;
        TextView id_tv_mobile_br;
        TextView id_tv_create_time_br;

        public ShopArticleInvitationHolder(ViewGroup parent, Context mContext) {
            super(parent, R.layout.item_browse_records);
            this.mContext = mContext;
        }

        @Override
        public void setData(final Subscribes subscribes) {
            super.setData(subscribes);
            //拿出单条内容
            String avatar = subscribes.getAvatar();
            String nickname = subscribes.getNickname();
            String mobile = subscribes.getMobile();
            String create_time = subscribes.getCreate_time();

            //设置数据
            Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(80, 80).into(id_riv_avatar_br);
            // The avatar was loaded just above without the disk cache and resized to 80 by 80
            // pixels, so it is fetched again whenever Glide's memory cache no longer holds it.
            id_tv_nickname_br.setText(nickname);
            id_tv_mobile_br.setText(mobile);
            id_tv_create_time_br.setText(create_time);
            // The listener is set again on every bind, so a recycled holder always dials the
            // number of the item it currently shows.
            id_tv_mobile_br.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read from the bound item at click time. A null or empty number
                    // makes the tap do nothing.
                    String mobile = subscribes.getMobile();
                    if (!TextUtils.isEmpty(mobile)) {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call, so no call permission is needed.
                        Intent intent = new Intent("android.intent.action.DIAL");
                        intent.setData(Uri.parse("tel:" + mobile));
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_avatar_br = (RoundImageView) findViewById(R.id.id_riv_avatar_br);
            id_tv_nickname_br = (TextView) findViewById(R.id.id_tv_nickname_br);
            id_tv_mobile_br = (TextView) findViewById(R.id.id_tv_mobile_br);
            id_tv_create_time_br = (TextView) findViewById(R.id.id_tv_create_time_br);

        }

        /**
         * 设置item点击效果
         */
        @Override
        public void onItemViewClick(Subscribes bean) {
            super.onItemViewClick(bean);
            // The detail screen must read the extras under these exact keys: "uid", "avatar",
            // "nickname" and "mobile".
            Intent intent = new Intent(mContext, ShopBrowseRecordsDetailsActivity.class);
            intent.putExtra("uid", bean.getUid());//用户ID
            intent.putExtra("avatar", bean.getAvatar());
            intent.putExtra("nickname", bean.getNickname());
            intent.putExtra("mobile", bean.getMobile());
            mContext.startActivity(intent);
        }

    }
}
