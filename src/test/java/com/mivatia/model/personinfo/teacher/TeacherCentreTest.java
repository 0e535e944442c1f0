/*
 * A Robolectric test of the teacher centre: it shows the loaded notice and the stored nickname,
 * and opens the works screen from video management.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.IAmATeacherActivity;
import com.mivatia.model.personinfo.activity.MyWorksActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeacherCentreTest {

    @Test
    public void teacherCentreShowsNoticeAndOpensVideoManagement() {
        TestBackend.start();
        // Unlike Screens.signIn, only a token and a nickname are stored, with no user id.
        SharedPreferencesUtil.setToken(RuntimeEnvironment.getApplication(), "t1");
        SharedPreferencesUtil.setNickname(RuntimeEnvironment.getApplication(), "Wang");
        TestBackend.answer("/v1/ucentor/messages/msg/1", 200, "{\"title\":\"New rules\"}");
        IAmATeacherActivity activity = Robolectric.buildActivity(IAmATeacherActivity.class).setup().get();
        TextView notice = activity.findViewById(R.id.id_tv_notice_iat);
        // The notice stays hidden until the message reply arrives, then shows its title after a
        // fixed prefix.
        TestBackend.waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("通知：New rules", notice.getText().toString());
        assertEquals("Wang", ((TextView) activity.findViewById(R.id.id_tv_teacher_name_iat)).getText().toString());

        activity.findViewById(R.id.id_fl_video_management_iat).performClick();
        // The started intent's class name shows which screen the tap opens.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWorksActivity.class.getName(), next.getComponent().getClassName());
    }
}
