/*
 * Bottom sheet that shows a title with a reward amount, a free-text body and a two-column grid of
 * evaluation tags. The constructor stores the tag list, amount and text. builder() inflates the
 * layout, binds these values to the views and creates a cancelable Dialog. show() only works after
 * builder() has set the dialog field.
 */
package com.mivatia.model.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.adapter.EvaluateTagsDialogAdapter;
import com.mivatia.model.home.base.ColumnEvaluate;

import java.util.List;

public class ColumnEvaluateDialog {

	private Context context;
	private Display display;
	private Dialog dialog;
	private ImageButton id_ib_close_etd;
	private RecyclerView id_rv_dialog_tags_etd;
	private EvaluateTagsDialogAdapter mAdapter;
	private List<ColumnEvaluate> mColumnEvaluateList;
	private String mGold;
	private TextView id_tv_dialog_title_etd, id_tv_dialog_content_etd;
	private String mContent;

	public ColumnEvaluateDialog(Context context, List<ColumnEvaluate> mColumnEvaluateList,String gold,String content) {
		this.context = context;
		this.mColumnEvaluateList = mColumnEvaluateList;
		this.mGold = gold;
		this.mContent = content;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	@SuppressLint("SetTextI18n")
	public ColumnEvaluateDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.evaluate_teacher_dialog, null);

		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());

		id_ib_close_etd = (ImageButton) view
				.findViewById(R.id.id_ib_close_etd);
		id_tv_dialog_title_etd = (TextView) view
				.findViewById(R.id.id_tv_dialog_title_etd);
		id_rv_dialog_tags_etd = (RecyclerView) view
				.findViewById(R.id.id_rv_dialog_tags_etd);
		id_tv_dialog_content_etd = (TextView) view
				.findViewById(R.id.id_tv_dialog_content_etd);
		id_rv_dialog_tags_etd.setLayoutManager(new GridLayoutManager(context, 2));
		// With a null list no adapter is set and the grid stays empty; an empty list gives an
		// adapter with no rows.
		if (mColumnEvaluateList != null){
			mAdapter = new EvaluateTagsDialogAdapter(mColumnEvaluateList,context);
			mAdapter.notifyDataSetChanged();
			id_rv_dialog_tags_etd.setAdapter(mAdapter);
		}


		// The amount sits between fixed text, e.g. gold "5" gives "点评奖5金币"; a null gold is printed
		// as "null" by string concatenation.
		id_tv_dialog_title_etd.setText("点评奖"+mGold+"金币");
		id_tv_dialog_content_etd.setText(mContent);
		id_ib_close_etd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// Both back press and a touch outside close the sheet; this class offers no setter to
		// change that after builder().
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		// Docked at the bottom with zero offsets; the screen-wide minimum width makes the sheet
		// fill the width.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);

		return this;
	}



	public void show() {

		dialog.show();
	}
}
