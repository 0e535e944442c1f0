/*
 * Drives the shop decoration screens with shop id 12 stored in shared preferences. It covers
 * replacing a headline with a column picked from the shop's sales list, a module toggle whose
 * answer cannot be read, and the banner picker across two pages. Each full API URL goes through
 * TestBackend.path to get the key that answer, get and delete use. Sent request bodies are read
 * back with TestBackend.get. The banner and headline helpers each build one JSON item.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.TestViews.startNext;
import static com.mivatia.shop.ShopTestSupport.text;
import static com.mivatia.shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.CustomHeadinesOtherActivity;
import com.mivatia.model.personinfo.activity.DecorateBannerActivity;
import com.mivatia.model.personinfo.activity.DecorateHeadLinesSettingActivity;
import com.mivatia.model.personinfo.activity.DecorateHeadlinesChoiceListActivity;
import com.mivatia.model.personinfo.activity.DecorateShopActivity;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.SharedPreferencesUtil;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Decorate the shop. */
@RunWith(RobolectricTestRunner.class)
public class DecorateShopTest {

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
        // No activity here gets a shop id extra; the 12 stored here matches the shop_id in the
        // headline path.
        SharedPreferencesUtil.setShopId(RuntimeEnvironment.getApplication(), "12");
    }

    @Test
    public void headlineIsReplacedByAColumnChosenFromTheShop() {
        // Three headlines; the first, id 5, is the one shown on the screen and the one being
        // replaced.
        TestBackend.answer(TestBackend.path("http://api.shop-app.example/v1/news/index-news/shop_id/12"), 200,
                "[" + headline("5", "Old news") + "," + headline("6", "Two") + "," + headline("7", "Three") + "]");
        // The sales answer holds one product with id 31, the single row the choice list will show.
        TestBackend.answer(TestBackend.path("https://api.shop.example/v1/ucentor/shops/sales"), 200,
                "[" + ShopDashboardTest.product("31", "Ann") + "]");
        DecorateShopActivity decorate = Robolectric.buildActivity(DecorateShopActivity.class).setup().get();
        waitFor(() -> text(decorate, R.id.id_tv_decorate_headlines_title).equals("Old news"));

        click(decorate, R.id.id_tv_title_hll1_modify_ds);
        DecorateHeadLinesSettingActivity kind = startNext(decorate, DecorateHeadLinesSettingActivity.class);
        click(kind, R.id.id_cv_headlines_teacher);
        CustomHeadinesOtherActivity headline = startNext(kind, CustomHeadinesOtherActivity.class);
        // Choosing the teacher card leads to the generic headline editor, whose title text is
        // asserted here.
        assertEquals("头条推栏目", text(headline, R.id.id_tv_title_cho));

        click(headline, R.id.id_tv_custom_context);
        DecorateHeadlinesChoiceListActivity choice = startNext(headline, DecorateHeadlinesChoiceListActivity.class);
        RecyclerView columns = choice.findViewById(R.id.id_rv_shops_sales);
        waitFor(() -> columns.getChildCount() == 1);
        // Tapping the only column row returns its name to the editor's content field.
        columns.getChildAt(0).performClick();
        assertEquals("Ann", text(headline, R.id.id_tv_custom_context));

        click(headline, R.id.id_btn_decorate_save_cho);
        String news = TestBackend.path("https://api.shop.example/v2/ucentor/news");
        // Polls for the chosen unifie_id 31, then checks the save kept the replaced headline's id
        // 5 as news_id and type "1", with the column's name as title.
        waitFor(() -> TestBackend.get(news).contains("\"unifie_id\":\"31\""));
        String sent = TestBackend.get(news);
        assertTrue(sent, sent.contains("\"title\":\"Ann\"") && sent.contains("\"news_id\":\"5\"") && sent.contains("\"type\":\"1\""));
    }

    @Test
    public void aModuleToggleWhoseAnswerCannotBeReadEndsTheLoadingDialog() {
        // Status 500 with a body of null, so the toggle's answer cannot be parsed as a result.
        TestBackend.answer(TestBackend.path("http://api.shop-app.example/v1/ucentor/shops/open-module"), 500, "null");
        DecorateShopActivity decorate = Robolectric.buildActivity(DecorateShopActivity.class).setup().get();
        click(decorate, R.id.id_iv_star_false);
        // The dialog shows as soon as the toggle is clicked; the wait then requires the failure
        // path to hide it as well.
        assertTrue(ProgressDialog.getInstance().isDialogShowing());
        waitFor(() -> !ProgressDialog.getInstance().isDialogShowing());
    }

    @Test
    public void aBannerChosenOnTheFirstPageIsSavedWhenTheLastPageHoldsAsMany() {
        String list = TestBackend.path("https://api.shop.example/v1/ucentor/shops/banner-list");
        String saved = TestBackend.path("https://api.shop.example/v1/ucentor/shops/choice-banner/type/1");
        StringBuilder firstPage = new StringBuilder();
        // Builds 20 banners for page 1, with only id 3 marked chosen.
        for (int i = 1; i <= 20; i++) {
            firstPage.append(i > 1 ? "," : "").append(banner(String.valueOf(i), i == 3 ? "1" : "0"));
        }
        // pageCount 2 tells the list a second page exists, so it adds a load-more row.
        TestBackend.answer(list, 200, "{\"index\":{\"pageCount\":2,\"item\":[" + firstPage + "]}}");
        // Clearing what was sent to the save path means the later wait passes only on this test's
        // save.
        TestBackend.delete(saved);
        DecorateBannerActivity banners = Robolectric.buildActivity(DecorateBannerActivity.class,
                ShopTestSupport.intent(DecorateBannerActivity.class).putExtra("type", "1")).setup().get();
        RecyclerView grid = ((RefreshRecyclerView) banners.findViewById(R.id.id_rv_banner_db)).getRecyclerView();
        // 21 items: the 20 banners plus the load-more row.
        waitFor(() -> grid.getAdapter().getItemCount() == 21);

        // The same path is re-answered with one banner for page 2 before scrolling triggers that
        // request.
        TestBackend.answer(list, 200, "{\"index\":{\"pageCount\":2,\"item\":[" + banner("21", "0") + "]}}");
        // Scrolling to position 20 brings the load-more row into view and requests page 2; the
        // count then rises to 22.
        grid.scrollToPosition(20);
        waitFor(() -> grid.getAdapter().getItemCount() == 22);

        click(banners, R.id.id_btn_save_banner);
        waitFor(() -> TestBackend.get(saved).contains("banner_id"));
        String sent = TestBackend.get(saved);
        // The sent banner_id list holds id 3 followed by a comma, showing the page-1 choice
        // survived loading page 2.
        assertTrue(sent, sent.contains("\"banner_id\":\"3,\""));
    }

    /**
     * One banner item; passing "1" as chosen marks it is_chosen.
     */
    private static String banner(String id, String chosen) {
        return "{\"id\":\"" + id + "\",\"pic\":\"\",\"type\":\"1\",\"url\":\"\",\"is_chosen\":\"" + chosen + "\"}";
    }

    /**
     * One headline item with the given id and title and an empty unifie_id.
     */
    private static String headline(String id, String title) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"logo\":\"\",\"create_time\":\"1\",\"type\":\"0\",\"unifie_id\":\"\"}";
    }
}
