/*
 * Exercises the agent centre, built from an IAmAgent extra, and the screens it starts: invited
 * merchants, order data with learning records, upper and lower agents, visitor records, and
 * partner and shop posters. setUp signs in, registers the notice answer and builds a centre for a
 * type "1" agent with shop id 3. The shop-poster test builds its own centre for a type "2" agent.
 * Tests register answers before the click that loads them and follow started intents with
 * startNext or shadowOfNext. await polls until the expected text appears anywhere in a window, and
 * row climbs from that text to its list item.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.shop.ShopTestSupport.findText;
import static com.mivatia.TestViews.startNext;
import static com.mivatia.shop.ShopTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.AgentDistributionDetailsActivity;
import com.mivatia.model.home.activity.AgentInvitationsActivity;
import com.mivatia.model.home.activity.AgentInvitationsDetailsActivity;
import com.mivatia.model.home.activity.AgentLearningRecordActivity;
import com.mivatia.model.home.activity.AgentOrderDataActivity;
import com.mivatia.model.home.activity.AgentPosterPromotionActivity;
import com.mivatia.model.home.activity.AgentSuperiorSubordinateActivity;
import com.mivatia.model.home.activity.AgentVisitorRecordActivity;
import com.mivatia.model.home.activity.AgentVisitorRecordDetailsActivity;
import com.mivatia.model.personinfo.activity.IAmAgentActivity;
import com.mivatia.model.personinfo.activity.InviteAgentPosterActivity;
import com.mivatia.model.personinfo.activity.ShopInvitePosterActivity;
import com.mivatia.model.personinfo.base.IAmAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The agent centre and the screens it opens, and the partner posters. */
@RunWith(RobolectricTestRunner.class)
public class AgentCentreTest {

    /**
     * Built fresh in setUp for every test; each test except formalShopAgentSharesItsShopPoster
     * starts from this centre.
     */
    private IAmAgentActivity centre;

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
        IAmAgent agent = new IAmAgent();
        agent.setShop_id("3");
        agent.setType("1");
        agent.setAgent_name("Gold agent");
        agent.setShop_name("Sunny School");
        agent.setMechanism_logo("");
        // Registered before the build because the centre requests its notice during setup; the
        // first test waits for this title.
        TestBackend.answer("/v1/ucentor/messages/msg/5", 200, "{\"title\":\"New rates\"}");
        centre = Robolectric.buildActivity(IAmAgentActivity.class,
                ShopTestSupport.intent(IAmAgentActivity.class).putExtra("IAmAgent", agent)).setup().get();
    }

    /** The first view under root whose text contains the wanted part, or null. */
    private static View findPart(View root, String wanted) {
        // Depth-first, pre-order: a matching TextView is returned before its children are
        // searched, and children are searched in index order. contains lets a label with a prefix
        // or currency sign still match.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(wanted)) {
            return root;
        }
        // Views that are neither a matching TextView nor a ViewGroup end their branch with null.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findPart(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View await(Activity screen, String wanted) {
        // Polls until the text appears, then searches again, because the lambda passed to waitFor
        // returns only a boolean and cannot hand back the view it found.
        ShopTestSupport.waitFor(() -> findPart(screen.getWindow().getDecorView(), wanted) != null);
        return findPart(screen.getWindow().getDecorView(), wanted);
    }

    /** The list row (a RecyclerView's child) that holds the view. */
    private static View row(View view) {
        // The view must sit inside a RecyclerView row. The climb stops at the RecyclerView's
        // direct child, the item view that row clicks go to; otherwise it runs off the top of the
        // hierarchy.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void centreShowsTheAgencyAndOpensInvitedMerchantsWithTheirOrders() {
        // The notice is shown with a fixed prefix, so waiting on the whole string checks the
        // prefix and the answered title together.
        await(centre, "通知：New rates");
        assertEquals("Sunny School", text(centre, R.id.id_tv_shop_name_iaa));
        // The agent name is shown after a separator and two spaces, so the exact string includes
        // them.
        assertEquals("|  Gold agent", text(centre, R.id.id_tv_name_agent_iaa));
        // The shop-poster entry is hidden for a type "1" agent; the type "2" test below checks the
        // opposite case.
        assertFalse(centre.findViewById(R.id.id_tv_promotion_poster_agent_shop_iaa).isShown());

        // Both the invite list and its detail answers are registered before the click; the row's
        // id 31 matches the uid in the detail answer.
        TestBackend.answer("/v1/ucentor/agents/invite", 200,
                "{\"pageCount\":1,\"item\":[{\"id\":\"31\",\"nickname\":\"Merchant Li\",\"mobile\":\"13100000000\",\"avatar\":\"\"}]}");
        TestBackend.answer("/v1/ucentor/agents/invite-info", 200,
                "{\"pageCount\":1,\"item\":[{\"uid\":\"31\",\"create_time\":\"2026-06-01\",\"order_info\":\"Piano course\",\"share_fee\":\"8\"}]}");
        click(centre, R.id.id_tv_invited_agent_iaa);
        AgentInvitationsActivity invited = startNext(centre, AgentInvitationsActivity.class);
        row(await(invited, "Merchant Li")).performClick();
        // The details intent carries the clicked row's id as uid and the centre's shop id 3 as
        // mechanism_id, so the ids come from two different screens.
        Intent details = shadowOfNext(invited);
        assertEquals("31", details.getStringExtra("uid"));
        assertEquals("3", details.getStringExtra("mechanism_id"));
        // The detail activity is built from the captured intent alone and awaited for the order
        // info, which shows its extras are enough to load it.
        await(Robolectric.buildActivity(AgentInvitationsDetailsActivity.class, details).setup().get(), "Piano course");
    }

    @Test
    public void orderDataOpensTheBuyersLearningRecord() {
        TestBackend.answer("/v1/actives/class-name/3", 200, "[]");
        // The order's own uid is 40, but the buyer is member id 41 and the teacher passed on is
        // the mechanism's uid 50, not its id 3. The asserts below pin which field feeds each
        // extra.
        TestBackend.answer("/v1/ucentor/agents/share-line", 200,
                "{\"pageCount\":1,\"item\":[{\"price\":\"99\",\"create_time\":\"2026-06-02\",\"share_fee\":\"9\",\"uid\":\"40\",\"order_type\":\"3\","
                        + "\"shop_id\":\"3\",\"member\":{\"nickname\":\"Buyer Wu\",\"avatar\":\"\",\"mobile\":\"13200000000\",\"id\":\"41\"},"
                        + "\"teacher\":[],\"video\":[],\"mechanism\":{\"id\":\"3\",\"shop_name\":\"Sunny School\",\"logo\":\"\",\"uid\":\"50\"}}]}");
        TestBackend.answer("/v1/students/mechanism-learn", 200,
                "[{\"uid\":\"41\",\"update_time\":\"2026-06-03\",\"video\":{\"id\":\"7\",\"name\":\"Scales lesson\"},\"teacher\":null}]");
        click(centre, R.id.id_tv_order_data_agent_iaa);
        AgentOrderDataActivity orders = startNext(centre, AgentOrderDataActivity.class);
        // The row's earnings line, built from share_fee 9, is the text used to find the row.
        await(orders, "我的收益：￥9");
        // row() climbs from the earnings text to its list item, and the learning-record link
        // inside that same row is clicked.
        row(findPart(orders.getWindow().getDecorView(), "我的收益：￥9")).findViewById(R.id.id_tv_agent_learning_record_ia).performClick();
        Intent learning = shadowOfNext(orders);
        assertEquals("41", learning.getStringExtra("uid"));
        assertEquals("50", learning.getStringExtra("teacher_id"));
        assertEquals("3", learning.getStringExtra("mechanism_id"));
        await(Robolectric.buildActivity(AgentLearningRecordActivity.class, learning).setup().get(), "Scales lesson");
    }

    @Test
    public void aCourseOrderWhoseBuyerIsAnEmptyArrayIsStillListed() {
        TestBackend.answer("/v1/actives/class-name/3", 200, "[]");
        // member, teacher, video and mechanism arrive as empty JSON arrays instead of objects, yet
        // the row must still render with share_fee 7.
        TestBackend.answer("/v1/ucentor/agents/share-line", 200,
                "{\"pageCount\":1,\"item\":[{\"price\":\"99\",\"create_time\":\"2026-06-02\",\"share_fee\":\"7\",\"uid\":\"40\","
                        + "\"order_type\":\"3\",\"shop_id\":\"3\",\"member\":[],\"teacher\":[],\"video\":[],\"mechanism\":[]}]}");
        click(centre, R.id.id_tv_order_data_agent_iaa);
        await(startNext(centre, AgentOrderDataActivity.class), "我的收益：￥7");
    }

    @Test
    public void upperAndLowerAgentsAndVisitorRecordsOpenTheirDetails() {
        // father_info fills the upper agent. The single junior has id 60 and junior_uid 61, and
        // the detail path registered next uses 61.
        TestBackend.answer("/v1/ucentor/agents/superior", 200,
                "{\"pageCount\":1,\"count\":1,\"father_info\":{\"nickname\":\"Boss Zhao\",\"avatar\":\"\",\"mobile\":\"13300000000\"},"
                        + "\"item\":[{\"id\":\"60\",\"nickname\":\"Junior Qian\",\"mobile\":\"13400000000\",\"avatar\":\"\",\"junior_uid\":\"61\",\"agent_name\":\"Silver\"}]}");
        // The path embeds type 3 and junior_uid 61, not id 60, so the detail only loads if the row
        // passes junior_uid on.
        TestBackend.answer("/v2/ucentor/shares/agent-detail/type/3/uid/61", 200,
                "[{\"uid\":\"61\",\"mobile\":\"13400000000\",\"create_time\":\"2026-06-04\",\"title\":\"Violin VIP\",\"first_share_invite_price\":\"6\"}]");
        click(centre, R.id.id_tv_upper_lower_agent_iaa);
        AgentSuperiorSubordinateActivity agents = startNext(centre, AgentSuperiorSubordinateActivity.class);
        await(agents, "Boss Zhao");
        row(await(agents, "Junior Qian")).performClick();
        await(startNext(agents, AgentDistributionDetailsActivity.class), "Violin VIP");

        // Visitor logs come grouped by date, each group with its own item list; the single visit
        // here is by uid 70 with a member name to show.
        TestBackend.answer("/v1/ucentor/request-logs", 200,
                "{\"pageCount\":1,\"countNum\":\"1\",\"visit_num\":\"1\",\"item\":[{\"date_time\":\"2026-06-05\",\"item\":[{\"uid\":\"70\",\"id\":\"1\","
                        + "\"title\":\"Shop home\",\"share_id\":\"7\",\"requested_at\":\"2026-06-05 10:20\",\"type\":\"1\",\"member\":{\"nickname\":\"Guest Sun\",\"avatar\":\"\"}}]}]}");
        // The view-log answer supplies the page title the details screen shows for that visitor.
        TestBackend.answer("/v1/ucentor/request-logs/view", 200,
                "{\"pageCount\":1,\"logs\":[{\"uid\":\"70\",\"title\":\"Course page\",\"requested_at\":\"2026-06-05 10:30\",\"created_at\":\"2026-06-05\"}]}");
        click(centre, R.id.id_tv_visitor_record_agent_iaa);
        AgentVisitorRecordActivity visitors = startNext(centre, AgentVisitorRecordActivity.class);
        row(await(visitors, "Guest Sun")).performClick();
        AgentVisitorRecordDetailsActivity visitor = startNext(visitors, AgentVisitorRecordDetailsActivity.class);
        // The expected text wraps the logged title in a fixed phrase with quotation marks, so the
        // whole phrase is matched.
        await(visitor, "访问了“Course page”");
    }

    @Test
    public void partnerPosterIsShownWithItsQrCodeAndShared() {
        click(centre, R.id.id_tv_promotion_poster_agent_iaa);
        AgentPosterPromotionActivity promotion = startNext(centre, AgentPosterPromotionActivity.class);
        // Registered after the promotion screen opens but before the click that starts the poster
        // list, which makes the request.
        TestBackend.answer("/v1/posters/partner/3/9", 200,
                "{\"pageCount\":1,\"item\":[{\"pid\":\"1\",\"images\":\"\"}]}");
        click(promotion, R.id.id_fl_inviting_partners_poster_app);
        InviteAgentPosterActivity posters = startNext(promotion, InviteAgentPosterActivity.class);
        // RefreshRecyclerView wraps a RecyclerView, and items are laid out on that inner view, so
        // the test reaches them through getRecyclerView.
        RecyclerView grid = ((com.refreshrecyclerviewutils.RefreshRecyclerView) posters.findViewById(R.id.id_rrv_poster_iap)).getRecyclerView();
        // Waits until the first poster item is laid out with its image view; clicking earlier
        // would find no child.
        ShopTestSupport.waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewById(R.id.id_iv_poster_sp) != null);
        grid.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, posters.findViewById(R.id.id_ll_result_poster_iap).getVisibility());
        // The result poster frame gets a height after layout, and the QR code is set on its image
        // view; both finish after the click returns, so both are polled.
        ShopTestSupport.waitFor(() -> posters.findViewById(R.id.id_fl_poster_iap).getHeight() > 0
                && ((ImageView) posters.findViewById(R.id.id_iv_qrcode_iap)).getDrawable() != null);
        // The clicked item shows its selection frame once the poster is chosen.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.id_fl_select_sp).getVisibility());

        click(posters, R.id.id_sdv_poster_iap);
        // The wait also requires the dialog to hold the share option view, so some other dialog
        // being shown would not satisfy it.
        ShopTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_ll_weixin_sid) != null);
    }

    @Test
    public void formalShopAgentSharesItsShopPoster() {
        IAmAgent shop = new IAmAgent();
        shop.setShop_id("12");
        shop.setType("2");
        shop.setAgent_name("Shop agent");
        shop.setShop_name("Owl shop");
        shop.setMechanism_logo("");
        IAmAgentActivity shopCentre = Robolectric.buildActivity(IAmAgentActivity.class,
                ShopTestSupport.intent(IAmAgentActivity.class).putExtra("IAmAgent", shop)).setup().get();
        // A type "2" agent sees the shop poster frame and not the invited-agent entry, the reverse
        // of the type "1" centre.
        assertEquals(View.VISIBLE, shopCentre.findViewById(R.id.id_fl_shop_poster_iaa).getVisibility());
        assertFalse(shopCentre.findViewById(R.id.id_tv_invited_agent_iaa).isShown());

        TestBackend.answer("/v1/ucentor/posters/list", 200,
                "{\"pageCount\":1,\"item\":[{\"id\":\"2\",\"images\":\"\",\"less_images\":\"\",\"share_data\":\"\"}]}");
        click(shopCentre, R.id.id_tv_promotion_poster_agent_shop_iaa);
        ShopInvitePosterActivity poster = startNext(shopCentre, ShopInvitePosterActivity.class);
        // The inviting URL passed on ends with the shop path for id 12 followed by a share query
        // value.
        assertTrue(poster.getIntent().getStringExtra("inviting_url").endsWith("/shop/12?share=7"));
        RecyclerView grid = ((com.refreshrecyclerviewutils.RefreshRecyclerView) poster.findViewById(R.id.id_rrv_poster_sip)).getRecyclerView();
        ShopTestSupport.waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewById(R.id.id_iv_poster_sp) != null);
        grid.getChildAt(0).performClick();
        ShopTestSupport.waitFor(() -> poster.findViewById(R.id.id_fl_poster_sip).getHeight() > 0);
        click(poster, R.id.id_sdv_poster_sip);
        ShopTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_ll_weixin_sid) != null);
    }

    /**
     * Pops the next recorded started intent from the activity's shadow; each call consumes one, so
     * a second call returns the following intent.
     */
    private static Intent shadowOfNext(Activity from) {
        return org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
    }
}
