/*
 * Drives the remaining share, sign-up, custom-share, bank and withdrawal dialogs by opening each
 * host screen under Robolectric, doing what a person would on it, and checking the dialog that
 * ShadowDialog reports as latest. Each test seeds TestBackend answers, or raw bodies through
 * putBare, before building its activity. It then polls with TestBackend.waitFor because the
 * screens fill in asynchronously. Shared helpers fake a poster long press, search the laid-out
 * view tree for a visible text, read the newest toast whatever its view, and scan Robolectric's
 * log for one platform's share failure.
 */
package com.mivatia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.EventsDetailsPayActivity;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.activity.MechanismPromotionPosterActivity;
import com.mivatia.model.home.activity.MechanismsVipPromotionPosterActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.personinfo.activity.AddBankcardActivity;
import com.mivatia.model.personinfo.activity.NewWithdrawalsActivity;
import com.mivatia.model.personinfo.activity.ShopCustomShareActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The remaining share and action dialogs of model/login, each opened from the screen that hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsFromHostsTest {

    /** A one-pixel PNG, as a poster page hands it over on a long press. */
    private static final String POSTER = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /**
     * The Robolectric application, used as the Context for the login values that setUp stores.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test. The token and user id make the screens act for signed-in user 9.
     * Clearing ButtontimeUtil's last click keeps the test's first performClick from being dropped
     * as a repeat of a click from an earlier test.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        SharedPreferencesUtil.setToken(app, "tok-d");
        SharedPreferencesUtil.setUserId(app, "9");
        LoginScreens.forgetLastClick();
    }

    @Test
    public void vipPosterLongPressOpensTheImageSheetAndSharingEndsUnshared() {
        // start() returns the backend's base URL, so the poster page the web view loads is served
        // by TestBackend.
        Activity host = Robolectric.buildActivity(MechanismsVipPromotionPosterActivity.class,
                new Intent().putExtra("vipPosterUrl", TestBackend.start() + "/group/upgrade-poster")).setup().get();
        // The sheet only exists after the long press; longPressPoster returns once the latest
        // dialog has the id_ll_weixin_sid row.
        Dialog sheet = longPressPoster(host, R.id.id_wb_poster_mvpp);
        // On the VIP poster the save row is hidden (GONE), unlike the mechanism poster below,
        // where it is clicked.
        assertEquals(View.GONE, sheet.findViewById(R.id.id_ll_save_sid).getVisibility());

        // The share cannot reach a WEIXIN app here, so on this sheet the press closes it and a
        // failure line naming WEIXIN is logged under CustomShareBoard.
        sheet.findViewById(R.id.id_ll_weixin_sid).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(loggedShareFailure("WEIXIN"));
    }

    @Test
    public void mechanismPosterSheetSharesUnsharedAndSavesThePoster() {
        Activity host = Robolectric.buildActivity(MechanismPromotionPosterActivity.class,
                new Intent().putExtra("url", TestBackend.start() + "/group/poster-list")).setup().get();
        Dialog sheet = longPressPoster(host, R.id.id_wb_poster_mpp);

        // A QQ share fails the same way, but this sheet stays open afterwards, so the same sheet
        // can go on to save and cancel.
        sheet.findViewById(R.id.id_ll_qq_sid).performClick();
        assertTrue(loggedShareFailure("QQ"));
        assertTrue(sheet.isShowing());
        // The poster goes to DCIM/Camera, which a device has; the save reports failure without it.
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        // Saving opens a second dialog, so the latest dialog is no longer the sheet; that dialog
        // shows the save-success text once the poster is written.
        sheet.findViewById(R.id.id_ll_save_sid).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        assertNotSame(sheet, saving);
        awaitText(saving.getWindow().getDecorView(), "保存成功");
        // The saving dialog closes itself after a delay, so main-looper time is advanced by one
        // second before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(saving.isShowing());
        // Cancel closes the sheet.
        sheet.findViewById(R.id.id_btn_cancel_sid).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void teacherPageShareSheetEndsUnshared() {
        // Seeds the profile, VIP-remaining and teacher-price answers for uid 7, the uid passed to
        // the page below.
        TestBackend.answer("/v1/users/user-info/7", 200, "{\"user_info\":{\"uid\":\"7\",\"nickname\":\"Teacher Li\",\"avatar\":\"\","
                + "\"sex\":\"1\",\"sign\":\"s\",\"is_follow\":\"0\",\"easemob_name\":\"e7\",\"level\":\"1\",\"homepage\":\"\","
                + "\"have_dynamic\":\"0\",\"have_share_article\":\"0\",\"background\":\"\"}}");
        TestBackend.answer("/v1/ucentor/users/vip-remain/7", 200, "\"0\"");
        TestBackend.answer("/v1/users/teacher-price/7", 200, "{\"year\":\"99\"}");
        PersonalHomeActivity home = Robolectric.buildActivity(PersonalHomeActivity.class,
                new Intent().putExtra("uid", "7")).setup().get();
        // The share button is clicked again on each poll until the latest dialog holds the weibo
        // row, so the test does not depend on when the page's requests finish.
        TestBackend.waitFor(() -> {
            home.findViewById(R.id.id_iv_share_ph2).performClick();
            return ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.id_ll_weibo_ph) != null;
        });
        Dialog sheet = ShadowDialog.getLatestDialog();

        // Weibo shows up as the SINA platform in the logged failure, and this sheet closes on the
        // failed share.
        sheet.findViewById(R.id.id_ll_weibo_ph).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(loggedShareFailure("SINA"));
    }

    @Test
    public void signUpFormKeepsToTheLastPlaceAndAsksForTheAddress() {
        // The activity offers num 30 places with apply_num 29 taken, which leaves one place (30 -
        // 29); the plus press below runs into that limit.
        TestBackend.answer("/v2/actives/detail/6", 200, "{\"id\":\"6\",\"teacher_id\":\"2\",\"mechanism_id\":\"3\","
                + "\"title\":\"Field trip\",\"thumb\":\"\",\"content\":\"<p>hi</p>\",\"normal_price\":\"50\",\"vip_price\":\"40\","
                + "\"phone\":\"\",\"is_charge\":\"1\",\"time_limit\":\"1\",\"share_url\":\"\",\"is_expire\":\"1\",\"activity_type\":\"3\","
                + "\"is_vip\":\"0\",\"is_stage\":\"0\",\"apply_num\":\"29\",\"num\":\"30\",\"city\":\"X\",\"start_time\":\"9:00\","
                + "\"end_time\":\"11:00\",\"activity_class\":[]}");
        Activity details = Robolectric.buildActivity(EventsHomeDetailsActivity.class,
                new Intent().putExtra("activityId", "6")).setup().get();
        TextView title = details.findViewById(R.id.id_tv_title_ehd);
        // Participate is clicked only once the title from the answer shows, so the form is built
        // from the loaded details.
        TestBackend.waitFor(() -> "Field trip".contentEquals(title.getText()));
        details.findViewById(R.id.id_tv_participate).performClick();
        Dialog form = ShadowDialog.getLatestDialog();

        // Pressing plus with one place left keeps the count at 1 and toasts that only one place
        // remains.
        form.findViewById(R.id.id_tv_events_jia).performClick();
        assertEquals("1", ((TextView) form.findViewById(R.id.id_tv_events_num)).getText().toString());
        assertEquals("该活动仅剩1个名额", lastToast());
        ((EditText) form.findViewById(R.id.id_et_events_name)).setText("Li");
        ((EditText) form.findViewById(R.id.id_et_events_phone)).setText("13800000000");
        // With a name and phone but an empty remark, submitting is refused with a toast asking for
        // the address, so the remark field is where the address goes.
        form.findViewById(R.id.id_btn_events_submit).performClick();
        assertEquals("请填写地址", lastToast());
        ((EditText) form.findViewById(R.id.id_et_events_remark)).setText("1 Park Road");
        // A complete form starts EventsDetailsPayActivity from the details screen, carrying the
        // remark text as the remark extra.
        form.findViewById(R.id.id_btn_events_submit).performClick();

        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(EventsDetailsPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1 Park Road", pay.getStringExtra("remark"));
    }

    @Test
    public void customShareIsEditedFromItsDialog() {
        // Clears the update path before the screen runs, so what get returns at the end comes from
        // this edit.
        TestBackend.delete("/v1/ucentor/custom-shares/update");
        TestBackend.answer("/v1/ucentor/custom-shares", 200, "{\"img\":\"\",\"system\":{\"title\":\"My shop\","
                + "\"description\":\"Welcome\"},\"user\":[{\"id\":\"4\",\"title\":\"Old title\",\"description\":\"Old words\"}]}");
        Activity host = Robolectric.buildActivity(ShopCustomShareActivity.class).setup().get();
        // awaitText finds the visible TextView holding the entry's title. Walking up its parents
        // until one contains the edit button gives that entry's row, so the right row's edit is
        // pressed.
        View row = awaitText(host.getWindow().getDecorView(), "Old title");
        while (row.findViewById(R.id.id_tv_edit_scs) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.id_tv_edit_scs).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The dialog opens filled with the entry's current description.
        EditText words = edit.findViewById(R.id.id_et_description_scsd);
        assertEquals("Old words", words.getText().toString());

        words.setText("New words");
        // Saving closes the dialog at once; the success toast comes only after the update request
        // answers, hence the wait.
        edit.findViewById(R.id.id_btn_save_scsd).performClick();
        assertFalse(edit.isShowing());
        TestBackend.waitFor(() -> "修改成功".equals(lastToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String sent = TestBackend.get("/v1/ucentor/custom-shares/update");
        // The sent body is the assertion message, so a failure prints it. The unchanged title must
        // go along with the new description.
        assertTrue(sent, sent.contains("\"title\":\"Old title\"") && sent.contains("\"description\":\"New words\""));
    }

    @Test
    public void bankChosenOnTheWheelIsHandedToTheForm() throws Exception {
        // The bank list is stored as a raw JSON array through putBare: four banks with ids 1 to 4.
        putBare("/v1/banks", "[{\"id\":\"1\",\"name\":\"Bank A\",\"thumb\":\"\"},{\"id\":\"2\",\"name\":\"Bank B\",\"thumb\":\"\"},"
                + "{\"id\":\"3\",\"name\":\"Bank C\",\"thumb\":\"\"},{\"id\":\"4\",\"name\":\"Bank D\",\"thumb\":\"\"}]");
        AddBankcardActivity add = Robolectric.buildActivity(AddBankcardActivity.class, new Intent()).setup().get();
        // The banks button is pressed on each poll until the latest dialog is the wheel with its
        // complete button, since the list arrives asynchronously.
        TestBackend.waitFor(() -> {
            add.findViewById(R.id.id_ll_bank_more).performClick();
            return ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_complete_bwd) != null;
        });
        Dialog wheel = ShadowDialog.getLatestDialog();

        // Completing without turning the wheel hands the fourth bank, Bank D, to the form's hint
        // and closes the wheel.
        wheel.findViewById(R.id.id_tv_complete_bwd).performClick();
        assertFalse(wheel.isShowing());
        assertEquals("Bank D", ((TextView) add.findViewById(R.id.id_tv_bank_hint)).getText().toString());
    }

    @Test
    public void anotherCardIsChosenForTheWithdrawal() throws Exception {
        // Two bound cards. The screen labels each as bank name plus the card's last four digits in
        // full-width brackets; for example, 6222001234567890 gives Bank A（7890）.
        putBare("/v1/auth/banks", "[{\"id\":\"3\",\"real_name\":\"Ann\",\"bank_card\":\"6222001234567890\",\"bank_address\":\"B1\","
                + "\"bank_id\":\"2\",\"bank_name\":\"Bank A\",\"bank_thumb\":\"\"},{\"id\":\"5\",\"real_name\":\"Ann\","
                + "\"bank_card\":\"6222009876545678\",\"bank_address\":\"B2\",\"bank_id\":\"4\",\"bank_name\":\"Bank B\",\"bank_thumb\":\"\"}]");
        NewWithdrawalsActivity withdraw = Robolectric.buildActivity(NewWithdrawalsActivity.class,
                new Intent().putExtra("myWalletMoney", "80")).setup().get();
        TextView card = withdraw.findViewById(R.id.id_tv_bank_card);
        // The first card in the list is the one shown before any choice is made.
        TestBackend.waitFor(() -> "Bank A（7890）".contentEquals(card.getText()));

        withdraw.findViewById(R.id.id_tv_replace_bank_card).performClick();
        Dialog cards = ShadowDialog.getLatestDialog();
        // The dialog's rows appear only once its window is laid out, which awaitText does; the
        // match is the label TextView, not the row.
        View row = awaitText(cards.getWindow().getDecorView(), "Bank B（5678）");
        // Climbs to the nearest clickable ancestor, which is the row that takes the click.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertFalse(cards.isShowing());
        // Choosing a row closes the dialog and puts the chosen card's label on the screen.
        assertEquals("Bank B（5678）", card.getText().toString());
    }

    @Test
    public void withdrawalCodeIsAskedForBeforeSending() throws Exception {
        // The stored mobile is what the verification dialog shows, as checked below.
        SharedPreferencesUtil.setMobile(app, "13800138000");
        putBare("/v1/auth/banks", "[{\"id\":\"3\",\"real_name\":\"Ann\",\"bank_card\":\"6222001234567890\",\"bank_address\":\"B1\","
                + "\"bank_id\":\"2\",\"bank_name\":\"Bank A\",\"bank_thumb\":\"\"}]");
        NewWithdrawalsActivity withdraw = Robolectric.buildActivity(NewWithdrawalsActivity.class,
                new Intent().putExtra("myWalletMoney", "80")).setup().get();
        TextView card = withdraw.findViewById(R.id.id_tv_bank_card);
        TestBackend.waitFor(() -> "Bank A（7890）".contentEquals(card.getText()));
        ((EditText) withdraw.findViewById(R.id.et_recharge_amount)).setText("50");
        withdraw.findViewById(R.id.btn_next_withdrawals).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        assertEquals("13800138000", ((TextView) verify.findViewById(R.id.id_tv_number_wvd)).getText().toString());

        // Confirming with no code only toasts a request for the code and leaves the dialog open.
        verify.findViewById(R.id.id_btn_save_wvd).performClick();
        assertEquals("请您输入验证码", lastToast());
        assertTrue(verify.isShowing());
        // Sending the code opens a further dialog, which becomes the latest and is showing.
        verify.findViewById(R.id.btn_send_code_wvd).performClick();
        assertNotSame(verify, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Long-presses the poster image on the page, as a person does to share it, and gives the sheet. */
    private static Dialog longPressPoster(Activity host, int webId) {
        WebView web = host.findViewById(webId);
        // The page's long-press handler is given an IMAGE_TYPE hit-test result whose extra is the
        // POSTER data URL.
        shadowOf(web).setHitTestResult(
                ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, POSTER));
        // The page engine hands a long press to the view's listener; Robolectric has no engine.
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        // The sheet can open after the listener returns, so the latest dialog is polled until it
        // is the one with the id_ll_weixin_sid row.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_ll_weixin_sid) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static boolean loggedShareFailure(String platform) {
        // True when any line logged under CustomShareBoard starts with the failure prefix followed
        // by the platform name and " app".
        return ShadowLog.getLogsForTag("CustomShareBoard").stream()
                .anyMatch(log -> log.msg.startsWith("失败no " + platform + " app"));
    }

    private static String lastToast() {
        // Returns null when no toast has been shown in this test.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast whose view is a TextView is read from that view; otherwise ShadowToast's text
        // for the latest toast is used.
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** Lays the window out (lists make their rows then) until a view shows the text. */
    private static View awaitText(View root, String text) {
        // The one-element array lets the lambda hand the found view out, since lambdas capture
        // only effectively final locals.
        View[] found = new View[1];
        TestBackend.waitFor(() -> {
            // Measures and lays out at a fixed 1080x1920 on every poll, so lists attach their rows
            // and isShown can hold; waitFor repeats this until a match appears.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            found[0] = withText(root, text);
            return found[0] != null;
        });
        return found[0];
    }

    private static View withText(View view, String text) {
        // Depth-first search in child order. A TextView matches on exact text only while it and
        // every ancestor are visible and attached, so hidden copies are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void putBare(String path, String body) throws Exception {
        // The ?bare query has the backend keep this body as the path's raw answer, without the
        // code/data envelope.
        HttpURLConnection put = (HttpURLConnection) new URL(TestBackend.start() + path + "?bare").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // Reading the response is what makes HttpURLConnection send the PUT and wait for it, so
        // the body is in place before the screen asks.
        put.getInputStream().close();
    }
}
