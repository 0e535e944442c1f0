package com.mivatia.utils.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mivatia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Bottom dialog with year, month and day wheels limited to the range startDate..endDate (both
 * "yyyy-MM-dd", as InitiatingActivitiesActivity labels its dates). "确定" hands the picked date,
 * in the same format, to the ResultHandler and closes the dialog; "取消" only closes it. The wheels
 * start on startDate and keep the last pick between shows.
 *
 * Months and days are clipped only in the first and last year and month of the range. With an end
 * before the start the year wheel's value is clamped to its maximum, the end year, and any date of
 * that year can be picked; the caller's end, December 31 of the year after tomorrow's, is after
 * its start.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    public static final String FORMAT_STR = "yyyy-MM-dd";

    private Context context;
    private ResultHandler handler;
    private Calendar startCalendar;
    private Calendar endCalendar;
    private Dialog seletorDialog;
    private NumberPicker year_pv;
    private NumberPicker month_pv;
    private NumberPicker day_pv;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_STR);
        try {
            startCalendar.setTime(sdf.parse(startDate));
            endCalendar.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        initDialog();
    }

    private void initDialog() {
        float density = context.getResources().getDisplayMetrics().density;
        int height = (int) (45 * density + 0.5f);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 顶部：取消 / 确定
        LinearLayout llTop = new LinearLayout(context);
        llTop.setOrientation(LinearLayout.HORIZONTAL);
        TextView tv_cancle = createButton("取消", Color.parseColor("#8F8F8F"));
        TextView tv_select = createButton("确定", context.getResources().getColor(R.color.yellow2));
        llTop.addView(tv_cancle, new LinearLayout.LayoutParams(0, height, 1));
        llTop.addView(tv_select, new LinearLayout.LayoutParams(0, height, 1));
        root.addView(llTop, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        // 年 / 月 / 日
        LinearLayout llPickers = new LinearLayout(context);
        llPickers.setOrientation(LinearLayout.HORIZONTAL);
        year_pv = new NumberPicker(context);
        month_pv = new NumberPicker(context);
        day_pv = new NumberPicker(context);
        for (NumberPicker picker : new NumberPicker[]{year_pv, month_pv, day_pv}) {
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            llPickers.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(llPickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        year_pv.setMinValue(startCalendar.get(Calendar.YEAR));
        year_pv.setMaxValue(endCalendar.get(Calendar.YEAR));
        year_pv.setValue(startCalendar.get(Calendar.YEAR));
        updateMonths(startCalendar.get(Calendar.MONTH) + 1);
        updateDays(startCalendar.get(Calendar.DAY_OF_MONTH));

        year_pv.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonths(month_pv.getValue());
                updateDays(day_pv.getValue());
            }
        });
        month_pv.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays(day_pv.getValue());
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seletorDialog.dismiss();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selected = Calendar.getInstance();
                selected.clear();
                selected.set(year_pv.getValue(), month_pv.getValue() - 1, day_pv.getValue());
                handler.handle(new SimpleDateFormat(FORMAT_STR).format(selected.getTime()));
                seletorDialog.dismiss();
            }
        });

        seletorDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        seletorDialog.setCancelable(true);
        seletorDialog.setContentView(root);
        Window window = seletorDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private TextView createButton(String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Months 1..12, cut to the start month in the start year and to the end month in the end
     * year. The wanted month is kept if it is still in range, else NumberPicker clamps it.
     */
    private void updateMonths(int wanted) {
        int year = year_pv.getValue();
        int min = year == startCalendar.get(Calendar.YEAR) ? startCalendar.get(Calendar.MONTH) + 1 : 1;
        int max = year == endCalendar.get(Calendar.YEAR) ? endCalendar.get(Calendar.MONTH) + 1 : 12;
        month_pv.setMinValue(min);
        month_pv.setMaxValue(max);
        month_pv.setValue(wanted);
    }

    /**
     * Days 1..length of the picked month, cut to the start day in the start month and to the end
     * day in the end month.
     */
    private void updateDays(int wanted) {
        int year = year_pv.getValue();
        int month = month_pv.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int min = year == startCalendar.get(Calendar.YEAR) && month == startCalendar.get(Calendar.MONTH) + 1
                ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1;
        int max = year == endCalendar.get(Calendar.YEAR) && month == endCalendar.get(Calendar.MONTH) + 1
                ? endCalendar.get(Calendar.DAY_OF_MONTH) : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day_pv.setMinValue(min);
        day_pv.setMaxValue(max);
        day_pv.setValue(wanted);
    }

    public void show() {
        seletorDialog.show();
    }
}
