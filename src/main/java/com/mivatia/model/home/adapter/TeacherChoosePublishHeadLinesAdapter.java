/*
 * Lists headline entries as rows that show each entry's title and creation time. The adapter
 * builds one holder per row and hands it the context it was given. Tapping a row does something
 * only when that context is a TeacherChoosePublishEHListActivity: the row's id, logo and title are
 * passed to that activity's initPublishEventsPerhapsHeadline. In any other context, taps are
 * ignored.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.base.HeadLinesList;
import com.mivatia.model.personinfo.activity.TeacherChoosePublishEHListActivity;

public class TeacherChoosePublishHeadLinesAdapter extends RecyclerAdapter<HeadLinesList> {

    private Context mContext;

    public TeacherChoosePublishHeadLinesAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<HeadLinesList> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new TeacherChoosePublishHeadLinesHolder(parent,mContext);
    }

    public class TeacherChoosePublishHeadLinesHolder extends BaseViewHolder<HeadLinesList> {

        TextView tv_headines_name_hll,id_tv_time_hll;
        Context mContext;
        /**
         * The holder receives the adapter's context so the click handler can check which screen it
         * is running in.
         */
        public TeacherChoosePublishHeadLinesHolder(ViewGroup itemView,Context context) {
            super(itemView, R.layout.item_headlines_list);
            this.mContext = context;
        }

        @Override
        public void setData(HeadLinesList headLinesList) {
            super.setData(headLinesList);
            String name = headLinesList.getTitle();
            String time = headLinesList.getCreate_time();

            tv_headines_name_hll.setText(name);
            id_tv_time_hll.setText(time);
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            tv_headines_name_hll = (TextView) findViewById(R.id.tv_headines_name_hll);
            id_tv_time_hll = (TextView) findViewById(R.id.id_tv_time_hll);
        }

        @Override
        public void onItemViewClick(HeadLinesList headLinesList) {
            super.onItemViewClick(headLinesList);
            // The instanceof check keeps the cast from failing when the adapter is used from
            // another screen.
            if(mContext instanceof TeacherChoosePublishEHListActivity){
                TeacherChoosePublishEHListActivity activity = (TeacherChoosePublishEHListActivity) mContext;
                activity.initPublishEventsPerhapsHeadline(headLinesList.getId(),headLinesList.getLogo(),headLinesList.getTitle());
            }
        }
    }
}
