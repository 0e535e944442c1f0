/*
 * Binds a DraftBox record into a draft list row: the cover loads through Glide, and the name and
 * creation time are shown as text. The row has two tap targets, both of which act on the hosting
 * DraftBoxActivity. The delete icon passes the draft id to initDelete, and a tap on the row passes
 * the draft's fields to editVideoIntent. setData stores the activity reference in a field that
 * both handlers then use.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.DraftBoxActivity;
import com.mivatia.model.personinfo.base.DraftBox;
import com.mivatia.model.view.RoundImageView;

public class DraftBoxHolder extends BaseViewHolder<DraftBox> {

    Context mContext;
    //url,name,createTime
    private RoundImageView DraftItem_iv_Icon;
    /**
     * Tap target for deleting this row's draft.
     */
    private ImageView DraftItem_iv_Draft;

    private TextView DraftItem_tv_Title,DraftItem_tv_Time;
    /**
     * Assigned on every bind from mContext and read by both click handlers.
     */
    private DraftBoxActivity draftBoxActivity;

    public DraftBoxHolder(ViewGroup itemView, Context context) {

        super(itemView, R.layout.item_draft_info);
        mContext = context;
    }

    @Override
    public void setData(final DraftBox draftBox) {
        super.setData(draftBox);

        String cover = draftBox.getCover();
        String name = draftBox.getName();
        String create_time = draftBox.getCreate_time();

        // When the cover is null or empty, any earlier load is replaced and the icon view is
        // cleared.
        if (!TextUtils.isEmpty(cover)) {
            Glide.with(mContext)
                    .load(cover)
                    .into(DraftItem_iv_Icon);
        } else {
            Glide.with(mContext)
                    .load((String) null)
                    .into(DraftItem_iv_Icon);
        }

        DraftItem_tv_Title.setText(name);
        DraftItem_tv_Time.setText(create_time);
        // This happens during binding, so onItemViewClick relies on setData having run at least
        // once for this holder.
        draftBoxActivity = (DraftBoxActivity) mContext;


        // The listener captures the bound draftBox, so a tap deletes the id of the draft currently
        // shown in this row.
        DraftItem_iv_Draft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mContext instanceof DraftBoxActivity ){
                    String id = draftBox.getId();
                    draftBoxActivity.initDelete(id);
                }
            }
        });
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        DraftItem_iv_Icon = (RoundImageView) findViewById(R.id.DraftItem_iv_Icon);
        DraftItem_iv_Draft = (ImageView) findViewById(R.id.DraftItem_iv_Draft);

        DraftItem_tv_Title = (TextView) findViewById(R.id.DraftItem_tv_Title);
        DraftItem_tv_Time = (TextView) findViewById(R.id.DraftItem_tv_Time);
    }

    @Override
    public void onItemViewClick(DraftBox draftBox) {
        // All ten values are passed positionally, so their order must match editVideoIntent's
        // parameter list. Reordering them would silently swap fields such as the two channel ids.
        super.onItemViewClick(draftBox);
        //activity中设置点击事件
        if (mContext instanceof DraftBoxActivity) {
            //设置点击事件
            draftBoxActivity.editVideoIntent(draftBox.getId(), draftBox.getCover(),
                    draftBox.getName(), draftBox.getChannel_second_name(),
                    draftBox.getChannel_name(), draftBox.getContent(),
                    draftBox.getPayment(), draftBox.getChannel_id(),
                    draftBox.getChannel_second_id(), draftBox.getDiy_channel_name());
        }
    }

}
