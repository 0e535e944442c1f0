/*
 * Robolectric tests for the feed tab of MainActivity, run against TestBackend, which answers each
 * request path with canned JSON. Each test starts the main screen through MainScreen, taps the
 * third tab and waits until the list adapter reaches an expected row count. It then reads or
 * clicks rows fetched with TestViews and checks their text or the intent that was started. The
 * adapter counts one row more than the entries it holds, so 20 entries give 21 rows and an empty
 * answer gives 1.
 */
package com.mivatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.TestViews;
import com.mivatia.model.MainActivity;
import com.mivatia.model.home.activity.DynamicAllCommentActivity;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.activity.HeadLinesDetailsActvity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.view.multipicture.ImagePreviewActivity;
import com.mivatia.utils.video.views.XlzLJVideoPlayerStandard;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The feed tab (DynamicFragment): refresh and load-more of 20 a page, the like, and the actions of
 * each kind of row.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicTabTest {

    /**
     * JUnit makes a new instance for every test, so each test drives its own MainScreen.
     */
    private final MainScreen screen = new MainScreen();

    @After
    public void tearDown() {
        // Finishing the screen after each test keeps its activity from carrying over into the next
        // test.
        screen.finish();
    }

    /**
     * Builds one feed entry as JSON. The id is reused for the teacher ("t" + id), news ("n" + id),
     * event ("a" + id) and media URLs, so entry 3 carries event id "a3", which the row-action test
     * expects. The res argument is placed between quotes as it stands, so callers pass an already
     * escaped JSON array. The like count starts at "5".
     */
    private static String dynamic(int id, String type, String title, String res) {
        // start() gives the base URL of the stub server; the audio and video links point at it.
        String host = TestBackend.start();
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"type\":\"" + type + "\",\"res\":\"" + res + "\","
                + "\"audio\":\"" + host + "/voice" + id + ".mp3\",\"love_num\":\"5\",\"create_time\":\"today\",\"duration\":\"15\","
                + "\"teacher_info\":{\"id\":\"t" + id + "\",\"nickname\":\"Teacher " + id + "\",\"avatar\":\"\"},"
                + "\"news\":{\"id\":\"n" + id + "\",\"title\":\"News " + id + "\",\"logo\":\"\"},"
                + "\"activity\":{\"id\":\"a" + id + "\",\"title\":\"Event " + id + "\",\"thumb\":\"\"},"
                + "\"video\":{\"cover\":\"\",\"video\":\"" + host + "/video" + id + ".mp4\"},"
                + "\"is_more_comment\":\"0\",\"is_mechanism\":\"0\",\"comment\":[],\"is_del\":\"0\",\"is_love\":\"0\",\"is_top\":\"0\"}";
    }

    /**
     * Answers every later feed request with the same 20 entries of type "1", titled title plus
     * index. Because each page is identical, page 2 starts again with "title 1".
     */
    private static void answerPage(String title, int pageCount) {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            // Puts a comma before every entry except the first, so the array stays valid JSON.
            items.append(i > 1 ? "," : "").append(dynamic(i, "1", title + " " + i, "[]"));
        }
        TestBackend.answer("/v1/dynamics", 200, "{\"pageCount\":" + pageCount + ",\"item\":[" + items + "]}");
    }

    private MainActivity openTab() {
        MainActivity main = screen.start();
        // Tab index 2 is the feed; index 0 is the home tab that opens first.
        screen.tapTab(2);
        return main;
    }

    private static RefreshRecyclerView feed(MainActivity main) {
        return main.findViewById(R.id.id_rrv_home_dynamic);
    }

    private static int rows(MainActivity main) {
        return feed(main).getRecyclerView().getAdapter().getItemCount();
    }

    /**
     * Reads the title text view of the given row, so the row must be of a kind that has
     * id_graphic_title_cd.
     */
    private static String title(MainActivity main, int row) {
        return ((TextView) TestViews.row(feed(main).getRecyclerView(), row).findViewById(R.id.id_graphic_title_cd)).getText().toString();
    }

    @Test
    public void feedLoadsMorePagesAndRefreshesFromTheFirst() throws Exception {
        answerPage("First", 2);
        MainActivity main = openTab();
        // 20 entries plus the extra row make 21.
        TestBackend.waitFor(() -> rows(main) == 21);
        assertEquals("First 1", title(main, 0));

        // Fetching row 20, the extra row just past the first page, is what starts the load-more in
        // this test. The second page adds 20 rows, giving 41.
        TestViews.row(feed(main).getRecyclerView(), 20);
        TestBackend.waitFor(() -> rows(main) == 41);
        // The second page repeats the first answer, so its first entry, now at row 20, is also
        // "First 1".
        assertEquals("First 1", title(main, 20));

        // page 2 of 2 shown: the end of the list says there is no more
        View more = TestViews.row(feed(main).getRecyclerView(), 40);
        TestBackend.waitFor(() -> "没有更多了".equals(((TextView) more).getText().toString()));

        // The refresh answer uses a new title and pageCount 1. Getting 21 rows with "Fresh 1" at
        // the top shows that the refresh replaced the list from page one and did not append to it.
        answerPage("Fresh", 1);
        TestViews.pullToRefresh(feed(main));
        TestBackend.waitFor(() -> rows(main) == 21 && "Fresh 1".equals(title(main, 0)));
    }

    @Test
    public void emptyFeedShowsTheEmptyView() {
        TestBackend.answer("/v1/dynamics", 200, "{\"pageCount\":0,\"item\":[]}");
        MainActivity main = openTab();
        TestBackend.waitFor(() -> main.findViewById(R.id.id_ll_home_dynamic_no_evaluation).getVisibility() == View.VISIBLE);
        // Even with no entries, the adapter still reports its one extra row.
        assertEquals(1, rows(main));
    }

    @Test
    public void likeSendsTheLoveAndShowsTheNewCount() {
        answerPage("First", 1);
        // Like requests are answered with 6, one more than the "5" that every entry starts with.
        TestBackend.answer("/v1/ucentor/loves/fabulous", 200, "{\"love_num\":\"6\"}");
        MainActivity main = openTab();
        TestBackend.waitFor(() -> rows(main) == 21);

        TextView like = TestViews.row(feed(main).getRecyclerView(), 0).findViewById(R.id.id_tv_dynamic_zan_cd);
        assertEquals("5", like.getText().toString());
        like.performClick();
        // The count changes only once the like answer arrives, so the test waits instead of
        // checking right after the click.
        TestBackend.waitFor(() -> "6".equals(like.getText().toString()));
    }

    @Test
    public void feedLoadsAgainWhenItsViewIsRecreated() {
        answerPage("First", 1);
        MainActivity main = openTab();
        TestBackend.waitFor(() -> rows(main) == 21);

        Fragment tab = screen.shown();
        // Detaching and then re-attaching destroys and rebuilds the fragment's view. commitNow
        // runs each step at once, so the second waitFor checks that the rebuilt view filled its
        // list again.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        TestBackend.waitFor(() -> rows(main) == 21);
    }

    @Test
    public void likeAnsweredAfterTheFeedIsClosedStillShowsTheCount() {
        answerPage("First", 1);
        TestBackend.answer("/v1/ucentor/loves/fabulous", 200, "{\"love_num\":\"6\"}");
        MainActivity main = openTab();
        TestBackend.waitFor(() -> rows(main) == 21);

        TextView like = TestViews.row(feed(main).getRecyclerView(), 0).findViewById(R.id.id_tv_dynamic_zan_cd);
        like.performClick();
        // The fragment is removed before the like answer is handled. The like view, held by its
        // reference, must still show the new count.
        main.getSupportFragmentManager().beginTransaction().remove(screen.shown()).commitNow();
        TestBackend.waitFor(() -> "6".equals(like.getText().toString()));
    }

    @Test
    public void rowActionsOpenPicturesVoiceVideoCommentsEventNewsAndTeacher() {
        String host = TestBackend.start();
        // Five entries, one of each type 1 to 5. The first entry's res holds two picture URLs as
        // an escaped JSON array string.
        TestBackend.answer("/v1/dynamics", 200, "{\"pageCount\":1,\"item\":["
                + dynamic(1, "1", "Pictures", "[\\\"" + host + "/a.jpg\\\",\\\"" + host + "/b.jpg\\\"]") + ","
                + dynamic(2, "2", "Voice", "[]") + "," + dynamic(3, "3", "Event", "[]") + ","
                + dynamic(4, "4", "News", "[]") + "," + dynamic(5, "5", "Video", "[]") + "]}");
        // Robolectric's media player needs info registered for a data source before it can play
        // it. The arguments are 1000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "/voice2.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = openTab();
        // Five entries plus the extra row.
        TestBackend.waitFor(() -> rows(main) == 6);
        RecyclerView list = feed(main).getRecyclerView();

        ViewGroup pictures = TestViews.row(list, 0).findViewById(R.id.id_ngtl_picture_cd);
        assertEquals(2, pictures.getChildCount());
        // Clicking the second picture should open the preview at position 1 with the full list of
        // URLs.
        pictures.getChildAt(1).performClick();
        Intent preview = next(main, ImagePreviewActivity.class);
        assertEquals(1, preview.getIntExtra("start_item_image_position", -1));
        assertEquals(host + "/b.jpg", preview.getStringArrayListExtra("imageList").get(1));

        TestViews.row(list, 0).performClick();
        assertEquals("1", next(main, DynamicAllCommentActivity.class).getStringExtra("dynamic_id"));
        TestViews.row(list, 0).findViewById(R.id.id_tv_teacher_name_cd).performClick();
        assertEquals("t1", next(main, PersonalHomeActivity.class).getStringExtra("uid"));

        View voice = TestViews.row(list, 1);
        // Clicking the voice entry's progress area should start the speech icon's frame animation.
        voice.findViewById(R.id.id_fl_progress_speech_cd).performClick();
        ImageView speech = voice.findViewById(R.id.id_iv_speech_cd);
        assertTrue(((AnimationDrawable) speech.getDrawable()).isRunning());

        TestViews.row(list, 2).findViewById(R.id.id_ll_events_headline_cd).performClick();
        assertEquals("a3", next(main, EventsHomeDetailsActivity.class).getStringExtra("activityId"));
        TestViews.row(list, 3).findViewById(R.id.id_ll_events_headline_cd).performClick();
        // A news entry opens the headline screen with a URL carrying both its news id and its
        // teacher id.
        assertTrue(next(main, HeadLinesDetailsActvity.class).getStringExtra("bannerUrl").contains("news_id=n4&teacher_id=t4"));

        TestViews.row(list, 4).findViewById(R.id.id_fl_video_cover_cd).performClick();
        // A video entry opens no new screen; clicking its cover should add a player view somewhere
        // under the window's decor view.
        assertNotNull(find(main.getWindow().getDecorView(), XlzLJVideoPlayerStandard.class));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the intent started
     * by the click just before it. The assertion fails if nothing was started or if the wrong
     * screen was started.
     */
    private static Intent next(MainActivity main, Class<?> screenClass) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(screenClass.getSimpleName(), intent);
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Depth-first search that returns the first view of the given type in pre-order, starting with
     * the root itself, or null when none is found.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
