/*
 * Robolectric tests for two linked screens: the course list and the review release screen it
 * opens. They run against stubbed TestBackend answers. openReview signs in, stubs one course,
 * waits for the list's button, taps it, and returns the release screen that the tap started.
 * twentyCourses stubs a full first page instead. Each test registers its backend answer before the
 * click, scroll or EventBus post that triggers the request, so the answer is in place when the
 * screen fetches. The list is always read through list(), which unwraps the RefreshRecyclerView.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.StrictSelectionCourseActivity;
import com.mivatia.model.personinfo.activity.StrictSelectionReleaseActivity;
import com.mivatia.model.personinfo.activity.StrictSelectionReleaseSuccessActivity;
import com.mivatia.utils.StrictSelectionReleaseSuccessEvent;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StrictSelectionCourseTest {

    /**
     * Builds exactly 100 identical characters. Calling substring(1) on the result gives 99, one
     * short of it, and the submit test uses that pair to probe the content length limit from both
     * sides.
     */
    private static String longReview() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            text.append('好');
        }
        return text.toString();
    }

    private StrictSelectionReleaseActivity openReview() {
        Screens.signIn();
        TestBackend.answer("/v1/ucentor/recommenders/vip-member", 200, "{\"pageCount\":1,\"item\":[{\"avatar\":\"\","
                + "\"nickname\":\"Teacher Zhao\",\"teacher_id\":\"31\",\"learn\":\"80\",\"comment\":\"[]\"}]}");
        StrictSelectionCourseActivity course = Robolectric.buildActivity(StrictSelectionCourseActivity.class).setup().get();
        // The list fills in after the response arrives, so the row's button does not exist until
        // then and a direct lookup would return null.
        TestBackend.waitFor(() -> course.findViewById(R.id.id_tv_button_ssc) != null);
        TextView button = course.findViewById(R.id.id_tv_button_ssc);
        assertTrue(button.getText().toString().equals("去点评"));
        button.performClick();
        return TestViews.startNext(course, StrictSelectionReleaseActivity.class);
    }

    @Test
    public void submittedReviewOfBoughtCourseOpensSuccess() {
        StrictSelectionReleaseActivity release = openReview();
        ((EditText) release.findViewById(R.id.id_et_title_ssr)).setText("Worth it");
        EditText content = release.findViewById(R.id.id_et_content_ssr);
        // 99 characters: submit must be refused on the screen, so the activity keeps running.
        content.setText(longReview().substring(1));
        release.findViewById(R.id.id_btn_submit_evaluation_ssr).performClick();
        assertFalse(release.isFinishing());

        // Exactly 100 characters is accepted; the wait below only ends once the release screen
        // finishes.
        content.setText(longReview());
        release.findViewById(R.id.id_btn_submit_evaluation_ssr).performClick();
        TestBackend.waitFor(release::isFinishing);
        String sent = TestBackend.get("/v1/ucentor/recommenders");
        assertTrue(sent, sent.contains("\"author_id\":\"31\"") && sent.contains("\"status\":\"0\""));
        TestViews.startNext(release, StrictSelectionReleaseSuccessActivity.class);
    }

    @Test
    public void draftIsSavedWithoutTheMinimumLength() {
        StrictSelectionReleaseActivity release = openReview();
        ((EditText) release.findViewById(R.id.id_et_content_ssr)).setText("short");
        // A draft is saved even with content far under the 100 characters a submission needs.
        release.findViewById(R.id.id_btn_save_draft_ssr).performClick();
        TestBackend.waitFor(release::isFinishing);
        assertTrue(TestBackend.get("/v1/ucentor/recommenders").contains("\"status\":\"2\""));
    }

    private static final String COURSE = "{\"avatar\":\"\",\"nickname\":\"Teacher Zhao\",\"teacher_id\":\"31\",\"learn\":\"80\",\"comment\":\"[]\"}";
    private static final String COURSES = "/v1/ucentor/recommenders/vip-member";

    /** The course list showing a full first page (20 of a pageCount of 2), with its header and "more" rows. */
    private static StrictSelectionCourseActivity twentyCourses() {
        Screens.signIn();
        // Twenty copies of COURSE joined by commas make one full page, and pageCount 2 tells the
        // list a second page exists.
        TestBackend.answer(COURSES, 200, "{\"pageCount\":2,\"item\":[" + String.join(",", Collections.nCopies(20, COURSE)) + "]}");
        StrictSelectionCourseActivity course = Robolectric.buildActivity(StrictSelectionCourseActivity.class).setup().get();
        // 22 adapter items are the 20 courses plus the header and "more" rows.
        TestBackend.waitFor(() -> list(course).getAdapter().getItemCount() == 22);
        return course;
    }

    private static RecyclerView list(StrictSelectionCourseActivity course) {
        return ((RefreshRecyclerView) course.findViewById(R.id.id_rl_strict_selection_course_ssc)).getRecyclerView();
    }

    @Test
    public void anEmptyNextPageKeepsTheCourses() {
        StrictSelectionCourseActivity course = twentyCourses();
        // The second page comes back empty. The list must keep its 22 items and must not show the
        // blank page, which stays GONE.
        TestBackend.answer(COURSES, 200, "{\"pageCount\":2,\"item\":[]}");
        // showing the "more" row asks for the next page
        list(course).scrollToPosition(21);
        TestBackend.settle();
        assertEquals(22, list(course).getAdapter().getItemCount());
        assertEquals(View.GONE, course.findViewById(R.id.id_utils_blank_page).getVisibility());
    }

    @Test
    public void aReviewReleasedAfterLoadingMoreListsEachCourseOnce() {
        StrictSelectionCourseActivity course = twentyCourses();
        // Stubs a second page holding one course, so loading more takes the count from 22 to 23.
        TestBackend.answer(COURSES, 200, "{\"pageCount\":2,\"item\":[" + COURSE + "]}");
        list(course).scrollToPosition(21);
        TestBackend.waitFor(() -> list(course).getAdapter().getItemCount() == 23);

        // After the release event, the list reloads and gets one course on a single page. Three
        // items means the reload replaced the list instead of appending to it, which would give
        // 24. The refresh spinner must also have stopped.
        TestBackend.answer(COURSES, 200, "{\"pageCount\":1,\"item\":[" + COURSE + "]}");
        EventBus.getDefault().post(new StrictSelectionReleaseSuccessEvent("刷新严选课列表"));
        TestBackend.waitFor(() -> list(course).getAdapter().getItemCount() != 23);
        assertEquals(3, list(course).getAdapter().getItemCount());
        assertFalse(((SwipeRefreshLayout) list(course).getParent()).isRefreshing());
    }
}
