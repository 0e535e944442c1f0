/*
 * Drives the open-a-shop screens with Robolectric against the test backend after signing in. The
 * charge screen must forward the chosen type, price and invite code to payment, and must not start
 * anything without a code. The settings screen in "NoShop" mode uploads a logo and then creates
 * the shop. In "Shop" mode it edits the existing one. When the server cannot be reached, the
 * progress dialog must close and the edit must be sendable again. Each test reads what the app
 * sent by getting the body the backend recorded at a path.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.shop.ShopTestSupport.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.TestViews;
import com.mivatia.model.home.activity.ShopOrderPayActivity;
import com.mivatia.model.personinfo.activity.CommodityManagmentsUnderTheShelfActvity;
import com.mivatia.model.personinfo.activity.ShopChargeActivity;
import com.mivatia.model.personinfo.activity.StoreSettingsActivity;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

/** Open a shop (pick a type, pay, create it, first products) and edit its settings. */
@RunWith(RobolectricTestRunner.class)
public class OpenShopTest {

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
    }

    @Test
    public void standardShopGoesToPaymentWithItsPriceAndInviteCode() {
        ShopChargeActivity charge = Robolectric.buildActivity(ShopChargeActivity.class).setup().get();
        // With the standard button chosen, the payment intent must carry price "199" and shop_type
        // "0".
        click(charge, R.id.id_btn_standard_sc);
        ((EditText) charge.findViewById(R.id.id_et_invite_code)).setText("INV42");
        click(charge, R.id.id_btn_open_shop_sc);

        // getNextStartedActivity consumes the queued intent, so each started activity can be
        // checked only once.
        Intent pay = shadowOf(charge).getNextStartedActivity();
        assertEquals(ShopOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("199", pay.getStringExtra("price"));
        assertEquals("0", pay.getStringExtra("shop_type"));
        assertEquals("INV42", pay.getStringExtra("invite_code"));
    }

    @Test
    public void noInviteCodeStaysOnTheChargeScreen() {
        ShopChargeActivity charge = Robolectric.buildActivity(ShopChargeActivity.class).setup().get();
        click(charge, R.id.id_btn_open_shop_sc);
        // No invite code was typed, so the open-shop click must not queue any activity.
        assertNull(shadowOf(charge).getNextStartedActivity());
    }

    @Test
    public void newShopIsCreatedWithItsUploadedLogoThenItsFirstProductsAreChosen() throws IOException {
        String path = TestBackend.path("https://api.store.example/v1/ucentor/shops");
        // Clearing what is stored at the create path makes a later get answer with code 404 until
        // the app actually posts there.
        TestBackend.delete(path);
        // The shop id starts empty, so the final check that it reads "1" can only pass if this
        // flow stored it.
        SharedPreferencesUtil.setShopId(RuntimeEnvironment.getApplication(), "");
        // The album picker needs storage permissions, so they are granted on the shadow
        // application before the screen asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestBackend.answer(TestBackend.path("https://api.store.example/v2/ucentor/uploads/token/3"), 200, "{\"token\":\""
                + TestBackend.uploadToken("{\"avatar\":\"http://img.store.example/$(key)\"}") + "\",\"filename\":\"logo7.jpg\"}");
        StoreSettingsActivity settings = Robolectric.buildActivity(StoreSettingsActivity.class,
                intent(StoreSettingsActivity.class).putExtra("type", "NoShop")).setup().get();
        ((EditText) settings.findViewById(R.id.id_et_shop_name)).setText("My shop");
        ((EditText) settings.findViewById(R.id.id_et_introduction)).setText("Lessons for all");
        // First submit happens before any logo exists. The 404 below proves the create request was
        // never sent.
        click(settings, R.id.id_btn_shops_submit_ok);
        // No logo uploaded yet: nothing is sent.
        assertTrue(TestBackend.get(path).contains("\"code\":404"));

        click(settings, R.id.id_riv_avatar);
        // The album option in the picker dialog is found by its visible text and must exist, or
        // the assertion fails.
        assertTrue(ShopTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择"));
        TestViews.pickFromAlbumAndCrop(settings);
        // logoImage is filled only after the upload finishes, so the second submit waits for it.
        TestBackend.waitFor(() -> !settings.logoImage.isEmpty());
        click(settings, R.id.id_btn_shops_submit_ok);
        // peekNextStartedActivity does not consume the intent, which leaves it for
        // getNextStartedActivity below.
        TestBackend.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);

        String sent = TestBackend.get(path);
        assertTrue(sent, sent.contains("\"shop_name\":\"My shop\"") && sent.contains("\"logo\":\"http://img.store.example/logo7.jpg\""));
        Intent products = shadowOf(settings).getNextStartedActivity();
        assertEquals(CommodityManagmentsUnderTheShelfActvity.class.getName(), products.getComponent().getClassName());
        // The "NoShop" type is passed on, so the product chooser knows it follows shop creation.
        assertEquals("NoShop", products.getStringExtra("type"));
        assertEquals("1", SharedPreferencesUtil.getShopId(settings));
    }

    @Test
    public void shopSettingsAreEditedWithAPut() {
        String path = TestBackend.path("https://api.store.example/v1/ucentor/shops/edit");
        SharedPreferencesUtil.setShopId(RuntimeEnvironment.getApplication(), "12");
        // The extras prefill the form: nickName fills the shop name and rank fills the
        // introduction, which is why "Old intro" appears in the sent body.
        StoreSettingsActivity settings = Robolectric.buildActivity(StoreSettingsActivity.class,
                intent(StoreSettingsActivity.class).putExtra("type", "Shop").putExtra("nickName", "Old name")
                        .putExtra("rank", "Old intro").putExtra("portrait_oh", "")).setup().get();
        assertEquals("Old name", ((EditText) settings.findViewById(R.id.id_et_shop_name)).getText().toString());
        // Setting logoImage directly skips the album upload, so the submit goes straight to the
        // edit request.
        settings.logoImage = TestBackend.start() + "/logo.png";
        ((EditText) settings.findViewById(R.id.id_et_shop_name)).setText("New name");
        click(settings, R.id.id_btn_shops_submit_ok);
        // Only the name was changed. The untouched introduction must still be sent with its
        // prefilled value.
        TestBackend.waitFor(() -> TestBackend.get(path).contains("New name"));
        assertTrue(TestBackend.get(path).contains("\"introduction\":\"Old intro\""));
    }

    @Test
    public void aShopEditThatCannotReachTheServerClosesTheDialogAndCanBeSentAgain() throws IOException {
        String path = TestBackend.path("https://api.store.example/v1/ucentor/shops/edit");
        // Clears any earlier body at the edit path, so the final wait only passes on a new
        // request.
        TestBackend.delete(path);
        SharedPreferencesUtil.setShopId(RuntimeEnvironment.getApplication(), "12");
        StoreSettingsActivity settings = Robolectric.buildActivity(StoreSettingsActivity.class,
                intent(StoreSettingsActivity.class).putExtra("type", "Shop").putExtra("nickName", "Old name")
                        .putExtra("rank", "Old intro").putExtra("portrait_oh", "")).setup().get();
        settings.logoImage = TestBackend.start() + "/logo.png";
        int unused;
        // Binding port 0 gets a free port from the system, and closing the socket leaves that port
        // with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            unused = socket.getLocalPort();
        }
        // no server listens there, so the request fails as with no network
        System.setProperty("mivatia.backend", "http://127.0.0.1:" + unused);
        // The bad address is only in force for this one submit.
        try {
            click(settings, R.id.id_btn_shops_submit_ok);
            TestBackend.settle();
        } finally {
            // start() runs in finally, even if the click throws, so the rest of the test talks to
            // the test backend again.
            TestBackend.start();
        }
        // Advances the main looper two seconds, so delayed failure handling has run before the
        // dialog state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ProgressDialog.getInstance().isDialogShowing());

        // A second submit after the failure must still reach the server, which proves the screen
        // was not left blocked.
        click(settings, R.id.id_btn_shops_submit_ok);
        TestBackend.waitFor(() -> TestBackend.get(path).contains("Old name"));
    }
}
