/*
 * Covers the screens of mechanism 3: its home page with coupons, dynamics, courses and messages,
 * the paging of its dynamics, buying a VIP membership, reading or buying its documents, and
 * percentage pricing. Each test registers the fake backend answers for the paths a screen asks for
 * and then builds the screen, mostly from the Intent the previous screen started. Each payment
 * ends unpaid, through a missing WeChat or a refused balance payment. The tests therefore check
 * how far the flow gets and that the screens stay open.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.MechanismAdministratorsNewsActivity;
import com.mivatia.model.home.activity.MechanismDataBaseActivity;
import com.mivatia.model.home.activity.MechanismDataBaseBrowseActivity;
import com.mivatia.model.home.activity.MechanismDataBaseDetailsActivity;
import com.mivatia.model.home.activity.MechanismDataBasePayActivity;
import com.mivatia.model.home.activity.MechanismDynamicActivity;
import com.mivatia.model.home.activity.MechanismHomeActivity;
import com.mivatia.model.home.activity.MechanismOrderPayActivity;
import com.mivatia.model.home.activity.MechanismUpgradeActivity;
import com.mivatia.model.home.activity.MechanismSubscribeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MechanismTest {

    /**
     * Details of mechanism 3, shared by the home-page tests; with an empty imgs list the page has
     * no images to show.
     */
    static final String DETAIL = "{\"id\":\"3\",\"shop_name\":\"Sunny School\",\"logo\":\"\",\"introduction\":\"\",\"price\":\"99\",\"imgs\":[]}";

    @Before
    public void setUp() {
        Screens.signIn();
    }

    /** A mechanism's home page: claim a coupon, open its dynamics, teachers and messages. */
    @Test
    public void mechanismHomePage() {
        TestBackend.answer("/v1/mechanisms/detail/3", 200, DETAIL);
        // One coupon, c1, worth 10, with price_limit "1" and full_price "100"; the page shows it
        // as 满100元可用.
        TestBackend.answer("/v2/coupons/center/3", 200, "{\"item\":[{\"id\":\"c1\",\"name\":\"Ten off\",\"price\":\"10\","
                + "\"time_limit\":\"0\",\"start_time\":\"\",\"end_time\":\"\",\"price_limit\":\"1\",\"full_price\":\"100\","
                + "\"mechanism_id\":\"3\",\"mechanism\":{\"shop_name\":\"Sunny School\",\"logo\":\"\"},\"issue\":\"1\",\"type\":\"1\"}]}");
        TestBackend.answer("/v1/mechanisms/teachers/3", 200, "{\"item\":[{\"uid\":\"2\",\"category_id\":\"5\",\"nickname\":\"Wang\","
                + "\"rank\":\"\",\"sign\":\"\",\"avatar\":\"\",\"level\":\"1\",\"price\":\"30\",\"total_num\":\"1\",\"episode_num\":\"1\","
                + "\"belong_mechanism\":\"3\"}]}");
        // The home page asks for the mechanism's events by type, so each of the types 1 to 3 gets
        // an empty list.
        for (int type = 1; type <= 3; type++) {
            TestBackend.answer("/v1/actives/list/3/type/" + type, 200, "[]");
        }
        Activity home = Robolectric.buildActivity(MechanismHomeActivity.class,
                new Intent().putExtra("mechanisms_id", "3")).setup().get();
        Screens.awaitText(home, "Sunny School");
        Screens.awaitText(home, "满100元可用");
        TextView claim = Screens.awaitText(home, "领取");
        claim.performClick();
        // Claiming posts a receive request with cid c1, and the label turns to 已领取 once that
        // request is answered.
        TestBackend.waitFor(() -> "已领取".contentEquals(claim.getText()));
        assertTrue(TestBackend.get("/v1/ucentor/coupons/receive").contains("\"cid\":\"c1\""));

        ((View) Screens.awaitText(home, "动态").getParent()).performClick();
        // The 动态 and 课程 labels are clicked through their parent views, which hold the handlers;
        // each click starts a screen that is captured here.
        Intent dynamics = shadowOf(home).getNextStartedActivity();
        assertEquals(MechanismDynamicActivity.class.getName(), dynamics.getComponent().getClassName());
        ((View) Screens.awaitText(home, "课程").getParent()).performClick();
        Intent teachers = shadowOf(home).getNextStartedActivity();
        assertEquals(MechanismSubscribeActivity.class.getName(), teachers.getComponent().getClassName());
        // The 消息 tab shows the 管理员消息 entry, which starts the admin-news screen.
        Screens.awaitText(home, "消息").performClick();
        Screens.awaitText(home, "管理员消息").performClick();
        Intent news = shadowOf(home).getNextStartedActivity();
        assertEquals(MechanismAdministratorsNewsActivity.class.getName(), news.getComponent().getClassName());

        // Admin messages for mechanism 3, type 3.
        TestBackend.answer("/v1/messages/list/3/type/3", 200, "{\"pageCount\":1,\"item\":[{\"information_id\":\"1\",\"price\":\"5\","
                + "\"content\":\"Welcome aboard\",\"created_at\":\"today\"}]}");
        // Each captured Intent is now built into its own screen, to check that it loads its first
        // item.
        Screens.awaitText(Robolectric.buildActivity(MechanismAdministratorsNewsActivity.class, news).setup().get(), "Welcome aboard");
        TestBackend.answer("/v1/dynamics/list/shop/3", 200, "{\"pageCount\":1,\"item\":[{\"id\":\"d1\",\"title\":\"Open day\","
                + "\"type\":\"1\",\"res\":\"[]\",\"audio\":\"\",\"love_num\":\"0\",\"create_time\":\"today\",\"duration\":\"0\","
                + "\"teacher_info\":{\"id\":\"2\",\"nickname\":\"Wang\",\"avatar\":\"\"},\"is_more_comment\":\"0\",\"is_mechanism\":\"1\","
                + "\"comment\":[],\"is_del\":\"0\",\"is_love\":\"0\",\"is_top\":\"0\"}]}");
        Screens.awaitText(Robolectric.buildActivity(MechanismDynamicActivity.class, dynamics).setup().get(), "Open day");
        TestBackend.answer("/v1/groups/subscribes/3", 200, "{\"category\":[],\"teacher\":[{\"uid\":\"2\",\"category_id\":\"5\","
                + "\"category_name\":\"Art\",\"nickname\":\"Wang\",\"rank\":\"\",\"sign\":\"\",\"avatar\":\"\",\"level\":\"1\",\"price\":\"30\","
                + "\"total_num\":\"1\",\"video_num\":\"1\",\"is_new\":\"1\",\"is_recommend\":\"1\",\"belong_mechanism\":\"3\"}]}");
        Screens.awaitText(Robolectric.buildActivity(MechanismSubscribeActivity.class, teachers).setup().get(), "Wang");
    }

    /** A mechanism with no banners, coupons or courses still shows its page, not the loading view. */
    @Test
    public void mechanismWithoutCouponsOrCoursesShowsItsPage() {
        // Same answers as the home-page test, but with no coupons and no teachers.
        TestBackend.answer("/v1/mechanisms/detail/3", 200, DETAIL);
        TestBackend.answer("/v2/coupons/center/3", 200, "{\"item\":[]}");
        TestBackend.answer("/v1/mechanisms/teachers/3", 200, "{\"item\":[]}");
        for (int type = 1; type <= 3; type++) {
            TestBackend.answer("/v1/actives/list/3/type/" + type, 200, "[]");
        }
        Activity home = Robolectric.buildActivity(MechanismHomeActivity.class,
                new Intent().putExtra("mechanisms_id", "3")).setup().get();
        // The loading view must be hidden and the list shown, even though every list answer is
        // empty.
        TestBackend.waitFor(() -> home.findViewById(R.id.view_load_mechanism).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_rrv_mechanism).getVisibility());
    }

    @Test
    public void moreDynamicsOfTheMechanismAreAskedForByTheirPage() {
        TestBackend.answer("/v1/mechanisms/detail/3", 200, DETAIL);
        TestBackend.answer("/v2/coupons/center/3", 200, "{\"item\":[]}");
        TestBackend.answer("/v1/mechanisms/teachers/3", 200, "{\"item\":[]}");
        for (int type = 1; type <= 3; type++) {
            TestBackend.answer("/v1/actives/list/3/type/" + type, 200, "[]");
        }
        String dynamic = "{\"id\":\"d1\",\"title\":\"Open day\",\"type\":\"1\",\"res\":\"[]\",\"audio\":\"\",\"love_num\":\"0\","
                + "\"create_time\":\"today\",\"duration\":\"0\",\"teacher_info\":{\"id\":\"2\",\"nickname\":\"Wang\",\"avatar\":\"\"},"
                + "\"is_more_comment\":\"0\",\"is_mechanism\":\"1\",\"comment\":[],\"is_del\":\"0\",\"is_love\":\"0\",\"is_top\":\"0\"}";
        // Page 1 reports two pages and carries 20 identical dynamics; the same answer is served
        // again for page 2.
        TestBackend.answer("/v1/dynamics/list/shop/3", 200, "{\"pageCount\":2,\"item\":["
                + String.join(",", java.util.Collections.nCopies(20, dynamic)) + "]}");
        Activity home = Robolectric.buildActivity(MechanismHomeActivity.class,
                new Intent().putExtra("mechanisms_id", "3")).setup().get();
        android.support.v7.widget.RecyclerView list = Ui.list(home, R.id.id_rrv_mechanism);
        // 20 dynamics make 22 rows, so the list has two rows beyond its items.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 22);

        // Fetching row 21, the last one, brings the end of the list into view and makes the screen
        // ask for page 2. Its 20 more dynamics bring the count to 42.
        Ui.row(list, 21);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 42);
        // The HTTP log is checked for a request URL ending in page=2, which shows that the next
        // page was asked for by number.
        assertTrue(ShadowLog.getLogsForTag("Novate").stream().anyMatch(log -> log.msg.endsWith("/v1/dynamics/list/shop/3?page=2")));
    }

    /** Buy a mechanism's VIP membership; WeChat is not installed, so it ends unpaid. */
    @Test
    public void buyVipMembershipEndsUnpaid() {
        // With price_type "2" and an empty price, the price is the original 199 at percent 80: 199
        // × 0.8 = 159.2.
        TestBackend.answer("/v1/mechanisms/price/3", 200, "{\"is_buy\":\"0\",\"original\":\"199\",\"percent\":\"80\","
                + "\"price_type\":\"2\",\"price\":\"\"}");
        Activity upgrade = Robolectric.buildActivity(MechanismUpgradeActivity.class, new Intent()
                .putExtra("mechanisms_id", "3").putExtra("mechanisms_name", "Sunny School")).setup().get();
        Screens.awaitText(upgrade, "￥159.2");
        upgrade.findViewById(R.id.id_btn_mechanisms_vip).performClick();
        Intent order = shadowOf(upgrade).getNextStartedActivity();
        // The order Intent carries that 159.2 as a string.
        assertEquals("159.2", order.getStringExtra("price"));

        TestBackend.answer("/v1/ucentor/mechanisms", 200, "{\"order_sn\":\"M1\"}");
        // Answers for the order and the pay parameters; with them the flow gets as far as calling
        // WeChat, where the missing app stops it.
        TestBackend.answer("/v1/ucentor/mechanisms/choice", 200, "{\"order_sn\":\"M1\",\"info\":{\"appid\":\"wx1\","
                + "\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");
        Activity pay = Robolectric.buildActivity(MechanismOrderPayActivity.class, order).setup().get();
        Screens.awaitText(pay, "Sunny School");
        Screens.awaitText(pay, "确认支付 ￥159.2").performClick();
        // The toast 没有安装微信 is the sign that payment could not start; the pay screen stays open.
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null
                && "没有安装微信".contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText()));
        assertFalse(pay.isFinishing());
    }

    /** Mechanism documents: a free one opens to read, a paid one is bought by balance, unpaid. */
    @Test
    public void buyDocumentEndsUnpaidAndFreeOneOpens() {
        // Two documents: r1, priced 20 with no link, and r2, free with the link file.pdf.
        TestBackend.answer("/v1/repositories/list/3", 200, "{\"pageCount\":1,\"item\":["
                + "{\"uid\":\"1\",\"id\":\"r1\",\"link\":\"\",\"title\":\"Paid notes\",\"price\":\"20\",\"show_size\":\"1M\","
                + "\"num\":\"4\",\"is_vip\":\"0\",\"mechanism_power\":\"0\"},"
                + "{\"uid\":\"1\",\"id\":\"r2\",\"link\":\"file.pdf\",\"title\":\"Free notes\",\"price\":\"0\",\"show_size\":\"1M\","
                + "\"num\":\"4\",\"is_vip\":\"0\",\"mechanism_power\":\"0\"}]}");
        Activity list = Robolectric.buildActivity(MechanismDataBaseActivity.class,
                new Intent().putExtra("mechanisms_id", "3")).setup().get();
        Screens.row(Screens.awaitText(list, "Free notes")).performClick();
        Intent browse = shadowOf(list).getNextStartedActivity();
        // A free document opens straight into the browse screen, with its link as the url extra.
        assertEquals(MechanismDataBaseBrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("file.pdf", browse.getStringExtra("url"));
        Screens.row(Screens.awaitText(list, "Paid notes")).performClick();
        // The paid document opens its details screen instead.
        Intent detailsIntent = shadowOf(list).getNextStartedActivity();

        TestBackend.answer("/v1/repositories/detail/r1", 200, "{\"id\":\"r1\",\"uid\":\"1\",\"link\":\"\",\"price\":\"20\","
                + "\"show_size\":\"1M\",\"num\":\"4\",\"mechanism_id\":\"3\",\"title\":\"Paid notes\",\"is_vip\":0}");
        Activity details = Robolectric.buildActivity(MechanismDataBaseDetailsActivity.class, detailsIntent).setup().get();
        Screens.awaitText(details, "购买").performClick();
        Intent payIntent = shadowOf(details).getNextStartedActivity();
        assertEquals("20", payIntent.getStringExtra("price"));

        TestBackend.answer("/v1/ucentor/repositories/order", 200, "{\"order_sn\":\"R1\"}");
        Activity pay = Robolectric.buildActivity(MechanismDataBasePayActivity.class, payIntent).setup().get();
        // Choosing balance and confirming raises a popup window, and its submit button sends the
        // order.
        pay.findViewById(R.id.id_fl_balance_mdbp).performClick();
        pay.findViewById(R.id.id_btn_confirmation_payment_mdbp).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_submit).performClick();
        // The balance payment is answered with code 402 in its body, which the HTTP layer logs as
        // a success line; the test waits for that line.
        TestBackend.waitFor(() -> ShadowLog.getLogsForTag("MivaTia").stream()
                .anyMatch(l -> l.msg.startsWith("HTTP onSuccess") && l.msg.contains("\"code\":402")));
        // A log line records that the account payment type was chosen, and neither screen
        // finishes, so the purchase ended unpaid.
        assertTrue(ShadowLog.getLogsForTag("LIJIE").stream().anyMatch(l -> l.msg.equals("----type---account")));
        assertFalse(pay.isFinishing());
        assertFalse(details.isFinishing());
    }

    /** A percentage price on a decimal original is exact: 19.9 at 90 percent shows and orders 17.91. */
    @Test
    public void percentPriceOfADecimalOriginalIsExact() {
        // Original 19.9 at percent 90 gives 19.9 × 0.9 = 17.91. The page must show ￥17.91 and
        // order 17.91, with no extra digits in either.
        TestBackend.answer("/v1/mechanisms/price/3", 200, "{\"is_buy\":\"0\",\"original\":\"19.9\",\"percent\":\"90\","
                + "\"price_type\":\"2\",\"price\":\"\"}");
        Activity upgrade = Robolectric.buildActivity(MechanismUpgradeActivity.class, new Intent()
                .putExtra("mechanisms_id", "3").putExtra("mechanisms_name", "Sunny School")).setup().get();
        Screens.awaitText(upgrade, "￥17.91");
        upgrade.findViewById(R.id.id_btn_mechanisms_vip).performClick();
        assertEquals("17.91", shadowOf(upgrade).getNextStartedActivity().getStringExtra("price"));
    }
}
