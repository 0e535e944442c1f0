/*
 * Exercises the teacher's marketing tools end to end against canned server answers. The
 * buy-and-gift test runs from the rule list through picking a rule to the share page and its
 * purchase link. The saying tests cover publishing, character filtering, the length limit and
 * reopening a rejected saying. The draw test follows an activity to its participants and to whom
 * they brought. Each step clicks a control, then takes the started activity or polls until the
 * screen reflects the answer.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.personinfo.activity.AddPurchasePresentActivity;
import com.mivatia.model.personinfo.activity.EditReleaseTeacherSaidActivity;
import com.mivatia.model.personinfo.activity.MarketingToolsActivity;
import com.mivatia.model.personinfo.activity.MyActivityListActivity;
import com.mivatia.model.personinfo.activity.OneIndianaActivity;
import com.mivatia.model.personinfo.activity.OneIndianaActivityDetailsActivity;
import com.mivatia.model.personinfo.activity.OneIndianaParticipationDetailsActivity;
import com.mivatia.model.personinfo.activity.PurchasePresentActivity;
import com.mivatia.model.personinfo.activity.PurfchasePresentShareActivity;
import com.mivatia.model.personinfo.activity.ReleaseTeacherSaidActivity;
import com.mivatia.model.personinfo.activity.TeacherMarketingToolsActivity;
import com.mivatia.model.personinfo.activity.TeacherSaidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MarketingToolsTest {

    @Test
    public void teacherAddsABuyAndGiftRuleAndSharesIt() {
        Screens.signIn();
        // Both lists are needed: the ongoing draw "Spring draw" becomes a rule row, and card id 55
        // leads to the detail answer the share page loads.
        TestBackend.answer("/v1/ucentor/actives/history", 200, "[]");
        TestBackend.answer("/v1/ucentor/actives/ongoing", 200, "[{\"id\":\"5\",\"title\":\"Spring draw\"}]");
        TestBackend.answer("/v1/ucentor/actives/card", 200, "{\"id\":\"55\"}");
        TestBackend.answer("/v1/ucentor/actives/detail/55", 200, "{\"buy\":\"30\",\"normal\":\"10\",\"share_url\":\"\",\"code_url\":\"gift-55\","
                + "\"teacher_id\":\"7\",\"is_join\":\"0\",\"condition\":\"[VIP,Spring draw]\"}");
        TeacherMarketingToolsActivity tools = Robolectric.buildActivity(TeacherMarketingToolsActivity.class).setup().get();
        tools.findViewById(R.id.id_ll_buy_gifts_tmt).performClick();
        PurchasePresentActivity gifts = TestViews.startNext(tools, PurchasePresentActivity.class);
        gifts.findViewById(R.id.id_ll_add_present_events).performClick();
        AddPurchasePresentActivity add = TestViews.startNext(gifts, AddPurchasePresentActivity.class);
        final ListView rules = (ListView) add.findViewById(R.id.id_lv_add_events_list);
        // Two rows are expected: one built from the ongoing draw, and one the screen adds itself,
        // since the history answer is empty.
        TestBackend.waitFor(() -> rules.getAdapter() != null && rules.getAdapter().getCount() == 2);

        // nothing picked: no request, no next screen
        add.findViewById(R.id.id_tv_generate_qrcode).performClick();
        assertNull(shadowOf(add).getNextStartedActivity());

        View screen = add.getWindow().getDecorView();
        // Measuring and laying out the window at 1080 by 1920 makes the ListView create its row
        // views, so getChildAt(1) returns the second row.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        View row = rules.getChildAt(1);
        // The row title wraps the ongoing draw's title in the screen's own wording.
        assertEquals("参加过“Spring draw“活动赠", ((TextView) row.findViewById(R.id.id_tv_add_title_pp)).getText().toString());
        // Two taps on the plus control take the row's quantity from 0 to 2.
        row.findViewById(R.id.id_tv_jia_pp).performClick();
        row.findViewById(R.id.id_tv_jia_pp).performClick();
        assertEquals("2", ((TextView) row.findViewById(R.id.id_tv_num_pp)).getText().toString());
        // Selecting row 1 is what makes the generate button send a request and open the next
        // screen, unlike the click above.
        rules.performItemClick(row, 1, 1);
        add.findViewById(R.id.id_tv_generate_qrcode).performClick();
        TestBackend.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);

        PurfchasePresentShareActivity share = TestViews.startNext(add, PurfchasePresentShareActivity.class);
        final View shareButton = share.findViewById(R.id.id_btn_share_pps);
        // The share button is shown only after the detail for card 55 has loaded.
        TestBackend.waitFor(() -> shareButton.getVisibility() == View.VISIBLE);
        // The condition "[VIP,Spring draw]" loses its brackets and is split at the comma, one
        // entry per line after the label.
        assertEquals("条件：\nVIP\nSpring draw", ((TextView) share.findViewById(R.id.id_tv_condition)).getText().toString());
        shareButton.performClick();
        // The share button opens a panel on the same screen instead of starting an activity.
        assertEquals(View.VISIBLE, share.findViewById(R.id.id_ll_share_bomb_box_pps).getVisibility());
        share.findViewById(R.id.id_btn_purchase_pps).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), home.getComponent().getClassName());
        // The purchase button opens the teacher's home page, with teacher_id 7 from the detail
        // answer passed as the uid extra.
        assertEquals("7", home.getStringExtra("uid"));
    }

    @Test
    public void teacherPublishesASayingWithoutForbiddenCharacters() {
        Screens.signIn();
        TestBackend.answer("/v1/ucentor/saids", 200, "[]");
        MarketingToolsActivity tools = Robolectric.buildActivity(MarketingToolsActivity.class).setup().get();
        tools.findViewById(R.id.id_rl_my_teacher_said).performClick();
        TeacherSaidActivity said = TestViews.startNext(tools, TeacherSaidActivity.class);
        final View blank = said.findViewById(R.id.id_il_blank_page);
        TestBackend.waitFor(() -> blank.getVisibility() == View.VISIBLE);
        // An empty list answer shows the blank page and its hint instead of rows.
        assertEquals("您还没有发表师说哦~", ((TextView) blank.findViewById(R.id.id_tv_blank_page_hint)).getText().toString());
        said.findViewById(R.id.id_tv_publish_ts).performClick();
        ReleaseTeacherSaidActivity release = TestViews.startNext(said, ReleaseTeacherSaidActivity.class);

        // an empty saying is not sent
        release.findViewById(R.id.id_tv_publish_ts).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        EditText text = (EditText) release.findViewById(R.id.id_et_release_context);
        // "Practise: daily?" comes out as "Practise daily", so the colon and question mark are
        // removed as the text is set, and the counter shows the 14 characters left.
        text.setText("Practise: daily?");
        assertEquals("Practise daily", text.getText().toString());
        assertEquals("字数(14/120)", ((TextView) release.findViewById(R.id.id_tv_release_context_hint)).getText().toString());
        // Cleared before publishing, so the read below sees the content this publish sent.
        TestBackend.delete("/v1/ucentor/saids");
        release.findViewById(R.id.id_tv_publish_ts).performClick();
        TestBackend.waitFor(() -> {
            // Each poll moves the main looper's clock on by a second, so steps posted with a delay
            // after the send can run before isFinishing is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return release.isFinishing();
        });
        // The screen finishes with RESULT_OK, which tells the list that opened it that something
        // was published.
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
        assertTrue(TestBackend.get("/v1/ucentor/saids").contains("\"content\":\"Practise daily\""));
    }

    @Test
    public void aRejectedSayingOpensTheEditorWithItsOwnText() {
        Screens.signIn();
        // Status 2 is the state whose row shows the edit icon used below.
        TestBackend.answer("/v1/ucentor/saids", 200, "[{\"id\":\"31\",\"teacher_id\":\"7\",\"content\":\"Rejected words\","
                + "\"status\":\"2\",\"views\":\"0\",\"create_time\":\"\",\"update_time\":\"\"}]");
        TeacherSaidActivity said = Robolectric.buildActivity(TeacherSaidActivity.class).setup().get();
        TestBackend.waitFor(() -> Screens.text(said, "Rejected words") != null);
        Screens.row(Screens.text(said, "Rejected words")).findViewById(R.id.id_iv_me_edit_icon).performClick();
        // The editor is started for a result and gets the saying's id and text as the idTS and
        // contextTS extras.
        Intent edit = shadowOf(said).getNextStartedActivityForResult().intent;
        assertEquals(EditReleaseTeacherSaidActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("31", edit.getStringExtra("idTS"));
        assertEquals("Rejected words", edit.getStringExtra("contextTS"));
    }

    @Test
    public void aPasteIntoTheMiddleOfASayingIsCutAtTheLimit() {
        ReleaseTeacherSaidActivity release = Robolectric.buildActivity(ReleaseTeacherSaidActivity.class).setup().get();
        EditText text = (EditText) release.findViewById(R.id.id_et_release_context);
        // 110 'a' characters leave room for only 10 more under the 120 limit.
        String written = new String(new char[110]).replace('\0', 'a');
        text.setText(written);
        text.setSelection(5);
        // Twenty 'b' characters are inserted at the cursor, position 5, so the limit has to be
        // applied inside the text and not at its end.
        text.getText().insert(5, new String(new char[20]).replace('\0', 'b'));

        // Only the first 10 'b' characters are kept, and all 110 original characters stay: 110 +
        // 10 = 120.
        assertEquals(written.substring(0, 5) + "bbbbbbbbbb" + written.substring(5), text.getText().toString());
        assertEquals("字数(120/120)", ((TextView) release.findViewById(R.id.id_tv_release_context_hint)).getText().toString());
    }

    @Test
    public void teacherFollowsADrawToWhoJoinedAndWhoTheyBrought() {
        Screens.signIn();
        // The start and end times carry a clock part, but the list shows only their dates.
        TestBackend.answer("/v1/ucentor/activities", 200, "[{\"id\":\"3\",\"price\":\"1\",\"num\":\"50\",\"start_time\":\"2026-01-01 00:00:00\","
                + "\"end_time\":\"2099-01-01 00:00:00\",\"created_at\":\"\",\"share_url\":\"\"}]");
        TestBackend.answer("/v1/ucentor/activities/3", 200, "[{\"uid\":\"21\",\"nickname\":\"Lin\",\"mobile\":\"138\",\"avatar\":\"\","
                + "\"easemob_name\":\"\",\"join_time\":\"\",\"count\":\"2\"}]");
        // The empty answer for participant 21 is what puts the blank page on the last screen.
        TestBackend.answer("/v1/ucentor/activities/3/student/21", 200, "[]");
        OneIndianaActivity draws = Robolectric.buildActivity(OneIndianaActivity.class).setup().get();
        draws.findViewById(R.id.id_tv_activity_list_oi).performClick();
        MyActivityListActivity mine = TestViews.startNext(draws, MyActivityListActivity.class);
        TestBackend.waitFor(() -> Screens.text(mine, "有效期:2026-01-01 至 2099-01-01") != null);
        // The row is found by its limit text, built from num 50.
        Screens.row(Screens.text(mine, "限额:50")).performClick();

        OneIndianaActivityDetailsActivity joined = TestViews.startNext(mine, OneIndianaActivityDetailsActivity.class);
        // The total counts the entries in the participant answer, one here.
        TestBackend.waitFor(() -> Screens.text(joined, "本次参与夺宝人数总计1人") != null);
        Screens.row(Screens.text(joined, "Lin")).performClick();
        OneIndianaParticipationDetailsActivity brought = TestViews.startNext(joined, OneIndianaParticipationDetailsActivity.class);
        final View blank = brought.findViewById(R.id.id_utils_blank_page);
        TestBackend.waitFor(() -> blank.getVisibility() == View.VISIBLE);
        // With nobody brought by this participant, the blank page shows its hint.
        assertEquals("还未有人帮助TA", ((TextView) blank.findViewById(R.id.id_tv_blank_page_hint)).getText().toString());
    }
}
