/*
 * Lists HomeFenLeiEntity items by name. A tap hands the chosen item's video id, cover and file URL
 * back to TeacherChooseVideoListActivity through initPublishVideo. The adapter builds the holders,
 * and each holder keeps the Context so it can reach that activity when tapped.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.personinfo.activity.TeacherChooseVideoListActivity;

/**
 * 官网（老师官网选择-视频）
 */
public class TeacherChooseVideoAdapter extends RecyclerAdapter<HomeFenLeiEntity> {

    private Context mContext;

    public TeacherChooseVideoAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<HomeFenLeiEntity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new TeacherChooseVideoHolder(parent, mContext);
    }

    public class TeacherChooseVideoHolder extends BaseViewHolder<HomeFenLeiEntity> {
        Context mContext;
        /**
         * This is the only view per row. It holds the item's name.
         */
        TextView id_tv_video_name_tcv;

        public TeacherChooseVideoHolder(ViewGroup itemView, Context context) {
            super(itemView, R.layout.item_teacher_choose_video);
            mContext = context;

        }

        /**
         * Only the name is displayed. The video id, cover and file URL are read only when the row
         * is tapped.
         */
        public void setData(HomeFenLeiEntity data) {
            super.setData(data);

            String name = data.getName();

            id_tv_video_name_tcv.setText(name);
        }

        public void onInitializeView() {
            super.onInitializeView();
            id_tv_video_name_tcv = (TextView) findViewById(R.id.id_tv_video_name_tcv);

        }

        public void onItemViewClick(HomeFenLeiEntity data) {
            super.onItemViewClick(data);

            // When the adapter is hosted anywhere other than TeacherChooseVideoListActivity, the
            // tap does nothing beyond the base handling.
            if (mContext instanceof TeacherChooseVideoListActivity) {
                TeacherChooseVideoListActivity chooseVideoListActivity = (TeacherChooseVideoListActivity) mContext;
                // The activity decides what to do with the three values. This holder just passes
                // them straight through.
                chooseVideoListActivity.initPublishVideo(data.getVideo_id(),data.getCover(),data.getFile_url());
            }


        }
    }
}
