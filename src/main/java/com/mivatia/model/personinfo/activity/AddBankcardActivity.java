/*
 * Collects a real name, a card number, a bank branch and a chosen bank, then posts them to the
 * add-bank endpoint. On create it fetches all banks into bankList. The "more banks" row opens
 * BankCardListDialog with that list, and bankData stores the chosen bank's id, name and thumb. The
 * confirm button checks the name, the bank, the card number and the branch in that order, and
 * stops at the first empty one with an error toast. A successful add posts a BankCardEvent on
 * EventBus and closes the screen.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.login.BankCardListDialog;
import com.mivatia.model.personinfo.base.Bank;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.BankCardEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBankcardActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_real_name,et_my_card_number,et_bank_account;
    private Button btn_next_and_complete_information;
    private ImageButton ib_close_abc;
    private LinearLayout id_ll_bank_more;
    private TextView id_tv_bank_hint;

    /**
     * Stays null until the bank request returns a non-empty array; the picker row does nothing
     * while it is null.
     */
    private List<Bank> bankList;

    public String mBankName;

    /**
     * Empty until bankData runs; the confirm handler refuses to submit while mBankId is empty.
     * mBankThumb is stored but not read in this class.
     */
    public String mBankId,mBankThumb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);

        initGetView();
        initBanksData();
    }
    private void initGetView() {
        et_real_name = (EditText)findViewById(R.id.et_real_name);
        et_my_card_number = (EditText)findViewById(R.id.et_my_card_number);
        et_bank_account = (EditText)findViewById(R.id.et_bank_account);
        btn_next_and_complete_information = (Button)findViewById(R.id.btn_next_and_complete_information);
        ib_close_abc = (ImageButton)findViewById(R.id.ib_close_abc);
        id_ll_bank_more = (LinearLayout)findViewById(R.id.id_ll_bank_more);
        id_tv_bank_hint = (TextView)findViewById(R.id.id_tv_bank_hint);
        btn_next_and_complete_information.setOnClickListener(this);
        id_ll_bank_more.setOnClickListener(this);
        ib_close_abc.setOnClickListener(this);
        et_my_card_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label changes only when the input is longer than 12 characters, for example
                // at 13 digits; shorter input leaves it as it is.
                if (s.length() > 12){
                    btn_next_and_complete_information.setText("下一步");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_close_abc: //关闭
                onBackPressed();
                break;
            case R.id.btn_next_and_complete_information: //确认添加

                String my_card_number = et_my_card_number.getText().toString();//转账卡号
                String real_name = et_real_name.getText().toString();//真实姓名
                String bank_account = et_bank_account.getText().toString();//开户行信息

                // Each check returns after its toast, so only the first missing field is reported.
                // For example, with a name filled in but no bank chosen, the user sees only the
                // bank message.
                if (TextUtils.isEmpty(real_name)){
                    ToastUtil.showCustomToast(this, "请填写真实姓名", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                if (TextUtils.isEmpty(mBankId)){
                    ToastUtil.showCustomToast(this, "请选择银行卡", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                if (TextUtils.isEmpty(my_card_number)){
                    ToastUtil.showCustomToast(this, "请填写银行卡号", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                if (TextUtils.isEmpty(bank_account)){
                    ToastUtil.showCustomToast(this, "请填写银行卡开户行", getResources().getColor(R.color.toast_color_error));
                    return;
                }
                // mBankName is passed in, but initUcentorBanks does not put it in the request
                // body.
                initUcentorBanks(real_name, my_card_number, bank_account,mBankId,mBankName);   //添加银行卡接口

                break;
            case R.id.id_ll_bank_more:  //更多银行卡

                if (bankList == null) return;
                BankCardListDialog mBankCardListDialog = new BankCardListDialog(this,bankList);
                mBankCardListDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true).show();

                break;
        }
    }

    /**
     * 添加银行卡提现接口
     */
    private void initUcentorBanks(String real_name, String my_card_number, String bank_account,String bank_id,String bank_name) {
        // The network check runs before the progress dialog is shown, so no dialog is left open
        // when the device is offline.
        if (!NetStatusUtil.getStatus(this)) {
            //无网络
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        ProgressDialog.getInstance().show(this,"添加中");
        LogUtils.e("DEV_LOG","bank_address--"+bank_account);
        RequestParams params = new RequestParams();
        String token = SharedPreferencesUtil.getToken(AddBankcardActivity.this,true);
        // The stored token goes in the Authorization header, and the four form fields go in the
        // body.
        params.addHeader("Authorization",token);
        params.addBodyParameter("bank_id",bank_id);
        params.addBodyParameter("real_name",real_name);
        params.addBodyParameter("bank_card",my_card_number);
        params.addBodyParameter("bank_address", bank_account);

        HttpUtils mHttpUtils = new HttpUtils();
        // A cache expiry of 0 makes each call fetch from the network instead of reusing a cached
        // reply.
        mHttpUtils.configCurrentHttpCacheExpiry(0);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://pay.app.example/v1/auth/banks", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("DEV_LOG", "添加银行卡 code------" + responseInfo.statusCode);
                // Success needs both HTTP 200 and body code "1". Any other code shows the server's
                // message, and any non-200 status shows a generic failure.
                if (responseInfo.statusCode == 200){  //成功
                    try {
                        LogUtils.e("DEV_LOG", "添加银行卡------" + responseInfo.result);
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // getString throws JSONException when "code" is missing, which lands in
                        // the catch and shows the generic failure toast.
                        String code = jsonObject.getString("code");

                        if (!code.equals("1")){  //添加失败
                            // The toast shows the server's "message" and falls back to a default
                            // text when it is absent, while the dialog always shows the generic
                            // failure text.
                            String message = jsonObject.optString("message", "添加失败");
                            ProgressDialog.getInstance().dismissError("添加失败");
                            ToastUtil.showCustomToast(AddBankcardActivity.this,message,getResources().getColor(R.color.toast_color_error));
                        }
                        if (code.equals("1")){  //添加成功
                            ProgressDialog.getInstance().initDismissSuccess("添加成功");
                            ToastUtil.showCustomToast(AddBankcardActivity.this,"添加成功",getResources().getColor(R.color.toast_color_correct));

                            // The event is posted before leaving the screen, so subscribers learn
                            // that a card was added.
                            EventBus.getDefault().post(new BankCardEvent("刷新银行卡列表"));
                            onBackPressed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ProgressDialog.getInstance().dismissError("添加失败");
                        ToastUtil.showCustomToast(AddBankcardActivity.this,"添加失败",getResources().getColor(R.color.toast_color_error));
                    }

                }else {
                    ProgressDialog.getInstance().dismissError("添加失败");
                    ToastUtil.showCustomToast(AddBankcardActivity.this,"添加失败",getResources().getColor(R.color.toast_color_error));
                }
            }

            // A transport failure closes the dialog with an error but shows no toast.
            @Override
            public void onFailure(HttpException error, String msg) {
                //失败
                ProgressDialog.getInstance().dismissError("添加失败");
            }
        });
    }

    /**
     * 获取全部银行卡
     */
    public void initBanksData() {
        RequestParams params = new RequestParams();
        HttpUtils mHttpUtils = new HttpUtils();
        mHttpUtils.configCurrentHttpCacheExpiry(0);
        mHttpUtils.send(HttpRequest.HttpMethod.GET, "https://pay.app.example/v1/banks", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //成功
                try {
                    // A non-200 status leaves bankList as it was, and a 200 reply with an empty
                    // array also leaves it null.
                    if (responseInfo.statusCode == 200){
                        LogUtils.e("选择银行卡 列表-----"+responseInfo.result);
                        JSONArray jsonArray = new JSONArray(responseInfo.result);
                        if (jsonArray.length() > 0) {
                            // A new list is built on each successful load and replaces any earlier
                            // one.
                            bankList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Bank mBank = new Bank();
                                // getString needs "id", "name" and "thumb" on every entry. A
                                // missing key throws and ends the loop, leaving bankList with only
                                // the entries parsed before it.
                                mBank.setId(jsonObject.getString("id"));
                                mBank.setName(jsonObject.getString("name"));
                                mBank.setThumb(jsonObject.getString("thumb"));
                                bankList.add(mBank);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                //失败

            }
        });
    }

    /**
     * 银行卡信息回调
     */

    public void bankData(String id,String name,String thumb){
        // Stores the chosen bank, which clears the bank check in the confirm handler, and shows
        // its name in place of the hint text.
        mBankId = id;
        mBankName = name;
        mBankThumb = thumb;
        id_tv_bank_hint.setText(name);
    }

}
