/*
 * Shows teachers as rows with an avatar, a name and a CheckBox that mirrors each Subscribes item's
 * checked flag. A tap flips that flag on the item itself and passes the item to the listener
 * registered on the adapter; that is the only way a selection leaves this class.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;

/**
 * 机构动态 - 选择老师Adapter
 */
public class MechanismDynamicTeacherAdapter extends RecyclerAdapter<Subscribes> {

    private Context mContext;

    public MechanismDynamicTeacherAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<Subscribes> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses item_mechanism_dynamic_teacher.
        return new MechanismDynamicTeacherHolder(parent, mContext);
    }


    public class MechanismDynamicTeacherHolder extends BaseViewHolder<Subscribes> {
        Context mContext;

        CheckBox id_iv_teacher_selected_mdt;//选中或未选中
        RoundImageView id_riv_avatar_mdt;//头像
        TextView id_tv_teacher_name_mdt;//老师姓名

        public MechanismDynamicTeacherHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_mechanism_dynamic_teacher);
            mContext = context;
        }

        @Override
        public void setData(final Subscribes data) {
            super.setData(data);

            String avatar = data.getAvatar();//老师头像
            String nickname = data.getNickname();//老师昵称

            id_tv_teacher_name_mdt.setText(nickname);
            Glide.with(mContext)
                    .load(avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存
                    .override(100, 100)
                    .into(id_riv_avatar_mdt);
            // Set on every bind so that a recycled CheckBox shows this item's flag and not the
            // previous row's.
            id_iv_teacher_selected_mdt.setChecked(data.isChecked());
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_iv_teacher_selected_mdt = (CheckBox) findViewById(R.id.id_iv_teacher_selected_mdt);
            id_riv_avatar_mdt = (RoundImageView) findViewById(R.id.id_riv_avatar_mdt);//头像
            id_tv_teacher_name_mdt = (TextView) findViewById(R.id.id_tv_teacher_name_mdt);  //老师姓名
        }

        @Override
        public void onItemViewClick(Subscribes data) {
            super.onItemViewClick(data);

            // The state is toggled only when a listener is set. This method does not touch the
            // CheckBox, so the new state appears on the next bind.
            if (mOnItemClickLitener != null && getLayoutPosition() != RecyclerView.NO_POSITION) {
                // Flips the flag, true to false or false to true. The same item object then goes
                // to the listener, so the listener sees the new value.
                if (data.isChecked()) {
                    data.setChecked(false);
                }else {
                    data.setChecked(true);
                }
                mOnItemClickLitener.onShowItemClick(data);

            }

        }

    }

    /**
     * The inner holder class reads this through the outer adapter instance, so a listener set
     * after holders exist still applies; while it is null, taps change nothing.
     */
    private MechanismDynamicTeacherAdapter.OnItemClickLitener mOnItemClickLitener;

    /**
     * Passing null makes taps no-ops from then on.
     */
    public void setOnItemClickLitener(MechanismDynamicTeacherAdapter.OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onShowItemClick(Subscribes data);
    }

}
