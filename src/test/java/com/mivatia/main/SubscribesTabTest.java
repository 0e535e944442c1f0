/*
 * Opens the subscriptions tab, tab 1 of MainActivity, with categories, banner, push and newest,
 * configs and subscriptions answered, then taps category rows and checks the list under them.
 * Category rows 0 to 2 are the three local ones and rows 3 to 5 the answered Art, Music and Empty.
 * Row 0 of the list is always the banner. The configs test makes the backend unreachable to count
 * the requests, and starts it again afterwards.
 */
package com.mivatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.TestViews;
import com.mivatia.model.MainActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The subscriptions tab (RecommendSubscribesFragment): categories with the three local ones, the
 * lists each category shows, the banner and the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribesTabTest {

    private final MainScreen screen = new MainScreen();

    @After
    public void tearDown() {
        screen.finish();
    }

    /**
     * The category_id decides which answered category shows the teacher: "2" is Art, "3" is Music;
     * none uses "4".
     */
    private static String teacher(String uid, String categoryId, String name) {
        return "{\"uid\":\"" + uid + "\",\"category_id\":\"" + categoryId + "\",\"category_name\":\"c\","
                + "\"nickname\":\"" + name + "\",\"rank\":\"\",\"sign\":\"\",\"avatar\":\"\",\"level\":\"1\","
                + "\"price\":\"0\",\"total_num\":\"1\",\"video_num\":\"2\"}";
    }

    private MainActivity openTab() {
        TestBackend.answer("/v1/categories", 200, "[{\"id\":\"2\",\"image\":\"\",\"pid\":\"0\",\"sort\":\"1\",\"title\":\"Art\"},"
                + "{\"id\":\"3\",\"image\":\"\",\"pid\":\"0\",\"sort\":\"2\",\"title\":\"Music\"},"
                + "{\"id\":\"4\",\"image\":\"\",\"pid\":\"0\",\"sort\":\"3\",\"title\":\"Empty\"}]");
        TestBackend.answer("/v1/ads/3", 200, "[{\"pic\":\"\",\"type\":\"1\",\"url\":\"77\",\"title\":\"\",\"subtitle\":\"\"}]");
        TestBackend.answer("/v2/subscribes/newest", 200, "{\"push\":[" + teacher("61", "2", "Pushed") + "],"
                + "\"news\":[" + teacher("62", "3", "Newest") + "]}");
        TestBackend.answer("/v1/configs", 200, "{\"shop_url\":\"\"}");
        TestBackend.answer("/v2/subscribes", 200, "[" + teacher("63", "2", "Painter") + "," + teacher("64", "3", "Singer") + "]");
        MainActivity main = screen.start();
        screen.tapTab(1);
        // Moves the main looper clock on 700 ms, so work the tab posts with a delay has run before
        // the tests look.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return main;
    }

    private static RecyclerView categories(MainActivity main) {
        return main.findViewById(R.id.rv_classification);
    }

    private static RecyclerView list(MainActivity main) {
        return ((RefreshRecyclerView) main.findViewById(R.id.rrv_subscribes)).getRecyclerView();
    }

    /** The nickname shown in the list's row (row 0 is the banner). */
    private static String name(MainActivity main, int row) {
        return ((TextView) TestViews.row(list(main), row).findViewById(R.id.id_tv_nickname_rs)).getText().toString();
    }

    @Test
    public void categoriesFilterTheSubscribeListsAndRowsOpenTheTeacher() {
        MainActivity main = openTab();
        // Three rows, the banner, the one pushed teacher and one more row, show the push answer is
        // in.
        TestBackend.waitFor(() -> categories(main).getAdapter() != null && list(main).getAdapter().getItemCount() == 3);
        // 6 = the three local categories plus the three answered.
        assertEquals(6, categories(main).getAdapter().getItemCount());
        assertNotNull(MainScreen.findText(TestViews.row(categories(main), 0), "精品推荐"));
        assertNotNull(MainScreen.findText(TestViews.row(categories(main), 2), "最新"));
        assertEquals("Pushed", name(main, 1));

        TestViews.row(categories(main), 2).performClick();
        // Row 2 shows the newest list, so its one teacher takes Pushed's place.
        TestBackend.waitFor(() -> "Newest".equals(name(main, 1)));

        TestViews.row(categories(main), 1).performClick();
        // Row 1 shows every subscribed teacher: banner, Painter, Singer and the extra row, 4 in
        // all.
        TestBackend.waitFor(() -> list(main).getAdapter().getItemCount() == 4);
        assertEquals("Painter", name(main, 1));
        assertEquals("Singer", name(main, 2));

        // Row 4 is Music, id "3". The check follows the tap with no wait, so the list is filtered
        // from the subscriptions already received, leaving only Singer.
        TestViews.row(categories(main), 4).performClick();
        assertEquals(3, list(main).getAdapter().getItemCount());
        assertEquals("Singer", name(main, 1));

        TestViews.row(list(main), 1).performClick();
        Intent teacher = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("64", teacher.getStringExtra("uid"));

        // The banner picture opens a screen with the ad's url, "77", as its uid extra.
        TestViews.row(list(main), 0).findViewById(R.id.riv_subscribes_pic).performClick();
        assertEquals("77", shadowOf(main).getNextStartedActivity().getStringExtra("uid"));
    }

    @Test
    public void categoryWithoutTeachersShowsTheBlankPage() {
        MainActivity main = openTab();
        TestBackend.waitFor(() -> categories(main).getAdapter() != null && list(main).getAdapter().getItemCount() == 3);
        // Loads the subscriptions first by tapping row 1, so the filter below works on a received
        // list.
        TestViews.row(categories(main), 1).performClick();
        TestBackend.waitFor(() -> list(main).getAdapter().getItemCount() == 4);

        // Row 5 is Empty, id "4", which no teacher has: 2 rows, with the blank page visible in row
        // 0.
        TestViews.row(categories(main), 5).performClick();
        assertEquals(2, list(main).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, TestViews.row(list(main), 0).findViewById(R.id.id_utils_blank_page).getVisibility());
    }

    @Test
    public void configsThatCannotBeFetchedAreAskedForOnceMore() throws Exception {
        screen.start();
        // The app starts against a reachable backend, then the backend goes unreachable, so the
        // tab's configs request fails. Two seconds of looper time let the tab ask once more, for 2
        // failed requests in all; finally starts the backend again for later tests.
        TestBackend.unreachable();
        try {
            screen.tapTab(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TestBackend.settle();
            assertEquals(2, TestBackend.unreachableRequests("/v1/configs"));
        } finally {
            TestBackend.start();
        }
    }
}
