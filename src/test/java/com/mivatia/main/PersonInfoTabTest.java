/*
 * Drives the Me tab of MainActivity through MainScreen against TestBackend. Each test answers the
 * tab's endpoints with answerMe, overriding single paths where it needs to, logs a user in, starts
 * the app and taps tab 3. It then waits on stored preferences or shown text before tapping
 * entries. Every screen a tap starts is checked and taken off the queue with next, so the
 * following check sees only the next start. tearDown's finish settles requests still in flight and
 * destroys the activity, so no answer of one test reaches the next.
 */
package com.mivatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.TestViews;
import com.mivatia.model.MainActivity;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.home.activity.AllAgentActivity;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.personinfo.activity.IAmAMechanismActivity;
import com.mivatia.model.personinfo.activity.IAmAgentActivity;
import com.mivatia.model.personinfo.activity.MyDistributionActivity;
import com.mivatia.model.personinfo.activity.SettingActivity;
import com.mivatia.model.personinfo.activity.TeacherRecruitActivity;
import com.mivatia.model.personinfo.activity.WallatEdition2Actvity;
import com.mivatia.model.personinfo.base.IAmAgent;
import com.mivatia.utils.PersonInfoEvent;
import com.mivatia.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Me tab (PersonInfoFragment): what its GETs store and show, the screens its entries open
 * (login first when logged out), and switching to a linked account.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTabTest {

    /**
     * JUnit builds a new test instance for each test, so each test has its own MainScreen and
     * controller.
     */
    private final MainScreen screen = new MainScreen();

    @After
    public void tearDown() {
        screen.finish();
    }

    /**
     * Answers the five GETs the tab makes, and only the shops answer varies: 200 with an id gives
     * the user shop 88, 403 gives no shop. The agents list holds two agents, which makes the
     * agency entry open the all-agents list.
     */
    private static void answerMe(int shopCode, String shopData) {
        TestBackend.answer("/v1/ucentor/users/count", 200,
                "{\"video\":\"3\",\"amount\":\"12.5\",\"follow\":\"4\",\"gold\":\"7\",\"coupon_num\":\"2\"}");
        TestBackend.answer("/v1/ucentor/users", 200, "{\"is_buy\":\"1\"}");
        TestBackend.answer("/v3/ucentor/shops", shopCode, shopData);
        TestBackend.answer("/v2/ucentor/agents/level", 200,
                "[{\"shop_id\":\"1\",\"type\":\"1\",\"agent_name\":\"A\",\"shop_name\":\"S1\"},"
                        + "{\"shop_id\":\"2\",\"type\":\"2\",\"agent_name\":\"B\",\"shop_name\":\"S2\"}]");
        TestBackend.answer("/v1/ucentor/associates", 200, "[]");
    }

    /**
     * Reads the text of a TextView in the activity by its id.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Fails with the screen's simple name when no start is queued, then checks the class.
     * getNextStartedActivity removes the start it returns, so consecutive calls check consecutive
     * taps.
     */
    private static Intent next(MainActivity main, Class<?> screenClass) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(screenClass.getSimpleName(), intent);
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void countsProfileShopAndAgentsAreStoredShownAndOpenTheirScreens() {
        answerMe(200, "{\"id\":\"88\",\"version\":\"1\",\"expire_time\":\"5\"}");
        MainScreen.logIn("7");
        MainActivity main = screen.start();
        screen.tapTab(3);
        // Waits on three results of separate requests, the amount shown and the shop id and is_buy
        // stored, so all the answers are handled before the checks below.
        TestBackend.waitFor(() -> "12.5".equals(text(main, R.id.tv_wallet_person))
                && "88".equals(SharedPreferencesUtil.getShopId(main)) && "1".equals(SharedPreferencesUtil.getIsBuy(main)));

        // The nickname comes from logIn("7"), not from a request; the other values come from the
        // counts answer.
        assertEquals("Me 7", text(main, R.id.tv_nickname));
        assertEquals("关注：4", text(main, R.id.tv_Pay_attention_to));
        assertEquals("7", text(main, R.id.tv_gold_coin));
        assertEquals("2", text(main, R.id.tv_coupon));
        assertEquals("12.5", SharedPreferencesUtil.getWallet(main));
        assertEquals("4", SharedPreferencesUtil.getFollow(main));

        // With shop id 88 stored, the distribution entry opens the distribution screen.
        main.findViewById(R.id.id_fl_distribution).performClick();
        next(main, MyDistributionActivity.class);
        // a tap does nothing until the agent list has arrived
        TestBackend.waitFor(() -> {
            // The click sits inside the condition, so it is repeated on each poll until a start is
            // recorded; peek leaves that start for next to check and remove.
            main.findViewById(R.id.fl_shop_agency).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        // Two agents were answered, so the all-agents list opens rather than one agent's page.
        next(main, AllAgentActivity.class);
        main.findViewById(R.id.ll_wallet_person).performClick();
        next(main, WallatEdition2Actvity.class);
        main.findViewById(R.id.rl_teacher).performClick();
        next(main, TeacherRecruitActivity.class);
        main.findViewById(R.id.fl_set_up).performClick();
        next(main, SettingActivity.class);
    }

    @Test
    public void afterAPullToRefreshASingleAgentStillOpensItsOwnPage() throws Exception {
        answerMe(200, "{\"id\":\"88\",\"version\":\"1\",\"expire_time\":\"5\"}");
        // Answers the agents path again, after answerMe's two agents, with a single agent.
        TestBackend.answer("/v2/ucentor/agents/level", 200, "[{\"shop_id\":\"1\",\"type\":\"1\",\"agent_name\":\"A\",\"shop_name\":\"S1\"}]");
        MainScreen.logIn("7");
        MainActivity main = screen.start();
        screen.tapTab(3);
        TestBackend.waitFor(() -> "12.5".equals(text(main, R.id.tv_wallet_person)));

        // The pull fetches the tab's data again, and settle waits until every answer is handled
        // before the tap.
        TestViews.pullToRefresh(main.findViewById(R.id.id_rrv_person_info));
        MainScreen.settle();
        main.findViewById(R.id.fl_shop_agency).performClick();
        // With one agent the tap opens that agent's own page, passing the agent as a serializable
        // extra whose shop name S1 is checked.
        assertEquals("S1", ((IAmAgent) next(main, IAmAgentActivity.class).getSerializableExtra("IAmAgent")).getShop_name());
    }

    @Test
    public void userWithoutShopWhoHasNotPaidIsSentToTheOpenShopPage() {
        // 403 on the shops path, so this user has no shop.
        answerMe(403, "{\"shop_ability\":\"0\"}");
        MainScreen.logIn("7");
        // Stored as "1" first, so the wait below passes only once the tab has written "0" after
        // the answers.
        SharedPreferencesUtil.setShopPay(MainScreen.app(), "1");
        MainActivity main = screen.start();
        screen.tapTab(3);
        TestBackend.waitFor(() -> "0".equals(SharedPreferencesUtil.getShopPay(main)));

        main.findViewById(R.id.id_fl_distribution).performClick();
        // Without a shop and with shop pay "0", the distribution entry opens the banner details
        // page with the title checked here.
        assertEquals("开通小店", next(main, BannerDetailsActvity.class).getStringExtra("type_title"));
    }

    @Test
    public void afterLogoutEntriesAskForLoginFirst() {
        answerMe(200, "{\"id\":\"88\",\"version\":\"1\",\"expire_time\":\"5\"}");
        MainScreen.logIn("7");
        MainActivity main = screen.start();
        screen.tapTab(3);
        // Clears the stored user, then posts the event the tab handles. The checks follow the post
        // with no idling of the looper.
        SharedPreferencesUtil.clearSharedPreferencesInfo(main, "UserInfo");
        EventBus.getDefault().post(new PersonInfoEvent("退出登录"));

        // With no stored user, the tab shows the placeholder nickname and a wallet of "0".
        assertEquals("未登录", text(main, R.id.tv_nickname));
        assertEquals("0", text(main, R.id.tv_wallet_person));
        main.findViewById(R.id.ll_gold_coin).performClick();
        // The gold coin entry opens login first, while the mechanisms entry opens its own screen
        // though logged out.
        next(main, QuickLoginActivity.class);
        main.findViewById(R.id.fl_mechanisms).performClick();
        next(main, IAmAMechanismActivity.class);
    }

    @Test
    public void switchingToALinkedAccountLogsItIn() {
        answerMe(200, "{\"id\":\"88\",\"version\":\"1\",\"expire_time\":\"5\"}");
        // Answers one linked account, uid 8, in place of answerMe's empty list.
        TestBackend.answer("/v1/ucentor/associates", 200,
                "[{\"uid\":\"8\",\"avatar\":\"\",\"nickname\":\"Other\",\"mobile\":\"13800000008\"}]");
        TestBackend.answer("/v1/ucentor/associates/change", 200, "{\"token\":\"other-token\",\"info\":{"
                + "\"uid\":\"8\",\"nickname\":\"Other\",\"true_name\":\"\",\"mobile\":\"13800000008\",\"avatar\":\"\","
                + "\"sex\":\"1\",\"sign\":\"\",\"home_page\":\"\",\"weixin_id\":\"\",\"shop_ability\":\"1\","
                + "\"is_teacher\":\"0\",\"is_agent\":\"0\",\"is_buy\":\"0\",\"shop_id\":\"0\",\"easemob_name\":\"\"}}");
        MainScreen.logIn("7");
        MainActivity main = screen.start();
        // Waits for two entries, one more than the answer holds, before the tab is opened, so the
        // switch entry is already visible when it is checked.
        TestBackend.waitFor(() -> com.mivatia.utils.AppUtils.mAssociatesList.size() == 2);
        screen.tapTab(3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_tv_switch_account).getVisibility());

        main.findViewById(R.id.id_tv_switch_account).performClick();
        // The tap opens a dialog; idling the main looper lets its RecyclerView lay out rows before
        // row 1 is tapped, the row that switches to uid 8 below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView accounts = dialog.findViewById(R.id.id_rv_switch_account);
        shadowOf(Looper.getMainLooper()).idle();
        TestViews.row(accounts, 1).performClick();

        // The change answer's token is stored; read back with true it carries "Bearer " in front.
        // The user id and the nickname then come from the answer's info.
        TestBackend.waitFor(() -> "Bearer other-token".equals(SharedPreferencesUtil.getToken(main, true)));
        assertEquals("8", SharedPreferencesUtil.getUserId(main));
        TestBackend.waitFor(() -> "Other".equals(text(main, R.id.tv_nickname)));
    }
}
