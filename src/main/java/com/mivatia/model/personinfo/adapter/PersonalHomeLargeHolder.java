/*
 * Binds one row of a long-video list. The row shows the title, a cover loaded by URI into a Fresco
 * view, a clock-style duration converted from seconds, and a price or purchase label worked out
 * from the price and purchase state. Tapping the row opens the same detail screen as the
 * short-video row.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;

/**
 *
 *  个人首页---长视频  不显示播放量
 *
 */
public class PersonalHomeLargeHolder extends BaseViewHolder<HomeFenLeiEntity>{
    Context mContext;
    TextView tv_video_name;
    SimpleDraweeView id_sdv_cover_other;
    TextView id_tv_home_payment;    // 价格或购买状态
    TextView id_tv_lable_sp;    // 时长
    /**
     * Shown only when a paid video has is_buy "2".
     */
    TextView id_tv_video_already_purchased_sv;






    //  构造器
    public PersonalHomeLargeHolder(ViewGroup viewGroup, Context context) {
        // 传入要适配的布局
        super(viewGroup, R.layout.item_strip_video3);
        // Used for color lookups and for starting the detail screen.
        mContext=context;
    }
    //  setData 获取传入的 HomeFenLeiEntity
    @Override
    public void setData(HomeFenLeiEntity videoList) {
        super.setData(videoList);
        String name = videoList.getName();                  // 视频名称
        String cover = videoList.getCover();                 // 封面
        String payment = videoList.getPayment();             // 视频价格
        String is_buy = videoList.getIs_buy();              // 是否购买
        String duration = videoList.getDuration();           //多少秒
        // duration must be a whole number of seconds as a string; null, empty or decimal text
        // makes parseLong throw.
        long times = Long.parseLong(duration);              //  String 转 long
        //  填充布局
        tv_video_name.setText(name);


        //  将多少秒 转换成 几分 几秒  1 分=60秒 1小时=60分
        long minutes=times%3600/60;     //分
        // Hours are shown only when present; seconds, and minutes after hours, are zero-padded: 3725 s shows 1:02:05.
        long seconds=times%60;        //秒
        // Minutes are taken from times%3600, so they stay below 60 once hours are split out. For
        // example, 125 s gives 0 h, 2 min and 5 s, shown as 2:05.
        long hours=times/3600;      //时
        // A zero duration hides the label instead of showing 0:00.
        if (times !=0){
            id_tv_lable_sp.setVisibility(View.VISIBLE);
            id_tv_lable_sp.setText("时长："+(hours>0 ? hours+":"+(minutes<10?"0":"") : "")+minutes+":"+(seconds<10?"0":"")+seconds);
        }else {
            id_tv_lable_sp.setVisibility(View.GONE);
        }
        // cover must be non-null, because Uri.parse does not accept null.
        Uri  uri=Uri.parse(cover);
        id_sdv_cover_other.setImageURI(uri);

        //  判断支付金额是否为空
        if (!TextUtils.isEmpty(payment)){
            //大于零是收费的，否则是免费
            Float  payments = Float.valueOf(payment);
            // An empty payment skips this block and clears the price text and the purchased
            // label instead.
            if (payments >0){
                // is_buy must be non-null. Values other than "0", "1" and "2" leave the
                // views as last bound.
                if (is_buy.equals("0")){
                    // Unpaid: red text with ￥ and a space before the price, so "30" shows ￥ 30.
                    id_tv_home_payment.setTextColor(mContext.getResources().getColor(R.color.Red));
                    //显示支付金额
                    id_tv_home_payment.setText("￥ "+payment);
                    id_tv_video_already_purchased_sv.setVisibility(View.GONE);
                }else if(is_buy.equals("1")){
                    id_tv_home_payment.setTextColor(mContext.getResources().getColor(R.color.gray07));
                    //显示已购买
                    id_tv_home_payment.setText("已购买");
                    id_tv_video_already_purchased_sv.setVisibility(View.GONE);
                }else if (is_buy.equals("2")){
                    id_tv_home_payment.setTextColor(mContext.getResources().getColor(R.color.gray07));
                    // Status "2" shows the raw price in gray without the ￥ prefix, alongside the
                    // purchased label.
                    id_tv_home_payment.setText(payment);
                    id_tv_video_already_purchased_sv.setVisibility(View.VISIBLE);
                }
            }else {
                // A zero or negative price shows 免费 in green, whatever is_buy holds.
                id_tv_home_payment.setTextColor(mContext.getResources().getColor(R.color.text_green));
                id_tv_home_payment.setText("免费");
                id_tv_video_already_purchased_sv.setVisibility(View.GONE);

            }
        }else {
            id_tv_home_payment.setText("");
            id_tv_video_already_purchased_sv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        // setData uses these fields without null checks, so all five ids must exist in
        // item_strip_video3.
        id_sdv_cover_other = (SimpleDraweeView) findViewById(R.id.id_sdv_cover_other);
        tv_video_name = (TextView) findViewById(R.id.tv_video_name);
        id_tv_home_payment = (TextView) findViewById(R.id.id_tv_home_payment);
        id_tv_lable_sp = (TextView) findViewById(R.id.id_tv_lable_sp);
        id_tv_video_already_purchased_sv = (TextView) findViewById(R.id.id_tv_video_already_purchased_sv);
    }

    @Override
    public void onItemViewClick(HomeFenLeiEntity homeFenLeiEntity) {
        super.onItemViewClick(homeFenLeiEntity);
        // Sends the same three extras under the same keys as the short-video row.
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
