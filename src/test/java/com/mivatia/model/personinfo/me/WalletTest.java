/*
 * Tests the wallet and the screens its H5 page links to: withdrawal, recharge and adding a bank
 * card. openWallet stores a balance of 100. It answers the card list with one personal card, the
 * real-name lookup, and the fee calculation for 50.0. tapLink hands a URL to the page's
 * WebViewClient the way a tap on a link would, and openWithdraw uses it to reach the withdrawal
 * screen and waits for the card label. The tests cover one withdrawal that succeeds, amounts and
 * cards that are refused before any verification dialog, a recharge that ends unpaid, and a card
 * form with missing fields.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.personinfo.activity.AddBankcardActivity;
import com.mivatia.model.personinfo.activity.NewRechargeActivity;
import com.mivatia.model.personinfo.activity.SuccessfulWithdrawalsEdition2Activity;
import com.mivatia.model.personinfo.activity.WallatEdition2Actvity;
import com.mivatia.model.personinfo.activity.WithdrawalEdition2HomeActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The wallet, opened from "钱包" on the "Me" page; its H5 page links to recharge and withdraw. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Built fresh in openWallet for each test, after the stored values and answers are in place.
     */
    private WallatEdition2Actvity wallet;

    @Before
    public void openWallet() {
        Screens.loggedIn();
        SharedPreferencesUtil.setMyWalletBalance(MivaTiaApplication.getInstance(), "100");
        // With no unsettled amount, the whole balance of 100 can be withdrawn.
        SharedPreferencesUtil.setUnsettledAmount(MivaTiaApplication.getInstance(), "0");
        // One personal card; its last four digits, 7890, appear in the labels checked later.
        TestBackend.answer("/v1/ucentor/banks", 200, "{\"list\":[{\"id\":\"5\",\"uid\":\"1\",\"real_name\":\"Ann\","
                + "\"bank_card\":\"6222001234567890\",\"create_time\":\"\",\"bank_name\":\"工商银行\",\"bank\":\"ICBC\","
                + "\"bank_type\":\"\",\"bank_address\":\"Branch 1\",\"bank_id\":\"2\",\"bank_code\":\"\","
                + "\"is_person\":\"1\",\"name\":\"\",\"thumb\":\"\"}]}");
        TestBackend.answer("/v1/ucentor/banks/real-name", 200, "{\"real_name\":\"Ann\"}");
        // Answers only the amount 50 written as 50.0, the amount the success test enters: a fee of
        // 2 leaves 48 received.
        TestBackend.answer("/v1/ucentor/banks/calculate/50.0", 200, "{\"amount\":\"48\",\"fee\":\"2\"}");
        wallet = Robolectric.buildActivity(WallatEdition2Actvity.class, new Intent()).setup().get();
    }

    /** A tap on a link of the wallet's H5 page. */
    private void tapLink(String url) {
        // The page gets its client after the screen starts, so the test waits for it and looks the
        // page up again each time.
        TestBackend.waitFor(() -> shadowOf((WebView) wallet.findViewById(R.id.id_wb_wallat_we)).getWebViewClient() != null);
        WebView page = wallet.findViewById(R.id.id_wb_wallat_we);
        // Calls the client directly, as the WebView would when the page follows a link; the client
        // starts a screen in response.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    private WithdrawalEdition2HomeActivity openWithdraw() {
        // The cash-way link opens the withdrawal screen.
        tapLink("https://m.host.example/center/mine/cash-way");
        WithdrawalEdition2HomeActivity withdraw = TestViews.startNext(wallet, WithdrawalEdition2HomeActivity.class);
        TextView bank = withdraw.findViewById(R.id.id_tv_bank_name_webi);
        // The label appears once the card list arrives: the bank name and the card's last four
        // digits in full-width brackets.
        TestBackend.waitFor(() -> "工商银行（7890）".contentEquals(bank.getText()));
        return withdraw;
    }

    @Test
    public void moneyIsWithdrawnToTheBankCard() {
        TestBackend.answer("/v3/ucentor/accounts/withdrawal", 200, "{\"order_sn\":\"W100\"}");
        WithdrawalEdition2HomeActivity withdraw = openWithdraw();
        ((EditText) withdraw.findViewById(R.id.id_et_recharge_amount_webi)).setText("50");
        TextView fee = withdraw.findViewById(R.id.id_tv_tax_hint_webi);
        // Typing the amount starts the fee calculation; its answer becomes the two-line hint.
        TestBackend.waitFor(() -> "代扣代缴：2元\n实际到账：48元".contentEquals(fee.getText()));

        // The withdraw button is bound by butterknife, so clickBound re-enables the debouncer and
        // runs the looper.
        Screens.clickBound(withdraw.findViewById(R.id.id_tv_withdrawal_webi));
        // The verification dialog asks for a code before the withdrawal is sent.
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.et_code_number_wvd)).setText("2468");
        verify.findViewById(R.id.id_btn_save_wvd).performClick();
        // The screen finishes once the withdrawal answer arrives.
        TestBackend.waitFor(withdraw::isFinishing);

        Intent success = shadowOf(withdraw).getNextStartedActivity();
        // The order number from the answer is passed on to the success screen.
        assertEquals("W100", success.getStringExtra("order_sn"));
        SuccessfulWithdrawalsEdition2Activity done = Robolectric.buildActivity(
                SuccessfulWithdrawalsEdition2Activity.class, success).setup().get();
        // The success screen writes the brackets in plain ASCII, unlike the full-width ones on the
        // withdrawal screen.
        assertEquals("工商银行(7890)", ((TextView) done.findViewById(R.id.id_tv_bank_name_swe)).getText().toString());
        done.findViewById(R.id.id_btn_complete_swe).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void moreThanTheBalanceIsNotWithdrawn() {
        WithdrawalEdition2HomeActivity withdraw = openWithdraw();
        ((EditText) withdraw.findViewById(R.id.id_et_recharge_amount_webi)).setText("150");
        // 150 is more than the stored balance of 100.
        Screens.clickBound(withdraw.findViewById(R.id.id_tv_withdrawal_webi));

        assertEquals("提现金额不能大于余额", Screens.lastToast());
        // There is no dialog, because the check stops the withdrawal before verification.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBalanceWithAThousandsSeparatorOpensTheWithdrawal() {
        // Settled before and after, so the wallet screen's startup work ends before the balance is
        // replaced, and this screen's work ends inside the test.
        TestBackend.settle();
        SharedPreferencesUtil.setMyWalletBalance(MivaTiaApplication.getInstance(), "1,234.50");
        WithdrawalEdition2HomeActivity withdraw = Robolectric.buildActivity(WithdrawalEdition2HomeActivity.class, new Intent()).setup().get();
        // "1,234.50" is shown as 1234.50: the separator is removed and both decimals kept.
        assertEquals("可提现1234.50元", ((TextView) withdraw.findViewById(R.id.id_tv_recharge_amount_hint_webi)).getText().toString());
        TestBackend.settle();
    }

    @Test
    public void aLoneDecimalPointIsNotAnAmount() {
        WithdrawalEdition2HomeActivity withdraw = openWithdraw();
        ((EditText) withdraw.findViewById(R.id.id_et_recharge_amount_webi)).setText(".");
        Screens.clickBound(withdraw.findViewById(R.id.id_tv_withdrawal_webi));

        // The withdrawal stops before the verification dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCompanyWithdrawalWithoutACompanyCardDoesNotUseThePersonalCard() {
        WithdrawalEdition2HomeActivity withdraw = openWithdraw();
        // Answered empty only after openWithdraw, so the personal card has already loaded and the
        // company lookup finds no card.
        TestBackend.answer("/v1/ucentor/banks", 200, "{\"list\":[]}");
        Screens.clickBound(withdraw.findViewById(R.id.id_tv_company_account));
        View prompt = withdraw.findViewById(R.id.id_ll_company_bank_card_weh);
        // The prompt to add a company card appears when no company card is found.
        TestBackend.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        ((EditText) withdraw.findViewById(R.id.id_et_recharge_amount_webi)).setText("50");
        Screens.clickBound(withdraw.findViewById(R.id.id_tv_withdrawal_webi));

        // The personal card isn't used in its place, so no verification dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRechargeIsRefusedWithoutAnAmountAndEndsUnpaid() {
        tapLink("https://m.host.example/center/order/recharge");
        NewRechargeActivity recharge = TestViews.startNext(wallet, NewRechargeActivity.class);
        // Pressing a pay row with no amount entered is refused with a toast.
        recharge.findViewById(R.id.rl_zhifubao_pay).performClick();
        assertEquals("请输入您的充值金额", Screens.lastToast());

        ((EditText) recharge.findViewById(R.id.tv_recharge_amount)).setText("10");
        recharge.findViewById(R.id.rl_zhifubao_pay).performClick();
        // The recharge screen logs the pay answer under "log" with this prefix, so the first such
        // entry means the answer has arrived.
        TestBackend.waitFor(() -> ShadowLog.getLogsForTag("log").stream()
                .anyMatch(log -> log.msg.startsWith("充值支付--- ")));
        assertTrue(ShadowLog.getLogsForTag("log").stream()
                .anyMatch(log -> log.msg.startsWith("充值支付--- ") && log.msg.contains("\"code\":402")));
        assertFalse(recharge.isFinishing());
        // The screen stays open and doesn't show the success toast.
        assertFalse("支付成功".equals(Screens.lastToast()));
    }

    @Test
    public void aBankCardWithoutNameOrBankIsRefused() {
        // Opened directly, without going through the wallet.
        AddBankcardActivity add = Robolectric.buildActivity(AddBankcardActivity.class, new Intent()).setup().get();
        ((EditText) add.findViewById(R.id.et_my_card_number)).setText("6222001234567890");
        ((EditText) add.findViewById(R.id.et_bank_account)).setText("Branch 1");
        add.findViewById(R.id.btn_next_and_complete_information).performClick();
        // The real name is checked first, even though the card number and branch are filled.
        assertEquals("请填写真实姓名", Screens.lastToast());

        ((EditText) add.findViewById(R.id.et_real_name)).setText("Ann");
        add.findViewById(R.id.btn_next_and_complete_information).performClick();
        // With the name filled, the next refusal is for the bank, which hasn't been chosen.
        assertEquals("请选择银行卡", Screens.lastToast());
        assertFalse(add.isFinishing());
    }
}
