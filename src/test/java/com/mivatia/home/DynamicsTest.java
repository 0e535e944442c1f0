/*
 * Tests a teacher's dynamics tab and the comment screens reached from it: liking, commenting,
 * pinning, deleting, paging with load-more, and replying in threads. JSON builders make dynamics
 * of teacher 7 and one comment, and dynamics() and page() answer the list path for teacher 7. Each
 * test opens the home through TeacherHome, and all screens are closed afterwards. Steps click a
 * view and then wait for an adapter count or a text to change, because replies land
 * asynchronously. The counts include one row beyond the dynamics on the tab and two beyond the
 * comments on the comment screens.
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
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.ColumnDynamicFragment;
import com.mivatia.model.home.activity.DynamicAllCommentActivity;
import com.mivatia.model.home.activity.DynamicSingleCommentActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.DynamicComment;
import com.mivatia.model.personinfo.activity.TeacherDynamicCommentActivity;
import com.mivatia.model.view.ProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DynamicsTest {

    /**
     * Comment 91 by user 8 already has 2 replies (son_count), which is why the reply count below
     * reads 3 after one more.
     */
    private static final String COMMENT = "{\"nickname\":\"Wang\",\"avatar\":\"\",\"son_count\":\"2\",\"user_id\":\"8\",\"id\":\"91\","
            + "\"content\":\"Useful\",\"is_del\":\"0\",\"last_user\":\"Zhao\"}";

    /** A picture dynamic of teacher 7, deletable by the signed-in person. */
    private static String dynamic(String id, String isTop, String comments) {
        // isTop fills is_top, and comments is spliced raw into the comment array, so "" gives no
        // comments and COMMENT gives one.
        return "{\"id\":\"" + id + "\",\"title\":\"Tip " + id + "\",\"type\":\"1\",\"res\":\"[]\",\"audio\":\"\",\"love_num\":\"5\","
                + "\"create_time\":\"2018-01-01\",\"duration\":\"0\",\"teacher_info\":{\"id\":\"7\",\"nickname\":\"Teacher Li\",\"avatar\":\"\"},"
                + "\"is_more_comment\":\"0\",\"is_mechanism\":\"0\",\"comment\":[" + comments + "],\"is_del\":\"1\",\"is_love\":\"0\",\"is_top\":\"" + isTop + "\"}";
    }

    private static void dynamics(String... items) {
        // A pageCount of 1 leaves nothing to load more; with no items the page is empty.
        TestBackend.answer("/v1/dynamics/list/7", 200, "{\"pageCount\":1,\"item\":[" + String.join(",", items) + "]}");
    }

    private static RecyclerView openDynamicsTab(PersonalHomeActivity home) {
        ColumnDynamicFragment tab = TeacherHome.tab(home, R.id.id_rb_dynamic_pc, ColumnDynamicFragment.class);
        RecyclerView list = Ui.list(tab.getView().findViewById(R.id.id_rrv_dynamic));
        // Even with no dynamics the adapter counts 1 (see the last test), so a count above 1 means
        // at least one dynamic has arrived.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    /** A page (of two) of twenty dynamics numbered from first; the one with id top is pinned and listed first. */
    private static void page(int first, String top) {
        java.util.List<String> items = new java.util.ArrayList<>();
        for (int n = first; n < first + 20; n++) {
            String id = String.valueOf(n);
            // The pinned id is inserted at index 0 and every other id is appended. For example,
            // page(100, "105") lists 105, then 100–104 and 106–119.
            items.add(id.equals(top) ? 0 : items.size(), dynamic(id, id.equals(top) ? "1" : "0", ""));
        }
        TestBackend.answer("/v1/dynamics/list/7", 200, "{\"pageCount\":2,\"item\":[" + String.join(",", items) + "]}");
    }

    /** The dynamics tab with page one (ids 100-119, answered before the home opened) and page two (ids 200-219) loaded. */
    private static RecyclerView twoPages(PersonalHomeActivity home) {
        RecyclerView list = openDynamicsTab(home);
        // Page two is answered before row 20, the end of page one, is reached. The wait expects 41
        // rows: 40 dynamics plus the extra row.
        page(200, "");
        Ui.row(list, 20);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 41);
        return list;
    }

    private static void send(EditText box, String text) {
        box.setText(text);
        // An Enter key press on the box is what submits the text.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static void sheetItem(View more, String item) {
        // Opens the row's more sheet and clicks the item with the given text in the newest dialog.
        more.performClick();
        Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    }

    @After
    public void tearDown() {
        // Closes every screen TeacherHome opened, so none carries over into the next test.
        TeacherHome.closeAll();
    }

    @Test
    public void likeCommentPinAndDeleteDynamicsOnTheTeachersPage() {
        Videos.signIn();
        dynamics(dynamic("81", "0", ""), dynamic("82", "0", ""));
        TestBackend.answer("/v1/ucentor/loves/fabulous", 200, "{\"love_num\":\"6\"}");
        TestBackend.answer("/v1/ucentor/comments", 200, "{\"comment\":{\"id\":\"95\",\"content\":\"Nice\"}}");
        TestBackend.delete("/v1/ucentor/dynamics/top/82");
        TestBackend.answer("/v1/ucentor/dynamics/del/81", 200, "null");
        PersonalHomeActivity home = TeacherHome.open();
        RecyclerView list = openDynamicsTab(home);
        // A dynamic with no comments hides its comment list.
        assertEquals(View.GONE, Ui.row(list, 0).findViewById(R.id.id_nlv_comment_cd).getVisibility());

        TextView like = (TextView) Ui.row(list, 0).findViewById(R.id.id_tv_dynamic_zan_cd);
        like.performClick();
        // The like count becomes the love_num of the reply, 6.
        TestBackend.waitFor(() -> like.getText().toString().equals("6"));

        Ui.row(list, 0).findViewById(R.id.id_tv_dynamic_comment_cd).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_ll_reply_comment_pc).getVisibility());
        EditText box = (EditText) home.findViewById(R.id.id_tv_reply_comment_pc);
        send(box, "Nice");
        // The reply box is cleared once the comment has gone through, which marks the end of the
        // send.
        TestBackend.waitFor(() -> box.getText().length() == 0);
        ListView comments = (ListView) Ui.row(list, 0).findViewById(R.id.id_nlv_comment_cd);
        assertEquals(View.VISIBLE, comments.getVisibility());
        // The posted comment is shown first under the dynamic, with the content from the reply.
        assertEquals("Nice", ((DynamicComment) comments.getAdapter().getItem(0)).getComment_content());
        TestBackend.delete("/v1/ucentor/comments");

        // pinning sends the dynamic to the server, then the list is fetched again in its new order
        dynamics(dynamic("82", "1", ""), dynamic("81", "0", ""));
        sheetItem(Ui.row(list, 1).findViewById(R.id.id_iv_more_cd), "置顶");
        TestBackend.waitFor(() -> Ui.row(list, 0).findViewById(R.id.id_iv_dynamic_set_top).getVisibility() == View.VISIBLE);
        assertTrue(TestBackend.get("/v1/ucentor/dynamics/top/82").contains("\"code\":200"));

        sheetItem(Ui.row(list, 1).findViewById(R.id.id_iv_more_cd), "删除");
        // Deleting 81 leaves a count of 2: one dynamic plus the extra row.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Tip 82", ((TextView) Ui.row(list, 0).findViewById(R.id.id_graphic_title_cd)).getText().toString());
    }

    @Test
    public void aLikeAndAPinAnsweredAfterTheTabIsClosedStillShowTheirResults() {
        Videos.signIn();
        dynamics(dynamic("81", "0", ""), dynamic("82", "0", ""));
        TestBackend.answer("/v1/ucentor/loves/fabulous", 200, "{\"love_num\":\"6\"}");
        TestBackend.delete("/v1/ucentor/dynamics/top/82");
        PersonalHomeActivity home = TeacherHome.open();
        RecyclerView list = openDynamicsTab(home);
        ColumnDynamicFragment tab = TeacherHome.tab(home, R.id.id_rb_dynamic_pc, ColumnDynamicFragment.class);

        TextView like = (TextView) Ui.row(list, 0).findViewById(R.id.id_tv_dynamic_zan_cd);
        like.performClick();
        sheetItem(Ui.row(list, 1).findViewById(R.id.id_iv_more_cd), "置顶");
        // commitNow removes the tab at once, so the like and pin replies arrive after it is gone.
        home.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(tab));
        // Both results must still surface, the count of 6 and the pin toast, even though the tab
        // is no longer registered.
        TestBackend.waitFor(() -> like.getText().toString().equals("6") && ShadowToast.showedToast("置顶成功"));
    }

    @Test
    public void loadMoreAfterDeletingFromPageOneAsksForPageTwo() {
        Videos.signIn();
        page(100, "");
        TestBackend.answer("/v1/ucentor/dynamics/del/100", 200, "null");
        TestBackend.answer("/v1/ucentor/dynamics/del/101", 200, "null");
        PersonalHomeActivity home = TeacherHome.open();
        RecyclerView list = openDynamicsTab(home);
        // the first rows as the screen shows them, with the end of the list not reached
        sheetItem(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_iv_more_cd), "删除");
        // Each delete drops the count by one: 21 becomes 20, then 19.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 20);
        sheetItem(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_iv_more_cd), "删除");
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 19);

        // page two is the last one, so once it is in, the end of the list asks for nothing more
        page(200, "");
        // Row 18 is the last of the 19 rows. After page two loads, 18 dynamics plus 20 plus the
        // extra row give 39.
        Ui.row(list, 18);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 39);
        Ui.row(list, 38);
        // After reaching row 38, the count must stay at 39 once the pending work settles.
        TestBackend.settle();
        assertEquals(39, list.getAdapter().getItemCount());
    }

    @Test
    public void aCommentOnADynamicOfPageTwoShowsUnderIt() {
        Videos.signIn();
        TestBackend.answer("/v1/ucentor/comments", 200, "{\"comment\":{\"id\":\"95\",\"content\":\"Nice\"}}");
        page(100, "");
        PersonalHomeActivity home = TeacherHome.open();
        RecyclerView list = twoPages(home);
        // Row 25 belongs to page two, ids 200–219.
        Ui.row(list, 25).findViewById(R.id.id_tv_dynamic_comment_cd).performClick();
        EditText box = (EditText) home.findViewById(R.id.id_tv_reply_comment_pc);
        send(box, "Nice");
        TestBackend.waitFor(() -> box.getText().length() == 0);
        ListView comments = (ListView) Ui.row(list, 25).findViewById(R.id.id_nlv_comment_cd);
        assertEquals(View.VISIBLE, comments.getVisibility());
        TestBackend.delete("/v1/ucentor/comments");
    }

    @Test
    public void pinningAfterLoadMoreReloadsPageOne() {
        Videos.signIn();
        page(100, "");
        PersonalHomeActivity home = TeacherHome.open();
        RecyclerView list = twoPages(home);
        // Page one is answered again with 105 pinned, so the refetch after pinning returns it
        // first.
        page(100, "105");
        sheetItem(Ui.row(list, 5).findViewById(R.id.id_iv_more_cd), "置顶");
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() != 41);
        // 21 is page one's 20 dynamics plus the extra row; the loaded page two is no longer
        // listed.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("Tip 105", ((TextView) Ui.row(list, 0).findViewById(R.id.id_graphic_title_cd)).getText().toString());
    }

    @Test
    public void aDynamicsCommentsLoadTheirNextPage() {
        Videos.signIn();
        dynamics(dynamic("83", "0", COMMENT));
        TestBackend.answer("/v1/comments/index/5/83", 200, "{\"pageCount\":2,\"comment\":["
                + String.join(",", java.util.Collections.nCopies(20, COMMENT)) + "]}");
        PersonalHomeActivity home = TeacherHome.open();
        Ui.row(openDynamicsTab(home), 0).performClick();
        DynamicAllCommentActivity detail = Robolectric.buildActivity(DynamicAllCommentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = Ui.list(detail, R.id.id_rrl_all_comment_dac);
        // 22 is the 20 comments of page one plus the two extra rows; after load-more, 40 plus 2
        // gives 42.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 22);

        Ui.row(list, 21);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 42);

        // a reply to a comment of page two shows under that comment
        TestBackend.answer("/v1/ucentor/comments", 200, "{\"comment\":{\"id\":\"96\",\"content\":\"Thanks\"}}");
        // Row 30 is a comment from the second page.
        Ui.row(list, 30).performClick();
        Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "回复").performClick();
        View bar = detail.findViewById(R.id.id_ll_reply_comment_dac);
        send((EditText) detail.findViewById(R.id.id_tv_reply_comment_dac), "Thanks");
        TestBackend.waitFor(() -> bar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, Ui.row(list, 30).findViewById(R.id.id_tv_current_comment_dac).getVisibility());
        TestBackend.delete("/v1/ucentor/comments");
    }

    @Test
    public void theAuthorOfADynamicOpenedFromTheCommentsReceivedOpensNothing() {
        Videos.signIn();
        // The received message carries the dynamic 83 whose comments are answered below.
        TestBackend.answer("/v1/ucentor/messages/received", 200, "{\"pageCount\":1,\"item\":[{\"content\":\"Nice\",\"add_time\":\"\","
                + "\"uid\":\"8\",\"user\":{\"nickname\":\"Wang\",\"avatar\":\"\"},\"dynamic_info\":{\"id\":\"83\",\"title\":\"Tip 83\","
                + "\"type\":\"1\",\"res\":\"[]\",\"audio\":\"\",\"love_num\":\"5\",\"create_time\":\"2018-01-01\",\"duration\":\"0\","
                + "\"is_del\":\"0\",\"is_love\":\"0\"}}]}");
        TestBackend.answer("/v1/comments/index/5/83", 200, "{\"pageCount\":1,\"comment\":[" + COMMENT + "]}");
        TeacherDynamicCommentActivity received = Robolectric.buildActivity(TeacherDynamicCommentActivity.class).setup().get();
        RecyclerView comments = Ui.list(received, R.id.id_rrv_dynamic_tdc);
        TestBackend.waitFor(() -> comments.getAdapter().getItemCount() > 1);
        Ui.row(comments, 0).performClick();
        DynamicAllCommentActivity detail = Robolectric.buildActivity(DynamicAllCommentActivity.class,
                shadowOf(received).getNextStartedActivity()).setup().get();
        RecyclerView list = Ui.list(detail, R.id.id_rrl_all_comment_dac);
        // 3 is the single comment plus the two extra rows.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);

        Ui.row(list, 0).findViewById(R.id.id_fl_teacher_home_dact).performClick();
        // Opened this way, the author area of the dynamic must start no screen.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void openADynamicCommentOnItAndReplyToACommentsThread() {
        Videos.signIn();
        dynamics(dynamic("83", "0", COMMENT));
        TestBackend.answer("/v1/comments/index/5/83", 200, "{\"pageCount\":1,\"comment\":[" + COMMENT + "]}");
        TestBackend.answer("/v1/ucentor/comments", 200, "{\"comment\":{\"id\":\"96\",\"content\":\"Thanks\"}}");
        PersonalHomeActivity home = TeacherHome.open();
        RecyclerView dynamicsList = openDynamicsTab(home);
        Ui.row(dynamicsList, 0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicAllCommentActivity.class.getName(), open.getComponent().getClassName());

        DynamicAllCommentActivity detail = Robolectric.buildActivity(DynamicAllCommentActivity.class, open).setup().get();
        RecyclerView list = Ui.list(detail, R.id.id_rrl_all_comment_dac);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Tip 83", ((TextView) detail.findViewById(R.id.id_graphic_title_dact)).getText().toString());

        // a reply to the comment shows under it at once, with the count one higher
        Ui.row(list, 1).performClick();
        Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "回复").performClick();
        View bar = detail.findViewById(R.id.id_ll_reply_comment_dac);
        assertEquals(View.VISIBLE, bar.getVisibility());
        send((EditText) detail.findViewById(R.id.id_tv_reply_comment_dac), "Thanks");
        TestBackend.waitFor(() -> bar.getVisibility() == View.GONE);
        View row = Ui.row(list, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_tv_current_comment_dac).getVisibility());
        // son_count 2 plus the new reply gives 3.
        assertEquals("共3条回复", ((TextView) row.findViewById(R.id.id_tv_dynamic_reply_arrow_dac)).getText().toString());

        // the comment's thread opens on its own screen, where a reply is sent to that comment
        TestBackend.delete("/v1/ucentor/comments");
        TestBackend.answer("/v1/comments/list/91", 200, "{\"son\":{\"pageCount\":1,\"count\":\"3\",\"item\":[{\"content\":\"Agree\","
                + "\"to_comment_id\":\"91\",\"id\":\"92\",\"uid\":\"9\",\"to_uid\":\"8\",\"is_son\":\"0\",\"user\":{\"id\":\"9\",\"nickname\":\"Zhao\","
                + "\"avatar\":\"\"},\"toUser\":{\"id\":\"8\",\"nickname\":\"Wang\",\"avatar\":\"\"}}]}}");
        row.findViewById(R.id.id_ll_dynamic_reply_arrow_dac).performClick();
        Intent thread = shadowOf(detail).getNextStartedActivity();
        DynamicSingleCommentActivity replies = Robolectric.buildActivity(DynamicSingleCommentActivity.class, thread).setup().get();
        RecyclerView replyList = Ui.list(replies, R.id.id_rrl_single_comment_dsc);
        // One reply plus two extra rows gives 3. The title takes the thread's count of "3".
        TestBackend.waitFor(() -> replyList.getAdapter().getItemCount() == 3);
        assertEquals("3条回复", ((TextView) replies.findViewById(R.id.id_tv_title_dsc)).getText().toString());

        // replying to a reply in the thread targets that reply's author
        Ui.row(replyList, 1).performClick();
        Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "回复").performClick();
        EditText box = (EditText) replies.findViewById(R.id.id_tv_reply_comment_dsc);
        send(box, "Me too");
        TestBackend.waitFor(() -> box.getText().length() == 0);
        String sent = TestBackend.get("/v1/ucentor/comments");
        assertTrue(sent, sent.contains("\"dynamic_id\":\"83\"") && sent.contains("\"to_comment_id\":\"92\"")
                && sent.contains("\"to_uid\":\"9\"") && sent.contains("\"type\":\"5\""));
    }

    @Test
    public void aRefusedReplyInACommentsThreadClosesTheLoadingDialog() {
        Videos.signIn();
        TestBackend.answer("/v1/comments/list/91", 200, "{\"son\":{\"pageCount\":1,\"count\":\"0\",\"item\":[]}}");
        // The reply is refused with status 403 and an empty body.
        TestBackend.answer("/v1/ucentor/comments", 403, "null");
        DynamicSingleCommentActivity replies = Robolectric.buildActivity(DynamicSingleCommentActivity.class,
                new Intent().putExtra("dynamic_id", "83").putExtra("comment_id", "91").putExtra("comment_user_id", "8")).setup().get();
        send((EditText) replies.findViewById(R.id.id_tv_reply_comment_dsc), "Me too");
        TestBackend.settle();
        // Advances the main looper by two seconds, so delayed tasks run before the dialog is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(ProgressDialog.getInstance().isDialogShowing());
    }

    @Test
    public void aTeacherWithoutDynamicsShowsThePlaceholder() {
        Videos.signIn();
        dynamics();
        PersonalHomeActivity home = TeacherHome.open();
        ColumnDynamicFragment tab = TeacherHome.tab(home, R.id.id_rb_dynamic_pc, ColumnDynamicFragment.class);
        View placeholder = tab.getView().findViewById(R.id.id_ll_dynamic_no_evaluation);
        TestBackend.waitFor(() -> placeholder.getVisibility() == View.VISIBLE);
        // With no dynamics the adapter still counts one row.
        assertEquals(1, Ui.list(tab.getView().findViewById(R.id.id_rrv_dynamic)).getAdapter().getItemCount());
    }
}
