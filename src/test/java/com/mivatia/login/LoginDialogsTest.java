/*
 * Opens the invite, share and switch-account dialogs from the screens that host them and checks
 * what each choice closes, opens or sends. setUp stores a token so the screens run as signed in.
 * The switch-account test also seeds TestBackend with the associated accounts and reads back the
 * change request the app posts.
 */
package com.mivatia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MainActivity;
import com.mivatia.model.personinfo.activity.InvitingFriendsShopActvity;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The share and action dialogs of model/login, opened from the screens that host them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        SharedPreferencesUtil.setToken(app, "tok-d");
    }

    @Test
    public void inviteSheetOpensTheShareSheetAndSharingEndsUnshared() {
        InvitingFriendsShopActvity host = Robolectric.buildActivity(InvitingFriendsShopActvity.class,
                new Intent(app, InvitingFriendsShopActvity.class).putExtra("inviting_url", TestBackend.start() + "/shop/invite"))
                .setup().get();
        host.findViewById(R.id.id_tv_inviting_friends_ifs).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        ViewGroup items = invite.findViewById(R.id.lLayout_content_sip);
        // The invite sheet's first item is the link invite; pressing it closes this sheet and
        // opens the share sheet as the latest dialog.
        assertEquals("链接邀请", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        assertFalse(invite.isShowing());

        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The WeChat share closes the share sheet even though nothing is shared.
        share.findViewById(R.id.id_ll_weixin_def).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void switchAccountSheetOnThePersonTabAsksForTheOtherAccount() throws Exception {
        // The change path is cleared, so the later get shows associate_uid only once the app has
        // posted the switch.
        String change = TestBackend.path("http://api.app.example/v1/ucentor/associates/change");
        TestBackend.delete(change);
        SharedPreferencesUtil.setUserId(app, "7");
        TestBackend.answer(TestBackend.path("https://api.learnapp.example/v1/ucentor/associates"), 200,
                "[{\"uid\":\"8\",\"avatar\":\"\",\"nickname\":\"second\",\"mobile\":\"13900139000\"}]");
        // mAssociatesList is static and outlives a test, so it is reset before MainActivity fills
        // it. The one answered account makes it reach two entries, with that account at index 1.
        AppUtils.mAssociatesList = new ArrayList<>();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> AppUtils.mAssociatesList.size() == 2);
        // Tab 3 is the one with the switch-account button; idling runs the posted tab change.
        main.onTabSelect(3);
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.id_tv_switch_account).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Idling lets the RecyclerView bind its rows before child 1, the answered account, is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = sheet.findViewById(R.id.id_rv_switch_account);
        list.getChildAt(1).performClick();
        assertFalse(sheet.isShowing());
        TestBackend.waitFor(() -> TestBackend.get(change).contains("associate_uid"));

        // The posted body wraps the fields in data; associate_uid is the chosen row's uid, 8.
        assertEquals("8", new JSONObject(TestBackend.get(change)).getJSONObject("data").getString("associate_uid"));
        TestBackend.settle();
    }
}
