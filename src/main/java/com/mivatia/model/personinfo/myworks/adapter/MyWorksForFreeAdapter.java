/*
 * Binds each MyWorksForFree entry to an item_my_works row showing the cover, name, price line and
 * shelf state, and wires the row's edit, play, share and shelf-toggle actions. The adapter only
 * creates UpdateVideoHolder instances, and each holder casts its Context to MyWorksActivity and
 * calls back into it for every action. Binding a row also writes the activity's shared fields:
 * resultType is cleared and result is set from the item's status, so both reflect the row bound
 * most recently. The shelf-toggle click later reads those fields to choose between OffTheShelf and
 * theShelves.
 */
package com.mivatia.model.personinfo.myworks.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.MyWorksActivity;
import com.mivatia.model.personinfo.myworks.base.MyWorksForFree;
import com.mivatia.model.view.ToastUtil;

/**
 * 我的视频
 */
public class MyWorksForFreeAdapter extends RecyclerAdapter<MyWorksForFree> {

    private Context mContext;

    public MyWorksForFreeAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<MyWorksForFree> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new UpdateVideoHolder(parent, mContext);
    }

    /**
     * Holds one row's views; onInitializeView fills the fields, and setData and its click
     * listeners read them.
     */
    public class UpdateVideoHolder extends BaseViewHolder<MyWorksForFree> {

        ImageView iv_cover_my_works;
        TextView id_tv_name;
        TextView id_tv_money;
        TextView id_tv_sales_num;
        TextView id_tv_edit_video;
        TextView id_tv_share;
        ImageView iv_my_works_type;
        TextView id_tv_up_and_down_frame;
        LinearLayout id_ll_video;
        View share_view;
        Context mContext;

        public UpdateVideoHolder(ViewGroup itemView, Context context) {
            super(itemView, R.layout.item_my_works);
            this.mContext = context;
        }

        @Override
        public void setData(final MyWorksForFree myWorksForFree) {
            super.setData(myWorksForFree);
            // This cast runs before any of the instanceof checks in the listeners below, so a
            // Context that is not a MyWorksActivity fails here with ClassCastException instead of
            // being skipped later.
            final MyWorksActivity myWorksActivity = (MyWorksActivity) mContext;
            // Because resultType is cleared on every bind, the shelf-toggle click takes its first
            // branch, chosen by this item's status alone, unless resultType is set again before
            // the click.
            myWorksActivity.resultType = "";
            String cover = myWorksForFree.getCover();
            String name = myWorksForFree.getName();
            String sales_num = myWorksForFree.getSales_num();
            String status = myWorksForFree.getStatus();
            String is_charge = myWorksForFree.getIs_charge();
            String payment = myWorksForFree.getPayment();
            String play_num = myWorksForFree.getPlay_num();
            String reward_price = myWorksForFree.getReward_price();
            // The cover is not stored in Glide's disk cache, and the request is sized to 240 by
            // 160 pixels.
            Glide.with(mContext).load(cover).diskCacheStrategy(DiskCacheStrategy.NONE).override(240, 160).into(iv_cover_my_works);
            id_tv_name.setText(name);
            // is_charge must not be null, since equals is called on it. For example, "1" with
            // payment "9.9" shows "￥ 9.9". Any value other than "0" or "1" leaves both texts as
            // they were from the row's previous binding.
            if (is_charge.equals("0")) {
                id_tv_money.setText("免费");
                id_tv_sales_num.setText("播放" + ": " + play_num + "次");
            } else if (is_charge.equals("1")) {
                id_tv_money.setText("￥ " + payment);
                id_tv_sales_num.setText("播放" + ": " + play_num + "次" + "     已售" + ": " + sales_num + "次" + "     收入" + ": " + reward_price);
            }
            /**
             * 视频状态：1 已上架、2 已下架
             */
            if (status.equals("1")) {
                // status must also be non-null. A value other than "1" or "2" leaves the icon,
                // toggle label, share visibility and the activity's result untouched.
                iv_my_works_type.setBackgroundResource(R.drawable.the_shelves);
                id_tv_up_and_down_frame.setText("下架");
                myWorksActivity.result = false;
                /**
                 * 显示分享
                 */
                id_tv_share.setVisibility(View.VISIBLE);
                share_view.setVisibility(View.VISIBLE);
            } else if (status.equals("2")) {
                iv_my_works_type.setBackgroundResource(R.drawable.undercarriage);
                id_tv_up_and_down_frame.setText("上架");
                // result is a single field on the activity, so each bind overwrites the value that
                // earlier rows wrote.
                myWorksActivity.result = true;
                /**
                 * 不显示分享并且不占用空间
                 */
                id_tv_share.setVisibility(View.GONE);
                share_view.setVisibility(View.GONE);
            }
            /**
             * 编辑视频
             */
            id_tv_edit_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof MyWorksActivity) {
                        // Passes twelve item fields by position, so this argument order has to
                        // match editVideoIntent's parameter order.
                        myWorksActivity.editVideoIntent(myWorksForFree.getId(), myWorksForFree.getCover(), myWorksForFree.getName(), myWorksForFree.getChannel_second_name(), myWorksForFree.getChannel_name(), myWorksForFree.getContent(), myWorksForFree.getPayment(), myWorksForFree.getChannel_id(), myWorksForFree.getChannel_second_id(), myWorksForFree.getDiy_channel_name(),myWorksForFree.getDiy_channel_id(),myWorksForFree.getStatus());
                    }
                }
            });

            id_ll_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof MyWorksActivity) {
                        String id = myWorksForFree.getId();
                        // An empty or null id makes the tap do nothing at all, not even the toast.
                        if (!TextUtils.isEmpty(id)) {
                            /**
                             * 判断视频状态下架的无法跳转播放
                             */
                            if (!myWorksForFree.getStatus().equals("2")) {
                                myWorksActivity.intentVideo(id);
                            } else {
                                ToastUtil.showCustomToast(mContext, "视频不存在或已下架!", mContext.getResources().getColor(R.color.toast_color_error));
                            }
                        }
                    }
                }
            });
            /**
             * 分享
             */
            id_tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof MyWorksActivity) {
                        // postShare is called before the share content is set. The content comes
                        // from the item bound to this holder when the click happens.
                        myWorksActivity.postShare();
                        /**
                         * 第一个值是分享的url地址、第二分享图片的地址、第三个是分享的标题
                         */
                        myWorksActivity.setShareContent(myWorksForFree.getUrl(), myWorksForFree.getCover(), myWorksForFree.getName());
                    }
                }
            });

            id_tv_up_and_down_frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof MyWorksActivity) {
                        /**
                         * 视频状态：1 已上架、2 已下架
                         */
                        String status = myWorksForFree.getStatus();
                        String id = myWorksForFree.getId();

                        if (status.equals("1")) {
                            /**
                             * 已上架点击下架
                             */
                            if (TextUtils.isEmpty(myWorksActivity.resultType)) {
                                id_tv_up_and_down_frame.setText("上架");
                                myWorksActivity.OffTheShelf(id);
                                return;
                            }
                            // Here the activity-wide result flag decides, not this row's status:
                            // true calls theShelves and false calls OffTheShelf, and the label is
                            // set to match.
                            if (myWorksActivity.result) {
                                id_tv_up_and_down_frame.setText("下架");
                                myWorksActivity.theShelves(id);
                            } else if (!myWorksActivity.result) {
                                id_tv_up_and_down_frame.setText("上架");
                                myWorksActivity.OffTheShelf(id);
                            }
                        } else if (status.equals("2")) {
                            /**
                             * 下架点击上架
                             */
                            if (TextUtils.isEmpty(myWorksActivity.resultType)) {
                                // This mirrors the status "1" case: with resultType empty,
                                // theShelves(id) puts the item back on sale and the button is
                                // relabelled 下架.
                                id_tv_up_and_down_frame.setText("下架");
                                myWorksActivity.theShelves(id);
                                return;
                            }
                            if (myWorksActivity.result) {
                                id_tv_up_and_down_frame.setText("下架");
                                myWorksActivity.theShelves(id);
                            } else if (!myWorksActivity.result) {
                                id_tv_up_and_down_frame.setText("上架");
                                myWorksActivity.OffTheShelf(id);
                            }
                        }
                    }
                }
            });


        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // Each lookup is cast to the type that setData uses, so the matching view in
            // item_my_works must be of that type.
            iv_cover_my_works = (ImageView) findViewById(R.id.iv_cover_my_works);
            id_tv_name = (TextView) findViewById(R.id.id_tv_name);
            id_tv_money = (TextView) findViewById(R.id.id_tv_money);
            id_tv_sales_num = (TextView) findViewById(R.id.id_tv_sales_num);
            id_tv_edit_video = (TextView) findViewById(R.id.id_tv_edit_video);
            id_tv_up_and_down_frame = (TextView) findViewById(R.id.id_tv_up_and_down_frame);
            id_ll_video = (LinearLayout) findViewById(R.id.id_ll_video);
            id_tv_share = (TextView) findViewById(R.id.id_tv_share);
            iv_my_works_type = (ImageView) findViewById(R.id.iv_my_works_type);
            share_view = (View) findViewById(R.id.share_view);
        }

        @Override
        public void onItemViewClick(MyWorksForFree myWorksForFree) {
            // Adds nothing to the base behaviour; taps on the row's parts are handled by the
            // listeners set in setData.
            super.onItemViewClick(myWorksForFree);
        }
    }
}
