/*
 * Robolectric tests of search, covering the hot-tags screen, submitting keywords, and the result
 * screens that follow. The first test passes each screen's started intent to the next
 * buildActivity call, so every step reuses the extras the previous screen set. It also counts on a
 * submitted search being kept, so that a second instance of the hot-tags screen lists it after the
 * hot tags. The second test checks that a hot list with fewer than three entries is shown in full.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.AllSearchUserActivity;
import com.mivatia.model.home.activity.HomeRetrievalActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.RetrievalResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void hotTagsAndRecentSearchesOpenTheResults() throws Exception {
        TestBackend.start();
        TestBackend.answer("/v2/search/hot", 200, "[\"java\",\"excel\",\"design\"]");
        HomeRetrievalActivity activity = Robolectric.buildActivity(HomeRetrievalActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.id_rv_shop_search_hr);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        // Three hot tags and no saved searches yet give exactly three rows.
        assertEquals(3, list.getAdapter().getItemCount());

        EditText keywords = (EditText) activity.findViewById(R.id.id_et_please_enter_keywords_hr);
        keywords.setText("python");
        // Enter is what submits, and the results screen is expected to start at once with the
        // typed text as its keywords extra.
        keywords.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RetrievalResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("python", next.getStringExtra("keywords"));
        // the search is kept in the database and comes back under the hot tags next time
        HomeRetrievalActivity again = Robolectric.buildActivity(HomeRetrievalActivity.class).setup().get();
        final RecyclerView recent = (RecyclerView) again.findViewById(R.id.id_rv_shop_search_hr);
        TestBackend.waitFor(() -> recent.getAdapter() != null);
        // The three hot tags plus the saved "python" make four rows, and the saved entry comes
        // last, at position 3.
        assertEquals(4, recent.getAdapter().getItemCount());
        assertEquals("python", ((TextView) Ui.row(recent, 3).findViewById(R.id.tv_hot_name)).getText().toString());

        String user = "{\"uid\":\"7\",\"nickname\":\"Li\",\"avatar\":\"\",\"sign\":\"s\"}";
        // Both answers are registered before the results screen is built, because the wait at 273
        // expects it to load users and videos during setup.
        TestBackend.answer("/v3/searches/users", 200, "{\"pageCount\":1,\"item\":[" + user + "]}");
        TestBackend.answer("/v2/search/videos", 200, "{\"pageCount\":1,\"item\":[" + BrowseTest.VIDEO + "]}");
        RetrievalResultActivity result = Robolectric.buildActivity(RetrievalResultActivity.class, next).setup().get();
        final ListView users = (ListView) result.findViewById(R.id.id_mlv_user_list);
        final RecyclerView videos = Ui.list(result, R.id.rl_retrieve_video);
        // Both lists must be filled before "all users" is tapped, so the tap acts on loaded
        // results.
        TestBackend.waitFor(() -> users.getAdapter() != null && videos.getAdapter().getItemCount() == 3);
        result.findViewById(R.id.id_tv_all_user).performClick();
        Intent all = shadowOf(result).getNextStartedActivity();
        assertEquals("python", all.getStringExtra("keywords"));

        // The all-users screen gets the same keywords extra and reads the users answer registered
        // at 268.
        AllSearchUserActivity allUsers = Robolectric.buildActivity(AllSearchUserActivity.class, all).setup().get();
        final RecyclerView userList = Ui.list(allUsers, R.id.id_rrv_user_asu);
        // The list must hold more than one row before its first row is tapped; row 0 is expected
        // to be user 7.
        TestBackend.waitFor(() -> userList.getAdapter().getItemCount() > 1);
        Ui.row(userList, 0).performClick();
        Intent home = shadowOf(allUsers).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), home.getComponent().getClassName());
        // The tapped user's uid, 7 from the answer, is what the personal home page gets.
        assertEquals("7", home.getStringExtra("uid"));
    }

    @Test
    public void fewerThanThreeHotTagsAreShown() {
        TestBackend.start();
        TestBackend.answer("/v2/search/hot", 200, "[\"java\",\"excel\"]");
        HomeRetrievalActivity activity = Robolectric.buildActivity(HomeRetrievalActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.id_rv_shop_search_hr);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        // Two hot tags give two rows, so a shorter list is neither padded nor dropped.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
