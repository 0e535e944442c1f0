/*
 * Backs a list of saved videos that supports multi-selection. Each VideoLabel carries isShow,
 * which decides whether its row's checkbox is visible, and isChecked, which holds the selection.
 * getView copies both flags into the row. The checkbox listener writes user changes back into the
 * same VideoLabel and passes it to OnShowItemClickListener. Callers read the resulting selection
 * through getDatas.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivatia.R;
import com.mivatia.model.home.base.VideoLabel;
import com.mivatia.model.view.RoundImageView;

import java.util.List;

public class HistoricalCollectionAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<VideoLabel> mDatas;
	private Context mContext;
	/**
	 * Overwritten by every getView call, so it only holds the label of the most recently bound
	 * row.
	 */
	private VideoLabel videoLabel;
	/**
	 * Set through setOnShowItemClickListener and called on every checkbox change.
	 */
	private OnShowItemClickListener onShowItemClickListener;

	public HistoricalCollectionAdapter(List<VideoLabel> mDatas,Context mContext) {
		this.mDatas=mDatas;
		this.mContext=mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View item = convertView;
		if (item == null || position < mDatas.size()) {
			item = null;
		}
		ViewHolder holder;
		// A freshly inflated row caches its child views in a ViewHolder stored as the row's tag.
		// The else branch reads that holder back.
		if (item == null) {
			item = mInflater.inflate(R.layout.item_strip_more_delect_video,parent, false);

			holder = new ViewHolder();
			holder.id_riv_cover_smdv = (RoundImageView)item.findViewById(R.id.id_riv_cover_smdv);
			holder.tv_video_name_smdv = (TextView)item.findViewById(R.id.tv_video_name_smdv);
			holder.id_tv_time_smdv = (TextView)item.findViewById(R.id.id_tv_time_smdv);
			holder.ch_video_selected = (CheckBox)item.findViewById(R.id.ch_video_selected);

			item.setTag(holder);
		} else {
			holder = (ViewHolder) item.getTag();
		}
		videoLabel = mDatas.get(position);
		String title = videoLabel.getName();
		String img_url = videoLabel.getCover();
		String video_cumulative = videoLabel.getDuration();
		// isShow toggles the checkbox per item, so one list can show or hide selection boxes
		// without changing layouts.
		if (videoLabel.isShow()) {
			holder.ch_video_selected.setVisibility(View.VISIBLE);
		}else {
			holder.ch_video_selected.setVisibility(View.GONE);
		}

		// Example: a duration of "05:30" is shown as "时长：05:30".
		holder.id_tv_time_smdv.setText("时长："+video_cumulative);
		holder.tv_video_name_smdv.setText(title);
		// The cover URL is loaded by Glide into the round image view.
		Glide.with(mContext).load(img_url).into(holder.id_riv_cover_smdv);

		// the row's own item, not the last one bound
		final VideoLabel rowLabel = videoLabel;
		// The checked state is restored before this listener is attached, so restoring a checked
		// item does not fire onShowItemClick during getView.
		holder.ch_video_selected.setOnCheckedChangeListener(null);
		holder.ch_video_selected.setChecked(videoLabel.isChecked());
		holder.ch_video_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Writes the new state into the label, so isChecked on the item decides the
				// checkbox when the row is rebuilt.
				if (isChecked) {
					rowLabel.setChecked(true);
				} else {
					rowLabel.setChecked(false);
				}

				// No null check here: setOnShowItemClickListener must be called before any
				// checkbox changes state.
				onShowItemClickListener.onShowItemClick(rowLabel);
			}
		});

		return item;
	}

	/**
	 * Returns the adapter's own list, so callers can scan the isChecked flags after the user's
	 * changes.
	 */
	public List<VideoLabel> getDatas() {
		return mDatas;
	}
	private class ViewHolder{

		RoundImageView id_riv_cover_smdv;
		TextView tv_video_name_smdv;
		TextView id_tv_time_smdv;
		CheckBox ch_video_selected;

	}

	public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
		this.onShowItemClickListener = onShowItemClickListener;
	}

	/**
	 * Called with the label whose checked state just changed, after that label has already been
	 * updated.
	 */
	public interface OnShowItemClickListener {
		void onShowItemClick(VideoLabel videoLabel);
	}

}
