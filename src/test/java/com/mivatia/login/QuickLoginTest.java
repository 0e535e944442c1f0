/*
 * Runs QuickLoginActivity through its SMS-code and password logins against TestBackend and checks
 * both what the screen posts and what it stores. Each test clears the login path in setUp, so
 * reading it back shows whether anything was sent. The SMS test answers the token, login, wallet
 * and associates requests and completes the slide dialog by hand. It then waits for the follow-up
 * results to land in SharedPreferencesUtil and AppUtils before checking the stored values and the
 * refresh events an EventBus subscriber counted.
 */
package com.mivatia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.PersonalRefresheEvent;
import com.mivatia.utils.SharedPreferencesUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * QuickLoginActivity: SMS-code login (slide check, SMS token and code, countdown, login type 2,
 * "UserInfo", refresh events, follow-up requests), password login (type 1, MD5) and the fields it
 * refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {

    private static final String LOGIN = "/v1/logins/login";

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Clearing LOGIN makes it read back as a code 404 envelope until the screen posts, which the
     * empty-fields test relies on.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.delete(LOGIN);
        LoginScreens.forgetLastClick();
    }

    /**
     * setup() runs create, start and resume and makes the activity visible, so its views can be
     * clicked straight away.
     */
    private QuickLoginActivity open(Intent intent) {
        return Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
    }

    public static class Refreshes {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(PersonalRefresheEvent event) {
            events.add(event);
        }
    }

    /**
     * The backend returns what the screen posted, with the fields under data; this returns those
     * fields.
     */
    private static JSONObject sent(String path) throws Exception {
        return new JSONObject(TestBackend.get(path)).getJSONObject("data");
    }

    @Test
    public void smsCodeLoginStoresTheUserAndAsksTheFollowUps() throws Exception {
        TestBackend.answer("/api/api/get_sms_token", 200, "{\"token\":\"slide-1\"}");
        TestBackend.delete("/api/api/get_sms_code");
        TestBackend.answer(LOGIN, 200, "{\"token\":\"tok-1\",\"info\":{\"uid\":\"7\",\"nickname\":\"\",\"true_name\":\"\","
                + "\"mobile\":\"13800138000\",\"avatar\":\"\",\"sex\":\"1\",\"sign\":\"\",\"home_page\":\"\",\"weixin_id\":\"\","
                + "\"shop_ability\":\"0\",\"is_teacher\":\"0\",\"is_agent\":\"0\",\"shop_id\":\"0\",\"easemob_name\":\"\"}}");
        TestBackend.answer(TestBackend.path("https://api.learnapp.example/v1/ucentor/users/wallet"), 200,
                "{\"amount\":\"12.50\",\"earn_money\":\"3\",\"spend_money\":\"1\"}");
        TestBackend.answer(TestBackend.path("https://api.learnapp.example/v1/ucentor/associates"), 200,
                "[{\"uid\":\"8\",\"avatar\":\"\",\"nickname\":\"second\",\"mobile\":\"13900139000\"}]");
        // Registered before the screen opens so a refresh posted during login is not missed, and
        // unregistered before the asserts.
        Refreshes subscriber = new Refreshes();
        EventBus.getDefault().register(subscriber);

        QuickLoginActivity login = open(new Intent(app, QuickLoginActivity.class)
                .putExtra("FromActivity", "com.mivatia.model.home.activity.PersonalHomeActivity"));
        ((EditText) login.findViewById(R.id.login_number_ql)).setText("13800138000");
        Button sendCode = login.findViewById(R.id.btn_send_code_quick);
        sendCode.performClick();
        Dialog slide = ShadowDialog.getLatestDialog();
        SeekBar bar = slide.findViewById(R.id.sb_progress);
        // setProgress alone does not fire onStopTrackingTouch, so the listener is called directly
        // with the bar at its maximum, as after a completed slide.
        bar.setProgress(bar.getMax());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The countdown text ends with the retry suffix once the SMS code request has gone out,
        // and the button is not clickable while it counts.
        TestBackend.waitFor(() -> sendCode.getText().toString().endsWith("s后重新获取"));
        assertFalse(sendCode.isClickable());
        // The SMS-code request carries the token from the get_sms_token answer, slide-1.
        assertEquals("slide-1", sent("/api/api/get_sms_code").getString("token"));

        ((EditText) login.findViewById(R.id.et_code_number_ql)).setText("4321");
        login.findViewById(R.id.id_btn_login_submit_quick).performClick();
        // The wallet and associates requests follow the login, so the wait is on both of their
        // results.
        TestBackend.waitFor(() -> AppUtils.mAssociatesList.size() == 2
                && "12.50".equals(SharedPreferencesUtil.getMyWalletBalance(app)));
        EventBus.getDefault().unregister(subscriber);

        // The stored token reads back with the Bearer prefix when asked for with true.
        assertEquals("Bearer tok-1", SharedPreferencesUtil.getToken(app, true));
        // The login info has an empty nickname, so the stored nickname is the mobile.
        assertEquals("13800138000", SharedPreferencesUtil.getNickname(app));
        assertEquals("second", AppUtils.mAssociatesList.get(1).getNickname());
        // Exactly one refresh event is posted for this login.
        assertEquals(1, subscriber.events.size());
        // The screen finishes only after a delay, so two seconds of main-looper time run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLoginSendsTypeOneAndTheMd5OfThePassword() throws Exception {
        QuickLoginActivity login = open(new Intent(app, QuickLoginActivity.class));
        // Switches the screen to the account-and-password form.
        login.findViewById(R.id.id_tv_account_number).performClick();
        ((EditText) login.findViewById(R.id.login_number_cl)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_pwd_cl)).setText("abc123");
        login.findViewById(R.id.id_btn_login_submit_common).performClick();
        // Waits for the posted body to include the mobile field before reading it.
        TestBackend.waitFor(() -> TestBackend.get(LOGIN).contains("mobile"));

        JSONObject fields = sent(LOGIN);
        assertEquals("1", fields.getString("type"));
        // Type 1 marks a password login, and the password goes out as the 32-hex-digit MD5 digest
        // of abc123, not as typed.
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", fields.getString("password"));
        assertEquals("13800138000", fields.getString("mobile"));
    }

    @Test
    public void emptyFieldsAreRefusedAndNothingIsSent() {
        QuickLoginActivity login = open(new Intent(app, QuickLoginActivity.class));
        // Send code with no number toasts and opens no slide dialog.
        login.findViewById(R.id.btn_send_code_quick).performClick();
        assertEquals("请您输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        ((EditText) login.findViewById(R.id.login_number_ql)).setText("13800138000");
        // A number without a code is refused with a toast.
        login.findViewById(R.id.id_btn_login_submit_quick).performClick();
        assertEquals("用户名或验证码不能空", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.id_tv_account_number).performClick();
        // An empty password form is refused the same way.
        login.findViewById(R.id.id_btn_login_submit_common).performClick();
        assertEquals("用户名或密码不能空", ShadowToast.getTextOfLatestToast());
        // After idling, LOGIN still reads as the 404 envelope left by setUp, so none of the three
        // presses posted a login.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestBackend.get(LOGIN).contains("\"code\":404"));
    }
}
