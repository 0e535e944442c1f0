/*
 * Checks how a master picks gift columns. Helpers sign in, open the master's page at a chosen
 * level, then go through the teacher selection screen to the chooser, with canned answers for the
 * welfare count, subscriptions and newest teachers. The tests tap teachers in the chooser or in
 * its search screen, save, and read the add-weal request that the save sent. The ids in it appear
 * as a list where each id is followed by a comma, and columns already marked chosen are included.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.MasterWelfareChooseTeacherActivity;
import com.mivatia.model.personinfo.activity.MasterWelfareSearchTeacherActivity;
import com.mivatia.model.personinfo.activity.MasterWelfareTeacherSelectActivity;
import com.mivatia.model.personinfo.activity.StrictSelectionMasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MasterWelfareTest {

    /**
     * Builds one teacher entry for the newest or search answers. The chosen argument fills the
     * chosen field, where "1" marks a column picked before.
     */
    private static String teacher(String uid, String name, String chosen) {
        return "{\"uid\":\"" + uid + "\",\"category_id\":\"4\",\"category_name\":\"Art\",\"nickname\":\"" + name + "\",\"rank\":\"\","
                + "\"sign\":\"\",\"avatar\":\"\",\"price\":\"0\",\"video_num\":\"3\",\"episode_num\":\"3\",\"level\":\"1\","
                + "\"total_num\":\"0\",\"chosen\":\"" + chosen + "\"}";
    }

    /**
     * Answers the profile with the given level and waits until the page shows "Lv." plus that
     * level, so later clicks act on a loaded page.
     */
    private static StrictSelectionMasterActivity openMaster(String level) {
        Screens.signIn();
        TestBackend.answer("/v1/recommenders/info/7", 200, "{\"nickname\":\"Li\",\"avatar\":\"\",\"sign\":\"\",\"rank\":\"\","
                + "\"level\":\"" + level + "\",\"follow_num\":\"5\"}");
        StrictSelectionMasterActivity master = Robolectric.buildActivity(StrictSelectionMasterActivity.class).setup().get();
        TextView shown = master.findViewById(R.id.id_tv_level_ssm);
        TestBackend.waitFor(() -> ("Lv." + level).equals(shown.getText().toString()));
        return master;
    }

    private static MasterWelfareChooseTeacherActivity openChooser() {
        // Offers two unchosen teachers, Zhao (31) and Qian (32), then waits until Zhao is listed.
        TestBackend.answer("/v2/subscribes/newest", 200, "{\"push\":[" + teacher("31", "Zhao", "0") + ","
                + teacher("32", "Qian", "0") + "],\"news\":[]}");
        MasterWelfareChooseTeacherActivity choose = startChooser();
        TestBackend.waitFor(() -> Screens.text(choose, "Zhao") != null);
        return choose;
    }

    /** The chooser opened from the master's page, with what /v2/subscribes/newest answers as it stands. */
    private static MasterWelfareChooseTeacherActivity startChooser() {
        // The newest answer is registered by each caller before this runs. add-weal is cleared
        // here, so what the tests read later is only what their save sent.
        TestBackend.answer("/v1/ucentor/recommenders/weal", 200, "{\"pageCount\":1,\"count\":1,\"course\":2,\"item\":[]}");
        TestBackend.answer("/v2/subscribes", 200, "[]");
        TestBackend.delete("/v1/ucentor/recommenders/add-weal");
        // Level 2 is high enough for the gift column entry to start the selection screen.
        StrictSelectionMasterActivity master = openMaster("2");
        master.findViewById(R.id.id_fl_gift_column_ssm).performClick();
        MasterWelfareTeacherSelectActivity select = TestViews.startNext(master, MasterWelfareTeacherSelectActivity.class);
        Button pick = select.findViewById(R.id.id_btn_select_teacher_wts);
        // The pick button is pressed only after its label reflects the weal answer.
        TestBackend.waitFor(() -> "可挑选1门 去挑选".equals(pick.getText().toString()));
        pick.performClick();
        return TestViews.startNext(select, MasterWelfareChooseTeacherActivity.class);
    }

    @Test
    public void masterPicksAGiftColumn() {
        MasterWelfareChooseTeacherActivity choose = openChooser();
        Screens.row(Screens.text(choose, "Zhao")).performClick();
        // The checkbox is polled because a tap updates it asynchronously.
        TestBackend.waitFor(() -> ((CheckBox) Screens.row(Screens.text(choose, "Zhao"))
                .findViewById(R.id.id_ch_teacher_selected_wct)).isChecked());

        choose.findViewById(R.id.id_btn_save_wct).performClick();
        TestBackend.waitFor(choose::isFinishing);
        // Only Zhao was tapped, so the ids sent are "31,".
        assertTrue(TestBackend.get("/v1/ucentor/recommenders/add-weal").contains("\"teacher_id\":\"31,\""));
    }

    @Test
    public void aColumnPickedBeforeIsKeptWhenAnotherIsPicked() {
        // Zhao comes in already chosen, so tapping Qian alone has to send both: "31,32,".
        TestBackend.answer("/v2/subscribes/newest", 200, "{\"push\":[" + teacher("31", "Zhao", "1") + ","
                + teacher("32", "Qian", "0") + "," + teacher("33", "Sun", "0") + "],\"news\":[]}");
        MasterWelfareChooseTeacherActivity choose = startChooser();
        TestBackend.waitFor(() -> Screens.text(choose, "Qian") != null);
        Screens.row(Screens.text(choose, "Qian")).performClick();

        choose.findViewById(R.id.id_btn_save_wct).performClick();
        TestBackend.waitFor(choose::isFinishing);
        String sent = TestBackend.get("/v1/ucentor/recommenders/add-weal");
        assertTrue(sent, sent.contains("\"teacher_id\":\"31,32,\""));
    }

    @Test
    public void everyColumnShownPickedIsSent() {
        TestBackend.answer("/v2/subscribes/newest", 200, "{\"push\":[" + teacher("31", "Zhao", "0") + "],\"news\":[]}");
        MasterWelfareChooseTeacherActivity choose = startChooser();
        TestBackend.waitFor(() -> Screens.text(choose, "Zhao") != null);
        Screens.row(Screens.text(choose, "Zhao")).performClick();

        choose.findViewById(R.id.id_btn_save_wct).performClick();
        TestBackend.waitFor(choose::isFinishing);
        String sent = TestBackend.get("/v1/ucentor/recommenders/add-weal");
        assertTrue(sent, sent.contains("\"teacher_id\":\"31,\""));
    }

    @Test
    public void aCategoryTappedWhileTheColumnsFailedToLoadShowsNothing() {
        TestBackend.answer("/v1/categories", 200, "[{\"id\":\"4\",\"image\":\"\",\"pid\":\"0\",\"sort\":\"1\",\"title\":\"Art\"}]");
        // The newest request fails with status 500, so the chooser has no columns to show when the
        // category is tapped.
        TestBackend.answer("/v2/subscribes/newest", 500, "null");
        MasterWelfareChooseTeacherActivity choose = startChooser();
        TestBackend.waitFor(() -> Screens.text(choose, "Art") != null);
        TestBackend.delete("/v1/categories");

        Screens.row(Screens.text(choose, "Art")).performClick();
        // Lets pending work run before checking that no column appears after the tap.
        TestBackend.settle();
        assertNull(Screens.text(choose, "Zhao"));
    }

    /** Searches "Sun" from the chooser, the server finding these teachers, picks Sun and saves: what add-weal got. */
    private static String pickSunBySearch(String found) {
        MasterWelfareChooseTeacherActivity choose = openChooser();
        // The search answer holds the entries given by the caller.
        TestBackend.answer("/v1/ucentor/recommenders/search", 200, "[" + found + "]");
        choose.findViewById(R.id.id_ll_search_wct).performClick();
        MasterWelfareSearchTeacherActivity search = TestViews.startNext(choose, MasterWelfareSearchTeacherActivity.class);
        EditText keywords = search.findViewById(R.id.et_search_teacher_keywords);
        keywords.setText("Sun");
        // The search is started by the Enter key on the keyword field, not by a button.
        keywords.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestBackend.waitFor(() -> Screens.text(search, "Sun") != null);

        Screens.row(Screens.text(search, "Sun")).performClick();
        search.findViewById(R.id.id_btn_save_swct).performClick();
        TestBackend.waitFor(search::isFinishing);
        return TestBackend.get("/v1/ucentor/recommenders/add-weal");
    }

    @Test
    public void masterFindsAColumnBySearchAndPicksIt() {
        // Li (34) comes in chosen and Sun (33) is tapped, and the chosen id is sent first:
        // "34,33,".
        String sent = pickSunBySearch(teacher("33", "Sun", "0") + "," + teacher("34", "Li", "1") + "," + teacher("35", "Zhou", "0"));
        // the column picked before (chosen) goes along with the new one
        assertTrue(sent, sent.contains("\"teacher_id\":\"34,33,\""));
    }

    @Test
    public void theOnlyColumnFoundPickedIsSent() {
        // With a single search result, the ids sent are just "33,".
        String sent = pickSunBySearch(teacher("33", "Sun", "0"));
        assertTrue(sent, sent.contains("\"teacher_id\":\"33,\""));
    }

    @Test
    public void masterBelowLevelOneCannotPickGiftColumns() {
        // At level 0 the gift column entry is expected to do nothing, so no activity is started.
        StrictSelectionMasterActivity master = openMaster("0");
        master.findViewById(R.id.id_fl_gift_column_ssm).performClick();
        assertNull(shadowOf(master).getNextStartedActivity());
    }
}
