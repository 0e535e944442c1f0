/*
 * Tests the coupon screens under Robolectric: the user's own coupons, claiming in the coupon
 * centre, redeeming a code, and using a coupon. A second test picks a coupon on the event pay
 * screen and checks the lowered price. The same coupon JSON answers every coupon path, and each
 * screen is built from the intent the previous one started. Each test first awaits a reply text or
 * toast, then checks the request body recorded for the path.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.CouponCentralityActivity;
import com.mivatia.model.home.activity.EventsDetailsPayActivity;
import com.mivatia.model.home.activity.MechanismHomeActivity;
import com.mivatia.model.home.activity.OwnCouponActivity;
import com.mivatia.model.home.activity.UseCouponActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * One coupon of 10 off from mechanism 3. Its mechanism_id is what "use" later sends to the
     * mechanism home.
     */
    static final String COUPON = "{\"id\":\"c1\",\"name\":\"Ten off\",\"price\":\"10\",\"time_limit\":\"1\",\"start_time\":\"5.1\","
            + "\"end_time\":\"6.1\",\"price_limit\":\"1\",\"full_price\":\"0\",\"mechanism_id\":\"3\",\"issue\":\"0\",\"type\":\"1\","
            + "\"goods_id\":\"\",\"mechanism\":{\"shop_name\":\"Sunny School\",\"logo\":\"\"}}";

    @Before
    public void setUp() {
        // Every test runs signed in.
        Screens.signIn();
    }

    /**
     * Returns "" when no toast has appeared yet, so the equality checks inside waitFor can run
     * before any toast exists.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** My coupons, claiming one in the coupon centre, redeeming a code and using a coupon. */
    @Test
    public void myCouponsClaimRedeemAndUse() {
        // A count of "1" is what the unused tab shows as "未使用(1)".
        TestBackend.answer("/v1/ucentor/coupons/mine/1", 200, "{\"count\":\"1\",\"pageCount\":1,\"item\":[" + COUPON + "]}");
        TestBackend.answer("/v1/coupons/center", 200, "{\"pageCount\":1,\"item\":[" + COUPON + "]}");
        Activity mine = Robolectric.buildActivity(OwnCouponActivity.class).setup().get();
        Screens.awaitText(mine, "未使用(1)");

        mine.findViewById(R.id.id_tv_coupon_centrality).performClick();
        Activity centre = Robolectric.buildActivity(CouponCentralityActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        Screens.awaitText(centre, "领取").performClick();
        TestBackend.waitFor(() -> "领取成功".equals(toast()));
        // Claiming sends the coupon's id c1 as cid.
        assertTrue(TestBackend.get("/v1/ucentor/coupons/receive").contains("\"cid\":\"c1\""));

        mine.findViewById(R.id.id_tv_exchange_coupon).performClick();
        // The exchange button reveals the code entry bar.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.id_ll_coupon_search_oc).getVisibility());
        ((EditText) mine.findViewById(R.id.id_et_coupon_search_oc)).setText("GIFT-7");
        mine.findViewById(R.id.id_btn_search_oc).performClick();
        TestBackend.waitFor(() -> "兑换成功".equals(toast()));
        // The typed code is sent as the password field.
        assertTrue(TestBackend.get("/v1/ucentor/coupons/exchange").contains("\"password\":\"GIFT-7\""));

        Screens.awaitText(mine, "使用").performClick();
        Intent use = shadowOf(mine).getNextStartedActivity();
        assertEquals(MechanismHomeActivity.class.getName(), use.getComponent().getClassName());
        // Using the coupon opens the home of mechanism 3, taken from the coupon's mechanism_id.
        assertEquals("3", use.getStringExtra("mechanisms_id"));
    }

    /** A usable coupon picked on the event pay screen lowers the price to pay. */
    @Test
    public void couponPickedForEventLowersPrice() {
        SharedPreferencesUtil.setMechanismPayId(Screens.app(), "3");
        // The usable path combines the mechanism id 3 stored above with the activity id 5 passed
        // in the intent below.
        TestBackend.answer("/v1/ucentor/coupons/usable/3/mechanism_id/3/5", 200, "[" + COUPON + "]");
        Activity pay = Robolectric.buildActivity(EventsDetailsPayActivity.class, new Intent()
                .putExtra("is_charge", "1").putExtra("normal_price", "50.0").putExtra("activity_id", "5")).setup().get();
        Screens.awaitText(pay, "1张可用");
        pay.findViewById(R.id.id_fl_use_coupon_edp).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivity();

        Activity coupons = Robolectric.buildActivity(UseCouponActivity.class, pick).setup().get();
        Screens.row(Screens.awaitText(coupons, "￥10")).performClick();
        coupons.findViewById(R.id.id_btn_determine_uc).performClick();
        // 7 is the result code the picker returns on confirm, and it is passed on to the pay
        // screen unchanged.
        assertEquals(7, shadowOf(coupons).getResultCode());
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        Screens.awaitText(pay, "已优惠￥10");
        // The normal price 50.0 minus the coupon's 10 gives 40.
        Screens.awaitText(pay, "确认支付 ￥40");
    }
}
