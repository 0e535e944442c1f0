/*
 * Drives phone binding through the settings, account and bind screens in turn, checking what each
 * screen shows and what body the local test backend recorded for the bind path. Both tests clear
 * that path first, so whatever it holds afterwards was sent by the screen under test. The second
 * test checks that a malformed number never gets that far.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.personinfo.activity.AccountSecurityedActivity;
import com.mivatia.model.personinfo.activity.BindPhoneActivity;
import com.mivatia.model.personinfo.activity.SettingActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Account and security, opened from the settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void aPhoneIsBoundAndShownOnTheAccountPage() {
        Screens.loggedIn();
        // An empty stored mobile makes the account page offer binding instead of showing a number,
        // which the first assertion on its phone label relies on.
        SharedPreferencesUtil.setMobile(MivaTiaApplication.getInstance(), "");
        // Cleared so that the body read back at the end can only come from this test's submission.
        TestBackend.delete("/v1/ucentor/users/bind-user");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("loginType", "")).setup().get();
        settings.findViewById(R.id.id_tv_account_security).performClick();
        AccountSecurityedActivity account = TestViews.startNext(settings, AccountSecurityedActivity.class);
        assertEquals("去绑定", ((TextView) account.findViewById(R.id.id_tv_phone)).getText().toString());

        account.findViewById(R.id.id_fl_phone).performClick();
        BindPhoneActivity bind = TestViews.startNext(account, BindPhoneActivity.class);
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.id_tv_title_bp)).getText().toString());
        ((EditText) bind.findViewById(R.id.et_telephone_number_bp)).setText("13912345678");
        ((EditText) bind.findViewById(R.id.et_code_number_bp)).setText("4321");
        Screens.clickGuarded(bind.findViewById(R.id.id_btn_bind_phone_submit));
        TestBackend.waitFor(bind::isFinishing);

        String sent = TestBackend.get("/v1/ucentor/users/bind-user");
        // The recorded request must carry the bind type, the typed number and the code together.
        assertTrue(sent, sent.contains("\"type\":\"mobile\"") && sent.contains("\"value\":\"13912345678\"")
                && sent.contains("\"code\":\"4321\""));
        // The account page, still open under the finished bind screen, now shows the bound number
        // without being rebuilt.
        assertEquals("13912345678", ((TextView) account.findViewById(R.id.id_tv_phone)).getText().toString());
    }

    @Test
    public void aWrongPhoneNumberIsRefused() {
        Screens.loggedIn();
        TestBackend.delete("/v1/ucentor/users/bind-user");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtra("title", "1").putExtra("type", "Bind")).setup().get();
        ((EditText) bind.findViewById(R.id.et_telephone_number_bp)).setText("12345");
        ((EditText) bind.findViewById(R.id.et_code_number_bp)).setText("4321");
        Screens.clickGuarded(bind.findViewById(R.id.id_btn_bind_phone_submit));

        // The five-digit number is refused on the screen itself: the screen stays open and the
        // cleared path still answers 404, so no request was sent.
        assertTrue(!bind.isFinishing());
        assertTrue(TestBackend.get("/v1/ucentor/users/bind-user").contains("\"code\":404"));
    }
}
