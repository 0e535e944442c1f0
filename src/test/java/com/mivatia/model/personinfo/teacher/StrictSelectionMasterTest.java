/*
 * Robolectric tests for a master's setup path and its guards. The first-time flow goes from the
 * introduce screen, through settings, to the master dashboard. Settings stay closed while the
 * isBuy preference is "0", and a failed avatar upload must not leave the progress dialog up. The
 * dashboard and the settings form both read the info stub for user 7, the id that Screens.signIn
 * stores.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.StrictSelectionMasterActivity;
import com.mivatia.model.personinfo.activity.StrictSelectionMasterIntroduceActivity;
import com.mivatia.model.personinfo.activity.StrictSelectionSettingActivity;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StrictSelectionMasterTest {

    @Test
    public void firstTimeMasterSetsUpProfileThenSeesDashboard() {
        Screens.signIn();
        // isBuy "1" lets the introduce screen's button open settings; the second test shows that
        // "0" starts nothing.
        SharedPreferencesUtil.setIsBuy(RuntimeEnvironment.getApplication(), "1");
        TestBackend.answer("/v1/recommenders/info/7", 200,
                "{\"nickname\":\"Li\",\"avatar\":\"\",\"sign\":\"hi\",\"rank\":\"r\",\"level\":\"2\",\"follow_num\":\"5\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StrictSelectionMasterIntroduceActivity.class)
                .putExtra("type", "FirstTimeMaster");
        StrictSelectionMasterIntroduceActivity introduce =
                Robolectric.buildActivity(StrictSelectionMasterIntroduceActivity.class, open).setup().get();
        introduce.findViewById(R.id.id_btn_go_setting_ssmi).performClick();

        StrictSelectionSettingActivity setting = TestViews.startNext(introduce, StrictSelectionSettingActivity.class);
        EditText nickname = setting.findViewById(R.id.id_et_nickname_sss);
        // Settings prefill the nickname from the info reply, so typing before it loads would be
        // overwritten.
        TestBackend.waitFor(() -> nickname.getText().toString().equals("Li"));
        nickname.setText("Master Li");
        setting.findViewById(R.id.id_btn_strict_selection_submit_sss).performClick();
        TestBackend.waitFor(() -> setting.isFinishing());
        assertTrue(TestBackend.get("/v1/ucentor/users/update").contains("\"nickname\":\"Master Li\""));
        // Submitting finishes the introduce screen as well as settings, so back does not return to
        // it.
        assertTrue(introduce.isFinishing());

        StrictSelectionMasterActivity master = TestViews.startNext(setting, StrictSelectionMasterActivity.class);
        TextView level = master.findViewById(R.id.id_tv_level_ssm);
        TestBackend.waitFor(() -> level.getText().toString().equals("Lv.2"));
        // The dashboard shows the same info stub's level as "Lv.2" and its follow_num as the fans
        // count.
        assertEquals("粉丝 5", ((TextView) master.findViewById(R.id.id_tv_fans_ssm)).getText().toString());
    }

    @Test
    public void settingsStayClosedUntilAColumnIsBought() {
        // No sign-in here: only the isBuy preference is set before the button is tapped.
        SharedPreferencesUtil.setIsBuy(RuntimeEnvironment.getApplication(), "0");
        StrictSelectionMasterIntroduceActivity introduce =
                Robolectric.buildActivity(StrictSelectionMasterIntroduceActivity.class).setup().get();
        introduce.findViewById(R.id.id_btn_go_setting_ssmi).performClick();
        assertEquals(null, shadowOf(introduce).getNextStartedActivity());
    }

    @Test
    public void anAvatarUploadThatCannotGetItsTokenClosesTheLoadingDialog() throws Exception {
        Screens.signIn();
        // The storage permissions are granted up front so choosing from the album is not held up
        // by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StrictSelectionSettingActivity setting = Robolectric.buildActivity(StrictSelectionSettingActivity.class).setup().get();
        TestBackend.settle();
        setting.findViewById(R.id.id_fl_avatar_sss).performClick();
        // The avatar tap opens a sheet dialog; its album option is found by its text.
        Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择").performClick();

        // With the backend unreachable, the upload cannot get its token. The finally block
        // restarts the backend even if picking throws, so the steps after it run against a live
        // backend again.
        TestBackend.unreachable();
        try {
            TestViews.pickFromAlbumAndCrop(setting);
            TestBackend.settle();
        } finally {
            TestBackend.start();
        }
        // Two seconds of main looper time let any delayed dismissal run before the progress dialog
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(ProgressDialog.getInstance().isDialogShowing());
    }
}
