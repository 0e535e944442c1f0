/*
 * Tests the collect toggle on the video detail screen and the watch-history list that
 * VideoLabelActivity shows when opened with type "history". The history path is answered again
 * between steps, so each later fetch sees a changed server. The tests then check the rows shown,
 * the blank page and the request bodies sent. Row clicks, the edit switch and a pull-up gesture
 * are each followed by a wait for the asynchronous reply to land.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.VideoLabelActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /**
     * Builds one history item. The id is reused in the name and prefixed with 4 in video_id, so
     * item "2" carries video_id "42".
     */
    private static String watched(String id) {
        return "{\"id\":\"" + id + "\",\"name\":\"Video " + id + "\",\"cover\":\"\",\"channel_name\":\"Office\",\"channel_second_name\":\"Excel\","
                + "\"video_id\":\"4" + id + "\",\"payment\":\"0\",\"duration\":\"60\"}";
    }

    @Test
    public void collectAVideoThenBatchDeleteTheWatchHistory() {
        Videos.signIn();
        Videos.detail("51", "Formulas", "0", "1");
        XLZVideoDetailActivity video = Videos.open("51");
        final TextView collect = (TextView) video.findViewById(R.id.id_tv_collect);
        assertEquals("收藏", collect.getText().toString());
        // The first click collects; the label change and the body sent to the collects path both
        // confirm it.
        video.findViewById(R.id.ll_collect).performClick();
        TestBackend.waitFor(() -> collect.getText().toString().equals("已收藏"));
        assertTrue(TestBackend.get("/v1/ucentor/collects").contains("\"video_id\":\"51\""));
        // The uncollect path for video 51 gets an empty reply before the second click toggles the
        // label back.
        TestBackend.answer("/v1/ucentor/collects/51", 200, "null");
        video.findViewById(R.id.ll_collect).performClick();
        TestBackend.waitFor(() -> collect.getText().toString().equals("收藏"));

        // the watch history as FindFragment opens it: select all, delete
        TestBackend.answer("/v2/ucentor/histories", 200, "{\"pageCount\":1,\"item\":[" + watched("1") + "," + watched("2") + "]}");
        // The extras set the title, the history type and an empty tag id for the list screen.
        VideoLabelActivity history = Robolectric.buildActivity(VideoLabelActivity.class, new Intent()
                .putExtra("label_context", "观看历史").putExtra("type", "history").putExtra("tag_id", "")).setup().get();
        final ListView list = Ui.listView(history.findViewById(R.id.lv_video));
        TestBackend.waitFor(() -> list.getAdapter() != null);
        // Position 2 is expected to open the second item, whose video_id is 42.
        list.performItemClick(null, 2, 0);
        assertEquals("42", shadowOf(history).getNextStartedActivity().getStringExtra("video_id"));

        // The switch enters edit mode, and check-all then selects both rows.
        history.findViewById(R.id.ib_switch).performClick();
        history.findViewById(R.id.tv_check_all_more).performClick();
        // The list is answered as empty before deleting, so the refetch after the delete leads to
        // the blank page.
        TestBackend.answer("/v2/ucentor/histories", 200, "{\"pageCount\":1,\"item\":[]}");
        history.findViewById(R.id.tv_delete_more).performClick();
        final View blank = history.findViewById(R.id.id_utils_blank_page);
        TestBackend.waitFor(() -> blank.getVisibility() == View.VISIBLE);
        // The selected ids are sent joined with a trailing comma: "1,2,".
        assertTrue(TestBackend.get("/v2/ucentor/histories/batch-delete").contains("\"ids\":\"1,2,\""));
    }

    @Test
    public void anEmptyFurtherPageKeepsTheWatchHistoryShown() {
        Videos.signIn();
        java.util.List<String> page = new java.util.ArrayList<>();
        for (int n = 1; n <= 20; n++) {
            page.add(watched(String.valueOf(n)));
        }
        // Twenty items with pageCount 2 make a full first page that announces a second one.
        TestBackend.answer("/v2/ucentor/histories", 200, "{\"pageCount\":2,\"item\":[" + String.join(",", page) + "]}");
        VideoLabelActivity history = Robolectric.buildActivity(VideoLabelActivity.class, new Intent()
                .putExtra("label_context", "观看历史").putExtra("type", "history")).setup().get();
        final ListView list = Ui.listView(history.findViewById(R.id.lv_video));
        TestBackend.waitFor(() -> list.getAdapter() != null);

        // page two was emptied elsewhere before the list is pulled up from its end
        TestBackend.answer("/v2/ucentor/histories", 200, "{\"pageCount\":1,\"item\":[]}");
        View pull = history.findViewById(R.id.lv_video);
        // Gives the list real bounds, 1080 wide and 20000 tall, so the touch events below land
        // inside it.
        pull.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 1080, 20000);
        long down = SystemClock.uptimeMillis();
        // A press at y 10000 dragged up to y 9000 and released is a 1000-pixel upward pull.
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500, 10000, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 500, 9000, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 500, 9000, 0));
        // An always-true condition only lets the pending work run once.
        TestBackend.waitFor(() -> true);

        assertEquals(View.VISIBLE, pull.getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.id_utils_blank_page).getVisibility());
        // Header and footer views are subtracted, so the 20 rows of page one must remain after the
        // empty second page.
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void editAnEmptyWatchHistory() {
        Videos.signIn();
        TestBackend.answer("/v2/ucentor/histories", 200, "{\"pageCount\":1,\"item\":[]}");
        VideoLabelActivity history = Robolectric.buildActivity(VideoLabelActivity.class, new Intent()
                .putExtra("label_context", "观看历史").putExtra("type", "history")).setup().get();
        final View blank = history.findViewById(R.id.id_utils_blank_page);
        TestBackend.waitFor(() -> blank.getVisibility() == View.VISIBLE);
        // Pressing the edit switch on an empty history must leave the switch itself shown.
        history.findViewById(R.id.ib_switch).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.ib_switch).getVisibility());
    }
}
