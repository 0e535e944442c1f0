/*
 * Checks the teacher price flow. The teacher centre opens the VIP price screen, which fills its
 * yearly field from the share-percent answer. Submitting a new value sends it to the ucentor
 * share-percent path, which the test reads back through TestBackend.get.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.IAmATeacherActivity;
import com.mivatia.model.personinfo.iamateacher.VIPPriceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VIPPriceTest {

    @Test
    public void teacherSetsYearlyColumnPrice() {
        Screens.signIn();
        TestBackend.answer("/v1/teachers/share-percent/7", 200, "{\"year\":\"199\"}");
        IAmATeacherActivity centre = Robolectric.buildActivity(IAmATeacherActivity.class).setup().get();
        centre.findViewById(R.id.id_fl_price_setting_iat).performClick();
        VIPPriceActivity price = TestViews.startNext(centre, VIPPriceActivity.class);
        EditText year = price.findViewById(R.id.id_et_vip_column_price_tvp);
        // Polled because the field is filled only after the answer arrives; setting text before
        // then could race with the loaded value.
        TestBackend.waitFor(() -> year.getText().toString().equals("199"));

        year.setText("299");
        price.findViewById(R.id.id_btn_vip_submit_tvp).performClick();
        // TestBackend.get returns what the app sent to that path. The test waits for "299"
        // anywhere, then asserts the exact pair to prove it went out as the year field.
        TestBackend.waitFor(() -> TestBackend.get("/v1/ucentor/teachers/share-percent").contains("299"));
        assertTrue(TestBackend.get("/v1/ucentor/teachers/share-percent").contains("\"year\":\"299\""));
    }
}
