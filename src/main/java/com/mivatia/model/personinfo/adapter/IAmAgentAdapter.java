/*
 * Creates agent order rows on the RecyclerAdapter base, using one holder class for the whole list,
 * chosen by the type fixed at construction.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.IAmAgent;

public class IAmAgentAdapter extends RecyclerAdapter<IAmAgent>{
    private Context mContext;
    private int mType;
    public IAmAgentAdapter(Context context,int type) {
        super(context);
        this.mContext=context;
        this.mType=type;
    }

    @Override
    public BaseViewHolder<IAmAgent> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gives IAmAgentCurriculumHolder, 1 gives IAmAgentEventsHolder, and 2 gives
        // IAmAgentProxyHolder. viewType is ignored, so all rows of one adapter share a holder
        // class.
        if(mType==0){
            return new IAmAgentCurriculumHolder(parent, mContext);
        }else if(mType==1){
            return new IAmAgentEventsHolder(parent, mContext);
        }else if(mType==2){
            return new IAmAgentProxyHolder(parent, mContext);
        }
        return null;
    }
}
