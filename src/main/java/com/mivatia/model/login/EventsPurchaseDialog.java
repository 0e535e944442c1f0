/*
 * Bottom-sheet form for signing up to an event, with fields for name, phone, remark or address and
 * WeChat id, plus a participant count changed by plus and minus buttons. The constructor keeps the
 * time, applied count, capacity, event type and activity type as strings. builder() parses the
 * counts, shows or hides the time and address rows, routes all four clickable views to onClick and
 * creates the FullScreenDialog. It must run before the setters, show or dismiss. On submit the
 * inputs are validated and passed to EventsHomeDetailsActivity.initIntentSubmit.
 */
package com.mivatia.model.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.FullScreenDialog;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.RegexUtils;

public class EventsPurchaseDialog implements View.OnClickListener {

    private Context context;
    private Display display;
    private FullScreenDialog dialog;
    private ImageView id_iv_cancel_ep;
    private EditText id_et_events_name, id_et_events_phone, id_et_events_remark, id_et_events_wechat_number;
    private TextView id_et_events_time, id_tv_events_jia, id_tv_events_num, id_tv_events_jian, id_tv_events_time_hint;
    private Button id_btn_events_submit;
    private View rootView;
    /**
     * mApply_num, mANum, mEventsType and mActivity_type are parsed or compared with equals, so a
     * null value for any of them throws.
     */
    private String mTime, mApply_num, mANum,mEventsType,mActivity_type;
    /**
     * Remaining places, computed as capacity minus applications; only the plus button reads it,
     * and only when a capacity is set.
     */
    private int left_num;
    /**
     * Holds the last count text read; it is reread from the view on each plus or minus click.
     */
    private String mNum;
    private LinearLayout id_ll_address_pep;

    public EventsPurchaseDialog(Context cxt,String time,String apply_num,String aNum,String eventsType,String activity_type) {
        context = cxt;
        mTime = time;
        mApply_num = apply_num;
        mANum = aNum;
        mEventsType = eventsType;
        mActivity_type = activity_type;
        WindowManager windowManager = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }


    @SuppressLint("SetTextI18n")
    public EventsPurchaseDialog builder() {
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_events_purchase, null);
        rootView.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        id_iv_cancel_ep = (ImageView) rootView.findViewById(R.id.id_iv_cancel_ep);
        id_et_events_name = (EditText) rootView.findViewById(R.id.id_et_events_name);
        id_et_events_phone = (EditText) rootView.findViewById(
                R.id.id_et_events_phone);
        id_et_events_remark = (EditText) rootView
                .findViewById(R.id.id_et_events_remark);
        id_et_events_wechat_number = (EditText) rootView
                .findViewById(R.id.id_et_events_wechat_number);
        id_tv_events_time_hint = (TextView) rootView
                .findViewById(R.id.id_tv_events_time_hint);
        id_tv_events_jia = (TextView) rootView
                .findViewById(R.id.id_tv_events_jia);
        id_tv_events_num = (TextView) rootView
                .findViewById(R.id.id_tv_events_num);
        id_tv_events_jian = (TextView) rootView
                .findViewById(R.id.id_tv_events_jian);
        id_btn_events_submit = (Button) rootView
                .findViewById(R.id.id_btn_events_submit);
        id_et_events_time = (TextView) rootView
                .findViewById(R.id.id_et_events_time);
        id_ll_address_pep = (LinearLayout) rootView.findViewById(R.id.id_ll_address_pep);
        //计算可用活动名额
        int applyNum = Integer.parseInt(mApply_num);
        int aNum = Integer.parseInt(mANum);
        left_num = aNum - applyNum;
        // Type "1" shows the time row with the given time; any other value hides the row and its
        // hint.
        if (mEventsType.equals("1")){
            id_et_events_time.setVisibility(View.VISIBLE);
            id_tv_events_time_hint.setVisibility(View.VISIBLE);
            id_et_events_time.setText(mTime);
        }else {
            id_et_events_time.setVisibility(View.GONE);
            id_tv_events_time_hint.setVisibility(View.GONE);
        }
        // Activity type "3" shows the address row, and the same value makes the remark field
        // mandatory on submit.
        if (mActivity_type.equals("3")){
            id_ll_address_pep.setVisibility(View.VISIBLE);
        }else {
            id_ll_address_pep.setVisibility(View.GONE);
        }

        id_tv_events_jia.setOnClickListener(this);
        id_tv_events_jian.setOnClickListener(this);
        id_btn_events_submit.setOnClickListener(this);
        id_iv_cancel_ep.setOnClickListener(this);

        // 定义Dialog布局和参数

        dialog = new FullScreenDialog(context);
        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        return this;
    }


    /**
     * Single handler for the four views registered in builder(), dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_events_submit:
                String mEventsName = id_et_events_name.getText().toString();
                String mEventsPhone = id_et_events_phone.getText().toString();
                String mEventsRemark = id_et_events_remark.getText().toString();
                String mWeChat_number = id_et_events_wechat_number.getText().toString();
                String mEvents_Num = id_tv_events_num.getText().toString();
                // Nothing is validated or submitted unless the host is EventsHomeDetailsActivity.
                if (context instanceof EventsHomeDetailsActivity) {
                    EventsHomeDetailsActivity mEventsHomeDetailsActivity = (EventsHomeDetailsActivity) context;
                    // This toast appears when name or phone is empty. Otherwise the
                    // phone check below decides whether to submit.
                    if (TextUtils.isEmpty(mEventsName) || TextUtils.isEmpty(mEventsPhone)) {
                        ToastUtil.showCustomToast(context,"请补全信息",context.getResources().getColor(R.color.toast_color_error));
                    } else if (mActivity_type.equals("3") && TextUtils.isEmpty(mEventsRemark)){
                        ToastUtil.showCustomToast(context,"请填写地址",context.getResources().getColor(R.color.toast_color_error));
                        return;
                    } else {
                        // The phone is checked only after the required fields pass, so one click
                        // shows at most one error toast.
                        boolean isPhone = RegexUtils.isPhone(mEventsPhone);
                        if (!isPhone) {
                            ToastUtil.showCustomToast(context,"您输入的手机号有误",context.getResources().getColor(R.color.toast_color_error));
                            return;
                        }
                        // The count is passed on as the displayed text, without being parsed.
                        mEventsHomeDetailsActivity.initIntentSubmit(
                                mEventsName, mEventsPhone, mEventsRemark,
                                mWeChat_number, mEvents_Num);
                    }
                }
                break;
            case R.id.id_tv_events_jia:
                mNum = id_tv_events_num.getText().toString();
                // Capacity "0" means no cap, so the count rises with no check against left_num.
                if (mANum.equals("0")) {
                    int newNum = Integer.parseInt(mNum) + 1;
                    id_tv_events_num.setText(newNum + "");
                    LogUtils.e("LIJIE", "iN1---" + newNum);
                } else {
                    // With a cap the count stops at left_num; e.g. with left_num 5 and a count of
                    // 5, the remaining-places toast appears instead of the count going to 6.
                    if (Integer.parseInt(mNum) >= left_num) {
                        ToastUtil.showCustomToast(context,"该活动仅剩"+left_num+"个名额",context.getResources().getColor(R.color.toast_color_error));
                    } else {
                        int newNum = Integer.parseInt(mNum) + 1;
                        id_tv_events_num.setText(newNum + "");
                        LogUtils.e("LIJIE", "intNum1---" + newNum);
                    }
                }
                break;
            case R.id.id_tv_events_jian:
                mNum = id_tv_events_num.getText().toString();
                // Decrements unless the text is exactly "1", so the minus button never takes the
                // count from 1 to 0.
                if (!mNum.equals("1")) {
                    int newNum = Integer.parseInt(mNum) - 1;
                    id_tv_events_num.setText(newNum + "");
                    LogUtils.e("LIJIE", "intNum2---" + newNum);
                }
                break;
            case R.id.id_iv_cancel_ep:
                dialog.dismiss();
                break;
        }
    }

    public EventsPurchaseDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public EventsPurchaseDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {


        dialog.show();
    }

    /**
     * Lets the host close the form; like show(), it needs builder() to have run first.
     */
    public void dismiss() {

        dialog.dismiss();
    }
}
