/*
 * Checks the account screens around login against stubbed backend answers by reading back the
 * request bodies the screens sent. A typical test fills the form, taps send-code and waits for the
 * countdown label, then submits and checks the fields under data in the recorded request. Each
 * screen uses its own SMS type: 2 to register, 4 to change a password and 3 to bind a phone. setUp
 * clears the recorded SMS and password requests so each test reads only its own, and
 * LoginScreens.forgetLastClick is called again right before most submit taps. Wherever abc123 is
 * typed as a password, the request is expected to carry the same fixed 32-character hex value
 * instead.
 */
package com.mivatia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.guide.ExampleGuideActivity;
import com.mivatia.model.login.ForgetPasswordActivity;
import com.mivatia.model.login.GuideLoginActivity;
import com.mivatia.model.login.LoginBindPhoneActivity;
import com.mivatia.model.login.ModifyPasswordActivity;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.login.RegisteredActivity;
import com.mivatia.utils.SharedPreferencesUtil;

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
 * The account screens around the login: register, forgotten password, change password, binding a
 * phone after the WeChat sign-in, and the guide screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static final String SMS = "/v1/sms";
    private static final String PASSWORD = "/v1/logins/password";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.delete(SMS);
        TestBackend.delete(PASSWORD);
        LoginScreens.forgetLastClick();
    }

    /**
     * Parses the body recorded for the path and returns its data object, where the form fields
     * sit.
     */
    private static JSONObject sent(String path) throws Exception {
        return new JSONObject(TestBackend.get(path)).getJSONObject("data");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerSendsTheCodeRequestThenRegistersAndLogsIn() throws Exception {
        TestBackend.delete("/v1/logins");
        TestBackend.answer("/v1/logins/login", 200, "{\"token\":\"tok-r\",\"info\":{\"uid\":\"5\",\"nickname\":\"newbie\","
                + "\"true_name\":\"\",\"mobile\":\"13700137000\",\"avatar\":\"\",\"sex\":\"0\",\"sign\":\"\","
                + "\"home_page\":\"\",\"easemob_name\":\"\"}}");
        // The login screen is built first so the test can check that a successful registration
        // finishes it.
        QuickLoginActivity login = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(register, R.id.telephone_number, "13700137000");
        Button sendCode = register.findViewById(R.id.send_code);
        sendCode.performClick();
        // A label ending in s后重新获取 (get a new code after the countdown) shows that the code
        // request went through.
        TestBackend.waitFor(() -> sendCode.getText().toString().endsWith("s后重新获取"));
        assertEquals("2", sent(SMS).getString("type"));

        type(register, R.id.code_number, "5678");
        type(register, R.id.psw_et, "abc123");
        type(register, R.id.et_nickname, "newbie");
        LoginScreens.forgetLastClick();
        register.findViewById(R.id.id_btn_register).performClick();
        // Stored as "Bearer tok-r": the token from the login answer comes back with a Bearer
        // prefix.
        TestBackend.waitFor(() -> "Bearer tok-r".equals(SharedPreferencesUtil.getToken(app, true)));

        JSONObject fields = sent("/v1/logins");
        // Not the typed abc123 but a fixed 32-character hex value.
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", fields.getString("password"));
        assertEquals("newbie", fields.getString("nickname"));
        assertEquals("5678", fields.getString("code"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordFromTheLoginScreenIsReset() throws Exception {
        // The slider check's token request and the code request after it are stubbed before the
        // screen opens.
        TestBackend.answer("/api/api/get_sms_token", 200, "{\"token\":\"slide-2\"}");
        TestBackend.delete("/api/api/get_sms_code");
        QuickLoginActivity login = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        // Taps the account-number option before the forgotten-password link, which then starts the
        // next screen.
        login.findViewById(R.id.id_tv_account_number).performClick();
        login.findViewById(R.id.login_forget_password_cl).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();

        type(forget, R.id.et_telephone_number, "13800138000");
        Button sendCode = forget.findViewById(R.id.but_send_code);
        sendCode.performClick();
        // On this screen, sending a code first opens a dialog with a slider instead of requesting
        // the code at once.
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.sb_progress);
        bar.setProgress(bar.getMax());
        // setProgress alone does not report a finished drag, so the test calls the listener's
        // stop-tracking method by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        TestBackend.waitFor(() -> sendCode.getText().toString().endsWith("s后重新获取"));

        type(forget, R.id.et_code_number, "2468");
        type(forget, R.id.et_new_pwd, "abc123");
        LoginScreens.forgetLastClick();
        forget.findViewById(R.id.id_btn_forget).performClick();
        TestBackend.waitFor(forget::isFinishing);

        // The success toast (修改成功!) is shown once the reset succeeds.
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        JSONObject fields = sent(PASSWORD);
        assertEquals("2468", fields.getString("code"));
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", fields.getString("password"));
        assertEquals("13800138000", fields.getString("mobile"));
    }

    @Test
    public void wrongPhoneOrShortPasswordIsRefused() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // Five digits is not a valid phone number, so the code request is refused with a toast.
        type(forget, R.id.et_telephone_number, "12345");
        forget.findViewById(R.id.but_send_code).performClick();
        assertEquals("您输入手机号有误", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.et_telephone_number, "13800138000");
        type(forget, R.id.et_code_number, "2468");
        // Three characters is below the 6 to 18 that the toast asks for.
        type(forget, R.id.et_new_pwd, "abc");
        LoginScreens.forgetLastClick();
        forget.findViewById(R.id.id_btn_forget).performClick();
        assertEquals("请您输入6到18位密码", ShadowToast.getTextOfLatestToast());
        // The password path still reports code 404 as setUp left it, which shows the refused form
        // sent nothing there.
        assertTrue(TestBackend.get(PASSWORD).contains("\"code\":404"));
    }

    @Test
    public void changePasswordSendsTheCodeToTheStoredMobileAndTheNewPassword() throws Exception {
        SharedPreferencesUtil.setMobile(app, "13600136000");
        SharedPreferencesUtil.setToken(app, "tok-m");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        assertEquals("13600136000", ((TextView) modify.findViewById(R.id.tv_telephone_number)).getText().toString());
        Button sendCode = modify.findViewById(R.id.send_code);
        sendCode.performClick();
        // This screen's countdown label shows plain seconds, starting at 65s.
        TestBackend.waitFor(() -> sendCode.getText().toString().equals("65s"));
        assertEquals("4", sent(SMS).getString("type"));

        type(modify, R.id.et_code_number, "1357");
        type(modify, R.id.et_new_psw, "abc123");
        modify.findViewById(R.id.but_determine).performClick();
        TestBackend.waitFor(modify::isFinishing);

        JSONObject fields = sent(PASSWORD);
        // The stored token tok-m is sent with a Bearer prefix.
        assertEquals("Bearer tok-m", fields.getString("token"));
        assertEquals("13600136000", fields.getString("mobile"));
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", fields.getString("password"));
    }

    @Test
    public void boundPhoneGoesBackToTheLoginScreenForTheWeChatLogin() throws Exception {
        // The third-login request is recorded under the path derived from its full address.
        String thirdLogin = TestBackend.path("https://api.learnapp.example/v2/logins/third-login");
        TestBackend.delete(thirdLogin);
        // A login screen is built and left open to be the screen that the bind step goes back to.
        Robolectric.buildActivity(QuickLoginActivity.class).setup();
        LoginBindPhoneActivity bind = Robolectric.buildActivity(LoginBindPhoneActivity.class).setup().get();
        type(bind, R.id.et_telephone_number_bp, "13500135000");
        Button sendCode = bind.findViewById(R.id.but_send_code_bp);
        sendCode.performClick();
        TestBackend.waitFor(() -> sendCode.getText().toString().endsWith("s后重新获取"));
        assertEquals("3", sent(SMS).getString("type"));

        type(bind, R.id.et_code_number_bp, "9753");
        LoginScreens.forgetLastClick();
        bind.findViewById(R.id.id_btn_bind_phone_submit).performClick();
        // The bind screen finishes right on the tap, before the third-login request is recorded.
        assertTrue(bind.isFinishing());
        TestBackend.waitFor(() -> TestBackend.get(thirdLogin).contains("9753"));

        JSONObject fields = sent(thirdLogin);
        assertEquals("13500135000", fields.getString("mobile"));
        // The bound mobile and the platform source go along with the code in the third-login
        // request.
        assertEquals("android", fields.getString("source"));
    }

    @Test
    public void guideScreensOpen() {
        ExampleGuideActivity guide = Robolectric.buildActivity(ExampleGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_container);
        // The guide pager is expected to have no pages.
        assertEquals(0, pager.getAdapter().getCount());
        GuideLoginActivity guideLogin = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
        assertFalse(guideLogin.isFinishing());
    }
}
