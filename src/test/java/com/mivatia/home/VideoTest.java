/*
 * Checks the video screen and the teacher's episode list. The first test opens video 31 and
 * follows its links: the history request, the related list built from BrowseTest.VIDEO, the intro
 * screen and the episode list, where picking the second row switches the still-open video screen
 * to video 32. The second shows that an empty second page of episodes keeps the 20 loaded rows and
 * does not show the blank page.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.UpdateVideoActivity;
import com.mivatia.model.home.activity.VideoIntroActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void watchAVideoItsRelatedVideosAndEpisodes() {
        Videos.signIn();
        Videos.detail("31", "Pivot tables", "0", "1");
        // Video 32's detail must be answered too, since picking it from the episode list loads it
        // on this screen.
        Videos.detail("32", "Charts", "0", "1");
        // Two related videos from the shared sample: the first marked as playing, the second
        // re-keyed from 31 to 32 and not playing.
        TestBackend.answer("/v3/videos/more/7/31", 200, "[" + BrowseTest.VIDEO.replace("\"money_num\"", "\"playing\":\"1\",\"money_num\"")
                + "," + BrowseTest.VIDEO.replace("\"31\"", "\"32\"").replace("\"money_num\"", "\"playing\":\"0\",\"money_num\"") + "]");
        XLZVideoDetailActivity video = Videos.open("31");
        assertEquals("Pivot tables", ((TextView) video.findViewById(R.id.id_tv_video_name)).getText().toString());
        // Opening a video is expected to record it in the viewing history.
        assertTrue(TestBackend.get("/v1/ucentor/histories").contains("\"video_id\":\"31\""));
        final RecyclerView related = (RecyclerView) video.findViewById(R.id.id_rv_related_video);
        TestBackend.waitFor(() -> related.getAdapter() != null);
        assertEquals(2, related.getAdapter().getItemCount());

        video.findViewById(R.id.id_tv_video_introduction).performClick();
        Intent intro = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoIntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("31", intro.getStringExtra("video_id"));

        // the episode list of the teacher; picking one plays it here
        video.findViewById(R.id.id_tv_update_video).performClick();
        Intent episodes = shadowOf(video).getNextStartedActivity();
        assertEquals("7", episodes.getStringExtra("uid"));
        TestBackend.answer("/v1/videos/video-part/7", 200, "{\"pageCount\":1,\"videos\":[{\"id\":\"31\",\"name\":\"Pivot tables\","
                + "\"payment\":\"0\",\"is_buy\":\"0\",\"duration\":\"60\",\"is_charge\":\"0\"},{\"id\":\"32\",\"name\":\"Charts\","
                + "\"payment\":\"0\",\"is_buy\":\"0\",\"duration\":\"60\",\"is_charge\":\"0\"}]}");
        UpdateVideoActivity list = Robolectric.buildActivity(UpdateVideoActivity.class, episodes).setup().get();
        final RecyclerView rows = Ui.list(list, R.id.rl_personal_video);
        // Two episodes plus one more row make 3; position 1 is the second episode, Charts.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        Ui.row(rows, 1).performClick();
        final TextView name = (TextView) video.findViewById(R.id.id_tv_video_name);
        // The pick acts on the still-open video screen, whose title turns to the second video's
        // name.
        TestBackend.waitFor(() -> name.getText().toString().equals("Charts"));
    }

    @Test
    public void anEmptyNextPageOfEpisodesKeepsTheLoadedOnes() {
        Videos.signIn();
        StringBuilder videos = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            videos.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"Part ").append(i)
                    .append("\",\"payment\":\"0\",\"is_buy\":\"0\",\"duration\":\"60\",\"is_charge\":\"0\"}");
        }
        // 20 parts with pageCount 2, so the list shows 21 rows: the 20 parts and a row that loads
        // page 2.
        TestBackend.answer("/v1/videos/video-part/8", 200, "{\"pageCount\":2,\"videos\":[" + videos + "]}");
        UpdateVideoActivity list = Robolectric.buildActivity(UpdateVideoActivity.class, new Intent().putExtra("uid", "8")).setup().get();
        final RecyclerView rows = Ui.list(list, R.id.rl_personal_video);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 21);

        // the "more" row asks for page 2, which comes back empty
        TestBackend.answer("/v1/videos/video-part/8", 200, "{\"pageCount\":2,\"videos\":[]}");
        // Laying out position 20, the last row, asks for page 2.
        Ui.row(rows, 20);
        TestBackend.settle();
        assertEquals(21, rows.getAdapter().getItemCount());
        // The empty page must neither drop the 20 rows nor show the blank-page view.
        assertEquals(View.GONE, list.findViewById(R.id.id_utils_blank_page).getVisibility());
    }
}
