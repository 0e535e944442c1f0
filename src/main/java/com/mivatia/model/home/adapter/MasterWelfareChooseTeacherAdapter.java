/*
 * Binds a list of Subscribes items to rows with an avatar, nickname, rank, sign, a price and
 * lesson-count label, and a check box, and lets the user toggle items up to a cap. Row clicks are
 * wired only when a listener was set. A click on an unlocked item flips its checked flag, reports
 * the change to the hosting MasterWelfareChooseTeacherActivity through selectTeacherId, and then
 * calls the listener. The adapter and its callers share one list object, so checked flags set here
 * are seen by both.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivatia.R;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.personinfo.activity.MasterWelfareChooseTeacherActivity;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;

import java.util.List;

public class MasterWelfareChooseTeacherAdapter extends RecyclerView.Adapter<MasterWelfareChooseTeacherAdapter.MyViewHolder>{

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Subscribes> mDatas;
    public int mASIsShowRadio;
    /**
     * Upper bound on selections: a new item is checked only while the activity's mSelectedDatas
     * holds fewer entries than this, so with 3 a fourth pick is refused with a toast.
     */
    private int mCourse_num;

    public interface OnItemClickLitener{
        void onShowItemClick(Subscribes subscribes);
    }
    /**
     * Holds the item most recently bound; the click handler does its own lookups in mDatas instead
     * of reading this.
     */
    private Subscribes subscribes;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Must be called before rows are bound, because onBindViewHolder attaches a click handler only
     * when this listener is non-null at bind time.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Keeps the given list itself rather than a copy, so the caller's edits change what the
     * adapter shows once it is notified.
     */
    public MasterWelfareChooseTeacherAdapter(List<Subscribes> datas, Context context,int ASIsShowRadio,int course_num){
        mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mASIsShowRadio = ASIsShowRadio;
        mCourse_num = course_num;
    }

    @Override//创建ViewHolder 进行与layout的绑定
    public MasterWelfareChooseTeacherAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MasterWelfareChooseTeacherAdapter.MyViewHolder(
                mInflater.inflate(R.layout.item_welfare_choose_teacher,parent,false));
    }

    @Override//设置值 对控件复制
    public void onBindViewHolder(final MasterWelfareChooseTeacherAdapter.MyViewHolder holder, final int position) {
        subscribes = mDatas.get(position);
        String avatar = subscribes.getAvatar();
        String username = subscribes.getNickname();
        String rank = subscribes.getRank();
        String price = subscribes.getPrice();
        String sign = subscribes.getSign();
        String video_num = subscribes.getVideo_num();

        Glide.with(mContext).load(avatar).
                override(160, 210).into(holder.id_sdv_avatar_dt);
        holder.id_tv_nickname_dt.setText(username);
        holder.id_tv_rank_dt.setText(rank);
        holder.id_tv_sign_dt.setText(sign);

        // If price is empty, the price text is cleared. Example: price "9.9" with video_num
        // "12" gives "￥9.9  |  12节", and price "0" gives "12节".
        if (!TextUtils.isEmpty(price)){
            // A price that is not a number, such as "free", makes Float.valueOf throw
            // NumberFormatException here.
            float v = Float.valueOf(price);
            if (v > 0){
                holder.id_tv_price_and_video_sum_wct.setText("￥"+price+"  |  "+video_num+"节");
            }else{
                holder.id_tv_price_and_video_sum_wct.setText(video_num+"节");
            }
        }else{
            holder.id_tv_price_and_video_sum_wct.setText("");
        }

        if (mOnItemClickLitener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click path needs the adapter's context to be a
                    // MasterWelfareChooseTeacherActivity, since it casts it to reach
                    // mSelectedDatas and selectTeacherId.
                    MasterWelfareChooseTeacherActivity activity = (MasterWelfareChooseTeacherActivity) mContext;
                    Subscribes item = mDatas.get(position);
                    // An item whose is_choice is "1" is locked: only the toast is shown, its flag
                    // stays as it is, and the listener is not called.
                    if (item.getIs_choice().equals("1")){
                        int color = mContext.getResources().getColor(R.color.toast_color_error);
                        ToastUtil.showCustomToast(mContext,"您已经挑选过该栏目不能取消了",color);
                    }else{
                        // Uses the holder's current layout position rather than the bound one, and
                        // does nothing when the row is no longer laid out.
                        if (holder.getLayoutPosition() != RecyclerView.NO_POSITION) {
                            int layoutPosition = holder.getLayoutPosition();
                            Subscribes subscribes = mDatas.get(layoutPosition);
                            // Unchecking has no limit check; checking is allowed only under the
                            // mCourse_num cap.
                            if (subscribes.isChecked()){
                                mDatas.get(layoutPosition).setChecked(false);
                                activity.selectTeacherId(mDatas.get(layoutPosition),false);
                            }else{
                                if (mContext instanceof MasterWelfareChooseTeacherActivity){
                                    if (activity.mSelectedDatas.size() < mCourse_num){
                                        mDatas.get(layoutPosition).setChecked(true);
                                        activity.selectTeacherId(mDatas.get(layoutPosition),true);
                                    }else{
                                        int color = mContext.getResources().getColor(R.color.toast_color_error);
                                        ToastUtil.showCustomToast(mContext,"您不能在挑选了",color);
                                    }
                                }
                            }
                            // Runs after every toggle attempt on an unlocked item, including one
                            // refused by the cap, so the listener may get an item whose flag did
                            // not change.
                            mOnItemClickLitener.onShowItemClick(mDatas.get(layoutPosition));
                        }
                    }

                }
            });
        }
        // 设置CheckBox的选中状态
        holder.id_ch_teacher_selected_dt.setChecked(mDatas.get(position).isChecked());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Finds the six row views once, when the row is inflated; the field names end in _dt while the
     * layout ids end in _wct.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        RoundImageView id_sdv_avatar_dt;
        TextView id_tv_nickname_dt;
        TextView id_tv_rank_dt;
        TextView id_tv_sign_dt;
        TextView id_tv_price_and_video_sum_wct;
        CheckBox id_ch_teacher_selected_dt;

        public MyViewHolder(View itemView) {
            super(itemView);

            id_sdv_avatar_dt = (RoundImageView) itemView.findViewById(R.id.id_sdv_avatar_wct);
            id_tv_nickname_dt = (TextView) itemView.findViewById(R.id.id_tv_nickname_wct);
            id_tv_rank_dt = (TextView) itemView.findViewById(R.id.id_tv_rank_wct);
            id_tv_sign_dt = (TextView) itemView.findViewById(R.id.id_tv_sign_wct);
            id_tv_price_and_video_sum_wct = (TextView) itemView.findViewById(R.id.id_tv_price_and_video_sum_wct);
            id_ch_teacher_selected_dt = (CheckBox) itemView.findViewById(R.id.id_ch_teacher_selected_wct);

        }
    }

    /**
     * Returns the adapter's own list, so the caller can read the checked flags that clicks have
     * set.
     */
    public List<Subscribes> getDatas() {
        return mDatas;
    }
}
