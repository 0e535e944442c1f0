/*
 * Checks commenting on a video and replying to a comment, and how the replies screen pages. send
 * sets the text and presses Enter, which is how both screens submit. The first test reads the
 * recorded comment request to tell a top-level comment, without to_comment_id, from a reply aimed
 * at comment 91 and its author 8. The second loads a second page of replies and expects a new
 * reply to reload the list from page 1.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.VideoSingleCommentActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCommentTest {

    private static void send(EditText box, String text) {
        box.setText(text);
        // Only a key-down Enter is sent; the screens are expected to submit on it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void commentOnAVideoAndReplyToAComment() {
        Videos.signIn();
        // Clears the recorded comment request so the waits below see only this test's.
        TestBackend.delete("/v1/ucentor/comments");
        Videos.detail("41", "Macros", "0", "1");
        TestBackend.answer("/v1/comments/index/1/41", 200, "{\"comment\":[{\"nickname\":\"Wang\",\"avatar\":\"\",\"son_count\":\"2\","
                + "\"user_id\":\"8\",\"id\":\"91\",\"content\":\"Useful\",\"is_del\":\"0\",\"last_user\":\"Zhao\"}]}");
        XLZVideoDetailActivity video = Videos.open("41");
        final ListView comments = (ListView) video.findViewById(R.id.id_nlv_video_review);
        TestBackend.waitFor(() -> comments.getAdapter() != null);

        video.findViewById(R.id.id_tv_show_edit_text).performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.id_ll_reply_comment).getVisibility());
        send((EditText) video.findViewById(R.id.id_tv_reply_comment), "Great video");
        // Waits until the recorded comment body holds the typed text, then reads it again to check
        // its fields.
        TestBackend.waitFor(() -> TestBackend.get("/v1/ucentor/comments").contains("Great video"));
        String sent = TestBackend.get("/v1/ucentor/comments");
        assertTrue(sent.contains("\"video_id\":\"41\"") && sent.contains("\"type\":\"1\""));
        // A comment on the video itself names the video and type 1 but no comment to reply to.
        assertFalse(sent.contains("to_comment_id"));

        // the comment's replies open on their own screen, where a reply goes to that comment
        View row = comments.getAdapter().getView(0, null, comments);
        // The reply arrow opens the comment's own screen instead of replying inline; comment_id
        // carries 91 from the row.
        row.findViewById(R.id.id_ll_dynamic_reply_arrow_dac).performClick();
        Intent single = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoSingleCommentActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("91", single.getStringExtra("comment_id"));
        TestBackend.answer("/v1/comments/list/91", 200, "{\"son\":{\"pageCount\":1,\"count\":\"2\",\"item\":[{\"content\":\"Agree\","
                + "\"to_comment_id\":\"91\",\"id\":\"92\",\"uid\":\"9\",\"to_uid\":\"8\",\"is_son\":\"0\",\"user\":{\"id\":\"9\",\"nickname\":\"Zhao\","
                + "\"avatar\":\"\"},\"toUser\":{\"id\":\"8\",\"nickname\":\"Wang\",\"avatar\":\"\"}}]}}");
        VideoSingleCommentActivity replies = Robolectric.buildActivity(VideoSingleCommentActivity.class, single).setup().get();
        final RecyclerView list = Ui.list(replies, R.id.id_rrl_single_comment_dsc);
        // One reply comes back, which makes 3 rows: header, the reply and the "more" row.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        final EditText reply = (EditText) replies.findViewById(R.id.id_tv_reply_comment_dsc);
        send(reply, "Me too");
        TestBackend.waitFor(() -> reply.getText().length() == 0);
        sent = TestBackend.get("/v1/ucentor/comments");
        // The reply goes to comment 91 and to its author, uid 8 in the comment list answered
        // above.
        assertTrue(sent.contains("\"to_comment_id\":\"91\"") && sent.contains("\"to_uid\":\"8\"") && sent.contains("Me too"));
    }

    @Test
    public void aReplyAfterLoadingMoreListsEachReplyOnce() {
        Videos.signIn();
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            // Reply ids run from 101 to 120.
            items.append(i > 1 ? "," : "").append("{\"content\":\"Reply ").append(i).append("\",\"to_comment_id\":\"95\",\"id\":\"")
                    .append(100 + i).append("\",\"uid\":\"9\",\"to_uid\":\"8\",\"is_son\":\"0\",\"user\":{\"id\":\"9\",\"nickname\":\"Zhao\","
                            + "\"avatar\":\"\"},\"toUser\":{\"id\":\"8\",\"nickname\":\"Wang\",\"avatar\":\"\"}}");
        }
        // pageCount 2 makes the screen ask for a second page, and this same answer serves it,
        // adding another 20 rows.
        TestBackend.answer("/v1/comments/list/95", 200, "{\"son\":{\"pageCount\":2,\"count\":\"40\",\"item\":[" + items + "]}}");
        VideoSingleCommentActivity replies = Robolectric.buildActivity(VideoSingleCommentActivity.class, new Intent()
                .putExtra("dynamic_id", "41").putExtra("comment_id", "95").putExtra("comment_user_id", "8")).setup().get();
        final RecyclerView list = Ui.list(replies, R.id.id_rrl_single_comment_dsc);
        // header, 20 replies, the "more" row; the "more" row loads page 2
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 22);
        // Laying out position 21, the "more" row, is what asks for page 2: 22 rows become 1 + 40 +
        // 1 = 42.
        Ui.row(list, 21);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 42);

        // after a reply the list is loaded afresh from page 1
        final EditText reply = (EditText) replies.findViewById(R.id.id_tv_reply_comment_dsc);
        send(reply, "Me too");
        TestBackend.waitFor(() -> reply.getText().length() == 0);
        // 22 again means page 1 replaced the 40 loaded replies instead of being added to them.
        assertEquals(22, list.getAdapter().getItemCount());
    }
}
