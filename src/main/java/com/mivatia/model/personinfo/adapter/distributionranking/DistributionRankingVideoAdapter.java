/*
 * Supplies the ranking list of DistributionRankingVideo items. The RecyclerAdapter base holds the
 * data and calls onCreateBaseViewHolder when it needs a new row.
 */
package com.mivatia.model.personinfo.adapter.distributionranking;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.DistributionRankingVideo;

/**
 * 分销排行视频的Adapter
 *
 */
public class DistributionRankingVideoAdapter extends RecyclerAdapter<DistributionRankingVideo> {

    private Context mContext;

    public DistributionRankingVideoAdapter(Context _context) {
        super(_context);
        mContext = _context;
    }

    @Override
    public BaseViewHolder<DistributionRankingVideo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // One holder type serves every view type. The saved context goes to the holder, which
        // hands it to Glide for the cover image.
        return new DistributionRankingVideoHolder(parent, mContext);
    }
}
