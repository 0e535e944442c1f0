/*
 * Drives the purchase of a paid video across three screens under Robolectric. The detail screen
 * starts the order screen, and the order screen starts the coupon picker for a result. The
 * picker's answer is handed back by hand, and the order is then paid from the balance. Each
 * backend reply is set up before the screen that requests it is built, and waitFor polls until the
 * asynchronous replies show on screen.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.UseCouponActivity;
import com.mivatia.model.home.activity.VideoOrderPayActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyVideoTest {

    @Test
    public void buyAPaidVideoWithACouponAndStayUnpaid() {
        Videos.signIn();
        // a mechanism's home page was visited, so its coupons apply
        SharedPreferencesUtil.setMechanismPayId(RuntimeEnvironment.getApplication(), "3");
        // The price 9.9 given here is the one the bottom bar is expected to show as ¥9.9.
        Videos.detail("71", "Paid course", "9.9", "0");
        XLZVideoDetailActivity video = Videos.open("71");
        assertEquals(View.VISIBLE, video.findViewById(R.id.id_fl_price_bottom).getVisibility());
        assertEquals("¥9.9", ((TextView) video.findViewById(R.id.id_tv_video_price)).getText().toString());
        video.findViewById(R.id.id_tv_purchase_video).performClick();
        // The started intent is only recorded, not launched, so the order screen is built from it
        // by hand.
        Intent order = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoOrderPayActivity.class.getName(), order.getComponent().getClassName());

        // The path carries the mechanism id 3 stored above and the video id 71. The single coupon
        // takes 2 off, with no price limit.
        TestBackend.answer("/v1/ucentor/coupons/usable/2/mechanism_id/3/71", 200, "[{\"id\":\"c1\",\"name\":\"Two off\",\"price\":\"2\","
                + "\"time_limit\":\"0\",\"start_time\":\"\",\"end_time\":\"\",\"price_limit\":\"0\",\"full_price\":\"0\",\"mechanism_id\":\"3\","
                + "\"issue\":\"0\",\"type\":\"1\"}]");
        TestBackend.answer("/v1/ucentor/users/wallet", 200, "{\"amount\":\"50\"}");
        // setup() runs the screen through create, start and resume, which is when it asks for the
        // coupons and the wallet.
        VideoOrderPayActivity pay = Robolectric.buildActivity(VideoOrderPayActivity.class, order).setup().get();
        final TextView hint = (TextView) pay.findViewById(R.id.id_tv_pay_coupon_hint_vop);
        final TextView wallet = (TextView) pay.findViewById(R.id.id_tv_balance_vop);
        // Both conditions are awaited together because the coupon and wallet replies arrive
        // independently.
        TestBackend.waitFor(() -> hint.getText().toString().equals("1张可用") && wallet.getText().toString().contains("50"));

        pay.findViewById(R.id.id_fl_use_coupon_vop).performClick();
        // The picker is started for a result, so its answer only reaches the order screen through
        // receiveResult below.
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        UseCouponActivity coupons = Robolectric.buildActivity(UseCouponActivity.class, pick).setup().get();
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.id_rrv_use_coupon);
        Ui.row(list, 0).performClick();
        coupons.findViewById(R.id.id_btn_determine_uc).performClick();
        assertTrue(coupons.isFinishing());
        // Hands the picker's result code and intent to the order screen, as onActivityResult
        // would.
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        TextView button = (TextView) pay.findViewById(R.id.id_btn_video_payment_vop);
        // 9.9 minus the 2 off of coupon c1 gives 7.9.
        assertEquals("确认支付 ￥7.9", button.getText().toString());

        // paying from the balance: the order is refused unpaid and the screen stays
        pay.findViewById(R.id.id_rl_balance_vop).performClick();
        button.performClick();
        TestBackend.waitFor(() -> "payment not made".equals(ShadowToast.getTextOfLatestToast()));
        // The order screen must still be open after the refused payment.
        assertFalse(pay.isFinishing());
    }
}
