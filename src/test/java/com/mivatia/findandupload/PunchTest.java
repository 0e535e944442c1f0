package com.mivatia.findandupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.classification.IWantToPunchActivity;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** The daily check-in page: learning stats, the calendar and the share that records the check-in. */
@RunWith(RobolectricTestRunner.class)
public class PunchTest {

    private static String text(IWantToPunchActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static IWantToPunchActivity openWithStats() {
        SharedPreferencesUtil.setToken(MivaTiaApplication.getInstance(), "t0k");
        TestBackend.answer("/v2/ucentor/records", 200, "{\"learn_total_video\":\"3\",\"learn_total_days\":\"5\","
                + "\"learn_total\":\"40\",\"share_url\":\"" + TestBackend.start() + "/share/punch\",\"share_content\":\"Keep going\"}");
        IWantToPunchActivity page = Robolectric.buildActivity(IWantToPunchActivity.class).setup().get();
        // Waiting on the days field also settles any other requests the screen sent, via waitFor.
        TestBackend.waitFor(() -> "5".equals(text(page, R.id.id_tv_learn_total_days)));
        return page;
    }

    @Test
    public void statsCalendarAndShare() {
        final IWantToPunchActivity page = openWithStats();
        assertEquals("3", text(page, R.id.id_tv_learn_total_video));
        assertEquals("40", text(page, R.id.id_tv_learn_total));
        assertEquals("Keep going", text(page, R.id.id_tv_share_punch_text));

        // A year of swipes to the right, month by month, ends in the next year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The month label holds exactly a space followed by the year.
        assertEquals(" " + year, text(page, R.id.tvCurrentMonth));
        ViewPager calendar = (ViewPager) page.findViewById(R.id.vp_calendar);
        // Pages 499 to 510 are twelve single steps past page 498, which is taken to be the current
        // month's page; twelve months on from any month falls in the next year.
        for (int month = 1; month <= 12; month++) {
            calendar.setCurrentItem(498 + month);
        }
        assertEquals(" " + (year + 1), text(page, R.id.tvCurrentMonth));

        // Sharing first records the check-in; no WeChat app here, so the share ends failed.
        page.findViewById(R.id.id_btn_wechat).performClick();
        // The dialog opened by the tap is the latest one, and it has to be showing before any
        // answer arrives.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Waits until the dialog's message switches to the failure text shown when the share
        // cannot go out.
        TestBackend.waitFor(() -> "分享失败".equals(Dialogs.message(progress)));
        // Advancing the main looper clock by 2 s runs the delayed work that dismisses the dialog
        // after the failure message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(progress.isShowing());
    }

    @Test
    public void aShareTappedOfflineLeavesNoProgressDialog() {
        final IWantToPunchActivity page = openWithStats();

        // A null active network makes the app see no connection at the moment of the tap.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.findViewById(R.id.id_btn_wechat).performClick();
        // Checked right after the click with no looper idling, so the dialog must never be shown
        // at all, not just dismissed later.
        assertFalse(ProgressDialog.getInstance().isDialogShowing());
    }
}
