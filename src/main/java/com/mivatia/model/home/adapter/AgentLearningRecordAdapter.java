/*
 * Binds learning records to rows of a refreshable recycler list. The adapter creates one holder
 * per row from item_agent_learning_record. The holder finds its three text views in
 * onInitializeView, and setData fills them with the video name, the teacher nickname and the
 * update time. setData uses the views found in onInitializeView, so those lookups must run first.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.base.AgentLearningRecord;

public class AgentLearningRecordAdapter extends RecyclerAdapter<AgentLearningRecord> {

    private Context mContext;

    public AgentLearningRecordAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<AgentLearningRecord> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder type, built with the adapter's
        // context.
        return new AgentLearningRecordHolder(parent, mContext);
    }

    public class AgentLearningRecordHolder extends BaseViewHolder<AgentLearningRecord> {
        private TextView id_tv_video_name_alr;//视频名称
        private TextView id_tv_teacher_nickname_alr;//老师的姓名
        private TextView id_tv_update_time_alr;//视频学习时间

        private Context mContext;

        public AgentLearningRecordHolder(ViewGroup viewGroup, Context context) {
            super(viewGroup, R.layout.item_agent_learning_record);
            this.mContext = context;
        }

        @Override
        public void setData(AgentLearningRecord record) {
            super.setData(record);
            String teacher_nickname = record.getTeacher_nickname();//老师姓名
            String video_name = record.getVideo_name();//视频名称
            String update_time = record.getUpdate_time();//视频学习日期

            id_tv_video_name_alr.setText(video_name);
            // The nickname is wrapped in corner brackets; a null nickname shows as the text "null"
            // inside them, because Java string concatenation turns null into "null".
            id_tv_teacher_nickname_alr.setText("「" + teacher_nickname + "」");
            id_tv_update_time_alr.setText(update_time);
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // 根据资源id ，查找布局中的控件
            id_tv_video_name_alr = (TextView) findViewById(R.id.id_tv_video_name_alr);
            id_tv_teacher_nickname_alr = (TextView) findViewById(R.id.id_tv_teacher_nickname_alr);
            id_tv_update_time_alr = (TextView) findViewById(R.id.id_tv_update_time_alr);
        }

        @Override
        public void onItemViewClick(AgentLearningRecord model) {
            // Clicking a row does nothing beyond the base class behaviour.
            super.onItemViewClick(model);

        }
    }
}
