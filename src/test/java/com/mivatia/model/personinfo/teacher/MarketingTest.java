/*
 * Checks two parts of launching a one-yuan draw. One test walks from the teacher centre through
 * the marketing tools and the draw list to the launch form, and checks what its submit sends. The
 * other checks the start-time picker on its own. Screens are chained by clicking a control and
 * taking the activity that click started.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.IAmATeacherActivity;
import com.mivatia.model.personinfo.activity.InitiatingActivitiesActivity;
import com.mivatia.model.personinfo.activity.OneIndianaActivity;
import com.mivatia.model.personinfo.activity.TeacherMarketingToolsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MarketingTest {

    @Test
    public void teacherStartsAOneYuanDrawWithTheDefaultQuantity() {
        Screens.signIn();
        TestBackend.answer("/v1/ucentor/activities", 200, "{\"share_url\":\"\"}");
        IAmATeacherActivity centre = Robolectric.buildActivity(IAmATeacherActivity.class).setup().get();
        centre.findViewById(R.id.id_fl_marketing_tools_iat).performClick();
        TeacherMarketingToolsActivity tools = TestViews.startNext(centre, TeacherMarketingToolsActivity.class);
        tools.findViewById(R.id.id_ll_lndiana_tmt).performClick();
        OneIndianaActivity draws = TestViews.startNext(tools, OneIndianaActivity.class);
        draws.findViewById(R.id.id_btn_initiating_activities).performClick();
        InitiatingActivitiesActivity initiate = TestViews.startNext(draws, InitiatingActivitiesActivity.class);

        // The path is cleared just before the click, so the later reads of it reflect what the
        // launch button sent.
        TestBackend.delete("/v1/ucentor/activities");
        initiate.findViewById(R.id.id_btn_initiating_activities_ai).performClick();
        // Nothing is typed into the form, so quantity 50 and price 1 are the values it sends by
        // default.
        TestBackend.waitFor(() -> TestBackend.get("/v1/ucentor/activities").contains("\"num\":\"50\""));
        assertTrue(TestBackend.get("/v1/ucentor/activities").contains("\"price\":\"1\""));
    }

    /** Confirming the start picker as it opens gives a date of this year or later, not of 2018. */
    @Test
    public void startPickerOffersDatesFromThisYear() {
        InitiatingActivitiesActivity initiate = Robolectric.buildActivity(InitiatingActivitiesActivity.class).setup().get();
        TextView start = (TextView) initiate.findViewById(R.id.id_tv_start_time_ia);
        start.performClick();
        // Pressing the dialog's confirm button straight away keeps whatever date the picker opened
        // with.
        TestViews.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The year is read from the first four characters of the text the picker wrote back.
        int year = Integer.parseInt(start.getText().toString().substring(0, 4));
        assertTrue(start.getText().toString(), year >= Calendar.getInstance().get(Calendar.YEAR));
    }
}
