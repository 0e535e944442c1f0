/*
 * Checks the headline list and its details page. The week list and the history list load from two
 * answers, and a history row and a week row each start a screen with the ids they carry. The
 * details page loads its banner URL and opens a share dialog that closes when WeChat is picked.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.HeadLinesDetailsActvity;
import com.mivatia.model.home.activity.HeadLinesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HeadlinesTest {

    /**
     * Builds one news item as JSON. Its unifie_id is "3" followed by the id, so id "2" gives "32",
     * and its title is "News " plus the id.
     */
    private static String news(String id, String type) {
        return "{\"id\":\"" + id + "\",\"title\":\"News " + id + "\",\"logo\":\"\",\"create_time\":\"2018-01-01\",\"type\":\"" + type
                + "\",\"unifie_id\":\"3" + id + "\"}";
    }

    @Test
    public void readAHeadlineAndShareIt() {
        // Starts the fake backend here, because this class has no setUp.
        TestBackend.start();
        TestBackend.answer("/v1/news/this-week", 200, "[" + news("1", "0") + "]");
        TestBackend.answer("/v1/news/history-news", 200, "{\"pageCount\":1,\"item\":[" + news("2", "3") + "]}");
        HeadLinesListActivity list = Robolectric.buildActivity(HeadLinesListActivity.class).setup().get();
        final RecyclerView history = Ui.list(list, R.id.rl_headlines_list);
        final ListView week = (ListView) list.findViewById(R.id.id_mlv_this_week);
        // The history adapter holds three rows for the single history item, so the test waits for
        // that count. Row 1 is the item, since its click carries the "32" built from id 2.
        TestBackend.waitFor(() -> week.getAdapter() != null && history.getAdapter().getItemCount() == 3);
        Ui.row(history, 1).performClick();
        assertEquals("32", shadowOf(list).getNextStartedActivity().getStringExtra("video_id"));
        // The week list is a ListView, so the click goes through performItemClick with the
        // adapter's view for row 0.
        week.performItemClick(week.getAdapter().getView(0, null, week), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(HeadLinesDetailsActvity.class.getName(), detail.getComponent().getClassName());
        assertEquals("News 1", detail.getStringExtra("type_title"));
        // The week item opens the details page with its title and a banner URL that names
        // news_id=1.
        assertTrue(detail.getStringExtra("bannerUrl").contains("news_id=1"));

        HeadLinesDetailsActvity details = Robolectric.buildActivity(HeadLinesDetailsActvity.class, detail).setup().get();
        assertEquals(detail.getStringExtra("bannerUrl"), shadowOf((android.webkit.WebView) details.findViewById(R.id.wb_banner)).getLastLoadedUrl());
        details.findViewById(R.id.id_iv_share_hld).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.id_ll_weixin_def).performClick();
        // Picking WeChat in the share dialog closes it.
        assertFalse(share.isShowing());
    }
}
