/*
 * Drives the teacher's personal home screen under Robolectric and checks its column tab. Each test
 * registers canned JSON answers for every backend path the screen asks for: user info, VIP
 * remainder, price, column intro and courses. It then builds the activity with a uid extra and
 * polls with TestBackend.waitFor until the fragment, its view and its adapter exist before
 * asserting. The first test follows the course row and the all-videos link to the intents they
 * start. The second rebinds a list row the way scrolling does, so state from a free course must
 * not carry over to a paid one. Both tests find the column fragment through the column helper,
 * which scans the support fragment manager.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.UpdateVideoActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.personinfo.activity.TeacherColumnFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeacherColumnTest {

    @Test
    public void columnTabShowsTheTeachersColumnAndCourses() {
        // Every answer is registered before the activity is built, because setup() runs the
        // lifecycle and the screen's requests can go out at once.
        Screens.signIn();
        TestBackend.answer("/v1/users/user-info/8", 200, "{\"user_info\":{\"uid\":\"8\",\"nickname\":\"Teacher Wu\",\"avatar\":\"\",\"sex\":\"1\","
                + "\"sign\":\"Ink\",\"is_follow\":\"0\",\"easemob_name\":\"e8\",\"level\":\"1\",\"homepage\":\"\",\"have_dynamic\":\"0\","
                + "\"have_share_article\":\"0\",\"background\":\"\"}}");
        TestBackend.answer("/v1/ucentor/users/vip-remain/8", 200, "\"0\"");
        TestBackend.answer("/v1/users/teacher-price/8", 200, "{\"year\":\"99\"}");
        TestBackend.answer("/v1/lanmus/8", 200, "{\"info\":\"<p>Brush basics column</p>\"}");
        TestBackend.answer("/v1/videos/video-part/8", 200, "{\"videos\":[{\"id\":\"61\",\"name\":\"Holding the brush\",\"payment\":\"0\","
                + "\"is_buy\":\"0\",\"duration\":\"60\",\"is_charge\":\"0\"}]}");
        // The uid "8" in the extra matches the "/8" suffix of every registered path; a different
        // uid would request paths with no registered answer.
        PersonalHomeActivity home = Robolectric.buildActivity(PersonalHomeActivity.class, new Intent().putExtra("uid", "8")).setup().get();
        // column(home) is null until the fragment is added, and getView() is null until its view
        // exists, so both are polled before use.
        TestBackend.waitFor(() -> column(home) != null && column(home).getView() != null);
        TeacherColumnFragment column = column(home);
        final ListView courses = (ListView) column.getView().findViewById(R.id.id_nlv_video_pc);
        // Polled because the adapter appears only after the course answer is handled; the
        // fixture's single video gives the count of 1 asserted next.
        TestBackend.waitFor(() -> courses.getAdapter() != null);
        assertEquals(1, courses.getAdapter().getCount());
        final WebView intro = (WebView) column.getView().findViewById(R.id.id_wb_banner_tc);
        // The shadow records the last loadDataWithBaseURL call; contains is used because the intro
        // HTML may be wrapped in more markup before loading.
        TestBackend.waitFor(() -> shadowOf(intro).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("<p>Brush basics column</p>"));

        // Position 0 is the only course, id 61; the started intent is then popped from the
        // activity shadow's queue of started activities.
        courses.performItemClick(null, 0, 0);
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(XLZVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("61", video.getStringExtra("video_id"));
        // The all-videos link must pass the teacher's uid on, so the list screen loads the same
        // teacher's videos.
        column.getView().findViewById(R.id.id_tv_all_video_tc).performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(UpdateVideoActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("8", all.getStringExtra("uid"));
    }

    @Test
    public void reusedCourseRowShowsThePaidCourseWithoutTheTrySeeIcon() {
        Screens.signIn();
        TestBackend.answer("/v1/users/user-info/9", 200, "{\"user_info\":{\"uid\":\"9\",\"nickname\":\"Teacher Qi\",\"avatar\":\"\",\"sex\":\"1\","
                + "\"sign\":\"\",\"is_follow\":\"0\",\"easemob_name\":\"e9\",\"level\":\"1\",\"homepage\":\"\",\"have_dynamic\":\"0\","
                + "\"have_share_article\":\"0\",\"background\":\"\"}}");
        TestBackend.answer("/v1/ucentor/users/vip-remain/9", 200, "\"0\"");
        TestBackend.answer("/v1/users/teacher-price/9", 200, "{\"year\":\"99\"}");
        TestBackend.answer("/v1/lanmus/9", 200, "{\"info\":\"\"}");
        // The first course is free (is_charge "0"); the second is charged at 9.9 and not bought,
        // so its row should show the lock and not the try-see icon.
        TestBackend.answer("/v1/videos/video-part/9", 200, "{\"videos\":["
                + "{\"id\":\"71\",\"name\":\"Free one\",\"payment\":\"0\",\"is_buy\":\"0\",\"duration\":\"60\",\"is_charge\":\"0\"},"
                + "{\"id\":\"72\",\"name\":\"Paid one\",\"payment\":\"9.9\",\"is_buy\":\"0\",\"duration\":\"60\",\"is_charge\":\"1\"}]}");
        PersonalHomeActivity home = Robolectric.buildActivity(PersonalHomeActivity.class, new Intent().putExtra("uid", "9")).setup().get();
        TestBackend.waitFor(() -> column(home) != null && column(home).getView() != null);
        final ListView courses = (ListView) column(home).getView().findViewById(R.id.id_nlv_video_pc);
        TestBackend.waitFor(() -> courses.getAdapter() != null);

        // the list hands the free course's row back for the paid course, as it does on scrolling
        View row = courses.getAdapter().getView(0, null, courses);
        // Passing the free course's row as convertView makes the adapter rebind it for position 1,
        // so anything it set for the free course and does not reset stays visible.
        row = courses.getAdapter().getView(1, row, courses);
        // Index 0 of getCompoundDrawables is the left drawable; null there means the try-see icon
        // was cleared when the row was rebound.
        assertNull(((TextView) row.findViewById(R.id.tv_video_name_psv)).getCompoundDrawables()[0]);
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_ll_charge_lock_psv).getVisibility());
    }

    /**
     * Returns the first attached TeacherColumnFragment, or null while none is attached yet, which
     * is the state the waits above poll past.
     */
    private static TeacherColumnFragment column(PersonalHomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TeacherColumnFragment) {
                return (TeacherColumnFragment) fragment;
            }
        }
        return null;
    }
}
