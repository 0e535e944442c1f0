/*
 * Lets the user withdraw wallet balance to a saved bank card. onCreate reads the balance string
 * from the launching intent, wires the views, then loads the card list; the first card returned
 * becomes the selected card through a Handler message. Each edit of the amount compares it with
 * the balance (commas stripped) and either shows the over-balance notice or fetches the service
 * fee for that amount. The next button opens a verification dialog, and
 * initUcentorAccountsWithdrawal posts the code, selected card id and typed amount, with
 * onSuccess/onError dispatching results by action. Registration with EventBus in initGetView is
 * paired with unregistering in onDestroy, and each BankCardEvent reloads the card list.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ReplaceBankCardDialog;
import com.mivatia.model.login.WithdrawVerificationDialog;
import com.mivatia.model.personinfo.base.BankCardList;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.BankCardEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.RegexUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新-提现
 */
public class NewWithdrawalsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private EditText et_recharge_amount;
    private Button btn_next_withdrawals;
    private ImageButton ib_close_w;
    /**
     * Rebuilt on each non-empty card-list response; element 0 becomes the selected card and the
     * whole list feeds ReplaceBankCardDialog.
     */
    private List<BankCardList> bCardList;
    /**
     * Rebuilt on every fee lookup when a token is present, so it always carries the latest
     * Authorization header.
     */
    private Novate novate;

    private TextView id_tv_account_balance_nw;
    private TextView id_tv_bank_card;
    private SimpleDraweeView sdv_avatar_bank;
    private TextView id_tv_cash_withdrawal_nw;
    /**
     * Balance as passed in the intent, possibly with thousands separators such as "1,250.00";
     * commas are removed before parsing or prefilling.
     */
    private String myWalletMoney;
    /**
     * Parsed typed amount; only updated when the text passes RegexUtils.isNumber, so non-numeric
     * input leaves the previous value in place.
     */
    private double amount_of_money_dou;
    private double amount_dou;
    private FrameLayout id_ll_money_type1;
    private TextView id_tv_money_type2;
    /**
     * amount1 is the comma-free balance; amount_of_money is the raw typed text, later sent
     * unchanged as "money".
     */
    private String amount1;
    private String amount_of_money;
    private TextView id_tv_replace_bank_card;
    private Intent intent;
    /**
     * Last four characters of the selected card number, shown next to the bank name and passed to
     * the result screen.
     */
    private String bank_card_anback;
    private String bank_card;
    /**
     * Id of the selected card, sent as "bank_card_id" in the withdrawal request.
     */
    private String bank_id;
    private String bank_name;
    private String bank_logo;
    private WithdrawVerificationDialog withdrawVerificationDialog;
    /**
     * Shared by the Novate builder and the fee GET call; nothing is ever put into it here.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Its Authorization entry is overwritten on each fee lookup.
     */
    private Map<String, String> headers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_withdrawals);
        intent = getIntent();
        myWalletMoney = intent.getStringExtra("myWalletMoney");
        initGetView();
        initUcentorBanks();
    }

    private void initGetView() {
        // Must happen before any BankCardEvent is posted so onBankCardState receives it.
        EventBus.getDefault().register(this);
        et_recharge_amount = (EditText) findViewById(R.id.et_recharge_amount);
        btn_next_withdrawals = (Button) findViewById(R.id.btn_next_withdrawals);
        ib_close_w = (ImageButton) findViewById(R.id.ib_close_w);
        id_tv_cash_withdrawal_nw = (TextView) findViewById(R.id.id_tv_cash_withdrawal_nw);
        id_tv_account_balance_nw = (TextView) findViewById(R.id.id_tv_account_balance_nw);
        id_ll_money_type1 = (FrameLayout) findViewById(R.id.id_ll_money_type1);
        id_tv_money_type2 = (TextView) findViewById(R.id.id_tv_money_type2);
        id_tv_replace_bank_card = (TextView) findViewById(R.id.id_tv_replace_bank_card);
        sdv_avatar_bank = (SimpleDraweeView) findViewById(R.id.sdv_avatar_bank);
        id_tv_bank_card = (TextView) findViewById(R.id.id_tv_bank_card);

        id_tv_account_balance_nw.setText("账户余额 ¥" + myWalletMoney);
        btn_next_withdrawals.setOnClickListener(this);
        ib_close_w.setOnClickListener(this);
        id_tv_cash_withdrawal_nw.setOnClickListener(this);
        id_tv_replace_bank_card.setOnClickListener(this);
        et_recharge_amount.addTextChangedListener(new TextWatcher() {
            private int cou = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cou = before + count;
                // The button style depends only on the current field length: the focus shape when
                // empty, the gradient otherwise.
                cou = et_recharge_amount.length();
                if (cou == 0) {
                    btn_next_withdrawals.setBackgroundResource(R.drawable.button_corner_shape_focus);
                } else {
                    btn_next_withdrawals.setBackgroundResource(R.drawable.gradient_button_icon_y);
                }
                // Example: "1,250.00" becomes "1250.00", parsed below to 1250.0.
                amount1 = myWalletMoney.replace(",", "");
                amount_of_money = et_recharge_amount.getText().toString();
                if (!TextUtils.isEmpty(amount_of_money)) {
                    amount_dou = Double.valueOf(amount1);
                    // Non-numeric text leaves the notice views and stored amounts exactly as they
                    // were.
                    if (RegexUtils.isNumber(amount_of_money)) {
                        amount_of_money_dou = Double.valueOf(amount_of_money);
                        // With balance 1250.0, typing 1300 hides the fee frame and shows the
                        // over-balance text; typing 500 keeps the frame and requests the fee for
                        // "500.0".
                        if (amount_of_money_dou > amount_dou) {
                            id_ll_money_type1.setVisibility(View.GONE);
                            id_tv_money_type2.setVisibility(View.VISIBLE);
                        } else {
                            id_ll_money_type1.setVisibility(View.VISIBLE);
                            id_tv_money_type2.setVisibility(View.GONE);
                            // A fee request is issued on every keystroke that yields a valid
                            // amount within the balance.
                            initFee(String.valueOf(amount_of_money_dou));
                        }
                    }
                } else {
                    // Clearing the field restores the balance text that a fee response may have
                    // replaced.
                    id_tv_account_balance_nw.setText("账户余额 ¥" + myWalletMoney);
                    id_ll_money_type1.setVisibility(View.VISIBLE);
                    id_tv_money_type2.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sends a GET with the token header and shows the result in the balance text view: code "0"
     * shows the server message, code "1" shows the fee, any other code changes nothing.
     */
    private void initFee(String amount_of_money_dou) {
        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (!TextUtils.isEmpty(token)) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://pay.service.example")
                    .addCache(false) // 开启 Retrofit 缓存，一般情况下不用开
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        }
        // The amount becomes the last path segment, e.g. a path ending in fee/500.0, since
        // String.valueOf on a double always adds a decimal part.
        novate.get("/v1/auth/fee/" + amount_of_money_dou, parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  获取手续费---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String s = new String(responseBody.bytes());
                    String message, fee;
                    LogUtils.e("--  获取手续费---onNext" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        message = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            id_tv_account_balance_nw.setText(message);
                        }
                    } else if (code.equals("1")) {
                        fee = jsonObject.getString("fee");
                        id_tv_account_balance_nw.setText("服务费 " + fee + "元");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取银行卡列表
     */
    public void initUcentorBanks() {
        // The response is a JSON array; a non-empty array rebuilds bCardList and selects its first
        // card, an empty one switches the label to the add-card prompt and shows the default bank
        // image.
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SharedPreferencesUtil.getToken(this, true));
        HttpUtils http = new HttpUtils();
        // A zero cache expiry makes every call fetch fresh data, so reloads after adding or
        // deleting a card see the change.
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpRequest.HttpMethod.GET,
                "https://pay.service.example/v1/auth/banks",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            LogUtils.e("获取银行卡列表 列表-----" + responseInfo.result);
                            JSONArray ja = new JSONArray(responseInfo.result);
                            if (ja.length() > 0) {
                                // This label text also acts as the mode flag that onClick compares
                                // to choose between adding and replacing a card.
                                id_tv_replace_bank_card.setText("点击更换银行卡");
                                bCardList = new ArrayList<>();
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject object = ja.getJSONObject(i);
                                    BankCardList bCard = new BankCardList();
                                    // getString throws JSONException when a key is missing,
                                    // leaving the list partly filled and no card selected.
                                    bCard.setId(object.getString("id"));
                                    bCard.setReal_name(object.getString("real_name"));
                                    bCard.setBank_card(object.getString("bank_card"));
                                    bCard.setBank_address(object.getString("bank_address"));
                                    bCard.setBank_id(object.getString("bank_id"));
                                    bCard.setBank_name(object.getString("bank_name"));
                                    bCard.setBank_thumb(object.getString("bank_thumb"));
                                    bCardList.add(bCard);
                                }
                                // Selection of element 0 goes through the handler rather than
                                // being called directly.
                                handler.sendEmptyMessage(0);
                            } else {
                                id_tv_replace_bank_card.setText("点击添加银行卡");
                                id_tv_bank_card.setText("未添加银行卡");
                                sdv_avatar_bank.setImageURI(Uri.parse("res://com.mivatia/" + R.mipmap.default_bank));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtil.showCustomToast(NewWithdrawalsActivity.this, "获取银行卡列表失败",
                                getResources().getColor(R.color.toast_color_error));
                    }
                });
    }

    /**
     * 删除银行卡
     */
    public void initDeleteUcentorBanks(String roles) {
        // Without a network connection only a toast is shown and no dialog or request is started.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        // The card id is wrapped in a one-element list as the DELETE body; the outcome arrives in
        // onSuccess or onError as DELETE_UCENTOR_BANKS.
        ArrayList<String> list = new ArrayList<>();
        list.add(roles);
        ProgressDialog.getInstance().show(this, "删除中");
        ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.DELETE_UCENTOR_BANKS,
                "https://api.service.example/v1/ucentor/banks", this);
        serviceRequest.sendDelete(true, list);
    }

    /**
     * Message 0 is the only message handled; it selects the first loaded card.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                bankCardData(bCardList.get(0));
            }
        }

    };

    /**
     * Stores the card's number, id, logo and bank name, which the withdrawal request and the
     * result screen read later.
     */
    public void bankCardData(BankCardList bCard) {
        bank_card = bCard.getBank_card();
        bank_id = bCard.getId();
        bank_logo = bCard.getBank_thumb();
        bank_name = bCard.getBank_name();
        // Example: "6222020200112233" gives "2233"; a card string shorter than four characters
        // throws StringIndexOutOfBoundsException.
        bank_card_anback = bank_card.substring(bank_card.length() - 4, bank_card.length());
        id_tv_bank_card.setText(bank_name + "（" + bank_card_anback + "）");
        sdv_avatar_bank.setImageURI(Uri.parse(bank_logo));
    }

    //现金提现
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_withdrawals:
                // amount_of_money is null until the user first types, so the button does nothing
                // before then.
                if (TextUtils.isEmpty(amount_of_money)) {
                    break;
                }
                if (!RegexUtils.isNumber(amount_of_money)) {
                    break;
                }
                // Compares the values saved at the last keystroke; no re-parsing happens on click.
                if (amount_of_money_dou > amount_dou) {
                    ToastUtil.showCustomToast(this, "提现金额不能大于余额", getResources().getColor(R.color.toast_color_error));
                    break;
                }
                // A selected card is also required; with no cards loaded the click silently does
                // nothing.
                if (!TextUtils.isEmpty(amount_of_money) && !TextUtils.isEmpty(bank_card)) {
                    // The dialog is built once and reused on later clicks.
                    if (withdrawVerificationDialog == null) {
                        withdrawVerificationDialog = new WithdrawVerificationDialog(this, this);
                        withdrawVerificationDialog.builder();
                        withdrawVerificationDialog.show();
                    } else {
                        withdrawVerificationDialog.show();
                    }
                }
                break;
            case R.id.ib_close_w:
                this.onBackPressed();
                break;
            case R.id.id_tv_cash_withdrawal_nw:
                // Prefills the whole balance, which fires the text watcher and so requests the fee
                // for the full amount.
                et_recharge_amount.setText(myWalletMoney.replace(",", ""));
                break;
            case R.id.id_tv_replace_bank_card:
                String text = id_tv_replace_bank_card.getText().toString();
                // The label text set by initUcentorBanks decides whether this opens the add-card
                // screen or the card picker.
                if (text.equals("点击添加银行卡")) {
                    Intent intent = new Intent(this, AddBankcardActivity.class);
                    startActivity(intent);
                }
                if (text.equals("点击更换银行卡")) {
                    // Returns from onClick entirely when no list is loaded.
                    if (bCardList == null || bCardList.size() == 0)
                        return;
                    ReplaceBankCardDialog mbc = new ReplaceBankCardDialog(this, bCardList);
                    mbc.builder().setCancelable(true)
                            .setCanceledOnTouchOutside(true).show();
                }
                break;
        }
    }

    /**
     * 提交提现申请
     */
    public void initUcentorAccountsWithdrawal(String dynamic_code) {
        // Needs a selected card and a typed amount; the request uses bank_id and amount_of_money
        // as stored, and the outcome arrives as POST_UCENTOR_NEW_ACCOUNTS_WITHDRAWAL.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        ProgressDialog.getInstance().show(this, "提交中");
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", dynamic_code);
        params.put("bank_card_id", bank_id);
        params.put("money", amount_of_money);
        LogUtils.e("LIJIE", "bank_card_id---" + bank_id);
        LogUtils.e("LIJIE", "money---" + amount_of_money);
        ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_NEW_ACCOUNTS_WITHDRAWAL,
                "https://api.service.example/v3/ucentor/accounts/withdrawal", this);
        serviceRequest.sendPost(true, params);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        // Responses are routed by the action given when each ServiceRequest was created.
        switch (action) {
            case DELETE_UCENTOR_BANKS:
                LogUtils.e("LIJIE", "删除银行卡--- " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    String message = json.getString("message");
                    // "200" means success; a successful delete reloads the card list so the label
                    // and selected card are refreshed.
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("删除成功");
                        ToastUtil.showCustomToast(this, "删除成功", getResources().getColor(R.color.toast_color_error));
                        initUcentorBanks();
                    } else {
                        ProgressDialog.getInstance().dismissError("删除失败");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_NEW_ACCOUNTS_WITHDRAWAL:
                LogUtils.e("LIJIE", "提现申请－－－－ " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    String message = json.getString("message");
                    // The verification dialog closes for any response that parses, successful or
                    // not.
                    if (withdrawVerificationDialog != null)
                        withdrawVerificationDialog.dismiss();
                    if (code.equals("200")) {
                        // With no bank name selected, success only shows a toast and stays on this
                        // screen.
                        if (TextUtils.isEmpty(bank_name) && !TextUtils.isEmpty(amount_of_money)) {
                            ProgressDialog.getInstance().dismissError("提现成功");
                            ToastUtil.showCustomToast(this, "提现成功(等待处理)！",
                                    getResources().getColor(R.color.toast_color_error));
                            return;
                        }
                        ToastUtil.showCustomToast(this, "提现成功(等待处理)！",
                                getResources().getColor(R.color.toast_color_correct));
                        // The result screen receives the bank name, the raw amount text and the
                        // last four card digits.
                        Intent intent = new Intent(this, PresentParticularsActivity.class);
                        intent.putExtra("bank_name", bank_name);
                        intent.putExtra("recharge_amount", amount_of_money);
                        intent.putExtra("bank_number_end", bank_card_anback);
                        startActivity(intent);
                        ProgressDialog.getInstance().dismissSuccess(this, "提现成功", 1);
                    } else {
                        ProgressDialog.getInstance().dismissError("提现失败");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Transport failures only close the progress dialog with the matching failure text.
     */
    @Override
    public void onError(RequestPath.Action action, String error) {
        switch (action) {
            case DELETE_UCENTOR_BANKS:
                ProgressDialog.getInstance().dismissError("删除失败");
                break;
            case POST_UCENTOR_NEW_ACCOUNTS_WITHDRAWAL:
                ProgressDialog.getInstance().dismissError("提现失败");
                break;
        }
    }

    /**
     * Runs on the main thread for any BankCardEvent and reloads the list, so a card added
     * elsewhere becomes selectable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankCardState(BankCardEvent bankCardEvent) {
        LogUtils.e("LIJIE", "刷新银行卡列表----" + bankCardEvent.getMessage());
        initUcentorBanks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initGetView.
        EventBus.getDefault().unregister(this);
    }
}
