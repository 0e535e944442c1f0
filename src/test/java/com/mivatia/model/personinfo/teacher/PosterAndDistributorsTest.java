/*
 * Checks two marketing-tool pages that a signed-in teacher opens from the tools screen; each loads
 * a web page into a WebView. The test reads the WebView's last loaded address through the
 * Robolectric shadow. The poster test calls the page-finished callback by hand and checks that the
 * progress bar hides and that back closes the page. The invite test sets nickname and avatar
 * before building the tools screen, because the share payload carries them, then picks a share
 * target whose app is not installed and matches the logged outcome.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.OtherPeopleDistributionActivity;
import com.mivatia.model.personinfo.activity.PromotionPosterActivity;
import com.mivatia.model.personinfo.activity.TeacherMarketingToolsActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PosterAndDistributorsTest {

    /** The poster page of the signed-in teacher loads under its title; back leaves it. */
    @Test
    public void teacherOpensPromotionPoster() {
        Screens.signIn();
        TeacherMarketingToolsActivity tools = Robolectric.buildActivity(TeacherMarketingToolsActivity.class).setup().get();
        tools.findViewById(R.id.id_ll_poster_tmt).performClick();
        PromotionPosterActivity poster = TestViews.startNext(tools, PromotionPosterActivity.class);

        // The title is checked by its exact text.
        assertEquals("推广海报", ((TextView) poster.findViewById(R.id.id_tv_title_pp)).getText().toString());
        WebView page = (WebView) poster.findViewById(R.id.id_wb_poster);
        assertEquals("http://m.vendor.example/mobile/list?uid=7", shadowOf(page).getLastLoadedUrl());
        // The shadow WebView loads nothing, so the test calls `onPageFinished` on the client the
        // activity registered; only that hides the progress bar.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, poster.findViewById(R.id.id_pb_poster).getVisibility());
        poster.findViewById(R.id.id_tv_back_pp).performClick();
        // The back control finishes the page instead of navigating within the WebView.
        assertTrue(poster.isFinishing());
    }

    /** The invite page loads, and sharing offers the teacher's invite link, which ends unshared. */
    @Test
    public void teacherInvitesDistributors() {
        Screens.signIn();
        // This nickname appears verbatim in the share message the log check expects.
        SharedPreferencesUtil.setNickname(RuntimeEnvironment.getApplication(), "Teacher Wu");
        SharedPreferencesUtil.setAvatar(RuntimeEnvironment.getApplication(), "");
        TeacherMarketingToolsActivity tools = Robolectric.buildActivity(TeacherMarketingToolsActivity.class).setup().get();
        tools.findViewById(R.id.id_ll_distribution_tmt).performClick();
        OtherPeopleDistributionActivity invite = TestViews.startNext(tools, OtherPeopleDistributionActivity.class);

        WebView page = (WebView) invite.findViewById(R.id.id_wb_people_distribution_opd);
        assertEquals("https://m.vendor.example/teacher/agent?teacher_id=7", shadowOf(page).getLastLoadedUrl());
        invite.findViewById(R.id.id_ib_share_opd).performClick();
        // The latest dialog is the share board that the share button opened.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.id_ll_weixin_def).performClick();
        // The message is matched whole, so the invite title, the nickname and the invite text must
        // all be as sent.
        assertTrue(ShadowLog.getLogsForTag("SHARE").stream().anyMatch(log -> log.msg.equals(
                "失败no WEIXIN app on this device, not shared: web[http://m.app.example/order/invite-share?teacher_id=7"
                        + "&from=singlemessage, Teacher Wu, 邀请您成为高级代理，坐享收益, ]")));
        // The board closes even though the share failed.
        assertFalse(share.isShowing());
    }
}
