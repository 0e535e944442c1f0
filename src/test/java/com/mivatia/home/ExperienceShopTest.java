/*
 * Tests the experience-shop pages reached from the charge page: inviting with an article and
 * sharing it, tracking invitations and trying the paid upgrade, and the formal-shop view of the
 * progress page. setUp signs in, stores shop id 3, answers the expiry request and builds the
 * charge page once. Each test starts from that shared page and builds each following screen from
 * the Intent the previous one started.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.ExperienceProgressStatementActivity;
import com.mivatia.model.home.activity.ExperienceShopUpgradePayActivity;
import com.mivatia.model.home.activity.ShopArticleInvitaionDetailsActvity;
import com.mivatia.model.home.activity.ShopArticleInvitationActivity;
import com.mivatia.model.home.activity.ShopExperienceChargeActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExperienceShopTest {

    /**
     * Charge page built in setUp; the first two tests begin on it.
     */
    private Activity charge;

    @Before
    public void setUp() {
        Screens.signIn();
        // Shop id 3 is stored before the charge page is built, and it appears later as shopId=3 in
        // the article URL.
        SharedPreferencesUtil.setShopId(Screens.app(), "3");
        // Expiry answer with version "2", which the progress link passes on as its version extra.
        // Its price of 199 matches the ￥199.00 expected on the upgrade pay screen.
        TestBackend.answer("/v1/ucentor/shops/expiry", 200, "{\"version\":\"2\",\"renew_price\":\"199\","
                + "\"expire_time\":\"2099-01-01 00:00:00\",\"now_price\":\"199\"}");
        // The Intent MyDistributionActivity opens the page with (its invite link).
        charge = Robolectric.buildActivity(ShopExperienceChargeActivity.class, new Intent()
                .putExtra("inviting_experience_url", TestBackend.start() + "/shop/experience?invite=A1")).setup().get();
        TestBackend.settle();
    }

    /** Invite to an experience shop with an article, open it and share it. */
    @Test
    public void inviteWithAnArticleAndShareIt() {
        // One article, id 5, for the article-invitation list.
        TestBackend.answer("/v1/shops/news", 200, "{\"pageCount\":1,\"item\":[{\"id\":\"5\",\"title\":\"Open a shop\","
                + "\"logo\":\"\",\"create_time\":\"2026-12-01\"}]}");
        charge.findViewById(R.id.id_btn_inviting_experience_shop).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The invite button opens a bottom-sheet dialog, and its 软文邀请 option is found by text in
        // the dialog's view tree.
        Screens.find(sheet.getWindow().getDecorView(), "软文邀请").performClick();
        Intent next = shadowOf(charge).getNextStartedActivity();
        assertEquals(ShopArticleInvitationActivity.class.getName(), next.getComponent().getClassName());

        Activity articles = Robolectric.buildActivity(ShopArticleInvitationActivity.class, next).setup().get();
        Screens.row(Screens.awaitText(articles, "Open a shop")).performClick();
        next = shadowOf(articles).getNextStartedActivity();
        assertEquals(ShopArticleInvitaionDetailsActvity.class.getName(), next.getComponent().getClassName());
        // The details URL is built from the article id (news_id=5) and the shop id stored in setUp
        // (shopId=3).
        assertEquals("http://m.shop.example/news/experience-article?news_id=5&shopId=3&share=9", next.getStringExtra("url"));

        Activity details = Robolectric.buildActivity(ShopArticleInvitaionDetailsActvity.class, next).setup().get();
        // The details screen loads exactly that URL into its WebView.
        assertEquals(next.getStringExtra("url"), shadowOf((android.webkit.WebView) details.findViewById(R.id.wb_banner)).getLastLoadedUrl());
        details.findViewById(R.id.id_iv_share_hld).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Track the invitations of the experience shop, then try to upgrade: it ends unpaid. */
    @Test
    public void trackProgressAndUpgradeEndsUnpaid() {
        // One invited friend for the progress list.
        TestBackend.answer("/v1/ucentor/shops/invite-shop", 200, "[{\"mobile\":\"13800000000\",\"nickname\":\"Li\","
                + "\"avatar\":\"\",\"id\":\"4\",\"create_time\":\"2026-12-01\"}]");
        charge.findViewById(R.id.id_tv_progress_statement_sec).performClick();
        Intent next = shadowOf(charge).getNextStartedActivity();
        // The version extra comes from the expiry answer in setUp.
        assertEquals("2", next.getStringExtra("version"));
        ActivityController<ExperienceProgressStatementActivity> progress =
                Robolectric.buildActivity(ExperienceProgressStatementActivity.class, next).setup();
        // With one friend invited, the text asks for 9 more; the two counts add up to ten.
        Screens.awaitText(progress.get(), "您已邀请 1 个好友体验，再邀请 9 个好友即可免费升级正式版");
        Screens.awaitText(progress.get(), "Li");

        progress.get().findViewById(R.id.id_tv_experience_upgrade_eps).performClick();
        next = shadowOf(progress.get()).getNextStartedActivity();
        // The progress screen is taken through pause, stop and destroy, so it is no longer running
        // when the pay screen is built.
        progress.pause().stop().destroy();
        assertEquals(ExperienceShopUpgradePayActivity.class.getName(), next.getComponent().getClassName());

        TestBackend.answer("/v1/ucentor/shops/upgrade", 200, "{\"order_sn\":\"U1\"}");
        Activity pay = Robolectric.buildActivity(ExperienceShopUpgradePayActivity.class, next).setup().get();
        View confirm = Screens.awaitText(pay, "确认支付 ￥199.00");
        confirm.performClick();
        // The button loses its listener as soon as it is clicked, and the test then waits for the
        // listener to come back once the attempt ends.
        assertFalse(confirm.hasOnClickListeners());
        // The order is made, the wechat pay parameters are asked for, and the "pay" path refuses.
        TestBackend.waitFor(confirm::hasOnClickListeners);
        // The refused payment shows no toast and leaves the pay screen open.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(pay.isFinishing());
    }

    /** A formal shop with no invited friends: the formal text and the no-data line, no upgrade. */
    @Test
    public void formalShopWithNoInvitesShowsFormalProgress() {
        // No invited friends at all.
        TestBackend.answer("/v1/ucentor/shops/invite-shop", 200, "[]");
        // Built directly with version "1" instead of through the charge page.
        ActivityController<ExperienceProgressStatementActivity> progress = Robolectric.buildActivity(
                ExperienceProgressStatementActivity.class, new Intent().putExtra("version", "1")
                        .putExtra("expire_time", "2099-01-01 00:00:00")).setup();
        Screens.awaitText(progress.get(), "您已邀请0个好友体验，快去勾搭下吧！");
        // With an empty list, the no-data line shows and the top block used by the experience
        // version stays hidden.
        assertEquals(View.VISIBLE, progress.get().findViewById(R.id.id_tv_no_data_eps).getVisibility());
        assertEquals(View.GONE, progress.get().findViewById(R.id.id_fl_experience_top_eps1).getVisibility());
        progress.pause().stop().destroy();
    }
}
