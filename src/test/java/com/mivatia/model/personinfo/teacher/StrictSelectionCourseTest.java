package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.StrictSelectionCourseActivity;
import com.mivatia.model.personinfo.activity.StrictSelectionReleaseActivity;
import com.mivatia.model.personinfo.activity.StrictSelectionReleaseSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrictSelectionCourseTest {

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
        content.setText(longReview().substring(1));
        release.findViewById(R.id.id_btn_submit_evaluation_ssr).performClick();
        assertFalse(release.isFinishing());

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
        release.findViewById(R.id.id_btn_save_draft_ssr).performClick();
        TestBackend.waitFor(release::isFinishing);
        assertTrue(TestBackend.get("/v1/ucentor/recommenders").contains("\"status\":\"2\""));
    }
}
