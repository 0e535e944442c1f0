/*
 * Drives a signed-in teacher from the data management screen to the distributor list, then into
 * one distributor's sales, with canned server answers for both lists. Each screen is reached by
 * clicking a control on the one before and taking the activity that click started.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertTrue;


import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.DistributorManagementActivity;
import com.mivatia.model.personinfo.activity.DistributorManagementDetailsTActivity;
import com.mivatia.model.personinfo.activity.TeacherDataManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DistributorTest {

    @Test
    public void teacherOpensADistributorsSales() {
        Screens.signIn();
        // The one distributor listed has id 61, and the detail answer below is registered under
        // uid 61, so tapping this row has to build its request from that id.
        TestBackend.answer("/v1/ucentor/shares/agent-list/type/1", 200, "{\"agent_count\":\"1\",\"amount\":\"30\",\"list\":["
                + "{\"id\":\"61\",\"avatar\":\"\",\"mobile\":\"139\",\"nickname\":\"Bo\",\"total\":\"2\",\"earn_amount\":\"30\"}]}");
        TestBackend.answer("/v1/ucentor/shares/agent-detail/type/1/uid/61", 200,
                "[{\"uid\":\"70\",\"share_uid\":\"61\",\"title\":\"Ink column\",\"create_time\":\"2020-01-02\",\"mobile\":\"137\"}]");
        TeacherDataManagementActivity data = Robolectric.buildActivity(TeacherDataManagementActivity.class).setup().get();
        data.findViewById(R.id.id_fl_distributor_tdm).performClick();
        DistributorManagementActivity distributors = TestViews.startNext(data, DistributorManagementActivity.class);
        TestBackend.waitFor(() -> Screens.text(distributors, "Bo") != null);
        // The summary line is built from agent_count 1 and amount 30 in the list answer.
        assertTrue(Screens.text(distributors, "我的代理商：1人     累积帮我赚：￥30") != null);

        // The detail screen counts as loaded once the title "Ink column" from the detail answer is
        // shown.
        Screens.row(Screens.text(distributors, "Bo")).performClick();
        DistributorManagementDetailsTActivity details = TestViews.startNext(distributors, DistributorManagementDetailsTActivity.class);
        TestBackend.waitFor(() -> Screens.text(details, "Ink column") != null);
    }
}
