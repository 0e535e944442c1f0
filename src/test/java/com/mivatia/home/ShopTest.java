/*
 * Drives the shop owner's flow end to end against stubbed backend answers: a user search whose hit
 * is shelved, then the payment screen for opening a shop. The shelve step is checked on screen,
 * where the button label flips from 上架 to 下架, and in the body recorded for the products request.
 * The payment step ends at the WeChat hand-off, which fails with a toast because WeChat is not
 * installed, so the pay screen stays open.
 */
package com.mivatia.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.ShopOrderPayActivity;
import com.mivatia.model.home.activity.ShopSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        Screens.signIn();
    }

    /** A shop owner shelves a teacher found by search, then pays to open a shop, unpaid. */
    @Test
    public void shelveTeacherAndOpenShopEndsUnpaid() {
        TestBackend.answer("/v2/search/hot", 200, "[\"Art\",\"Math\",\"Music\"]");
        // A single search hit, uid 2, whose id must come back as teacher_ids in the shelve
        // request.
        TestBackend.answer("/v3/searches/users", 200, "{\"pageCount\":1,\"item\":[{\"uid\":\"2\",\"nickname\":\"Wang\","
                + "\"avatar\":\"\",\"sign\":\"Painter\",\"sell\":\"0\"}]}");
        Activity search = Robolectric.buildActivity(ShopSearchActivity.class).setup().get();
        AdministrationTest.search(search, "Wang");
        TextView putaway = Screens.awaitText(search, "上架");
        putaway.performClick();
        TestBackend.waitFor(() -> "下架".contentEquals(putaway.getText()));
        assertTrue(TestBackend.get("/v1/ucentor/shops/products").contains("\"teacher_ids\":\"2\""));

        TestBackend.answer("/v1/ucentor/shops/create-store-order", 200, "{\"order_sn\":\"S1\"}");
        TestBackend.answer("/v1/ucentor/shops/choice", 200, "{\"order_sn\":\"S1\",\"info\":{\"appid\":\"wx1\",\"partnerid\":\"p\","
                + "\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");
        // shop_type 0 with price 99 is expected to show the standard edition (标准版) and a pay
        // button reading ￥99.
        Activity pay = Robolectric.buildActivity(ShopOrderPayActivity.class, new Intent()
                .putExtra("shop_type", "0").putExtra("price", "99").putExtra("invite_code", "")).setup().get();
        Screens.awaitText(pay, "标准版");
        Screens.awaitText(pay, "确认支付 ￥99").performClick();
        // The test waits for this toast rather than a finished screen, since the payment cannot
        // start without WeChat.
        TestBackend.waitFor(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }
}
