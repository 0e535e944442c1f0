/*
 * Robolectric tests for exporting a teacher's students to CSV. openStudents goes from data
 * management to the student list and waits until the static mIsAllow matches the stubbed export
 * check. "1" exports straight to a file, while "0" routes through the export and pay screens.
 * exports() looks for .csv files in both the public Downloads folder and the app's files folder,
 * and the tests assert on how many exist. mIsAllow is static, so its value carries across
 * activities.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.PopupWindow;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.ExportDataActivity;
import com.mivatia.model.personinfo.activity.ExportDataPayActivity;
import com.mivatia.model.personinfo.activity.StudentManagementListActivity;
import com.mivatia.model.personinfo.activity.TeacherDataManagementActivity;
import com.mivatia.model.view.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StudentExportTest {

    private static final String STUDENTS = "[{\"nickname\":\"Amy\",\"mobile\":\"13800000000\",\"true_name\":\"Amy Chen\",\"type\":\"VIP学生\"}]";

    /** The CSV files ExcelUtil wrote (to Downloads, or to the app's files when no storage is mounted). */
    private static List<File> exports() {
        List<File> csv = new ArrayList<>();
        for (File dir : new File[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getFilesDir()}) {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getName().endsWith(".csv")) {
                    csv.add(files[i]);
                }
            }
        }
        return csv;
    }

    private StudentManagementListActivity openStudents(String isAllow) {
        Screens.signIn();
        TestBackend.answer("/v1/ucentor/exports/check", 200, "{\"is_allow\":\"" + isAllow + "\"}");
        TestBackend.answer("/v1/ucentor/exports/get-student", 200, STUDENTS);
        TestBackend.answer("/v1/ucentor/students/vip", 200, "{\"count\":\"1\",\"pageCount\":1,\"item\":[{\"id\":\"1\",\"uid\":\"50\","
                + "\"nickname\":\"Amy\",\"avatar\":\"\",\"easemob_name\":\"\",\"mobile\":\"\",\"create_time\":\"\",\"expire_time\":\"\",\"remain_days\":\"3\"}]}");
        TeacherDataManagementActivity data = Robolectric.buildActivity(TeacherDataManagementActivity.class).setup().get();
        data.findViewById(R.id.id_fl_student_data_tdm).performClick();
        StudentManagementListActivity students = TestViews.startNext(data, StudentManagementListActivity.class);
        // Waiting on both the flag and the student's name ensures the check and the list have each
        // loaded before any tap.
        TestBackend.waitFor(() -> isAllow.equals(StudentManagementListActivity.mIsAllow)
                && Screens.text(students, "Amy") != null);
        return students;
    }

    @Test
    public void exportIsPaidForFirstAndUnpaidBalanceWritesNothing() {
        StudentManagementListActivity students = openStudents("0");
        students.findViewById(R.id.id_btn_export_data).performClick();
        ExportDataActivity export = TestViews.startNext(students, ExportDataActivity.class);
        export.findViewById(R.id.id_btn_complete_ask).performClick();
        ExportDataPayActivity pay = TestViews.startNext(export, ExportDataPayActivity.class);
        // The order reply is stubbed only once the pay screen is up, before either payment option
        // is tapped.
        TestBackend.answer("/v1/ucentor/exports", 200, "{\"order_sn\":\"E100\"}");

        pay.findViewById(R.id.id_fl_export_balance).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Paying from the balance asks for confirmation in a popup window first. Its submit button
        // sends the payment.
        confirm.getContentView().findViewById(R.id.tv_pop_submit).performClick();
        TestBackend.waitFor(() -> Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "payment not made") != null);
        // An unpaid balance must leave export disallowed and write no file.
        assertEquals("0", StudentManagementListActivity.mIsAllow);
        assertEquals(0, exports().size());
    }

    @Test
    public void anOrderTheServerCouldNotMakeEndsTheLoadingDialog() {
        StudentManagementListActivity students = openStudents("0");
        students.findViewById(R.id.id_btn_export_data).performClick();
        ExportDataActivity export = TestViews.startNext(students, ExportDataActivity.class);
        export.findViewById(R.id.id_btn_complete_ask).performClick();
        ExportDataPayActivity pay = TestViews.startNext(export, ExportDataPayActivity.class);
        // A 500 with a null body means no order is made. The failure dialog must appear, and the
        // loading dialog must close after a second of looper time.
        TestBackend.answer("/v1/ucentor/exports", 500, "null");

        pay.findViewById(R.id.id_fl_export_wechat).performClick();
        TestBackend.waitFor(() -> Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付失败") != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(ProgressDialog.getInstance().isDialogShowing());
    }

    @Test
    public void signedOutTeacherOpensTheStudentsAndTapsExport() {
        TestBackend.start();
        // No token is set here. Forcing mIsAllow to "1" sends the tap down the allowed path. It is
        // reset before the assert, so a failing assert does not leave the static flag set for
        // later tests.
        StudentManagementListActivity.mIsAllow = "1";
        StudentManagementListActivity students = Robolectric.buildActivity(StudentManagementListActivity.class).setup().get();
        TestBackend.settle();
        students.findViewById(R.id.id_btn_export_data).performClick();
        TestBackend.settle();
        StudentManagementListActivity.mIsAllow = null;
        assertEquals(0, exports().size());
    }

    @Test
    public void allowedExportWritesTheStudentsToCsv() throws Exception {
        StudentManagementListActivity students = openStudents("1");
        students.findViewById(R.id.id_btn_export_data).performClick();
        // An allowed export writes one file without any payment screens.
        TestBackend.waitFor(() -> exports().size() == 1);
        String csv = new String(Files.readAllBytes(exports().get(0).toPath()), StandardCharsets.UTF_8);
        // The whole CSV is the failure message, so a wrong row shows in full.
        assertTrue(csv, csv.contains("\"Amy\",\"13800000000\",\"Amy Chen\",\"VIP\""));
    }
}
