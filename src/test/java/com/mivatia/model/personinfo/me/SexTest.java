/*
 * Loads a profile with sex code "2" and waits until it shows as 女. It then picks the other option
 * on the sex screen, hands that screen's result back to the profile by hand, and saves. The update
 * must send code "1".
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.ModifySexActivity;
import com.mivatia.model.personinfo.activity.ModifyingDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sex on my profile, chosen on its own page and saved with the profile. */
@RunWith(RobolectricTestRunner.class)
public class SexTest {

    @Test
    public void theSexIsChosenAndSaved() {
        Screens.loggedIn();
        // Cleared so the check at the end can only pass on this test's own save.
        TestBackend.delete("/v1/ucentor/users/update");
        TestBackend.answer("/v1/ucentor/users", 200, "{\"nickname\":\"Ann\",\"mobile\":\"\",\"true_name\":\"\","
                + "\"rank\":\"\",\"email\":\"\",\"avatar\":\"\",\"sex\":\"2\",\"sign\":\"\",\"district\":\"\","
                + "\"industry\":\"\",\"company\":\"\",\"job\":\"\",\"age\":\"\"}");
        ModifyingDataActivity profile = Robolectric.buildActivity(ModifyingDataActivity.class, new Intent()).setup().get();
        TextView sex = profile.findViewById(R.id.tv_sex);
        // The sex label is filled only when the profile answer arrives.
        TestBackend.waitFor(() -> "女".contentEquals(sex.getText()));

        sex.performClick();
        ModifySexActivity choose = TestViews.startNext(profile, ModifySexActivity.class);
        choose.findViewById(R.id.rl_nan).performClick();
        // Choosing a row closes the sex screen at once, with no confirm button.
        assertTrue(choose.isFinishing());
        // The result is delivered by hand, matched to the intent the profile used to start the sex
        // screen.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("男", sex.getText().toString());

        profile.findViewById(R.id.id_btn_preservation_ok).performClick();
        TestBackend.waitFor(profile::isFinishing);
        // 男 is sent as code "1", the counterpart of "2" for 女.
        assertTrue(TestBackend.get("/v1/ucentor/users/update").contains("\"sex\":\"1\""));
    }
}
