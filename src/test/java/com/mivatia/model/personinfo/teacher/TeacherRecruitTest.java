/*
 * Opens the recruit screen directly with a "recruit_url" extra on the local test backend. It
 * checks that the WebView loaded that URL with JavaScript on, that the share dialog closes after a
 * failed share, and that the back button finishes the activity.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.TeacherRecruitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TeacherRecruitTest {

    @Test
    public void nonTeacherSeesTheRecruitPageAndCanShareIt() {
        Screens.signIn();
        // the Intent the Me tab's teacher entry starts for someone who is not a teacher
        String page = TestBackend.start() + "/recruit";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeacherRecruitActivity.class)
                .putExtra("recruit_url", page);
        TeacherRecruitActivity recruit = Robolectric.buildActivity(TeacherRecruitActivity.class, open).setup().get();
        WebView web = recruit.findViewById(R.id.id_wb_teacher_recruit_tr);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // JavaScript must be enabled on the WebView's settings for the recruit page to run its
        // scripts.
        assertTrue(web.getSettings().getJavaScriptEnabled());

        recruit.findViewById(R.id.id_ib_share_tr).performClick();
        // getLatestDialog returns the most recently shown dialog, which here is the share sheet
        // opened by the click just above.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // no WeChat on this device: the share fails and the sheet closes
        share.findViewById(R.id.id_ll_weixin_def).performClick();
        // The sheet must close even though the share fails, so a failed share does not leave it on
        // screen.
        assertFalse(share.isShowing());

        recruit.findViewById(R.id.ib_back_tr).performClick();
        // isFinishing becomes true once finish() has been called, which is what the back button is
        // expected to do.
        assertTrue(recruit.isFinishing());
    }
}
