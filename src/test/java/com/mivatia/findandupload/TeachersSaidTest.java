/*
 * Drives the "teacher says" card screen under Robolectric against the test backend. The test
 * stores a token and clears the recorded like request, then opens the screen with two cards built
 * from JSON. It likes the top card, swipes it away and shares the card beneath. The like is
 * checked twice: on screen through the count text, and at the backend through the body recorded
 * for the like endpoint. The captured share intent is then opened as the card activity, whose QR
 * image is awaited before its share option and cancel button are pressed.
 */
package com.mivatia.findandupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.find.activity.TeachersSaidDetailsActvity;
import com.mivatia.model.find.activity.TeachersaidCardActivity;
import com.mivatia.model.personinfo.base.TeacherSaid;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The "teacher says" cards: like the top card, swipe it away, share a card with its QR code. */
@RunWith(RobolectricTestRunner.class)
public class TeachersSaidTest {

    /**
     * Builds the object through Gson from a JSON string, so fields are filled by their JSON names.
     * teacher_id is "t" plus the id: card "1" gets "t1", the value the like assertion looks for.
     * The arguments are joined in without escaping, so none may hold a quote or backslash.
     */
    private static TeacherSaid said(String id, String good, String nickname, String content) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"teacher_id\":\"t" + id + "\",\"good_num\":\"" + good
                + "\",\"nickname\":\"" + nickname + "\",\"content\":\"" + content + "\",\"teacher_url\":\""
                + TestBackend.start() + "/teachers/" + id + "\"}", TeacherSaid.class);
    }

    /** A finger dragging the top card to the right, past the swipe threshold. */
    private static void swipeRight(RecyclerView cards) {
        // Touches start at the centre of the list's laid-out size; before layout both sizes are 0
        // and the drag would not move.
        int y = cards.getHeight() / 2;
        int x = cards.getWidth() / 2;
        long down = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each one a tenth of the width further right. With a
        // 1080-pixel-wide list the finger goes from 540 to 1620, a full width in all.
        for (int step = 1; step <= 10; step++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x + step * cards.getWidth() / 10f, y, 0));
        }
        // The finger lifts a full width right of the start, 120 ms after it went down.
        cards.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x + cards.getWidth(), y, 0));
        // Two seconds of main-looper time let posted swipe work finish before the next card's
        // count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void likeSwipeAndShareACard() {
        // The backend is started before the token and the delete. The delete clears any recorded
        // like, so the later check sees only this run's request.
        TestBackend.start();
        SharedPreferencesUtil.setToken(MivaTiaApplication.getInstance(), "t0k");
        TestBackend.delete("/v1/teachers/good");
        ArrayList<TeacherSaid> list = new ArrayList<>();
        list.add(said("1", "12", "Anna", "First words"));
        list.add(said("2", "4", "Ben", "Second words"));
        TeachersSaidDetailsActvity cards = Robolectric.buildActivity(TeachersSaidDetailsActvity.class,
                new Intent(MivaTiaApplication.getInstance(), TeachersSaidDetailsActvity.class).putExtra("TeacherSaid", list)).setup().get();
        final TextView good = (TextView) cards.findViewById(R.id.id_tv_good_red_icon);
        // The list is shown reversed: the first one given lies on top.
        assertEquals("12", good.getText().toString());

        good.performClick();
        // The count is updated off the click, so the test polls until it reads 13, one more than
        // the 12 given.
        TestBackend.waitFor(() -> "13".contentEquals(good.getText()));
        assertTrue(TestBackend.get("/v1/teachers/good").contains("\"teacher_id\":\"t1\""));

        // Once the top card is gone, the second card, with 4 likes, is on top and drives the same
        // count view.
        swipeRight((RecyclerView) cards.findViewById(R.id.id_rv_teachers_said));
        assertEquals("4", good.getText().toString());

        cards.findViewById(R.id.id_ib_share_icon).performClick();
        // Sharing starts the card activity, carrying the top card's nickname and content as
        // extras.
        Intent share = shadowOf(cards).getNextStartedActivity();
        assertEquals(TeachersaidCardActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Ben", share.getStringExtra("nicknameTS"));
        assertEquals("Second words", share.getStringExtra("contextTS"));

        TeachersaidCardActivity card = Robolectric.buildActivity(TeachersaidCardActivity.class, share).setup().get();
        // The nickname is shown wrapped in 《 》 brackets.
        assertEquals("《Ben》", ((TextView) card.findViewById(R.id.id_tv_nickname_ts)).getText().toString());
        final ImageView qr = (ImageView) card.findViewById(R.id.iv_qrcode);
        // The QR image is filled in later, so the test waits for a drawable.
        TestBackend.waitFor(() -> qr.getDrawable() != null);
        card.findViewById(R.id.id_ll_wechat).performClick();
        card.findViewById(R.id.btn_cancel).performClick();
        // Cancel on the share sheet finishes the card screen.
        assertTrue(card.isFinishing());
    }
}
