/*
 * Lists associated accounts in a vertical bottom sheet and, when hosted by MainActivity, asks it
 * to switch to the tapped account. builder() inflates the layout, wires the close icon and creates
 * the Dialog. It attaches the adapter and click handler only when the list is non-null, so a null
 * list leaves an empty sheet. setCancelable, setCanceledOnTouchOutside and show depend on the
 * dialog that builder() creates.
 */
package com.mivatia.model.login;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivatia.R;
import com.mivatia.model.MainActivity;
import com.mivatia.model.home.adapter.SwitchAccountAdapter;
import com.mivatia.model.home.base.XLZVideoDetail;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.List;

public class SwitchAccountDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private RecyclerView rv_switchaccount;
    private SwitchAccountAdapter switchAccountAdapter;
    private List<XLZVideoDetail> mAssociatesList;

    public SwitchAccountDialog(Context context, List<XLZVideoDetail> associatesList) {
        this.context = context;
        this.mAssociatesList = associatesList;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public SwitchAccountDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.switch_account_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        // 获取自定义Dialog布局中的控件
        ImageView id_iv_cancel_ad = view.findViewById(R.id.id_iv_cancel_ad);
        rv_switchaccount = view.findViewById(R.id.id_rv_switch_account);
        rv_switchaccount.setLayoutManager(new LinearLayoutManager(context, LinearLayout.VERTICAL, false));//设置为垂直布局，这也是默认的
        // The lambda reads the dialog field when the icon is clicked, not now, so it sees the
        // Dialog created just below.
        id_iv_cancel_ad.setOnClickListener(v -> dialog.dismiss());
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Only vertical gravity is set here, unlike the LEFT|BOTTOM used by the sibling sheets.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        // With a null list, no adapter or click handler is installed, so no rows appear and
        // nothing can be selected.
        if (mAssociatesList!=null){
            switchAccountAdapter = new SwitchAccountAdapter(context, mAssociatesList);
            switchAccountAdapter.notifyDataSetChanged();
            rv_switchaccount.setAdapter(switchAccountAdapter);
            initEvent();
        }
        return this;
    }
    private void initEvent() {
        LogUtils.e("LIJIE","initEvent");
        switchAccountAdapter.setOnItemClickLitener((view, position) -> {
            switchAccountAdapter.clearSelection(position);
            switchAccountAdapter.notifyDataSetChanged();
            // Outside MainActivity, a tap only updates the highlight and closes the sheet.
            if (context instanceof MainActivity){
                String userId = mAssociatesList.get(position).getUid();
                String sharedPreferencesUserId = SharedPreferencesUtil.getUserId(context);
                MainActivity mainActivity = (MainActivity)context;
                // Tapping the row whose uid equals the stored user id requests no switch; the
                // sheet just closes.
                if (!userId.equals(sharedPreferencesUserId)){
                    mainActivity.initAssociatesChange(userId);
                }
            }
            dialog.dismiss();
            // The row lookup runs after dismiss, which is fine because mAssociatesList is still
            // held here.
            LogUtils.e("LIJIE","Mobile-----"+mAssociatesList.get(position).getMobile());
        });
    }
    public SwitchAccountDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SwitchAccountDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
