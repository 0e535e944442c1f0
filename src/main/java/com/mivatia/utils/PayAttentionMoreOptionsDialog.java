/*
 * Builds a full-width option sheet entirely in code: the constructor captures the default display,
 * builder() creates the white vertical container and the Dialog pinned to the bottom-left corner,
 * addSheetItem queues SheetItem records, and show() turns the queue into TextView rows of a fixed
 * 45dp height separated by 1px dividers. The queued list lives as long as the object and is never
 * cleared, so items added between two show() calls are listed together the next time the sheet
 * opens.
 */
package com.mivatia.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of option rows. builder() creates the Dialog, so it must run before the setters,
 * addSheetItem and show. The rows are laid out in show(), in the order they were added; a tap runs
 * the row's listener and closes the sheet.
 */
public class PayAttentionMoreOptionsDialog {
    private Context context;
    private Dialog dialog;
    /**
     * Read only for its width, which becomes the sheet's minimum width in builder().
     */
    private Display display;
    /**
     * Created in builder(); still null before it, so setSheetItems and show need builder() to have
     * run.
     */
    private LinearLayout lLayout_content;
    /**
     * Rows in insertion order; nothing removes entries, so every added item is rendered on each
     * show().
     */
    private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public PayAttentionMoreOptionsDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PayAttentionMoreOptionsDialog builder() {
        // 获取Dialog布局（代码构建，白底竖排）
        lLayout_content = new LinearLayout(context);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        lLayout_content.setBackgroundColor(Color.WHITE);

        // 设置Dialog最小宽度为屏幕宽度
        lLayout_content.setMinimumWidth(display.getWidth());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // The container is the dialog's whole content; its rows are filled in later, when show()
        // runs.
        dialog.setContentView(lLayout_content);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with x and y offsets of 0 anchors the window to the lower screen
        // edge with no shift.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public PayAttentionMoreOptionsDialog setCancelable(boolean cancel) {
        // Works only after builder(), because dialog is assigned there.
        dialog.setCancelable(cancel);
        return this;
    }

    public PayAttentionMoreOptionsDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目名称
     * @param color    条目字体颜色
     * @param textSize 条目字号，单位 sp
     * @param listener 点击回调，参数为条目序号（从1开始）
     */
    public PayAttentionMoreOptionsDialog addSheetItem(String strItem, SheetItemColor color, int textSize,
                                                      OnSheetItemClickListener listener) {
        // Arguments are stored as given; they are first used when show() builds the rows.
        sheetItemList.add(new SheetItem(strItem, color, textSize, listener));
        return this;
    }

    /**
     * 设置条目布局
     */
    private void setSheetItems() {
        // show() may run more than once on the same sheet, so the rows are rebuilt each time.
        lLayout_content.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 45dp to whole pixels, rounding: at density 2.0, 45 * 2 + 0.5 = 90.5 gives 90;
        // at 2.75, 123.75 + 0.5 = 124.25 gives 124.
        int height = (int) (45 * density + 0.5f);
        int size = sheetItemList.size();
        // Counts from 1 so i is the number handed to listeners, while the list is read at i - 1.
        for (int i = 1; i <= size; i++) {
            // A final copy is needed so each click handler captures its own row number instead of
            // the loop variable.
            final int index = i;
            SheetItem sheetItem = sheetItemList.get(i - 1);
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;

            // 条目之间的分割线
            if (i > 1) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                lLayout_content.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            // Sizes are applied in sp, so they follow the user's system font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sheetItem.textSize);
            textView.setGravity(Gravity.CENTER);
            // The enum's hex string is parsed here for every row at each show().
            textView.setTextColor(Color.parseColor(sheetItem.color.getName()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the sheet closes, and any row tap closes it
                    // whichever item was chosen.
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });
            // Every row spans the full width at the 45dp height computed before the loop.
            lLayout_content.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Non-static inner class, so each SheetItem keeps a reference to the sheet object that created
     * it.
     */
    public class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;
        int textSize;

        public SheetItem(String name, SheetItemColor color, int textSize,
                         OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.textSize = textSize;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Each constant holds a hex colour string in the form Color.parseColor accepts.
     */
    public enum SheetItemColor {
        Black("#333333"), Grey("#8F8F8F");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
