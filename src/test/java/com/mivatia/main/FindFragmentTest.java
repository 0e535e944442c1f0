/*
 * Robolectric tests for the home tab, which MainActivity shows first, driven by a stubbed server.
 * answerHomePage puts an answer on every path of the page's chain of GET requests, and single
 * tests then overwrite one path to vary a section. The version passed in decides whether an
 * upgrade dialog appears: "9.9.9" offers one, while the app's own version name offers none. For
 * that reason, only the tests that pass "9.9.9" wait through waitForHomePage. The other tests wait
 * on the list alone, then click entries and check the intent that each click started.
 */
package com.mivatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.TestViews;
import com.mivatia.model.MainActivity;
import com.mivatia.model.carefullychosen.fragment.SpecialActivity;
import com.mivatia.model.classification.subscribefragment.RecommendSubscribesFragment;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.home.activity.HeadLinesDetailsActvity;
import com.mivatia.model.home.activity.HomeRetrievalActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The home tab (FindFragment): its chain of GETs filling the page, the screens its entries open,
 * and the offline page with its reload button.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    /**
     * Format template for a teacher entry; the two %s slots take the uid and the nickname.
     */
    private static final String TEACHER = "{\"uid\":\"%s\",\"category_id\":\"2\",\"category_name\":\"Art\","
            + "\"nickname\":\"%s\",\"rank\":\"Master\",\"sign\":\"\",\"avatar\":\"\",\"level\":\"1\","
            + "\"price\":\"9.9\",\"total_num\":\"3\",\"video_num\":\"12\",\"episode_num\":\"12\"}";

    private final MainScreen screen = new MainScreen();

    @After
    public void tearDown() {
        screen.finish();
    }

    private static String teacher(String uid, String name) {
        return String.format(TEACHER, uid, name);
    }

    /**
     * The headline's type and unifie_id choose what a click opens. Type "0" leads to the news
     * details with news_id, and type "1" with unifie_id "31" leads to teacher 31's page, as the
     * tests below check.
     */
    private static String headline(String id, String type, String unifieId) {
        return "{\"id\":\"" + id + "\",\"title\":\"News " + id + "\",\"logo\":\"\",\"create_time\":\"\","
                + "\"type\":\"" + type + "\",\"unifie_id\":\"" + unifieId + "\"}";
    }

    /** Puts an answer on every path of the home page's chain. */
    private static void answerHomePage(String version) {
        String url = TestBackend.start();
        // The ad at position 1 has url "55", which opens teacher 55's page. The ad at position 7
        // has a url ending in "recruit", which opens the banner details with a fixed title.
        TestBackend.answer("/v1/ads/1", 200, "[{\"pic\":\"\",\"type\":\"1\",\"url\":\"55\",\"title\":\"B1\",\"subtitle\":\"\"}]");
        TestBackend.answer("/v1/ads/7", 200, "[{\"pic\":\"\",\"type\":\"1\",\"url\":\"x/recruit\",\"title\":\"B7\",\"subtitle\":\"\"}]");
        TestBackend.answer("/v1/news/hot", 200, "{\"item\":[" + headline("1", "0", "") + ","
                + headline("2", "1", "31") + "," + headline("3", "3", "41") + "]}");
        TestBackend.answer("/v1/recommends/vip", 200, "{\"first\":[" + teacher("21", "Vip One") + "]}");
        TestBackend.answer("/v2/subscribes/index-new", 200, "[{\"id\":\"22\",\"nickname\":\"New One\",\"avatar\":\"\"}]");
        TestBackend.answer("/v1/topics/index-topic", 200, "[{\"id\":\"9\",\"name\":\"Topic Nine\",\"teacher_info\":["
                + teacher("23", "Topic Teacher") + "]}]");
        TestBackend.answer("/v1/mechanisms/hot", 200, "[{\"id\":\"5\",\"shop_name\":\"Shop\",\"logo\":\"\","
                + "\"introduction\":\"\",\"price\":\"0\",\"teachers\":[{\"teacher_id\":\"24\",\"teacher_cover\":\"\",\"nickname\":\"T\"}]}]");
        // Two guessed teachers give the home list its 4 rows: the header, these two, and the
        // closing row.
        TestBackend.answer("/v1/customs/guess-teacher", 200, "[" + teacher("25", "Guess One") + "," + teacher("26", "Guess Two") + "]");
        // The download link points at the stub server. is_force 0 means the upgrade is offered but
        // not forced.
        TestBackend.answer("/v1/versions", 200, "{\"content\":\"Faster\",\"down_link\":\"" + url + "/app.apk\","
                + "\"version\":\"" + version + "\",\"is_force\":0}");
    }

    private RecyclerView homeList(MainActivity main) {
        return ((com.refreshrecyclerviewutils.RefreshRecyclerView) main.findViewById(R.id.id_rrv_find)).getRecyclerView();
    }

    /** Header, two guessed teachers and the "no more" row shown, and the version checked. */
    private void waitForHomePage(MainActivity main) {
        // All three conditions must hold together: the list is filled, it is visible, and an
        // upgrade dialog has been shown.
        TestBackend.waitFor(() -> homeList(main).getAdapter().getItemCount() == 4
                && main.findViewById(R.id.id_rrv_find).getVisibility() == View.VISIBLE
                && ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void chainOfRequestsFillsTheHomePageAndOffersTheNewVersion() {
        answerHomePage("9.9.9");
        MainActivity main = screen.start();
        waitForHomePage(main);

        assertEquals("News 1", ((TextView) main.findViewById(R.id.id_tv_title_hll1)).getText().toString());
        assertEquals("News 3", ((TextView) main.findViewById(R.id.id_tv_title_hll3)).getText().toString());
        assertEquals(1, ((ListView) main.findViewById(R.id.id_rv_recommends_vip)).getAdapter().getCount());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.id_rv_new_course)).getAdapter().getItemCount());
        // The topic's name becomes the title of the first page of the topic pager.
        assertEquals("Topic Nine", ((ViewPager) main.findViewById(R.id.id_vp_special)).getAdapter().getPageTitle(0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_rv_mechanisms).getVisibility());
        assertNotNull(MainScreen.findText(TestViews.row(homeList(main), 2), "Guess Two"));
        assertEquals(View.GONE, main.findViewById(R.id.view_load).getVisibility());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title joins a fixed prefix with the version the server sent.
        assertEquals("发现新版本 9.9.9", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void entriesOfTheHomePageOpenTheirScreens() {
        // The server reports the app's own version, so no dialog is expected and the wait below
        // leaves the dialog out.
        answerHomePage(com.mivatia.utils.AppUtils.getVersionName(MainScreen.app()));
        MainActivity main = screen.start();
        TestBackend.waitFor(() -> homeList(main).getAdapter().getItemCount() == 4
                && main.findViewById(R.id.id_rrv_find).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.id_tv_search_home_hp).performClick();
        assertStarted(main, HomeRetrievalActivity.class);

        main.findViewById(R.id.id_tv_title_hll1).performClick();
        Intent news = assertStarted(main, HeadLinesDetailsActvity.class);
        assertTrue(news.getStringExtra("bannerUrl").contains("news_id=1"));

        main.findViewById(R.id.id_tv_title_hll2).performClick();
        assertEquals("31", assertStarted(main, PersonalHomeActivity.class).getStringExtra("uid"));

        main.findViewById(R.id.id_tv_all_special).performClick();
        assertEquals("9", assertStarted(main, SpecialActivity.class).getStringExtra("topic_id"));

        main.findViewById(R.id.iv_pic_ams).performClick();
        // The ad picture opens the teacher page using the ad's url field, "55", as the uid.
        assertEquals("55", assertStarted(main, PersonalHomeActivity.class).getStringExtra("uid"));

        main.findViewById(R.id.id_riv_banner_pic).performClick();
        assertEquals("老师招募", assertStarted(main, BannerDetailsActvity.class).getStringExtra("type_title"));

        ListView topic = main.findViewById(R.id.id_mlv_find_special);
        // performItemClick acts as a tap on the first row of the topic list. That row's teacher
        // has uid 23.
        topic.performItemClick(topic.getChildAt(0), 0, 0);
        assertEquals("23", assertStarted(main, PersonalHomeActivity.class).getStringExtra("uid"));

        // no upgrade offered when the server's version is the app's own
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // Row 0 is the header and row 1 is the first guessed teacher, so row 2 is "Guess Two", uid
        // 26.
        TestViews.row(homeList(main), 2).performClick();
        assertEquals("26", assertStarted(main, PersonalHomeActivity.class).getStringExtra("uid"));

        TestViews.row(homeList(main), 0).findViewById(R.id.id_tv_recommends_vip_all).performClick();
        // Idling the main looper runs the pending fragment change before the test checks which
        // fragment is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.shown() instanceof RecommendSubscribesFragment);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mechanismRowReusedForAMechanismWithoutTeachersOpensNoTeacher() {
        answerHomePage(com.mivatia.utils.AppUtils.getVersionName(MainScreen.app()));
        // A second mechanism with an empty teacher list is added after the usual one.
        TestBackend.answer("/v1/mechanisms/hot", 200, "[{\"id\":\"5\",\"shop_name\":\"Shop\",\"logo\":\"\",\"introduction\":\"\","
                + "\"price\":\"0\",\"teachers\":[{\"teacher_id\":\"24\",\"teacher_cover\":\"\",\"nickname\":\"T\"}]},"
                + "{\"id\":\"6\",\"shop_name\":\"New Shop\",\"logo\":\"\",\"introduction\":\"\",\"price\":\"0\",\"teachers\":[]}]");
        MainActivity main = screen.start();
        TestBackend.waitFor(() -> homeList(main).getAdapter().getItemCount() == 4
                && main.findViewById(R.id.id_rrv_find).getVisibility() == View.VISIBLE);
        RecyclerView mechanisms = main.findViewById(R.id.id_rv_mechanisms);

        // the list hands the first mechanism's row to the second one, as it does on scrolling
        RecyclerView.Adapter adapter = mechanisms.getAdapter();
        // Binding position 0 and then position 1 on the same holder copies what recycling does on
        // scroll. The second bind must clear the first mechanism's teacher name and leave its
        // cover click doing nothing.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(mechanisms, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.id_tv_teacher_title_rm1)).getText().toString());
        holder.itemView.findViewById(R.id.id_riv_teacher_cover1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRefreshThatCannotReachTheServerAsksOnceMoreForEachSectionAndKeepsThePage() throws Exception {
        answerHomePage(com.mivatia.utils.AppUtils.getVersionName(MainScreen.app()));
        MainActivity main = screen.start();
        TestBackend.waitFor(() -> homeList(main).getAdapter().getItemCount() == 4
                && main.findViewById(R.id.id_rrv_find).getVisibility() == View.VISIBLE);

        // While the server is unreachable, TestBackend counts the requests that reach each path.
        TestBackend.unreachable();
        try {
            TestViews.pullToRefresh(main.findViewById(R.id.id_rrv_find));
            // each failed section is skipped, down to the last one of the chain
            TestBackend.waitFor(() -> TestBackend.unreachableRequests("/v1/customs/guess-teacher") == 2);
            assertEquals(2, TestBackend.unreachableRequests("/v1/news/hot"));
        } finally {
            // Restarting in finally lets later steps and tearDown reach the server again even when
            // an assertion above fails.
            TestBackend.start();
        }
        // The failed refresh keeps the content that was loaded earlier.
        assertEquals("News 1", ((TextView) main.findViewById(R.id.id_tv_title_hll1)).getText().toString());
    }

    @Test
    public void homePageLoadsAgainWhenItsViewIsRecreated() {
        answerHomePage(com.mivatia.utils.AppUtils.getVersionName(MainScreen.app()));
        // An empty topic list must not stop the chain, so the list still reaches 4 rows.
        TestBackend.answer("/v1/topics/index-topic", 200, "[]");
        MainActivity main = screen.start();
        TestBackend.waitFor(() -> homeList(main).getAdapter().getItemCount() == 4);

        Fragment tab = screen.shown();
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        TestBackend.waitFor(() -> homeList(main).getAdapter().getItemCount() == 4);
    }

    @Test
    public void emptySectionsAndARefreshKeepTheHomePageShown() throws Exception {
        answerHomePage(com.mivatia.utils.AppUtils.getVersionName(MainScreen.app()));
        // With no VIP teachers and no guessed teachers, the row count changes, so the test waits
        // on visibility only.
        TestBackend.answer("/v1/recommends/vip", 200, "{\"first\":[]}");
        TestBackend.answer("/v1/customs/guess-teacher", 200, "[]");
        MainActivity main = screen.start();
        TestBackend.waitFor(() -> main.findViewById(R.id.id_rrv_find).getVisibility() == View.VISIBLE);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.id_rv_new_course)).getAdapter().getItemCount());

        TestViews.pullToRefresh(main.findViewById(R.id.id_rrv_find));
        // settle lets the refresh's pending requests finish before the visibility check.
        TestBackend.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_rrv_find).getVisibility());
    }

    @Test
    public void offlinePageReloadsWhenTheNetworkIsBack() {
        answerHomePage("9.9.9");
        ConnectivityManager connectivity = (ConnectivityManager) MainScreen.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later; a null active network
        // makes the app see itself as offline.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = screen.start();
        // Idling the main looper lets the offline page appear before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, main.findViewById(R.id.id_utils_blank_page).getVisibility());
        assertEquals(main.getString(R.string.net_focus_err1),
                ((TextView) main.findViewById(R.id.id_tv_blank_page_hint)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network restored, the reload button hides the blank page at once and then loads
        // the whole chain, dialog included.
        main.findViewById(R.id.id_btn_customized).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.id_utils_blank_page).getVisibility());
        waitForHomePage(main);
    }

    /**
     * Like DynamicTabTest's helper: takes the next started intent, which removes it, and checks
     * which screen it targets.
     */
    private static Intent assertStarted(MainActivity main, Class<?> screenClass) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(screenClass.getSimpleName(), intent);
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
