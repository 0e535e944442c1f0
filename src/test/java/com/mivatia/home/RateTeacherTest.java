/*
 * Robolectric tests of teacher 7's evaluate tab and of the rating form it opens. assessed builds
 * the JSON the tab reads, and only its status field changes, so a test can switch the tab from not
 * yet rated to rated. The first test detaches and reattaches the tab's fragment and expects the
 * list to fill again. The second follows a rating from start to finish: it taps the row's hint and
 * builds the form from the intent that tap started. It then saves once with no tag and once with a
 * tag, checks the posted body, and waits for the tab to reload.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.ColumnEvaluateFragment;
import com.mivatia.model.home.activity.EvaluateTeacherDetailsActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTeacherTest {

    /**
     * The body holds one tag and one comment, and the tests below expect the tab's list to reach
     * three rows from it; status "0" is used before rating and "1" after the save.
     */
    private static String assessed(String status) {
        return "{\"status\":\"" + status + "\",\"is_buy\":\"1\",\"gold\":\"10\",\"rmb_to_gold\":\"100\",\"count\":\"1\",\"pageCount\":1,"
                + "\"tags\":[{\"tag\":\"Clear\",\"type\":\"1\",\"count\":\"1\"}],\"comments\":[{\"nickname\":\"Wang\",\"avatar\":\"\","
                + "\"content\":\"Good\",\"created_at\":\"2018-01-01\"}]}";
    }

    @Test
    public void theEvaluateTabLoadsAgainWhenItsViewIsRecreated() {
        Videos.signIn();
        TestBackend.answer("/v1/comment-teachers/assessed/7", 200, assessed("0"));
        PersonalHomeActivity home = TeacherHome.open();
        ColumnEvaluateFragment tab = TeacherHome.tab(home, R.id.id_rb_evaluate_pc, ColumnEvaluateFragment.class);
        // Detaching and then reattaching rebuilds the fragment's view but keeps the fragment
        // instance; commitNow runs each transaction at once, so the attach follows a completed
        // detach.
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // The list is looked up only after the reattach, because the view found before the detach
        // is gone.
        final RecyclerView list = Ui.list(tab.getView().findViewById(R.id.rl_personal_evaluate));
        // Three rows here show that the rebuilt view asked for the data again and did not stay
        // empty.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void rateATeacherFromTheEvaluateTab() {
        Videos.signIn();
        // The check after the first save expects a body with code 404 from this path, so the path
        // is deleted before the form can post to it.
        TestBackend.delete("/v1/ucentor/comment-teachers");
        TestBackend.answer("/v1/comment-teachers/assessed/7", 200, assessed("0"));
        PersonalHomeActivity home = TeacherHome.open();
        ColumnEvaluateFragment tab = TeacherHome.tab(home, R.id.id_rb_evaluate_pc, ColumnEvaluateFragment.class);
        final RecyclerView list = Ui.list(tab.getView().findViewById(R.id.rl_personal_evaluate));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        TextView hint = (TextView) Ui.row(list, 0).findViewById(R.id.id_tv_evaluate_hint);
        hint.performClick();
        // The intent is taken without running it and then passed to buildActivity at 62, so the
        // form gets the same teacher_id extra that the tap set.
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(EvaluateTeacherDetailsActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("7", rate.getStringExtra("teacher_id"));

        // The tags answer must exist before the form is set up, since the wait at 64 expects the
        // form to fill its tag list from it.
        TestBackend.answer("/v1/ucentor/comment-teachers/tags", 200, "[{\"id\":\"t1\",\"tag_name\":\"Clear\"},{\"id\":\"t2\",\"tag_name\":\"Patient\"}]");
        EvaluateTeacherDetailsActivity form = Robolectric.buildActivity(EvaluateTeacherDetailsActivity.class, rate).setup().get();
        final RecyclerView tags = (RecyclerView) form.findViewById(R.id.id_rv_tags_etd);
        TestBackend.waitFor(() -> tags.getAdapter() != null);
        ((EditText) form.findViewById(R.id.id_et_content_etd)).setText("Explains well");
        form.findViewById(R.id.id_btn_save_etd).performClick();
        assertTrue(TestBackend.get("/v1/ucentor/comment-teachers").contains("\"code\":404"));  // no tag chosen: nothing sent

        // Row 1 is the second tag, id t2, which is why the body checked at 75 must carry tags t2.
        Ui.row(tags, 1).performClick();
        // Both answers switch to the rated state before the save, so the reload that a successful
        // save causes reads status "1" and the already-rated details.
        TestBackend.answer("/v1/comment-teachers/assessed/7", 200, assessed("1"));
        TestBackend.answer("/v1/ucentor/comment-teachers/already-ass/7", 200, "{\"gold\":\"10\",\"comment\":\"Explains well\",\"tags\":[\"Patient\"]}");
        form.findViewById(R.id.id_btn_save_etd).performClick();
        // The form finishing is taken as the sign that the save went through, and the posted body
        // is read only after that.
        TestBackend.waitFor(form::isFinishing);
        String sent = TestBackend.get("/v1/ucentor/comment-teachers");
        assertTrue(sent.contains("\"author_id\":\"7\"") && sent.contains("\"tags\":\"t2\"") && sent.contains("Explains well"));

        // the tab reloads: the rating is shown in the dialog
        TestBackend.waitFor(() -> hint.getText().toString().equals("亲，您已评价过！"));
        // This runs what the reload posted to the main looper, so the tap below acts on the
        // reloaded state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        hint.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
