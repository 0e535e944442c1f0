/*
 * Checks the teacher's QR card. After sign-in, the home page is set to the test backend and
 * nickname and avatar go into preferences; the tools screen then opens the card. The test waits
 * for the code image, then checks for the name and a fixed motto line. Sharing to a target whose
 * app is missing must log a failure that names an image payload.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.QRCodeDetailsActivity;
import com.mivatia.model.personinfo.activity.TeacherMarketingToolsActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QRCodeCardTest {

    /** The teacher's QR card holds name and code, and sharing sends a picture of it. */
    @Test
    public void teacherSharesQrCard() {
        Screens.signIn();
        // `TestBackend.start()` supplies the base, so the home page points at the running test
        // backend under a teacher path.
        SharedPreferencesUtil.setHomePage(RuntimeEnvironment.getApplication(), TestBackend.start() + "/teacher/7");
        SharedPreferencesUtil.setNickname(RuntimeEnvironment.getApplication(), "Teacher Wu");
        SharedPreferencesUtil.setAvatar(RuntimeEnvironment.getApplication(), "");
        Activity tools = Robolectric.buildActivity(TeacherMarketingToolsActivity.class).setup().get();
        tools.findViewById(R.id.id_ll_qr_code_tmt).performClick();
        QRCodeDetailsActivity qr = TestViews.startNext(tools, QRCodeDetailsActivity.class);

        View card = qr.findViewById(R.id.id_ll_qr_code);
        ImageView code = (ImageView) qr.findViewById(R.id.iv_qrcode);
        // The code image is set asynchronously, so the test polls until the view has a drawable.
        TestBackend.waitFor(() -> code.getDrawable() != null);
        assertNotNull(Screens.text(card, "Teacher Wu"));
        assertNotNull(Screens.text(card, "人在江湖漂,每天学两招"));

        qr.findViewById(R.id.id_iv_share_qcd).performClick();
        // The share board may appear after the click returns, so the test polls until the dialog
        // and its share item both exist.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_ll_weixin_sid) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.id_ll_weixin_sid).performClick();
        // No WeChat here: the share ends unshared, naming the picture it was given.
        assertTrue(ShadowLog.getLogsForTag("CustomShareBoard").stream()
                .anyMatch(log -> log.msg.matches("失败no WEIXIN app on this device, not shared: image\\[\\d+ bytes\\]")));
    }
}
