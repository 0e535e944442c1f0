/*
 * Shows one learning record as a list row with its video name and last update time, both copied
 * from the record as they are.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.MechanismStudentLearningRecords;

/**
 * 机构学员学习记录列表项
 */

public class MechanismStudentLearningRecordsHolder extends BaseViewHolder<MechanismStudentLearningRecords> {

    Context mContext;

    /**
     * The two text views filled on each bind.
     */
    TextView id_tv_video_name_mslr, id_tv_update_time_mslr;

    public MechanismStudentLearningRecordsHolder(ViewGroup parent, Context context) {
        //选择item的布局文件
        super(parent, R.layout.item_mechanism_student_learning_records);
        mContext = context;
    }

    /**
     * Runs on every bind and overwrites both texts, so a recycled row never keeps the previous
     * record's values.
     */
    @Override
    public void setData(final MechanismStudentLearningRecords s) {
        super.setData(s);
        //视频名称
        String mVideoName = s.getVideo_name();
        //最后更新时间
        String mUpdateTime = s.getUpdate_time();

        id_tv_video_name_mslr.setText(mVideoName);
        id_tv_update_time_mslr.setText(mUpdateTime);

    }

    /**
     * Finds both text views once per holder, before setData uses them.
     */
    @Override
    public void onInitializeView() {
        super.onInitializeView();
        //视频名称
        id_tv_video_name_mslr = findViewById(R.id.id_tv_video_name_mslr);
        //最后更新时间
        id_tv_update_time_mslr = findViewById(R.id.id_tv_update_time_mslr);
    }


    /**
     * Adds nothing to the base class's row-click handling.
     */
    @Override
    public void onItemViewClick(MechanismStudentLearningRecords s) {
        super.onItemViewClick(s);
    }
}
