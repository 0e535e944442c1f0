/*
 * Exercises the local video upload screen, the editor for a published video and the price, column
 * and label pickers, all under Robolectric against the test backend. setUp stores a token and
 * answers both upload-token routes with a token the storage client refuses. It also makes ten
 * picture-store addresses writable and readable, so the camera and crop steps can write a cover
 * and read it back. Each test opens a screen from an intent and drives it with clicks and
 * handed-back activity results. It then checks toasts, view text, started activities or the
 * request body the backend recorded. File uploads therefore always end in the failure branch, and
 * the tests check that branch.
 */
package com.mivatia.findandupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.TestViews;
import com.mivatia.model.MainActivity;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.upload.activity.CustomColumnsActivity;
import com.mivatia.model.upload.activity.LocalVideoUploadActivity;
import com.mivatia.model.upload.activity.ModifyVideoUploadActivity;
import com.mivatia.model.upload.activity.SelectLabelActivity;
import com.mivatia.model.upload.activity.SelectMoneyActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Upload a local video (cover, price, collection, category, publish) and edit a published one.
 * The storage server can't be had: uploads end in the code's failure branch.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Set in setUp to the application instance. It supplies intents, the content resolver and the
     * stored preferences.
     */
    private MivaTiaApplication app;

    @Before
    public void setUp() {
        app = MivaTiaApplication.getInstance();
        TestBackend.start();
        SharedPreferencesUtil.setToken(app, "t0k");
        // The storage server hands out tokens the Qiniu client refuses before it goes anywhere.
        TestBackend.answer("/v2/ucentor/uploads/token/2", 200, "{\"token\":\"no-upload-here\",\"filename\":\"v1.mp4\"}");
        // The second token route answers with a picture filename, c1.jpg; the video route above it
        // answers with v1.mp4.
        TestBackend.answer("/v2/ucentor/uploads/token/3", 200, "{\"token\":\"no-upload-here\",\"filename\":\"c1.jpg\"}");
        // The device's picture store: the addresses it hands out take pictures and give one back.
        for (int id = 1; id <= 10; id++) {
            // Addresses run from .../1 to .../10 under the external images content URI.
            Uri stored = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id);
            // A writer that accepts any bytes, so code saving a picture to one of these addresses
            // succeeds.
            shadowOf(app.getContentResolver()).registerOutputStreamSupplier(stored, ByteArrayOutputStream::new);
            // The same address is also made readable, so code that saves a picture there can read
            // one back.
            pictureAt(stored);
        }
    }

    /**
     * Passes the path under "mVideoPath"; setup() takes the activity through create, start and
     * resume before it is returned.
     */
    private LocalVideoUploadActivity openUpload(String videoPath) {
        return Robolectric.buildActivity(LocalVideoUploadActivity.class,
                new Intent(app, LocalVideoUploadActivity.class).putExtra("mVideoPath", videoPath)).setup().get();
    }

    /** A picture the camera, the album or the cropper hands back at this address. */
    private void pictureAt(Uri uri) {
        // The supplier makes a fresh stream on every call, so the same picture can be read any
        // number of times.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}));
    }

    /** The person crops the picture; the cropper writes it to the address the code gave it. */
    private static void crop(Activity screen) {
        // The next started activity must be the crop action. Its result carries null data, so the
        // screen has to find the cropped picture at the output address it chose itself.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /**
     * Answers the column list with one column, id 4, then opens the column picker from the caller.
     * It waits for the list to get an adapter, clicks the first row and hands the picker's result
     * back to the caller. Id 4 is what the edit test expects to see sent as diy_channel_id.
     */
    private static void chooseColumn(Activity from) {
        TestBackend.answer("/v1/ucentor/channels", 200, "[{\"id\":\"4\",\"name\":\"Col Four\",\"video_count\":\"2\"}]");
        from.findViewById(R.id.rl_custom_columns).performClick();
        CustomColumnsActivity columns = TestViews.startedForResult(from, CustomColumnsActivity.class);
        final RecyclerView list = (RecyclerView) columns.findViewById(R.id.rv_custom_columns);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        Rows.row(list, 0).performClick();
        TestViews.back(from, columns);
    }

    @Test
    public void uploadALocalVideo() throws IOException {
        // A small real file, so the video path handed to the screen points at something that
        // exists.
        File video = new File(app.getFilesDir(), "clip.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[]{0, 0, 0, 24});
        out.close();
        LocalVideoUploadActivity upload = openUpload(video.getAbsolutePath());

        // Cover from the album, cropped, then its upload is asked for.
        upload.findViewById(R.id.fl_cover_image).performClick();
        // The cover click asks for storage permission under request code 3. The grant is then
        // delivered by calling the activity's callback directly.
        assertEquals(3, shadowOf(upload).getLastRequestedPermission().requestCode);
        upload.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Chooses the album entry of the action sheet, which must start a pick intent.
        Views.clickOnLatestDialog("从相册中选择");
        Intent album = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Id 77 lies outside the ten addresses prepared in setUp, so it gets its own readable
        // picture here.
        Uri picked = Uri.parse("content://media/external/images/media/77");
        pictureAt(picked);
        shadowOf(upload).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        crop(upload);
        // After cropping, the cover path names the cropped file.
        assertTrue(upload.mCoverPath.contains("crop_"));
        // Once the crop is done, the latest dialog is the one shown while the cover upload runs.
        final Dialog uploading = ShadowDialog.getLatestDialog();
        assertTrue(uploading.isShowing());

        // Price through SelectMoneyActivity.
        upload.findViewById(R.id.rl_money).performClick();
        SelectMoneyActivity money = TestViews.startedForResult(upload, SelectMoneyActivity.class);
        // The second price row sets 5, which the upload screen shows as "5 元" once the picker
        // returns.
        Rows.row((RecyclerView) money.findViewById(R.id.rv_select_money), 1).findViewById(R.id.btn_money).performClick();
        money.findViewById(R.id.VideoUploadActivity_tv_SaveDraft).performClick();
        TestViews.back(upload, money);
        assertEquals("5 元", Views.text(upload, R.id.tv_money));

        chooseColumn(upload);
        assertEquals("Col Four", Views.text(upload, R.id.tv_custom_columns));

        // The category comes back from the channel picker under request code 1.
        shadowOf(upload).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("channelId", "2")
                .putExtra("channelName", "Art").putExtra("labelId", "21").putExtra("labelName", "Oil"));
        // The category comes back as channel and label names and is shown as "# Art / Oil".
        assertEquals("# Art / Oil", Views.text(upload, R.id.tv_classification));

        ((EditText) upload.findViewById(R.id.VideoUploadActivity_et_Title)).setText("My clip");
        // Publishing with a title, category, price and column starts the uploads. Because the
        // storage refuses the token, the test waits for the video_fail toast and then expects the
        // main screen to be started.
        upload.findViewById(R.id.btn_release_video).performClick();
        final String failed = upload.getString(R.string.video_fail);
        TestBackend.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishRefusesAMissingTitleOrCategory() {
        // The path need not exist: each check here stops before the file is used.
        LocalVideoUploadActivity upload = openUpload("/nowhere/clip.mp4");
        upload.findViewById(R.id.btn_release_video).performClick();
        // With no title, publishing is refused with the "enter a title" toast.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.VideoUploadActivity_et_Title)).setText("   ");
        upload.findViewById(R.id.VideoUploadActivity_tv_SaveDraft).performClick();
        // A title of only spaces is refused as well, here through the save-draft button.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.VideoUploadActivity_et_Title)).setText("My clip");
        upload.findViewById(R.id.btn_release_video).performClick();
        // With a title but no category, the toast asks for a category.
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withUploadsOnMobileDataOffTheUploadWaitsForConfirmation() {
        // Turns off uploading over mobile data, so publishing must first show a confirmation
        // popup.
        SharedPreferencesUtil.setUploadSet(app, false);
        LocalVideoUploadActivity upload = openUpload("/nowhere/clip.mp4");
        shadowOf(upload).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("channelId", "2")
                .putExtra("channelName", "Art").putExtra("labelId", "21").putExtra("labelName", "Oil"));
        ((EditText) upload.findViewById(R.id.VideoUploadActivity_et_Title)).setText("My clip");
        upload.findViewById(R.id.btn_release_video).performClick();
        TestBackend.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        // Nothing is started while the popup is waiting.
        assertNull(shadowOf(upload).getNextStartedActivity());
        // Pressing the confirm word of the popup lets publishing go on to the main screen.
        Views.withText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定").performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editAPublishedVideo() {
        // An empty cover extra; the title and category views are filled from the extras given in
        // openEditor.
        ModifyVideoUploadActivity editor = openEditor("");
        assertEquals("编辑视频", Views.text(editor, R.id.id_tv_title));
        assertEquals("# Art / Oil", Views.text(editor, R.id.tv_classification));

        // A new cover from the camera.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.fl_cover_image).performClick();
        Views.clickOnLatestDialog("拍照");
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries null data; the editor has to read the picture from the output
        // address it handed the camera.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        crop(editor);
        assertTrue(editor.mCoverPath.contains("crop_"));

        chooseColumn(editor);
        ((EditText) editor.findViewById(R.id.VideoUploadActivity_et_Title)).setText("New name");
        editor.findViewById(R.id.btn_release_video).performClick();
        // The editor finishes after a successful save. The body recorded for video 9 must hold the
        // new name, column 4 from chooseColumn and label 21 from the extras.
        TestBackend.waitFor(editor::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        String sent = TestBackend.get("/v1/ucentor/videos/9");
        assertTrue(sent, sent.contains("\"name\":\"New name\"") && sent.contains("\"diy_channel_id\":\"4\"")
                && sent.contains("\"channel_second_id\":\"21\""));
    }

    @Test
    public void aPriceUnderTwoIsRefusedAndZeroIsFree() {
        // The minimum price is 2. An amount of 1.5 brings the minimum-amount toast and keeps the
        // picker open, while 0 is accepted and shown as "免费".
        LocalVideoUploadActivity upload = openUpload("/nowhere/clip.mp4");
        upload.findViewById(R.id.rl_money).performClick();
        SelectMoneyActivity money = TestViews.startedForResult(upload, SelectMoneyActivity.class);
        EditText amount = (EditText) money.findViewById(R.id.et_money);
        amount.setText("1.5");
        money.findViewById(R.id.VideoUploadActivity_tv_SaveDraft).performClick();
        assertEquals("设置金额最低2元", ShadowToast.getTextOfLatestToast());
        assertFalse(money.isFinishing());
        amount.setText("0");
        money.findViewById(R.id.VideoUploadActivity_tv_SaveDraft).performClick();
        TestViews.back(upload, money);
        assertEquals("免费", Views.text(upload, R.id.tv_money));
    }

    @Test
    public void aFailedCoverUploadKeepsTheVideosCover() {
        // The video starts with an existing cover address.
        ModifyVideoUploadActivity editor = openEditor("http://img.example/old.jpg");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.fl_cover_image).performClick();
        Views.clickOnLatestDialog("拍照");
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, null);
        crop(editor);
        // The storage refuses the cover: the video keeps its cover, not the phone's file path.
        TestBackend.settle();
        editor.findViewById(R.id.btn_release_video).performClick();
        TestBackend.waitFor(editor::isFinishing);
        String sent = TestBackend.get("/v1/ucentor/videos/9");
        // The sent body keeps the old cover and holds no local crop path.
        assertTrue(sent, sent.contains("old.jpg") && !sent.contains("crop_"));
    }

    @Test
    public void aLoneDecimalPointIsNoPrice() {
        // Opened with no extras, straight from the builder.
        SelectMoneyActivity money = Robolectric.buildActivity(SelectMoneyActivity.class).setup().get();
        ((EditText) money.findViewById(R.id.et_money)).setText(".");
        money.findViewById(R.id.VideoUploadActivity_tv_SaveDraft).performClick();
        // A lone "." is no amount, so saving does not close the picker.
        assertFalse(money.isFinishing());
    }

    @Test
    public void aLabelOfTheChannelGoesBackToTheCaller() {
        // Channel 2 has two children; the first, id 20, is dropped, so the grid shows only label
        // 21.
        TestBackend.answer("/v1/channels/child/2", 200, "[{\"id\":\"20\",\"name\":\"All\"},{\"id\":\"21\",\"name\":\"Oil\"}]");
        SelectLabelActivity labels = Robolectric.buildActivity(SelectLabelActivity.class,
                new Intent(app, SelectLabelActivity.class).putExtra("pid", "2").putExtra("channelName", "Art")).setup().get();
        final RecyclerView list = (RecyclerView) labels.findViewById(R.id.rv_select_label);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        // The first child is left out of the grid.
        assertEquals(1, list.getAdapter().getItemCount());
        Rows.row(list, 0).performClick();
        // Choosing a label finishes the picker, with the label id in its result.
        assertTrue(labels.isFinishing());
        assertEquals("21", shadowOf(labels).getResultIntent().getStringExtra("labelId"));
    }

    /** MyWorksActivity opens the editor with the video's fields. */
    private ModifyVideoUploadActivity openEditor(String cover) {
        // Extras as a published video's editor receives them: video id 9, channel 2 with label 21,
        // payment 0 and diy_channel_id 0.
        Intent edit = new Intent(app, ModifyVideoUploadActivity.class).putExtra("type", "MyWorksActivity").putExtra("id", "9")
                .putExtra("cover", cover).putExtra("name", "Old name").putExtra("channel_second_name", "Oil")
                .putExtra("channel_name", "Art").putExtra("content", "About").putExtra("payment", "0")
                .putExtra("channel_id", "2").putExtra("channel_second_id", "21").putExtra("diy_channel_name", "")
                .putExtra("diy_channel_id", "0").putExtra("status", "1");
        // Clears any body recorded for video 9, so the later get reads only this test's save.
        TestBackend.delete("/v1/ucentor/videos/9");
        return Robolectric.buildActivity(ModifyVideoUploadActivity.class, edit).setup().get();
    }
}
