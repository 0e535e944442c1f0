/*
 * Before each test, serves a wallet of 80 with one income row and one bank card, opens the wallet,
 * waits for its list and balance, and moves on to the withdrawal screen once the card is shown.
 * The tests then type an amount on that screen: 50 goes through the code dialog to the details
 * page, while a lone point and 90 are refused on the screen. One test instead reopens the wallet
 * to check that an empty later page leaves the rows in place.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.personinfo.activity.MyWalletActivity;
import com.mivatia.model.personinfo.activity.NewWithdrawalsActivity;
import com.mivatia.model.personinfo.activity.PresentParticularsActivity;
import com.mivatia.utils.SharedPreferencesUtil;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The old wallet (opened from my distribution) and its withdrawal to the bank card. */
@RunWith(RobolectricTestRunner.class)
public class OldWalletTest {

    /**
     * The withdrawal screen opened by openWithdrawal; each test starts from it.
     */
    private NewWithdrawalsActivity withdraw;

    @Before
    public void openWithdrawal() throws Exception {
        Screens.loggedIn();
        SharedPreferencesUtil.setMyWalletBalance(MivaTiaApplication.getInstance(), "0");
        // Cleared so the later read shows only what the withdrawal posted.
        TestBackend.delete("/v3/ucentor/accounts/withdrawal");
        // An amount of 80 is the balance that the 90 test goes over, and it appears as ￥80 in the
        // list.
        TestBackend.answer("/v1/ucentor/users/wallet", 200,
                "{\"amount\":\"80\",\"earn_money\":\"100\",\"spend_money\":\"20\",\"today_money\":\"5\"}");
        TestBackend.answer("/v1/ucentor/accounts/index/0", 200, "{\"pageCount\":1,\"item\":[{\"id\":\"1\",\"uid\":\"1\","
                + "\"type\":\"2\",\"price\":\"100.00\",\"remark\":\"Course sale\",\"order_sn\":\"S1\","
                + "\"create_time\":\"2026-01-02\",\"detail_title\":\"收入\"}]}");
        // This old path answers a bare list of cards, with no envelope.
        putBare("/v1/auth/banks", "[{\"id\":\"3\",\"real_name\":\"Ann\",\"bank_card\":\"6222001234567890\","
                + "\"bank_address\":\"Branch 1\",\"bank_id\":\"2\",\"bank_name\":\"工商银行\",\"bank_thumb\":\"\"}]");

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, new Intent()).setup().get();
        RefreshRecyclerView list = wallet.findViewById(R.id.rrv_details_list);
        // The wait asks for more than two items although only one detail row is served, so other
        // items sit in the adapter beside it; the balance text is searched for in the same list.
        TestBackend.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 2);
        assertNotNull(Screens.withText(Screens.laidOut(list.getRecyclerView()), "Course sale"));
        TestBackend.waitFor(() -> Screens.withText(list.getRecyclerView(), "￥80") != null);
        wallet.findViewById(R.id.id_fl_withdrawals_but).performClick();
        withdraw = TestViews.startNext(wallet, NewWithdrawalsActivity.class);
        TextView card = withdraw.findViewById(R.id.id_tv_bank_card);
        // The card shows as the bank name plus the last four digits of 6222001234567890, that is
        // 7890.
        TestBackend.waitFor(() -> "工商银行（7890）".contentEquals(card.getText()));
    }

    /**
     * Sends the body as a PUT to the backend's base address from start(), plus the path and the
     * bare flag. Reading the response stream completes the request before the test goes on.
     */
    private static void putBare(String path, String body) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(TestBackend.start() + path + "?bare").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        put.getInputStream().close();
    }

    @Test
    public void moneyIsWithdrawnAndTheDetailsAreShown() {
        ((EditText) withdraw.findViewById(R.id.et_recharge_amount)).setText("50");
        withdraw.findViewById(R.id.btn_next_withdrawals).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.et_code_number_wvd)).setText("2468");
        verify.findViewById(R.id.id_btn_save_wvd).performClick();
        // The details page is started once the withdrawal answer comes back, so the test waits for
        // a started activity before reading the recorded body.
        TestBackend.waitFor(() -> org.robolectric.Shadows.shadowOf(withdraw).peekNextStartedActivity() != null);

        String sent = TestBackend.get("/v3/ucentor/accounts/withdrawal");
        // bank_card_id 3 is the id of the only card served through putBare, and 50 is within the
        // balance of 80.
        assertTrue(sent, sent.contains("\"bank_card_id\":\"3\"") && sent.contains("\"money\":\"50\"")
                && sent.contains("\"code\":\"2468\""));
        PresentParticularsActivity details = TestViews.startNext(withdraw, PresentParticularsActivity.class);
        // The details repeat the card's tail, 7890, and the amount that was typed.
        assertEquals("提现至工商银行账户 (尾号7890)", ((TextView) details.findViewById(R.id.tv_savings_card)).getText().toString());
        assertEquals("¥50", ((TextView) details.findViewById(R.id.tv_savings_cash_withdrawal_amount2)).getText().toString());
        details.findViewById(R.id.btn_next_withdrawal).performClick();
        TestViews.startNext(details, MyWalletActivity.class);
    }

    @Test
    public void anEmptyLaterPageKeepsTheWalletDetails() {
        // With pageCount 2, the first answer says a later page exists.
        TestBackend.answer("/v1/ucentor/accounts/index/0", 200, "{\"pageCount\":2,\"item\":[{\"id\":\"1\",\"uid\":\"1\","
                + "\"type\":\"2\",\"price\":\"100.00\",\"remark\":\"Course sale\",\"order_sn\":\"S1\","
                + "\"create_time\":\"2026-01-02\",\"detail_title\":\"收入\"}]}");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, new Intent()).setup().get();
        RefreshRecyclerView list = wallet.findViewById(R.id.rrv_details_list);
        TestBackend.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 2);
        int shown = list.getRecyclerView().getAdapter().getItemCount();

        // The same path now serves an empty page; laying out and settling gives the list the
        // chance to fetch it, and the item count and the row must stay as they were.
        TestBackend.answer("/v1/ucentor/accounts/index/0", 200, "{\"pageCount\":2,\"item\":[]}");
        Screens.laidOut(list.getRecyclerView());
        TestBackend.settle();
        assertEquals(shown, list.getRecyclerView().getAdapter().getItemCount());
        assertNotNull(Screens.withText(Screens.laidOut(list.getRecyclerView()), "Course sale"));
    }

    @Test
    public void aLoneDecimalPointIsNotTakenForAnAmount() {
        ((EditText) withdraw.findViewById(R.id.et_recharge_amount)).setText(".");
        withdraw.findViewById(R.id.btn_next_withdrawals).performClick();

        // No code dialog opens and the screen stays open, the same outcome as for 90, except that
        // no toast is checked here.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(!withdraw.isFinishing());
    }

    @Test
    public void moreThanTheBalanceIsRefused() {
        ((EditText) withdraw.findViewById(R.id.et_recharge_amount)).setText("90");
        // 90 is more than the balance of 80, and the warning shows as soon as the text is set,
        // before any tap.
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.id_tv_money_type2).getVisibility());
        withdraw.findViewById(R.id.btn_next_withdrawals).performClick();

        assertEquals("提现金额不能大于余额", Screens.lastToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(!withdraw.isFinishing());
    }
}
