/*
 * Tests the settings screen. One test checks that each entry starts its own screen. The other
 * confirms logout on the dialog and checks that the logout path received a post, the stored token
 * is now empty, and a LoginPersonInfoEvent was posted once. The event is caught by this test
 * instance, which registers itself on the default EventBus.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.personinfo.activity.AboutXLZActivity;
import com.mivatia.model.personinfo.activity.ClearSpaceActivity;
import com.mivatia.model.personinfo.activity.ContactUsActivity;
import com.mivatia.model.personinfo.activity.HelpCenterActvity;
import com.mivatia.model.personinfo.activity.MessageRemindActivity;
import com.mivatia.model.personinfo.activity.PlayAndUploadActivity;
import com.mivatia.model.personinfo.activity.SettingActivity;
import com.mivatia.utils.LoginPersonInfoEvent;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The test instance is also an EventBus subscriber, through on(); it is registered only in the
 * logout test.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Filled by on() while the instance is registered; JUnit makes a new instance for each test,
     * so it starts empty every time.
     */
    private final List<LoginPersonInfoEvent> events = new ArrayList<>();

    /**
     * Public and annotated so EventBus finds it on register; it receives each LoginPersonInfoEvent
     * posted while the instance is registered.
     */
    @Subscribe
    public void on(LoginPersonInfoEvent event) {
        events.add(event);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Screens.loggedIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("loginType", "")).setup().get();
        settings.findViewById(R.id.SettingActivity_tv_PlayUpload).performClick();
        // startNext checks that the click started this screen; settings stays in place, so every
        // entry is tried from the same screen.
        TestViews.startNext(settings, PlayAndUploadActivity.class);
        settings.findViewById(R.id.SettingActivity_tv_Message).performClick();
        TestViews.startNext(settings, MessageRemindActivity.class);
        settings.findViewById(R.id.SettingActivity_tv_ClearSpace).performClick();
        TestViews.startNext(settings, ClearSpaceActivity.class);
        settings.findViewById(R.id.SettingActivity_tv_AboutAPP).performClick();
        TestViews.startNext(settings, AboutXLZActivity.class);
        // Help center is checked one level further: its customer-service button opens the contact
        // screen.
        settings.findViewById(R.id.id_tv_help_center).performClick();
        HelpCenterActvity help = TestViews.startNext(settings, HelpCenterActvity.class);
        help.findViewById(R.id.id_btn_customer_service).performClick();
        TestViews.startNext(help, ContactUsActivity.class);
    }

    @Test
    public void logOutPostsLogoutClearsTheLoginAndTellsMain() {
        Screens.loggedIn();
        // Cleared so that a code 200 below proves the post came from this test.
        TestBackend.delete("/v1/ucentor/users/logout");
        // Registered before the screen is built, so no event posted during creation or logout is
        // missed.
        EventBus.getDefault().register(this);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("loginType", "")).setup().get();

        settings.findViewById(R.id.SettingActivity_tv_Logout).performClick();
        Screens.clickOnDialog("退出登录");
        TestBackend.waitFor(settings::isFinishing);

        // Unregistered once the screen has closed, before the checks, so the instance doesn't stay
        // on the shared bus.
        EventBus.getDefault().unregister(this);
        assertTrue(TestBackend.get("/v1/ucentor/users/logout").contains("\"code\":200"));
        assertEquals("", SharedPreferencesUtil.getToken(MivaTiaApplication.getInstance(), true));
        // Logout posts exactly one event, and its type is 1.
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).getType());
    }
}
