/*
 * Fills one recommended-course row from a Subscribes item in the item_recommend_subscribes layout,
 * and opens PersonalHomeActivity for the item's uid when the row is clicked. onInitializeView
 * assigns the view fields that setData writes to, so it must have run before setData. setData
 * loads the avatar with Glide and sets the text fields. It then decides from the price and
 * belong_mechanism strings whether the price label and the 非会员 tag are shown.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.RoundImageView;

/**
 * 推荐 推荐课程 EntityHolder
 */
public class RecommendSubscribesHolder extends BaseViewHolder<Subscribes> {

    /**
     * Each view field below is assigned in onInitializeView; the trailing comments give what it
     * shows on screen.
     */
    Context mContext;
    RoundImageView id_sdv_avatar_rs;   // 头像
    TextView id_tv_nickname_rs;  // 昵称
    TextView id_tv_rank_rs;      // 头衔
    TextView id_tv_sign_rs;      // 个性签名
    TextView id_tv_price_rs;     // 课程价格
    TextView id_tv_video_num_rs; // 课程节数
    TextView id_tv_non_member_rs ; // 非会员

    public RecommendSubscribesHolder(ViewGroup itemContainer, Context context) {
        super(itemContainer, R.layout.item_recommend_subscribes);
        this.mContext = context;

    }

    @Override
    public void setData(Subscribes data) {
        super.setData(data);

        String avatar = data.getAvatar();
        String nickname = data.getNickname();
        String rank = data.getRank();
        String sign = data.getSign();
        String price = data.getPrice();
        // The lesson count is later shown as "  |  " plus this string plus 节, so "12" reads "  |
        // 12节".
        String video_num = data.getVideo_num();
        String belong_mechanism = data.getBelong_mechanism();
        // 头像
        Glide.with(mContext).load(avatar).into(id_sdv_avatar_rs);
        // 昵称
        id_tv_nickname_rs.setText(nickname);
        // 头衔
        id_tv_rank_rs.setText(rank);
        // 个性签名
        id_tv_sign_rs.setText(sign);
        // 课程节数
        id_tv_video_num_rs.setText("  |  "+ video_num +"节");
        // 课程价格
        if (!TextUtils.isEmpty(price)) {
            // Float.valueOf parses the price: "19.9" shows "￥19.9" with the raw string kept, while
            // "0" or "0.00" hides the label. A non-numeric price throws NumberFormatException.
            if ( Float.valueOf(price)>0 ){
                id_tv_price_rs.setVisibility(View.VISIBLE);
                id_tv_price_rs.setText("￥"+price);
            }else{
                id_tv_price_rs.setVisibility(View.GONE);
            }
        } else {
            id_tv_price_rs.setVisibility(View.GONE);
        }
        // 是否为会员 0 非会员
        if (!TextUtils.isEmpty(belong_mechanism)){
            // Only the exact string "0" shows the 非会员 tag; any other value, or an empty one, hides
            // it. Every branch sets visibility, so a recycled row is always reset.
            if ( belong_mechanism.equals("0")) {
                id_tv_non_member_rs.setVisibility(View.VISIBLE);
                id_tv_non_member_rs.setText("非会员");
            } else {
                id_tv_non_member_rs.setVisibility(View.GONE);
            }
        } else {
            id_tv_non_member_rs.setVisibility(View.GONE);
        }

    }



    /**
     * 初始化ItemView
     */
    @Override
    public void onInitializeView() {
        super.onInitializeView();

        id_sdv_avatar_rs = (RoundImageView) findViewById(R.id.id_sdv_avatar_rs); // 头像
        id_tv_nickname_rs = (TextView) findViewById(R.id.id_tv_nickname_rs);  // 昵称
        id_tv_rank_rs = (TextView) findViewById(R.id.id_tv_rank_rs);          // 头衔
        id_tv_sign_rs = (TextView) findViewById(R.id.id_tv_sign_rs);          // 个性签名
        id_tv_price_rs = (TextView) findViewById(R.id.id_tv_price_rs);        // 课程价格
        id_tv_video_num_rs = (TextView) findViewById(R.id.id_tv_video_num_rs);  // 课程节数
        id_tv_non_member_rs = (TextView) findViewById(R.id.id_tv_non_member_rs); // 非会员
    }


    @Override
    public void onItemViewClick(Subscribes data) {
        super.onItemViewClick(data);

        // The item's uid is passed to PersonalHomeActivity under the extra key "uid".
        String uid = data.getUid();
        Intent mIntent = new Intent(mContext, PersonalHomeActivity.class);
        mIntent.putExtra("uid", uid);
        mContext.startActivity(mIntent);
    }


}
