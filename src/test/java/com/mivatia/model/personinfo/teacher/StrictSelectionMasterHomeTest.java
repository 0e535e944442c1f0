/*
 * Robolectric tests for a master's home page, opened with uid 40 by a signed-in visitor. openSun
 * stubs the master's info, with is_follow set as given, and an empty works list. The follow state
 * is shown by two separate views, one for followed and one for not followed, and the tests tap
 * whichever is visible. They then wait for the other view to appear and read back what was sent to
 * the follows endpoints.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.StrictSelectionMasterHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StrictSelectionMasterHomeTest {

    /** Master Sun's home page (uid 40), with the visitor signed in; isFollow as the server says it. */
    private static StrictSelectionMasterHomeActivity openSun(String isFollow) {
        Screens.signIn();
        TestBackend.answer("/v1/recommenders/info/40", 200, "{\"nickname\":\"Sun\",\"avatar\":\"\",\"sign\":\"\",\"rank\":\"\","
                + "\"level\":\"3\",\"follow_num\":\"9\",\"read_num\":\"120\",\"forward_num\":\"4\",\"is_follow\":\"" + isFollow + "\","
                + "\"shop_id\":\"0\",\"mechanism_id\":\"0\",\"is_self\":0}");
        // The works list for the same uid, left empty so only the info drives the page.
        TestBackend.answer("/v1/recommenders/40", 200, "{\"pageCount\":1,\"item\":[]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StrictSelectionMasterHomeActivity.class)
                .putExtra("uid", "40");
        return Robolectric.buildActivity(StrictSelectionMasterHomeActivity.class, open).setup().get();
    }

    @Test
    public void visitorFollowsMasterAndShares() {
        StrictSelectionMasterHomeActivity home = openSun("0");
        // Both parts are needed: the view must exist and its text must already reflect the loaded
        // info.
        TestBackend.waitFor(() -> home.findViewById(R.id.id_tv_level_ssmh) != null
                && ((TextView) home.findViewById(R.id.id_tv_level_ssmh)).getText().toString().equals("Lv.3"));
        // The nickname label is the server nickname followed by a fixed suffix.
        assertEquals("Sun「 严选课 」", ((TextView) home.findViewById(R.id.id_tv_nickname_ssmh)).getText().toString());

        // Tapping the not-followed view sends a follow; the followed view becoming visible marks
        // the reply being handled.
        home.findViewById(R.id.id_tv_no_follow_ssmh).performClick();
        View followed = home.findViewById(R.id.id_tv_follow_ssmh);
        TestBackend.waitFor(() -> followed.getVisibility() == View.VISIBLE);
        assertTrue(TestBackend.get("/v1/ucentor/follows").contains("fid"));

        // Sharing opens a dialog, checked through the latest one Robolectric recorded.
        home.findViewById(R.id.ib_share_ssmh).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void visitorUnfollowsAndFollowsAgainTheShownMaster() {
        TestBackend.answer("/v1/ucentor/follows/40", 200, "{}");
        StrictSelectionMasterHomeActivity home = openSun("1");
        View followed = home.findViewById(R.id.id_tv_follow_ssmh);
        View notFollowed = home.findViewById(R.id.id_tv_no_follow_ssmh);
        TestBackend.waitFor(() -> followed.getVisibility() == View.VISIBLE);

        followed.performClick();
        TestBackend.waitFor(() -> notFollowed.getVisibility() == View.VISIBLE);
        assertTrue(TestBackend.get("/v1/ucentor/follows/40").contains("\"code\":404"));

        TestBackend.delete("/v1/ucentor/follows");
        // Following again from the not-followed view must name the shown master, so the body needs
        // fid 40.
        notFollowed.performClick();
        TestBackend.waitFor(() -> followed.getVisibility() == View.VISIBLE);
        String sent = TestBackend.get("/v1/ucentor/follows");
        assertTrue(sent, sent.contains("\"fid\":\"40\""));
    }
}
