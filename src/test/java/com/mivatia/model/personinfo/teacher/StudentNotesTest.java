/*
 * Robolectric tests for a teacher's notes on a student. openAmy goes from data management to the
 * student list and clicks the student's row. The page it opens holds a records tab inside a
 * ViewPager. recordsPage finds that tab, and writeNote taps add, types, and sends in that order.
 * The tests check what reaches the students endpoints: a new note, an edit, a note written after
 * another student's page opened, a refused note, and an empty note.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.StudentInfomationActivity;
import com.mivatia.model.personinfo.activity.StudentManagementListActivity;
import com.mivatia.model.personinfo.activity.TeacherDataManagementActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudentNotesTest {

    /** Opens student Amy (id 1) from the student list, her records answering as given. */
    private static StudentInfomationActivity openAmy(String records) {
        Screens.signIn();
        TestBackend.answer("/v1/ucentor/students/vip", 200, "{\"count\":\"1\",\"pageCount\":1,\"item\":[{\"id\":\"1\",\"uid\":\"50\","
                + "\"nickname\":\"Amy\",\"avatar\":\"\",\"easemob_name\":\"\",\"mobile\":\"13800000000\",\"create_time\":\"\",\"expire_time\":\"\",\"remain_days\":\"3\"}]}");
        // The records reply decides which notes the tab lists; the history is kept empty.
        TestBackend.answer("/v1/ucentor/students/record/1", 200, records);
        TestBackend.answer("/v1/ucentor/students/history/1", 200, "{\"pageCount\":1,\"item\":[]}");
        TestBackend.delete("/v1/ucentor/students");
        TeacherDataManagementActivity data = Robolectric.buildActivity(TeacherDataManagementActivity.class).setup().get();
        data.findViewById(R.id.id_fl_student_data_tdm).performClick();
        StudentManagementListActivity students = TestViews.startNext(data, StudentManagementListActivity.class);
        TestBackend.waitFor(() -> Screens.text(students, "Amy") != null);
        // The click goes to the list row holding the name, since the row, not the text view, opens
        // the student.
        Screens.row(Screens.text(students, "Amy")).performClick();
        StudentInfomationActivity amy = TestViews.startNext(students, StudentInfomationActivity.class);
        // The add button appearing is the signal that the student page has been laid out.
        TestBackend.waitFor(() -> amy.findViewById(R.id.id_tv_add_record) != null);
        return amy;
    }

    /** The records tab (the pager page holding the add button). */
    private static View recordsPage(StudentInfomationActivity amy) {
        // Climbs from the add button to the ViewPager's direct child, so later lookups search only
        // the records tab.
        View view = amy.findViewById(R.id.id_tv_add_record);
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps add on the records page, types the note and sends it. */
    private static void writeNote(View page, String note) {
        // Add must be tapped first, before the input is filled and sent.
        page.findViewById(R.id.id_tv_add_record).performClick();
        ((TextView) page.findViewById(R.id.et_input_si)).setText(note);
        page.findViewById(R.id.tv_send_si).performClick();
    }

    @Test
    public void teacherAddsANoteToAStudent() {
        StudentInfomationActivity amy = openAmy("[]");
        assertEquals("Amy", ((TextView) amy.findViewById(R.id.tv_nickname_smt)).getText().toString());
        View page = recordsPage(amy);
        // An empty records list shows the tab's blank page.
        TestBackend.waitFor(() -> page.findViewById(R.id.ll_blank_page).getVisibility() == View.VISIBLE);

        writeNote(page, "Paid on time");
        TestBackend.waitFor(() -> TestBackend.get("/v1/ucentor/students").contains("Paid on time"));
        String sent = TestBackend.get("/v1/ucentor/students");
        // The note carries the list item's id, "1", and not the student's uid, 50.
        assertTrue(sent, sent.contains("\"student_id\":\"1\""));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void teacherEditsANoteFromItsMoreButton() {
        TestBackend.delete("/v1/ucentor/students/9");
        // Two notes, ids 9 and 10; the edit below must go to 9's path.
        StudentInfomationActivity amy = openAmy("[{\"id\":\"9\",\"teacher_id\":\"7\",\"student_id\":\"1\","
                + "\"content\":\"Late twice\",\"create_time\":\"2026-01-02\",\"status\":\"1\"},{\"id\":\"10\",\"teacher_id\":\"7\","
                + "\"student_id\":\"1\",\"content\":\"Early once\",\"create_time\":\"2026-01-03\",\"status\":\"1\"}]");
        TestBackend.waitFor(() -> Screens.text(amy, "Late twice") != null);
        Screens.row(Screens.text(amy, "Late twice")).findViewById(R.id.iv_more_si).performClick();
        // Choosing edit on note 9's sheet loads its text into the shared input.
        Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑").performClick();
        // the sheet of another note opened and closed without a choice leaves the edit on this one
        Screens.row(Screens.text(amy, "Early once")).findViewById(R.id.iv_more_si).performClick();
        ShadowDialog.getLatestDialog().cancel();
        View page = recordsPage(amy);
        TextView input = page.findViewById(R.id.et_input_si);
        assertEquals("Late twice", input.getText().toString());
        input.setText("On time now");
        page.findViewById(R.id.tv_send_si).performClick();
        // The edit is sent to the path of note 9 and still names student 1.
        TestBackend.waitFor(() -> TestBackend.get("/v1/ucentor/students/9").contains("On time now"));
        assertTrue(TestBackend.get("/v1/ucentor/students/9").contains("\"student_id\":\"1\""));
    }

    @Test
    public void aNoteWrittenOnAmyAfterBobsPageOpenedIsAmys() {
        StudentInfomationActivity amy = openAmy("[]");
        TestBackend.answer("/v1/ucentor/students/record/2", 200, "[]");
        TestBackend.answer("/v1/ucentor/students/history/2", 200, "{\"pageCount\":1,\"item\":[]}");
        Intent bob = new Intent(amy, StudentInfomationActivity.class).putExtra("id", "2").putExtra("nickname", "Bob");
        // A second student page, for id 2, is created and left alive while the first one is used.
        Robolectric.buildActivity(StudentInfomationActivity.class, bob).setup();
        TestBackend.settle();

        View page = recordsPage(amy);
        writeNote(page, "Paid on time");
        // The note typed on the first page must still go out with student_id 1, not the later
        // page's 2.
        TestBackend.waitFor(() -> TestBackend.get("/v1/ucentor/students").contains("Paid on time"));
        String sent = TestBackend.get("/v1/ucentor/students");
        assertTrue(sent, sent.contains("\"student_id\":\"1\""));
    }

    @Test
    public void aNoteTheServerRefusesClosesTheProgress() {
        StudentInfomationActivity amy = openAmy("[]");
        // The note request is refused with 403 once the page is open.
        TestBackend.answer("/v1/ucentor/students", 403, "null");
        View page = recordsPage(amy);
        writeNote(page, "Paid on time");
        // Right after sending, the newest dialog is the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestBackend.waitFor(() -> {
            // Each poll advances the main looper a second, so a delayed dismissal can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !progress.isShowing();
        });
    }

    @Test
    public void emptyNoteIsNotSent() {
        StudentInfomationActivity amy = openAmy("[]");
        View page = recordsPage(amy);
        page.findViewById(R.id.id_tv_add_record).performClick();
        // Sending with nothing typed must only show the failure toast; the last check is the note
        // path's 404 form, not a note body.
        page.findViewById(R.id.tv_send_si).performClick();
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.get("/v1/ucentor/students").contains("\"code\":404"));
    }
}
