/*
 * Exercises ShopHomeActivity and ShopNewLessonActivity under Robolectric: the shop front's title
 * and first tab, switching to the products tab, the invitation dialog, reloading products after
 * their view is recreated, late replies after the tab is removed, opening a teacher from the
 * new-lessons list, retrying a failed fetch, and tapping a headline the shop lacks. Each test
 * first registers canned replies on TestBackend under a request path, then builds the activity. It
 * then uses ShopTestSupport.waitFor, which idles the main looper for 100 ms before every check,
 * until the views reflect those replies.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.shop.ShopTestSupport.intent;
import static com.mivatia.shop.ShopTestSupport.text;
import static com.mivatia.shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.TestViews;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.personinfo.activity.ShopHomeActivity;
import com.mivatia.model.personinfo.activity.ShopNewLessonActivity;
import com.mivatia.model.personinfo.shopfragment.ShopFindFragment;
import com.mivatia.model.personinfo.shopfragment.ShopSubscribesFragment;
import com.mivatia.utils.SharedPreferencesUtil;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** View and share a shop front. */
@RunWith(RobolectricTestRunner.class)
public class ShopFrontTest {

    /**
     * Runs before every test, so each one starts with TestBackend started and a token and user id
     * stored in preferences.
     */
    @Before
    public void setUp() {
        ShopTestSupport.signIn();
    }

    @Test
    public void shopFrontShowsItsTabsAndIsShared() {
        // The base URL returned here builds the homepage and logo extras, so any request made for
        // them goes to the test backend.
        String url = TestBackend.start();
        // The extras carry the shop's homepage, name, portrait and rank; the next assertions
        // follow nickName into the title view and into the find fragment's "shop_name" argument.
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class, intent(ShopHomeActivity.class)
                .putExtra("homepage", url + "/shop/12").putExtra("nickName", "Owl shop")
                .putExtra("portrait_oh", url + "/logo.png").putExtra("rank", "Night lessons")).setup().get();
        // The condition is already true, so this call only gives the main looper a 100 ms idle
        // step for posted work to run.
        waitFor(() -> true);
        assertEquals("Owl shop", text(home, R.id.id_tv_title_sh));
        // On launch the find fragment occupies index_frame_layout; the reference is kept so its
        // hidden state can be checked after the tab switch.
        Fragment find = home.getSupportFragmentManager().findFragmentById(R.id.index_frame_layout);
        assertTrue(find instanceof ShopFindFragment);
        assertEquals("Owl shop", find.getArguments().getString("shop_name"));

        ((ViewGroup) home.findViewById(R.id.id_shop_main_tabbar)).getChildAt(1).performClick();
        // Tapping the tab bar's second child adds a ShopSubscribesFragment as the manager's second
        // fragment and hides the first fragment rather than removing it, which is why isHidden is
        // checked on the same instance.
        waitFor(() -> true);
        assertTrue(home.getSupportFragmentManager().getFragments().get(1) instanceof ShopSubscribesFragment);
        assertTrue(find.isHidden());

        // getLatestDialog returns the most recently shown dialog, here the one the invitation
        // button opens.
        click(home, R.id.ib_invitation_sh);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Shop 12's front with its products tab shown. */
    private static Fragment productsTab() {
        // Only nickName is passed; the shop id comes from preferences, which each caller sets to
        // "12" before calling.
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class, intent(ShopHomeActivity.class)
                .putExtra("nickName", "Owl shop")).setup().get();
        ((ViewGroup) home.findViewById(R.id.id_shop_main_tabbar)).getChildAt(1).performClick();
        waitFor(() -> true);
        // The products tab is looked up by its class-name tag, not by container id, because the
        // find fragment still occupies the container.
        return home.getSupportFragmentManager().findFragmentByTag(ShopSubscribesFragment.class.getName());
    }

    @Test
    public void productsLoadAgainWhenTheirViewIsRecreated() {
        // The shop id has to be stored before the activity is built, because the products request
        // path ends in it ("/v1/shops/products/12").
        SharedPreferencesUtil.setShopId(RuntimeEnvironment.getApplication(), "12");
        TestBackend.answer("/v1/shops/products/12", 200, "[{\"teacher_id\":\"51\",\"category_id\":\"3\",\"nickname\":\"Dan\","
                + "\"rank\":\"r\",\"sign\":\"s\",\"avatar\":\"\",\"price\":\"1\",\"video_num\":\"2\"}]");
        Fragment products = productsTab();

        // Detach and then attach destroys and rebuilds the fragment's view without removing the
        // fragment; commitNow applies each step at once, so the new view exists by the next line.
        products.getFragmentManager().beginTransaction().detach(products).commitNow();
        products.getFragmentManager().beginTransaction().attach(products).commitNow();
        // The list is read only after the reattach, so the test checks the recreated view rather
        // than the first one.
        RecyclerView list = ((RefreshRecyclerView) products.getView().findViewById(R.id.rrv_subscribes)).getRecyclerView();
        // The one-product reply yields an adapter count of 3, with the product's row at position
        // 1, which the next line reads.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Dan", ((TextView) TestViews.row(list, 1).findViewById(R.id.id_tv_nickname_rs)).getText().toString());
    }

    @Test
    public void answersThatComeAfterTheProductsTabIsGoneAreDropped() {
        SharedPreferencesUtil.setShopId(RuntimeEnvironment.getApplication(), "12");
        TestBackend.answer("/v1/shops/shop-banner/shop_id/12/type/2", 200, "[{\"pic\":\"\",\"type\":\"1\",\"url\":\"51\"}]");
        Fragment products = productsTab();
        // Held in a local so that all three transactions go through the same manager.
        android.support.v4.app.FragmentManager fragments = products.getFragmentManager();

        // There is no assertion: the test passes if the banner replies that arrive after the
        // removal below raise no exception.
        fragments.beginTransaction().detach(products).commitNow();
        fragments.beginTransaction().attach(products).commitNow();  // asks for the banner again
        fragments.beginTransaction().remove(products).commitNow();
        // Gives replies still in flight time to land after the fragment has been removed.
        waitFor(() -> true);
    }

    @Test
    public void newLessonsListOpensTheTeacher() {
        // The single teacher has id "51", which the started intent must carry as "uid".
        TestBackend.answer(TestBackend.path("https://api.shopapp.example/v2/subscribes/index-new"), 200,
                "[{\"id\":\"51\",\"nickname\":\"Dan\",\"rank\":\"r\",\"sign\":\"s\",\"avatar\":\"\",\"price\":\"1\",\"video_num\":\"2\"}]");
        ShopNewLessonActivity lessons = Robolectric.buildActivity(ShopNewLessonActivity.class).setup().get();
        ListView list = lessons.findViewById(R.id.id_mlv_special_nl);
        // Waits for the adapter to be set, since the list has none until the reply arrives.
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).performItemClick(0);
        Intent teacher = shadowOf(lessons).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("51", teacher.getStringExtra("uid"));
    }

    @Test
    public void newLessonsThatCannotBeFetchedAreAskedForOnceMore() throws Exception {
        // Requests now fail; the finally block restarts the backend so later tests can reach it
        // again.
        TestBackend.unreachable();
        try {
            ShopNewLessonActivity lessons = Robolectric.buildActivity(ShopNewLessonActivity.class).setup().get();
            TestBackend.settle();
            // Exactly two requests are expected: the first fetch and one more attempt, with no
            // further retries after settle.
            assertEquals(2, TestBackend.unreachableRequests("/v2/subscribes/index-new"));
            // With no data delivered, the list never gets an adapter.
            assertNull(((ListView) lessons.findViewById(R.id.id_mlv_special_nl)).getAdapter());
        } finally {
            TestBackend.start();
        }
    }

    @Test
    public void tappingTheThirdHeadlineOfAShopWithOneOpensNothing() throws Exception {
        // The headlines reply for shop 12 holds exactly one item, so there are no second or third
        // headlines.
        SharedPreferencesUtil.setShopId(RuntimeEnvironment.getApplication(), "12");
        TestBackend.answer(TestBackend.path("https://api.campus-app.example/v1/news/index-news/shop_id/12"), 200,
                "[{\"id\":\"5\",\"title\":\"Only news\",\"logo\":\"\",\"create_time\":\"1\",\"type\":\"0\",\"unifie_id\":\"\"}]");
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class, intent(ShopHomeActivity.class)
                .putExtra("nickName", "Owl shop")).setup().get();
        Fragment find = home.getSupportFragmentManager().findFragmentById(R.id.index_frame_layout);
        // The private headline list is read reflectively; once it is non-null, the reply has been
        // handled.
        Field headlines = ShopFindFragment.class.getDeclaredField("mHeadLinesListList");
        headlines.setAccessible(true);
        waitFor(() -> {
            try {
                return headlines.get(find) != null;
            } catch (IllegalAccessException e) {
                // BooleanSupplier cannot throw checked exceptions, so a reflection failure is
                // rethrown as an AssertionError, which fails the test.
                throw new AssertionError(e);
            }
        });
        // The third headline title view is reached reflectively; tapping it with only one headline
        // loaded must start no activity.
        Field third = ShopFindFragment.class.getDeclaredField("id_tv_title_hll3_shop");
        third.setAccessible(true);
        ((TextView) third.get(find)).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
