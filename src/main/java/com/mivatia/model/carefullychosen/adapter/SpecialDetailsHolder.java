/*
 * Displays one HomeFenLeiEntity in the item_search_video layout and opens its video when tapped.
 * onInitializeView finds the cover image and name views, and setData fills them with the entity's
 * name and cover. A tap on the item starts XLZVideoDetailActivity with the entity's id, file URL
 * and name as extras.
 */
package com.mivatia.model.carefullychosen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.view.RoundImageView;

/**
 * @desciption 热门专题详情
 */
public class SpecialDetailsHolder extends BaseViewHolder<HomeFenLeiEntity> {

    // 搜索结果页,设置view的id
    RoundImageView id_riv_avatar_sv;
    TextView id_tv_nickname_sv;

    /**
     * Used both for Glide image loading and for starting the detail activity.
     */
    Context mContext;

    public SpecialDetailsHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_search_video);
        this.mContext = context;

    }

    @Override
    public void setData(HomeFenLeiEntity data) {
        // Writes into the two views found in onInitializeView, which are null until that method
        // has run.
        super.setData(data);
        String name = data.getName();
        String cover = data.getCover();
        id_tv_nickname_sv.setText(name);
        Glide.with(mContext)
                .load(cover)
                .into(id_riv_avatar_sv);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_riv_avatar_sv = (RoundImageView) findViewById(R.id.id_riv_avatar_sv);
        id_tv_nickname_sv = (TextView) findViewById(R.id.id_tv_nickname_sv);
    }

    /**
     * item 的点击事件
     *
     * @param homeFenLeiEntity
     */
    @Override
    public void onItemViewClick(HomeFenLeiEntity homeFenLeiEntity) {
        super.onItemViewClick(homeFenLeiEntity);
        String id = homeFenLeiEntity.getId();
        String file_url = homeFenLeiEntity.getFile_url();
        String name = homeFenLeiEntity.getName();
        Intent intent = new Intent(mContext, XLZVideoDetailActivity.class);
        // The keys video_id, videoFileUrl and videoContext are what the receiving activity has to
        // read; the item name travels under videoContext.
        intent.putExtra("video_id", id);
        intent.putExtra("videoFileUrl", file_url);
        intent.putExtra("videoContext", name);
        mContext.startActivity(intent);
    }
}
