/*
 * Drives the event screens in Robolectric against a fake backend, where each test registers the
 * answer for a path before building the screen that asks for it. The tests cover signing up and
 * reaching the pay screen, the joined-events list with its sign-in QR board, a teacher's launched
 * events down to one participant, and a mechanism's orders with a ticket checked by a simulated
 * scan. They also cover the sign-up form's refusals. Screens are chained by taking the Intent one
 * screen starts and building the next activity from it. Loading is asynchronous, so assertions
 * wait on view text or state instead of reading it at once.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.DataManagementDetailsActivity;
import com.mivatia.model.home.activity.DataManagementEventsActivity;
import com.mivatia.model.home.activity.EventsDetailsPayActivity;
import com.mivatia.model.home.activity.SponsoredEventsActivity;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.activity.MechanismEventsOrderActivity;
import com.mivatia.model.home.activity.MechanismEventsOrderDetailedActivity;
import com.mivatia.model.view.capture.android.CaptureActivity;
import com.mivatia.model.home.activity.ParticipateEventsActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Event detail answer with three format slots filled in order: normal price, VIP price and the
     * is_charge flag. Paid tests pass "50", "40", "1" and the free test passes "0", "0", "0". The
     * user is marked non-VIP, and 2 of the 30 places are taken.
     */
    private static final String DETAIL = "{\"id\":\"5\",\"teacher_id\":\"2\",\"mechanism_id\":\"3\",\"title\":\"Tea party\","
            + "\"thumb\":\"\",\"content\":\"<p>hi</p>\",\"normal_price\":\"%s\",\"vip_price\":\"%s\",\"phone\":\"\","
            + "\"is_charge\":\"%s\",\"time_limit\":\"1\",\"share_url\":\"\",\"is_expire\":\"1\",\"activity_type\":\"1\","
            + "\"is_vip\":\"0\",\"is_stage\":\"0\",\"apply_num\":\"2\",\"num\":\"30\",\"city\":\"X\",\"start_time\":\"9:00\","
            + "\"end_time\":\"11:00\",\"activity_class\":[]}";

    @Before
    public void setUp() {
        Screens.signIn();
    }

    /** Details, sign-up form, pay screen; the payment ends unpaid. */
    @Test
    public void signUpAndPayEndsUnpaid() {
        // The answer is registered before the details screen is built, because the screen asks for
        // it by the activityId extra while it is being set up.
        TestBackend.answer("/v2/actives/detail/5", 200, String.format(DETAIL, "50", "40", "1"));
        Activity details = Robolectric.buildActivity(EventsHomeDetailsActivity.class,
                new Intent().putExtra("activityId", "5")).setup().get();
        TextView title = details.findViewById(R.id.id_tv_title_ehd);
        // The title is filled only after the asynchronous detail load, so the test waits for it
        // before tapping participate.
        TestBackend.waitFor(() -> "Tea party".contentEquals(title.getText()));

        // Tapping participate opens the sign-up form as a dialog, which is read back as the latest
        // dialog Robolectric saw.
        details.findViewById(R.id.id_tv_participate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.id_et_events_name)).setText("Li");
        ((EditText) dialog.findViewById(R.id.id_et_events_phone)).setText("13800000000");
        // One press of the plus control makes num end at 2. The pay Intent then carries
        // normal_price "100.0", which is 2 × the normal price 50; the VIP price 40 is not used
        // because the user is not VIP.
        dialog.findViewById(R.id.id_tv_events_jia).performClick();
        dialog.findViewById(R.id.id_btn_events_submit).performClick();
        // A valid form starts the pay screen from the details activity; the Intent is captured so
        // the pay screen is built with the same extras.
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(EventsDetailsPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("100.0", pay.getStringExtra("normal_price"));
        assertEquals("2", pay.getStringExtra("num"));

        // Order answer for the pay screen: an order number along with the name and phone entered
        // in the form.
        TestBackend.answer("/v1/ucentor/actives", 200, "{\"order_sn\":\"A1\",\"name\":\"Li\",\"mobile\":\"13800000000\"}");
        Activity payScreen = Robolectric.buildActivity(EventsDetailsPayActivity.class, pay).setup().get();
        TextView button = payScreen.findViewById(R.id.id_btn_events_payment_edp);
        // The button label carries the total passed in normal_price, here 100.0.
        assertEquals("确认支付 ￥100.0", button.getText().toString());
        button.performClick();
        // The flow ends unpaid. The test waits for the payment log line starting 活动支付 that
        // contains 402, then checks the pay screen stays open.
        TestBackend.waitFor(() -> ShadowLog.getLogsForTag("LIJIE").stream().anyMatch(l -> l.msg.startsWith("活动支付") && l.msg.contains("402")));
        assertFalse(payScreen.isFinishing());
    }

    /** The events I joined, and the sign-in QR ticket of one not yet checked in. */
    @Test
    public void joinedEventShowsSignInQrTicket() {
        // The QR board shows the stored nickname, so "Li" is stored before the joined list is
        // built.
        SharedPreferencesUtil.setNickname(Screens.app(), "Li");
        // One joined, paid event with is_check "0" and is_overdue "0"; this state makes its label
        // read 待签到.
        TestBackend.answer("/v1/ucentor/actives/join", 200, "[{\"id\":\"5\",\"title\":\"Tea party\",\"teacher_id\":\"2\","
                + "\"thumb\":\"\",\"content\":\"\",\"phone\":\"\",\"is_charge\":\"1\",\"name\":\"Li\",\"mobile\":\"1\","
                + "\"normal_price\":\"50\",\"vip_price\":\"40\",\"share_url\":\"\",\"time_limit\":\"0\",\"is_check\":\"0\","
                + "\"is_overdue\":\"0\",\"order_sn\":\"SN1\",\"price\":\"50\",\"activity_class\":{},\"stage\":{}}]");
        Activity joined = Robolectric.buildActivity(ParticipateEventsActivity.class).setup().get();
        // The header shows the number of joined events, 1 for this one-item answer.
        Screens.awaitText(joined, "我参与的活动 1");
        Screens.awaitText(joined, "Tea party");
        // Tapping the 待签到 label of a ticket not yet checked in opens the board.
        Screens.awaitText(joined, "待签到").performClick();

        View board = joined.findViewById(R.id.id_view_participate_events_qrcode);
        assertEquals(View.VISIBLE, board.getVisibility());
        assertEquals("Li", ((TextView) board.findViewById(R.id.id_tv_nickname_peq)).getText().toString());
        ImageView qr = board.findViewById(R.id.iv_qrcode_peq);
        // The QR image is set some time after the board shows, so the test waits until the
        // ImageView has a drawable.
        TestBackend.waitFor(() -> qr.getDrawable() != null);
    }

    /** Once a refresh shows the ticket checked in, its label no longer opens the sign-in board. */
    @Test
    public void checkedInTicketAfterRefreshOpensNoSignInBoard() throws Exception {
        // The same joined event with is_check as a format slot, so the answer can be switched from
        // "0" to "1" between the first load and a refresh.
        String joinedEvents = "[{\"id\":\"5\",\"title\":\"Tea party\",\"teacher_id\":\"2\",\"thumb\":\"\",\"content\":\"\","
                + "\"phone\":\"\",\"is_charge\":\"1\",\"name\":\"Li\",\"mobile\":\"1\",\"normal_price\":\"50\",\"vip_price\":\"40\","
                + "\"share_url\":\"\",\"time_limit\":\"0\",\"is_check\":\"%s\",\"is_overdue\":\"0\",\"order_sn\":\"SN1\","
                + "\"price\":\"50\",\"activity_class\":{},\"stage\":{}}]";
        TestBackend.answer("/v1/ucentor/actives/join", 200, String.format(joinedEvents, "0"));
        Activity joined = Robolectric.buildActivity(ParticipateEventsActivity.class).setup().get();
        Screens.awaitText(joined, "待签到");

        // The new answer replaces the old one at the same path before the pull, so the refresh
        // loads the checked-in ticket.
        TestBackend.answer("/v1/ucentor/actives/join", 200, String.format(joinedEvents, "1"));
        com.mivatia.TestViews.pullToRefresh(joined.findViewById(R.id.id_rrv_participate_events));
        // Once the label reads 已签到, tapping it must leave the board hidden.
        Screens.awaitText(joined, "已签到").performClick();
        assertEquals(View.GONE, joined.findViewById(R.id.id_view_participate_events_qrcode).getVisibility());
    }

    /** A teacher's launched events, their participants and one participant's details. */
    @Test
    public void launchedEventParticipants() {
        // One launched event with normal price 50 and VIP price 40. The list is expected to show
        // ￥40起, which uses the lower VIP price.
        TestBackend.answer("/v1/ucentor/actives/launch", 200, "[{\"id\":\"5\",\"title\":\"Tea party\",\"teacher_id\":\"9\","
                + "\"thumb\":\"\",\"content\":\"\",\"normal_price\":\"50\",\"vip_price\":\"40\",\"phone\":\"\","
                + "\"is_charge\":\"1\",\"share_url\":\"\"}]");
        // Participants of event 5, with the phone and WeChat id that the list and the details
        // screen must show.
        TestBackend.answer("/v1/actives/join/5", 200, "[{\"nickname\":\"li\",\"avatar\":\"\",\"id\":\"7\","
                + "\"mobile\":\"13800000000\",\"weixin\":\"wx-li\",\"name\":\"Li Lei\",\"price\":\"40\"}]");
        Activity launched = Robolectric.buildActivity(SponsoredEventsActivity.class).setup().get();
        Screens.awaitText(launched, "￥40起");
        // The 数据管理 link starts the participants screen with the event id in activity_id, and that
        // id selects the /v1/actives/join/5 answer above.
        Screens.awaitText(launched, "数据管理").performClick();
        Intent next = shadowOf(launched).getNextStartedActivity();
        assertEquals("5", next.getStringExtra("activity_id"));

        Activity participants = Robolectric.buildActivity(DataManagementEventsActivity.class, next).setup().get();
        // The phone text sits inside a participant row, so Screens.row climbs to that row and the
        // click reaches the row's handler.
        Screens.row(Screens.awaitText(participants, "13800000000")).performClick();
        Activity details = Robolectric.buildActivity(DataManagementDetailsActivity.class,
                shadowOf(participants).getNextStartedActivity()).setup().get();
        Screens.awaitText(details, "Li Lei");
        Screens.awaitText(details, "wx-li");
    }

    /** A mechanism's event orders, then a ticket checked in by a QR scan. */
    @Test
    public void eventOrderTicketCheckedByScan() {
        // Page 1 of the mechanism's event orders, with count "1" and type name 公开课, which heads
        // the list as 公开课(1). The item's stage "2" is passed on in the Intent.
        TestBackend.answer("/v1/ucentor/actives/manage/1", 200, "{\"count\":\"1\",\"type_name\":\"公开课\",\"pageCount\":1,"
                + "\"item\":[{\"id\":\"5\",\"title\":\"Tea party\",\"thumb\":\"\",\"start_time\":\"9:00\",\"end_time\":\"11:00\","
                + "\"apply_num\":\"1\",\"activity_type\":\"1\",\"city\":\"X\",\"stage\":\"2\",\"is_expire\":\"1\"}]}");
        // Orders of event 5 for the order details screen: one buyer of 2 tickets, not yet checked
        // in.
        TestBackend.answer("/v1/actives/joined/5", 200, "{\"pageCount\":1,\"item\":[{\"weixin\":\"\",\"mobile\":\"13800000000\","
                + "\"buy_num\":\"2\",\"is_check\":\"0\",\"true_price\":\"80\",\"remark\":\"\",\"class_id\":\"0\","
                + "\"student\":{\"nickname\":\"li\",\"avatar\":\"\"}}]}");
        // Answer to the check request made after the scan. Its mobile "0" is expected to show as
        // 电话：暂无, and its name as 姓名：Li Lei.
        TestBackend.answer("/v1/ucentor/actives/check", 200, "{\"name\":\"Li Lei\",\"buy_num\":\"2\",\"mobile\":\"0\",\"class_name\":\"A\"}");
        Activity orders = Robolectric.buildActivity(MechanismEventsOrderActivity.class).setup().get();
        Screens.awaitText(orders, "公开课(1)");
        Screens.row(Screens.awaitText(orders, "Tea party")).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("stage"));

        // Camera permission is granted before the order screen is built; the inspect-ticket
        // control is then waited for until it is visible.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity order = Robolectric.buildActivity(MechanismEventsOrderDetailedActivity.class, next).setup().get();
        View inspect = order.findViewById(R.id.id_fl_inspect_ticket);
        TestBackend.waitFor(() -> inspect.getVisibility() == View.VISIBLE);
        inspect.performClick();
        // The scan opens CaptureActivity. The test skips the camera by returning RESULT_OK with
        // codedContent "SN1", as if that code had been read.
        Intent scan = shadowOf(order).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(order).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "SN1"));
        Screens.awaitText(order, "姓名：Li Lei");
        Screens.awaitText(order, "电话：暂无");
        // A successful check fills in the buyer's name and phone and shows the success panel.
        assertEquals(View.VISIBLE, order.findViewById(R.id.id_fl_successful_ticket_inspection).getVisibility());
    }

    /** The sign-up form refuses a phone number without a name. */
    @Test
    public void signUpWithoutANameIsRefused() {
        // Same paid event as the first test; only the form's check is exercised here.
        TestBackend.answer("/v2/actives/detail/5", 200, String.format(DETAIL, "50", "40", "1"));
        Activity details = Robolectric.buildActivity(EventsHomeDetailsActivity.class,
                new Intent().putExtra("activityId", "5")).setup().get();
        TestBackend.waitFor(() -> "Tea party".contentEquals(((TextView) details.findViewById(R.id.id_tv_title_ehd)).getText()));
        details.findViewById(R.id.id_tv_participate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_et_events_phone)).setText("13800000000");
        // A phone number without a name must start no activity, so the next started Intent stays
        // null.
        dialog.findViewById(R.id.id_btn_events_submit).performClick();
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    /** The sign-up form refuses a wrong phone; a free event is joined without any payment. */
    @Test
    public void wrongPhoneRefusedAndFreeEventJoinedWithoutPaying() {
        // Free variant with both prices and is_charge at "0". The id in the body is switched to 6
        // to match the /v2/actives/detail/6 path and the activityId extra.
        TestBackend.answer("/v2/actives/detail/6", 200, String.format(DETAIL, "0", "0", "0").replace("\"id\":\"5\"", "\"id\":\"6\""));
        Activity details = Robolectric.buildActivity(EventsHomeDetailsActivity.class,
                new Intent().putExtra("activityId", "6")).setup().get();
        TestBackend.waitFor(() -> "Tea party".contentEquals(((TextView) details.findViewById(R.id.id_tv_title_ehd)).getText()));
        details.findViewById(R.id.id_tv_participate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_et_events_name)).setText("Li");
        ((EditText) dialog.findViewById(R.id.id_et_events_phone)).setText("12345");
        // "12345" is refused as a phone number, so nothing starts. The same open dialog is then
        // given a valid number.
        dialog.findViewById(R.id.id_btn_events_submit).performClick();
        assertEquals(null, shadowOf(details).getNextStartedActivity());
        ((EditText) dialog.findViewById(R.id.id_et_events_phone)).setText("13800000000");
        dialog.findViewById(R.id.id_btn_events_submit).performClick();
        // A valid form starts the pay screen even for a free event; the free case is handled on
        // that screen.
        Intent pay = shadowOf(details).getNextStartedActivity();

        TestBackend.answer("/v1/ucentor/actives", 200, "{\"order_sn\":\"A2\",\"name\":\"Li\",\"mobile\":\"13800000000\"}");
        Activity payScreen = Robolectric.buildActivity(EventsDetailsPayActivity.class, pay).setup().get();
        TextView button = payScreen.findViewById(R.id.id_btn_events_payment_edp);
        // A zero-priced event labels the button 免费参加 instead of a price.
        assertEquals("免费参加", button.getText().toString());
        button.performClick();
        // Joining for free finishes the pay screen, and no 活动支付 log line is written.
        TestBackend.waitFor(payScreen::isFinishing);
        assertTrue(ShadowLog.getLogsForTag("LIJIE").stream().noneMatch(l -> l.msg.startsWith("活动支付")));
    }
}
