/*
 * Opens the two topic screens directly with Robolectric and the extras they read, answered by
 * TestBackend. SpecialActivity is checked for its teacher list, item taps, back button and the
 * empty case. SpecialDetailsActivity is checked for its paged video list, where bringing up the
 * last row loads the next page and a pull refreshes. Every page of topic 8 answers the same 20
 * videos, so the row count grows in steps of 20 around one header row and one "more" row.
 */
package com.mivatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.TestViews;
import com.mivatia.model.carefullychosen.activity.SpecialDetailsActivity;
import com.mivatia.model.carefullychosen.fragment.SpecialActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The topic screens: SpecialActivity (the topic's teachers) and SpecialDetailsActivity (the
 * topic's videos, 20 a page).
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialScreensTest {

    /**
     * Builds one teacher of the topic-list answer; only uid and nickname vary, e.g. uid "72" gives
     * "Teacher 72".
     */
    private static String teacher(String uid) {
        return "{\"uid\":\"" + uid + "\",\"category_id\":\"2\",\"nickname\":\"Teacher " + uid + "\",\"rank\":\"\","
                + "\"sign\":\"\",\"avatar\":\"\",\"level\":\"1\",\"price\":\"0\",\"total_num\":\"1\",\"video_num\":\"2\"}";
    }

    /**
     * topic_id goes into the request path, e.g. "9" asks /v1/topics/topic-list/9, and title is
     * shown in the header.
     */
    private static SpecialActivity openTopic(String topicId) {
        Intent intent = new Intent(MainScreen.app(), SpecialActivity.class);
        intent.putExtra("title", "Topic Nine");
        intent.putExtra("topic_id", topicId);
        return Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
    }

    @Test
    public void topicListsItsTeachersAndOpensTheOneTapped() {
        TestBackend.answer("/v1/topics/topic-list/9", 200, "{\"teacher_info\":[" + teacher("71") + "," + teacher("72") + "]}");
        SpecialActivity topic = openTopic("9");
        ListView teachers = topic.findViewById(R.id.id_mlv_special);
        // The adapter is set once the answer arrives, so waiting for it means the list is filled.
        TestBackend.waitFor(() -> teachers.getAdapter() != null);

        assertEquals("Topic Nine", ((TextView) topic.findViewById(R.id.id_tv_title_special)).getText().toString());
        assertEquals(2, teachers.getAdapter().getCount());
        // Taps position 1, the second teacher, whose uid 72 is passed to the personal home screen.
        teachers.performItemClick(teachers.getChildAt(1), 1, 1);
        Intent next = shadowOf(topic).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("72", next.getStringExtra("uid"));

        // The back button finishes the topic screen.
        topic.findViewById(R.id.ib_back_sp).performClick();
        assertTrue(topic.isFinishing());
    }

    @Test
    public void topicWithoutTeachersShowsTheBlankPage() {
        TestBackend.answer("/v1/topics/topic-list/10", 200, "{\"teacher_info\":[]}");
        SpecialActivity topic = openTopic("10");
        // An empty teacher_info shows the blank page and hides the teacher list.
        TestBackend.waitFor(() -> topic.findViewById(R.id.id_utils_blank_page).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, topic.findViewById(R.id.id_mlv_special).getVisibility());
    }

    /** What every page of topic 8 answers: 20 videos "<name> 1" to "<name> 20", of 2 pages. */
    private static void answerVideos(String name) {
        // Each video i gets id "v"+i, the name with i after it and file_url "f"+i, joined with
        // commas after the first; row 2 below therefore holds "v2" and "f2".
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            items.append(i > 1 ? "," : "").append("{\"id\":\"v").append(i).append("\",\"name\":\"" + name + " ").append(i)
                    .append("\",\"cover\":\"\",\"channel_id\":\"1\",\"channel_name\":\"\",\"channel_second_id\":\"\","
                            + "\"channel_second_name\":\"\",\"play_num\":\"0\",\"good_num\":\"0\",\"bad_num\":\"0\","
                            + "\"comment_num\":\"0\",\"forword_num\":\"0\",\"money_num\":\"0\",\"payment\":\"0\","
                            + "\"file_url\":\"f").append(i).append("\",\"user\":{\"nickname\":\"\",\"avatar\":\"\"}}");
        }
        // The answer does not depend on the page asked, so each load adds 20 more rows.
        TestBackend.answer("/v1/topics/8", 200, "{\"pageCount\":2,\"item\":[" + items + "]}");
    }

    /**
     * sId "8" makes the screen ask /v1/topics/8.
     */
    private static SpecialDetailsActivity openTopicVideos() {
        Intent intent = new Intent(MainScreen.app(), SpecialDetailsActivity.class);
        intent.putExtra("sId", "8");
        intent.putExtra("title", "Topic Eight");
        return Robolectric.buildActivity(SpecialDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void topicVideosLoadMorePagesAndOpenTheVideo() {
        answerVideos("Video");
        SpecialDetailsActivity details = openTopicVideos();
        android.support.v7.widget.RecyclerView list =
                ((RefreshRecyclerView) details.findViewById(R.id.rl_special_details_video)).getRecyclerView();

        // header, 20 videos, the "more" row
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 22);
        // Bringing up row 21, the "more" row, starts loading page 2: 42 = header + 40 videos +
        // more row.
        TestViews.row(list, 21);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 42);

        View video = TestViews.row(list, 2);
        // Row 0 is the header, so row 2 is the second video.
        assertEquals("Video 2", ((TextView) video.findViewById(R.id.id_tv_nickname_sv)).getText().toString());
        video.performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(XLZVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v2", next.getStringExtra("video_id"));
        assertEquals("f2", next.getStringExtra("videoFileUrl"));
    }

    @Test
    public void anEmptyLaterPageKeepsTheTopicVideos() {
        answerVideos("Video");
        SpecialDetailsActivity details = openTopicVideos();
        android.support.v7.widget.RecyclerView list =
                ((RefreshRecyclerView) details.findViewById(R.id.rl_special_details_video)).getRecyclerView();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 22);

        // Page 2 now answers no items; after settle the 22 rows stay and the blank page stays
        // hidden.
        TestBackend.answer("/v1/topics/8", 200, "{\"pageCount\":2,\"item\":[]}");
        TestViews.row(list, 21);
        TestBackend.settle();
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals(View.GONE, details.findViewById(R.id.id_utils_blank_page_sd).getVisibility());
    }

    @Test
    public void refreshThenLoadMoreBeforeTheAnswerReplacesTheOldList() throws Exception {
        answerVideos("Video");
        SpecialDetailsActivity details = openTopicVideos();
        RefreshRecyclerView videos = details.findViewById(R.id.rl_special_details_video);
        android.support.v7.widget.RecyclerView list = videos.getRecyclerView();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 22);

        // Every page now answers "Fresh" videos. Bringing up row 21 starts a load of more, and the
        // pull refresh starts right after, before either answer is handled. The wait passes only
        // when row 1, the first video, reads "Fresh 1", so the old "Video" rows have been
        // replaced.
        answerVideos("Fresh");
        TestViews.row(list, 21);
        TestViews.pullToRefresh(videos);
        TestBackend.waitFor(() -> "Fresh 1".contentEquals(
                ((TextView) TestViews.row(list, 1).findViewById(R.id.id_tv_nickname_sv)).getText()));
    }
}
