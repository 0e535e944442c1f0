/*
 * Opens the invite page with and without a stored shop id, checking its totals text and which
 * invite taps lead to the share dialog. In the second test the shop's first request finds nothing,
 * so the first tap only asks for the invite code again.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.personinfo.activity.InvitationActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Invite friends, opened from "邀请有奖" on the "Me" page. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Test
    public void theRewardsAreShownAndATeacherIsInvited() {
        Screens.loggedIn();
        // An empty shop id makes the registration invite answer with a toast instead of a dialog.
        SharedPreferencesUtil.setShopId(MivaTiaApplication.getInstance(), "");
        TestBackend.answer("/v1/ucentor/users/invite", 200, "{\"invite_total\":\"3\",\"earn_total\":\"12.50\"}");
        InvitationActivity invite = Robolectric.buildActivity(InvitationActivity.class, new Intent()).setup().get();
        TextView total = invite.findViewById(R.id.id_tv_incentive_cumulative_number);
        // The totals line combines invite_total 3 and earn_total 12.50 from the answer.
        TestBackend.waitFor(() -> "已成功邀请3人, 累计获得收益12.50元".contentEquals(total.getText()));

        invite.findViewById(R.id.id_tv_invited_user_registration).performClick();
        assertEquals("知识小店主才可以邀请开店，先去开个店吧", Screens.lastToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The teacher invite does not need the shop id and opens the share dialog, which the test
        // finds by its 微信 option text.
        invite.findViewById(R.id.id_tv_invited_teacher_settled).performClick();
        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信"));
    }

    @Test
    public void aShopOwnerSharesTheOpenShopLinkOnlyWithAnInviteCode() {
        Screens.loggedIn();
        SharedPreferencesUtil.setShopId(MivaTiaApplication.getInstance(), "12");
        TestBackend.answer("/v1/ucentor/users/invite", 200, "{\"invite_total\":\"0\",\"earn_total\":\"0\"}");
        // the shop's reply has not come: the path holds nothing and answers 404
        TestBackend.delete("/v2/ucentor/shops");
        InvitationActivity invite = Robolectric.buildActivity(InvitationActivity.class, new Intent()).setup().get();
        // Lets the failed shop request finish before the code is served.
        TestBackend.settle();

        TestBackend.answer("/v2/ucentor/shops", 200, "{\"invite_code\":\"K42\"}");
        invite.findViewById(R.id.id_tv_invited_user_registration).performClick();
        // The code was still missing at this tap, so the tap shows this toast and no share dialog.
        assertEquals("邀请码获取中，请稍后再试", Screens.lastToast());
        assertNull(ShadowDialog.getLatestDialog());

        // the tap asked for the code again, so the next tap shares the link
        TestBackend.settle();
        invite.findViewById(R.id.id_tv_invited_user_registration).performClick();
        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信"));
    }
}
