/*
 * Opens the free-video, events and mechanisms list screens, clicks the first row of each and
 * checks the detail screen each one starts. A second test answers a full first page of free videos
 * and then an empty second page. It checks that the list keeps its rows and that the blank page
 * stays hidden.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.AllEventsActivity;
import com.mivatia.model.home.activity.AllMechanismsActivity;
import com.mivatia.model.home.activity.FindVideoActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * One video entry; twenty copies make a full first page in the paging test.
     */
    static final String VIDEO = "{\"id\":\"31\",\"name\":\"Pivot tables\",\"cover\":\"\",\"channel_id\":\"1\",\"channel_name\":\"Office\","
            + "\"channel_second_id\":\"2\",\"channel_second_name\":\"Excel\",\"play_num\":\"5\",\"good_num\":\"1\",\"bad_num\":\"0\","
            + "\"comment_num\":\"0\",\"forword_num\":\"0\",\"money_num\":\"0\",\"payment\":\"0\",\"file_url\":\"\","
            + "\"user\":{\"nickname\":\"Li\",\"avatar\":\"\",\"rank\":\"Teacher\"}}";

    @Test
    public void freeVideosEventsAndMechanismsOpenTheirDetails() {
        TestBackend.start();
        TestBackend.answer("/v2/videos/zone/free", 200, "{\"pageCount\":1,\"item\":[" + VIDEO + "]}");
        Activity videos = Robolectric.buildActivity(FindVideoActivity.class,
                new Intent().putExtra("title", "免费专区").putExtra("type", 1)).setup().get();
        // Compared by name, so the detail class is only checked as the started component.
        assertEquals("com.mivatia.model.home.activity.XLZVideoDetailActivity", open(videos, R.id.id_rrv_video_fvd, 0).getComponent().getClassName());

        TestBackend.answer("/v1/recommends/activity", 200, "[{\"id\":\"5\",\"title\":\"Workshop\",\"teacher_id\":\"7\",\"thumb\":\"\","
                + "\"content\":\"c\",\"normal_price\":\"0\",\"vip_price\":\"0\",\"phone\":\"1\",\"is_charge\":\"0\",\"share_url\":\"\"}]");
        Activity events = Robolectric.buildActivity(AllEventsActivity.class).setup().get();
        Intent event = open(events, R.id.id_rrv_events_ae, 0);
        assertEquals("5", event.getStringExtra("activityId"));

        TestBackend.answer("/v1/mechanisms/more", 200, "{\"pageCount\":1,\"item\":[{\"id\":\"9\",\"shop_name\":\"School\",\"logo\":\"\","
                + "\"introduction\":\"i\",\"avatar\":\"[\\\"\\\"]\"}]}");
        Activity mechanisms = Robolectric.buildActivity(AllMechanismsActivity.class).setup().get();
        assertEquals("9", open(mechanisms, R.id.id_rrv_mechanisms, 0).getStringExtra("mechanisms_id"));
    }

    @Test
    public void anEmptyNextPageKeepsTheFreeVideosShown() {
        TestBackend.start();
        // Twenty copies joined with commas, with pageCount 2, so the list expects a second page.
        String page = String.join(",", Collections.nCopies(20, VIDEO));
        TestBackend.answer("/v2/videos/zone/free", 200, "{\"pageCount\":2,\"item\":[" + page + "]}");
        Activity videos = Robolectric.buildActivity(FindVideoActivity.class,
                new Intent().putExtra("title", "免费专区").putExtra("type", 1)).setup().get();
        final RecyclerView list = Ui.list(videos, R.id.id_rrv_video_fvd);
        final View blank = videos.findViewById(R.id.id_utils_blank_page);
        // 20 videos and the "more" row, which asks for the next page when it is shown
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 21);

        // From here on the free route answers with no items, which the "more" row gets when it
        // asks for page two.
        TestBackend.answer("/v2/videos/zone/free", 200, "{\"pageCount\":2,\"item\":[]}");
        // Waits for either outcome: the blank page appearing, or the last row, index 20, reading
        // the "no more" text.
        TestBackend.waitFor(() -> blank.getVisibility() == View.VISIBLE
                || "没有更多了".contentEquals(((TextView) Ui.row(list, 20)).getText()));
        // An empty later page must not blank a list that already has rows.
        assertEquals(View.GONE, blank.getVisibility());
        assertEquals(21, list.getAdapter().getItemCount());
    }

    /** Waits for the list to fill, clicks the row and gives the screen it started. */
    private static Intent open(Activity activity, int listId, int position) {
        final RecyclerView list = Ui.list(activity, listId);
        // Waits until the adapter reports more than one item. Each list here is answered with one
        // entry, so the wait passes only once a row beyond that entry is counted.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        Ui.row(list, position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
