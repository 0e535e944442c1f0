/*
 * Renders one OrderNonPayment record in one of three forms chosen by mType. The form is "shop",
 * "vip" or "video", and each reads its own set of getters. Every form loads an avatar with Glide,
 * fills the name, time and mobile fields, and turns on its own price or product block. Each form
 * also makes the underlined phone text open the dialer. Only the vip form adds a row tap, and that
 * tap opens MechanismStudentLearningRecordsActivity only when mDetailsType is 1.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.MechanismStudentLearningRecordsActivity;
import com.mivatia.model.personinfo.base.OrderNonPayment;
import com.mivatia.model.view.RoundImageView;

public class OrderNonPaymentHolder extends BaseViewHolder<OrderNonPayment> {

	RoundImageView id_riv_avatar_sonp;
	TextView id_tv_nickname_sonp;
	TextView id_tv_created_at_sonp;
	TextView id_tv_mobile_sonp;
	TextView id_tv_phone_sonp;
	TextView id_tv_shop_price_sonp;
	LinearLayout id_ll_video_sonp;
	TextView id_tv_video_name_sonp;
	TextView id_tv_video_price_sonp;
	LinearLayout id_ll_vip_sonp;
	TextView id_tv_vip_nickname_sonp;
	TextView id_tv_vip_time_sonp;
	TextView id_tv_vip_price_sonp;

	Context mContext;
	/**
	 * This value must be non-null, because setData calls equals on it. It selects which getters
	 * and which layout block are used.
	 */
	String mType;
	/**
	 * This flag is only checked in the vip branch, where 1 enables the row tap.
	 */
	int mDetailsType;

	public OrderNonPaymentHolder(ViewGroup parent, Context context, String type, int detailsType) {
		super(parent, R.layout.item_shop_order_non_payment);
		mContext = context;
		mType = type;
		mDetailsType = detailsType;
	}

	@Override
	public void setData(final OrderNonPayment orderNonPayment) {
		super.setData(orderNonPayment);

		// Sets the underline paint flag on every bind so the phone text looks like a link.
		id_tv_phone_sonp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		// A type other than shop, vip or video matches no branch. Such a row keeps the layout's
		// default texts and visibility, and it gets no click listeners.
		if (mType.equals("shop")) {
			final String shop_user_avatar = orderNonPayment.getShop_user_avatar();
			final String shop_user_name = orderNonPayment.getShop_user_name();
			String shop_created_at = orderNonPayment.getShop_created_at();
			final String shop_mobile = orderNonPayment.getShop_mobile();
			String shop_price = orderNonPayment.getShop_price();
			String shop_type = orderNonPayment.getShop_type();

			// Caching to disk is turned off for the avatar, and the image is decoded at 100x100
			// pixels before it goes into the round image view.
			Glide.with(mContext).load(shop_user_avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(100, 100).into(id_riv_avatar_sonp);
			id_tv_nickname_sonp.setText(shop_user_name);
			id_tv_created_at_sonp.setText(shop_created_at);
			id_tv_mobile_sonp.setText(shop_mobile);
			id_tv_shop_price_sonp.setVisibility(View.VISIBLE);
			// shop_type "0" gives "标准版：￥" plus the price, so a price of "99" reads "标准版：￥99". "1"
			// uses the other label, and any other value leaves the price text unchanged. A null
			// shop_type throws here.
			if (shop_type.equals("0"))
				id_tv_shop_price_sonp.setText("标准版：￥" + shop_price);
			else if (shop_type.equals("1"))
				id_tv_shop_price_sonp.setText("旗舰版：￥" + shop_price);

			id_tv_phone_sonp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + shop_mobile));
					mContext.startActivity(intent);
				}
			});
		} else if (mType.equals("vip")) {
			final String user_avatar = orderNonPayment.getUser_avatar();
			final String user_name = orderNonPayment.getUser_name();
			String created_at = orderNonPayment.getCreated_at();
			final String mobile = orderNonPayment.getMobile();
			String price = orderNonPayment.getPrice();
			String product_name = orderNonPayment.getProduct_name();
			String process = orderNonPayment.getProcess();
			Glide.with(mContext).load(user_avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(100, 100).into(id_riv_avatar_sonp);
			id_tv_nickname_sonp.setText(user_name);
			id_tv_created_at_sonp.setText(created_at);
			id_tv_mobile_sonp.setText(mobile);
			// Only the vip block is turned visible. The shop price and video blocks keep whatever
			// visibility the layout gives them.
			id_ll_vip_sonp.setVisibility(View.VISIBLE);
			id_tv_vip_nickname_sonp.setText(product_name);
			// process is inserted as it is received, so "40" shows as "学习进度：40%".
			id_tv_vip_time_sonp.setText("学习进度：" + process + "%");
			id_tv_vip_price_sonp.setText("订单成交金额：￥" + price);

			id_tv_phone_sonp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + mobile));
					mContext.startActivity(intent);
				}
			});

			// The record is captured as final so the listener reads uid and teacher_id at tap
			// time. When mDetailsType is not 1, the listener is still attached but does nothing.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDetailsType == 1) {
						Intent intent = new Intent(mContext, MechanismStudentLearningRecordsActivity.class);
						// The student uid and teacher id are sent as extras so the learning
						// records screen can find that pairing.
						intent.putExtra("student_id", orderNonPayment.getUid());
						intent.putExtra("teacher_id", orderNonPayment.getTeacher_id());
						mContext.startActivity(intent);
					}
				}
			});
		} else if (mType.equals("video")) {
			final String video_user_avatar = orderNonPayment.getVideo_user_avatar();
			final String video_user_name = orderNonPayment.getVideo_user_name();
			String video_created_at = orderNonPayment.getVideo_created_at();
			final String video_mobile = orderNonPayment.getVideo_mobile();
			String video_price = orderNonPayment.getVideo_price();
			String video_product_name = orderNonPayment.getVideo_product_name();

			Glide.with(mContext).load(video_user_avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(100, 100).into(id_riv_avatar_sonp);
			id_tv_nickname_sonp.setText(video_user_name);
			id_tv_created_at_sonp.setText(video_created_at);
			id_tv_mobile_sonp.setText(video_mobile);
			// The video form turns on only the video block and fills it with the product name and
			// the settled amount.
			id_ll_video_sonp.setVisibility(View.VISIBLE);
			id_tv_video_name_sonp.setText(video_product_name);
			id_tv_video_price_sonp.setText("订单成交金额：￥" + video_price);

			id_tv_phone_sonp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + video_mobile));
					mContext.startActivity(intent);
				}
			});
		}

	}

	@Override
	public void onInitializeView() {
		super.onInitializeView();
		id_riv_avatar_sonp = (RoundImageView) findViewById(R.id.id_riv_avatar_sonp);
		id_tv_nickname_sonp = (TextView) findViewById(R.id.id_tv_nickname_sonp);
		id_tv_created_at_sonp = (TextView) findViewById(R.id.id_tv_created_at_sonp);
		id_tv_mobile_sonp = (TextView) findViewById(R.id.id_tv_mobile_sonp);
		id_tv_phone_sonp = (TextView) findViewById(R.id.id_tv_phone_sonp);
		id_tv_shop_price_sonp = (TextView) findViewById(R.id.id_tv_shop_price_sonp);
		id_ll_video_sonp = (LinearLayout) findViewById(R.id.id_ll_video_sonp);
		id_tv_video_name_sonp = (TextView) findViewById(R.id.id_tv_video_name_sonp);
		id_tv_video_price_sonp = (TextView) findViewById(R.id.id_tv_video_price_sonp);
		id_ll_vip_sonp = (LinearLayout) findViewById(R.id.id_ll_vip_sonp);
		id_tv_vip_nickname_sonp = (TextView) findViewById(R.id.id_tv_vip_nickname_sonp);
		id_tv_vip_time_sonp = (TextView) findViewById(R.id.id_tv_vip_time_sonp);
		id_tv_vip_price_sonp = (TextView) findViewById(R.id.id_tv_vip_price_sonp);
	}

	/**
	 * A tap on the row does nothing here, because any row tap is handled by the listener set in
	 * the vip branch of setData.
	 */
	@Override
	public void onItemViewClick(OrderNonPayment orderNonPayment) {
		super.onItemViewClick(orderNonPayment);
	}

}
