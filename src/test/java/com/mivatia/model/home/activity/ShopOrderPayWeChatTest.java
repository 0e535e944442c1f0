/*
 * Each test builds ShopOrderPayActivity for a standard shop and taps confirm. setUp starts
 * TestBackend, stores a token and answers the order creation and the choice request, whose info
 * holds the prepay fields; tearDown deletes both answers. The outcome turns on whether a WeChat
 * package is in Robolectric's package manager: without one, a toast appears and nothing starts;
 * with one from installWeChat, the SDK starts a screen of that package whose extras carry the
 * answered fields.
 */
package com.mivatia.model.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying to open a shop with WeChat: the screen creates the order, the server answers the prepay
 * fields, and WX_Pay hands them to the WeChat SDK. Without WeChat on the device the shop stays
 * unpaid and the screen says so; with WeChat the SDK starts WeChat's pay screen with the order.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderPayWeChatTest {

    /**
     * Sent in the choice answer and expected back in the pay request's prepayid extra.
     */
    private static final String PREPAY_ID = "wx20261217123456789";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        SharedPreferencesUtil.setToken(app, "Bearer test-token");
        TestBackend.answer("/v1/ucentor/shops/create-store-order", 200, "{\"order_sn\":\"SO1\"}");
        TestBackend.answer("/v1/ucentor/shops/choice", 200, "{\"order_sn\":\"SO1\",\"info\":{"
                + "\"appid\":\"wxshopapp\",\"partnerid\":\"1900000109\",\"prepayid\":\"" + PREPAY_ID + "\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n0nce\",\"timestamp\":\"1765950000\",\"sign\":\"S1GN\"}}");
    }

    @After
    public void tearDown() {
        // Deletes the answers so later tests in the same process do not get them.
        TestBackend.delete("/v1/ucentor/shops/create-store-order");
        TestBackend.delete("/v1/ucentor/shops/choice");
    }

    private ShopOrderPayActivity payForStandardShop() {
        // The screen reads the invite code, price and shop type from these extras; the confirm tap
        // starts the order requests.
        Intent intent = new Intent(app, ShopOrderPayActivity.class)
                .putExtra("invite_code", "INV1").putExtra("price", "199").putExtra("shop_type", "0");
        ShopOrderPayActivity activity = Robolectric.buildActivity(ShopOrderPayActivity.class, intent).setup().get();
        activity.findViewById(R.id.id_btn_confirmation_payment_sop).performClick();
        return activity;
    }

    @Test
    public void withoutWeChatTheShopStaysUnpaid() {
        final ShopOrderPayActivity activity = payForStandardShop();

        // Waits until the toast appears; no screen is started and the pay screen stays open.
        TestBackend.waitFor(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signedOutConfirmingDoesNotCrash() {
        // Clears the stored user, token included, before confirming; the test only checks the
        // screen stays open.
        SharedPreferencesUtil.clearSharedPreferencesInfo(app, "UserInfo");
        final ShopOrderPayActivity activity = payForStandardShop();

        assertFalse(activity.isFinishing());
    }

    @Test
    public void withWeChatTheOrderReachesWeChatsPayScreen() throws Exception {
        installWeChat();
        final ShopOrderPayActivity activity = payForStandardShop();

        // The SDK's start is recorded on the application, not the activity, so the wait reads the
        // application's queue. Each extra checked below is a field of the choice answer.
        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", started.getComponent().getPackageName());
        assertEquals("wxshopapp", started.getStringExtra("_wxapi_payreq_appid"));
        assertEquals("1900000109", started.getStringExtra("_wxapi_payreq_partnerid"));
        assertEquals(PREPAY_ID, started.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("S1GN", started.getStringExtra("_wxapi_payreq_sign"));
        // The shop is opened only when WeChat reports the payment back.
        assertFalse(activity.isFinishing());
    }

    /**
     * A WeChat app as the SDK recognises it: the package, signed as the SDK expects, naming its
     * pay screen in its meta-data.
     */
    private void installWeChat() throws Exception {
        // Reads, by reflection on the SDK's private field, the signature the SDK compares packages
        // with, so the package built below carries it.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // Names the pay screen in meta-data, then installs the package into Robolectric's package
        // manager.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }
}
