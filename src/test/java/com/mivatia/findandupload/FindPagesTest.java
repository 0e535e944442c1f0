/*
 * Opens four of the find screens under Robolectric with the extras their callers pass, then checks
 * what they show. The three backend-driven tests preload the answer for their path through
 * TestBackend.answer and build the activity; two of them store a token first. waitFor then runs
 * the main looper until the answer is rendered. The WebView is a Robolectric shadow that only
 * records what it was given, so html() and the URL check read back the requested URL or HTML
 * rather than a rendered page.
 */
package com.mivatia.findandupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.find.activity.AgentGuideDetailsActvity;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.find.activity.KnowledgeStoresActivity;
import com.mivatia.model.find.activity.MechanismMessagesDetailsActvity;
import com.mivatia.model.personinfo.activity.ShopHomeActivity;
import com.mivatia.utils.SharedPreferencesUtil;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The web pages, the agent guide, a message's details and the knowledge-shop list. */
@RunWith(RobolectricTestRunner.class)
public class FindPagesTest {

    /**
     * The application serves as the context, because the intent goes straight to
     * Robolectric.buildActivity rather than being started from another screen.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(MivaTiaApplication.getInstance(), screen);
    }

    private static String html(android.app.Activity screen) {
        // The result stays null until the page calls loadDataWithBaseURL, which gives waitFor a
        // "not loaded yet" signal.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) screen.findViewById(R.id.wb_banner)).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    @Test
    public void bannerPageLoadsItsUrlUnderItsTitle() {
        String url = TestBackend.start() + "/pages/about";
        BannerDetailsActvity page = Robolectric.buildActivity(BannerDetailsActvity.class,
                intent(BannerDetailsActvity.class).putExtra("bannerUrl", url).putExtra("type_title", "About")).setup().get();
        assertEquals("About", ((TextView) page.findViewById(R.id.banner_details_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wb_banner)).getLastLoadedUrl());
        page.findViewById(R.id.ib_back_banner).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void agentGuideAndMessageShowTheContentTheBackendSends() {
        TestBackend.start();
        SharedPreferencesUtil.setToken(MivaTiaApplication.getInstance(), "t0k");
        // The guide path carries mechanism_id 7 and the message path carries information_id 5, so
        // each screen's request lands on its own answer.
        TestBackend.answer("/v1/mechanisms/explain/7/1", 200, "{\"content\":\"<p>Guide seven</p>\"}");
        TestBackend.answer("/v1/messages/5", 200, "{\"content\":\"<p>Message five</p>\"}");

        // IAmAgentActivity and the notice lists open these screens with these extras.
        final AgentGuideDetailsActvity guide = Robolectric.buildActivity(AgentGuideDetailsActvity.class,
                intent(AgentGuideDetailsActvity.class).putExtra("mechanism_id", "7").putExtra("type_title", "代理指南")).setup().get();
        final MechanismMessagesDetailsActvity message = Robolectric.buildActivity(MechanismMessagesDetailsActvity.class,
                intent(MechanismMessagesDetailsActvity.class).putExtra("information_id", "5").putExtra("type_title", "系统通知")).setup().get();
        // Both screens request at the same time, so the wait lasts until both WebViews have
        // received HTML. contains is used rather than equals because the page may wrap the
        // content.
        TestBackend.waitFor(() -> html(guide) != null && html(message) != null);
        assertTrue(html(guide).contains("<p>Guide seven</p>"));
        assertTrue(html(message).contains("<p>Message five</p>"));
        assertEquals("代理指南", ((TextView) guide.findViewById(R.id.banner_details_title)).getText().toString());
    }

    @Test
    public void knowledgeShopsListAndOpenAShop() {
        TestBackend.start();
        SharedPreferencesUtil.setToken(MivaTiaApplication.getInstance(), "t0k");
        // answer wraps this data in the code/message/data envelope; the item array holds a single
        // shop with an empty logo and share_url.
        TestBackend.answer("/v1/shops", 200, "{\"pageCount\":1,\"item\":[{\"id\":\"31\",\"shop_name\":\"Shop One\","
                + "\"introduction\":\"Intro\",\"logo\":\"\",\"share_url\":\"\"}]}");
        KnowledgeStoresActivity shops = Robolectric.buildActivity(KnowledgeStoresActivity.class).setup().get();
        final RecyclerView list = ((RefreshRecyclerView) shops.findViewById(R.id.rrv_knowledge_stores)).getRecyclerView();
        // For one shop the adapter reports 3 items, so there is one extra row on each side and the
        // shop sits at position 1, the row read next.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        View row = Rows.row(list, 1);
        assertEquals("Shop One", ((TextView) row.findViewById(R.id.id_tv_shop_name)).getText().toString());
        row.performClick();
        // Tapping the row starts ShopHomeActivity with the shop's id "31" passed as a string
        // extra.
        Intent shop = shadowOf(shops).getNextStartedActivity();
        assertEquals(ShopHomeActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("31", shop.getStringExtra("shop_id"));
    }

    @Test
    public void knowledgeShopsShowTheBlankPageWhenThereAreNone() {
        TestBackend.start();
        // An empty item list with pageCount 0 should switch the screen to its blank page; waitFor
        // fails after 10 s if that view never becomes visible.
        TestBackend.answer("/v1/shops", 200, "{\"pageCount\":0,\"item\":[]}");
        final KnowledgeStoresActivity shops = Robolectric.buildActivity(KnowledgeStoresActivity.class).setup().get();
        TestBackend.waitFor(() -> shops.findViewById(R.id.id_utils_blank_page).getVisibility() == View.VISIBLE);
    }
}
