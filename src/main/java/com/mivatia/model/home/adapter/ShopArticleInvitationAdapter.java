/*
 * Lists HeadLinesList articles with title, creation time and a cover image. On a row tap it opens
 * ShopArticleInvitaionDetailsActvity with a page address built from the article id. The type
 * string decides the address form: "formal_shop" and "experience_shop" each have their own, both
 * add the stored shop id, and the experience form also adds the user id. The adapter creates one
 * inner holder per view and gives it the context and type.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.ShopArticleInvitaionDetailsActvity;
import com.mivatia.model.home.base.HeadLinesList;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

public class ShopArticleInvitationAdapter extends RecyclerAdapter<HeadLinesList> {
    private Context mContext;
    /**
     * Compared with equals in the holder's click handler, so it must be non-null.
     */
    private String mType;

    public ShopArticleInvitationAdapter(Context context, String type) {
        super(context);
        mContext = context;
        mType = type;
    }

    @Override
    public BaseViewHolder<HeadLinesList> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new ShopArticleInvitationHolder(parent,mContext,mType);
    }

    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter.
     */
    public class ShopArticleInvitationHolder extends BaseViewHolder<HeadLinesList> {

        TextView id_tv_name_sai,id_tv_time_sai; // title、时间
        ImageView id_iv_cover_sai;
        Context mContext;
        String mType;

        public ShopArticleInvitationHolder(ViewGroup parent,Context context,String type) {
            super(parent, R.layout.item_shop_article_invitation);
            mContext = context;
            mType = type;
        }

        @Override
        public void setData(HeadLinesList data) {
            super.setData(data);

            String title = data.getTitle();
            String logo = data.getLogo();
            String create_time = data.getCreate_time();
            id_tv_name_sai.setText(title);
            id_tv_time_sai.setText(create_time);
            // Covers skip the disk cache and are decoded at a fixed 180 by 120.
            Glide.with(mContext)
                    .load(logo)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(180,120)
                    .into(id_iv_cover_sai);

        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();

            id_tv_name_sai = (TextView) findViewById(R.id.id_tv_name_sai);
            id_tv_time_sai = (TextView) findViewById(R.id.id_tv_time_sai);
            id_iv_cover_sai = (ImageView) findViewById(R.id.id_iv_cover_sai);
        }

        @Override
        public void onItemViewClick(HeadLinesList data) {
            super.onItemViewClick(data);

            // Stays empty for any type other than the two handled below, and the activity is still
            // started with that empty "url" extra.
            String bannerUrl = "";
            String title = data.getTitle();
            String logo = data.getLogo();
            String headlinesId = data.getId();

            // The two checks are independent, and since the strings differ at most one matches.
            // Each reads the shop id from SharedPreferencesUtil at tap time.
            if (mType.equals("formal_shop")){
                bannerUrl = "http://m.shop.example/news/detail?news_id="+headlinesId+"&shopId="+SharedPreferencesUtil.getShopId(mContext);
            }
            if (mType.equals("experience_shop")){
                bannerUrl = "http://m.shop.example/news/experience-article?news_id="+headlinesId+"&shopId="+SharedPreferencesUtil.getShopId(mContext)+"&share="+SharedPreferencesUtil.getUserId(mContext);
            }
            LogUtils.e("HUANGLEI","bannerUrl-------"+bannerUrl);
            // The tapped item's title and logo are passed alongside the url, with mContext used to
            // start the activity.
            Intent intent = new Intent(mContext, ShopArticleInvitaionDetailsActvity.class);
            intent.putExtra("url",bannerUrl);
            intent.putExtra("title",title);
            intent.putExtra("logo",logo);

            mContext.startActivity(intent);

        }
    }
}
