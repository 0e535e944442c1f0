/*
 * Checks the institution invite-poster screen end to end against the test backend. It serves a
 * one-poster list, opens the screen, and waits for both the grid and the QR image to load. Picking
 * a poster shows the result panel, and tapping the poster opens the share dialog carrying that
 * poster's share_data text. The close button hides the panel again.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.MechanismInvitePosterActivity;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The institution's poster is taken as a picture and offered for sharing. */
@RunWith(RobolectricTestRunner.class)
public class MechanismPosterShareTest {

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
    }

    @Test
    public void chosenPosterWithItsQrCodeOpensTheShareSheet() {
        // Stubbed before the activity is built, so the screen's first list request already gets
        // this single poster. Its image fields are empty.
        TestBackend.answer("/v1/ucentor/posters/list", 200,
                "{\"pageCount\":1,\"item\":[{\"id\":\"3\",\"images\":\"\",\"less_images\":\"\",\"share_data\":\"Learn with us\"}]}");
        // The inviting_url extra points at the test backend's own address, so nothing the screen
        // loads from it leaves the test.
        MechanismInvitePosterActivity poster = Robolectric.buildActivity(MechanismInvitePosterActivity.class,
                ShopTestSupport.intent(MechanismInvitePosterActivity.class)
                        .putExtra("inviting_url", TestBackend.start() + "/mechanism/9")).setup().get();
        assertEquals(View.GONE, poster.findViewById(R.id.id_ll_result_poster_mip).getVisibility());
        ImageView qr = poster.findViewById(R.id.id_iv_qrcode_mip);
        RecyclerView grid = ((RefreshRecyclerView) poster.findViewById(R.id.id_rrv_poster_mip)).getRecyclerView();
        // Both loads are asynchronous, so nothing is clicked until the grid has more than one
        // child and the QR view holds a drawable. At that point no dialog may exist yet.
        waitFor(() -> grid.getChildCount() > 1 && qr.getDrawable() != null);
        assertNull(ShadowDialog.getLatestDialog());

        grid.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, poster.findViewById(R.id.id_ll_result_poster_mip).getVisibility());
        // The poster is only tapped once its frame has been laid out with a nonzero height,
        // because the share works from a picture of that frame.
        waitFor(() -> poster.findViewById(R.id.id_fl_poster_mip).getHeight() > 0);
        click(poster, R.id.id_sdv_poster_mip);
        // Waiting for a dialog that contains the copywriting view tells the share sheet apart from
        // any other dialog that may be the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_copywriting_sipsid) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        // The text shown is the share_data value stubbed at the top, "Learn with us".
        assertEquals("Learn with us", ((TextView) share.findViewById(R.id.id_tv_writing_sipsid)).getText().toString());

        click(poster, R.id.id_iv_close_mip);
        assertEquals(View.GONE, poster.findViewById(R.id.id_ll_result_poster_mip).getVisibility());
        // Lets outstanding backend requests finish so they do not spill into the next test.
        TestBackend.settle();
    }
}
