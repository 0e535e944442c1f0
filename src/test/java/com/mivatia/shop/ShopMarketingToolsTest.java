/*
 * Drives the marketing tools reached from the MyDistributionActivity dashboard: viewing and
 * copying the shop link, building a promotion card with a chosen background, listing, adding and
 * sharing custom share texts, saving join-group text and QR, paging multi-product posters and
 * building one from chosen or searched products. setUp signs in and answers the dashboard request
 * with ShopDashboardTest.SHOP, whose promote_url is rewritten to the test backend's shop page.
 * tools() opens the dashboard, waits for its shop name and follows the marketing-tools entry, so
 * most tests start from that screen. The app's requests are checked by reading what TestBackend
 * recorded for a path, and several tests end with TestBackend.settle after actions that send
 * requests.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.TestViews.startNext;
import static com.mivatia.shop.ShopTestSupport.text;
import static com.mivatia.shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.MyDistributionActivity;
import com.mivatia.model.personinfo.activity.PromotionChangeBackgroundActivity;
import com.mivatia.model.personinfo.activity.ShopCustomShareActivity;
import com.mivatia.model.personinfo.activity.ShopGuideAddGroupActivity;
import com.mivatia.model.personinfo.activity.ShopMultiCommodityActivity;
import com.mivatia.model.personinfo.activity.ShopMultiCommodityPosterActivity;
import com.mivatia.model.personinfo.activity.ShopMultiCommoditySearchActivity;
import com.mivatia.model.personinfo.activity.ShopMultiCommodityShareActivity;
import com.mivatia.model.personinfo.activity.SeeShopLinkActvity;
import com.mivatia.model.personinfo.activity.ShopMarketingToolsActivity;
import com.mivatia.model.personinfo.activity.StorePromotionActivity;
import com.mivatia.model.personinfo.activity.StorePromotionCardActivity;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The marketing tools opened from the shop dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ShopMarketingToolsTest {

    /**
     * The shop page URL each test expects as the promote link; it is rebuilt in setUp from the
     * base URL that start returns.
     */
    private String home;

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
        home = TestBackend.start() + "/shop/12";
        // String.replace changes the reply only if SHOP contains the empty promote_url text
        // exactly as written; it then points the link at home.
        TestBackend.answer(TestBackend.path("https://api.shop.example/v3/ucentor/shops"), 200,
                ShopDashboardTest.SHOP.replace("\"promote_url\":\"\"", "\"promote_url\":\"" + home + "\""));
    }

    private static ShopMarketingToolsActivity tools() {
        // Each call builds a new dashboard, so every test opens the tools through the same path.
        MyDistributionActivity shop = Robolectric.buildActivity(MyDistributionActivity.class).setup().get();
        // Waits until the dashboard shows "Owl shop", meaning the dashboard reply has been
        // applied.
        waitFor(() -> text(shop, R.id.id_tv_shap_name_md).equals("Owl shop"));
        // Lets the dashboard's other requests finish before the click.
        TestBackend.settle();
        click(shop, R.id.id_tv_shop_marketing_tools);
        return startNext(shop, ShopMarketingToolsActivity.class);
    }

    @Test
    public void shopLinkIsShownAndCopied() {
        ShopMarketingToolsActivity tools = tools();
        click(tools, R.id.id_ll_see_link);
        SeeShopLinkActvity link = startNext(tools, SeeShopLinkActvity.class);
        // The first link line is the rewritten promote_url, that is, home.
        assertEquals(home, text(link, R.id.id_tv_link_see1));
        // The second line is a fixed open-shop link with an invite parameter, not the promote_url.
        assertEquals("http://m.shop.example/shop/open-shop?invite=OWL1", text(link, R.id.id_tv_link_see2));
        click(link, R.id.id_btn_copy_link1);
        // The toast text the copy button must show.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) link.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the first link, home, not the invitation link.
        assertEquals(home, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void promotionCardTakesTheChosenBackgroundAndOffersSharing() {
        String cover = TestBackend.start() + "/cover.png";
        String plain = TestBackend.start() + "/plain.png";
        // The thumb reply lists two backgrounds, a type "1" image and a type "2" image, so the
        // chooser below shows two rows.
        TestBackend.answer(TestBackend.path("http://api.shop.example/v1/shops/thumb"), 200,
                "[{\"type\":\"1\",\"image\":\"" + cover + "\"},{\"type\":\"2\",\"image\":\"" + plain + "\"}]");
        ShopMarketingToolsActivity tools = tools();
        click(tools, R.id.id_ll_shop_posters);
        StorePromotionActivity promotion = startNext(tools, StorePromotionActivity.class);
        assertEquals("Owl shop", text(promotion, R.id.id_tv_shop_name));
        // The theme frame becomes visible once the promotion screen has loaded its data.
        waitFor(() -> promotion.findViewById(R.id.id_fl_theme_type).getVisibility() == View.VISIBLE);

        click(promotion, R.id.id_tv_change_background);
        PromotionChangeBackgroundActivity backgrounds = startNext(promotion, PromotionChangeBackgroundActivity.class);
        RecyclerView list = backgrounds.findViewById(R.id.rv_promotion_change);
        assertEquals(2, list.getChildCount());
        // Choosing the second background closes the chooser and hides the theme frame, which is
        // why the card below shows its no-cover layout.
        list.getChildAt(1).performClick();
        assertTrue(backgrounds.isFinishing());
        assertEquals(View.GONE, promotion.findViewById(R.id.id_fl_theme_type).getVisibility());

        click(promotion, R.id.id_btn_immediate_promotion);
        StorePromotionCardActivity card = startNext(promotion, StorePromotionCardActivity.class);
        assertEquals(View.VISIBLE, card.findViewById(R.id.id_fl_no_cover_card).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.id_ll_share).getVisibility());
        ImageView qr = card.findViewById(R.id.iv_qrcode_no_cover);
        // The QR image is set asynchronously, so the test waits for a drawable before going on.
        waitFor(() -> qr.getDrawable() != null);
        click(card, R.id.id_ll_wechat_sc);
        click(card, R.id.btn_cancel_sc);
        // Cancelling the share panel finishes the card screen.
        assertTrue(card.isFinishing());
        TestBackend.settle();
    }

    /** Opens the custom shares (the system one and "My words") and taps add under the list. */
    private static ShopCustomShareActivity openCustomSharesAndTapAdd(String shares) {
        // The reply holds one system share and one user share ("My words").
        TestBackend.answer(shares, 200, "{\"img\":\"\",\"system\":{\"title\":\"Come in\",\"description\":\"Owl lessons\"},"
                + "\"user\":[{\"id\":\"4\",\"title\":\"Mine\",\"description\":\"My words\"}]}");
        ShopMarketingToolsActivity tools = tools();
        click(tools, R.id.id_ll_custom_share);
        ShopCustomShareActivity custom = startNext(tools, ShopCustomShareActivity.class);
        // Waiting for "My words" ensures the rows are bound before child views are read.
        waitFor(() -> ShopTestSupport.findText(custom.getWindow().getDecorView(), "My words") != null);
        RecyclerView rows = ((RefreshRecyclerView) custom.findViewById(R.id.id_rrv_custom_share)).getRecyclerView();
        // With one system and one user share, the add control sits in the third child row.
        rows.getChildAt(2).findViewById(R.id.id_ll_add_scs).performClick();
        return custom;
    }

    /** Fills in the add dialog ("New", "New words") and saves it. */
    private static void saveNewShare() {
        // The add dialog is the latest dialog shown after tapping add.
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) add.findViewById(R.id.id_et_title_scsd)).setText("New");
        ((EditText) add.findViewById(R.id.id_et_description_scsd)).setText("New words");
        add.findViewById(R.id.id_btn_save_scsd).performClick();
    }

    @Test
    public void customShareTextIsListedAddedAndShared() {
        String shares = TestBackend.path("https://api.learnapp.example/v1/ucentor/custom-shares");
        ShopCustomShareActivity custom = openCustomSharesAndTapAdd(shares);
        TestBackend.delete(shares);
        saveNewShare();
        // Passes once the saved description appears in what the backend recorded for the
        // custom-shares path.
        waitFor(() -> TestBackend.get(shares).contains("New words"));

        // "Owl lessons" is the system share's description; its view's grandparent is that row,
        // which holds the share icon.
        View system = ShopTestSupport.findText(custom.getWindow().getDecorView(), "Owl lessons");
        ((View) system.getParent().getParent()).findViewById(R.id.id_iv_share_scs).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestBackend.settle();
    }

    @Test
    public void refusedCustomShareClosesTheSavingDialogAsAFailure() {
        String shares = TestBackend.path("https://api.learnapp.example/v1/ucentor/custom-shares");
        openCustomSharesAndTapAdd(shares);
        // The server refuses the new share: an error reply, whose data is null.
        TestBackend.answer(shares, 500, "null");
        // The 500 reply with data "null" is registered before saving, so the save request gets it.
        saveNewShare();
        // Read right after saving, so the latest dialog is the saving dialog rather than the add
        // dialog.
        Dialog saving = ShadowDialog.getLatestDialog();
        waitFor(() -> ShopTestSupport.findText(saving.getWindow().getDecorView(), "添加失败") != null);
        // The failure text is checked first because the saving dialog closes afterwards.
        waitFor(() -> !saving.isShowing());
    }

    @Test
    public void joinGroupQrCodeAndTextAreSaved() {
        String qr = TestBackend.start() + "/group-qr.png";
        // The code reply supplies the QR link and the default text "Join us" that fills the text
        // field.
        TestBackend.answer(TestBackend.path("http://api.shop-app.example/v1/shops/code/12"), 200,
                "{\"link\":\"" + qr + "\",\"share_title\":\"Join us\"}");
        ShopMarketingToolsActivity tools = tools();
        click(tools, R.id.id_ll_guide_add_group);
        ShopGuideAddGroupActivity group = startNext(tools, ShopGuideAddGroupActivity.class);
        EditText words = group.findViewById(R.id.id_ed_guide_copywriting_gag);
        waitFor(() -> words.getText().toString().equals("Join us"));

        words.setText("");
        click(group, R.id.id_btn_preservation_gag);
        // With the text field empty, saving shows this toast instead of going on with the save.
        assertEquals("请填写提示文案", ShadowToast.getTextOfLatestToast());
        words.setText("Scan to join");
        click(group, R.id.id_btn_preservation_gag);
        String saved = TestBackend.path("http://api.shop-app.example/v1/ucentor/shops/code");
        // The save request for "Scan to join" goes to the shops/code path, which the test polls.
        waitFor(() -> TestBackend.get(saved).contains("Scan to join"));
        // The same saved record also carries the QR link from the code reply.
        assertTrue(TestBackend.get(saved).contains(qr));
        click(group, R.id.id_tv_reselection_qr_code_gag);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestBackend.settle();
    }

    /**
     * Builds a JSON array of count posters with ids from to from + count - 1 and patterns "p" +
     * id; for example, multiPosters(1, 2) gives two objects, ids "1" and "2", patterns "p1" and
     * "p2".
     */
    private static String multiPosters(int from, int count) {
        StringBuilder posters = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            // A comma is written before every object except the first, keeping the array valid.
            posters.append(i > from ? "," : "").append("{\"id\":\"").append(i).append("\",\"images\":\"\",\"pattern\":\"p").append(i).append("\"}");
        }
        return "[" + posters + "]";
    }

    @Test
    public void multiProductPostersLoadTheirNextPageAndKeepItWhenTheNextIsEmpty() {
        String list = TestBackend.path("https://api.shop-poster.example/v1/posters/list");
        TestBackend.answer(list, 200, multiPosters(1, 20));
        ShopMultiCommodityPosterActivity posters = Robolectric.buildActivity(ShopMultiCommodityPosterActivity.class).setup().get();
        RefreshRecyclerView grid = posters.findViewById(R.id.id_rrv_poster_mcp);
        RecyclerAdapter<?> adapter = (RecyclerAdapter<?>) grid.getRecyclerView().getAdapter();
        // Calls TestBackend.waitFor directly, without the 100 ms main-looper idle that
        // ShopTestSupport.waitFor adds before each check.
        TestBackend.waitFor(() -> adapter.getData().size() == 20);

        // A full page of 20 means there may be more: reaching the end fetches the next one.
        TestBackend.answer(list, 200, multiPosters(21, 20));
        // The next reply is registered first; scrolling to the last item (index 19 of 20) then
        // reaches the end and asks for the next page.
        grid.getRecyclerView().scrollToPosition(adapter.getItemCount() - 1);
        // 40 is the first page of 20 plus the second page of 20.
        waitFor(() -> adapter.getData().size() == 40);
        // A further page that comes back empty only ends the paging.
        TestBackend.answer(list, 200, "[]");
        // The reply is now empty, so reaching the end again fetches a page with no posters.
        grid.getRecyclerView().scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> true);
        // The empty page leaves the 40 loaded posters in place and does not show the blank-page
        // view.
        assertEquals(40, adapter.getData().size());
        assertEquals(View.GONE, posters.findViewById(R.id.id_utils_blank_page).getVisibility());
    }

    private static String product(String id, String name) {
        // The same id fills teacher_id and uid; category "5" matches the one category ("Maths") in
        // the categories reply.
        return "{\"teacher_id\":\"" + id + "\",\"uid\":\"" + id + "\",\"category_id\":\"5\",\"nickname\":\"" + name
                + "\",\"rank\":\"r\",\"sign\":\"s\",\"avatar\":\"\",\"price\":\"9\",\"video_num\":\"3\"}";
    }

    @Test
    public void multiProductPosterIsBuiltFromChosenAndFoundProducts() {
        TestBackend.answer(TestBackend.path("https://api.shop-poster.example/v1/posters/list"), 200,
                "[{\"id\":\"1\",\"images\":\"\",\"pattern\":\"p1\"},{\"id\":\"2\",\"images\":\"\",\"pattern\":\"p2\"}]");
        TestBackend.answer(TestBackend.path("https://api.shop-poster.example/v1/categories"), 200,
                "[{\"id\":\"5\",\"image\":\"\",\"pid\":\"0\",\"sort\":\"1\",\"title\":\"Maths\"}]");
        TestBackend.answer(TestBackend.path("https://api.shop-poster.example/v1/shops/products/12"), 200,
                "[" + product("31", "Ann") + "," + product("32", "Bob") + "]");
        ShopMarketingToolsActivity tools = tools();
        click(tools, R.id.id_ll_multi_commodity_poster);
        ShopMultiCommodityPosterActivity posters = startNext(tools, ShopMultiCommodityPosterActivity.class);
        RecyclerView grid = ((RefreshRecyclerView) posters.findViewById(R.id.id_rrv_poster_mcp)).getRecyclerView();
        // The two posters give three child views in the grid; the first child is poster p1, as the
        // URL below shows.
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();

        ShopMultiCommodityActivity products = startNext(posters, ShopMultiCommodityActivity.class);
        RecyclerView list = products.findViewById(R.id.id_rv_teacher_smc);
        waitFor(() -> list.getChildCount() == 2);
        click(products, R.id.id_btn_save_smc);
        // Saving with no product chosen shows this toast and starts nothing.
        assertEquals("请选择商品后生成海报", ShadowToast.getTextOfLatestToast());
        // Tapping the second row chooses Bob, id "32", and the save button's text changes.
        list.getChildAt(1).performClick();
        assertEquals("确定", text(products, R.id.id_btn_save_smc));
        click(products, R.id.id_btn_save_smc);
        ShopMultiCommodityShareActivity share = startNext(products, ShopMultiCommodityShareActivity.class);
        WebView page = share.findViewById(R.id.id_wb_poster_mcs);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The poster URL combines the chosen poster pattern p1, the chosen product id 32 and shop
        // id 12.
        assertEquals("http://m.shop-poster.example/poster/multi-poster?poster=p1&videolist=32&shopid=12",
                shadowOf(page).getLastLoadedUrl());

        TestBackend.answer(TestBackend.path("https://api.shop-poster.example/v3/searches/users"), 200,
                "{\"item\":[" + product("40", "Cy") + "]}");
        click(products, R.id.id_ll_search_smc);
        ShopMultiCommoditySearchActivity search = startNext(products, ShopMultiCommoditySearchActivity.class);
        EditText keywords = search.findViewById(R.id.et_search_teacher_keywords);
        keywords.setText("Cy");
        // The Enter key in the keyword field starts the search.
        keywords.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = search.findViewById(R.id.id_rv_search_teacher_wct);
        waitFor(() -> found.getChildCount() == 1);
        // The save button becomes visible once the search has results.
        assertEquals(View.VISIBLE, search.findViewById(R.id.id_btn_save_swct).getVisibility());
        found.getChildAt(0).performClick();
        click(search, R.id.id_btn_save_swct);
        // The poster URL lists only the searched product 40, not the earlier 32, with the same
        // poster and shop.
        assertTrue(shadowOf(search).getNextStartedActivity().getStringExtra("posterUrl").endsWith("poster=p1&videolist=40&shopid=12"));
        TestBackend.settle();
    }
}
