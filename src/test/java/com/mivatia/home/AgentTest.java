/*
 * Signs in before each test, then drives the agent screens. An agent list built in code is passed
 * to the all-agents screen, which shows a notice and the agent's name. Its details button opens
 * the agent's own screen with that agent. The poster promotion screen's four entries are then each
 * clicked. Each started intent is built into its activity, and either a list row or the loaded web
 * address is checked.
 */
package com.mivatia.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.AgentAllColumnPosterActivity;
import com.mivatia.model.home.activity.AgentAllEventsActivity;
import com.mivatia.model.home.activity.AgentPosterPromotionActivity;
import com.mivatia.model.home.activity.AllAgentActivity;
import com.mivatia.model.home.activity.MechanismPromotionPosterActivity;
import com.mivatia.model.home.activity.MechanismsVipPromotionPosterActivity;
import com.mivatia.model.personinfo.activity.IAmAgentActivity;
import com.mivatia.model.personinfo.base.IAmAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AgentTest {

    @Before
    public void setUp() {
        Screens.signIn();
    }

    /** Choose one of my agencies, then the poster promotion screens of a mechanism. */
    @Test
    public void chooseAgencyAndPromotionPosters() {
        // The agent is filled through setters and passed as a serializable list under "AgentList".
        IAmAgent agent = new IAmAgent();
        agent.setShop_id("3");
        agent.setType("1");
        agent.setAgent_name("Gold agent");
        agent.setShop_name("Sunny School");
        agent.setMechanism_logo("");
        ArrayList<IAmAgent> agents = new ArrayList<>();
        agents.add(agent);
        Bundle extras = new Bundle();
        extras.putSerializable("AgentList", agents);
        TestBackend.answer("/v1/ucentor/messages/msg/5", 200, "{\"title\":\"New rates\"}");
        Activity all = Robolectric.buildActivity(AllAgentActivity.class, new Intent().putExtras(extras)).setup().get();
        // The notice title is shown after a "通知：" prefix.
        Screens.awaitText(all, "通知：New rates");
        // The agent name is shown after a "|  " prefix.
        Screens.awaitText(all, "|  Gold agent");
        Screens.awaitText(all, "详情").performClick();
        Intent chosen = shadowOf(all).getNextStartedActivity();
        assertEquals(IAmAgentActivity.class.getName(), chosen.getComponent().getClassName());
        // The details screen gets the chosen agent, so shop id 3 must come through.
        assertEquals("3", ((IAmAgent) chosen.getSerializableExtra("IAmAgent")).getShop_id());

        Activity posters = Robolectric.buildActivity(AgentPosterPromotionActivity.class,
                new Intent().putExtra("mechanisms_id", "3")).setup().get();
        // Both list routes are answered before the clicks, so each screen finds its answer when it
        // loads.
        TestBackend.answer("/v1/posters/lan-mu/3", 200, "{\"pageCount\":1,\"item\":[{\"uid\":\"2\",\"content\":\"\","
                + "\"nickname\":\"Wang column\",\"is_article\":\"0\",\"thumb\":\"\"}]}");
        TestBackend.answer("/v1/posters/activity/3", 200, "{\"pageCount\":1,\"item\":[{\"mechanism_id\":\"3\","
                + "\"title\":\"Tea party\",\"thumb\":\"\",\"uid\":\"5\"}]}");
        posters.findViewById(R.id.id_fl_column_poster_app).performClick();
        Screens.awaitText(Robolectric.buildActivity(AgentAllColumnPosterActivity.class,
                shadowOf(posters).getNextStartedActivity()).setup().get(), "Wang column");
        posters.findViewById(R.id.id_fl_events_poster_app).performClick();
        Screens.awaitText(Robolectric.buildActivity(AgentAllEventsActivity.class,
                shadowOf(posters).getNextStartedActivity()).setup().get(), "Tea party");
        posters.findViewById(R.id.id_fl_theme_poster_app).performClick();
        // Theme and VIP posters are web pages, so only their loaded address is checked.
        assertLoads(Robolectric.buildActivity(MechanismPromotionPosterActivity.class,
                shadowOf(posters).getNextStartedActivity()).setup().get(), "group/poster-list?group_id=3");
        posters.findViewById(R.id.id_fl_vip_poster_app).performClick();
        assertLoads(Robolectric.buildActivity(MechanismsVipPromotionPosterActivity.class,
                shadowOf(posters).getNextStartedActivity()).setup().get(), "group/upgrade-poster?shop_id=3&share=9");
    }

    /**
     * Compares the address from "group/" on, so the host part of the address does not matter. If
     * the address has no "group/", indexOf gives -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    private static void assertLoads(Activity poster, String page) {
        WebView web = find(poster.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(page, url.substring(url.indexOf("group/")));
    }

    /**
     * Depth-first search over the view tree, visiting children in index order. It returns the
     * first WebView reached, or null when the tree holds none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
