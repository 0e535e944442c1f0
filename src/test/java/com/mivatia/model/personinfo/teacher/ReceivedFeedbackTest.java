/*
 * Covers the teacher's received-feedback screen, reached from the teacher centre. Its
 * column-comment entry opens a list filled from the assessed-comments path, and a blank page shows
 * when the answer holds no comments. The video and dynamic entries only start their own screens,
 * which the test checks by class name. `openReceived` signs in and opens the screen, and each test
 * sets its answer first so the column list finds it.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.IAmATeacherActivity;
import com.mivatia.model.personinfo.activity.TeacherColumnEvaluationActivity;
import com.mivatia.model.personinfo.activity.TeacherDynamicCommentActivity;
import com.mivatia.model.personinfo.activity.TeacherReceivedNewsActivity;
import com.mivatia.model.personinfo.commentfragment.ReceiveCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceivedFeedbackTest {

    /**
     * Signs in, builds the teacher centre and clicks its received-comments entry; it returns the
     * screen that click started.
     */
    private static TeacherReceivedNewsActivity openReceived() {
        Screens.signIn();
        IAmATeacherActivity teacher = Robolectric.buildActivity(IAmATeacherActivity.class).setup().get();
        teacher.findViewById(R.id.id_fl_comments_received_iat).performClick();
        return TestViews.startNext(teacher, TeacherReceivedNewsActivity.class);
    }

    @Test
    public void teacherReadsTheCommentsOnTheColumn() {
        // One page holding one comment from "Sun".
        TestBackend.answer("/v1/comment-teachers/assessed/7", 200, "{\"pageCount\":1,\"comments\":"
                + "[{\"nickname\":\"Sun\",\"avatar\":\"\",\"content\":\"Great class\",\"created_at\":\"2026-01-02\"}]}");
        TeacherReceivedNewsActivity received = openReceived();
        received.findViewById(R.id.id_ll_column_comment_rn).performClick();
        TeacherColumnEvaluationActivity comments = TestViews.startNext(received, TeacherColumnEvaluationActivity.class);
        TestBackend.waitFor(() -> Screens.text(comments, "Great class") != null);
        assertNotNull(Screens.text(comments, "Sun"));

        // The received screen stays usable, so its other two entries are clicked on the same
        // instance; each check reads the intent that click started.
        received.findViewById(R.id.id_ll_video_comment_rn).performClick();
        assertEquals(ReceiveCommentActivity.class.getName(),
                shadowOf(received).getNextStartedActivity().getComponent().getClassName());
        received.findViewById(R.id.id_ll_dynamic_comment_rn).performClick();
        assertEquals(TeacherDynamicCommentActivity.class.getName(),
                shadowOf(received).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noCommentsShowTheBlankPage() {
        // pageCount 0 and an empty comments array form the no-comments case.
        TestBackend.answer("/v1/comment-teachers/assessed/7", 200, "{\"pageCount\":0,\"comments\":[]}");
        TeacherReceivedNewsActivity received = openReceived();
        received.findViewById(R.id.id_ll_column_comment_rn).performClick();
        TeacherColumnEvaluationActivity comments = TestViews.startNext(received, TeacherColumnEvaluationActivity.class);
        View blank = comments.findViewById(R.id.id_utils_blank_page);
        // The blank page is shown once the empty answer is processed, so the test polls for it to
        // become visible.
        TestBackend.waitFor(() -> blank.getVisibility() == View.VISIBLE);
    }
}
