/*
 * Shows a wallet withdrawal screen where the user picks a personal or company account tab, chooses
 * a saved bank card, enters an amount and submits it after a verification dialog. onCreate binds
 * the views, then initView reads the cached balance, registers for EventBus events and starts two
 * requests: the card list for the current tab and the platform's invoice details. Tab switches,
 * text edits and card loads all work on shared fields: is_person, the cached card lists, the
 * selected card's fields and the parsed amounts. So initBanksList, initListMore, initBlankOrVerify
 * and initCalculateMoney must run again whenever is_person changes, or the prompts and fee text
 * would show the other tab's state. Network replies arrive in callbacks that write those fields
 * and refresh the views, and events from the add-card and certification screens trigger reloads
 * until onDestroy unregisters from the bus.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.personinfo.base.BankCardList;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.WithdrawalInvoiceInformationDialog;
import com.mivatia.utils.BankIncompleteInformationDialog;
import com.mivatia.utils.CertificationEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MyWalletEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.RegexUtils;
import com.mivatia.utils.ReplaceBankCardEdition2Dialog;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.WeAddBankEvent;
import com.mivatia.utils.WithdrawVerificationEdition2Dialog;

import java.io.IOException;
import java.math.BigDecimal;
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
 * @describe 我的钱包首页
 */

public class WithdrawalEdition2HomeActivity extends BaseActivity {

    @BindView(R.id.id_tv_individual_account) TextView id_tv_individual_account;//对私账号

    @BindView(R.id.id_view_individual_account) View id_view_individual_account;//对私账号下划线

    @BindView(R.id.id_tv_company_account) TextView id_tv_company_account;//对公账号

    @BindView(R.id.id_view_company_account) View id_view_company_account;//对公账号下划线

    @BindView(R.id.id_fl_bank_info_webi) FrameLayout id_fl_bank_info_webi;//银行卡信息

    @BindView(R.id.id_riv_bank_image_webi) RoundImageView id_riv_bank_image_webi;//选择银行卡，银行卡图片

    @BindView(R.id.id_tv_bank_name_webi) TextView id_tv_bank_name_webi;//选择银行卡，银行卡名称

    @BindView(R.id.id_view_withdrawal_edition2_bank_information) View id_view_withdrawal_edition2_bank_information;//选择银行卡

    @BindView(R.id.id_tv_balance_webi) TextView id_tv_balance_webi;//余额

    @BindView(R.id.id_tv_balance_webi1) TextView id_tv_balance_webi1;//代扣代缴

    @BindView(R.id.id_et_recharge_amount_webi) EditText id_et_recharge_amount_webi;//请输入金额

    @BindView(R.id.id_tv_recharge_amount_hint_webi) TextView id_tv_recharge_amount_hint_webi;//可提现金额

    @BindView(R.id.id_tv_all_amount_webi) TextView id_tv_all_amount_webi;//全部提现

    @BindView(R.id.id_tv_tax_hint_webi) TextView id_tv_tax_hint_webi;//代扣代缴

    @BindView(R.id.id_ll_certification_weh) LinearLayout id_ll_certification_weh;//账户未实名认证提示语

    @BindView(R.id.id_tv_certification_weh) TextView id_tv_certification_weh;//完善资料

    @BindView(R.id.id_ll_individual_bank_card_weh) LinearLayout id_ll_individual_bank_card_weh;//添加银行卡提示语

    @BindView(R.id.id_tv_individual_bank_card_weh) TextView id_tv_individual_bank_card_weh;//添加银行卡

    @BindView(R.id.id_ll_company_bank_card_weh) LinearLayout id_ll_company_bank_card_weh;//添加公司账户提示语

    @BindView(R.id.id_tv_company_bank_card_weh) TextView id_tv_company_bank_card_weh;//添加公司账户

    @BindView(R.id.id_ll_invoice_information_webi) LinearLayout id_ll_invoice_information_webi;//发票信息提示语

    @BindView(R.id.id_tv_copy_billing_information_webi) TextView id_tv_copy_billing_information_webi;//复制发票信息

    @BindView(R.id.id_tv_copy_invoice_information_webi) TextView id_tv_copy_invoice_information_webi;//复制发票快递信息

    @BindView(R.id.id_tv_invoice_hint_webi) TextView id_tv_invoice_hint_webi;//发票提示语

    @BindView(R.id.id_tv_withdrawal_webi) TextView id_tv_withdrawal_webi;//提现申请

    /**
     * Selected tab. Every branch in this class tests for exactly 1 or 2. The value is also sent as
     * the is_person query parameter of the card list request and as a form field of the withdrawal
     * request.
     */
    private int is_person=1;//1:个人 2:公司
    /**
     * Count of personal cards from the latest personal list reply. initCertificationData tests
     * this count rather than the list to choose between the card selector and the add-card prompt,
     * so it has to change whenever bIndividualCardList is rebuilt or cleared.
     */
    private int individualSize=0;//个人账户存在银行卡的信息
    /**
     * Cards parsed from the most recent list reply, whichever tab asked for it. initInterfaceBank
     * hands it to initListMore only if that tab is still selected when the reply arrives.
     */
    private List<BankCardList> bCardList;//银行卡列表
    /**
     * Per-tab caches. While a cache is null, initBanksList fetches from the server. A non-null
     * cache, even an empty one, is reused without a request, so only a deletion or the add-card
     * event fetches it again.
     */
    private List<BankCardList> bIndividualCardList;
    private List<BankCardList> bCompanyCardList;
    /**
     * Withdrawable amount as a plain decimal string: the cached balance minus the unsettled
     * amount. It is computed once in initView and copied into the amount field by initAllAmount.
     */
    private String amount="0.00";
    /**
     * Raw text of the amount field at the last recalculation. It is sent unchanged as the money
     * parameter, while amount_of_money_dou holds its parsed value for the balance checks.
     */
    private String amount_of_money;
    private double amount_of_money_dou; //输入提现金额
    private double amount_dou;//余额
    /**
     * Bumped on every recalculation. initFee captures its value and drops any reply that arrives
     * after the counter has moved on. For example, a slow fee reply for "10" cannot overwrite the
     * hint once the user has typed "100".
     */
    private int feeRequestSeq=0;
    /**
     * The fields from here to anBank, plus bank_address, describe the selected card. initListMore
     * fills them from the chosen list entry and sets them all to null when the list is empty. An
     * empty bank_id blocks submission in initWithdrawal.
     */
    private String bank_card;//银行卡卡号
    private String bank_id;//银行卡id
    private String bank_thumb;//银行卡小图标
    private String bank_name;//银行卡名称
    private String anBank;//银行卡后四位
    private String bank_address;//银行卡开户行及地址
    /**
     * Invoice and delivery details of the platform, filled only by the reply in
     * initWithdrawalInfo. Until then both copy actions return without showing anything.
     */
    private String company_name;
    private String uniform_credit_code;
    private String bank_account;
    private String address_tel;
    private String address;
    private String name;
    private String mobile;
    /**
     * Kept so isBankAddress can avoid stacking a second dialog while one is showing, and so
     * onWeAddBankState can close it after the bank details are completed.
     */
    private BankIncompleteInformationDialog bankIncompleteInformationDialog;
    private String mWalletMoney;
    /**
     * Created on the first submission that passes every check, then reused. Any withdrawal reply
     * that parses dismisses it.
     */
    private WithdrawVerificationEdition2Dialog withdrawVerificationDialog;
    /**
     * Cleared to empty by the certification event, which makes the next personal tab refresh ask
     * the server again instead of reusing the previous answer.
     */
    private String isCertification;//判断是否完成个人或者企业认证，服务器判断，不进行保存  Certified:已完成认证，NoAuthentication：未完成认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallat_edition2_home);
        // Binding must follow setContentView and come before initView, because initView uses the
        // bound views straight away.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 返回
     */
    @OnClick(R.id.id_tv_back_weh)
    public void initBack(){
        onBackPressed();
    }

    /**
     *  复制发票信息
     */
    @OnClick(R.id.id_tv_copy_billing_information_webi)
    public void initCopyBillInformation(){
        // Stays silent until the invoice reply has set company_name. If that request failed or has
        // not returned, the tap has no effect.
        if (TextUtils.isEmpty(company_name)){
            return;
        }
        String description =company_name + "\n统一信用代码: " +uniform_credit_code  + "\n开户行及账号：" + bank_account + "\n地址及电话：" + address_tel;

        new WithdrawalInvoiceInformationDialog(this, "发票信息", description, "复制发票信息").builder().show();
    }

    /**
     * 复制快递信息
     */
    @OnClick(R.id.id_tv_copy_invoice_information_webi)
    public void initCopyInvoiceInformation(){
        // Same guard as the billing copy: nothing is shown until the delivery address has arrived
        // with the invoice reply.
        if (TextUtils.isEmpty(address)){
            return;
        }
        String description ="快递地址："+address +"\n收件人: " + name +"\n电话："+mobile;

        new WithdrawalInvoiceInformationDialog(this, "发票快递信息", description, "复制快递信息").builder().show();
    }

    public void initView() {
        // Paired with the unregister in onDestroy. Between the two, both subscribers below can run
        // while another screen, such as the add-card page, is in front.
        EventBus.getDefault().register(this);
        // All three prompts start hidden. initBlankOrVerify picks the one to show once the card
        // list and, on the personal tab, the certification state are known.
        id_ll_company_bank_card_weh.setVisibility(View.GONE);
        id_ll_individual_bank_card_weh.setVisibility(View.GONE);
        id_ll_certification_weh.setVisibility(View.GONE);
        // The stored balance string may contain thousands separators. It is shown as is and is
        // only stripped of commas where it is parsed.
        mWalletMoney = SharedPreferencesUtil.getMyWalletBalance(this);
        id_tv_balance_webi.setText("余额￥" +mWalletMoney);
        // Thousands separators are stripped from both stored values before parsing. The result
        // uses BigDecimal's plain formatting, so a balance of 100.5 minus 20 unsettled gives "80.5", not
        // "80.50".
        amount=new BigDecimal(mWalletMoney.replace(",","")).subtract(new BigDecimal(SharedPreferencesUtil.getUnsettledAmount(this).replace(",",""))).toPlainString();
        id_tv_recharge_amount_hint_webi.setText("可提现" + amount +"元");

        id_tv_copy_billing_information_webi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        id_tv_copy_invoice_information_webi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线

        // Initial company invoice hint with zero amounts. On the company tab initCalculateMoney
        // rewrites it as the user types.
        id_tv_invoice_hint_webi.setText(Html.fromHtml(
                "温馨提示：<br>"
                + "1.必须提供<font color='#F75858'>增值税专用发票</font><br>"
                + "2.开票内容：<font color='#F75858'>现代服务 - 服务费或咨询费</font><br>"
                + "3.提供6%专票，开票金额和到账金额：<font color='#F75858'>￥0.00</font><br>"
                + "4.提供3%专 票，开票金额和到账金额：<font color='#F75858'>￥0.00</font>"));

        id_et_recharge_amount_webi.addTextChangedListener(new TextWatcher() {
            private int cou=0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only whether the field holds any text matters here: an empty field gets the grey
                // button style, any text the active one. The available-amount hint disappears on
                // the first edit. Only initCalculateMoney shows it again, when the personal tab
                // field becomes empty.
                cou=before+count;
                cou=id_et_recharge_amount_webi.length();
                if (cou==0){
                    id_tv_withdrawal_webi.setBackgroundResource(R.drawable.button_corner_shape_focus);
                    id_tv_withdrawal_webi.setTextColor(getResources().getColor(R.color.gray999999));
                }else {
                    id_tv_withdrawal_webi.setBackgroundResource(R.drawable.certification_btn_bg_shape);
                    id_tv_withdrawal_webi.setTextColor(getResources().getColor(R.color.black));
                }
                if (id_tv_recharge_amount_hint_webi.getVisibility()==View.VISIBLE){
                    id_tv_recharge_amount_hint_webi.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including text set by initAllAmount and the clearing
                // after a successful withdrawal, so those paths also recalculate synchronously.
                initCalculateMoney();
            }
        });
        initBanksList();
        initWithdrawalInfo();
    }

    /**
     * 针对我个人
     */
    @OnClick(R.id.id_tv_individual_account)
    public void initIndividual() {
        id_tv_individual_account.setTextColor(getResources().getColor(R.color.black));
        id_tv_company_account.setTextColor(getResources().getColor(R.color.gray999999));
        id_view_individual_account.setVisibility(View.VISIBLE);
        id_view_company_account.setVisibility(View.INVISIBLE);
        // The card selector is hidden until initBlankOrVerify decides from the new tab's list
        // whether to show it.
        id_view_withdrawal_edition2_bank_information.setVisibility(View.GONE);
        // Must be set before the two calls below, because both branch on it.
        is_person = 1;
        initBanksList();
        initCalculateMoney();
    }

    /**
     * 针对公司
     */
    @OnClick(R.id.id_tv_company_account)
    public void initCompany() {
        id_tv_individual_account.setTextColor(getResources().getColor(R.color.gray999999));
        id_tv_company_account.setTextColor(getResources().getColor(R.color.black));
        id_view_individual_account.setVisibility(View.INVISIBLE);
        id_view_company_account.setVisibility(View.VISIBLE);
        id_view_withdrawal_edition2_bank_information.setVisibility(View.GONE);
        is_person = 2;
        initBanksList();
        initCalculateMoney();

    }

    //计算金额
    private void initCalculateMoney(){
        // Commas are removed so Double.valueOf can parse a value such as "1,000.00" as 1000.0.
        String wallet_money =mWalletMoney.replace(",","");
        amount_of_money =id_et_recharge_amount_webi.getText().toString();
        // Incremented before any branch, so clearing the field or editing on the company tab also
        // invalidates any outstanding fee reply.
        feeRequestSeq++;

        if (is_person==1){
            // Personal tab. Empty input resets the tax line to zeros and shows the available
            // amount again. Non-numeric input leaves the previous line as it was. Numeric input is
            // parsed and passed to initFee as the double's string form, so "250" is requested as
            // "250.0"; the balance check itself happens in the fee reply.
            if (!TextUtils.isEmpty(amount_of_money)) {
                id_tv_balance_webi1.setVisibility(View.GONE);
                if (RegexUtils.isNumber(amount_of_money)){
                    amount_dou=Double.valueOf(wallet_money);//余额
                    amount_of_money_dou =Double.valueOf(amount_of_money);//输入金额
                    initFee(String.valueOf(amount_of_money_dou));
                }

            }else {
                id_tv_tax_hint_webi.setTextColor(getResources().getColor(R.color.black));
                id_tv_balance_webi1.setVisibility(View.VISIBLE);
                id_tv_tax_hint_webi.setText("代扣代缴：0.00" + "\n" + "实际到账：0.00");
                id_tv_recharge_amount_hint_webi.setVisibility(View.VISIBLE);
            }
        }

        if (is_person==2){
            // Company tab, computed locally with no request. If the input exceeds the balance, a
            // red warning is added above the zero amounts. Otherwise the 6% line shows the input
            // and the 3% line shows the input minus 0.0336 of itself. For example, 100 gives 100.0
            // and about 96.64, both printed by Java's double-to-string conversion.
            if (!TextUtils.isEmpty(amount_of_money) && RegexUtils.isNumber(amount_of_money)) {
                id_tv_balance_webi1.setVisibility(View.GONE);
                amount_dou=Double.valueOf(wallet_money);
                amount_of_money_dou =Double.valueOf(amount_of_money);
                if (amount_of_money_dou > amount_dou) {
                    id_tv_invoice_hint_webi.setText(Html.fromHtml(
                    "<font color='#F75858'>" + "输入金额超出账户余额" + "</font><br>"
                    + "温馨提示：<br>"
                    + "1.必须提供<font color='#F75858'>增值税专用发票</font><br>"
                    + "2.开票内容：<font color='#F75858'>现代服务 - 服务费或咨询费</font><br>"
                    + "3.提供6%专票，开票金额和到账金额：<font color='#F75858'>￥0.00</font><br>"
                    + "4.提供3%专票，开票金额和到账金额：<font color='#F75858'>￥0.00</font>"));

                } else {
                    //到账金额
                    double v = amount_of_money_dou - (amount_of_money_dou * 0.0336);
                    id_tv_invoice_hint_webi.setText(Html.fromHtml(
                            "温馨提示：<br>"
                            + "1.必须提供<font color='#F75858'>增值税专用发票</font><br>"
                            + "2.开票内容：<font color='#F75858'>现代服务 - 服务费或咨询费</font><br>"
                            + "3.提供6%专票，开票金额和到账金额：<font color='#F75858'>￥" + amount_of_money_dou + "</font><br>"
                            + "4.提供3%专票，开票金额和到账金额：<font color='#F75858'>￥" +v+ "</font>"));

                }

            }else {
                id_tv_invoice_hint_webi.setText(Html.fromHtml(
                        "温馨提示：<br>"
                        + "1.必须提供<font color='#F75858'>增值税专用发票</font><br>"
                        + "2.开票内容：<font color='#F75858'>现代服务 - 服务费或咨询费</font><br>"
                        + "3.提供6%专票，开票金额和到账金额：<font color='#F75858'>￥0.00</font><br>"
                        + "4.提供3%专票，开票金额和到账金额：<font color='#F75858'>￥0.00</font>"));

            }
        }
    }

    /**
     * 完善资料
     */
    @OnClick(R.id.id_tv_certification_weh)
    public void initCertification(){
        startActivity(new Intent(this, WallatCertificationActivity.class));
    }

    /**
     * 添加公司银行卡
     */
    @OnClick(R.id.id_tv_company_bank_card_weh)
    public void initCompanyBankCard(){
        // The type extra tells apart the three launches of WeAddBankActvity from this screen: 1
        // for a company account, 2 for a personal card, 3 for completing a card's bank details.
        // The institution id from preferences is added to each address.
        String url = "https://m.wallet.example/center/mine/addaccount?group_id=" + SharedPreferencesUtil.getMechanismId(this);
        Intent weIntent = new Intent(this, WeAddBankActvity.class);
        weIntent.putExtra("url", url);
        weIntent.putExtra("title", "添加公司账户");
        weIntent.putExtra("type", 1);
        startActivity(weIntent);
    }

    /**
     * 添加个人银行卡
     */
    @OnClick(R.id.id_tv_individual_bank_card_weh)
    public void initIndividualBankCard(){
        String url = "https://m.wallet.example/center/mine/addbank?group_id=" + SharedPreferencesUtil.getMechanismId(this);
        Intent weIntent = new Intent(this, WeAddBankActvity.class);
        weIntent.putExtra("url", url);
        weIntent.putExtra("title", "添加银行卡");
        weIntent.putExtra("type", 2);
        startActivity(weIntent);
    }

    /**
     * 补全银行卡信息
     */
    @OnClick(R.id.id_tv_make_up_bank_information)
    public void initModifyBank(){
        // The card id, bank name and card number come from the card that initListMore selected
        // last.
        String url = "https://m.wallet.example/center/mine/modifybank?group_id=" + SharedPreferencesUtil.getMechanismId(this)
                + "&bank_id=" + bank_id
                + "&bank_name=" + bank_name
                + "&bank_card=" + bank_card;
        Intent weIntent = new Intent(this, WeAddBankActvity.class);
        weIntent.putExtra("url", url);
        weIntent.putExtra("title", "补全开户行");
        weIntent.putExtra("type", 3);
        startActivity(weIntent);
    }

    /**
     * 更换银行卡
     */
    @OnClick(R.id.id_fl_bank_info_webi)
    public void initBankInfo(){
        // The dialog gets the cached list of the active tab. If that list has not loaded yet, the
        // tap does nothing. Only one of the two blocks can run, since is_person holds a single
        // value.
        if (is_person==1){
            if (bIndividualCardList!=null){
                LogUtils.e("LIJIE","size--"+bIndividualCardList.size());

                new ReplaceBankCardEdition2Dialog(this,bIndividualCardList,is_person).builder()
                        .setCancelable(true)//设置按钮是否可以按返回键取消，并不会取消对话框
                        .setCanceledOnTouchOutside(true).show();//设置是否可以取消
            }
        }if (is_person==2){
            if (bCompanyCardList!=null){
                new ReplaceBankCardEdition2Dialog(this,bCompanyCardList,is_person).builder()
                        .setCancelable(true)//设置按钮是否可以按返回键取消，并不会取消对话框
                        .setCanceledOnTouchOutside(true).show();//设置是否可以取消
            }
        }

    }

    /**
     * 全部提现
     */
    @OnClick(R.id.id_tv_all_amount_webi)
    public void initAllAmount(){
        // The text watcher reacts to this setText, so the withdraw-all amount goes through
        // initCalculateMoney just like typed input.
        id_et_recharge_amount_webi.setText(amount);
    }

    //	申请提现
    @OnClick(R.id.id_tv_withdrawal_webi)
    public void initWithdrawal() {
        // Personal withdrawals need the selected card to have a bank address; without one, the
        // completion dialog opens instead. Company withdrawals skip this check.
        if (is_person==1){
            if (TextUtils.isEmpty(bank_address)){
                isBankAddress();
                return;
            }
        }

        // Each guard returns silently: the amount must be non-empty and numeric, and a card must
        // be selected.
        if (TextUtils.isEmpty(amount_of_money))
            return;
        if (!RegexUtils.isNumber(amount_of_money))
            return;
        if (TextUtils.isEmpty(bank_id))
            return;

        // Both values were parsed at the last recalculation, which ran on the latest edit, so they
        // match the text checked above.
        if (amount_of_money_dou>amount_dou){
            ToastUtil.showCustomToast(this, "提现金额不能大于余额", getResources().getColor(R.color.toast_color_error));
            return;
        }

        if (!TextUtils.isEmpty(amount_of_money) || (TextUtils.isEmpty(amount_of_money) && !TextUtils.isEmpty(bank_id))) {
            // The dialog receives this activity. initUcentorAccountsWithdrawal, which sends the
            // request, takes the verification code as its argument.
            if (withdrawVerificationDialog==null){
                withdrawVerificationDialog = new WithdrawVerificationEdition2Dialog(this, this);
                withdrawVerificationDialog.builder();
                withdrawVerificationDialog.show();
            }else {
                withdrawVerificationDialog.show();
            }
        }
    }

    //判断个人或公司账号列表
    public void initBanksList(){
        // The personal tab shows the tax line and hides the invoice help; the company tab does the
        // reverse. A cached list is applied at once with its first card. Otherwise the list is
        // fetched and applied when the reply arrives.
        if (is_person == 1) {
            id_tv_tax_hint_webi.setVisibility(View.VISIBLE);
            id_ll_invoice_information_webi.setVisibility(View.GONE);
            if (bIndividualCardList!=null){
                initListMore(bIndividualCardList,0);
            }else {
                initInterfaceBank();
            }
        }

        if (is_person == 2) {
            id_tv_tax_hint_webi.setVisibility(View.GONE);
            id_ll_invoice_information_webi.setVisibility(View.VISIBLE);
            if (bCompanyCardList!=null){
                initListMore(bCompanyCardList,0);
            }else {
                initInterfaceBank();
            }
        }
    }

    /**
     *对公提现获取平台的公司信息
     */
    private void initWithdrawalInfo(){

        // With no saved token no request is made, and the invoice fields stay null, which leaves
        // both copy actions inert.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true)))
            return;

        Map<String, Object> maps = new HashMap<>();
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("Authorization", SharedPreferencesUtil.getToken(this, true));

        Novate novate = new Novate.Builder(this)
                .addParameters(maps)
                .baseUrl("https://api.wallet.example")
                .addHeader(headMap)
                .addCache(false)
                .addLog(false)
                .build();
        // getString throws if a key is missing. The catch then keeps the fields read before the
        // failing key and leaves the rest unchanged.
        novate.get("/v1/ucentor/mechanism-configs/withdrawal-info", maps, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("LIJIE","--  对公提现获取平台的信息---onError" + e);

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = new String(responseBody.bytes());
                    LogUtils.e("LIJIE","--  对公提现获取平台的信息---onNext" + result);

                    JSONObject jsonObjectData = new JSONObject(result);//拿到json数据内容
                    JSONObject object = jsonObjectData.getJSONObject("data");

                    company_name = object.getString("company_name");
                    uniform_credit_code = object.getString("uniform_credit_code");
                    bank_account = object.getString("bank_account");
                    address_tel = object.getString("address_tel");

                    address = object.getString("address");
                    name = object.getString("name");
                    mobile = object.getString("mobile");

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initInterfaceBank(){

        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true)))
            return;

        Map<String, Object> maps = new HashMap<>();
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("Authorization", SharedPreferencesUtil.getToken(this, true));

        Novate novate = new Novate.Builder(this)
                .addParameters(maps)
                .baseUrl("https://api.wallet.example")
                .addHeader(headMap)
                .addCache(false)
                .addLog(false)
                .build();

        // Captures the tab at request time. The reply is then cached under the tab that asked for
        // it, even if the user has switched tabs in the meantime.
        final int type = is_person;
        novate.get("/v1/ucentor/banks?is_person=" +is_person, maps, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("LIJIE","--  获取银行卡列表---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = new String(responseBody.bytes());
                    LogUtils.e("LIJIE","--  获取银行卡列表---onNext" + result);

                    JSONObject jsonObjectData = new JSONObject(result);//拿到json数据内容
                    JSONObject object = jsonObjectData.getJSONObject("data");
                    JSONArray jsonArray = object.getJSONArray("list");
                    // A fresh list for each reply, so cards from an earlier reply or from the
                    // other tab never mix in.
                    bCardList = new ArrayList<>();

                    if (jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            BankCardList bankCardList = new BankCardList();
                            bankCardList.setId(json.getString("id"));//银行卡id
                            bankCardList.setUid(json.getString("uid"));//用户id
                            bankCardList.setReal_name(json.getString("real_name"));//真实姓名
                            bankCardList.setBank_card(json.getString("bank_card"));//银行卡号
                            bankCardList.setCreate_time(json.getString("create_time"));//创建时间
                            bankCardList.setBank_name(json.getString("bank_name"));//银行名称
                            bankCardList.setBank(json.getString("bank"));//简称
                            bankCardList.setBank_type(json.getString("bank_type"));//银行卡类型
                            bankCardList.setBank_address(json.getString("bank_address"));//开户行地址
                            bankCardList.setBank_id(json.getString("bank_id"));//银行id
                            bankCardList.setBank_code(json.getString("bank_code"));//编码
                            bankCardList.setIs_person(json.getString("is_person"));
                            bankCardList.setName(json.getString("name"));//个人卡名称
                            bankCardList.setThumb(json.getString("thumb"));//银行卡小图标
                            bankCardList.setBank_thumb(json.getString("thumb"));//银行卡小图标

                            bCardList.add(bankCardList);

                            // Each pass replaces the tab's cache with a new copy of everything
                            // parsed so far. After the last card the cache holds every card in
                            // server order, and for the personal tab individualSize equals that
                            // count.
                            if (type==1){
                                bIndividualCardList=new ArrayList<>();
                                bIndividualCardList.addAll(bCardList);
                                individualSize=bIndividualCardList.size();
                            }else {
                                bCompanyCardList = new ArrayList<>();
                                bCompanyCardList.addAll(bCardList);
                            }
                        }
                    }else {
                        // An empty response also empties the cached list for the requested account
                        // type. The next initBanksList then shows the add-card prompt instead of
                        // fetching again.
                        bCardList.clear();
                        if (type==1){
                            individualSize=0;
                            if (bIndividualCardList !=null)
                            bIndividualCardList.clear();
                        }
                        if (type==2 && bCompanyCardList != null){
                            bCompanyCardList.clear();
                        }
                    }
                    // Only a reply for the tab still selected updates the selected card and the
                    // prompts. A late reply for the other tab only fills that tab's cache.
                    if (type == is_person)
                        initListMore(bCardList,0);

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化银行卡信息,默认第一条
     * @param listBean
     * @param position
     */
    public void initListMore(List<BankCardList> listBean,int position){
        // Every call in this class passes position 0. Callers must pass an index inside the list.
        if (listBean.size()>0){
            BankCardList bankCard = listBean.get(position);
            bank_card = bankCard.getBank_card();//卡号
            bank_id = bankCard.getId();
            bank_name = bankCard.getBank_name();//银行名称
            bank_thumb = bankCard.getThumb();

            // The label uses the last four characters of the card number; a number ending in 1234
            // shows as the bank name followed by （1234）.
            anBank = bank_card.substring(bank_card.length() - 4);

            bank_address = bankCard.getBank_address();
            // A selected card without a bank address opens the completion dialog right away,
            // before the user tries to withdraw.
            if (TextUtils.isEmpty(bank_address))
                isBankAddress();

            id_tv_bank_name_webi.setText(bank_name + "（" +anBank +"）");

            Glide.with(this)
                    .load(bank_thumb)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//解决银行图标不刷新问题
                    .override(30, 30)
                    .into(id_riv_bank_image_webi);
        } else {
            // With no cards, the selection is cleared, so the bank_id check in initWithdrawal
            // blocks submission.
            bank_card = null;
            bank_id = null;
            bank_name = null;
            bank_thumb = null;
            anBank = null;
            bank_address = null;
        }
        // Runs on both paths, so the prompts follow the new list even when it is empty.
        initBlankOrVerify(listBean);
    }

    /**
     * 银行卡信息 不完整，需要补全
     */
    private void isBankAddress(){
        // If a dialog is already showing, repeated card loads do nothing. A dismissed dialog is
        // replaced by a new instance on the next call.
        if (bankIncompleteInformationDialog!=null && bankIncompleteInformationDialog.isShowing()){
            return;
        }
        bankIncompleteInformationDialog = new BankIncompleteInformationDialog(this);
        bankIncompleteInformationDialog.builder();
        bankIncompleteInformationDialog.setCanceledOnTouchOutside(true);
        bankIncompleteInformationDialog.show();
    }

    /**
     * 判断进行认证之后，是否存有银行卡
     */
    private void initBlankOrVerify(List<BankCardList> listBean){
        // On the personal tab the prompts depend on certification, fetched once and reused until
        // the certification event clears it. On the company tab they depend only on whether the
        // list is empty.
        if (is_person==1){
            id_ll_company_bank_card_weh.setVisibility(View.GONE);
            if (TextUtils.isEmpty(isCertification)){
                initIsCertification();
            }else {
                initCertificationData();
            }
        }
        if (is_person==2){
            id_ll_individual_bank_card_weh.setVisibility(View.GONE);
            id_ll_certification_weh.setVisibility(View.GONE);
            if (listBean.size() != 0) {
                id_view_withdrawal_edition2_bank_information.setVisibility(View.VISIBLE);
                id_ll_company_bank_card_weh.setVisibility(View.GONE);
            } else {
                id_view_withdrawal_edition2_bank_information.setVisibility(View.GONE);
                id_ll_company_bank_card_weh.setVisibility(View.VISIBLE);
            }
        }

    }

    //判断是否完成个人或企业认证
    public void initIsCertification() {

        Map<String, Object> maps = new HashMap<>();
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // With an empty token no request is made, and the prompts keep their previous visibility.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            return;
        }
        Novate novate = new Novate.Builder(this)
                .addParameters(maps)
                .baseUrl("https://api.wallet.example")
                .addHeader(headMap)
                .addCache(false)
                .addLog(false)
                .build();

        novate.get("/v1/ucentor/banks/real-name", maps, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("LIJIE","--  获取用户认证的真实姓名---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = new String(responseBody.bytes());
                    LogUtils.e("--  获取用户认证的真实姓名---onNext" + result);

                    JSONObject jsonObject = new JSONObject(result);//拿到json数据内容
                    int code = jsonObject.getInt("code");

                    // Only code 200 counts as certified. Any other code in a parsed reply marks
                    // the account as uncertified, which shows the complete-profile prompt.
                    if (code==200){
                        isCertification="Certified";
                    }else {
                        isCertification="NoAuthentication";
                    }
                    initCertificationData();

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

     //初始化界面单独认证
   private void initCertificationData(){
       id_ll_company_bank_card_weh.setVisibility(View.GONE);
       // isCertification must be non-null here. Callers reach this only after initIsCertification
       // has set it or when it is already non-empty. The outcomes are: uncertified shows the
       // profile prompt; certified with cards shows the selector; certified without cards shows
       // the add-card prompt.
       if (isCertification.equals("Certified")){
           id_ll_certification_weh.setVisibility(View.GONE);
           if (individualSize>0){
               id_view_withdrawal_edition2_bank_information.setVisibility(View.VISIBLE);
               id_ll_individual_bank_card_weh.setVisibility(View.GONE);
           }else {
               id_view_withdrawal_edition2_bank_information.setVisibility(View.GONE);
               id_ll_individual_bank_card_weh.setVisibility(View.VISIBLE);
           }
       }else {
           id_view_withdrawal_edition2_bank_information.setVisibility(View.GONE);
           id_ll_certification_weh.setVisibility(View.VISIBLE);
           id_ll_individual_bank_card_weh.setVisibility(View.GONE);
       }
   }

    /**
     * 获取手续费
     * @param money
     */
    private void initFee(String money) {
        // Company tab amounts are computed locally in initCalculateMoney, so no fee request is
        // made for that tab.
        if (is_person == 2)
            return;
        // Clears the tax line while the request is pending, so a reply code other than 200 or 403
        // leaves it empty.
        id_tv_tax_hint_webi.setText("");

        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true)))
            return;

        Map<String, Object> maps = new HashMap<>();
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("Authorization", SharedPreferencesUtil.getToken(this, true));

        Novate novate = new Novate.Builder(this)
                .addParameters(maps)
                .addCache(false)
                .baseUrl("https://api.wallet.example")
                .addHeader(headMap)
                .addLog(true)
                .build();
        // Snapshot of the counter for this request. The reply compares it with the current value
        // before touching the view.
        final int seq = feeRequestSeq;
        novate.get("/v1/ucentor/banks/calculate/" + money, maps, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  获取手续费---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = new String(responseBody.bytes());
                    LogUtils.e("--  获取手续费---onNext" + result);
                    // The body is read and logged before the check, but a stale reply changes
                    // nothing on screen.
                    if (seq != feeRequestSeq)
                        return;
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");//为200时成功
                    String message = jsonObject.getString("message");

                    // An over-balance amount still sends a request, but its result is replaced
                    // here by the red warning.
                    if (amount_of_money_dou > amount_dou) {
                        id_tv_tax_hint_webi.setTextColor(getResources().getColor(R.color.red2));
                        id_tv_tax_hint_webi.setText("输入金额超出账户余额");
                    }else {
                        id_tv_tax_hint_webi.setTextColor(getResources().getColor(R.color.black));

                        if (code == 200) {
                            JSONObject object = jsonObject.getJSONObject("data");

                            String amount = object.getString("amount");//实际到账
                            String fee = object.getString("fee");//手续费

                            id_tv_tax_hint_webi.setText("代扣代缴：" + fee + "元" + "\n" + "实际到账：" + amount + "元");

                        } else if (code == 403) {
                            id_tv_tax_hint_webi.setText(message);
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //	删除银行卡
    public void initDeleteUcentorBanks(String bankId){

        // Without a network, a toast is shown and no progress dialog opens.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }

        ProgressDialog.getInstance().show(this, "删除中");

        Map<String, Object> maps = new HashMap<>();
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("Authorization", SharedPreferencesUtil.getToken(this, true));

        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            return;
        }
        Novate novate = new Novate.Builder(this)
                .addParameters(maps)
                .baseUrl("https://api.wallet.example")
                .addHeader(headMap)
                .addCache(false)
                .addLog(false)
                .build();
        novate.delete("/v1/ucentor/banks/" + bankId, maps, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  删除银行卡---onError" + e);
                ProgressDialog.getInstance().dismissError("删除失败");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String text = new String(responseBody.bytes());
                    LogUtils.e("--  删除银行卡---onNext" + text);

                    JSONObject jsonObject = new JSONObject(text);//拿到json数据内容
                    String code = jsonObject.getString("code");

                    // Here the code is read as a string and compared with "200". On success the
                    // list of the current tab is fetched again, which replaces that tab's cache
                    // and reselects the first card.
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("删除成功");
                        //删除成功后重新初始化列表
                        initInterfaceBank();
                    } else {
                        ProgressDialog.getInstance().dismissError("删除失败");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //接口提现申请
    public void initUcentorAccountsWithdrawal(String code){
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }

        ProgressDialog.getInstance().show(this, "提交中");

        Map<String, Object> maps = new HashMap<>();
        Map<String, Object> headMap = new HashMap<>();
        // The form carries the verification code, the selected card id, the amount text as
        // entered, the institution id from preferences and the tab value.
        maps.put("code", code);
        maps.put("bank_card_id", ""+bank_id);
        maps.put("money", ""+amount_of_money);
        maps.put("mechanism_id", SharedPreferencesUtil.getMechanismId(this));
        maps.put("is_person", ""+is_person);

        headMap.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            return;
        }
        Novate novate = new Novate.Builder(this)
                .addParameters(maps)
                .baseUrl("https://api.wallet.example")
                .addHeader(headMap)
                .addCache(false)
                .addLog(false)
                .build();
        novate.post("/v3/ucentor/accounts/withdrawal", maps, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  提现申请---onError" + e);
                ProgressDialog.getInstance().dismissError(e.getMessage());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String text = new String(responseBody.bytes());
                    LogUtils.e("--  提现申请---onNext" + text);

                    JSONObject jsonObject = new JSONObject(text);//拿到json数据内容
                    int code = jsonObject.getInt("code");//为200时成功
                    String message = jsonObject.getString("message");

                    // Dismissed on any reply that parses, success or failure. On a network error
                    // the dialog stays open.
                    if (withdrawVerificationDialog!=null){
                        withdrawVerificationDialog.dismiss();
                    }

                    if (code == 200) {
                        JSONObject object = jsonObject.getJSONObject("data");

                        String order_sn = object.getString("order_sn");//订单编号

                        ProgressDialog.getInstance().initDismissSuccess("提现成功");
                        // Clearing the field runs the text watcher synchronously, so
                        // amount_of_money is empty from here on.
                        id_et_recharge_amount_webi.setText("");

                        // Since amount_of_money was just emptied, this branch is in effect decided
                        // by whether bank_name is empty.
                        if (TextUtils.isEmpty(bank_name) && TextUtils.isEmpty(amount_of_money)) {
                            ToastUtil.showCustomToast(WithdrawalEdition2HomeActivity.this, "提现成功", getResources().getColor(R.color.toast_color_error));
                        } else {
                            Intent intent = new Intent(WithdrawalEdition2HomeActivity.this, SuccessfulWithdrawalsEdition2Activity.class);
                            intent.putExtra("order_sn", order_sn);
                            intent.putExtra("bank_name", bank_name);
                            intent.putExtra("bank_number_end", anBank);
                            intent.putExtra("bank_thumb", bank_thumb);
                            startActivity(intent);
                            // This screen closes after starting the success screen, and the wallet
                            // event is posted afterwards.
                            onBackPressed();
                            EventBus.getDefault().post(new MyWalletEvent("提现"));
                        }
                    } else {
                        ProgressDialog.getInstance().dismissError("提现失败");
                        ToastUtil.showCustomToast(WithdrawalEdition2HomeActivity.this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //	Eventbus 判断是否完成认证
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCertificationState(CertificationEvent certificationEvent) {
        LogUtils.e("LIJIE", "message----" + certificationEvent.getMessage());
        // Clearing the state makes initBlankOrVerify fetch certification again on the personal
        // tab. A cached card list is reused as is.
        isCertification="";
        initBanksList();

    }

    //	Eventbus 添加完银行卡后重新初始化列表数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeAddBankState(WeAddBankEvent weAddBankEvent) {
        // Always fetches the current tab's cards again. A message of "3" also closes the bank
        // completion dialog if it is showing.
        initInterfaceBank();
        String type = weAddBankEvent.getMessage();
        LogUtils.e("LIJIE", "type----" + type);
        if (type.equals("3")){
            if (bankIncompleteInformationDialog!=null && bankIncompleteInformationDialog.isShowing()){
                bankIncompleteInformationDialog.dismiss();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the event registration made in initView, so neither subscriber runs after this
        // screen is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
