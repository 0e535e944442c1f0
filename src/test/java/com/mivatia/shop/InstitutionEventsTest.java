/*
 * Robolectric tests for the institution's offline-event list, opened with mechanisms_id and
 * activity_type "2" as the home's training link does. Each test scripts the class-name and
 * event-list answers before building the screen. The tests then check which events the current and
 * past tabs show, that a row opens the details screen, and that the past tab still switches after
 * the list request fails.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.shop.ShopTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.personinfo.activity.MechanismsUnderLineEventsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The institution's offline events, training and shopping lists (one screen, by activity_type). */
@RunWith(RobolectricTestRunner.class)
public class InstitutionEventsTest {

    /**
     * Every field is a string, and only id, title and is_expire vary. For example, event("62",
     * "Spring fair", "1") is an expired event, expected only under the past tab.
     */
    static String event(String id, String title, String expired) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"teacher_id\":\"8\",\"thumb\":\"\",\"content\":\"c\","
                + "\"normal_price\":\"20\",\"vip_price\":\"10\",\"phone\":\"13800000007\",\"is_charge\":\"1\",\"share_url\":\"\","
                + "\"start_time\":\"\",\"end_time\":\"\",\"time_limit\":\"\",\"is_expire\":\"" + expired + "\"}";
    }

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
    }

    @Test
    public void trainingListSplitsCurrentFromPastAndOpensAnEvent() {
        // Both answers carry id 5, matching the mechanisms_id extra, and are set before setup() so
        // the screen's first requests find them.
        TestBackend.answer("/v1/actives/class-name/5", 200, "[\"Art\"]");
        TestBackend.answer("/v1/mechanisms/activity/5", 200, "[" + event("61", "Pottery class", "0") + ","
                + event("62", "Spring fair", "1") + "]");
        // As the institution home's "more training" link opens it.
        MechanismsUnderLineEventsActivity events = Robolectric.buildActivity(MechanismsUnderLineEventsActivity.class,
                ShopTestSupport.intent(MechanismsUnderLineEventsActivity.class).putExtra("mechanisms_id", "5")
                        .putExtra("activity_type", "2")).setup().get();
        View root = events.getWindow().getDecorView();
        ShopTestSupport.waitFor(() -> findText(root, "Pottery class") != null);
        // Event 61 has is_expire "0" and 62 has "1", so the current list must leave the expired
        // one out.
        assertNull(findText(root, "Spring fair"));

        click(events, R.id.id_tv_past_period_events_mule);
        ShopTestSupport.waitFor(() -> findText(root, "Spring fair") != null);
        assertNull(findText(root, "Pottery class"));
        assertEquals(View.VISIBLE, events.findViewById(R.id.id_view_past_period_events_mule).getVisibility());

        View row = findText(root, "Spring fair");
        // Climbs from the matched text to the RecyclerView's direct child, which is the item view
        // the row tap is performed on.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent details = shadowOf(events).getNextStartedActivity();
        assertEquals(EventsHomeDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen learns which event to show through activityId, here the tapped row's
        // id.
        assertEquals("62", details.getStringExtra("activityId"));
    }

    @Test
    public void aTabTappedWhenTheListFailedToLoadDoesNotCrash() {
        TestBackend.answer("/v1/actives/class-name/9", 200, "[\"Art\"]");
        // The list fails with 500 and a null body while the class names load normally, so the tabs
        // exist but no events do.
        TestBackend.answer("/v1/mechanisms/activity/9", 500, "null");
        MechanismsUnderLineEventsActivity events = Robolectric.buildActivity(MechanismsUnderLineEventsActivity.class,
                ShopTestSupport.intent(MechanismsUnderLineEventsActivity.class).putExtra("mechanisms_id", "9")
                        .putExtra("activity_type", "2")).setup().get();
        TestBackend.settle();

        // Tapping the tab over the failed load must still switch the indicator, and must not
        // crash.
        click(events, R.id.id_tv_past_period_events_mule);
        assertEquals(View.VISIBLE, events.findViewById(R.id.id_view_past_period_events_mule).getVisibility());
    }
}
