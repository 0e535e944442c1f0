/*
 * Lists teachers with their avatar, nickname and mobile, and opens the tapped teacher's personal
 * page. Each holder keeps the adapter's Context for Glide and for starting the activity. setData
 * fills the row, and onItemViewClick builds the intent from the bound item's uid.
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
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;

/**
 * 机构老师适配器
 */

public class MechanismTeacherAdapter extends RecyclerAdapter<Subscribes> {

    /**
     * Context passed to every holder for image loading and navigation.
     */
    private Context mContext;

    public MechanismTeacherAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<Subscribes> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and layout.
        return new MechanismTeacherHolder(parent, mContext);
    }

    public class MechanismTeacherHolder extends BaseViewHolder<Subscribes> {

        Context mContext;
        RoundImageView id_riv_avatar_mt;
        TextView id_tv_teacher_name_mt, id_tv_teacher_phone_mt;

        public MechanismTeacherHolder(ViewGroup parent, Context context) {
            //选择item的布局文件
            super(parent, R.layout.item_mechanism_teacher);
            mContext = context;
        }

        @Override
        public void setData(final Subscribes subscribes) {
            super.setData(subscribes);
            //头像
            String mAvatarMT = subscribes.getAvatar();
            //名称
            String mNameMT = subscribes.getNickname();
            //手机号码
            String mPhoneMT = subscribes.getMobile();

            // Nickname and mobile are shown as they are.
            id_tv_teacher_name_mt.setText(mNameMT);
            // The avatar is then loaded at a fixed 100x100 without disk caching.
            id_tv_teacher_phone_mt.setText(mPhoneMT);

            //加载网络图片
            Glide.with(mContext)
                    .load(mAvatarMT)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(100, 100)
                    .into(id_riv_avatar_mt);

        }

        /**
         * Looks up the avatar and both text views once per holder, before setData fills them.
         */
        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_avatar_mt = findViewById(R.id.id_riv_avatar_mt);
            id_tv_teacher_name_mt = findViewById(R.id.id_tv_teacher_name_mt);
            id_tv_teacher_phone_mt = findViewById(R.id.id_tv_teacher_phone_mt);
        }

        @Override
        public void onItemViewClick(Subscribes subscribes) {
            super.onItemViewClick(subscribes);
            //跳转老师的个人信息

            Intent intent = new Intent(mContext, PersonalHomeActivity.class);
            // The teacher's uid is passed under the "uid" extra; it is the only data sent to the
            // personal page.
            intent.putExtra("uid", subscribes.getUid());
            // Started from the holder's context after the base class has handled the click.
            mContext.startActivity(intent);

        }
    }
}
