/*
 * Exercises the teacher's works screen under Robolectric, using canned backend answers in place of
 * the server and driving each screen by clicks. The `video` helper builds one video record as
 * JSON, and tests wrap it in brackets to answer list requests. One test follows the draft box into
 * the editor and checks the extras the editor is started with. Another walks the editor through
 * picking a channel and then a label, and checks the body sent for the video's path. The third
 * recreates the channel screen while a label is being picked and checks the picked channel still
 * comes back. Each test signs in and sets its answers before building its first activity.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.DraftBoxActivity;
import com.mivatia.model.personinfo.activity.MyWorksActivity;
import com.mivatia.model.upload.activity.ModifyVideoUploadActivity;
import com.mivatia.model.upload.activity.SelectChannelActivity;
import com.mivatia.model.upload.activity.SelectLabelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {

    /**
     * Only id and name vary. The channel is fixed at id 1 ("Art") with second id 2 ("Ink"), so the
     * editor test can tell that a pick replaced them with 3 and 31.
     */
    private static String video(String id, String name) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"channel_id\":\"1\",\"channel_second_id\":\"2\",\"cover\":\"\","
                + "\"file_url\":\"\",\"play_num\":\"0\",\"good_num\":\"0\",\"collect_num\":\"0\",\"bad_num\":\"0\",\"comment_num\":\"0\","
                + "\"money_num\":\"0\",\"sales_num\":\"0\",\"status\":\"1\",\"is_charge\":\"2\",\"payment\":\"0\",\"content\":\"c\","
                + "\"create_time\":\"2020-01-01\",\"url\":\"\",\"channel_name\":\"Art\",\"channel_second_name\":\"Ink\","
                + "\"sales_price\":\"0\",\"reward_price\":\"0\",\"diy_channel_id\":\"0\",\"diy_channel_name\":\"\"}";
    }

    @Test
    public void teacherSeesVideosAndEditsADraft() {
        Screens.signIn();
        // The works list is answered with a one-item array; the draft box below gets its own path
        // and a draft with id 6.
        TestBackend.answer("/v3/ucentor/videos/my-video", 200, "[" + video("5", "Brush basics") + "]");
        TestBackend.answer("/v2/ucentor/videos/draft", 200, "[" + video("6", "Unfinished") + "]");
        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        // The list fills after `setup()` returns, so the test polls until the row title is on
        // screen before clicking anything.
        TestBackend.waitFor(() -> Screens.text(works, "Brush basics") != null);

        works.findViewById(R.id.id_tv_draft).performClick();
        DraftBoxActivity drafts = TestViews.startNext(works, DraftBoxActivity.class);
        TestBackend.waitFor(() -> Screens.text(drafts, "Unfinished") != null);
        // `Screens.row` climbs from the title text to its list row, and a click on the row opens
        // the draft in the editor.
        Screens.row(Screens.text(drafts, "Unfinished")).performClick();
        // The started intent is only read, not launched, so the checks stay on its extras: the
        // editor class, the "type" extra naming the draft box as the caller, and the draft's id 6
        // from the answer above.
        Intent edit = shadowOf(drafts).getNextStartedActivity();
        assertEquals(ModifyVideoUploadActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("DraftBoxActivity", edit.getStringExtra("type"));
        assertEquals("6", edit.getStringExtra("id"));
    }

    @Test
    public void editChoosesAChannelThenALabel() {
        Screens.signIn();
        TestBackend.answer("/v3/ucentor/videos/my-video", 200, "[" + video("12", "Brush basics") + "]");
        // There are two top-level channels, which is why the channel list's adapter is later
        // expected to hold exactly 2 items.
        TestBackend.answer("/v1/channels", 200, "[{\"id\":\"1\",\"name\":\"Art\"},{\"id\":\"3\",\"name\":\"Music\"}]");
        // Only channel 3 ("Music") gets a child list, since it is the one clicked; "Piano" is id
        // 31, the second id expected in the sent body.
        TestBackend.answer("/v1/channels/child/3", 200, "[{\"id\":\"30\",\"name\":\"All\"},{\"id\":\"31\",\"name\":\"Piano\"}]");
        // This clears the backend's entry for the video's path, so the body read after release
        // belongs to this test.
        TestBackend.delete("/v1/ucentor/videos/12");
        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        TestBackend.waitFor(() -> Screens.text(works, "Brush basics") != null);
        // The edit control sits inside the row, so it is looked up from the row rather than from
        // the activity.
        Screens.row(Screens.text(works, "Brush basics")).findViewById(R.id.id_tv_edit_video).performClick();
        ModifyVideoUploadActivity editor = TestViews.startNext(works, ModifyVideoUploadActivity.class);

        editor.findViewById(R.id.rl_classification).performClick();
        // The editor opens the channel screen for a result, and the channel screen in turn opens
        // the label screen for a result.
        SelectChannelActivity channels = TestViews.startedForResult(editor, SelectChannelActivity.class);
        TestBackend.waitFor(() -> Screens.text(channels, "Music") != null);
        assertEquals(2, ((RecyclerView) channels.findViewById(R.id.rv_select_channel)).getAdapter().getItemCount());
        Screens.row(Screens.text(channels, "Music")).performClick();
        SelectLabelActivity labels = TestViews.startedForResult(channels, SelectLabelActivity.class);
        TestBackend.waitFor(() -> Screens.text(labels, "Piano") != null);
        Screens.row(Screens.text(labels, "Piano")).performClick();
        // Results are returned innermost first: the label goes back to the channel screen, and
        // only then can the channel screen return both picks to the editor.
        TestViews.back(channels, labels);
        TestViews.back(editor, channels);
        // The classification line joins the channel and label names, here "Music" and "Piano".
        assertEquals("# Music / Piano", ((TextView) editor.findViewById(R.id.tv_classification)).getText().toString());

        editor.findViewById(R.id.btn_release_video).performClick();
        TestBackend.waitFor(editor::isFinishing);
        String sent = TestBackend.get("/v1/ucentor/videos/12");
        // The sent body must carry channel_id 3 and channel_second_id 31 in place of the helper's
        // 1 and 2; the body itself is the failure message.
        assertTrue(sent, sent.contains("\"channel_id\":\"3\"") && sent.contains("\"channel_second_id\":\"31\""));
    }

    @Test
    public void aLabelPickedAfterTheChannelScreenIsRecreatedGoesBackWithItsChannel() {
        Screens.signIn();
        TestBackend.answer("/v1/channels", 200, "[{\"id\":\"1\",\"name\":\"Art\"},{\"id\":\"3\",\"name\":\"Music\"}]");
        // The controller is kept so that the activity can be recreated later in the same test.
        ActivityController<SelectChannelActivity> controller = Robolectric.buildActivity(SelectChannelActivity.class).setup();
        TestBackend.waitFor(() -> Screens.text(controller.get(), "Music") != null);
        // Clicking "Music" records channel 3 and opens the label screen.
        Screens.row(Screens.text(controller.get(), "Music")).performClick();
        // The screen turns while the label screen is open.
        controller.recreate();
        TestBackend.settle();
        // After `recreate()` the controller holds a new instance, and the result has to reach that
        // one.
        SelectChannelActivity channels = controller.get();
        // This hands the label result to the recreated screen the way the label screen would.
        shadowOf(channels).callOnActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("labelId", "31").putExtra("labelName", "Piano"));
        // Channel 3 must still be returned, so the screen has to keep the channel it picked across
        // the recreation.
        assertEquals("3", shadowOf(channels).getResultIntent().getStringExtra("channelId"));
    }
}
