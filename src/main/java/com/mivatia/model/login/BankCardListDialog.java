/*
 * Bottom sheet that shows bank names on a wheel picker and hands the chosen bank back to the
 * add-card screen. The constructor keeps the context and bank list and reads the default display.
 * builder() inflates the layout, wires both buttons, creates the Dialog and fills the wheel. It
 * must run before setCancelable, setCanceledOnTouchOutside or show, since these use the dialog
 * field and would throw NullPointerException while it is unset. Confirming reads the wheel
 * position and looks the bank up by that same index in the list.
 */
package com.mivatia.model.login;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.personinfo.activity.AddBankcardActivity;
import com.mivatia.model.personinfo.base.Bank;
import com.mivatia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import widget.WheelView;
import widget.adapters.ListWheelAdapter;

public class BankCardListDialog {

	private Context context;
	private Display display;
	private Dialog dialog;
	private ImageButton id_ib_cancel_bwd;
	private TextView id_tv_complete_bwd;
	private WheelView id_wv_bank_bwd;
	private List<Bank> mbankList;
	/**
	 * Names shown on the wheel, filled by getBankInfo in the same order as mbankList, so a wheel
	 * index is also a list index.
	 */
	List<String> mBankNameList = new ArrayList<>();

	public BankCardListDialog(Context context, List<Bank> mbankList) {
		this.context = context;
		this.mbankList = mbankList;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public BankCardListDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.bank_wheel_dialog, null);

		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());

		id_ib_cancel_bwd = (ImageButton) view
				.findViewById(R.id.id_ib_cancel_bwd);
		id_tv_complete_bwd = (TextView) view
				.findViewById(R.id.id_tv_complete_bwd);
		id_wv_bank_bwd = (WheelView) view.findViewById(R.id.id_wv_bank_bwd);
		id_tv_complete_bwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel position doubles as an index into mbankList; e.g. position 2 is the
				// third Bank passed to the constructor.
				int bankIndex = id_wv_bank_bwd.getCurrentItem();
				LogUtils.e("LIJIE","银行卡-----"+mbankList.get(bankIndex).getName());
				// Only an AddBankcardActivity host receives the id, name and thumb; with any other
				// context the click just closes the dialog.
				if (context instanceof AddBankcardActivity) {
					AddBankcardActivity mBankCardActivity = (AddBankcardActivity) context;
					mBankCardActivity.bankData(mbankList.get(bankIndex).getId(),mbankList.get(bankIndex).getName(),mbankList.get(bankIndex).getThumb());
				}
				dialog.dismiss();
			}

		});
		id_ib_cancel_bwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Bottom gravity with zero offsets pins the sheet to the bottom edge, and the screen-wide
		// minimum width makes it span the full width.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);

		getBankInfo();
		return this;
	}
	private void getBankInfo(){
		for (int i=0;i<mbankList.size();i++){
			mBankNameList.add(mbankList.get(i).getName());
		}
		id_wv_bank_bwd.setViewAdapter(new ListWheelAdapter(context, mBankNameList));
		// 设置可见条目数量
		id_wv_bank_bwd.setVisibleItems(6);
		// The wheel starts on the fourth entry (index 3) rather than the first.
		id_wv_bank_bwd.setCurrentItem(3);
		id_wv_bank_bwd.setWheelBackground(R.drawable.wheel_val);
	}

	public BankCardListDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public BankCardListDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {

		dialog.show();
	}
}
