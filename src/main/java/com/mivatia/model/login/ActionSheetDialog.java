/*
 * Builds a dialog anchored to the bottom of the screen whose option rows are TextViews created in
 * code. builder() lays out a scrollable row area above a fixed cancel row. addSheetItem only
 * records items. show() clears the rows and rebuilds them from the recorded list on every call.
 * Row heights and gaps are converted from dp using the display density, and a list of seven or
 * more rows gets a scroll area capped at half the screen height.
 */
package com.mivatia.model.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivatia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表（拍照/从相册中选择、删除确认等），末尾固定一个“取消”。
 * 先调用 builder()，setCancelable、addSheetItem、show 都用到它创建的 dialog；
 * 条目在 show() 时按添加顺序生成，点击条目先回调再关闭。
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private List<SheetItem> sheetItemList;
    private Display display;

    /**
     * The default display is kept so builder() can give the dialog the full screen width and
     * setSheetItems can cap the list height.
     */
    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Calling this again replaces the dialog and both layouts. Items added earlier stay in
     * sheetItemList and are rebuilt into the new layout on the next show().
     */
    public ActionSheetDialog builder() {
        float scale = context.getResources().getDisplayMetrics().density;
        // Dialog布局：条目区（可滚动）+ 取消
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.parseColor("#F2F2F2"));
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        sLayout_content = new ScrollView(context);
        lLayout_content = new LinearLayout(context);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        sLayout_content.addView(lLayout_content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addView(sLayout_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView txt_cancel = new TextView(context);
        txt_cancel.setText("取消");
        txt_cancel.setTextSize(16);
        txt_cancel.setTextColor(Color.parseColor(SheetItemColor.Black1.getName()));
        txt_cancel.setGravity(Gravity.CENTER);
        txt_cancel.setBackgroundColor(Color.WHITE);
        // 50 * scale + 0.5f converts 50 dp to pixels, rounded to the nearest pixel. At density 3.0
        // the cancel row is 150 px tall and the gap above it is (int)(8 * 3 + 0.5) = 24 px.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * scale + 0.5f));
        cancelParams.topMargin = (int) (8 * scale + 0.5f);
        view.addView(txt_cancel, cancelParams);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; no item listener is called.
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with x and y set to zero pins the sheet to the lower edge. Together
        // with the minimum width set above, the sheet spans the whole screen width.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Needs the dialog that builder() creates; called before builder() it throws
     * NullPointerException.
     */
    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param size 文字大小（sp）
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, int size, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        // Duplicate names are allowed; each call adds its own row.
        sheetItemList.add(new SheetItem(strItem, color, size, listener));
        return this;
    }

    /**
     * 动态添加条目，which 从 1 开始
     */
    private void setSheetItems() {
        // With no items, only the cancel row is shown.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        int size = sheetItemList.size();
        //条目不少于7个时，将ScrollView的高度设为屏幕的一半
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
            params.height = display.getHeight() / 2;
            sLayout_content.setLayoutParams(params);
        }
        float scale = context.getResources().getDisplayMetrics().density;
        int height = (int) (50 * scale + 0.5f);
        // The gap is half a dp, truncated but never below 1 px. Density 1.5 gives 0.75, truncated
        // to 0 and raised to 1 px; density 3.0 gives 1.5, truncated to 1 px. The light grey
        // background of the root layout shows through the gap between the white rows.
        int line = Math.max(1, (int) (0.5f * scale));
        for (int i = 1; i <= size; i++) {
            SheetItem sheetItem = sheetItemList.get(i - 1);
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(sheetItem.size);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            // 字体颜色，未指定时为灰色
            SheetItemColor color = sheetItem.color == null ? SheetItemColor.Grey : sheetItem.color;
            textView.setTextColor(Color.parseColor(color.getName()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            // 条目之间留一条细线
            if (i > 1) {
                params.topMargin = line;
            }
            textView.setLayoutParams(params);
            // Captured as final so each row's listener reports its own position rather than the
            // loop's last value.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener passed to addSheetItem must be non-null, because it is called
                    // here without a check when the row is tapped.
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(textView);
        }
    }

    public void show() {
        // Clearing first stops repeated show() calls from stacking duplicate rows.
        lLayout_content.removeAllViews();
        setSheetItems();
        dialog.show();
    }

    /**
     * A plain record of one row's text, color, text size and listener. setSheetItems reads it when
     * it builds the views.
     */
    public class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;
        int size;

        public SheetItem(String name, SheetItemColor color, int size, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.size = size;
            this.itemClickListener = itemClickListener;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        /**
         * Hex color strings that are passed to Color.parseColor for the row text.
         */
        Red("#FE3824"), Grey("#747474"), Grey1("#8F8E94"), Black1("#333333");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
