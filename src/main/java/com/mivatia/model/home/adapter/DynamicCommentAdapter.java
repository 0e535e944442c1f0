/*
 * ListView adapter that renders the comments of one Dynamic, identified by mDynamicId, from a list
 * supplied by the caller. getView reuses row views through a tagged ViewHolder, fills in the
 * comment text, an optional reply summary and an optional highlighted current reply, and wires two
 * click handlers. Tapping the comment text hands the comment back to a hosting
 * PersonalHomeActivity together with the outer position mPos and the row position. Tapping the
 * reply summary opens DynamicSingleCommentActivity for that comment.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.activity.DynamicSingleCommentActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.DynamicComment;
import com.mivatia.utils.LogUtils;

import java.util.List;

public class DynamicCommentAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;// 布局装载器对象

	/**
	 * Position of the owning Dynamic in the enclosing list; it is only forwarded to
	 * initDynamicComment.
	 */
	private int mPos;
	private List<DynamicComment> mDatas;
	private String mDynamicId;

	/**
	 * 采用构造函数传递数据源
	 * 
	 * @param context
	 */
	public DynamicCommentAdapter(int pos, String dynamic_id,
			List<DynamicComment> list, Context context) {
		super();
		mPos = pos;
		mDynamicId = dynamic_id;
		// The list reference itself is stored, so getCount and getView reflect later changes the
		// caller makes to it; a null list makes getCount throw.
		mDatas = list;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 列表长度
	 */

	@Override
	public int getCount() {
		return mDatas.size();
	}

	/**
	 * 获取当前选项
	 */
	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	/**
	 * 获取当前选项id
	 */
	@Override
	public long getItemId(int position) {
		// Ids are just row positions, so they are not stable when items are inserted or removed.
		return position;
	}

	/**
	 * 自带一个item对象View convertView,获取关联item对象
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		if (convertView == null) {
			// 装载item布局
			convertView = mInflater.inflate(R.layout.item_dynamic_comment,
					parent, false);
			// 获取里面的控件对象
			viewHolder = new ViewHolder();

			viewHolder.id_tv_comment_context_dc = (TextView) convertView
					.findViewById(R.id.id_tv_comment_context_dc);
			viewHolder.id_tv_dynamic_reply_arrow_dc = (TextView) convertView
					.findViewById(R.id.id_tv_dynamic_reply_arrow_dc);
			viewHolder.id_tv_current_comment = (TextView) convertView
					.findViewById(R.id.id_tv_current_comment);

			viewHolder.id_tv_the_previous = (TextView) convertView
					.findViewById(R.id.id_tv_the_previous);
			viewHolder.id_ll_comment_num_or_current_comment = (LinearLayout) convertView
					.findViewById(R.id.id_ll_comment_num_or_current_comment);
			// 在view中保存控件对象
			convertView.setTag(viewHolder);

		} else {
			// 从view中直接获取控件对象
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final String comment_nickname = mDatas.get(position)
				.getComment_nickname();
		final String comment_content = mDatas.get(position)
				.getComment_content();
		final String comment_last_user = mDatas.get(position)
				.getComment_last_user();
		// The reply count arrives as a string and must parse as an integer, otherwise
		// NumberFormatException is thrown while binding the row.
		final int comment_son_count = Integer.parseInt(mDatas.get(position)
				.getComment_son_count());

		String name_content = "<strong>" + comment_nickname + ": </strong>  "
				+ comment_content;
		viewHolder.id_tv_comment_context_dc.setText(Html.fromHtml(name_content));

		// Because rows are recycled, each branch sets visibility explicitly so a row never keeps
		// another comment's reply state. For example, a count of 3 shows "共3条回复" and, since 3 > 1,
		// the last replier's name followed by "等人"; a count of 1 shows only the total line.
		if (comment_son_count > 0) {

			viewHolder.id_tv_dynamic_reply_arrow_dc.setText("共"+comment_son_count
					+ "条回复");
			viewHolder.id_tv_dynamic_reply_arrow_dc
					.setVisibility(View.VISIBLE);
			viewHolder.id_ll_comment_num_or_current_comment
					.setVisibility(View.VISIBLE);

			if (comment_son_count > 1) {
				viewHolder.id_tv_the_previous.setVisibility(View.VISIBLE);
				String the_previous = "<font color=\"#576A9A\">" + comment_last_user + "</font>" + "<font color=\"#4C4C4C\">等人</font>";
				viewHolder.id_tv_the_previous.setText(Html
						.fromHtml(the_previous));

			} else {
				viewHolder.id_tv_the_previous.setVisibility(View.GONE);
			}
		} else {
			viewHolder.id_ll_comment_num_or_current_comment
					.setVisibility(View.GONE);
			viewHolder.id_tv_dynamic_reply_arrow_dc.setVisibility(View.GONE);
		}

		// Only the exact string "1" shows the highlighted current reply, with the replier's name
		// and a colon in colour above its content; the flag must not be null.
		if (mDatas.get(position).getComment_is_current_comment()
				.equals("1")) {

			viewHolder.id_tv_current_comment.setVisibility(View.VISIBLE);
			String the_current_comment = "<font color=\"#576A9A\">" + mDatas.get(position).getComment_current_name() + "："+"<br>" + "</font>" + mDatas.get(position).getComment_current_content();
			viewHolder.id_tv_current_comment.setText(Html
					.fromHtml(the_current_comment));

		} else {
			viewHolder.id_tv_current_comment.setVisibility(View.GONE);
		}

		viewHolder.id_tv_comment_context_dc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are read from mDatas at tap time, so the handler uses whatever item is at
				// this position when it is clicked.
				final String to_uid = mDatas.get(position).getComment_user_id();
				final String to_comment_id = mDatas.get(position).getComment_id();
				final String to_name = mDatas.get(position).getComment_nickname();
				final int to_num = Integer.parseInt(mDatas.get(position).getComment_son_count());
				
				LogUtils.e("log", "to_uid-----" + to_uid);
				LogUtils.e("log", "to_comment_id-----" + to_comment_id);
				
				// Under any other context the tap does nothing; the literal "1" is passed through
				// as initDynamicComment's first argument.
				if (mContext instanceof PersonalHomeActivity) {
				    PersonalHomeActivity mActivity = (PersonalHomeActivity) mContext;
				    mActivity.initDynamicComment("1",mDynamicId,to_comment_id,to_uid,to_name,to_num,mPos,position);
				}
			}
		});
		
		viewHolder.id_tv_dynamic_reply_arrow_dc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

				// The reply count is forwarded as its original string, not as the parsed int.
				Intent intent = new Intent(mContext, DynamicSingleCommentActivity.class);
				
				intent.putExtra("dynamic_id",mDynamicId);
				intent.putExtra("comment_id", mDatas.get(position).getComment_id());
				intent.putExtra("comment_user_id", mDatas.get(position).getComment_user_id());
				intent.putExtra("comment_avatar", mDatas.get(position).getComment_avatar());
				intent.putExtra("comment_nickname", mDatas.get(position).getComment_nickname());
				intent.putExtra("comment_content", mDatas.get(position).getComment_content());
				intent.putExtra("comment_son_count", mDatas.get(position).getComment_son_count());
				
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * 优化Listview，避免每次刷新执行findViewById
	 * 
	 * @ClassName: ViewHolder
	 */
	private class ViewHolder {
		TextView id_tv_comment_context_dc;

		TextView id_tv_dynamic_reply_arrow_dc;

		TextView id_tv_current_comment;

		LinearLayout id_ll_comment_num_or_current_comment;

		TextView id_tv_the_previous;

	}

}
