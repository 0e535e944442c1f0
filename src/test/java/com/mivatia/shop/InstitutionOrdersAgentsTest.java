/*
 * Robolectric tests for the institution centre's order lists, received comments and agent
 * management. Each test opens the centre through InstitutionCentreTest.openCentre, clicks an entry
 * and takes the started screen with startNext. The backend answer is scripted before the click so
 * the new screen's first request gets it. Lists are checked by waiting until expected text
 * renders: waitForText relies on findText, while showsTextContaining matches a substring. The
 * agent tests also check the freeze request recorded by TestBackend and the button label it flips,
 * including for an agent loaded from a second page.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.shop.ShopTestSupport.findText;
import static com.mivatia.TestViews.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.TestViews;
import com.mivatia.model.home.activity.MechanismAllAgentRecruitmentActivity;
import com.mivatia.model.personinfo.activity.IAmAMechanismActivity;
import com.mivatia.model.personinfo.activity.ManagemenAgencyManagementActivity;
import com.mivatia.model.personinfo.activity.ManagementDataManagementActivity;
import com.mivatia.model.personinfo.activity.MechanismAgencyDetailsActivity;
import com.mivatia.model.personinfo.activity.MechanismAgencyListActivity;
import com.mivatia.model.personinfo.activity.MechanismReceiveCommentActivity;
import com.mivatia.model.personinfo.activity.MechanismReceivedNewsActivity;
import com.mivatia.model.personinfo.activity.MechanismSeniorAgentOrderActivity;
import com.mivatia.model.personinfo.activity.MechanismStudentLearningRecordsActivity;
import com.mivatia.model.personinfo.activity.MechanismTeacherCommentActivity;
import com.mivatia.model.personinfo.activity.MechanismTeacherOrderActivity;
import com.mivatia.model.personinfo.activity.MechanismVIPOrderActivity;
import com.mivatia.model.personinfo.activity.MechanismVideoOrderActivity;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The institution's orders, the comments on its teachers and its agents. */
@RunWith(RobolectricTestRunner.class)
public class InstitutionOrdersAgentsTest {

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
    }

    /**
     * Blocks until findText locates the wanted text somewhere under the screen's decor view.
     */
    static void waitForText(Activity screen, String wanted) {
        ShopTestSupport.waitFor(() -> findText(screen.getWindow().getDecorView(), wanted) != null);
    }

    /**
     * Depth-first search of the view tree that returns true at the first TextView whose text
     * contains wanted. Views that are neither a TextView nor a ViewGroup count as no match. It is
     * used where the wanted words sit inside a longer line, such as the agent-detail sentence.
     */
    static boolean showsTextContaining(View root, String wanted) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().contains(wanted)) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (showsTextContaining(((android.view.ViewGroup) root).getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void ordersOfEachKindAreListedAndAStudentsRecordOpens() {
        IAmAMechanismActivity centre = InstitutionCentreTest.openCentre();
        click(centre, R.id.id_fl_data_management_iam);
        ManagementDataManagementActivity data = startNext(centre, ManagementDataManagementActivity.class);

        // Each order list gets its answer before its entry is clicked, so the screen's first
        // request finds a one-page, one-item result.
        TestBackend.answer("/v1/ucentor/mechanisms/vip", 200, "{\"pageCount\":1,\"item\":[{\"nickname\":\"Vip Val\","
                + "\"create_time\":\"2026-01-02\",\"avatar\":\"\",\"mobile\":\"13800000001\"}]}");
        click(data, R.id.id_fl_mechanism_vip_order);
        waitForText(startNext(data, MechanismVIPOrderActivity.class), "Vip Val");

        TestBackend.answer("/v1/ucentor/mechanisms/video-order", 200, "{\"pageCount\":1,\"item\":[{\"user_name\":\"Vid Vic\","
                + "\"user_avatar\":\"\",\"mobile\":\"13800000002\",\"price\":\"3\",\"created_at\":\"2026-01-03\",\"product_name\":\"Clip\"}]}");
        click(data, R.id.id_fl_mechanism_video_order);
        waitForText(startNext(data, MechanismVideoOrderActivity.class), "Vid Vic");

        TestBackend.answer("/v1/ucentor/mechanisms/teacher-order", 200, "{\"pageCount\":1,\"item\":[{\"user_name\":\"Sub Sam\","
                + "\"user_avatar\":\"\",\"mobile\":\"13800000003\",\"price\":\"99\",\"period\":\"12\",\"created_at\":\"2026-01-04\","
                + "\"product_name\":\"Column\",\"process\":\"50\",\"uid\":\"71\",\"teacher_id\":\"8\"}]}");
        click(data, R.id.id_fl_mechanism_teacher_order);
        // The teacher-order screen is kept in a variable because its row is clicked below.
        MechanismTeacherOrderActivity orders = startNext(data, MechanismTeacherOrderActivity.class);
        waitForText(orders, "Sub Sam");

        // The record path carries uid 71 and teacher_id 8, the same values as the order row above,
        // so the two answers must agree.
        TestBackend.answer("/v1/students/learn/u/71/t/8", 200, "{\"user_info\":{\"nickname\":\"Sub Sam\",\"avatar\":\"\","
                + "\"mobile\":\"13800000003\",\"pay_time\":\"2026-01-04\"},\"history\":[{\"video_id\":\"3\",\"update_time\":\"2026-01-05\","
                + "\"uid\":\"71\",\"video_name\":\"Lesson one\"}]}");
        View row = findText(orders.getWindow().getDecorView(), "Sub Sam");
        // Climbs to the row's item view, stopping at the first parent that is either the screen's
        // list view or any RecyclerView.
        while (row.getParent() != orders.findViewById(R.id.id_rrv_vip_order_mvo) && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        MechanismStudentLearningRecordsActivity records = startNext(orders, MechanismStudentLearningRecordsActivity.class);
        waitForText(records, "Lesson one");
    }

    @Test
    public void commentsOnColumnsAndVideosAreListed() {
        IAmAMechanismActivity centre = InstitutionCentreTest.openCentre();
        click(centre, R.id.id_fl_message_received_iam);
        MechanismReceivedNewsActivity news = startNext(centre, MechanismReceivedNewsActivity.class);

        // The column-comment answer nests the commenting user and the teacher, and the row is
        // found by the comment content.
        TestBackend.answer("/v1/ucentor/mechanisms/comment", 200, "{\"pageCount\":1,\"item\":[{\"content\":\"Clear lessons\","
                + "\"add_time\":\"2026-01-06\",\"author_id\":\"8\",\"uid\":\"72\",\"user\":{\"id\":\"72\",\"nickname\":\"Pat\",\"avatar\":\"\"},"
                + "\"teacher\":{\"id\":\"8\",\"nickname\":\"Ms Reed\",\"avatar\":\"\"}}]}");
        click(news, R.id.id_ll_column_comment_mrn);
        waitForText(startNext(news, MechanismTeacherCommentActivity.class), "Clear lessons");

        // Video comments use a different shape, with the video and the user as nested objects.
        TestBackend.answer("/v1/ucentor/mechanisms/received", 200, "{\"pageCount\":1,\"item\":[{\"content\":\"Nice clip\","
                + "\"add_time\":\"2026-01-07\",\"video\":{\"id\":\"3\",\"cover\":\"\",\"name\":\"Clip\"},"
                + "\"user\":{\"uid\":\"73\",\"nickname\":\"Lee\",\"avatar\":\"\",\"mobile\":\"13800000004\"}}]}");
        click(news, R.id.id_ll_video_comment_mrn);
        waitForText(startNext(news, MechanismReceiveCommentActivity.class), "Nice clip");
    }

    @Test
    public void agentIsFrozenAndItsDetailsOpen() {
        ManagemenAgencyManagementActivity agency = openAgency();

        // A single agent level, Gold, with id 2, which the agent's agent_config_id points to.
        TestBackend.answer("/v2/ucentor/agents/config/5", 200, "{\"config\":[{\"id\":\"2\",\"condition\":\"10\",\"agent_name\":\"Gold\"}]}");
        TestBackend.answer("/v2/ucentor/shares/agent-list", 200, "{\"pageCount\":1,\"item\":[" + agent("81", "1", "Ada") + "]}");
        TestBackend.delete("/v2/ucentor/shares/frozen");
        click(agency, R.id.id_fl_mechanism_agency_list);
        MechanismAgencyListActivity list = startNext(agency, MechanismAgencyListActivity.class);
        // The row reads 分销5笔 because the agent's total is "5"; waiting for this text means the
        // list has rendered.
        waitForText(list, "分销5笔");
        // Tapping the freeze button posts share_uid 81, the agent's uid. On success the same
        // button turns to the unfreeze label 解冻.
        findText(list.getWindow().getDecorView(), "冻结").performClick();
        ShopTestSupport.waitFor(() -> TestBackend.get("/v2/ucentor/shares/frozen").contains("\"share_uid\":\"81\""));
        waitForText(list, "解冻");

        // The detail path carries type 3 and the agent's uid 81.
        TestBackend.answer("/v2/ucentor/shares/agent-detail/type/3/uid/81", 200, "[{\"uid\":\"81\",\"mobile\":\"13800000005\","
                + "\"create_time\":\"2026-01-08\",\"title\":\"Sold a column\",\"share_fee\":\"9\"}]");
        View row = findText(list.getWindow().getDecorView(), "Ada");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        MechanismAgencyDetailsActivity details = startNext(list, MechanismAgencyDetailsActivity.class);
        // The sentence joins the record's title and the buyer's mobile, so it is matched as a
        // substring.
        ShopTestSupport.waitFor(() -> showsTextContaining(details.getWindow().getDecorView(), "分销“ Sold a column ”给13800000005"));
    }

    /** The agency management screen, opened from the institution centre. */
    static ManagemenAgencyManagementActivity openAgency() {
        IAmAMechanismActivity centre = InstitutionCentreTest.openCentre();
        click(centre, R.id.id_fl_agency_management_iam);
        return startNext(centre, ManagemenAgencyManagementActivity.class);
    }

    /**
     * Only uid, status and nickname vary. agent_config_id 2, level Gold, total 5 and the mobile
     * are fixed, so rows differ on screen only by nickname.
     */
    static String agent(String uid, String status, String nickname) {
        return "{\"uid\":\"" + uid + "\",\"status\":\"" + status + "\",\"agent_config_id\":\"2\","
                + "\"user_info\":{\"avatar\":\"\",\"mobile\":\"13800000005\",\"nickname\":\"" + nickname + "\"},"
                + "\"agent_name\":\"Gold\",\"total\":\"5\",\"invite_mobile\":\"\"}";
    }

    @Test
    public void anAgentOnTheSecondPageIsFrozen() {
        ManagemenAgencyManagementActivity agency = openAgency();

        // No agent levels are configured here; only the list and the freeze request matter.
        TestBackend.answer("/v2/ucentor/agents/config/5", 200, "{\"config\":[]}");
        StringBuilder firstPage = new StringBuilder();
        // Twenty agents, with uids and names 1 to 20, fill page one. pageCount 2 tells the list
        // that a further page exists.
        for (int i = 1; i <= 20; i++) {
            firstPage.append(i > 1 ? "," : "").append(agent(String.valueOf(i), "1", "Agent " + i));
        }
        TestBackend.answer("/v2/ucentor/shares/agent-list", 200, "{\"pageCount\":2,\"item\":[" + firstPage + "]}");
        TestBackend.delete("/v2/ucentor/shares/frozen");
        click(agency, R.id.id_fl_mechanism_agency_list);
        MechanismAgencyListActivity list = startNext(agency, MechanismAgencyListActivity.class);
        RecyclerView rows = ((RefreshRecyclerView) list.findViewById(R.id.id_rrv_mechanisms_agent_list_mal)).getRecyclerView();
        // the header, 20 agents and the "more" row
        ShopTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 22);

        // Page two is answered with one agent, uid 81, before the more row is reached.
        TestBackend.answer("/v2/ucentor/shares/agent-list", 200, "{\"pageCount\":2,\"item\":[" + agent("81", "1", "Ada") + "]}");
        // The returned view is not used; the call serves to reach position 21, the more row. After
        // that the count should grow to 23: the header, 21 agents and the more row.
        TestViews.row(rows, 21);
        ShopTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 23);

        // Position 21 now holds the second page's agent, so its freeze button sends uid 81.
        TestViews.row(rows, 21).findViewById(R.id.id_btn_frozen_or_thaw_mal).performClick();
        ShopTestSupport.waitFor(() -> TestBackend.get("/v2/ucentor/shares/frozen").contains("\"share_uid\":\"81\""));
        ShopTestSupport.waitFor(() -> "解冻".contentEquals(
                ((TextView) TestViews.row(rows, 21).findViewById(R.id.id_btn_frozen_or_thaw_mal)).getText()));
        // Agent 1, at position 1 just after the header, keeps the freeze label, which shows that
        // only the tapped row changed.
        assertEquals("冻结", ((TextView) TestViews.row(rows, 1).findViewById(R.id.id_btn_frozen_or_thaw_mal)).getText().toString());
    }

    @Test
    public void seniorAgentOrdersAndRecruitmentOpen() {
        ManagemenAgencyManagementActivity agency = openAgency();

        click(agency, R.id.id_fl_mechanism_agency_recruitment);
        // Recruitment is checked from the queued intent, without building the started screen.
        Intent recruit = shadowOf(agency).getNextStartedActivity();
        assertEquals(MechanismAllAgentRecruitmentActivity.class.getName(), recruit.getComponent().getClassName());
        // The institution's id and name are passed on as extras.
        assertEquals("5", recruit.getStringExtra("mechanisms_id"));
        assertEquals("Lark school", recruit.getStringExtra("mechanisms_name"));

        TestBackend.answer("/v1/ucentor/shares/order/2", 200, "{\"pageCount\":1,\"item\":[{\"nickname\":\"Bo\",\"created_at\":\"2026-01-09\","
                + "\"avatar\":\"\",\"mobile\":\"13800000006\",\"price\":\"300\",\"agent_name\":\"Gold\"}]}");
        click(agency, R.id.id_fl_mechanism_senior_agent_orde);
        MechanismSeniorAgentOrderActivity orders = startNext(agency, MechanismSeniorAgentOrderActivity.class);
        // The row joins the level name and price as Gold：￥300, taken from agent_name Gold and
        // price 300.
        waitForText(orders, "Gold：￥300");
        assertNotNull(findText(orders.getWindow().getDecorView(), "Bo"));
    }
}
