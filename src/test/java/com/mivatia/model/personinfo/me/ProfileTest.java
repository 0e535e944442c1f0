/*
 * Tests the edit-profile screen. openProfile tells the backend to answer the user path with a
 * fixed profile, builds the screen, and waits for the nickname so the load is finished. Each field
 * is edited on a ModifyActivity, or an avatar is picked from the album, and the result goes back
 * to the profile through receiveResult, because separately built activities don't get each other's
 * results. Pressing save posts the whole profile to the update path, which openProfile clears
 * first so that a 404 there means nothing was saved.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.personinfo.activity.ModifyActivity;
import com.mivatia.model.personinfo.activity.ModifyingDataActivity;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

/** My profile, opened from the avatar on the "Me" page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Built in openProfile only after the profile has loaded, so tests can read its labels right
     * away.
     */
    private ModifyingDataActivity profile;

    @Before
    public void openProfile() {
        Screens.loggedIn();
        // Cleared so that a 404 code later shows this test posted nothing.
        TestBackend.delete("/v1/ucentor/users/update");
        // Sex code "2" is what the screen shows as 女, as the nickname test checks first.
        TestBackend.answer("/v1/ucentor/users", 200, "{\"nickname\":\"Ann\",\"mobile\":\"13800000000\","
                + "\"true_name\":\"\",\"rank\":\"\",\"email\":\"ann@mail.test\",\"avatar\":\"\",\"sex\":\"2\",\"sign\":\"\","
                + "\"district\":\"\",\"industry\":\"\",\"company\":\"\",\"job\":\"\",\"age\":\"20-30\"}");
        profile = Robolectric.buildActivity(ModifyingDataActivity.class, new Intent()).setup().get();
        // The labels are filled when the answer arrives; clicking before that would edit text that
        // hasn't loaded yet.
        TestBackend.waitFor(() -> "Ann".contentEquals(text(R.id.tv_nickname)));
    }

    @Test
    public void aNewNicknameIsEditedAndSaved() {
        assertEquals("女", text(R.id.tv_sex).toString());
        profile.findViewById(R.id.tv_nickname).performClick();
        ModifyActivity modify = TestViews.startNext(profile, ModifyActivity.class);
        assertEquals("Ann", ((EditText) modify.findViewById(R.id.et_context)).getText().toString());
        ((EditText) modify.findViewById(R.id.et_context)).setText("Bob");
        modify.findViewById(R.id.tv_OK).performClick();
        // The ModifyActivity's result code and intent are passed back by hand, matched to the
        // intent the profile started it with.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("Bob", text(R.id.tv_nickname).toString());

        profile.findViewById(R.id.id_btn_preservation_ok).performClick();
        TestBackend.waitFor(profile::isFinishing);

        String sent = TestBackend.get("/v1/ucentor/users/update");
        // The update carries every field, so the unchanged sex still goes out as "2" next to the
        // new nickname.
        assertTrue(sent, sent.contains("\"nickname\":\"Bob\"") && sent.contains("\"sex\":\"2\""));
        // Saving also stores the new nickname locally.
        assertEquals("Bob", SharedPreferencesUtil.getNickname(MivaTiaApplication.getInstance()));
    }

    @Test
    public void aWrongEmailIsRefusedAndNothingIsSaved() {
        profile.findViewById(R.id.tv_email).performClick();
        ModifyActivity modify = TestViews.startNext(profile, ModifyActivity.class);
        ((EditText) modify.findViewById(R.id.et_context)).setText("not-an-email");
        modify.findViewById(R.id.tv_OK).performClick();
        // The edit screen stays open when the address is refused.
        assertTrue(!modify.isFinishing());

        ((TextView) profile.findViewById(R.id.tv_email)).setText("still wrong");
        profile.findViewById(R.id.id_btn_preservation_ok).performClick();
        assertTrue(!profile.isFinishing());
        assertTrue(TestBackend.get("/v1/ucentor/users/update").contains("\"code\":404"));
    }

    @Test
    public void aNewAvatarIsPickedCroppedUploadedShownAndTheProfileSaved() throws IOException {
        // Granted up front, so choosing the album isn't held up by a permission request.
        shadowOf(MivaTiaApplication.getInstance()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The upload token's return body maps avatar to a URL built from $(key), the uploaded
        // file's key; with the file name a1.jpg, that gives the URL the wait below expects.
        TestBackend.answer("/v2/ucentor/uploads/token/1", 200, "{\"token\":\""
                + TestBackend.uploadToken("{\"avatar\":\"http://img.app.example/$(key)\"}") + "\",\"filename\":\"a1.jpg\"}");
        profile.findViewById(R.id.id_riv_avatar_mdd).performClick();
        Screens.clickOnDialog("从相册中选择");

        // The album choice asks for images from external storage.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(profile).peekNextStartedActivity().getData());
        TestViews.pickFromAlbumAndCrop(profile);

        // The uploaded URL is stored as the avatar once the upload returns.
        TestBackend.waitFor(() -> "http://img.app.example/a1.jpg".equals(SharedPreferencesUtil.getAvatar(profile)));
        ImageView avatar = profile.findViewById(R.id.id_riv_avatar_mdd);
        // Glide loads the new avatar into the image view asynchronously, so the test waits for its
        // drawable.
        TestBackend.waitFor(() -> avatar.getDrawable() instanceof GlideDrawable);
        profile.findViewById(R.id.id_btn_preservation_ok).performClick();
        TestBackend.waitFor(profile::isFinishing);
        // Saving after the upload still sends the loaded profile, here its nickname.
        assertTrue(TestBackend.get("/v1/ucentor/users/update").contains("\"nickname\":\"Ann\""));
    }

    @Test
    public void aRefusedAvatarUploadClosesTheLoadingDialog() throws IOException {
        shadowOf(MivaTiaApplication.getInstance()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The upload refuses this token, so the upload fails.
        TestBackend.answer("/v2/ucentor/uploads/token/1", 200, "{\"token\":\"expired\",\"filename\":\"a2.jpg\"}");
        // Kept so the test can check that the failed upload doesn't change the stored avatar.
        String avatar = SharedPreferencesUtil.getAvatar(profile);
        profile.findViewById(R.id.id_riv_avatar_mdd).performClick();
        Screens.clickOnDialog("从相册中选择");
        TestViews.pickFromAlbumAndCrop(profile);

        // The upload's completion handler logs under this tag, so its first entry marks the upload
        // as finished.
        TestBackend.waitFor(() -> !ShadowLog.getLogsForTag("UpCompletionHandler   qiniu").isEmpty());
        // Runs the main looper 2 s on, so a delayed dismiss of the loading dialog has already
        // happened.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(ProgressDialog.getInstance().isDialogShowing());
        assertEquals(avatar, SharedPreferencesUtil.getAvatar(profile));
    }

    /**
     * Returns the shown CharSequence, so waits can compare with contentEquals without converting
     * to a String.
     */
    private CharSequence text(int id) {
        return ((TextView) profile.findViewById(id)).getText();
    }
}
