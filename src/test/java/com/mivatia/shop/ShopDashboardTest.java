/*
 * Covers the shop dashboard and its product lists with Robolectric against the test backend. The
 * dashboard reply SHOP is also reused by ShopAgentWelfareGuideTest. The dashboard must show the
 * shop's expiry and invite code and open settings and product management with the right extras. On
 * the shelf list, a selected product is taken off and another is pinned to the top, which sends a
 * new order. On the choice list, a product is put on the shelf.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.shop.ShopTestSupport.intent;
import static com.mivatia.shop.ShopTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.CommodityManagmentsAlreadyShelvesActivity;
import com.mivatia.model.personinfo.activity.CommodityManagmentsUnderTheShelfActvity;
import com.mivatia.model.personinfo.activity.MyDistributionActivity;
import com.mivatia.model.personinfo.activity.StoreSettingsActivity;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop dashboard and its products on and off the shelf, with sorting. */
@RunWith(RobolectricTestRunner.class)
public class ShopDashboardTest {

    /**
     * With expire_time 30 the dashboard shows "30天到期", and invite_code OWL1 becomes "邀请码：OWL1".
     * The id 12 is the shop id other tests put in paths.
     */
    static final String SHOP = "{\"promote_url\":\"\",\"logo\":\"\",\"shop_name\":\"Owl shop\",\"introduction\":\"Night lessons\","
            + "\"earn\":\"0\",\"products\":\"3\",\"invite_code\":\"OWL1\",\"id\":\"12\",\"shop_ability\":\"1\",\"agent\":\"0\","
            + "\"version\":\"1\",\"cko_level\":\"2\",\"expire_time\":30}";

    /**
     * One product entry. Its avatar points at the test backend so image loads stay local.
     */
    static String product(String uid, String name) {
        return "{\"uid\":\"" + uid + "\",\"nickname\":\"" + name + "\",\"rank\":\"r\",\"sign\":\"s\",\"avatar\":\"" + TestBackend.start() + "/avatar.png\","
                + "\"level\":\"1\",\"price\":\"9.9\",\"total_num\":\"4\",\"category_id\":\"1\",\"category_name\":\"c\"}";
    }

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
    }

    @Test
    public void dashboardShowsTheShopAndOpensItsSettingsAndProducts() {
        TestBackend.answer(TestBackend.path("https://api.shop.example/v3/ucentor/shops"), 200, SHOP);
        MyDistributionActivity shop = Robolectric.buildActivity(MyDistributionActivity.class).setup().get();
        ShopTestSupport.waitFor(() -> text(shop, R.id.id_tv_shap_name_md).equals("Owl shop"));
        assertEquals("30天到期", text(shop, R.id.id_tv_created_at_sm));
        assertEquals("邀请码：OWL1", text(shop, R.id.id_tv_invitation_code));

        click(shop, R.id.id_tv_store_settings);
        Intent settings = shadowOf(shop).getNextStartedActivity();
        assertEquals(StoreSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("Shop", settings.getStringExtra("type"));
        // The introduction is passed to settings under the "rank" extra, along with type "Shop".
        assertEquals("Night lessons", settings.getStringExtra("rank"));
        click(shop, R.id.id_ll_commodity_management);
        assertEquals(CommodityManagmentsAlreadyShelvesActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productIsPinnedToTheTopAndTakenOffTheShelf() {
        // Two products, uid 31 then uid 32, fill the shelf list in that order.
        TestBackend.answer(TestBackend.path("https://api.shop.example/v1/ucentor/shops/sales"), 200,
                "[" + product("31", "Ann") + "," + product("32", "Bob") + "]");
        String annPath = TestBackend.path("https://api.shop.example/v1/ucentor/shops/31");
        // Something is stored at the first product's path, so its removal can be seen when a get
        // later returns 404.
        TestBackend.answer(annPath, 200, "null");
        CommodityManagmentsAlreadyShelvesActivity shelf =
                Robolectric.buildActivity(CommodityManagmentsAlreadyShelvesActivity.class).setup().get();
        RecyclerView list = shelf.findViewById(R.id.id_rv_commodity);
        ShopTestSupport.waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(0).findViewById(R.id.id_ch_video_selected_cmas).performClick();
        // Selecting one row updates the take-off button's counter to "下架（1）".
        assertEquals("下架（1）", text(shelf, R.id.tv_delete_more));
        click(shelf, R.id.tv_delete_more);
        // The take-off is confirmed when the entry at the first product's path is gone.
        ShopTestSupport.waitFor(() -> TestBackend.get(annPath).contains("\"code\":404"));

        // Pinning the second row (uid 32) to the top sends the full order: 32 at list_order 0 and
        // 31 at 1.
        list.getChildAt(1).findViewById(R.id.id_tv_shop_top_cmas).performClick();
        String sort = TestBackend.path("https://api.shop.example/v2/ucentor/shops/sort");
        ShopTestSupport.waitFor(() -> TestBackend.get(sort).contains("teacher_id"));
        assertTrue(TestBackend.get(sort).contains("[{\"teacher_id\":\"32\",\"list_order\":0},{\"teacher_id\":\"31\",\"list_order\":1}]"));
    }

    @Test
    public void productIsPutOnTheShelfFromTheChoiceList() {
        TestBackend.answer(TestBackend.path("http://api.shop.example/v2/subscribes/newest"), 200,
                "{\"push\":[" + product("41", "Cat") + "],\"news\":[]}");
        CommodityManagmentsUnderTheShelfActvity choose = Robolectric.buildActivity(CommodityManagmentsUnderTheShelfActvity.class,
                intent(CommodityManagmentsUnderTheShelfActvity.class).putExtra("type", "Shop")).setup().get();
        RecyclerView list = ((RefreshRecyclerView) choose.findViewById(R.id.rrv_commodity_uts)).getRecyclerView();
        // Rows can appear before their join button is bound, so the wait also requires that button
        // on the first row.
        ShopTestSupport.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.id_iv_join_cmuts) != null);

        list.getChildAt(0).findViewById(R.id.id_iv_join_cmuts).performClick();
        String products = TestBackend.path("http://api.shop.example/v1/ucentor/shops/products");
        // Joining sends the chosen product's uid "41" as teacher_ids.
        ShopTestSupport.waitFor(() -> TestBackend.get(products).contains("\"teacher_ids\":\"41\""));
    }
}
