/*
 * Binds each order of an event to one list row: sign-in status, a WeChat ID with a copy button, a
 * ticket label, the avatar and the amount. The adapter passes its Context and a type string to
 * every holder it creates. onInitializeView looks up the row's views once, and setData then fills
 * them on each bind. The type picks the layout: "1" or "2" show the ticket label and hide the
 * remark, and any other value shows the remark as a delivery address and hides the ticket label.
 * Tapping the WeChat text copies it to the system clipboard and shows a toast.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.home.adapter.MechanismEventsOrderDetailed;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;

/**
 * 机构活动订单详情适配器
 */
public class MechanismEventsOrderDetailedAdapter extends RecyclerAdapter<MechanismEventsOrderDetailed> {

    /**
     * Context that every holder uses for colour resources, Glide loading, the clipboard service
     * and toasts.
     */
    private Context mContext;
    /**
     * Display mode handed to every holder; setData compares it with "1" and "2" by calling equals
     * on it, so it must be non-null.
     */
    private String mType;

    public MechanismEventsOrderDetailedAdapter(Context context, String type) {
        super(context);
        mContext = context;
        mType = type;
    }

    @Override
    public BaseViewHolder<MechanismEventsOrderDetailed> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Builds a new holder on each call and ignores viewType, so all rows share the single
        // order-detail layout.
        return new MechanismEventsOrderDetailedHolder(parent, mContext, mType);
    }

    public class MechanismEventsOrderDetailedHolder extends BaseViewHolder<MechanismEventsOrderDetailed> {

        Context mContext;
        String mType;

        RoundImageView id_rdv_avatar_meod;
        TextView id_tv_name_meod, id_tv_mobile_meod, id_tv_amount_meod, id_tv_remark_meod, id_tv_copy_wechat;
        TextView id_tv_class_number, id_tv_check_in_status;

        FrameLayout id_fl_copy_wechat;

        public MechanismEventsOrderDetailedHolder(ViewGroup parent, Context context, String type) {
            //选择item的布局文件
            super(parent, com.mivatia.R.layout.item_mechanism_events_order_detailed);
            mContext = context;
            mType = type;
        }

        /**
         * Runs on every bind, including when a recycled row is rebound. For that reason each view
         * whose visibility depends on the data is set on both branches of every check below.
         */
        @Override
        public void setData(final MechanismEventsOrderDetailed mechanismEventsOrderDetailed) {
            super.setData(mechanismEventsOrderDetailed);
            String avatar_meod = mechanismEventsOrderDetailed.getAvatar();//用户头像
            String nickname_meod = mechanismEventsOrderDetailed.getName();//名称
            String num_meod = mechanismEventsOrderDetailed.getBuy_num();//数量
            String mobile_meod = mechanismEventsOrderDetailed.getMobile();//手机号
            String amount = mechanismEventsOrderDetailed.getAmount();//金额
            String remark = mechanismEventsOrderDetailed.getRemark();//备注
            String is_check = mechanismEventsOrderDetailed.getIs_check();//签到状态
            String weixin = mechanismEventsOrderDetailed.getWeixin();//微信号
            String class_id = mechanismEventsOrderDetailed.getClass_id();//票ID
            String class_name = mechanismEventsOrderDetailed.getClass_name();//票名称

            // Only "0" means waiting for sign-in, shown in blue; any other value, including an
            // empty string, shows as signed in, in gray. is_check must be non-null because equals
            // is called on it.
            if (is_check.equals("0")) {//0待签到，其他为已签到
                id_tv_check_in_status.setText("待签到");
                id_tv_check_in_status.setTextColor(mContext.getResources().getColor(R.color.blue1));
            } else {
                id_tv_check_in_status.setText("已签到");
                id_tv_check_in_status.setTextColor(mContext.getResources().getColor(R.color.gray07));
            }

            // The copy box is hidden for a null or empty ID and for the value "0". Otherwise the
            // text view shows the ID, and the click handler later copies that same text.
            if (TextUtils.isEmpty(weixin)) {
                id_fl_copy_wechat.setVisibility(View.GONE);
            } else {
                if (weixin.equals("0")) {
                    id_fl_copy_wechat.setVisibility(View.GONE);
                } else {
                    id_fl_copy_wechat.setVisibility(View.VISIBLE);
                    id_tv_copy_wechat.setText(weixin);
                }
            }

            // A class_id of "0" means no named ticket, so only the quantity is shown: buy_num "3"
            // gives "  x3". Any other id puts the ticket name first, so "VIP" and "3" give "VIP
            // x3".
            if (class_id.equals("0")) {
                id_tv_class_number.setText("  x" + num_meod);
            } else {
                id_tv_class_number.setText("" + class_name + "  x" + num_meod);
            }

            //加载网络图片
            Glide.with(mContext)
                    .load(avatar_meod)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(140, 140)
                    .into(id_rdv_avatar_meod);

            // Modes "1" and "2" show the ticket label instead of the remark.
            if (mType.equals("1") || mType.equals("2")) {
                id_tv_class_number.setVisibility(View.VISIBLE);
                id_tv_remark_meod.setVisibility(View.GONE);//备注

                //活动名称，数量
                if (Integer.parseInt(num_meod) > 1) {
                    // The quantity check above needs num_meod to parse as a decimal integer. With
                    // more than one ticket the name is rendered as HTML: a dark name followed by a
                    // lighter suffix, so "Li" with "3" shows "Li (x3)".
                    id_tv_name_meod.setText(Html.fromHtml("<font color='#333333'>" + nickname_meod + "</font><font color='#999999'> (x" + num_meod + ")</font>"));
                } else {
                    id_tv_name_meod.setText(nickname_meod);
                }

            } else {
                // Other modes show the remark after a delivery-address label and hide the ticket
                // label.
                id_tv_remark_meod.setVisibility(View.VISIBLE);
                id_tv_name_meod.setText(nickname_meod);
                id_tv_remark_meod.setText("收货地址：" + remark + "");
                id_tv_class_number.setVisibility(View.GONE);
            }

            // The mobile is shown as it is. The amount gets a yuan sign in front, so "12.50" shows
            // as "￥12.50".
            id_tv_mobile_meod.setText(mobile_meod);
            //金额
            id_tv_amount_meod.setText("￥" + amount + "");

            // A new listener is set on every bind. It reads the text view when clicked, so it
            // copies whatever ID the row shows at that moment.
            id_tv_copy_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //获取TextView中的文字
                    String textStr = id_tv_copy_wechat.getText().toString();
                    //获取剪贴板管理器：
                    cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    mClipData = ClipData.newPlainText("Label", textStr);
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);

                    // Confirms the copy with a custom toast in the app's "correct" toast colour.
                    ToastUtil.showCustomToast(mContext, "已复制到剪切板", mContext.getResources().getColor(R.color.toast_color_correct));
                }
            });
        }

        /**
         * Both are fetched or built again on each click; the fields only keep the most recent
         * ones.
         */
        private ClipboardManager cm;
        private ClipData mClipData;

        /**
         * Looks up the row's views once per holder, before any setData call uses them.
         */
        @Override
        public void onInitializeView() {
            super.onInitializeView();
            id_rdv_avatar_meod = findViewById(R.id.id_rdv_avatar_meod);
            id_tv_name_meod = findViewById(R.id.id_tv_name_meod);
            id_tv_mobile_meod = findViewById(R.id.id_tv_mobile_meod);
            id_tv_amount_meod = findViewById(R.id.id_tv_amount_meod);
            id_tv_remark_meod = findViewById(R.id.id_tv_remark_meod);

            id_rdv_avatar_meod = findViewById(R.id.id_rdv_avatar_meod);

            id_tv_copy_wechat = findViewById(R.id.id_tv_copy_wechat);

            id_tv_class_number = findViewById(R.id.id_tv_class_number);
            id_tv_check_in_status = findViewById(R.id.id_tv_check_in_status);
            id_fl_copy_wechat = findViewById(R.id.id_fl_copy_wechat);
        }

        /**
         * Adds nothing to the base class's row-click handling.
         */
        @Override
        public void onItemViewClick(MechanismEventsOrderDetailed mechanismEventsOrderDetailed) {
            super.onItemViewClick(mechanismEventsOrderDetailed);
        }
    }

}
