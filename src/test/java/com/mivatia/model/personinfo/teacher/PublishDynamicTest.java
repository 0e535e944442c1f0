/*
 * Drives the teacher's dynamic-publishing screens with canned backend answers: text, pictures, a
 * chosen video, and a local video that is uploaded first. Pictures and local videos need an upload
 * token from the backend. `TestBackend.uploadToken` wraps a return-body template whose $(...)
 * placeholders are filled per upload, so the tests can predict the resulting addresses. A local
 * pick goes through `VideoPicks`, a provider registered under an authority whose content URI is
 * handed back as the picker's result. Success cases check the request body recorded for the
 * publish path or the extras passed to the next screen. Failure cases use a rejected token or a
 * 422 answer and check that the progress dialog closes and the screen stays.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.IAmATeacherActivity;
import com.mivatia.model.personinfo.activity.TeacherChooseVideoListActivity;
import com.mivatia.model.personinfo.activity.TeacherPublishGraphicActivity;
import com.mivatia.model.personinfo.activity.TeacherPublishVideoActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PublishDynamicTest {

    /**
     * There is a single video, id 88, which the mechanism test expects as video_id in the sent
     * body.
     */
    private static final String VIDEOS = "[{\"id\":\"88\",\"cover\":\"\",\"title\":\"Ink video\",\"video\":\"\"}]";

    @Test
    public void teacherPublishesTextThroughTheMoreWindow() {
        Screens.signIn();
        TeacherPublishGraphicActivity graphic = openGraphicFromTheCentre();
        ((EditText) graphic.findViewById(R.id.id_et_context_tpg)).setText("Class moved to Friday");
        graphic.findViewById(R.id.id_tv_publish_tpg).performClick();
        // Publishing is async, so the test waits for the screen to finish before it reads the sent
        // body.
        TestBackend.waitFor(graphic::isFinishing);
        String sent = TestBackend.get("/v1/ucentor/dynamics");
        // The typed text must travel as the title, together with type 1.
        assertTrue(sent, sent.contains("\"title\":\"Class moved to Friday\"") && sent.contains("\"type\":\"1\""));
    }

    @Test
    public void teacherPublishesAPictureDynamicWithTwoPictures() throws Exception {
        Screens.signIn();
        // The picture token path answers with filename g1. The template's $(fname) becomes each
        // picture's file name, so lake.png and hill.png turn into the two addresses expected
        // later.
        TestBackend.answer("/v2/ucentor/uploads/token/3", 200, "{\"token\":\""
                + TestBackend.uploadToken("{\"avatar\":\"http://img.app.example/$(fname)\"}") + "\",\"filename\":\"g1\"}");
        TeacherPublishGraphicActivity graphic = openGraphicFromTheCentre();
        RecyclerView grid = graphic.findViewById(R.id.id_rv_publish_picture);
        // The grid's first cell carries the add button, which starts the album picker.
        grid.getChildAt(0).findViewById(R.id.id_iv_add_tcp).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(graphic).getNextStartedActivity().getComponent().getClassName());
        ArrayList<AlbumFile> picked = new ArrayList<>();
        picked.add(TestViews.albumFile("lake.png", TestViews.picture()));
        picked.add(TestViews.albumFile("hill.png", TestViews.picture()));
        // The album screen reports picks through its static `sResult`, so calling `onAction`
        // delivers both pictures without running the album activity.
        AlbumActivity.sResult.onAction(picked);
        // The count is 3: the two picked pictures plus the add cell.
        assertEquals(3, grid.getAdapter().getItemCount());

        ((EditText) graphic.findViewById(R.id.id_et_context_tpg)).setText("Two views");
        TestBackend.delete("/v1/ucentor/dynamics");
        graphic.findViewById(R.id.id_tv_publish_tpg).performClick();
        TestBackend.waitFor(graphic::isFinishing);
        String sent = TestBackend.get("/v1/ucentor/dynamics");
        // "res" joins the uploaded addresses with commas in pick order.
        assertTrue(sent, sent.contains("\"res\":\"http://img.app.example/lake.png,http://img.app.example/hill.png\"")
                && sent.contains("\"title\":\"Two views\""));
    }

    @Test
    public void mechanismPublishesAChosenVideoForItsTeachers() {
        Screens.signIn();
        TestBackend.answer("/v1/ucentor/dynamics/video", 200, VIDEOS);
        // As a mechanism with teacher ids "12,34,", the trailing comma is expected to reach the
        // "uid" field unchanged.
        TeacherChooseVideoListActivity choose = openVideoList("MechanismTeacher", "12,34,", "9");
        TestBackend.waitFor(() -> Screens.text(choose, "Ink video") != null);
        Screens.row(Screens.text(choose, "Ink video")).performClick();

        TeacherPublishVideoActivity publish = TestViews.startNext(choose, TeacherPublishVideoActivity.class);
        ((EditText) publish.findViewById(R.id.id_et_context_tpv)).setText("New lesson");
        publish.findViewById(R.id.id_tv_publish_tpv).performClick();
        // Completion is detected by the mechanism path's body containing the typed text, not by
        // the screen finishing.
        TestBackend.waitFor(() -> TestBackend.get("/v2/ucentor/dynamics/mechanism").contains("New lesson"));
        String sent = TestBackend.get("/v2/ucentor/dynamics/mechanism");
        // The chosen video goes out as video_id 88 from `VIDEOS`.
        assertTrue(sent, sent.contains("\"uid\":\"12,34,\"") && sent.contains("\"video_id\":\"88\""));
    }

    @Test
    public void aVideoDynamicTheServerRefusesClosesTheProgress() {
        Screens.signIn();
        TestBackend.answer("/v1/ucentor/dynamics/video", 200, VIDEOS);
        // The publish path is refused with 422 and a null body.
        TestBackend.answer("/v1/ucentor/dynamics", 422, "null");
        TeacherChooseVideoListActivity choose = openVideoList("0", "", "");
        TestBackend.waitFor(() -> Screens.text(choose, "Ink video") != null);
        Screens.row(Screens.text(choose, "Ink video")).performClick();

        TeacherPublishVideoActivity publish = TestViews.startNext(choose, TeacherPublishVideoActivity.class);
        // The `finally` removes the refusing answer whether or not the assertions pass.
        try {
            publish.findViewById(R.id.id_tv_publish_tpv).performClick();
            // The dialog taken right after the click is the progress that the refusal must close.
            Dialog progress = ShadowDialog.getLatestDialog();
            TestBackend.waitFor(() -> !progress.isShowing());
            assertFalse(publish.isFinishing());
        } finally {
            TestBackend.delete("/v1/ucentor/dynamics");
        }
    }

    @Test
    public void localVideoUploadFailureClosesProgressAndPublishesNothing() throws Exception {
        // The served token is one the storage refuses, so the upload fails.
        TeacherChooseVideoListActivity choose = pickLocalVideo("not-a-storage-token");
        Dialog uploading = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> uploading != null && !uploading.isShowing());
        assertTrue(TestBackend.get("/v2/ucentor/uploads/token/5").contains("not-a-storage-token"));
        // No publish screen may start after the failure, and the list screen stays open.
        assertNull(shadowOf(choose).getNextStartedActivity());
        assertFalse(choose.isFinishing());
    }

    @Test
    public void aLocalVideoIsUploadedAndGoesOnToThePublishScreen() throws Exception {
        // The template sets video_id 91 and fills x:cover and x:video. With the served filename
        // v1, the expected cover ends in v1.jpg and the video in v1.mp4.
        TeacherChooseVideoListActivity choose = pickLocalVideo(TestBackend.uploadToken("{\"video_id\":\"91\",\"data\":{"
                + "\"cover\":\"http://img.app.example/$(x:cover).jpg\",\"video\":\"http://video.app.example/$(x:video)\"}}"));
        // Peeking leaves the intent in place, so `startNext` can still take it.
        TestBackend.waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
        TeacherPublishVideoActivity publish = TestViews.startNext(choose, TeacherPublishVideoActivity.class);
        assertEquals("91", publish.getIntent().getStringExtra("video_id"));
        assertEquals("http://img.app.example/v1.jpg", publish.getIntent().getStringExtra("cover"));
        assertEquals("http://video.app.example/v1.mp4", publish.getIntent().getStringExtra("video_url"));
        // The upload progress is closed once the next screen starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The teacher's video list, where 本地视频 has picked a small video whose upload takes this token. */
    private static TeacherChooseVideoListActivity pickLocalVideo(String token) throws Exception {
        Screens.signIn();
        TestBackend.answer("/v1/ucentor/dynamics/video", 200, "[]");
        // The local-video token path answers with filename v1, the name the success test expects
        // in both addresses.
        TestBackend.answer("/v2/ucentor/uploads/token/5", 200, "{\"token\":\"" + token + "\",\"filename\":\"v1\"}");
        // The picked file is 64 bytes in the app's cache, matching the size column `VideoPicks`
        // reports.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[64]);
        out.close();
        // The provider reads the path from this static field, since Robolectric constructs the
        // provider itself.
        VideoPicks.path = video.getAbsolutePath();
        // The authority "test.videos" matches the content URI returned as the pick below.
        Robolectric.buildContentProvider(VideoPicks.class).create("test.videos");

        TeacherChooseVideoListActivity choose = openVideoList("0", "", "");
        choose.findViewById(R.id.id_btn_local_video).performClick();
        // The picker intent is consumed, then answered with row 1 of the provider as a successful
        // result.
        Intent pick = shadowOf(choose).getNextStartedActivity();
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.videos/1")));
        return choose;
    }

    /** The teacher centre's 发布动态 → 图文, as a teacher opens it. */
    private static TeacherPublishGraphicActivity openGraphicFromTheCentre() {
        IAmATeacherActivity centre = Robolectric.buildActivity(IAmATeacherActivity.class).setup().get();
        centre.findViewById(R.id.id_ll_publishing_dynamics_iat).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The more window must be showing before its "图文" entry is clicked.
        assertTrue(more.isShowing());
        Screens.text(more.getContentView(), "图文").performClick();
        return TestViews.startNext(centre, TeacherPublishGraphicActivity.class);
    }

    /**
     * The three extras set whether the screen publishes for a mechanism and which teachers and
     * mechanism it uses; they are in place when the activity is first created.
     */
    private static TeacherChooseVideoListActivity openVideoList(String type, String teacherIds, String mechanismId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeacherChooseVideoListActivity.class)
                .putExtra("mechanism_type", type).putExtra("teacher_ids", teacherIds).putExtra("mechanism_id", mechanismId);
        return Robolectric.buildActivity(TeacherChooseVideoListActivity.class, open).setup().get();
    }

    /** What the system's video picker reads a picked video from: one row with its file path. */
    public static class VideoPicks extends ContentProvider {
        /**
         * This static field is set before the provider is registered and read on every query.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The column names come from `MediaStore`'s shared media columns, so they are the same
            // names a video row uses.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.TITLE,
                    MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.SIZE});
            // Every query returns this one row whatever the URI: id 1, title, the file path, a
            // duration and size 64.
            cursor.addRow(new Object[]{1, "lesson", path, 6434, 64});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
