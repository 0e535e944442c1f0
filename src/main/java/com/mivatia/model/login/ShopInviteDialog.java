/*
 * Shows an action-sheet style dialog that lists text rows supplied by the caller at the bottom of
 * the screen, plus a cancel row. Callers chain builder(), the optional cancel setters and any
 * number of addSheetItem() calls, then show(). Items become views only when show() runs. show()
 * clears the container and rebuilds all rows from the stored list, so calling it again does not
 * duplicate rows. Each row passes its 1-based position to its listener and then closes the dialog.
 */
package com.mivatia.model.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivatia.R;

import java.util.ArrayList;
import java.util.List;

public class ShopInviteDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content_sip;
    private ScrollView sLayout_content_sip;
    private boolean showTitle = false;
    private TextView txt_cancel_sip;
    private List<SheetItem> sheetItemList;
    private Display display;

    /**
     * The Display is kept for the screen width in builder() and the screen height in
     * setSheetItems().
     */
    public ShopInviteDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Creates the dialog that show() and the cancel setters use, so this must run before them. The
     * cancel row closes the sheet without notifying any item listener.
     */
    public ShopInviteDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shop_invite_prize, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        // 获取自定义Dialog布局中的控件
        sLayout_content_sip = (ScrollView) view.findViewById(R.id.sLayout_content_sip);
        lLayout_content_sip = (LinearLayout) view.findViewById(R.id.lLayout_content_sip);
        txt_cancel_sip = (TextView) view.findViewById(R.id.txt_cancel_sip);
        txt_cancel_sip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ShopInviteDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ShopInviteDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Items keep insertion order. size is handed to TextView.setTextSize as scaled pixels, and a
     * null color falls back to grey.
     */
    public ShopInviteDialog addSheetItem(String strItem, SheetItemColor color, int size, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        sheetItemList.add(new SheetItem(strItem, color, size, listener));
        return this;
    }

    /**
     * 动态添加View
     */
    private void setSheetItems() {
        // A null or empty list leaves the sheet with only the cancel row.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        int size = sheetItemList.size();
        //条目不少于7个时，将ScrollView的高度设为屏幕的一半
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content_sip
                    .getLayoutParams();
            params.height = display.getHeight() / 2;
            sLayout_content_sip.setLayoutParams(params);
        }
        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            SheetItem sheetItem = sheetItemList.get(i - 1);
            String strItem = sheetItem.name;
            int textSize = sheetItem.size;
            SheetItemColor color = sheetItem.color;
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;
            TextView textView = new TextView(context);
            textView.setText(strItem);
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(context.getResources().getColor(R.color.white));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // 背景图片：除首尾外的中间条目
            if (size != 1 && i != 1 && i < size) {
                textView.setBackgroundResource(R.drawable.shop_invite_dialog_bg_shape);
            }
            // 字体颜色
            if (color == null) {
                // Grey's hex string is read each time a row is built, so a setName call on Grey
                // changes this fallback too.
                textView.setTextColor(Color.parseColor(SheetItemColor.Grey.getName()));
            } else {
                textView.setTextColor(Color.parseColor(color.getName()));
            }
            // 高度
            float scale = context.getResources().getDisplayMetrics().density;
            // Converts 56 dp to pixels, rounded to the nearest whole number. At density 2.0 this
            // gives 112.5, which the cast turns into 112 px.
            int height = (int) (56 * scale + 0.5f);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            // 点击事件
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss(), so the sheet is still showing when it
                    // receives the 1-based index.
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });
            lLayout_content_sip.addView(textView);
        }
    }

    /**
     * 给Sheet添加项目
     */
    public class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;
        int size;

        @SuppressWarnings("unused")
        public SheetItem(String name, SheetItemColor color, int size,
                         OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.size = size;
            this.itemClickListener = itemClickListener;
        }

    }

    /**
     * which is the 1-based row position that setSheetItems assigns.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    @SuppressWarnings("unused")
    public enum SheetItemColor {
        Orange("#ff6900"), Red("#FE3824"),Grey("#747474"), Grey1("#8F8E94"), Black1("#333333"), Pink("#fc6a68"), Blue("#0299e8"), Black("#000000");
        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so this changes the colour for every later
         * use of that constant in any sheet.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    public void show() {
        // Clearing first makes show() repeatable: each call rebuilds rows from the current list,
        // so items added between calls also appear.
        lLayout_content_sip.removeAllViews();
        setSheetItems();
        dialog.show();
    }


}
