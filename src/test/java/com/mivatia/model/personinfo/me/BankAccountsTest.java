/*
 * Opens the wallet's withdrawal page with a balance of 100, no bank cards and no stored real-name
 * record, then follows its prompts into the real-name check and the company-account screen. The
 * check tests pick ID-card pictures through the album's static result callback, wait for the check
 * screen's own threads to end, and then look at the pictures, the progress dialog and the body the
 * check posts. The company test serves a new card list before the web page reports success, so the
 * withdrawal page picks up that card when it refreshes.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.personinfo.activity.WallatCertificationActivity;
import com.mivatia.model.personinfo.activity.WeAddBankActvity;
import com.mivatia.model.personinfo.activity.WithdrawalEdition2HomeActivity;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.SharedPreferencesUtil;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The real-name check and a company account, offered on the withdrawal page of the wallet. */
@RunWith(RobolectricTestRunner.class)
public class BankAccountsTest {

    private WithdrawalEdition2HomeActivity withdraw;

    @Before
    public void openWithdrawal() {
        Screens.loggedIn();
        SharedPreferencesUtil.setMyWalletBalance(MivaTiaApplication.getInstance(), "100");
        SharedPreferencesUtil.setUnsettledAmount(MivaTiaApplication.getInstance(), "0");
        TestBackend.answer("/v1/ucentor/banks", 200, "{\"list\":[]}");
        // Cleared so the page finds no real-name record; openCheck then waits for the prompt, and
        // the full upload test reads this path back for what the check posted.
        TestBackend.delete("/v1/ucentor/banks/real-name");
        withdraw = Robolectric.buildActivity(WithdrawalEdition2HomeActivity.class, new Intent()).setup().get();
    }

    /**
     * True while any live thread's class is nested or anonymous inside the check activity, matched
     * by the activity's class name plus '$'. pick waits until no such thread is left before it
     * looks at the views.
     */
    private static boolean uploading() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getName().startsWith(WallatCertificationActivity.class.getName() + "$"));
    }

    /** Opens the check from the withdrawal page's prompt. */
    private WallatCertificationActivity openCheck() {
        View prompt = withdraw.findViewById(R.id.id_ll_certification_weh);
        TestBackend.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        Screens.clickBound(withdraw.findViewById(R.id.id_tv_certification_weh));
        return TestViews.startNext(withdraw, WallatCertificationActivity.class);
    }

    /** Taps a side's picture, picks a file with these bytes in the album and lets its upload start. */
    private static void pick(WallatCertificationActivity check, int side, byte[] bytes) throws Exception {
        Screens.clickBound(check.findViewById(side));
        // Tapping a side must open the album picker first, because only then is the album's static
        // result callback ready to receive a file.
        assertEquals(AlbumActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        // The file name includes the side's view id, so the two sides pick files with different
        // names.
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(TestViews.albumFile("card" + side + ".jpg", bytes))));
        TestBackend.waitFor(() -> !uploading());
        // Once the threads have ended, idling the main looper runs whatever they posted back to
        // the UI before the caller checks the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills only the name, ID number and code fields; the agreement box is left to the caller, and
     * only the full upload test ticks it.
     */
    private static void fillIn(WallatCertificationActivity check) {
        ((EditText) check.findViewById(R.id.id_et_name_wc)).setText("Ann");
        ((EditText) check.findViewById(R.id.id_et_id_card_num_wc)).setText("110101199001011234");
        ((EditText) check.findViewById(R.id.id_et_code_wc)).setText("ab12");
    }

    @Test
    public void theIdCardPictureIsPickedButNotStoredAndTheCheckIsRefused() throws Exception {
        WallatCertificationActivity check = openCheck();
        // Unlike in the full upload test, this token is a plain string and not one made by
        // TestBackend.uploadToken; the assertions below show the picture is not kept.
        TestBackend.answer("/v1/ucentor/uploads/upload-type/5", 200, "{\"token\":\"no-upload-here\"}");
        pick(check, R.id.id_iv_card_zheng_hint_wc, new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});

        // The hint stays visible and the delete icon stays hidden, which is how a side with no
        // picture looks.
        assertEquals(View.VISIBLE, check.findViewById(R.id.id_iv_card_zheng_hint_wc).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.id_iv_card_zheng_del_wc).getVisibility());
        fillIn(check);
        Screens.clickBound(check.findViewById(R.id.id_tv_submit_certification_wc));
        // Without a kept front picture the submit is refused with this toast, even though every
        // text field is filled.
        assertEquals(" 请将信息填写完整", Screens.lastToast());
        assertTrue(!check.isFinishing());
    }

    @Test
    public void bothIdCardPicturesAreUploadedShownAndSentWithTheCheck() throws Exception {
        WallatCertificationActivity check = openCheck();
        // The backend builds this token from a return body that holds the stored key, so each
        // upload's answer can say where its picture went.
        TestBackend.answer("/v1/ucentor/uploads/upload-type/5", 200, "{\"token\":\"" + TestBackend.uploadToken("{\"key\":\"$(key)\"}") + "\"}");
        pick(check, R.id.id_iv_card_zheng_hint_wc, TestViews.picture());
        // The test treats the side's delete icon becoming visible as the sign that its upload
        // finished.
        TestBackend.waitFor(() -> check.findViewById(R.id.id_iv_card_zheng_del_wc).getVisibility() == View.VISIBLE);
        Thread.sleep(1000); // the screen names a picture after the second it is sent in; a person takes longer
        pick(check, R.id.id_iv_card_bei_hint_wc, TestViews.picture());
        TestBackend.waitFor(() -> check.findViewById(R.id.id_iv_card_bei_del_wc).getVisibility() == View.VISIBLE);
        // Each side is shown from where it was stored.
        ImageView front = check.findViewById(R.id.id_iv_card_zheng_wc);
        ImageView back = check.findViewById(R.id.id_iv_card_bei_wc);
        // Both image views must end up holding Glide drawables, so each side was loaded from
        // storage rather than left at its hint.
        TestBackend.waitFor(() -> front.getDrawable() instanceof GlideDrawable && back.getDrawable() instanceof GlideDrawable);

        fillIn(check);
        Screens.clickBound(check.findViewById(R.id.id_iv_is_agreement_wc));
        Screens.clickBound(check.findViewById(R.id.id_tv_submit_certification_wc));
        TestBackend.waitFor(() -> TestBackend.get("/v1/ucentor/banks/real-name").contains("\"name\":\"Ann\""));
        JsonObject sent = new JsonParser().parse(TestBackend.get("/v1/ucentor/banks/real-name")).getAsJsonObject().getAsJsonObject("data");
        assertEquals("110101199001011234", sent.get("id_card_num").getAsString());
        assertEquals("ab12", sent.get("code").getAsString());
        String stored = "http://image.service.example/id_card_android_certification_";
        String frontUrl = sent.get("back_image_url").getAsString(); // the screen's name for the front side
        String backUrl = sent.get("front_image_url").getAsString();
        // Both addresses start with the storage prefix and differ from each other, because each
        // side was stored under its own name.
        assertTrue(frontUrl, frontUrl.startsWith(stored) && backUrl.startsWith(stored) && !frontUrl.equals(backUrl));
    }

    @Test
    public void aFailedIdCardUploadClosesItsDialog() throws Exception {
        WallatCertificationActivity check = openCheck();
        // With a null token answer, after two seconds of main-looper time the progress dialog must
        // be closed and the side must still have no delete icon.
        TestBackend.answer("/v1/ucentor/uploads/upload-type/5", 200, "null");
        pick(check, R.id.id_iv_card_zheng_hint_wc, TestViews.picture());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(ProgressDialog.getInstance().isDialogShowing());
        assertEquals(View.GONE, check.findViewById(R.id.id_iv_card_zheng_del_wc).getVisibility());
    }

    @Test
    public void aCompanyAccountIsAddedAndShown() {
        // The company-account tab shows its own prompt for adding a card, and the test waits for
        // that prompt before tapping it.
        Screens.clickBound(withdraw.findViewById(R.id.id_tv_company_account));
        View prompt = withdraw.findViewById(R.id.id_ll_company_bank_card_weh);
        TestBackend.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        Screens.clickBound(withdraw.findViewById(R.id.id_tv_company_bank_card_weh));
        WeAddBankActvity add = TestViews.startNext(withdraw, WeAddBankActvity.class);
        assertEquals("添加公司账户", ((TextView) add.findViewById(R.id.id_tv_banner_title)).getText().toString());

        // Served before the add screen reports success, so the withdrawal page's refresh finds
        // this company card.
        TestBackend.answer("/v1/ucentor/banks", 200, "{\"list\":[{\"id\":\"8\",\"uid\":\"1\",\"real_name\":\"Ann Co\","
                + "\"bank_card\":\"955880004321\",\"create_time\":\"\",\"bank_name\":\"建设银行\",\"bank\":\"CCB\","
                + "\"bank_type\":\"\",\"bank_address\":\"Branch 2\",\"bank_id\":\"4\",\"bank_code\":\"\","
                + "\"is_person\":\"2\",\"name\":\"Ann Co\",\"thumb\":\"\"}]}");
        WebView page = add.findViewById(R.id.id_wb_banner);
        // Passing this cash-way address to the web view's client is what makes the add screen
        // finish with its success toast, as the assertions below check.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://m.wallet.example/center/mine/cash-way");

        assertTrue(add.isFinishing());
        assertEquals("添加成功", Screens.lastToast());
        TextView card = withdraw.findViewById(R.id.id_tv_bank_name_webi);
        // The card shows as the bank name plus the last four digits of 955880004321, that is 4321,
        // and the add prompt is hidden once that card is shown.
        TestBackend.waitFor(() -> "建设银行（4321）".contentEquals(card.getText()));
        assertEquals(View.GONE, prompt.getVisibility());
    }
}
