/*
 * Answers the received-comments path with one comment on one page, reaches the comments screen
 * through the received-messages screen, and checks that the row shows the comment and its writer
 * and that tapping the video name opens the video detail with that video's id.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.personinfo.activity.TeacherReceivedNewsActivity;
import com.mivatia.model.personinfo.commentfragment.ReceiveCommentActivity;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comments others wrote on my videos, opened from the messages I received. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedCommentsTest {

    /**
     * Follows the same path a person takes and returns the comments screen that the video-comment
     * entry started.
     */
    private ReceiveCommentActivity open() {
        TeacherReceivedNewsActivity news = Robolectric.buildActivity(TeacherReceivedNewsActivity.class, new Intent()).setup().get();
        news.findViewById(R.id.id_ll_video_comment_rn).performClick();
        return TestViews.startNext(news, ReceiveCommentActivity.class);
    }

    @Test
    public void aReceivedCommentIsListedAndOpensItsVideo() {
        Screens.loggedIn();
        TestBackend.answer("/v1/ucentor/comments/received", 200, "{\"pageCount\":1,\"item\":[{\"content\":\"Great lesson\","
                + "\"add_time\":\"2026-03-01\",\"video\":{\"id\":\"41\",\"cover\":\"\",\"name\":\"Scales\"},"
                + "\"user\":{\"uid\":\"7\",\"nickname\":\"Bob\",\"avatar\":\"\",\"mobile\":\"\"}}]}");
        ReceiveCommentActivity comments = open();
        RefreshRecyclerView list = comments.findViewById(R.id.id_rrv_receive_comment);
        // The adapter counts one row more than it has comments, so a count above 1 means the
        // single comment has arrived.
        TestBackend.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 1);
        // The list is laid out once here, and the next lookup reuses the rows it made.
        assertNotNull(Screens.withText(Screens.laidOut(list.getRecyclerView()), "Great lesson"));
        assertNotNull(Screens.withText(list.getRecyclerView(), "Bob"));

        Screens.clickRow(list.getRecyclerView(), "Scales");
        Intent video = shadowOf(comments).getNextStartedActivity();
        assertEquals(XLZVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // The row passes the video's id from the answer to the detail screen as the video_id
        // extra.
        assertEquals("41", video.getStringExtra("video_id"));
    }
}
