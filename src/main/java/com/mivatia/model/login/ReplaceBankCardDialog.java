/*
 * Shows a bottom-anchored dialog for picking a bank card from a given list. builder must run
 * before setCancelable, setCanceledOnTouchOutside or show, because they all use the Dialog it
 * creates. Tapping a card passes it to the hosting NewWithdrawalsActivity, and a long press asks
 * that activity to delete the card by its ID; both then close the dialog. The add button opens
 * AddBankcardActivity and closes the dialog as well.
 */
package com.mivatia.model.login;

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
import com.mivatia.model.personinfo.activity.AddBankcardActivity;
import com.mivatia.model.personinfo.activity.NewWithdrawalsActivity;
import com.mivatia.model.personinfo.adapter.BankCardListAdapter;
import com.mivatia.model.personinfo.base.BankCardList;
import com.mivatia.utils.LogUtils;

import java.util.List;

public class ReplaceBankCardDialog {

    private Context context;
    private Dialog dialog;
    private Display display;
    private ImageView id_iv_cancel_ad;
    private RecyclerView id_rv_switch_account;
    private TextView id_tv_add_bank;
    private List<BankCardList> mBankCardList;
    private BankCardListAdapter bankCardListAdapter;

    /**
     * Stores the context and the list and reads the default display, whose width builder uses
     * later. No view or dialog exists until builder runs.
     */
    public ReplaceBankCardDialog(Context context, List<BankCardList> mBankCardList) {

        this.context = context;
        this.mBankCardList = mBankCardList;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ReplaceBankCardDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.replace_bank_card_dialog, null);

        //设置Dialog最小宽度为手机屏幕宽度
        view.setMinimumWidth(display.getWidth());

        id_iv_cancel_ad = (ImageView) view.findViewById(R.id.id_iv_cancel_ad);
        id_rv_switch_account = (RecyclerView) view.findViewById(R.id.id_rv_switch_account);
        id_tv_add_bank = (TextView) view.findViewById(R.id.id_tv_add_bank);

        id_rv_switch_account.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        id_tv_add_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加新的储蓄卡
                Intent intent = new Intent(context, AddBankcardActivity.class);
                context.startActivity(intent);
                // dialog is assigned later in builder, but the view can only be clicked after
                // show, and by then the field is set.
                dialog.dismiss();
            }
        });


        id_iv_cancel_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Gravity at bottom-left with zero x and y offsets, together with the screen-width minimum
        // set above, places the sheet along the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        // With a null list, no adapter or item listener is set, so only the add and close buttons
        // respond.
        if (mBankCardList != null) {
            bankCardListAdapter = new BankCardListAdapter(context, mBankCardList);
            bankCardListAdapter.notifyDataSetChanged();
            id_rv_switch_account.setAdapter(bankCardListAdapter);
            initEvent();
        }

        return this;
    }

    private void initEvent() {
        bankCardListAdapter.setOnItemClickLitener(new BankCardListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.e("LIJIE", "onItemClick");

                bankCardListAdapter.notifyDataSetChanged();
                // A card tap reaches the host only when the context is a NewWithdrawalsActivity;
                // with any other context, the tap just closes the dialog.
                if (context instanceof NewWithdrawalsActivity) {
                    NewWithdrawalsActivity newActivity = (NewWithdrawalsActivity) context;
                    newActivity.bankCardData(mBankCardList.get(position));
                }
                dialog.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

                LogUtils.e("LIJIE", "onItemLongClick");
                if (context instanceof NewWithdrawalsActivity) {
                    NewWithdrawalsActivity newActivity = (NewWithdrawalsActivity) context;
                    // position indexes mBankCardList directly, the same list the adapter was
                    // given, so the ID sent for deletion is the card at the pressed row.
                    newActivity.initDeleteUcentorBanks(mBankCardList.get(position).getId());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * These chainable setters forward to the Dialog built in builder and return this, so calls can
     * be strung together before show.
     */
    public ReplaceBankCardDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ReplaceBankCardDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    public void show() {
        dialog.show();
    }
}
