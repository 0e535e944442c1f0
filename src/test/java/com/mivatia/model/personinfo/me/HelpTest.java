/*
 * Covers two screens. On the notice list, the served notice opens a details page that loads the
 * notice's HTML content into a web view. On the feedback form, a short text is refused and a
 * longer one is sent together with the contact number.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.HelpAndFeedbackActivity;
import com.mivatia.model.personinfo.activity.SettingActivity;
import com.mivatia.model.personinfo.activity.SystemMessageActivity;
import com.mivatia.model.personinfo.activity.SystemMessageDetailsActivity;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** System notices (from the bell on the "Me" page) and feedback (from the settings). */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void aNoticeIsListedAndOpensWithItsContent() {
        Screens.loggedIn();
        // The list answers with one page holding one notice, id 31, and the detail for that id is
        // served next.
        TestBackend.answer("/v1/ucentor/messages", 200, "{\"pageCount\":1,\"item\":[{\"id\":\"31\","
                + "\"title\":\"Maintenance tonight\",\"content\":\"short\",\"create_time\":\"2019-05-01\"}]}");
        TestBackend.answer("/v1/ucentor/messages/detail/31", 200,
                "{\"title\":\"Maintenance tonight\",\"content\":\"<p>Down from 1 to 2 am</p>\"}");
        SystemMessageActivity notices = Robolectric.buildActivity(SystemMessageActivity.class,
                new Intent().putExtra("notice_type", "")).setup().get();
        RefreshRecyclerView list = notices.findViewById(R.id.id_rrv_system_message);
        TestBackend.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 1);

        Screens.clickRow(list.getRecyclerView(), "Maintenance tonight");
        SystemMessageDetailsActivity details = TestViews.startNext(notices, SystemMessageDetailsActivity.class);
        // The details page is expected to load the content through loadDataWithBaseURL, which the
        // shadow records for the check below.
        ShadowWebView page = shadowOf((WebView) details.findViewById(R.id.id_wb_banner_smd));
        TestBackend.waitFor(() -> page.getLastLoadDataWithBaseURL() != null);
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("<p>Down from 1 to 2 am</p>"));
    }

    @Test
    public void feedbackIsSentAndAShortOneIsRefused() {
        Screens.loggedIn();
        // Cleared so that a 404 from this path means no feedback was posted.
        TestBackend.delete("/v1/ucentor/suggests");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("loginType", "")).setup().get();
        settings.findViewById(R.id.SettingActivity_tv_Feedback).performClick();
        HelpAndFeedbackActivity feedback = TestViews.startNext(settings, HelpAndFeedbackActivity.class);
        EditText text = feedback.findViewById(R.id.et_context);
        ((EditText) feedback.findViewById(R.id.et_number)).setText("13912345678");

        text.setText("too short");
        Screens.clickGuarded(feedback.findViewById(R.id.tv_confirm_but));
        // The nine-character text is refused without any request reaching the backend.
        assertTrue(TestBackend.get("/v1/ucentor/suggests").contains("\"code\":404"));

        text.setText("The player stops after ten minutes");
        Screens.clickGuarded(feedback.findViewById(R.id.tv_confirm_but));
        // The longer text is accepted, and the form finishes once the backend has answered.
        TestBackend.waitFor(feedback::isFinishing);
        String sent = TestBackend.get("/v1/ucentor/suggests");
        // The body carries the typed text and the phone number entered at the start, under the
        // contract_mobile key.
        assertTrue(sent, sent.contains("\"content\":\"The player stops after ten minutes\"")
                && sent.contains("\"contract_mobile\":\"13912345678\""));
    }
}
