package com.mivatia.model.personinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.http.RequestPath;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a teacher's VIP with Alipay: the server's order goes to Alipay, which can't be reached
 * here, so the payment ends in the screen's failure branch and no VIP is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class OthersHomeOpenVIPAlipayTest {

    @Test
    public void anAlipayPaymentEndsUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        SharedPreferencesUtil.setWallet(app, "12.00");
        Intent intent = new Intent(app, OthersHomeOpenVIP.class)
                .putExtra("nickName", "Teacher").putExtra("portrait", "").putExtra("twelve_month", "99").putExtra("uid", "7");
        OthersHomeOpenVIP activity = Robolectric.buildActivity(OthersHomeOpenVIP.class, intent).setup().get();
        activity.findViewById(R.id.id_fl_alipay_ov).performClick();

        // The server's answer to the pay request: the signed Alipay order string.
        activity.onSuccess(RequestPath.Action.POST_UCENTOR_PAY_VIPS,
                "{\"code\":200,\"message\":\"ok\",\"data\":{\"order_sn\":\"VIP1\",\"info\":\"app_id=2026&method=alipay.trade.app.pay&sign=abc\"}}");

        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付异常", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
