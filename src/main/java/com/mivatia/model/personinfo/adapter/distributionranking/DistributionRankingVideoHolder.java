/*
 * Shows one video in the distribution ranking: a medal icon for the first three ranks, a cover
 * image loaded with Glide, the title, the earnings and the distribution count. onInitializeView
 * finds the row's views once, and setData fills them for each item it is given. A tap runs only
 * the base class handling.
 */
package com.mivatia.model.personinfo.adapter.distributionranking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.DistributionRankingVideo;

/**
 * 分销排行视频的Holder
 *
 */
public class DistributionRankingVideoHolder extends BaseViewHolder<DistributionRankingVideo> {

    Context mContext;
    ImageView id_tv_ranking_img_drv;
    ImageView iv_cover_drv;
    TextView id_tv_title_drv;
    TextView id_tv_commission_drv;
    TextView id_tv_distribution_num_drv;

    public DistributionRankingVideoHolder(ViewGroup parent, Context _context) {
        super(parent, R.layout.item_distribution_ranking_video);
        mContext = _context;
    }

    @Override
    public void setData(DistributionRankingVideo _data) {
        super.setData(_data);

        //获取数据
        String cover = _data.getCover();
        String title = _data.getTitle();
        String share_count = _data.getShare_count(); //分销人数
        String sum = _data.getSum(); //分销收益
        int share_user_type = _data.getShare_user_type(); //排名
        // Same rule as the member list: rank 0, 1 and 2 choose the first, second or third medal,
        // and 3 or above hides it. Both branches set visibility, so a reused row drops an earlier
        // item's icon.
        if (share_user_type <= 2) {
            id_tv_ranking_img_drv.setVisibility(View.VISIBLE);  //显示该排名图标
            if (share_user_type == 0) id_tv_ranking_img_drv.setBackgroundResource(R.drawable.ranking_one);
            if (share_user_type == 1) id_tv_ranking_img_drv.setBackgroundResource(R.drawable.ranking_two);
            if (share_user_type == 2) id_tv_ranking_img_drv.setBackgroundResource(R.drawable.ranking_three);
        }else {
            id_tv_ranking_img_drv.setVisibility(View.GONE);  //隐藏该排名图标
        }

        // Glide ties the load to mContext and cancels any earlier request still pending on this
        // reused cover view before loading the new cover.
        Glide.with(mContext)
                .load(cover)
                .into(iv_cover_drv);
        id_tv_title_drv.setText(title);
        id_tv_commission_drv.setText(sum);
        // share_count and sum are shown as received. Their getter names differ from the member
        // list's getCount and getSum_price, although they fill the same two columns.
        id_tv_distribution_num_drv.setText(share_count);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        // Binds views by id. setData needs these fields set first.
        id_tv_ranking_img_drv = (ImageView) findViewById(R.id.id_tv_ranking_img_drv);
        iv_cover_drv = (ImageView) findViewById(R.id.iv_cover_drv);
        id_tv_title_drv = (TextView) findViewById(R.id.id_tv_title_drv);
        id_tv_commission_drv = (TextView) findViewById(R.id.id_tv_commission_drv);
        id_tv_distribution_num_drv = (TextView) findViewById(R.id.id_tv_distribution_num_drv);
    }

    @Override
    public void onItemViewClick(DistributionRankingVideo _data) {
        // Only the base class handling runs, so no screen is opened for a video row.
        super.onItemViewClick(_data);
    }

}
