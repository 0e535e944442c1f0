/*
 * Covers two more choices from the teacher centre's more window: publishing one of the teacher's
 * events as a dynamic, and recording and publishing a voice. The event test picks from a canned
 * list and checks that the publish body carries the event's id and the typed text. The voice tests
 * grant storage and audio permissions, press and release the record button with synthetic touches,
 * then write bytes to the path the screen recorded into. A served token that uploads ends the
 * screen; a refused one keeps it open, closes the progress and shows a failure toast. Voice waits
 * advance the main looper one second per poll, because the screen's work is queued there.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.IAmATeacherActivity;
import com.mivatia.model.personinfo.activity.TeacherChoosePublishEHListActivity;
import com.mivatia.model.personinfo.activity.TeacherPublishEventsPerhapsHeadlineActivity;
import com.mivatia.model.personinfo.activity.TeacherPublishSpeechActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PublishVoiceAndEventTest {

    @Test
    public void teacherPublishesOneOfHisEventsAsADynamic() {
        Screens.signIn();
        // One event, id 41, with is_charge "0". The list is then expected to show the "免费" text
        // for it, and the publish body to carry activity_id 41.
        TestBackend.answer("/v1/users/activity/7", 200, "[{\"id\":\"41\",\"title\":\"Spring salon\",\"thumb\":\"\",\"content\":\"c\","
                + "\"normal_price\":\"0\",\"vip_price\":\"0\",\"phone\":\"1\",\"is_charge\":\"0\",\"share_url\":\"\"}]");
        IAmATeacherActivity centre = openMoreWindowChoice("活动");
        TeacherChoosePublishEHListActivity list = TestViews.startNext(centre, TeacherChoosePublishEHListActivity.class);
        TestBackend.waitFor(() -> Screens.text(list, "Spring salon") != null);
        assertEquals("免费", Screens.text(list, "免费").getText().toString());
        Screens.row(Screens.text(list, "Spring salon")).performClick();

        TeacherPublishEventsPerhapsHeadlineActivity publish = TestViews.startNext(list, TeacherPublishEventsPerhapsHeadlineActivity.class);
        // Once an event is chosen, the choose control reads "重新选择活动".
        assertEquals("重新选择活动", ((TextView) publish.findViewById(R.id.id_tv_choose_headline)).getText().toString());
        ((EditText) publish.findViewById(R.id.id_et_context_tpeph)).setText("Come along");
        TestBackend.delete("/v1/ucentor/dynamics");
        publish.findViewById(R.id.id_tv_publish_tpeph).performClick();
        // The wait is on the list screen, so a successful publish must end the list as well as the
        // publish screen.
        TestBackend.waitFor(list::isFinishing);
        String sent = TestBackend.get("/v1/ucentor/dynamics");
        // The body must have type 3, the event's id and the typed text.
        assertTrue(sent, sent.contains("\"type\":\"3\"") && sent.contains("\"activity_id\":\"41\"") && sent.contains("Come along"));
    }

    @Test
    public void teacherRecordsAVoiceAndItsUploadEndsTheScreen() throws Exception {
        Screens.signIn();
        // Both permissions are granted up front so recording starts without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The voice token path answers with filename s1 and a template that returns the upload's
        // key.
        TestBackend.answer("/v2/ucentor/uploads/token/4", 200, "{\"token\":\"" + TestBackend.uploadToken("{\"key\":\"$(key)\"}") + "\",\"filename\":\"s1\"}");
        IAmATeacherActivity centre = openMoreWindowChoice("语音");
        TeacherPublishSpeechActivity speech = TestViews.startNext(centre, TeacherPublishSpeechActivity.class);
        TextView hint = (TextView) speech.findViewById(R.id.id_tv_recording_hint);

        // publishing before anything is recorded sends nothing
        speech.findViewById(R.id.id_tv_publish_tps).performClick();
        // With no dialog shown, no progress was opened and no upload began.
        assertNull(ShadowDialog.getLatestDialog());
        View record = speech.findViewById(R.id.id_iv_recording_voice);
        // Pressing down starts recording: the hint changes to "松手结束录音" and the recording overlay
        // shows.
        press(record, MotionEvent.ACTION_DOWN);
        assertEquals("松手结束录音", hint.getText().toString());
        assertEquals(View.VISIBLE, speech.findViewById(R.id.id_fl_speech).getVisibility());
        // Releasing stops recording: the hint becomes "点击播放" and the rerecord control shows.
        press(record, MotionEvent.ACTION_UP);
        assertEquals("点击播放", hint.getText().toString());
        assertEquals(View.VISIBLE, speech.findViewById(R.id.id_tv_rerecord_tps).getVisibility());
        // The file is filled after release, so the path the screen recorded into is already set.
        fillRecording(speech);

        speech.findViewById(R.id.id_tv_publish_tps).performClick();
        TestBackend.waitFor(() -> {
            // Each poll runs the main looper's work due within one more second until the screen
            // finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return speech.isFinishing();
        });
    }

    @Test
    public void aVoiceTheStorageRefusesKeepsTheScreenAndClosesTheProgress() throws Exception {
        Screens.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The storage refuses this token, so the voice upload fails.
        TestBackend.answer("/v2/ucentor/uploads/token/4", 200, "{\"token\":\"not-a-storage-token\",\"filename\":\"s2\"}");
        TeacherPublishSpeechActivity speech = TestViews.startNext(openMoreWindowChoice("语音"), TeacherPublishSpeechActivity.class);
        View record = speech.findViewById(R.id.id_iv_recording_voice);
        press(record, MotionEvent.ACTION_DOWN);
        press(record, MotionEvent.ACTION_UP);
        fillRecording(speech);

        speech.findViewById(R.id.id_tv_publish_tps).performClick();
        // The dialog taken right after the click is the progress that the failure must close.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !progress.isShowing();
        });
        assertFalse(speech.isFinishing());
        // The failure is reported by a toast with the text "发布失败".
        assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
    }

    /** The host's recorder writes no file: this puts a few bytes where the recording was to go. */
    private static void fillRecording(TeacherPublishSpeechActivity speech) throws Exception {
        // The private field `mFilePath` is read by reflection, so renaming it breaks both voice
        // tests.
        Field path = TeacherPublishSpeechActivity.class.getDeclaredField("mFilePath");
        path.setAccessible(true);
        // Opening the stream creates the file at that path; 64 bytes are written.
        FileOutputStream out = new FileOutputStream((String) path.get(speech));
        out.write(new byte[64]);
        out.close();
    }

    /**
     * Opens the teacher centre, clicks publish to show the more window, and clicks the entry with
     * the given text. The centre is returned so the caller can take the screen that entry started.
     */
    private static IAmATeacherActivity openMoreWindowChoice(String choice) {
        IAmATeacherActivity centre = Robolectric.buildActivity(IAmATeacherActivity.class).setup().get();
        centre.findViewById(R.id.id_ll_publishing_dynamics_iat).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.text(more.getContentView(), choice).performClick();
        return centre;
    }

    private static void press(View view, int action) {
        // Down time and event time are both now, at position 0,0. Dispatching the event goes
        // through the view's touch handling, so the record button sees the down and the up as a
        // real press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }
}
