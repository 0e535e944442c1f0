/*
 * Robolectric tests of the shop's data screens, each fed JSON answers registered before any screen
 * is built. The first test goes from the analysis screen to browse records and opens one visitor's
 * details. It then returns to the analysis screen to open the distribution screen and switches to
 * its subordinates tab. The second test builds the distribution screen directly, with an empty
 * subordinate list. Screens.awaitText moves the main looper forward while it waits, so text that
 * appears after delayed posts is still found, and Screens.row turns that text into the list row a
 * person taps.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.ShopBrowseRecordsActivity;
import com.mivatia.model.home.activity.ShopSubordinateDistributionActivity;
import com.mivatia.model.personinfo.activity.ShopBrowseRecordsDetailsActivity;
import com.mivatia.model.personinfo.activity.ShopDataAnalysisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopAnalyticsTest {

    /** The shop's visitors, then its distribution orders and subordinate shops. */
    @Test
    public void browseRecordsAndSubordinateDistribution() {
        Screens.signIn();
        // All three answers come first, because each screen is expected to load during setup and
        // the later screens are built from intents started by the analysis screen.
        TestBackend.answer("/v1/ucentor/histories/user", 200, "{\"pageCount\":1,\"item\":[{\"uid\":\"6\","
                + "\"create_time\":\"2026-12-02\",\"mobile\":\"13900000000\",\"avatar\":\"\",\"nickname\":\"Zhao\"}]}");
        TestBackend.answer("/v1/ucentor/orders/inviter", 200, "{\"pageCount\":1,\"count\":\"1\",\"item\":[{\"price\":\"99\","
                + "\"create_time\":\"2026-12-03\",\"invite_fee\":\"9.9\",\"shop_id\":\"8\",\"type\":\"3\",\"shop_logo\":\"\","
                + "\"shop_name\":\"Zhou's shop\",\"mobile\":\"13700000000\",\"version\":\"1\"}]}");
        TestBackend.answer("/v1/ucentor/orders/inviter-list", 200, "{\"amount\":\"12.5\",\"pageCount\":1,\"count\":\"1\","
                + "\"item\":[{\"vip_num\":\"3\",\"video_num\":\"5\",\"invite_shop_num\":\"2\",\"shop_superior_income\":\"4.5\","
                + "\"shop_id\":\"8\",\"shop_name\":\"Zhou's shop\",\"shop_logo\":\"\",\"shop_uid\":\"12\","
                + "\"created_at\":\"2026-11-30\",\"mobile\":\"13700000000\"}]}");
        Activity analysis = Robolectric.buildActivity(ShopDataAnalysisActivity.class).setup().get();

        analysis.findViewById(R.id.id_fl_browse_records_sda).performClick();
        Intent next = shadowOf(analysis).getNextStartedActivity();
        assertEquals(ShopBrowseRecordsActivity.class.getName(), next.getComponent().getClassName());
        Activity records = Robolectric.buildActivity(ShopBrowseRecordsActivity.class, next).setup().get();
        // The visitor is found by nickname and the tap goes to its enclosing list row; the intent
        // must then carry uid "6" from the answer.
        Screens.row(Screens.awaitText(records, "Zhao")).performClick();
        next = shadowOf(records).getNextStartedActivity();
        assertEquals(ShopBrowseRecordsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("uid"));

        // The analysis screen is still usable here, and its next started intent is the one this
        // tap just started.
        analysis.findViewById(R.id.id_fl_subordinate_distribution_sda).performClick();
        next = shadowOf(analysis).getNextStartedActivity();
        assertEquals(ShopSubordinateDistributionActivity.class.getName(), next.getComponent().getClassName());
        Activity distribution = Robolectric.buildActivity(ShopSubordinateDistributionActivity.class, next).setup().get();
        // The orders label takes its count from the orders answer, and the total of 12.5 comes
        // from the amount in the subordinate list answer.
        Screens.awaitText(distribution, "分销订单(1)");
        Screens.awaitText(distribution, "累计帮我赚：￥12.5");
        Screens.awaitText(distribution, "我的下级(1)").performClick();
        // Picking the subordinates tab hides the distribution order list.
        assertEquals(View.GONE, distribution.findViewById(R.id.id_ll_distribution_ssd).getVisibility());
        // The row texts come from the one subordinate item, and +4.5 is its shop_superior_income.
        Screens.awaitText(distribution, "分销课程：8笔");
        Screens.awaitText(distribution, "+￥4.5");
    }

    @Test
    public void noSubordinatesShowTheBlankPageOnlyOnTheirOwnTab() {
        Screens.signIn();
        TestBackend.answer("/v1/ucentor/orders/inviter", 200, "{\"pageCount\":1,\"count\":\"1\",\"item\":[{\"price\":\"99\","
                + "\"create_time\":\"2026-12-03\",\"invite_fee\":\"9.9\",\"shop_id\":\"8\",\"type\":\"3\",\"shop_logo\":\"\","
                + "\"shop_name\":\"Zhou's shop\",\"mobile\":\"13700000000\",\"version\":\"1\"}]}");
        // The orders answer has one order while the subordinate list is empty, so the two tabs
        // differ in whether they have content.
        TestBackend.answer("/v1/ucentor/orders/inviter-list", 200, "{\"amount\":\"0\",\"pageCount\":1,\"count\":\"0\",\"item\":[]}");
        Activity distribution = Robolectric.buildActivity(ShopSubordinateDistributionActivity.class).setup().get();
        Screens.awaitText(distribution, "分销订单(1)");
        Screens.awaitText(distribution, "我的下级(0)");
        // Pending loads are allowed to finish first, so the blank-page check is not made before
        // the empty list arrives.
        TestBackend.settle();
        // On the orders tab, which has one order, the blank page stays hidden even though there
        // are no subordinates.
        assertEquals(View.GONE, distribution.findViewById(R.id.id_utils_blank_page).getVisibility());

        distribution.findViewById(R.id.id_tv_my_subordinate_ssd).performClick();
        // The blank page appears only once the empty subordinates tab is selected, and switching
        // back below hides it again.
        assertEquals(View.VISIBLE, distribution.findViewById(R.id.id_utils_blank_page).getVisibility());
        distribution.findViewById(R.id.id_tv_distribution_order_ssd).performClick();
        assertEquals(View.GONE, distribution.findViewById(R.id.id_utils_blank_page).getVisibility());
    }
}
