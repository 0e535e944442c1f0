/*
 * Builds a bottom sheet that lists bank cards and offers a button to add a personal card or a
 * company account. The constructor only stores its inputs and the default display; builder()
 * inflates the layout, wires listeners and creates the Dialog, so it must run before
 * setCancelable, setCanceledOnTouchOutside or show, which all use that dialog. Item taps and long
 * presses call back into WithdrawalEdition2HomeActivity, so the Context passed in has to be that
 * activity.
 */
package com.mivatia.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.personinfo.activity.WeAddBankActvity;
import com.mivatia.model.personinfo.activity.WithdrawalEdition2HomeActivity;
import com.mivatia.model.personinfo.adapter.BankCardListAdapter;
import com.mivatia.model.personinfo.base.BankCardList;

import java.util.List;

public class ReplaceBankCardEdition2Dialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private List<BankCardList> mBankCardList;
    private BankCardListAdapter bankCardListAdapter;
    /**
     * 1 selects the personal bank card flow and 2 the company account flow; any other value makes
     * the add button only close the dialog.
     */
    private int mIsPerson;//判断是公户还是个人

    public ReplaceBankCardEdition2Dialog(Context context, List<BankCardList> bankCardList, int isPerson) {
        this.context = context;
        this.mBankCardList = bankCardList;
        this.mIsPerson = isPerson;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ReplaceBankCardEdition2Dialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.replace_bank_card_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        ImageView cancleAddBankCard = (ImageView) view.findViewById(R.id.id_iv_cancel_ad);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.id_rv_switch_account);
        TextView tvAddBank = (TextView) view.findViewById(R.id.id_tv_add_bank);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Both branches open the same web page activity with a different path, title and type
        // extra, appending the mechanism id from shared preferences as group_id; the dialog closes
        // afterwards in every case.
        tvAddBank.setOnClickListener(v -> {
            if (mIsPerson == 1) {
                String url = "https://m.service.example/center/mine/addbank?group_id=" + SharedPreferencesUtil.getMechanismId(context);
                Intent intent = new Intent(context, WeAddBankActvity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "添加银行卡");
                intent.putExtra("type", 2);
                context.startActivity(intent);
            }
            if (mIsPerson == 2) {
                String url = "https://m.service.example/center/mine/addaccount?group_id=" + SharedPreferencesUtil.getMechanismId(context);

                Intent intent = new Intent(context, WeAddBankActvity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "添加公司账户");
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
            dialog.dismiss();
        });

        cancleAddBankCard.setOnClickListener(v -> dialog.dismiss());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchors the sheet to the bottom of the screen with zero offsets.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // With a null list no adapter is set and initEvent is skipped, so the list stays empty.
        if (mBankCardList != null) {
            bankCardListAdapter = new BankCardListAdapter(context, mBankCardList);
            bankCardListAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(bankCardListAdapter);
            initEvent();
        }


        return this;
    }

    private void initEvent() {
        // 条目点击事件
        bankCardListAdapter.setOnItemClickLitener(new BankCardListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter was built from mBankCardList, so the position indexes that same list
                // when it is handed to the activity.
                bankCardListAdapter.notifyDataSetChanged();
                ((WithdrawalEdition2HomeActivity) context).initListMore(mBankCardList, position);
                dialog.dismiss();
            }

            // A long press asks the activity to delete the card with that id, then closes the
            // dialog.
            @Override
            public void onItemLongClick(View view, int position) {
                ((WithdrawalEdition2HomeActivity) context).initDeleteUcentorBanks(mBankCardList.get(position).getId());
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns this so calls chain after builder().
     */
    public ReplaceBankCardEdition2Dialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ReplaceBankCardEdition2Dialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    public void show() {
        dialog.show();
    }
}
