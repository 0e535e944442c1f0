/*
 * Lists teachers to pick from on the teacher welfare screen. The adapter creates one inner
 * WelfareTeacherSelectHolder per row. The holder finds its three views in onInitializeView and
 * fills the avatar, nickname and a category and lesson-count line in setData. On tap it opens the
 * teacher's personal home page.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.personinfo.base.WelfareTeacher;
import com.mivatia.model.view.RoundImageView;

/**
 * <p>描述：老师福利教师选择列表适配器</p>
 */

public class WelfareTeacherSelectAdapter extends RecyclerAdapter<WelfareTeacher>
{
    private Context mContext;//上下文

    public WelfareTeacherSelectAdapter(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<WelfareTeacher> onCreateBaseViewHolder(ViewGroup parent, int viewType)
    {
        return new WelfareTeacherSelectHolder(parent,mContext);
    }

    /**
     * 老师福利教师选择列表Holder
     */
    public class WelfareTeacherSelectHolder extends BaseViewHolder<WelfareTeacher>
    {

        /**
         * Shadows the adapter's own mContext; both hold the same context, which is passed in when
         * the holder is created.
         */
        Context mContext;//上下文
        RoundImageView id_riv_avatar_wts;//教师头像
        TextView id_tv_nickname_wts;//教师昵称
        TextView id_tv_category_name_and_video_sum_wts;//教师专业和视频数量
        public WelfareTeacherSelectHolder(ViewGroup parent ,Context context)
        {
            super(parent,R.layout.item_welfare_teacher_select);
            mContext = context;
        }

        @Override
        public void setData(WelfareTeacher data)
        {
            super.setData(data);

            String avatar = data.getAvatar();//教师头像
            String nickname = data.getNickname();//教师昵称
            String category_name = data.getCategory_name();//老师专业
            String video_sum = data.getVideo_sum();//视频数量

            // Disk caching is off, so an avatar not held in memory is fetched again each time. The
            // image is decoded at 160 by 160 pixels rather than at full size.
            Glide.with(mContext)
                    .load(avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(160, 160).into(id_riv_avatar_wts);
            id_tv_nickname_wts.setText(nickname);
            // Joins the two values, so category "Piano" with video_sum "12" gives "Piano | 共12节".
            id_tv_category_name_and_video_sum_wts.setText(category_name+" | "+"共"+video_sum+"节");
        }

        @Override
        public void onInitializeView()
        {
            super.onInitializeView();
            id_riv_avatar_wts = (RoundImageView) findViewById(R.id.id_riv_avatar_wts);//教师头像
            id_tv_nickname_wts = (TextView) findViewById(R.id.id_tv_nickname_wts);//教师昵称
            id_tv_category_name_and_video_sum_wts = (TextView) findViewById(R.id.id_tv_category_name_and_video_sum_wts);//教师专业和视频数量
        }

        @Override
        public void onItemViewClick(WelfareTeacher data)
        {
            super.onItemViewClick(data);
            String teacher_id = data.getTeacher_id();//老师ID
            Intent intent = new Intent(mContext, PersonalHomeActivity.class);
            // The teacher id is passed as a String under the key "uid".
            intent.putExtra("uid",teacher_id);
            mContext.startActivity(intent);
        }
    }
}
