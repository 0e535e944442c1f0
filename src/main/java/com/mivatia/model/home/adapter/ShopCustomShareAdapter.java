/*
 * Lists custom share entries (title, description and image) and gives each row its own edit, add
 * and share controls. The item's id decides how the row is shown. The id "add" marks a placeholder
 * row that shows only the add area. Any other non-empty id shows the share and more areas. An
 * empty id does the same but also hides the edit link. Button clicks go to initDialog or postShare
 * on ShopCustomShareActivity. They do so only when the context given to the adapter is that
 * activity; with any other context the buttons do nothing.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.ShopCustomShareActivity;
import com.mivatia.model.personinfo.base.ShopCustomShare;
import com.mivatia.model.view.RoundImageView;

public class ShopCustomShareAdapter extends RecyclerAdapter<ShopCustomShare> {
    /**
     * Passed to each holder, where its type decides whether button clicks reach the hosting
     * activity.
     */
    private Context mContext;

    public ShopCustomShareAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<ShopCustomShare> onCreateBaseViewHolder(ViewGroup parent,
                                                                  int viewType) {
        return new ShopCustomShareHolder(parent, mContext);
    }


    public class ShopCustomShareHolder extends BaseViewHolder<ShopCustomShare> {

        private Context mContext;

        private LinearLayout id_ll_share_scs;//分享
        private LinearLayout id_ll_more_scs;//更多按钮

        private RoundImageView id_riv_avatar_scs;//头像
        private TextView id_tv_title_scs;//标题
        private TextView id_tv_description_scs;//副标题


        private ImageView id_iv_share_scs;//分享按钮
        private LinearLayout id_ll_add_scs;//添加
        private TextView id_tv_edit_scs;//编辑

        public ShopCustomShareHolder(ViewGroup parent, Context mContext) {
            super(parent, R.layout.item_shop_custom_share);
            this.mContext = mContext;
        }

        @Override
        public void setData(final ShopCustomShare shopCustomShare) {
            super.setData(shopCustomShare);
            //拿出单条内容
            String title = shopCustomShare.getTitle();
            String description = shopCustomShare.getDescription();
            String img = shopCustomShare.getImg();

            id_tv_title_scs.setText(title);
            id_tv_description_scs.setText(description);

            // 设置下划线文字
            id_tv_edit_scs.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // The image skips Glide's disk cache and is resized to 80 by 80 pixels. The underline
            // set just above is applied again on every bind.
            Glide.with(mContext).load(img).diskCacheStrategy(DiskCacheStrategy.NONE).override(80, 80).into(id_riv_avatar_scs);
            //edit可见
            if (!TextUtils.isEmpty(shopCustomShare.getId())) {
                // Any non-empty id shows the edit link, including the placeholder id "add".
                id_tv_edit_scs.setVisibility(View.VISIBLE);
                // Example: id "add" gives share GONE, add VISIBLE and more GONE. An id such as
                // "12" gives share VISIBLE, add GONE and more VISIBLE. Every branch sets all three
                // areas, so a recycled holder keeps no state from its previous item.
                if (shopCustomShare.getId().equals("add")) {
                    id_ll_share_scs.setVisibility(View.GONE);
                    id_ll_add_scs.setVisibility(View.VISIBLE);
                    id_ll_more_scs.setVisibility(View.GONE);
                } else {
                    id_ll_share_scs.setVisibility(View.VISIBLE);
                    id_ll_add_scs.setVisibility(View.GONE);
                    id_ll_more_scs.setVisibility(View.VISIBLE);
                }

            } else {
                // A null or empty id hides the edit link but still shows the share and more areas.
                id_tv_edit_scs.setVisibility(View.GONE);
                id_ll_share_scs.setVisibility(View.VISIBLE);
                id_ll_add_scs.setVisibility(View.GONE);
                id_ll_more_scs.setVisibility(View.VISIBLE);
            }

            //编辑
            id_tv_edit_scs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the activity's dialog filled with the item's id, title and description
                    // so they can be edited.
                    if (mContext instanceof ShopCustomShareActivity) {
                        ((ShopCustomShareActivity) mContext).initDialog(shopCustomShare.getId(),
                                shopCustomShare.getTitle(), shopCustomShare.getDescription());
                    }
                }
            });

            //添加页面点击
            id_ll_add_scs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item's id, which is "add" on the placeholder row, together with
                    // an empty title and description, so the dialog opens blank.
                    if (mContext instanceof ShopCustomShareActivity) {
                        ((ShopCustomShareActivity) mContext).initDialog(shopCustomShare.getId(),
                                "", "");
                    }
                }
            });

            //分享按钮
            id_iv_share_scs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the item's title, description and image URL to the activity, which
                    // shares them.
                    if (mContext instanceof ShopCustomShareActivity) {
                        ((ShopCustomShareActivity) mContext).postShare(shopCustomShare.getTitle(),
                                shopCustomShare.getDescription(), shopCustomShare.getImg());
                    }
                }
            });
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // These lookups fill the fields that setData writes into and attaches listeners to.
            id_ll_share_scs = (LinearLayout) findViewById(R.id.id_ll_share_scs);
            id_ll_more_scs = (LinearLayout) findViewById(R.id.id_ll_more_scs);

            id_tv_title_scs = (TextView) findViewById(R.id.id_tv_title_scs);
            id_tv_description_scs = (TextView) findViewById(R.id.id_tv_description_scs);
            id_riv_avatar_scs = (RoundImageView) findViewById(R.id.id_riv_avatar_scs);

            id_ll_add_scs = (LinearLayout) findViewById(R.id.id_ll_add_scs);
            id_iv_share_scs = (ImageView) findViewById(R.id.id_iv_share_scs);
            id_tv_edit_scs = (TextView) findViewById(R.id.id_tv_edit_scs);
        }

        /**
         * 设置item点击效果
         */
        @Override
        public void onItemViewClick(ShopCustomShare shopCustomShare) {
            // The row itself has no action beyond the base behaviour. All actions come from the
            // inner controls wired up in setData.
            super.onItemViewClick(shopCustomShare);

        }
    }
}
