/*
 * Drives the mechanism admin screens after Screens.signIn has run before each test. The first test
 * recruits agents, picks an agent for the information group and shelves a teacher found by search.
 * The second checks that the search history stores one database row per search. Each screen is
 * opened from an intent, after its backend routes have been answered. Each step waits for text
 * from the answered JSON and then clicks or checks a started intent or a recorded request body.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.MechanismAllAgentRecruitmentActivity;
import com.mivatia.model.home.activity.MechanismIGAgentActivity;
import com.mivatia.model.home.activity.MechanismSearchActivity;
import com.mivatia.model.home.base.HistorySearch;
import com.mivatia.model.personinfo.activity.MechanismAgencyRecruitmentActivity;
import com.mivatia.model.personinfo.activity.MechanismInformationGroupActivity;
import com.mivatia.xutils.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdministrationTest {

    @Before
    public void setUp() {
        Screens.signIn();
    }

    /** Types a keyword into a search screen and presses enter. */
    static void search(Activity screen, String keyword) {
        EditText input = screen.findViewById(R.id.et_please_enter_keywords_ss);
        // Focus is set both on the view and in Robolectric's record for the activity, so the
        // screen's focused view is the input.
        input.requestFocus();
        // Robolectric keeps its own record of the focused view of an activity.
        shadowOf(screen).setCurrentFocus(input);
        input.setText(keyword);
        // Only a key-down enter is sent; the screen's search runs on that event.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Recruit agents, pick agents for the information group, shelve a teacher found by search. */
    @Test
    public void recruitPickAgentsAndShelveTeacher() {
        // One agent level with condition 500, which the screen shows as "￥500".
        TestBackend.answer("/v2/ucentor/agents/config/3", 200, "{\"config\":[{\"id\":\"a1\",\"condition\":\"500\","
                + "\"agent_name\":\"Gold agent\",\"remark\":\"\"}]}");
        Activity recruit = Robolectric.buildActivity(MechanismAllAgentRecruitmentActivity.class,
                new Intent().putExtra("mechanisms_id", "3")).setup().get();
        Screens.awaitText(recruit, "￥500");
        // Inviting opens the recruitment web page. Its help_url must carry the agent id, the group
        // id 3 from the intent and share_id 9.
        Screens.awaitText(recruit, "邀请").performClick();
        Intent page = shadowOf(recruit).getNextStartedActivity();
        assertEquals(MechanismAgencyRecruitmentActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("help_url").contains("agent_id=a1&group_id=3&share_id=9"));

        TestBackend.answer("/v2/mechanisms/agent-list/0", 200, "[{\"agent_id\":\"a1\",\"agent_name\":\"Gold agent\",\"count\":\"4\"}]");
        Activity pick = Robolectric.buildActivity(MechanismIGAgentActivity.class,
                new Intent().putExtra("nickname", "Sunny School")).setup().get();
        // Clicking the agent's row selects it, and the count 4 then appears as "(4)".
        Screens.row(Screens.awaitText(pick, "Gold agent")).performClick();
        Screens.awaitText(pick, "(4)");
        pick.findViewById(R.id.id_btn_next_mlga).performClick();
        Intent group = shadowOf(pick).getNextStartedActivity();
        assertEquals(MechanismInformationGroupActivity.class.getName(), group.getComponent().getClassName());
        // The next screen receives the selection as a serializable list with the one chosen agent.
        assertEquals(1, ((List<?>) group.getSerializableExtra("selected")).size());

        TestBackend.answer("/v2/search/hot", 200, "[\"Art\",\"Math\",\"Music\"]");
        TestBackend.answer("/v3/searches/users", 200, "{\"pageCount\":1,\"item\":[{\"uid\":\"2\",\"nickname\":\"Wang\","
                + "\"avatar\":\"\",\"sign\":\"Painter\",\"sell\":\"0\"}]}");
        Activity shelve = Robolectric.buildActivity(MechanismSearchActivity.class,
                new Intent().putExtra("mechanisms_id", "3")).setup().get();
        search(shelve, "Wang");
        // The found teacher's row offers to put them on the shelf.
        TextView putaway = Screens.awaitText(shelve, "上架");
        putaway.performClick();
        // After the request, the same button switches to the take-off-shelf word.
        TestBackend.waitFor(() -> "下架".contentEquals(putaway.getText()));
        // The recorded shelve request names teacher 2 from the search answer.
        assertTrue(TestBackend.get("/v1/ucentor/mechanisms/products").contains("\"teacher_ids\":\"2\""));
    }

    /** Each search adds one history row, however many searches the screen has already made. */
    @Test
    public void eachSearchSavesOneHistoryRow() throws Exception {
        TestBackend.answer("/v2/search/hot", 200, "[\"Art\",\"Math\",\"Music\"]");
        TestBackend.answer("/v3/searches/users", 200, "{\"pageCount\":1,\"item\":[]}");
        // Searches here return no users; only the history rows matter.
        Activity screen = Robolectric.buildActivity(MechanismSearchActivity.class,
                new Intent().putExtra("mechanisms_id", "3")).setup().get();
        search(screen, "Wang");
        search(screen, "Li");
        // Two searches on one screen must leave exactly two rows in the app's history database.
        assertEquals(2, DbUtils.create(screen, "MivaTia.db").findAll(HistorySearch.class).size());
    }
}
