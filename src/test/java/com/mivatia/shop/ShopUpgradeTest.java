/*
 * Runs the CKO details screen for shop 12 against canned replies for CKO data, shop expiry and
 * upgrade. It checks the level and version texts, claims the reward and expects a request carrying
 * shop_id 12. It then opens the renewal screen, chooses balance payment and confirms in a popup,
 * expecting the unpaid toast and the order number "SN9" in what the backend recorded for the
 * upgrade path.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.TestViews.startNext;
import static com.mivatia.shop.ShopTestSupport.text;
import static com.mivatia.shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.ShopCKODetailsActivity;
import com.mivatia.model.personinfo.activity.ShopCkoRenewalDetailsActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Claim the CKO reward, then upgrade the shop (the payment ends unpaid). */
@RunWith(RobolectricTestRunner.class)
public class ShopUpgradeTest {

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
        // Shop id 12 is stored before any screen is built, because the CKO request path and the
        // reward body use it.
        SharedPreferencesUtil.setShopId(RuntimeEnvironment.getApplication(), "12");
    }

    @Test
    public void rewardIsClaimedAndTheUpgradeIsLeftUnpaid() {
        TestBackend.answer(TestBackend.path("https://api.shop.example/v1/ucentor/ckos/12"), 200,
                "{\"target_shop_num\":\"10\",\"target_earn\":\"100\",\"son_shop_num\":\"5\",\"earn\":\"50\",\"level\":\"2\","
                        + "\"version\":\"0\",\"is_upgrade\":\"1\",\"detail_img\":\"\",\"log\":[]}");
        TestBackend.answer(TestBackend.path("http://api.storefront.example/v1/ucentor/shops/expiry"), 200,
                "{\"version\":\"0\",\"renew_price\":\"199\",\"expire_time\":\"2030-01-01\",\"now_price\":\"999\",\"contrast_image\":\"\"}");
        TestBackend.answer(TestBackend.path("http://api.storefront.example/v1/ucentor/shops/upgrade"), 200, "{\"order_sn\":\"SN9\"}");
        ShopCKODetailsActivity cko = Robolectric.buildActivity(ShopCKODetailsActivity.class).setup().get();
        // Waits for the level text built from level "2" in the CKO reply.
        waitFor(() -> text(cko, R.id.id_tv_cko_level1).equals("当前等级：2级"));
        assertEquals("版本：标准版", text(cko, R.id.id_tv_version_scd));

        click(cko, R.id.id_tv_cko_receive_reward);
        String reward = TestBackend.path("https://api.shop.example/v1/ucentor/ckos/upgrade");
        // The reward claim must post shop_id "12" to the ckos/upgrade path.
        waitFor(() -> TestBackend.get(reward).contains("\"shop_id\":\"12\""));

        click(cko, R.id.id_tv_upgrade_scd);
        ShopCkoRenewalDetailsActivity upgrade = startNext(cko, ShopCkoRenewalDetailsActivity.class);
        // The expected ￥800 equals now_price 999 minus renew_price 199 from the expiry reply.
        waitFor(() -> text(upgrade, R.id.id_tv_renew_price_crd).equals("￥800"));
        click(upgrade, R.id.id_fl_balance_crd);
        click(upgrade, R.id.id_btn_cko_renewal_go_pay);
        // Paying opens a confirmation popup; the latest popup window on the application is that
        // one.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.tv_pop_submit).performClick();
        waitFor(() -> "payment not made".equals(ShadowToast.getTextOfLatestToast()));
        // The upgrade path's record must contain the order number "SN9" from the upgrade reply.
        assertTrue(TestBackend.get(TestBackend.path("http://api.storefront.example/v1/ucentor/shops/upgrade")).contains("SN9"));
    }
}
