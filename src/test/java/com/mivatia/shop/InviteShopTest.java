/*
 * Robolectric tests for inviting friends to open shops: choosing poster invitation, loading the
 * poster grid page by page, and opening invitation results from a push notification. Backend
 * answers are scripted on TestBackend paths before screens are built, and assertions wait for
 * adapters or text to appear. invitePosters builds numbered pages of posters, so a test can make a
 * further page come back empty while pageCount still claims more.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.shop.ShopTestSupport.clickText;
import static com.mivatia.shop.ShopTestSupport.findText;
import static com.mivatia.shop.ShopTestSupport.intent;
import static com.mivatia.TestViews.startNext;
import static com.mivatia.shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.PushJReceiver;
import com.mivatia.model.personinfo.activity.InvitingFriendsShopActvity;
import com.mivatia.model.personinfo.activity.ShopInvitationResultActivity;
import com.mivatia.model.personinfo.activity.ShopInvitePosterActivity;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** Invite friends to open shops and see the result. */
@RunWith(RobolectricTestRunner.class)
public class InviteShopTest {

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
    }

    @Test
    public void friendIsInvitedWithAPoster() {
        // The poster list is answered under TestBackend.path of the full API address, with a
        // single poster whose images are empty.
        TestBackend.answer(TestBackend.path("http://api.shop.example/v1/ucentor/posters/list"), 200,
                "{\"item\":[{\"id\":\"3\",\"images\":\"\",\"less_images\":\"\",\"share_data\":\"\"}]}");
        // The invite link is built on TestBackend.start(), and the test later checks that it
        // reaches the poster screen unchanged.
        String link = TestBackend.start() + "/shop/open-shop?invite=OWL1";
        InvitingFriendsShopActvity invite = Robolectric.buildActivity(InvitingFriendsShopActvity.class,
                intent(InvitingFriendsShopActvity.class).putExtra("inviting_url", link)).setup().get();
        click(invite, R.id.id_tv_inviting_friends_ifs);
        // The invite button opens a choice dialog; clickText reports whether the poster option was
        // found and clicked.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "海报邀请"));

        ShopInvitePosterActivity poster = startNext(invite, ShopInvitePosterActivity.class);
        // The poster screen is given the formal_shop type and the same invite link.
        assertEquals("formal_shop", poster.getIntent().getStringExtra("type"));
        assertEquals(link, poster.getIntent().getStringExtra("inviting_url"));
        RecyclerView posters = ((RefreshRecyclerView) poster.findViewById(R.id.id_rrv_poster_sip)).getRecyclerView();
        waitFor(() -> posters.getAdapter() != null && posters.getAdapter().getItemCount() > 0);
    }

    /**
     * Builds a poster-list page with ids from `from` to from + count - 1, always claiming
     * pageCount 9. For example, (1, 20) gives ids 1 to 20, and (21, 0) gives an empty item array.
     */
    private static String invitePosters(int from, int count) {
        StringBuilder items = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            items.append(i > from ? "," : "").append("{\"id\":\"").append(i)
                    .append("\",\"images\":\"\",\"less_images\":\"\",\"share_data\":\"\"}");
        }
        return "{\"pageCount\":9,\"item\":[" + items + "]}";
    }

    @Test
    public void anEmptyFurtherPageKeepsTheInvitePostersShown() {
        String list = TestBackend.path("http://api.shop.example/v1/ucentor/posters/list");
        TestBackend.answer(list, 200, invitePosters(1, 20));
        ShopInvitePosterActivity poster = Robolectric.buildActivity(ShopInvitePosterActivity.class,
                intent(ShopInvitePosterActivity.class).putExtra("type", "formal_shop")
                        .putExtra("inviting_url", TestBackend.start() + "/shop/open-shop?invite=OWL1")).setup().get();
        RecyclerView posters = ((RefreshRecyclerView) poster.findViewById(R.id.id_rrv_poster_sip)).getRecyclerView();
        RecyclerAdapter<?> adapter = (RecyclerAdapter<?>) posters.getAdapter();
        // Pages of 20 load while the end of the grid is in view.
        waitFor(() -> adapter.getData().size() >= 20);
        int shown = adapter.getData().size();

        // The server still counts more pages, but the next one comes back empty.
        TestBackend.answer(list, 200, invitePosters(21, 0));
        // Scrolling to the last adapter position brings the end of the grid into view, which asks
        // for the next page.
        posters.scrollToPosition(adapter.getItemCount() - 1);
        // The condition is already true, so the call is there only for whatever work waitFor runs
        // before its first check.
        waitFor(() -> true);
        // The empty page adds nothing and leaves the loaded posters and the hidden blank page in
        // place.
        assertEquals(shown, adapter.getData().size());
        assertEquals(View.GONE, poster.findViewById(R.id.id_utils_blank_page).getVisibility());
    }

    @Test
    public void invitationResultPushOpensTheResults() {
        TestBackend.answer(TestBackend.path("http://api.app.example/v1/ucentor/users/invite-result"), 200,
                "{\"count\":\"1\",\"total_earn\":\"20\",\"item\":[{\"id\":\"1\",\"avatar\":\"\",\"mobile\":\"1300\","
                        + "\"nickname\":\"Eve\",\"total\":\"1\",\"earn_amount\":\"20\",\"shop_name\":\"Eve shop\",\"invite_amount\":\"1\"}]}");
        // A notification-opened broadcast whose extra JSON has push_type share.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":\"share\"}");
        // The receiver is called directly with the application context, so any screen it starts is
        // queued on the application.
        new PushJReceiver().onReceive(RuntimeEnvironment.getApplication(), opened);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopInvitationResultActivity.class.getName(), next.getComponent().getClassName());
        // Building the result screen from the queued intent gives it the receiver's extras.
        ShopInvitationResultActivity result = Robolectric.buildActivity(ShopInvitationResultActivity.class, next).setup().get();
        RecyclerView list = ((RefreshRecyclerView) result.findViewById(R.id.id_rrv_invitation_result_shop)).getRecyclerView();
        // The header line combines count 1 and total_earn 20, and Eve comes from the single item.
        waitFor(() -> findText(list, "邀请好友开店总数1  累计收益￥20") != null && findText(list, "Eve") != null);
    }
}
