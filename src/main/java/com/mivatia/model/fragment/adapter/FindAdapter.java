/*
 * Binds a caller-owned list of HomeFenLeiEntity items to ListView rows, each showing a
 * Glide-loaded cover, a name and a price label. getDatas hands back that same list. Each getView
 * call inflates a fresh row and fills it from the item at that position.
 */
package com.mivatia.model.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.xutils.BitmapUtils;

import java.util.List;

public class FindAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HomeFenLeiEntity> mDatas;
	private BitmapUtils bitmapUtils;

	public FindAdapter(Context context, List<HomeFenLeiEntity> mDatas) {
		mContext = context;
		this.mDatas = mDatas;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Holds a row's three child views in its tag so they are looked up once per inflated row.
	 */
	private class ViewHolder{
		ImageView sdv_cover;
		TextView tv_video_name;
		TextView id_tv_home_payment;
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}
	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;

		// 不复用旧视图，每次重新创建
		if (position < mDatas.size()) {
			convertView = null;
		}

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_strip_video, parent, false);
			vh = new ViewHolder();
			vh.sdv_cover = (ImageView) convertView.findViewById(R.id.sdv_cover);
			vh.tv_video_name = (TextView) convertView.findViewById(R.id.tv_video_name);
			vh.id_tv_home_payment = (TextView) convertView.findViewById(R.id.id_tv_home_payment);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		HomeFenLeiEntity info = mDatas.get(position);
		String title = info.getName();
		String coverUrl = info.getCover();
		String payment = info.getPayment();
		vh.tv_video_name.setText(title);
		Glide.with(mContext)
				.load(coverUrl)
				.into(vh.sdv_cover);
		// An empty payment leaves the label as inflated. A value above zero shows it, e.g. "12.5"
		// gives "￥ 12.5"; zero or less hides it. Text that is not a number makes Float.valueOf
		// throw NumberFormatException.
		if (!TextUtils.isEmpty(payment) ) {
			if(Float.valueOf(payment) > 0){
				vh.id_tv_home_payment.setVisibility(View.VISIBLE);
				vh.id_tv_home_payment.setText("￥ " + payment);
			}else{
				vh.id_tv_home_payment.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public List<HomeFenLeiEntity> getDatas() {
		return mDatas;
	}
}
