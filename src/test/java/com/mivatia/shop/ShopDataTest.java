/*
 * Opens several data screens from a fresh ShopDataAnalysisActivity through its tiles, each against
 * stubbed backend replies. They are distribution details with the buyer and ranking, the empty VIP
 * page leading to promotion, unpaid orders, promotion supports, browse records and sub-shop
 * orders. Screens are found by visible text, and row() climbs from that text to the clickable list
 * row. Each check traces a shown line back to the stubbed numbers.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.shop.ShopTestSupport.findText;
import static com.mivatia.TestViews.startNext;
import static com.mivatia.shop.ShopTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.ShopBrowseRecordsActivity;
import com.mivatia.model.home.activity.ShopSubordinateDistributionActivity;
import com.mivatia.model.personinfo.activity.PromotionalDetailsActivity;
import com.mivatia.model.personinfo.activity.ShopBrowseRecordsDetailsActivity;
import com.mivatia.model.personinfo.activity.ShopDataAnalysisActivity;
import com.mivatia.model.personinfo.activity.ShopOrderNonPaymentActivity;
import com.mivatia.model.personinfo.activity.ShopSubordinateDistributionDetailsActivity;
import com.mivatia.model.personinfo.activity.StorePromotionActivity;
import com.mivatia.model.personinfo.activity.mydistribution.DistributionDetailedInfomationActivity;
import com.mivatia.model.personinfo.activity.mydistribution.DistributionRankingActivity;
import com.mivatia.model.personinfo.activity.mydistribution.VidistributionDetailsActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop's data screens, opened from ShopDataAnalysisActivity's tiles. */
@RunWith(RobolectricTestRunner.class)
public class ShopDataTest {

    /**
     * Rebuilt in setUp for every test, after sign-in, so each test starts from a new analysis
     * screen.
     */
    private ShopDataAnalysisActivity data;

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
        data = Robolectric.buildActivity(ShopDataAnalysisActivity.class).setup().get();
    }

    /** The list row that holds the view showing this text. */
    private static View row(Activity screen, String wanted) {
        // findText must find the text, and the text must sit inside a RecyclerView. The loop only
        // stops at a view whose parent is a RecyclerView.
        View view = findText(screen.getWindow().getDecorView(), wanted);
        // Climbs until the parent is the list itself, so the returned view is the row that
        // receives the click.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void distributionDetailsOpenTheBuyerAndTheRanking() {
        // One VIP sale with total 1 and income 12.5 gives the summary "VIP会员分销总计1笔,佣金收入12.5元 ",
        // trailing space included. The video list is stubbed empty.
        TestBackend.answer(TestBackend.path("https://api.shop.example/v1/ucentor/shares/vip"), 200,
                "{\"total\":1,\"income\":\"12.5\",\"list\":[{\"share_fee\":\"12.5\",\"price\":\"99\",\"period\":\"3\",\"share_time\":\"2026-01-02\","
                        + "\"teacher\":{\"id\":\"5\",\"nickname\":\"Tea\",\"avatar\":\"\",\"mobile\":\"1\",\"easemob_name\":\"t\",\"rank\":\"Master\"},"
                        + "\"member\":{\"id\":\"9\",\"nickname\":\"Mia\",\"avatar\":\"\",\"mobile\":\"13800000000\",\"easemob_name\":\"m\",\"rank\":\"r\"}}]}");
        TestBackend.answer(TestBackend.path("https://api.shop.example/v1/ucentor/shares/video"), 200,
                "{\"total\":0,\"income\":\"0\",\"list\":[]}");
        // Ranking replies come from a different host. Only the VIP ranking has an entry.
        TestBackend.answer(TestBackend.path("https://api.distribution.example/v1/ucentor/rankings/vip"), 200,
                "[{\"teacher_user\":{\"id\":\"9\",\"nickname\":\"Top seller\",\"mobile\":\"1\",\"avatar\":\"\",\"easemob_name\":\"x\"},\"count\":\"4\",\"sum_price\":\"40\"}]");
        TestBackend.answer(TestBackend.path("https://api.distribution.example/v1/ucentor/rankings/video"), 200, "[]");

        click(data, R.id.id_fl_market_detail_sds);
        VidistributionDetailsActivity details = startNext(data, VidistributionDetailsActivity.class);
        ShopTestSupport.waitFor(() -> findText(details.getWindow().getDecorView(), "Tea") != null);
        assertNotNull(findText(details.getWindow().getDecorView(), "VIP会员分销总计1笔,佣金收入12.5元 "));

        // The row opens the buyer's details: the member's nickname, period 3 shown as "VIP 3 个月",
        // and price 99 shown as the turnover.
        row(details, "Tea").performClick();
        DistributionDetailedInfomationActivity buyer = startNext(details, DistributionDetailedInfomationActivity.class);
        assertEquals("Mia", text(buyer, R.id.tv_nickname_smt));
        assertEquals("VIP 3 个月", text(buyer, R.id.id_tv_vip_month_dpdm));
        assertEquals("订单成交金额: 99元", text(buyer, R.id.id_tv_order_turnover));
        String isFollow = TestBackend.path("http://api.app.example/v1/ucentor/follows/is-follow");
        // Opening the buyer also sends a follow check, which the recorded body must show by its
        // student_id field.
        ShopTestSupport.waitFor(() -> TestBackend.get(isFollow).contains("student_id"));

        // The details screen is still alive under the buyer screen, so its ranking button can be
        // clicked directly.
        click(details, R.id.id_btn_distribution_ranking);
        DistributionRankingActivity ranking = startNext(details, DistributionRankingActivity.class);
        ShopTestSupport.waitFor(() -> findText(ranking.getWindow().getDecorView(), "Top seller") != null);
        // sum_price 40 from the ranking reply must be on screen.
        assertNotNull(findText(ranking.getWindow().getDecorView(), "40"));
    }

    @Test
    public void noVipSalesShowTheBlankPageThatLeadsToPromotion() {
        TestBackend.answer(TestBackend.path("https://api.shop.example/v1/ucentor/shares/vip"), 200,
                "{\"total\":0,\"income\":\"0\",\"list\":[]}");
        TestBackend.answer(TestBackend.path("https://api.shop.example/v1/ucentor/shares/video"), 200,
                "{\"total\":0,\"income\":\"0\",\"list\":[]}");
        click(data, R.id.id_fl_market_detail_sds);
        VidistributionDetailsActivity details = startNext(data, VidistributionDetailsActivity.class);
        // The empty-page text must both exist and be shown, since it may be in the layout while
        // hidden.
        ShopTestSupport.waitFor(() -> findText(details.getWindow().getDecorView(), "您还没有任何VIP订单信息哦~") != null
                && findText(details.getWindow().getDecorView(), "您还没有任何VIP订单信息哦~").isShown());
        findText(details.getWindow().getDecorView(), "立即推广").performClick();
        StorePromotionActivity promotion = startNext(details, StorePromotionActivity.class);
        // The promotion page is opened with type "Other".
        assertEquals("Other", promotion.getIntent().getStringExtra("type"));
    }

    @Test
    public void unpaidOrdersAndPromotionDetailsShowWhatTheBackendHolds() {
        // Unpaid shop orders arrive as a map keyed by "1". The VIP and video lists are empty.
        TestBackend.answer(TestBackend.path("http://api.app.example/v1/ucentor/shops/analysis"), 200,
                "{\"shop\":{\"1\":{\"user_name\":\"Nia\",\"user_avatar\":\"\",\"mobile\":\"13900000000\",\"price\":\"199\",\"created_at\":\"2026-02-03\",\"type\":\"1\"}},"
                        + "\"vip\":[],\"video\":[]}");
        click(data, R.id.id_fl_order_non_payment_sda);
        ShopOrderNonPaymentActivity unpaid = startNext(data, ShopOrderNonPaymentActivity.class);
        ShopTestSupport.waitFor(() -> findText(unpaid.getWindow().getDecorView(), "Nia") != null);
        assertNotNull(findText(unpaid.getWindow().getDecorView(), "13900000000"));

        // The supports path ends with the shop id, so 12 is stored before the tile is clicked.
        SharedPreferencesUtil.setShopId(RuntimeEnvironment.getApplication(), "12");
        TestBackend.answer(TestBackend.path("http://ad.app.example/v1/ucentor/activities/supports/12"), 200,
                "[{\"uid\":\"3\",\"shop_id\":\"12\",\"activity_id\":\"1\",\"price\":\"5\",\"shop_price\":\"10\",\"created_at\":\"2026-03-04\","
                        + "\"supports\":{\"nickname\":\"Helper\",\"mobile\":\"13700000000\"}}]");
        click(data, R.id.id_fl_ten_promotion_sda);
        PromotionalDetailsActivity promotion = startNext(data, PromotionalDetailsActivity.class);
        ShopTestSupport.waitFor(() -> findText(promotion.getWindow().getDecorView(), "Helper") != null);
        // One supporter with price 5 gives "累计参与用户1人,互动累计收入5元 ". shop_price 10 is not part of the
        // sum.
        assertNotNull(findText(promotion.getWindow().getDecorView(), "累计参与用户1人,互动累计收入5元 "));
    }

    @Test
    public void browseRecordsOpenAVisitorsDetailsAndSubShopsShowTheirOrders() {
        TestBackend.answer(TestBackend.path("https://api.appservice.example/v1/ucentor/histories/user"), 200,
                "{\"count\":1,\"pageCount\":1,\"item\":[{\"uid\":\"21\",\"create_time\":\"2026-04-05\",\"mobile\":\"13600000000\",\"avatar\":\"\",\"nickname\":\"Vis\"}]}");
        // The detail path ends with the visitor's uid 21 taken from the list reply.
        TestBackend.answer(TestBackend.path("https://api.shop.example/v1/ucentor/histories/detail/21"), 200,
                "{\"count\":1,\"pageCount\":1,\"item\":[{\"uid\":\"21\",\"title\":\"Night lesson\",\"image\":\"\",\"create_time\":\"2026-04-05\",\"type\":\"1\",\"unifie_id\":\"8\"}]}");
        click(data, R.id.id_fl_browse_records_sda);
        ShopBrowseRecordsActivity records = startNext(data, ShopBrowseRecordsActivity.class);
        ShopTestSupport.waitFor(() -> findText(records.getWindow().getDecorView(), "Vis") != null);
        row(records, "Vis").performClick();
        ShopBrowseRecordsDetailsActivity visitor = startNext(records, ShopBrowseRecordsDetailsActivity.class);
        // The visitor's history line quotes the stubbed title inside "浏览了栏目“…”".
        ShopTestSupport.waitFor(() -> findText(visitor.getWindow().getDecorView(), "浏览了栏目“Night lesson”") != null);
        assertNotNull(findText(visitor.getWindow().getDecorView(), "13600000000"));

        // The inviter list is stubbed empty. The sub-shop list below has one shop with id 44.
        TestBackend.answer(TestBackend.path("http://api.demoapp.example/v1/ucentor/orders/inviter"), 200,
                "{\"count\":0,\"pageCount\":1,\"item\":[]}");
        TestBackend.answer(TestBackend.path("http://api.demoapp.example/v1/ucentor/orders/inviter-list"), 200,
                "{\"amount\":\"30\",\"count\":1,\"pageCount\":1,\"item\":[{\"vip_num\":\"2\",\"video_num\":\"3\",\"invite_shop_num\":\"1\","
                        + "\"shop_superior_income\":\"30\",\"shop_id\":\"44\",\"shop_name\":\"Sub shop\",\"shop_logo\":\"\",\"shop_uid\":\"6\","
                        + "\"created_at\":\"2026-05-06\",\"mobile\":\"13500000000\"}]}");
        TestBackend.answer(TestBackend.path("https://api.shop.example/v1/ucentor/orders/inviter-detail/44"), 200,
                "{\"count\":1,\"pageCount\":1,\"item\":[{\"price\":\"199\",\"create_time\":\"2026-05-07\",\"invite_fee\":\"20\",\"type\":\"3\",\"version\":\"1\"}]}");
        click(data, R.id.id_fl_subordinate_distribution_sda);
        ShopSubordinateDistributionActivity subShops = startNext(data, ShopSubordinateDistributionActivity.class);
        // The sub-shop list only shows after switching to its tab.
        click(subShops, R.id.id_tv_my_subordinate_ssd);
        ShopTestSupport.waitFor(() -> findText(subShops.getWindow().getDecorView(), "Sub shop") != null);
        row(subShops, "Sub shop").performClick();
        ShopSubordinateDistributionDetailsActivity subShop = startNext(subShops, ShopSubordinateDistributionDetailsActivity.class);
        // The course count adds the row's vip_num 2 and video_num 3 to give "分销课程：5笔". It is shown
        // at once from the row, before any detail loads.
        assertEquals("分销课程：5笔", text(subShop, R.id.id_tv_vip_video_num_sddt));
        // The order line comes from the detail reply for shop 44, with price 199.
        ShopTestSupport.waitFor(() -> findText(subShop.getWindow().getDecorView(), "订单成交金额：199") != null);
    }
}
