/*
 * Tests the account and security screen under Robolectric against the test backend. openAccount
 * logs in, stores a mobile number and an empty WeChat id, clears what the backend holds for the
 * password and bind paths, and then builds the screen. The password tests go through openPassword,
 * or repeat its steps by hand, and read back what the backend received, which is a 404 code when
 * nothing was posted. The WeChat test checks that a failed bind leaves the label, the stored id
 * and the bind path as they were.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.personinfo.activity.AccountSecurityedActivity;
import com.mivatia.model.personinfo.activity.SetPasswordActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The login password and WeChat, on the account and security page. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndWeChatTest {

    /**
     * Rebuilt before every test, so each test starts on a newly created account screen.
     */
    private AccountSecurityedActivity account;

    @Before
    public void openAccount() {
        Screens.loggedIn();
        // The set-password screen must show this number already filled in, as openPassword checks.
        SharedPreferencesUtil.setMobile(MivaTiaApplication.getInstance(), "13912345678");
        // An empty id is what makes the screen show the unbound label that the WeChat test
        // expects.
        SharedPreferencesUtil.setWeChatId(MivaTiaApplication.getInstance(), "");
        // Both paths are cleared so a request left by an earlier test can't satisfy the checks; a
        // path nothing is posted to afterwards reads back with code 404.
        TestBackend.delete("/v1/logins/password");
        TestBackend.delete("/v1/ucentor/users/bind-user");
        // Built after the stored values are set, so they are in place when the screen is created.
        account = Robolectric.buildActivity(AccountSecurityedActivity.class, new Intent()).setup().get();
    }

    /**
     * Puts the same password in both fields, so only its length can make it fail, and returns
     * without waiting; each test then waits or checks as it needs.
     */
    private SetPasswordActivity openPassword(String password) {
        account.findViewById(R.id.id_tv_modify_password).performClick();
        SetPasswordActivity set = TestViews.startNext(account, SetPasswordActivity.class);
        assertEquals("13912345678", ((TextView) set.findViewById(R.id.id_et_set_phone_number)).getText().toString());
        ((EditText) set.findViewById(R.id.id_et_set_verification_code)).setText("1357");
        ((EditText) set.findViewById(R.id.id_et_set_pwd)).setText(password);
        ((EditText) set.findViewById(R.id.id_et_set_pwd_again)).setText(password);
        // clickGuarded clears the one-second guard and moves the clock on 2 s, so this press
        // counts even if an earlier test clicked just before.
        Screens.clickGuarded(set.findViewById(R.id.id_tv_complete));
        return set;
    }

    @Test
    public void aLoginPasswordIsSetWithTheSmsCode() throws Exception {
        SetPasswordActivity set = openPassword("abc123");
        // The screen finishing is the sign that the request was sent.
        TestBackend.waitFor(set::isFinishing);

        // The password is sent as an MD5 hex digest: BigInteger(1, …) reads the 16 bytes as a
        // positive number, and %032x restores the leading zeros BigInteger drops, giving exactly
        // 32 lowercase digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("abc123".getBytes("UTF-8"))));
        String sent = TestBackend.get("/v1/logins/password");
        assertTrue(sent, sent.contains("\"mobile\":\"13912345678\"") && sent.contains("\"code\":\"1357\"")
                && sent.contains("\"password\":\"" + md5 + "\""));
        assertEquals("修改成功!", Screens.lastToast());
    }

    @Test
    public void aTooShortPasswordIsRefused() {
        // "abc" has 3 characters, fewer than the 6 to 18 that the toast asks for.
        SetPasswordActivity set = openPassword("abc");

        assertEquals("请您输入6到18位密码", Screens.lastToast());
        assertFalse(set.isFinishing());
        // A 404 code means nothing reached the password path after openAccount cleared it.
        assertTrue(TestBackend.get("/v1/logins/password").contains("\"code\":404"));
    }

    @Test
    public void twoDifferentPasswordsAreRefused() {
        // Done by hand instead of through openPassword, because the two password fields must
        // differ here.
        account.findViewById(R.id.id_tv_modify_password).performClick();
        SetPasswordActivity set = TestViews.startNext(account, SetPasswordActivity.class);
        ((EditText) set.findViewById(R.id.id_et_set_verification_code)).setText("1357");
        ((EditText) set.findViewById(R.id.id_et_set_pwd)).setText("abc123");
        ((EditText) set.findViewById(R.id.id_et_set_pwd_again)).setText("abc124");
        Screens.clickGuarded(set.findViewById(R.id.id_tv_complete));
        // Settled before the checks, so the 404 check does not run before a request could have
        // arrived.
        TestBackend.settle();

        assertEquals("两次输入的密码不一致", Screens.lastToast());
        assertFalse(set.isFinishing());
        assertTrue(TestBackend.get("/v1/logins/password").contains("\"code\":404"));
    }

    @Test
    public void weChatIsNotBoundWhenWeChatDoesNotSignIn() {
        TextView weChat = account.findViewById(R.id.id_tv_wechat);
        assertEquals("去绑定", weChat.getText().toString());
        account.findViewById(R.id.id_fl_wechat).performClick();
        // The sign-in never succeeds in this test, and the failure shows only as an error-level
        // DEV_LOG entry that starts with 错误.
        Screens.clickOnDialog("绑定微信");

        assertTrue(ShadowLog.getLogsForTag("DEV_LOG").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.startsWith("错误")));
        assertEquals("去绑定", weChat.getText().toString());
        assertEquals("", SharedPreferencesUtil.getWeChatId(MivaTiaApplication.getInstance()));
        // Nothing was posted to the bind path, so the stored id stays empty and the label stays
        // unchanged.
        assertTrue(TestBackend.get("/v1/ucentor/users/bind-user").contains("\"code\":404"));
    }
}
