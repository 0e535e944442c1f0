/*
 * Goes from a master's home page into one of their discussions, likes it, comments on it, and
 * replies inside one comment's thread. It checks the body of each comment post. The send helper
 * types into a reply box, presses Enter and returns what the backend received, so each step reads
 * only its own post. The lists hold rows beyond their items, so the tests wait on those counts and
 * take row 1 as the first item.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.MasterAllCommentActivity;
import com.mivatia.model.home.activity.MasterSingleCommentActivity;
import com.mivatia.model.personinfo.activity.StrictSelectionMasterHomeActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MasterDiscussionTest {

    /**
     * Clears the recorded comment post, sets the text and sends Enter. The box being emptied marks
     * the send as done, and the recorded post body is then returned.
     */
    private static String send(EditText box, String text) {
        TestBackend.delete("/v1/ucentor/comments");
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestBackend.waitFor(() -> box.getText().length() == 0);
        return TestBackend.get("/v1/ucentor/comments");
    }

    @Test
    public void likeAndCommentOnADiscussionAndReplyInACommentsThread() {
        Videos.signIn();
        // User id 40 is stored as the signed-in user, and the home page is opened for uid 40 as
        // well. The comment posts must carry author_id 40.
        SharedPreferencesUtil.setUserId(RuntimeEnvironment.getApplication(), "40");
        TestBackend.answer("/v1/recommenders/info/40", 200, "{\"nickname\":\"Sun\",\"avatar\":\"\",\"sign\":\"\",\"rank\":\"\",\"level\":\"3\","
                + "\"follow_num\":\"9\",\"read_num\":\"120\",\"forward_num\":\"4\",\"is_follow\":\"0\",\"shop_id\":\"0\",\"mechanism_id\":\"0\",\"is_self\":1}");
        // One discussion, comment_id 301, with 12 likes and not yet liked by the user.
        TestBackend.answer("/v1/recommenders/40", 200, "{\"pageCount\":1,\"item\":[{\"comment_id\":\"301\",\"title\":\"Pick of the week\","
                + "\"content\":\"Why it helps\",\"author_id\":\"7\",\"add_time\":\"2018-01-01\",\"digg_count\":\"12\",\"teacher_name\":\"Teacher Li\","
                + "\"cover\":\"\",\"comment_count\":\"1\",\"is_love\":\"0\"}]}");
        // Comments of discussion 301 under type 6: one top comment, id 311, written by user 8.
        TestBackend.answer("/v1/comments/index/6/301", 200, "{\"pageCount\":1,\"comment\":[{\"nickname\":\"Wang\",\"avatar\":\"\","
                + "\"son_count\":\"1\",\"user_id\":\"8\",\"id\":\"311\",\"content\":\"Bought it\",\"is_del\":\"0\",\"last_user\":\"Zhao\"}]}");
        // The like answer returns 13, one more than the 12 in the discussion.
        TestBackend.answer("/v1/ucentor/loves/comment", 200, "{\"love_num\":\"13\"}");
        StrictSelectionMasterHomeActivity home = Robolectric.buildActivity(StrictSelectionMasterHomeActivity.class,
                new Intent().putExtra("uid", "40")).setup().get();
        RecyclerView masterList = Ui.list(home, R.id.id_rl_strict_selection_master_ssmh);
        TestBackend.waitFor(() -> masterList.getAdapter().getItemCount() == 3);

        Ui.row(masterList, 1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        MasterAllCommentActivity discussion = Robolectric.buildActivity(MasterAllCommentActivity.class, open).setup().get();
        RecyclerView list = Ui.list(discussion, R.id.id_rrl_all_comment_mac);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Pick of the week", ((TextView) discussion.findViewById(R.id.id_title_ssmdt)).getText().toString());

        TextView like = (TextView) discussion.findViewById(R.id.id_tv_master_zan_ssmdt);
        like.performClick();
        // The shown like count comes from the like answer, so the test waits for "13".
        TestBackend.waitFor(() -> like.getText().toString().equals("13"));

        // Tapping the comment control aims the reply box at the discussion itself.
        discussion.findViewById(R.id.id_tv_master_comment_ssmdt).performClick();
        String sent = send((EditText) discussion.findViewById(R.id.id_tv_reply_comment_mac), "Great pick");
        // A comment on the discussion carries type 6, comment_id 301 and author_id 40. It has no
        // to_comment_id, because it answers no comment.
        assertTrue(sent, sent.contains("\"type\":\"6\"") && sent.contains("\"comment_id\":\"301\"") && sent.contains("\"author_id\":\"40\"")
                && sent.contains("Great pick"));
        assertFalse(sent.contains("to_comment_id"));

        // the comment's thread: a reply goes to that comment, within the discussion
        TestBackend.answer("/v1/comments/list/311", 200, "{\"son\":{\"pageCount\":1,\"count\":\"1\",\"item\":[{\"content\":\"Me too\","
                + "\"to_comment_id\":\"311\",\"id\":\"312\",\"uid\":\"9\",\"to_uid\":\"8\",\"is_son\":\"0\",\"user\":{\"id\":\"9\",\"nickname\":\"Zhao\","
                + "\"avatar\":\"\"},\"toUser\":{\"id\":\"8\",\"nickname\":\"Wang\",\"avatar\":\"\"}}]}}");
        // The reply arrow of comment 311 opens its thread in a separate screen.
        Ui.row(list, 1).findViewById(R.id.id_ll_dynamic_reply_arrow_dac).performClick();
        Intent thread = shadowOf(discussion).getNextStartedActivity();
        assertEquals(MasterSingleCommentActivity.class.getName(), thread.getComponent().getClassName());
        MasterSingleCommentActivity replies = Robolectric.buildActivity(MasterSingleCommentActivity.class, thread).setup().get();
        RecyclerView replyList = Ui.list(replies, R.id.id_rrl_single_comment_dsc);
        TestBackend.waitFor(() -> replyList.getAdapter().getItemCount() == 3);
        sent = send((EditText) replies.findViewById(R.id.id_tv_reply_comment_dsc), "Same here");
        // A reply in the thread keeps the discussion's comment_id 301 and adds to_comment_id 311
        // and to_uid 8, which are the comment's id and its writer.
        assertTrue(sent, sent.contains("\"comment_id\":\"301\"") && sent.contains("\"to_comment_id\":\"311\"")
                && sent.contains("\"to_uid\":\"8\"") && sent.contains("\"author_id\":\"40\""));
    }
}
