/*
 * Binds one HomeFenLeiEntity into a numbered small-video row and reacts to taps on it.
 * onInitializeView looks up the row's views, and setData fills them from the entity. It shows the
 * duration only when present and picks a lock or try-watch look from the price and purchase flag.
 * onItemViewClick branches on the type given at construction. For "0" it closes an
 * UpdateVideoActivity host and posts an UpdateVideoEvent carrying the item id on the default
 * EventBus. Any other type opens XLZVideoDetailActivity for that id.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.activity.UpdateVideoActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.utils.UpdateVideoEvent;

import org.greenrobot.eventbus.EventBus;

public class UpdateVideoHolder extends BaseViewHolder<HomeFenLeiEntity> {
    TextView tv_video_num_psv;
    TextView tv_video_name_psv;//小视频标题
    TextView id_tv_duration_psv;//视频时常
    LinearLayout id_ll_charge_lock_psv;//会员状态
    Context mContext;
    String mType;

    public UpdateVideoHolder(ViewGroup itemView,Context context,String type) {
        super(itemView, R.layout.item_personal_small_video);
        mContext = context;
        mType = type;
    }

    @Override
    public void setData(HomeFenLeiEntity data) {
        super.setData(data);
        String title = data.getName();//小视频标题
        String is_buy = data.getIs_buy();//0 需要充值  1免费看
        String payment = data.getPayment();//价格
        String duration = data.getDuration();//视频时常
        // The shown number is one-based, so the row at layout position 2 displays "3.".
        int position = getLayoutPosition()+1;
        tv_video_num_psv.setText(position+".");
        tv_video_name_psv.setText(title);
        // The duration label is hidden entirely when the duration is null or empty, rather than
        // showing the prefix alone.
        if (!TextUtils.isEmpty(duration)) {
            id_tv_duration_psv.setVisibility(View.VISIBLE);
            id_tv_duration_psv.setText("时长："+duration);
        } else {
            id_tv_duration_psv.setVisibility(View.GONE);
        }

        // When payment is null or empty, neither the lock nor the title icon is touched, so the
        // row keeps what it showed before.
        if (!TextUtils.isEmpty(payment)) {
            // A positive price such as "9.9" shows the lock only when is_buy is "0" and hides it
            // when is_buy is "1"; any other is_buy value leaves the lock unchanged. A price of "0"
            // or below shows the try-see icon with 4px padding instead.
            if(Float.valueOf(payment)>0) {//显示锁
                if(is_buy.equals("0")) {
                    id_ll_charge_lock_psv.setVisibility(View.VISIBLE);
                }else if(is_buy.equals("1")){
                    id_ll_charge_lock_psv.setVisibility(View.GONE);
                }
                // Clears any try-see icon that a previous binding of this recycled row may have
                // set.
                tv_video_name_psv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }else {//显示试看
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.try_see_icon);
                tv_video_name_psv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                tv_video_name_psv.setCompoundDrawablePadding(4);
                id_ll_charge_lock_psv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        tv_video_num_psv = (TextView) findViewById(R.id.tv_video_num_psv);
        tv_video_name_psv = (TextView) findViewById(R.id.tv_video_name_psv);
        id_tv_duration_psv = (TextView) findViewById(R.id.id_tv_duration_psv);
        id_ll_charge_lock_psv = (LinearLayout) findViewById(R.id.id_ll_charge_lock_psv);
    }

    @Override
    public void onItemViewClick(HomeFenLeiEntity homeFenLeiEntity) {
        super.onItemViewClick(homeFenLeiEntity);
        // For type "0", the host is popped only if it is an UpdateVideoActivity, and then the
        // chosen id is broadcast for subscribers.
        if (mType.equals("0")) {
            if (UpdateVideoActivity.class.isInstance(mContext)) {
                ((UpdateVideoActivity) mContext).onBackPressed();
            }
            String id = homeFenLeiEntity.getId();
            EventBus.getDefault().post(new UpdateVideoEvent(id));
        }else {
            String id = homeFenLeiEntity.getId();
            // Other types open the detail screen, passing the id under the "video_id" extra.
            Intent intent = new Intent(mContext, XLZVideoDetailActivity.class);
            intent.putExtra("video_id", id);
            mContext.startActivity(intent);
        }

    }
}
