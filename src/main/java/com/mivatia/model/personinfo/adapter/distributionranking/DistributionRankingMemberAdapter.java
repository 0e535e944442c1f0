/*
 * Supplies the ranking list of DistributionRankingMember items. The RecyclerAdapter base holds the
 * data and calls onCreateBaseViewHolder when it needs a new row.
 */
package com.mivatia.model.personinfo.adapter.distributionranking;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.DistributionRankingMember;

/**
 * 分销排行榜成员的Adapter
 *
 */
public class DistributionRankingMemberAdapter extends RecyclerAdapter<DistributionRankingMember> {

    private Context mContext;

    public DistributionRankingMemberAdapter(Context _context) {
        super(_context);
        mContext = _context;
    }

    @Override
    public BaseViewHolder<DistributionRankingMember> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder. The saved context is passed on so that a tap on a
        // row can start an activity from it.
        return new DistributionRankingMemberHolder(parent, mContext);
    }
}
