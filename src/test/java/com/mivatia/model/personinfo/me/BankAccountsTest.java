package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.personinfo.activity.WallatCertificationActivity;
import com.mivatia.model.personinfo.activity.WeAddBankActvity;
import com.mivatia.model.personinfo.activity.WithdrawalEdition2HomeActivity;
import com.mivatia.utils.SharedPreferencesUtil;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the real-name check and a company account, offered on the withdrawal page of the wallet. */
@RunWith(RobolectricTestRunner.class)
public class BankAccountsTest {

    private WithdrawalEdition2HomeActivity withdraw;

    @Before
    public void openWithdrawal() {
        Screens.loggedIn();
        SharedPreferencesUtil.setMyWalletBalance(MivaTiaApplication.getInstance(), "100");
        SharedPreferencesUtil.setUnsettledAmount(MivaTiaApplication.getInstance(), "0");
        TestBackend.answer("/v1/ucentor/banks", 200, "{\"list\":[]}");
        TestBackend.delete("/v1/ucentor/banks/real-name");
        withdraw = Robolectric.buildActivity(WithdrawalEdition2HomeActivity.class, new Intent()).setup().get();
    }

    private static boolean uploading() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getName().startsWith(WallatCertificationActivity.class.getName() + "$"));
    }

    @Test
    public void theIdCardPictureIsPickedButNotStoredAndTheCheckIsRefused() throws Exception {
        View prompt = withdraw.findViewById(R.id.id_ll_certification_weh);
        TestBackend.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        Screens.clickBound(withdraw.findViewById(R.id.id_tv_certification_weh));
        WallatCertificationActivity check = TestViews.startNext(withdraw, WallatCertificationActivity.class);

        Screens.clickBound(check.findViewById(R.id.id_iv_card_zheng_hint_wc));
        assertEquals(AlbumActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        TestBackend.answer("/v1/ucentor/uploads/upload-type/5", 200, "{\"token\":\"no-upload-here\"}");
        File picture = File.createTempFile("card", ".jpg");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        AlbumFile picked = new AlbumFile();
        picked.setPath(picture.getPath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        AlbumActivity.sResult.onAction(result);
        TestBackend.waitFor(() -> !uploading());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, check.findViewById(R.id.id_iv_card_zheng_hint_wc).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.id_iv_card_zheng_del_wc).getVisibility());
        ((EditText) check.findViewById(R.id.id_et_name_wc)).setText("Ann");
        ((EditText) check.findViewById(R.id.id_et_id_card_num_wc)).setText("110101199001011234");
        ((EditText) check.findViewById(R.id.id_et_code_wc)).setText("ab12");
        Screens.clickBound(check.findViewById(R.id.id_tv_submit_certification_wc));
        assertEquals(" 请将信息填写完整", Screens.lastToast());
        assertTrue(!check.isFinishing());
    }

    @Test
    public void aCompanyAccountIsAddedAndShown() {
        Screens.clickBound(withdraw.findViewById(R.id.id_tv_company_account));
        View prompt = withdraw.findViewById(R.id.id_ll_company_bank_card_weh);
        TestBackend.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        Screens.clickBound(withdraw.findViewById(R.id.id_tv_company_bank_card_weh));
        WeAddBankActvity add = TestViews.startNext(withdraw, WeAddBankActvity.class);
        assertEquals("添加公司账户", ((TextView) add.findViewById(R.id.id_tv_banner_title)).getText().toString());

        TestBackend.answer("/v1/ucentor/banks", 200, "{\"list\":[{\"id\":\"8\",\"uid\":\"1\",\"real_name\":\"Ann Co\","
                + "\"bank_card\":\"955880004321\",\"create_time\":\"\",\"bank_name\":\"建设银行\",\"bank\":\"CCB\","
                + "\"bank_type\":\"\",\"bank_address\":\"Branch 2\",\"bank_id\":\"4\",\"bank_code\":\"\","
                + "\"is_person\":\"2\",\"name\":\"Ann Co\",\"thumb\":\"\"}]}");
        WebView page = add.findViewById(R.id.id_wb_banner);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://m.wallet.example/center/mine/cash-way");

        assertTrue(add.isFinishing());
        assertEquals("添加成功", Screens.lastToast());
        TextView card = withdraw.findViewById(R.id.id_tv_bank_name_webi);
        TestBackend.waitFor(() -> "建设银行（4321）".contentEquals(card.getText()));
        assertEquals(View.GONE, prompt.getVisibility());
    }
}
