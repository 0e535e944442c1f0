/*
 * Binds the user's coupon list. Each row shows the institution's logo and name, a scope label
 * picked from the coupon's type code, the validity period, the face value and the minimum spend.
 * The action button is then restyled according to the list category passed to the adapter. The
 * adapter gives the same context and category to every holder it creates, so one adapter instance
 * shows a single category. Tapping the button stores the coupon's institution id in shared
 * preferences. Only in category 1 does the tap then open a screen chosen by the type code, passing
 * institution or goods ids as extras.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.activity.MechanismHomeActivity;
import com.mivatia.model.home.activity.MechanismSubscribeActivity;
import com.mivatia.model.home.activity.MechanismUpgradeActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.personinfo.activity.MechanismsUnderLineEventsActivity;
import com.mivatia.model.personinfo.base.OwnCoupon;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.SharedPreferencesUtil;

/**
 * 个人中心--卡卷
 */

public class OwnCouponAdapter extends RecyclerAdapter<OwnCoupon> {
    /**
     * Handed to every holder, which uses it for Glide, resource lookups and starting activities.
     */
    private Context mContext;
    /**
     * List category, judged by the button text set in setData: 1 usable, 2 used, 3 expired. Any
     * other value leaves the button styling as it was last bound, and only 1 lets the button
     * navigate.
     */
    private int mType;

    public OwnCouponAdapter(Context context,int type) {
        super(context);
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public BaseViewHolder<OwnCoupon> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder and layout. viewType is ignored, and the category is
        // copied into each holder.
        return new OwnCouponHolder(parent,mContext,mType);
    }

    public class OwnCouponHolder extends BaseViewHolder<OwnCoupon> {
        Context mContext;
        int mType;
        /**
         * These view references are filled by onInitializeView and reused on every bind, since
         * recycled holders keep them.
         */
        RoundImageView id_riv_avatar_oc;
        TextView id_tv_mechanism_name_oc;
        TextView id_tv_coupon_name_oc;
        TextView id_tv_time_oc;
        TextView id_tv_price_oc;
        TextView id_tv_full_price_oc;
        TextView id_tv_use_oc;
        LinearLayout id_ll_price_oc;
        TextView id_tv_issue_oc;

        /**
         * Passes item_own_coupon to the base holder as the row layout.
         */
        public OwnCouponHolder(ViewGroup viewGroup,Context context,int type) {
            super(viewGroup, R.layout.item_own_coupon);
            this.mContext = context;
            this.mType = type;
        }

        @Override
        public void setData(final OwnCoupon ownCoupon) {
            super.setData(ownCoupon);
            String mechanism_logo = ownCoupon.getMechanism_logo();   // 机构头像
            String mechanism_name = ownCoupon.getMechanism_name();    //  机构名称
            // The type code is a string expected to be "1" to "12". It must be non-null because
            // equals is called on it.
            String type = ownCoupon.getType();                  // 卡券类型
            // Read only when the type is "1", and it must be non-null then.
            String issue = ownCoupon.getIssue();
            String start_time = ownCoupon.getStart_time();         // 开始时间
            String end_time = ownCoupon.getEnd_time();           //  结束时间
            String price = ownCoupon.getPrice();   // 卡卷金额
            String full_price = ownCoupon.getFull_price();    // 满多少使用

            //Glide  用于加载图片
            Glide.with(mContext)
                    .load(mechanism_logo)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(180,100)
                    .into(id_riv_avatar_oc);
            // The logo above is not written to Glide's disk cache and is sized to 180x100 before
            // it reaches the round image view.
            id_tv_mechanism_name_oc.setText(mechanism_name);
            // 根据卡券类型显示适用范围
            if (type.equals("1")){
                // 仅 type==1 时根据 issue 显示 id_tv_issue_oc
                if (issue.equals("1")){
                    // Every other type hides this label explicitly, so a recycled row cannot keep
                    // it visible from an earlier general coupon.
                    id_tv_issue_oc.setVisibility(View.VISIBLE);
                }else {
                    id_tv_issue_oc.setVisibility(View.GONE);
                }
                id_tv_coupon_name_oc.setText("通用券");
            }else if (type.equals("2")){
                id_tv_issue_oc.setVisibility(View.GONE);
                id_tv_coupon_name_oc.setText("适用于全部线上课程");
            }else if (type.equals("3")){
                id_tv_issue_oc.setVisibility(View.GONE);
                id_tv_coupon_name_oc.setText("适用于部分线上课程");
            }else if (type.equals("4")){
                id_tv_issue_oc.setVisibility(View.GONE);
                id_tv_coupon_name_oc.setText("适用于全部视频");
            }else if (type.equals("5")){
                id_tv_issue_oc.setVisibility(View.GONE);
                id_tv_coupon_name_oc.setText("适用于部分视频");
            }else if (type.equals("6")){
                id_tv_issue_oc.setVisibility(View.GONE);
                id_tv_coupon_name_oc.setText("适用于全部活动");
            }else if (type.equals("7")){
                id_tv_issue_oc.setVisibility(View.GONE);
                id_tv_coupon_name_oc.setText("适用于部分活动");
            }else if (type.equals("8")){
                id_tv_issue_oc.setVisibility(View.GONE);
                id_tv_coupon_name_oc.setText("仅限购买指定代理");
            }else if (type.equals("9")){
                id_tv_issue_oc.setVisibility(View.GONE);
                id_tv_coupon_name_oc.setText("仅限购买机构VIP");
            }else if (type.equals("10")){
                id_tv_issue_oc.setVisibility(View.GONE);
                id_tv_coupon_name_oc.setText("适用于所有线上活动");
            }else if (type.equals("11")){
                id_tv_issue_oc.setVisibility(View.GONE);
                id_tv_coupon_name_oc.setText("适用于所有线下活动");
            }else if (type.equals("12")){
               id_tv_issue_oc.setVisibility(View.GONE);
                id_tv_coupon_name_oc.setText("适用于所有商城");
            }

            // A type outside "1" to "12" sets neither the scope label nor the issue label, so the
            // row keeps what its previous binding left. The period is the start and end strings
            // joined by a hyphen, with no formatting.
            id_tv_time_oc.setText(start_time+"-"+end_time);
            // 满减金额大于零时显示满多少可用，否则隐藏
            if (Double.parseDouble(full_price)>0){
                // 将布局显示出来，并将满多少使用添加进布局
                id_tv_full_price_oc.setVisibility(View.VISIBLE);
                // full_price must be a numeric string. For example, "50" shows 满50元可用, while "0"
                // or "0.00" hides the line. Null or empty text makes parseDouble throw.
                id_tv_full_price_oc.setText("满"+full_price+"元可用");
            }else {
                //将满多少使用影藏起来
                id_tv_full_price_oc.setVisibility(View.GONE);
            }
            // The price is shown as received, so "20" becomes ￥20.
            id_tv_price_oc.setText("￥"+price);

            //  根据 mType 的不同来显示 卡卷的 样式
            if (mType==1){
                // In category 1 the price block turns red, the button reads 使用 in red, and the
                // price and minimum-spend texts turn white to stand out on the red block.
                id_tv_use_oc.setBackgroundResource(R.drawable.own_coupon_use_bg_shape);
                id_ll_price_oc.setBackgroundResource(R.drawable.coupon_red_bg_shape);
                id_tv_use_oc.setText("使用");
                id_tv_use_oc.setTextColor(mContext.getResources().getColor(R.color.red2));
                id_tv_full_price_oc.setTextColor(mContext.getResources().getColor(R.color.white));
                id_tv_price_oc.setTextColor(mContext.getResources().getColor(R.color.white));
            }else if (mType==2){
                // Categories 2 and 3 share the gray styling and differ only in the button text.
                id_tv_use_oc.setBackgroundResource(R.drawable.own_coupon_use_g_bg_shape);
                id_ll_price_oc.setBackgroundResource(R.drawable.coupon_gray_bg_shape);
                id_tv_use_oc.setText("已使用");
                id_tv_use_oc.setTextColor(mContext.getResources().getColor(R.color.gray07));
                id_tv_full_price_oc.setTextColor(mContext.getResources().getColor(R.color.gray07));
                id_tv_price_oc.setTextColor(mContext.getResources().getColor(R.color.gray07));
            }else if (mType==3){
                id_tv_use_oc.setBackgroundResource(R.drawable.own_coupon_use_g_bg_shape);
                id_ll_price_oc.setBackgroundResource(R.drawable.coupon_gray_bg_shape);
                id_tv_use_oc.setTextColor(mContext.getResources().getColor(R.color.gray07));
                id_tv_use_oc.setText("已过期");
                id_tv_full_price_oc.setTextColor(mContext.getResources().getColor(R.color.gray07));
                id_tv_price_oc.setTextColor(mContext.getResources().getColor(R.color.gray07));
            }

            // A new listener replaces the old one on each bind, so a tap always acts on the coupon
            // bound most recently.
            id_tv_use_oc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // These fields are read again from the captured coupon at tap time instead of
                    // reusing the locals from bind time.
                    String type = ownCoupon.getType();      // 卡券类型
                    String mechanism_id = ownCoupon.getMechanism_id();
                    String mechanism_name = ownCoupon.getMechanism_name();      //机构名称
                    String mechanism_logo = ownCoupon.getMechanism_logo();      // 机构头像
                    String price = ownCoupon.getPrice();    // 卡卷金额
                    String id = ownCoupon.getId();          // 卡卷ID
                    // goods_id is the target for the partial-scope types 3, 5 and 7. The
                    // institution id is stored just below on every tap, even for used or expired
                    // coupons that open nothing.
                    String goods_id = ownCoupon.getGoods_id();

                    //  将mechanism_id（机构ID）存至  SharedPreferences
                    SharedPreferencesUtil.setMechanismPayId(mContext,mechanism_id);

                    // mType==1 表示卡券可使用，点击才跳转
                    if (mType==1){

                        // 根据卡券类型跳转对应页面

                        if (type.equals("1")){
                            // 跳到机构主页
                            Intent intent = new Intent(mContext,MechanismHomeActivity.class);
                            // A general coupon opens the institution home page, keyed by
                            // mechanisms_id.
                            intent.putExtra("mechanisms_id",mechanism_id);
                            mContext.startActivity(intent);
                        }else if (type.equals("2")){
                            // 跳转至 订阅机构 界面
                            Intent intent = new Intent(mContext,MechanismSubscribeActivity.class);
                            // Types 2 and 4 both open the subscription screen, passing the id and
                            // the name.
                            intent.putExtra("mechanisms_id",mechanism_id);
                            intent.putExtra("mechanisms_name",mechanism_name);
                            mContext.startActivity(intent);
                        }else if (type.equals("3")){
                            // 跳至 个人主页
                            Intent intent = new Intent(mContext,PersonalHomeActivity.class);
                            // Types 3, 5 and 7 pass goods_id instead of the institution id, as
                            // uid, video_id and activityId respectively.
                            intent.putExtra("uid",goods_id);
                            mContext.startActivity(intent);

                        }else if (type.equals("4")){
                            Intent intent = new Intent(mContext,MechanismSubscribeActivity.class);
                            intent.putExtra("mechanisms_id",mechanism_id);
                            intent.putExtra("mechanisms_name",mechanism_name);
                            mContext.startActivity(intent);

                        }else if (type.equals("5")){
                            Intent intent = new Intent(mContext,XLZVideoDetailActivity.class);
                            intent.putExtra("video_id",goods_id);
                            mContext.startActivity(intent);

                        }else if (type.equals("6")){
                            // Types 6, 10, 11 and 12 all open the institution's offline events
                            // list, passing only its id.
                            Intent intent = new Intent(mContext,MechanismsUnderLineEventsActivity.class);
                            intent.putExtra("mechanisms_id",mechanism_id);
                            mContext.startActivity(intent);

                        }else if (type.equals("7")){
                            Intent intent = new Intent(mContext,EventsHomeDetailsActivity.class);
                            intent.putExtra("activityId",goods_id);
                            mContext.startActivity(intent);

                        }else if (type.equals("8")){
                          //  Toast 提示用户到微信公众号使用
                            ToastUtil.showCustomToast(mContext,"请到微信公众号使用",mContext.getResources().getColor(R.color.toast_color_correct));

                            // 跳至 机构升级会员 界面
                        }else if (type.equals("9")){
                            // Type 8 starts no screen and only shows a toast. Type 9 opens the
                            // upgrade screen, the only target that also receives the logo.
                            Intent intent = new Intent(mContext,MechanismUpgradeActivity.class);
                            intent.putExtra("mechanisms_id",mechanism_id);
                            intent.putExtra("mechanisms_name",mechanism_name);
                            intent.putExtra("mechanisms_avatar",mechanism_logo);
                            mContext.startActivity(intent);
                        }else if (type.equals("10")){
                            Intent intent = new Intent(mContext,MechanismsUnderLineEventsActivity.class);
                            intent.putExtra("mechanisms_id",mechanism_id);
                            mContext.startActivity(intent);

                        }else if (type.equals("11")){
                            Intent intent = new Intent(mContext,MechanismsUnderLineEventsActivity.class);
                            intent.putExtra("mechanisms_id",mechanism_id);
                            mContext.startActivity(intent);

                        }else if (type.equals("12")){
                            Intent intent = new Intent(mContext,MechanismsUnderLineEventsActivity.class);
                            intent.putExtra("mechanisms_id",mechanism_id);
                            mContext.startActivity(intent);
                        }
                    }

                }
            });
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // setData calls methods on these fields with no null checks, so every id must exist in
            // item_own_coupon.
            id_riv_avatar_oc = (RoundImageView) findViewById(R.id.id_riv_avatar_oc);
            id_tv_mechanism_name_oc = (TextView) findViewById(R.id.id_tv_mechanism_name_oc);
            id_ll_price_oc = (LinearLayout) findViewById(R.id.id_ll_price_oc);
            id_tv_coupon_name_oc = (TextView) findViewById(R.id.id_tv_coupon_name_oc);
            id_tv_time_oc = (TextView) findViewById(R.id.id_tv_time_oc);
            id_tv_price_oc = (TextView) findViewById(R.id.id_tv_price_oc);
            id_tv_full_price_oc = (TextView) findViewById(R.id.id_tv_full_price_oc);
            id_tv_use_oc = (TextView) findViewById(R.id.id_tv_use_oc);
            id_tv_issue_oc = (TextView) findViewById(R.id.id_tv_issue_oc);
        }

        @Override
        public void onItemViewClick(OwnCoupon ownCoupon) {
            // A click on the whole row does nothing beyond the base behavior; only the button
            // navigates.
            super.onItemViewClick(ownCoupon);
        }
    }
}
