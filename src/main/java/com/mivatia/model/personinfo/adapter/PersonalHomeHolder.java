/*
 * Binds one row of a short-video list. The row shows a sequence number taken from its layout
 * position, the title, an optional duration, and a paid or trial marker worked out from the price
 * and purchase state. Tapping the row opens the video detail screen with the video's id, playback
 * address and title.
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
import com.mivatia.model.home.activity.XLZVideoDetailActivity;

/**
 *  个人首页---小视频
 */
public class PersonalHomeHolder extends BaseViewHolder<HomeFenLeiEntity>{
    Context mContext;
    TextView tv_video_num_psv;
    TextView tv_video_name_psv;
    TextView id_tv_duration_psv;
    LinearLayout id_ll_charge_lock_psv;

    //  构造器
    public PersonalHomeHolder(ViewGroup viewGroup, Context context) {
        // 传入要适配的布局
        super(viewGroup, R.layout.item_personal_small_video);
        // Kept for the drawable lookup and for starting the detail screen.
        mContext=context;
    }


    //  setData 获取传入的 HomeFenLeiEntity
    @Override
    public void setData(HomeFenLeiEntity videoList) {
        super.setData(videoList);
        String name = videoList.getName();                  // 视频名称
        String is_buy = videoList.getIs_buy();              // 是否购买
        final String payment = videoList.getPayment();      // 视频价格
        String duration = videoList.getDuration();          // 视频时长
        //  获取当前 ViewHolder position
        int i = getLayoutPosition();
        // The number is the layout position minus one, so position 3 shows "2.".
        int p=i-1;
        tv_video_num_psv.setText(p+"."); //设置标题序号
        tv_video_name_psv.setText(name);

        //  先判断 时长是否为空 有时长则显示没有则不显示
        if (!TextUtils.isEmpty(duration)){
            id_tv_duration_psv.setVisibility(View.VISIBLE);
            // The duration is shown as received, with no conversion from seconds to a clock
            // format, unlike the long-video row.
            id_tv_duration_psv.setText("时长："+duration);
        }else {
            id_tv_duration_psv.setVisibility(View.GONE);
        }
        //  判断  payment  是否不是空值
        if (!TextUtils.isEmpty(payment)){
            // 大于零 收费视频显示收费图标
            // 等于零 免费视频显示试看图标
            //  将支付金额 转换 Float 格式的数据 在比较
            Float payments = Float.valueOf(payment);
            // payment must parse as a float; "0" or a negative value takes the free branch. An
            // empty or null payment skips this block and clears the icon and the lock instead.
            if (payments >0){
                // 复用的条目可能带有试看图标，收费视频需清除
                tv_video_name_psv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                //  is_buy=0  未购买  is_buy=1 已购买
                if (is_buy.equals("0")){
                    // is_buy is read only for paid videos and must be non-null there. "0" shows
                    // the lock and "1" hides it; any other value leaves the lock as the recycled
                    // row had it.
                    id_ll_charge_lock_psv.setVisibility(View.VISIBLE);
                }else if (is_buy.equals("1")){
                    id_ll_charge_lock_psv.setVisibility(View.GONE);
                }

            }else {
                //  试看图标
                Drawable drawable=mContext.getResources().getDrawable(R.drawable.try_see_icon);
                // Free or zero-price videos get the trial icon at the left of the title, with 4 px
                // between icon and text.
                tv_video_name_psv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                tv_video_name_psv.setCompoundDrawablePadding(4);
                id_ll_charge_lock_psv.setVisibility(View.GONE);
            }
        }else {
            // Clearing both here stops a recycled row from showing a leftover icon or lock.
            tv_video_name_psv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            id_ll_charge_lock_psv.setVisibility(View.GONE);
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
        // The detail screen receives the id, playback address and title as extras.
        String mVideoId = homeFenLeiEntity.getId();
        String file_url = homeFenLeiEntity.getFile_url();
        String name = homeFenLeiEntity.getName();

        Intent intent=new Intent(mContext,XLZVideoDetailActivity.class);
        intent.putExtra("video_id",mVideoId);
        intent.putExtra("videoFileUrl",file_url);       // 视频播放地址
        intent.putExtra("videoContext",name);        // 视频标题
        mContext.startActivity(intent);
    }
}
