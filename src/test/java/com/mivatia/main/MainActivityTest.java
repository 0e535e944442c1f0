/*
 * Robolectric tests for the launch screen and MainActivity. They cover agreeing to the policy, the
 * four-tab bar, the login gate on the fourth tab, back to exit, and the work done at startup. They
 * also cover the handlers for login, audio and download events posted on the default EventBus.
 * Most tests start the screen through a MainScreen field that is finished after each test. The
 * launch test builds its activities by hand and tears them down itself.
 */
package com.mivatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ImageView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.LaunchActivity;
import com.mivatia.model.MainActivity;
import com.mivatia.model.classification.subscribefragment.RecommendSubscribesFragment;
import com.mivatia.model.fragment.DynamicFragment;
import com.mivatia.model.fragment.FindFragment;
import com.mivatia.model.fragment.PersonInfoFragment;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.view.DownloadingDialog;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.ClassificationJsonUtils;
import com.mivatia.utils.DownloadApkEvent;
import com.mivatia.utils.DynamicHomeAudioEvent;
import com.mivatia.utils.LoginPersonInfoEvent;
import com.mivatia.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The launcher, MainActivity's tab bar, its startup sync and the events it subscribes to.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainScreen screen = new MainScreen();

    @After
    public void tearDown() {
        screen.finish();
    }

    @Test
    public void agreeingToThePolicyOpensMainWithTheHomeTab() {
        TestBackend.start();
        // setup() takes the launch screen through create, start and resume, which shows the policy
        // dialog clicked below.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.id_tv_agree_apd).performClick();

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Starting MainActivity with the launcher's own intent shows the home fragment in the
        // frame.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.index_frame_layout) instanceof FindFragment);
        // This controller is not owned by MainScreen, so the test settles pending work and tears
        // it down here.
        MainScreen.settle();
        controller.pause().stop().destroy();
    }

    @Test
    public void tabBarShowsFourTabsAndSwitchesBetweenThem() {
        MainActivity main = screen.start();
        // The tab bar must contain these four titles, in order of tab index 0 to 3.
        for (String title : new String[]{"首页", "订阅", "动态", "我的"}) {
            assertNotNull(title, MainScreen.findText(main.findViewById(R.id.id_main_tabbar), title));
        }
        assertTrue(screen.shown() instanceof FindFragment);

        screen.tapTab(1);
        assertTrue(screen.shown() instanceof RecommendSubscribesFragment);
        screen.tapTab(2);
        assertTrue(screen.shown() instanceof DynamicFragment);
        screen.tapTab(0);
        assertTrue(screen.shown() instanceof FindFragment);
    }

    @Test
    public void meTabOpensLoginWhenNoTokenIsStored() {
        MainActivity main = screen.start();
        // Tapping the feed tab first makes the later check meaningful: without a token, the fourth
        // tab opens the login screen and leaves the feed tab shown.
        screen.tapTab(2);
        screen.tapTab(3);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.shown() instanceof DynamicFragment);
    }

    @Test
    public void meTabShowsPersonInfoWhenATokenIsStored() {
        // Stores a login for uid 7, so the fourth tab can show the personal page without asking to
        // log in.
        MainScreen.logIn("7");
        MainActivity main = screen.start();
        screen.tapTab(3);

        assertTrue(screen.shown() instanceof PersonInfoFragment);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = screen.start();
        // The first back press must not finish the activity; only the second press does.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startupClearsPayPrefsAndLoadsChannelsAssociatesAndHomePage() {
        TestBackend.answer("/v1/channels", 200, "[{\"id\":\"1\",\"name\":\"Sync\"}]");
        TestBackend.answer("/v1/ucentor/associates", 200,
                "[{\"uid\":\"8\",\"avatar\":\"\",\"nickname\":\"Other\",\"mobile\":\"13800000000\"}]");
        MainScreen.logIn("7");
        // Both values are stored before start so the test can check that startup clears them to
        // empty strings.
        SharedPreferencesUtil.setMechanismPayId(MainScreen.app(), "pay-1");
        SharedPreferencesUtil.setCouponId(MainScreen.app(), "coupon-1");
        MainActivity main = screen.start();

        assertEquals("", SharedPreferencesUtil.getMechanismPayId(main));
        assertEquals("", SharedPreferencesUtil.getCouponId(main));
        // The channel JSON is kept as the raw string. The associates list holds the logged-in user
        // first, uid 7, and the server's associate after it, 2 entries in all.
        TestBackend.waitFor(() -> "[{\"id\":\"1\",\"name\":\"Sync\"}]".equals(ClassificationJsonUtils.channerJson)
                && AppUtils.mAssociatesList.size() == 2 && "8".equals(AppUtils.mAssociatesList.get(1).getUid()));
        assertEquals("7", AppUtils.mAssociatesList.get(0).getUid());

        String url = shadowOf((WebView) main.findViewById(R.id.id_wb_view_main)).getLastLoadedUrl();
        // The home page URL carries the uid encoded as Base64 with Base64.DEFAULT, plus a
        // timestamp and a signature.
        String memberId = Base64.encodeToString("7".getBytes(), Base64.DEFAULT);
        assertTrue(url, url.startsWith("http://m.app.example/index/homepage?group_id=0&member_id=" + memberId));
        assertTrue(url, url.contains("&herf_type=android&timestamp=") && url.contains("&sign="));
    }

    @Test
    public void loginEventSelectsTheHomeTabAndAudioEventPlaysTheVoice() {
        MainActivity main = screen.start();
        screen.tapTab(2);
        // Idling the main looper runs whatever the login handler queued there; the handler then
        // brings back the home tab.
        EventBus.getDefault().post(new LoginPersonInfoEvent("登录", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.shown() instanceof FindFragment);

        String audio = TestBackend.start() + "/voice.mp3";
        // Registers the audio source so Robolectric's media player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ImageView voice = new ImageView(main);
        EventBus.getDefault().post(new DynamicHomeAudioEvent(audio, voice, 1));
        // The ImageView carried by the event gets a running frame animation. The test checks right
        // after the post, without idling the looper.
        assertTrue(voice.getDrawable() instanceof android.graphics.drawable.AnimationDrawable);
        assertTrue(((android.graphics.drawable.AnimationDrawable) voice.getDrawable()).isRunning());
    }

    @Test
    public void downloadEventAsksForStoragePermission() {
        MainActivity main = screen.start();
        EventBus.getDefault().post(new DownloadApkEvent(TestBackend.start() + "/app.apk", "9.9.9"));
        // A download event must first ask for permission to write to external storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void grantingStoragePermissionStartsTheDownload() {
        MainActivity main = screen.start();
        EventBus.getDefault().post(new DownloadApkEvent(TestBackend.start() + "/app.apk", "9.9.8"));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Robolectric does not deliver the permission answer itself, so the test grants the
        // permissions and calls the result callback by hand.
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // Once the permission is granted, a downloading dialog must be shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
