package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.PersonalHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest {

    @Test
    public void followUnfollowAndOpenTheVipPurchase() {
        Videos.signIn();
        PersonalHomeActivity activity = TeacherHome.open();
        assertEquals("Teacher Li", ((TextView) activity.findViewById(R.id.tv_nickname1)).getText().toString());

        final View follow = activity.findViewById(R.id.id_ll_not_concern_icon1);
        final View followed = activity.findViewById(R.id.id_ll_already_concern_icon1);
        follow.performClick();
        TestBackend.waitFor(() -> followed.getVisibility() == View.VISIBLE);
        assertTrue(TestBackend.get("/v1/ucentor/follows").contains("\"fid\":\"7\""));

        TestBackend.answer("/v1/ucentor/follows/7", 200, "null");
        followed.performClick();
        TestBackend.waitFor(() -> follow.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.id_tv_purchase_vip).performClick();
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mivatia.model.personinfo.activity.OthersHomeOpenVIP", vip.getComponent().getClassName());
        assertEquals("99", vip.getStringExtra("twelve_month"));
    }
}
