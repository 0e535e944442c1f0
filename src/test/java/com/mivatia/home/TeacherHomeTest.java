/*
 * Checks the teacher home page: following and unfollowing, the VIP purchase hand-off with the
 * yearly price, and how the events tab copes with a failed, an offline and a late VIP status
 * request. Each test signs in and opens the page through TeacherHome; the events tests pick the
 * events tab and then detach and re-attach its fragment to trigger a fresh VIP status request.
 * Backend outages come from TestBackend.unreachable and start, network loss from the shadow
 * ConnectivityManager, and a crash in a late callback is caught by a handler on the test thread.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.TeacherEventsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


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
        // The follow request must carry the teacher's id as fid.
        assertTrue(TestBackend.get("/v1/ucentor/follows").contains("\"fid\":\"7\""));

        // Unfollowing goes to the teacher's own follows path, answered with a null body.
        TestBackend.answer("/v1/ucentor/follows/7", 200, "null");
        followed.performClick();
        TestBackend.waitFor(() -> follow.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.id_tv_purchase_vip).performClick();
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mivatia.model.personinfo.activity.OthersHomeOpenVIP", vip.getComponent().getClassName());
        // The yearly price 99 from the teacher-price answer is passed on as the twelve-month
        // price.
        assertEquals("99", vip.getStringExtra("twelve_month"));
    }

    /** The VIP status request fails: the events tab still shows its list. */
    @Test
    public void eventsShowWhenTheVipStatusRequestFails() throws Exception {
        Videos.signIn();
        answerEvents();
        TeacherEventsFragment tab = TeacherHome.tab(TeacherHome.open(), R.id.id_rb_events_pc, TeacherEventsFragment.class);
        tab.getFragmentManager().beginTransaction().detach(tab).commitNow();
        // With the backend down, the re-attach below makes its VIP status request fail; start
        // brings the backend back before the list is checked.
        TestBackend.unreachable();
        tab.getFragmentManager().beginTransaction().attach(tab).commitNow();  // asks for the VIP status
        TestBackend.start();
        RecyclerView list = Ui.list(tab.getView().findViewById(R.id.rrv_personal_circle));
        // One event comes back, yet the adapter counts 3, with the event at position 1.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Proves the VIP status request really was tried during the outage, so the list survived
        // its failure.
        assertTrue(TestBackend.unreachableRequests("/v1/ucentor/users/vip-remain/7") > 0);
        assertTrue(Ui.text(Ui.row(list, 1), "Spring salon") != null);
    }

    /** Opened offline, the events tab loads its list on a refresh once the network is back. */
    @Test
    public void offlineEventsTabLoadsOnRefreshWhenOnline() throws Exception {
        Videos.signIn();
        answerEvents();
        TeacherEventsFragment tab = TeacherHome.tab(TeacherHome.open(), R.id.id_rb_events_pc, TeacherEventsFragment.class);
        tab.getFragmentManager().beginTransaction().detach(tab).commitNow();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the fragment has been attached with no active
        // network.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tab.getFragmentManager().beginTransaction().attach(tab).commitNow();
        // Runs the work posted by the attach while still offline, before the network returns.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(online);

        View events = tab.getView().findViewById(R.id.rrv_personal_circle);
        // The refresh is what must load the list now that the network is back.
        com.mivatia.TestViews.pullToRefresh(events);
        RecyclerView list = Ui.list(events);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(Ui.text(Ui.row(list, 1), "Spring salon") != null);
    }

    /** The tab is gone before the VIP status comes back: the late reply is dropped. */
    @Test
    public void aVipStatusAnsweredAfterTheEventsTabIsGoneIsDropped() {
        Videos.signIn();
        answerEvents();
        TeacherEventsFragment tab = TeacherHome.tab(TeacherHome.open(), R.id.id_rb_events_pc, TeacherEventsFragment.class);
        android.support.v4.app.FragmentManager fragments = tab.getFragmentManager();
        // what the reply's callback throws ends here, where it would end the app
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        // The handler collects instead of rethrowing, and it is reset in finally so later tests on
        // this thread keep the default behaviour.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            fragments.beginTransaction().detach(tab).commitNow();
            fragments.beginTransaction().attach(tab).commitNow();  // asks for the VIP status
            // Removes the tab while its VIP status request is still unanswered; settle then lets
            // the late reply arrive.
            fragments.beginTransaction().remove(tab).commitNow();
            TestBackend.settle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertEquals(java.util.Collections.emptyList(), crashes);
    }

    private static void answerEvents() {
        TestBackend.answer("/v1/users/activity/7", 200, "[{\"id\":\"41\",\"title\":\"Spring salon\",\"thumb\":\"\",\"content\":\"c\","
                + "\"normal_price\":\"0\",\"vip_price\":\"0\",\"phone\":\"1\",\"is_charge\":\"0\",\"share_url\":\"\"}]");
    }
}
