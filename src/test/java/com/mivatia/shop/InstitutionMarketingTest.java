/*
 * Robolectric tests for the institution's marketing tools: the SMS terms screen, sending a group
 * message to chosen agents, and the QR code and link screens. Each test starts signed in and
 * scripts TestBackend answers before opening screens. It then reads results from views, dialogs,
 * started intents, recorded requests or the clipboard. openTools reaches the tools from the
 * institution centre, and openGroup drives the message screen to its confirmation dialog. The two
 * send tests differ only in the stored wallet balance, which decides whether confirming posts the
 * message or offers a top-up.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.shop.ShopTestSupport.findText;
import static com.mivatia.TestViews.startNext;
import static com.mivatia.shop.ShopTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.MechanismIGAgentActivity;
import com.mivatia.model.personinfo.activity.IAmAMechanismActivity;
import com.mivatia.model.personinfo.activity.InformationGroupFunctionalDescriptionActivity;
import com.mivatia.model.personinfo.activity.MechanismInformationGroupActivity;
import com.mivatia.model.personinfo.activity.MechanismMarketingToolsActivity;
import com.mivatia.model.personinfo.activity.MechanismQRCodeActivity;
import com.mivatia.model.personinfo.activity.SeeMechanismLinkActvity;
import com.mivatia.model.personinfo.base.MechanismAgentNmae;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The institution's marketing tools: SMS information group, QR code and link. */
@RunWith(RobolectricTestRunner.class)
public class InstitutionMarketingTest {

    /**
     * The link text and clipboard contents that the QR-and-link test expects for institution 5.
     */
    static final String HOMEPAGE = "http://m.learning.example/group/detail/5?share_uid=7";

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
    }

    /**
     * The agreed value becomes the is_agree_sms flag in the backend answer; "0" makes the
     * information-group entry lead to the terms screen first. settle() lets the tools screen's
     * startup requests finish before the screen is returned.
     */
    static MechanismMarketingToolsActivity openTools(String agreed) {
        TestBackend.answer("/v1/ucentor/sms/agree", 200, "{\"is_agree_sms\":\"" + agreed + "\"}");
        IAmAMechanismActivity centre = InstitutionCentreTest.openCentre();
        click(centre, R.id.id_fl_marketing_tools_iam);
        MechanismMarketingToolsActivity tools = startNext(centre, MechanismMarketingToolsActivity.class);
        TestBackend.settle();
        return tools;
    }

    @Test
    public void agreeingToTheSmsTermsLeadsToChoosingAgents() {
        MechanismMarketingToolsActivity tools = openTools("0");
        click(tools, R.id.id_fl_mechanism_information_group);
        InformationGroupFunctionalDescriptionActivity terms = startNext(tools, InformationGroupFunctionalDescriptionActivity.class);
        // The terms text must state the 287-character limit for a message.
        assertTrue(text(terms, R.id.id_tv_explain_igfd).contains("不得超过287字"));

        click(terms, R.id.id_btn_agree_igfd);
        // The agree tap starts the next screen only after background work, so the test waits until
        // a started activity is queued before taking it.
        ShopTestSupport.waitFor(() -> shadowOf(terms).peekNextStartedActivity() != null);
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(MechanismIGAgentActivity.class.getName(), next.getComponent().getClassName());
        // The institution's nickname is handed on as the nickname extra.
        assertEquals("Lark school", next.getStringExtra("nickname"));
    }

    /**
     * Stores balance as the wallet balance, passes two chosen agents through the selected extra,
     * fills in the message and taps send. The agents have member counts 10 and 15, so the send
     * covers 25 recipients.
     */
    static MechanismInformationGroupActivity openGroup(String balance) {
        SharedPreferencesUtil.setMyWalletBalance(org.robolectric.RuntimeEnvironment.getApplication(), balance);
        TestBackend.answer("/v2/mechanisms/agent-list/0", 200, "[]");
        // The agent-choice screen is built against an empty agent list and then dropped. The group
        // screen below gets its agents only from the selected extra.
        Robolectric.buildActivity(MechanismIGAgentActivity.class,
                ShopTestSupport.intent(MechanismIGAgentActivity.class).putExtra("nickname", "Lark school")).setup();
        ArrayList<MechanismAgentNmae> chosen = new ArrayList<>();
        for (String[] row : new String[][]{{"7", "North", "10"}, {"9", "South", "15"}}) {
            MechanismAgentNmae agent = new MechanismAgentNmae();
            agent.setId(row[0]);
            agent.setMechanism_name(row[1]);
            agent.setMember_num(row[2]);
            chosen.add(agent);
        }
        MechanismInformationGroupActivity group = Robolectric.buildActivity(MechanismInformationGroupActivity.class,
                ShopTestSupport.intent(MechanismInformationGroupActivity.class).putExtra("nickname", "Lark school")
                        .putExtra("selected", chosen)).setup().get();
        ((EditText) group.findViewById(R.id.id_et_information_context)).setText("Open day on Sunday");
        click(group, R.id.id_btn_send_mig);
        return group;
    }

    @Test
    public void groupMessageIsSentToTheChosenAgents() {
        // Clears any recorded send, so the later check can only match a request made by this test.
        TestBackend.delete("/v2/ucentor/sms/mechanism");
        MechanismInformationGroupActivity group = openGroup("100");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // 25 messages is the sum of the two agents' member counts, 10 and 15. A balance of 100
        // covers the charge shown.
        assertNotNull(findText(confirm.getWindow().getDecorView(), "共25条短信\n需在余额里扣除1.50元"));
        findText(confirm.getWindow().getDecorView(), "确定").performClick();
        // The chosen agents' ids are sent joined by a comma in list order, 7 then 9.
        ShopTestSupport.waitFor(() -> TestBackend.get("/v2/ucentor/sms/mechanism").contains("\"agent_id\":\"7,9\""));
        assertTrue(TestBackend.get("/v2/ucentor/sms/mechanism").contains("\"content\":\"Open day on Sunday\""));
    }

    @Test
    public void groupMessageBeyondTheBalanceIsNotSent() {
        TestBackend.delete("/v2/ucentor/sms/mechanism");
        // A balance of 1 is below the 1.50 the dialog charges for 25 messages. Confirming
        // therefore leads to a second dialog offering a top-up instead of a send.
        MechanismInformationGroupActivity group = openGroup("1");
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去充值"));
        // Lets any pending request finish, so the absence of agent_id shows that nothing was sent.
        TestBackend.settle();
        assertFalse(TestBackend.get("/v2/ucentor/sms/mechanism").contains("agent_id"));
    }

    @Test
    public void agentChoiceWhileSignedOutShowsTheBlankPage() {
        // Clears the UserInfo preferences written by signIn in setUp, leaving the screen without a
        // signed-in user.
        SharedPreferencesUtil.clearSharedPreferencesInfo(org.robolectric.RuntimeEnvironment.getApplication(), "UserInfo");
        MechanismIGAgentActivity agents = Robolectric.buildActivity(MechanismIGAgentActivity.class,
                ShopTestSupport.intent(MechanismIGAgentActivity.class).putExtra("nickname", "Lark school")).setup().get();
        assertEquals(View.VISIBLE, agents.findViewById(R.id.id_utils_blank_page).getVisibility());
        assertEquals(View.GONE, agents.findViewById(R.id.id_btn_next_mlga).getVisibility());
    }

    @Test
    public void qrCodeAndLinkShowTheInstitutionPage() {
        MechanismMarketingToolsActivity tools = openTools("1");
        click(tools, R.id.id_ll_mechanism_qrcode);
        MechanismQRCodeActivity qr = startNext(tools, MechanismQRCodeActivity.class);
        assertEquals("Lark school", text(qr, R.id.id_tv_nickname_qr_mqc));
        assertEquals("Evening classes", text(qr, R.id.id_tv_rank_qr_mqc));
        // The QR image appears later than the text fields, so the test waits for the drawable
        // rather than asserting at once.
        ShopTestSupport.waitFor(() -> ((ImageView) qr.findViewById(R.id.iv_qrcode_mqc)).getDrawable() != null);

        click(tools, R.id.id_ll_mechanism_see_link);
        SeeMechanismLinkActvity link = startNext(tools, SeeMechanismLinkActvity.class);
        assertEquals(HOMEPAGE, text(link, R.id.id_tv_link_see_sml));
        // Copying puts the same link into the first clip item.
        click(link, R.id.id_btn_copy_link_sml);
        ClipboardManager clipboard = (ClipboardManager) link.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(HOMEPAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
