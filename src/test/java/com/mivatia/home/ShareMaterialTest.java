/*
 * Walks through teacher 7's sharing features. The share sheet's QR code, promotion-words and
 * introduction items are tried first, then the material screen, where a words entry is copied to
 * the clipboard. shareSheet opens the sheet again before each item tap and takes the latest
 * dialog, so every tap goes to a newly shown sheet.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.PersonalMaterialActicity;
import com.mivatia.model.home.activity.PersonalShareIntroductionActivity;
import com.mivatia.model.home.activity.ShareMaterialActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareMaterialTest {

    /** Opens the teacher page's share sheet and taps one of its items. */
    private static void shareSheet(PersonalHomeActivity home, int item) {
        home.findViewById(R.id.id_iv_share_ph2).performClick();
        // The dialog is read right after the click, so it is the sheet that click opened and not
        // an earlier dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(item).performClick();
    }

    @Test
    public void shareATeachersPromotionMaterial() {
        Videos.signIn();
        PersonalHomeActivity home = TeacherHome.open();

        shareSheet(home, R.id.id_ll_erweima_ph);
        // The QR panel is shown at once, but its image arrives later, hence the wait for a
        // drawable.
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_view_personal_qrcode).getVisibility());
        final ImageView qr = (ImageView) home.findViewById(R.id.iv_qrcode_pqr);
        TestBackend.waitFor(() -> qr.getDrawable() != null);

        shareSheet(home, R.id.id_ll_wenan_ph);
        // Each item's intent is read right after its own tap, because getNextStartedActivity hands
        // out started intents one at a time.
        Intent words = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalMaterialActicity.class.getName(), words.getComponent().getClassName());
        assertEquals("0", words.getStringExtra("type"));
        shareSheet(home, R.id.id_ll_jianjie_ph);
        Intent intro = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalShareIntroductionActivity.class.getName(), intro.getComponent().getClassName());
        // The introduction's homepage link must end with the teacher's id.
        assertTrue(intro.getStringExtra("homepage").endsWith("id=7"));

        home.findViewById(R.id.id_tv_share_material).performClick();
        Intent material = shadowOf(home).getNextStartedActivity();
        assertEquals(ShareMaterialActicity.class.getName(), material.getComponent().getClassName());
        // The material answer is registered after the intent is taken but before the screen is
        // built, since the screen is expected to load it during setup.
        TestBackend.answer("/v1/teachers/share-data/7", 200, "{\"words\":[{\"id\":\"1\",\"uid\":\"7\",\"type\":\"0\","
                + "\"content\":\"Learn Excel in ten minutes\"}],\"poster\":[]}");
        ShareMaterialActicity screen = Robolectric.buildActivity(ShareMaterialActicity.class, material).setup().get();
        final RecyclerView list = Ui.list(screen, R.id.id_rrv_shate_material);
        // One words entry is expected to give two rows, and the empty poster array shows the
        // poster blank page.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_ll_blank_page_poster).getVisibility());
        // Switching to the text tab shows the material title bar.
        screen.findViewById(R.id.id_tv_material_text).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_fl_material_title).getVisibility());
        // Row 0's copy button is expected to put that entry's content on the clipboard, which is
        // read back through the system ClipboardManager.
        Ui.row(list, 0).findViewById(R.id.id_btn_copy_sm).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Learn Excel in ten minutes", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
