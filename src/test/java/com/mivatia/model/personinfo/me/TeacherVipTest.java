/*
 * Tests buying a teacher's VIP year with a coupon and the wallet balance. The wallet is stored as
 * 500 and the mechanism pay id as 3, the usable-coupon path is answered with one coupon worth 10,
 * and the screen opens at a price of 100. The coupon screen is built from the intent the VIP
 * screen started, and its result is handed back by hand, which brings the price to 90. Paying from
 * the balance and confirming the popup ends with a toast saying the payment was not made, and the
 * screen stays open.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.home.activity.UseCouponActivity;
import com.mivatia.model.personinfo.activity.OthersHomeOpenVIP;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Buying a teacher's VIP year (opened from the teacher's home page) with a coupon and the balance. */
@RunWith(RobolectricTestRunner.class)
public class TeacherVipTest {

    @Test
    public void aCouponLowersThePriceAndTheBalancePaymentIsNotMade() {
        Screens.loggedIn();
        // Shown on the screen as the remaining balance, 剩余: ￥500.
        SharedPreferencesUtil.setWallet(MivaTiaApplication.getInstance(), "500");
        SharedPreferencesUtil.setMechanismPayId(MivaTiaApplication.getInstance(), "3");
        // The path contains the mechanism id 3 stored above and the teacher uid 9 from the intent;
        // a different id or uid would miss this answer.
        TestBackend.answer("/v1/ucentor/coupons/usable/1/mechanism_id/3/9", 200, "[{\"id\":\"c1\",\"name\":\"Ten off\","
                + "\"price\":\"10\",\"time_limit\":\"1\",\"start_time\":\"5.1\",\"end_time\":\"6.1\",\"price_limit\":\"1\","
                + "\"full_price\":\"0\",\"mechanism_id\":\"3\",\"issue\":\"0\",\"type\":\"1\"}]");
        TestBackend.answer("/v1/ucentor/vips", 200, "{\"order_sn\":\"V100\"}");
        // twelve_month is the year's price: 100 here.
        OthersHomeOpenVIP vip = Robolectric.buildActivity(OthersHomeOpenVIP.class, new Intent().putExtra("uid", "9")
                .putExtra("nickName", "Teacher Wang").putExtra("portrait", "").putExtra("twelve_month", "100")).setup().get();
        assertEquals("剩余: ￥500", ((TextView) vip.findViewById(R.id.id_tv_money)).getText().toString());
        TextView hint = vip.findViewById(R.id.id_tv_pay_coupon_hint_ov);
        // Waits for the coupon lookup: one usable coupon gives 1张可用.
        TestBackend.waitFor(() -> "1张可用".contentEquals(hint.getText()));

        vip.findViewById(R.id.id_fl_use_coupon_ov).performClick();
        // The coupon screen is built from this same intent, so its result can be passed back
        // against it.
        Intent pick = shadowOf(vip).getNextStartedActivityForResult().intent;
        Activity coupons = Robolectric.buildActivity(UseCouponActivity.class, pick).setup().get();
        // Picks the coupon by its shown price; clickRow lays out the list first.
        Screens.clickRow(coupons.findViewById(R.id.id_rrv_use_coupon), "￥10");
        coupons.findViewById(R.id.id_btn_determine_uc).performClick();
        shadowOf(vip).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        Button pay = vip.findViewById(R.id.id_btn_confirmation_payment_ov);
        // The price of 100 minus the coupon of 10 gives the 90 on the pay button.
        assertEquals("确认支付 ￥90", pay.getText().toString());

        // Chooses the balance as the way to pay before pressing the pay button.
        vip.findViewById(R.id.id_fl_balance_ov).performClick();
        pay.performClick();
        PopupWindow confirm = shadowOf(MivaTiaApplication.getInstance()).getLatestPopupWindow();
        assertNotNull(Screens.withText(confirm.getContentView(), "您确定要支付吗?"));
        // Confirms on the popup that asks whether to pay.
        confirm.getContentView().findViewById(R.id.tv_pop_submit).performClick();

        // The balance payment ends with this toast instead of a successful order.
        TestBackend.waitFor(() -> "payment not made".equals(Screens.lastToast()));
        assertFalse(vip.isFinishing());
    }
}
