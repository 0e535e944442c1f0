/*
 * Lets the user pay for exporting the student list to an Excel file, using either the wallet
 * balance or WeChat Pay. On creation it fetches the students into studentExcelList. Tapping the
 * balance option opens a confirmation popup before creating an order, while tapping WeChat creates
 * the order at once. The order response stores order_sn and branches on typePay to the balance
 * payment or the WeChat prepay request. Every request shares the same parameters and headers maps,
 * and each step adds keys that later requests also carry.
 */
package com.mivatia.model.personinfo.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.personinfo.base.StudentExcel;
import com.mivatia.model.personinfo.base.WechatPay;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.simcpux.WX_Pay;
import com.mivatia.utils.ExcelUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExportDataPayActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton id_ib_back_edp;
    /**
     * Filled by the student list response in initData and read by initExcelUtil; if loading fails
     * it stays empty or holds only the rows parsed before the error.
     */
    private List<StudentExcel> studentExcelList = new ArrayList<>();
    private FrameLayout id_fl_export_balance, id_fl_export_wechat;
    /**
     * Set in onClick just before initExportsOrder runs; the order response switches on it to
     * choose between balance and WeChat payment.
     */
    private String typePay;
    private PopupWindow balancePop;
    private static final String ACCOUNT_TYPE = "account";   // 余额
    private static final String WECHAT_TYPE = "wxpay";     // 微信
    private Novate novate;
    /**
     * One map is passed to both the Novate builder and every request, and entries are never
     * removed. "source", "order_sn" and "type" accumulate, so a WeChat attempt after a balance
     * attempt overwrites "type" from "7" to "wxpay".
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private String balance, todal = "199";
    private TextView id_tv_export_data_money_text, id_tv_balance;
    //HTTP
    public String order_sn;
    //WXPAY
    PayReq req;
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(com.mivatia.model.MivaTiaApplication.getInstance(), null);
    Map<String, String> resultunifiedorder;
    StringBuffer sb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_data_pay);
        initView();
        initData();
    }

    private void initView() {
        sb = new StringBuffer();
        req = new PayReq();
        // The balance is read once from preferences when the screen is created and shown in
        // id_tv_balance.
        balance = SharedPreferencesUtil.getWallet(this);

        id_ib_back_edp = (ImageButton) findViewById(R.id.id_ib_back_edp);
        id_tv_export_data_money_text = (TextView) findViewById(R.id.id_tv_export_data_money_text);
        id_tv_balance = (TextView) findViewById(R.id.id_tv_balance);
        id_fl_export_balance = (FrameLayout) findViewById(R.id.id_fl_export_balance);
        id_fl_export_wechat = (FrameLayout) findViewById(R.id.id_fl_export_wechat);
        id_fl_export_balance.setOnClickListener(this);
        id_fl_export_wechat.setOnClickListener(this);
        id_ib_back_edp.setOnClickListener(this);
        id_tv_balance.setText("剩余：" + balance);

    }

    private void initData() {

        // The token header is refreshed before each client build, so the client always uses the
        // currently stored token.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // The client is built only when a stored token is non-empty; the same guard appears before
        // every request in this class.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.edu-app.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        }
        // Runs at creation, before any order step has added keys, so parameters is still empty for
        // this GET.
        novate.get("/v1/ucentor/exports/get-student", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("-- " + " 数据导出全部数据---" + "onError" + e);
                ToastUtil.showCustomToast(ExportDataPayActivity.this, e.getMessage(), getResources().getColor(R.color.toast_color_error));
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Decodes the body with the platform default charset.
                    String result = new String(responseBody.bytes());
                    LogUtils.e("-- " + " 数据导出全部数据---" + "onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // A missing "data" array throws JSONException, which shows an error toast, and
                    // the list stays empty.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws JSONException when a key is missing, which jumps to
                            // the catch block; students already added earlier in the loop stay in
                            // the list.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            StudentExcel studentExcel = new StudentExcel();
                            studentExcel.setNickName(jsonObject1.getString("nickname"));
                            studentExcel.setMobile(jsonObject1.getString("mobile"));
                            studentExcel.setTrue_name(jsonObject1.getString("true_name"));
                            // The match is exact, so only "VIP学生" becomes "VIP" and every other
                            // value, including variants with extra spaces, becomes "普通".
                            if (jsonObject1.getString("type").equals("VIP学生")) {
                                studentExcel.setType("VIP");
                            } else {
                                studentExcel.setType("普通");
                            }
                            studentExcelList.add(studentExcel);
                        }

                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showCustomToast(ExportDataPayActivity.this, "学员数据加载失败", getResources().getColor(R.color.toast_color_error));
                }
            }
        });
    }

    /*
     * 创建导出全部数据的订单
     * source  来源 android
     */
    private void initExportsOrder() {
        // The progress dialog opened here is closed on every path: by dismissError on any failure,
        // by initPaysBalance for balance payments, or by the prepay response for WeChat.
        ProgressDialog.getInstance().show(this, "加载中");
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // "source" stays in the shared map, so the payment requests that follow also send it.
        parameters.put("source", "android");
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.edu-app.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        }
        novate.post("/v1/ucentor/exports", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("-- " + " 购买导出创建订单---" + "onError" + e);
                ProgressDialog.getInstance().dismissError("支付失败");
                ToastUtil.showCustomToast(ExportDataPayActivity.this, e.getMessage(), getResources().getColor(R.color.toast_color_error));
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = new String(responseBody.bytes());
                    LogUtils.e("-- " + " 购买导出创建订单---" + "onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // The order number is kept in the public field and also passed on to the
                    // chosen payment call.
                    order_sn = jsonObject1.getString("order_sn");
                    switch (typePay) {
                        case ACCOUNT_TYPE:
                            // 余额支付
                            initPaysBalance(order_sn);
                            break;
                        case WECHAT_TYPE:
                            // 微信支付
                            initWeChatPay(order_sn);
                            break;
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("支付失败");
                }
            }
        });
    }

    private void initPaysBalance(String order_sn) {
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        parameters.put("order_sn", order_sn);
        // Balance payments send type "7"; WX_Pay.pay also receives "7" in the WeChat path.
        parameters.put("type", "7");
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.edu-app.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        }
        novate.post("/v1/ucentor/pays/balance", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("-- " + " 用户余额支付接口---" + "onError" + e);
                ProgressDialog.getInstance().dismissError("支付失败");
                ToastUtil.showCustomToast(ExportDataPayActivity.this, e.getMessage(), getResources().getColor(R.color.toast_color_error));
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = new String(responseBody.bytes());
                    LogUtils.e("-- " + " 用户余额支付接口---" + "onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The code is compared as text; on Android, getString returns the string form
                    // of a number, so a numeric 200 also matches.
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("支付成功");
                        ToastUtil.showCustomToast(ExportDataPayActivity.this, "支付成功", getResources().getColor(R.color.toast_color_correct));
                        // This closes the previous export screen through its static instance,
                        // while this activity stays open. Only after that is the allow flag set
                        // and the Excel export started.
                        ExportDataActivity.instance.finish();
                        StudentManagementListActivity.mIsAllow = "1";
                        initExcelUtil();
                    } else {
                        // Any other code shows the server's message in the dialog, and nothing is
                        // exported.
                        ProgressDialog.getInstance().dismissError(message);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("支付失败");
                }
            }
        });
    }



    // 弹出余额支付Pop
    private void initpopu() {
        LogUtils.e("LIJIE", "支付");
        // A new layout and a new PopupWindow are created on every balance tap, replacing the
        // previous balancePop.
        View view = this.getLayoutInflater().inflate(R.layout.popupwindow_ucentor_banks_isnot, null);
        TextView id_btn_pay = (TextView) view.findViewById(R.id.tv_pop_submit);
        TextView tv_pop_cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);
        TextView id_tv_arbitrarily_price = (TextView) view.findViewById(R.id.et_arbitrarily_price);
        id_tv_arbitrarily_price.setText("您确定要支付吗?");
        id_btn_pay.setText("确定");
        id_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is created only when the popup is actually showing; the popup is then
                // dismissed while the request continues.
                if (balancePop != null) {
                    if (balancePop.isShowing()) {
                        initExportsOrder();
                        balancePop.dismiss();
                    }
                }
            }
        });
        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (balancePop != null) {
                    if (balancePop.isShowing()) {
                        balancePop.dismiss();
                    }
                }
            }
        });
        // Passing true makes the full-screen popup focusable, so it receives key and touch input
        // while shown.
        balancePop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        // 设置样式
        balancePop.setAnimationStyle(R.style.ActionSheetDialogStyle);
        // 设置背景半透明
        ColorDrawable dw = new ColorDrawable(0x32000000);
        balancePop.setBackgroundDrawable(dw);
    }


    private void initWeChatPay(String order_sn) {
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        parameters.put("order_sn", order_sn);
        // Overwrites any "type" left in the shared map by an earlier balance attempt.
        parameters.put("type", WECHAT_TYPE);
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.edu-app.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        }
        // The response's data.info carries the signed fields that the WeChat client request needs.
        novate.post("/v1/ucentor/exports/choice", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("-- " + " 微信支付---" + "onError" + e);
                ProgressDialog.getInstance().dismissError("支付失败");
                ToastUtil.showCustomToast(ExportDataPayActivity.this, e.getMessage(), getResources().getColor(R.color.toast_color_error));
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {

                    String result = new String(responseBody.bytes());
                    LogUtils.e("-- " + " 微信支付---" + "onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    JSONObject info = jsonObject1.getJSONObject("info");
                    // The dialog closes here as a success, before WX_Pay is invoked; no payment
                    // result is handled by this method.
                    ProgressDialog.getInstance().initDismissSuccess("支付跳转");
                    LogUtils.e("LIJIE", "info--" + jsonObject1.getJSONObject("info"));
                    WechatPay wechatPay = new WechatPay();
                    // 订单号
                    wechatPay.setOrder_sn(jsonObject1.getString("order_sn"));
                    wechatPay.setAppid(info.getString("appid"));
                    wechatPay.setPartnerid(info.getString("partnerid"));
                    wechatPay.setPrepayid(info.getString("prepayid"));
                    // The JSON key "package" is stored through setPackaged.
                    wechatPay.setPackaged(info.getString("package"));
                    wechatPay.setNoncestr(info.getString("noncestr"));
                    wechatPay.setTimestamp(info.getString("timestamp"));
                    wechatPay.setSign(info.getString("sign"));
                    new WX_Pay(ExportDataPayActivity.this).pay(wechatPay, "7");
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("支付失败");
                }
            }
        });
    }

    /**
     * Returns without any message when no students were loaded. Otherwise the file name gets the
     * current time in milliseconds, so names differ between exports. Write failures are only
     * printed, after the "exporting" toast has already appeared.
     */
    public void initExcelUtil() {
        if (studentExcelList.size() == 0) {
            return;
        }
        ToastUtil.showCustomToast(this, "正在导出，请稍后……", getResources().getColor(R.color.toast_color_correct));
        // 导出Excel
        try {
            ExcelUtil.writeExcel(this, studentExcelList, "学员信息_" + new Date().getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_fl_export_balance:
                typePay = ACCOUNT_TYPE;
                initpopu();
                // The popup is centered over the window's decor view.
                balancePop.showAtLocation(ExportDataPayActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.id_fl_export_wechat:
                typePay = WECHAT_TYPE;
                // WeChat skips the confirmation popup and creates the order directly.
                initExportsOrder();
                break;
            case R.id.id_ib_back_edp:
                onBackPressed();
                break;
        }
    }
}
