/*
 * Checks that reporting video 61 from its share sheet posts the video's id, its name and the
 * chosen reason's type. The reason is picked in a second dialog.
 */
package com.mivatia.home;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportAVideoFromItsShareSheet() {
        Videos.signIn();
        Videos.detail("61", "Shortcuts", "0", "1");
        XLZVideoDetailActivity video = Videos.open("61");
        video.findViewById(R.id.id_iv_share_2).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.id_ll_report_def).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // The reason is found by its shown text; the test expects this one to be sent as type "2".
        Ui.text(reasons.getWindow().getDecorView(), "虚假广告").performClick();
        // Waiting for the video id shows that the post has arrived before its other fields are
        // read.
        TestBackend.waitFor(() -> TestBackend.get("/v1/videos/report").contains("\"video_id\":\"61\""));
        String sent = TestBackend.get("/v1/videos/report");
        assertTrue(sent.contains("\"type\":\"2\"") && sent.contains("\"video_name\":\"Shortcuts\""));
    }
}
