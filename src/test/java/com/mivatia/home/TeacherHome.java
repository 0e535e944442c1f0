/*
 * Opens teacher 7's home page against stubbed answers for the profile, VIP status and yearly
 * price, and hands back a tab's fragment once it has a view. open adds each page's controller to
 * OPENED, so closeAll can pause, stop and destroy every one and empty the list. tab expects a page
 * from open: it clicks the radio button, forces a layout so the chosen tab builds its view, then
 * polls find until the fragment and its view exist.
 */
package com.mivatia.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.PersonalHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Teacher 7's home page on the backend, opened as a search result or a video opens it. */
final class TeacherHome {

    /** The pages opened, whose tabs stay on EventBus, and take the events of the next test, until closed. */
    private static final List<ActivityController<PersonalHomeActivity>> OPENED = new ArrayList<>();

    private TeacherHome() {
    }

    static void closeAll() {
        for (ActivityController<PersonalHomeActivity> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    static PersonalHomeActivity open() {
        TestBackend.answer("/v1/users/user-info/7", 200, "{\"user_info\":{\"uid\":\"7\",\"nickname\":\"Teacher Li\",\"avatar\":\"\","
                + "\"sex\":\"1\",\"sign\":\"Excel tips\",\"is_follow\":\"0\",\"easemob_name\":\"e7\",\"level\":\"1\",\"homepage\":\"https://m.learnapp.example/u/7\","
                + "\"have_dynamic\":\"1\",\"have_share_article\":\"1\",\"background\":\"\"}}");
        // No VIP time left; the profile answer above supplies the nickname and the not-followed
        // state the tests start from.
        TestBackend.answer("/v1/ucentor/users/vip-remain/7", 200, "\"0\"");
        TestBackend.answer("/v1/users/teacher-price/7", 200, "{\"year\":\"99\"}");
        ActivityController<PersonalHomeActivity> controller = Robolectric.buildActivity(PersonalHomeActivity.class,
                new Intent().putExtra("uid", "7")).setup();
        OPENED.add(controller);
        PersonalHomeActivity activity = controller.get();
        final TextView purchase = (TextView) activity.findViewById(R.id.id_tv_purchase_vip);
        // The price 99 from the teacher-price answer appearing on the purchase button is the sign
        // that the page has loaded.
        TestBackend.waitFor(() -> purchase.getText().toString().contains("99"));
        return activity;
    }

    /** Shows the tab of the radio button and gives its fragment once its view is made. */
    static <T extends Fragment> T tab(PersonalHomeActivity activity, int radioId, Class<T> type) {
        activity.findViewById(radioId).performClick();
        View screen = activity.getWindow().getDecorView();
        // Measures and lays out the whole window at a fixed 1080 by 1920, so the newly shown tab
        // gets a size before the wait.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        TestBackend.waitFor(() -> find(activity, type) != null && find(activity, type).getView() != null);
        return find(activity, type);
    }

    /**
     * Returns the first fragment of the given type in the page's fragment manager, or null while
     * there is none, which keeps tab waiting.
     */
    private static <T extends Fragment> T find(PersonalHomeActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
