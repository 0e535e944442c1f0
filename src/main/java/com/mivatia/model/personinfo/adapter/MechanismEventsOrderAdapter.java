/*
 * Lists a mechanism's event orders, with the row layout picked by the type given to the adapter:
 * types 1 and 2 use a cover-and-city row, and type 3 uses a vertical-cover row. Both holders gray
 * the title when is_expire is not "0". On a tap, both open MechanismEventsOrderDetailedActivity
 * with the type as a string plus the event id and stage. The type is fixed for each adapter, so
 * all rows of one list share a holder class.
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
import com.mivatia.model.home.activity.MechanismEventsOrderDetailedActivity;
import com.mivatia.model.personinfo.base.MechanismEventsOrder;
import com.mivatia.model.view.RoundImageView;

public class MechanismEventsOrderAdapter extends RecyclerAdapter<MechanismEventsOrder> {

    private Context mContext;
    /**
     * Fixed at construction; it selects the holder class and is forwarded in the detail intent.
     */
    private int mType;

    public MechanismEventsOrderAdapter(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
    }

    @Override
    public BaseViewHolder<MechanismEventsOrder> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored. An adapter built with type 3 creates only shopping holders, and any
        // type outside 1 to 3 returns null from here.
        if (mType == 1) {
            return new MechanismEventsOrderHolder(parent, mContext, mType);
        } else if (mType == 2) {
            return new MechanismEventsOrderHolder(parent, mContext, mType);
        }else if (mType == 3) {
            return new MechanismShoppingEventsOrderHolder(parent, mContext, mType);
        }
        return null;
    }

    public class MechanismEventsOrderHolder extends BaseViewHolder<MechanismEventsOrder> {

        /**
         * The holder's copy of the adapter's type, sent as the "type" extra.
         */
        int mType;//跳转标识
        Context mContext;

        RoundImageView id_riv_cover_meo;//封面
        TextView id_tv_title_meo;//活动名称
        TextView id_tv_time_meo;//开始时间  城市
        TextView id_tv_apply_num_meo;//报名人数

        public MechanismEventsOrderHolder(ViewGroup parent, Context context, int type) {
            super(parent, R.layout.item_mechanism_events_order);
            mContext = context;
            mType = type;
        }

        @Override
        public void setData(MechanismEventsOrder data) {
            super.setData(data);
            String thumb = data.getThumb();//封面
            String title = data.getTitle();//活动名称
            String start_time = data.getStart_time();//开始时间
            String end_time = data.getEnd_time();//结束时间
            String apply_num = data.getApply_num();//报名人数
            String city = data.getCity();//所在城市
            String stage = data.getStage();//期数
            String is_expire = data.getIs_expire();//是否过期 0.没过期

            // Requests a 180 by 100 pixel decode for the landscape cover.
            Glide.with(mContext)
                    .load(thumb)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存
                    .override(180, 100)
                    .into(id_riv_cover_meo);

            id_tv_title_meo.setText(title);

            // stage and is_expire must be non-null. Four texts can result: stage "2" with
            // is_expire "0" gives "第2期：" + start_time + "开始  " + city, while stage "0" with an
            // expired flag gives end_time + "结束  " + city.
            if (stage.equals("0")){//无期数
                if (is_expire.equals("0")){//没有过期
                    id_tv_time_meo.setText(start_time + "开始  " + city);
                    // The color is set in both branches so that a recycled row does not keep the
                    // gray of an expired item.
                    id_tv_title_meo.setTextColor(mContext.getResources().getColor(R.color.black1));//名称黑色
                }else {//过期
                    id_tv_time_meo.setText(end_time + "结束  " + city);
                    id_tv_title_meo.setTextColor(mContext.getResources().getColor(R.color.gray07));//名称变灰
                }
            }else {
                if (is_expire.equals("0")){//没有过期
                    id_tv_time_meo.setText("第" + stage + "期：" + start_time + "开始  " + city);
                    id_tv_title_meo.setTextColor(mContext.getResources().getColor(R.color.black1));//名称黑色
                }else {//过期
                    id_tv_time_meo.setText("第" + stage + "期：" + end_time + "结束  " + city);
                    id_tv_title_meo.setTextColor(mContext.getResources().getColor(R.color.gray07));//名称变灰
                }
            }
            // apply_num is appended as it stands, so "12" shows as "12人报名".
            id_tv_apply_num_meo.setText(apply_num + "人报名");//报名人数
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_cover_meo = (RoundImageView) findViewById(R.id.id_riv_cover_meo);//封面
            id_tv_title_meo = (TextView) findViewById(R.id.id_tv_title_meo);
            id_tv_time_meo = (TextView) findViewById(R.id.id_tv_time_meo);
            id_tv_apply_num_meo = (TextView) findViewById(R.id.id_tv_apply_num_meo);
        }

        @Override
        public void onItemViewClick(MechanismEventsOrder data) {
            super.onItemViewClick(data);
            Intent intent = new Intent(mContext, MechanismEventsOrderDetailedActivity.class);
            // The type is sent as a string, so 3 becomes "3".
            intent.putExtra("type", "" + mType);//类型
            intent.putExtra("activity_id", data.getId());//活动id
            intent.putExtra("stage", data.getStage());//期数
            mContext.startActivity(intent);
        }

    }

    /**
     * Used for type 3. It shows the vertical cover and the start time only, with no city, stage or
     * end time.
     */
    public class MechanismShoppingEventsOrderHolder extends BaseViewHolder<MechanismEventsOrder> {

        int mType;//跳转标识
        Context mContext;

        RoundImageView id_riv_cover_mseo;
        TextView id_tv_title_mseo;
        TextView id_tv_time_mseo;
        TextView id_tv_apply_num_mseo;

        public MechanismShoppingEventsOrderHolder(ViewGroup parent, Context context, int type) {
            super(parent, R.layout.item_mechanism_shopping_events_order);
            mContext = context;
            mType = type;
        }

        @Override
        public void setData(MechanismEventsOrder data) {
            super.setData(data);
            String ver_thumb=data.getVer_thumb();//竖版封面
            String title = data.getTitle();//活动名称
            String start_time = data.getStart_time();//开始时间
            String apply_num = data.getApply_num();//报名人数
            String is_expire = data.getIs_expire();//是否过期 0.没过期

            // Requests a 126 by 178 pixel decode, taller than it is wide, for the vertical cover.
            Glide.with(mContext)
                    .load(ver_thumb)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存
                    .override(126, 178)
                    .into(id_riv_cover_mseo);

            id_tv_title_mseo.setText(title);
            // The start time is shown even for expired items; only the title color marks expiry.
            id_tv_time_mseo.setText(start_time + "开始  ");
            id_tv_apply_num_mseo.setText(apply_num + "人报名");


            // is_expire must be non-null, and any value other than "0" counts as expired.
            if (is_expire.equals("0")){//没有过期
                id_tv_title_mseo.setTextColor(mContext.getResources().getColor(R.color.black1));//名称黑色
            }else {//过期
                id_tv_title_mseo.setTextColor(mContext.getResources().getColor(R.color.gray07));//名称变灰
            }
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_riv_cover_mseo = (RoundImageView) findViewById(R.id.id_riv_cover_mseo);//封面
            id_tv_title_mseo = (TextView) findViewById(R.id.id_tv_title_mseo);//活动名称
            id_tv_time_mseo = (TextView) findViewById(R.id.id_tv_time_mseo);//开始时间
            id_tv_apply_num_mseo = (TextView) findViewById(R.id.id_tv_apply_num_mseo);//报名人数
        }

        @Override
        public void onItemViewClick(MechanismEventsOrder data) {
            super.onItemViewClick(data);
            // The extras match the other holder's apart from the type value, which is 3 here and 1
            // or 2 there.
            Intent intent = new Intent(mContext, MechanismEventsOrderDetailedActivity.class);
            intent.putExtra("type", "" + mType);//类型
            intent.putExtra("activity_id", data.getId());//活动id
            intent.putExtra("stage", data.getStage());//期数
            mContext.startActivity(intent);
        }

    }

}
